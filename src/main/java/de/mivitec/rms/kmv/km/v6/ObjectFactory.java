package de.mivitec.rms.kmv.km.v6;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The JAXB context finds this package's types through this registry.
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Kontrollmitteilung_QNAME = new QName("http://mivitec.de/rms/kmv/km/v6", "Kontrollmitteilung");

	public ObjectFactory() {
	}

	public KontrollmitteilungCType createKontrollmitteilungCType() {
		return new KontrollmitteilungCType();
	}

	public AnweisungCType createAnweisungCType() {
		return new AnweisungCType();
	}

	/**
	 * KontrollmitteilungCType has no root-element annotation, so marshalling it as the top-level
	 * Kontrollmitteilung element needs this JAXBElement wrapper. The null scope makes the element
	 * global.
	 */
	@XmlElementDecl(namespace = "http://mivitec.de/rms/kmv/km/v6", name = "Kontrollmitteilung")
	public JAXBElement<KontrollmitteilungCType> createKontrollmitteilung(final KontrollmitteilungCType value) {
		return new JAXBElement<>(_Kontrollmitteilung_QNAME, KontrollmitteilungCType.class, null, value);
	}

}
