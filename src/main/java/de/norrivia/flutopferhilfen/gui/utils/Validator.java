/*
 * Factories for field checks that return an error message when the text is invalid and an empty
 * Optional when it is valid. The Validator variants take an unused first argument and require
 * non-null text. The variants ending in 2 are plain functions that also accept null as valid.
 * Except for the maximum-length check, every check accepts empty text, so blank optional fields
 * pass. forDate first checks the tt.mm.jjjj shape and then asks a date converter whether the date
 * exists.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javafx.util.converter.LocalDateStringConverter;

public interface Validator<T> {

    Optional<String> validate(T param, String s);

    static Validator<Object> maxLength(int max, String message) {
        // Empty text always passes here. For max 5, "abcdef" (6 characters) yields the message.
        return (v, s) -> s.length() > max ? Optional.of(message) : Optional.empty();
    }

    static Function<String, Optional<String>> maxLength2(int max, String message) {
        return s -> s != null && s.length() > max ? Optional.of(message) : Optional.empty();
    }

    static Validator<Object> minLength(int min, String message) {
        // For min 3, "ab" fails, while "" passes because it counts as not filled in.
        return (v, s) -> !s.isEmpty() && s.length() < min ? Optional.of(message) : Optional.empty();
    }

    static Function<String, Optional<String>> minLength2(int min, String message) {
        return s -> s != null && !s.isEmpty() && s.length() < min ? Optional.of(message) : Optional.empty();
    }

    static Validator<Object> forPattern(String pattern, String message) {
        return new Validator<>() {
            // Compiled once when the validator is created and reused for every call.
            private final Pattern p = Pattern.compile(pattern);
            @Override
            public Optional<String> validate(Object v, String s) {
                // matches() requires the whole text to fit the pattern. For the pattern "[0-9]+",
                // "12a" fails.
                if (!s.isEmpty() && !p.matcher(s).matches()) {
                        return Optional.of(message);
                    }
                    return Optional.empty();
            }
        };
    }

    static Function<String, Optional<String>> forPattern2(String pattern, String message) {
        return new  Function<String, Optional<String>>() {
             private final Pattern p = Pattern.compile(pattern);
             @Override
             public Optional<String>  apply(String s) {
                 if (s != null && !s.isEmpty() && !p.matcher(s).matches()) {
                     return Optional.of(message);
                 }
                 return Optional.empty();
             }
        };
    }

    static Validator<Object> forPredicate(Predicate<String> predicate, String message) {
        // The predicate receives only non-empty text.
        return (v, s) -> !s.isEmpty() && !predicate.test(s) ? Optional.of(message) : Optional.empty();
    }

    static Function<String, Optional<String>> forPredicate2(Predicate<String> predicate, String message) {
        return s -> s != null && !s.isEmpty() && !predicate.test(s) ? Optional.of(message) : Optional.empty();
    }

    static Function<String, Optional<String>> forDate() {
        return new Function<String, Optional<String>>() {
            // Only the shape is checked here, so "31.02.2024" passes this step and is left to the
            // converter.
            private final Pattern p = Pattern.compile("[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}");
            private final LocalDateStringConverter converter = new LocalDateStringConverter(FormatStyle.SHORT);
            @Override
            public Optional<String> apply(String s) {
                if (s != null) {
                    if (!s.isEmpty()) {
                        if (!p.matcher(s).matches()) {
                            return Optional.of("Das Datum muss im Format tt.mm.jjjj sein");
                        }
                        try {
                            // The converter parses with its SHORT date style. A date that does not
                            // exist makes it throw, and the result is then the second message.
                            converter.fromString(s);
                        } catch (DateTimeParseException ignore) {
                            return Optional.of("Das eingegebene Datum ist nicht gültig");
                        }
                    }
                }
                return Optional.empty();
            }
        };
    }
}
