/*
 * Asks for the certificate password in a blocking dialog and caches the answer until reset is
 * called.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.model.Pin;

import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public class PinDialog extends Dialog<String> implements Pin {

    private final PasswordField pinField;

    private String pin;

    public PinDialog() {
        setTitle("Zertifikatspasswort");
        setHeaderText("Bitte geben Sie das Zertifikatspasswort ein");

        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

        pinField = new PasswordField();
        pinField.setPromptText("Zertifikatspasswort");

        var content = new HBox();
        content.getChildren().add(pinField);
        content.setPadding(new Insets(20));
        HBox.setHgrow(pinField, Priority.ALWAYS);

        getDialogPane().setContent(content);

        // Whenever the field's focus changes it requests focus again, keeping keyboard input in
        // the field.
        pinField.focusedProperty().addListener(x -> pinField.requestFocus());

        setResultConverter(button -> {
            if (button == ButtonType.OK) {
                var pin = pinField.getText();
                // Clearing the field after reading means a later showing starts empty.
                pinField.setText(null);
                return pin;
            } else {
                return null;
            }
        });
    }

    @Override
    public Optional<String> get() {
        // Cancel gives null, so pin stays null and the next call shows the dialog again; OK with
        // an empty field caches the empty string.
        if (pin == null) {
            pin = showAndWait().orElse(null);
        }
        return Optional.ofNullable(pin);
    }

    @Override
    public void reset() {
        pin = null;
    }
}
