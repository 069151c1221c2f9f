/*
 * Holds one control notification as a JAXB KontrollmitteilungCType together with the NorriviaXml
 * envelope it is sent in. A new instance builds the envelope from a Configuration and a skeleton
 * notification with empty author, case and FLH parts. A loaded instance unmarshals the payload
 * element that the envelope took from a file or reader. Callers fill or replace the parts through
 * update and updateKmId. Then toXml or save marshal the notification as a fragment and hand the
 * string to the envelope, which puts it where its placeholder was. toXmlPatched does the same on a
 * re-read copy whose free-text fields have line breaks and tabs turned into spaces.
 */
package de.norrivia.flutopferhilfen.model;

import de.norrivia.elsterxml.schema.headerbasis.v3.VerfahrenSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.config.Configuration;
import de.mivitec.rms.kmv.base.v6.AdresseCType;
import de.mivitec.rms.kmv.base.v6.BetroffenePersonCType;
import de.mivitec.rms.kmv.base.v6.BetroffenerFallCType;
import de.mivitec.rms.kmv.base.v6.SteuerfallCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;
import de.mivitec.rms.kmv.flh.v1.FLHCType;
import de.mivitec.rms.kmv.km.v6.AnweisungArtSType;
import de.mivitec.rms.kmv.km.v6.AnweisungCType;
import de.mivitec.rms.kmv.km.v6.KontrollmitteilungCType;
import de.mivitec.rms.kmv.km.v6.ObjectFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Element;

public class Kontrollmitteilung {

    /**
     * The envelope; its Nutzdaten content is a placeholder text that toXml replaces with the
     * marshalled notification.
     */
    private final NorriviaXml norrivia;
    /**
     * Null when a loaded envelope had no payload element; update and updateKmId use it without a
     * check, so they need a non-null value.
     */
    private final KontrollmitteilungCType kontrollmitteilung;

    public Kontrollmitteilung(Configuration configuration) {
        this.norrivia = new NorriviaXml(configuration);
        // Fixes the procedure and data type for a new envelope; null for setEmpfaenger sets only
        // the transfer-header recipient and leaves the Nutzdaten header recipient empty.
        norrivia.setVerfahren(VerfahrenSType.NORRIVIA_KMV);
        norrivia.setDatenart("FLHMitteilung");
        norrivia.setEmpfaenger(null);
        this.kontrollmitteilung = createKontrollmitteilung();
    }

    public Kontrollmitteilung(Path source) throws JAXBException, IOException {
        this(new NorriviaXml(source));
    }

    public Kontrollmitteilung(NorriviaXml norrivia) throws JAXBException {
        this.norrivia = norrivia;
        // A loaded envelope without a payload element leaves the notification null, so toXml then
        // inserts an empty string.
        if (this.norrivia.getNutzdaten() != null) {
            this.kontrollmitteilung = readKontrollmitteilung(this.norrivia.getNutzdaten());
        } else {
            this.kontrollmitteilung = null;
        }
    }

    public void save(Path destination) throws IOException, JAXBException {
        Files.writeString(destination, toXml(), StandardCharsets.UTF_8);
    }

    /**
     * Example: "a\n\tb" becomes "a  b"; only newline and tab are replaced, so a carriage return
     * stays.
     */
    private static String patchLinefeeds(String content) {
        if (content != null) {
            return content
                .replace('\n', ' ')
                .replace('\t', ' ');
        }
        return content;
    }

    /**
     * Marshals and unmarshals the notification to get a separate object tree, so flattening the
     * text fields leaves the stored notification unchanged; without a notification or FLH part the
     * original is returned as is.
     */
    private KontrollmitteilungCType patchLinefeeds() throws JAXBException {
        if (kontrollmitteilung == null || kontrollmitteilung.getFLH() == null) {
            return kontrollmitteilung;
        }
        var result = readKontrollmitteilung(getKontrollmitteilungXml(kontrollmitteilung));
        var flh = result.getFLH();
        flh.setFoerderzweck(patchLinefeeds(flh.getFoerderzweck()));
        var antrag = flh.getAntrag();
        if (antrag != null) {
            antrag.setBeschaedigung(patchLinefeeds(antrag.getBeschaedigung()));
            antrag.setMassnahme(patchLinefeeds(antrag.getMassnahme()));
        }
        return result;
    }

    public String toXml() throws JAXBException {
        return norrivia.toXml(getKontrollmitteilungXml(kontrollmitteilung));
    }

    public String toXmlPatched() throws JAXBException {
        return norrivia.toXml(getKontrollmitteilungXml(patchLinefeeds()));
    }

    private static String getKontrollmitteilungXml(KontrollmitteilungCType kontrollmitteilung) throws JAXBException {
        if (kontrollmitteilung != null) {
            // A new JAXB context is built on each call; JAXB_FRAGMENT leaves out the XML
            // declaration so the output can sit inside the envelope.
            var context = JAXBContext.newInstance(KontrollmitteilungCType.class);
            var marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            var writer = new StringWriter();
            var factory = new ObjectFactory();
            // The ObjectFactory wrapper supplies the root element name that the bare complex type
            // lacks.
            marshaller.marshal(factory.createKontrollmitteilung(kontrollmitteilung), writer);
            return writer.toString();
        }
        // A null notification yields an empty string, which toXml then puts in place of the
        // placeholder.
        return "";
    }

