package de.mivitec.rms.kmv.base.v6;

import de.mivitec.rms.kmv.allg.v6.AllgBlocknameArtSType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Natural person. Every element is optional: a name given without its counterpart is stored as
 * Blockname instead of Name or Vorname. Subclasses read the protected fields directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NatuerlichePersonCType",
		propOrder = {"name", "vorname", "blockname", "titel", "geburtsdaten", "idNr", "personInfo"})
public class NatuerlichePersonCType {

	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "Vorname")
	protected String vorname;
	@XmlElement(name = "Blockname")
	protected NatuerlichePersonCType.Blockname blockname;
	@XmlElement(name = "Titel")
	protected String titel;
	@XmlElement(name = "Geburtsdaten")
	protected GeburtsdatenCType geburtsdaten;
	@XmlElement(name = "IdNr")
	protected String idNr;
	@XmlElement(name = "PersonInfo")
	protected List<PersonInfoCType> personInfo;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getVorname() {
		return vorname;
	}

	public void setVorname(String value) {
		this.vorname = value;
	}

	public NatuerlichePersonCType.Blockname getBlockname() {
		return blockname;
	}

	public void setBlockname(NatuerlichePersonCType.Blockname value) {
		this.blockname = value;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String value) {
		this.titel = value;
	}

	public GeburtsdatenCType getGeburtsdaten() {
		return geburtsdaten;
	}

	public void setGeburtsdaten(GeburtsdatenCType value) {
		this.geburtsdaten = value;
	}

	public String getIdNr() {
		return idNr;
	}

	public void setIdNr(String value) {
		this.idNr = value;
	}

	// Live list with no setter. The field stays null until this getter runs.
	public List<PersonInfoCType> getPersonInfo() {
		if(personInfo == null) {
			personInfo = new ArrayList<>();
		}
		return this.personInfo;
	}

	// Text content with the name part as attribute, e.g. <Blockname art="NN">Müller</Blockname>.
	// The attribute type comes from the allg namespace.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"value"})
	public static class Blockname {

		@XmlValue
		protected String value;
		@XmlAttribute(name = "art", required = true)
		protected AllgBlocknameArtSType art;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public AllgBlocknameArtSType getArt() {
			return art;
		}

		public void setArt(AllgBlocknameArtSType value) {
			this.art = value;
		}

	}

}
