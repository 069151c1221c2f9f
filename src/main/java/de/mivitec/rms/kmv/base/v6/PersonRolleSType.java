/*
 * JAXB enum with a single constant, FI, bound to the same XML text.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Role of a further person. FI marks a company (Firma).
 */
@XmlType(name = "PersonRolleSType")
@XmlEnum
public enum PersonRolleSType {

	@XmlEnumValue("FI")
	FI("FI");

	private final String value;

	PersonRolleSType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Looks for an exact, case-sensitive match. Any other string, or null, ends in
	 * IllegalArgumentException; for example, fromValue("fi") throws.
	 */
	public static PersonRolleSType fromValue(String v) {
		for (PersonRolleSType c : PersonRolleSType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
