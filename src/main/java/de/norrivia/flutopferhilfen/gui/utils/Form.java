/*
 * Builds JavaFX input forms that bind each field to a model object of type T through a getter and
 * a setter function. The static factory methods wrap a field in a FieldBuilder. Its chained calls
 * (required, validate, help, remainingCounter, monospaced, readonly) change that field directly,
 * and of() then collects the fields in the order given. render lays the fields out in a
 * three-column grid, with a label, the control and an optional help icon. load copies model values
 * into the controls, validate shows error messages under each field, and save or saveInto write
 * the values back. Each field keeps a changed flag, which its control's listeners set and which
 * load and saveInto clear.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

public class Form<T> {
    /**
     * Model type for display-only forms. Their fields come from withText or withMultilineText with
     * a fixed value, so the getters ignore the object and the setters do nothing.
     */
    public static class Empty {}

    private final String title;
    private final Supplier<T> constructor;
    /**
     * Keys come from Identifier.toIdentifier of the title at add time. By then the title already
     * carries any "*" added by required(). A later field with the same key gets its position as
     * suffix, so repeated titles (such as the error pairs of a protocol) all stay.
     */
    private final LinkedHashMap<String, Field<T, ?, ?>> fields;

    /**
     * Instances come only from the of() factories, which add every field before the form is
     * returned.
     */
    private Form(String title, Supplier<T> constructor) {
        this.fields = new LinkedHashMap<>();
        this.title = title;
        this.constructor = constructor;
    }

    @SafeVarargs
    public static <T> Form<T> of(Supplier<T> constructor, FieldBuilder<T, ?, ?>... fields) {
        return of(null, constructor, fields);
    }

    @SafeVarargs
    public static <T> Form<T> of(String title, Supplier<T> constructor, FieldBuilder<T, ?, ?>... fields) {
        Form<T> result = new Form<>(title, constructor);
        for (FieldBuilder<T, ?, ?> field : fields) {
            result.add(field.build());
        }
        return result;
    }

    /**
     * Loads a fresh Empty right after building, so each fixed value is already in its control when
     * the form is rendered.
     */
    @SafeVarargs
    public static Form<Empty> of(String title, FieldBuilder<Empty, ?, ?>... fields) {
        Form<Empty> result = Form.of(title, Empty::new, fields);
        result.load(new Empty());
        return result;
    }

    public static FieldBuilder<Empty, String, ?> withText(String label, String value) {
        return new FieldBuilder<>(new StringField<>(label, v -> value, (v, s) -> {}));
    }

    public static FieldBuilder<Empty, String, ?> withMultilineText(String label, String value) {
        return new FieldBuilder<>(new MultilineStringField<>(label, 5, v -> value, (v, s) -> {}));
    }

    public static <T> FieldBuilder<T, String, ?> withMultilineText(String label, int rows, Function<T, String> getter, BiConsumer<T, String> setter) {
        return new FieldBuilder<>(new MultilineStringField<>(label, rows, getter, setter));
    }

    public static <T> FieldBuilder<T, String, ?> withText(String label, Function<T, String> getter, BiConsumer<T, String> setter) {
        return new FieldBuilder<>(new StringField<>(label, getter, setter));
    }

    public static <T, V> FieldBuilder<T, V, ?> withChoice(String label, List<V> items, Function<T, V> getter, BiConsumer<T, V> setter) {
        return new FieldBuilder<>(new ChoiceField<>(label, items, getter, setter));
    }

    public static <T> FieldBuilder<T, String, ?> withDate(String label, Function<T, String> getter, BiConsumer<T, String> setter) {
        return new FieldBuilder<>(new DateField<>(label, getter, setter));
    }

    private void add(Field<T, ?, ?> field) {
        String key = Identifier.toIdentifier(field.getTitle());
        // The key is checked against the map after the builder calls have run. For example, if the
        // key k is already taken and two fields are stored, the new field is stored as k + "-2".
        fields.put(fields.containsKey(key) ? key + "-" + fields.size() : key, field);
    }

    public Node render() {
        return render(-1);
    }

    /**
     * A minLabelWidth of -1 leaves the label column at its natural width. Any other value sets it
     * as the column's minimum width.
     */
    public Node render(double minLabelWidth) {
        GridPane form = new GridPane();
        form.getStyleClass().add("form");
        // Label column
        ColumnConstraints labelColumn = new ColumnConstraints();
        labelColumn.setHgrow(Priority.NEVER);
        if (minLabelWidth != -1) labelColumn.setMinWidth(minLabelWidth);
        // Field column
        ColumnConstraints fieldColumn = new ColumnConstraints();
        fieldColumn.setHgrow(Priority.ALWAYS);
        // Help button column
        ColumnConstraints helpColumn = new ColumnConstraints();
        helpColumn.setHgrow(Priority.NEVER);
        form.getColumnConstraints().addAll(labelColumn, fieldColumn, helpColumn);

        // The help check covers the whole form, so every field lines up in the same columns
        // whenever at least one field has help.
        boolean hasHelp = fields.values().stream().anyMatch(Field::hasHelp);
        for (Field<T, ?, ?> field : fields.values()) {
            // The current row count is passed as the start row. Each field takes one row, plus one
            // for a counter if it has one, plus one for its message box. For example, a first
            // field with a counter takes rows 0 to 2, and the next field starts at 3.
            field.render(form, form.getRowCount(), hasHelp);
        }

        if (title != null) {
            TitledPane titledPane = new TitledPane(title, form);
            titledPane.setCollapsible(false);
            titledPane.getStyleClass().add("titled-form-container");
            return titledPane;
        } else {
            StackPane pane = new StackPane(form);
            pane.getStyleClass().add("untitled-form-container");
            return pane;
        }
    }

    /**
     * Returns null, not a half-filled object, when every field was empty. Any setters called on
     * the new object before that point are lost with it.
     */
    public T save() {
        T destination = constructor.get();
        if (saveInto(destination)) return destination;
        return null;
    }

    /**
     * Each setter is called even for an empty field, so the destination gets null (or an empty
     * date text) where the user entered nothing. The result is true once at least one field gave a
     * value. Old messages are cleared and every changed flag goes back to false.
     */
    public boolean saveInto(T destination) {
        boolean filled = false;
        for (Field<T, ?, ?> field : fields.values()) {
            field.resetMessages();
            if (field.saveInto(destination)) filled = true;
            field.changed(false);
        }
        return filled;
    }

    public boolean validate() {
        boolean valid = true;
        // The loop doesn't stop at the first failure, so every invalid field shows its messages in
        // one pass.
        for (Field<T, ?, ?> field : fields.values()) if (!field.validate()) valid = false;
        return valid;
    }

    public void load(T source) {
        for (Field<T, ?, ?> field : fields.values()) {
            field.resetMessages();
            field.load(source);
            // The flag is cleared after loading because setting the control's text or selection
            // fires the listeners that mark the field as changed.
            field.changed(false);
        }
    }

    public boolean isEmpty() {
        for(Field<T, ?, ?> field : fields.values()) {
            if (!field.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The id is a map key as built in add. An unknown id gives null from the map and so a
     * NullPointerException.
     */
    public boolean isEmpty(String id) {
        return fields.get(id).isEmpty();
    }

    public boolean hasChanged() {
        return fields.values().stream().anyMatch(Field::hasChanged);
    }

    public <V> V getValue(String id, Class<V> c) {
        // Class.cast throws ClassCastException if the field holds another type, and passes null
        // through for an empty field.
        return c.cast(fields.get(id).getValue());
    }

    public void addErrorMessage(String id, String message) {
        fields.get(id).addErrorMessage(message);
    }

    /**
     * One labelled input of the form. It owns its control, a message box shown below the control,
     * and the validators and required message that validate checks. V is the value type that
     * getValue returns and the setter receives.
     */
    private static abstract class Field<T, V, C extends Node> {
        private String title;
        private final C field;
        private Label remainingCounter;

        private String help;
        private final VBox messages;
        private Label helpLabel;

        private boolean changed;
        private final List<Function<V, Optional<String>>> validators = new ArrayList<>();

        private String required;

        protected Field(String title, C field) {
            this.title = title;
            this.field = field;
            this.field.getStyleClass().add("field");
            // The node id comes from the title as passed in, before setRequired adds a "*". The
            // form's map key, built later in add, includes the star.
            this.field.setId(Identifier.toIdentifier(title));

            this.messages = new VBox();
            messages.setFillWidth(true);
        }

        protected void render(GridPane destination, int row, boolean hasHelp) {
            int currentRow = row;
            destination.add(new Label(title), 0, currentRow);
            if (hasHelp) {
                destination.add(field, 1, currentRow);
                if (help != null) {
                    StackPane pane = new StackPane(Icons.getQuestionCircle());
                    pane.setOnMouseClicked(e -> showHelp());
                    pane.setAlignment(Pos.CENTER);
                    pane.setCursor(Cursor.HAND);
                    destination.add(pane, 2, currentRow);
                }
            } else {
                // Without help on any field, the control spans columns 1 and 2, so no empty help
                // column is left beside it.
                destination.add(field, 1, currentRow, 2, 1);
            }
            if (remainingCounter != null) {
                destination.add(remainingCounter, 1, ++currentRow);
                GridPane.setHalignment(remainingCounter, HPos.RIGHT);
            }
            destination.add(messages, 1, ++currentRow);
            // Clearing at render time drops any message or invalid style left from before the form
            // was shown.
            resetMessages();
        }

        protected void addErrorMessage(String message) {
            Label label = new Label(message);
            label.setGraphic(Icons.getExclamationTriangle());
            label.getStyleClass().add("error");
            label.setWrapText(true);
            // The minimum height follows the preferred height, so wrapped messages are not cut off
            // when the grid is short of space.
            label.setMinHeight(Region.USE_PREF_SIZE);
            messages.getChildren().add(label);

            field.pseudoClassStateChanged(Style.INVALID, true);
        }

        /**
         * Clicking the icon switches the help text on and off. The label is kept in helpLabel only
         * while it is shown.
         */
        private void showHelp() {
            if (helpLabel == null) {
                helpLabel = new Label(help);
                helpLabel.getStyleClass().add("help");
                helpLabel.setGraphic(Icons.getInfo());
                helpLabel.setWrapText(true);
                helpLabel.setMinHeight(Region.USE_PREF_SIZE);
                messages.getChildren().add(helpLabel);
            } else {
                messages.getChildren().remove(helpLabel);
                helpLabel = null;
            }
        }

        public void setHelp(String help) {
            this.help = help;
        }

        protected void resetMessages() {
            messages.getChildren().clear();
            // The label was removed with the other children, so the reference is dropped too. The
            // next click then creates a new help label instead of removing one that is no longer
            // shown.
            helpLabel = null;
            field.pseudoClassStateChanged(Style.INVALID, false);
        }

        protected void changed(boolean changed) {
            field.pseudoClassStateChanged(Style.CHANGED, changed);
            this.changed = changed;
        }

        abstract V getValue();

        abstract void load(T source);

        abstract boolean saveInto(T destination);

        abstract void readonly();

        abstract void setChangeListener(Consumer<String> listener);

        public boolean validate() {
            // Starting with a reset also closes any open help text. Messages from earlier runs are
            // removed before new ones are added.
            resetMessages();
            boolean valid = true;
            if (required != null && isEmpty()) {
                addErrorMessage(required);
                valid = false;
            }
            // Every validator runs on the same value, even when the required check has already
            // failed. The validators may get null for an empty field, so they must handle it.
            V content = getValue();
            for (Function<V, Optional<String>> validator : validators) {
                Optional<String> result = validator.apply(content);
                if (result.isPresent()) {
                    addErrorMessage(result.get());
                    valid = false;
                }
            }
            return valid;
        }

        public boolean isEmpty() {
            return getValue() == null;
        }

        public boolean hasChanged() {
            return changed;
        }

        public void addValidator(Function<V, Optional<String>> validator) {
            validators.add(validator);
        }

        public void setRequired(String message) {
            // The check keeps repeated calls from adding a second star.
            if (!title.endsWith("*")) {
                title = title + "*";
            }
            this.required = message;
        }

        /**
         * The counter shows the untrimmed text length against max and turns invalid above it. For
         * example, with max 100 and 120 characters it shows "120/100" in the invalid style. It
         * starts as "0/max" and changes with the next text change. Choice and date fields throw
         * here because they don't support change listeners.
         */
        public void setRemainingCounter(boolean value, int max) {
            if (value) {
                remainingCounter = new Label("0/" + max);
                setChangeListener(s -> {
                    int len = s.length();
                    remainingCounter.setText(len + "/" + max);
                    remainingCounter.pseudoClassStateChanged(Style.INVALID, len > max);
                });
            } else {
                remainingCounter = null;
            }
        }

        public C getField() {
            return field;
        }

        public boolean hasHelp() {
            return help != null;
        }

        public void setMonospaced(boolean monospaced) {
            // not supported by default
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Builder methods act on the wrapped field right away, and build returns that same instance.
     * One builder passed to of() twice therefore gives the same field twice.
     */
    public static class FieldBuilder<T, V, C extends Node> {
        private final Field<T, V, C> field;

        public FieldBuilder(Field<T, V, C> field) {
            this.field = field;
        }

        public FieldBuilder<T, V, C> validate(Function<V, Optional<String>> validator) {
            field.addValidator(validator);
            return this;
        }

        public FieldBuilder<T, V, C> required(String message) {
            return required(true, message);
        }

        /**
         * With required false nothing changes, so callers can pass a condition directly.
         */
        public FieldBuilder<T, V, C> required(boolean required, String message) {
            if (required) {
                field.setRequired(message);
            }
            return this;
        }

        public FieldBuilder<T, V, C> remainingCounter(int max) {
            field.setRemainingCounter(true, max);
            return this;
        }

        public FieldBuilder<T, V, C> help(String help) {
            if (help != null) {
                field.setHelp(help);
            }
            return this;
        }

        public FieldBuilder<T, V, C> monospaced() {
            field.setMonospaced(true);
            return this;
        }

        public FieldBuilder<T, V, C> readonly() {
            field.readonly();
            return this;
        }

        public Field<T, V, C> build() {
            return field;
        }
    }

    private static class StringField<T> extends Field<T, String, TextField> {
        private final Function<T, String> getter;
        private final BiConsumer<T, String> setter;

        public StringField(String title, Function<T, String> getter, BiConsumer<T, String> setter) {
            super(title, new TextField());
            this.getter = getter;
            this.setter = setter;
            getField().textProperty().addListener(o -> changed(true));
        }

        @Override
        public String getValue() {
            // Surrounding whitespace is dropped, and blank text counts as no value. The stored
            // value is the trimmed text.
            String text = getField().getText().trim();
            return text.isEmpty() ? null : text;
        }

        @Override
        public void load(T source) {
            String content = source != null ? getter.apply(source) : null;
            // A missing source or a null value shows as an empty box.
            getField().setText(content != null ? content : "");
        }

        @Override
        public boolean saveInto(T destination) {
            String content = getValue();
            setter.accept(destination, content);
            return content != null;
        }

        @Override
        public boolean isEmpty() {
            return super.isEmpty() || getField().getText().isEmpty();
        }

        @Override
        public void readonly() {
            getField().setEditable(false);
        }

        void setChangeListener(Consumer<String> listener) {
            getField().textProperty().addListener((observableValue, oldValue, newValue) -> listener.accept(newValue));
        }

        @Override
        public void setMonospaced(boolean monospaced) {
            if (monospaced) {
                TextField field = getField();
                Font origin = field.getFont();
                // Only the font family changes. The current size is kept.
                field.setFont(Font.font("Consolas", origin.getSize()));
            }
        }
    }

    private static class ChoiceField<T, V> extends Field<T, V, ComboBox<String>> {
        private final List<V> items;
        private final Function<T, V> getter;
        private final BiConsumer<T, V> setter;

        private static <V> ObservableList<String> getDisplayValues(List<V> items) {
            // Items appear through toString. The "<Leer>" entry at index 0 shifts every item one
            // place down in the list.
            ObservableList<String> display = FXCollections.observableArrayList(items.stream().map(Object::toString).collect(Collectors.toList()));
            display.add(0, "<Leer>");
            return display;
        }

        public ChoiceField(String title, List<V> items, Function<T, V> getter, BiConsumer<T, V> setter) {
            super(title, new ComboBox<>(getDisplayValues(items)));
            this.items = items;
            ComboBox<String> comboBox = getField();
            comboBox.setVisibleRowCount(10);
            SingleSelectionModel<String> selectionModel = comboBox.getSelectionModel();
            // The placeholder is selected before the listener is added, so the initial selection
            // does not mark the field as changed.
            selectionModel.select(0);
            selectionModel.selectedIndexProperty().addListener(o -> changed(true));
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public V getValue() {
            int index = getField().getSelectionModel().getSelectedIndex();
            if (index > 0) {
                // For example, with items [A, B] the list shows "<Leer>", "A", "B", and selecting
                // index 2 returns items.get(1), which is B.
                return items.get(index - 1); // 0 is always the dummy value
            }
            return null;
        }

        @Override
        public void load(T source) {
            V content = source != null ? getter.apply(source) : null;
            // A value that is not in the items list gives indexOf -1, so index 0 is selected and
            // the field shows as empty.
            getField().getSelectionModel().select(content != null ? items.indexOf(content) + 1 : 0);
        }

        @Override
        public boolean saveInto(T destination) {
            V value = getValue();
            setter.accept(destination, value);
            return value != null;
        }

        @Override
        public void readonly() {
            // Disabling the box is used because a ComboBox that is not editable still lets the
            // user pick from its list.
            getField().setDisable(true);
        }

        void setChangeListener(Consumer<String> listener) {
            throw new UnsupportedOperationException("Can't set change listener for choice fields");
        }
    }

    public interface Formatter<T> {
        T parse(String value);
        String format(T value);
    }

    private static class DateField<T> extends Field<T, String, DatePicker> {
        private final Function<T, String> getter;
        private final BiConsumer<T, String> setter;

        /**
         * Text typed into the editor is turned into a date by the picker's own converter when the
         * field loses focus. The value is set only if it differs from the current one, and
         * clearing the text sets the value to null. Text that can't be parsed leaves the value as
         * it was and shows an error.
         */
        private void unfocus(ObservableValue<? extends Boolean> o, Boolean old, Boolean next) {
            if (old && !next) { // Focus lost
                DatePicker field = getField();
                LocalDate oldValue = field.getValue();
                try {
                    LocalDate value = field.getConverter().fromString(field.getEditor().getText());
                    if ((oldValue == null && value != null) // was empty, now set
                        || (oldValue != null && !oldValue.equals(value))) { // was set, now different
                        resetMessages();
                        field.setValue(value);
                    }
                } catch (DateTimeParseException ignore) {
                    resetMessages();
                    addErrorMessage("Das eingegebene Datum ist nicht gültig");
                }
            }
        }

        public DateField(String title, Function<T, String> getter, BiConsumer<T, String> setter) {
            super(title, new DatePicker());
            this.getter = getter;
            this.setter = setter;
            DatePicker field = getField();
            field.valueProperty().addListener(o -> changed(true));
            // Typing does not change the picker's value until it is committed, so key presses mark
            // the field as changed on their own.
            field.getEditor().setOnKeyPressed(e -> changed(true));
            field.focusedProperty().addListener(this::unfocus);
        }

        @Override
        public String getValue() {
            // This is the raw editor text, not the parsed date. It can be an empty string rather
            // than null, and it is what the setter receives.
            return getField().getEditor().getText();
        }

        @Override
        public void load(T source) {
            DatePicker field = getField();
            String value = source != null ? getter.apply(source) : null;
            try {
                // With a null source nothing is changed, so the picker keeps whatever it showed
                // before.
                if (source != null) {
                    LocalDate localDate = field.getConverter().fromString(value);
                    field.setValue(localDate);
                }
            } catch (DateTimeParseException ignore) {
                field.setValue(null);
                // A stored value that can't be parsed is shown as plain text, so it stays visible
                // and is saved again unchanged.
                field.getEditor().setText(value);
            }
        }

        @Override
        public boolean saveInto(T destination) {
            String content = getValue();
            setter.accept(destination, content);
            // An empty editor counts as not filled, even though the setter has already received
            // the empty string.
            return content != null && !content.isEmpty();
        }

        @Override
        public void readonly() {
            getField().setDisable(true);
        }

        @Override
        public boolean isEmpty() {
            // An empty editor text counts as empty, because getValue returns the empty string and
            // never null.
            return super.isEmpty() || getValue().isEmpty();
        }

        void setChangeListener(Consumer<String> listener) {
            throw new UnsupportedOperationException("Can't set change listener for date fields");
        }
    }

    /**
     * Works like the single-line text field, but uses a wrapping TextArea whose preferred height
     * is the given number of rows.
     */
    private static class MultilineStringField<T> extends Field<T, String, TextArea> {
        private final Function<T, String> getter;
        private final BiConsumer<T, String> setter;

        public MultilineStringField(String title, int rows, Function<T, String> getter, BiConsumer<T, String> setter) {
            super(title, new TextArea());
            this.getter = getter;
            this.setter = setter;
            TextArea field = getField();
            field.setWrapText(true);
            field.setPrefRowCount(rows);
            field.textProperty().addListener(o -> changed(true));
        }

        @Override
        public String getValue() {
            String text = getField().getText().trim();
            return text.isEmpty() ? null : text;
        }

        @Override
        public void load(T source) {
            String content = source != null ? getter.apply(source) : null;
            getField().setText(content != null ? content : "");
        }

        @Override
        public boolean saveInto(T destination) {
            String content = getValue();
            setter.accept(destination, content);
            return content != null;
        }

        @Override
        public boolean isEmpty() {
            return super.isEmpty() || getField().getText().isEmpty();
        }

        @Override
        public void readonly() {
            getField().setEditable(false);
        }

        @Override
        public void setMonospaced(boolean monospaced) {
            if (monospaced) {
                TextArea field = getField();
                Font origin = field.getFont();
                field.setFont(Font.font("Consolas", origin.getSize()));
            }
        }

        void setChangeListener(Consumer<String> listener) {
            getField().textProperty().addListener((observableValue, oldValue, newValue) -> listener.accept(newValue));
        }
    }
}
