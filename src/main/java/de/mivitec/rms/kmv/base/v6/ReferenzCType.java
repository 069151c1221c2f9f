/*
 * Mutable JAXB bean for the Verfasser reference. Each part has its own setter, and nothing in the
 * class limits how many are set; each non-null part is written, in the order Aktenzeichen, StNr,
 * IDM.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reference of the Verfasser to the report. The GUI fills only one of the three parts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenzCType",
		propOrder = {"aktenzeichen", "stNr", "idm"})
public class ReferenzCType {

	@XmlElement(name = "Aktenzeichen")
	protected String aktenzeichen;
	@XmlElement(name = "StNr")
	protected String stNr;
	// The field idm is bound as element IDM; under field access, the names getIDM and setIDM play
	// no part in the mapping.
	@XmlElement(name = "IDM")
	protected IDMCType idm;

	public String getAktenzeichen() {
		return aktenzeichen;
	}

	public void setAktenzeichen(String value) {
		this.aktenzeichen = value;
	}

	public String getStNr() {
		return stNr;
	}

	public void setStNr(String value) {
		this.stNr = value;
	}

	public IDMCType getIDM() {
		return idm;
	}

	public void setIDM(IDMCType value) {
		this.idm = value;
	}

}
