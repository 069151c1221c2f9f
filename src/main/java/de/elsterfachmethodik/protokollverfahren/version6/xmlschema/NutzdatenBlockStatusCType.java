package de.elsterfachmethodik.protokollverfahren.version6.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of one payload block. A block without NdSFehler was accepted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NutzdatenBlockStatusCType", propOrder = {
    "nutzdatenTicket",
    "code",
    "text",
    "ndSFehler"
})
public class NutzdatenBlockStatusCType {

    @XmlElement(name = "NutzdatenTicket", required = true)
    protected String nutzdatenTicket;
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Text")
    protected String text;
    @XmlElement(name = "NdSFehler")
    protected List<NdSFehlerCType> ndSFehler;

    public String getNutzdatenTicket() {
        return nutzdatenTicket;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    // Creates the list on first call, so a block without errors gives an empty list, not null.
    public List<NdSFehlerCType> getNdSFehler() {
        if (ndSFehler == null) {
            ndSFehler = new ArrayList<NdSFehlerCType>();
        }
        return this.ndSFehler;
    }
}
