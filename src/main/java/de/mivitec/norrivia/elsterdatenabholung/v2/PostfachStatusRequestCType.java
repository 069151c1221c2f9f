package de.mivitec.norrivia.elsterdatenabholung.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PostfachStatusRequestCType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="PostfachStatusRequestCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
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
@XmlType(name = "PostfachStatusRequestCType")
public class PostfachStatusRequestCType {

    @XmlAttribute(name = "von")
    protected String von;
    @XmlAttribute(name = "bis")
    protected String bis;
    @XmlAttribute(name = "einschraenkung")
    protected String einschraenkung;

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
     * @return possible object is
     * {@link String }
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
     * @return possible object is
     * {@link String }
     */
    public String getEinschraenkung() {
        // Returns "alle" for an unset field, matching the schema default. That default is not
        // written out, though: with field access a null field marshals with no einschraenkung
        // attribute.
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
        this.einschraenkung = value;
    }

}
