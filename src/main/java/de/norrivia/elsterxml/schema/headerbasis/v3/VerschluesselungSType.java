/*
 * Offers one encryption kind; the constant is spelled CMS_ENCRYPTED_DATA in Java, but XmlEnumValue
 * makes JAXB write CMSEncryptedData in the XML.
 */
package de.norrivia.elsterxml.schema.headerbasis.v3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Verschlüsselung der übermittelten Datei.
 */
@XmlType(name = "VerschluesselungSType", namespace = "http://www.norrivia.de/elsterxml/schema/headerbasis/v3")
@XmlEnum

public enum VerschluesselungSType {

    @XmlEnumValue(value = "CMSEncryptedData")
    CMS_ENCRYPTED_DATA

}
