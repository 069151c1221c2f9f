/*
 * JAXB enum for the art attribute of SteuerfallCType.Ordnungsbegriff. It maps the XML text StNr to
 * ST_NR and back.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of the Ordnungsbegriff of a Steuerfall. ST_NR marks a Steuernummer.
 */
@XmlType(name = "OrdnungsbegriffArtSType")
@XmlEnum
public enum OrdnungsbegriffArtSType {

	@XmlEnumValue("StNr")
	ST_NR("StNr");

	private final String value;

	OrdnungsbegriffArtSType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Searches the constants for an exact, case-sensitive match. Any other text, null included,
	 * throws IllegalArgumentException carrying that text.
	 */
	public static OrdnungsbegriffArtSType fromValue(String v) {
		for (OrdnungsbegriffArtSType c : OrdnungsbegriffArtSType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
