/**
 * QUALIFIED puts every local element of the envelope into the v11 namespace, not just the root.
 */
@XmlSchema(namespace = "http://www.norrivia.de/elsterxml/schema/v11", elementFormDefault = XmlNsForm.QUALIFIED)
package de.norrivia.elsterxml.schema.v11;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
