/*
 * Shared JavaFX CSS pseudo-classes that controls switch on, so stylesheets can style invalid,
 * changed or highlighted fields.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import javafx.css.PseudoClass;

public class Style {

    public final static PseudoClass INVALID = PseudoClass.getPseudoClass("invalid");
    public final static PseudoClass CHANGED = PseudoClass.getPseudoClass("changed");
    public final static PseudoClass HIGHLIGHTED = PseudoClass.getPseudoClass("highlighted");

}
