/*
 * Loads the main window from its FXML, selects a saved case, and then makes its report file
 * unwritable by replacing the file with a directory of the same name. The test edits a field and
 * presses the editor's save button. A callback queued on the JavaFX thread records the header of
 * every open dialog and confirms it with OK. The test expects exactly one alert, and its header
 * must start with the save-failure text.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.model.Reports;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class MainWindowTest {
    @Test
    void aFailedSaveIsShownToTheUser() throws Exception {
        Configuration configuration = Reports.configuration("gui-main-save");
        Path folder = configuration.getCases().resolve("Speichern");
        Reports.complete("Speichern", configuration, "1500.00", "2000.00").save(configuration, folder);

        List<String> alerts = new ArrayList<>();
        Fx.call(() -> {
            FXMLLoader loader = new FXMLLoader(MainWindowController.class.getResource("main-view.fxml"));
            Parent root = loader.load();
            MainWindowController controller = loader.getController();
            controller.setConfiguration(configuration);
            ((CasesView) controller.select.getCenter()).select("Speichern");
            Stage stage = Fx.show(root);
            // The cast expects the case container's center to hold a CaseView once the case has
            // been selected in the list above.
            CaseView view = (CaseView) controller.caseContainer.getCenter();

            // The report can no longer be written where the case keeps it.
            Files.delete(folder.resolve("kontrollmitteilung.xml"));
            // With a directory standing at the report's path, writing the report file fails, and
            // that failure is the one that has to reach the user.
            Files.createDirectory(folder.resolve("kontrollmitteilung.xml"));
            ((TextField) view.lookup("#name")).setText("Kreisverwaltung Ahrweiler");
            // Runs inside the alert's wait: notes the alert and closes it as the user does.
            Platform.runLater(() -> Window.getWindows().stream()
                    .map(window -> window.getScene().getRoot())
                    .filter(DialogPane.class::isInstance)
                    .map(DialogPane.class::cast)
                    .toList()
                    .forEach(pane -> {
                        // Only windows whose scene root is a DialogPane are counted, so the main
                        // stage itself adds nothing to the list.
                        alerts.add(pane.getHeaderText());
                        ((Button) pane.lookupButton(ButtonType.OK)).fire();
                    }));
            // Looks for the editor's button labelled Speichern in the top bar; the alert has to
            // appear while its action runs, or the queued callback finds no dialog and the count
            // below is zero.
            for (Node node : ((HBox) view.getTop()).getChildren()) {
                if (node instanceof Button button && button.getText().equals("Speichern")) {
                    button.fire();
                }
            }
            stage.close();
            controller.close();
            return null;
        });
        // Exactly one alert is required; a second dialog or none at all fails the test, and the
        // recorded headers are printed as the message.
        assertTrue(alerts.size() == 1 && alerts.get(0).startsWith("Interner Fehler beim Speichern"), alerts.toString());
    }
}
