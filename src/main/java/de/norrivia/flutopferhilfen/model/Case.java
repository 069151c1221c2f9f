/*
 * Keeps one message and its cancellation (storno) together with every document exchanged with the
 * server, drives both through the server calls made via Eric, and stores them as a folder holding
 * case.yaml plus one XML file per present part. The send path runs send, then request to obtain
 * IDs, then receive with an ID to fetch and decode the protocol. The storno path mirrors it with
 * createStorno, cancel, stornoRequest and stornoReceive. Each of these server calls checks the
 * State field first, changes it only on a zero return code, and keeps the documents it builds or
 * receives in fields. save writes those fields and the Path constructor reads them back through
 * Content, the flat YAML form also used by getCaseMetaData. Expected failures are returned as
 * Result objects rather than thrown.
 */
package de.norrivia.flutopferhilfen.model;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.eric.schemas.EricBearbeiteVorgang;
import de.norrivia.flutopferhilfen.eric.schemas.FehlerRegelpruefungTyp;
import de.mivitec.rms.kmv.base.v6.BetroffenerFallCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;
import de.mivitec.rms.kmv.km.v6.KontrollmitteilungCType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * One case: the message, its storno, every request and response exchanged with the server, and the
 * case's position in the State flow.
 */
public class Case {
    /**
     * Transitions made by this class: EDIT to SEND on a successful send, then SEND to ACCEPTED or
     * back to EDIT when the protocol is fetched. ACCEPTED goes to STORNO_SEND on a successful
     * storno send, then STORNO_SEND to CANCELED or back to ACCEPTED when its protocol is fetched.
     */
    public enum State {
        /**
         * Every new or duplicated case starts here, and receive returns a case here when the
         * fetched protocol lists errors. Only in this state does send run, and only here does save
         * refresh the message's transfer header and KmId.
         */
        EDIT,
        /**
         * Set by send on a zero return code. request and receive only run in this state, and
         * isOverdue counts the days since sendDate while the case is here.
         */
        SEND,
        /**
         * Reached when the fetched protocol has no errors, or again when a storno protocol lists
         * errors. createStorno and cancel require it, and only here does save refresh the storno's
         * header and tie it to the message's KmId.
         */
        ACCEPTED,
        FINISHED,
        /**
         * Set by cancel on a zero return code. stornoRequest and stornoReceive only run here, and
         * isOverdue uses stornoSendDate in this state.
         */
        STORNO_SEND,
        /**
         * Reached only through an error-free storno protocol. send, request, receive,
         * createStorno, cancel, stornoRequest and stornoReceive each refuse a case in this state.
         */
        CANCELED,
    }

    /**
     * Storage format of the send dates in case.yaml. parseDate and save both rely on it, so it
     * must not differ between them.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Fixed at construction. delete uses it to find the folder under the configured cases folder,
     * while save stores the destination folder's name in case.yaml instead, so the two can differ
     * when a case is saved elsewhere.
     */
    private final String name;
    /**
     * Loaded from case.yaml and checked at the start of every server call; the enum's comment
     * lists the changes this class makes to it.
     */
    private State state;
    /**
     * Persisted to case.yaml and read by isOverdue; setting it removes nothing from disk.
     */
    private boolean deleted;
    /**
     * Ticket from the server answer of the latest send that ended with return code 0 or one of the
     * two codes that keep the answer. request refuses to build a query while it is null.
     */
    private String transferTicket;
    /**
     * Tickets reported by the Eric result of every send attempt that got past the token, added up
     * across attempts. Being a set, a ticket reported twice is kept once.
     */
    private Set<String> transferTickets = new HashSet<>();
    /**
     * Day of the last send attempt that reached the server, stored as yyyyMMdd, shown as
     * dd.MM.yyyy and used as the start of the overdue count.
     */
    private LocalDate sendDate;
    /**
     * Same as sendDate for cancel attempts; isOverdue uses it while the case is in STORNO_SEND.
     */
    private LocalDate stornoSendDate;
    /**
     * The message itself. Both constructors create it, save writes it without a null check, and
     * validate, send, createStorno and duplicate all read from it.
     */
    private Kontrollmitteilung kontrollmitteilung;
    /**
     * Server answer to send, kept for return code 0 and for the two codes whose answer is stored.
     */
    private Kontrollmitteilung kontrollmitteilungResponse;
    /**
     * Query document that request builds from the transfer ticket and the configuration.
     */
    private DatenabholungAnfrage request;
    /**
     * Server answer to the query; on return code 0 its requested IDs are what request returns as
     * messages.
     */
    private DatenabholungAnfrage requestResponse;
    /**
     * Fetch document that receive builds for the ID it is given.
     */
    private DatenabholungAbholung receive;
    /**
     * Server answer to the fetch; its data package is what extractProtokoll decodes into
     * protokoll.
     */
    private DatenabholungAbholung receiveResponse;
    /**
     * Decoded protocol of the send. Its error list decides whether receive moves the case to
     * ACCEPTED or back to EDIT.
     */
    private Protokoll protokoll;
    /**
     * Cancellation document built by createStorno from the accepted message's KmId, year, author
     * and receiver, and sent by cancel.
     */
    private Storno storno;
    /**
     * Ticket from the answer to cancel; stornoRequest refuses to run while it is null.
     */
    private String stornoTransferTicket;
    /**
     * Tickets reported by every cancel attempt that got past the token; getStornoTransferTickets
     * merges them with stornoTransferTicket.
     */
    private Set<String> stornoTransferTickets = new HashSet<>();
    /**
     * Server answer to cancel, kept for return code 0 and the two answer-keeping codes.
     */
    private Storno stornoResponse;
    /**
     * This field and the three below mirror request, requestResponse, receive and receiveResponse
     * for the storno, and are filled by stornoRequest and stornoReceive.
     */
    private DatenabholungAnfrage stornoRequest;
    private DatenabholungAnfrage stornoRequestResponse;
    private DatenabholungAbholung stornoReceive;
    private DatenabholungAbholung stornoReceiveResponse;
    /**
     * Decoded storno protocol. An error-free one moves the case to CANCELED, one with errors sends
     * it back to ACCEPTED.
     */
    private Protokoll stornoProtokoll;

    /**
     * Reads the compact yyyyMMdd form used in case.yaml. Null passes through as null; malformed
     * text throws a DateTimeParseException.
     */
    public static LocalDate parseDate(String date) {
        return date != null ? LocalDate.parse(date, dateFormatter) : null;
    }

    /**
     * Only SEND and STORNO_SEND can be overdue, and a deleted case never is. The count is whole
     * calendar days from the relevant send date to today. Sent ten days ago gives 10 and counts as
     * overdue; nine days ago gives 9 and does not. A missing date never counts.
     */
    public static boolean isOverdue(State state, boolean deleted, LocalDate sendDate, LocalDate stornoSendDate) {
        if (deleted) {
            return false;
        } else if (state == State.SEND) {
            // DAYS.between counts whole days from sendDate to today, so a sendDate in the future
            // gives a negative count and is not overdue.
            return sendDate != null && ChronoUnit.DAYS.between(sendDate, LocalDate.now()) >= 10;
        } else if (state == State.STORNO_SEND) {
            return stornoSendDate != null && ChronoUnit.DAYS.between(stornoSendDate, LocalDate.now()) >= 10;
        } else {
            return false;
        }
    }

    /**
     * Applies the static rule to this case's own fields. The static form lets the same rule run on
     * plain values, such as dates read with parseDate, without loading a whole Case.
     */
    public boolean isOverdue() {
        return isOverdue(this.state, this.deleted, this.sendDate, this.stornoSendDate);
    }

