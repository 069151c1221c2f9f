package de.norrivia.flutopferhilfen.gui;

/**
 * Combines results that the caller has already evaluated. Since Java evaluates every argument
 * before the call, each validate() or hasChanged() runs, even after an earlier one has decided the
 * result.
 */
class Validators {

    private Validators() {
        // only static methods
    }

    /**
     * True when every value is true, and also when no value is given.
     */
    static boolean allOf(boolean... values) {
        for (boolean value : values) {
            if (!value) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one value is true. No value gives false.
     */
    static boolean anyOf(boolean... values) {
        for (boolean value : values) {
            if (value) {
                return true;
            }
        }
        return false;
    }
}
