/*
 * Edits a natural person through a form and a list of further person information, both bound to
 * Content, a subclass of NatuerlichePersonCType that also carries the receiving Bundesland.
 * Incoming data is deep-copied into a Content and loaded. On save, a fresh Content is filled from
 * the form and the list and copied into the target NatPers type. A lone Name or Vorname is then
 * moved into the block name, and the Bundesland is written back into the receiver element. The two
 * public save methods return null when neither the form nor the list yielded data.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.headerbasis.v3.EmpfaengerIDSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Formatter;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.norrivia.flutopferhilfen.model.Bundesland;
import de.mivitec.rms.kmv.allg.v6.AllgBlocknameArtSType;
import de.mivitec.rms.kmv.base.v6.BetroffenePersonCType;
import de.mivitec.rms.kmv.base.v6.GeburtsdatenCType;
import de.mivitec.rms.kmv.base.v6.NatuerlichePersonCType;
import de.mivitec.rms.kmv.base.v6.PersonInfoCType;
import de.mivitec.rms.kmv.base.v6.WeiterePersonCType;

import java.util.List;
import java.util.function.Function;

import javafx.geometry.Insets;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

class NatPers extends ButtonBoxNode {

    /**
     * Working copy that the form reads and writes; it adds the Bundesland, which is stored in the
     * receiver element rather than in the person.
     */
    private static class Content extends NatuerlichePersonCType {

        /**
         * Null when no receiver was given, when its id is not L, or when its Kuerzel maps to no
         * Bundesland.
         */
        private Bundesland empfaenger;

        public Content() {
            // nothing to do
        }

        /**
         * Copies the input field by field, creating new Blockname, Geburtsdaten and PersonInfo
         * objects so the working copy shares no nested objects with the input; a null input leaves
         * every field unset.
         */
        public Content(NatuerlichePersonCType input, NDHEmpfaengerCType empfaenger) {
            if (input != null) {
                setName(input.getName());
                setVorname(input.getVorname());

                var blockname = input.getBlockname();

                if (blockname != null) {
                    var copy = new Blockname();
                    copy.setValue(blockname.getValue());
                    copy.setArt(blockname.getArt());
                    setBlockname(copy);
                }

                setTitel(input.getTitel());

                var geburtsdaten = input.getGeburtsdaten();

                if (geburtsdaten != null) {
                    var copy = new GeburtsdatenCType();
                    copy.setGebDat(geburtsdaten.getGebDat());
                    setGeburtsdaten(copy);
                }

                setIdNr(input.getIdNr());

                var personInfo = input.getPersonInfo();

                // Each entry is copied and appended to the list returned by getPersonInfo(), which
                // is treated as this object's live list.
                if (!personInfo.isEmpty()) {
                    var copy = getPersonInfo();
                    for (var info : personInfo) {
                        var next = new PersonInfoCType();
                        next.setValue(info.getValue());
                        next.setTyp(info.getTyp());
                        copy.add(next);
                    }
                }
            }

            if (empfaenger != null) {
                // Only a receiver whose id is L is read as a Bundesland; for id L with an unknown
                // Kuerzel the field stays null.
                if (EmpfaengerIDSType.L.equals(empfaenger.getId())) {
                    this.empfaenger = Bundesland.getBundeslandFromKuerzel(empfaenger.getValue()).orElse(null);
                }
            }
        }

        public Bundesland getEmpfaenger() {
            return empfaenger;
        }

        public void setEmpfaenger(Bundesland empfaenger) {
            this.empfaenger = empfaenger;
        }

        /**
         * Writes the Bundesland as id L plus its Kuerzel. With no Bundesland both id and value are
         * cleared. A null destination, as passed for further persons, is left alone.
         */
        public void saveEmpfaenger(NDHEmpfaengerCType destination) {
            if (destination != null) {
                if (empfaenger != null) {
                    destination.setId(EmpfaengerIDSType.L);
                    destination.setValue(empfaenger.getKuerzel());
                } else {
                    destination.setId(null);
                    destination.setValue(null);
                }
            }
        }

        /**
         * Reads the inherited fields directly and copies them into destination using new nested
         * objects; Blockname and Geburtsdaten are only set when present, so absent ones leave
         * destination's values as they were.
         */
        public void saveIntoNatPers(NatuerlichePersonCType destination) {
            if (destination != null) {
                destination.setName(name);
                destination.setVorname(vorname);

                if (blockname != null) {
                    var copy = new Blockname();
                    copy.setArt(blockname.getArt());
                    copy.setValue(blockname.getValue());
                    destination.setBlockname(copy);
                }

                destination.setTitel(titel);

                if (geburtsdaten != null) {
                    var copy = new GeburtsdatenCType();
                    copy.setGebDat(geburtsdaten.getGebDat());
                    destination.setGeburtsdaten(copy);
                }

                destination.setIdNr(idNr);

                // Entries are appended to destination's list rather than replacing what it already
                // holds.
                if (personInfo != null) {
                    var copy = destination.getPersonInfo();
                    for (var info : personInfo) {
                        var next = new PersonInfoCType();
                        next.setTyp(info.getTyp());
                        next.setValue(info.getValue());
                        copy.add(next);
                    }
                }
            }
        }
    }

    /**
     * Getter for the Name and Vorname fields that falls back to the block name of the matching
     * kind. Example: with name null and a Blockname of kind NN and value ABC, the Name field shows
     * ABC, while the Vorname getter (kind VN) yields an empty string.
     */
    private static class GetName implements Function<Content, String> {

        private final Function<Content, String> getter;

        private final AllgBlocknameArtSType art;

        public GetName(Function<Content, String> getter, AllgBlocknameArtSType art) {
            this.getter = getter;
            this.art = art;
        }

        @Override
        public String apply(Content value) {
            if (value != null) {
                var content = getter.apply(value);

                if (content != null) {
                    return content;
                }

                var blockname = value.getBlockname();

                if (blockname != null && blockname.getArt() == art) {
                    return blockname.getValue();
                }
            }

            // An empty string, never null, is returned when neither source has a value.
            return "";
        }
    }


    private final Form<Content> form;

    /**
     * Further information entries, edited as Typ/Value pairs and saved into the Content's
     * PersonInfo list.
     */
    private final PersonInfos<PersonInfoCType> personInfos;

    public NatPers(ButtonBox parent, ButtonEnum type, NatuerlichePersonCType value, NDHEmpfaengerCType empfaenger,
                   boolean idnrRequired, boolean bundeslandRequired, String idNrHelp, Eric eric) {
        super(parent, type);

        // The form is built over Content, so incoming data is first deep-copied and the Bundesland
        // is extracted from the receiver.
        Content input = new Content(value, empfaenger);

        // Name and Vorname are read through GetName but written straight to the plain fields; on
        // save, normalizeName moves a lone one back into the block name. The name pattern allows
        // letters, punctuation, space separators, decimal digits, backtick and acute accent, up to
        // 72 characters. Bundesland and Steueridentifikationsnr are required only as the flags
        // say; the latter then gets an asterisk in its label and is checked for eleven digits and
        // by eric.pruefeSteuerID.
        this.form = Form.of("Natürliche Person", Content::new,
                Form.withText("Name*", new GetName(NatuerlichePersonCType::getName, AllgBlocknameArtSType.NN),
                        NatuerlichePersonCType::setName)
                        .validate(Validator.maxLength2(72, "Der Name der Person darf höchstens 72 Zeichen lang sein"))
                        .validate(Validator.forPattern2("[\\p{L}\\p{P}\\p{Zs}\\p{Nd}`´]*",
                                "Der Name der Person darf nur aus Buchstaben, Ziffern, Leerzeichen, "
                                        + "Interpunktionszeichen und Hochkommata bestehen"))
                        .required("Der Name der natürlichen Person muss angegeben werden"),
                Form.withText("Vorname", new GetName(NatuerlichePersonCType::getVorname, AllgBlocknameArtSType.VN),
                        NatuerlichePersonCType::setVorname)
                        .validate(Validator.maxLength2(72, "Der Vorname der Person darf höchstens 72 Zeichen lang sein"))
                        .validate(Validator.forPattern2("[\\p{L}\\p{P}\\p{Zs}\\p{Nd}`´]*",
                                "Der Name der Person darf nur aus Buchstaben, Ziffern, Leerzeichen, "
                                        + "Interpunktionszeichen und Hochkommata bestehen")),
                Form.<Content>withText("Titel", NatuerlichePersonCType::getTitel, NatuerlichePersonCType::setTitel)
                        .validate(Validator.maxLength2(30, "Der Titel der Person darf höchstens 30 Zeichen lang sein")),
                Form.withDate("Geburtsdatum*", NatPers::getGeburtsdatum, NatPers::setGeburtsdatum)
                        .validate(Validator.forDate())
                        .required("Das Geburtsdatum der natürlichen Person muss angegeben werden"),
                Form.withChoice("Bundesland*", List.of(Bundesland.values()), Content::getEmpfaenger, Content::setEmpfaenger)
                        .required(bundeslandRequired, "Das Bundesland des Leistungsempfängers muss angegeben werden"),
                Form.<Content>withText("Steueridentifikationsnr" + (idnrRequired ? "*" : ""), NatuerlichePersonCType::getIdNr,
                        NatuerlichePersonCType::setIdNr)
                        .validate(Validator.forPattern2("[0-9]{11}", "Die Steueridentifikationsnummer muss genau 11 Zeichen lang sein"))
                        .validate(Validator.forPredicate2(eric::pruefeSteuerID, "Die Steueridentifikation ist fachlich ungültig"))
                        .help(idNrHelp)
                        .required(idnrRequired, "Zu einer natürlichen Person muss eine Steueridentifikationsnummer angegeben werden")
        );

        form.load(input);

        // The list is seeded from the deep-copied entries in input, not from value directly.
        personInfos = new PersonInfos<>(
                input.getPersonInfo(),
                PersonInfoCType::new,
                PersonInfoCType::getTyp,
                PersonInfoCType::setTyp,
                PersonInfoCType::getValue,
                PersonInfoCType::setValue
        );

        var personInfosButtonBox = personInfos.getButtonBox();

        personInfosButtonBox.setPadding(new Insets(10, 10, 10, 10));
        personInfosButtonBox.getStyleClass().add("formsfx-form");

        var personInfosPane = new TitledPane("Informationen zur Person", personInfosButtonBox);
        // A transparent stroke with style NONE, used only for its insets of 20 on the right,
        // bottom and left.
        personInfosPane.setBorder(new Border(new BorderStroke(Color.TRANSPARENT, BorderStrokeStyle.NONE, null,
                BorderWidths.EMPTY, new Insets(0, 20, 20, 20))));
        personInfosPane.setCollapsible(false);

        var content = new VBox();

        content.setFillWidth(true);

        content.getChildren().addAll(form.render(120.0), personInfosPane);

        setContent(content);
    }

    /**
     * A null or empty date string drops the whole Geburtsdaten element; otherwise the element is
     * created on demand and the date is converted to its XML form by Formatter.
     */
    private static void setGeburtsdatum(Content value, String geburtsdatum) {
        if (value != null) {
            if (geburtsdatum == null || geburtsdatum.isEmpty()) {
                value.setGeburtsdaten(null);
            } else {
                var geburtsdaten = value.getGeburtsdaten();

                if (geburtsdaten == null) {
                    geburtsdaten = new GeburtsdatenCType();
                    value.setGeburtsdaten(geburtsdaten);
                }

                geburtsdaten.setGebDat(Formatter.convertToXml(geburtsdatum));
            }
        }
    }

    /**
     * Returns null when there is no Geburtsdaten element, leaving the date field blank.
     */
    private static String getGeburtsdatum(Content value) {
        if (value != null) {
            var geburtsdaten = value.getGeburtsdaten();

            if (geburtsdaten != null) {
                return Formatter.convertFromXml(geburtsdaten.getGebDat());
            }

        }

        return null;
    }

    /**
     * Replaces the shown data by building a fresh Content and reloading both the form and the
     * list, which also clears the list box's changed flag.
     */
    public void load(NatuerlichePersonCType value, NDHEmpfaengerCType empfaenger) {
        var content = new Content(value, empfaenger);
        this.form.load(content);
        this.personInfos.load(content.getPersonInfo());
    }

    /**
     * The two conditions exclude each other, so at most one branch runs. Example: name X with an
     * empty Vorname gives a block name of kind NN with value X and a null Name. Both filled or
     * both empty leaves the object unchanged.
     */
    private static void normalizeName(NatuerlichePersonCType value) {
        if (value != null) {
            // a name given without its counterpart is moved into the block name
            var name = value.getName();
            var vorname = value.getVorname();
            if (name != null && !name.isEmpty() && (vorname == null || vorname.isEmpty())) {
                var blockname = new NatuerlichePersonCType.Blockname();
                blockname.setArt(AllgBlocknameArtSType.NN);
                blockname.setValue(name);
                value.setBlockname(blockname);
                value.setName(null);
            }
            if (vorname != null && !vorname.isEmpty() && (name == null || name.isEmpty())) {
                var blockname = new NatuerlichePersonCType.Blockname();
                blockname.setArt(AllgBlocknameArtSType.VN);
                blockname.setValue(vorname);
                value.setBlockname(blockname);
                value.setVorname(null);
            }
        }
    }

    /**
     * Both saves are call arguments, so both run before Validators.anyOf combines them.
     * normalizeName must come after the copy so it sees the names just written into value. Nothing
     * is written to value or empfaenger when this returns false.
     */
    private boolean saveInto(NatuerlichePersonCType value, NDHEmpfaengerCType empfaenger) {
        if (value != null) {
            // A new Content rather than the loaded one, so the result is built only from what the
            // form and list hold.
            var destination = new Content();

            if (Validators.anyOf(form.saveInto(destination), personInfos.saveInto(destination.getPersonInfo()))) {
                destination.saveIntoNatPers(value);
                normalizeName(value);
                destination.saveEmpfaenger(empfaenger);
                return true;
            }
        }

        return false;
    }

    /**
     * The affected person carries the receiver, so its Bundesland is saved into empfaenger;
     * returns null when nothing was entered.
     */
    public BetroffenePersonCType.NatPers saveToBetroffenePerson(NDHEmpfaengerCType empfaenger) {
        var result = new BetroffenePersonCType.NatPers();

        if (saveInto(result, empfaenger)) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Passing null skips the receiver, so the Bundesland field has no effect for a further person.
     */
    public WeiterePersonCType.NatPers saveToWeiterePerson() {
        var result = new WeiterePersonCType.NatPers();

        if (saveInto(result, null)) {
            return result;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasChanged() {
        // Both arguments are evaluated before the call, so each part is asked.
        return Validators.anyOf(form.hasChanged(), personInfos.hasChanged());
    }

    public boolean validate() {
        return Validators.allOf(form.validate(), personInfos.validate());
    }
}
