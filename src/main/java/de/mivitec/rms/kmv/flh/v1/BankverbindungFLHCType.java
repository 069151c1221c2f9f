/*
 * Maps a bank-account element whose children Kontoinhaber, IBAN, BIC and Kreditinstitut are
 * written in that order and bound field by field through JAXB field access.
 */
package de.mivitec.rms.kmv.flh.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankverbindungFLHCType",
		propOrder = {"kontoinhaber", "iban", "bic", "kreditinstitut"})
public class BankverbindungFLHCType {

	// Kontoinhaber and IBAN carry required = true, which shapes a generated schema; without schema
	// validation on the unmarshaller, a missing element still leaves the field null.
	@XmlElement(name = "Kontoinhaber", required = true)
	protected String kontoinhaber;
	@XmlElement(name = "IBAN", required = true)
	protected String iban;
	@XmlElement(name = "BIC")
	protected String bic;
	@XmlElement(name = "Kreditinstitut")
	protected String kreditinstitut;

	public String getKontoinhaber() {
		return kontoinhaber;
	}

	public void setKontoinhaber(String value) {
		this.kontoinhaber = value;
	}

	// The accessors use upper-case IBAN and BIC while the fields are lower-case; with field access
	// the XML names come only from the field annotations.
	public String getIBAN() {
		return iban;
	}

	public void setIBAN(String value) {
		this.iban = value;
	}

	public String getBIC() {
		return bic;
	}

	public void setBIC(String value) {
		this.bic = value;
	}

	public String getKreditinstitut() {
		return kreditinstitut;
	}

	public void setKreditinstitut(String value) {
		this.kreditinstitut = value;
	}

}
