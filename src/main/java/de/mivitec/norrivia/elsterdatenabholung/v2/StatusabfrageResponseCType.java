package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatusabfrageResponseCType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StatusabfrageResponseCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Bereitstellung" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="BereitstellungsTicket" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="Status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="BekanntgabeVorgangsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="EMailVersandZeitpunkt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="AbrufZeitpunkt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="LoeschZeitpunkt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="Fehler" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="Nummer" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusabfrageResponseCType", propOrder = {
        "bereitstellung"
})
public class StatusabfrageResponseCType {

    // The schema requires at least one Bereitstellung, and when reading, each element becomes one
    // entry in document order. Nothing here rejects an empty list.
    @XmlElement(name = "Bereitstellung", required = true)
    protected List<Bereitstellung> bereitstellung;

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
     * {@link Bereitstellung }
     */
    public List<Bereitstellung> getBereitstellung() {
        // Created on demand, so a response parsed without any Bereitstellung still yields an empty
        // list rather than null.
        if (bereitstellung == null) {
            bereitstellung = new ArrayList<>();
        }
        return this.bereitstellung;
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
     *         &lt;element name="BereitstellungsTicket" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="Status" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="BekanntgabeVorgangsId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="EMailVersandZeitpunkt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="AbrufZeitpunkt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="LoeschZeitpunkt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="Fehler" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="Nummer" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "bereitstellungsTicket",
            "status",
            "bekanntgabeVorgangsId",
            "eMailVersandZeitpunkt",
            "abrufZeitpunkt",
            "loeschZeitpunkt",
            "fehler"
    })
    public static class Bereitstellung {

        // Every field except status is optional. Callers must expect null for ticket, id, time
        // values and error alike.
        @XmlElement(name = "BereitstellungsTicket")
        protected String bereitstellungsTicket;
        // Required by the schema, but if the element is missing from the input this stays null.
        // Nothing in this class checks it.
        @XmlElement(name = "Status", required = true)
        protected String status;
        @XmlElement(name = "BekanntgabeVorgangsId")
        protected String bekanntgabeVorgangsId;
        // The field name begins with a lower-case e followed by an upper-case M, and the getter is
        // getEMailVersandZeitpunkt. propOrder uses this exact field name, so a rename must update
        // propOrder as well.
        @XmlElement(name = "EMailVersandZeitpunkt")
        protected String eMailVersandZeitpunkt;
        // Time values are kept as the plain strings received. No parsing or format check happens
        // in this class.
        @XmlElement(name = "AbrufZeitpunkt")
        protected String abrufZeitpunkt;
        @XmlElement(name = "LoeschZeitpunkt")
        protected String loeschZeitpunkt;
        // Null when the Fehler element is absent. When it is present, the schema expects both
        // Nummer and Text inside it.
        @XmlElement(name = "Fehler")
        protected Fehler fehler;

        /**
         * Gets the value of the bereitstellungsTicket property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getBereitstellungsTicket() {
            return bereitstellungsTicket;
        }

        /**
         * Sets the value of the bereitstellungsTicket property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setBereitstellungsTicket(String value) {
            this.bereitstellungsTicket = value;
        }

        /**
         * Gets the value of the status property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getStatus() {
            return status;
        }

        /**
         * Sets the value of the status property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setStatus(String value) {
            this.status = value;
        }

        /**
         * Gets the value of the bekanntgabeVorgangsId property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getBekanntgabeVorgangsId() {
            return bekanntgabeVorgangsId;
        }

        /**
         * Sets the value of the bekanntgabeVorgangsId property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setBekanntgabeVorgangsId(String value) {
            this.bekanntgabeVorgangsId = value;
        }

        /**
         * Gets the value of the eMailVersandZeitpunkt property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getEMailVersandZeitpunkt() {
            return eMailVersandZeitpunkt;
        }

        /**
         * Sets the value of the eMailVersandZeitpunkt property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setEMailVersandZeitpunkt(String value) {
            this.eMailVersandZeitpunkt = value;
        }

        /**
         * Gets the value of the abrufZeitpunkt property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getAbrufZeitpunkt() {
            return abrufZeitpunkt;
        }

        /**
         * Sets the value of the abrufZeitpunkt property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setAbrufZeitpunkt(String value) {
            this.abrufZeitpunkt = value;
        }

        /**
         * Gets the value of the loeschZeitpunkt property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getLoeschZeitpunkt() {
            return loeschZeitpunkt;
        }

        /**
         * Sets the value of the loeschZeitpunkt property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setLoeschZeitpunkt(String value) {
            this.loeschZeitpunkt = value;
        }

        /**
         * Gets the value of the fehler property.
         *
         * @return possible object is
         * {@link Fehler }
         */
        public Fehler getFehler() {
            return fehler;
        }

        /**
         * Sets the value of the fehler property.
         *
         * @param value allowed object is
         *              {@link Fehler }
         */
        public void setFehler(Fehler value) {
            this.fehler = value;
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
         *         &lt;element name="Nummer" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "nummer",
                "text"
        })
        public static class Fehler {

            // Kept as a String, so leading zeros or non-digit characters pass through unchanged.
            // No numeric conversion happens here.
            @XmlElement(name = "Nummer", required = true)
            protected String nummer;
            // Required by the schema alongside Nummer. Neither is checked here, so a parsed Fehler
            // may still hold nulls.
            @XmlElement(name = "Text", required = true)
            protected String text;

            /**
             * Gets the value of the nummer property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getNummer() {
                return nummer;
            }

            /**
             * Sets the value of the nummer property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setNummer(String value) {
                this.nummer = value;
            }

            /**
             * Gets the value of the text property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getText() {
                return text;
            }

            /**
             * Sets the value of the text property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setText(String value) {
                this.text = value;
            }

        }

    }

}
