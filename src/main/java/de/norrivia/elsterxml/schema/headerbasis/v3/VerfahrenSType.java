/*
 * Defines the closed set of procedure names a header may carry and maps each one to its exact XML
 * text. JAXB uses the @XmlEnumValue strings when reading and writing documents. Other code uses
 * value() to get the text and fromValue() to turn text back into a constant. Each constant
 * therefore carries its text twice, in the annotation and in the constructor argument. The two
 * must stay identical, or JAXB output and value() would disagree.
 */
package de.norrivia.elsterxml.schema.headerbasis.v3;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Liste der unterstützten Verfahren.
 */
@XmlType(name = "VerfahrenSType", namespace = "http://www.norrivia.de/elsterxml/schema/headerbasis/v3")
@XmlEnum

public enum VerfahrenSType {

    /**
     * Constant names come from splitting the XML string at case changes, e.g. "NorriviaDVEtoLKS"
     * becomes NORRIVIA_DV_ETO_LKS. Keep that string as the source of truth and never change one
     * string without the other.
     */
    @XmlEnumValue(value = "NorriviaConnectTest")
    NORRIVIA_CONNECT_TEST("NorriviaConnectTest"),
    /**
     * Differs from NORRIVIA_GE_CO_SYN only by the letter A before SYN; lookups are exact, so each
     * text selects one of the two and never the other.
     */
    @XmlEnumValue(value = "NorriviaGeCoASYN")
    NORRIVIA_GE_CO_ASYN("NorriviaGeCoASYN"),
    @XmlEnumValue(value = "NorriviaBereitstellungRM")
    NORRIVIA_BEREITSTELLUNG_RM("NorriviaBereitstellungRM"),
    @XmlEnumValue(value = "NorriviaSelfServicePortal")
    NORRIVIA_SELF_SERVICE_PORTAL("NorriviaSelfServicePortal"),
    /**
     * The run DIVAOZG has no case change inside it, so it stays one word in the name, while
     * NorriviaDIVA further down is a separate constant.
     */
    @XmlEnumValue(value = "NorriviaDIVAOZG")
    NORRIVIA_DIVAOZG("NorriviaDIVAOZG"),
    @XmlEnumValue(value = "NorriviaVIES")
    NORRIVIA_VIES("NorriviaVIES"),
    @XmlEnumValue(value = "NorriviaAnmeldung")
    NORRIVIA_ANMELDUNG("NorriviaAnmeldung"),
    @XmlEnumValue(value = "NorriviaALIEN")
    NORRIVIA_ALIEN("NorriviaALIEN"),
    @XmlEnumValue(value = "NorriviaAuswertung")
    NORRIVIA_AUSWERTUNG("NorriviaAuswertung"),
    @XmlEnumValue(value = "NorriviaBereitstellung")
    NORRIVIA_BEREITSTELLUNG("NorriviaBereitstellung"),
    @XmlEnumValue(value = "NorriviaLavendel")
    NORRIVIA_LAVENDEL("NorriviaLavendel"),
    @XmlEnumValue(value = "NorriviaInKA")
    NORRIVIA_IN_KA("NorriviaInKA"),
    @XmlEnumValue(value = "NorriviaBilanz")
    NORRIVIA_BILANZ("NorriviaBilanz"),
    /**
     * NorriviaBRM and NorriviaBRMOrg are distinct texts; fromValue needs the full string, so a
     * shared prefix never makes one match the other.
     */
    @XmlEnumValue(value = "NorriviaBRM")
    NORRIVIA_BRM("NorriviaBRM"),
    @XmlEnumValue(value = "NorriviaBRMOrg")
    NORRIVIA_BRM_ORG("NorriviaBRMOrg"),
    @XmlEnumValue(value = "NorriviaBrief")
    NORRIVIA_BRIEF("NorriviaBrief"),
    @XmlEnumValue(value = "NorriviaDatenuebernahmeEOP")
    NORRIVIA_DATENUEBERNAHME_EOP("NorriviaDatenuebernahmeEOP"),
    @XmlEnumValue(value = "NorriviaDVEtoLKS")
    NORRIVIA_DV_ETO_LKS("NorriviaDVEtoLKS"),
    @XmlEnumValue(value = "NorriviaDAME")
    NORRIVIA_DAME("NorriviaDAME"),
    @XmlEnumValue(value = "NorriviaDatenabholung")
    NORRIVIA_DATENABHOLUNG("NorriviaDatenabholung"),
    @XmlEnumValue(value = "NorriviaDatenversand")
    NORRIVIA_DATENVERSAND("NorriviaDatenversand"),
    @XmlEnumValue(value = "NorriviaDIVA")
    NORRIVIA_DIVA("NorriviaDIVA"),
    @XmlEnumValue(value = "NorriviaDRVBund")
    NORRIVIA_DRV_BUND("NorriviaDRVBund"),
    @XmlEnumValue(value = "NorriviaEARL")
    NORRIVIA_EARL("NorriviaEARL"),
    @XmlEnumValue(value = "NorriviaEGVP")
    NORRIVIA_EGVP("NorriviaEGVP"),
    @XmlEnumValue(value = "NorriviaElfe")
    NORRIVIA_ELFE("NorriviaElfe"),
    @XmlEnumValue(value = "NorriviaEMail")
    NORRIVIA_E_MAIL("NorriviaEMail"),
    @XmlEnumValue(value = "NorriviaErklaerung")
    NORRIVIA_ERKLAERUNG("NorriviaErklaerung"),
    @XmlEnumValue(value = "NorriviaExtern")
    NORRIVIA_EXTERN("NorriviaExtern"),
    @XmlEnumValue(value = "NorriviaFSE")
    NORRIVIA_FSE("NorriviaFSE"),
    @XmlEnumValue(value = "NorriviaFT")
    NORRIVIA_FT("NorriviaFT"),
    @XmlEnumValue(value = "NorriviaGeCoSYN")
    NORRIVIA_GE_CO_SYN("NorriviaGeCoSYN"),
    @XmlEnumValue(value = "NorriviaIDRecherche")
    NORRIVIA_ID_RECHERCHE("NorriviaIDRecherche"),
    @XmlEnumValue(value = "NorriviaKapESt")
    NORRIVIA_KAP_E_ST("NorriviaKapESt"),
    @XmlEnumValue(value = "NorriviaKMV")
    NORRIVIA_KMV("NorriviaKMV"),
    @XmlEnumValue(value = "NorriviaKDialog")
    NORRIVIA_K_DIALOG("NorriviaKDialog"),
    @XmlEnumValue(value = "NorriviaKMVZentraleAuswertung")
    NORRIVIA_KMV_ZENTRALE_AUSWERTUNG("NorriviaKMVZentraleAuswertung"),
    @XmlEnumValue(value = "NorriviaKMVIdNr")
    NORRIVIA_KMV_ID_NR("NorriviaKMVIdNr"),
    @XmlEnumValue(value = "NorriviaKMVProtokoll")
    NORRIVIA_KMV_PROTOKOLL("NorriviaKMVProtokoll"),
    @XmlEnumValue(value = "NorriviaKontakt")
    NORRIVIA_KONTAKT("NorriviaKontakt"),
    @XmlEnumValue(value = "NorriviaKontoabfrage")
    NORRIVIA_KONTOABFRAGE("NorriviaKontoabfrage"),
    @XmlEnumValue(value = "NorriviaKontoablage")
    NORRIVIA_KONTOABLAGE("NorriviaKontoablage"),
    @XmlEnumValue(value = "NorriviaKStoKS")
    NORRIVIA_K_STO_KS("NorriviaKStoKS"),
    @XmlEnumValue(value = "NorriviaLanguste")
    NORRIVIA_LANGUSTE("NorriviaLanguste"),
    @XmlEnumValue(value = "NorriviaLohn")
    NORRIVIA_LOHN("NorriviaLohn"),
    /**
     * A digit after a letter also starts a new part, hence the underscore in LOHN_2.
     */
    @XmlEnumValue(value = "NorriviaLohn2")
    NORRIVIA_LOHN_2("NorriviaLohn2"),
    @XmlEnumValue(value = "NorriviaLohnIntern")
    NORRIVIA_LOHN_INTERN("NorriviaLohnIntern"),
    @XmlEnumValue(value = "NorriviaLohnProtokoll")
    NORRIVIA_LOHN_PROTOKOLL("NorriviaLohnProtokoll"),
    @XmlEnumValue(value = "NorriviaLKStoDVE")
    NORRIVIA_LK_STO_DVE("NorriviaLKStoDVE"),
    @XmlEnumValue(value = "NorriviaLKStoZF")
    NORRIVIA_LK_STO_ZF("NorriviaLKStoZF"),
    @XmlEnumValue(value = "NorriviaLStZerlegung")
    NORRIVIA_L_ST_ZERLEGUNG("NorriviaLStZerlegung"),
    @XmlEnumValue(value = "NorriviaLStZerlegungProtokoll")
    NORRIVIA_L_ST_ZERLEGUNG_PROTOKOLL("NorriviaLStZerlegungProtokoll"),
    @XmlEnumValue(value = "NorriviaMOSS")
    NORRIVIA_MOSS("NorriviaMOSS"),
    @XmlEnumValue(value = "NorriviaNachricht")
    NORRIVIA_NACHRICHT("NorriviaNachricht"),
    @XmlEnumValue(value = "NorriviaPortal")
    NORRIVIA_PORTAL("NorriviaPortal"),
    @XmlEnumValue(value = "NorriviaSignatur")
    NORRIVIA_SIGNATUR("NorriviaSignatur"),
    @XmlEnumValue(value = "NorriviaSignaturNachricht")
    NORRIVIA_SIGNATUR_NACHRICHT("NorriviaSignaturNachricht"),
    @XmlEnumValue(value = "NorriviaSuch")
    NORRIVIA_SUCH("NorriviaSuch"),
    @XmlEnumValue(value = "NorriviaSuchExtern")
    NORRIVIA_SUCH_EXTERN("NorriviaSuchExtern"),
    @XmlEnumValue(value = "NorriviaTransferAsynchron")
    NORRIVIA_TRANSFER_ASYNCHRON("NorriviaTransferAsynchron"),
    @XmlEnumValue(value = "NorriviaTransferSynchron")
    NORRIVIA_TRANSFER_SYNCHRON("NorriviaTransferSynchron"),
    @XmlEnumValue(value = "NorriviaVaSt")
    NORRIVIA_VA_ST("NorriviaVaSt"),
    /**
     * An annotation and its constant on one line work exactly as they do on two.
     */
    @XmlEnumValue(value = "NorriviaVollmachtDB") NORRIVIA_VOLLMACHT_DB("NorriviaVollmachtDB"),
    @XmlEnumValue(value = "NorriviaGinsterVDB") NORRIVIA_GINSTER_VDB("NorriviaGinsterVDB"),
    @XmlEnumValue(value = "NorriviaZANS")
    NORRIVIA_ZANS("NorriviaZANS"),
    @XmlEnumValue(value = "NorriviaZebra")
    NORRIVIA_ZEBRA("NorriviaZebra"),
    @XmlEnumValue(value = "NorriviaZFtoLKS")
    NORRIVIA_Z_FTO_LKS("NorriviaZFtoLKS"),
    @XmlEnumValue(value = "NorriviaZfaZivit")
    NORRIVIA_ZFA_ZIVIT("NorriviaZfaZivit"),
    @XmlEnumValue(value = "NorriviaZObEL")
    NORRIVIA_Z_OB_EL("NorriviaZObEL"),
    /**
     * Matching is case-sensitive, so NorriviaGINSTER and the NorriviaGinsterVDB text above stay
     * apart, and NorriviaGinster matches neither.
     */
    @XmlEnumValue(value = "NorriviaGINSTER")
    NORRIVIA_GINSTER("NorriviaGINSTER"),
    /**
     * This is the only text without the Norrivia prefix. Being last, it ends the constant list
     * with the semicolon, so new constants go before it or take over that semicolon.
     */
    @XmlEnumValue(value = "OpenZoll")
    OPEN_ZOLL("OpenZoll");

    /**
     * Set once in the constructor and never changed; it holds the same text as the constant's
     * annotation.
     */
    private final String value;

    VerfahrenSType(String v) {
        value = v;
    }

    /**
     * Returns the exact schema text, e.g. "NorriviaLohn2" for NORRIVIA_LOHN_2, not name().
     */
    public String value() {
        return value;
    }

    /**
     * Loops over values(), a fresh array on each call, and returns the first constant whose text
     * equals v; since all texts are distinct, at most one can match. For example,
     * fromValue("NorriviaLohn2") gives NORRIVIA_LOHN_2, while "norrivialohn2" or " NorriviaLohn2"
     * falls through to the exception.
     */
    public static VerfahrenSType fromValue(String v) {
        for (VerfahrenSType c: VerfahrenSType.values()) {
            // equals is called on the constant's text, not on v, so a null argument simply matches
            // nothing instead of failing here.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The unmatched text becomes the message; for null the message is null.
        throw new IllegalArgumentException(v);
    }

}
