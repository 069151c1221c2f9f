/*
 * Binds MetaInfoMapCType: a list of Meta elements tagged by a required typ attribute.
 */
package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaInfoMapCType", propOrder = {
    "meta"
})
public class MetaInfoMapCType {

    @XmlElement(name = "Meta", required = true)
    protected List<MetaCType> meta;
    @XmlAttribute(name = "typ", required = true)
    protected String typ;

    // Lazily creates the live list. required=true on the element does not stop the list from being
    // empty, since nothing here checks the count.
    public List<MetaCType> getMeta() {
        if (meta == null) {
            meta = new ArrayList<MetaCType>();
        }
        return this.meta;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String value) {
        this.typ = value;
    }
}
