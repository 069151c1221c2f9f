/*
 * Maps one payment entry with children Datum, Entstehung, Betrag, Bewilligt and optional
 * Anrechnung, written in that order and all held as plain strings.
 */
package de.mivitec.rms.kmv.flh.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZahlungFLHCType",
		propOrder = {"datum", "entstehung", "betrag", "bewilligt", "anrechnung"})
public class ZahlungFLHCType {

	@XmlElement(name = "Datum", required = true)
	protected String datum;
	@XmlElement(name = "Entstehung", required = true)
	protected String entstehung;
	// Betrag is a String, so an amount passes through without numeric parsing: a value written as
	// 1500.00 is stored and written back exactly as that text, and any arithmetic or format check
	// falls to the caller.
	@XmlElement(name = "Betrag", required = true)
	protected String betrag;
	@XmlElement(name = "Bewilligt", required = true)
	protected String bewilligt;
	// Anrechnung is the only child here not marked required, so null is an expected state for it.
	@XmlElement(name = "Anrechnung")
	protected String anrechnung;

	public String getDatum() {
		return datum;
	}

	public void setDatum(String value) {
		this.datum = value;
	}

	public String getEntstehung() {
		return entstehung;
	}

	public void setEntstehung(String value) {
		this.entstehung = value;
	}

	public String getBetrag() {
		return betrag;
	}

	public void setBetrag(String value) {
		this.betrag = value;
	}

	public String getBewilligt() {
		return bewilligt;
	}

	public void setBewilligt(String value) {
		this.bewilligt = value;
	}

	public String getAnrechnung() {
		return anrechnung;
	}

	public void setAnrechnung(String value) {
		this.anrechnung = value;
	}

}
