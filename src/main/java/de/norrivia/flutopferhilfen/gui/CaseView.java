package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.model.Case;
import de.mivitec.rms.kmv.km.v6.KontrollmitteilungCType;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;

/**
 * Shows one case: the tabs of the message, its protocol, the storno and the storno protocol, and
 * the buttons the case's state allows. The work behind the buttons is done by the handlers set
 * from outside; the view copies the form into the case before it raises an event.
 */
public class CaseView extends BorderPane {

	/**
	 * Raised for a case. A handler consumes the event to stop the step that would follow it.
	 */
	public static class CaseEvent {
		private final Case caze;
		private boolean consumed = false;

		CaseEvent(Case caze) {
			this.caze = caze;
		}

		public Case getCase() {
			return caze;
		}

		public void consume() {
			consumed = true;
		}

		boolean isConsumed() {
			return consumed;
		}
	}

	/**
	 * Raised before the form is checked by the server side steps. isSend() tells whether the check
	 * belongs to a send; a handler consumes the event when the form is not valid.
	 */
	public static class ValidationEvent {
		private final boolean send;
		private boolean consumed = false;

		ValidationEvent(boolean send) {
			this.send = send;
		}

		public boolean isSend() {
			return send;
		}

		public void consume() {
			consumed = true;
		}

		boolean isConsumed() {
			return consumed;
		}
	}

	private final Kontrollmitteilung kontrollmitteilung;
	private final Verfasser storno;
	private final Protokoll protokoll;
	private final Protokoll stornoProtokoll;

	private final TabPane tabs;
	private final Label title;
	private final Label placeholder;

	private final Button save;
	private final Button validate;
	private final Button send;
	private final Button receive;
	private final Button cancel;
	private final Button validateStorno;
	private final Button sendStorno;
	private final Button receiveStorno;
	private final Button restore;
	private final Button delete;

	private Consumer<CaseEvent> onSave;
	private Consumer<CaseEvent> onValidate;
	private Consumer<CaseEvent> onSend;
	private Consumer<CaseEvent> onReceive;
	private Consumer<CaseEvent> onCancel;
	private Consumer<CaseEvent> onValidateStorno;
	private Consumer<CaseEvent> onSendStorno;
	private Consumer<CaseEvent> onReceiveStorno;
	private Consumer<CaseEvent> onRestore;
	private Consumer<CaseEvent> onDelete;
	private Consumer<ValidationEvent> onGuiValidate;
	private Consumer<ValidationEvent> onGuiValidateStorno;

	/**
	 * The loaded case and the folder it was read from; both null while nothing is loaded.
	 */
	private Case caze;
	private Path source;

	public CaseView(Eric eric) {
		// The tabs are built once, empty, and filled by each loadCase.
		kontrollmitteilung = new Kontrollmitteilung(null, null, eric);
		storno = new Verfasser("Stornierung", null, eric);
		protokoll = new Protokoll("Protokoll", Collections.emptySet(), null, null);
		stornoProtokoll = new Protokoll("Protokoll zur Stornierung", Collections.emptySet(), null, null);

		tabs = new TabPane();
		tabs.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

		title = new Label();
		title.setStyle("-fx-font-size: 14px; -fx-font-weight: bold");
		title.setMaxWidth(Double.MAX_VALUE);
		// As high as the buttons, so the header keeps its height when no button is shown.
		title.setMinHeight(25);
		HBox.setHgrow(title, Priority.ALWAYS);

		save = createButton("Speichern", e -> onSaveClicked());
		validate = createButton("Prüfen", e -> onValidateClicked());
		send = createButton("Senden", e -> onSendClicked());
		receive = createButton("Protokoll abholen", e -> onReceiveClicked());
		cancel = createButton("Stornieren", e -> onCancelClicked());
		validateStorno = createButton("Stornierung prüfen", e -> onValidateStornoClicked());
		sendStorno = createButton("Stornierung senden", e -> onSendStornoClicked());
		receiveStorno = createButton("Protokoll zur Stornierung abholen", e -> onReceiveStornoClicked());
		restore = createButton("Wiederherstellen", e -> fire(onRestore));
		delete = createButton("Endgültig löschen", e -> onDeleteClicked());

		HBox header = new HBox(5, title, save, validate, send, receive, cancel, validateStorno, sendStorno,
				receiveStorno, restore, delete);
		header.setAlignment(Pos.CENTER_LEFT);
		header.setPadding(new Insets(7));
		setTop(header);

		placeholder = new Label("Bitte wählen Sie eine Flutopferhilfen-Mitteilung aus oder legen Sie eine neue an");
		placeholder.setMaxWidth(Double.MAX_VALUE);
		placeholder.setMaxHeight(Double.MAX_VALUE);
		placeholder.setAlignment(Pos.CENTER);

		refresh();
	}

