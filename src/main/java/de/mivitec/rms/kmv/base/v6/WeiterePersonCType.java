package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A further person of the case. The GUI writes only a company: Rolle FI with NNatPers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WeiterePersonCType",
		propOrder = {"rolle", "nNatPers", "adresse", "komm"})
public class WeiterePersonCType {

	@XmlElement(name = "Rolle")
	protected PersonRolleSType rolle;
	@XmlElement(name = "NNatPers")
	protected NichtNatuerlichePersonCType nNatPers;
	@XmlElement(name = "Adresse")
	protected MaxAdresseCType adresse;
	@XmlElement(name = "Komm")
	protected KommunikationCType komm;

	public PersonRolleSType getRolle() {
		return rolle;
	}

	public void setRolle(PersonRolleSType value) {
		this.rolle = value;
	}

	public NichtNatuerlichePersonCType getNNatPers() {
		return nNatPers;
	}

	public void setNNatPers(NichtNatuerlichePersonCType value) {
		this.nNatPers = value;
	}

	public MaxAdresseCType getAdresse() {
		return adresse;
	}

	public void setAdresse(MaxAdresseCType value) {
		this.adresse = value;
	}

	public KommunikationCType getKomm() {
		return komm;
	}

	public void setKomm(KommunikationCType value) {
		this.komm = value;
	}

	// No element of this type holds it; the GUI builds it for a further natural person but does
	// not write one.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class NatPers extends NatuerlichePersonCType {

	}

}
