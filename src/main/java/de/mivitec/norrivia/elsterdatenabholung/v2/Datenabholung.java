/*
 * Defines the root element Datenabholung, the type JAXB starts from when a whole document built
 * from these classes is marshalled or unmarshalled. It holds eleven optional child elements and a
 * required version attribute. On output, children follow the propOrder sequence, and any child
 * left null is omitted. The other types in this package, such as AnfrageCType and AbholungCType,
 * hang below it through its fields.
 */
package de.mivitec.norrivia.elsterdatenabholung.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the sequence of children on output. Each name must match a field, otherwise
 * building the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fingerprint",
    "abholzertifikat",
    "anfrage",
    "abholung",
    "empfangsbestaetigung",
    "statusabfrage",
    "bereitstellungen",
    "postfachStatus",
    "postfachStatusAntwort",
    "postfachAnfrage",
    "postfachAnfrageAntwort"
})
@XmlRootElement(name = "Datenabholung")
public class Datenabholung {

    @XmlElement(name = "Fingerprint")
    protected FingerprintCType fingerprint;
    // JAXB maps a byte[] field to base64-encoded element text by default. The getter and setter
    // hand over the same array reference, so changing the array afterwards changes what is
    // marshalled.
    @XmlElement(name = "Abholzertifikat")
    protected byte[] abholzertifikat;
    @XmlElement(name = "Anfrage")
    protected AnfrageCType anfrage;
    @XmlElement(name = "Abholung")
    protected AbholungCType abholung;
    @XmlElement(name = "Empfangsbestaetigung")
    protected EmpfangsbestaetigungCType empfangsbestaetigung;
    @XmlElement(name = "Statusabfrage")
    protected StatusabfrageRequestCType statusabfrage;
    // The Bereitstellungen element is bound to StatusabfrageResponseCType, while Statusabfrage
    // uses the request type. Here the field name follows the element, not the type.
    @XmlElement(name = "Bereitstellungen")
    protected StatusabfrageResponseCType bereitstellungen;
    @XmlElement(name = "PostfachStatus")
    protected PostfachStatusRequestCType postfachStatus;
    @XmlElement(name = "PostfachStatusAntwort")
    protected PostfachStatusAntwortResponseCType postfachStatusAntwort;
    @XmlElement(name = "PostfachAnfrage")
    protected PostfachAnfrageRequestCType postfachAnfrage;
    @XmlElement(name = "PostfachAnfrageAntwort")
    protected PostfachAnfrageAntwortResponseCType postfachAnfrageAntwort;
    // Required for schema purposes only. Nothing here rejects a null version before marshalling.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public FingerprintCType getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(FingerprintCType value) {
        this.fingerprint = value;
    }

    public byte[] getAbholzertifikat() {
        return abholzertifikat;
    }

    public void setAbholzertifikat(byte[] value) {
        this.abholzertifikat = value;
    }

    public AnfrageCType getAnfrage() {
        return anfrage;
    }

    public void setAnfrage(AnfrageCType value) {
        this.anfrage = value;
    }

    public AbholungCType getAbholung() {
        return abholung;
    }

    public void setAbholung(AbholungCType value) {
        this.abholung = value;
    }

    public EmpfangsbestaetigungCType getEmpfangsbestaetigung() {
        return empfangsbestaetigung;
    }

    public void setEmpfangsbestaetigung(EmpfangsbestaetigungCType value) {
        this.empfangsbestaetigung = value;
    }

    public StatusabfrageRequestCType getStatusabfrage() {
        return statusabfrage;
    }

    public void setStatusabfrage(StatusabfrageRequestCType value) {
        this.statusabfrage = value;
    }

    public StatusabfrageResponseCType getBereitstellungen() {
        return bereitstellungen;
    }

    public void setBereitstellungen(StatusabfrageResponseCType value) {
        this.bereitstellungen = value;
    }

    public PostfachStatusRequestCType getPostfachStatus() {
        return postfachStatus;
    }

    public void setPostfachStatus(PostfachStatusRequestCType value) {
        this.postfachStatus = value;
    }

    public PostfachStatusAntwortResponseCType getPostfachStatusAntwort() {
        return postfachStatusAntwort;
    }

    public void setPostfachStatusAntwort(PostfachStatusAntwortResponseCType value) {
        this.postfachStatusAntwort = value;
    }

    public PostfachAnfrageRequestCType getPostfachAnfrage() {
        return postfachAnfrage;
    }

    public void setPostfachAnfrage(PostfachAnfrageRequestCType value) {
        this.postfachAnfrage = value;
    }

    public PostfachAnfrageAntwortResponseCType getPostfachAnfrageAntwort() {
        return postfachAnfrageAntwort;
    }

    public void setPostfachAnfrageAntwort(PostfachAnfrageAntwortResponseCType value) {
        this.postfachAnfrageAntwort = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }
}
