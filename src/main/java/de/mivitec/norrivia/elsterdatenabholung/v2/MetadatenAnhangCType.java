package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetadatenAnhangCType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MetadatenAnhangCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MetadatumAnhang" type="{http://mivitec.de/norrivia/elsterdatenabholung/v2}MetadatumAnhangCType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadatenAnhangCType", propOrder = {
        "metadatumAnhang"
})
public class MetadatenAnhangCType {

    // Zero or more entries are allowed, so an empty list is valid. Field access means JAXB reads
    // this field, and a null list writes no MetadatumAnhang elements.
    @XmlElement(name = "MetadatumAnhang")
    protected List<MetadatumAnhangCType> metadatumAnhang;

    /**
     * Gets the value of the metadatumAnhang property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the metadatumAnhang property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMetadatumAnhang().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MetadatumAnhangCType }
     */
    public List<MetadatumAnhangCType> getMetadatumAnhang() {
        // The first call replaces null with an empty list, and later calls return the same
        // instance. Edits made through this getter are therefore what gets marshalled.
        if (metadatumAnhang == null) {
            metadatumAnhang = new ArrayList<>();
        }
        return this.metadatumAnhang;
    }

}
