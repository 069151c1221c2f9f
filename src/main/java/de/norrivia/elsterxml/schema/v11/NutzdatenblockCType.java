package de.norrivia.elsterxml.schema.v11;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NutzdatenblockCType", propOrder = {
    "nutzdatenHeader",
    "nutzdaten"
})
public class NutzdatenblockCType {

    @XmlElement(name = "NutzdatenHeader", required = true)
    protected NutzdatenHeaderCType nutzdatenHeader;
    @XmlElement(name = "Nutzdaten", required = true)
    protected NutzdatenblockCType.Nutzdaten nutzdaten;

    public NutzdatenHeaderCType getNutzdatenHeader() {
        return nutzdatenHeader;
    }

    public void setNutzdatenHeader(NutzdatenHeaderCType value) {
        this.nutzdatenHeader = value;
    }

    public NutzdatenblockCType.Nutzdaten getNutzdaten() {
        return nutzdaten;
    }

    public void setNutzdaten(NutzdatenblockCType.Nutzdaten value) {
        this.nutzdaten = value;
    }

    /**
     * Payload of the block. The content is kept in document order: text as String, each child
     * element as a DOM Element, whatever its namespace.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "content"
    })
    public static class Nutzdaten {

        @XmlMixed
        @XmlAnyElement
        protected List<Object> content;

        // Creates the list on first call and returns the live instance.
        public List<Object> getContent() {
            if (content == null) {
                content = new ArrayList<Object>();
            }
            return this.content;
        }
    }
}
