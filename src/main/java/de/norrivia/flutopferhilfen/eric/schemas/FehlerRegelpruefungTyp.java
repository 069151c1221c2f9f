/*
 * Holds the text of one FehlerRegelpruefung entry of the EricBearbeiteVorgang return buffer; with
 * field access JAXB writes the Text child straight into the field.
 */
package de.norrivia.flutopferhilfen.eric.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One error of the rule check, as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FehlerRegelpruefungTyp", propOrder = {
    "text"
})
public class FehlerRegelpruefungTyp {

    @XmlElement(name = "Text", required = true)
    protected String text;

    public String getText() {
        return text;
    }
}
