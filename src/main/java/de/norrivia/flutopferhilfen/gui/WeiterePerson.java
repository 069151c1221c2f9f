/*
 * Manages an optional company entry (a non-natural person) for an affected person, shown in a
 * ButtonBox with a single "Firma" button. Clicking the button creates the NNatPers editor and
 * disables the button, so at most one company exists. Removing the editor clears firma and enables
 * the button again. save turns the entry into a WeiterePersonCType with role FI, or returns null
 * when no company exists.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.mivitec.rms.kmv.base.v6.NichtNatuerlichePersonCType;
import de.mivitec.rms.kmv.base.v6.PersonRolleSType;
import de.mivitec.rms.kmv.base.v6.WeiterePersonCType;

public class WeiterePerson implements ButtonBoxController {
    /**
     * Holds the current company editor, or null when none is shown; save, getType, hasChanged and
     * validate branch on this.
     */
    private NNatPers firma;

    private final Eric eric;
    private final ButtonBox buttonBox;

    public enum Type implements ButtonEnum {
        FIRMA("Firma");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public String getTooltip() {
            return null;
        }
    }

    public WeiterePerson(WeiterePersonCType value, Eric eric) {
        this.eric = eric;
        buttonBox = new ButtonBox(this, true, Type.values());
        buttonBox.addHelp("Handelt es sich bei der betroffenen Person um eine natürliche Person, können hier die " +
                "Firmendaten, insbesondere der Firmenname, als nicht natürliche Person angegeben werden.");
        load(value);
    }

    /**
     * Removes any company editor already shown before adding one from value. It then resets the
     * changed flag so that loading does not count as an edit.
     */
    public void load(WeiterePersonCType value) {
        buttonBox.clearMessages();
        if (firma != null) buttonBox.removeContent(firma);
        if (value != null && value.getNNatPers() != null) addNNatPers(value.getNNatPers());
        buttonBox.setChanged(false);
    }

    /**
     * The role is always FI because a company is the only kind offered.
     */
    public WeiterePersonCType save() {
        buttonBox.setChanged(false);

        if (firma != null) {
            WeiterePersonCType result = new WeiterePersonCType();
            result.setRolle(PersonRolleSType.FI);
            result.setNNatPers(firma.save(null));
            return result;
        } else {
            return null;
        }
    }

    /**
     * Gibt `true` zurück, wenn keine Firma angegeben worden ist.
     */
    public boolean isEmpty() {
        return firma == null;
    }

    private void addNNatPers(NichtNatuerlichePersonCType value) {
        firma = new NNatPers(buttonBox, Type.FIRMA, value, true, false, false, null, eric);
        buttonBox.addContent(firma);
        buttonBox.disableButtons(true, Type.FIRMA);
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }

    public Type getType() {
        if (firma != null) {
            return Type.FIRMA;
        } else {
            return null;
        }
    }

    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        if (Type.FIRMA.equals(key)) {
            addNNatPers(null);
        }
    }

    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        if (Type.FIRMA.equals(node.getKey())) {
            removeNNatPers();
        }
    }

    public boolean hasChanged() {
        boolean change = buttonBox.hasChanged();
        if (firma != null) {
            // The company editor is asked only when present; the box's own flag covers adding and
            // removing it.
            change = change || firma.hasChanged();
        }
        return change;
    }

    private void removeNNatPers() {
        firma = null;
        buttonBox.disableButtons(false, Type.FIRMA);
    }

    /**
     * The two rules are checked independently, so both messages can appear. With optional false
     * and betroffenePerson NNATPERS, the result is invalid whether firma is null (first rule) or
     * present (second rule). The company editor is validated only when present, and its result is
     * combined with the rule checks.
     */
    public boolean validate(boolean optional, BetroffenePerson.Type betroffenePerson) {
        buttonBox.clearMessages();

        boolean valid = true;

        if (!optional) {
            if (firma == null) {
                buttonBox.addErrorMessage("Es muss eine Firma angegeben werden");
                valid = false;
            }
        }

        if (betroffenePerson == BetroffenePerson.Type.NNATPERS) {
            if (firma != null) {
                buttonBox.addErrorMessage("Zu einer betroffenen nicht natürlichen Person dürfen keine Angaben zu einer Firma gemacht werden");
                valid = false;
            }
        }

        return Validators.allOf(
                valid,
                firma == null || firma.validate()
        );
    }
}
