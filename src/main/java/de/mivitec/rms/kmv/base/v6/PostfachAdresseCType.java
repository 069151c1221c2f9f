/*
 * Mutable JAXB bean for the post-box part of AdresseCType and MaxAdresseCType, bound by field
 * access and written as Postfach, PostfachPLZ, PostfachOrt. The setters store values without
 * checks, so the required parts can still be null.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Post-box address. Postfach and PostfachPLZ are required, the Ort is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostfachAdresseCType",
		propOrder = {"postfach", "postfachPLZ", "postfachOrt"})
public class PostfachAdresseCType {

	@XmlElement(name = "Postfach", required = true)
	protected String postfach;
	// Kept as text, so leading zeros in the PLZ survive.
	@XmlElement(name = "PostfachPLZ", required = true)
	protected String postfachPLZ;
	@XmlElement(name = "PostfachOrt")
	protected String postfachOrt;

	public String getPostfach() {
		return postfach;
	}

	public void setPostfach(String value) {
		this.postfach = value;
	}

	public String getPostfachPLZ() {
		return postfachPLZ;
	}

	public void setPostfachPLZ(String value) {
		this.postfachPLZ = value;
	}

	public String getPostfachOrt() {
		return postfachOrt;
	}

	public void setPostfachOrt(String value) {
		this.postfachOrt = value;
	}

}
