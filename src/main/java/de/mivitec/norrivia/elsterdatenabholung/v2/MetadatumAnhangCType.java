package de.mivitec.norrivia.elsterdatenabholung.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetadatumAnhangCType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="MetadatumAnhangCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SchluesselAnhang" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="WertAnhang" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadatumAnhangCType", propOrder = {
        "schluesselAnhang",
        "wertAnhang"
})
public class MetadatumAnhangCType {

    // Both elements are optional, and either may be null. propOrder names these fields, so a field
    // rename must also update propOrder, or building the JAXB context fails.
    @XmlElement(name = "SchluesselAnhang")
    protected String schluesselAnhang;
    // A null value writes no WertAnhang element at all rather than an empty one, so a key can
    // appear without a value.
    @XmlElement(name = "WertAnhang")
    protected String wertAnhang;

    /**
     * Gets the value of the schluesselAnhang property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSchluesselAnhang() {
        return schluesselAnhang;
    }

    /**
     * Sets the value of the schluesselAnhang property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSchluesselAnhang(String value) {
        this.schluesselAnhang = value;
    }

    /**
     * Gets the value of the wertAnhang property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getWertAnhang() {
        return wertAnhang;
    }

    /**
     * Sets the value of the wertAnhang property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setWertAnhang(String value) {
        this.wertAnhang = value;
    }

}
