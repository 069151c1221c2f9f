package de.norrivia.flutopferhilfen.eric;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * JNA Wrapper fuer Otto.
 */
public interface OttoWrapper extends Library {
	/**
	 * Singleton des Wrappers.
	 */
	static final OttoWrapper INSTANCE = load();

	/** Log-Level Fehlermeldungen */
	static final int OTTOLOG_FEHLERMELDUNGEN = 4;

	/** Log-Level Warnungen */
	static final int OTTOLOG_WARNUNGEN = 3;

	/** Log-Level Informationen */
	static final int OTTOLOG_INFORMATIONEN = 2;

	/** Log-Level Debugmeldungen */
	static final int OTTOLOG_DEBUGMELDUNGEN = 1;

	/**
	 * Lädt die Otto-Bibliothek und erzeugt das JNA-Interface.
	 * 
	 * @return Instanz des JNA-Wrappers
	 */
	private static OttoWrapper load() {
		// Runs once, when INSTANCE is first read. The OTTOLOG_* values are compile-time constants,
		// so reading them does not trigger loading the library.
		try {
			// Sets a JVM-wide system property before Native is used in this method. It affects
			// every JNA user in the process, not only this wrapper.
			System.setProperty("jna.encoding", "UTF-8");
			// Returns the path of a file that can be loaded directly, either the extracted file or
			// a copy of it under the platform library name.
			String ottoapi = extractLibrary("otto");
			// System.load accepts only an absolute path and throws UnsatisfiedLinkError otherwise.
			// extractLibrary returns an absolute file path.
			System.load(ottoapi);
			// The string-encoding option makes JNA convert String arguments and callback String
			// parameters of this library as UTF-8, for example transferkennzeichen and the log
			// messages.
			return Native.load(ottoapi, OttoWrapper.class, Collections.singletonMap(Library.OPTION_STRING_ENCODING, "UTF-8"));
		}
		catch (IOException e) {
			// A static field initialiser cannot throw a checked exception, so the IOException is
			// wrapped. The first access to INSTANCE then fails with ExceptionInInitializerError,
			// and every later access fails with NoClassDefFoundError. The load is not retried.
			throw new RuntimeException(e);
		}
	}

	/**
	 *	Erzeugt eine neue Instanz der Otto-Bibliothek.
	 *
	 *	@param konfiguration Konfiguration der Instanz.
	 *	@param log           Log Callback
	 *	@param logdaten      Zusätzliche Daten, die der Callback erhält.
	 *	@param instanz       Zurückgabeparameter. Nach erfolgreichem Aufruf enthält er einen Zeiger auf die erzeugte Instanz.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoInstanzErzeugen(byte[] konfiguration, OttoLogCallback log, Pointer logdaten, PointerByReference instanz);

	/**
	 * Callback, über den die Otto-Bibliothek Log-Meldungen ausgibt.
	 */
	public static interface OttoLogCallback extends Callback {

		/**
		 * Wird für jede Log-Meldung aufgerufen.
		 * 
		 * @param logdaten    Log-Daten.
		 * @param detailinfo  Detail-Info.
		 * @param loglevel    Log-Level der Meldung (siehe OTTOLOG_*-Konstanten).
		 * @param nachricht   Die Meldung.
		 * @param cancel      Vom Aufrufer übergebene Zusatzdaten.
		 */
		void invoke(String logdaten, String detailinfo, int loglevel, String nachricht, IntByReference cancel);
	}

	/**
	 *	Gibt eine Instanz der Otto-Bibliothek frei.
	 *
	 *	@param instanz                      Instanz, die freigegeben werden soll.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoInstanzFreigeben(Pointer instanz);

	/***************************************************************************
	 *	Methoden für den Umgang mit Zertifikaten.
	 */

	/**
	 *	Öffnet ein Zertifikat.
	 * 
	 *	@param instanz Instanz der Otto-Bibliothek.
	 *	@param pfad Pfad zum Zertifikat.
	 *	@param datentraegersicherheit Sicherheitsdaten für verschiedene Typen von Speichern.
	 *	@param zertifikat Zeiger auf das zugehörige Zertifikat.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoZertifikatOeffnen(Pointer instanz, Pointer pfad, byte[] datentraegersicherheit, PointerByReference zertifikat);

	/**
	 *	Schließt ein bestehendes Zertifikat.
	 *
	 *	@param zertifikat Das geöffnete Zertifikat.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoZertifikatSchliessen(Pointer zertifikat);

	/***************************************************************************
	 *	Empfangen von Daten.
	 *
	 *	Mit "Beginnen, Fortsetzen, Beenden".
	 */

