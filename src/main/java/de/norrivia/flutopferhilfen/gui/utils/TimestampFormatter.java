/*
 * Converts timestamp strings between a stored pattern (parser) and a display pattern (formatter).
 * Each conversion parses into a LocalDateTime and then prints it with the other pattern. Both
 * patterns therefore need date and time fields, and text that does not fit raises
 * DateTimeParseException.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import java.time.LocalDateTime;

class TimestampFormatter implements Formatter<String> {

    private final java.time.format.DateTimeFormatter parser;
    private final java.time.format.DateTimeFormatter formatter;

    public TimestampFormatter(String parsedPattern, String displayPattern) {
        parser  = java.time.format.DateTimeFormatter.ofPattern(parsedPattern);
        formatter = java.time.format.DateTimeFormatter.ofPattern(displayPattern);
    }


    @Override
    public String format(String s) {
        // Null stored text is shown as an empty string.
        if (s != null) {
            LocalDateTime parsed = LocalDateTime.parse(s, parser);
            return parsed.format(formatter);
        }
        return "";
    }

    @Override
    public String parse(String s) {
        // Empty display text becomes null, the reverse of format. A null argument throws
        // NullPointerException.
        if(!s.isEmpty()) {
            LocalDateTime parsed = LocalDateTime.parse(s, formatter);
            return parsed.format(parser);
        }
        return null;
    }
}
