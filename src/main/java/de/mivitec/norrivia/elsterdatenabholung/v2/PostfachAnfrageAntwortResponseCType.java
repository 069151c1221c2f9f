package de.mivitec.norrivia.elsterdatenabholung.v2;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for PostfachAnfrageAntwortResponseCType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PostfachAnfrageAntwortResponseCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Datengruppe" type="{http://mivitec.de/norrivia/elsterdatenabholung/v2}DatengruppeAnfrageCType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="von" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bis" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="einschraenkung" type="{http://www.w3.org/2001/XMLSchema}string" default="alle" />
 *       &lt;attribute name="max" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostfachAnfrageAntwortResponseCType", propOrder = {
        "datengruppe"
})
public class PostfachAnfrageAntwortResponseCType {

    // Zero or more Datengruppe elements, of type DatengruppeAnfrageCType. The list is created by
    // its getter, so a null field simply writes none.
    @XmlElement(name = "Datengruppe")
    protected List<DatengruppeAnfrageCType> datengruppe;
    @XmlAttribute(name = "von")
    protected String von;
    @XmlAttribute(name = "bis")
    protected String bis;
    // Holds only what was set or read. When the attribute is absent, the field stays null and the
    // getter supplies the schema default.
    @XmlAttribute(name = "einschraenkung")
    protected String einschraenkung;
    // Kept as a String and converted through StringAdapter in both directions. The schema gives
    // max no type, so no numeric check happens in this class.
    @XmlAttribute(name = "max")
    @XmlJavaTypeAdapter(StringAdapter.class)
    protected String max;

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
     * {@link DatengruppeAnfrageCType }
     */
    public List<DatengruppeAnfrageCType> getDatengruppe() {
        if (datengruppe == null) {
            datengruppe = new ArrayList<>();
        }
        return this.datengruppe;
    }

    /**
     * Gets the value of the von property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVon() {
        return von;
    }

    /**
     * Sets the value of the von property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVon(String value) {
        this.von = value;
    }

    /**
     * Gets the value of the bis property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBis() {
        return bis;
    }

    /**
     * Sets the value of the bis property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBis(String value) {
        this.bis = value;
    }

    /**
     * Gets the value of the einschraenkung property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEinschraenkung() {
        // Null is read as the schema default, so this returns "alle" both when the attribute was
        // missing and when it said alle. Marshalling uses the field, not this getter: a null field
        // writes no attribute, while setEinschraenkung("alle") writes it out.
        if (einschraenkung == null) {
            return "alle";
        } else {
            return einschraenkung;
        }
    }

    /**
     * Sets the value of the einschraenkung property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEinschraenkung(String value) {
        this.einschraenkung = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMax(String value) {
        this.max = value;
    }

}