	/**
	 *	Beginnt das Empfangen von Daten.
	 *
	 *	@param instanz                      Instanz der Otto-Bibliothek.
	 *	@param anforderungsdaten            Die Daten, die für die Anforderung verwendet werden sollen.
	 *	@param zertifikat                   Zertifikat, mit dem das Ergebnis entschlüsselt wird.
	 *	@param datentraegersicherheitsdaten Sicherheitsdaten für verschiedene Typen von Speichern.
	 *	@param empfang                      Zeiger auf den erzeugten Empfang.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoEmpfangBeginnen(Pointer instanz, byte[] anforderungsdaten,
		Pointer zertifikat,
		byte[] datentraegersicherheitsdaten, PointerByReference empfang);

	/**
	 *	Erzeugt einen Rückgabepuffer.
	 * 
	 *	@param instanz         Instanz der Otto-Bibliothek.
	 *	@param rueckgabepuffer Zeiger, auf den die neue Instanz gesetzt wird.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoRueckgabepufferErzeugen(Pointer instanz, PointerByReference rueckgabepuffer);

	/**
	 *	Gibt eine Pufferinstanz wieder frei.
	 *
	 *	@param rueckgabepuffer Instanz, die freigegeben werden soll.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoRueckgabepufferFreigeben(Pointer rueckgabepuffer);

	/**
	 *	Setzt den Empfang auf einem Handle fort.
	 *	
	 *	Die Methode wird nach dem Aufruf von
	 *	OttoEmpfangBeginnen aufgerufen.
	 *
	 *	@param empfang         Handle des Empfangs.
	 *	@param rueckgabepuffer Rückgabepuffer für die empfangenen Daten.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoEmpfangFortsetzen(Pointer empfang, Pointer rueckgabepuffer);

	/**
	 *	Liefert die Größe des Rückgabepuffers zurück.
	 *
	 *	@param rueckgabepuffer Interner Rückgabepuffer.
	 *
	 *	@return Größe des Puffer.
	 */
	public long OttoRueckgabepufferGroesse(Pointer rueckgabepuffer);

	/**
	 *	Liefert den Inhalt des Rückgabepuffers zurück.
	 *
	 *	@param rueckgabepuffer Interner Rückgabepuffer.
	 *
	 *	@return Pointer auf den Inhalt des Puffer.
	 */
	public Pointer OttoRueckgabepufferInhalt(Pointer rueckgabepuffer);

	/**
	 *	Beendet das Empfangen auf einem Handle.
	 *
	 *	@param empfang Handle des Empfangs.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoEmpfangBeenden(Pointer empfang);

	/***************************************************************************
	 *	Prüfsumme für den Versand von Daten.
	 */

	/**
	 *	Erzeugt eine neue Instanz, die zum Berechnen der Prüfsumme verwendet wird.
	 *
	 *	@param instanz      Instanz der OTTO-Bibliothek.
	 *	@param pruefsumme   Ein neue Instanz.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoPruefsummeErzeugen(Pointer instanz, PointerByReference pruefsumme);

	/**
	 *	Aktualisiert die Prüfsumme mit neuem Datensatz.
	 *
	 *	@param pruefsumme  Bestehende Instanz der Prüfsumme.
	 *	@param daten       Zu verarbeitender Datensatz.
	 *	@param datenGroesse Größe des Datensatzes.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoPruefsummeAktualisieren(Pointer pruefsumme, byte[] daten, long datenGroesse);

	/**
	 *	Signiert die Prüfsumme.
	 *
	 *	@param pruefsumme          Bestehende Instanz der Prüfsumme.
	 *	@param zertifikat          Das Zertifikat, mit dem signiert werden soll.
	 *	@param sicherheitsDatentraeger Sicherheitsdaten für verschiedene Typen von Speichern.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoPruefsummeSignieren(Pointer pruefsumme,
		Pointer zertifikat,
		Pointer sicherheitsDatentraeger);

	/**
	 *	Gibt die Prüfsumme wieder frei.
	 *
	 *	@param pruefsumme  Bestehende Instanz der Prüfsumme.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoPruefsummeFreigeben(Pointer pruefsumme);

	/***************************************************************************
	 *	Versenden von Daten.
	 *
	 *	Der Versand geschieht schrittweise über Beginnen, Fortsetzen, Abschliessen und Beenden.
	 */

