/*
 * A formatter that returns its input unchanged in both directions, null included.
 */
package de.norrivia.flutopferhilfen.gui.utils;

public class IdentityFormatter implements Formatter<String> {
    @Override
    public String format(String s) {
        return s;
    }

    @Override
    public String parse(String s) {
        return s;
    }
}
