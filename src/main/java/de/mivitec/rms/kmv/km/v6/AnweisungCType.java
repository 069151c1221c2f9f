package de.mivitec.rms.kmv.km.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty element whose attributes say what to do (art) and with which report (kmId).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnweisungCType")
public class AnweisungCType {

	@XmlAttribute(name = "art", required = true)
	protected AnweisungArtSType art;
	// The id is year + "-FLH-" + 80 random characters, set when the case is saved.
	@XmlAttribute(name = "kmId", required = true)
	protected String kmId;

	public AnweisungArtSType getArt() {
		return art;
	}

	public void setArt(AnweisungArtSType value) {
		this.art = value;
	}

	public String getKmId() {
		return kmId;
	}

	public void setKmId(String value) {
		this.kmId = value;
	}

}
