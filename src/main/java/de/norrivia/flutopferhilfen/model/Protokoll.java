/*
 * Reads a protocol document from a file or stream into a JAXB ProtokollCType and keeps it. It can
 * write the document back as formatted XML under the ObjectFactory root element. getErrors
 * flattens the error entries of all Nutzdaten block statuses into a list of their texts.
 */
package de.norrivia.flutopferhilfen.model;

import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.NdSFehlerCType;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.NutzdatenBlockStatusCType;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.ObjectFactory;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.ProtokollCType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class Protokoll {

    private final ProtokollCType protokoll;

    public Protokoll(Path source) throws JAXBException, IOException {
        // The file is read fully into memory before unmarshalling.
        this(new ByteArrayInputStream(Files.readAllBytes(source)));
    }

    public Protokoll(InputStream source) throws JAXBException {
        // With an ObjectFactory context the root comes back as a JAXBElement, which is unwrapped
        // below.
        var context = JAXBContext.newInstance(ObjectFactory.class);
        var unmarshaller = context.createUnmarshaller();
        try {
            @SuppressWarnings("unchecked") final JAXBElement<ProtokollCType> element =
                (JAXBElement<ProtokollCType>) unmarshaller.unmarshal(source);
            this.protokoll = element.getValue();
        } catch (ClassCastException e) {
            throw new RuntimeException(e);
        }
    }

    public void save(Path destination) throws JAXBException, IOException {
        Files.writeString(destination, toXml(), StandardCharsets.UTF_8);
    }

    public String toXml() throws JAXBException {
        // A fresh context on each call; the factory wraps the value in its Protokoll root element.
        final JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        final Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        final StringWriter writer = new StringWriter();
        final ObjectFactory factory = new ObjectFactory();
        marshaller.marshal(factory.createProtokoll(protokoll), writer);
        return writer.toString();
    }

    public ProtokollCType getProtokoll() {
        return protokoll;
    }

    public List<String> getErrors() {
        // Needs a DatenTeil. Example: two blocks with two and one NdSFehler entries give a list of
        // three texts, in block order.
        return protokoll.getDatenTeil().getNutzdatenblock().stream()
            .map(NutzdatenBlockStatusCType::getNdSFehler)
            .flatMap(Collection::stream)
            .map(NdSFehlerCType::getFehlerText)
            .collect(Collectors.toList());
    }
}
