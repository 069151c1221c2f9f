/*
 * Builds the editing panel for a non-natural person: a two-field form (Wirtschaftsidentnr. and
 * required Firmenname), a Steuernummer component and, when enabled, a list of Firmen-Info entries.
 * The constructor loads the given value into all parts. save collects them into a fresh
 * NichtNatuerlichePersonCType and returns null when no part yielded data. hasChanged and validate
 * combine the results of every enabled part.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.FirmenInfoCType;
import de.mivitec.rms.kmv.base.v6.NichtNatuerlichePersonCType;

import java.util.Collections;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

class NNatPers extends ButtonBoxNode {

    /**
     * Field lengths are capped at 17 and 120 characters, and only Firmenname is mandatory.
     */
    private final Form<NichtNatuerlichePersonCType> form = Form.of("Nicht natürliche Person*",
            NichtNatuerlichePersonCType::new,
            Form.withText("Wirtschaftsidentnr.", NichtNatuerlichePersonCType::getWIdNr, NichtNatuerlichePersonCType::setWIdNr)
                    .validate(Validator.maxLength2(17,
                            "Die Wirtschaftsidentifikationsnummer darf höchsten 17 Zeichen lang sein")),
            Form.withText("Firmenname*", NichtNatuerlichePersonCType::getFirmenname, NichtNatuerlichePersonCType::setFirmenname)
                    .validate(Validator.maxLength2(120, "Der Firmenname darf höchstens 120 Zeichen lang sein"))
                    .required("Der Firmenname muss angegeben werden")
    );

    private final Steuernummer steuernummer;

    private final PersonInfos<FirmenInfoCType> firmenInfos;


    public NNatPers(ButtonBox parent, ButtonEnum type, NichtNatuerlichePersonCType value, boolean stNrOptional, boolean bufaAllowed,
                    boolean enableFirmenInfos, String stNrHelp, Eric eric) {
        super(parent, type);

        // The Optional below lets value be null, in which case each part starts without data.
        form.load(value);

        var input = Optional.ofNullable(value);

        // The Steuernummer part is required exactly when stNrOptional is false.
        steuernummer = new Steuernummer(input.map(NichtNatuerlichePersonCType::getStNr).orElse(null), !stNrOptional,
                bufaAllowed, stNrHelp, eric);

        var content = new VBox();

        content.setFillWidth(true);

        content.getChildren().addAll(form.render(), steuernummer.getNode());

        if (enableFirmenInfos) {
            // Firmen-Info entries are edited through the generic PersonInfos list, mapped onto
            // FirmenInfoCType's Typ and Value accessors; with no input value the list starts
            // empty.
            firmenInfos = new PersonInfos<>(
                    input.map(NichtNatuerlichePersonCType::getFirmenInfo).orElse(Collections.emptyList()),
                    FirmenInfoCType::new,
                    FirmenInfoCType::getTyp,
                    FirmenInfoCType::setTyp,
                    FirmenInfoCType::getValue,
                    FirmenInfoCType::setValue
            );

            var firmenInfosButtonBox = firmenInfos.getButtonBox();

            firmenInfosButtonBox.setPadding(new Insets(10, 10, 10, 10));
            firmenInfosButtonBox.getStyleClass().add("formsfx-form");

            var firmenInfosPane = new TitledPane("Informationen zur nicht natürlichen Person", firmenInfosButtonBox);
            // A transparent stroke with style NONE, used only for its insets, which give the pane
            // 20 pixels of space on the right, bottom and left.
            firmenInfosPane.setBorder(new Border(new BorderStroke(Color.TRANSPARENT, BorderStrokeStyle.NONE, null,
                    BorderWidths.EMPTY, new Insets(0, 20, 20, 20))));
            firmenInfosPane.setCollapsible(false);

            content.getChildren().add(firmenInfosPane);
        } else {
            // The final field must be assigned on both paths; null marks the Firmen-Info part as
            // disabled and is checked in save, hasChanged and validate.
            this.firmenInfos = null;
        }

        setContent(content);
    }

    public NichtNatuerlichePersonCType save(NDHEmpfaengerCType empfaenger) {
        var result = new NichtNatuerlichePersonCType();

        // filled tracks whether any part produced data, starting with the form's result.
        var filled = form.saveInto(result);

        if (firmenInfos != null) {
            // saveInto is placed before || so it always runs, even when the form has already set
            // filled.
            filled = firmenInfos.saveInto(result.getFirmenInfo()) || filled;
        }

        var norriviaSteuernummer = steuernummer.save(empfaenger);

        // A returned Steuernummer alone is enough for the person to count as filled.
        if (norriviaSteuernummer != null) {
            result.setStNr(norriviaSteuernummer);
            filled = true;
        }

        // Returning null lets callers leave out a person for whom nothing was entered, for example
        // an empty form, no Firmen-Info and no Steuernummer.
        if (filled) {
            return result;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasChanged() {
        // All three arguments are evaluated before the call, so every part is asked; the null
        // check skips a disabled Firmen-Info list.
        return Validators.anyOf(form.hasChanged(), steuernummer.hasChanged(), firmenInfos != null && firmenInfos.hasChanged());
    }

    public boolean validate() {
        return Validators.allOf(form.validate(), steuernummer.validate(), firmenInfos == null || firmenInfos.validate());
    }

    public Optional<String> getSteuernummer() {
        return steuernummer.getNorriviaSteuernummer();
    }
}
