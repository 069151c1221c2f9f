/*
 * Asks whether changed data should be saved, discarded or the action cancelled, and maps the
 * button that was clicked to a Result value.
 */
package de.norrivia.flutopferhilfen.gui;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

public class SaveDialog extends Alert {

	public enum Result {
		/** Speichern */
		SAVE,
		/** Nicht speichern */
		DISCARD,
		/** Abbrechen */
		CANCEL,
	}

	/**
	 * Shared by all dialogs; ask compares the reply against these exact instances.
	 */
	private static final ButtonType SAVE = new ButtonType("Speichern");
	private static final ButtonType DISCARD = new ButtonType("Verwerfen");
	private static final ButtonType CANCEL = new ButtonType("Abbrechen");

	public SaveDialog() {
		super(AlertType.CONFIRMATION);
		setResizable(true);
		setHeaderText("Daten wurden geändert!");
		setContentText("Soll die Änderungen gespeichert oder verworfen werden?");
		// Replaces the default buttons of a confirmation alert with the three choices.
		getButtonTypes().setAll(SAVE, DISCARD, CANCEL);
	}

	public Result ask() {
		// Blocks until the dialog is closed.
		Optional<ButtonType> result = showAndWait();
		if (result.isPresent()) {
			ButtonType answer = result.get();

			if (SAVE.equals(answer)) {
				return Result.SAVE;

			} else if (DISCARD.equals(answer)) {
				return Result.DISCARD;

			} else if (CANCEL.equals(answer)) {
				return Result.CANCEL;
			}
		}
		// Closing the dialog without a button, or any unexpected button, is treated as cancel.
		return Result.CANCEL;
	}

}
