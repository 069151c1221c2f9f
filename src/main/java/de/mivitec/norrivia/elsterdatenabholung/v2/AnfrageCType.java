/*
 * Binds the XML type AnfrageCType: a repeated Id child element holding AntwortIdCType entries,
 * plus fifteen optional string attributes. JAXB reads and writes the fields directly. The defaults
 * supplied by getEinschraenkung and getMax therefore apply only to Java callers and are never
 * written back into the fields or into marshalled XML.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnfrageCType", propOrder = {
    "id"
})
public class AnfrageCType {

    // Each Id element becomes one AntwortIdCType entry, in document order. There is no setter, so
    // callers change the list through getId.
    @XmlElement(name = "Id")
    protected List<AntwortIdCType> id;
    @XmlAttribute(name = "einschraenkung")
    protected String einschraenkung;
    @XmlAttribute(name = "von")
    protected String von;
    @XmlAttribute(name = "bis")
    protected String bis;
    // veranlagungsjahr, finanzamt and max pass through StringAdapter on the way in and out. The
    // other attributes are stored as read.
    @XmlAttribute(name = "veranlagungsjahr")
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "gYear")
    protected String veranlagungsjahr;
    @XmlAttribute(name = "steuerart")
    protected String steuerart;
    @XmlAttribute(name = "finanzamt")
    @XmlJavaTypeAdapter(StringAdapter.class)
    protected String finanzamt;
    @XmlAttribute(name = "bundesland")
    protected String bundesland;
    @XmlAttribute(name = "max")
    @XmlJavaTypeAdapter(StringAdapter.class)
    protected String max;
    @XmlAttribute(name = "anforderungsticket")
    protected String anforderungsticket;
    @XmlAttribute(name = "agstnr")
    protected String agstnr;
    @XmlAttribute(name = "schemaversion")
    protected String schemaversion;
    @XmlAttribute(name = "lieferticket")
    protected String lieferticket;
    @XmlAttribute(name = "idnr")
    protected String idnr;
    @XmlAttribute(name = "belegart")
    protected String belegart;
    @XmlAttribute(name = "geschaeftszeichen")
    protected String geschaeftszeichen;

    // Lazily creates and returns the live list. An absent Id element gives an empty list, and
    // additions made by the caller are marshalled.
    public List<AntwortIdCType> getId() {
        if (id == null) {
            id = new ArrayList<AntwortIdCType>();
        }
        return this.id;
    }

    // Null-default read: with no einschraenkung attribute this returns "alle" but leaves the field
    // null, so marshalling still omits the attribute. Setting null brings back the default
    // reading.
    public String getEinschraenkung() {
        if (einschraenkung == null) {
            return "alle";
        } else {
            return einschraenkung;
        }
    }

    public void setEinschraenkung(String value) {
        this.einschraenkung = value;
    }

    public String getVon() {
        return von;
    }

    public void setVon(String value) {
        this.von = value;
    }

    public String getBis() {
        return bis;
    }

    public void setBis(String value) {
        this.bis = value;
    }

    public String getVeranlagungsjahr() {
        return veranlagungsjahr;
    }

    public void setVeranlagungsjahr(String value) {
        this.veranlagungsjahr = value;
    }

    public String getSteuerart() {
        return steuerart;
    }

    public void setSteuerart(String value) {
        this.steuerart = value;
    }

    public String getFinanzamt() {
        return finanzamt;
    }

    public void setFinanzamt(String value) {
        this.finanzamt = value;
    }

    public String getBundesland() {
        return bundesland;
    }

    public void setBundesland(String value) {
        this.bundesland = value;
    }

    // When max is unset, returns the text "100" run through a new StringAdapter's unmarshal, the
    // same conversion a present max attribute gets on reading. The field stays null, so this
    // default is not written out.
    public String getMax() {
        if (max == null) {
            return (new StringAdapter()).unmarshal("100");
        } else {
            return max;
        }
    }

    public void setMax(String value) {
        this.max = value;
    }

    public String getAnforderungsticket() {
        return anforderungsticket;
    }

    public void setAnforderungsticket(String value) {
        this.anforderungsticket = value;
    }

    public String getAgstnr() {
        return agstnr;
    }

    public void setAgstnr(String value) {
        this.agstnr = value;
    }

    public String getSchemaversion() {
        return schemaversion;
    }

    public void setSchemaversion(String value) {
        this.schemaversion = value;
    }

    public String getLieferticket() {
        return lieferticket;
    }

    public void setLieferticket(String value) {
        this.lieferticket = value;
    }

    public String getIdnr() {
        return idnr;
    }

    public void setIdnr(String value) {
        this.idnr = value;
    }

    public String getBelegart() {
        return belegart;
    }

    public void setBelegart(String value) {
        this.belegart = value;
    }

    public String getGeschaeftszeichen() {
        return geschaeftszeichen;
    }

    public void setGeschaeftszeichen(String value) {
        this.geschaeftszeichen = value;
    }
}
