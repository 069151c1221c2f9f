package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address of a betroffene or weitere Person. Same parts as AdresseCType, but a type of its own,
 * so the GUI maps between the two.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MaxAdresseCType",
		propOrder = {"strAdresse", "postfachAdresse", "gkAdresse"})
public class MaxAdresseCType {

	@XmlElement(name = "StrAdresse")
	protected StrassenAdresseCType strAdresse;
	@XmlElement(name = "PostfachAdresse")
	protected PostfachAdresseCType postfachAdresse;
	@XmlElement(name = "GKAdresse")
	protected GKAdresseCType gkAdresse;

	public StrassenAdresseCType getStrAdresse() {
		return strAdresse;
	}

	public void setStrAdresse(StrassenAdresseCType value) {
		this.strAdresse = value;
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
