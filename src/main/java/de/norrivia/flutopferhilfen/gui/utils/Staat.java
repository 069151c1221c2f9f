package de.norrivia.flutopferhilfen.gui.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A state of nationalitaeten.csv, identified by its three-character key. Two instances with the
 * same key are equal, so a key read from a document finds its entry in values().
 */
public class Staat {

    private static final List<Staat> VALUES = load();

    private final String key;

    public Staat(String key) {
        this.key = key;
    }

    private static List<Staat> load() {
        Nationalitaeten nationalitaeten = Nationalitaeten.getInstance();
        List<Staat> result = new ArrayList<>();
        for (String displayName : nationalitaeten.getRawDisplayNames()) {
            nationalitaeten.getKeyOfDisplayName(displayName).ifPresent(key -> result.add(new Staat(key)));
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * All states in the order of the file.
     */
    public static List<Staat> values() {
        return VALUES;
    }

    public String getKey() {
        return key;
    }

    /**
     * "KEY Name" as listed by Nationalitaeten, for example "DEU Deutschland"; the bare key for a
     * key not in the list, and "" for none.
     */
    @Override
    public String toString() {
        if (key == null) {
            return "";
        }
        Nationalitaeten nationalitaeten = Nationalitaeten.getInstance();
        return nationalitaeten.getIndexOfKey(key)
                .map(index -> nationalitaeten.getDisplayNames().get(index))
                .orElse(key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(key, ((Staat) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
