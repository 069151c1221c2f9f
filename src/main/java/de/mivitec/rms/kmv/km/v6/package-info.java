/**
 * QUALIFIED puts Anweisung and OriginalXML into the km namespace. The payload is marshalled on
 * its own and spliced into the envelope, so unqualified elements would take no namespace there.
 */
@XmlSchema(namespace = "http://mivitec.de/rms/kmv/km/v6", elementFormDefault = XmlNsForm.QUALIFIED)
package de.mivitec.rms.kmv.km.v6;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
