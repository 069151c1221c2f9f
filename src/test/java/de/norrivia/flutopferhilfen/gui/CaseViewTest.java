/*
 * Drives CaseView inside Fx.call, using cases built by Reports. The first test loads a saved case,
 * checks its tabs and buttons, edits the Verfasser name, saves, and then reads the case back from
 * disk to check the edit, the untouched fields and a passing validation. The second loads an
 * ACCEPTED case, checks that it is read-only, fires Stornieren so that the cancel handler creates
 * a storno, and checks the Stornierung tab, the changed buttons and a passing storno check.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.model.Case;
import de.norrivia.flutopferhilfen.model.Reports;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class CaseViewTest {
    /**
     * Collects the texts of the visible Buttons in the top HBox, in child order, so that the
     * assertions match what a user sees; hidden buttons are dropped.
     */
    private static List<String> visibleButtons(CaseView view) {
        return ((HBox) view.getTop()).getChildren().stream()
                .filter(Node::isVisible)
                .filter(Button.class::isInstance)
                .map(node -> ((Button) node).getText())
                .collect(Collectors.toList());
    }

    @Test
    void loadsASavedCaseAndWritesFormEditsBackIntoIt() throws Exception {
        Configuration configuration = Reports.configuration("gui-caseview");
        Path folder = configuration.getCases().resolve("Ansicht");
        // The first amount is the one checked later as the payment Betrag.
        Reports.complete("Ansicht", configuration, "1500.00", "2000.00").save(configuration, folder);
        Case.Content item = Case.getCaseMetaData(folder).orElseThrow();

        // try-with-resources closes Eric after the view work, before the saved case is read back.
        try (Eric eric = new Eric(Configuration.defaultConfiguration().getParent())) {
            Fx.call(() -> {
                CaseView view = new CaseView(eric);
                // A fresh view reports no change before any case is loaded.
                assertFalse(view.hasChanged());
                view.loadCase(configuration, item);
                Stage stage = Fx.show(view);
                TabPane tabs = (TabPane) view.getCenter();
                assertEquals(List.of("Verfasser", "Betroffener Fall", "Flutopferhilfen"),
                        tabs.getTabs().stream().map(Tab::getText).collect(Collectors.toList()));
                assertEquals(List.of("Speichern", "Prüfen", "Senden"), visibleButtons(view));

                // lookup("#name") finds the field by its node id inside the first tab, Verfasser.
                TextField name = (TextField) tabs.getTabs().get(0).getContent().lookup("#name");
                assertEquals("Landesamt für Wiederaufbau", name.getText());
                name.setText("Kreisverwaltung Ahrweiler");
                assertTrue(view.hasChanged());
                // A successful save returns true and clears the change flag.
                assertTrue(view.saveCurrentCase(configuration));
                assertFalse(view.hasChanged());
                stage.close();
                return null;
            });
        }

        // A new Case read from the folder checks what was written to disk, not what the view
        // holds.
        Case saved = new Case(folder);
        var km = saved.getKontrollmitteilung().getKontrollmitteilung();
        assertEquals("Kreisverwaltung Ahrweiler", km.getVerfasser().getName());
        // The unedited fields must survive the save, so writing the form back must not drop other
        // parts of the payload.
        assertEquals("Erika", km.getBetroffenerFall().getSteuerfall().getBetroffenePerson().getNatPers().getVorname());
        assertEquals("1500.00", km.getFLH().getZahlung().get(0).getBetrag());
        assertEquals("DE89370400440532013000", km.getFLH().getBankverbindung().getIBAN());
        Case.Result valid = saved.validate();
        assertTrue(valid.wasSuccessful(), valid.getMessages().toString());
    }

    @Test
    void acceptedCaseIsReadOnlyAndGetsItsStornoTabWhenCancelled() throws Exception {
        Configuration configuration = Reports.configuration("gui-storno");
        Case accepted = Reports.withState(Reports.complete("Angenommen", configuration, "1500.00", "2000.00"),
                configuration, Case.State.ACCEPTED);
        Case.Content item = Case.getCaseMetaData(configuration.getCases().resolve("Angenommen")).orElseThrow();

        try (Eric eric = new Eric(Configuration.defaultConfiguration().getParent())) {
            Fx.call(() -> {
                CaseView view = new CaseView(eric);
                // The handler wraps checked exceptions in RuntimeException because the lambda
                // cannot throw them.
                view.setOnCancel(event -> {
                    try {
                        event.getCase().createStorno(configuration);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                view.loadCase(configuration, item);
                Stage stage = Fx.show(view);
                assertEquals(List.of("Stornieren"), visibleButtons(view));
                TabPane tabs = (TabPane) view.getCenter();
                // An accepted case shows its fields disabled.
                assertTrue(tabs.getTabs().get(0).getContent().lookup("#name").isDisabled());

                ((Button) ((HBox) view.getTop()).getChildren().stream()
                        .filter(node -> node instanceof Button button && button.getText().equals("Stornieren"))
                        .findFirst().orElseThrow()).fire();
                // Firing Stornieren runs the handler above, after which the view selects the new
                // Stornierung tab and swaps in the storno buttons.
                assertEquals("Stornierung", tabs.getSelectionModel().getSelectedItem().getText());
                assertEquals(List.of("Speichern", "Stornierung prüfen", "Stornierung senden"), visibleButtons(view));
                assertTrue(view.validateStorno());
                stage.close();
                return null;
            });
        }
        // Creating the storno leaves the state of the accepted Case object at ACCEPTED.
        assertEquals(Case.State.ACCEPTED, accepted.getState());
    }
}
