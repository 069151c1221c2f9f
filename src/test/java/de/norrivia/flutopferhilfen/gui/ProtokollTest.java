/*
 * Parses a protocol whose single block carries two NdSFehler entries, shows it in the Protokoll
 * tab, and collects the text of every text input in scene order. The expected list starts with the
 * ticket set, the formatted date and time, and two empty fields. It continues with the block's
 * ticket, code and text, and ends with the number and text of each error in document order.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ProtokollTest {
    @Test
    void protocolTabShowsEveryErrorOfABlock() throws Exception {
        String xml = "<Protokoll xmlns=\"http://www.elsterfachmethodik.de/protokollverfahren/version6/xmlschema\">"
                + "<ZeitStempel>20211201003000</ZeitStempel><DatenTeil><Nutzdatenblock><NutzdatenTicket>T1"
                + "</NutzdatenTicket><Code>1</Code><Text>abgelehnt</Text>"
                + "<NdSFehler><FehlerNummer>11</FehlerNummer><FehlerText>Betrag zu hoch</FehlerText></NdSFehler>"
                + "<NdSFehler><FehlerNummer>12</FehlerNummer><FehlerText>Datum fehlt</FehlerText></NdSFehler>"
                + "</Nutzdatenblock></DatenTeil></Protokoll>";
        // The model's Protokoll is written out in full because the tab class in this package has
        // the same simple name.
        var protokoll = new de.norrivia.flutopferhilfen.model.Protokoll(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getProtokoll();

        List<String> texts = Fx.call(() -> {
            // The expected 01.12.2021 00:30:00 matches the ZeitStempel 20211201003000 read as
            // year, month, day, hour, minute and second.
            Protokoll tab = new Protokoll("Protokoll", Set.of("TICKET"), "01.12.2021", protokoll);
            Stage stage = Fx.show((Parent) tab.getContent());
            List<String> result = tab.getContent().lookupAll(".text-input").stream()
                    .map(node -> ((TextInputControl) node).getText())
                    .collect(Collectors.toList());
            stage.close();
            return result;
        });

        // Both errors of the one block show up, number before text, so a block is not cut short
        // after its first NdSFehler.
        assertEquals(List.of("TICKET", "01.12.2021 00:30:00", "", "", "T1", "1", "abgelehnt", "11", "Betrag zu hoch",
                "12", "Datum fehlt"), texts);
    }
}
