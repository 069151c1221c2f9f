/*
 * Builds a JavaFX tab for editing one affected case: a scrolling column holding one pane for the
 * affected person and one for a further person, each combining a person form with address and
 * communication forms. The constructor and load unwrap the nullable BetroffenerFallCType,
 * Steuerfall and BetroffenePerson chain and take one further person from the affected person's
 * list. save reverses this, nesting the further person under the affected person and adding a
 * tax-number Ordnungsbegriff when one is available. validate checks each pane against the other
 * pane's person type and shows the result as the tab graphic, which load and setReadonly clear
 * again. The nested AllgemeinPane wraps a single Form for the reporting year with its own load,
 * save, change and validation methods.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Formatter;
import de.norrivia.flutopferhilfen.gui.utils.Icons;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.AdresseCType;
import de.mivitec.rms.kmv.base.v6.BetroffenePersonCType;
import de.mivitec.rms.kmv.base.v6.BetroffenerFallCType;
import de.mivitec.rms.kmv.base.v6.KommunikationCType;
import de.mivitec.rms.kmv.base.v6.MaxAdresseCType;
import de.mivitec.rms.kmv.base.v6.OrdnungsbegriffArtSType;
import de.mivitec.rms.kmv.base.v6.SteuerfallCType;
import de.mivitec.rms.kmv.base.v6.WeiterePersonCType;

import java.util.Collections;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * Erfasst einen betroffenen Fall mit betroffener und weiterer Person
 */
class BetroffenerFall extends Tab {

	/**
	 * Panel für das Meldejahr
	 */
	static class AllgemeinPane extends TitledPane {

		/**
		 * Form bound to getMeldejahr and setMeldejahr, built once in the constructor and reused by
		 * load, saveInto, hasChanged and validate; its pattern [0-9]{4} accepts exactly four
		 * digits, so "1234" passes while "123" or "12a4" fail.
		 */
		private final Form<BetroffenerFallCType> meldejahr;

		public AllgemeinPane(BetroffenerFallCType value) {
			super("Allgemein", null);
			setCollapsible(false);
			setPadding(new Insets(7, 7, 7, 7));

			{
				// Allgemein
				VBox content = new VBox();
				content.getStyleClass().add("form-container");
				setContent(content);

				ObservableList<Node> children = content.getChildren();
				content.setFillWidth(true);

				{
					// Meldejahr

					meldejahr = Form.of(BetroffenerFallCType::new,
							Form.withText("Meldejahr*", BetroffenerFallCType::getMeldejahr, BetroffenerFallCType::setMeldejahr)
							.validate(Validator.forPattern2("[0-9]{4}", "Das Meldejahr muss eine vierstellige Jahreszahl sein"))
							.help("Das Meldejahr ist das Kalenderjahr, in dem das Datum der Zahlung oder der Zahlungsanordnung liegt.")
							.required("Das Meldejahr muss angegeben werden"));
					// Fills the form from the constructor argument before render adds it to the
					// pane.
					meldejahr.load(value);
					children.add(meldejahr.render());
				}
			}
		}

		public void load(BetroffenerFallCType value) {
			meldejahr.load(value);
		}

		/**
		 * A null target returns false without touching the form; otherwise the form's own result
		 * is passed through.
		 */
		public boolean saveInto(BetroffenerFallCType value) {
			if (value != null) {
				return meldejahr.saveInto(value);
			}

			return false;
		}

		boolean hasChanged() {
			return this.meldejahr.hasChanged();
		}

		public boolean validate() {
			return this.meldejahr.validate();
		}
	}

	static class BetroffenePersonPane extends TitledPane {
		private final BetroffenePerson betroffenePerson;
		private final Adresse adresse;
		private final Komm komm;

		public BetroffenePersonPane(SteuerfallCType.BetroffenePerson value, NDHEmpfaengerCType empfaenger, Eric eric) {
			super("Betroffene Person*", null);
			setCollapsible(false);
			setPadding(new Insets(7, 7, 7, 7));

			{
				VBox content = new VBox();
				content.getStyleClass().add("form-container");
				content.setFillWidth(true);
				setContent(content);

				ObservableList<Node> children = content.getChildren();

				betroffenePerson = new BetroffenePerson(value, empfaenger, eric);
				children.add(betroffenePerson.getButtonBox());

				// The address is first converted by Formatter.mapAdresse into the shared
				// AdresseCType that the Adresse form works with; a null value yields a null
				// address.
				adresse = new Adresse(Formatter.mapAdresse(value != null ? value.getAdresse() : null), true);
				children.add(adresse.getButtonBox());

				komm = new Komm(value != null ? value.getKomm() : null);
				children.add(komm.getButtonBox());
			}
		}

