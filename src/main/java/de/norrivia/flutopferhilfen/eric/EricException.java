package de.norrivia.flutopferhilfen.eric;

/**
 * Failure of a call into the native ERiC or Otto library; the message names the step and the
 * library's error text.
 */
public class EricException extends Exception {
    public EricException(String message) {
        super(message);
    }
}