	private static Button createButton(String caption, EventHandler<ActionEvent> handler) {
		Button button = new Button(caption);
		button.setOnAction(handler);
		// Hidden buttons take no space in the header.
		button.managedProperty().bind(button.visibleProperty());
		return button;
	}

	public void setOnSave(Consumer<CaseEvent> handler) {
		this.onSave = handler;
	}

	public void setOnValidate(Consumer<CaseEvent> handler) {
		this.onValidate = handler;
	}

	public void setOnSend(Consumer<CaseEvent> handler) {
		this.onSend = handler;
	}

	public void setOnReceive(Consumer<CaseEvent> handler) {
		this.onReceive = handler;
	}

	public void setOnCancel(Consumer<CaseEvent> handler) {
		this.onCancel = handler;
	}

	public void setOnValidateStorno(Consumer<CaseEvent> handler) {
		this.onValidateStorno = handler;
	}

	public void setOnSendStorno(Consumer<CaseEvent> handler) {
		this.onSendStorno = handler;
	}

	public void setOnReceiveStorno(Consumer<CaseEvent> handler) {
		this.onReceiveStorno = handler;
	}

	public void setOnRestore(Consumer<CaseEvent> handler) {
		this.onRestore = handler;
	}

	public void setOnDelete(Consumer<CaseEvent> handler) {
		this.onDelete = handler;
	}

	public void setOnGuiValidate(Consumer<ValidationEvent> handler) {
		this.onGuiValidate = handler;
	}

	public void setOnGuiValidateStorno(Consumer<ValidationEvent> handler) {
		this.onGuiValidateStorno = handler;
	}

	/**
	 * Returns true when the event was consumed. A missing handler consumes nothing.
	 */
	private boolean fire(Consumer<CaseEvent> handler) {
		CaseEvent event = new CaseEvent(caze);
		if (handler != null) {
			handler.accept(event);
		}
		return event.isConsumed();
	}

	private boolean fireValidation(Consumer<ValidationEvent> handler, boolean send) {
		ValidationEvent event = new ValidationEvent(send);
		if (handler != null) {
			handler.accept(event);
		}
		return event.isConsumed();
	}

	private void onSaveClicked() {
		if (copyForm()) {
			copyStorno();
			fire(onSave);
			// Reloading the form from the saved case clears its changed flags.
			loadForms();
		}
	}

	private void onValidateClicked() {
		if (!fireValidation(onGuiValidate, false) && copyForm() && !fire(onValidate)) {
			showValid("Die Flutopferhilfen-Mitteilung ist valide");
		}
	}

	private void onSendClicked() {
		if (!fireValidation(onGuiValidate, true) && copyForm()) {
			fire(onSend);
		}
	}

	private void onReceiveClicked() {
		fire(onReceive);
		refresh();
		if (tabs.getTabs().contains(protokoll)) {
			tabs.getSelectionModel().select(protokoll);
		}
	}

	private void onCancelClicked() {
		fire(onCancel);
		if (caze.getStorno() != null) {
			storno.load(caze.getStorno().getStorno().getVerfasser());
		}
		refresh();
		if (caze.getStorno() != null) {
			tabs.getSelectionModel().select(storno);
		}
	}

