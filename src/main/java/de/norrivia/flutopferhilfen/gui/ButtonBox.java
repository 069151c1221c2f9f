package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Icons;
import de.norrivia.flutopferhilfen.gui.utils.Identifier;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class ButtonBox extends BorderPane {

    /**
     * Stored in each button's properties, so a click can be traced back to its ButtonEnum.
     */
    private static final String PROPERTY_KEY = "KEY";

    /**
     * Callback für Button-Events
     */
    private ButtonBoxController controller;

    /**
     * Verfügbare Buttons verwalten
     */
    private final Map<ButtonEnum, Button> buttonsByKey = new HashMap<>();

    private final HBox controls;
    private final FlowPane buttons;

    private final VBox header;
    private final VBox content;

    /**
     * Irgend ein Inhalt wurde geändert
     */
    protected boolean changed = false;

    private Label help;

    /**
     * Erzeugt eine ButtonBox mit den angegebenen Buttons.
     *
     * @param controller Empfänger der Button-Ereignisse
     * @param top        Header oben oder unten
     * @param keys       Schlüssel dieser Buttons
     */
    public ButtonBox(ButtonBoxController controller, boolean top, ButtonEnum... keys) {

        getStyleClass().add("form-container");

        buttons = new FlowPane();
        buttons.setHgap(5);
        buttons.setVgap(5);
        buttons.setAlignment(Pos.TOP_LEFT);

        controls = new HBox(buttons);
        // Die Buttons nehmen den verfügbaren Platz ein, die Hilfe-Icons stehen rechts daneben.
        HBox.setHgrow(buttons, Priority.ALWAYS);


        header = new VBox();
        header.setFillWidth(true);
        header.getChildren().add(controls);
        header.setSpacing(10);

        if (top) {
            setTop(header);
            header.setPadding(new Insets(0, 0, 10, 0));

        } else {
            setBottom(header);
            header.setPadding(new Insets(10, 0, 0, 0));
            setPadding(new Insets(0, 0, 7, 0));
        }

        addButtons(keys);

        content = new VBox();
        content.setFillWidth(true);
        setCenter(content);

        // The controller must not be null. Clicks and removeContent call it without checking.
        setController(controller);
    }

    private void addButtons(ButtonEnum... keys) {
        ObservableList<Node> children = buttons.getChildren();
        for (ButtonEnum key : keys) {
            String caption = key.toString();
            Button next = new Button(caption);
            next.setId(Identifier.toIdentifier(caption));
            if (key.getTooltip() != null) {
                Tooltip tooltip = new Tooltip();
                tooltip.setText(key.getTooltip());
                next.setTooltip(tooltip);
            }
            next.getProperties().put(PROPERTY_KEY, key);
            next.setOnAction(this::onButtonClicked);
            children.add(next);

            buttonsByKey.put(key, next);
        }
    }

    private void onButtonClicked(ActionEvent e) {
        Button source = (Button) e.getSource();
        Object key = source.getProperties().get(PROPERTY_KEY);

        // Buttons without a registered key are ignored. Any handled click marks the box changed,
        // whether or not the controller altered anything.
        if (key instanceof ButtonEnum && buttonsByKey.containsKey(key)) {
            controller.onButtonClicked(this, (ButtonEnum) key);
            // Set after the callback. If the controller throws, the flag stays unchanged.
            changed = true;
        }
    }


    /**
     * Leitet alle Vorgänge der Verwaltung weiter
     *
     * @param controller Empfänger der Button-Ereignisse
     */
    private void setController(ButtonBoxController controller) {
        this.controller = controller;
    }

    /**
     * Bereitet die Fehlermeldung auf und zeigt diese im Kopfbereich an.<br>
     *
     * @param message
     *      Fehlermeldung
     */
    public void addErrorMessage(String message) {
        Label label = new Label(message);
        label.getStyleClass().add("error");
        label.setWrapText(true);
        label.setMinHeight(Region.USE_PREF_SIZE);
        label.setGraphic(Icons.getExclamationTriangle());

        header.getChildren().add(label);
    }

    public void clearMessages() {
        ObservableList<Node> children = header.getChildren();
        // Index 0 is the controls row and is kept. Error messages and any open help text after it
        // are removed, and the help slot is freed.
        children.remove(1, children.size());
        help = null;
    }

    /**
     * Fügt ein Hilfe-Icon hinzu, das beim Anklicken den Hilfetext ein- oder ausblendet.<br>
     * Es kann nur ein Hilfetext angezeigt werden!
     *
     * @param message
     *      Hilfetext
     */
    public void addHelp(String message) {
        // Every call adds another icon, but all icons share the one help slot. Clicking any icon
        // while a help text is open closes it instead of switching to the other text.
        StackPane pane = new StackPane(Icons.getQuestionCircle());
        pane.setOnMouseClicked(e -> toggleHelp(message));
        pane.setAlignment(Pos.CENTER);
        pane.setCursor(Cursor.HAND);
        pane.setPadding(new Insets(0, 0, 0, 10));
        controls.getChildren().add(pane);
    }

    /**
     * Blendet den Hilfetext ein oder aus.
     *
     * @param message
     *      Hilfetext
     */
    private void toggleHelp(String message) {
        if (help == null) {
            help = new Label(message);
            help.getStyleClass().add("help");
            help.setGraphic(Icons.getInfo());
            help.setWrapText(true);
            help.setMinHeight(Region.USE_PREF_SIZE);
            // The help text is appended after any error messages already in the header.
            header.getChildren().add(help);

        } else {
            header.getChildren().remove(help);
            help = null;
        }
    }

    /**
     * Fügt einen weiteren Inhalt hinzu.
     * @param node
     *      Hinzuzufügender Inhalt
     */
    public void addContent(ButtonBoxNode node) {
        // Content may only hold ButtonBoxNode children, because hasChanged casts every child to
        // that type.
        content.getChildren().add(node);
    }

    /**
     * Fügt einen weiteren Inhalt an der angegebenen Position hinzu.
     * @param index
     *      Position
     * @param node
     *      Hinzuzufügender Inhalt
     */
    public void addContent(int index, ButtonBoxNode node) {
        content.getChildren().add(index, node);
    }

    /**
     * Entfernt den Inhalt und benachrichtigt den Controller über
     * {@link ButtonBoxController#onContentRemoved(ButtonBoxNode)}.
     * @param node
     *      Inhalt, welcher entfernt werden soll
     */
    public void removeContent(ButtonBoxNode node) {
        if (node != null) {
            content.getChildren().remove(node);
            controller.onContentRemoved(node);
            changed = true;
        }
    }

    /**
     * Je nach Button-Enum die Buttons einzeln auf inaktiv schalten
     *
     * @param isInactive
     *      Inaktive Buttons
     * @param keys
     *      Liste der Enums für die Buttons.
     */
    public void disableButtons(boolean isInactive, ButtonEnum ... keys) {
        for (ButtonEnum key : keys) {
            Button button = buttonsByKey.get(key);
            if (button != null) {
                button.setDisable(isInactive);
            }
        }
    }

    /**
     * Je nach Button-Enum die Buttons einzeln auf sichtbar schalten
     *
     * @param visible
     *      Sichtbarkeit der Buttons
     * @param keys
     *      Liste der Enums für die Buttons.
     */
    public void visibleButtons(boolean visible, ButtonEnum ... keys) {
        for (ButtonEnum key : keys) {
            Button button = buttonsByKey.get(key);
            if (button != null) {
                // Unmanaged buttons take no space in the FlowPane, so hiding them does not leave
                // gaps.
                button.setManaged(visible);
                button.setVisible(visible);
            }
        }
    }

    /**
     * Setzt das Änderungsflag dieser ButtonBox.
     *
     * @param neuerStatus
     * 		Überschreibt den Änderungsstatus. Wirkt sich <bold>nicht</bold> auf die Child-Nodes aus.<br>
     * 		Die Kindknoten müssen ihr Changed-Flag selbst zurücksetzen.
     */
    public void setChanged(boolean neuerStatus) {
        this.changed = neuerStatus;
    }

    /**
     * Geändert ist, wenn die Maske selbst geändert wurde oder
     * auch wenn nur einer der Kindknoten geändert wurde<br>
     * (sieht nur auf das Änderungsflag)
     *
     * @return
     *      Wurde die Maske geändert?
     */
    public boolean hasChanged() {
        boolean change = this.changed;
        for (Node n : this.content.getChildren()) {
            ButtonBoxNode bbn = (ButtonBoxNode) n;
            // The non-short-circuit operator asks every child node, not just those up to the first
            // change.
            change |= bbn.hasChanged();
        }
        return change;
    }
}
