/*
 * Builds a window-modal stage that shows the configuration's settings in four fixed titled panes,
 * each a two-column grid, with every field filled from the configuration and an absent value shown
 * as an empty string. The certificate is held as a URI in its own field and shown read-only; it
 * changes only through the file chooser or the remove button. Saving copies every field back into
 * the configuration, turning blank text into null, and then writes it. Only a successful write
 * closes the window; a failed write shows an error alert and leaves the window open. Cancel closes
 * without touching the configuration.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.config.Configuration;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Modal dialog for the settings of the configuration. The cases folder and the licence flag are
 * not edited here. Saving writes the configuration to its default location.
 */
public class Settings {

	/**
	 * Authentication methods offered for the proxy; the empty entry leaves the method unset.
	 */
	private static final String[] PROXY_AUTH = {"", "Basic", "Digest", "NTLM", "Negotiate", "Any", "AnySafe"};

	/**
	 * onSave changes this object through its setters before writing it, so the caller's
	 * configuration keeps the new values even when the write then fails.
	 */
	private final Configuration configuration;
	private final Stage stage;

	/**
	 * The certificate as stored; the text field only mirrors it through toText, and onSave reads
	 * this URI, never the field text. Null means no certificate.
	 */
	private URI clientCertificate;
	private final TextField clientCertificateField = new TextField();
	private final TextField datenlieferant = new TextField();
	private final TextField zusatzInfo = new TextField();
	private final TextField proxyHost = new TextField();
	private final TextField proxyPort = new TextField();
	private final TextField proxyUsername = new TextField();
	private final PasswordField proxyPassword = new PasswordField();
	private final ComboBox<String> proxyAuth = new ComboBox<>();
	private final TextField transferTestUrl = new TextField();
	private final TextField transferTestClientcert = new TextField();
	private final TextField testTransferVerschluesselungszertifikat = new TextField();
	private final TextField testmerkerVersand = new TextField();
	private final TextField testmerkerAbholung = new TextField();

	/**
	 * Only the stage is returned, and it is neither shown nor given an owner here; the Settings
	 * object lives on through the handlers registered on its controls.
	 */
	public static Stage create(Configuration configuration) {
		return new Settings(configuration).stage;
	}

	private Settings(Configuration configuration) {
		this.configuration = configuration;

		stage = new Stage();
		stage.setTitle("Einstellungen");
		// initModality must be called before the stage is first shown, which is why it is set
		// here.
		stage.initModality(Modality.WINDOW_MODAL);

		// Zertifikat
		clientCertificate = configuration.getClientCertificate().orElse(null);
		// The field is for display only, so it cannot drift from clientCertificate.
		clientCertificateField.setEditable(false);
		clientCertificateField.setText(toText(clientCertificate));
		Button choose = new Button("Auswählen …");
		choose.setOnAction(e -> onChooseCertificate());
		Button remove = new Button("Entfernen");
		remove.setOnAction(e -> {
			// Clearing the URI makes onSave pass null, which removes the stored certificate.
			clientCertificate = null;
			clientCertificateField.setText("");
		});
		HBox certificate = new HBox(5, clientCertificateField, choose, remove);
		HBox.setHgrow(clientCertificateField, Priority.ALWAYS);

		GridPane zertifikat = createGrid();
		addRow(zertifikat, 0, "Organisationszertifikat", certificate);

		// Allgemein
		datenlieferant.setText(configuration.getDatenlieferant().orElse(""));
		zusatzInfo.setText(configuration.getZusatzInfo().orElse(""));
		GridPane allgemein = createGrid();
		addRow(allgemein, 0, "Datenlieferant", datenlieferant);
		addRow(allgemein, 1, "Zusatzinfo", zusatzInfo);

		// Proxy-Konfiguration
		proxyHost.setText(configuration.getProxyHost().orElse(""));
		proxyPort.setText(configuration.getProxyPort().orElse(""));
		proxyUsername.setText(configuration.getProxyUsername().orElse(""));
		proxyPassword.setText(configuration.getProxyPassword().orElse(""));
		proxyAuth.getItems().setAll(PROXY_AUTH);
		// An unset method maps to "", the first item, which getValue turns back into null on save.
		proxyAuth.setValue(configuration.getProxyAuth().orElse(""));
		// Without this the combo box keeps its preferred width instead of filling the growing
		// column like the text fields.
		proxyAuth.setMaxWidth(Double.MAX_VALUE);
		GridPane proxy = createGrid();
		addRow(proxy, 0, "Host", proxyHost);
		addRow(proxy, 1, "Port", proxyPort);
		addRow(proxy, 2, "Benutzername", proxyUsername);
		addRow(proxy, 3, "Passwort", proxyPassword);
		addRow(proxy, 4, "Authentifizierung", proxyAuth);

		// Test
		transferTestUrl.setText(configuration.getTransferTestUrl().orElse(""));
		transferTestClientcert.setText(configuration.getTransferTestClientcert().orElse(""));
		testTransferVerschluesselungszertifikat.setText(configuration.getTestTransferVerschluesselungszertifikat().orElse(""));
		testmerkerVersand.setText(configuration.getTestmerkerVersand().orElse(""));
		testmerkerAbholung.setText(configuration.getTestmerkerAbholung().orElse(""));
		GridPane test = createGrid();
		addRow(test, 0, "Transfer-URL", transferTestUrl);
		addRow(test, 1, "Client-Zertifikat", transferTestClientcert);
		addRow(test, 2, "Verschlüsselungszertifikat", testTransferVerschluesselungszertifikat);
		addRow(test, 3, "Testmerker Versand", testmerkerVersand);
		addRow(test, 4, "Testmerker Abholung", testmerkerAbholung);

		VBox content = new VBox(
				createPane("Zertifikat", zertifikat),
				createPane("Allgemein", allgemein),
				createPane("Proxy-Konfiguration", proxy),
				createPane("Test", test));
		content.setFillWidth(true);

		Button save = new Button("Speichern");
		save.setDefaultButton(true);
		save.setOnAction(e -> onSave());
		Button cancel = new Button("Abbrechen");
		cancel.setCancelButton(true);
		cancel.setOnAction(e -> stage.close());
		HBox buttons = new HBox(5, save, cancel);
		buttons.setAlignment(Pos.CENTER_RIGHT);
		buttons.setPadding(new Insets(7));

		BorderPane root = new BorderPane(content);
		root.setBottom(buttons);
		// A negative height lets the scene take the preferred height of root, so only the width is
		// fixed at 640.
		stage.setScene(new Scene(root, 640, -1));
	}

