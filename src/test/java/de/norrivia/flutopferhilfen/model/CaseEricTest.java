/*
 * Exercises Case against a real Eric instance for the whole exchange: sending a report, requesting
 * and fetching its protocol, cancelling it with a storno and fetching that protocol, and
 * duplicating an accepted case. It also covers the failures for a wrong PIN, a rule check error
 * and a missing certificate. The steps depend on order: a case must be sent before its protocol
 * can be fetched and must be ACCEPTED before a storno can be created and cancelled. Each test
 * builds its own configuration with a client certificate, and the last test calls the number
 * checks Eric offers directly.
 */
package de.norrivia.flutopferhilfen.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Certificates;
import de.norrivia.flutopferhilfen.eric.Eric;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * What a case sends to and fetches from ERiC, through Case and the real Eric over the ERiC stand-in.
 */
class CaseEricTest {
    /**
     * The same PIN opens the certificate built in configuration and is passed to every send,
     * request and receive, so the two must stay equal.
     */
    private static final String PIN = "geheim123";

    private static Configuration configuration(String name) throws Exception {
        Configuration configuration = Reports.configuration(name);
        Path folder = Configuration.defaultConfiguration().getParent();
        // Points the client certificate at the PKCS#12 file that Certificates.pkcs12 gives for the
        // zertifikat path in the default configuration's folder, opened with PIN.
        configuration.setClientCertificate(Certificates.pkcs12(folder.resolve("zertifikat"), PIN).toUri());
        return configuration;
    }

    private static Eric eric() {
        // Each test opens its own Eric in try-with-resources, so it is closed when the test ends.
        return new Eric(Configuration.defaultConfiguration().getParent());
    }

    /** Requests the protocol ids and fetches the first, as the main window does. */
    private static Case.Result fetch(Case c, Eric eric, Configuration configuration, boolean storno) throws Exception {
        // The storno flag picks the storno pair of request and receive; either way the request
        // must succeed with exactly one protocol id, or the test fails here.
        Case.Result ids = storno ? c.stornoRequest(eric, PIN, configuration) : c.request(eric, PIN, configuration);
        assertTrue(ids.wasSuccessful(), ids.getMessages().toString());
        assertEquals(1, ids.getMessages().size());
        String id = ids.getMessages().get(0);
        return storno ? c.stornoReceive(eric, PIN, id, configuration) : c.receive(eric, PIN, id, configuration);
    }

    @Test
    void reportIsSentAcceptedCancelledAndItsProtocolsFetched() throws Exception {
        Configuration configuration = configuration("eric-life");
        try (Eric eric = eric()) {
            // With the first amount below the second, ERiC accepts the report; the refused test
            // below raises the first amount above the second.
            Case c = Reports.complete("Leben", configuration, "1500.00", "2000.00");
            c.save(configuration, configuration.getCases().resolve("Leben"));

            // A successful send moves the case to SEND and adds the returned transfer ticket to
            // the case's tickets.
            Case.Result sent = c.send(eric, configuration, PIN);
            assertTrue(sent.wasSuccessful(), sent.getMessages().toString());
            assertEquals(Case.State.SEND, c.getState());
            assertTrue(c.getTransferTickets().contains(sent.getTransferTicket()));

            // A protocol without errors moves the case to ACCEPTED.
            assertTrue(fetch(c, eric, configuration, false).wasSuccessful());
            assertEquals(Case.State.ACCEPTED, c.getState());
            assertEquals(List.of(), c.getProtokoll().getErrors());

            // createStorno only works once the case is ACCEPTED; cancel sends the storno and moves
            // the case to STORNO_SEND, and fetching the storno protocol then moves it to CANCELED.
            assertTrue(c.createStorno(configuration).wasSuccessful());
            Case.Result cancelled = c.cancel(eric, PIN, configuration);
            assertTrue(cancelled.wasSuccessful(), cancelled.getMessages().toString());
            assertEquals(Case.State.STORNO_SEND, c.getState());

            assertTrue(fetch(c, eric, configuration, true).wasSuccessful());
            assertEquals(Case.State.CANCELED, c.getState());

            // Saving and loading again shows that the CANCELED state and the storno protocol are
            // written to the case folder.
            c.save(configuration, configuration.getCases().resolve("Leben"));
            Case loaded = new Case(configuration.getCases().resolve("Leben"));
            assertEquals(Case.State.CANCELED, loaded.getState());
            assertEquals(List.of(), loaded.getStornoProtokoll().getErrors());
        }
    }

    /**
     * Keeps the report from its Nutzdaten element onwards, so the comparison below leaves out
     * everything before that element.
     */
    private static String payload(String report) {
        return report.substring(report.indexOf("<Nutzdaten>"));
    }

