/*
 * Mutable JAXB bean for the GKAdresse part of AdresseCType and MaxAdresseCType. Its fields are
 * bound directly and written as GKPLZ, then GKOrt.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Large-customer address: its own PLZ and Ort, both required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GKAdresseCType",
		propOrder = {"gkplz", "gkOrt"})
public class GKAdresseCType {

	// The PLZ is text rather than a number, so leading zeros are kept.
	@XmlElement(name = "GKPLZ", required = true)
	protected String gkplz;
	@XmlElement(name = "GKOrt", required = true)
	protected String gkOrt;

	public String getGKPLZ() {
		return gkplz;
	}

	public void setGKPLZ(String value) {
		this.gkplz = value;
	}

	public String getGKOrt() {
		return gkOrt;
	}

	public void setGKOrt(String value) {
		this.gkOrt = value;
	}

}
