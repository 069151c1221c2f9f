/*
 * Offers only L as recipient kind; JAXB writes it as the id attribute of the payload header's
 * Empfaenger, which may stay null.
 */
package de.norrivia.elsterxml.schema.headerbasis.v3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Art des Empfängers im Nutzdatenheader (L = Landesbehörde).
 */
@XmlType(name = "EmpfaengerIDSType", namespace = "http://www.norrivia.de/elsterxml/schema/headerbasis/v3")
@XmlEnum

public enum EmpfaengerIDSType {

    @XmlEnumValue(value = "L")
    L

}
