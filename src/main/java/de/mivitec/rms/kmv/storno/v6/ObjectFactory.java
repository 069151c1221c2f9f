package de.mivitec.rms.kmv.storno.v6;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The JAXB context finds this package's types through this registry.
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _KMStorno_QNAME = new QName("http://mivitec.de/rms/kmv/storno/v6", "KMStorno");

	public ObjectFactory() {
	}

	public KMStornoCType createKMStornoCType() {
		return new KMStornoCType();
	}

	public KMStornoCType.Zeitraum createKMStornoCTypeZeitraum() {
		return new KMStornoCType.Zeitraum();
	}

	public AnweisungCType createAnweisungCType() {
		return new AnweisungCType();
	}

	/**
	 * KMStornoCType has no root-element annotation, so marshalling it as the top-level KMStorno
	 * element needs this JAXBElement wrapper. The null scope makes the element global.
	 */
	@XmlElementDecl(namespace = "http://mivitec.de/rms/kmv/storno/v6", name = "KMStorno")
	public JAXBElement<KMStornoCType> createKMStorno(final KMStornoCType value) {
		return new JAXBElement<>(_KMStorno_QNAME, KMStornoCType.class, null, value);
	}

}
