package de.mivitec.rms.kmv.base.v6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Telephone, fax and e-mail entries. Structured and free-form numbers share one list each; the
 * Java type of an item picks its element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KommunikationCType",
		propOrder = {"telOrFreiDefTel", "faxOrFreiDefFax", "eMail"})
public class KommunikationCType {

	// A TelefonNrCType item is written as Tel, a String item as FreiDefTel, in list order.
	@XmlElements({
			@XmlElement(name = "Tel", type = TelefonNrCType.class),
			@XmlElement(name = "FreiDefTel", type = String.class)
	})
	protected List<Object> telOrFreiDefTel;
	@XmlElements({
			@XmlElement(name = "Fax", type = FaxNrCType.class),
			@XmlElement(name = "FreiDefFax", type = String.class)
	})
	protected List<Object> faxOrFreiDefFax;
	@XmlElement(name = "EMail")
	protected List<String> eMail;

	// Live lists with no setters: callers add to what these return.
	public List<Object> getTelOrFreiDefTel() {
		if(telOrFreiDefTel == null) {
			telOrFreiDefTel = new ArrayList<>();
		}
		return this.telOrFreiDefTel;
	}

	public List<Object> getFaxOrFreiDefFax() {
		if(faxOrFreiDefFax == null) {
			faxOrFreiDefFax = new ArrayList<>();
		}
		return this.faxOrFreiDefFax;
	}

	public List<String> getEMail() {
		if(eMail == null) {
			eMail = new ArrayList<>();
		}
		return this.eMail;
	}

}
