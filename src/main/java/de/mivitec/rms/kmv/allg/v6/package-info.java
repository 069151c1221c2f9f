/**
 * Types shared by the kmv schemas. Only the block name kind is bound here.
 */
@XmlSchema(namespace = "http://mivitec.de/rms/kmv/allg/v6", elementFormDefault = XmlNsForm.QUALIFIED)
package de.mivitec.rms.kmv.allg.v6;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
