package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.Identifier;
import de.norrivia.flutopferhilfen.gui.utils.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

/**
 * A labelled row of toggle buttons, one per value, of which at most one is selected. Each button
 * shows its value's toString(). Clicking the selected button again clears the choice.
 */
class ToggleButtons<E> extends HBox {
    private final E[] values;
    private final List<ToggleButton> buttons = new ArrayList<>();
    private final ToggleGroup group = new ToggleGroup();

    private boolean changed = false;

    public ToggleButtons(String title, E[] values) {
        super(5);
        this.values = values;

        getStyleClass().add("form");
        setAlignment(Pos.CENTER_LEFT);
        setId(Identifier.toIdentifier(title));

        getChildren().add(new Label(title));
        for (E value : values) {
            ToggleButton button = new ToggleButton(value.toString());
            button.setId(Identifier.toIdentifier(title + " " + value));
            button.setToggleGroup(group);
            buttons.add(button);
            getChildren().add(button);
        }

        // Every change of the selection marks the row changed, also the one made by load, which
        // therefore clears the flag afterwards.
        group.selectedToggleProperty().addListener(o -> changed(true));
    }

    /**
     * Selects the button of value, or none for null or an unknown value, and counts as unchanged.
     */
    public void load(E value) {
        group.selectToggle(null);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                group.selectToggle(buttons.get(i));
            }
        }
        changed(false);
    }

    public Optional<E> getSelected() {
        for (int i = 0; i < values.length; i++) {
            if (buttons.get(i).isSelected()) {
                return Optional.of(values[i]);
            }
        }
        return Optional.empty();
    }

    public boolean hasChanged() {
        return changed;
    }

    private void changed(boolean changed) {
        pseudoClassStateChanged(Style.CHANGED, changed);
        this.changed = changed;
    }
}
