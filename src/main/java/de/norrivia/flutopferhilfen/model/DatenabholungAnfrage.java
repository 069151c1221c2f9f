/*
 * Wraps a Datenabholung payload containing an Anfrage in a NorriviaXml envelope. The first
 * constructor builds an outgoing request for a Lieferticket with fixed header values. The other
 * constructors obtain an envelope, either parsed from a Reader, read from a file or given
 * directly. They then unmarshal its Nutzdaten with validation events that stop at the first error.
 * getRequestedIds reads the ids listed in a parsed request. toXml and save serialize the payload
 * as a fragment inside the envelope.
 */
package de.norrivia.flutopferhilfen.model;

import de.norrivia.elsterxml.schema.headerbasis.v3.EmpfaengerIDSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VerfahrenSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.config.Configuration;
import de.mivitec.norrivia.elsterdatenabholung.v2.AnfrageCType;
import de.mivitec.norrivia.elsterdatenabholung.v2.AntwortIdCType;
import de.mivitec.norrivia.elsterdatenabholung.v2.Datenabholung;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.helpers.DefaultValidationEventHandler;

/**
 * Wraps a Datenabholung Anfrage in an NorriviaXml envelope; created from a Lieferticket for sending,
 * or parsed from a Reader, a file or an envelope.
 */
public class DatenabholungAnfrage {

    private final NorriviaXml norrivia;
    private final Datenabholung datenabholung;

    /**
     * The outgoing request carries only the Lieferticket; no ids are added.
     */
    public DatenabholungAnfrage(String transferTicket, Configuration configuration) {
        norrivia = new NorriviaXml(configuration);
        // Header
        norrivia.setVerfahren(VerfahrenSType.NORRIVIA_DATENABHOLUNG); // Name des Verfahrens
        norrivia.setDatenart("NorriviaKMVDaten"); // Name der Datenart
        // Nutzdatenheader
        // -- < Rubriken für NutzdatenHeader >
        NDHEmpfaengerCType empfaenger = new NDHEmpfaengerCType();
        empfaenger.setId(EmpfaengerIDSType.L); // Kennzeichen F=Finanzamt, L=Landesbehoerde, O=sonstige Behoerde, H=Hersteller
        empfaenger.setValue("CS"); // ID, bei F=Finanzamt, L=Landesbehoerde oder O=sonstigen Empfaenger
        norrivia.setEmpfaenger(empfaenger);

        datenabholung = new Datenabholung();
        // The payload version is fixed at "18".
        datenabholung.setVersion("18");
        AnfrageCType anfrage = new AnfrageCType();
        anfrage.setLieferticket(transferTicket);
        datenabholung.setAnfrage(anfrage);
    }

    public DatenabholungAnfrage(Reader reader) throws JAXBException {
        // The envelope is parsed from the reader first, then its payload is read by the envelope
        // constructor.
        this(new NorriviaXml(reader));
    }

    public DatenabholungAnfrage(Path source) throws JAXBException, IOException {
        this(new NorriviaXml(source));
    }

    public DatenabholungAnfrage(NorriviaXml norrivia) throws JAXBException {
        this.norrivia = norrivia;
        if(norrivia.getNutzdaten() != null) {
            JAXBContext context = JAXBContext.newInstance(Datenabholung.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // DefaultValidationEventHandler makes unmarshalling stop at the first error or fatal
            // error event, which surfaces as a JAXBException.
            unmarshaller.setEventHandler(new DefaultValidationEventHandler());
            datenabholung = unmarshaller.unmarshal(norrivia.getNutzdaten(), Datenabholung.class).getValue();
        } else {
            // With no Nutzdaten, getRequestedIds returns an empty list and toXml embeds an empty
            // payload.
            datenabholung = null;
        }
    }

    public List<String> getRequestedIds() {
        // A missing payload, a missing Anfrage or an Anfrage without ids all give an empty,
        // unmodifiable list.
        if(datenabholung != null && datenabholung.getAnfrage() != null && !datenabholung.getAnfrage().getId().isEmpty()) {
            List<String> result = new ArrayList<>();
            // Ids are copied in document order; entries "a" and "b" give ["a", "b"] in a new,
            // modifiable list.
            for (AntwortIdCType id : datenabholung.getAnfrage().getId()) {
                result.add(id.getId());
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }


    public String toXml() throws JAXBException {
        if (datenabholung != null) {
            // A new JAXBContext is built on every call.
            JAXBContext context = JAXBContext.newInstance(Datenabholung.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Fragment mode omits the XML declaration, so the marshalled payload can sit inside
            // the envelope produced by norrivia.toXml.
            m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            m.marshal(datenabholung, writer);
            return norrivia.toXml(writer.toString());
        } else {
            return norrivia.toXml("");
        }
    }


    public void save(Path destination) throws IOException, JAXBException {
        // The whole envelope is written as UTF-8, creating the file or replacing its content.
        Files.writeString(destination, toXml(), StandardCharsets.UTF_8);
    }


    public NorriviaXml getNorriviaXml() {
        return norrivia;
    }
}
