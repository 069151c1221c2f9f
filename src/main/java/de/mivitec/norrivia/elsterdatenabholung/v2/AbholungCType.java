/*
 * Maps the XML type AbholungCType to a Java object for JAXB: four optional child elements, written
 * in the order given by propOrder, plus seven attributes held as strings. Field access means JAXB
 * reads and writes the fields directly, so the getters and setters are plain accessors for
 * application code and add no checks. The nested Anhaenge holds a list of Anhang entries, each
 * with a name, a type, content text and optional metadata. The nested Download groups the Url,
 * Benutzer and Passwort elements. Datenabholung reaches this type through its abholung field.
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

/**
 * Field-level binding: every non-static, non-transient field is mapped, and when marshalling, a
 * null field produces no element or attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbholungCType", propOrder = {
    "metaInformationen",
    "datenpaket",
    "download",
    "anhaenge"
})
public class AbholungCType {

    // Child elements are optional. A null reference is left out of the XML, and after
    // unmarshalling the field stays null when the element was absent.
    @XmlElement(name = "MetaInformationen")
    protected MetaInformationenCType metaInformationen;
    @XmlElement(name = "Datenpaket")
    protected String datenpaket;
    @XmlElement(name = "Download")
    protected Download download;
    @XmlElement(name = "Anhaenge")
    protected AbholungCType.Anhaenge anhaenge;
    // required=true marks the attribute as mandatory for schema purposes. Nothing in this class
    // enforces it, so an unset id stays null.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "steuerart")
    protected String steuerart;
    @XmlAttribute(name = "idnr")
    protected String idnr;
    // The attribute text passes through StringAdapter in both directions. gYear only names the
    // schema type, and the field stays a String rather than a date.
    @XmlAttribute(name = "veranlagungsjahr")
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "gYear")
    protected String veranlagungsjahr;
    @XmlAttribute(name = "uebertragungsweg")
    protected String uebertragungsweg;
    @XmlAttribute(name = "encoding")
    protected String encoding;
    @XmlAttribute(name = "bereitstellungsticket")
    protected String bereitstellungsticket;

    public MetaInformationenCType getMetaInformationen() {
        return metaInformationen;
    }

    public void setMetaInformationen(MetaInformationenCType value) {
        this.metaInformationen = value;
    }

    public String getDatenpaket() {
        return datenpaket;
    }

    public void setDatenpaket(String value) {
        this.datenpaket = value;
    }

    public Download getDownload() {
        return download;
    }

    public void setDownload(Download value) {
        this.download = value;
    }

    public AbholungCType.Anhaenge getAnhaenge() {
        return anhaenge;
    }

    public void setAnhaenge(AbholungCType.Anhaenge value) {
        this.anhaenge = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getSteuerart() {
        return steuerart;
    }

    public void setSteuerart(String value) {
        this.steuerart = value;
    }

    public String getIdnr() {
        return idnr;
    }

    public void setIdnr(String value) {
        this.idnr = value;
    }

    public String getVeranlagungsjahr() {
        return veranlagungsjahr;
    }

    public void setVeranlagungsjahr(String value) {
        this.veranlagungsjahr = value;
    }

    public String getUebertragungsweg() {
        return uebertragungsweg;
    }

    public void setUebertragungsweg(String value) {
        this.uebertragungsweg = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public String getBereitstellungsticket() {
        return bereitstellungsticket;
    }

    public void setBereitstellungsticket(String value) {
        this.bereitstellungsticket = value;
    }

    // Wrapper for the Anhaenge element: a repeated Anhang list plus a mandatory version attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "anhang"
    })
    public static class Anhaenge {

        // There is no setter. JAXB fills this field directly, and application code adds entries
        // through the list returned by getAnhang.
        @XmlElement(name = "Anhang", required = true)
        protected List<AbholungCType.Anhaenge.Anhang> anhang;
        // The version text goes through StringAdapter. This class does not check the integer
        // schema type, so any string can be stored.
        @XmlAttribute(name = "version", required = true)
        @XmlJavaTypeAdapter(StringAdapter.class)
        @XmlSchemaType(name = "integer")
        protected String version;

        // Creates the list on first use and returns the live list, so additions made by the caller
        // are marshalled. A document without Anhang elements yields an empty list here rather than
        // null.
        public List<AbholungCType.Anhaenge.Anhang> getAnhang() {
            if (anhang == null) {
                anhang = new ArrayList<AbholungCType.Anhaenge.Anhang>();
            }
            return this.anhang;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String value) {
            this.version = value;
        }

        // One attachment entry: three required text elements followed by optional metadata, in
        // propOrder sequence.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "dateibezeichnung",
            "dateityp",
            "dateiinhalt",
            "metadatenAnhang"
        })
        public static class Anhang {

            @XmlElement(name = "Dateibezeichnung", required = true)
            protected String dateibezeichnung;
            @XmlElement(name = "Dateityp", required = true)
            protected String dateityp;
            // The content is kept as plain text, and this class does no decoding of it.
            @XmlElement(name = "Dateiinhalt", required = true)
            protected String dateiinhalt;
            @XmlElement(name = "MetadatenAnhang")
            protected MetadatenAnhangCType metadatenAnhang;

            public String getDateibezeichnung() {
                return dateibezeichnung;
            }

            public void setDateibezeichnung(String value) {
                this.dateibezeichnung = value;
            }

            public String getDateityp() {
                return dateityp;
            }

            public void setDateityp(String value) {
                this.dateityp = value;
            }

            public String getDateiinhalt() {
                return dateiinhalt;
            }

            public void setDateiinhalt(String value) {
                this.dateiinhalt = value;
            }

            public MetadatenAnhangCType getMetadatenAnhang() {
                return metadatenAnhang;
            }

            public void setMetadatenAnhang(MetadatenAnhangCType value) {
                this.metadatenAnhang = value;
            }
        }
    }

    // Groups Url, Benutzer and Passwort as optional text elements. Each value is a plain string
    // and any of them may be null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "url",
        "benutzer",
        "passwort"
    })
    public static class Download {

        @XmlElement(name = "Url")
        protected String url;
        @XmlElement(name = "Benutzer")
        protected String benutzer;
        @XmlElement(name = "Passwort")
        protected String passwort;

        public String getUrl() {
            return url;
        }

        public void setUrl(String value) {
            this.url = value;
        }

        public String getBenutzer() {
            return benutzer;
        }

        public void setBenutzer(String value) {
            this.benutzer = value;
        }

        public String getPasswort() {
            return passwort;
        }

        public void setPasswort(String value) {
            this.passwort = value;
        }
    }
}
