package de.norrivia.flutopferhilfen.gui.utils;

import de.mivitec.rms.kmv.base.v6.AdresseCType;
import de.mivitec.rms.kmv.base.v6.MaxAdresseCType;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Das Interface Formatter wandelt Werte in Zeichenfolgen und zurück.
 * Es stellt außerdem Hilfsmethoden zum Umwandeln von Daten, IBANs, Eurobeträgen und Adressen zur Verfügung.
 * @param <T> Der Typ des formatierten Werts
 */
public interface Formatter<T> {

    /**
     * Wandelt einen Wert in eine Zeichenfolge um.
     */
    String format(T value);

    /**
     * Wandelt eine Zeichenfolge in einen Wert um.
     */
    T parse(String value);

    /**
     * Erstellt ein unveränderliches Formatierer-Objekt.
     * @return der Formatierer für Zeitstempel.
     */
    static Formatter<String> forTimestamps() {
        return new TimestampFormatter("uuuuMMddHHmmss", "dd.MM.yyyy HH:mm:ss");
    }

    /**
     * Erzeugt einen neuen DateTimeFormatter Objekt.
     * @return Der DateTimeFormatter.
     */
    static Formatter<String> forDateTime() {
        return new DateTimeFormatter();
    }

    /**
     * Erzeugt einen neuen IBANFormatter Objekt.
     * @return Der IBANFormatter.
     */
    static IBANFormatter forIBAN() {
        return new IBANFormatter();
    }

    /**
     * Erzeugt einen neuen DateFormatter Objekt.
     * @return Der DateFormatter.
     */
    static Formatter<LocalDate> forDate() {
        return new DateFormatter();
    }

    /**
     * Erzeugt einen neuen EuroFormatter Objekt.
     * @return Der EuroFormatter.
     */
    static EuroFormatter forEuroBetrag() {
        return new EuroFormatter();
    }

    /**
     * Erzeugt einen neuen YearFormatter Objekt.
     * @return Der YearFormatter.
     */
    static Formatter<XMLGregorianCalendar> forYear() {
        return new YearFormatter();
    }

    /**
     * Erzeugt einen neuen IdentityFormatter Objekt.
     * @return Der IdentityFormatter.
     */
    static Formatter<String> identity() {
        return new IdentityFormatter();
    }

    /**
     * Mappt die Adressinfos vom Typ MaxAdresseCType zum Typ AdresseCType.
     * @return Die Adressinfos als AdresseCType
     */
    static AdresseCType mapAdresse(MaxAdresseCType value) {
        if (value != null) {
            AdresseCType result = new AdresseCType();
            // Missing sub-addresses are copied as null.
            result.setStrAdresse(value.getStrAdresse());
            result.setPostfachAdresse(value.getPostfachAdresse());
            result.setGKAdresse(value.getGKAdresse());
            return result;
        }
        return null;
    }

    /**
     * Überprüft, ob eine Zeichenfolge null oder leer ist.
     * @param value Der String, welcher überprüft wird.
     * @return Der getrimmte String oder null.
     */
    static String mapEmptyToNull(String value) {
        // Whitespace-only text gives null. Otherwise the trimmed text is returned, so " a "
        // becomes "a".
        if (value == null || value.trim().isEmpty()) return null;
        return value.trim();
    }

    /**
     * Erstellt das Pattern zum formatieren der Daten in die XML.
     */
    Pattern XML_DATUM = Pattern.compile("([0-9]{4})([0-9]{2})([0-9]{2})");

    /**
     * Erstellt das Pattern zum formatieren der Daten in der Anwendung.
     */
    Pattern DISPLAY_DATUM = Pattern.compile("([0-9]{2})\\.([0-9]{2})\\.([0-9]{4})");

    /**
     * Wandelt ein Datum aus dem deutschen Format in das XML Format um.
     * @param value Der String mit dem deutschen Format
     * @return Das Datum im XML Format
     */
    static String convertToXml(String value) {
        if (value == null || value.isEmpty()) return null;
        Matcher matcher = DISPLAY_DATUM.matcher(value);
        // "15.07.2021" becomes "20210715". Day and month are not range-checked, and text that does
        // not match is returned unchanged.
        if (matcher.matches()) return matcher.group(3) + matcher.group(2) + matcher.group(1); // Year, Month, Day
        return value; // Not correctly formatted, use as is
    }

    /**
     * Wandelt einen String aus dem XML Format in das deutsche Datumsformat um.
     * @param value Der String im XML Format
     * @return Das Datum im deutschen Format
     */
    static String convertFromXml(String value) {
        if (value == null || value.isEmpty()) return null;
        Matcher matcher = XML_DATUM.matcher(value);
        // "20210715" becomes "15.07.2021". Text that does not match is returned unchanged.
        if (matcher.matches()) return matcher.group(3) + "." + matcher.group(2) + "." + matcher.group(1); // German date
        return value;
    }

    /**
     * Wandelt die IBAN vom String Format in eine besser lesbare um.
     * @param value String Format der IBAN
     * @return Formatierte IBAN
     */
    static String formatIBAN(String value) {
        if (value != null) {
            StringBuilder sb = new StringBuilder();
            // Splits the text into groups of four, so "DE89370400440532013000" becomes "DE89 3704
            // 0044 0532 0130 00". Spaces already in the input count as characters, so input should
            // come from unformatIBAN.
            for (int pos = 0; pos < value.length(); pos += 4) {
                int end = Math.min(pos + 4, value.length());
                sb.append(value, pos, end);
                sb.append(' ');
            }
            return sb.toString().trim();
        }
        return null;
    }
    /**
     * Loescht alle Leerzeichen in der IBAN und gibt eine "reine" IBAN aus.
     * @param value String Format die formatiert wurde
     * @return nicht Formatierte IBAN
     */
    static String unformatIBAN(String value) {
        // Only plain spaces are removed. Other whitespace stays.
        if (value != null) return value.replace(" ", "");
        return null;
    }

    /**
     * Formatiert einen Parameter nach dem deutschen Euro Format.
     * @param value Der zu formatierende Parameter
     * @return Der String im deutschen Euro Format
     */
    static String formatEuro(String value) {
        // "1234.56" becomes "1234,56", with no thousands grouping. This is the reverse direction
        // of EuroFormatter.format.
        if (value != null) return value.replace('.', ',');
        return null;
    }

    /**
     * Formatiert einen Parameter so dass er von der Anwendung gelesen werden kann.
     * @param value Der zu formatierende Parameter
     * @return Der String im einem von der Anwendung lesbaren Euro Format
     */
    static String unformatEuro(String value) {
        // "1234,56" becomes "1234.56". A comma used as a thousands separator would also turn into
        // a point.
        if (value != null) return value.replace(',', '.');
        return null;
    }
}
