package de.mivitec.norrivia.elsterdatenabholung.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Nothing in the program reads or writes the content of FingerprintCType, so no member is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FingerprintCType")
public class FingerprintCType {

}
