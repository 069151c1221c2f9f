/**
 * QUALIFIED puts Anweisung and EmpfaengerFA into the storno namespace. The payload is marshalled
 * on its own and spliced into the envelope, so unqualified elements would take no namespace there.
 */
@XmlSchema(namespace = "http://mivitec.de/rms/kmv/storno/v6", elementFormDefault = XmlNsForm.QUALIFIED)
package de.mivitec.rms.kmv.storno.v6;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
