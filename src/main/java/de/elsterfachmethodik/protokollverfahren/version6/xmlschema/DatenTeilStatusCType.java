package de.elsterfachmethodik.protokollverfahren.version6.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of the data part: an optional code and text, then one status per payload block.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatenTeilStatusCType", propOrder = {
    "code",
    "text",
    "nutzdatenblock"
})
public class DatenTeilStatusCType {

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Text")
    protected String text;
    @XmlElement(name = "Nutzdatenblock")
    protected List<NutzdatenBlockStatusCType> nutzdatenblock;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    // Creates the list on first call, so a data part without blocks gives an empty list, not null.
    public List<NutzdatenBlockStatusCType> getNutzdatenblock() {
        if (nutzdatenblock == null) {
            nutzdatenblock = new ArrayList<NutzdatenBlockStatusCType>();
        }
        return this.nutzdatenblock;
    }
}
