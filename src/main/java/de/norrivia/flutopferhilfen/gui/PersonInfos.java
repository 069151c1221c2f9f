/*
 * Manages an editable list of Typ/Wert entries shown in a ButtonBox, generic over the entry type
 * through the supplied constructor and accessors. load rebuilds the entries from a list, and the
 * add button appends an empty one. Removals are reported back through onContentRemoved. saveInto
 * writes every entry into a target list. The personInfos list mirrors the entries shown in the
 * box, and the add button is disabled once ten entries exist.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class PersonInfos <T> implements ButtonBoxController {

    /**
     * The box's only button; onButtonClicked relies on there being just one and ignores the key.
     */
    private enum Type implements ButtonEnum {

        PERSON_INFO_ADD("Weitere Informationen hinzufügen");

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

    private final ButtonBox buttonBox;

    /**
     * Kept in step with the box: addPersonInfo appends and removePersonInfo drops an entry.
     */
    private final List<PersonInfo<T>> personInfos = new ArrayList<>();

    private final Supplier<T> constructor;

    private final Function<T, String> getTyp;

    private final BiConsumer<T, String> setTyp;

    private final Function<T, String> getWert;

    private final BiConsumer<T, String> setWert;

    public PersonInfos(List<T> value, Supplier<T> constructor, Function<T, String> getTyp, BiConsumer<T, String> setTyp,
                       Function<T, String> getWert, BiConsumer<T, String> setWert) {
        this.buttonBox = new ButtonBox(this, true, Type.values());
        this.constructor = constructor;
        this.getTyp = getTyp;
        this.setTyp = setTyp;
        this.getWert = getWert;
        this.setWert = setWert;

        load(value);
    }

    public void load(List<T> value) {
        buttonBox.clearMessages();

        // This loop ends only if removeContent reports back through onContentRemoved, the only
        // place where an entry leaves this list.
        while (!personInfos.isEmpty()) {
            buttonBox.removeContent(personInfos.get(0));
        }

        if (value != null) {
            for (var info : value) {
                addPersonInfo(info);
            }
        }

        // The box's own changed flag is cleared, so the rebuild itself is not counted as an edit.
        buttonBox.setChanged(false);
    }

    /**
     * Replaces the target's contents with one newly saved object per entry and returns whether any
     * exist; a null target returns false without clearing the changed flag.
     */
    public boolean saveInto(List<T> value) {
        if (value != null) {
            value.clear();

            for (var personInfo : personInfos) {
                value.add(personInfo.save());
            }

            buttonBox.setChanged(false);

            return !value.isEmpty();
        } else {
            return false;
        }
    }

    private void addPersonInfo(T info) {
        var personInfo = new PersonInfo<T>(buttonBox, info, constructor, getTyp, setTyp, getWert, setWert);

        personInfos.add(personInfo);

        buttonBox.addContent(personInfo);

        // The add button is disabled while ten or more entries exist, so adding the tenth disables
        // it; entries coming from load are added without this limit.
        buttonBox.disableButtons(personInfos.size() >= 10, Type.PERSON_INFO_ADD);
    }

    private void removePersonInfo(PersonInfo<T> personInfo) {
        personInfos.remove(personInfo);

        buttonBox.disableButtons(personInfos.size() >= 10, Type.PERSON_INFO_ADD);
        // Unlike adding, removal marks the box itself as changed.
        buttonBox.setChanged(true);
    }

    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        addPersonInfo(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        // Every node in this box is created by addPersonInfo, which makes the unchecked cast hold.
        removePersonInfo((PersonInfo<T>) node);
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }

    /**
     * Combines the box's own flag, which removals set, with the flag of each entry's form.
     */
    public boolean hasChanged() {
        var change = buttonBox.hasChanged();

        for (var i : personInfos) {
            change |= i.hasChanged();
        }

        return change;
    }

    /**
     * True for an empty list, since allMatch on no elements succeeds.
     */
    public boolean isEmpty() {
        return personInfos.stream().allMatch(PersonInfo::isEmpty);
    }

    public boolean validate() {
        // allMatch stops at the first invalid entry, so later entries are not validated in this
        // call; an empty list counts as valid.
        return personInfos.stream().allMatch(PersonInfo::validate);
    }

    private static class PersonInfo <T> extends ButtonBoxNode {

        private final Form<T> form;

        public PersonInfo(ButtonBox parent, T value, Supplier<T> constructor, Function<T, String> getTyp, BiConsumer<T, String> setTyp,
                          Function<T, String> getWert, BiConsumer<T, String> setWert) {
            super(parent, Type.PERSON_INFO_ADD);

            // Typ is required and checked against a 3-to-30-character pattern; Wert is required
            // and may have at most 250 characters.
            form = Form.of(constructor,
                    Form.withText("Typ*", getTyp, setTyp)
                            .validate(Validator.forPattern2(".{3,30}", "Der Typ der weiteren Information muss mindestens 3 und " +
                                    "höchstens 30 Zeichen lang sein"))
                            .required("Es muss der Typ der weiteren Information angegeben werden"),
                    Form.withText("Wert*", getWert, setWert)
                            .validate(Validator.maxLength2(250, "Die weitere Information darf höchstens 250 Zeichen lang sein"))
                            .required("Die weitere Information darf nicht leer sein")
            );

            form.load(value);

            setContent(form.render());
        }

        public void load(T value) {
            form.load(value);
        }

        public T save() {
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
}
