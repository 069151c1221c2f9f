/*
 * Checks Case without Eric. Saving writes the report XML in its two namespaces with the values
 * entered, and loading gives back the same data. Validation passes a complete report and names a
 * missing Zahlung. A storno is built only for an accepted case and keeps its own Verfasser.
 * Protocol errors are the texts of their NdSFehler, an Abholung envelope without a Datenpaket
 * gives zero bytes, and delete removes the case folder without leaving any file from it open.
 */
package de.norrivia.flutopferhilfen.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.flutopferhilfen.config.Configuration;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CaseTest {
    @Test
    void savedCaseLoadsBackWithItsReportInTheRightNamespaces() throws Exception {
        Configuration configuration = Reports.configuration("case-save");
        Path folder = configuration.getCases().resolve("Ahrweiler");
        Reports.complete("Ahrweiler", configuration, "1500.00", "2000.00").save(configuration, folder);

        // The saved XML is read as plain text, so the checks below see the namespace declarations
        // and the values exactly as written.
        String xml = Files.readString(folder.resolve("kontrollmitteilung.xml"));
        assertTrue(xml.contains("<Norrivia xmlns=\"http://www.norrivia.de/elsterxml/schema/v11\""), xml);
        // The (?s) flag lets .* run across line breaks, and the pattern allows other attributes
        // before the namespace on the Kontrollmitteilung element.
        assertTrue(xml.matches("(?s).*<Kontrollmitteilung [^>]*xmlns=\"http://mivitec.de/rms/kmv/km/v6\".*"), xml);
        // The last value holds a line break, so a multi-line text has to survive saving unchanged.
        for (String value : List.of("Landesamt für Wiederaufbau", "Am Hafen", "Erika", "Bad Neuenahr-Ahrweiler",
                "DE89370400440532013000", "20211115", "1500.00", "2000.00", "Wiederaufbau\nWohnhaus")) {
            assertTrue(xml.contains(value), value);
        }

        Case loaded = new Case(folder);
        assertEquals("Ahrweiler", loaded.getName());
        // A case that has only been saved loads in EDIT.
        assertEquals(Case.State.EDIT, loaded.getState());
        var km = loaded.getKontrollmitteilung().getKontrollmitteilung();
        assertEquals("Erika", km.getBetroffenerFall().getSteuerfall().getBetroffenePerson().getNatPers().getVorname());
        assertEquals("1500.00", km.getFLH().getZahlung().get(0).getBetrag());
        assertEquals("2021", km.getBetroffenerFall().getMeldejahr());
        assertTrue(loaded.getKontrollmitteilung().getKmId().orElseThrow().startsWith("2021"));
    }

    @Test
    void validatePassesACompleteReportAndNamesWhatIsMissing() throws Exception {
        Configuration configuration = Reports.configuration("case-validate");
        Case complete = Reports.complete("Vollstaendig", configuration, "1500.00", "2000.00");
        complete.save(configuration, configuration.getCases().resolve("Vollstaendig"));
        Case.Result result = complete.validate();
        assertTrue(result.wasSuccessful(), String.valueOf(result.getMessages()));

        // Clearing the payment list in place on the model is enough for validate to fail, and its
        // first message names Zahlung.
        complete.getKontrollmitteilung().getKontrollmitteilung().getFLH().getZahlung().clear();
        Case.Result missing = complete.validate();
        assertFalse(missing.wasSuccessful());
        assertTrue(missing.getMessages().get(0).contains("Zahlung"), missing.getMessages().toString());
    }

    @Test
    void stornoIsCreatedOnlyForAnAcceptedCaseAndPassesTheSchema() throws Exception {
        Configuration configuration = Reports.configuration("case-storno");
        Case draft = Reports.complete("Storno", configuration, "1500.00", "2000.00");
        // A draft in EDIT gets no storno; withState moves it to ACCEPTED, and then the same call
        // succeeds.
        assertFalse(draft.createStorno(configuration).wasSuccessful());

        Case accepted = Reports.withState(draft, configuration, Case.State.ACCEPTED);
        assertTrue(accepted.createStorno(configuration).wasSuccessful());
        // The storno is checked on its own with stornoValidate, apart from validate for the
        // report.
        Case.Result result = accepted.stornoValidate();
        assertTrue(result.wasSuccessful(), String.valueOf(result.getMessages()));

        // The storno's Verfasser is its own: editing it leaves the accepted report alone.
        accepted.getStorno().getStorno().getVerfasser().setName("Andere Behörde");
        // Saving and loading again shows that the storno's Verfasser and the report's Verfasser
        // are stored separately.
        accepted.save(configuration, configuration.getCases().resolve("Storno"));
        Case loaded = new Case(configuration.getCases().resolve("Storno"));
        assertEquals("Andere Behörde", loaded.getStorno().getStorno().getVerfasser().getName());
        assertEquals("Landesamt für Wiederaufbau",
                loaded.getKontrollmitteilung().getKontrollmitteilung().getVerfasser().getName());
        // The storno's Anweisung refers to the report through the same kmId.
        assertEquals(loaded.getKontrollmitteilung().getKmId().orElseThrow(),
                loaded.getStorno().getStorno().getAnweisung().getKmId());
    }

    @Test
    void protocolErrorsAreTheTextsOfItsNdSFehler() throws Exception {
        String ns = "http://www.elsterfachmethodik.de/protokollverfahren/version6/xmlschema";
        // The accepted protocol has one block with only a ticket; the refused one inserts two
        // NdSFehler right after that ticket.
        String accepted = "<Protokoll xmlns=\"" + ns + "\"><ZeitStempel>20211201120000</ZeitStempel><DatenTeil>"
                + "<Nutzdatenblock><NutzdatenTicket>1</NutzdatenTicket></Nutzdatenblock></DatenTeil></Protokoll>";
        String refused = accepted.replace("</NutzdatenTicket>", "</NutzdatenTicket><NdSFehler><FehlerNummer>1"
                + "</FehlerNummer><FehlerText>Betrag zu hoch</FehlerText></NdSFehler><NdSFehler><FehlerNummer>2"
                + "</FehlerNummer><FehlerText>Datum fehlt</FehlerText></NdSFehler>");

        // No NdSFehler gives an empty list rather than null, and errors keep their document order.
        assertEquals(List.of(), protokoll(accepted).getErrors());
        assertEquals(List.of("Betrag zu hoch", "Datum fehlt"), protokoll(refused).getErrors());
    }

    @Test
    void abholungWithoutDatenpaketGivesNoBytes() throws Exception {
        Configuration configuration = Reports.configuration("case-abholung");
        // An Abholung envelope is built for id P1 and parsed back through NorriviaXml; with no
        // Datenpaket, the result is an empty array rather than null.
        String envelope = new DatenabholungAbholung("P1", configuration).toXml();
        assertEquals(0, new DatenabholungAbholung(new NorriviaXml(new StringReader(envelope))).getDatenpaket().length);
    }

    @Test
    void deleteRemovesTheCaseFolderAndKeepsNothingOfItOpen() throws Exception {
        Configuration configuration = Reports.configuration("case-delete");
        Case c = Reports.complete("Weg", configuration, "1", "1");
        Path folder = configuration.getCases().resolve("Weg");
        c.save(configuration, folder);
        // A nested folder holding a file checks that delete also removes subfolders that are not
        // empty.
        Files.createDirectories(folder.resolve("anlagen/alt"));
        Files.writeString(folder.resolve("anlagen/alt/notiz.txt"), "x");

        assertTrue(c.delete(configuration));
        assertFalse(Files.exists(folder));
        // On Linux every open descriptor of this process appears under /proc/self/fd as a link to
        // its file, and none may point inside the deleted folder.
        try (var descriptors = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(descriptors.map(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString();
                } catch (Exception e) {
                    // Links that cannot be read become an empty string and so count as no match.
                    return "";
                }
            }).anyMatch(target -> target.startsWith(folder.toString())));
        }
    }

    private static Protokoll protokoll(String xml) throws Exception {
        // The given text is encoded as UTF-8 bytes and parsed into the model's Protokoll.
        return new Protokoll(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
}
