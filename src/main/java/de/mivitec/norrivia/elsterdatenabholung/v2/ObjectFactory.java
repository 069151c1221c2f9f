package de.mivitec.norrivia.elsterdatenabholung.v2;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the de.mivitec.norrivia.elsterdatenabholung.v2 package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _MetaInformationenCTypeMeta_QNAME = new QName("http://mivitec.de/norrivia/elsterdatenabholung/v2", "Meta");
    private final static QName _MetaInformationenCTypeMetaInfoMaps_QNAME = new QName("http://mivitec.de/norrivia/elsterdatenabholung/v2", "MetaInfoMaps");

    /**
     * Create a new ObjectFactory that can be used to create
     * new instances of schema derived classes for package:
     * de.mivitec.norrivia.elsterdatenabholung.v2
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SteuerartAnfrageCType }
     */
    public SteuerartAnfrageCType createSteuerartAnfrageCType() {
        // Each plain create method only calls the no-arg constructor. List properties stay null
        // until their getter runs, and no attribute defaults are filled into fields.
        return new SteuerartAnfrageCType();
    }

    /**
     * Create an instance of {@link StatusabfrageResponseCType }
     */
    public StatusabfrageResponseCType createStatusabfrageResponseCType() {
        return new StatusabfrageResponseCType();
    }

    /**
     * Create an instance of {@link StatusabfrageResponseCType.Bereitstellung }
     */
    public StatusabfrageResponseCType.Bereitstellung createStatusabfrageResponseCTypeBereitstellung() {
        // Nested anonymous types are built through their outer class, e.g.
        // StatusabfrageResponseCType.Bereitstellung. The new instance is not attached to any
        // parent; the caller must add or set it.
        return new StatusabfrageResponseCType.Bereitstellung();
    }

    /**
     * Create an instance of {@link StatusabfrageRequestCType }
     */
    public StatusabfrageRequestCType createStatusabfrageRequestCType() {
        return new StatusabfrageRequestCType();
    }

    /**
     * Create an instance of {@link AbholungCType }
     */
    public AbholungCType createAbholungCType() {
        return new AbholungCType();
    }

    /**
     * Create an instance of {@link AbholungCType.Anhaenge }
     */
    public AbholungCType.Anhaenge createAbholungCTypeAnhaenge() {
        return new AbholungCType.Anhaenge();
    }

    /**
     * Create an instance of {@link Datenabholung }
     */
    public Datenabholung createDatenabholung() {
        return new Datenabholung();
    }

    /**
     * Create an instance of {@link FingerprintCType }
     */
    public FingerprintCType createFingerprintCType() {
        return new FingerprintCType();
    }

    /**
     * Create an instance of {@link AnfrageCType }
     */
    public AnfrageCType createAnfrageCType() {
        return new AnfrageCType();
    }

    /**
     * Create an instance of {@link EmpfangsbestaetigungCType }
     */
    public EmpfangsbestaetigungCType createEmpfangsbestaetigungCType() {
        return new EmpfangsbestaetigungCType();
    }

    /**
     * Create an instance of {@link PostfachStatusRequestCType }
     */
    public PostfachStatusRequestCType createPostfachStatusRequestCType() {
        return new PostfachStatusRequestCType();
    }

    /**
     * Create an instance of {@link PostfachStatusAntwortResponseCType }
     */
    public PostfachStatusAntwortResponseCType createPostfachStatusAntwortResponseCType() {
        return new PostfachStatusAntwortResponseCType();
    }

    /**
     * Create an instance of {@link PostfachAnfrageRequestCType }
     */
    public PostfachAnfrageRequestCType createPostfachAnfrageRequestCType() {
        return new PostfachAnfrageRequestCType();
    }

    /**
     * Create an instance of {@link PostfachAnfrageAntwortResponseCType }
     */
    public PostfachAnfrageAntwortResponseCType createPostfachAnfrageAntwortResponseCType() {
        return new PostfachAnfrageAntwortResponseCType();
    }

    /**
     * Create an instance of {@link AntwortIdCType }
     */
    public AntwortIdCType createAntwortIdCType() {
        return new AntwortIdCType();
    }

    /**
     * Create an instance of {@link MetadatenAnhangCType }
     */
    public MetadatenAnhangCType createMetadatenAnhangCType() {
        return new MetadatenAnhangCType();
    }

    /**
     * Create an instance of {@link MetadatumAnhangCType }
     */
    public MetadatumAnhangCType createMetadatumAnhangCType() {
        return new MetadatumAnhangCType();
    }

    /**
     * Create an instance of {@link DatengruppeCType }
     */
    public DatengruppeCType createDatengruppeCType() {
        return new DatengruppeCType();
    }

    /**
     * Create an instance of {@link SteuerartCType }
     */
    public SteuerartCType createSteuerartCType() {
        return new SteuerartCType();
    }

    /**
     * Create an instance of {@link DatengruppeAnfrageCType }
     */
    public DatengruppeAnfrageCType createDatengruppeAnfrageCType() {
        return new DatengruppeAnfrageCType();
    }

    /**
     * Create an instance of {@link BereitstellungAnfrageCType }
     */
    public BereitstellungAnfrageCType createBereitstellungAnfrageCType() {
        return new BereitstellungAnfrageCType();
    }

    /**
     * Create an instance of {@link MetaInformationenCType }
     */
    public MetaInformationenCType createMetaInformationenCType() {
        return new MetaInformationenCType();
    }

    /**
     * Create an instance of {@link MetaInfoMapsCType }
     */
    public MetaInfoMapsCType createMetaInfoMapsCType() {
        return new MetaInfoMapsCType();
    }

    /**
     * Create an instance of {@link MetaInfoMapCType }
     */
    public MetaInfoMapCType createMetaInfoMapCType() {
        return new MetaInfoMapCType();
    }

    /**
     * Create an instance of {@link MetaCType }
     */
    public MetaCType createMetaCType() {
        return new MetaCType();
    }

    /**
     * Create an instance of {@link SteuerartAnfrageCType.Bereitstellungen }
     */
    public SteuerartAnfrageCType.Bereitstellungen createSteuerartAnfrageCTypeBereitstellungen() {
        return new SteuerartAnfrageCType.Bereitstellungen();
    }

    /**
     * Create an instance of {@link StatusabfrageResponseCType.Bereitstellung.Fehler }
     */
    public StatusabfrageResponseCType.Bereitstellung.Fehler createStatusabfrageResponseCTypeBereitstellungFehler() {
        return new StatusabfrageResponseCType.Bereitstellung.Fehler();
    }

    /**
     * Create an instance of {@link StatusabfrageRequestCType.BereitstellungsTickets }
     */
    public StatusabfrageRequestCType.BereitstellungsTickets createStatusabfrageRequestCTypeBereitstellungsTickets() {
        return new StatusabfrageRequestCType.BereitstellungsTickets();
    }

    /**
     * Create an instance of {@link StatusabfrageRequestCType.BekanntgabeVorgangsIds }
     */
    public StatusabfrageRequestCType.BekanntgabeVorgangsIds createStatusabfrageRequestCTypeBekanntgabeVorgangsIds() {
        return new StatusabfrageRequestCType.BekanntgabeVorgangsIds();
    }

    /**
     * Create an instance of {@link AbholungCType.Download }
     */
    public AbholungCType.Download createAbholungCTypeDownload() {
        return new AbholungCType.Download();
    }

    /**
     * Create an instance of {@link AbholungCType.Anhaenge.Anhang }
     */
    public AbholungCType.Anhaenge.Anhang createAbholungCTypeAnhaengeAnhang() {
        return new AbholungCType.Anhaenge.Anhang();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaCType }{@code >}
     */
    @XmlElementDecl(namespace = "http://mivitec.de/norrivia/elsterdatenabholung/v2", name = "Meta", scope = MetaInformationenCType.class)
    public JAXBElement<MetaCType> createMetaInformationenCTypeMeta(MetaCType value) {
        // The scope limits this Meta declaration to content inside MetaInformationenCType, and the
        // third constructor argument records the same scope. No check is made on the value passed
        // in.
        return new JAXBElement<>(_MetaInformationenCTypeMeta_QNAME, MetaCType.class, MetaInformationenCType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaInfoMapsCType }{@code >}
     */
    @XmlElementDecl(namespace = "http://mivitec.de/norrivia/elsterdatenabholung/v2", name = "MetaInfoMaps", scope = MetaInformationenCType.class)
    public JAXBElement<MetaInfoMapsCType> createMetaInformationenCTypeMetaInfoMaps(MetaInfoMapsCType value) {
        // Wraps the value so it can be added to MetaInformationenCType.getContent(). The wrapper
        // supplies the MetaInfoMaps element name, which the bare MetaInfoMapsCType does not carry.
        return new JAXBElement<>(_MetaInformationenCTypeMetaInfoMaps_QNAME, MetaInfoMapsCType.class, MetaInformationenCType.class, value);
    }

}
