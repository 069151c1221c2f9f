/*
 * Edits a list of payments, each a Zahlung node holding a form bound to a ZahlungFLHCType, inside
 * a ButtonBox whose single button appends an empty payment. The zahlungen list mirrors the nodes
 * in the box: addZahlung puts a node into both, and onContentRemoved takes it out of the list when
 * the box drops it. load always leaves at least one payment, and save collects the non-null ones.
 * validate requires every form to be valid and all payments to share the year of their payout
 * date.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Formatter;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.flh.v1.ZahlungFLHCType;

import java.util.ArrayList;
import java.util.List;

public class Zahlungen implements ButtonBoxController {
    private final ButtonBox buttonBox;

    private enum Type implements ButtonEnum {
        ZAHLUNG_HINZUFUEGEN("Hinzufügen", "Leere Zahlung ergänzen");

        private final String name;
        private final String beschreibung;

        Type(String name, String beschreibung) {
            this.name = name;
            this.beschreibung = beschreibung;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public String getTooltip() {
            return beschreibung;
        }
    }

    /**
     * Mirrors the Zahlung nodes in buttonBox in insertion order; getMeldejahr reads its first
     * element.
     */
    private final List<Zahlung> zahlungen = new ArrayList<>();

    public Zahlungen(List<ZahlungFLHCType> value) {
        buttonBox = new ButtonBox(this, false, Type.values());
        load(value);
    }

    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        if (Type.ZAHLUNG_HINZUFUEGEN.equals(key)) {
            addZahlung(null);
        }
    }

    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        // Every node in this box is created by addZahlung with this key, so the cast to Zahlung
        // holds.
        if (Type.ZAHLUNG_HINZUFUEGEN.equals(node.getKey())) {
            removeZahlung((Zahlung) node);
        }
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }

    public void load(List<ZahlungFLHCType> value) {
        buttonBox.clearMessages();

        // The loop ends only if each removeContent call leads to the node leaving zahlungen, which
        // in this class happens only in onContentRemoved via removeZahlung.
        while (!zahlungen.isEmpty()) {
            buttonBox.removeContent(zahlungen.get(0));
        }

        // A null value and an empty list both end with a single empty payment: the empty list
        // through this branch, null through the check below.
        if (value != null) {
            if (value.size() == 0) {
                addZahlung(new ZahlungFLHCType());
            }
            else {
                for (ZahlungFLHCType zahlung : value) {
                    addZahlung(zahlung);
                }
            }
        }

        // Immer mindestens eine Zahlung vorhanden!
        if (zahlungen.size() == 0) {
            addZahlung(new ZahlungFLHCType());
        }
        buttonBox.setChanged(false);
    }

    private void addZahlung(ZahlungFLHCType value) {
        Zahlung next = new Zahlung(buttonBox, value);
        zahlungen.add(next);
        buttonBox.addContent(next);
    }

    private void removeZahlung(Zahlung zahlung) {
        zahlungen.remove(zahlung);
    }

    /**
     * Payments whose form yields null are left out, so the result can be shorter than the number
     * of nodes shown. The box's changed flag is reset because the data counts as saved.
     */
    public List<ZahlungFLHCType> save() {
        List<ZahlungFLHCType> result = new ArrayList<>(zahlungen.size());
        for (Zahlung zahlung : zahlungen) {
            ZahlungFLHCType item = zahlung.save();
            if (item != null) {
                result.add(item);
            }
        }
        buttonBox.setChanged(false);
        return result;
    }

    private static class Zahlung extends ButtonBoxNode {
        /**
         * Five fields, with Formatter converting between display text and XML values. Betrag may
         * be negative for refunds, while the other two amounts allow only digits. For example,
         * "1234,56" passes, while "1234,5" and "1.234,56" fail the pattern, and Betrag also
         * rejects exactly "0,00".
         */
        private final Form<ZahlungFLHCType> form = Form.of(
                ZahlungFLHCType::new,
                Form.<ZahlungFLHCType>withDate("Auszahlungsdatum*",
                        z -> z != null ? Formatter.convertFromXml(z.getDatum()) : null,
                        (z, v) -> z.setDatum(Formatter.convertToXml(v)))
                        .help("Datum der Zahlungsanweisung")
                        .validate(Validator.forDate())
                        .required("Das Datum der Auszahlung muss angegeben werden"),
                Form.<ZahlungFLHCType>withDate("Entstehungsdatum*",
                        z -> z != null ? Formatter.convertFromXml(z.getEntstehung()) : null,
                        (z, v) -> z.setEntstehung(Formatter.convertToXml(v)))
                        .help("Datum der Entstehung des Anspruchs")
                        .validate(Validator.forDate())
                        .required("Das Datum der Entstehung des Anspruchs muss angegeben werden"),
                Form.<ZahlungFLHCType>withText("Betrag*",
                        z -> Formatter.formatEuro(z.getBetrag()),
                        (z, v) -> z.setBetrag(Formatter.unformatEuro(v)))
                        .required("Es muss ein Betrag zur Zahlung angegeben werden")
                        .help("Rückzahlungen sind als negative Beträge anzugeben.")
                        .validate(Validator.forPattern2("-?[0-9]{1,12},[0-9]{2}", "Der Betrag muss eine Zahl mit zwei Nachkommastellen sein und darf insgesamt höchstens 15 Zeichen lang sein"))
                        .validate(Validator.forPredicate2(s -> !"0,00".equals(s), "Der Betrag darf nicht 0,00€ sein")),
                Form.<ZahlungFLHCType>withText("Bewilligte Leistung*",
                        z -> Formatter.formatEuro(z.getBewilligt()),
                        (z, v) -> z.setBewilligt(Formatter.unformatEuro(v)))
                        .required("Die bewilligte Leistung muss angegeben werden")
                        .help("Höhe der bewilligten Leistung in Euro")
                        .validate(Validator.forPattern2("[0-9]{1,12},[0-9]{2}", "Der Betrag muss eine Zahl mit zwei Nachkommastellen sein und darf insgesamt höchstens 15 Zeichen lang sein")),
                Form.<ZahlungFLHCType>withText("Angerechnete Soforthilfen",
                        z -> Formatter.formatEuro(z.getAnrechnung()),
                        (z, v) -> z.setAnrechnung(Formatter.unformatEuro(v)))
                        .help("Höhe der angerechneten Soforthilfen in Euro")
                        .validate(Validator.forPattern2("[0-9]{1,12},[0-9]{2}", "Der Betrag muss eine Zahl mit zwei Nachkommastellen sein und darf insgesamt höchstens 15 Zeichen lang sein"))
        );

        public Zahlung(ButtonBox buttonBox, ZahlungFLHCType value) {
            super(buttonBox, Type.ZAHLUNG_HINZUFUEGEN);

            form.load(value);
            setContent(form.render());
        }

        public ZahlungFLHCType save() {
            return form.save();
        }


        /**
         * Saves the form into a new object on each call and takes the first four characters of the
         * stored payout date as the year. It returns null when there is no content or the date is
         * shorter than four characters.
         */
        public String getMeldejahr() {
            ZahlungFLHCType content = save();
            if (content != null) {
                String datum = content.getDatum();
                if (datum != null && datum.length() >= 4) {
                    return datum.substring(0, 4);
                }
            }
            return null;
        }

        @Override
        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() {
            return form.validate();
        }
    }

    public boolean hasChanged() {
        boolean changed = buttonBox.hasChanged();

        for (Zahlung z : zahlungen) {
            // z.hasChanged() comes before ||, so it is called for every payment instead of being
            // skipped once a change is found.
            changed = z.hasChanged() || changed;
        }

        return changed;
    }

    /**
     * Returns the year of the first payment; after a successful validate, all payments share it.
     */
    public String getMeldejahr() {
        if (!zahlungen.isEmpty()) {
            return zahlungen.get(0).getMeldejahr();
        }
        else {
            return null;
        }
    }

    public boolean validate() {
        buttonBox.clearMessages();

        if (zahlungen.isEmpty()) {
            buttonBox.addErrorMessage("Es müssen Angaben zu Zahlungen gemacht werden");
            return false;
        }

        // reduce with logicalAnd consumes every element, so each form is validated and shows its
        // messages even after one fails.
        boolean result = zahlungen.stream().map(Zahlung::validate).reduce(true, Boolean::logicalAnd);
        if (result) {
            // The year check runs only when all forms are valid, and a null year counts as its own
            // distinct value. Two payments in one year and a third in another give a count of 2,
            // which leads to the error below.
            boolean equals = zahlungen.stream()
                    .map(Zahlung::getMeldejahr)
                    .distinct()
                    .count() <= 1;
            if (!equals) {
                buttonBox.addErrorMessage("Die Zahlungen müssen alle das gleiche Jahr des Auszahlungsdatums haben.");
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }
}