		/**
		 * Reloads all three sub-forms; a null value passes null on to the address and
		 * communication forms.
		 */
		public void load(SteuerfallCType.BetroffenePerson value, NDHEmpfaengerCType empfaenger) {
			betroffenePerson.load(value, empfaenger);
			adresse.load(Formatter.mapAdresse(value != null ? value.getAdresse() : null));
			komm.load(value != null ? value.getKomm() : null);
		}

		/**
		 * Copies the street, post box and GK address variants into the affected-person address
		 * type; null in gives null out, which save uses to detect an empty address.
		 */
		private static BetroffenePersonCType.Adresse mapToBetroffenePersonAdresse(AdresseCType value) {
			if (value != null) {
				BetroffenePersonCType.Adresse result = new BetroffenePersonCType.Adresse();
				result.setStrAdresse(value.getStrAdresse());
				result.setPostfachAdresse(value.getPostfachAdresse());
				result.setGKAdresse(value.getGKAdresse());

				return result;

			} else {
				return null;
			}
		}

		/**
		 * Returns null only when person, address and communication are all empty; if only the
		 * person form is empty, a new BetroffenePerson is created so that address and
		 * communication are not lost. The address and communication on the result are always
		 * overwritten here.
		 */
		public SteuerfallCType.BetroffenePerson save(NDHEmpfaengerCType empfaenger) {
			SteuerfallCType.BetroffenePerson result = betroffenePerson.save(empfaenger);
			BetroffenePersonCType.Adresse adresse = mapToBetroffenePersonAdresse(this.adresse.save());
			KommunikationCType komm = this.komm.save();

			if (result == null && adresse == null && komm == null) {
				return null;

			} else {
				if (result == null) {
					result = new SteuerfallCType.BetroffenePerson();
				}

				result.setAdresse(adresse);
				result.setKomm(komm);
				return result;
			}
		}

		public boolean hasChanged() {
			// All three hasChanged calls are evaluated as arguments before anyOf receives them.
			return Validators.anyOf(betroffenePerson.hasChanged(), adresse.hasChanged(), komm.hasChanged());
		}

		/**
		 * Prüft betroffene Person, Adresse und Kommunikation
		 * @param weiterePerson
		 * 		Typ der weiteren Person
		 * @return <code>true</code> wenn valide
		 */
		public boolean validate(WeiterePerson.Type weiterePerson) {
			// The address is validated with false here, while the further person's address uses
			// true.
			return Validators.allOf(
					betroffenePerson.validate(weiterePerson),
					adresse.validate(false),
					komm.validate()
			);
		}

		/**
		 * @return den Personentyp
		 */
		public BetroffenePerson.Type getType() {
			return betroffenePerson.getPersonType();
		}

		public Optional<String> getNNatPersSteuernummer() {
			return betroffenePerson.getNNatPersSteuernummer();
		}
	}

	static class WeiterePersonPane extends TitledPane {
		private final WeiterePerson weiterePerson;
		private final Adresse adresse;
		private final Komm komm;

		public WeiterePersonPane(WeiterePersonCType value, Eric eric) {
			super("Weitere Person", null);
			setCollapsible(false);
			setPadding(new Insets(7, 7, 7, 7));

			{

				VBox content = new VBox();
				content.setFillWidth(true);
				content.getStyleClass().add("form-container");
				setContent(content);

				ObservableList<Node> children = content.getChildren();

				weiterePerson = new WeiterePerson(value, eric);
				children.add(weiterePerson.getButtonBox());

				adresse = new Adresse(Formatter.mapAdresse(value != null ? value.getAdresse() : null), true);
				children.add(adresse.getButtonBox());

				komm = new Komm(value != null ? value.getKomm() : null);
				children.add(komm.getButtonBox());
			}
		}

