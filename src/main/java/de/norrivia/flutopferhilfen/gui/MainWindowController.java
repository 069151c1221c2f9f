/*
 * JavaFX controller for the main window, with a case list on the left (CasesView) and an editor
 * for the selected case on the right (CaseView). initialize wires the editor's events to handlers
 * here, which save, validate, send, fetch protocols for, cancel, restore and delete the case.
 * Every handler resolves the case file as the cases directory plus the case name. All of them
 * share the configuration, one Eric instance handed out by getEric, and one PinDialog passed to
 * each server call. FXML injection and initialize must run first, then setConfiguration before any
 * handler that reads the configuration; close releases Eric.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.Icons;
import de.norrivia.flutopferhilfen.model.Case;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.regex.Pattern;

import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextInputDialog;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;

import org.xml.sax.SAXException;

public class MainWindowController implements AutoCloseable {
	/**
	 * Accepts names of 1 to 64 characters made of ASCII letters, digits, underscore, hyphen and
	 * the German umlauts and ß. matches() tests the whole string, so "Fall 1" fails on the space
	 * and an empty input fails the {1,64} bound. The class holds no slash, backslash or dot, so a
	 * name cannot add path segments when it is resolved under the cases directory.
	 */
	private static final Pattern CASE_NAME = Pattern.compile("[a-zA-Z\\d_\\-äöüÄÖÜß]{1,64}");
	/**
	 * Reserved Windows device names, matched case-insensitively against the whole name. "nul" and
	 * "com3" are rejected, but "CONTROL" and "COM10" pass, because \d stands for exactly one digit
	 * and matches() needs the full string to fit.
	 */
	private static final Pattern FORBIDDEN_NAMES = Pattern.compile("CON|PRN|AUX|NUL|COM\\d|LPT\\d", Pattern.CASE_INSENSITIVE);

	@FXML
	BorderPane mainPane;

	@FXML
	SplitPane split;

	@FXML
	public BorderPane select;

	@FXML
	public BorderPane caseContainer;

	@FXML
	public Button settings;

	@FXML
	public Button delete;

	@FXML
	public Button duplicate;

	@FXML
	public Button neu;

	@FXML
	public Button infos;

	/**
	 * Shared by every server call. getEric rewrites its properties on each call, so no handler may
	 * rely on a property set for an earlier call.
	 */
	private Eric eric = null;
	private CasesView casesView;

	private CaseView caseView;

	/**
	 * One dialog instance is handed to every send, request, receive and cancel call. onSettings
	 * calls reset() on it each time the settings window closes.
	 */
	private PinDialog pin;

	/**
	 * Stays null until setConfiguration runs. Any handler that dereferences it before then throws
	 * a NullPointerException.
	 */
	private Configuration configuration;

	@FXML
	public void initialize() {
		// getResource resolves the name relative to this class's package. If the stylesheet is
		// missing, the window keeps its default styling and no error is raised.
		URL basis = getClass().getResource("basis.css");
		if (basis != null) {
			mainPane.getStylesheets().add(basis.toExternalForm());
		}

		// Gives the case list 20% of the split width and the editor the rest.
		split.setDividerPositions(0.2);

		casesView = new CasesView();
		// Every selection change in the list goes through onCaseSelect, which can refuse it and
		// keep the current case open.
		casesView.setOnSelectCase(this::onCaseSelect);
		select.setCenter(casesView);

		// This runs before setConfiguration, so configuration is still null here. getEric
		// therefore sets no configuration property, and its null check is what keeps this call
		// from failing. It also means eric is non-null from here on, which close() depends on.
		caseView = new CaseView(getEric(null));
		caseView.setOnSave(this::onCaseSave);
		caseView.setOnGuiValidate(this::onCaseGuiValidate);
		caseView.setOnValidate(this::onCaseValidate);
		caseView.setOnSend(this::onCaseSend);
		caseView.setOnReceive(this::onCaseReceive);
		caseView.setOnCancel(this::onCaseCancel);
		caseView.setOnGuiValidateStorno(this::onCaseGuiValidateStorno);
		caseView.setOnValidateStorno(this::onCaseValidateStorno);
		caseView.setOnSendStorno(this::onCaseSendStorno);
		caseView.setOnReceiveStorno(this::onCaseReceiveStorno);
		caseView.setOnRestore(this::onCaseRestore);
		caseView.setOnDelete(this::onCaseDelete);
		caseContainer.setCenter(caseView);

		// Toolbar buttons show icons only
		delete.setGraphic(Icons.getTrash());
		delete.setTooltip(new Tooltip("Löschen"));
		delete.setText("");
		delete.setMaxWidth(25);
		delete.setMinWidth(25);

		settings.setGraphic(Icons.getGear());
		settings.setTooltip(new Tooltip("Einstellungen"));
		settings.setText("");
		settings.setMaxWidth(25);
		settings.setMinWidth(25);

		duplicate.setGraphic(Icons.getFiles());
		duplicate.setTooltip(new Tooltip("Duplizieren"));
		duplicate.setText("");
		duplicate.setMaxWidth(25);
		duplicate.setMinWidth(25);

		neu.setGraphic(Icons.getPlus());
		neu.setTooltip(new Tooltip("Neu"));
		neu.setText("");
		neu.setMaxWidth(25);
		neu.setMinWidth(25);

		infos.setGraphic(Icons.getInfo());
		infos.setTooltip(new Tooltip("Informationen"));
		infos.setText("");
		infos.setMaxWidth(25);
		infos.setMinWidth(25);

		pin = new PinDialog();
	}

	/**
	 * Decides whether the list may switch to the newly chosen case. With unsaved changes the
	 * SaveDialog decides. SAVE saves, then loads the new case; a save that returns false, or any
	 * listed exception, refuses the switch so the old entry stays selected. DISCARD loads without
	 * saving, and CANCEL refuses. Without changes the case is loaded directly. newCase stays null
	 * whenever loading is refused or fails, and the toolbar buttons and the deadline banner follow
	 * that value.
	 */
	private void onCaseSelect(CasesView.SelectEvent e) {
		Case newCase = null;
		if (caseView.hasChanged()) {
			SaveDialog dialog = new SaveDialog();
			switch (dialog.ask()) {
				case SAVE:
					try {
						if (caseView.saveCurrentCase(configuration)) {
							newCase = caseView.loadCase(configuration, e.getNewItem());
						} else {
							e.refuse();
						}
					} catch (DatatypeConfigurationException | IntrospectionException | InvocationTargetException | IllegalAccessException | IOException | JAXBException ignore) {
						e.refuse();
					}
					break;
				case DISCARD:
					try {
						newCase = caseView.loadCase(configuration, e.getNewItem());
					} catch (DatatypeConfigurationException | IntrospectionException | InvocationTargetException | IllegalAccessException | IOException | JAXBException ignore) {
						e.refuse();
					}
					break;
				case CANCEL:
					e.refuse();
			}
		} else {
			try {
				newCase = caseView.loadCase(configuration, e.getNewItem());
			} catch (DatatypeConfigurationException | IntrospectionException | InvocationTargetException | IllegalAccessException | IOException | JAXBException ignore) {
				e.refuse();
			}
		}

		// For example, a failed load leaves newCase null and disables both buttons. A loaded case
		// marked deleted enables duplicate but keeps delete disabled.
		duplicate.setDisable(newCase == null);
		delete.setDisable(newCase == null || newCase.isDeleted());
		updateDeadlineBanner(newCase);
	}

	/**
	 * Asks for a name, checks it, writes a new case file under that name and reloads the list. A
	 * JAXBException from saving leaves this method, because only IOException is caught here.
	 */
	public void onNeu() throws JAXBException {
		TextInputDialog dialog = new TextInputDialog();
		dialog.setGraphic(null);
		dialog.setTitle("Neue Flutopferhilfen-Mitteilung");
		dialog.setHeaderText("Neue Flutopferhilfen-Mitteilung anlegen");
		dialog.setContentText("Name:");

		Optional<String> result = dialog.showAndWait();
		if (result.isPresent()) {
			String name = result.get();
			// One error Alert is prepared ahead and filled by whichever check fails. It is shown
			// only on failure.
			Alert message = new Alert(Alert.AlertType.ERROR);
			message.setResizable(true);
			message.setTitle("Neue Flutopferhilfen-Mitteilung");
			message.setHeaderText("Ungültiger Name für die Flutopferhilfen-Mitteilung");

			// The checks run in a fixed order: characters and length, then reserved names, then an
			// existing file. "NUL", for instance, passes the first pattern and is stopped by the
			// second.
			if (!CASE_NAME.matcher(name).matches()) {
				message.setContentText("Der Name \"" + name + "\" für die Flutopferhilfen-Mitteilung ist ungültig. Der Name darf nur aus großen und kleinen Buchstaben, Ziffern, Unterstrichen und Bindestrichen bestehen und höchstens 64 Zeichen lang sein");
				message.showAndWait();
			} else if (FORBIDDEN_NAMES.matcher(name).matches()) {
				message.setContentText("Die Namen CON, PRN, AUX, NUL, COM1-COM9 und LPT1-LPT9 sind nicht erlaubt");
				message.showAndWait();
			} else {
				Path destination = configuration.getCases().resolve(name);
				// Duplicates are detected on the file system, not in the list, so a case file that
				// the list does not show still blocks the name.
				if (Files.exists(destination)) {
					message.setContentText("Eine Flutopferhilfen-Mitteilung mit dem Namen " + name + " existiert bereits");
					message.showAndWait();
				} else {
					try {
						// result.get() is the same string as name. The Case is saved straight to
						// its target path.
						new Case(result.get(), configuration).save(configuration, configuration.getCases().resolve(name));
					} catch (IOException e) {
						message.setContentText("Eine Flutopferhilfen-Mitteilung mit dem Namen " + name + " kann nicht anglegt werden: " + e.getMessage());
						message.showAndWait();
						// Returning here skips the list reload, because no new file was written.
						return;
					}
					casesView.loadCases(configuration);
					// The new entry is selected only when the editor holds no unsaved changes;
					// otherwise the current case stays open.
					if (!caseView.hasChanged()) {
						casesView.select(name);
					}
				}
			}
		}
	}

	/**
	 * initOwner plus showAndWait make the settings window modal to the main window and block until
	 * it closes. After that, the PIN dialog is reset and the footer is rebuilt, because the client
	 * certificate setting that createFooter reads may have changed.
	 */
	public void onSettings() throws IOException {
		Stage settings = Settings.create(configuration);
		settings.initOwner(split.getScene().getWindow());
		settings.showAndWait();
		pin.reset();

		createFooter();
	}

	/**
	 * Writes the case to the cases directory under its own name. Failures are only reported, and
	 * the event is left as it is.
	 */
	private void onCaseSave(CaseView.CaseEvent e) {
		Case c = e.getCase();
		try {
			c.save(configuration, configuration.getCases().resolve(c.getName()));
		} catch (IOException | JAXBException ex) {
			showSaveError(ex);
		}
	}

	/**
	 * Prints the stack trace to standard error and also puts it into the alert body, with the
	 * exception message in the header.
	 */
	private void showSaveError(Exception ex) {
		ex.printStackTrace();
		Alert message = new Alert(Alert.AlertType.ERROR);
		message.setResizable(true);
		message.setTitle("Speichern");
		message.setHeaderText("Interner Fehler beim Speichern der Flutopferhilfen-Mitteilung: " + ex.getMessage());

		StringWriter writer = new StringWriter();
		PrintWriter printer = new PrintWriter(writer);
		ex.printStackTrace(printer);
		message.setContentText(writer.toString());
		message.showAndWait();
	}

	/**
	 * Checks the form fields in the editor. On failure the event is consumed, the signal every
	 * handler here uses when a step did not succeed. The user sees an alert only when the check is
	 * part of sending; the fields themselves show what is wrong.
	 */
	public void onCaseGuiValidate(CaseView.ValidationEvent e) {
		if (!caseView.validate()) {
			if (e.isSend()) {
				Alert message = new Alert(Alert.AlertType.INFORMATION);
				message.setResizable(true);
				message.setTitle("Versand");
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Die Flutopferhilfen-Mitteilung ist nicht valide und kann somit nicht versendet werden");
				message.setContentText("Bitte korrigieren Sie zunächst die markierten Felder, bevor Sie die Flutopferhilfen-Mitteilung erneut versenden.");
				message.showAndWait();
			}
			e.consume();
		}
	}

	/**
	 * Saves first, so the file is written even when validation fails. Success returns early and
	 * skips both the alert and consume(). Schema errors or exceptions fill the alert, and the
	 * event is consumed after it closes.
	 */
	public void onCaseValidate(CaseView.CaseEvent e) {
		Case c = e.getCase();
		Alert message = new Alert(Alert.AlertType.ERROR);
		message.setResizable(true);
		message.setTitle("Validierung");

		try {
			c.save(configuration, configuration.getCases().resolve(c.getName()));
			Case.Result validate = c.validate();

			if (validate.wasSuccessful()) {
				return;
			} else {
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Interner Fehler: Das erstellte XML-Dokument zur Flutopferhilfen-Mitteilung enthält Schema-Fehler.");
				message.setContentText("Diese Fehler treten in der Regel dann auf, wenn die Einträge in den Formularfeldern nicht dem erwarteten Format entsprechen.\n\n" + String.join("\n", validate.getMessages()));
			}
		} catch (IOException | JAXBException | SAXException ex) {
			ex.printStackTrace();
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Validieren der Flutopferhilfen-Mitteilung: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
		}

		message.showAndWait();
		e.consume();
	}

	/**
	 * Sends the case: save, schema-validate, send through Eric with the test marker for sending,
	 * then save again so the state that send changed is stored. reloadCase refreshes the editor.
	 * Only a schema failure consumes the event; a failed send or an exception is reported in the
	 * alert but leaves the event unconsumed.
	 */
	private void onCaseSend(CaseView.CaseEvent e) {
		Case c = e.getCase();
		Alert message = new Alert(Alert.AlertType.INFORMATION);
		message.setResizable(true);
		message.setTitle("Versand");

		try {
			c.save(configuration, configuration.getCases().resolve(c.getName()));
			Case.Result validate = c.validate();

			if (!validate.wasSuccessful()) {
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Interner Fehler: Das erstellte XML-Dokument zur Flutopferhilfen-Mitteilung enthält Schema-Fehler.");
				message.setContentText("Diese Fehler treten in der Regel dann auf, wenn die Einträge in den Formularfeldern nicht dem erwarteten Format entsprechen.\n\n" + String.join("\n", validate.getMessages()));
				e.consume();
			} else {
				// If no test marker for sending is configured, orElse(null) makes getEric leave
				// test.testmerker unset after its reset.
				Case.Result send = c.send(getEric(configuration.getTestmerkerVersand().orElse(null)), configuration, pin);
				c.save(configuration, configuration.getCases().resolve(c.getName()));
				caseView.reloadCase();

				if (send.wasSuccessful()) {
					message.setHeaderText("Die Flutopferhilfen-Mitteilung wurde erfolgreich versendet");
					message.setContentText("Das Verfahren NorriviaKMV empfiehlt, das Protokoll innerhalb von fünf Tagen nach der Übermittlung der Mitteilung abzurufen.");
				} else {
					message.setAlertType(Alert.AlertType.ERROR);
					message.setHeaderText("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden");
					message.setContentText(String.join("\n", send.getMessages()));
				}
			}
		} catch (IOException | JAXBException | SAXException ex) {
			ex.printStackTrace();
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Versenden der Flutopferhilfen-Mitteilung: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
		}
		// The list icon and the duplicate button are updated on every path, before the alert
		// blocks.
		casesView.updateCurrentIcon(c);
		duplicate.setDisable(false);
		message.showAndWait();
	}

	/**
	 * Fetches protocols in two stages. A successful request returns protocol ids in getMessages(),
	 * and an empty list means none are ready yet. Each id is then received and the case is saved
	 * after each one. The single Alert is overwritten for each id, so with several ids the header
	 * shows the last id's outcome. Once the alert type has been set to ERROR, nothing here sets it
	 * back to INFORMATION.
	 */
	private void onCaseReceive(CaseView.CaseEvent e) {
		Case c = e.getCase();
		Alert message = new Alert(Alert.AlertType.INFORMATION);
		message.setResizable(true);
		message.setTitle("Protokollabholung");

		try {
			Case.Result request = c.request(getEric(configuration.getTestmerkerAbholung().orElse(null)), pin, configuration);
			c.save(configuration, configuration.getCases().resolve(c.getName()));
			if (request.wasSuccessful()) {
				if (request.getMessages().isEmpty()) {
					message.setHeaderText("Es liegen noch keine Protokolle vor");
				} else {
					for (String id : request.getMessages()) {
						// The inner try keeps a failing id from stopping the remaining ids. The
						// outer catch covers only the request and its save.
						try {
							Case.Result receive = c.receive(getEric(configuration.getTestmerkerAbholung().orElse(null)), pin, id, configuration);
							c.save(configuration, configuration.getCases().resolve(c.getName()));
							if (receive.wasSuccessful()) {
								// After a successful receive, ACCEPTED means the protocol reported
								// no errors. Any other state is shown as a protocol with errors.
								if (c.getState() == Case.State.ACCEPTED) {
									message.setHeaderText("Das abgeholte Protokoll enthält keine Fehlermeldungen");
								} else {
									message.setAlertType(Alert.AlertType.ERROR);
									message.setHeaderText("Das abgeholte Protokoll enthält Fehlermeldungen");
								}
							} else {
								message.setAlertType(Alert.AlertType.ERROR);
								message.setHeaderText("Das Protokoll konnte nicht abgeholt werden");
								message.setContentText(String.join("\n", receive.getMessages()));
							}
						} catch (JAXBException | IOException ex) {
							ex.printStackTrace();
							message.setAlertType(Alert.AlertType.ERROR);
							message.setHeaderText("Interner Fehler beim Abholen des Protokolls: " + ex.getMessage());

							StringWriter writer = new StringWriter();
							PrintWriter printer = new PrintWriter(writer);
							ex.printStackTrace(printer);
							message.setContentText(writer.toString());
						}
					}
				}
			} else {
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Die Protokollanfrage war nicht erfolgreich");
				message.setContentText(String.join("\n", request.getMessages()));
			}
		} catch (JAXBException | IOException ex) {
			ex.printStackTrace();
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Abfrage der Protokolle: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
		}
		casesView.updateCurrentIcon(c);
		duplicate.setDisable(false);
		message.showAndWait();

		// The banner is re-evaluated after the dialog closes, from the case as changed by the
		// fetch.
		updateDeadlineBanner(c);
	}

	/**
	 * Creates the cancellation data locally and saves the case whether or not creation succeeded.
	 * An alert appears only on failure or an exception. The event is never consumed, and the icon
	 * is refreshed on every path.
	 */
	private void onCaseCancel(CaseView.CaseEvent e) {
		Case c = e.getCase();

		try {
			Case.Result result = c.createStorno(configuration);
			c.save(configuration, configuration.getCases().resolve(c.getName()));

			if (!result.wasSuccessful()) {
				Alert message = new Alert(Alert.AlertType.INFORMATION);
				message.setResizable(true);
				message.setTitle("Stornierung");
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Es konnte keine Stornierung angelegt werden");
				message.setContentText(String.join("\n", result.getMessages()));
				message.showAndWait();
			}
		} catch (IOException | JAXBException ex) {
			ex.printStackTrace();
			Alert message = new Alert(Alert.AlertType.INFORMATION);
			message.setResizable(true);
			message.setTitle("Stornierung");
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Anlegen der Stornierung: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
			message.showAndWait();
		}

		casesView.updateCurrentIcon(c);
	}

	/**
	 * Works like onCaseGuiValidate, but checks the cancellation form fields.
	 */
	private void onCaseGuiValidateStorno(CaseView.ValidationEvent e) {
		if (!caseView.validateStorno()) {
			if (e.isSend()) {
				Alert message = new Alert(Alert.AlertType.INFORMATION);
				message.setResizable(true);
				message.setTitle("Versand");
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Die Stornierung der Flutopferhilfen-Mitteilung ist nicht valide und kann somit nicht versendet werden");
				message.setContentText("Bitte korrigieren Sie zunächst die markierten Felder, bevor Sie die Stornierung der Flutopferhilfen-Mitteilung erneut versenden.");
				message.showAndWait();
			}
			e.consume();
		}
	}

	/**
	 * Works like onCaseValidate, but runs the cancellation schema check. Because success returns
	 * early, the icon is refreshed only on the failure and exception paths.
	 */
	private void onCaseValidateStorno(CaseView.CaseEvent e) {
		Case c = e.getCase();
		Alert message = new Alert(Alert.AlertType.INFORMATION);
		message.setResizable(true);
		message.setTitle("Validierung");

		try {
			c.save(configuration, configuration.getCases().resolve(c.getName()));
			Case.Result validate = c.stornoValidate();

			if (validate.wasSuccessful()) {
				return;
			} else {
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Interner Fehler: Das erstellte XML-Dokument zur Stornierung der Flutopferhilfen-Mitteilung enthält Schema-Fehler.");
				message.setContentText("Diese Fehler treten in der Regel dann auf, wenn die Einträge in den Formularfeldern nicht dem erwarteten Format entsprechen.\n\n" + String.join("\n", validate.getMessages()));
			}
		} catch (IOException | JAXBException | SAXException ex) {
			ex.printStackTrace();
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Validieren der Stornierung der Flutopferhilfen-Mitteilung: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
		}
		casesView.updateCurrentIcon(c);
		message.showAndWait();
		e.consume();
	}

	/**
	 * Works like onCaseSend, but sends the cancellation through c.cancel with the test marker for
	 * sending. Unlike onCaseSend, it leaves the duplicate button unchanged.
	 */
	private void onCaseSendStorno(CaseView.CaseEvent e) {
		Case c = e.getCase();
		Alert message = new Alert(Alert.AlertType.INFORMATION);
		message.setResizable(true);
		message.setTitle("Versand");

		try {
			c.save(configuration, configuration.getCases().resolve(c.getName()));
			Case.Result validate = c.stornoValidate();

			if (!validate.wasSuccessful()) {
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Interner Fehler: Das erstellte XML-Dokument zur Stornierung der Flutopferhilfen-Mitteilung enthält Schema-Fehler.");
				message.setContentText("Diese Fehler treten in der Regel dann auf, wenn die Einträge in den Formularfeldern nicht dem erwarteten Format entsprechen.\n\n" + String.join("\n", validate.getMessages()));
				e.consume();
			} else {
				Case.Result send = c.cancel(getEric(configuration.getTestmerkerVersand().orElse(null)), pin, configuration);
				c.save(configuration, configuration.getCases().resolve(c.getName()));
				caseView.reloadCase();

				if (send.wasSuccessful()) {
					message.setHeaderText("Die Stornierung Flutopferhilfen-Mitteilung wurde erfolgreich versendet");
					message.setContentText("Das Verfahren NorriviaKMV empfiehlt, das Protokoll innerhalb von fünf Tagen nach der Übermittlung der Mitteilung abzurufen.");
				} else {
					message.setAlertType(Alert.AlertType.ERROR);
					message.setHeaderText("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet werden");
					message.setContentText(String.join("\n", send.getMessages()));
				}
			}
		} catch (IOException | JAXBException | SAXException ex) {
			ex.printStackTrace();
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Versenden der Stornierung der Flutopferhilfen-Mitteilung: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
		}
		casesView.updateCurrentIcon(c);
		message.showAndWait();
	}

	/**
	 * Works like onCaseReceive for cancellation protocols. A successful receive that leaves the
	 * state CANCELED counts as a protocol without errors. The same overwriting of the single Alert
	 * applies when there are several ids.
	 */
	private void onCaseReceiveStorno(CaseView.CaseEvent e) {
		Case c = e.getCase();
		Alert message = new Alert(Alert.AlertType.INFORMATION);
		message.setResizable(true);
		message.setTitle("Protokollabholung");

		try {
			Case.Result request = c.stornoRequest(getEric(configuration.getTestmerkerAbholung().orElse(null)), pin, configuration);
			c.save(configuration, configuration.getCases().resolve(c.getName()));
			if (request.wasSuccessful()) {
				if (request.getMessages().isEmpty()) {
					message.setHeaderText("Es liegen noch keine Protokolle zur Stornierung vor");
				} else {
					for (String id : request.getMessages()) {
						try {
							Case.Result receive = c.stornoReceive(getEric(configuration.getTestmerkerAbholung().orElse(null)), pin, id, configuration);
							c.save(configuration, configuration.getCases().resolve(c.getName()));
							if (receive.wasSuccessful()) {
								if (c.getState() == Case.State.CANCELED) {
									message.setHeaderText("Das abgeholte Protokoll zur Stornierung enthält keine Fehlermeldungen");
								} else {
									message.setAlertType(Alert.AlertType.ERROR);
									message.setHeaderText("Das abgeholte Protokoll zur Stornierung enthält Fehlermeldungen");
								}
							} else {
								message.setAlertType(Alert.AlertType.ERROR);
								message.setHeaderText("Das Protokoll zur Stornierung konnte nicht abgeholt werden");
								message.setContentText(String.join("\n", receive.getMessages()));
							}
						} catch (JAXBException | IOException ex) {
							ex.printStackTrace();
							message.setAlertType(Alert.AlertType.ERROR);
							message.setHeaderText("Interner Fehler beim Abholen des Protokolls zur Stornierung: " + ex.getMessage());

							StringWriter writer = new StringWriter();
							PrintWriter printer = new PrintWriter(writer);
							ex.printStackTrace(printer);
							message.setContentText(writer.toString());
						}
					}
				}
			} else {
				message.setAlertType(Alert.AlertType.ERROR);
				message.setHeaderText("Die Protokollanfrage zur Stornierung war nicht erfolgreich");
				message.setContentText(String.join("\n", request.getMessages()));
			}
		} catch (JAXBException | IOException ex) {
			ex.printStackTrace();
			message.setAlertType(Alert.AlertType.ERROR);
			message.setHeaderText("Interner Fehler beim Abfrage der Protokolle zur Stornierung: " + ex.getMessage());

			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			ex.printStackTrace(printer);
			message.setContentText(writer.toString());
		}

		casesView.updateCurrentIcon(c);
		message.showAndWait();

		// The banner is re-evaluated after the dialog closes, because the fetch may have changed
		// the case.
		updateDeadlineBanner(c);
	}

	/**
	 * Undoes the deleted mark in the editor and stores the result. Duplicate is enabled, and
	 * delete is enabled again only if the case is no longer marked deleted.
	 */
	private void onCaseRestore(CaseView.CaseEvent e) {
		Case caze = e.getCase();
		caseView.restoreCase();
		casesView.updateCurrentIcon(caze);
		try {
			// The icon is updated before saving. A failed save is reported.
			caseView.saveCurrentCase(configuration);
		} catch (JAXBException | IOException ex) {
			showSaveError(ex);
		}

		duplicate.setDisable(false);
		delete.setDisable(caze.isDeleted());

		updateDeadlineBanner(caze);
	}

	/**
	 * Asks before deleting. Closing the dialog without a button gives an empty Optional, which is
	 * treated like NO and consumes the event. On YES the case is deleted and the list is reloaded.
	 * The banner is updated in both cases.
	 */
	private void onCaseDelete(CaseView.CaseEvent e) {
		Case caze = e.getCase();
		Alert message = new Alert(Alert.AlertType.CONFIRMATION, "Soll die Flutopferhilfen-Mitteilung gelöscht werden?", ButtonType.YES, ButtonType.NO);
		message.setHeaderText("Flutopferhilfen-Mitteilung löschen");
		message.setTitle("Flutopferhilfen-Mitteilung");
		Optional<ButtonType> result = message.showAndWait();

		if (result.isPresent() && result.get() == ButtonType.YES) {
			caze.delete(configuration);
			casesView.loadCases(configuration);
		} else {
			e.consume();
		}
		updateDeadlineBanner(caze);
	}

	/**
	 * Consuming the event keeps the window open. SAVE closes only after a save that returns true,
	 * DISCARD falls through and closes, and CANCEL keeps the window open. Without unsaved changes
	 * the window always closes.
	 */
	public void onCloseRequest(WindowEvent e) {
		if (caseView.hasChanged()) {
			SaveDialog dialog = new SaveDialog();
			switch (dialog.ask()) {
				case SAVE:
					try {
						if (!caseView.saveCurrentCase(configuration)) {
							e.consume();
						}
					} catch (IOException | JAXBException ignore) {
						e.consume();
					}
					break;
				case CANCEL:
					e.consume();
			}
		}
	}

	/**
	 * Must be called after initialize, which creates casesView. Loads the case list and sets the
	 * certificate footer from the new configuration.
	 */
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
		casesView.loadCases(this.configuration);
		createFooter();
	}

	/**
	 * One Eric instance is created on first use and then reused by every call. Every call first
	 * resets the properties, so a value set by an earlier call does not stay in place when a later
	 * call passes null or finds no matching configuration entry. The log directory is the parent
	 * of the default configuration file, and it is used only if that directory already exists.
	 */
	private Eric getEric(String testmerker) {
		// Resolved only once, when the shared instance is created. Later calls never revisit the
		// log path.
		if (eric == null) {
			Path logpath = Configuration.defaultConfiguration().getParent();
			if (Files.exists(logpath)) {
				eric = new Eric(logpath);
			} else {
				eric = new Eric();
			}
		}

		eric.resetProperties();
		// Null only during initialize. Each later call applies the transfer and proxy settings
		// again, from the current configuration.
		if (configuration != null) {
			configuration.getTransferTestUrl().ifPresent(url -> eric.setProperty("transfer.test.url", url));
			configuration.getTransferTestClientcert().ifPresent(cert -> eric.setProperty("transfer.test.clientcert", cert));
			configuration.getTestTransferVerschluesselungszertifikat().ifPresent(cert -> eric.setProperty("test.transfer_verschluesselungszertifikat", cert));
			configuration.getProxyHost().ifPresent(host -> eric.setProperty("http.proxy_host", host));
			configuration.getProxyPort().ifPresent(port -> eric.setProperty("http.proxy_port", port));
			configuration.getProxyUsername().ifPresent(username -> eric.setProperty("http.proxy_username", username));
			configuration.getProxyPassword().ifPresent(password -> eric.setProperty("http.proxy_password", password));
			configuration.getProxyAuth().ifPresent(auth -> eric.setProperty("http.proxy_auth", auth));
		}
		// A null marker leaves test.testmerker unset, because the reset above already removed any
		// earlier value.
		if (testmerker != null) {
			eric.setProperty("test.testmerker", testmerker);
		}
		return eric;
	}

	@Override
	public void close() {
		// Relies on initialize having created eric. Calling close before initialize throws a
		// NullPointerException.
		eric.close();
	}

	/**
	 * Toolbar delete, which marks the current case in the editor rather than removing its file. A
	 * warning asking for confirmation appears only in the SEND, ACCEPTED and STORNO_SEND states.
	 * In every other state the decision defaults to YES and deletion goes ahead without a prompt.
	 * The icon, buttons and file are updated only when deleteCase returns true.
	 */
	public void onDelete() {
		Case caze = caseView.getCase();
		Alert message = new Alert(Alert.AlertType.WARNING);
		message.setResizable(true);
		message.setTitle("Flutopferhilfen-Mitteilung löschen");
		message.setHeaderText("Flutopferhilfen-Mitteilung löschen");
		message.getButtonTypes().setAll(ButtonType.YES, ButtonType.NO);

		// Optional.of(YES) is the default that lets cases outside the three warned states be
		// deleted without asking.
		Optional<ButtonType> decision = Optional.of(ButtonType.YES);
		if (caze.getState() == Case.State.SEND) {
			message.setContentText("Die Flutopferhilfen-Mitteilung wurde bereits versendet und ihre Bearbeitung ist eventuell noch nicht abgeschlossen. Bitte beachten Sie, dass das Löschen weder die serverseitige Verarbeitung stoppt noch die Flutopferhilfen-Mitteilung storniert.\n\nWollen Sie die Flutopferhilfen-Mitteilung trotzdem löschen?");
			decision = message.showAndWait();
		} else if (caze.getState() == Case.State.ACCEPTED) {
			message.setContentText("Die Flutopferhilfen-Mitteilung wurde bereits akzeptiert. Bitte beachten Sie, dass das Löschen nicht die Flutopferhilfen-Mitteilung storniert.\n\nWollen Sie die Flutopferhilfen-Mitteilung trotzdem löschen?");
			decision = message.showAndWait();
		} else if (caze.getState() == Case.State.STORNO_SEND) {
			message.setContentText("Die Stornierung der Flutopferhilfen-Mitteilung wurde bereits versendet und ihre Bearbeitung ist eventuell noch nicht abgeschlossen. Bitte beachten Sie, dass das Löschen nicht die serverseitige Verarbeitung stoppt.\n\nWollen Sie die Flutopferhilfen-Mitteilung trotzdem löschen?");
			decision = message.showAndWait();
		}

		if (decision.isPresent() && decision.get() == ButtonType.YES) {
			if (caseView.deleteCase()) {
				casesView.updateCurrentIcon(caze);
				duplicate.setDisable(false);
				delete.setDisable(caze.isDeleted());
				try {
					caseView.saveCurrentCase(configuration);
				} catch (JAXBException | IOException ex) {
					showSaveError(ex);
				}
			}
		}
		updateDeadlineBanner(caze);
	}

	/**
	 * Works like onNeu, with the same three name checks, but writes a copy of the open case.
	 * Without an open case it does nothing. As in onNeu, a JAXBException from saving leaves the
	 * method.
	 */
	public void onDuplicate() throws JAXBException {
		Case caze = caseView.getCase();

		if (caze != null) {
			TextInputDialog dialog = new TextInputDialog();
			dialog.setTitle("Flutopferhilfen-Mitteilung duplizieren");
			dialog.setGraphic(null);
			dialog.setHeaderText("Aktuelle Flutopferhilfen-Mitteilung duplizieren");
			dialog.setContentText("Name der Kopie:");

			Optional<String> result = dialog.showAndWait();
			if (result.isPresent()) {
				String name = result.get();
				Alert message = new Alert(Alert.AlertType.ERROR);
				message.setResizable(true);
				message.setTitle("Flutopferhilfen-Mitteilung duplizieren");
				message.setHeaderText("Ungültiger Name für die Flutopferhilfen-Mitteilung");

				if (!CASE_NAME.matcher(name).matches()) {
					message.setContentText("Der Name \"" + name + "\" für die Flutopferhilfen-Mitteilung ist ungültig. Der Name darf nur aus großen und kleinen Buchstaben, Ziffern, Unterstrichen und Bindestrichen bestehen und höchstens 64 Zeichen lang sein");
					message.showAndWait();
				} else if (FORBIDDEN_NAMES.matcher(name).matches()) {
					message.setContentText("Die Namen CON, PRN, AUX, NUL, COM1-COM9 und LPT1-LPT9 sind nicht erlaubt");
					message.showAndWait();
				} else {
					Path destination = configuration.getCases().resolve(name);
					if (Files.exists(destination)) {
						message.setContentText("Eine Flutopferhilfen-Mitteilung mit dem Namen " + name + " existiert bereits");
						message.showAndWait();
					} else {
						try {
							caze.duplicate(name, configuration).save(configuration, configuration.getCases().resolve(name));
						} catch (IOException e) {
							message.setContentText("Eine Flutopferhilfen-Mitteilung mit dem Namen " + name + " kann nicht anglegt werden: " + e.getMessage());
							message.showAndWait();
							return;
						}
						casesView.loadCases(configuration);
						if (!caseView.hasChanged()) {
							casesView.select(name);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the information window without blocking. An IOException while creating it is ignored,
	 * and nothing is shown.
	 */
	public void onInfos() {
		try {
			Stage settings = InfosController.create(configuration);
			settings.initOwner(split.getScene().getWindow());
			// The handler calls onInfoClosed only while the licence is not accepted, so closing
			// the window at that point also closes the main window.
			settings.setOnCloseRequest(event -> {
				if (!configuration.istLizenzAkzeptiert()) {
					onInfoClosed(event);
				}
			});
			settings.show();
		} catch (IOException ignore) {
		}
	}

	/**
	 * With the licence accepted, the event is consumed, which keeps open the window that raised
	 * it. Otherwise the main stage is closed.
	 */
	public void onInfoClosed(WindowEvent e) {
		if (configuration.istLizenzAkzeptiert()) {
			e.consume();
		} else {
			Stage stage = (Stage) mainPane.getScene().getWindow();
			stage.close();
		}
	}

	/**
	 * Shows a warning bar at the bottom while no client certificate is configured and removes it
	 * otherwise. A new label is built on every call, replacing the previous one.
	 */
	public void createFooter() {
		if (configuration.getClientCertificate().isEmpty()) {
			Label label = new Label("Es wurde noch kein Zertifikat angegeben. Bitte besorgen Sie sich ein Norrivia Organisationszertifikat und tragen es in den Einstellungen (Zahnradsymbol ⚙) ein!");
			label.setStyle("-fx-font-size: 14px");
			label.setGraphic(Icons.getExclamationTriangle(Color.BROWN));
			label.setPadding(new Insets(10, 10, 10, 10));
			label.setBackground(new Background(new BackgroundFill(Color.web("PapayaWhip"), null, null)));
			// Lets the label stretch to the full width of the bottom region.
			label.setMaxWidth(Double.MAX_VALUE);
			mainPane.setBottom(label);
		} else {
			mainPane.setBottom(null);
		}
	}

	/**
	 * Clears the banner for no case or a case that is not overdue. Otherwise it shows a warning
	 * above the editor.
	 */
	private void updateDeadlineBanner(Case caze) {
		if (caze == null || !caze.isOverdue()) {
			caseContainer.setTop(null);
		} else {
			Label label = new Label("Nach dem Versand bzw. der Stornierung wurde noch kein Protokoll zum abgeholt!\nDie Protokolle werden nicht dauerhaft zur Abholung bereitgehalten, sondern noch einiger Zeit automatisch wieder gelöscht.");
			label.setStyle("-fx-font-size: 14px");
			Shape graphic = Icons.getExclamationTriangle(Color.BROWN);
			// Scaling does not change layout bounds, so the 30-pixel gap and left padding make
			// room for the doubled icon.
			graphic.setScaleX(2);
			graphic.setScaleY(2);
			label.setGraphic(graphic);
			label.setGraphicTextGap(30.0);
			label.setPadding(new Insets(10, 10, 10, 30));
			label.setBackground(new Background(new BackgroundFill(Color.web("PapayaWhip"), null, null)));
			label.setMaxWidth(Double.MAX_VALUE);
			caseContainer.setTop(label);
		}

	}
}
