package de.mivitec.rms.kmv.base.v6;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The case the report is about: its Meldejahr and one Steuerfall, both required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BetroffenerFallCType",
		propOrder = {"meldejahr", "steuerfall"})
public class BetroffenerFallCType {

	// Same element as the Meldejahr of KMStornoCType: a gYear in the schema, kept as its text.
	@XmlElement(name = "Meldejahr", required = true)
	@XmlJavaTypeAdapter(StringAdapter.class)
	@XmlSchemaType(name = "gYear")
	protected String meldejahr;
	@XmlElement(name = "Steuerfall", required = true)
	protected BetroffenerFallCType.Steuerfall steuerfall;

	public String getMeldejahr() {
		return meldejahr;
	}

	public void setMeldejahr(String value) {
		this.meldejahr = value;
	}

	public BetroffenerFallCType.Steuerfall getSteuerfall() {
		return steuerfall;
	}

	public void setSteuerfall(BetroffenerFallCType.Steuerfall value) {
		this.steuerfall = value;
	}

	// The empty type name makes Steuerfall an anonymous type nested in its element. It adds
	// nothing to SteuerfallCType.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Steuerfall extends SteuerfallCType {

	}

}
