/*
 * Binds DatengruppeAnfrageCType: an optional name attribute and a repeated Steuerart element list
 * of SteuerartAnfrageCType entries.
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
@XmlType(name = "DatengruppeAnfrageCType", propOrder = {
    "steuerart"
})
public class DatengruppeAnfrageCType {

    @XmlElement(name = "Steuerart")
    protected List<SteuerartAnfrageCType> steuerart;
    @XmlAttribute(name = "name")
    protected String name;

    // Creates the list on first access and returns it live. Callers add entries through it, and an
    // absent Steuerart element reads as an empty list.
    public List<SteuerartAnfrageCType> getSteuerart() {
        if (steuerart == null) {
            steuerart = new ArrayList<SteuerartAnfrageCType>();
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
