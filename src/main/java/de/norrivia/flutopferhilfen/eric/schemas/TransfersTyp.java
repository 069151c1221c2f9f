/*
 * Holds the Transfer entries of one Transfers element; JAXB fills the list with one TransferTyp
 * per Transfer child.
 */
package de.norrivia.flutopferhilfen.eric.schemas;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransfersTyp", propOrder = {
    "transfer"
})
public class TransfersTyp {

    @XmlElement(name = "Transfer")
    protected List<TransferTyp> transfer;

    // Creates the list on first call and returns the live instance.
    public List<TransferTyp> getTransfer() {
        // Creating the list on first access means a Transfers element without Transfer children
        // gives an empty list, not null.
        if (transfer == null) {
            transfer = new ArrayList<TransferTyp>();
        }
        return this.transfer;
    }
}
