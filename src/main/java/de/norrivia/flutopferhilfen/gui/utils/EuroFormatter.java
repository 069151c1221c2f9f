package de.norrivia.flutopferhilfen.gui.utils;

import javafx.util.StringConverter;

/**
 * Die Klasse EuroFormatter formatiert Eurobetraege in ein verständliches Format
 */
public class EuroFormatter extends StringConverter<String> implements Formatter<String> {
    /**
     * Ersetzt Kommas im Betrag durch Punkte
     * @param value Ein Betrag als String
     * @return Der formattierte String
     */
    @Override
    public String format(String value) {
        // Turns every comma into a point, so "1234,56" becomes "1234.56". A null value throws
        // NullPointerException. This is the reverse direction of Formatter.formatEuro.
        return value.replace(",", ".");
    }
    /**
     * Ersetzt Punkte im Betrag durch Kommas
     * @param value Die Zeichenfolge im String Format
     * @return Den formatierten String aus der Eingabe
     */
    @Override
    public String parse(String value) {
        // Turns every point into a comma, so "1234.56" becomes "1234,56". Thousands separators are
        // not handled.
        return value.replace(".",",");
    }
    /**
     * Wandelt string s in einen String
     * @param s Der String
     * @return String, der zuvor formatiert wurde
     */
    @Override
    public String toString(String s) {
        // The displayed text is the value after format, which uses points; no value shows as empty.
        return s != null ? format(s) : "";
    }
    /**
     * Wandelt die Zeichenfolge s mittels parse um
     * @param s Der String
     * @return Der umgewandelte String
     */
    @Override
    public String fromString(String s) {
        return parse(s);
    }
}
