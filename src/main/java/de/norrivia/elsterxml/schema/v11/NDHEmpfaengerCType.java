package de.norrivia.elsterxml.schema.v11;

import de.norrivia.elsterxml.schema.headerbasis.v3.EmpfaengerIDSType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Recipient of the payload: text content with the kind of recipient as id attribute. Both may be
 * null, which writes an empty Empfaenger element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NDHEmpfaengerCType", propOrder = {
    "value"
})
public class NDHEmpfaengerCType {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "id")
    protected EmpfaengerIDSType id;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public EmpfaengerIDSType getId() {
        return id;
    }

    public void setId(EmpfaengerIDSType value) {
        this.id = value;
    }
}
