/*
 * The static block sets German number and date formatting before main hands the arguments to the
 * GUI application.
 */
package de.norrivia.flutopferhilfen;

import de.norrivia.flutopferhilfen.gui.FlutopferhilfenMitteilungApplication;

import java.util.Locale;

public class Launcher {
    static {
        Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
    }

    public static void main(final String[] args) {
        FlutopferhilfenMitteilungApplication.main(args);
    }
}