	/**
	 *	Beginnt einen neuen Versand.
	 *
	 *	@param instanz                    Instanz der Otto-Bibliothek.
	 *	@param transferkennzeichen        Übertragungsart.
	 *	@param datentraegersicherheitsdaten       Sicherheitsdaten für verschiedene Typen von Speichern.
	 *	@param vorgang                    Zeiger auf den neuen Versandvorgang.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoVersandBeginnen(Pointer instanz, String transferkennzeichen,
		byte[] datentraegersicherheitsdaten, PointerByReference vorgang);

	/**
	 *	Setzt den Datenversand fort.
	 *
	 *	@param vorgang     Versandvorgang.
	 *	@param daten       Zu übertragende Daten.
	 *	@param datenGroesse Größe der gesendeten Daten.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoVersandFortsetzen(Pointer vorgang, byte[] daten, long datenGroesse);

	/**
	 *	Schließt den Versand ab.
	 *
	 *	@param vorgang         Bestehende Instanz.
	 *	@param rueckgabepuffer Puffer, in den die Antwort geschrieben wird.
	 * 
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoVersandAbschliessen(Pointer vorgang, Pointer rueckgabepuffer);

	/**
	 *	Gibt den Versandvorgang wieder frei.
	 *	
	 *	@param vorgang              Bestehende Instanz.
	 *
	 *	@return Statuscode der Operation (siehe OttoErrorcode).
	 */
	public int OttoVersandBeenden(Pointer vorgang);

	/***************************************************************************
	 *	Konfiguration von Eigenschaften.
	 */

	public int OttoProxyKonfigurationSetzen(Pointer instanz,
			OttoProxyKonfiguration proxyKonfiguration);

	/**
	 *	Struktur für die Proxy Konfiguration.
	 */
	public static class OttoProxyKonfiguration extends Structure {

		/**
		 *	Version der Proxy-Konfigurationsstruktur.
		 */
		public int version;

		/**
		 *	Proxy Adresse.
		 */
		public Pointer url;

		/**
		 *	Proxy Benutzername.
		 */
		public Pointer benutzerName;

		/**
		 *	Proxy Kennwort.
		 */
		public Pointer benutzerPasswort;

		/**
		 *	Das Authentifizierungsverfahren.
		 */
		public Pointer authentifizierungsMethode;

		/**
		 * JNA lays out the native struct memory in exactly this order. The list must match the
		 * field order of the native struct, and each name must match a public field of this class.
		 * If a field is added, it has to be added both as a member and here, in the right
		 * position.
		 */
		@Override
		protected List<String> getFieldOrder() {
			// Order of fields: version, url, benutzerName, benutzerPasswort,
			// authentifizierungsMethode.
			return Arrays.asList("version", "url", "benutzerName", "benutzerPasswort",
				"authentifizierungsMethode");
		}
	}

	/*
	 * Extrahiert die Bibliothek aus dem Klassenpfad und liefert den Pfad zur Datei.
	 */
	private static String extractLibrary(String libname) throws IOException {
		// Hier wird die Bibliothek gesucht und in ein Temp-Verzeichnis exportiert.
		Path extracted = Native.extractFromResourcePath(libname).toPath();

		// Trägt die extrahierte Datei einen von JNA vergebenen "jna"-Namen, wird sie
		// unter dem eigentlichen Bibliotheksnamen daneben abgelegt.
		if (extracted.getFileName().toString().startsWith("jna")) {
			// Same directory, platform-specific name. For example ".../jna123.tmp" becomes
			// ".../libotto.so" on Linux or ".../otto.dll" on Windows.
			Path original = extracted.getParent().resolve(getLibraryFilename(libname));

			// Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException if the target
			// exists. An earlier run may have left the file behind, so it is removed first.
			Files.deleteIfExists(original);
			// Registered before the copy. Deletion is only attempted when the JVM exits normally.
			// A hard kill leaves the copy in place, and the next run removes it in the line above.
			original.toFile().deleteOnExit();
			// The JNA-named temporary file stays where it is. Only a second file under the real
			// library name is created next to it.
			Files.copy(extracted, original);

			// This path is absolute because it is resolved against the parent of the extracted
			// file.
			return original.toString();
		}

		// Without the "jna" prefix the file already has a usable name, for example when the
		// resource lies directly on the file system. It is returned unchanged and not copied.
		return extracted.toString();
	}

	/**
	 * Builds the platform file name for a base name. For "otto" the results are "otto.dll" on
	 * Windows, "libotto.dylib" on macOS and "libotto.so" on every other system. The returned path
	 * is relative and is only meant to be resolved against a directory.
	 */
	private static Path getLibraryFilename(String libname) {
		// The os.name property is lower-cased so the prefix and substring checks below ignore
		// case.
		String os = System.getProperty("os.name").toLowerCase();
		// Windows is checked first. Every operating system that is neither Windows nor macOS falls
		// through to the ".so" form, not only Linux.
		if (os.startsWith("windows"))
			return Paths.get(libname + ".dll");
		else if (os.contains("mac") || os.contains("darwin"))
			return Paths.get("lib" + libname + ".dylib");
		else
			return Paths.get("lib" + libname + ".so");
	}
}
