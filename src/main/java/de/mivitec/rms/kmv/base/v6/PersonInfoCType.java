/*
 * JAXB bean held in the PersonInfo list of NatuerlichePersonCType. The text becomes the element
 * content and typ becomes its attribute.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Further information on a natural person: the text with its kind in attribute typ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonInfoCType",
		propOrder = {"value"})
public class PersonInfoCType {

	@XmlValue
	protected String value;
	// typ is free text with no enum behind it, so any value is stored and written without a check.
	@XmlAttribute(name = "typ", required = true)
	protected String typ;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String value) {
		this.typ = value;
	}

}
