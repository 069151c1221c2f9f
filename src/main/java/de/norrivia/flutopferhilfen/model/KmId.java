/*
 * Builds random identifiers made of the given year, then "-FLH-", then 80 characters drawn from
 * the ten digits and the 52 ASCII letters; toString returns the stored text.
 */
package de.norrivia.flutopferhilfen.model;

import java.util.Random;

public class KmId {

    static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final String kmid;

    public static KmId createRandom(String year) {
        // Example: year "2021" gives "2021-FLH-" followed by 80 random characters, 89 characters
        // in all.
        return new KmId(year + "-FLH-" + createRandomAlphaNumericString(80));
    }

    private static String createRandomAlphaNumericString(int length) {
        return createRandomString(CHARS, length);
    }

    private static String createRandomString(String chars, int length) {
        return new Random().ints(0, chars.length())
            .limit(length)
            .map(chars::charAt)
            .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
            .toString();
    }

    private KmId(String kmid) {
        this.kmid = kmid;
    }

    @Override
    public String toString() {
        return kmid;
    }
}
