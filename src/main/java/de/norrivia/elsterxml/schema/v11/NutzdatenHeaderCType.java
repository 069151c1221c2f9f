/*
 * Binds the header that opens each payload block: a ticket, an optional recipient, the data
 * supplier, the server's return code and a version attribute. The client fills the ticket,
 * supplier, version and recipient through setters. Only the recipient and the return code can be
 * read back. Ticket, supplier and version are required in the schema, but nothing checks them
 * before marshalling.
 */
package de.norrivia.elsterxml.schema.v11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * RC is filled by the server and only read here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NutzdatenHeaderCType", propOrder = {
    "nutzdatenTicket",
    "empfaenger",
    "datenLieferant",
    "rc"
})
public class NutzdatenHeaderCType {

    @XmlElement(name = "NutzdatenTicket", required = true)
    protected String nutzdatenTicket;
    @XmlElement(name = "Empfaenger")
    protected NDHEmpfaengerCType empfaenger;
    @XmlElement(name = "DatenLieferant", required = true)
    protected String datenLieferant;
    @XmlElement(name = "RC")
    protected RCCType rc;
    // version is an attribute on the header element, not a child, so it has no place in propOrder.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public void setNutzdatenTicket(String value) {
        this.nutzdatenTicket = value;
    }

    public NDHEmpfaengerCType getEmpfaenger() {
        return empfaenger;
    }

    public void setEmpfaenger(NDHEmpfaengerCType value) {
        this.empfaenger = value;
    }

    public void setDatenLieferant(String value) {
        this.datenLieferant = value;
    }

    public RCCType getRC() {
        return rc;
    }

    public void setVersion(String value) {
        this.version = value;
    }
}
