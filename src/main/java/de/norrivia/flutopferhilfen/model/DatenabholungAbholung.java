/*
 * Wraps a Datenabholung payload containing an Abholung in a NorriviaXml envelope. One constructor
 * builds an outgoing message for an id with fixed header values. The other parses the payload from
 * a received envelope's Nutzdaten. toXml serializes the payload as an XML fragment and lets the
 * envelope place it into the full document, and save writes that document. getDatenpaket exposes
 * the received Datenpaket text as UTF-8 bytes.
 */
package de.norrivia.flutopferhilfen.model;

import de.norrivia.elsterxml.schema.headerbasis.v3.EmpfaengerIDSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VerfahrenSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.config.Configuration;
import de.mivitec.norrivia.elsterdatenabholung.v2.AbholungCType;
import de.mivitec.norrivia.elsterdatenabholung.v2.Datenabholung;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Wraps a Datenabholung Abholung payload in an NorriviaXml envelope, either built from an id for
 * sending or parsed from a received envelope.
 */
public class DatenabholungAbholung {

    private final NorriviaXml norrivia;
    private final Datenabholung datenabholung;

    /**
     * Builds an outgoing message whose Abholung carries the given id.
     */
    public DatenabholungAbholung(String id, Configuration configuration) {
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
        // The payload version is fixed at "18" for every message built here.
        datenabholung.setVersion("18");
        AbholungCType abholung = new AbholungCType();
        abholung.setId(id);
        datenabholung.setAbholung(abholung);
    }

    public DatenabholungAbholung(NorriviaXml norrivia) throws JAXBException {
        // A new JAXBContext is created on every call of this constructor.
        JAXBContext context = JAXBContext.newInstance(Datenabholung.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        this.norrivia = norrivia;
        // Without Nutzdaten, datenabholung stays null. toXml then embeds an empty payload, and
        // getDatenpaket returns an empty array.
        if(norrivia.getNutzdaten() != null) {
            datenabholung = unmarshaller.unmarshal(norrivia.getNutzdaten(), Datenabholung.class).getValue();
        } else {
            datenabholung = null;
        }
    }

    public byte[] getDatenpaket() {
        if(datenabholung != null && datenabholung.getAbholung() != null && datenabholung.getAbholung().getDatenpaket() != null) {
            // The Datenpaket text is encoded as UTF-8 as is. No other decoding happens here.
            return datenabholung.getAbholung().getDatenpaket().getBytes(StandardCharsets.UTF_8);
        } else {
            return new byte[0];
        }
    }

    public String toXml() throws JAXBException {
        if (datenabholung != null) {
            JAXBContext context = JAXBContext.newInstance(Datenabholung.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Fragment mode leaves out the XML declaration, so the string can be embedded inside
            // the envelope.
            m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            m.marshal(datenabholung, writer);
            return norrivia.toXml(writer.toString());
        } else {
            return norrivia.toXml("");
        }
    }

    public void save(Path destination) throws JAXBException, IOException {
        // Files.writeString by default creates the file or replaces its existing content.
        Files.writeString(destination, toXml(), StandardCharsets.UTF_8);
    }

    public NorriviaXml getNorrivia() {
        return norrivia;
    }
}
