/*
 * Maps a message type built from an Anweisung, a Verfasser and an optional Auftragnehmer, followed
 * by optional Vztr, Meldejahr, Zeitpunkt, Zeitraum and EmpfaengerFA, with required version and
 * kmArt attributes. Six of the eight children are bound in the base/v6 namespace; only Anweisung
 * and EmpfaengerFA take this package's default. The nested Zeitraum class carries a pair of von
 * and bis attributes. All accessors store and return values without checks.
 */
package de.mivitec.rms.kmv.storno.v6;

import de.norrivia.flutopferhilfen.model.StringAdapter;
import de.mivitec.rms.kmv.base.v6.AuftragnehmerCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KMStornoCType",
		propOrder = {"anweisung", "verfasser", "auftragnehmer", "vztr", "meldejahr", "zeitpunkt", "zeitraum", "empfaengerFA"})
public class KMStornoCType {

	// AnweisungCType resolves to the class in storno.v6 because it is not imported, so it is a
	// different class from the AnweisungCType used by KontrollmitteilungCType in km.v6.
	@XmlElement(name = "Anweisung", required = true)
	protected AnweisungCType anweisung;
	@XmlElement(name = "Verfasser", namespace = "http://mivitec.de/rms/kmv/base/v6", required = true)
	protected VerfasserCType verfasser;
	@XmlElement(name = "Auftragnehmer", namespace = "http://mivitec.de/rms/kmv/base/v6")
	protected AuftragnehmerCType auftragnehmer;
	// gYear only tells schema generation to declare a year type; the Java value stays a String
	// handed through StringAdapter, so nothing here checks its format.
	@XmlElement(name = "Vztr", namespace = "http://mivitec.de/rms/kmv/base/v6")
	@XmlJavaTypeAdapter(StringAdapter.class)
	@XmlSchemaType(name = "gYear")
	protected String vztr;
	// Same gYear declaration and StringAdapter treatment as Vztr.
	@XmlElement(name = "Meldejahr", namespace = "http://mivitec.de/rms/kmv/base/v6")
	@XmlJavaTypeAdapter(StringAdapter.class)
	@XmlSchemaType(name = "gYear")
	protected String meldejahr;
	// Vztr, Meldejahr, Zeitpunkt and Zeitraum are all optional, and this class does not enforce
	// which combination a message carries.
	@XmlElement(name = "Zeitpunkt", namespace = "http://mivitec.de/rms/kmv/base/v6")
	protected String zeitpunkt;
	@XmlElement(name = "Zeitraum", namespace = "http://mivitec.de/rms/kmv/base/v6")
	protected Zeitraum zeitraum;
	@XmlElement(name = "EmpfaengerFA")
	protected String empfaengerFA;
	@XmlAttribute(name = "version", required = true)
	@XmlJavaTypeAdapter(StringAdapter.class)
	protected String version;
	// kmArt is a required attribute without an adapter, so its text is read and written as the
	// plain string value.
	@XmlAttribute(name = "kmArt", required = true)
	protected String kmArt;

	public AnweisungCType getAnweisung() {
		return anweisung;
	}

	public void setAnweisung(AnweisungCType value) {
		this.anweisung = value;
	}

	public VerfasserCType getVerfasser() {
		return verfasser;
	}

	public void setVerfasser(VerfasserCType value) {
		this.verfasser = value;
	}

	public AuftragnehmerCType getAuftragnehmer() {
		return auftragnehmer;
	}

	public void setAuftragnehmer(AuftragnehmerCType value) {
		this.auftragnehmer = value;
	}

	public String getVztr() {
		return vztr;
	}

	public void setVztr(String value) {
		this.vztr = value;
	}

	public String getMeldejahr() {
		return meldejahr;
	}

	public void setMeldejahr(String value) {
		this.meldejahr = value;
	}

	public String getZeitpunkt() {
		return zeitpunkt;
	}

	public void setZeitpunkt(String value) {
		this.zeitpunkt = value;
	}

	public Zeitraum getZeitraum() {
		return zeitraum;
	}

	public void setZeitraum(Zeitraum value) {
		this.zeitraum = value;
	}

	public String getEmpfaengerFA() {
		return empfaengerFA;
	}

	public void setEmpfaengerFA(String value) {
		this.empfaengerFA = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getKmArt() {
		return kmArt;
	}

	public void setKmArt(String value) {
		this.kmArt = value;
	}

	// An empty XmlType name makes this an anonymous type, so it has no global schema type and
	// exists only as the content of the Zeitraum element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Zeitraum {

		/**
		 * von and bis are attributes, not child elements, and both are plain strings; nothing here
		 * checks that von comes before bis.
		 */
		@XmlAttribute(name = "von", required = true)
		protected String von;
		@XmlAttribute(name = "bis", required = true)
		protected String bis;

		public String getVon() {
			return von;
		}

		public void setVon(String value) {
			this.von = value;
		}

		public String getBis() {
			return bis;
		}

		public void setBis(String value) {
			this.bis = value;
		}

	}

}
