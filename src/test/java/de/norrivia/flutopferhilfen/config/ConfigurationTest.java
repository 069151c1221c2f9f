/*
 * Saves a Configuration with a proxy password, a client certificate URI and a Datenlieferant to
 * the default configuration path, then loads it back and compares each value.
 */
package de.norrivia.flutopferhilfen.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigurationTest {
    @Test
    void savedSettingsLoadBackWithProxyPasswordStoredEncoded() throws Exception {
        Configuration configuration = new Configuration();
        Path file = Configuration.defaultConfiguration();
        // A newly created Configuration must already have a folder for cases.
        assertTrue(Files.isDirectory(configuration.getCases()));

        configuration.setProxyPassword("Geheim-Pässwort");
        configuration.setClientCertificate(URI.create("file:///tmp/zertifikat.pfx"));
        configuration.setDatenlieferant("Amt");
        configuration.save(file);

        // The plain password text must not appear in the saved file, yet the load below must
        // restore it.
        assertFalse(Files.readString(file).contains("Geheim"));
        Configuration loaded = Configuration.load(file).orElseThrow();
        assertEquals("Geheim-Pässwort", loaded.getProxyPassword().orElseThrow());
        assertEquals(URI.create("file:///tmp/zertifikat.pfx"), loaded.getClientCertificate().orElseThrow());
        assertEquals("Amt", loaded.getDatenlieferant().orElseThrow());

        // An empty password is reported as absent rather than as "".
        loaded.setProxyPassword("");
        assertTrue(loaded.getProxyPassword().isEmpty());
    }
}
