/*
 * Maps the single instruction kind NEU to and from its XML token.
 */
package de.mivitec.rms.kmv.km.v6;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of instruction of a Kontrollmitteilung. NEU delivers a new report.
 */
@XmlType(name = "AnweisungArtSType")
@XmlEnum
public enum AnweisungArtSType {

	@XmlEnumValue("NEU")
	NEU("NEU");

	private final String value;

	AnweisungArtSType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static AnweisungArtSType fromValue(String v) {
		for (AnweisungArtSType c : AnweisungArtSType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Reached for any token but the exact, case-sensitive "NEU", e.g. "neu" or null; the
		// message is the rejected token.
		throw new IllegalArgumentException(v);
	}

}