    /**
     * Every subfolder of the cases folder is listed, whether or not it holds a case.yaml. The
     * stream keeps the directory open, so the caller should close it.
     */
    public static Stream<Path> list(Configuration configuration) throws IOException {
        // Files.list is not recursive, so only direct children of the cases folder are returned,
        // in no guaranteed order, and plain files at that level are dropped by the filter.
        return Files.list(configuration.getCases())
                .filter(Files::isDirectory);
    }

    /**
     * Reads only case.yaml and none of the XML parts. The Path constructor calls it first and then
     * loads the parts the returned Content refers to.
     */
    public static Optional<Content> getCaseMetaData(Path source) {
        // Unknown keys are ignored, so a YAML with extra fields still loads. Any IOException,
        // which includes Jackson's parse errors, yields an empty Optional instead of being thrown.
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            // getCaseYaml turns a folder into its case.yaml path. A missing case.yaml also raises
            // an IOException from readValue and so also ends up as an empty Optional.
            return Optional.of(mapper.readValue(getCaseYaml(source).toFile(), Content.class));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    /**
     * Starts a new draft: state EDIT, not deleted, no tickets or dates, and a message built from
     * the configuration. Every other part stays null until an operation creates it.
     */
    public Case(String name, Configuration configuration) {
        this.name = name;
        this.state = State.EDIT;
        this.deleted = false;
        this.kontrollmitteilung = new Kontrollmitteilung(configuration);
    }

    /**
     * Accepts either a case folder or the case.yaml file itself. Part references in the YAML are
     * resolved against the folder holding the YAML. The main message is always loaded; the other
     * parts only when referenced. A malformed date string makes parseDate throw.
     */
    public Case(Path source) throws IOException, JAXBException {
        Optional<Content> optionalContent = getCaseMetaData(source);
        // Every read or parse error of the YAML ends up here, because getCaseMetaData turns it
        // into an empty Optional.
        if (optionalContent.isEmpty()) {
            throw new IOException("Kann Flutopferhilfen-Mitteilung nicht öffnen");
        }
        Content content = optionalContent.get();
        // Resolved again here because every part reference in the YAML is relative to the folder
        // holding the YAML, which getSourceYaml().getParent() gives for both a folder and a file
        // argument.
        Path sourceYaml = getCaseYaml(source);
        this.name = content.name;
        this.state = content.state;
        this.deleted = content.deleted;
        this.transferTicket = content.transferTicket;
        // The ticket sets are created in the field declarations, so the lists read from the YAML
        // are added into them; a ticket listed twice in the file is kept once.
        this.transferTickets.addAll(content.transferTickets);
        this.sendDate = parseDate(content.sendDate);
        this.stornoSendDate = parseDate(content.stornoSendDate);
        this.kontrollmitteilung = new Kontrollmitteilung(sourceYaml.getParent().resolve(content.kontrollmitteilung));
        if (content.kontrollmitteilungResponse != null) {
            this.kontrollmitteilungResponse =
                    new Kontrollmitteilung(sourceYaml.getParent().resolve(content.kontrollmitteilungResponse));
        } else {
            this.kontrollmitteilungResponse = null;
        }
        // A part the YAML does not reference stays at its default null; the branches that assign
        // null explicitly end in the same state.
        if (content.request != null) {
            this.request = new DatenabholungAnfrage(sourceYaml.getParent().resolve(content.request));
        }
        if (content.requestResponse != null) {
            this.requestResponse = new DatenabholungAnfrage(sourceYaml.getParent().resolve(content.requestResponse));
        }
        if (content.receive != null) {
            // The fetch documents are built from a NorriviaXml read from the file, while the
            // message, query, protocol and storno parts are handed the path directly.
            this.receive = new DatenabholungAbholung(new NorriviaXml(sourceYaml.getParent().resolve(content.receive)));
        }
        if (content.receiveResponse != null) {
            this.receiveResponse = new DatenabholungAbholung(new NorriviaXml(sourceYaml.getParent().resolve(content.receiveResponse)));
        }
        if (content.protokoll != null) {
            this.protokoll = new Protokoll(sourceYaml.getParent().resolve(content.protokoll));
        } else {
            this.protokoll = null;
        }
        if (content.storno != null) {
            this.storno = new Storno(sourceYaml.getParent().resolve(content.storno));
        } else {
            this.storno = null;
        }
        if (content.stornoResponse != null) {
            this.stornoResponse = new Storno(sourceYaml.getParent().resolve(content.stornoResponse));
        } else {
            this.stornoResponse = null;
        }
        this.stornoTransferTicket = content.stornoTransferTicket;
        this.stornoTransferTickets.addAll(content.stornoTransferTickets);
        if (content.stornoRequest != null) {
            this.stornoRequest = new DatenabholungAnfrage(sourceYaml.getParent().resolve(content.stornoRequest));
        }
        if (content.stornoRequestResponse != null) {
            this.stornoRequestResponse = new DatenabholungAnfrage(sourceYaml.getParent().resolve(content.stornoRequestResponse));
        }
        if (content.stornoReceive != null) {
            this.stornoReceive = new DatenabholungAbholung(new NorriviaXml(sourceYaml.getParent().resolve(content.stornoReceive)));
        }
        if (content.stornoReceiveResponse != null) {
            this.stornoReceiveResponse = new DatenabholungAbholung(new NorriviaXml(sourceYaml.getParent().resolve(content.stornoReceiveResponse)));
        }
        if (content.stornoProtokoll != null) {
            this.stornoProtokoll = new Protokoll(sourceYaml.getParent().resolve(content.stornoProtokoll));
        } else {
            this.stornoProtokoll = null;
        }
    }

    /**
     * A folder resolves to its case.yaml. Any other path is taken to be the YAML file itself.
     */
    private static Path getCaseYaml(Path source) {
        if (Files.isDirectory(source)) {
            return source.resolve("case.yaml");
        } else {
            return source;
        }
    }

    /**
     * Writes case.yaml and one XML file per present part into destination, under fixed file names
     * the Path constructor can read back. In EDIT it refreshes the message, and in ACCEPTED the
     * storno, before writing, so save changes this object's documents as well as the files.
     */
    public void save(Configuration configuration, Path destination) throws IOException, JAXBException {
        Path destinationYaml;
        Path kontrollmitteilungDestination;
        Path kontrollmitteilungResponseDestination;
        Path requestDestination;
        Path requestResponseDestination;
        Path receiveDestination;
        Path receiveResponseDestination;
        Path protokollDestination;
        Path stornoDestination;
        Path stornoResponseDestination;
        Path stornoRequestDestination;
        Path stornoRequestResponseDestination;
        Path stornoReceiveDestination;
        Path stornoReceiveResponseDestination;
        Path protokollStornoDestination;

        // A missing destination folder is created. An existing regular file at that path is
        // rejected before anything is written.
        if (Files.isRegularFile(destination)) {
            throw new IllegalArgumentException("Destination can't be a regular file");
        } else {
            Files.createDirectories(destination);
            // The file names are fixed, so saving twice into the same folder overwrites each
            // present part under the same name.
            destinationYaml = destination.resolve("case.yaml");
            kontrollmitteilungDestination = destination.resolve("kontrollmitteilung.xml");
            kontrollmitteilungResponseDestination = destination.resolve("kontrollmitteilung_response.xml");
            requestDestination = destination.resolve("request.xml");
            requestResponseDestination = destination.resolve("request_response.xml");
            receiveDestination = destination.resolve("receive.xml");
            receiveResponseDestination = destination.resolve("receive_response.xml");
            protokollDestination = destination.resolve("protokoll.xml");
            stornoDestination = destination.resolve("storno.xml");
            stornoResponseDestination = destination.resolve("storno_response.xml");
            stornoRequestDestination = destination.resolve("storno_request.xml");
            stornoRequestResponseDestination = destination.resolve("storno_request_response.xml");
            stornoReceiveDestination = destination.resolve("storno_receive.xml");
            stornoReceiveResponseDestination = destination.resolve("storno_receive_response.xml");
            protokollStornoDestination = destination.resolve("protokoll_storno.xml");
        }

        // Each reference is computed only for a present part, so the YAML holds null exactly where
        // the Path constructor skips a part. Relativizing against the destination leaves the bare
        // file name, for example "kontrollmitteilung_response.xml".
        String kontrollmitteilungResponseValue = null;
        if (kontrollmitteilungResponse != null) {
            kontrollmitteilungResponseValue = destination.relativize(kontrollmitteilungResponseDestination).toString();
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

        // The storno protocol file is named "protokoll_storno.xml", while its YAML key is
        // stornoProtokoll.
        String protokollStornoValue = null;
        if (stornoProtokoll != null) {
            protokollStornoValue = destination.relativize(protokollStornoDestination).toString();
        }

        // The stored name comes from the destination folder, not from this.name. Every file
        // reference is relative to that folder, so the case can be reloaded from wherever the
        // folder lives. References to absent parts are stored as null.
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
                protokollStornoValue
        );
        // No extra settings are needed for writing; the YAML keys come from the public fields of
        // Content. The YAML is written before any XML part.
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        mapper.writeValue(destinationYaml.toFile(), content);

        // While the case is in EDIT, the transfer header and KmId are refreshed from the
        // configuration on every save. In any later state the message is written as it is.
        if (this.state == State.EDIT) {
            this.kontrollmitteilung.getNorrivia().updateTransferHeader(configuration);
            this.kontrollmitteilung.updateKmId();
        }
        // Written after the refresh above, so in EDIT the file holds the updated header and KmId.
        this.kontrollmitteilung.save(kontrollmitteilungDestination);
        if (this.kontrollmitteilungResponse != null) {
            this.kontrollmitteilungResponse.save(kontrollmitteilungResponseDestination);
        }
        if (this.request != null) {
            this.request.save(requestDestination);
        }
        if (this.requestResponse != null) {
            this.requestResponse.save(requestResponseDestination);
        }
        if (this.receive != null) {
            this.receive.save(receiveDestination);
        }
        if (this.receiveResponse != null) {
            this.receiveResponse.save(receiveResponseDestination);
        }

        if (this.protokoll != null) {
            this.protokoll.save(protokollDestination);
        }
        if (this.storno != null) {
            // In ACCEPTED the storno header is refreshed, and the storno is tied to the KmId of
            // the original message, or to null when that message has none.
            if (this.state == State.ACCEPTED) {
                this.storno.getNorrivia().updateTransferHeader(configuration);
                this.storno.updateKmId(kontrollmitteilung.getKmId().orElse(null));
            }
            this.storno.save(stornoDestination);
        }
        if (this.stornoResponse != null) {
            this.stornoResponse.save(stornoResponseDestination);
        }
        if (this.stornoRequest != null) {
            this.stornoRequest.save(stornoRequestDestination);
        }
        if (this.stornoRequestResponse != null) {
            this.stornoRequestResponse.save(stornoRequestResponseDestination);
        }
        if (this.stornoReceive != null) {
            this.stornoReceive.save(stornoReceiveDestination);
        }
        if (this.stornoReceiveResponse != null) {
            this.stornoReceiveResponse.save(stornoReceiveResponseDestination);
        }
        if (this.stornoProtokoll != null) {
            this.stornoProtokoll.save(protokollStornoDestination);
        }
    }

    /**
     * Builds a new draft under the given name that carries only the content of this case's message
     * and its receiver. duplicate itself writes nothing to disk, and this case is left unchanged.
     */
    public Case duplicate(String name, Configuration configuration) throws JAXBException {
        Case result = new Case(name, configuration);
        // Everything tied to an earlier submission is cleared, and both send dates stay null from
        // the constructor, so the copy starts as a new draft in EDIT.
        result.state = State.EDIT;
        result.deleted = false;
        result.transferTicket = null;
        result.transferTickets = new HashSet<>();
        // The Kontrollmitteilung built by the constructor above takes a copy of this report's
        // content, read back from the XML it writes, so edits through either case stay apart.
        result.kontrollmitteilung.update(new Kontrollmitteilung(new NorriviaXml(new StringReader(
                this.kontrollmitteilung.toXml()))).getKontrollmitteilung(),
                this.kontrollmitteilung.getNorrivia().getNdhEmpfaenger());
        // All exchange documents and the storno are dropped. Most fields are already null from the
        // constructor, so these assignments make the cleared state explicit rather than change it.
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
     * Checks the message against the bundled XSD. The default error handling of Validator stops at
     * the first schema error, whose text becomes the failure message; a passing check says nothing
     * about the rule errors the server may later report in the protocol.
     */
    public Result validate() throws JAXBException, SAXException, IOException {
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        URL resource = Case.class.getResource("/de/norrivia/flutopferhilfen/schemas/kmv/norrivia11_kmv_FLH_000001_extern.xsd");
        if(resource == null) {
            throw new RuntimeException("Can't find Flutopferhilfen-Mitteilung schemas in resources");
        }

        Schema schema = schemaFactory.newSchema(resource);
        Validator validator = schema.newValidator();
        // The patched XML is validated, which is the same text that send submits. The schema is
        // loaded from the classpath on every call, and a missing resource is thrown as a
        // RuntimeException.
        Source source = new StreamSource(
                new ByteArrayInputStream(kontrollmitteilung.toXmlPatched().getBytes(StandardCharsets.UTF_8)));
        try {
            validator.validate(source);
            return Result.success();
        } catch (IllegalArgumentException | SAXException e) {
            return Result.failure(e.getMessage());
        }
    }

    /**
     * Passes the string through Pin.fixed and delegates to the Pin version below.
     */
    public Result send(Eric eric, Configuration configuration, String pin) throws JAXBException {
        return send(eric, configuration, Pin.fixed(pin));
    }

    /**
     * Only a case in EDIT can be sent, and only with a client certificate set in the
     * configuration.
     */
    public Result send(Eric eric, Configuration configuration, Pin pin) throws JAXBException {
        // Checked before the certificate, so an already sent case gets this message even when no
        // certificate is set.
        if (this.state != State.EDIT) {
            return Result.failure("Flutopferhilfen-Mitteilung wurde bereits versendet");
        }

        // Without a certificate nothing is sent and no field changes; that failure message is in
        // the else branch at the end.
        if (configuration.getClientCertificate().isPresent()) {
            Eric.VorgangResult sendResult;
            // try-with-resources closes the token when send returns or when a failure is returned
            // from inside, so the return code is evaluated after the token has been released.
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                // toXmlPatched gives the same text that validate checks. It is sent under the
                // procedure name "NorriviaKMV", which cancel uses for the storno as well.
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(kontrollmitteilung.toXmlPatched(), "NorriviaKMV")
                        .useToken(token);
                // The pin source is asked only when the token needs a pin. An empty answer means
                // the input was aborted, and nothing is sent.
                if (token.needsSignaturePin() || token.needsEncryptionPin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isPresent()) {
                        builder.withPin(pinInput.get());
                    } else {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                }
                sendResult = builder
                        .send();
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }
            // The date and the transfer tickets are recorded as soon as the server has been
            // reached, whatever the return code. A failed attempt therefore still shows a send
            // date and adds its tickets to getTransferTickets.
            this.sendDate = LocalDate.now();
            this.transferTickets.addAll(sendResult.getTransferTickets());

            // Every case of the switch below returns, so the switch decides both the new state and
            // the Result.
            NorriviaXml answer = sendResult.getServerAnswer();
            // Only return code 0 moves the case to SEND. The two codes below also keep the
            // server's ticket and answer, but they leave the state at EDIT and return the errors
            // from the answer.
            switch (sendResult.getRc()) {
                // State becomes SEND, which request and receive require, and the Result carries
                // the ticket from the server answer with no messages.
                case 0:
                    this.state = State.SEND;
                    this.transferTicket = answer.getTransferTicket();
                    this.kontrollmitteilungResponse = new Kontrollmitteilung(answer);
                    this.sendDate = LocalDate.now();
                    return Result.success(sendResult.getServerAnswer().getTransferTicket());
                // For this code the failure messages come from Eric's return buffer, and only its
                // rule-check entries contribute text, as Result.failure for EricBearbeiteVorgang
                // shows.
                case 610001002:
                    return Result.failure(sendResult.getReturnBuffer());
                // For these two codes the server's answer is kept as the response and its ticket
                // stored, so save writes them. The failure lists the header and payload errors
                // from that answer, and the state stays EDIT, so send can be called again.
                case 610101210:
                case 610101292:
                    this.transferTicket = answer.getTransferTicket();
                    this.kontrollmitteilungResponse = new Kontrollmitteilung(answer);
                    return Result.failure(sendResult.getServerAnswer());
                // From here on each code maps to a fixed message and nothing from the answer is
                // stored.
                case 610101276:
                    return Result.failure("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden, da keine " +
                            "Verbindung zum Proxy-Server aufgebaut werden konnte");
                case 610101278:
                    return Result.failure("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden, da keine " +
                            "Verbindung zum Server aufgebaut werden konnte");
                case 610101280:
                    return Result.failure("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden, da die " +
                            "Anmeldedaten für den Proxy-Server nicht korrekt sind");
                case 610101283:
                    return Result.failure("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden, da es zu " +
                            "einer Zeitüberschreitung bei der Kommunikation mit Server kam. Möglicherweise muss " +
                            "eine Firewall oder ein Proxy konfiguriert werden.\n" +
                            "\n" +
                            "Ein Proxy kann über die Anwendung „Flutopferhilfen-Mitteilung“ im Dialog „Einstellungen“," +
                            " Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen des Proxys muss Ihnen" +
                            " Ihre IT-Administration mitteilen.\n" +
                            "\n" +
                            "Eine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. Es " +
                            "müssen folgende Adressen freigeschaltet sein:\n" +
                            "\n" +
                            "Adressen:\n" +
                            " • datenannahme1.norrivia.de\n" +
                            " • datenannahme2.norrivia.de\n" +
                            " • datenannahme3.norrivia.de\n" +
                            " • datenannahme4.norrivia.de\n" +
                            "Port:\n" +
                            " • 443\n" +
                            "Protokoll:\n" +
                            " • https\n");
                case 610101284:
                    return Result.failure("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden, da ein " +
                            "ungültiger Port zum Proxy-Server angegeben worden ist");
                case 610201106:
                case 610201107:
                case 610201113:
                case 610201114:
                case 610201115:
                case 610201116:
                case 610201205:
                    // These are the codes reported as a wrong certificate password. The pin source
                    // is reset before the failure is returned.
                    pin.reset();
                    return Result.failure("Die Flutopferhilfen-Mitteilung konnte nicht versendet werden, da ein " +
                            "falsches Zertifikatspasswort eingegeben worden ist");
                // Any code not listed here is reported by its number.
                default:
                    // A code not listed above, for example 42, gives a message ending in ": 42".
                    return Result.failure("Flutopferhilfen-Mitteilung konnte nicht versendet werden: " +
                            sendResult.getRc());
            }
        } else {
            return Result.failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt " +
                    "werden");
        }
    }

