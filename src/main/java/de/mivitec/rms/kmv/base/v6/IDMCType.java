/*
 * Mutable JAXB bean used as the IDM part of ReferenzCType. Each setter stores its value without a
 * check, and a null field is left out of the XML.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identification numbers: IdNr of a natural person, WIdNr of a business. Both optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDMCType",
		propOrder = {"idNr", "wIdNr"})
public class IDMCType {

	// Text rather than a number, so the digits are kept exactly as entered, leading zeros
	// included.
	@XmlElement(name = "IdNr")
	protected String idNr;
	@XmlElement(name = "WIdNr")
	protected String wIdNr;

	public String getIdNr() {
		return idNr;
	}

	public void setIdNr(String value) {
		this.idNr = value;
	}

	public String getWIdNr() {
		return wIdNr;
	}

	public void setWIdNr(String value) {
		this.wIdNr = value;
	}

}
