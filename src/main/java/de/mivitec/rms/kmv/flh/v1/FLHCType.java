/*
 * Holds the content of the FLH element: a list of Rechtsgrund strings, a Foerderzweck, a list of
 * ZahlungFLHCType payments, and optionally a BankverbindungFLHCType, a Barzahlung flag and an
 * AntragFLHCType, plus a required version attribute. ObjectFactory.createFLH wraps an instance so
 * it can be marshalled as the top-level FLH element, and KontrollmitteilungCType embeds it nested
 * under the same element name and namespace.
 */
package de.mivitec.rms.kmv.flh.v1;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FLHCType",
		propOrder = {"rechtsgrund", "foerderzweck", "zahlung", "bankverbindung", "barzahlung", "antrag"})
public class FLHCType {

	// Each list entry becomes its own repeated Rechtsgrund element in list order; an empty list
	// writes none.
	@XmlElement(name = "Rechtsgrund", required = true)
	protected List<String> rechtsgrund;
	@XmlElement(name = "Foerderzweck", required = true)
	protected String foerderzweck;
	@XmlElement(name = "Zahlung", required = true)
	protected List<ZahlungFLHCType> zahlung;
	@XmlElement(name = "Bankverbindung")
	protected BankverbindungFLHCType bankverbindung;
	@XmlElement(name = "Barzahlung")
	protected Boolean barzahlung;
	@XmlElement(name = "Antrag")
	protected AntragFLHCType antrag;
	// The version attribute passes through StringAdapter on both marshal and unmarshal, so its
	// conversion is defined in that adapter.
	@XmlAttribute(name = "version", required = true)
	@XmlJavaTypeAdapter(StringAdapter.class)
	protected String version;

	// Creates the list on first access and returns that same list object, so changes to it change
	// this instance; there is no setter, so callers fill it with getRechtsgrund().add(...).
	public List<String> getRechtsgrund() {
		if(rechtsgrund == null) {
			rechtsgrund = new ArrayList<>();
		}
		return this.rechtsgrund;
	}

	public String getFoerderzweck() {
		return foerderzweck;
	}

	public void setFoerderzweck(String value) {
		this.foerderzweck = value;
	}

	// Same lazy, live-list contract as getRechtsgrund; each ZahlungFLHCType added becomes one
	// Zahlung element, written in list order.
	public List<ZahlungFLHCType> getZahlung() {
		if(zahlung == null) {
			zahlung = new ArrayList<>();
		}
		return this.zahlung;
	}

	public BankverbindungFLHCType getBankverbindung() {
		return bankverbindung;
	}

	public void setBankverbindung(BankverbindungFLHCType value) {
		this.bankverbindung = value;
	}

	// Returns null when Barzahlung was absent, so unboxing without a check throws
	// NullPointerException.
	public Boolean isBarzahlung() {
		return barzahlung;
	}

	public void setBarzahlung(Boolean value) {
		this.barzahlung = value;
	}

	public AntragFLHCType getAntrag() {
		return antrag;
	}

	public void setAntrag(AntragFLHCType value) {
		this.antrag = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

}
