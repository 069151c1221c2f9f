/*
 * Gives JAXB a no-argument factory method for each class it lists, including the nested Rueckgabe
 * and Nutzdaten classes. Each method only calls the constructor, so a new instance starts with all
 * fields null and its lists not yet created until their getter is first called. Passing this class
 * or its package to a JAXBContext makes these types known to that context.
 */
package de.norrivia.elsterxml.schema.v11;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The JAXB context finds this package's types through this registry. Norrivia and Datei carry
 * their own root-element annotation, so no element declarations are needed.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Norrivia createNorrivia() {
        return new Norrivia();
    }

    public Datei createDatei() {
        return new Datei();
    }

    public TransferHeaderCType createTransferHeaderCType() {
        return new TransferHeaderCType();
    }

    public EmpfaengerCType createEmpfaengerCType() {
        return new EmpfaengerCType();
    }

    public RCCType createRCCType() {
        return new RCCType();
    }

    /**
     * Nested classes get a method named after outer and inner class, e.g. RCCType.Rueckgabe
     * becomes createRCCTypeRueckgabe.
     */
    public RCCType.Rueckgabe createRCCTypeRueckgabe() {
        return new RCCType.Rueckgabe();
    }

    public ZusatzCType createZusatzCType() {
        return new ZusatzCType();
    }

    public DatenTeilCType createDatenTeilCType() {
        return new DatenTeilCType();
    }

    public NutzdatenblockCType createNutzdatenblockCType() {
        return new NutzdatenblockCType();
    }

    public NutzdatenblockCType.Nutzdaten createNutzdatenblockCTypeNutzdaten() {
        return new NutzdatenblockCType.Nutzdaten();
    }

    public NutzdatenHeaderCType createNutzdatenHeaderCType() {
        return new NutzdatenHeaderCType();
    }

    public NDHEmpfaengerCType createNDHEmpfaengerCType() {
        return new NDHEmpfaengerCType();
    }
}
