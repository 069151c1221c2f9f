/**
 * QUALIFIED puts every local element of the protocol into this namespace, not just the root.
 */
@XmlSchema(namespace = "http://www.elsterfachmethodik.de/protokollverfahren/version6/xmlschema", elementFormDefault = XmlNsForm.QUALIFIED)
package de.elsterfachmethodik.protokollverfahren.version6.xmlschema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
