/*
 * Lists the federal states with their numeric tax-number prefix, short code and display name.
 * States can be looked up by the prefix of a tax number or by short code. getLaendernummer builds
 * the two-digit state number from the prefix. It completes one-digit prefixes with a digit from
 * the Bescheid number.
 */
package de.norrivia.flutopferhilfen.model;

import java.util.Optional;

/**
 * num is the leading code of an Norrivia tax number; one-digit codes need one more digit from the
 * Bescheid number, see getLaendernummer.
 */
public enum Bundesland {
    BY("9", "BY", "Bayern"),
    NW("5", "NW", "Nordrhein-Westfalen"),
    RP("27", "RP", "Rheinland-Pfalz"),
    ST("31", "ST", "Sachsen-Anhalt"),
    BW("28", "BW", "Baden-Württemberg"),
    BE("11", "BE", "Berlin"),
    BB("30", "BB", "Brandenburg"),
    HB("24", "HB", "Bremen"),
    HH("22", "HH", "Hamburg"),
    HE("26", "HE", "Hessen"),
    MV("40", "MV", "Mecklenburg-Vorpommern"),
    NI("23", "NI", "Niedersachsen"),
    SL("10", "SL", "Saarland"),
    SN("32", "SN", "Sachsen"),
    SH("21", "SH", "Schleswig-Holstein"),
    TH("41", "TH", "Thüringen");

    private final String num;
    private final String kuerzel;
    private final String name;

    Bundesland(String num, String kuerzel, String name) {
        this.num = num;
        this.kuerzel = kuerzel;
        this.name = name;
    }

    /**
     * Bestimme das Bundesland aus der Norrivia-Steuernummer
     * @param norriviaSteuernummer Die Steuernummer in norrivia-konformer Schreibweise
     * @return Das Bundesland, welches dieser Steuernummer entspricht
     */
    public static Optional<Bundesland> getBundeslandFromNorriviaSteuernummer(String norriviaSteuernummer) {
        if (norriviaSteuernummer != null) {
            // No two-digit code starts with 9 or 5, and the codes are distinct, so at most one
            // constant matches. For example, "2812..." yields BW, while a null or unknown prefix
            // gives an empty result.
            for(Bundesland item: Bundesland.values()) {
                if(item.num != null && norriviaSteuernummer.startsWith(item.num)) {
                    return Optional.of(item);
                }
            }
        }
        return Optional.empty();
    }

    public static Optional<Bundesland> getBundeslandFromKuerzel(String kuerzel) {
        if (kuerzel != null) {
            for(Bundesland item: Bundesland.values()) {
                // The comparison is exact and case-sensitive, so "by" finds nothing.
                if(kuerzel.equals(item.kuerzel)) {
                    return Optional.of(item);
                }
            }
        }
        return Optional.empty();
    }

    public Optional<String> getLaendernummer(String bescheidSteuernummer) {
        if(num != null) {
            // A two-digit code is returned as is. For BY with code "9" and Bescheid number
            // "123...", the result is "91". A null or empty Bescheid number then gives an empty
            // result.
            if (num.length() >= 2) {
                return Optional.of(num.substring(0, 2));
            } else if (bescheidSteuernummer != null && !bescheidSteuernummer.isEmpty()) {
                return Optional.of(num + bescheidSteuernummer.charAt(0));
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        // Returns the long name, so lists and combo boxes show "Bayern" rather than BY.
        return name;
    }

    public String getKuerzel() {
        return kuerzel;
    }
}
