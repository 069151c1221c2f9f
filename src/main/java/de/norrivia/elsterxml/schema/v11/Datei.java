/*
 * Binds the Datei root element, naming how the enclosed file is encrypted and compressed, each
 * limited to one value by its enum. Setters are the only accessors, so Java code can fill the
 * object but not read it. Both fields are required in the schema yet unchecked by JAXB, so each
 * setter must be called before marshalling or the element is written empty.
 */
package de.norrivia.elsterxml.schema.v11;

import de.norrivia.elsterxml.schema.headerbasis.v3.KompressionSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VerschluesselungSType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Global element with an anonymous type: how the transferred file is encrypted and compressed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "verschluesselung",
    "kompression"
})
@XmlRootElement(name = "Datei")
public class Datei {

    @XmlElement(name = "Verschluesselung", required = true)
    @XmlSchemaType(name = "string")
    protected VerschluesselungSType verschluesselung;
    @XmlElement(name = "Kompression", required = true)
    @XmlSchemaType(name = "string")
    protected KompressionSType kompression;

    public void setVerschluesselung(VerschluesselungSType value) {
        this.verschluesselung = value;
    }

    public void setKompression(KompressionSType value) {
        this.kompression = value;
    }
}
