/*
 * Builds the tab for editing one VerfasserCType, split into three fixed panes: general data (name,
 * address, communication), the clerk handling the case, and a reference. Each pane offers load,
 * saveInto, hasChanged and validate, and the tab passes every call on to all three in order. save
 * writes every pane into one fresh VerfasserCType and returns it only if some pane contributed
 * data, otherwise null. validate also sets the tab's graphic to a green check or a red pencil, and
 * load and setReadonly clear that graphic again.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Icons;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.AdresseCType;
import de.mivitec.rms.kmv.base.v6.BearbeiterCType;
import de.mivitec.rms.kmv.base.v6.KommunikationCType;
import de.mivitec.rms.kmv.base.v6.ReferenzCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

class Verfasser extends Tab {
    /**
     * Kept as a field so setReadonly can disable all three panes at once.
     */
    private final VBox content;
    private final AllgemeinPane allgemein;
    private final BearbeiterPane bearbeiter;
    private final ReferenzPane referenz;

    /**
     * Pane for the required part: the name form, then the address editor, then the communication
     * editor, added to the VBox in that order.
     */
    static class AllgemeinPane extends TitledPane {
        private final Form<VerfasserCType> nameForm;
        private final Adresse verfasserAdresse;
        private final Komm komm;

        /**
         * value may be null; every nested getter is guarded, so a null value builds an empty pane.
         */
        public AllgemeinPane(VerfasserCType value) {
            super("Allgemein*", null);
            setCollapsible(false);
            setPadding(new Insets(7));

            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            setContent(content);
            ObservableList<Node> children = content.getChildren();
            content.setFillWidth(true);

            // The form creates VerfasserCType instances on demand and binds only the name field.
            // The second pattern wraps a letter-or-number class in ".*", so any text with at least
            // one such character matches: "A-1" passes while "---" fails.
            nameForm = Form.of(
                    VerfasserCType::new,
                    Form.withText("Name*",
                            VerfasserCType::getName,
                            VerfasserCType::setName)
                            .validate(Validator.maxLength2(72, "Der Name des Verfassers darf höchstens 72 Zeichen lang sein"))
                            .validate(Validator.forPattern2(".*([\\p{N}]|[\\p{L}]).*", "Der Name des Verfassers muss mindestens einen Buchstaben oder eine Ziffer enthalten"))
                            .help("Der Name der auszahlenden Stelle")
                            .required("Der Name des Verfassers muss angegeben werden")
            );
            nameForm.load(value);
            children.add(nameForm.render());

            verfasserAdresse = new Adresse(value != null ? value.getVerfasserAdresse() : null, false);
            children.add(verfasserAdresse.getButtonBox());

            komm = new Komm(value != null ? value.getKomm() : null);
            children.add(komm.getButtonBox());
        }

        public void load(VerfasserCType value) {
            nameForm.load(value);
            verfasserAdresse.load(value != null ? value.getVerfasserAdresse() : null);
            komm.load(value != null ? value.getKomm() : null);
        }

        /**
         * The result is true if the name form reports data, or as soon as the address or
         * communication editor returns a non-null value. value is dereferenced when either of
         * those produced data, so callers must pass a non-null target, as Verfasser.save does.
         */
        public boolean saveInto(VerfasserCType value) {
            boolean filled = nameForm.saveInto(value);
            AdresseCType adresse = verfasserAdresse.save();
            if (adresse != null) {
                value.setVerfasserAdresse(adresse);
                filled = true;
            }
            KommunikationCType komm = this.komm.save();
            if (komm != null) {
                value.setKomm(komm);
                filled = true;
            }
            return filled;
        }

        /**
         * The three results are computed as arguments before anyOf is called, so every part is
         * queried.
         */
        public boolean hasChanged() {
            return Validators.anyOf(
                    nameForm.hasChanged(),
                    verfasserAdresse.hasChanged(),
                    komm.hasChanged()
            );
        }

        /**
         * Arguments are evaluated before allOf runs, so all three parts are validated and can show
         * their messages even when an earlier one fails.
         */
        public boolean validate() {
            return Validators.allOf(
                    nameForm.validate(),
                    verfasserAdresse.validate(false),
                    komm.validate()
            );
        }
    }

    /**
     * Pane wrapping a single Bearbeiter editor for the clerk.
     */
    static class BearbeiterPane extends TitledPane {
        private final Bearbeiter bearbeiter;

        public BearbeiterPane(VerfasserCType value) {
            super("Bearbeiter beim Verfasser", null);
            setCollapsible(false);
            setPadding(new Insets(7));

            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            content.setFillWidth(true);
            setContent(content);
            ObservableList<Node> children = content.getChildren();

            bearbeiter = new Bearbeiter(value != null ? value.getBearbeiter() : null);
            children.add(bearbeiter);
        }

        public void load(VerfasserCType value) {
            bearbeiter.load(value != null ? value.getBearbeiter() : null);
        }

        /**
         * Sets the clerk only when value is non-null and the editor returned data; true means
         * something was written.
         */
        public boolean saveInto(VerfasserCType value) {
            if (value != null) {
                BearbeiterCType bearbeiter = this.bearbeiter.save();
                if (bearbeiter != null) {
                    value.setBearbeiter(bearbeiter);
                    return true;
                }
            }
            return false;
        }

        public boolean hasChanged() {
            return bearbeiter.hasChanged();
        }

        public boolean validate() {
            return bearbeiter.validate();
        }
    }

    /**
     * Pane for the reference, whose editor also receives the Eric instance.
     */
    static class ReferenzPane extends TitledPane {
        private final Referenz referenz;

        public ReferenzPane(VerfasserCType value, Eric eric) {
            super("Referenz zur Mitteilung", null);
            setCollapsible(false);
            setPadding(new Insets(7));

            VBox content = new VBox();
            content.getStyleClass().add("form-container");
            content.setFillWidth(true);
            setContent(content);
            ObservableList<Node> children = content.getChildren();

            referenz = new Referenz(value != null ? value.getReferenz() : null, eric);
            children.add(referenz.getButtonBox());
        }

        public void load(VerfasserCType value) {
            referenz.load(value != null ? value.getReferenz() : null);
        }

        /**
         * Same contract as the clerk pane: returns true only when a non-null reference was stored
         * into a non-null value.
         */
        public boolean saveInto(VerfasserCType value) {
            if (value != null) {
                ReferenzCType referenz = this.referenz.save();
                if (referenz != null) {
                    value.setReferenz(referenz);
                    return true;
                }
            }
            return false;
        }

        public boolean hasChanged() {
            return referenz.hasChanged();
        }

        public boolean validate() {
            return referenz.validate();
        }
    }

    /**
     * Panes are stacked in a VBox inside a ScrollPane that fits the width and always shows the
     * vertical bar, so long forms scroll vertically and never horizontally.
     */
    public Verfasser(String title, VerfasserCType value, Eric eric) {
        super(title);

        ScrollPane scroll = new ScrollPane();
        scroll.setFitToWidth(true);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);

        content = new VBox();
        content.setFillWidth(true);
        scroll.setContent(content);
        setContent(scroll);

        ObservableList<Node> panes = content.getChildren();

        allgemein = new AllgemeinPane(value);
        panes.add(allgemein);

        bearbeiter = new BearbeiterPane(value);
        panes.add(bearbeiter);

        referenz = new ReferenzPane(value, eric);
        panes.add(referenz);
    }

    /**
     * Reloads all panes from value (null gives empty editors) and removes the validation icon,
     * since it no longer reflects the loaded data.
     */
    public void load(VerfasserCType value) {
        allgemein.load(value);
        bearbeiter.load(value);
        referenz.load(value);

        setGraphic(null);
    }

    /**
     * All three saveInto calls run as separate statements, so every pane writes its data even when
     * an earlier one already did. The result is null when none wrote anything, so an untouched tab
     * produces no Verfasser element.
     */
    public VerfasserCType save() {
        VerfasserCType result = new VerfasserCType();
        boolean allgemein = this.allgemein.saveInto(result);
        boolean bearbeiter = this.bearbeiter.saveInto(result);
        boolean referenz = this.referenz.saveInto(result);
        if (allgemein || bearbeiter || referenz) {
            return result;
        }
        else {
            return null;
        }
    }

    public boolean hasChanged() {
        return Validators.anyOf(
                allgemein.hasChanged(),
                bearbeiter.hasChanged(),
                referenz.hasChanged()
        );
    }

    public boolean validate() {
        boolean valid = Validators.allOf(
                allgemein.validate(),
                bearbeiter.validate(),
                referenz.validate()
        );
        // The icon shows the outcome of the last validation until load or setReadonly clears it.
        setGraphic(valid ? Icons.getCheck(Color.GREEN) : Icons.getPencil(Color.RED));
        return valid;
    }

    /**
     * Disabling the content VBox disables every pane in one step. The icon is cleared because the
     * earlier validation state no longer applies.
     */
    void setReadonly(boolean value) {
        setGraphic(null);
        content.setDisable(value);
    }
}
