package de.mivitec.norrivia.elsterdatenabholung.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetaInformationenCType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MetaInformationenCType" mixed="true">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://mivitec.de/norrivia/elsterdatenabholung/v2}Meta"/>
 *         &lt;element ref="{http://mivitec.de/norrivia/elsterdatenabholung/v2}MetaInfoMaps"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaInformationenCType", propOrder = {
    "content"
})
public class MetaInformationenCType {

    // This is mixed content. The list keeps document order: text between elements is a String, and
    // each Meta or MetaInfoMaps element is a JAXBElement. Add elements through the ObjectFactory
    // create methods for this scope, because the wrapper carries the element name. The namespace
    // here must match the one in those declarations exactly.
    @XmlElementRefs({
        @XmlElementRef(name = "Meta", namespace = "http://mivitec.de/norrivia/elsterdatenabholung/v2", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "MetaInfoMaps", namespace = "http://mivitec.de/norrivia/elsterdatenabholung/v2", type = JAXBElement.class, required = false)
    })
    @XmlMixed
    protected List<Serializable> content;

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * {@link JAXBElement }{@code <}{@link MetaCType }{@code >}
     * {@link JAXBElement }{@code <}{@link MetaInfoMapsCType }{@code >}
     * 
     * 
     */
    public List<Serializable> getContent() {
        // The list is created lazily, so this never returns null. An instance that is never
        // touched marshals with no content.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

}
