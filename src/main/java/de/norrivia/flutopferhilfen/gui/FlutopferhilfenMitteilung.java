/*
 * A JavaFX tab that edits one FLHCType record through five titled panes stacked in a vertically
 * scrolling box: Rechtsgrund, Förderzweck, Zahlungen, Bankverbindung and Antrag. Each pane offers
 * load, a save or saveInto, hasChanged and validate, and the tab passes each of these calls on to
 * every pane. load pushes a record, or null for an empty form, into all panes. save builds a fresh
 * FLHCType, lets the panes fill it, and returns null when none of them contributed anything.
 * validate marks the tab with a green check or a red pencil, and load and setReadonly remove that
 * mark again.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.StringContainer;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.flh.v1.AntragFLHCType;
import de.mivitec.rms.kmv.flh.v1.FLHCType;

import javafx.geometry.Insets;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import static de.norrivia.flutopferhilfen.gui.Validators.allOf;
import static de.norrivia.flutopferhilfen.gui.utils.Form.withDate;
import static de.norrivia.flutopferhilfen.gui.utils.Form.withMultilineText;
import static de.norrivia.flutopferhilfen.gui.utils.Form.withText;
import static de.norrivia.flutopferhilfen.gui.utils.Formatter.convertFromXml;
import static de.norrivia.flutopferhilfen.gui.utils.Formatter.convertToXml;
import static de.norrivia.flutopferhilfen.gui.utils.Icons.getCheck;
import static de.norrivia.flutopferhilfen.gui.utils.Icons.getPencil;

public class FlutopferhilfenMitteilung extends Tab {
    private final VBox content;
    private final RechtsgrundPane rechtsgrund;
    private final FoerderzweckPane foerderzweck;
    private final ZahlungenPane zahlungen;
    private final BankverbindungPane bankverbindung;
    private final AntragPane antrag;

    /**
     * Edits the optional Antrag sub-record: four form fields plus a Ja/Nein toggle whose choice is
     * written to the record's Boolean Eigentümergemeinschaft flag.
     */
    static class AntragPane extends TitledPane {
        /**
         * toString returns the German label rather than the constant name, so anything that shows
         * the value as text shows "Ja" or "Nein".
         */
        private enum Eigentuemergemeinschaft {
            JA("Ja"),
            NEIN("Nein");

            private final String display;

            Eigentuemergemeinschaft (String display) {
                this.display = display;
            }

            @Override
            public String toString() {
                return display;
            }
        }

        private final Form<AntragFLHCType> form;
        private final ToggleButtons<Eigentuemergemeinschaft> eigentuemergemeinschaft;

        public AntragPane(AntragFLHCType value) {
            super("Antrag", null);
            setCollapsible(false);
            setPadding(new Insets(7));
            // The date getter checks for a null record itself and converts the XML date to the
            // picker's value; the setter converts it back. Lengths are capped at 72, 200 and 400
            // characters, and the two multiline fields show counters against the same limits.
            form = Form.of(AntragFLHCType::new,
                    withText("Ort", AntragFLHCType::getOrt, AntragFLHCType::setOrt)
                            .validate(Validator.maxLength2(72, "Der Ort darf höchstens 72 Zeichen lang sein")),
                    Form.<AntragFLHCType>withDate("Datum",
                            a -> a != null ? convertFromXml(a.getDatum()) : null,
                            (a,v) -> a.setDatum(convertToXml(v)))
                            .validate(Validator.forDate()),
                    withMultilineText("Beschädigung", 2, AntragFLHCType::getBeschaedigung, AntragFLHCType::setBeschaedigung)
                            .remainingCounter(200)
                            .validate(Validator.maxLength2(200, "Die Angaben zum beschädigten Objekt können höchstens 200 Zeichen lang sein"))
                            .help("Angaben zum beschädigten Objekt\nBsp.:\n- Beschädigte Betriebsstätte\n- Beschädigte Vermietungsobjekt"),
                    withMultilineText("Maßnahmen", 4, AntragFLHCType::getMassnahme, AntragFLHCType::setMassnahme)
                            .remainingCounter(400)
                            .validate(Validator.maxLength2(400, "Die Kurzbeschreibung der Maßnahme darf höchstens 400 Zeichen lang sein"))
                            .help("Kurzbeschreibung der Maßnahme\nBsp.:\n- Haussanierung\n- Ersatzbau\n")
            );
            eigentuemergemeinschaft = new ToggleButtons<>("Eigentümergemeinschaft", Eigentuemergemeinschaft.values());
            // Fills the form and the toggle from the initial value before the controls are put
            // into the layout.
            load(value);
            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            content.setFillWidth(true);
            content.getChildren().addAll(
                    form.render(),
                    eigentuemergemeinschaft
            );
            setContent(content);
        }

        public void load(AntragFLHCType value) {
            form.load(value);
            // A null record and an unset flag both select NEIN, so a missing flag is shown as
            // "Nein".
            if (value != null && value.isEigentuemergemeinschaft() != null)
                eigentuemergemeinschaft.load(value.isEigentuemergemeinschaft() ? Eigentuemergemeinschaft.JA : Eigentuemergemeinschaft.NEIN);
            else
                eigentuemergemeinschaft.load(Eigentuemergemeinschaft.NEIN);
        }

        /**
         * Returns null when form.save() returns null and the toggle is NEIN or unselected.
         * Otherwise it makes sure a record exists. For example, empty fields with JA selected give
         * a new record whose only content is eigentuemergemeinschaft=true.
         */
        public AntragFLHCType save() {
            var selected = eigentuemergemeinschaft.getSelected();
            var result = form.save();
            if (result == null && (selected.isEmpty() || selected.get() == Eigentuemergemeinschaft.NEIN))
                return null;
            else if (result == null)
                result = new AntragFLHCType();
            // Only JA writes the flag. For NEIN nothing is written, so this method never stores
            // false.
            if (!selected.isEmpty() && selected.get() != Eigentuemergemeinschaft.NEIN)
                result.setEigentuemergemeinschaft(true);
            return result;
        }

        public boolean hasChanged() {
            return eigentuemergemeinschaft.hasChanged() || form.hasChanged();
        }

        /**
         * The toggle has no validation, so only the form fields decide the result.
         */
        public boolean validate() {
            return form.validate();
        }
    }

    /**
     * Wraps a Rechtsgrund control around the record's Rechtsgrund list. A null record hands null
     * to the control.
     */
    static class RechtsgrundPane extends TitledPane {
        private final Rechtsgrund rechtsgrund;

        public RechtsgrundPane(FLHCType value) {
            super("Rechtsgrund (§15 Abs. 1 Nr. 1-5)*", null);
            setCollapsible(false);
            setPadding(new Insets(7));
            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            content.setFillWidth(true);
            setContent(content);
            rechtsgrund = new Rechtsgrund(value != null ? value.getRechtsgrund() : null);
            content.getChildren().add(rechtsgrund.getButtonBox());
        }

        public void load(FLHCType value) {
            rechtsgrund.load(value != null ? value.getRechtsgrund() : null);
        }

        /**
         * Writes into the list returned by the target's getRechtsgrund and returns whatever the
         * control reports. A null target writes nothing and gives false.
         */
        public boolean saveInto(FLHCType value) {
            if (value != null)
                return rechtsgrund.saveInto(value.getRechtsgrund());
            else
                return false;
        }

        public boolean hasChanged() {
            return rechtsgrund.hasChanged();
        }

        public boolean validate() {
            return rechtsgrund.validate();
        }
    }

    /**
     * Wraps the Zahlungen control around the record's payment list. The pane also supplies the
     * reporting year that the tab exposes.
     */
    static class ZahlungenPane extends TitledPane {
        private final Zahlungen zahlungen;

        public ZahlungenPane(FLHCType value) {
            super("Zahlungen*", null);
            setCollapsible(false);
            setPadding(new Insets(7));
            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            content.setFillWidth(true);
            setContent(content);
            zahlungen = new Zahlungen(value != null ? value.getZahlung() : null);
            content.getChildren().add(zahlungen.getButtonBox());
        }

        public void load(FLHCType value) {
            zahlungen.load(value != null ? value.getZahlung() : null);
        }

        /**
         * Replaces the record's payment list in place. Clearing it first keeps repeated calls on
         * the same record from duplicating entries. The method returns true only if at least one
         * payment ends up in the list.
         */
        public boolean saveInto(FLHCType value) {
            if (value != null) {
                var zahlung = value.getZahlung();
                zahlung.clear();
                zahlung.addAll(zahlungen.save());
                return !zahlung.isEmpty();
            } else
                return false;
        }

        public String getMeldejahr() {
            return zahlungen.getMeldejahr();
        }

        public boolean hasChanged() {
            return zahlungen.hasChanged();
        }

        public boolean validate() {
            return zahlungen.validate();
        }
    }

    /**
     * The purpose is a single string. It is wrapped in a StringContainer so that the
     * getter/setter-based Form can edit it as a required multiline field of at most 400
     * characters.
     */
    static class FoerderzweckPane extends TitledPane {
        private final Form<StringContainer> foerderzweck;

        public FoerderzweckPane(String value) {
            super("Förderzweck*", null);
            setCollapsible(false);
            setPadding(new Insets(7));
            foerderzweck = Form.of(StringContainer::new,
                    withMultilineText("Förderzweck*", 4, StringContainer::getContent, StringContainer::setContent)
                            .remainingCounter(400)
                            .validate(Validator.maxLength2(400, "Die Angabe darf höchstens 400 Zeichen lang sein"))
                            .required("Die Angabe des Förderzwecks ist notwendig")
                            .help("Bezeichnung der Förderung/Angabe zum geförderten Objekt.\nBsp.:\n- Bezeichnung der Betriebsstätte\n- Vermietungsobjekt\n- Bezeichnung der Ersatzbeschaffung")
            );
            // The constructor always wraps the value, even when it is null, while load passes null
            // to the form for a null value.
            foerderzweck.load(new StringContainer(value));
            var content = foerderzweck.render();
            content.getStyleClass().add("form-container");
            setContent(content);
        }

        public void load(String value) {
            foerderzweck.load(value != null ? new StringContainer(value) : null);
        }

        /**
         * Unwraps the saved container. It returns null when form.save() returns null.
         */
        public String save() {
            var save = foerderzweck.save();
            return save != null ? save.getContent() : null;
        }

        public boolean hasChanged() {
            return foerderzweck.hasChanged();
        }

        public boolean validate() {
            return foerderzweck.validate();
        }
    }

    /**
     * Hands the whole record and the Eric instance to the Bankverbindung control. Unlike the other
     * panes, saveInto passes a null target on to that control without checking it.
     */
    static class BankverbindungPane extends TitledPane {
        private final Bankverbindung bankverbindung;

        public BankverbindungPane(FLHCType value, Eric eric) {
            super("Bankverbindung*", null);
            setCollapsible(false);
            setPadding(new Insets(7));
            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            content.setFillWidth(true);
            setContent(content);
            bankverbindung = new Bankverbindung(value, eric);
            content.getChildren().add(bankverbindung.getButtonBox());
        }

        public void load(FLHCType value) {
            bankverbindung.load(value);
        }

        public boolean saveInto(FLHCType value) {
            return bankverbindung.saveInto(value);
        }

        public boolean hasChanged() {
            return bankverbindung.hasChanged();
        }

        public boolean validate() {
            return bankverbindung.validate();
        }
    }

    /**
     * Panes are added in display order, and each field is assigned inside its add call. A null
     * record gives five empty panes.
     */
    public FlutopferhilfenMitteilung(FLHCType value, Eric eric) {
        super("Flutopferhilfen");
        var scroll = new ScrollPane();
        scroll.setFitToWidth(true);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        content = new VBox();
        content.setFillWidth(true);
        scroll.setContent(content);
        setContent(scroll);
        var panes = content.getChildren();
        panes.add(rechtsgrund = new RechtsgrundPane(value));
        panes.add(foerderzweck = new FoerderzweckPane(value != null ? value.getFoerderzweck() : null));
        panes.add(zahlungen = new ZahlungenPane(value));
        panes.add(bankverbindung = new BankverbindungPane(value, eric));
        panes.add(antrag = new AntragPane(value != null ? value.getAntrag() : null));
    }

    public void load(FLHCType value) {
        rechtsgrund.load(value);
        foerderzweck.load(value != null ? value.getFoerderzweck() : null);
        zahlungen.load(value);
        bankverbindung.load(value);
        antrag.load(value != null ? value.getAntrag() : null);
        // Clears any earlier validation mark so it does not stay on the newly loaded data.
        setGraphic(null);
    }

    /**
     * Version is always set to "1". Every pane is saved into the same new record before the check
     * below, so all of them write their parts whatever the others return.
     */
    public FLHCType save() {
        var result = new FLHCType();
        result.setVersion("1");
        var foerderzweck = this.foerderzweck.save();
        var rechtsgrund = this.rechtsgrund.saveInto(result);
        var zahlungen = this.zahlungen.saveInto(result);
        var bankverbindung = this.bankverbindung.saveInto(result);
        var antrag = this.antrag.save();
        // The record is returned if any pane contributed. For example, if only a Förderzweck was
        // typed, every saveInto returns false and Antrag is null, but the non-null purpose keeps
        // the record. If nothing was contributed, the partly filled record is dropped and null is
        // returned.
        if (rechtsgrund || zahlungen || antrag != null || bankverbindung || foerderzweck != null) {
            result.setAntrag(antrag);
            result.setFoerderzweck(foerderzweck);
            return result;
        } else
            return null;
    }

    public String getMeldejahr() {
        return zahlungen.getMeldejahr();
    }

    public boolean hasChanged() {
        // The || chain stops at the first pane that reports a change.
        return rechtsgrund.hasChanged()
                || foerderzweck.hasChanged()
                || zahlungen.hasChanged()
                || bankverbindung.hasChanged()
                || antrag.hasChanged();
    }

    /**
     * Disabling the content box locks every pane at once. The validation mark is cleared as well.
     */
    public void setReadonly(boolean state) {
        setGraphic(null);
        content.setDisable(state);
    }

    public boolean validate() {
        // All five validate() calls run as arguments before allOf combines them, so every pane
        // shows its own errors even after an earlier pane has failed, which a short-circuit &&
        // chain would not do.
        var valid = allOf(
                rechtsgrund.validate(),
                foerderzweck.validate(),
                zahlungen.validate(),
                bankverbindung.validate(),
                antrag.validate()
        );
        setGraphic(valid ? getCheck(Color.GREEN) : getPencil(Color.RED));
        return valid;
    }
}