		/**
		 * The Optional makes a null value clear the address and communication forms, while
		 * weiterePerson.load receives the raw, possibly null value.
		 */
		public void load(WeiterePersonCType value) {
			Optional<WeiterePersonCType> input = Optional.ofNullable(value);
			weiterePerson.load(value);
			adresse.load(input.map(WeiterePersonCType::getAdresse).map(Formatter::mapAdresse).orElse(null));
			komm.load(input.map(WeiterePersonCType::getKomm).orElse(null));
		}

		/**
		 * Same copy as for the affected person, but into MaxAdresseCType; null stays null.
		 */
		private static MaxAdresseCType mapToMaxAdresse(AdresseCType value) {
			if (value != null) {
				MaxAdresseCType result = new MaxAdresseCType();
				result.setStrAdresse(value.getStrAdresse());
				result.setPostfachAdresse(value.getPostfachAdresse());
				result.setGKAdresse(value.getGKAdresse());

				return result;

			} else {
				return null;
			}
		}

		/**
		 * Same merging rule as the affected person's save: null only when all three parts are
		 * empty, otherwise a new WeiterePersonCType carries address and communication.
		 */
		public WeiterePersonCType save() {
			WeiterePersonCType result = weiterePerson.save();
			MaxAdresseCType adresse = mapToMaxAdresse(this.adresse.save());
			KommunikationCType komm = this.komm.save();

			if (result == null && adresse == null && komm == null) {
				return null;

			} else {
				if (result == null) {
					result = new WeiterePersonCType();
				}

				result.setAdresse(adresse);
				result.setKomm(komm);
				return result;
			}
		}

		public boolean hasChanged() {
			return Validators.anyOf(weiterePerson.hasChanged(), adresse.hasChanged(), komm.hasChanged());
		}

		/**
		 * Prüft weitere Person, Adresse und Kommunikation.<br>
		 * Die weitere Person erfährt, ob alle Angaben leer sind.
		 * @param betroffenePersonType
		 * 		Typ der betroffenen Person
		 * @return <code>true</code> wenn valide, <code>false</code> sonst.
		 */
		public boolean validate(BetroffenePerson.Type betroffenePersonType) {
			// The emptiness flag is taken from the current input of all three sub-forms before any
			// of them is validated.
			boolean empty = Validators.allOf(weiterePerson.isEmpty(), adresse.isEmpty(), komm.isEmpty());
			return Validators.allOf(
					weiterePerson.validate(empty, betroffenePersonType),
					adresse.validate(true),
					komm.validate()
			);
		}

		/**
		 * @return den Personentyp
		 */
		public WeiterePerson.Type getType() {
			return weiterePerson.getType();
		}
	}

	/**
	 * Column inside the scroll pane; kept as a field so setReadonly can disable it as a whole.
	 */
	private final VBox content;
	private final BetroffenePersonPane betroffenePerson;
	private final WeiterePersonPane weiterePerson;

	/**
	 * Erzeugt eine Instanz der Erfassung von Formulardaten.
	 *
	 * @param value
	 * 		Daten, die angezeigt werden sollen. Darf <code>null</code> sein.
	 * @param empfaenger
	 * 		Empfänger
	 * @param eric
	 * 		ERiC-Anbindung
	 */
	public BetroffenerFall(BetroffenerFallCType value, NDHEmpfaengerCType empfaenger, Eric eric) {
		super("Betroffener Fall");

		{
			// Width fits the tab, so there is no horizontal scrolling and the vertical bar is
			// always shown.
			ScrollPane scroll = new ScrollPane();
			scroll.setFitToWidth(true);
			scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scroll.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
			content = new VBox();
			content.setFillWidth(true);
			scroll.setContent(content);

			setContent(scroll);
		}

		ObservableList<Node> panes = content.getChildren();
		// A null at any step of the chain gives an empty Optional, and the pane is then built with
		// null.
		Optional<SteuerfallCType.BetroffenePerson> betroffenePerson = Optional.ofNullable(value).map(BetroffenerFallCType::getSteuerfall).map(SteuerfallCType::getBetroffenePerson);

		this.betroffenePerson = new BetroffenePersonPane(betroffenePerson.orElse(null), empfaenger, eric);
		panes.add(this.betroffenePerson);

		// Only one element of the further-person list is shown; with two entries in the list, the
		// other one appears neither in the form nor in what save returns.
		this.weiterePerson = new WeiterePersonPane(betroffenePerson
						.map(BetroffenePersonCType::getWeiterePerson)
						.orElse(Collections.emptyList())
						.stream().findAny().orElse(null),
				eric
		);
		panes.add(weiterePerson);

	}

