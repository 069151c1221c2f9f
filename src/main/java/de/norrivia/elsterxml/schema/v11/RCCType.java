/*
 * Binds a return code and its text from a server reply. The class and its nested Rueckgabe have
 * getters only, so JAXB fills the fields through field access when unmarshalling. If the reply has
 * no Rueckgabe element, getRueckgabe returns null, so callers must check it before reading the
 * code.
 */
package de.norrivia.elsterxml.schema.v11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Return code of the server, used in the transfer header and in each payload header. Code "0"
 * means success.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RCCType", propOrder = {
    "rueckgabe"
})
public class RCCType {

    @XmlElement(name = "Rueckgabe", required = true)
    protected RCCType.Rueckgabe rueckgabe;

    public RCCType.Rueckgabe getRueckgabe() {
        return rueckgabe;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "code",
        "text"
    })
    public static class Rueckgabe {

        @XmlElement(name = "Code", required = true)
        protected String code;
        @XmlElement(name = "Text", required = true)
        protected String text;

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
