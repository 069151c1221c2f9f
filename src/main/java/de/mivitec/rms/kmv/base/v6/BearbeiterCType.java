/*
 * Mutable JAXB bean for the handling person, bound by field access. The getters and setters only
 * read and store fields, with no checks, and the elements are written as Name, Kennzeichnung,
 * Komm.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Person handling the report at the Verfasser. Every element is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BearbeiterCType",
		propOrder = {"name", "kennzeichnung", "komm"})
public class BearbeiterCType {

	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "Kennzeichnung")
	protected String kennzeichnung;
	// Uses the same KommunikationCType as the betroffene Person, so the same phone, fax and e-mail
	// lists apply here.
	@XmlElement(name = "Komm")
	protected KommunikationCType komm;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getKennzeichnung() {
		return kennzeichnung;
	}

	public void setKennzeichnung(String value) {
		this.kennzeichnung = value;
	}

	public KommunikationCType getKomm() {
		return komm;
	}

	public void setKomm(KommunikationCType value) {
		this.komm = value;
	}

}
