/*
 * Shows a fixed, non-collapsible titled panel in which each button adds one disclosure-block
 * entry, shown as a label with the entry's long text; removing the entry re-enables its button.
 * The selected list mirrors the entry nodes in the ButtonBox: addAuskunftssperre appends to both,
 * and the onContentRemoved callback drops entries by key. load turns codes into entries, and
 * saveInto writes the codes of the current entries into a caller's list.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.paint.Color;

public class Auskunftssperre implements ButtonBoxController {

    private final TitledPane content;
    private final ButtonBox buttonBox;

    /**
     * Each constant carries the short button label, the code read by load and written by saveInto,
     * and the long text used both as tooltip and as the entry's label.
     */
    private enum Type implements ButtonEnum {
        _01("§ 51 Abs. 5 Nr.2 BMG", "01", "Auskunftssperre nach § 51 Abs. 5 Nr.2 BMG (Adoptionspflegeverhältnis gem. § 175 Abs. 2 BGB)"),
        _02("§ 42 Abs. 3 Satz 2 BMG", "02", "Übermittlungssperre nach § 42 Abs. 3 Satz 2 BMG (Übermittlung an öffentlich-rechtliche Religionsgesellschaften)"),
        _03("§ 51 Abs. 1 BMG", "03", "Auskunftssperre nach § 51 Abs. 1 BMG auf Antrag des Betroffenen (bei Gefahr für Leben, Gesundheit, persönliche Freiheit oder ähnliche schutzwürdige Interessen)"),
        _05("§ 51 Abs. 5 i.v.m. § 50 Abs. 2 BMG", "05", "Auskunftssperre nach § 51 Abs. 5 i.v.m. § 50 Abs. 2 BMG (bei Alters- oder Ehejubiläen)"),
        _06("§ 51 Abs. 5 Nr. 1 BMG", "06", "Auskunftssperre nach § 51 Abs. 5 Nr. 1 BMG (Speicherung erfolgt nur in dem Melderegister der Meldebehörde, in deren Zuständigkeitsbereich die Annahme als Kind verarbeitet wurde - § 63 Personenstandsgesetz)"),
        _07("§ 50 Abs. 5 i.v.m. § 50 Abs. 1 BMG", "07", "Auskunftssperre nach § 50 Abs. 5 i.v.m. § 50 Abs. 1 BMG (Widerspruchsrecht zur Auskunft an Parteien u.a.)"),
        _10("§ 36 Abs. 2 BMG", "10", "Übermittlung nach § 36 Abs. 2 BMG (Widerspruchsrecht gegen Übermittlung an das Bundesamt für Personalmanagement der Bundeswehr)"),
        _11("§ 51 Abs. 1 BMG", "11", "Auskunftssperre nach § 51 Abs. 1 BMG auf Veranlassung einer Sicherheitsbehörde (bei Gefahr für Leben, Gesundheit, persönliche Freiheit oder ähnliche schutzwürdige Interessen)"),
        _12("§ 51 Abs. 5 Nr. 1 BMG", "12", "Auskunftssperren nach § 51 Abs. 5 Nr. 1 BMG (Eintragungen nach dem Transsexuellengesetz - § 63 Abs. 2 Personenstandsgesetz)"),
        _13("§ 50 Abs. 5 i.V.m. § 50 Abs. 3 BMG", "13", "Auskunftssperre nach § 50 Abs. 5 i.V.m. § 50 Abs. 3 BMG (Widerspruchsrecht zur Auskunft an Adressbuchverlage)");

        private final String display;
        private final String value;
        private final String message;

        Type(String display, String value, String message) {
            this.display = display;
            this.value = value;
            this.message = message;
        }

        @Override
        public String toString() {
            return display;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String getTooltip() {
            return message;
        }

        /**
         * Linear lookup by code; it returns null for an unknown code, and for a null argument too,
         * since equals(null) is false.
         */
        public static Type find(String value) {
            return Arrays.stream(values())
                    .filter(t -> t.value.equals(value))
                    .findAny().orElse(null);
        }
    }

    /**
     * Entries in the order they were added, which is the order saveInto writes their codes.
     */
    private final List<AuskunftssperreElement> selected = new ArrayList<>();

    public Auskunftssperre(List<String> values) {
        buttonBox = new ButtonBox(this, true, Type.values());
        buttonBox.setPadding(new Insets(10, 10, 10, 10));
        buttonBox.getStyleClass().add("formsfx-form");
        content = new TitledPane("Auskunftssperren", buttonBox);
        content.setBorder(new Border(new BorderStroke(Color.TRANSPARENT, BorderStrokeStyle.NONE, null, BorderWidths.EMPTY, new Insets(0, 20, 20, 20))));
        content.setCollapsible(false);
        load(values);
    }

    public Node getNode() {
        return content;
    }

    public void load(List<String> values) {
        buttonBox.clearMessages();
        // The loop ends only because removeContent leads back to onContentRemoved, which removes
        // the entry from selected; each pass takes the first remaining entry.
        while (!selected.isEmpty()) {
            buttonBox.removeContent(selected.get(0));
        }
        // Unknown codes are dropped. A code listed twice is not skipped and adds a second entry
        // with the same key.
        values.stream()
                .map(Type::find)
                .filter(Objects::nonNull)
                .forEach(this::addAuskunftssperre);
        buttonBox.setChanged(false);
    }

    /**
     * Appends to values without clearing the list, returns true if at least one code was added,
     * and resets the changed flag.
     */
    public boolean saveInto(List<String> values) {
        buttonBox.setChanged(false);
        boolean filled = false;
        for (AuskunftssperreElement node : selected) {
            values.add(((Type) node.getKey()).getValue());
            filled = true;
        }
        return filled;
    }

    public boolean hasChanged() {
        return buttonBox.hasChanged();
    }

    public boolean isEmpty() {
        return selected.isEmpty();
    }

    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        addAuskunftssperre((Type) key);
    }

    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        removeAuskunftssperre((Type) node.getKey());
    }

    private void addAuskunftssperre(Type key) {
        AuskunftssperreElement node = new AuskunftssperreElement(buttonBox, key);
        selected.add(node);
        buttonBox.addContent(node);
        // Passing true for this key keeps the same entry from being added again by button.
        buttonBox.disableButtons(true, key);
    }

    private void removeAuskunftssperre(Type key) {
        // Removes every entry with this key, including duplicates from load, before the button
        // flag is reset.
        selected.removeIf(node -> node.getKey().equals(key));
        buttonBox.disableButtons(false, key);
    }

    private static class AuskunftssperreElement extends ButtonBoxNode {

        public AuskunftssperreElement(ButtonBox parent, Type key) {
            super(parent, key);
            Label label = new Label(key.getTooltip());
            label.setWrapText(true);
            label.setPadding(new Insets(5, 5, 5, 5));
            label.setMaxWidth(Double.MAX_VALUE);
            setContent(label);
        }

        /**
         * Entries hold only a label, so they never report a change themselves; hasChanged above
         * reads changes from the ButtonBox instead.
         */
        @Override
        public boolean hasChanged() {
            return false;
        }
    }
}
