/*
 * Offers only GZIP as compression; the XmlEnumValue equals the constant name, so JAXB writes GZIP
 * as the Kompression token.
 */
package de.norrivia.elsterxml.schema.headerbasis.v3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kompression der übermittelten Datei.
 */
@XmlType(name = "KompressionSType", namespace = "http://www.norrivia.de/elsterxml/schema/headerbasis/v3")
@XmlEnum

public enum KompressionSType {

    @XmlEnumValue(value = "GZIP")
    GZIP

}