    public NorriviaXml getNorrivia() {
        return norrivia;
    }

    public KontrollmitteilungCType getKontrollmitteilung() {
        return kontrollmitteilung;
    }

    /**
     * Replaces author, contractor, affected case and FLH part with those of the given
     * notification, or clears all four when it is null; the Anweisung, and with it the KmId, is
     * kept.
     */
    public void update(KontrollmitteilungCType kontrollmitteilung, NDHEmpfaengerCType empfaenger) {
        var input = Optional.ofNullable(kontrollmitteilung);
        this.kontrollmitteilung.setVerfasser(input
            .map(KontrollmitteilungCType::getVerfasser)
            .orElse(null));
        this.kontrollmitteilung.setAuftragnehmer(input
            .map(KontrollmitteilungCType::getAuftragnehmer)
            .orElse(null));
        this.kontrollmitteilung.setBetroffenerFall(input
            .map(KontrollmitteilungCType::getBetroffenerFall)
            .orElse(null));
        this.kontrollmitteilung.setFLH(input
            .map(KontrollmitteilungCType::getFLH)
            .orElse(null));
        norrivia.setEmpfaenger(empfaenger);
    }

    /**
     * Empty when there is no notification, no Anweisung or no KmId in it.
     */
    public Optional<String> getKmId() {
        return Optional.ofNullable(kontrollmitteilung)
            .map(KontrollmitteilungCType::getAnweisung)
            .map(AnweisungCType::getKmId);
    }

    public void updateKmId() {
        // Creates an Anweisung if missing, then sets a new random KmId built from the Meldejahr of
        // the affected case; with no affected case or Meldejahr the Anweisung keeps its previous
        // KmId, if any.
        var anweisung = kontrollmitteilung.getAnweisung();
        if (anweisung == null) {
            anweisung = new AnweisungCType();
            kontrollmitteilung.setAnweisung(anweisung);
        }
        var finalAnweisung = anweisung;
        Optional.of(kontrollmitteilung)
            .map(KontrollmitteilungCType::getBetroffenerFall)
            .map(BetroffenerFallCType::getMeldejahr)
            .map(Kontrollmitteilung::generateKmId)
            .ifPresent(finalAnweisung::setKmId);
    }

    private static VerfasserCType createVerfasser() {
        var verfasser = new VerfasserCType();
        var adresse = new AdresseCType();
        verfasser.setVerfasserAdresse(adresse);
        return verfasser;
    }

    private static SteuerfallCType.BetroffenePerson createBetroffenePerson() {
        var betroffenePerson = new SteuerfallCType.BetroffenePerson();
        var adresse = new BetroffenePersonCType.Adresse();
        betroffenePerson.setAdresse(adresse);
        return betroffenePerson;
    }

    private static FLHCType createFLHMitteilung() {
        var flh = new FLHCType();
        flh.setVersion("1");
        return flh;
    }

    private static String generateKmId(String jahr) {
        return KmId.createRandom(jahr).toString();
    }

    /**
     * Skeleton for a new notification: version "6", an Anweisung of kind NEU without KmId, an
     * author with an empty address, a tax case whose affected person has an empty address, and an
     * FLH part of version "1".
     */
    private static KontrollmitteilungCType createKontrollmitteilung() {
        var kontrollmitteilung = new KontrollmitteilungCType();
        kontrollmitteilung.setVersion("6");
        var anweisung = new AnweisungCType();
        anweisung.setArt(AnweisungArtSType.NEU);
        kontrollmitteilung.setAnweisung(anweisung);
        kontrollmitteilung.setVerfasser(createVerfasser());
        var betroffenerFall = new BetroffenerFallCType();
        var steuerfall = new BetroffenerFallCType.Steuerfall();
        steuerfall.setBetroffenePerson(createBetroffenePerson());
        betroffenerFall.setSteuerfall(steuerfall);
        kontrollmitteilung.setBetroffenerFall(betroffenerFall);
        kontrollmitteilung.setFLH(createFLHMitteilung());
        return kontrollmitteilung;
    }

    /**
     * Reads the payload element taken from a loaded envelope; the overload with a declared type
     * binds it to KontrollmitteilungCType whatever the element name.
     */
    private static KontrollmitteilungCType readKontrollmitteilung(Element element) throws JAXBException {
        var context = JAXBContext.newInstance(KontrollmitteilungCType.class);
        var unmarshaller = context.createUnmarshaller();
        return unmarshaller.unmarshal(element, KontrollmitteilungCType.class).getValue();
    }

    /**
     * Reads a full marshalled notification; a context built from ObjectFactory knows the root
     * element, so the result arrives wrapped in a JAXBElement.
     */
    private static KontrollmitteilungCType readKontrollmitteilung(String xml) throws JAXBException {
        var context = JAXBContext.newInstance(ObjectFactory.class);
        var unmarshaller = context.createUnmarshaller();
        @SuppressWarnings("unchecked") var result = (JAXBElement<KontrollmitteilungCType>)
            unmarshaller.unmarshal(new StringReader(xml));
        return result.getValue();
    }
}
