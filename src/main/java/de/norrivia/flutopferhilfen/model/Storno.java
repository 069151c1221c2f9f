/*
 * Holds a storno payload together with its transfer envelope. A new storno is built from the KmId
 * of the message it cancels, a Meldejahr, a Verfasser, a recipient and the configuration;
 * otherwise the payload is read from a saved file or from an existing envelope's Nutzdaten
 * element. toXml marshals the payload as an XML fragment through getStornoXml and hands that text
 * to the envelope's toXml, and save writes the result as UTF-8. updateKmId later changes only the
 * KmId in the held payload's Anweisung.
 */
package de.norrivia.flutopferhilfen.model;

import de.norrivia.elsterxml.schema.headerbasis.v3.VerfahrenSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.config.Configuration;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;
import de.mivitec.rms.kmv.storno.v6.AnweisungArtSType;
import de.mivitec.rms.kmv.storno.v6.AnweisungCType;
import de.mivitec.rms.kmv.storno.v6.KMStornoCType;
import de.mivitec.rms.kmv.storno.v6.ObjectFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Element;

/**
 * Pairs an envelope with its storno payload, the twin of Kontrollmitteilung. The payload is
 * marshalled on its own and spliced into the envelope's placeholder.
 */
public class Storno {

    /**
     * The envelope that carries the payload and, through its toXml, produces the complete document
     * text.
     */
    private final NorriviaXml norrivia;
    /**
     * The payload; it is null when the envelope it was read from carries no Nutzdaten.
     */
    private final KMStornoCType storno;

    /**
     * The Verfasser is copied, so edits to the storno don't reach the accepted message.
     */
    public Storno(String kmId, String meldejahr, VerfasserCType verfasser, NDHEmpfaengerCType empfaenger,
                  Configuration configuration) throws JAXBException {
        // The envelope uses the same Verfahren and Datenart as a Kontrollmitteilung, but its
        // recipient is set from the argument instead of being left empty.
        this.norrivia = new NorriviaXml(configuration);
        norrivia.setVerfahren(VerfahrenSType.NORRIVIA_KMV);
        norrivia.setDatenart("FLHMitteilung");
        norrivia.setEmpfaenger(empfaenger);
        var storno = new KMStornoCType();
        storno.setVersion("6");
        // KmArt "FLH" marks which kind of Kontrollmitteilung this storno refers to.
        storno.setKmArt("FLH");
        var anweisung = new AnweisungCType();
        anweisung.setArt(AnweisungArtSType.STORNO);
        anweisung.setKmId(kmId);
        storno.setAnweisung(anweisung);
        storno.setVerfasser(verfasser);
        storno.setMeldejahr(meldejahr);
        // Because of this round trip, a payload that JAXB cannot write fails here with
        // JAXBException, not later in toXml or save.
        this.storno = readStorno(getStornoXml(storno));
    }

    public Storno(Path source) throws JAXBException, IOException {
        this(new NorriviaXml(source));
    }

    /**
     * The payload stays null when the envelope carries none, and toXml then emits an empty
     * payload.
     */
    public Storno(NorriviaXml norrivia) throws JAXBException {
        this.norrivia = norrivia;
        // The Element is bound by type, so whatever element the envelope holds is read as a
        // KMStornoCType.
        this.storno = norrivia.getNutzdaten() != null ? readStorno(norrivia.getNutzdaten()) : null;
    }

    public void save(Path destination) throws IOException, JAXBException {
        Files.writeString(destination, toXml(), StandardCharsets.UTF_8);
    }

    public String toXml() throws JAXBException {
        // A null payload gives "", so the envelope is written with an empty payload.
        return norrivia.toXml(getStornoXml(storno));
    }

    public NorriviaXml getNorrivia() {
        return norrivia;
    }

    public KMStornoCType getStorno() {
        return storno;
    }

    /**
     * Ties the storno to the KmId of the message it cancels.
     */
    public void updateKmId(String kmId) {
        // Needs a non-null payload that already has an Anweisung; both are always present after
        // the first constructor, but not necessarily after reading an envelope.
        storno.getAnweisung().setKmId(kmId);
    }

    private static String getStornoXml(KMStornoCType storno) throws JAXBException {
        if (storno != null) {
            // A context built from the ObjectFactory knows the KMStorno wrapper element, which
            // supplies the root element name.
            var context = JAXBContext.newInstance(ObjectFactory.class);
            var marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // With JAXB_FRAGMENT the XML declaration is left out, so the text can be placed inside
            // the envelope.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            var writer = new StringWriter();
            marshaller.marshal(new ObjectFactory().createKMStorno(storno), writer);
            return writer.toString();
        }
        return "";
    }

    private static KMStornoCType readStorno(Element element) throws JAXBException {
        var unmarshaller = JAXBContext.newInstance(KMStornoCType.class).createUnmarshaller();
        return unmarshaller.unmarshal(element, KMStornoCType.class).getValue();
    }

    private static KMStornoCType readStorno(String xml) throws JAXBException {
        // Expects the output of getStornoXml; with the ObjectFactory context the root comes back
        // as a JAXBElement, which is why the cast is unchecked.
        var unmarshaller = JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller();
        @SuppressWarnings("unchecked") var result = (JAXBElement<KMStornoCType>)
            unmarshaller.unmarshal(new StringReader(xml));
        return result.getValue();
    }
}
