package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Contractor writing on behalf of the Verfasser. The program never fills it, so the type has no
 * content of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuftragnehmerCType")
public class AuftragnehmerCType {

}