	/**
	 * Every pane gets a grid with the same 170 px minimum for the label column, so the fields of
	 * all four panes line up; the second column takes all extra width.
	 */
	private static GridPane createGrid() {
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(5);
		ColumnConstraints labels = new ColumnConstraints();
		labels.setMinWidth(170);
		ColumnConstraints fields = new ColumnConstraints();
		fields.setHgrow(Priority.ALWAYS);
		grid.getColumnConstraints().addAll(labels, fields);
		return grid;
	}

	private static void addRow(GridPane grid, int row, String label, Node field) {
		// The label goes in column 0 and the field in column 1; each row index must be used once
		// per grid.
		grid.addRow(row, new Label(label), field);
	}

	private static TitledPane createPane(String title, Node content) {
		TitledPane pane = new TitledPane(title, content);
		pane.setCollapsible(false);
		pane.setPadding(new Insets(7));
		return pane;
	}

	/**
	 * A file URI is shown as its path, any other URI as it is.
	 */
	private static String toText(URI uri) {
		if (uri == null) {
			return "";
		} else if ("file".equals(uri.getScheme())) {
			return Path.of(uri).toString();
		} else {
			return uri.toString();
		}
	}

	/**
	 * Empty input clears the setting.
	 */
	private static String getValue(TextInputControl field) {
		return getValue(field.getText());
	}

	private static String getValue(String text) {
		// For example "  abc " gives "abc", while "   ", "" and null (a combo box with no value)
		// all give null.
		return text == null || text.isBlank() ? null : text.trim();
	}

	private void onChooseCertificate() {
		FileChooser chooser = new FileChooser();
		chooser.setTitle("Organisationszertifikat auswählen");
		chooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("Zertifikate (*.pfx, *.p12)", "*.pfx", "*.p12"),
				new FileChooser.ExtensionFilter("Alle Dateien", "*"));
		// Only a file URI can be turned into a Path, and the parent is checked so a moved or
		// deleted folder is not used as the starting point.
		if (clientCertificate != null && "file".equals(clientCertificate.getScheme())) {
			File parent = Path.of(clientCertificate).toFile().getParentFile();
			if (parent != null && parent.isDirectory()) {
				chooser.setInitialDirectory(parent);
			}
		}
		// Blocks until the user picks or cancels; on cancel the result is null and the old
		// certificate stays.
		File file = chooser.showOpenDialog(stage);
		if (file != null) {
			// toURI gives a file URI, so toText shows it as a path and the next chooser starts in
			// its folder.
			clientCertificate = file.toURI();
			clientCertificateField.setText(toText(clientCertificate));
		}
	}

	private void onSave() {
		configuration.setClientCertificate(clientCertificate);
		configuration.setDatenlieferant(getValue(datenlieferant));
		configuration.setZusatzInfo(getValue(zusatzInfo));
		configuration.setProxyHost(getValue(proxyHost));
		configuration.setProxyPort(getValue(proxyPort));
		configuration.setProxyUsername(getValue(proxyUsername));
		configuration.setProxyAuth(getValue(proxyAuth.getValue()));
		configuration.setTransferTestUrl(getValue(transferTestUrl));
		configuration.setTransferTestClientcert(getValue(transferTestClientcert));
		configuration.setTestTransferVerschluesselungszertifikat(getValue(testTransferVerschluesselungszertifikat));
		configuration.setTestmerkerVersand(getValue(testmerkerVersand));
		configuration.setTestmerkerAbholung(getValue(testmerkerAbholung));
		try {
			// The password is stored encoded; it is not trimmed, spaces may belong to it.
			configuration.setProxyPassword(proxyPassword.getText());
			// The target comes from Configuration.defaultConfiguration(), not from the
			// configuration object itself.
			configuration.save(Configuration.defaultConfiguration());
		} catch (IOException e) {
			// Only an IOException is caught. The alert is owned by the dialog so it appears over
			// it, and the return keeps the dialog open with all entries intact for another try.
			Alert message = new Alert(Alert.AlertType.ERROR);
			message.setResizable(true);
			message.initOwner(stage);
			message.setTitle("Einstellungen");
			message.setHeaderText("Die Einstellungen konnten nicht gespeichert werden");
			message.setContentText(e.getMessage());
			message.showAndWait();
			return;
		}
		// Reached only after a successful write.
		stage.close();
	}
}
