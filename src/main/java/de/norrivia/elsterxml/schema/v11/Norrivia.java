/*
 * Binds the envelope as a JAXB root element, so a marshaller can write an instance directly
 * without a JAXBElement wrapper. The header is written before the data part that holds the payload
 * blocks. The setters keep the given object, not a copy, so later changes to it show up in the
 * next marshalling.
 */
package de.norrivia.elsterxml.schema.v11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of the envelope: the transfer header followed by the data part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transferHeader",
    "datenTeil"
})
@XmlRootElement(name = "Norrivia")
public class Norrivia {

    @XmlElement(name = "TransferHeader", required = true)
    protected TransferHeaderCType transferHeader;
    @XmlElement(name = "DatenTeil", required = true)
    protected DatenTeilCType datenTeil;

    public TransferHeaderCType getTransferHeader() {
        return transferHeader;
    }

    public void setTransferHeader(TransferHeaderCType value) {
        this.transferHeader = value;
    }

    public DatenTeilCType getDatenTeil() {
        return datenTeil;
    }

    public void setDatenTeil(DatenTeilCType value) {
        this.datenTeil = value;
    }
}
