/*
 * Offers one transfer mode; send-Auth has a hyphen and so cannot be a Java name, and XmlEnumValue
 * maps SEND_AUTH to it.
 */
package de.norrivia.elsterxml.schema.headerbasis.v3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Art des Übermittlungsvorgangs.
 */
@XmlType(name = "VorgangSType", namespace = "http://www.norrivia.de/elsterxml/schema/headerbasis/v3")
@XmlEnum

public enum VorgangSType {

    @XmlEnumValue(value = "send-Auth")
    SEND_AUTH

}
