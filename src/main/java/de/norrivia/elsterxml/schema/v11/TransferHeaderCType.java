/*
 * Binds the transfer header that opens the envelope; the client sets its fields before
 * marshalling. propOrder fixes the twelve elements in schema order, so fields the client writes
 * and fields it reads back alternate as the schema dictates. Verfahren, DatenArt, Vorgang,
 * Empfaenger, HerstellerID, VersionClient, Datei and the version attribute are marked required.
 * JAXB does not enforce this when marshalling, so the caller must set each of them.
 */
package de.norrivia.elsterxml.schema.v11;

import de.norrivia.elsterxml.schema.headerbasis.v3.VerfahrenSType;
import de.norrivia.elsterxml.schema.headerbasis.v3.VorgangSType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * TransferTicket and RC are filled by the server and only read here. The other elements are
 * written by the client and only set here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferHeaderCType", propOrder = {
    "verfahren",
    "datenArt",
    "vorgang",
    "transferTicket",
    "testmerker",
    "empfaenger",
    "herstellerID",
    "datenLieferant",
    "rc",
    "versionClient",
    "zusatz",
    "datei"
})
public class TransferHeaderCType {

    @XmlElement(name = "Verfahren", required = true)
    @XmlSchemaType(name = "string")
    protected VerfahrenSType verfahren;
    @XmlElement(name = "DatenArt", required = true)
    protected String datenArt;
    @XmlElement(name = "Vorgang", required = true)
    @XmlSchemaType(name = "string")
    protected VorgangSType vorgang;
    @XmlElement(name = "TransferTicket")
    protected String transferTicket;
    // Optional; if left null it is dropped from the XML, and any string is written unchecked.
    @XmlElement(name = "Testmerker")
    protected String testmerker;
    @XmlElement(name = "Empfaenger", required = true)
    protected EmpfaengerCType empfaenger;
    @XmlElement(name = "HerstellerID", required = true)
    protected String herstellerID;
    // Optional here, although the payload header's DatenLieferant is required; the two are
    // separate fields and must each be set.
    @XmlElement(name = "DatenLieferant")
    protected String datenLieferant;
    @XmlElement(name = "RC")
    protected RCCType rc;
    @XmlElement(name = "VersionClient", required = true)
    protected String versionClient;
    @XmlElement(name = "Zusatz")
    protected ZusatzCType zusatz;
    @XmlElement(name = "Datei", required = true)
    protected Datei datei;
    // Distinct from VersionClient: this is an attribute on the header element itself, while
    // VersionClient is a child element.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public void setVerfahren(VerfahrenSType value) {
        this.verfahren = value;
    }

    public void setDatenArt(String value) {
        this.datenArt = value;
    }

    public void setVorgang(VorgangSType value) {
        this.vorgang = value;
    }

    public String getTransferTicket() {
        return transferTicket;
    }

    public void setTestmerker(String value) {
        this.testmerker = value;
    }

    public void setEmpfaenger(EmpfaengerCType value) {
        this.empfaenger = value;
    }

    public void setHerstellerID(String value) {
        this.herstellerID = value;
    }

    public void setDatenLieferant(String value) {
        this.datenLieferant = value;
    }

    public RCCType getRC() {
        return rc;
    }

    public void setVersionClient(String value) {
        this.versionClient = value;
    }

    public void setZusatz(ZusatzCType value) {
        this.zusatz = value;
    }

    public void setDatei(Datei value) {
        this.datei = value;
    }

    public void setVersion(String value) {
        this.version = value;
    }
}
