package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetaInfoMapsCType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="MetaInfoMapsCType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://mivitec.de/norrivia/elsterdatenabholung/v2}MetaInfoMap" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaInfoMapsCType", propOrder = {
        "metaInfoMap"
})
public class MetaInfoMapsCType {

    // The schema expects at least one MetaInfoMap, but the field starts as null and nothing here
    // rejects an empty list. With field access JAXB reads this field directly, so a null list and
    // an empty list both marshal as no MetaInfoMap elements.
    @XmlElement(name = "MetaInfoMap", required = true)
    protected List<MetaInfoMapCType> metaInfoMap;

    /**
     * Gets the value of the metaInfoMap property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the metaInfoMap property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMetaInfoMap().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MetaInfoMapCType }
     */
    public List<MetaInfoMapCType> getMetaInfoMap() {
        // The list is created on first call, so callers never get null. The returned list is the
        // field itself, so adding to it changes what is marshalled.
        if (metaInfoMap == null) {
            metaInfoMap = new ArrayList<>();
        }
        return this.metaInfoMap;
    }

}