    /**
     * Passes the string through Pin.fixed and delegates to the Pin version below.
     */
    public Result request(Eric eric, String pin, Configuration configuration) throws JAXBException {
        return request(eric, Pin.fixed(pin), configuration);
    }

    /**
     * Requires state SEND and the transfer ticket from a successful send. On success the messages
     * hold the IDs taken from the server answer.
     */
    public Result request(Eric eric, Pin pin, Configuration configuration) throws JAXBException {
        // The checks run in order: state, then ticket, then certificate, and the first one that
        // fails decides the message.
        if (this.state != State.SEND) {
            return Result.failure("Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        } else if (this.transferTicket == null) {
            return Result.failure("Der Flutopferhilfen-Mitteilung wurde noch kein Transfer-Ticket zugeordnet");
        } else if (configuration.getClientCertificate().isPresent()) {
            // A new request document is built on every call and replaces the previous one, even if
            // this call then fails.
            this.request = new DatenabholungAnfrage(this.transferTicket, configuration);
            Eric.VorgangResult protokollAnfrage;
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                // The query goes out under "NorriviaKMVDaten_18", the same procedure name receive,
                // stornoRequest and stornoReceive use.
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(this.request.toXml(), "NorriviaKMVDaten_18")
                        .useToken(token);
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isPresent()) {
                        builder.withPin(pinInput.get());
                    } else {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                }
                protokollAnfrage = builder
                        .send();
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }

            // Nothing in this switch changes the state: the case stays in SEND whatever the code,
            // and only requestResponse may be updated.
            switch (protokollAnfrage.getRc()) {
                case 0:
                    // The answer's requested IDs become the Result's messages and no ticket is
                    // set. An empty ID list still counts as success.
                    this.requestResponse = new DatenabholungAnfrage(protokollAnfrage.getServerAnswer());
                    return Result.success(this.requestResponse.getRequestedIds());
                case 610001002:
                    return Result.failure(protokollAnfrage.getReturnBuffer());
                case 610101210:
                case 610101292:
                    // The answer is kept for these codes too, so save writes it even though the
                    // call reports a failure.
                    this.requestResponse = new DatenabholungAnfrage(protokollAnfrage.getServerAnswer());
                    return Result.failure(protokollAnfrage.getServerAnswer());
                case 610101276:
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden, da keine Verbindung zum Proxy-Server aufgebaut werden konnte");
                case 610101278:
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden, da keine Verbindung zum Server aufgebaut werden konnte");
                case 610101280:
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden, da die Anmeldedaten für den Proxy-Server nicht korrekt sind");
                case 610101283:
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden, da es zu einer Zeitüberschreitung bei der Kommunikation mit Server kam. " +
                            "Möglicherweise muss eine Firewall oder ein Proxy konfiguriert werden.\n" +
                            "\n" +
                            "Ein Proxy kann über die Anwendung „Flutopferhilfen-Mitteilung“ im Dialog " +
                            "„Einstellungen“, Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen " +
                            "des Proxys muss Ihnen Ihre IT-Administration mitteilen.\n" +
                            "\n" +
                            "Eine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. " +
                            "Es müssen folgende Adressen freigeschaltet sein:\n" +
                            "\n" +
                            "Adressen:\n" +
                            " • datenannahme1.norrivia.de\n" +
                            " • datenannahme2.norrivia.de\n" +
                            " • datenannahme3.norrivia.de\n" +
                            " • datenannahme4.norrivia.de\n" +
                            "Port:\n" +
                            " • 443\n" +
                            "Protokoll:\n" +
                            " • https\n");
                case 610101284:
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden, da ein ungültiger Port zum Proxy-Server angegeben worden ist");
                case 610201106:
                case 610201107:
                case 610201113:
                case 610201114:
                case 610201115:
                case 610201116:
                case 610201205:
                    // As in send, the pin source is reset for these codes before the failure is
                    // returned.
                    pin.reset();
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden, da ein falsches Zertifikatspasswort eingegeben worden ist");
                default:
                    return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                            "werden: " + protokollAnfrage.getRc());
            }
        } else {
            return Result.failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt " +
                    "werden");
        }
    }

    /**
     * Passes the string through Pin.fixed and delegates to the Pin version below.
     */
    public Result receive(Eric eric, String pin, String id, Configuration configuration) throws JAXBException {
        return receive(eric, Pin.fixed(pin), id, configuration);
    }

    /**
     * The id is passed through as given. Unlike request, this method does not check for a transfer
     * ticket.
     */
    public Result receive(Eric eric, Pin pin, String id, Configuration configuration) throws JAXBException {
        if (this.state != State.SEND) {
            return Result.failure("Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        } else if (configuration.getClientCertificate().isPresent()) {
            // Replaced on every call, before the outcome is known.
            this.receive = new DatenabholungAbholung(id, configuration);
            // Unlike in send and request, the whole return-code handling stays inside the try
            // block, because extractProtokoll needs the still-open token to decode the fetched
            // data. A TokenException raised there also becomes a failed Result.
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(this.receive.toXml(), "NorriviaKMVDaten_18")
                        .useToken(token);
                // Declared outside the pin check so the same password can be passed to
                // extractProtokoll. It stays empty, and null is passed on, when the token needs no
                // pin.
                Optional<String> pinInput = Optional.empty();
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    pinInput = pin.get();
                    if (pinInput.isPresent()) {
                        builder.withPin(pinInput.get());
                    } else {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                }
                Eric.VorgangResult protokollAbfrage = builder
                        .send();

                switch (protokollAbfrage.getRc()) {
                    case 0:
                        // The fetch answer is kept first, then its data package is decoded with
                        // the same still-open token and the same pin that authorised the fetch.
                        this.receiveResponse = new DatenabholungAbholung(protokollAbfrage.getServerAnswer());
                        this.protokoll = extractProtokoll(eric, token, pinInput.orElse(null),
                                this.receiveResponse.getDatenpaket());
                        // A readable protocol that lists rule errors still returns success, with
                        // the error texts as messages, and sends the case back to EDIT so it can
                        // be corrected and sent again. Only an error-free protocol moves the case
                        // to ACCEPTED, with the protocol XML as the single message.
                        if (this.protokoll != null) {
                            List<String> errors = this.protokoll.getErrors();
                            if(errors.isEmpty()) {
                                this.state = State.ACCEPTED;
                                return Result.success(Collections.singletonList(this.protokoll.toXml()));
                            } else {
                                this.state = State.EDIT;
                                return Result.success(errors);
                            }
                        } else {
                            // A protocol that can't be decoded or parsed leaves the state at SEND,
                            // so the fetch can be repeated.
                            return Result.failure("Abgeholte Daten können nicht entschlüsselt " +
                                    "werden oder entsprechen nicht dem Protokollschema");
                        }
                    case 610001002:
                        return Result.failure(protokollAbfrage.getReturnBuffer());
                    case 610101210:
                    case 610101292:
                        // Only the answer is kept for these codes; no protocol is decoded, so
                        // protokoll keeps whatever value it had before this call.
                        this.receiveResponse = new DatenabholungAbholung(protokollAbfrage.getServerAnswer());
                        return Result.failure(protokollAbfrage.getServerAnswer());
                    case 610101276:
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden, da keine Verbindung zum Proxy-Server aufgebaut werden konnte");
                    case 610101278:
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden, da keine Verbindung zum Server aufgebaut werden konnte");
                    case 610101280:
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden, da die Anmeldedaten für den Proxy-Server nicht korrekt sind");
                    case 610101283:
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden, da es zu einer Zeitüberschreitung bei der Kommunikation mit Server kam. " +
                                "Möglicherweise muss eine Firewall oder ein Proxy konfiguriert werden.\n" +
                                "\n" +
                                "Ein Proxy kann über die Anwendung „Flutopferhilfen-Mitteilung“ im Dialog " +
                                "„Einstellungen“, Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen " +
                                "des Proxys muss Ihnen Ihre IT-Administration mitteilen.\n" +
                                "\n" +
                                "Eine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. " +
                                "Es müssen folgende Adressen freigeschaltet sein:\n" +
                                "\n" +
                                "Adressen:\n" +
                                " • datenannahme1.norrivia.de\n" +
                                " • datenannahme2.norrivia.de\n" +
                                " • datenannahme3.norrivia.de\n" +
                                " • datenannahme4.norrivia.de\n" +
                                "Port:\n" +
                                " • 443\n" +
                                "Protokoll:\n" +
                                " • https\n");
                    case 610101284:
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden, da ein ungültiger Port zum Proxy-Server angegeben worden ist");
                    case 610201106:
                    case 610201107:
                    case 610201113:
                    case 610201114:
                    case 610201115:
                    case 610201116:
                    case 610201205:
                        pin.reset();
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden, da ein falsches Zertifikatspasswort eingegeben worden ist");
                    default:
                        return Result.failure("Das Protokoll zur Flutopferhilfen-Mitteilung konnte nicht abgeholt " +
                                "werden: " + protokollAbfrage.getRc());
                }
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }
        } else {
            return Result.failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt " +
                    "werden");
        }
    }

    /**
     * A storno can only be created for an accepted case. A missing message body, case or KmId is
     * passed on as null rather than rejected.
     */
    public Result createStorno(Configuration configuration) throws JAXBException {
        // A successful call replaces any earlier storno with a new one; nothing is sent or saved
        // here.
        if (this.state != State.ACCEPTED) {
            return Result.failure("Nur akzeptierte Flutopferhilfen-Mitteilungen können storniert werden");
        } else {
            // The message body may be null, so the Optional chain yields null for the year or
            // author instead of throwing; getMeldejahr is only called when both body and case are
            // present.
            Optional<KontrollmitteilungCType> kontrollmitteilungValue =
                    Optional.ofNullable(this.kontrollmitteilung.getKontrollmitteilung());
            this.storno = new Storno(
                    this.kontrollmitteilung.getKmId().orElse(null),
                    kontrollmitteilungValue
                            .map(KontrollmitteilungCType::getBetroffenerFall)
                            .map(BetroffenerFallCType::getMeldejahr)
                            .orElse(null),
                    kontrollmitteilungValue.map(KontrollmitteilungCType::getVerfasser).orElse(null),
                    this.kontrollmitteilung.getNorrivia().getNdhEmpfaenger(),
                    configuration);
        }
        // The success carries no ticket and no messages; the new storno is read back with
        // getStorno.
        return Result.success();
    }

    /**
     * Same schema and steps as validate, applied to the storno's toXml, which is the same text
     * cancel sends.
     */
    public Result stornoValidate() throws JAXBException, SAXException, IOException {
        if (this.storno != null) {
            SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            URL resource = Case.class.getResource("/de/norrivia/flutopferhilfen/schemas/kmv/norrivia11_kmv_FLH_000001_extern.xsd");
            if(resource == null) {
                throw new RuntimeException("Can't find Flutopferhilfen-Mitteilung schemas in resources");
            }

            Schema schema = schemaFactory.newSchema(resource);
            Validator validator = schema.newValidator();
            Source source = new StreamSource(
                    new ByteArrayInputStream(this.storno.toXml().getBytes(StandardCharsets.UTF_8)));
            try {
                validator.validate(source);
                return Result.success();
            } catch (IllegalArgumentException | SAXException e) {
                return Result.failure(e.getMessage());
            }
        } else {
            return Result.failure("Es muss zunächst eine Stornierung angelegt werden");
        }
    }

    /**
     * Passes the string through Pin.fixed and delegates to the Pin version below.
     */
    public Result cancel(Eric eric, String pin, Configuration configuration) throws JAXBException {
        return cancel(eric, Pin.fixed(pin), configuration);
    }

    /**
     * Only the storno of an accepted case can be sent.
     */
    public Result cancel(Eric eric, Pin pin, Configuration configuration) throws JAXBException {
        // The storno is checked before the state, so a case that is not accepted but has no storno
        // gets the message asking for a storno first.
        if (this.storno == null) {
            return Result.failure("Es muss zunächst eine Stornierung angelegt werden");
        } else if (this.state != State.ACCEPTED) {
            return Result.failure("Nur akzeptierte Flutopferhilfen-Mitteilungen können storniert werden");
        } else if (configuration.getClientCertificate().isPresent()) {
            Eric.VorgangResult stornoResult;
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                // Sent under the same procedure name as the message itself in send.
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(storno.toXml(), "NorriviaKMV").useToken(token);
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isPresent()) {
                        builder.withPin(pinInput.get());
                    } else {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                }
                stornoResult = builder
                        .send();
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }
            // As in send, the date and tickets are recorded for every attempt that reached the
            // server, whatever the return code.
            this.stornoSendDate = LocalDate.now();
            this.stornoTransferTickets.addAll(stornoResult.getTransferTickets());

            NorriviaXml answer = stornoResult.getServerAnswer();
            // Only return code 0 moves the case to STORNO_SEND. The two codes below keep the
            // ticket and answer but leave the state unchanged.
            switch (stornoResult.getRc()) {
                case 0:
                    // STORNO_SEND lets stornoRequest and stornoReceive run, and cancel now refuses
                    // the case because it is no longer ACCEPTED.
                    this.state = State.STORNO_SEND;
                    this.stornoTransferTicket = answer.getTransferTicket();
                    this.stornoResponse = new Storno(answer);
                    this.stornoSendDate = LocalDate.now();
                    return Result.success(stornoResult.getServerAnswer().getTransferTicket());
                case 610001002:
                    return Result.failure(stornoResult.getReturnBuffer());
                case 610101210:
                case 610101292:
                    // For these two codes the state stays ACCEPTED, so cancel can be called again
                    // with the same storno.
                    this.stornoTransferTicket = answer.getTransferTicket();
                    this.stornoResponse = new Storno(answer);
                    return Result.failure(stornoResult.getServerAnswer());
                case 610101276:
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden, da keine Verbindung zum Proxy-Server aufgebaut werden konnte");
                case 610101278:
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden, da keine Verbindung zum Server aufgebaut werden konnte");
                case 610101280:
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden, da die Anmeldedaten für den Proxy-Server nicht korrekt sind");
                case 610101283:
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden, da es zu einer Zeitüberschreitung bei der Kommunikation mit Server kam. " +
                            "Möglicherweise muss eine Firewall oder ein Proxy konfiguriert werden.\n" +
                            "\n" +
                            "Ein Proxy kann über die Anwendung „Flutopferhilfen-Mitteilung“ im Dialog " +
                            "„Einstellungen“, Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen " +
                            "des Proxys muss Ihnen Ihre IT-Administration mitteilen.\n" +
                            "\n" +
                            "Eine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. " +
                            "Es müssen folgende Adressen freigeschaltet sein:\n" +
                            "\n" +
                            "Adressen:\n" +
                            " • datenannahme1.norrivia.de\n" +
                            " • datenannahme2.norrivia.de\n" +
                            " • datenannahme3.norrivia.de\n" +
                            " • datenannahme4.norrivia.de\n" +
                            "Port:\n" +
                            " • 443\n" +
                            "Protokoll:\n" +
                            " • https\n");
                case 610101284:
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden, da ein ungültiger Port zum Proxy-Server angegeben worden ist");
                case 610201106:
                case 610201107:
                case 610201113:
                case 610201114:
                case 610201115:
                case 610201116:
                case 610201205:
                    // As in send, the pin source is reset for these codes before the failure is
                    // returned.
                    pin.reset();
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden, da ein falsches Zertifikatspasswort eingegeben worden ist");
                default:
                    return Result.failure("Die Stornierung der Flutopferhilfen-Mitteilung konnte nicht versendet " +
                            "werden: " + stornoResult.getRc());
            }
        } else {
            return Result.failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt " +
                    "werden");
        }
    }

    /**
     * Passes the string through Pin.fixed and delegates to the Pin version below.
     */
    public Result stornoRequest(Eric eric, String pin, Configuration configuration) throws JAXBException {
        return stornoRequest(eric, Pin.fixed(pin), configuration);
    }

    /**
     * Same flow as request, for the storno: it requires STORNO_SEND and the storno's own transfer
     * ticket.
     */
    public Result stornoRequest(Eric eric, Pin pin, Configuration configuration) throws JAXBException {
        // The checks run in order: state, then the storno's ticket, then certificate, and the
        // first one that fails decides the message.
        if (this.state != State.STORNO_SEND) {
            return Result.failure("Stornierung der Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        } else if (this.stornoTransferTicket == null) {
            return Result.failure("Der Stornierung der Flutopferhilfen-Mitteilung wurde noch kein Transfer-Ticket " +
                    "zugeordnet");
        } else if (configuration.getClientCertificate().isPresent()) {
            // Replaced on every call, before the outcome is known, as in request.
            this.stornoRequest = new DatenabholungAnfrage(this.stornoTransferTicket, configuration);
            Eric.VorgangResult protokollAnfrage;
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(this.stornoRequest.toXml(), "NorriviaKMVDaten_18")
                        .useToken(token);
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    Optional<String> pinInput = pin.get();
                    if (pinInput.isPresent()) {
                        builder.withPin(pinInput.get());
                    } else {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                }
                protokollAnfrage = builder
                        .send();
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }

            // The state stays STORNO_SEND for every code in this switch.
            switch (protokollAnfrage.getRc()) {
                case 0:
                    this.stornoRequestResponse = new DatenabholungAnfrage(protokollAnfrage.getServerAnswer());
                    // As in request, the IDs become the messages of a success without a ticket,
                    // and an empty list still counts as success.
                    return Result.success(this.stornoRequestResponse.getRequestedIds());
                case 610001002:
                    return Result.failure(protokollAnfrage.getReturnBuffer());
                case 610101210:
                case 610101292:
                    this.stornoRequestResponse = new DatenabholungAnfrage(protokollAnfrage.getServerAnswer());
                    return Result.failure(protokollAnfrage.getServerAnswer());
                case 610101276:
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden, da keine Verbindung zum Proxy-Server aufgebaut werden konnte");
                case 610101278:
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden, da keine Verbindung zum Server aufgebaut werden konnte");
                case 610101280:
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden, da die Anmeldedaten für den Proxy-Server nicht korrekt sind");
                case 610101283:
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden, da es zu einer Zeitüberschreitung bei der Kommunikation mit " +
                            "Server kam. Möglicherweise muss eine Firewall oder ein Proxy konfiguriert werden.\n" +
                            "\n" +
                            "Ein Proxy kann über die Anwendung „Flutopferhilfen-Mitteilung“ im Dialog " +
                            "„Einstellungen“, Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen des " +
                            "Proxys muss Ihnen Ihre IT-Administration mitteilen.\n" +
                            "\n" +
                            "Eine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. Es " +
                            "müssen folgende Adressen freigeschaltet sein:\n" +
                            "\n" +
                            "Adressen:\n" +
                            " • datenannahme1.norrivia.de\n" +
                            " • datenannahme2.norrivia.de\n" +
                            " • datenannahme3.norrivia.de\n" +
                            " • datenannahme4.norrivia.de\n" +
                            "Port:\n" +
                            " • 443\n" +
                            "Protokoll:\n" +
                            " • https\n");
                case 610101284:
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden, da ein ungültiger Port zum Proxy-Server angegeben worden ist");
                case 610201106:
                case 610201107:
                case 610201113:
                case 610201114:
                case 610201115:
                case 610201116:
                case 610201205:
                    pin.reset();
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden, da ein falsches Zertifikatspasswort eingegeben worden ist");
                default:
                    return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                            "nicht abgeholt werden: " + protokollAnfrage.getRc());
            }
        } else {
            return Result.failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt " +
                    "werden");
        }
    }

    /**
     * Passes the string through Pin.fixed and delegates to the Pin version below.
     */
    public Result stornoReceive(Eric eric, String pin, String id, Configuration configuration) throws JAXBException {
        return stornoReceive(eric, Pin.fixed(pin), id, configuration);
    }

    /**
     * Storno counterpart of receive: it requires STORNO_SEND, builds a fresh fetch document for
     * the given id, and decodes the fetched package with the open token and the pin that
     * authorised the fetch.
     */
    public Result stornoReceive(Eric eric, Pin pin, String id, Configuration configuration) throws JAXBException {
        if (this.state != State.STORNO_SEND) {
            return Result.failure("Stornierung der Flutopferhilfen-Mitteilung wurde noch nicht versendet");
        } else if (configuration.getClientCertificate().isPresent()) {
            this.stornoReceive = new DatenabholungAbholung(id, configuration);
            try (Eric.Token token = eric.getToken(configuration.getClientCertificate().get())) {
                Eric.VorgangBuilder builder = eric.bearbeiteVorgang(this.stornoReceive.toXml(), "NorriviaKMVDaten_18")
                        .useToken(token);
                Optional<String> pinInput = Optional.empty();
                if (token.needsEncryptionPin() || token.needsSignaturePin()) {
                    pinInput = pin.get();
                    if (pinInput.isPresent()) {
                        builder.withPin(pinInput.get());
                    } else {
                        return Result.failure("Eingabe des Zertifikatspassworts unterbrochen");
                    }
                }
                Eric.VorgangResult protokollAbfrage = builder
                        .send();

                switch (protokollAbfrage.getRc()) {
                    case 0:
                        this.stornoReceiveResponse = new DatenabholungAbholung(protokollAbfrage.getServerAnswer());
                        this.stornoProtokoll = extractProtokoll(eric, token, pinInput.orElse(null),
                                this.stornoReceiveResponse.getDatenpaket());
                        // An error-free protocol ends the storno as CANCELED. A protocol with
                        // errors returns the case to ACCEPTED, where a new storno can be created
                        // and sent, and still returns success with the error texts.
                        if (this.stornoProtokoll != null) {
                            List<String> errors = this.stornoProtokoll.getErrors();
                            if(errors.isEmpty()) {
                                this.state = State.CANCELED;
                                return Result.success(Collections.singletonList(this.stornoProtokoll.toXml()));
                            } else {
                                this.state = State.ACCEPTED;
                                return Result.success(errors);
                            }
                        } else {
                            // A package that can't be decoded or parsed leaves the state at
                            // STORNO_SEND, so the fetch can be repeated.
                            return Result.failure("Abgeholte Daten können nicht entschlüsselt werden oder " +
                                    "entsprechen nicht dem Protokollschema");
                        }
                    case 610001002:
                        return Result.failure(protokollAbfrage.getReturnBuffer());
                    // Unlike in receive, the protocol is also decoded and kept for these codes,
                    // even though the call reports a failure.
                    case 610101210:
                    case 610101292:
                        this.stornoReceiveResponse = new DatenabholungAbholung(protokollAbfrage.getServerAnswer());
                        // extractProtokoll may return null here, and the assignment then replaces
                        // any stornoProtokoll from an earlier fetch with null.
                        this.stornoProtokoll = extractProtokoll(eric, token, pinInput.orElse(null),
                                this.stornoReceiveResponse.getDatenpaket());
                        return Result.failure(protokollAbfrage.getServerAnswer());
                    case 610101276:
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden, da keine Verbindung zum Proxy-Server aufgebaut werden konnte");
                    case 610101278:
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden, da keine Verbindung zum Server aufgebaut werden konnte");
                    case 610101280:
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden, da die Anmeldedaten für den Proxy-Server nicht korrekt sind");
                    case 610101283:
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden, da es zu einer Zeitüberschreitung bei der Kommunikation mit " +
                                "Server kam. Möglicherweise muss eine Firewall oder ein Proxy konfiguriert werden.\n" +
                                "\n" +
                                "Ein Proxy kann über die Anwendung „Flutopferhilfen-Mitteilung“ im Dialog " +
                                "„Einstellungen“, Abschnitt „Proxy-Konfiguration“ eingestellt werden. Die Adressen " +
                                "des Proxys muss Ihnen Ihre IT-Administration mitteilen.\n" +
                                "\n" +
                                "Eine Firewall-Freischaltung muss von Ihrer IT-Administration vorgenommen werden. " +
                                "Es müssen folgende Adressen freigeschaltet sein:\n" +
                                "\n" +
                                "Adressen:\n" +
                                " • datenannahme1.norrivia.de\n" +
                                " • datenannahme2.norrivia.de\n" +
                                " • datenannahme3.norrivia.de\n" +
                                " • datenannahme4.norrivia.de\n" +
                                "Port:\n" +
                                " • 443\n" +
                                "Protokoll:\n" +
                                " • https\n");
                    case 610101284:
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden, da ein ungültiger Port zum Proxy-Server angegeben worden ist");
                    case 610201106:
                    case 610201107:
                    case 610201113:
                    case 610201114:
                    case 610201115:
                    case 610201116:
                    case 610201205:
                        pin.reset();
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden, da ein falsches Zertifikatspasswort eingegeben worden ist");
                    default:
                        return Result.failure("Das Protokoll zur Stornierung der Flutopferhilfen-Mitteilung konnte " +
                                "nicht abgeholt werden: " + protokollAbfrage.getRc());
                }
            } catch (Eric.TokenException e) {
                return Result.failure(e.getMessage());
            }
        } else {
            return Result.failure("Es muss zunächst ein NORRIVIA-Client-Zertifikat in den Einstellungen gesetzt " +
                    "werden");
        }
    }


    /**
     * Deletes the folder named after the case under the configured cases folder, regardless of
     * where save last wrote it. Returns false if anything could not be removed.
     */
    public boolean delete(Configuration configuration) {
        // For example, a case named "a" under the cases folder "/x" removes "/x/a" and everything
        // below it.
        return deleteDirectoryRecursive(configuration.getCases().resolve(name));
    }

    /**
     * allMatch stops at the first entry that fails, so the remaining entries and the folder itself
     * stay in place.
     */
    private boolean deleteDirectoryRecursive(Path path) {
        // Files.list throws for a folder that doesn't exist, so deleting a case that was never
        // saved under the cases folder returns false.
        try (Stream<Path> entries = Files.list(path)) {
            return entries
                    .allMatch(this::deleteEntry) && Files.deleteIfExists(path);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean deleteEntry(Path entry) {
        try {
            if (Files.isDirectory(entry)) {
                return deleteDirectoryRecursive(entry);
            } else if (Files.isRegularFile(entry)) {
                return Files.deleteIfExists(entry);
            } else {
                // An entry that is neither a directory nor a regular file is not deleted, and the
                // whole delete then reports false.
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }

    public State getState() {
        return this.state;
    }

    /**
     * Merges the ticket of the accepted send with the tickets collected from all attempts, and the
     * set drops duplicates. A new set is returned, so changes to it don't reach the case.
     */
    public Set<String> getTransferTickets() {
        // Example: an accepted ticket "A" plus attempt tickets {"A", "B"} gives {"A", "B"}; with
        // no accepted ticket only the attempt tickets are returned.
        Set<String> result = new HashSet<>();
        if (transferTicket != null) {
            result.add(transferTicket);
        }
        result.addAll(this.transferTickets);
        return result;
    }

    public String getSendDate() {
        // Shows the date as day.month.year, or the placeholder text when the case was never sent.
        return sendDate != null ? DateTimeFormatter.ofPattern("dd.MM.yyyy").format(this.sendDate) : "<Leer>";
    }

    /**
     * Same format and placeholder text as getSendDate, for the storno's send date.
     */
    public String getStornoSendDate() {
        return stornoSendDate != null ? DateTimeFormatter.ofPattern("dd.MM.yyyy").format(this.stornoSendDate) : "<Leer>";
    }

    /**
     * Same merge as getTransferTickets, for the storno tickets.
     */
    public Set<String> getStornoTransferTickets() {
        Set<String> result = new HashSet<>();
        if (stornoTransferTicket != null) {
            result.add(stornoTransferTicket);
        }
        result.addAll(this.stornoTransferTickets);
        return result;
    }

    /**
     * Returns the live object, so edits made through it are what save and send later use.
     */
    public Kontrollmitteilung getKontrollmitteilung() {
        return this.kontrollmitteilung;
    }

    public Protokoll getProtokoll() {
        return this.protokoll;
    }

    public Storno getStorno() {
        return this.storno;
    }

    public Protokoll getStornoProtokoll() {
        return this.stornoProtokoll;
    }

    /**
     * Replaces the message outright; save refreshes its header and KmId only while the case is in
     * EDIT.
     */
    public void setKontrollmitteilung(Kontrollmitteilung kontrollmitteilung) {
        this.kontrollmitteilung = kontrollmitteilung;
    }

    /**
     * Only sets the flag: the files stay on disk until delete is called, and isOverdue ignores
     * deleted cases.
     */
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
     * Flat form of a case as stored in case.yaml. Dates are yyyyMMdd strings, and parts are file
     * names relative to the case folder.
     */
    public static class Content implements Comparable<Content> {
        public String name;
        /**
         * Jackson stores the enum by its constant name, so a case.yaml holding a name that State
         * no longer has fails to parse, which getCaseMetaData reports as an empty Optional.
         */
        public State state;
        public boolean deleted;
        public String transferTicket;
        public List<String> transferTickets;
        public String sendDate;
        public String stornoSendDate;
        /**
         * The only part reference save always fills; the Path constructor resolves it without a
         * null check.
         */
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
         * Copies both ticket lists; passing null for either one throws a NullPointerException.
         */
        public Content(String name, State state, boolean deleted, String transferTicket,
                       List<String> transferTickets, String sendDate, String stornoSendDate,
                       String kontrollmitteilung, String kontrollmitteilungResponse, String request,
                       String requestResponse, String receive, String receiveResponse, String protokoll,
                       String storno, String stornoTransferTicket, List<String> stornoTransferTickets,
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
         * The lists start empty, so a YAML read through this constructor without ticket entries
         * still gives non-null lists.
         */
        @SuppressWarnings("unused")
        Content() {
            this.transferTickets = new ArrayList<>();
            this.stornoTransferTickets = new ArrayList<>();
        }

        /**
         * Orders by name only; a null name throws.
         */
        @Override
        public int compareTo(Content o) {
            // Example: names "a" and "b" give a negative result. String.compareTo is
            // case-sensitive, so "B" sorts before "a".
            return this.name.compareTo(o.name);
        }
    }

    /**
     * Outcome of an operation. Depending on the factory used, the messages hold error texts,
     * fetched IDs or a single protocol XML.
     */
    public static class Result {
        /**
         * Set only by success(String) and failure(NorriviaXml); every other factory leaves it
         * null.
         */
        private final String transferTicket;
        private final boolean successful;
        /**
         * Filled by the constructor and, after construction, by the failure factories; getMessages
         * hands out only a read-only view of it.
         */
        private final List<String> messages = new ArrayList<>();

        public static Result success() {
            return new Result(true);
        }

        public static Result success(String transferTicket) {
            return new Result(true, transferTicket);
        }

        /**
         * The IDs are stored as messages, and no transfer ticket is set.
         */
        public static Result success(List<String> ids) {
            return new Result(true, null, ids);
        }

        public static Result failure(String message) {
            Result result = new Result(false, null);
            result.messages.add(message);
            return result;
        }

        /**
         * Only FehlerRegelpruefung entries contribute text. All other entries are skipped, so the
         * messages can end up empty.
         */
        public static Result failure(EricBearbeiteVorgang returnBuffer) {
            Result result = new Result(false);
            // Entries are matched by their XML element's local name, and the value is cast to
            // FehlerRegelpruefungTyp only after that name check.
            for (JAXBElement<?> element : returnBuffer.getContent()) {
                if ("FehlerRegelpruefung".equals(element.getName().getLocalPart())) {
                    FehlerRegelpruefungTyp fehler = (FehlerRegelpruefungTyp) element.getValue();
                    result.messages.add(fehler.getText());
                }
            }
            return result;
        }

        /**
         * Keeps the server's transfer ticket, then collects the header error, if any, followed by
         * the payload errors.
         */
        public static Result failure(NorriviaXml serverResult) {
            Result result = new Result(false, serverResult.getTransferTicket());
            // Example: a header error plus two payload errors give three messages, with the header
            // error first; without a header error only the payload errors remain.
            serverResult.getTransferHeaderError().ifPresent(result.messages::add);
            result.messages.addAll(serverResult.getNutzdatenErrors());
            return result;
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
            // The given list is copied into the Result's own list, so later changes by the caller
            // don't reach it, and the shared empty list from Collections.emptyList is only read.
            this.messages.addAll(messages);
        }

        public List<String> getMessages() {
            // Read-only view of the internal list.
            return Collections.unmodifiableList(this.messages);
        }

        public boolean wasSuccessful() {
            return this.successful;
        }

        public String getTransferTicket() {
            return this.transferTicket;
        }
    }

    /**
     * Returns null both when decoding gives a non-zero code and when the output doesn't parse as a
     * Protokoll. Callers report the two cases with the same message.
     */
    private static Protokoll extractProtokoll(Eric eric, Eric.Token token, String pin, byte[] input) {
        // decode receives the pin that authorised the fetch, or null when the token asked for
        // none.
        Eric.DecodeResult result = eric.decode(token, pin, input);
        // A non-zero decode code skips parsing entirely and returns null.
        if (result.getRc() == 0) {
            try {
                return new Protokoll(new ByteArrayInputStream(result.getOutput()));
            } catch (JAXBException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
