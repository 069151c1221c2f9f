/**
 * Puts every class in this package into the flh/v1 namespace, and QUALIFIED form places their
 * child elements in it too.
 */
@XmlSchema(namespace = "http://mivitec.de/rms/kmv/flh/v1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.mivitec.rms.kmv.flh.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
