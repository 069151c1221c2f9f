/*
 * Converts IBAN text between a compact form with every space removed (format) and blocks of four
 * characters joined by single spaces (parse). Null passes through both directions unchanged.
 */
package de.norrivia.flutopferhilfen.gui.utils;

public class IBANFormatter implements Formatter<String> {

    @Override
    public String format(String s) {
        if (s == null) {
            return null;
        }
        return s.replace(" ", "");
    }

    @Override
    public String parse(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int cnt = 0; cnt < s.length(); cnt+=4) {
            int e = Math.min(cnt + 4, s.length());
            sb.append(s, cnt, e);
            sb.append(' ');
        }
        // trim drops the space appended after the last block, so "ABCDEFGHIJ" becomes "ABCD EFGH
        // IJ".
        return sb.toString().trim();
    }
}
