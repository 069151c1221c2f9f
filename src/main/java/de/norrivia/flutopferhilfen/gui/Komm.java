/*
 * Edits the communication data of a KommunikationCType (phone, fax and e-mail entries) as a
 * ButtonBox in which each button adds one editable node. Each node kind wraps a Form. Free-form
 * numbers and e-mails are held in a StringContainer, and structured numbers in a TelefonNrCType or
 * FaxNrCType. Five lists mirror the nodes in the box: the add methods append to a list and to the
 * box, and removals come back through onContentRemoved. After each add or removal, the list sizes
 * decide which buttons stay enabled. load rebuilds every node from a value, save collects them
 * back, and hasChanged and validate query each node.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.StringContainer;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.FaxNrCType;
import de.mivitec.rms.kmv.base.v6.KommunikationCType;
import de.mivitec.rms.kmv.base.v6.TelefonNrCType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Komm implements ButtonBoxController {
    /**
     * ButtonBox of Komm.
     */
    private final ButtonBox buttonBox;
    /**
     * Buttons of Komm.
     */
    private enum Type implements ButtonEnum {
        /**
         * Each constant is one button of the box; its string is the button label, returned by
         * toString.
         */
        FREIDEFTEL("Allg. Telefonnummer"),
        TEL("Telefonnummer"),
        FREIDEFFAX("Allg. Faxnummer"),
        FAX("Faxnummer"),
        EMAIL("E-Mail");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }

        /**
         * Returns the labels in declaration order, so the first entry is "Allg. Telefonnummer" and
         * the last is "E-Mail".
         */
        static public String[] getNames() {
            return Arrays.stream(Type.values()).map(Type::toString).toArray(String[]::new);
        }

        /**
         * No constant supplies a tooltip.
         */
        @Override
        public String getTooltip() {
            return null;
        }
    }

    /**
     * Freie Denfinition Telefonnummer of Komm.
     */
    private static class FreiDefTel extends ButtonBoxNode {
        /**
         * A single required text field bound to the StringContainer content. The pattern's {0,30}
         * also matches zero characters, so an empty entry is caught by the required rule rather
         * than by the pattern.
         */
        private final Form<StringContainer> form = Form.of(StringContainer::new,
            Form.<StringContainer>withText("Telefonnummer*",//
                StringContainer::getContent, StringContainer::setContent) //
                .required("Die Telefonnummer muss angegeben werden") //
                .validate(Validator.forPattern2("[0-9+-/() ]{0,30}",
                    "Die Telefonnummer darf nur aus höchstens 30 Ziffern bestehen")));

        /**
         * value is null when the node comes from a button click. It is wrapped so that the
         * one-field form can read it through getContent.
         */
        public FreiDefTel(ButtonBox parent, String value) {
            super(parent, Type.FREIDEFTEL);
            form.load(new StringContainer(value));
            setContent(form.render());
        }

        /**
         * Unwraps the form result and gives null when the form yields no container; Komm.save then
         * leaves this entry out.
         */
        public String save() {
            StringContainer save = form.save();
            return save != null ? save.getContent() : null;
        }

        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() { return form.validate(); }
    }
    /**
     * Telefonnummer of Komm.
     */
    private static class Tel extends ButtonBoxNode {
        /**
         * Structured number under the heading "Telefonnummer*": the national prefix and the number
         * are required, while the international prefix and the extension are optional. Each
         * digit-only pattern caps the length, for example 10 digits for the national prefix and 15
         * for the international one.
         */
        private final Form<TelefonNrCType> form = Form.of("Telefonnummer*", TelefonNrCType::new, //
            Form.<TelefonNrCType>withText("Internat. Vorwahl", //
                TelefonNrCType::getIntVorw, TelefonNrCType::setIntVorw) //
                .validate(Validator.forPattern2("[0-9]{0,15}",
                    "Die internationale Vorwahl darf nur aus höchstens 15 Ziffern bestehen")), //
            Form.<TelefonNrCType>withText("Nat. Vorwahl*", //
                TelefonNrCType::getNatVorw, TelefonNrCType::setNatVorw) //
                .validate(Validator.forPattern2("[0-9]{0,10}",
                    "Die nationale Vorwahl darf nur aus höchstens 10 Ziffern bestehen")) //
                .required("Die nationale Vorwahl muss angegeben werden"), //
            Form.<TelefonNrCType>withText("Rufnummer*", //
                TelefonNrCType::getRufNr, TelefonNrCType::setRufNr) //
                .validate(Validator.forPattern2("[0-9]{0,13}",
                    "Die Rufnummer darf nur aus höchstens 13 Ziffern bestehen")) //
                .required("Die Rufnummer muss angegeben werden"), //
            Form.<TelefonNrCType>withText("DurchwahlNr",//
                TelefonNrCType::getDurchwahlNr, TelefonNrCType::setDurchwahlNr) //
                .validate(Validator.forPattern2("[0-9]{0,13}",
                    "Die Durchwahl darf nur aus höchstens 13 Ziffern bestehen")));

        /**
         * value is null for a fresh node created by onButtonClicked, and a TelefonNrCType when the
         * node is created by load.
         */
        public Tel(ButtonBox parent, TelefonNrCType value) {
            super(parent, Type.TEL);
            form.load(value);
            setContent(form.render());
        }

        /**
         * Returns whatever the form builds; Komm.save skips a null result.
         */
        public TelefonNrCType save() {
            return form.save();
        }

        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() { return form.validate(); }
    }
    /**
     * FreiDefFax of Komm.
     */
    private static class FreiDefFax extends ButtonBoxNode {
        /**
         * Same shape as FreiDefTel, with the fax label and messages.
         */
        private final Form<StringContainer> form = Form.of(StringContainer::new,
            Form.<StringContainer>withText("Faxnummer*", //
                StringContainer::getContent, StringContainer::setContent) //
                .required("Die Faxnummer muss angegeben werden") //
                .validate(Validator.forPattern2("[0-9+-/() ]{0,30}",
                    "Die Faxnummer darf nur aus höchstens 30 Ziffern bestehen")));

        /**
         * value is null for a node added by a button click.
         */
        public FreiDefFax(ButtonBox parent, String value) {
            super(parent, Type.FREIDEFFAX);
            form.load(new StringContainer(value));
            setContent(form.render());
        }

        public String save() {
            StringContainer save = form.save();
            return save != null ? save.getContent() : null;
        }

        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() { return form.validate(); }
    }
    /**
     * Fax of Komm.
     */
    private static class Fax extends ButtonBoxNode {
        /**
         * Same four fields, limits and required rules as Tel, bound to FaxNrCType instead.
         */
        private final Form<FaxNrCType> form = Form.of("Faxnummer*", FaxNrCType::new, //
            Form.<FaxNrCType>withText("Internat. Vorwahl", //
                FaxNrCType::getIntVorw, FaxNrCType::setIntVorw) //
                .validate(Validator.forPattern2("[0-9]{0,15}",
                    "Die internationale Vorwahl darf nur aus höchstens 15 Ziffern bestehen")), //
            Form.<FaxNrCType>withText("Nat. Vorwahl*", //
                FaxNrCType::getNatVorw, FaxNrCType::setNatVorw) //
                .validate(Validator.forPattern2("[0-9]{0,10}",
                    "Die nationale Vorwahl darf nur aus höchstens 10 Ziffern bestehen")) //
                .required("Die nationale Vorwahl muss angegeben werden"), //
            Form.<FaxNrCType>withText("Rufnummer*", //
                FaxNrCType::getRufNr, FaxNrCType::setRufNr) //
                .validate(Validator.forPattern2("[0-9]{0,13}",
                    "Die Rufnummer darf nur aus höchstens 13 Ziffern bestehen")) //
                .required("Die Rufnummer muss angegeben werden"), //
            Form.<FaxNrCType>withText("DurchwahlNr", //
                FaxNrCType::getDurchwahlNr, FaxNrCType::setDurchwahlNr) //
                .validate(Validator.forPattern2("[0-9]{0,13}",
                    "Die Durchwahl darf nur aus höchstens 13 Ziffern bestehen")));

        public Fax(ButtonBox parent, FaxNrCType value) {
            super(parent, Type.FAX);
            form.load(value);
            setContent(form.render());
        }

        public FaxNrCType save() {
            return form.save();
        }

        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() { return form.validate(); }
    }
    /**
     * EMail of Komm.
     */
    private static class EMail extends ButtonBoxNode {
        private final Form<StringContainer> form = Form.of(StringContainer::new,
            Form.<StringContainer>withText("E-Mail*",
                StringContainer::getContent, StringContainer::setContent) //
                .validate(Validator.maxLength2(128, "Die E-Mail Adresse darf höchstens 128 Zeichen lang sein")) //
                .validate(Validator.forPattern2("([^@]+)@([^@]+)\\.([^@]{2,})",
                    "Die E-Mail Adresse muss die Form <Name>@<Hostname>.<Domain> haben")) //
                .required("Die E-Mail-Adresse muss angegeben werden"));

        /**
         * value is null for a node added by a button click.
         */
        public EMail(ButtonBox parent, String value) {
            super(parent, Type.EMAIL);
            form.load(new StringContainer(value));
            setContent(form.render());
        }

        public String save() {
            StringContainer save = form.save();
            return save != null ? save.getContent() : null;
        }

        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() { return form.validate(); }
    }

    /**
     * Each click adds one empty node of the clicked kind; keys that are not one of the five Type
     * constants are ignored.
     */
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        if (Type.FREIDEFTEL.equals(key)) {
            addFreiDefTel(null);
        } else if (Type.TEL.equals(key)) {
            addTel(null);
        } else if (Type.FREIDEFFAX.equals(key)) {
            addFreiDefFax(null);
        } else if (Type.FAX.equals(key)) {
            addFax(null);
        } else if (Type.EMAIL.equals(key)) {
            addEMail(null);
        }
    }

    /**
     * The cast matches the key because each node class passes its own Type constant to super. Only
     * the matching list is updated here.
     */
    public void onContentRemoved(ButtonBoxNode node) {
        if (Type.FREIDEFTEL.equals(node.getKey())) {
            removeFreiDefTel((FreiDefTel) node);
        } else if (Type.TEL.equals(node.getKey())) {
            removeTel((Tel) node);
        } else if (Type.FREIDEFFAX.equals(node.getKey())) {
            removeFreiDefFax((FreiDefFax) node);
        } else if (Type.FAX.equals(node.getKey())) {
            removeFax((Fax) node);
        } else if (Type.EMAIL.equals(node.getKey())) {
            removeEMail((EMail) node);
        }
    }

    /**
     * Adds to the list before recomputing the limit. Tels and FreiDefTels share a cap of two: with
     * one of each the sum is 2 and both phone buttons are disabled, and removing either brings the
     * sum to 1 and enables them again. load also calls this without any check, so loaded data with
     * more entries is still shown.
     */
    private void addFreiDefTel(String value) {
        FreiDefTel freiDefTel = new FreiDefTel(buttonBox, value);
        freiDefTels.add(freiDefTel);
        buttonBox.addContent(freiDefTel);
        buttonBox.disableButtons(tels.size() + freiDefTels.size() >= 2, Type.FREIDEFTEL, Type.TEL);
    }

    /**
     * Recomputes the shared phone limit after the list has shrunk.
     */
    private void removeFreiDefTel(FreiDefTel element) {
        freiDefTels.remove(element);
        buttonBox.disableButtons(tels.size()+freiDefTels.size() >= 2, Type.FREIDEFTEL, Type.TEL);
    }

    /**
     * Uses the same shared phone limit as addFreiDefTel.
     */
    private void addTel(TelefonNrCType value) {
        Tel tel = new Tel(buttonBox, value);
        tels.add(tel);
        buttonBox.addContent(tel);
        buttonBox.disableButtons(tels.size() + freiDefTels.size() >= 2, Type.FREIDEFTEL, Type.TEL);
    }

    /**
     * Recomputes the shared phone limit after the list has shrunk.
     */
    private void removeTel(Tel element) {
        tels.remove(element);
        buttonBox.disableButtons(tels.size() + freiDefTels.size() >= 2, Type.FREIDEFTEL, Type.TEL);
    }

    /**
     * Faxes and free-form faxes share their own cap of two, counted separately from the phones.
     */
    private void addFax(FaxNrCType value) {
        Fax fax = new Fax(buttonBox, value);
        faxs.add(fax);
        buttonBox.addContent(fax);
        buttonBox.disableButtons(faxs.size() + freiDefFaxs.size() >= 2, Type.FREIDEFFAX, Type.FAX);
    }

    /**
     * Recomputes the shared fax limit after the list has shrunk.
     */
    private void removeFax(Fax element) {
        faxs.remove(element);
        buttonBox.disableButtons(faxs.size() + freiDefFaxs.size() >= 2, Type.FREIDEFFAX, Type.FAX);
    }

    /**
     * Counts toward the same fax cap as addFax.
     */
    private void addFreiDefFax(String value) {
        FreiDefFax freideffax = new FreiDefFax(buttonBox, value);
        freiDefFaxs.add(freideffax);
        buttonBox.addContent(freideffax);
        buttonBox.disableButtons(faxs.size() + freiDefFaxs.size() >= 2, Type.FREIDEFFAX, Type.FAX);
    }

    /**
     * Recomputes the shared fax limit after the list has shrunk.
     */
    private void removeFreiDefFax(FreiDefFax element) {
        freiDefFaxs.remove(element);
        buttonBox.disableButtons(faxs.size() + freiDefFaxs.size() >= 2, Type.FREIDEFFAX, Type.FAX);
    }

    /**
     * E-mails have their own cap of two, so adding a second address disables the E-Mail button.
     */
    private void addEMail(String value) {
        EMail email = new EMail(buttonBox, value);
        emails.add(email);
        buttonBox.addContent(email);
        buttonBox.disableButtons(emails.size() >= 2, Type.EMAIL);
    }

    /**
     * A removal that drops the count below two enables the E-Mail button again.
     */
    private void removeEMail(EMail element) {
        emails.remove(element);
        buttonBox.disableButtons(emails.size() >= 2, Type.EMAIL);
    }

    /**
     * Holds the live nodes of each kind, kept in step with the box by the add and remove methods.
     * Field initializers run before the constructor body, so load can use these lists when it is
     * called from the constructor.
     */
    final private List<FreiDefTel> freiDefTels = new ArrayList<>();
    final private List<Tel> tels = new ArrayList<>();
    final private List<FreiDefFax> freiDefFaxs = new ArrayList<>();
    final private List<Fax> faxs = new ArrayList<>();
    final private List<EMail> emails = new ArrayList<>();

    /**
     * The box is created before load because every add method uses it.
     */
    public Komm(KommunikationCType value) {
        this.buttonBox = new ButtonBox(this, true, Type.values());
        load(value);
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }

    /**
     * Clearing relies on removeContent leading to onContentRemoved, which drops the node from its
     * list; otherwise these loops would never end. Entries are then re-added in the value's order,
     * and each mixed list is split by runtime class, with other element types skipped. The changed
     * flag is reset last so that loading does not count as an edit.
     */
    public void load(KommunikationCType value) {
        buttonBox.clearMessages();
        while (!freiDefTels.isEmpty()) {
            buttonBox.removeContent(freiDefTels.get(0));
        }
        while (!tels.isEmpty()) {
            buttonBox.removeContent(tels.get(0));
        }
        while (!freiDefFaxs.isEmpty()) {
            buttonBox.removeContent(freiDefFaxs.get(0));
        }
        while (!faxs.isEmpty()) {
            buttonBox.removeContent(faxs.get(0));
        }
        while (!emails.isEmpty()) {
            buttonBox.removeContent(emails.get(0));
        }
        if (value != null) {
            for (Object element : value.getTelOrFreiDefTel()) {
                if (element instanceof TelefonNrCType) {
                    addTel((TelefonNrCType) element);
                } else if (element instanceof String) {
                    addFreiDefTel((String) element);
                }
            }
            for (Object element : value.getFaxOrFreiDefFax()) {
                if (element instanceof FaxNrCType) {
                    addFax((FaxNrCType) element);
                } else if (element instanceof String) {
                    addFreiDefFax((String) element);
                }
            }
            for (String email : value.getEMail()) {
                addEMail(email);
            }
        }
        buttonBox.setChanged(false);
    }

    /**
     * Resets the changed flag before collecting. Returns null when there are no nodes, or when no
     * node yields a value. Within each mixed list, free-form entries are written before structured
     * ones, so the interleaving that load saw is not kept.
     */
    public KommunikationCType save() {

        buttonBox.setChanged(false);
        if (tels.isEmpty() && freiDefTels.isEmpty() && faxs.isEmpty() && freiDefFaxs.isEmpty() && emails.isEmpty()) {
            return null;
        }
        KommunikationCType result = new KommunikationCType();
        boolean filled = false;
        for (FreiDefTel freiDefTel : freiDefTels) {
            String item = freiDefTel.save();
            if (item != null) {
                result.getTelOrFreiDefTel().add(item);
                filled = true;
            }
        }
        for (Tel tel : tels) {
            TelefonNrCType item = tel.save();
            if (item != null) {
                result.getTelOrFreiDefTel().add(item);
                filled = true;
            }
        }
        for (FreiDefFax freiDefFax : freiDefFaxs) {
            String item = freiDefFax.save();
            if (item != null) {
                result.getFaxOrFreiDefFax().add(item);
                filled = true;
            }
        }
        for (Fax fax : faxs) {
            FaxNrCType item = fax.save();
            if (item != null) {
                result.getFaxOrFreiDefFax().add(item);
                filled = true;
            }
        }
        for (EMail email : emails) {
            String item = email.save();
            if (item != null) {
                result.getEMail().add(item);
                filled = true;
            }
        }
        return filled ? result : null;
    }

    /**
     * Because |= does not short-circuit, every node's hasChanged is called even after one has
     * already reported a change.
     */
    public boolean hasChanged() {
        boolean change = buttonBox.hasChanged();
        for (FreiDefTel t : freiDefTels) {
            change |= t.hasChanged();
        }
        for (Tel t : tels) {
            change |= t.hasChanged();
        }
        for (FreiDefFax f : freiDefFaxs) {
            change |= f.hasChanged();
        }
        for (Fax f : faxs) {
            change |= f.hasChanged();
        }
        for (EMail e : emails) {
            change |= e.hasChanged();
        }
        return change;
    }

    /**
     * Each stream is collected to a list before allMatch, so validate runs on every node; allMatch
     * alone would stop at the first failure. All five results are computed before Validators.allOf
     * is called.
     */
    public boolean validate() {
        return Validators.allOf(
            freiDefTels.stream().map(FreiDefTel::validate).collect(Collectors.toList()).stream().allMatch(b -> b),
            tels.stream().map(Tel::validate).collect(Collectors.toList()).stream().allMatch(b -> b),
            freiDefFaxs.stream().map(FreiDefFax::validate).collect(Collectors.toList()).stream().allMatch(b -> b),
            faxs.stream().map(Fax::validate).collect(Collectors.toList()).stream().allMatch(b -> b),
            emails.stream().map(EMail::validate).collect(Collectors.toList()).stream().allMatch(b -> b)
        );
    }

    /**
     * Checks only whether each list holds nodes, not what those nodes contain.
     */
    public boolean isEmpty() {
        return Validators.allOf(
            freiDefTels.isEmpty(),
            tels.isEmpty(),
            freiDefFaxs.isEmpty(),
            faxs.isEmpty(),
            emails.isEmpty()
        );
    }
}
