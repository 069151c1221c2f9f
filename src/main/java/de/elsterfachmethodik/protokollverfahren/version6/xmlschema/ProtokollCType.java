/*
 * Root content of a transfer protocol, bound by field access and only read from Java.
 * ObjectFactory wraps it as the global Protokoll element, and its DatenTeil leads on to the
 * per-block statuses and their errors.
 */
package de.elsterfachmethodik.protokollverfahren.version6.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Protocol of one transfer. ZeitStempel is the text yyyyMMddHHmmss (14 digits).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProtokollCType", propOrder = {
    "zeitStempel",
    "datenTeil"
})
public class ProtokollCType {

    // No date conversion happens here; a caller that needs a date must parse the text itself.
    @XmlElement(name = "ZeitStempel", required = true)
    protected String zeitStempel;
    @XmlElement(name = "DatenTeil", required = true)
    protected DatenTeilStatusCType datenTeil;

    public String getZeitStempel() {
        return zeitStempel;
    }

    public DatenTeilStatusCType getDatenTeil() {
        return datenTeil;
    }
}
