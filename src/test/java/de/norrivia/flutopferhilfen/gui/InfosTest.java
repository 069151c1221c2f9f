/*
 * Opens the info window for a test configuration and checks that the licence text starts with the
 * program's heading and names a bundled library, that the version label shows the project.version
 * system property, and that the configuration's client version string is built from the same
 * value.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.model.Reports;

import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class InfosTest {
    @Test
    void showsTheLicenceTextAndTheVersionOfThisBuild() throws Exception {
        Configuration configuration = Reports.configuration("gui-infos");
        // The value is read from the system property the build hands to the tests; if it is unset,
        // both expectations compare against the text null.
        String version = System.getProperty("project.version");
        Fx.call(() -> {
            Stage stage = InfosController.create(configuration);
            TextArea licenses = (TextArea) stage.getScene().lookup("#licenses");
            assertTrue(licenses.getText().startsWith("Flutopferhilfen-Mitteilung\n"), licenses.getText());
            assertTrue(licenses.getText().contains("JNA 5.14.0"));
            assertEquals("Version: " + version, ((Label) stage.getScene().lookup("#version")).getText());
            return null;
        });
        assertEquals("FlutopferhilfenMitteilung " + version, configuration.getVersionClient());
    }
}
