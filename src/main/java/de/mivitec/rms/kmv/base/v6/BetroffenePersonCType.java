/*
 * JAXB bean for the person a case concerns, reached from SteuerfallCType through its
 * BetroffenePerson subclass. The natural and non-natural person are two separate fields, and
 * nothing here stops both from being set; each non-null one is written in propOrder sequence. The
 * nested NatPers and Adresse classes add no members. They exist so that those elements get
 * anonymous types while reusing NatuerlichePersonCType and MaxAdresseCType.
 */
package de.mivitec.rms.kmv.base.v6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The person the payment went to, natural (NatPers) or not (NNatPers), with address,
 * communication and any further persons. All elements are optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BetroffenePersonCType",
		propOrder = {"natPers", "nNatPers", "adresse", "komm", "weiterePerson"})
public class BetroffenePersonCType {

	@XmlElement(name = "NatPers")
	protected BetroffenePersonCType.NatPers natPers;
	@XmlElement(name = "NNatPers")
	protected NichtNatuerlichePersonCType nNatPers;
	// Typed as the nested Adresse, so a plain MaxAdresseCType must be copied into an Adresse
	// instance before it can be set here.
	@XmlElement(name = "Adresse")
	protected BetroffenePersonCType.Adresse adresse;
	@XmlElement(name = "Komm")
	protected KommunikationCType komm;
	@XmlElement(name = "WeiterePerson")
	protected List<WeiterePersonCType> weiterePerson;

	public BetroffenePersonCType.NatPers getNatPers() {
		return natPers;
	}

	public void setNatPers(BetroffenePersonCType.NatPers value) {
		this.natPers = value;
	}

	public NichtNatuerlichePersonCType getNNatPers() {
		return nNatPers;
	}

	public void setNNatPers(NichtNatuerlichePersonCType value) {
		this.nNatPers = value;
	}

	public BetroffenePersonCType.Adresse getAdresse() {
		return adresse;
	}

	public void setAdresse(BetroffenePersonCType.Adresse value) {
		this.adresse = value;
	}

	public KommunikationCType getKomm() {
		return komm;
	}

	public void setKomm(KommunikationCType value) {
		this.komm = value;
	}

	// Live list with no setter, like the lists of FLHCType.
	public List<WeiterePersonCType> getWeiterePerson() {
		// Lazy creation means a person without further persons writes no WeiterePerson element,
		// while callers can still add to the returned list straight away.
		if(weiterePerson == null) {
			weiterePerson = new ArrayList<>();
		}
		return this.weiterePerson;
	}

	// The empty type name keeps the NatPers element's type anonymous; it inherits every field of
	// NatuerlichePersonCType unchanged.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class NatPers extends NatuerlichePersonCType {

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Adresse extends MaxAdresseCType {

	}

}
