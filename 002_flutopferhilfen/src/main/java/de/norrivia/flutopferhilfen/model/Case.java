package de.norrivia.flutopferhilfen.model;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.eric.EricException;
import de.norrivia.flutopferhilfen.eric.EricWrapper;
import de.norrivia.flutopferhilfen.eric.Otto;
import de.norrivia.flutopferhilfen.eric.OttoErrorcode;
import de.norrivia.flutopferhilfen.eric.schemas.EricBearbeiteVorgang;
import de.norrivia.flutopferhilfen.eric.schemas.FehlerRegelpruefungTyp;
import de.mivitec.rms.kmv.base.v6.BetroffenerFallCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;
import de.mivitec.rms.kmv.km.v6.KontrollmitteilungCType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * One Flutopferhilfen-Mitteilung and its exchange history, stored as a directory holding case.yaml
 * plus one XML file per message. The state moves EDIT, SEND, then ACCEPTED, or back to EDIT when
 * the protocol has errors. Cancellation moves ACCEPTED, STORNO_SEND, then CANCELED, or back to
 * ACCEPTED. This class never assigns FINISHED.
 */
public class Case {
    public enum State {
        EDIT, SEND, ACCEPTED, FINISHED, STORNO_SEND, CANCELED
    }

    /**
     * Eight digits, year then month then day, with no separators. Used for the dates in case.yaml
     * and for the Lieferdatum in mailbox requests. Changing it breaks reading existing case files.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
    private final String name;
    private State state;
    private boolean deleted;
    private String transferTicket;
    /**
     * Collects tickets from every send attempt, failed ones included. transferTicket holds only
     * the ticket of the answer to a successful send.
     */
    private Set<String> transferTickets = new HashSet<>();
    private LocalDate sendDate;
    private LocalDate stornoSendDate;
    private Kontrollmitteilung kontrollmitteilung;
    private Kontrollmitteilung kontrollmitteilungResponse;
    /**
     * The request, receive and commit messages and their responses exist only in memory for the
     * current session. save writes the request and receive files and lists them in case.yaml, but
     * the loading constructor never reads them back. The commit pair is not saved at all.
     */
    private DatenabholungAnfrage request;
    private DatenabholungAnfrage requestResponse;
    private DatenabholungAbholung receive;
    private DatenabholungAbholung receiveResponse;
    private DatenabholungBestaetigung commit;
    private DatenabholungBestaetigung commitResponse;
    private Protokoll protokoll;
    private Storno storno;
    private String stornoTransferTicket;
    private Set<String> stornoTransferTickets = new HashSet<>();
    private Storno stornoResponse;
    private DatenabholungAnfrage stornoRequest;
    private DatenabholungAnfrage stornoRequestResponse;
    private DatenabholungAbholung stornoReceive;
    private DatenabholungAbholung stornoReceiveResponse;
    private Protokoll stornoProtokoll;

    /**
     * null passes through. Any other text must match yyyyMMdd, or LocalDate.parse throws
     * DateTimeParseException.
     */
    public static LocalDate parseDate(String date) {
        return date != null ? LocalDate.parse(date, dateFormatter) : null;
    }

    /**
     * A deleted case is never overdue. Only SEND or STORNO_SEND cases count, once at least 10
     * whole days have passed since the matching send date by the system clock. A send on the 1st
     * becomes overdue on the 11th (10 days), not on the 10th (9 days). A null date is never
     * overdue.
     */
    public static boolean isOverdue(State state, boolean deleted, LocalDate sendDate, LocalDate stornoSendDate) {
        if (deleted) {
            return false;
        }
        if (state == State.SEND) {
            return sendDate != null && ChronoUnit.DAYS.between(sendDate, LocalDate.now()) >= 10;
        } else if (state == State.STORNO_SEND) {
            return stornoSendDate != null && ChronoUnit.DAYS.between(stornoSendDate, LocalDate.now()) >= 10;
        } else {
            return false;
        }
    }

    public boolean isOverdue() {
        return isOverdue(state, deleted, sendDate, stornoSendDate);
    }

    /**
     * Lists only the directories directly under the cases folder; plain files are skipped. The
     * stream holds an open directory handle and must be closed by the caller.
     */
    public static Stream<Path> list(Configuration configuration) throws IOException {
        return Files
                .list(configuration.getCases())
                .filter((Path file) -> Files.isDirectory(file));
    }

