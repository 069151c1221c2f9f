/*
 * Binds the author block of a report: a name, its address, then optional communication, clerk and
 * reference blocks in that fixed order. required=true on the name and address is recorded in
 * JAXB's schema model but not checked when marshalling. Callers must therefore set both before
 * writing, or the elements are silently missing.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The paying office that writes the report. Name and VerfasserAdresse are required; Komm,
 * Bearbeiter and Referenz are written only when non-null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerfasserCType",
		propOrder = {"name", "verfasserAdresse", "komm", "bearbeiter", "referenz"})
public class VerfasserCType {

	@XmlElement(name = "Name", required = true)
	protected String name;
	// The tag is VerfasserAdresse although the type is AdresseCType; only the annotation decides
	// the element name.
	@XmlElement(name = "VerfasserAdresse", required = true)
	protected AdresseCType verfasserAdresse;
	@XmlElement(name = "Komm")
	protected KommunikationCType komm;
	@XmlElement(name = "Bearbeiter")
	protected BearbeiterCType bearbeiter;
	@XmlElement(name = "Referenz")
	protected ReferenzCType referenz;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public AdresseCType getVerfasserAdresse() {
		return verfasserAdresse;
	}

	public void setVerfasserAdresse(AdresseCType value) {
		this.verfasserAdresse = value;
	}

	public KommunikationCType getKomm() {
		return komm;
	}

	public void setKomm(KommunikationCType value) {
		this.komm = value;
	}

	public BearbeiterCType getBearbeiter() {
		return bearbeiter;
	}

	public void setBearbeiter(BearbeiterCType value) {
		this.bearbeiter = value;
	}

	public ReferenzCType getReferenz() {
		return referenz;
	}

	public void setReferenz(ReferenzCType value) {
		this.referenz = value;
	}

}
