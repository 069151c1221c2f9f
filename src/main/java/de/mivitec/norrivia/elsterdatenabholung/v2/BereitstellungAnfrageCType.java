/*
 * Binds the XML type BereitstellungAnfrageCType: an optional MetaInformationen child element, the
 * mandatory id and groesse attributes, and an optional bereitstellungsticket attribute. Its fields
 * match a subset of AntwortIdCType, but the two classes share no supertype, so one cannot stand in
 * for the other.
 */
package de.mivitec.norrivia.elsterdatenabholung.v2;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BereitstellungAnfrageCType", propOrder = {
    "metaInformationen"
})
public class BereitstellungAnfrageCType {

    @XmlElement(name = "MetaInformationen")
    protected MetaInformationenCType metaInformationen;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    // The size text passes through StringAdapter. This class does not enforce the integer schema
    // type.
    @XmlAttribute(name = "groesse", required = true)
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "integer")
    protected String groesse;
    @XmlAttribute(name = "bereitstellungsticket")
    protected String bereitstellungsticket;

    public MetaInformationenCType getMetaInformationen() {
        return metaInformationen;
    }

    public void setMetaInformationen(MetaInformationenCType value) {
        this.metaInformationen = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getGroesse() {
        return groesse;
    }

    public void setGroesse(String value) {
        this.groesse = value;
    }

    public String getBereitstellungsticket() {
        return bereitstellungsticket;
    }

    public void setBereitstellungsticket(String value) {
        this.bereitstellungsticket = value;
    }
}
