/*
 * Maps a message type that ties together an Anweisung, a Verfasser, an optional Auftragnehmer, a
 * BetroffenerFall, an optional FLH block and an optional OriginalXML text, with a required version
 * attribute. Its children come from three namespaces: Verfasser, Auftragnehmer and BetroffenerFall
 * are bound in base/v6, FLH in flh/v1, and Anweisung and OriginalXML take this package's default.
 * A parser must therefore match each child by both name and namespace. All values are plain fields
 * exposed through getters and setters without checks.
 */
package de.mivitec.rms.kmv.km.v6;

import de.norrivia.flutopferhilfen.model.StringAdapter;
import de.mivitec.rms.kmv.base.v6.AuftragnehmerCType;
import de.mivitec.rms.kmv.base.v6.BetroffenerFallCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;
import de.mivitec.rms.kmv.flh.v1.FLHCType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KontrollmitteilungCType",
		propOrder = {"anweisung", "verfasser", "auftragnehmer", "betroffenerFall", "flh", "originalXML"})
public class KontrollmitteilungCType {

	@XmlElement(name = "Anweisung", required = true)
	protected AnweisungCType anweisung;
	@XmlElement(name = "Verfasser", namespace = "http://mivitec.de/rms/kmv/base/v6", required = true)
	protected VerfasserCType verfasser;
	@XmlElement(name = "Auftragnehmer", namespace = "http://mivitec.de/rms/kmv/base/v6")
	protected AuftragnehmerCType auftragnehmer;
	@XmlElement(name = "BetroffenerFall", namespace = "http://mivitec.de/rms/kmv/base/v6", required = true)
	protected BetroffenerFallCType betroffenerFall;
	// The element name and namespace match ObjectFactory's global FLH declaration, so the same
	// FLHCType content can appear nested here or as a document root.
	@XmlElement(name = "FLH", namespace = "http://mivitec.de/rms/kmv/flh/v1")
	protected FLHCType flh;
	// OriginalXML is mapped as a String, so XML text placed here is escaped as character data on
	// marshal rather than embedded as child elements.
	@XmlElement(name = "OriginalXML")
	protected String originalXML;
	// Goes through StringAdapter in the same way as the version attribute of FLHCType.
	@XmlAttribute(name = "version", required = true)
	@XmlJavaTypeAdapter(StringAdapter.class)
	protected String version;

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

	public BetroffenerFallCType getBetroffenerFall() {
		return betroffenerFall;
	}

	public void setBetroffenerFall(BetroffenerFallCType value) {
		this.betroffenerFall = value;
	}

	// Accessor names spell FLH in capitals; the XML name comes from the field annotation, not from
	// these methods.
	public FLHCType getFLH() {
		return flh;
	}

	public void setFLH(FLHCType value) {
		this.flh = value;
	}

	public String getOriginalXML() {
		return originalXML;
	}

	public void setOriginalXML(String value) {
		this.originalXML = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}
}