	public void load(BetroffenerFallCType value, NDHEmpfaengerCType empfaenger) {
		Optional<BetroffenerFallCType> input = Optional.ofNullable(value);
		Optional<SteuerfallCType.BetroffenePerson> betroffenePerson = input.map(BetroffenerFallCType::getSteuerfall).map(SteuerfallCType::getBetroffenePerson);

		this.betroffenePerson.load(betroffenePerson.orElse(null), empfaenger);
		weiterePerson.load(betroffenePerson.map(BetroffenePersonCType::getWeiterePerson).orElse(Collections.emptyList()).stream().findFirst().orElse(null));
		// The loaded data has not been validated yet, so the previous check or pencil icon is
		// removed.
		setGraphic(null);
	}

	/**
	 * The reporting year comes from the caller rather than from a form in this tab.
	 */
	public BetroffenerFallCType save(NDHEmpfaengerCType empfaenger, String meldejahr) {
		BetroffenerFallCType result = new BetroffenerFallCType();
		result.setMeldejahr(meldejahr);

		// Both panes are saved before branching, because each branch depends on whether the other
		// part is null.
		SteuerfallCType.BetroffenePerson betroffenePerson = this.betroffenePerson.save(empfaenger);
		WeiterePersonCType weiterePerson = this.weiterePerson.save();
		if (betroffenePerson != null) {
			BetroffenerFallCType.Steuerfall steuerfall = new BetroffenerFallCType.Steuerfall();
			steuerfall.setBetroffenePerson(betroffenePerson);

			// The Ordnungsbegriff of type ST_NR is set only when the affected person yields a tax
			// number.
			this.betroffenePerson.getNNatPersSteuernummer()
					.ifPresent(stnr -> {
						SteuerfallCType.Ordnungsbegriff ordnungsbegriff = new SteuerfallCType.Ordnungsbegriff();
						ordnungsbegriff.setArt(OrdnungsbegriffArtSType.ST_NR);
						ordnungsbegriff.setValue(stnr);
						steuerfall.setOrdnungsbegriff(ordnungsbegriff);
					});

			if (weiterePerson != null) {
				// The further person is nested inside the saved affected person's list, not placed
				// beside it.
				betroffenePerson.getWeiterePerson().add(weiterePerson);
			}

			result.setSteuerfall(steuerfall);

		} else if (weiterePerson != null) {
			BetroffenerFallCType.Steuerfall steuerfall = new BetroffenerFallCType.Steuerfall();
			SteuerfallCType.BetroffenePerson emptyBetroffenePerson = new SteuerfallCType.BetroffenePerson();
			steuerfall.setBetroffenePerson(emptyBetroffenePerson);
			emptyBetroffenePerson.getWeiterePerson().add(weiterePerson);
			result.setSteuerfall(steuerfall);
		}

		// A reporting year alone does not produce a result: with both persons empty, null is
		// returned even though the result already has the reporting year set.
		if (betroffenePerson == null && weiterePerson == null) {
			return null;
		}
		return result;
	}

	public boolean hasChanged() {
		return Validators.anyOf(betroffenePerson.hasChanged(), weiterePerson.hasChanged());
	}

	/**
	 * Clears the validation icon and disables every control in the column at once.
	 */
	public void setReadonly(boolean state) {
		this.setGraphic(null);
		content.setDisable(state);
	}

	/**
	 * Prüft betroffene und weitere Person, jeweils unter Berücksichtigung des Typs der anderen Person.
	 * @return <code>true</code> wenn valide, <code>false</code> sonst.
	 */
	public boolean validate() {
		// Each pane receives the other's type, so a change in one person's type can change whether
		// the other pane is valid; both validate calls run before allOf combines them.
		boolean valid = Validators.allOf(
				betroffenePerson.validate(weiterePerson.getType()),
				weiterePerson.validate(betroffenePerson.getType())
		);

		// A green check marks a valid tab and a red pencil one that still needs input.
		this.setGraphic(valid ? Icons.getCheck(Color.GREEN) : Icons.getPencil(Color.RED));
		return valid;
	}
}
