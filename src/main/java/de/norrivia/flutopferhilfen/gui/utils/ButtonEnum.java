package de.norrivia.flutopferhilfen.gui.utils;

/**
 * Schnittstelle für Schaltflächen-Aufzählungen,
 * die einen Tooltip bereitstellen.
 */
public interface ButtonEnum {
    /**
     * Liefert den Tooltip-Text.
     * @return Der Tooltip-Text.
     */
    String getTooltip();
}
