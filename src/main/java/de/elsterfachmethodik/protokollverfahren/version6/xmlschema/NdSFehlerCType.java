/*
 * JAXB-bound error entry of a protocol, read-only from Java: there are no setters, so both text
 * fields are filled directly by field access when a protocol is unmarshalled, and
 * NutzdatenBlockStatusCType collects them in its NdSFehler list.
 */
package de.elsterfachmethodik.protokollverfahren.version6.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One error found in a payload block.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NdSFehlerCType", propOrder = {
    "fehlerNummer",
    "fehlerText"
})
public class NdSFehlerCType {

    // Kept as text, not a number, so the error number comes back exactly as written in the XML.
    @XmlElement(name = "FehlerNummer", required = true)
    protected String fehlerNummer;
    @XmlElement(name = "FehlerText", required = true)
    protected String fehlerText;

    public String getFehlerNummer() {
        return fehlerNummer;
    }

    public String getFehlerText() {
        return fehlerText;
    }
}