    @Test
    void duplicateOfAnAcceptedReportGetsAReportOfItsOwn() throws Exception {
        Configuration configuration = configuration("eric-duplicate");
        try (Eric eric = eric()) {
            Case c = Reports.complete("Original", configuration, "1500.00", "2000.00");
            c.save(configuration, configuration.getCases().resolve("Original"));
            assertTrue(c.send(eric, configuration, PIN).wasSuccessful());
            assertTrue(fetch(c, eric, configuration, false).wasSuccessful());
            String kmId = c.getKontrollmitteilung().getKmId().orElseThrow();
            String report = c.getKontrollmitteilung().toXml();

            // Duplicating must leave the original's XML untouched and give the copy a new kmId;
            // apart from that id, the two payloads must be identical.
            Case copy = c.duplicate("Kopie", configuration);
            copy.save(configuration, configuration.getCases().resolve("Kopie"));

            assertEquals(report, c.getKontrollmitteilung().toXml());
            String copyKmId = copy.getKontrollmitteilung().getKmId().orElseThrow();
            assertNotEquals(kmId, copyKmId);
            String copied = copy.getKontrollmitteilung().toXml();
            assertEquals(payload(report).replace(kmId, copyKmId), payload(copied));
        }
    }

    @Test
    void protocolWithErrorsSendsTheReportBackToEdit() throws Exception {
        Configuration configuration = configuration("eric-refused");
        try (Eric eric = eric()) {
            Case c = Reports.complete("Zuviel", configuration, "2500.00", "2000.00");
            c.save(configuration, configuration.getCases().resolve("Zuviel"));
            // Asking for a protocol before anything has been sent fails.
            Case.Result request = c.request(eric, PIN, configuration);
            assertFalse(request.wasSuccessful());

            // The send itself succeeds even though the amount is too high, because the refusal
            // only comes back in the protocol; the result of the fetch is not checked.
            assertTrue(c.send(eric, configuration, PIN).wasSuccessful());
            fetch(c, eric, configuration, false);

            // A protocol with errors sends the case back to EDIT, holding one error that names the
            // granted benefit.
            assertEquals(Case.State.EDIT, c.getState());
            assertEquals(1, c.getProtokoll().getErrors().size());
            assertTrue(c.getProtokoll().getErrors().get(0).contains("höher als die bewilligte Leistung"));
        }
    }

    @Test
    void sendFailsWithTheErrorsOfPinRuleCheckAndCertificate() throws Exception {
        Configuration configuration = configuration("eric-errors");
        try (Eric eric = eric()) {
            Case c = Reports.complete("Fehler", configuration, "1500.00", "2000.00");
            c.save(configuration, configuration.getCases().resolve("Fehler"));

            // A one-element array lets the anonymous Pin record that reset was called.
            boolean[] reset = {false};
            // A wrong PIN fails the send with a message about the certificate password and has to
            // call reset on the Pin.
            Case.Result wrongPin = c.send(eric, configuration, new Pin() {
                public Optional<String> get() {
                    return Optional.of("falsch");
                }

                public void reset() {
                    reset[0] = true;
                }
            });
            assertFalse(wrongPin.wasSuccessful());
            assertTrue(wrongPin.getMessages().get(0).contains("falsches Zertifikatspasswort"), wrongPin.getMessages().toString());
            assertTrue(reset[0]);

            // Changing the IBAN's check digits makes the rule check fail with a message that names
            // IBAN, and the case stays in EDIT.
            c.getKontrollmitteilung().getKontrollmitteilung().getFLH().getBankverbindung().setIBAN("DE00370400440532013000");
            Case.Result ruleCheck = c.send(eric, configuration, PIN);
            assertFalse(ruleCheck.wasSuccessful());
            assertTrue(ruleCheck.getMessages().stream().anyMatch(m -> m.contains("IBAN")), ruleCheck.getMessages().toString());
            assertEquals(Case.State.EDIT, c.getState());

            // A certificate path with no file behind it makes send fail with a message starting
            // with Kann Zertifikat.
            configuration.setClientCertificate(configuration.getCases().resolve("fehlt.pfx").toUri());
            Case.Result noCertificate = c.send(eric, configuration, PIN);
            assertTrue(noCertificate.getMessages().get(0).startsWith("Kann Zertifikat"), noCertificate.getMessages().toString());
        }
    }

    @Test
    void checksAnswerForGoodAndBadNumbers() throws Exception {
        Reports.configuration("eric-checks");
        try (Eric eric = eric()) {
            // IBAN and tax id are each tried with a valid value, the same value with its last
            // digit changed, and a malformed value; the BIC is tried with a valid code and a
            // malformed one.
            assertTrue(eric.pruefeIBAN("DE89370400440532013000"));
            assertFalse(eric.pruefeIBAN("DE89370400440532013001"));
            assertFalse(eric.pruefeIBAN("kein IBAN"));
            assertTrue(eric.pruefeSteuerID("86095742719"));
            assertFalse(eric.pruefeSteuerID("86095742718"));
            assertFalse(eric.pruefeSteuerID("1234"));
            assertTrue(eric.pruefeBIC("COBADEFFXXX"));
            assertFalse(eric.pruefeBIC("CO1ADEFF"));
        }
    }
}