	private void onValidateStornoClicked() {
		if (!fireValidation(onGuiValidateStorno, false)) {
			copyStorno();
			if (!fire(onValidateStorno)) {
				showValid("Die Stornierung der Flutopferhilfen-Mitteilung ist valide");
			}
		}
	}

	private void onSendStornoClicked() {
		if (!fireValidation(onGuiValidateStorno, true)) {
			copyStorno();
			fire(onSendStorno);
		}
	}

	private void onReceiveStornoClicked() {
		fire(onReceiveStorno);
		refresh();
		if (tabs.getTabs().contains(stornoProtokoll)) {
			tabs.getSelectionModel().select(stornoProtokoll);
		}
	}

	private void onDeleteClicked() {
		// The handler removes the folder, or consumes the event when the user declines.
		if (!fire(onDelete)) {
			caze = null;
			source = null;
			refresh();
		}
	}

	private static void showValid(String header) {
		Alert message = new Alert(Alert.AlertType.INFORMATION);
		message.setResizable(true);
		message.setTitle("Validierung");
		message.setHeaderText(header);
		message.showAndWait();
	}

	/**
	 * Copies the form into the case while the message can still be edited. Returns false, after
	 * telling the user, when the form cannot be turned into the message.
	 */
	private boolean copyForm() {
		if (caze.getState() == Case.State.EDIT) {
			try {
				NDHEmpfaengerCType empfaenger = new NDHEmpfaengerCType();
				KontrollmitteilungCType value = kontrollmitteilung.save(empfaenger);
				caze.getKontrollmitteilung().update(value, empfaenger);
			} catch (IntrospectionException | InvocationTargetException | IllegalAccessException | DatatypeConfigurationException ex) {
				ex.printStackTrace();
				Alert message = new Alert(Alert.AlertType.ERROR);
				message.setResizable(true);
				message.setTitle("Flutopferhilfen-Mitteilung");
				message.setHeaderText("Interner Fehler beim Übernehmen der Eingaben: " + ex.getMessage());

				StringWriter writer = new StringWriter();
				PrintWriter printer = new PrintWriter(writer);
				ex.printStackTrace(printer);
				message.setContentText(writer.toString());
				message.showAndWait();
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the storno's Verfasser into the case while the storno can still be edited.
	 */
	private void copyStorno() {
		if (isStornoEditable()) {
			caze.getStorno().getStorno().setVerfasser(storno.save());
		}
	}

	private boolean isStornoEditable() {
		return caze != null && !caze.isDeleted() && caze.getState() == Case.State.ACCEPTED && caze.getStorno() != null;
	}

	public boolean hasChanged() {
		if (caze == null) {
			return false;
		}
		return Validators.anyOf(
				kontrollmitteilung.hasChanged(),
				caze.getStorno() != null && storno.hasChanged()
		);
	}

	/**
	 * Copies the form into the case and writes the case to its folder. Returns false when the
	 * form could not be copied; the case is then left unsaved.
	 */
	public boolean saveCurrentCase(Configuration configuration) throws IOException, JAXBException {
		if (caze == null) {
			return true;
		}
		if (!copyForm()) {
			return false;
		}
		copyStorno();
		caze.save(configuration, configuration.getCases().resolve(caze.getName()));
		loadForms();
		return true;
	}

	public Case loadCase(Configuration configuration, Case.Content item) throws DatatypeConfigurationException,
			IntrospectionException, InvocationTargetException, IllegalAccessException, IOException, JAXBException {
		Path path = configuration.getCases().resolve(item.name);
		// The view keeps the previous case if the new one cannot be read.
		Case loaded = new Case(path);
		caze = loaded;
		source = path;
		loadForms();
		refresh();
		tabs.getSelectionModel().selectFirst();
		return loaded;
	}

	/**
	 * Reads the current case again from its folder, after a handler has changed and saved it.
	 */
	public void reloadCase() throws IOException, JAXBException {
		if (source != null) {
			caze = new Case(source);
			loadForms();
			refresh();
		}
	}

	public boolean validate() {
		return kontrollmitteilung.validate();
	}

	public boolean validateStorno() {
		return storno.validate();
	}

	public void restoreCase() {
		if (caze != null) {
			caze.setDeleted(false);
			refresh();
		}
	}

	/**
	 * Marks the case deleted; its folder stays until the final delete. Returns false when there is
	 * nothing to mark.
	 */
	public boolean deleteCase() {
		if (caze == null || caze.isDeleted()) {
			return false;
		}
		caze.setDeleted(true);
		refresh();
		return true;
	}

	public Case getCase() {
		return caze;
	}

	/**
	 * Fills the message and storno tabs from the case, which clears their changed flags.
	 */
	private void loadForms() {
		if (caze != null) {
			kontrollmitteilung.load(caze.getKontrollmitteilung().getKontrollmitteilung(),
					caze.getKontrollmitteilung().getNorrivia().getNdhEmpfaenger());
			storno.load(caze.getStorno() != null ? caze.getStorno().getStorno().getVerfasser() : null);
		}
	}

	/**
	 * Brings tabs, protocols, buttons and the read-only state in line with the case, without
	 * touching what was typed into the forms.
	 */
	private void refresh() {
		if (caze == null) {
			title.setText("");
			tabs.getTabs().clear();
			setCenter(placeholder);
			showButtons();
			return;
		}

		Case.State state = caze.getState();
		boolean deleted = caze.isDeleted();

		title.setText(caze.getName() + " (" + getStateText(state, deleted) + ")");

		Tab selected = tabs.getSelectionModel().getSelectedItem();
		List<Tab> shown = new ArrayList<>();
		kontrollmitteilung.getTabs().forEach(shown::add);
		if (caze.getProtokoll() != null || !caze.getTransferTickets().isEmpty()) {
			protokoll.load(caze.getTransferTickets(), caze.getSendDate(),
					caze.getProtokoll() != null ? caze.getProtokoll().getProtokoll() : null);
			shown.add(protokoll);
		}
		if (caze.getStorno() != null) {
			shown.add(storno);
		}
		if (caze.getStornoProtokoll() != null || !caze.getStornoTransferTickets().isEmpty()) {
			stornoProtokoll.load(caze.getStornoTransferTickets(), caze.getStornoSendDate(),
					caze.getStornoProtokoll() != null ? caze.getStornoProtokoll().getProtokoll() : null);
			shown.add(stornoProtokoll);
		}
		tabs.getTabs().setAll(shown);
		if (selected != null && shown.contains(selected)) {
			tabs.getSelectionModel().select(selected);
		}
		setCenter(tabs);

		kontrollmitteilung.setReadonly(deleted || state != Case.State.EDIT);
		storno.setReadonly(!isStornoEditable());

		if (deleted) {
			showButtons(restore, delete);
		} else {
			switch (state) {
				case EDIT:
					showButtons(save, validate, send);
					break;
				case SEND:
					showButtons(receive);
					break;
				case ACCEPTED:
					if (caze.getStorno() == null) {
						showButtons(cancel);
					} else {
						showButtons(save, validateStorno, sendStorno);
					}
					break;
				case STORNO_SEND:
					showButtons(receiveStorno);
					break;
				default:
					showButtons();
			}
		}
	}

	private void showButtons(Button... visible) {
		List<Button> shown = List.of(visible);
		for (Button button : List.of(save, validate, send, receive, cancel, validateStorno, sendStorno, receiveStorno,
				restore, delete)) {
			button.setVisible(shown.contains(button));
		}
	}

	/**
	 * German name of a state, shared with the case list.
	 */
	static String getStateText(Case.State state, boolean deleted) {
		if (deleted) {
			return "gelöscht";
		}
		switch (state) {
			case EDIT:
				return "in Bearbeitung";
			case SEND:
				return "versendet";
			case ACCEPTED:
				return "akzeptiert";
			case FINISHED:
				return "abgeschlossen";
			case STORNO_SEND:
				return "Stornierung versendet";
			case CANCELED:
				return "storniert";
			default:
				return state.toString();
		}
	}
}
