package de.mivitec.rms.kmv.storno.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty element whose attributes say what to do (art) and with which report (kmId), the id of
 * the accepted Kontrollmitteilung being cancelled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnweisungCType")
public class AnweisungCType {

	@XmlAttribute(name = "art", required = true)
	protected AnweisungArtSType art;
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
