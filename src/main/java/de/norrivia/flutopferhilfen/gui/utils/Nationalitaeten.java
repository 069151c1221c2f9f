/*
 * Loads a list of nationalities once, from the resource nationalitaeten.csv next to this class,
 * and keeps a single shared instance. Each usable line "key;name" yields a display entry "key
 * name" and a map from the key to its 0-based row. The displayNames list starts with the
 * placeholder "<Leer>" at index 0, so its indexes are one higher than the map values.
 * getIndexOfKey adds that one. rawDisplayNames omits the placeholder, so its indexes equal the map
 * values. getKeyOfDisplayName turns a selected display entry back into its key.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class Nationalitaeten {

    /**
     * Built when the class is initialized, so a missing or unreadable resource fails the first use
     * of the class rather than a later lookup.
     */
    private static final Nationalitaeten INSTANCE = new Nationalitaeten();

    private static final String EMPTY_VALUE = "<Leer>";

    public static Nationalitaeten getInstance() {
        return INSTANCE;
    }

    private final List<String> displayNames;
    private final List<String> rawDisplayNames;
    /**
     * Holds the 0-based row of each key among the parsed names. The placeholder is not counted.
     */
    private final Map<String, Integer> keyToIndex = new HashMap<>();

    private Nationalitaeten() {
        // The resource name is resolved relative to this class's package.
        InputStream nationalitaeten = getClass().getResourceAsStream("nationalitaeten.csv");
        if (nationalitaeten != null) {
            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(nationalitaeten));
            List<String> names = new ArrayList<>();
            List<String> displayNames = new ArrayList<>();
            List<String> rawDisplayNames = new ArrayList<>();
            displayNames.add(EMPTY_VALUE);
            try (reader) {
                while (true) {
                    String line;
                    try {
                        line = reader.readLine();
                    } catch (IOException e) {
                        throw new RuntimeException("Konnte Zeile aus Datei mit Nationalitäten nicht einlesen");
                    }
                    if (line == null) {
                        break;
                    }
                    line = line.trim();
                    // Lines that are blank after trimming, or that start with "#", are skipped.
                    if (line.startsWith("#") || line.isEmpty()) {
                        continue;
                    }
                    String[] values = line.split(";");
                    // A line with any other field count is skipped without an error. For example,
                    // "ABC" has one field and "A;B;C" has three. split drops trailing empty
                    // strings, so "ABC;" also has one field.
                    if(values.length == 2) {
                        String key = values[0];
                        String name = values[1];
                        // A repeated key overwrites the map entry with the later row, while both
                        // lines stay in the display lists.
                        keyToIndex.put(key, names.size());
                        names.add(name);
                        displayNames.add(key + " " + name);
                        rawDisplayNames.add(key + " " + name);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Konnte Datei mit Nationalitäten nicht schließen");
            }
            this.displayNames = Collections.unmodifiableList(displayNames);
            this.rawDisplayNames = Collections.unmodifiableList(rawDisplayNames);
        } else {
            throw new RuntimeException("Datei mit Nationalitäten konnte nicht geladen werden");
        }
    }

    public Optional<Integer> getIndexOfKey(String key) {
        // The +1 skips the placeholder at index 0 of displayNames. A key on row 2 maps to display
        // index 3. An unknown key gives an empty result.
        return Optional.ofNullable(keyToIndex.get(key))
                .map(x -> x + 1);
    }

    public Optional<String> getKeyOfDisplayName(String displayName) {
        // The key is taken as the first three characters, so "ABC Name" yields "ABC" only if "ABC"
        // was loaded. A null displayName throws NullPointerException.
        if(!displayName.equals(EMPTY_VALUE) && displayName.length() >= 3) {
            String key = displayName.substring(0, 3);
            if (keyToIndex.containsKey(key)) {
                return Optional.of(key);
            }
        }
        return Optional.empty();
    }

    public int getEmptyValueIndex() {
        // 0 because the placeholder is added to displayNames before any parsed line.
        return 0;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public List<String> getRawDisplayNames() {
        return rawDisplayNames;
    }
}
