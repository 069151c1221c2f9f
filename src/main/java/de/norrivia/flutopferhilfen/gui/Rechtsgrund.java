/*
 * Lets the user pick legal grounds from a fixed list of six coded entries through a ButtonBox and
 * turns the choice into a list of code strings. Clicking a button adds a label node for that
 * ground, records it in selected and disables its button. When a node is removed from the box,
 * onContentRemoved drops it from selected and recomputes the buttons. load replaces the selection
 * from stored codes, saveInto writes the codes back, and validate requires at least one ground.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.scene.control.Label;

public class Rechtsgrund implements ButtonBoxController {

	/**
	 * Each constant pairs the text shown on its button and label with the code "1" to "6" that is
	 * stored.
	 */
	private enum Type implements ButtonEnum {
		PRIVATHAUSHALT("Privathaushalt", "1"), //
		GEWERBE("Gewerbliche Unternehmen, Selbständige und Angehörige der freien Berufe", "2"), //
		VERMIETER_WOHNRAUM("Wohnungsunternehmen und Vermieter von Wohnraum", "3"), //
		VERMIETER_GEWERBERAUM(
				"Vermieter und Verpächter von ganz oder teilweise für eine gewerbliche, selbständige oder freiberufliche Tätigkeit genutzt Gebäude oder Gebäudeteile",
				"4"), //
		BETRIEBE(
				"Betriebe der Land- und Forstwirtschaft und ähnliche Betriebe, Betriebe der Fischerei und Aquakultur",
				"5"), //
		NICHT_ZUORDENBAR("Nicht zuordenbar", "6"), //
		;

		private final String display;
		private final String value;

		Type(String display, String value) {
			this.display = display;
			this.value = value;
		}

		@Override
		public String toString() {
			return display;
		}

		/**
		 * Linear search by stored code; an unknown or null code gives null.
		 */
		public static Type find(String value) {
			return Arrays.stream(Type.values()).filter(t -> t.value.equals(value)).findAny().orElse(null);
		}

		public String getValue() {
			return value;
		}

		@Override
		public String getTooltip() {
			return null;
		}

	}

	/**
	 * Shows only the ground's text and cannot be edited, so it never reports a change itself;
	 * additions and removals are tracked through the box's changed flag.
	 */
	private static class RechtsgrundElement extends ButtonBoxNode {

		public RechtsgrundElement(ButtonBox parent, Type key) {
			super(parent, key);

			Label label = new Label(key.toString());
			label.setWrapText(true);
			label.setPadding(new Insets(5, 5, 5, 5));
			label.setMaxWidth(Double.MAX_VALUE);
			setContent(label);
		}

		@Override
		public boolean hasChanged() {
			return false;
		}

	}

	private final ButtonBox buttonBox;

	/**
	 * Nodes currently shown in the box, one entry per added node.
	 */
	private final Set<RechtsgrundElement> selected = new HashSet<>();

	public Rechtsgrund(List<String> values) {
		this.buttonBox = new ButtonBox(this, true, Type.values());
		load(values);
	}

	public ButtonBox getButtonBox() {
		return buttonBox;
	}

	@Override
	public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
		addRechtsgrund((Type) key);
	}

	private void addRechtsgrund(Type key) {
		RechtsgrundElement node = new RechtsgrundElement(buttonBox, key);

		selected.add(node);

		buttonBox.addContent(node);
		disableButtons();
	}

	/**
	 * Recomputing from the whole set keeps the button state right after both additions and
	 * removals.
	 */
	private void disableButtons() {
		// erst alle aktivieren, dann die ausgewählten wieder deaktivieren
		buttonBox.disableButtons(false, Type.values());
		for (RechtsgrundElement node : selected) {
			buttonBox.disableButtons(true, node.getKey());
		}
	}

	@Override
	public void onContentRemoved(ButtonBoxNode node) {
		// Matches by key, not by identity, so any entry for the same ground as the removed node is
		// dropped.
		selected.removeIf(n -> n.getKey().equals(node.getKey()));
		disableButtons();
	}

	public void load(List<String> values) {
		buttonBox.clearMessages();

		// alle Rechtsgründe entfernen
		while (!selected.isEmpty()) {
			// The loop ends only when each removeContent call leads, through onContentRemoved, to
			// the node leaving selected.
			buttonBox.removeContent(selected.iterator().next());
		}

		if (values != null && !values.isEmpty()) {
			// Codes are mapped to types and added in list order; ["1","3"] adds the private
			// household and the residential landlord grounds and disables both buttons.
			values.stream().map(Type::find).forEach(this::addRechtsgrund);
			// am Ende das 'changed'-Flag zurücksetzen
			buttonBox.setChanged(false);
		}
		disableButtons();

		// auch zurücksetzen, wenn 'values' leer ist
		buttonBox.setChanged(false);
	}

	/**
	 * Appends to values without clearing it and returns true if at least one code was added; the
	 * code order follows the HashSet's iteration, not the order of selection.
	 */
	public boolean saveInto(List<String> values) {
		buttonBox.setChanged(false);

		boolean filled = false;
		for (RechtsgrundElement node : selected) {
			values.add(((Type) node.getKey()).getValue());
			filled = true;
		}
		return filled;
	}

	public boolean hasChanged() {
		return buttonBox.hasChanged();
	}

	/**
	 * Old messages are cleared first so repeated checks don't pile up error texts.
	 */
	public boolean validate() {
		buttonBox.clearMessages();

		if (selected.isEmpty()) {
			buttonBox.addErrorMessage("Es muss mindestens ein Rechtsgrund angegeben werden");
			return false;
		} else {
			return true;
		}
	}

	public boolean isEmpty() {
		return selected.isEmpty();
	}

}
