package de.norrivia.elsterxml.schema.v11;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatenTeilCType", propOrder = {
    "nutzdatenblock"
})
public class DatenTeilCType {

    @XmlElement(name = "Nutzdatenblock")
    protected List<NutzdatenblockCType> nutzdatenblock;

    // Creates the list on first call and returns the live instance, so blocks are added to what it
    // returns.
    public List<NutzdatenblockCType> getNutzdatenblock() {
        if (nutzdatenblock == null) {
            nutzdatenblock = new ArrayList<NutzdatenblockCType>();
        }
        return this.nutzdatenblock;
    }
}
