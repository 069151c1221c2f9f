/*
 * Holds one Transfer entry of a Transfers list; JAXB sets the TransferTicket child straight into
 * the field, which the getter then reads.
 */
package de.norrivia.flutopferhilfen.eric.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferTyp", propOrder = {
    "transferTicket"
})
public class TransferTyp {

    @XmlElement(name = "TransferTicket", required = true)
    protected String transferTicket;

    public String getTransferTicket() {
        return transferTicket;
    }
}
