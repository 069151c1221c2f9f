package de.mivitec.rms.kmv.storno.v6;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of instruction of a KMStorno. STORNO cancels the report named by kmId.
 */
@XmlType(name = "AnweisungArtSType")
@XmlEnum
public enum AnweisungArtSType {

	@XmlEnumValue("STORNO")
	STORNO("STORNO");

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
		throw new IllegalArgumentException(v);
	}

}
