package de.norrivia.flutopferhilfen.eric;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.util.Collections;

/**
 * JNA Wrapper fuer die ERiC-Bibliothek (ericapi).
 */
public interface EricWrapper extends Library {
	/**
	 * Singleton des Wrappers. Strings werden als UTF-8 an die Bibliothek uebergeben, auch die der
	 * EricVerschluesselungsParameter.
	 */
	static final EricWrapper INSTANCE = Native.load("ericapi", EricWrapper.class,
		Collections.singletonMap(Library.OPTION_STRING_ENCODING, "UTF-8"));

	/**
	 *	Erzeugt eine neue ERiC-Instanz.
	 *
	 *	@param pluginPfad Pfad zu den Plugins, null fuer den Standardpfad.
	 *	@param logPfad    Verzeichnis fuer Log-Dateien.
	 *
	 *	@return Die Instanz oder null, wenn sie nicht erzeugt werden konnte.
	 */
	public Pointer EricMtInstanzErzeugen(String pluginPfad, String logPfad);

	/**
	 *	Gibt eine ERiC-Instanz frei.
	 *
	 *	@param instanz Instanz, die freigegeben werden soll.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtInstanzFreigeben(Pointer instanz);

	/**
	 *	Schreibt die Versionsangaben der Bibliothek in den Rueckgabepuffer.
	 *
	 *	@param instanz         ERiC-Instanz.
	 *	@param rueckgabepuffer Rueckgabepuffer fuer die Versionsangaben.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtVersion(Pointer instanz, Pointer rueckgabepuffer);

	/**
	 *	Setzt eine Einstellung der Instanz.
	 *
	 *	@param instanz ERiC-Instanz.
	 *	@param name    Name der Einstellung, z.B. "http.proxy_host".
	 *	@param wert    Neuer Wert.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtEinstellungSetzen(Pointer instanz, String name, String wert);

	/**
	 *	Setzt alle Einstellungen der Instanz auf ihre Standardwerte zurueck.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtEinstellungAlleZuruecksetzen(Pointer instanz);

	/***************************************************************************
	 *	Pruefungen. Alle liefern 0, wenn der Wert gueltig ist.
	 */

	/**
	 *	Prueft eine Steuernummer in der 13-stelligen Schreibweise.
	 */
	public int EricMtPruefeSteuernummer(Pointer instanz, String steuernummer);

	/**
	 *	Prueft eine Steueridentifikationsnummer.
	 */
	public int EricMtPruefeIdentifikationsMerkmal(Pointer instanz, String steuerId);

	/**
	 *	Prueft eine BIC.
	 */
	public int EricMtPruefeBIC(Pointer instanz, String bic);

	/**
	 *	Prueft eine IBAN.
	 */
	public int EricMtPruefeIBAN(Pointer instanz, String iban);

	/**
	 *	Prueft eine vierstellige Bundesfinanzamtsnummer.
	 */
	public int EricMtPruefeBuFaNummer(Pointer instanz, String bufaNummer);

	/**
	 *	Wandelt eine 13-stellige Steuernummer in die Schreibweise auf dem Bescheid um.
	 *
	 *	@param instanz         ERiC-Instanz.
	 *	@param steuernummer    Steuernummer in der 13-stelligen Schreibweise.
	 *	@param rueckgabepuffer Rueckgabepuffer fuer die formatierte Steuernummer.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtFormatStNr(Pointer instanz, String steuernummer, Pointer rueckgabepuffer);

	/**
	 *	Bildet aus der Steuernummer vom Bescheid die 13-stellige Schreibweise.
	 *
	 *	@param instanz         ERiC-Instanz.
	 *	@param steuernummer    Steuernummer, wie sie auf dem Bescheid steht.
	 *	@param landesnummer    Zweistellige Landesnummer.
	 *	@param bundesfinanzamtsnummer Vierstellige Bundesfinanzamtsnummer oder null.
	 *	@param rueckgabepuffer Rueckgabepuffer fuer die 13-stellige Steuernummer.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtMakeNorriviaStnr(Pointer instanz, String steuernummer, String landesnummer,
		String bundesfinanzamtsnummer, Pointer rueckgabepuffer);

	/**
	 *	Schreibt den Fehlertext zu einem Statuscode in den Rueckgabepuffer.
	 */
	public int EricMtHoleFehlertext(Pointer instanz, int fehlerkode, Pointer rueckgabepuffer);

