/*
 * Binds the transfer header's recipient: the kind goes into the id attribute, the Bundesland into
 * the Ziel element. There are only setters, and neither checks its value, so callers must set both
 * before marshalling.
 */
package de.norrivia.elsterxml.schema.v11;

import de.norrivia.elsterxml.schema.headerbasis.v3.BundeslandSType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Recipient of the transfer: the id attribute names the kind of recipient, Ziel the Bundesland.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmpfaengerCType", propOrder = {
    "ziel"
})
public class EmpfaengerCType {

    @XmlElement(name = "Ziel", required = true)
    @XmlSchemaType(name = "string")
    protected BundeslandSType ziel;
    // Unlike the payload header's recipient, this id is a plain String, so any value is written as
    // given.
    @XmlAttribute(name = "id", required = true)
    protected String id;

    public void setZiel(BundeslandSType value) {
        this.ziel = value;
    }

    public void setId(String value) {
        this.id = value;
    }
}
