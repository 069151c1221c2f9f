/*
 * Controller for the modal info dialog, which shows the client version and the license text.
 * create loads the FXML, injects the configuration and only then calls setButtons, because
 * setButtons reads that configuration. Accepting stores the license flag as true and closes the
 * dialog. Declining stores false and fires a close request.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.config.Configuration;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class InfosController {

    @FXML
    private Label version;
    @FXML
    private Button buttonOk;
    @FXML
    private Button ablehnen;
    @FXML
    public TextArea licenses;
    private Configuration configuration;

    /**
     * setConfiguration must come before setButtons, because setButtons dereferences the
     * configuration.
     */
    public static Stage create(Configuration configuration) throws IOException {
        Stage stage = new Stage();
        stage.setTitle("Informationen");
        stage.initModality(Modality.WINDOW_MODAL);
        FXMLLoader loader = new FXMLLoader(Settings.class.getResource("infos.fxml"));
        stage.setScene(new Scene(loader.load()));
        InfosController infosController = loader.getController();
        infosController.setConfiguration(configuration);
        infosController.setButtons();
        return stage;
    }

    @FXML
    private void initialize() throws IOException {
        String text;
        try (var stream = FlutopferhilfenMitteilungApplication.class.getResourceAsStream("license.txt")) {
            if (stream != null) {
                text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                text = "Interner Fehler, bitte lesen Sie den Lizenztext, der im Auslieferungspaket beiliegt";
            }
        }
        licenses.setText(text);
        licenses.setEditable(false);
        version.setText("Version: " + Configuration.VERSION_CLIENT);
    }

    public void setButtons(){
        // Once the license is accepted, the dialog shows a single Ok button. Otherwise the FXML's
        // own button text and the decline button stay.
        if(configuration.istLizenzAkzeptiert()){
            buttonOk.setText("Ok");
            ablehnen.setVisible(false);
        }
    }

    public void onOk(ActionEvent e) throws IOException {
        // The flag is saved to the default location at once, before the dialog closes.
        configuration.setLinzenzAkzeptiert(true);
        configuration.save(Configuration.defaultConfiguration());
        var stage = (Stage) version.getScene().getWindow();
        stage.close();
    }

    public void onAblehnen(ActionEvent actionEvent) throws IOException {
        configuration.setLinzenzAkzeptiert(false);
        configuration.save(Configuration.defaultConfiguration());
        var stage = (Stage) version.getScene().getWindow();
        // Firing WINDOW_CLOSE_REQUEST, unless Stage.close() as in onOk, runs any close-request
        // handler on the stage.
        stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
    }

    public void setConfiguration(Configuration config) {
        this.configuration = config;
    }
}
