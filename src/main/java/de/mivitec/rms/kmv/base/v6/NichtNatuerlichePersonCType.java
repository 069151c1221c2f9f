/*
 * Mutable JAXB bean for a company, set as the NNatPers of BetroffenePersonCType. The scalar parts
 * have plain setters, and further information goes into a lazily created list of FirmenInfoCType.
 * WIdNr comes first in propOrder, so it is written before the Firmenname.
 */
package de.mivitec.rms.kmv.base.v6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Company or other non-natural person. Only the Firmenname is required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NichtNatuerlichePersonCType",
		propOrder = {"wIdNr", "firmenname", "stNr", "firmenInfo"})
public class NichtNatuerlichePersonCType {

	@XmlElement(name = "WIdNr")
	protected String wIdNr;
	// The setter also takes null, so keeping Firmenname filled for valid output is up to the
	// caller.
	@XmlElement(name = "Firmenname", required = true)
	protected String firmenname;
	@XmlElement(name = "StNr")
	protected String stNr;
	@XmlElement(name = "FirmenInfo")
	protected List<FirmenInfoCType> firmenInfo;

	public String getWIdNr() {
		return wIdNr;
	}

	public void setWIdNr(String value) {
		this.wIdNr = value;
	}

	public String getFirmenname() {
		return firmenname;
	}

	public void setFirmenname(String value) {
		this.firmenname = value;
	}

	public String getStNr() {
		return stNr;
	}

	public void setStNr(String value) {
		this.stNr = value;
	}

	// Live list with no setter.
	public List<FirmenInfoCType> getFirmenInfo() {
		// Created on the first call, so callers can add to the result at once, and a company that
		// is never touched writes no FirmenInfo element.
		if(firmenInfo == null) {
			firmenInfo = new ArrayList<>();
		}
		return this.firmenInfo;
	}

}
