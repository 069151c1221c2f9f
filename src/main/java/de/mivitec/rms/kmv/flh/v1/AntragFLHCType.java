/*
 * Maps an XML element with five optional children, Ort, Datum, Beschaedigung, Massnahme and
 * Eigentuemergemeinschaft, written in that propOrder sequence. Field access means JAXB reads and
 * writes the fields directly, so the accessors serve only Java callers. No child is marked
 * required, so any field may be null after unmarshalling and is then left out when marshalling.
 */
package de.mivitec.rms.kmv.flh.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AntragFLHCType",
		propOrder = {"ort", "datum", "beschaedigung", "massnahme", "eigentuemergemeinschaft"})
public class AntragFLHCType {

	@XmlElement(name = "Ort")
	protected String ort;
	// Datum is kept as plain text, so no date parsing or format check happens here.
	@XmlElement(name = "Datum")
	protected String datum;
	@XmlElement(name = "Beschaedigung")
	protected String beschaedigung;
	@XmlElement(name = "Massnahme")
	protected String massnahme;
	// A Boolean wrapper rather than boolean, so null can stand for an absent element; callers
	// unboxing isEigentuemergemeinschaft must check for null first.
	@XmlElement(name = "Eigentuemergemeinschaft")
	protected Boolean eigentuemergemeinschaft;

	public String getOrt() {
		return ort;
	}

	public void setOrt(String value) {
		this.ort = value;
	}

	public String getDatum() {
		return datum;
	}

	public void setDatum(String value) {
		this.datum = value;
	}

	public String getBeschaedigung() {
		return beschaedigung;
	}

	public void setBeschaedigung(String value) {
		this.beschaedigung = value;
	}

	public String getMassnahme() {
		return massnahme;
	}

	public void setMassnahme(String value) {
		this.massnahme = value;
	}

	public Boolean isEigentuemergemeinschaft() {
		return eigentuemergemeinschaft;
	}

	public void setEigentuemergemeinschaft(Boolean value) {
		this.eigentuemergemeinschaft = value;
	}

}
