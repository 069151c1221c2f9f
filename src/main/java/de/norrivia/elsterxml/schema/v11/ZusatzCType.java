package de.norrivia.elsterxml.schema.v11;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZusatzCType", propOrder = {
    "info"
})
public class ZusatzCType {

    @XmlElement(name = "Info")
    protected List<String> info;

    // Creates the list on first call and returns the live instance, so Info entries are added to
    // what it returns. An empty list writes an empty Zusatz element.
    public List<String> getInfo() {
        if (info == null) {
            info = new ArrayList<String>();
        }
        return this.info;
    }
}
