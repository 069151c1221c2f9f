/*
 * Binds DatengruppeCType, which has the same shape as DatengruppeAnfrageCType but holds
 * SteuerartCType entries, so the two are not interchangeable.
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
@XmlType(name = "DatengruppeCType", propOrder = {
    "steuerart"
})
public class DatengruppeCType {

    @XmlElement(name = "Steuerart")
    protected List<SteuerartCType> steuerart;
    @XmlAttribute(name = "name")
    protected String name;

    // Returns the live list, creating it when JAXB found no Steuerart elements. There is no
    // setter, so the list changes only through its contents.
    public List<SteuerartCType> getSteuerart() {
        if (steuerart == null) {
            steuerart = new ArrayList<SteuerartCType>();
        }
        return this.steuerart;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