	/**
	 *	Prueft ein XML-Dokument.
	 *
	 *	@param instanz         ERiC-Instanz.
	 *	@param xml             Das Dokument.
	 *	@param datenartVersion Datenart und Version, z.B. "NorriviaKMV".
	 *	@param fehlertextPuffer Rueckgabepuffer fuer die Fehlermeldung.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtCheckXML(Pointer instanz, String xml, String datenartVersion, Pointer fehlertextPuffer);

	/**
	 *	Dekodiert abgeholte Daten.
	 *
	 *	@param instanz         ERiC-Instanz.
	 *	@param zertifikatHandle Handle des geoeffneten Zertifikats.
	 *	@param pin             PIN des Zertifikats oder null.
	 *	@param eingabe         Die abgeholten Daten, mit 0 abgeschlossen.
	 *	@param rueckgabepuffer Rueckgabepuffer fuer die dekodierten Daten.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtDekodiereDaten(Pointer instanz, int zertifikatHandle, String pin, byte[] eingabe,
		Pointer rueckgabepuffer);

	/**
	 *	Prueft und versendet einen Vorgang.
	 *
	 *	@param instanz                   ERiC-Instanz.
	 *	@param xml                       Das Dokument.
	 *	@param datenartVersion           Datenart und Version, z.B. "NorriviaKMVDaten_18".
	 *	@param bearbeitungsFlags         2 = validieren, 4 = senden.
	 *	@param druckParameter            Druckparameter, hier immer null.
	 *	@param verschluesselungsParameter Zertifikat und PIN fuer den Versand, null ohne Zertifikat.
	 *	@param transferHandle            Zurueckgegebenes Transfer-Handle.
	 *	@param rueckgabepuffer           Rueckgabepuffer fuer Transfer-Tickets und Fehler der Regelpruefung.
	 *	@param serverantwortPuffer       Rueckgabepuffer fuer die Antwort des Servers.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtBearbeiteVorgang(Pointer instanz, String xml, String datenartVersion, int bearbeitungsFlags,
		Pointer druckParameter, EricVerschluesselungsParameter verschluesselungsParameter,
		IntByReference transferHandle, Pointer rueckgabepuffer, Pointer serverantwortPuffer);

	/***************************************************************************
	 *	Rueckgabepuffer.
	 */

	/**
	 *	Erzeugt einen leeren Rueckgabepuffer.
	 *
	 *	@return Der Puffer oder null.
	 */
	public Pointer EricMtRueckgabepufferErzeugen(Pointer instanz);

	/**
	 *	Gibt einen Rueckgabepuffer frei.
	 */
	public int EricMtRueckgabepufferFreigeben(Pointer instanz, Pointer rueckgabepuffer);

	/**
	 *	Liefert den Inhalt des Rueckgabepuffers, auch bei leerem Puffer nie null.
	 */
	public Pointer EricMtRueckgabepufferInhalt(Pointer instanz, Pointer rueckgabepuffer);

	/**
	 *	Liefert die Laenge des Inhalts in Bytes.
	 */
	public int EricMtRueckgabepufferLaenge(Pointer instanz, Pointer rueckgabepuffer);

	/***************************************************************************
	 *	Zertifikate.
	 */

	/**
	 *	Oeffnet ein Zertifikat.
	 *
	 *	@param instanz ERiC-Instanz.
	 *	@param handle  Zurueckgegebenes Handle des Zertifikats.
	 *	@param pinInfo Zurueckgegebene PIN-Info: Bit 1 = Signatur, Bit 2 = Entschluesselung, Bit 4 = Verschluesselung.
	 *	@param pfad    Pfad zur Zertifikatsdatei.
	 *
	 *	@return Statuscode der Operation.
	 */
	public int EricMtGetHandleToCertificate(Pointer instanz, IntByReference handle, IntByReference pinInfo, String pfad);

	/**
	 *	Schliesst ein Zertifikat.
	 */
	public int EricMtCloseHandleToCertificate(Pointer instanz, int handle);

	/**
	 *	Struktur fuer Zertifikat und PIN eines Vorgangs.
	 */
	@Structure.FieldOrder({"version", "zertifikatHandle", "pin", "abrufCode"})
	public static class EricVerschluesselungsParameter extends Structure {

		/**
		 *	Version der Struktur.
		 */
		public int version;

		/**
		 *	Handle des geoeffneten Zertifikats.
		 */
		public int zertifikatHandle;

		/**
		 *	PIN des Zertifikats.
		 */
		public String pin;

		/**
		 *	Abrufcode, falls benoetigt.
		 */
		public String abrufCode;

		public EricVerschluesselungsParameter(int version, int zertifikatHandle, String pin, String abrufCode) {
			this.version = version;
			this.zertifikatHandle = zertifikatHandle;
			this.pin = pin;
			this.abrufCode = abrufCode;
		}
	}
}
