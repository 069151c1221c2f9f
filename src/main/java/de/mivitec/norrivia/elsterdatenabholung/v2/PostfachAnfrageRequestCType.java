package de.mivitec.norrivia.elsterdatenabholung.v2;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for PostfachAnfrageRequestCType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PostfachAnfrageRequestCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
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
@XmlType(name = "PostfachAnfrageRequestCType")
public class PostfachAnfrageRequestCType {

    /**
     * von and bis are free strings. Nothing here parses them or checks that von comes before bis.
     */
    @XmlAttribute(name = "von")
    protected String von;
    @XmlAttribute(name = "bis")
    protected String bis;
    @XmlAttribute(name = "einschraenkung")
    protected String einschraenkung;
    /**
     * Passes through StringAdapter when read or written, but stays a String in Java. No numeric
     * check is made here.
     */
    @XmlAttribute(name = "max")
    @XmlJavaTypeAdapter(StringAdapter.class)
    protected String max;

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
        // Null stands for the schema default "alle". Because JAXB reads the field, an object left
        // unset sends no einschraenkung attribute, even though this getter reports "alle".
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
        // Passing null brings back the getter's "alle" fallback and removes the attribute from
        // marshalled output.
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
