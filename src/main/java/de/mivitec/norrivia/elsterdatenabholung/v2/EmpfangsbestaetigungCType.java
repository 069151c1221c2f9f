/*
 * Binds EmpfangsbestaetigungCType, a type with no child elements and three attributes: a required
 * id plus optional idnr and veranlagungsjahr.
 */
package de.mivitec.norrivia.elsterdatenabholung.v2;

import de.norrivia.flutopferhilfen.model.StringAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * No propOrder is given because the type carries attributes only.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmpfangsbestaetigungCType")
public class EmpfangsbestaetigungCType {

    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "idnr")
    protected String idnr;
    /**
     * The year text passes through StringAdapter. gYear is a schema hint, and the value stays a
     * String.
     */
    @XmlAttribute(name = "veranlagungsjahr")
    @XmlJavaTypeAdapter(StringAdapter.class)
    @XmlSchemaType(name = "gYear")
    protected String veranlagungsjahr;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getIdnr() {
        return idnr;
    }

    public void setIdnr(String value) {
        this.idnr = value;
    }

    public String getVeranlagungsjahr() {
        return veranlagungsjahr;
    }

    public void setVeranlagungsjahr(String value) {
        this.veranlagungsjahr = value;
    }
}
