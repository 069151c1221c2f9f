/*
 * Creates the return buffer's types for JAXB and wraps Transfers and FehlerRegelpruefung values in
 * JAXBElements whose QNames match the element references on EricBearbeiteVorgang.content, so
 * either kind of element can be placed in that list.
 */
package de.norrivia.flutopferhilfen.eric.schemas;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The JAXB context finds this package's types through this registry. Transfers and
 * FehlerRegelpruefung are declared here, because EricBearbeiteVorgang refers to them by element.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Namespace and local name must equal those in the XmlElementDecl annotations below and in
     * EricBearbeiteVorgang's XmlElementRefs.
     */
    private final static QName _Transfers_QNAME = new QName("http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", "Transfers");
    private final static QName _FehlerRegelpruefung_QNAME = new QName("http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", "FehlerRegelpruefung");

    public ObjectFactory() {
    }

    public EricBearbeiteVorgang createEricBearbeiteVorgang() {
        return new EricBearbeiteVorgang();
    }

    public TransfersTyp createTransfersTyp() {
        return new TransfersTyp();
    }

    public TransferTyp createTransferTyp() {
        return new TransferTyp();
    }

    public FehlerRegelpruefungTyp createFehlerRegelpruefungTyp() {
        return new FehlerRegelpruefungTyp();
    }

    @XmlElementDecl(namespace = "http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", name = "Transfers")
    public JAXBElement<TransfersTyp> createTransfers(TransfersTyp value) {
        // A null scope makes the JAXBElement global, not tied to a containing class.
        return new JAXBElement<>(_Transfers_QNAME, TransfersTyp.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang", name = "FehlerRegelpruefung")
    public JAXBElement<FehlerRegelpruefungTyp> createFehlerRegelpruefung(FehlerRegelpruefungTyp value) {
        // Same pattern as createTransfers, under the FehlerRegelpruefung name and with
        // FehlerRegelpruefungTyp as the declared type.
        return new JAXBElement<>(_FehlerRegelpruefung_QNAME, FehlerRegelpruefungTyp.class, null, value);
    }

}
