/*
 * Holds the one Bundesland code, CS, that JAXB can write into or read from a Ziel element; other
 * codes have no constant.
 */
package de.norrivia.elsterxml.schema.headerbasis.v3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Ziel der Übermittlung (Bundesland).
 */
@XmlType(name = "BundeslandSType", namespace = "http://www.norrivia.de/elsterxml/schema/headerbasis/v3")
@XmlEnum

public enum BundeslandSType {

    @XmlEnumValue(value = "CS")
    CS

}
