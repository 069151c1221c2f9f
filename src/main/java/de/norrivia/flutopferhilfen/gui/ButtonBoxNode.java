package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Identifier;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * Verwaltet einen entfernbaren Knoten in {@link ButtonBox}.<br>
 * Der Kindknoten wird als <code>content</code> eingetragen.
 */
public abstract class ButtonBoxNode extends HBox {

    /**
     * Used only so the delete button can remove this node through the box, which also notifies the
     * controller.
     */
    private final ButtonBox parent;
    private final ButtonEnum key;

    /**
     * Kindknoten
     */
    private Node content;

    /**
     * Konstruktor mit Key zum nachträglichen Entfernen.
     *
     * @param parent
     *      Übergeordnete Buttonbox
     * @param key
     *      Button-Bezeichnung (nötig für Identifizierung)
     */
    public ButtonBoxNode(ButtonBox parent, ButtonEnum key) {
        this(parent, key, false);
    }

    /**
     * Konstruktor mit Key zum nachträglichen Entfernen.
     *
     * @param parent
     *      Übergeordnete Buttonbox
     * @param key
     *      Button-Bezeichnung (nötig für Identifizierung)
     * @param disableRemove
     *      Nicht entfernen
     */
    public ButtonBoxNode(ButtonBox parent, ButtonEnum key, boolean disableRemove) {
        // The id comes from the key alone, so two nodes with the same key get the same id.
        String id = Identifier.toIdentifier(key.toString());

        this.parent = parent;
        this.key = key;

        setId("buttonboxnode-" + id);
        setFillHeight(true);
        setAlignment(Pos.CENTER_LEFT);
        setMinWidth(Region.USE_COMPUTED_SIZE);
        setMaxWidth(Region.USE_COMPUTED_SIZE);

        // The delete button and its right padding exist only when removal is allowed.
        if (!disableRemove) {
            Button delete = new Button("x");
            delete.setId("buttonboxnode-delete-" + id);
            getChildren().add(delete);
            delete.setOnAction(this::onDelete);

            setPadding(new Insets(0, 7, 0, 0));
        }
    }

    private void onDelete(ActionEvent event) {
        // Removal goes through the parent so the controller is told and the box is marked changed.
        parent.removeContent(this);
    }

    protected void setContent(Node content) {
        this.content = content;
        // Inserted at index 0 so the content sits left of the delete button. A second call adds
        // another node, and the field then refers only to the latest one.
        getChildren().add(0, content);
        // The content takes the spare width, which pushes the delete button to the right edge.
        setHgrow(content, Priority.ALWAYS);
    }

    public Node getContent() {
        return content;
    }

    public ButtonEnum getKey() {
        return key;
    }

    /**
     * @return
     * 		Der Knoten wurde durch interne Änderungen modifiziert.
     */
    public abstract boolean hasChanged();
}
