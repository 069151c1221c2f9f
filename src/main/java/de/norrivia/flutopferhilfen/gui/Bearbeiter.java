/*
 * Edits a BearbeiterCType as a vertical stack: a form for name and Kennzeichnung, followed by the
 * communication editor's button box. load, save, hasChanged, validate and isEmpty each run on both
 * parts and combine the results.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.BearbeiterCType;
import de.mivitec.rms.kmv.base.v6.KommunikationCType;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

public class Bearbeiter extends VBox {

    /**
     * Kennzeichnung must be between 3 and 20 characters long; the name has only an upper limit.
     */
    private final Form<BearbeiterCType> form = Form.of(BearbeiterCType::new,
            Form.withText("Bearbeitername", BearbeiterCType::getName, BearbeiterCType::setName)
                    .validate(Validator.maxLength2(72, "Der Name des Bearbeiters darf höchstens 72 Zeichen lang sein")),
            Form.withText("Kennzeichnung", BearbeiterCType::getKennzeichnung, BearbeiterCType::setKennzeichnung)
                    .validate(Validator.maxLength2(20, "Die Kennzeichnung des Bearbeiters darf höchstens 20 Zeichen lang sein"))
                    .validate(Validator.minLength2(3, "Die Kennzeichnung des Bearbeiters muss mindestens 3 Zeichen lang sein")));

    private final Komm komm;

    public Bearbeiter(BearbeiterCType value) {

        setFillWidth(true);

        ObservableList<Node> children = getChildren();

        form.load(value);
        children.add(form.render());

        komm = new Komm(value != null ? value.getKomm() : null);

        children.add(komm.getButtonBox());
    }

    public void load(BearbeiterCType value) {
        form.load(value);
        komm.load(value != null ? value.getKomm() : null);
    }

    public BearbeiterCType save() {
        BearbeiterCType result = new BearbeiterCType();

        KommunikationCType komm = this.komm.save();
        result.setKomm(komm);
        // komm is saved first so it is attached in every case. Null is returned only when
        // form.saveInto returns false and komm.save returned null.
        if (!form.saveInto(result) && komm == null) {
            return null;
        } else {
            return result;
        }
    }

    public boolean hasChanged() {
        return Validators.anyOf(form.hasChanged(), komm.hasChanged());
    }

    public boolean validate() {
        // Java evaluates both arguments before the call, so both parts always validate and can
        // show their messages.
        return Validators.allOf(form.validate(), komm.validate());
    }
    
    public boolean isEmpty() {
        return Validators.allOf(form.isEmpty(), komm.isEmpty());
    }
}
