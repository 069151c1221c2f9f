/*
 * Lets the user choose between a bank account and a confirmation of cash-only payment for an
 * FLHCType record, shown in one ButtonBox. Adding either node disables both buttons, and removing
 * a node comes back through onContentRemoved. load rebuilds the nodes from a record and resets the
 * changed flag, and saveInto writes the chosen variant back. validate and isEmpty look only at the
 * node that is present. Only the bank node holds editable data; the cash node is a fixed
 * confirmation text.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Formatter;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.flh.v1.BankverbindungFLHCType;
import de.mivitec.rms.kmv.flh.v1.FLHCType;

import javafx.geometry.Insets;
import javafx.scene.control.Label;

public class Bankverbindung implements ButtonBoxController {

    /**
     * Built in a field initializer, so it exists before the constructor body runs; passing this
     * makes button clicks and node removals call back into onButtonClicked and onContentRemoved.
     */
    private final ButtonBox buttonBox = new ButtonBox(this, false, Type.values());
    
    /**
     * Cash confirmation node holding only a static label, so it has nothing to save or validate
     * and never reports a change.
     */
    private static class BarzahlungNode extends ButtonBoxNode {
        
        public BarzahlungNode(ButtonBox parent) {
            super(parent, Type.BARZAHLUNG);
            
            Label label = new Label("Hiermit wird bestätigt, dass die Zahlung ausschließlich in Bar erfolgt ist.");
            label.setWrapText(true);
            label.setPadding(new Insets(5, 5, 5, 5));
            label.setMaxWidth(Double.MAX_VALUE);

            setContent(label);
        }

        @Override
        public boolean hasChanged() {
            return false;
        }
    }

    private static class BankverbindungNode extends ButtonBoxNode {

        private final Form<BankverbindungFLHCType> form;

        public BankverbindungNode(ButtonBox parent, BankverbindungFLHCType value, Eric eric) {
            super(parent, Type.BANKVERBINDUNG);
            // The IBAN is shown grouped with spaces by formatIBAN and stored unformatted. Both
            // IBAN checks strip spaces first, so a 27-character display value containing 5 spaces
            // counts as 22 characters against the limit of 34. The BIC has no required rule, and
            // the asterisks in the labels mark the two fields that do.
            form = Form.of(BankverbindungFLHCType::new,
                    Form.withText("Kontoinhaber*", BankverbindungFLHCType::getKontoinhaber, BankverbindungFLHCType::setKontoinhaber)
                            .validate(Validator.maxLength2(250, "Der Kontoinhaber darf höchstens 250 Zeichen lang sein"))
                            .required("Der Kontoinhaber muss angegeben werden"),
                    Form.<BankverbindungFLHCType>withText("IBAN*", v -> Formatter.formatIBAN(v.getIBAN()), (b, v) -> b.setIBAN(Formatter.unformatIBAN(v)))
                        .validate(Validator.forPredicate2(s -> s.replace(" ", "").length() <= 34, "Die IBAN darf höchstens 34 Zeichen lang sein"))
                        .required("Die IBAN muss angegeben werden")
                        .validate(Validator.forPredicate2(s -> eric.pruefeIBAN(s.replace(" ", "")), "Die IBAN ist fachlich ungültig")),
                    Form.withText("BIC", BankverbindungFLHCType::getBIC, BankverbindungFLHCType::setBIC)
                            .validate(Validator.maxLength2(11, "Die BIC darf höchstens 11 Zeichen lang sein"))
                            .validate(Validator.forPredicate2(eric::pruefeBIC, "Die BIC ist fachlich ungültig")),
                    Form.withText("Kreditinstitut", BankverbindungFLHCType::getKreditinstitut, BankverbindungFLHCType::setKreditinstitut)
                        .validate(Validator.maxLength2(250, "Es dürfen höchstens 250 Zeichen eingegeben werden")));

            form.load(value); 
            setContent(form.render());
        }

        public BankverbindungFLHCType save() {
            return form.save();
        }

        @Override
        public boolean hasChanged() {
            return form.hasChanged();
        }
        
        public boolean isEmpty() {
            return form.isEmpty();
        }
        
        public boolean validate() {
            return form.validate();
        }
    }


    private enum Type implements ButtonEnum {
        BANKVERBINDUNG("Bankverbindung"), BARZAHLUNG("Barzahlung");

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

    private final Eric eric;

    private BankverbindungNode bankverbindung;
    private BarzahlungNode barzahlung;

    public Bankverbindung(FLHCType value, Eric eric) {
        
        buttonBox.addHelp("Liegen mehrere Zahlungen auf unterschiedliche\n"
                + "Bankverbindungen vor, ist die Bankverbindung der jüngsten\n"
                + "Zahlung anzuweisen.");
        
        // eric must be set before load, because load may create a bank node whose validators
        // capture it.
        this.eric = eric;
        load(value);
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }
    
    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        if (Type.BANKVERBINDUNG.equals(key)) {
            addBankverbindung(null);
        } else if (Type.BARZAHLUNG.equals(key)) {
            addBarzahlung();
        }
    }
    
    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        if (Type.BANKVERBINDUNG.equals(node.getKey())) {
            removeBankverbindung();
        } else if (Type.BARZAHLUNG.equals(node.getKey())) {
            removeBarzahlung();
        }
    }

    private void addBankverbindung(BankverbindungFLHCType value) {
        bankverbindung = new BankverbindungNode(buttonBox, value, eric);
        buttonBox.addContent(bankverbindung);
        // Both buttons are disabled so a second node of either kind cannot be added while one is
        // shown.
        buttonBox.disableButtons(true, Type.BANKVERBINDUNG, Type.BARZAHLUNG);
    }

    private void removeBankverbindung() {
        bankverbindung = null;
        buttonBox.disableButtons(false, Type.BANKVERBINDUNG, Type.BARZAHLUNG);
    }

    private void addBarzahlung() {
        barzahlung = new BarzahlungNode(buttonBox);
        buttonBox.addContent(barzahlung);
        buttonBox.disableButtons(true, Type.BANKVERBINDUNG, Type.BARZAHLUNG);
    }

    private void removeBarzahlung() {
        barzahlung = null;
        // Removing the cash confirmation puts an empty bank node in its place and keeps both
        // buttons disabled, so this path never leaves the box empty.
        addBankverbindung(null);
        buttonBox.disableButtons(true, Type.BANKVERBINDUNG, Type.BARZAHLUNG);
    }

    public void load(FLHCType value) {
        buttonBox.clearMessages();

        // Old nodes are removed first so that a reload does not stack them.
        if (barzahlung != null) {
            buttonBox.removeContent(barzahlung);
        }
        if (bankverbindung != null) {
            buttonBox.removeContent(bankverbindung);
        }
        
        // A bank account takes precedence over the cash flag. A record with neither, or with
        // Barzahlung false or null, gets an empty bank node, while a null record adds nothing.
        if (value != null) {
            BankverbindungFLHCType bankverbindung = value.getBankverbindung();
            Boolean barzahlung = value.isBarzahlung();
            if (bankverbindung != null) {
                addBankverbindung(bankverbindung);
            } else if (barzahlung != null && barzahlung) {
                addBarzahlung();
            } else {
                addBankverbindung(null);
            }
        }

        // After loading, the state counts as unchanged, so it becomes the baseline for hasChanged.
        buttonBox.setChanged(false);
    }

    /**
     * Returns true only when a node was written back. The bank node takes precedence and clears
     * the cash flag to null, and the cash node clears the bank account. With a null record or no
     * node, the record is left untouched and false is returned.
     */
    public boolean saveInto(FLHCType value) {
        buttonBox.setChanged(false);

        if (value != null) {
            if (bankverbindung != null) {
                value.setBankverbindung(bankverbindung.save());
                value.setBarzahlung(null);
                return true;
            } else if (barzahlung != null) {
                value.setBankverbindung(null);
                value.setBarzahlung(true);
                return true;
            }
        }

        return false;
    }
    
    public boolean hasChanged() {
        boolean change = buttonBox.hasChanged();
        
        // The cash node is not asked, since its hasChanged is always false.
        if (bankverbindung != null) {
            change = change || bankverbindung.hasChanged();
        }
        
        return change;
    }
    
    public boolean validate() {
        buttonBox.clearMessages();
        
        // Having neither choice is an error. With only the cash node, validation passes; otherwise
        // the bank form's own checks decide.
        if (bankverbindung == null && barzahlung == null) {
            buttonBox.addErrorMessage("Es muss entwender eine Bankverbindung angegeben oder eine Barzahlung bestätigt werden");
            return false;
        }
        
        if (bankverbindung != null) {
            return bankverbindung.validate();
        } else {
            return true;
        }
    }
    
    public boolean isEmpty() {
        // Empty means there is no cash confirmation and either no bank node or a bank node whose
        // form is empty.
        return (bankverbindung == null || bankverbindung.isEmpty())
                && barzahlung == null;
    }
}
