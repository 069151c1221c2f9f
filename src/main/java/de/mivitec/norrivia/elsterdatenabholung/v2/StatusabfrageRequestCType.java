package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatusabfrageRequestCType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="StatusabfrageRequestCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BereitstellungsTickets" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="BereitstellungsTicket" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="BekanntgabeVorgangsIds" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="BekanntgabeVorgangsId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="rolle" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusabfrageRequestCType", propOrder = {
        "bereitstellungsTickets",
        "bekanntgabeVorgangsIds"
})
public class StatusabfrageRequestCType {

    // Output order follows propOrder, so BereitstellungsTickets comes before
    // BekanntgabeVorgangsIds. Both wrappers are optional, and a null wrapper writes no element.
    @XmlElement(name = "BereitstellungsTickets")
    protected BereitstellungsTickets bereitstellungsTickets;
    @XmlElement(name = "BekanntgabeVorgangsIds")
    protected BekanntgabeVorgangsIds bekanntgabeVorgangsIds;
    // The schema requires rolle, but this field starts null and the setter accepts null. Nothing
    // in this class checks that it is present before marshalling.
    @XmlAttribute(name = "rolle", required = true)
    protected String rolle;

    /**
     * Gets the value of the bereitstellungsTickets property.
     *
     * @return possible object is
     * {@link BereitstellungsTickets }
     */
    public BereitstellungsTickets getBereitstellungsTickets() {
        return bereitstellungsTickets;
    }

    /**
     * Sets the value of the bereitstellungsTickets property.
     *
     * @param value allowed object is
     *              {@link BereitstellungsTickets }
     */
    public void setBereitstellungsTickets(BereitstellungsTickets value) {
        // Stores the given wrapper as is. A non-null wrapper with an empty list is still written
        // as an empty BereitstellungsTickets element, while the schema expects at least one ticket
        // inside it.
        this.bereitstellungsTickets = value;
    }

    /**
     * Gets the value of the bekanntgabeVorgangsIds property.
     *
     * @return possible object is
     * {@link BekanntgabeVorgangsIds }
     */
    public BekanntgabeVorgangsIds getBekanntgabeVorgangsIds() {
        return bekanntgabeVorgangsIds;
    }

    /**
     * Sets the value of the bekanntgabeVorgangsIds property.
     *
     * @param value allowed object is
     *              {@link BekanntgabeVorgangsIds }
     */
    public void setBekanntgabeVorgangsIds(BekanntgabeVorgangsIds value) {
        // Same rule as the tickets: set null to omit the element, or fill the wrapper's list with
        // at least one id.
        this.bekanntgabeVorgangsIds = value;
    }

    /**
     * Gets the value of the rolle property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRolle() {
        return rolle;
    }

    /**
     * Sets the value of the rolle property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRolle(String value) {
        this.rolle = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="BekanntgabeVorgangsId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "bekanntgabeVorgangsId"
    })
    public static class BekanntgabeVorgangsIds {

        // At least one id is expected once the wrapper exists. Each string becomes its own
        // BekanntgabeVorgangsId element in list order, and duplicates are kept.
        @XmlElement(name = "BekanntgabeVorgangsId", required = true)
        protected List<String> bekanntgabeVorgangsId;

        /**
         * Gets the value of the bekanntgabeVorgangsId property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the bekanntgabeVorgangsId property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getBekanntgabeVorgangsId().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         */
        public List<String> getBekanntgabeVorgangsId() {
            // A fresh wrapper has no list until this is called. The list returned is the field
            // itself.
            if (bekanntgabeVorgangsId == null) {
                bekanntgabeVorgangsId = new ArrayList<>();
            }
            return this.bekanntgabeVorgangsId;
        }
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="BereitstellungsTicket" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "bereitstellungsTicket"
    })
    public static class BereitstellungsTickets {

        // Each string becomes one BereitstellungsTicket element in list order. Duplicates and
        // empty strings pass through unchanged.
        @XmlElement(name = "BereitstellungsTicket", required = true)
        protected List<String> bereitstellungsTicket;

        /**
         * Gets the value of the bereitstellungsTicket property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the bereitstellungsTicket property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getBereitstellungsTicket().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         */
        public List<String> getBereitstellungsTicket() {
            // Never returns null. A list created here but left empty still keeps the wrapper, and
            // so its element, in the request.
            if (bereitstellungsTicket == null) {
                bereitstellungsTicket = new ArrayList<>();
            }
            return this.bereitstellungsTicket;
        }
    }

}
