package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;

/**
 * Receives clicks only for buttons registered in the box. Removals are reported after the node has
 * already left the content.
 */
public interface ButtonBoxController {

    /**
     * Wird aufgerufen, wenn ein Button angeklickt wurde.
     * @param bb
     *      Buttonbox, von der diese Methode aufgerufen wurde.
     * @param key
     *      Button-Bezeichnung
     */
    void onButtonClicked(ButtonBox bb, ButtonEnum key);

    /**
     * Wird aufgerufen, nachdem ein Inhalt entfernt wurde.
     *
     * @param content
     *      Inhalt, welcher entfernt wurde
     */
    void onContentRemoved(ButtonBoxNode content);
}
