/*
 * JAXB bean for one tax case, reached as the nested Steuerfall of BetroffenerFallCType. It holds
 * two nested classes. Ordnungsbegriff is an element with text content and an enum attribute, and
 * BetroffenePerson is an anonymous-typed subclass of BetroffenePersonCType. The setters store
 * values without checks, so the required person can still be null when marshalled.
 */
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One tax case: an optional Ordnungsbegriff and the required betroffene Person.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SteuerfallCType",
		propOrder = {"ordnungsbegriff", "betroffenePerson"})
public class SteuerfallCType {

	@XmlElement(name = "Ordnungsbegriff")
	protected SteuerfallCType.Ordnungsbegriff ordnungsbegriff;
	// Typed as the nested subclass, so a BetroffenePersonCType built elsewhere must be copied into
	// a BetroffenePerson before it fits here.
	@XmlElement(name = "BetroffenePerson", required = true)
	protected SteuerfallCType.BetroffenePerson betroffenePerson;

	public SteuerfallCType.Ordnungsbegriff getOrdnungsbegriff() {
		return ordnungsbegriff;
	}

	public void setOrdnungsbegriff(SteuerfallCType.Ordnungsbegriff value) {
		this.ordnungsbegriff = value;
	}

	public SteuerfallCType.BetroffenePerson getBetroffenePerson() {
		return betroffenePerson;
	}

	public void setBetroffenePerson(SteuerfallCType.BetroffenePerson value) {
		this.betroffenePerson = value;
	}

	// The empty type name keeps the BetroffenePerson element's type anonymous in the schema; the
	// class adds no members.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class BetroffenePerson extends BetroffenePersonCType {

	}

	// Text content with the kind as attribute, e.g. <Ordnungsbegriff art="StNr">...</Ordnungsbegriff>.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"value"})
	public static class Ordnungsbegriff {

		@XmlValue
		protected String value;
		// ST_NR is the only constant of OrdnungsbegriffArtSType, so an Ordnungsbegriff set from
		// Java is written either with art="StNr" or, if art is left null, without a valid
		// attribute.
		@XmlAttribute(name = "art", required = true)
		protected OrdnungsbegriffArtSType art;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public OrdnungsbegriffArtSType getArt() {
			return art;
		}

		public void setArt(OrdnungsbegriffArtSType value) {
			this.art = value;
		}

	}

}
