/*
 * Mutable JAXB bean for the Verfasser address with three independent parts. Nothing in the class
 * limits how many parts are set: each setter stores its value as given, and propOrder writes them
 * as StrAdresse, PostfachAdresse, GKAdresse no matter which order the setters ran in.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address of the Verfasser. All three parts are optional and written only when non-null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdresseCType",
		propOrder = {"strAdresse", "postfachAdresse", "gkAdresse"})
public class AdresseCType {

	@XmlElement(name = "StrAdresse")
	protected StrassenAdresseCType strAdresse;
	@XmlElement(name = "PostfachAdresse")
	protected PostfachAdresseCType postfachAdresse;
	// The field is gkAdresse but the accessors are getGKAdresse and setGKAdresse; under field
	// access JAXB binds the field, so the accessor names have no effect on the XML.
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
