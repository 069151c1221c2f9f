/*
 * Checks two Form edge cases on the JavaFX thread: a readonly choice box refuses to open its
 * popup, and loading null leaves the date field empty; it also checks that a missing euro amount
 * formats as an empty string and that an Auskunftssperre built from a list that includes an
 * unknown code still has content.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Formatter;
import de.norrivia.flutopferhilfen.gui.utils.StringContainer;

import java.util.List;

import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class FormsTest {
    @Test
    void readonlyChoiceDoesNotOpenAndANullSourceLoadsEmptyFields() throws Exception {
        Fx.call(() -> {
            Form<StringContainer> form = Form.of(StringContainer::new,
                    Form.withChoice("Land", List.of("DE", "FR"), StringContainer::getContent, StringContainer::setContent)
                            .readonly(),
                    Form.withDate("Datum", StringContainer::getContent, StringContainer::setContent));
            // Loading null instead of a container must not fail, and the date picker must then
            // hold no value.
            form.load(null);
            Stage stage = Fx.show((Parent) form.render());
            ComboBox<?> land = (ComboBox<?>) stage.getScene().lookup("#land");
            // show() is called directly on the readonly box, and isShowing has to stay false
            // afterwards.
            land.show();
            assertFalse(land.isShowing());
            assertEquals(null, ((DatePicker) stage.getScene().lookup("#datum")).getValue());
            stage.close();
            return null;
        });
    }

    @Test
    void noAmountShowsEmptyAndAnUnknownAuskunftssperreIsSkipped() throws Exception {
        assertEquals("", Formatter.forEuroBetrag().toString(null));
        Fx.call(() -> {
            // Building from a list that includes an unknown code must not fail, and the result
            // must still hold an entry, so isEmpty is false.
            assertFalse(new Auskunftssperre(List.of("99", "11")).isEmpty());
            return null;
        });
    }
}
