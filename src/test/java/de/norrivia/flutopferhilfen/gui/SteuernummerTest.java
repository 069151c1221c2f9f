/*
 * Drives the tax number field against a real Eric instance. A thirteen-digit value is shown in its
 * bescheid form with its Bundesland chosen. An edited bescheid form with another Bundesland is
 * saved back to thirteen digits, with the recipient set, and a new field built from the saved
 * value shows the same text again. Input that is too short or malformed yields no thirteen-digit
 * number and fails validation.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.elsterxml.schema.headerbasis.v3.EmpfaengerIDSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.model.Bundesland;
import de.norrivia.flutopferhilfen.model.Reports;

import java.util.Optional;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

class SteuernummerTest {
    @Test
    void convertsBetweenTheBescheidFormAndTheThirteenDigitForm() throws Exception {
        Reports.configuration("gui-steuernummer");
        try (Eric eric = new Eric(Configuration.defaultConfiguration().getParent())) {
            Fx.call(() -> {
                // The thirteen-digit 9181081508155 is expected to show as 181/815/08155 with
                // Bundesland BY selected, and to pass validation.
                Steuernummer steuernummer = new Steuernummer("9181081508155", true, true, "", eric);
                TextField text = (TextField) steuernummer.getNode().lookup("#steuernummer");
                ComboBox<?> land = (ComboBox<?>) steuernummer.getNode().lookup("#bundesland");
                assertEquals("181/815/08155", text.getText());
                assertEquals(Bundesland.BY.toString(), land.getValue());
                assertTrue(steuernummer.validate());

                text.setText("22/815/08154");
                // The +1 means the combo box has one entry ahead of the Bundesland values, so
                // index ordinal+1 selects HH.
                land.getSelectionModel().select(Bundesland.HH.ordinal() + 1);
                NDHEmpfaengerCType empfaenger = new NDHEmpfaengerCType();
                // save fills the passed recipient with id L and value HH and returns the
                // thirteen-digit form, which getNorriviaSteuernummer must then report as well.
                String saved = steuernummer.save(empfaenger);
                assertEquals(Optional.of(saved), steuernummer.getNorriviaSteuernummer());
                assertEquals(13, saved.length());
                assertTrue(saved.startsWith("22"));
                assertEquals(EmpfaengerIDSType.L, empfaenger.getId());
                assertEquals("HH", empfaenger.getValue());
                // Round trip: a new field built from the saved value must show the bescheid text
                // that was typed in.
                assertEquals("22/815/08154", new Steuernummer(saved, true, true, "", eric).getNode()
                        .lookup("#steuernummer") instanceof TextField field ? field.getText() : null);

                // Four digits cannot make a thirteen-digit number, so none is returned and
                // validation fails; 12/34 has a separator but still fails.
                text.setText("9198");
                assertTrue(steuernummer.getNorriviaSteuernummer().isEmpty());
                assertFalse(steuernummer.validate());
                text.setText("12/34");
                assertFalse(steuernummer.validate());
                return null;
            });
        }
    }
}
