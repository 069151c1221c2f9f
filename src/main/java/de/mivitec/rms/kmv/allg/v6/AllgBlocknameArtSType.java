package de.mivitec.rms.kmv.allg.v6;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Tells which part of a name a block name holds: NN the surname, VN the first name.
 */
@XmlType(name = "AllgBlocknameArtSType")
@XmlEnum
public enum AllgBlocknameArtSType {

	@XmlEnumValue("NN")
	NN("NN"),
	@XmlEnumValue("VN")
	VN("VN");

	private final String value;

	AllgBlocknameArtSType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static AllgBlocknameArtSType fromValue(String v) {
		for (AllgBlocknameArtSType c : AllgBlocknameArtSType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
