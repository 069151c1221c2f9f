/*
 * Models the outer envelope of a submission as a JAXB Norrivia tree with a transfer header and a
 * data part. An instance is either built from a Configuration with one Nutzdaten block, or read
 * from a file or reader. On reading, the first DOM element inside the single block's Nutzdaten is
 * kept aside and the block content replaced by the placeholder line. Setters write into the
 * transfer header and the Nutzdaten header, and accessors read back the ticket and return codes.
 * toXml marshals the tree and substitutes the caller's payload string for the placeholder, so
 * header changes must happen before it is called.
 */
package de.norrivia.flutopferhilfen.model;

import de.norrivia.elsterxml.schema.headerbasis.v3.BundeslandSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.KompressionSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VerfahrenSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VerschluesselungSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VorgangSType;
import de.norrivia.elsterxml.schema.v11.Datei;
import de.norrivia.elsterxml.schema.v11.DatenTeilCType;
import de.norrivia.elsterxml.schema.v11.Norrivia;
import de.norrivia.elsterxml.schema.v11.EmpfaengerCType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.elsterxml.schema.v11.NutzdatenHeaderCType;
import de.norrivia.elsterxml.schema.v11.NutzdatenblockCType;
import de.norrivia.elsterxml.schema.v11.TransferHeaderCType;
import de.norrivia.elsterxml.schema.v11.ZusatzCType;
import de.norrivia.flutopferhilfen.config.Configuration;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Element;

/**
 * Wraps an NORRIVIA envelope whose Nutzdaten element holds only a placeholder text. The payload is
 * spliced in as a string by toXml, so it is never part of the JAXB tree.
 */
public class NorriviaXml {

    /**
     * toXml replaces every occurrence of this text, so it must not appear anywhere else in the
     * marshalled envelope.
     */
    private static final String PLACEHOLDER = "{placeholder}";

    private final Norrivia norrivia;

    /**
     * Payload element taken from a read envelope; null for a new envelope or when the file had no
     * element payload.
     */
    private final Element nutzdaten;

    public NorriviaXml(Configuration configuration) {
        this.norrivia = createNorrivia(configuration);
        this.nutzdaten = null;
    }

    /**
     * Creates a transfer header from the configuration when the envelope has none, then overwrites
     * HerstellerID, DatenLieferant and VersionClient; unlike a new header, DatenLieferant falls
     * back to the configured default when none is set.
     */
    public void updateTransferHeader(Configuration configuration) {
        var transferHeader = norrivia.getTransferHeader();
        if (transferHeader == null) {
            transferHeader = createTransferHeader(configuration);
            norrivia.setTransferHeader(transferHeader);
        }
        transferHeader.setHerstellerID("23400");
        transferHeader.setDatenLieferant(configuration.getDatenlieferant()
            .orElse(Configuration.DEFAULT_DATENLIEFERANT));
        transferHeader.setVersionClient(configuration.getVersionClient());
    }

    public NorriviaXml(Path source) throws JAXBException, IOException {
        // The whole file is read as UTF-8 text before parsing.
        this(new StringReader(Files.readString(source, StandardCharsets.UTF_8)));
    }

    public NorriviaXml(Reader source) throws JAXBException {
        var context = JAXBContext.newInstance(Norrivia.class);
        var unmarshaller = context.createUnmarshaller();
        var norrivia = (Norrivia) unmarshaller.unmarshal(source);
        if (norrivia == null) {
            throw new IllegalArgumentException("Konnte den Steuerfall " + source + " nicht einlesen");
        }
        this.norrivia = norrivia;
        this.nutzdaten = extractNutzdaten(norrivia);
    }

    private static Element extractNutzdaten(Norrivia norrivia) {
        // A missing data part or block list counts as not schema-conforming; an empty list means
        // no payload, and more than one block is rejected as bulk data.
        if (norrivia.getDatenTeil() == null || norrivia.getDatenTeil().getNutzdatenblock() == null) {
            throw new IllegalArgumentException("Der Steuerfall ist nicht schemakonform");
        }
        var nutzdatenbloecke = norrivia.getDatenTeil().getNutzdatenblock();
        if (nutzdatenbloecke.isEmpty()) {
            return null;
        }
        if (nutzdatenbloecke.size() > 1) {
            throw new IllegalArgumentException("Sammeldaten sind nicht erlaubt");
        }
        var nutzdatenblock = nutzdatenbloecke.get(0);
        if (nutzdatenblock == null) {
            return null;
        }
        var nutzdaten = nutzdatenblock.getNutzdaten();
        if (nutzdaten == null || nutzdaten.getContent() == null) {
            return null;
        }
        // Takes the first content item that is a DOM element, skipping text such as surrounding
        // whitespace; if there is none, the result is null.
        Element element = null;
        for (var content : nutzdaten.getContent()) {
            try {
                element = (Element) content;
                break;
            } catch (ClassCastException e) {
                // not an element, try the next one
            }
        }
        // The content is replaced even when no element was found, so the marshalled envelope
        // carries the placeholder for toXml to fill.
        nutzdaten.getContent().clear();
        nutzdaten.getContent().add("\n" + PLACEHOLDER + "\n");
        return element;
    }

    public void setDatenart(String datenart) {
        // This and the next two setters need an existing transfer header, which the Configuration
        // constructor always creates.
        norrivia.getTransferHeader().setDatenArt(datenart);
    }

    public void setVerfahren(VerfahrenSType verfahren) {
        norrivia.getTransferHeader().setVerfahren(verfahren);
    }

    public void setTestmerker(String testmerker) {
        norrivia.getTransferHeader().setTestmerker(testmerker);
    }

