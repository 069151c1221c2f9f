/*
 * Supplies the JAXB registry for the protocol classes. Each create method returns a new empty
 * instance, and createProtokoll binds the global Protokoll element to ProtokollCType, so a context
 * built from this factory can handle a Protokoll document.
 */
package de.elsterfachmethodik.protokollverfahren.version6.xmlschema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Protokoll_QNAME = new QName("http://www.elsterfachmethodik.de/protokollverfahren/version6/xmlschema", "Protokoll");

    /**
     * JAXB instantiates the registry through this public no-argument constructor.
     */
    public ObjectFactory() {
    }

    public ProtokollCType createProtokollCType() {
        return new ProtokollCType();
    }

    public DatenTeilStatusCType createDatenTeilStatusCType() {
        return new DatenTeilStatusCType();
    }

    public NutzdatenBlockStatusCType createNutzdatenBlockStatusCType() {
        return new NutzdatenBlockStatusCType();
    }

    public NdSFehlerCType createNdSFehlerCType() {
        return new NdSFehlerCType();
    }

    /**
     * ProtokollCType has no root-element annotation, so reading or writing a top-level Protokoll
     * element goes through this JAXBElement wrapper. The null scope makes the element global.
     */
    @XmlElementDecl(namespace = "http://www.elsterfachmethodik.de/protokollverfahren/version6/xmlschema", name = "Protokoll")
    public JAXBElement<ProtokollCType> createProtokoll(ProtokollCType value) {
        return new JAXBElement<>(_Protokoll_QNAME, ProtokollCType.class, null, value);
    }

}
