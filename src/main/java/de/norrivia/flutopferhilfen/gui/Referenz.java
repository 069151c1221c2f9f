/*
 * Edits the reference of a message, which holds one of four kinds: file reference, tax number, tax
 * ID or business ID, chosen through a ButtonBox. Adding any element disables all four buttons and
 * removing it re-enables them, so at most one of the four element fields is set when changes go
 * through the box. The tax number is edited through Steuernummer; the other kinds use a one-field
 * required text form with per-kind validators, and the tax ID is also checked through Eric. load
 * maps a ReferenzCType into the box, and save builds a new one from the element that is set.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.StringContainer;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.IDMCType;
import de.mivitec.rms.kmv.base.v6.ReferenzCType;

import java.util.Optional;
import java.util.function.Function;

public class Referenz implements ButtonBoxController {

	private enum Type implements ButtonEnum {

		AKTENZEICHEN("Aktenzeichen"), //
		STEUERNUMMER("Steuernummer"), //
		STEUERIDNUMMER("SteueridentNr"), //
		WIRTSCHAFTSIDNUMMER("WirtschaftsidentNr"), //
		;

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

	/**
	 * Initialized before the constructor body runs, so the box already exists when addHelp and
	 * load are called.
	 */
	private final ButtonBox buttonBox = new ButtonBox(this, true, Type.values());

	/**
	 * Passed to the tax number element and used for the tax ID check; it is set before load in the
	 * constructor, since load may create those elements.
	 */
	private final Eric eric;
	/**
	 * At most one of these four fields is non-null, and it is the element currently shown in the
	 * box.
	 */
	private ReferenzElement aktenzeichen;
	private SteuernummerElement stnr;
	private ReferenzElement idnr;
	private ReferenzElement widnr;

	public Referenz(ReferenzCType value, Eric eric) {
		buttonBox.addHelp(
				"Unter Referenz kann eine Referenzangabe zu der konkreten KONSENS-Mitteilung angewiesen werden. Dies kann z.B. ein Aktenzeichen sein, unter dem die Daten zu dieser KONSENS-Mitteilung beim Verfasser geführt werden. Referenzdaten, die auch zum betroffenen Fall angewiesen werden, sollten hier nicht geliefert werden. Z.B. reicht es, die IdNr nur zur betroffenen Person zu liefern.");
		this.eric = eric;
		load(value);
	}

	public ButtonBox getButtonBox() {
		return buttonBox;
	}

	private static class SteuernummerElement extends ButtonBoxNode {

		private final Steuernummer steuernummer;

		public SteuernummerElement(ButtonBox parent, String value, Eric eric) {
			super(parent, Type.STEUERNUMMER);
			this.steuernummer = new Steuernummer(value, true, false, null, eric);
			setContent(steuernummer.getNode());
		}

		public String save() {
			return steuernummer.save(null);
		}

		public boolean validate() {
			return steuernummer.validate();
		}

		public boolean isEmpty() {
			return steuernummer.isEmpty();
		}

		@Override
		public boolean hasChanged() {
			return steuernummer.hasChanged();
		}

	}

	private static class ReferenzElement extends ButtonBoxNode {

		private final Form<StringContainer> form;

		@SafeVarargs
		public ReferenzElement(ButtonBox parent, Type key, String value, Function<String, Optional<String>>... validators) {
			super(parent, key);
			Form.FieldBuilder<StringContainer, String, ?> field = Form
					.withText(key + "*", StringContainer::getContent, StringContainer::setContent)
					.required("Die Angabe darf nicht leer bleiben");
			for (Function<String, Optional<String>> validator : validators) {
				field.validate(validator);
			}
			// The form wraps a StringContainer loaded with the initial value, which is null when
			// the element is added by a button click.
			this.form = Form.of(StringContainer::new, field);
			form.load(new StringContainer(value));
			setContent(form.render());
		}

		/**
		 * Gives null when the form returns no container.
		 */
		public String save() {
			StringContainer container = form.save();
			if (container != null) {
				return container.getContent();
			}
			return null;
		}

		@Override
		public boolean hasChanged() {
			return form.hasChanged();
		}

		public boolean validate() {
			return form.validate();
		}

		public boolean isEmpty() {
			return form.isEmpty();
		}

	}

	@Override
	public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
		// Each button starts an empty element of its kind.
		if (Type.AKTENZEICHEN.equals(key)) {
			addAktenzeichen(null);
		} else if (Type.STEUERNUMMER.equals(key)) {
			addStnr(null);
		} else if (Type.STEUERIDNUMMER.equals(key)) {
			addIdNr(null);
		} else if (Type.WIRTSCHAFTSIDNUMMER.equals(key)) {
			addWIdNr(null);
		}
	}

	@Override
	public void onContentRemoved(ButtonBoxNode node) {
		// The removed node's key decides which element field is cleared.
		if (Type.AKTENZEICHEN.equals(node.getKey())) {
			removeAktenzeichen();
		} else if (Type.STEUERNUMMER.equals(node.getKey())) {
			removeStnr();
		} else if (Type.STEUERIDNUMMER.equals(node.getKey())) {
			removeIdNr();
		} else if (Type.WIRTSCHAFTSIDNUMMER.equals(node.getKey())) {
			removeWIdNr();
		}
	}

	/**
	 * Clearing the field and re-enabling all four buttons lets the user choose any kind again.
	 */
	private void removeAktenzeichen() {
		this.aktenzeichen = null;

		// alle wieder aktivieren
		buttonBox.disableButtons(false, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	private void removeStnr() {
		this.stnr = null;

		// alle wieder aktivieren
		buttonBox.disableButtons(false, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	private void removeIdNr() {
		this.idnr = null;

		// alle wieder aktivieren
		buttonBox.disableButtons(false, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	private void removeWIdNr() {
		this.widnr = null;

		// alle wieder aktivieren
		buttonBox.disableButtons(false, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	public void load(ReferenzCType value) {
		buttonBox.clearMessages();

		// Any element already shown is removed before the new value is loaded.
		buttonBox.removeContent(aktenzeichen);
		buttonBox.removeContent(stnr);
		buttonBox.removeContent(idnr);
		buttonBox.removeContent(widnr);
		if (value != null) {
			String aktenzeichen = value.getAktenzeichen();
			String stnr = value.getStNr();
			IDMCType idm = value.getIDM();
			String idnr = idm != null ? idm.getIdNr() : null;
			String widnr = idm != null ? idm.getWIdNr() : null;

			// Only the first non-empty value in the order file reference, tax number, tax ID,
			// business ID is shown; if both a file reference and a tax number are stored, only the
			// file reference is loaded and later saved.
			if (aktenzeichen != null && !aktenzeichen.isEmpty()) {
				addAktenzeichen(aktenzeichen);
			} else if (stnr != null && !stnr.isEmpty()) {
				addStnr(stnr);
			} else if (idnr != null && !idnr.isEmpty()) {
				addIdNr(idnr);
			} else if (widnr != null && !widnr.isEmpty()) {
				addWIdNr(widnr);
			}
		}
		// Loading is not a user edit, so the changed flag is reset afterwards.
		buttonBox.setChanged(false);
	}

	private void addAktenzeichen(String aktenzeichen) {
		this.aktenzeichen = new ReferenzElement(buttonBox, Type.AKTENZEICHEN, aktenzeichen,
				Validator.maxLength2(20, "Das Aktenzeichen darf höchstens 20 Zeichen lang sein"));
		buttonBox.addContent(this.aktenzeichen);

		// alle Elemente deaktivieren
		buttonBox.disableButtons(true, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	private void addStnr(String stnr) {
		this.stnr = new SteuernummerElement(buttonBox, stnr, eric);
		buttonBox.addContent(this.stnr);

		// alle Elemente deaktivieren
		buttonBox.disableButtons(true, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	private void addIdNr(String idnr) {
		this.idnr = new ReferenzElement(
				buttonBox, Type.STEUERIDNUMMER, idnr,
				Validator.forPattern2("[0-9]{0,11}", // 0-11 Ziffern
						"Die Steueridentifikationsnummer darf höchstens 11 Ziffern lang sein"),
				Validator.forPredicate2(eric::pruefeSteuerID, "Die Steueridentifikation ist fachlich ungültig"));
		buttonBox.addContent(this.idnr);

		// alle Elemente deaktivieren
		buttonBox.disableButtons(true, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	private void addWIdNr(String widnr) {
		this.widnr = new ReferenzElement(buttonBox, Type.WIRTSCHAFTSIDNUMMER, widnr,
				Validator.maxLength2(17, "Die Wirtschaftsidentifikationsnummer darf höchstens 17 Zeichen lang sein"));
		buttonBox.addContent(this.widnr);

		// alle Elemente deaktivieren
		buttonBox.disableButtons(true, Type.AKTENZEICHEN, Type.STEUERNUMMER, Type.STEUERIDNUMMER, Type.WIRTSCHAFTSIDNUMMER);
	}

	/**
	 * Resets the changed flag, then builds a new object holding only the one value set. The tax ID
	 * and business ID are wrapped in an IDMCType; null is returned when no element is present.
	 */
	public ReferenzCType save() {
		buttonBox.setChanged(false);

		if (aktenzeichen != null) {
			ReferenzCType result = new ReferenzCType();
			result.setAktenzeichen(aktenzeichen.save());
			return result;

		} else if (stnr != null) {
			ReferenzCType result = new ReferenzCType();
			result.setStNr(stnr.save());
			return result;

		} else if (idnr != null) {
			ReferenzCType result = new ReferenzCType();
			IDMCType idm = new IDMCType();
			idm.setIdNr(idnr.save());
			result.setIDM(idm);
			return result;

		} else if (widnr != null) {
			ReferenzCType result = new ReferenzCType();
			IDMCType idm = new IDMCType();
			idm.setWIdNr(widnr.save());
			result.setIDM(idm);
			return result;

		} else {
			return null;
		}
	}

	/**
	 * Combines the box's flag with the flag of each present element, so an edit inside a field
	 * counts even when nothing was added or removed.
	 */
	public boolean hasChanged() {
		boolean change = buttonBox.hasChanged();
		if (aktenzeichen != null) {
			change |= aktenzeichen.hasChanged();
		}
		if (stnr != null) {
			change |= stnr.hasChanged();
		}
		if (idnr != null) {
			change |= idnr.hasChanged();
		}
		if (widnr != null) {
			change |= widnr.hasChanged();
		}
		return change;
	}

	public boolean validate() {
		// Each present element is validated before the results are combined, so every field shows
		// its own messages instead of stopping at the first failure.
		boolean aktenzeichenValid = aktenzeichen == null || aktenzeichen.validate();
		boolean stnrValid = stnr == null || stnr.validate();
		boolean idnrValid = idnr == null || idnr.validate();
		boolean widnrValid = widnr == null || widnr.validate();

		return Validators.allOf(aktenzeichenValid, stnrValid, idnrValid, widnrValid);
	}

	/**
	 * True when no element is present or the present one is empty.
	 */
	public boolean isEmpty() {
		return Validators.allOf(
				aktenzeichen == null || aktenzeichen.isEmpty(), //
				stnr == null || stnr.isEmpty(), //
				idnr == null || idnr.isEmpty(), //
				widnr == null || widnr.isEmpty());
	}

}
