/*
 * Mutable JAXB bean for a structured fax number. In the fax list of KommunikationCType, an item of
 * this class is written as a Fax element. The parts are plain strings, stored without checks and
 * written as IntVorw, NatVorw, RufNr, DurchwahlNr.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Structured fax number, built like TelefonNrCType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FaxNrCType",
		propOrder = {"intVorw", "natVorw", "rufNr", "durchwahlNr"})
public class FaxNrCType {

	@XmlElement(name = "IntVorw")
	protected String intVorw;
	// NatVorw and RufNr are required in the schema, but the setters accept null, so keeping both
	// filled is up to the caller.
	@XmlElement(name = "NatVorw", required = true)
	protected String natVorw;
	@XmlElement(name = "RufNr", required = true)
	protected String rufNr;
	@XmlElement(name = "DurchwahlNr")
	protected String durchwahlNr;

	public String getIntVorw() {
		return intVorw;
	}

	public void setIntVorw(String value) {
		this.intVorw = value;
	}

	public String getNatVorw() {
		return natVorw;
	}

	public void setNatVorw(String value) {
		this.natVorw = value;
	}

	public String getRufNr() {
		return rufNr;
	}

	public void setRufNr(String value) {
		this.rufNr = value;
	}

	public String getDurchwahlNr() {
		return durchwahlNr;
	}

	public void setDurchwahlNr(String value) {
		this.durchwahlNr = value;
	}

}
