package de.norrivia.flutopferhilfen.eric.schemas;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Return buffer of EricBearbeiteVorgang: any number of Transfers and FehlerRegelpruefung elements
 * in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "EricBearbeiteVorgang")
public class EricBearbeiteVorgang {

    // Each child is a JAXBElement whose name tells the two kinds apart. The namespace here must
    // match the declarations in ObjectFactory exactly.
    @XmlElementRefs({
        @XmlElementRef(name = "Transfers", namespace = "http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "FehlerRegelpruefung", namespace = "http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<?>> content;

    // Creates the list on first call and returns the live instance.
    public List<JAXBElement<?>> getContent() {
        if (content == null) {
            content = new ArrayList<JAXBElement<?>>();
        }
        return this.content;
    }
}