    /**
     * Accepts either a case directory or the YAML file itself. Unknown keys are ignored. Read and
     * parse errors, which Jackson reports as IOException, become an empty Optional.
     */
    public static Optional<Content> getCaseMetaData(Path source) {
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return Optional.of(mapper.readValue(getCaseYaml(source).toFile(), Content.class));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    public Case(String name, Configuration configuration) {
        this.name = name;
        this.state = State.EDIT;
        this.deleted = false;
        this.kontrollmitteilung = new Kontrollmitteilung(configuration);
    }

    /**
     * Relative file names in case.yaml are resolved against the YAML's own directory. The
     * Kontrollmitteilung file is always loaded; every other message file is optional and stays
     * null when absent.
     */
    public Case(Path source) throws IOException, JAXBException {
        Optional<Content> optionalContent = getCaseMetaData(source);
        if (optionalContent.isEmpty()) {
            throw new IOException("Kann Flutopferhilfen-Mitteilung nicht öffnen");
        }
        Content content = optionalContent.get();
        Path sourceYaml = getCaseYaml(source);

        name = content.name;
        state = content.state;
        deleted = content.deleted;
        transferTicket = content.transferTicket;
        // The ticket lists default to empty through Content's no-arg constructor when the key is
        // missing.
        transferTickets.addAll(content.transferTickets);
        sendDate = parseDate(content.sendDate);
        stornoSendDate = parseDate(content.stornoSendDate);
        kontrollmitteilung = new Kontrollmitteilung(sourceYaml.getParent().resolve(content.kontrollmitteilung));
        if (content.kontrollmitteilungResponse != null) {
            kontrollmitteilungResponse =
                    new Kontrollmitteilung(sourceYaml.getParent().resolve(content.kontrollmitteilungResponse));
        } else {
            kontrollmitteilungResponse = null;
        }
        if (content.protokoll != null) {
            protokoll = new Protokoll(sourceYaml.getParent().resolve(content.protokoll));
        } else {
            protokoll = null;
        }
        if (content.storno != null) {
            storno = new Storno(sourceYaml.getParent().resolve(content.storno));
        } else {
            storno = null;
        }
        if (content.stornoResponse != null) {
            stornoResponse = new Storno(sourceYaml.getParent().resolve(content.stornoResponse));
        } else {
            stornoResponse = null;
        }
        stornoTransferTicket = content.stornoTransferTicket;
        stornoTransferTickets.addAll(content.stornoTransferTickets);
        if (content.stornoProtokoll != null) {
            stornoProtokoll = new Protokoll(sourceYaml.getParent().resolve(content.stornoProtokoll));
        } else {
            stornoProtokoll = null;
        }
    }

    /**
     * A directory maps to the case.yaml inside it. Any other path is taken to be the YAML file
     * itself.
     */
    private static Path getCaseYaml(Path source) {
        if (Files.isDirectory(source)) {
            return source.resolve("case.yaml");
        }
        return source;
    }

    /**
     * destination must be a directory or not exist yet; missing parents are created.
     */
    public void save(Configuration configuration, Path destination) throws IOException, JAXBException {
        if (Files.isRegularFile(destination)) {
            throw new IllegalArgumentException("Destination can't be a regular file");
        }

        Files.createDirectories(destination);
        Path destinationYaml = destination.resolve("case.yaml");

        Path kontrollmitteilungDestination = destination.resolve("kontrollmitteilung.xml");
        Path KontrollmitteilungResponseDestination = destination.resolve("kontrollmitteilung_response.xml");
        Path requestDestination = destination.resolve("request.xml");
        Path requestResponseDestination = destination.resolve("request_response.xml");
        Path receiveDestination = destination.resolve("receive.xml");
        Path receiveResponseDestination = destination.resolve("receive_response.xml");
        Path protokollDestination = destination.resolve("protokoll.xml");
        Path stornoDestination = destination.resolve("storno.xml");
        Path stornoResponseDestination = destination.resolve("storno_response.xml");
        Path stornoRequestDestination = destination.resolve("storno_request.xml");
        Path stornoRequestResponseDestination = destination.resolve("storno_request_response.xml");
        Path stornoReceiveDestination = destination.resolve("storno_receive.xml");
        Path stornoReceiveResponseDestination = destination.resolve("storno_receive_response.xml");
        Path protokollStornoDestination = destination.resolve("protokoll_storno.xml");


        // Each file reference goes into case.yaml only when its object exists, and is stored
        // relative to the destination, e.g. "request.xml".
        String kontrollmitteilungResponseValue = null;
        if (kontrollmitteilungResponse != null) {
            kontrollmitteilungResponseValue = destination.relativize(KontrollmitteilungResponseDestination).toString();
        }
        String requestValue = null;
        if (request != null) {
            requestValue = destination.relativize(requestDestination).toString();
        }
        String requestResponseValue = null;
        if (requestResponse != null) {
            requestResponseValue = destination.relativize(requestResponseDestination).toString();
        }
        String receiveValue = null;
        if (receive != null) {
            receiveValue = destination.relativize(receiveDestination).toString();
        }
        String receiveResponseValue = null;
        if (receiveResponse != null) {
            receiveResponseValue = destination.relativize(receiveResponseDestination).toString();
        }
        String protokollValue = null;
        if (protokoll != null) {
            protokollValue = destination.relativize(protokollDestination).toString();
        }
        String stornoValue = null;
        if (storno != null) {
            stornoValue = destination.relativize(stornoDestination).toString();
        }
        String stornoResponseValue = null;
        if (stornoResponse != null) {
            stornoResponseValue = destination.relativize(stornoResponseDestination).toString();
        }
        String stornoRequestValue = null;
        if (stornoRequest != null) {
            stornoRequestValue = destination.relativize(stornoRequestDestination).toString();
        }
        String stornoRequestResponseValue = null;
        if (stornoRequestResponse != null) {
            stornoRequestResponseValue = destination.relativize(stornoRequestResponseDestination).toString();
        }
        String stornoReceiveValue = null;
        if (stornoReceive != null) {
            stornoReceiveValue = destination.relativize(stornoReceiveDestination).toString();
        }
        String stornoReceiveResponseValue = null;
        if (stornoReceiveResponse != null) {
            stornoReceiveResponseValue = destination.relativize(stornoReceiveResponseDestination).toString();
        }
        String protokollStornoValue = null;
        if (stornoProtokoll != null) {
            protokollStornoValue = destination.relativize(protokollStornoDestination).toString();
        }

        // The name stored in case.yaml is the destination folder's name, not this.name. Saving to
        // another directory therefore changes the name the case has when reloaded. delete relies
        // on that name matching the folder under the cases directory.
        Content content = new Content(
                destination.getFileName().toString(),
                state,
                deleted,
                transferTicket,
                new ArrayList<>(transferTickets),
                sendDate != null ? dateFormatter.format(sendDate) : null,
                stornoSendDate != null ? dateFormatter.format(stornoSendDate) : null,
                destination.relativize(kontrollmitteilungDestination).toString(),
                kontrollmitteilungResponseValue,
                requestValue,
                requestResponseValue,
                receiveValue,
                receiveResponseValue,
                protokollValue,
                stornoValue,
                stornoTransferTicket,
                new ArrayList<>(stornoTransferTickets),
                stornoResponseValue,
                stornoRequestValue,
                stornoRequestResponseValue,
                stornoReceiveValue,
                stornoReceiveResponseValue,
                protokollStornoValue);

        // case.yaml is written before any XML file. If a later save call throws, the YAML can
        // reference files that were not written in this run.
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        mapper.writeValue(destinationYaml.toFile(), content);


        // Only an unsent case gets a refreshed transfer header and KM id on save. Once the state
        // leaves EDIT, the file stays as it was transmitted.
        if (state == State.EDIT) {
            kontrollmitteilung.getNorrivia().updateTransferHeader(configuration);
            kontrollmitteilung.updateKmId();
        }
        kontrollmitteilung.save(kontrollmitteilungDestination);
        if (kontrollmitteilungResponse != null) {
            kontrollmitteilungResponse.save(KontrollmitteilungResponseDestination);
        }

        if (request != null) {
            request.save(requestDestination);
        }
        if (requestResponse != null) {
            requestResponse.save(requestResponseDestination);
        }

        if (receive != null) {
            receive.save(receiveDestination);
        }
        if (receiveResponse != null) {
            receiveResponse.save(receiveResponseDestination);
        }

        if (protokoll != null) {
            protokoll.save(protokollDestination);
        }

        if (storno != null) {
            // The storno header and KM id are refreshed only while the case is ACCEPTED, i.e.
            // before the cancellation is sent. If the Kontrollmitteilung has no KM id, the storno
            // gets null.
            if (state == State.ACCEPTED) {
                storno.getNorrivia().updateTransferHeader(configuration);
                storno.updateKmId(kontrollmitteilung.getKmId().orElse(null));
            }
            storno.save(stornoDestination);
        }
        if (stornoResponse != null) {
            stornoResponse.save(stornoResponseDestination);
        }

        if (stornoRequest != null) {
            stornoRequest.save(stornoRequestDestination);
        }
        if (stornoRequestResponse != null) {
            stornoRequestResponse.save(stornoRequestResponseDestination);
        }

        if (stornoReceive != null) {
            stornoReceive.save(stornoReceiveDestination);
        }
        if (stornoReceiveResponse != null) {
            stornoReceiveResponse.save(stornoReceiveResponseDestination);
        }

        if (stornoProtokoll != null) {
            stornoProtokoll.save(protokollStornoDestination);
        }
    }

    public Case duplicate(String name, Configuration configuration) {
        Case result = new Case(name, configuration);
        result.state = State.EDIT;
        result.deleted = false;
        result.transferTicket = null;
        result.transferTickets = new HashSet<>();
        // The Kontrollmitteilung instance is shared with the source case, not copied. Edits
        // through either case, including the KM id refresh done when saving in EDIT, are visible
        // in both until one is reloaded from disk.
        result.kontrollmitteilung = kontrollmitteilung;
        result.kontrollmitteilungResponse = null;
        result.request = null;
        result.requestResponse = null;
        result.receive = null;
        result.receiveResponse = null;
        result.protokoll = null;
        result.storno = null;
        result.stornoTransferTicket = null;
        result.stornoTransferTickets = new HashSet<>();
        result.stornoResponse = null;
        result.stornoRequest = null;
        result.stornoRequestResponse = null;
        result.stornoReceive = null;
        result.stornoReceiveResponse = null;
        result.stornoProtokoll = null;
        return result;
    }

    /**
     * Checks the patched XML, the same text send transmits, against the bundled schema. A missing
     * schema resource throws a RuntimeException, validation errors become a failure Result, and
     * read errors propagate as IOException.
     */
    public Result validate() throws JAXBException, SAXException, IOException {
        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        URL resource =
                Case.class.getResource("/de/norrivia/flutopferhilfen/schemas/kmv/norrivia11_kmv_FLH_000001_extern.xsd");
        if (resource == null) {
            throw new RuntimeException("Can't find Flutopferhilfen-Mitteilung schemas in resources");
        }

        Schema schema = schemaFactory.newSchema(resource);
        Validator validator = schema.newValidator();

        Source source = new StreamSource(new ByteArrayInputStream(kontrollmitteilung.toXmlPatched().getBytes(StandardCharsets.UTF_8)));
        try {
            validator.validate(source);
            return Result.success();
        } catch (IllegalArgumentException | SAXException e) {
            return Result.failure(e.getMessage());
        }
    }

    public Result send(Eric eric, Configuration configuration, String pin) throws JAXBException, MalformedURLException {
        return send(eric, configuration, Pin.fixed(pin));
    }

    /**
     * Only an EDIT case can be sent, and a client certificate must be configured. The PIN is
     * requested only when the token needs one.
     */
    public Result send(Eric eric, Configuration configuration, Pin pin) throws JAXBException, MalformedURLException {
        if (state != State.EDIT) {
            return Result.failure("Flutopferhilfen-Mitteilung wurde bereits versendet");
        }

        if (configuration.getClientCertificate().isPresent()) {
            Eric.VorgangResult norriviaKMV;
            // The token is closed when this block ends, including on the early returns.
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get());) {
                Eric.VorgangBuilder builder =
                        eric.bearbeiteVorgang(kontrollmitteilung.toXmlPatched(), "NorriviaKMV").useToken(token);
                if (token.needsSignaturePin() || token.needsEncryptionPin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isEmpty()) {
                        // Only send resets the Pin on an interrupted entry. The other operations
                        // return without resetting it.
                        pin.reset();
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                    builder.withPin(pinInput.get());
                }
                norriviaKMV = builder.send();
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }

            // sendDate and the reported tickets are recorded for every attempt that reaches the
            // server, even failed ones. The state stays EDIT on failure, so isOverdue ignores the
            // date until a send succeeds.
            sendDate = LocalDate.now();
            transferTickets.addAll(norriviaKMV.getTransferTickets());
            NorriviaXml answer = norriviaKMV.getServerAnswer();
            int rc = norriviaKMV.getRc();
            // Only rc 0 moves the case to SEND. The server answer is then expected to be present,
            // since its transfer ticket is read without a null check.
            if (rc == 0) {
                state = State.SEND;
                transferTicket = answer.getTransferTicket();
                kontrollmitteilungResponse = new Kontrollmitteilung(answer);
                sendDate = LocalDate.now();
            } else if (EricWrapper.isTokenError(rc)) {
                // A token error clears the Pin so the next attempt asks for it again. The state
                // stays EDIT.
                pin.reset();
            }
            return Result.fromVorgangResult(norriviaKMV, "Die Flutopferhilfen-Mitteilung konnte nicht versendet werden");
        } else {
            return Result
                    .failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt werden");
        }
    }

    public Result request(Eric eric, String pin, Configuration configuration) throws JAXBException,
            MalformedURLException {
        return request(eric, Pin.fixed(pin), configuration);
    }

    public Result request(Eric eric, Pin pin, Configuration configuration) throws JAXBException, MalformedURLException {

        List<Pair<String,String>> ids = new ArrayList<>();

        if (state != State.SEND) {
            return Result.failure("Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        }
        if (transferTicket == null) {
            return Result.failure("Der Flutopferhilfen-Mitteilung wurde noch kein Transfer-Ticket zugeordnet");
        }
        if (!configuration.getClientCertificate().isPresent()) {
            return Result
                    .failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt werden");
        }

        // Relies on sendDate being set. SEND is reached only after send stores it, or when
        // case.yaml provides it.
        String lieferdatum = sendDate.format(dateFormatter);
        String paginierung = null;

        Eric.VorgangResult protokollAnfrage;
        // Each pass builds a new request with the paginierung from the previous response. The loop
        // ends once a response carries none. ids gathers the entries of all pages, while request
        // and requestResponse keep only the last page. Only the last call's rc decides the
        // outcome.
        do {
            request = new DatenabholungAnfrage(transferTicket, lieferdatum, paginierung, configuration);
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(request.toXml(), "PostfachAnfrage_31").useToken(token);
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isEmpty()) {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                    builder.withPin(pinInput.get());
                }
                protokollAnfrage = builder.send();
            } catch (Eric.TokenException e) {
                pin.reset();
                return Result.failure(e.getMessage());
            }
            NorriviaXml answer = protokollAnfrage.getServerAnswer();
            if (answer != null) {
                requestResponse = new DatenabholungAnfrage(answer);
                paginierung = requestResponse.getPaginierung();
                ids.addAll(requestResponse.getRequestedIds(transferTicket));
            }
        } while (paginierung != null);

        int rc = protokollAnfrage.getRc();
        if (EricWrapper.isTokenError(rc)) {
            pin.reset();
        } else if (rc == 0) {
            return Result.successPair(ids);
        }
        return Result.fromVorgangResult(protokollAnfrage, "Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt werden");
    }

    public Result receive(Eric eric, String pin, String id, Configuration configuration) throws JAXBException {
        return receive(eric, Pin.fixed(pin), id, configuration);
    }

    /**
     * Fetches a single protocol by id through Otto. The certificate is loaded into Otto only when
     * the token needs a PIN. Any exception other than the two token-related types is rethrown
     * wrapped in a RuntimeException.
     */
    public Result receive(Eric eric, Pin pin, String id, Configuration configuration) throws JAXBException {
        if (state != State.SEND) {
            return Result.failure("Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        }

        if (configuration.getClientCertificate().isPresent()) {
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get());
                    Otto otto = new Otto(configuration)) {
                Optional<String> pinInput = Optional.empty();
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    pinInput = pin.get();
                    if (pinInput.isEmpty()) {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                    int rc = otto.ladeZertifikat(configuration, pinInput.get());
                    if (rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
                        return Result
                                .failure("Laden des Zertifikats in Otto nicht erfolgreich");
                    }
                }
                byte[] antwort = otto.empfangeDaten(id);
                InputStream in = new ByteArrayInputStream(antwort);
                protokoll = new Protokoll(in);

                // A protocol with errors still returns a successful Result carrying the error
                // texts, and sends the case back to EDIT for correction. Callers must check
                // getState or the messages, not wasSuccessful alone.
                List<String> errors = protokoll.getErrors();
                if (errors.isEmpty()) {
                    // An error-free protocol accepts the case, and the Result carries the protocol
                    // XML as its only message.
                    state = State.ACCEPTED;
                    return Result.success(Collections.singletonList(protokoll.toXml()));
                } else {
                    state = State.EDIT;
                    return Result.success(errors);
                }
            } catch (Eric.TokenException | EricException e) {
                pin.reset();
                return Result.failure(e.getMessage());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            return Result
                    .failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt werden");
        }
    }

    /**
     * There is no state check here. A client certificate must be configured, because Optional.get
     * throws NoSuchElementException when it is absent.
     */
    public Result commit(Eric eric, Pin pin, List<String> ids, Configuration configuration)
            throws JAXBException, XMLStreamException, MalformedURLException {
        commit = new DatenabholungBestaetigung(ids, configuration);

        Eric.VorgangResult posfachBestaetigungResult;
        try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
            Eric.VorgangBuilder builder =
                    eric.bearbeiteVorgang(commit.toXml(), "PostfachBestaetigung_31").useToken(token);
            if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                Optional<String> pinInput = pin.get();
                if (pinInput.isEmpty()) {
                    return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                }
                builder.withPin(pinInput.get());
            }
            posfachBestaetigungResult = builder.send();
        } catch (Eric.TokenException e) {
            pin.reset();
            return Result.failure(e.getMessage());
        }
        NorriviaXml answer = posfachBestaetigungResult.getServerAnswer();
        if (answer != null) {
            commitResponse = new DatenabholungBestaetigung(answer);
            if (commitResponse.getNorriviaXml().getNutzdatenErrors().isEmpty()) {
                return Result.success();
            }
        }

        // Any failure, including a missing server answer, resets the state to SEND, where request
        // and receive accept the case again.
        state = State.SEND;
        return Result.failure("Protokollbestaetigung konnte nicht gesendet werden.");
    }

    public Result stornoCommit(Eric eric, Pin pin, List<String> ids, Configuration configuration)
            throws JAXBException, XMLStreamException, MalformedURLException {
        // Shares the commit and commitResponse fields with commit, so the latest confirmation
        // overwrites the previous one.
        commit = new DatenabholungBestaetigung(ids, configuration);

        Eric.VorgangResult posfachBestaetigungResult;
        try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
            Eric.VorgangBuilder builder =
                    eric.bearbeiteVorgang(commit.toXml(), "PostfachBestaetigung_31").useToken(token);
            if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                Optional<String> pinInput = pin.get();
                if (pinInput.isEmpty()) {
                    return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                }
                builder.withPin(pinInput.get());
            }
            posfachBestaetigungResult = builder.send();
        } catch (Eric.TokenException e) {
            pin.reset();
            return Result.failure(e.getMessage());
        }
        NorriviaXml answer = posfachBestaetigungResult.getServerAnswer();
        if (answer != null) {
            commitResponse = new DatenabholungBestaetigung(answer);
            if (commitResponse.getNorriviaXml().getNutzdatenErrors().isEmpty()) {
                return Result.success();
            }
        }

        // Failure resets the state to STORNO_SEND, where stornoRequest and stornoReceive accept
        // the case again.
        state = State.STORNO_SEND;
        return Result.failure("Protokollbestaetigung Strono konnte nicht gesendet werden.");
    }

    /**
     * Allowed only for ACCEPTED cases and replaces any earlier storno. It reuses the KM id,
     * Meldejahr, Verfasser and NDH receiver of the original. Meldejahr and Verfasser become null
     * when the original has no KontrollmitteilungCType. The state does not change here.
     */
    public Result createStorno(Configuration configuration) throws JAXBException {
        if (state != State.ACCEPTED) {
            return Result.failure("Nur akzeptierte Flutopferhilfen-Mitteilungen können storniert werden");
        }

        Optional<KontrollmitteilungCType> kontrollmitteilung = Optional.ofNullable(this.kontrollmitteilung.getKontrollmitteilung());
        storno = new Storno(this.kontrollmitteilung.getKmId().orElse(null),
                kontrollmitteilung.map(KontrollmitteilungCType::getBetroffenerFall).map(BetroffenerFallCType::getMeldejahr).orElse(null),
                kontrollmitteilung.map(KontrollmitteilungCType::getVerfasser).orElse(null),
                this.kontrollmitteilung.getNorrivia().getNdhEmpfaenger(),
                configuration);

        return Result.success();
    }

    /**
     * Uses the same schema as validate but checks storno.toXml(), the text cancel transmits.
     * Without a storno it returns a failure.
     */
    public Result stornoValidate() throws JAXBException, SAXException, IOException {
        if (storno != null) {
            SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            URL resource =
                    Case.class.getResource("/de/norrivia/flutopferhilfen/schemas/kmv/norrivia11_kmv_FLH_000001_extern.xsd");
            if (resource == null) {
                throw new RuntimeException("Can't find Flutopferhilfen-Mitteilung schemas in resources");
            }

            Schema schema = schemaFactory.newSchema(resource);
            Validator validator = schema.newValidator();

            Source source = new StreamSource(new ByteArrayInputStream(storno.toXml().getBytes(StandardCharsets.UTF_8)));
            try {
                validator.validate(source);
                return Result.success();
            } catch (IllegalArgumentException | SAXException e) {
                return Result.failure(e.getMessage());
            }
        } else {
            return Result
                    .failure("Es muss zunächst eine Stornierung angelegt werden");
        }
    }

    public Result cancel(Eric eric, String pin, Configuration configuration) throws JAXBException,
            MalformedURLException {
        return cancel(eric, Pin.fixed(pin), configuration);
    }

    /**
     * Only requires that a storno exists. A storno is created only in ACCEPTED or loaded from
     * case.yaml. The date and tickets are recorded for every attempt, and STORNO_SEND is set only
     * on rc 0.
     */
    public Result cancel(Eric eric, Pin pin, Configuration configuration) throws JAXBException,
            MalformedURLException {
        if (storno == null) {
            return Result
                    .failure("Es muss zunächst eine Stornierung angelegt werden");
        }
        if (configuration.getClientCertificate().isPresent()) {
            Eric.VorgangResult stornoResult;
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                Eric.VorgangBuilder builder =
                        eric.bearbeiteVorgang(storno.toXml(), "NorriviaKMV").useToken(token);
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isEmpty()) {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                    builder.withPin(pinInput.get());
                }
                stornoResult =
                        builder.send();
            } catch (Eric.TokenException e) {
                pin.reset();
                return Result.failure(e.getMessage());
            }

            stornoSendDate = LocalDate.now();
            stornoTransferTickets.addAll(stornoResult.getTransferTickets());
            NorriviaXml answer = stornoResult.getServerAnswer();
            int rc = stornoResult.getRc();
            if (rc == 0) {
                state = State.STORNO_SEND;
                stornoTransferTicket = answer.getTransferTicket();
                stornoResponse = new Storno(answer);
                stornoSendDate = LocalDate.now();
            } else if (EricWrapper.isTokenError(rc)) {
                pin.reset();
            }
            return Result.fromVorgangResult(stornoResult, "Die Stornieruing der Flutopferhilfen-Mitteilung konnte nicht versendet werden");
        } else {
            return Result
                    .failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt werden");
        }
    }

    public Result stornoRequest(Eric eric, String pin, Configuration configuration) throws JAXBException,
            MalformedURLException {
        return stornoRequest(eric, Pin.fixed(pin), configuration);
    }

    /**
     * Same paging as request, but bound to STORNO_SEND and the storno transfer ticket.
     */
    public Result stornoRequest(Eric eric, Pin pin, Configuration configuration) throws JAXBException,
            MalformedURLException {

        List<Pair<String,String>> ids = new ArrayList<>();

        if (state != State.STORNO_SEND) {
            return Result.failure("Stornierung der Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        }
        if (stornoTransferTicket == null) {
            return Result.failure("Der Stornierung der Flutopferhilfen-Mitteilung wurde noch kein Transfer-Ticket zugeordnet");
        }
        if (!configuration.getClientCertificate().isPresent()) {
            return Result
                    .failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt werden");
        }

        String lieferdatum = sendDate.format(dateFormatter);
        String paginierung = null;

        Eric.VorgangResult protokollAnfrage;
        do {
            stornoRequest = new DatenabholungAnfrage(stornoTransferTicket, lieferdatum, paginierung, configuration);
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(stornoRequest.toXml(), "PostfachAnfrage_31").useToken(token);
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isEmpty()) {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                    builder.withPin(pinInput.get());
                }
                protokollAnfrage = builder.send();
            } catch (Eric.TokenException e) {
                pin.reset();
                return Result.failure(e.getMessage());
            }
            NorriviaXml answer = protokollAnfrage.getServerAnswer();
            if (answer != null) {
                stornoRequestResponse = new DatenabholungAnfrage(answer);
                paginierung = stornoRequestResponse.getPaginierung();
                ids.addAll(stornoRequestResponse.getRequestedIds(stornoTransferTicket));
            }
        } while (paginierung != null);

        int rc = protokollAnfrage.getRc();
        if (EricWrapper.isTokenError(rc)) {
            pin.reset();
        } else if (rc == 0) {
            return Result.successPair(ids);
        }
        return Result.fromVorgangResult(protokollAnfrage, "Das Protokoll zur Stornierung der BSB-Mitteilung konnte nicht abgeholt werden");
    }

    public Result stornoReceive(Eric eric, String pin, String id, Configuration configuration) throws JAXBException {
        return stornoReceive(eric, Pin.fixed(pin), id, configuration);
    }

    public Result stornoReceive(Eric eric, Pin pin, String id, Configuration configuration) throws JAXBException {
        if (state != State.STORNO_SEND) {
            return Result.failure("Stornierung der Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        }

        if (configuration.getClientCertificate().isPresent()) {
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get());
                    Otto otto = new Otto(configuration)) {
                Optional<String> pinInput = Optional.empty();
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    pinInput = pin.get();
                    if (pinInput.isEmpty()) {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                    int rc = otto.ladeZertifikat(configuration, pinInput.get());
                    if (rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
                        return Result
                                .failure("Laden des Zertifikats in Otto nicht erfolgreich");
                    }
                }
                byte[] antwort = otto.empfangeDaten(id);
                InputStream in = new ByteArrayInputStream(antwort);
                stornoProtokoll = new Protokoll(in);

                // As in receive, errors yield a successful Result with the error texts. The state
                // returns to ACCEPTED, where createStorno accepts the case again.
                List<String> errors = stornoProtokoll.getErrors();
                if (errors.isEmpty()) {
                    state = State.CANCELED;
                    return Result.success(Collections.singletonList(stornoProtokoll.toXml()));
                } else {
                    state = State.ACCEPTED;
                    return Result.success(errors);
                }
            } catch (Eric.TokenException | EricException e) {
                pin.reset();
                return Result.failure(e.getMessage());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            return Result
                    .failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt werden");
        }
    }

    /**
     * Deletes the folder named after this case under the cases directory. Returns false on any
     * failure, which can leave the folder partly deleted.
     */
    public boolean delete(Configuration configuration) {
        return deleteDirectoryRecursive(configuration.getCases().resolve(name));
    }

    /**
     * allMatch stops at the first entry that cannot be removed, and the directory itself is
     * removed only after all its entries are gone. A missing directory yields false.
     */
    private boolean deleteDirectoryRecursive(Path path) {
        try {
            return Files.list(path)
                    .allMatch(this::deleteEntry) && Files.deleteIfExists(path);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Entries that are neither directories nor regular files make the deletion fail instead of
     * being removed.
     */
    private boolean deleteEntry(Path entry) {
        try {
            if (Files.isDirectory(entry)) {
                return deleteDirectoryRecursive(entry);
            } else if (!Files.isRegularFile(entry)) {
                return false;
            }

            return Files.deleteIfExists(entry);
        } catch (IOException e) {
            return false;
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Returns a new set combining the accepted ticket with every attempt ticket. Changing it does
     * not affect the case.
     */
    public Set<String> getTransferTickets() {
        Set<String> result = new HashSet<>();
        if (transferTicket != null) {
            result.add(transferTicket);
        }
        result.addAll(transferTickets);
        return result;
    }

    /**
     * Display format only. The "<Leer>" placeholder and the dd.MM.yyyy text cannot be read back by
     * parseDate.
     */
    public String getSendDate() {
        return sendDate != null ? DateTimeFormatter.ofPattern("dd.MM.yyyy").format(sendDate) : "<Leer>";
    }

    public String getStornoSendDate() {
        return stornoSendDate != null ? DateTimeFormatter.ofPattern("dd.MM.yyyy").format(stornoSendDate) : "<Leer>";
    }

    public Set<String> getStornoTransferTickets() {
        Set<String> result = new HashSet<>();
        if (stornoTransferTicket != null) {
            result.add(stornoTransferTicket);
        }
        result.addAll(stornoTransferTickets);
        return result;
    }

    public Kontrollmitteilung getKontrollmitteilung() {
        return kontrollmitteilung;
    }

    public Protokoll getProtokoll() {
        return protokoll;
    }

    public Storno getStorno() {
        return storno;
    }

    public Protokoll getStornoProtokoll() {
        return stornoProtokoll;
    }

    public void setKontrollmitteilung(Kontrollmitteilung kontrollmitteilung) {
        this.kontrollmitteilung = kontrollmitteilung;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getName() {
        return name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Jackson mapping of case.yaml. The field names are the YAML keys, so renaming one breaks
     * existing files. File fields hold names relative to the YAML's directory.
     */
    public static class Content implements Comparable<Content> {
        public String name;
        public State state;
        public boolean deleted;
        public String transferTicket;
        public List<String> transferTickets;
        public String sendDate;
        public String stornoSendDate;
        public String kontrollmitteilung;
        public String kontrollmitteilungResponse;
        public String request;
        public String requestResponse;
        public String receive;
        public String receiveResponse;
        public String protokoll;
        public String storno;
        public String stornoTransferTicket;
        public List<String> stornoTransferTickets;
        public String stornoResponse;
        public String stornoRequest;
        public String stornoRequestResponse;
        public String stornoReceive;
        public String stornoReceiveResponse;
        public String stornoProtokoll;

        /**
         * Both ticket lists are copied and must not be null, since new ArrayList throws a
         * NullPointerException on a null argument.
         */
        public Content(String name, State state, boolean deleted, String transferTicket, List<String> transferTickets,
                String sendDate, String stornoSendDate,
                String kontrollmitteilung, String kontrollmitteilungResponse, String request, String requestResponse,
                String receive, String receiveResponse,
                String protokoll, String storno, String stornoTransferTicket, List<String> stornoTransferTickets,
                String stornoResponse, String stornoRequest, String stornoRequestResponse,
                String stornoReceive, String stornoReceiveResponse, String stornoProtokoll) {
            this.name = name;
            this.state = state;
            this.deleted = deleted;
            this.transferTicket = transferTicket;
            this.transferTickets = new ArrayList<>(transferTickets);
            this.sendDate = sendDate;
            this.stornoSendDate = stornoSendDate;
            this.kontrollmitteilung = kontrollmitteilung;
            this.kontrollmitteilungResponse = kontrollmitteilungResponse;
            this.request = request;
            this.requestResponse = requestResponse;
            this.receive = receive;
            this.receiveResponse = receiveResponse;
            this.protokoll = protokoll;
            this.storno = storno;
            this.stornoTransferTicket = stornoTransferTicket;
            this.stornoTransferTickets = new ArrayList<>(stornoTransferTickets);
            this.stornoResponse = stornoResponse;
            this.stornoRequest = stornoRequest;
            this.stornoRequestResponse = stornoRequestResponse;
            this.stornoReceive = stornoReceive;
            this.stornoReceiveResponse = stornoReceiveResponse;
            this.stornoProtokoll = stornoProtokoll;
        }

        /**
         * Used when reading YAML, so that absent ticket lists become empty instead of null.
         */
        Content() {
            transferTickets = new ArrayList<>();
            stornoTransferTickets = new ArrayList<>();
        }

        @Override
        public int compareTo(Content o) {
            // Orders by name and throws a NullPointerException when either name is null.
            return this.name.compareTo(o.name);
        }
    }

    /**
     * Outcome of one operation. messages holds error texts, or on success the payload: ids,
     * protocol XML or protocol errors. values is filled only by successPair. actions maps a label
     * to a URL.
     */
    public static class Result {
        private final String transferTicket;

        private final boolean successful;
        private final List<String> messages = new ArrayList<>();
        private final List<String> values = new ArrayList<>();
        private final Map<String, URL> actions = new HashMap<>();

        public static Result success() {
            return new Result(true);
        }

        public static Result success(String transferTicket) {
            return new Result(true, transferTicket);
        }

        public static Result success(List<String> ids) {
            return new Result(true, null, ids);
        }

        /**
         * Keys go to messages and values to values at the same index. [(a,1),(b,2)] gives messages
         * [a,b] and values [1,2].
         */
        public static Result successPair(List<Pair<String,String>> werte) {
            return new Result(true, null, werte,0);
        }

        public static Result failure(String message) {
            Result result = new Result(false, null);
            result.messages.add(message);
            return result;
        }

        /**
         * Collects only the texts of FehlerRegelpruefung elements. A buffer without them gives a
         * failure with no messages.
         */
        public static Result failure(EricBearbeiteVorgang returnBuffer) {
            Result result = new Result(false);
            for (JAXBElement<?> element : returnBuffer.getContent()) {
                if ("FehlerRegelpruefung".equals(element.getName().getLocalPart())) {
                    FehlerRegelpruefungTyp fehler = (FehlerRegelpruefungTyp) element.getValue();
                    result.messages.add(fehler.getText());
                }
            }
            return result;
        }

        /**
         * Keeps the server's transfer ticket. The header error comes first, followed by the
         * Nutzdaten errors.
         */
        public static Result failure(NorriviaXml serverResult) {
            Result result = new Result(false, serverResult.getTransferTicket());
            serverResult.getTransferHeaderError().ifPresent(result.messages::add);
            result.messages.addAll(serverResult.getNutzdatenErrors());
            return result;
        }

        /**
         * Maps an rc to a Result. rc 0 yields success with no ticket or messages, even when the
         * answer carries a ticket. Unlisted codes report the raw rc.
         */
        public static Result fromVorgangResult(Eric.VorgangResult result, String title) throws MalformedURLException {
            NorriviaXml answer = result.getServerAnswer();
            switch (result.getRc()) {
            case 0:
                return Result.success();
            case 610001002: // Norrivia-Fehlerbuffer
                return Result.failure(result.getReturnBuffer());
            case 610101210:
                // A dedicated outdated-version message with two action links is returned only for
                // one specific header error key. Without an answer, or with any other key,
                // handling continues with the next case label.
                if (answer != null) {
                    Optional<Pair<String, String>> error = answer.getTransferHeaderErrors();
                    if (error.isPresent() && "010015008".equals(error.get().getKey())) {
                        return new Result(false,
                                List.of(title+
                                ": Die vorliegende Version der Flutopferhilfen-Mitteilung ist veraltet und muss aktualisiert werden. Sie finden die aktuellste Version auf https://esteuer.de oder https://forum.norrivia.de."),
                                Map.of("esteuer.de",
                                        new URL("https://www.esteuer.de/#kmv#berichtigte-steuerbescheinigungen"),
                                        "Anwenderforum",
                                        new URL(
                                                "https://forum.norrivia.de/anwenderforum/forum/norrivia-programme/mitteilung-anwendungen-von-norrivia")));
                    }
                }
//                FALLTHROUGH
            case 610101292:
                // Prefers the errors from the server answer and falls back to the rule-check texts
                // in the return buffer.
                if (answer != null) {
                    return Result.failure(answer);
                } else {
                    return Result.failure(result.getReturnBuffer());
                }
            case 610101276:
                return Result.failure(title + ": Es konnte keine Verbindung zum Proxy-Server aufgebaut werden");
            case 610101278:
                return Result.failure(title + ": Es konnte keine Verbindung zum Server aufgebaut werden");
            case 610101280:
                return Result.failure(title + ": Die Anmeldedaten für den Proxy-Server sind nicht korrekt");
            case 610101283:
                return Result.failure(title + ": Es kam zu einer Zeitüberschreitung bei der Kommunikation mit dem "
                        + "Server. Möglicherweise muss eine Firewall oder "
                        + "ein Proxy konfiguriert werden.\n"
                        + "\nEin Proxy kann über die Anwendung „BSB-Mitteilung“ im Dialog „Einstellungen“, "
                        + "Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen des "
                        + "Proxys muss Ihnen Ihre IT-Administration mitteilen."
                        + "\n\nEine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. "
                        + "Es müssen "
                        + "folgende Adressen freigeschaltet sein:\n"
                        + "\nAdressen:\n"
                        + " • datenannahme1.norrivia.de\n"
                        + " • datenannahme2.norrivia.de\n"
                        + " • datenannahme3.norrivia.de\n"
                        + " • datenannahme4.norrivia.de\n"
                        + " • objektspeicher.norrivia.de\n"
                        + "Port:\n"
                        + " • 443\n"
                        + "Protokoll:\n"
                        + " • https\n");
            case 610101284:
                return Result.failure(title + ": Der Port zum Proxy-Server ist nicht korrekt");
            case 610201106: // Fall-through
            case 610201107: // Fall-through
            case 610201113: // Fall-through
            case 610201114: // Fall-through
            case 610201115: // Fall-through
            case 610201116: // Fall-through
            case 610201205:
                return Result.failure(title + ": Das Zertifikatspasswort ist nicht korrekt");
            default:
                return Result.failure(title + ": Es wurde der Fehlercode " + result.getRc()
                        + " gemeldet. Bitte wenden Sie sich an den Support der Flutopferhilfen-Mitteilung.");
            }
        }

        private Result(boolean successful) {
            this(successful, null);
        }

        private Result(boolean successful, String transferTicket) {
            this(successful, transferTicket, Collections.emptyList());
        }

        private Result(boolean successful, String transferTicket, List<String> messages) {
            this.successful = successful;
            this.transferTicket = transferTicket;
            this.messages.addAll(messages);
        }

        private Result(boolean successful, List<String> messages, Map<String, URL> actions) {
            this.successful = successful;
            this.transferTicket = "";
            this.messages.addAll(messages);
            this.actions.putAll(actions);
        }

        public Result(boolean successful, String transferTicket, List<Pair<String, String>> ids, int zusatz) {
            this.successful = successful;
            this.transferTicket = transferTicket;
            for(Pair<String,String> element : ids) {
                messages.add(element.getKey());
                values.add(element.getValue());
            }
        }

        public List<String> getValues() {
            return Collections.unmodifiableList(values);
        }

        public List<String> getMessages() {
            return Collections.unmodifiableList(messages);
        }

        public boolean wasSuccessful() {
            return successful;
        }

        public String getTransferTicket() {
            return transferTicket;
        }
    }
}
