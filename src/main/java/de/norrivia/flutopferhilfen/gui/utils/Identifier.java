package de.norrivia.flutopferhilfen.gui.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Turns captions into node ids and form keys.
 */
public class Identifier {

    private Identifier() {
        // only static methods
    }

    /**
     * Lower case, German umlauts and ß spelled out, other accents dropped, and every run of other
     * characters turned into one "-", with none at either end. "Nat. Vorwahl*" gives
     * "nat-vorwahl", "Straße*" gives "strasse". A marker such as "*" therefore does not change the
     * result. null gives "".
     */
    public static String toIdentifier(String caption) {
        if (caption == null) {
            return "";
        }
        String text = caption.toLowerCase(Locale.ROOT)
                .replace("ä", "ae")
                .replace("ö", "oe")
                .replace("ü", "ue")
                .replace("ß", "ss");
        text = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return text.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }
}
