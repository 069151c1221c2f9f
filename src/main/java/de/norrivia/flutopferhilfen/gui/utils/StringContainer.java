package de.norrivia.flutopferhilfen.gui.utils;

/**
 * Holds a single string, so that a plain text value can be edited with a Form.
 */
public class StringContainer {
    private String content;

    public StringContainer() {
        this(null);
    }

    public StringContainer(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
