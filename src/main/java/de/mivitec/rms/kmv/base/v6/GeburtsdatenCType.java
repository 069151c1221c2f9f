package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Birth data. GebDat is the date as text in the form yyyyMMdd, e.g. "20210715".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeburtsdatenCType",
		propOrder = {"gebDat"})
public class GeburtsdatenCType {

	@XmlElement(name = "GebDat", required = true)
	protected String gebDat;

	public String getGebDat() {
		return gebDat;
	}

	public void setGebDat(String value) {
		this.gebDat = value;
	}

}
