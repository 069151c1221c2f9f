package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PostfachStatusAntwortResponseCType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="PostfachStatusAntwortResponseCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Datengruppe" type="{http://mivitec.de/norrivia/elsterdatenabholung/v2}DatengruppeCType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="von" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bis" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="einschraenkung" type="{http://www.w3.org/2001/XMLSchema}string" default="alle" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostfachStatusAntwortResponseCType", propOrder = {
    "datengruppe"
})
public class PostfachStatusAntwortResponseCType {

    // Elements here are DatengruppeCType, unlike the Anfrage answer, which uses
    // DatengruppeAnfrageCType. Zero or more may appear.
    @XmlElement(name = "Datengruppe")
    protected List<DatengruppeCType> datengruppe;
    @XmlAttribute(name = "von")
    protected String von;
    @XmlAttribute(name = "bis")
    protected String bis;
    // This type has no max attribute. Null means the attribute was absent, and the getter then
    // reports the default.
    @XmlAttribute(name = "einschraenkung")
    protected String einschraenkung;

    /**
     * Gets the value of the datengruppe property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datengruppe property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatengruppe().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatengruppeCType }
     */
    public List<DatengruppeCType> getDatengruppe() {
        // Never returns null. The first call stores a new empty list in the field and returns that
        // same list, so adding to it changes the marshalled output.
        if (datengruppe == null) {
            datengruppe = new ArrayList<>();
        }
        return this.datengruppe;
    }

    /**
     * Gets the value of the von property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVon() {
        return von;
    }

    /**
     * Sets the value of the von property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVon(String value) {
        this.von = value;
    }

    /**
     * Gets the value of the bis property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBis() {
        return bis;
    }

    /**
     * Sets the value of the bis property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBis(String value) {
        this.bis = value;
    }

    /**
     * Gets the value of the einschraenkung property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEinschraenkung() {
        // Substitutes the schema default "alle" for null. A value read as "alle" and a missing
        // attribute look the same through this getter; only the field tells them apart.
        if (einschraenkung == null) {
            return "alle";
        } else {
            return einschraenkung;
        }
    }

    /**
     * Sets the value of the einschraenkung property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEinschraenkung(String value) {
        // Null is accepted, and with it no einschraenkung attribute is marshalled.
        this.einschraenkung = value;
    }

}
