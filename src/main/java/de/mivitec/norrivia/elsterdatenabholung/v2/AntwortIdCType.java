/*
 * Binds the XML type AntwortIdCType: an optional MetaInformationen child element plus six
 * attributes, of which id and groesse are marked required. AnfrageCType uses it as the element
 * type of its Id list.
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
@XmlType(name = "AntwortIdCType", propOrder = {
    "metaInformationen"
})
public class AntwortIdCType {

    @XmlElement(name = "MetaInformationen")
    protected MetaInformationenCType metaInformationen;
    // required=true is schema metadata only. This class stores whatever it is given, including
    // null.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    // groesse is declared as an integer in the schema but is held as a String that passes through
    // StringAdapter. No numeric parsing or range check happens here.
    @XmlAttribute(name = "groesse", required = true)
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "integer")
    protected String groesse;
    @XmlAttribute(name = "steuerart")
    protected String steuerart;
    @XmlAttribute(name = "belegart")
    protected String belegart;
    @XmlAttribute(name = "schemaversion")
    protected String schemaversion;
    // hashwert is kept as plain text, and nothing here computes or compares it.
    @XmlAttribute(name = "hashwert")
    protected String hashwert;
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

    public String getSteuerart() {
        return steuerart;
    }

    public void setSteuerart(String value) {
        this.steuerart = value;
    }

    public String getBelegart() {
        return belegart;
    }

    public void setBelegart(String value) {
        this.belegart = value;
    }

    public String getSchemaversion() {
        return schemaversion;
    }

    public void setSchemaversion(String value) {
        this.schemaversion = value;
    }

    public String getHashwert() {
        return hashwert;
    }

    public void setHashwert(String value) {
        this.hashwert = value;
    }

    public String getBereitstellungsticket() {
        return bereitstellungsticket;
    }

    public void setBereitstellungsticket(String value) {
        this.bereitstellungsticket = value;
    }
}