    /**
     * Replaces the transfer-header recipient with a fixed id and destination; a non-null argument
     * also has its id and value copied into the existing recipient of the first Nutzdaten block's
     * header, which must then exist.
     */
    public void setEmpfaenger(NDHEmpfaengerCType ndhEmpfaenger) {
        var empfaenger = new EmpfaengerCType();
        empfaenger.setId("L");
        empfaenger.setZiel(BundeslandSType.CS);
        norrivia.getTransferHeader().setEmpfaenger(empfaenger);
        if (ndhEmpfaenger != null) {
            var nutzdatenblock = norrivia.getDatenTeil().getNutzdatenblock().get(0);
            var ndhEmpfaengerInternal = nutzdatenblock.getNutzdatenHeader().getEmpfaenger();
            ndhEmpfaengerInternal.setId(ndhEmpfaenger.getId());
            ndhEmpfaengerInternal.setValue(ndhEmpfaenger.getValue());
        }
    }

    public NDHEmpfaengerCType getNdhEmpfaenger() {
        // Needs at least one Nutzdaten block with a header.
        return norrivia.getDatenTeil().getNutzdatenblock().get(0).getNutzdatenHeader().getEmpfaenger();
    }

    public Element getNutzdaten() {
        return nutzdaten;
    }

    public String getTransferTicket() {
        return norrivia.getTransferHeader().getTransferTicket();
    }

    public Optional<String> getTransferHeaderError() {
        // A return code other than "0" counts as an error and its text is returned; a missing RC
        // element means no error.
        var rc = norrivia.getTransferHeader().getRC();
        if (rc != null) {
            var rueckgabe = rc.getRueckgabe();
            if (!"0".equals(rueckgabe.getCode())) {
                return Optional.of(rueckgabe.getText());
            }
        }
        return Optional.empty();
    }

    /**
     * Collects the text of every Nutzdaten block whose return code is not "0", in block order;
     * blocks without RC are skipped.
     */
    public List<String> getNutzdatenErrors() {
        List<String> result = new ArrayList<>();
        for (var nutzdatenblock : norrivia.getDatenTeil().getNutzdatenblock()) {
            var rc = nutzdatenblock.getNutzdatenHeader().getRC();
            if (rc != null) {
                var rueckgabe = rc.getRueckgabe();
                if (!"0".equals(rueckgabe.getCode())) {
                    result.add(rueckgabe.getText());
                }
            }
        }
        return result;
    }

    public String toXml(String nutzdaten) throws JAXBException {
        var context = JAXBContext.newInstance(Norrivia.class);
        var marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        var writer = new StringWriter();
        marshaller.marshal(norrivia, writer);
        // Plain string replacement: the payload goes in verbatim and unescaped, so it must already
        // be well-formed XML.
        return writer.toString().replace(PLACEHOLDER, nutzdaten);
    }

    private static Norrivia createNorrivia(Configuration configuration) {
        var result = new Norrivia();
        result.setTransferHeader(createTransferHeader(configuration));
        var datenteil = new DatenTeilCType();
        var nutzdatenblock = new NutzdatenblockCType();
        nutzdatenblock.setNutzdatenHeader(createNutzdatenHeader());
        var nutzdaten = new NutzdatenblockCType.Nutzdaten();
        // The newlines put the placeholder on a line of its own in the formatted output.
        nutzdaten.getContent().add("\n" + PLACEHOLDER + "\n");
        nutzdatenblock.setNutzdaten(nutzdaten);
        datenteil.getNutzdatenblock().add(nutzdatenblock);
        result.setDatenTeil(datenteil);
        return result;
    }

    private static ZusatzCType createZusatz(Configuration configuration) {
        var zusatz = new ZusatzCType();
        // The Info list gets the configured entry only when one is present; otherwise the Zusatz
        // element stays empty.
        configuration.getZusatzInfo().ifPresent(zusatz.getInfo()::add);
        return zusatz;
    }

    /**
     * Datei declares CMS-encrypted, gzip-compressed content. The recipient starts empty and is
     * filled by setEmpfaenger. Testmerker and DatenLieferant are set only when configured.
     */
    private static TransferHeaderCType createTransferHeader(Configuration configuration) {
        var transferHeader = new TransferHeaderCType();
        transferHeader.setVersion("11");
        transferHeader.setVorgang(VorgangSType.SEND_AUTH);
        transferHeader.setEmpfaenger(new EmpfaengerCType());
        configuration.getTestmerkerVersand().ifPresent(transferHeader::setTestmerker);
        transferHeader.setHerstellerID("23400");
        configuration.getDatenlieferant().ifPresent(transferHeader::setDatenLieferant);
        transferHeader.setVersionClient(configuration.getVersionClient());
        transferHeader.setZusatz(createZusatz(configuration));
        var datei = new Datei();
        datei.setVerschluesselung(VerschluesselungSType.CMS_ENCRYPTED_DATA);
        datei.setKompression(KompressionSType.GZIP);
        transferHeader.setDatei(datei);
        return transferHeader;
    }

    private static NutzdatenHeaderCType createNutzdatenHeader() {
        var nutzdatenHeader = new NutzdatenHeaderCType();
        nutzdatenHeader.setVersion("11");
        // A random UUID with its hyphens removed, 32 hex characters, serves as the Nutzdaten
        // ticket.
        nutzdatenHeader.setNutzdatenTicket(UUID.randomUUID().toString().replace("-", ""));
        var nutzdatenEmpfaenger = new NDHEmpfaengerCType();
        nutzdatenHeader.setEmpfaenger(nutzdatenEmpfaenger);
        // A fixed DatenLieferant for the Nutzdaten header, separate from the configured one in the
        // transfer header.
        nutzdatenHeader.setDatenLieferant("FlutopferhilfenMitteilung");
        return nutzdatenHeader;
    }
}
