/*
 * Registry that a JAXBContext built for this package uses to create the four FLH types and to
 * declare the global FLH element in the flh/v1 namespace.
 */
package de.mivitec.rms.kmv.flh.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _FLH_QNAME = new QName("http://mivitec.de/rms/kmv/flh/v1", "FLH");

	public ObjectFactory() {
	}

	public FLHCType createFLHCType() {
		return new FLHCType();
	}

	public ZahlungFLHCType createZahlungFLHCType() {
		return new ZahlungFLHCType();
	}

	public BankverbindungFLHCType createBankverbindungFLHCType() {
		return new BankverbindungFLHCType();
	}

	public AntragFLHCType createAntragFLHCType() {
		return new AntragFLHCType();
	}

	/**
	 * FLHCType has no XmlRootElement, so marshalling it as a document root needs this JAXBElement
	 * wrapper carrying the FLH QName; the null scope makes it a global element declaration.
	 */
	@XmlElementDecl(namespace = "http://mivitec.de/rms/kmv/flh/v1", name = "FLH")
	public JAXBElement<FLHCType> createFLH(final FLHCType value) {
		return new JAXBElement<>(_FLH_QNAME, FLHCType.class, null, value);
	}

}
