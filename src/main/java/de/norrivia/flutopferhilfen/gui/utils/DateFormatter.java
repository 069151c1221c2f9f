package de.norrivia.flutopferhilfen.gui.utils;

import java.time.LocalDate;
import java.util.Optional;

/**
 * Die Klasse DateFormatter, die
 * Methoden zum Bearbeiten eines
 * Datums vorgibt.
 */
class DateFormatter implements Formatter<LocalDate> {
    /**
     * Das finale Format des Datums im Format “yyyyMMdd”.
     */
    private final java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Die Methode, die das abgespeicherte Datum in einem Optional formatiert.
     * @param value Das abgespeicherte Datum.
     * @return Das formatierte Datum.
     */
    @Override
    public String format(LocalDate value) {
        // A null date gives null instead of throwing. Any other date is written as yyyyMMdd, so 15
        // July 2021 becomes "20210715".
        return Optional.ofNullable(value).map(d -> d.format(formatter)).orElse(null);
    }

    /**
     * Die Methode, die das Datum in einem Optional parst und die vom Benutzer eingegebene Zeichenfolge
     * in ein Element der Klasse Datum umwandelt.
     * @param value Das vom Benutzer eingegebene Datum.
     * @return Die vom Benutzer eingegebene Zeichenfolge als Element der Klasse Datum.
     */
    @Override
    public LocalDate parse(String value) {
        // Null and empty text both give null. Any other text must match yyyyMMdd exactly, or
        // LocalDate.parse throws DateTimeParseException.
        return Optional.ofNullable(value).filter(s -> !s.isEmpty()).map(s -> LocalDate.parse(s, formatter)).orElse(null);
    }
}
