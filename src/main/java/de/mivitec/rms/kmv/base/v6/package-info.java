/**
 * QUALIFIED puts every local element of these classes into the base namespace. The payload is
 * marshalled on its own, so without it these elements would fall into the envelope's namespace.
 */
@XmlSchema(namespace = "http://mivitec.de/rms/kmv/base/v6", elementFormDefault = XmlNsForm.QUALIFIED)
package de.mivitec.rms.kmv.base.v6;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
