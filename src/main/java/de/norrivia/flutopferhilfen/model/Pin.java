/*
 * Supplies a PIN as an optional string with a reset hook; the fixed variant returns the PIN given
 * at creation and does nothing on reset.
 */
package de.norrivia.flutopferhilfen.model;

import java.util.Optional;

public interface Pin {

    Optional<String> get();

    void reset();


    class FixedPin implements Pin {

        private final String pin;

        FixedPin(String pin) {
            this.pin = pin;
        }

        @Override
        public Optional<String> get() {
            // Optional.of rejects null, so get fails when created with a null PIN.
            return Optional.of(pin);
        }

        @Override
        public void reset() {
        }
    }

    static Pin fixed(String pin) {
        return new FixedPin(pin);
    }
}
