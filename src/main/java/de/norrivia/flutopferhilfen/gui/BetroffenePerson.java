/*
 * Lets the user enter the affected party of a tax case as either a natural or a non-natural
 * person, inside one ButtonBox. Adding either node disables both buttons and removing it
 * re-enables them, so changing the kind means removing one node and adding the other. load
 * rebuilds the view from a SteuerfallCType.BetroffenePerson, and save wraps the present node's
 * data into a new one. validate checks that a person is present, applies a rule tied to
 * WeiterePerson and then runs the node's own checks. The recipient data is passed through to the
 * nodes.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.mivitec.rms.kmv.base.v6.BetroffenePersonCType;
import de.mivitec.rms.kmv.base.v6.NichtNatuerlichePersonCType;
import de.mivitec.rms.kmv.base.v6.SteuerfallCType;

import java.util.Optional;

public class BetroffenePerson implements ButtonBoxController {

    public enum Type implements ButtonEnum {
        NATPERS("Natürliche Person"), NNATPERS("Nicht natürliche Person");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
        
        @Override
        public String getTooltip() {
            return null;
        }
    }

    private NatPers natPers;
    
    private NNatPers nnatPers;

    private final Eric eric;
    
    private final ButtonBox buttonBox;        

    public BetroffenePerson(SteuerfallCType.BetroffenePerson value,
                            NDHEmpfaengerCType empfaenger,
                            Eric eric) {

        // eric is assigned before load so that any node created there receives it.
        this.eric = eric;

        buttonBox = new ButtonBox(this, true, Type.values());

        buttonBox.addHelp("Nicht natürliche bzw. juristische Personen sind insbesondere Kapital- und Personengesellschaften (z.B. GmbH, AG, GbR, OHG).");
        
        load(value, empfaenger);
    }

    public void load(SteuerfallCType.BetroffenePerson value, NDHEmpfaengerCType empfaenger) {
        
        buttonBox.clearMessages();

        // Old nodes are removed first so that a reload does not stack them.
        if (natPers != null) {
            buttonBox.removeContent(natPers);
        }
        if (nnatPers != null) {
            buttonBox.removeContent(nnatPers);
        }
        
        // natPers takes precedence if both are set. With neither, or with a null record, no node
        // is added and the box stays empty.
        if (value != null) {
            BetroffenePersonCType.NatPers natPers = value.getNatPers();
            NichtNatuerlichePersonCType nNatPers = value.getNNatPers();

            if (natPers != null) {
                addNatPers(natPers, empfaenger);
            } else if (nNatPers != null) {
                addNNatPers(nNatPers);
            }
        }
        
        buttonBox.setChanged(false);
    }

    /**
     * Each call returns a new wrapper holding only the present node's data, with empfaenger handed
     * to that node's save; it returns null when no node is shown.
     */
    public SteuerfallCType.BetroffenePerson save(NDHEmpfaengerCType empfaenger) {
        buttonBox.setChanged(false);
        
        if (natPers != null) {
            SteuerfallCType.BetroffenePerson result = new SteuerfallCType.BetroffenePerson();
            result.setNatPers(natPers.saveToBetroffenePerson(empfaenger));
            return result;
        } else if (nnatPers != null) {
            SteuerfallCType.BetroffenePerson result = new SteuerfallCType.BetroffenePerson();
            result.setNNatPers(nnatPers.save(empfaenger));
            return result;
        } else {
            return null;
        }
    }

    private void addNatPers(BetroffenePersonCType.NatPers value, NDHEmpfaengerCType empfaenger) {
        natPers = new NatPers(buttonBox, Type.NATPERS, value, empfaenger, true, true,
                "Zu übermitteln ist die Identifikationsnummer des "
                + "Leistungsempfängers gemäß § 139a ff AO. "
                + "Ist diese nicht bekannt, kann eine maschinelle Anfrage nach der Identifikationsnummer "
                + "des Leistungsempfängers beim Bundeszentralamt für Steuern (BZSt) gestellt werden.",
                eric);

        buttonBox.addContent(natPers);
        // Both buttons are disabled so only one person kind can be shown at a time.
        buttonBox.disableButtons(true, Type.NATPERS, Type.NNATPERS);
    }
    
    private void addNNatPers(NichtNatuerlichePersonCType value) {
        nnatPers = new NNatPers(buttonBox, Type.NNATPERS, value, false, true, true,
                "Für Personengesellschaften und Körperschaften ist die "
                + "Steuernummer der nicht natürlichen Person anzugeben.\n\nFalls "
                + "keine Steuernummer vorliegt, muss hier stattdessen die "
                + "vierstellige Finanzamtsnummer des zuständigen Finanzamts eingetragen werden.",
                eric);

        buttonBox.addContent(nnatPers);
        buttonBox.disableButtons(true, Type.NATPERS, Type.NNATPERS);
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }
    
    public Type getPersonType() {
        if (natPers != null) {
            return Type.NATPERS;
        } else if (nnatPers != null) {
            return Type.NNATPERS;
        } else {
            return null;
        }
    }

    /**
     * Empty when no non-natural person is shown; otherwise it is whatever that node reports.
     */
    public Optional<String> getNNatPersSteuernummer() {
        return Optional.ofNullable(nnatPers).flatMap(NNatPers::getSteuernummer);
    }

    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        if (Type.NATPERS.equals(key)) {
            // A click adds an empty node with no recipient data.
            addNatPers(null, null);
        } else if (Type.NNATPERS.equals(key)) {
            addNNatPers(null);
        }
    }

    public boolean hasChanged() {
        boolean change = buttonBox.hasChanged();
        if (natPers != null) {
            // Using |= rather than || makes the hasChanged of every present node run.
            change |= natPers.hasChanged();
        }
        if (nnatPers != null) {
            change |= nnatPers.hasChanged();
        }
        return change;
    }

    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        if (Type.NATPERS.equals(node.getKey())) {
            removeNatPers();
        } else if (Type.NNATPERS.equals(node.getKey())) {
            removeNNatPers();
        }
    }
    
    private void removeNatPers() {
        natPers = null;
        buttonBox.disableButtons(false, Type.NATPERS, Type.NNATPERS);
    }

    private void removeNNatPers() {
        nnatPers = null;
        buttonBox.disableButtons(false, Type.NATPERS, Type.NNATPERS);
    }
    
    /**
     * Both errors can appear together: with FIRMA and no node at all, the missing-person and the
     * FIRMA messages are both added. A non-natural person alone fails under FIRMA.
     */
    public boolean validate(WeiterePerson.Type weiterePerson) {
        buttonBox.clearMessages();
        
        boolean valid = true;
        
        if (natPers == null && nnatPers == null) {
            buttonBox.addErrorMessage("Es muss eine betroffene natürliche oder nicht natürliche Person angegeben werden");
            valid = false;
        }

        if (weiterePerson == WeiterePerson.Type.FIRMA && natPers == null) {
            buttonBox.addErrorMessage("Ist die weitere Person eine Firma, müssen Angaben zu einer natürliche Person gemacht werden");
            valid = false;
        }
        
        // All arguments are evaluated before allOf, so the present node validates and shows its
        // messages even when an earlier check has already failed. An absent node counts as true.
        return Validators.allOf(valid, natPers == null || natPers.validate(), nnatPers == null || nnatPers.validate());
    }
}
