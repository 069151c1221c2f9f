/**
 * QUALIFIED puts every local element of Datenabholung into this namespace. Without it the payload
 * would be written without a namespace and, inside the envelope, fall into the envelope's one.
 */
@XmlSchema(namespace = "http://mivitec.de/norrivia/elsterdatenabholung/v2", elementFormDefault = XmlNsForm.QUALIFIED)
package de.mivitec.norrivia.elsterdatenabholung.v2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
