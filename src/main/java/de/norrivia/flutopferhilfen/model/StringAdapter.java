package de.norrivia.flutopferhilfen.model;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds schema values such as gYear, integer or version attributes as their text, unchanged, so
 * "007" and "7" stay distinct.
 */
public class StringAdapter extends XmlAdapter<String, String> {
    @Override
    public String unmarshal(String value) {
        return value;
    }

    @Override
    public String marshal(String value) {
        return value;
    }
}
