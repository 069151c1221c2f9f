/*
 * Turns the native library's status codes into German messages for the user. The int overload
 * first converts a raw code, such as the int status returned by the native Otto calls, into an
 * OttoErrorcode. Both overloads then look the constant up in one static table built when the class
 * is initialised. A constant with no text in the table comes back as its toString() result, so
 * callers always get a non-null string for a non-null constant.
 */
package de.norrivia.flutopferhilfen.eric;

import static de.norrivia.flutopferhilfen.eric.OttoErrorcode.*;
import static java.util.Map.entry;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds no per-instance state; callers use the static methods directly, and the shared table is
 * only read after class initialisation.
 */
public class OttoFehlertext {

	/**
	 * Built once during class initialisation. Map.ofEntries rejects duplicate keys and null keys
	 * or values, so adding the same code twice, or an entry with null text, makes class loading
	 * fail with an ExceptionInInitializerError rather than silently keeping one text. Copying the
	 * entries into an EnumMap makes each lookup an index by the constant's ordinal. The copy works
	 * only because the source map is non-empty: the EnumMap copy constructor throws on an empty
	 * map that is not itself an EnumMap. Codes left out of the table are not an error, because
	 * getErrorText falls back to the constant itself.
	 */
	private static final EnumMap<OttoErrorcode, String> map = new EnumMap<>(
			Map.ofEntries(
					entry(OTTO_OK, "Die Verarbeitung ist ordnungsgemäß abgeschlossen worden."),
					entry(OTTO_INTERNER_FEHLER, "Es trat ein interner Fehler auf, Details stehen im otto.log."),
					entry(OTTO_UNBEKANNTER_FEHLER, "Es trat ein unerwarteter Fehler auf, Details stehen im otto.log."),
					entry(OTTO_NPA_ZERTIFIKATFEHLER,
							"Es trat ein Fehler bei der Erzeugung eines Ad-hoc-Zertifikats für den nPA auf, Details stehen ggf. im otto.log."),
					entry(OTTO_TRANSFER_FEHLER, "Es trat ein Fehler beim Transfer auf, Details stehen ggf. im otto.log."),
					entry(OTTO_TRANSFER_INIT, "Es trat ein Fehler bei der Initialisierung des Transfers auf."),
					entry(OTTO_TRANSFER_CONNECTSERVER, "Es konnte keine Verbindung zum OTTER-Server aufgebaut werden."),
					entry(OTTO_TRANSFER_CONNECTPROXY, "Es konnte keine Verbindung zum Proxy aufgebaut werden."),
					entry(OTTO_TRANSFER_TIMEOUT, "Bei der Kommunikation mit dem Server kam es zu einer Zeitüberschreitung."),
					entry(OTTO_TRANSFER_PROXYAUTH, "Der Proxy erwartet Anmeldedaten oder der Proxy hat die Verbindung abgelehnt."),
					entry(OTTO_TRANSFER_UNAUTHORIZED, "Der Client darf die Schnittstelle nicht verwenden."),
					entry(OTTO_TRANSFER_NOT_FOUND, "Der OTTER-Server hat das Objekt nicht gefunden."),
					entry(OTTO_TRANSFER_SERVER_FEHLER,
							"Der OTTER-Server hat einen unerwarteten Fehler gemeldet. Möglicherweise ist ein Retry sinnvoll. Details stehen im otto.log."),
					entry(OTTO_TRANSFER_DECODING, "Die empfangenen Daten konnten nicht dekodiert werden."),
					entry(OTTO_TRANSFER_EID_ZERTIFIKATFEHLER,
							"Es konnte kein Ad-hoc-Zertifikat für den Personalausweis oder den Aufenthaltstitel erzeugt bzw. gefunden werden, Details stehen ggf. im otto.log."),
					entry(OTTO_TRANSFER_EID_KEINCLIENT,
							"Der eID-Client ist nicht erreichbar. Wahrscheinlich wurde er nicht gestartet oder die übergebene lokale URL ist nicht korrekt."),
					entry(OTTO_TRANSFER_EID_KEINKONTO,
							"Für die Identifikationsnummer des Benutzers existiert kein Konto bei NORRIVIA."),
					entry(OTTO_TRANSFER_EID_CLIENTFEHLER,
							"Der eID-Client hat einen Fehler gemeldet. Details zu dem Fehler finden Sie im Log des eID-Clients oder ggf. im otto.log."),
					entry(OTTO_TRANSFER_EID_NPABLOCKIERT,
							"Der Personalausweis wird von einem anderen Vorgang blockiert. Beenden Sie den anderen Vorgang und versuchen Sie es dann erneut."),
					entry(OTTO_UNGUELTIGER_PARAMETER, "Einer der übergebenen Parameter ist ungültig."),
					entry(OTTO_UNGUELTIGES_HANDLE, "Das übergebene Handle ist ungültig."),
					entry(OTTO_MEHRFACHAUFRUFE_NICHT_UNTERSTUETZT,
							"Die übergebene Otto-Instanz wird gerade (zum Beispiel in einem anderen Thread) verwendet."),
					entry(OTTO_INSTANZEN_INKONSISTENT,
							"Eines der übergebenen Otto-Objekte wurde mit einer anderen Otto-Instanz erstellt."),
					entry(OTTO_INSTANZ_UNTEROBJEKTE_NICHT_FREIGEGEBEN,
							"Mit dieser Instanz wurden Unterobjekte erzeugt, die noch nicht freigegeben worden sind."),
					entry(OTTO_LOG_FEHLER, "Die Protokolldatei konnte nicht erzeugt oder geöffnet werden."),
					entry(OTTO_FUNKTION_NICHT_UNTERSTUETZT,
							"Die verwendetet Funktion oder Funktionalität wird nicht, noch nicht oder nicht mehr unterstützt."),
					entry(OTTO_ZERTIFIKAT_PIN_FALSCH,
							"Für das Zertifikat wurde ein falsches Passwort bzw. eine falsche PIN angegeben."),
					entry(OTTO_ZERTIFIKAT_PFAD_FALSCH,
							"Unter dem angegebenen Pfad wurde kein Zertifikat gefunden."),
					entry(OTTO_ZERTIFIKAT_NICHT_ERKANNT,
							"Das Zertifikat wurde nicht erkannt, Details stehen ggf. im otto.log."),
					entry(OTTO_PRUEFSUMME_FINALISIERT,
							"Die Prüfsumme wurde bereits finalisiert"),
					entry(OTTO_UNGUELTIGE_HERSTELLERID,
							"Es wurde keine oder eine ungültige Hersteller-ID angegeben."),
					entry(OTTO_EMPFANG_VORZEITIG_BEENDET,
							"Der Empfang wurde durch einen API-Aufruf vorzeitig beendet."),
					entry(OTTO_VERSAND_GERINGE_DATENMENGE,
							"Die Versanddaten dürfen die Mindestgröße nicht unterschreiten."),
					entry(OTTO_ESIGNER_NICHT_GELADEN,
							"Die eSigner-Bibliothek konnte nicht geladen werden, Details stehen ggf. im otto.log"),
					entry(OTTO_ESIGNER_VERALTET, "Die eSigner-Bibliothek ist veraltet, Details stehen ggf. im otto.log."),
					entry(OTTO_ESIGNER_INKOMPATIBEL, "Die eSigner-Bibliothek ist mit der Otto-Bibliothek inkompatibel."),
					entry(OTTO_PROXY_URL, "Es wurde keine URL oder IP für den Proxy angegeben."),
					entry(OTTO_PROXY_PORT, "Es wurde kein oder ein ungültiger Port für den Proxy angegeben."),
					entry(OTTO_PROXY_AUTHSCHEMA,
							"Es wurde kein gültiges Proxy-Authentifizierungschema angegeben."),
					entry(OTTO_VERSAND_ABGESCHLOSSEN, "Der Verand wurde bereits abgeschlossen."),
					entry(OTTO_ESIGNER_BUSY, "eSigner: Überlastung"),
					entry(OTTO_ESIGNER_DECRYPT, "eSigner: Fehler beim Entschlüsseln"),
					entry(OTTO_ESIGNER_ENCRYPT, "eSigner: Fehler beim Verschlüsseln"),
					entry(OTTO_ESIGNER_ENCODE_ERROR, "eSigner: Fehler beim Encoding"),
					entry(OTTO_ESIGNER_ENCODE_UNKNOWN, "eSigner: Parameter Fehler: unbekanntes Encoding"),
					entry(OTTO_ESIGNER_ESICL_EXCEPTION, "eSigner: Eine Laufzeitausnahme ist aufgetreten und abgefangen worden."),
					entry(OTTO_ESIGNER_INVALID_HANDLE, "eSigner: Ungültiges Token-Handle"),
					entry(OTTO_ESIGNER_LOAD_DLL, "eSigner: PKCS11- bzw. PC/SC-Bibliothek fehlt oder ist nicht ausführbar."),
					entry(OTTO_ESIGNER_MAX_SESSION, "eSigner: Zu viele Sessions geöffnet."),
					entry(OTTO_ESIGNER_NO_SERVICE, "eSigner: Der PC/SC-Dienst ist nicht gestartet."),
					entry(OTTO_ESIGNER_NO_SIG_ENC_KEY, "eSigner: Kein Signatur/Verschlüsselungszertifikat bzw. -schlüssel vorhanden."),
					entry(OTTO_ESIGNER_OUT_OF_MEM, "eSigner: Speicherallokation fehlgeschlagen."),
					entry(OTTO_ESIGNER_P11_ENC_KEY, "eSigner: Fehler beim Zugriff auf Hard-Token-Entschlüsselungsschlüssel"),
					entry(OTTO_ESIGNER_P11_ENGINE_LOADED, "eSigner: Die PKCS#11-Engine wird von einer anderen Bibliothek belegt."),
					entry(OTTO_ESIGNER_P11_INIT_FAILED, "eSigner: P11 Initialer Token-Zugriff fehlgeschlagen."),
					entry(OTTO_ESIGNER_P11_NO_ENC_CERT, "eSigner: P11 Verschlüsselungszertifikat fehlt."),
					entry(OTTO_ESIGNER_P11_NO_SIG_CERT, "eSigner: P11 Signaturzertifikat fehlt."),
					entry(OTTO_ESIGNER_P11_SIG_KEY, "eSigner: Fehler beim Zugriff auf den Hard-Token-Signaturschlüssel"),
					entry(OTTO_ESIGNER_P11_SLOT_EMPTY, "eSigner: Leere Slot-Liste, d.h. keine Karte eingesteckt."),
					entry(OTTO_ESIGNER_P12_CREATE, "eSigner: Temporäres PKCS#12-Token konnte nicht erzeugt werden."),
					entry(OTTO_ESIGNER_P12_DECODE, "eSigner: Fehler beim Dekodieren des PKCS#12-Objekts"),
					entry(OTTO_ESIGNER_P12_ENC_KEY, "eSigner: Fehler beim Zugriff auf den Soft-PSE-Entschlüsselungsschlüssel"),
					entry(OTTO_ESIGNER_P12_SIG_KEY, "eSigner: Fehler beim Zugriff auf den Soft-PSE-Signaturschlüssel"),
					entry(OTTO_ESIGNER_P12_NO_ENC_CERT, "eSigner: P12 Verschlüsselungszertifikat fehlt."),
					entry(OTTO_ESIGNER_P12_NO_SIG_CERT, "eSigner: P12 Signaturzertifikat fehlt."),
					entry(OTTO_ESIGNER_P12_READ, "eSigner: Fehler beim Lesen des PKCS#12-Objekts"),
					entry(OTTO_ESIGNER_P7_DECODE, "eSigner: Fehler beim Dekodieren des PKCS#7-Objekts"),
					entry(OTTO_ESIGNER_P7_READ, "eSigner: Fehler beim Lesen des PKCS#7-Objekts"),
					entry(OTTO_ESIGNER_P7_RECIPIENT, "eSigner: Das Entschlüsselungszertifikat ist nicht in der Empfängerliste enthalten."),
					entry(OTTO_ESIGNER_PIN_LOCKED, "eSigner: Die PIN bzw. das Passwort ist gesperrt."),
					entry(OTTO_ESIGNER_PIN_WRONG, "eSigner: Die PIN bzw. das Passwort ist falsch."),
					entry(OTTO_ESIGNER_PSE_PATH, "eSigner: Der Pfad zum Soft-PSE ist falsch oder ungültig."),
					entry(OTTO_ESIGNER_SC_ENC_KEY, "eSigner: Fehler beim Zugriff auf den Stick-Entschlüsselungsschlüssel."),
					entry(OTTO_ESIGNER_SC_INIT_FAILED, "eSigner: Initialer Token-Zugriff auf die PC/SC-Schnittstelle fehlgeschlagen."),
					entry(OTTO_ESIGNER_SC_NO_APPLET, "eSigner: Kein unterstütztes Applet gefunden."),
					entry(OTTO_ESIGNER_SC_NO_ENC_CERT, "eSigner: PC/SC Verschlüsselungszertifikat fehlt."),
					entry(OTTO_ESIGNER_SC_NO_SIG_CERT, "eSigner: PC/SC Signaturzertifikat fehlt."),
					entry(OTTO_ESIGNER_SC_SESSION, "eSigner: Fehler in der Karten-Session."),
					entry(OTTO_ESIGNER_SC_SIG_KEY, "eSigner: Fehler beim Zugriff auf den Stick-Signaturschlüssel"),
					entry(OTTO_ESIGNER_SC_SLOT_EMPTY, "eSigner: Es ist keine Karte bzw. kein Stick eingesteckt."),
					entry(OTTO_ESIGNER_TOKEN_TYPE_MISMATCH, "eSigner: Der Token-Typ der CA (Certification Authority, Zertifizierungsstelle) stimmt nicht mit dem internen Token-Typ überein."),
					entry(OTTO_ESIGNER_USER_CANCEL, "eSigner: Die Aktion wurde vom Benutzer abgebrochen."),
					entry(OTTO_ESIGNER_VERIFY_CERT_CHAIN, "eSigner: Die Zertifikatskette konnte nicht verifiziert werden."),
					entry(OTTO_ESIGNER_DATA_NOT_INITIALIZED, "eSigner: Die Datenstruktur ist nicht initialisiert."),
					entry(OTTO_ESIGNER_ASN1_READ_BUFFER_TOO_SMALL, "eSigner: Der Lesepuffer zum Dekodieren der ASN.1-Struktur ist zu klein."),
					entry(OTTO_ESIGNER_ASN1_READ_DATA_INCOMPLETE, "eSigner: Die Daten der ASN.1-Struktur sind unvollstaendig."),
					entry(OTTO_INIDATEI_LESEFEHLER, "Fehler beim Einlesen der otto.ini."),
					entry(OTTO_ZERTIFIKAT_LESEFEHLER, "Das Zertifikat konnte nicht geladen werden."),
					entry(OTTO_ZERTIFIKAT_DEFEKT, "Die Zertifikatsdatei oder das Soft-PSE ist defekt."),
					entry(OTTO_ZERTIFIKAT_FINGERABDRUCK_FEHLER, "Für das Zertifikat konnte kein Fingerabdruck erstellt werden."),
					entry(OTTO_SIGNIEREN_FEHLGESCHLAGEN,
							"Die Daten konnten mit dem übergebenen Zertifikat nicht signiert werden."),
					entry(OTTO_ENTSCHLUESSELN_FEHLGESCHLAGEN,
							"Die Daten konnten mit dem übergebenen Zertifikat nicht entschlüsselt werden."),
					entry(OTTO_DEKOMPRESSION_FEHLGESCHLAGEN, "Die Daten konnten nicht dekomprimiert werden."),
					entry(OTTO_NICHT_GENUEGEND_ARBEITSSPEICHER, "Es ist nicht genügend Arbeitsspeicher vorhanden.")));

	/**
	 * Takes a raw int code from a native call. OttoErrorcode.getErrorcode alone decides how the
	 * int becomes a constant, including the case where the int matches no known code. The result
	 * then goes through the same lookup as the enum overload.
	 */
	public static String getErrorText(int rc) {
		return getErrorText(OttoErrorcode.getErrorcode(rc));
	}

	/**
	 * Looks up the message for a constant. For example, OTTO_TRANSFER_TIMEOUT returns "Bei der
	 * Kommunikation mit dem Server kam es zu einer Zeitüberschreitung.", while any constant
	 * without an entry returns rc.toString(). A null rc is not in the map, since
	 * EnumMap.containsKey(null) returns false, so the call reaches rc.toString() and throws a
	 * NullPointerException.
	 */
	public static String getErrorText(OttoErrorcode rc) {
		// The containsKey check comes before get because EnumMap.get returns null for a missing
		// key. Without the check, an unmapped code would yield null instead of the fallback text.
		if (map.containsKey(rc))
			return map.get(rc);
		else
			return rc.toString();
	}

}
