package de.mivitec.norrivia.elsterdatenabholung.v2;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for SteuerartAnfrageCType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="SteuerartAnfrageCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Bereitstellungen" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Bereitstellung" type="{http://mivitec.de/norrivia/elsterdatenabholung/v2}BereitstellungAnfrageCType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="anzahltreffer" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SteuerartAnfrageCType", propOrder = {
        "bereitstellungen"
})
public class SteuerartAnfrageCType {

    // Optional wrapper: null writes no Bereitstellungen element. A non-null wrapper should hold at
    // least one Bereitstellung, per the schema.
    @XmlElement(name = "Bereitstellungen")
    protected Bereitstellungen bereitstellungen;
    // Required attribute with no default. Nothing here stops it from being null.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // The schema type is integer, yet the value stays a String and passes through StringAdapter.
    // No range or digit check happens in this class, so "007" and "7" remain distinct values.
    @XmlAttribute(name = "anzahltreffer", required = true)
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "integer")
    protected String anzahltreffer;

    /**
     * Gets the value of the bereitstellungen property.
     *
     * @return possible object is
     * {@link Bereitstellungen }
     */
    public Bereitstellungen getBereitstellungen() {
        return bereitstellungen;
    }

    /**
     * Sets the value of the bereitstellungen property.
     *
     * @param value allowed object is
     *              {@link Bereitstellungen }
     */
    public void setBereitstellungen(Bereitstellungen value) {
        this.bereitstellungen = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the anzahltreffer property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAnzahltreffer() {
        return anzahltreffer;
    }

    /**
     * Sets the value of the anzahltreffer property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAnzahltreffer(String value) {
        // Accepts any string, including one that is not an integer, so a caller parsing it later
        // must handle that case.
        this.anzahltreffer = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Bereitstellung" type="{http://mivitec.de/norrivia/elsterdatenabholung/v2}BereitstellungAnfrageCType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "bereitstellung"
    })
    public static class Bereitstellungen {

        // Each entry becomes one Bereitstellung element in list order. The schema expects at least
        // one once the wrapper exists.
        @XmlElement(name = "Bereitstellung", required = true)
        protected List<BereitstellungAnfrageCType> bereitstellung;

        /**
         * Gets the value of the bereitstellung property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the bereitstellung property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getBereitstellung().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link BereitstellungAnfrageCType }
         */
        public List<BereitstellungAnfrageCType> getBereitstellung() {
            // Created lazily. A wrapper whose list stays empty is still written as an empty
            // Bereitstellungen element.
            if (bereitstellung == null) {
                bereitstellung = new ArrayList<>();
            }
            return this.bereitstellung;
        }

    }

}
