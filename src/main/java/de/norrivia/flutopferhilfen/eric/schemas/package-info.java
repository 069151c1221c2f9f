/**
 * QUALIFIED puts every local element of the return buffer into this namespace, not just the root.
 */
@XmlSchema(namespace = "http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", elementFormDefault = XmlNsForm.QUALIFIED)
package de.norrivia.flutopferhilfen.eric.schemas;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
