package de.norrivia.flutopferhilfen.gui.utils;

/**
 * Converts a date and time between the XML form "yyyy-MM-ddTHH:mm:ss" and the display form
 * "dd.MM.yyyy HH:mm:ss", for example "2021-07-15T14:30:00" and "15.07.2021 14:30:00". Midnight
 * is written as 00.
 */
class DateTimeFormatter extends TimestampFormatter {

    public DateTimeFormatter() {
        super("uuuu-MM-dd'T'HH:mm:ss", "dd.MM.uuuu HH:mm:ss");
    }
}
