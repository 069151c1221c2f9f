/*
 * Binds one address to the StrassenAdresseCType schema type. With field access, JAXB reads and
 * writes the protected fields directly, and the getters and setters serve only Java callers. No
 * setter checks its value, and JAXB leaves a null field out of the XML, so an object with only a
 * nested carrier set writes just that child.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Street or foreign address. Every element is optional: the GUI also writes this type as a bare
 * carrier for a PostfachAdresse or GKAdresse without any street data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StrassenAdresseCType",
		propOrder = {"str", "hausnummer", "hNrZusatz", "adressergaenzung", "ort", "plz", "auslandsPLZ", "staatS",
				"postfachAdresse", "gkAdresse"})
public class StrassenAdresseCType {

	// Str, Hausnummer and HNrZusatz are independent strings, so nothing stops a house number or
	// suffix from being set without a street.
	@XmlElement(name = "Str")
	protected String str;
	@XmlElement(name = "Hausnummer")
	protected String hausnummer;
	@XmlElement(name = "HNrZusatz")
	protected String hNrZusatz;
	@XmlElement(name = "Adressergaenzung")
	protected String adressergaenzung;
	@XmlElement(name = "Ort")
	protected String ort;
	@XmlElement(name = "PLZ")
	protected String plz;
	// A foreign address carries its postcode here instead of in PLZ.
	@XmlElement(name = "AuslandsPLZ")
	protected String auslandsPLZ;
	@XmlElement(name = "StaatS")
	protected String staatS;
	@XmlElement(name = "PostfachAdresse")
	protected PostfachAdresseCType postfachAdresse;
	@XmlElement(name = "GKAdresse")
	protected GKAdresseCType gkAdresse;

	public String getStr() {
		return str;
	}

	public void setStr(String value) {
		this.str = value;
	}

	public String getHausnummer() {
		return hausnummer;
	}

	public void setHausnummer(String value) {
		this.hausnummer = value;
	}

	public String getHNrZusatz() {
		return hNrZusatz;
	}

	public void setHNrZusatz(String value) {
		this.hNrZusatz = value;
	}

	public String getAdressergaenzung() {
		return adressergaenzung;
	}

	public void setAdressergaenzung(String value) {
		this.adressergaenzung = value;
	}

	public String getOrt() {
		return ort;
	}

	public void setOrt(String value) {
		this.ort = value;
	}

	// The accessor is spelled PLZ and the field plz; JAXB binds the field under its annotated
	// element name, so renaming the accessors leaves the XML unchanged.
	public String getPLZ() {
		return plz;
	}

	public void setPLZ(String value) {
		this.plz = value;
	}

	public String getAuslandsPLZ() {
		return auslandsPLZ;
	}

	public void setAuslandsPLZ(String value) {
		this.auslandsPLZ = value;
	}

	public String getStaatS() {
		return staatS;
	}

	public void setStaatS(String value) {
		this.staatS = value;
	}

	public PostfachAdresseCType getPostfachAdresse() {
		return postfachAdresse;
	}

	public void setPostfachAdresse(PostfachAdresseCType value) {
		this.postfachAdresse = value;
	}

	public GKAdresseCType getGKAdresse() {
		return gkAdresse;
	}

	public void setGKAdresse(GKAdresseCType value) {
		this.gkAdresse = value;
	}

}
