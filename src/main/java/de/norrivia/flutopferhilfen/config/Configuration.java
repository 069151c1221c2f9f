/*
 * Keeps the client's user settings in a YAML file and exposes them through getters that wrap
 * absent values in Optional. load reads a saved file and ignores unknown keys. The public
 * constructor instead builds defaults beside defaultConfiguration(), creates the cases directory
 * and writes the file at once, so both ways end with the cases directory created. Setters only
 * change the in-memory Content, so changes persist only when save is called. Name, version and
 * Testmerker defaults come from classpath property files read once at class initialization, and
 * the proxy password is stored scrambled as hex by the nested Encryption helper.
 */
package de.norrivia.flutopferhilfen.config;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;
import java.util.Properties;

public class Configuration {
    /**
     * Placeholder stored as datenlieferant by the public constructor, so a fresh file always
     * carries this text until the user replaces it.
     */
    public static final String DEFAULT_DATENLIEFERANT = "Bitte den Namen Ihrer Beh\u00f6rde hier eintragen";

    /**
     * These two holders must stay declared above NAME_CLIENT and VERSION_CLIENT: static fields
     * initialize in textual order, and moving them below would leave versionProperties null when
     * those constants are built.
     */
    private static final VersionProperties versionProperties = new VersionProperties();
    private static final TestmerkerProperties testmerkerProperties = new TestmerkerProperties();

    public static final String NAME_CLIENT = versionProperties.getName();
    public static final String VERSION_CLIENT = versionProperties.getVersion();
    /**
     * Name, a space, then version, e.g. "FlutopferhilfenMitteilung <unbekannt>" when
     * version.properties is absent.
     */
    public static final String NAME_VERSION_CLIENT = NAME_CLIENT + " " + VERSION_CLIENT;

    /**
     * Single mutable holder for every persisted value; getters and setters work on it directly and
     * save serializes it as a whole.
     */
    private final Content content;

    /**
     * Prefers the LOCALAPPDATA environment variable and otherwise falls back to a hidden folder in
     * the user's home, e.g. home /home/u gives /home/u/.flutopferhilfen/config.yaml. The returned
     * file need not exist.
     */
    public static Path defaultConfiguration() {
        String appdata = System.getenv("LOCALAPPDATA");

        if (appdata != null) {
            return Paths.get(appdata, "flutopferhilfen", "config.yaml");
        }

        return Paths.get(System.getProperty("user.home"), ".flutopferhilfen", "config.yaml");
    }

    /**
     * Returns empty only when the file is missing; a malformed file surfaces as an IOException
     * from Jackson instead.
     */
    public static Optional<Configuration> load(Path source) throws IOException {
        if (Files.exists(source)) {
            ObjectMapper mapper = new ObjectMapper(new YAMLFactory());

            // Keys that Content has no field for are skipped rather than rejected; keys absent
            // from the file leave the matching field null.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            return Optional.of(new Configuration(mapper.readValue(source.toFile(), Content.class)));
        }

        return Optional.empty();
    }

    /**
     * Used only by load; creating the cases directory here means every loaded configuration has
     * that directory, and an IOException is rethrown unchecked.
     */
    private Configuration(Content content) {
        this.content = content;

        try {
            Files.createDirectories(this.content.cases);
        } catch (IOException e) {
            throw new RuntimeException("Das Verzeichnis f\u00fcr die Flutopferhilfen-Mitteilungen " + this.content.cases + " konnte nicht angelegt werden", e);
        }
    }

    /**
     * Builds defaults and persists them at defaultConfiguration(); the cases directory is a
     * sibling of config.yaml, e.g. .../flutopferhilfen/config.yaml gives
     * .../flutopferhilfen/cases.
     */
    public Configuration() {
        Path defaultPath = Configuration.defaultConfiguration();

        content = new Content();
        // Must be set before save below so the cases path is written into the file.
        content.cases = defaultPath.getParent().resolve("cases");

        if (!Files.exists(content.cases)) {
            try {
                Files.createDirectories(content.cases);
            } catch (IOException e) {
                throw new RuntimeException("Das Verzeichnis " + content.cases + " f\u00fcr die Flutopferhilfen-Mitteilungen kann nicht angelegt werden", e);
            }
        }

        content.datenlieferant = DEFAULT_DATENLIEFERANT;

        try {
            // Writes the fresh defaults to the default path, replacing any file already there.
            save(defaultPath);
        } catch (IOException e) {
            throw new RuntimeException("Die Standardkonfiguration kann nicht unter " + defaultPath + " gespeichert werden", e);
        }
    }

    /**
     * Creates missing parent directories first; Jackson's default mapper then writes every Content
     * field, including those that are null.
     */
    public void save(Path destination) throws IOException {
        if (!Files.exists(destination.getParent())) {
            Files.createDirectories(destination.getParent());
        }

        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());

        mapper.writeValue(destination.toFile(), content);
    }

    public Path getCases() {
        return content.cases;
    }

    public Optional<URI> getClientCertificate() {
        return Optional.ofNullable(content.clientCertificate);
    }

    public Optional<String> getTransferTestUrl() {
        return Optional.ofNullable(content.transferTestUrl);
    }

    public Optional<String> getTransferTestClientcert() {
        return Optional.ofNullable(content.transferTestClientcert);
    }

    public Optional<String> getTestTransferVerschluesselungszertifikat() {
        return Optional.ofNullable(content.testTransferVerschluesselungszertifikat);
    }

    /**
     * A value set on this configuration wins; otherwise the testmerker.properties value is used,
     * and the result is empty only when neither exists.
     */
    public Optional<String> getTestmerkerVersand() {
        if (content.testmerkerVersand2 != null) {
            return Optional.of(content.testmerkerVersand2);
        }

        return Optional.ofNullable(testmerkerProperties.getTestmerkerVersand());
    }

    /**
     * Same precedence as getTestmerkerVersand: configured value first, then the classpath
     * property.
     */
    public Optional<String> getTestmerkerAbholung() {
        if (content.testmerkerAbholung2 != null) {
            return Optional.of(content.testmerkerAbholung2);
        }

        return Optional.ofNullable(testmerkerProperties.getTestmerkerAbholung());
    }

    public Optional<String> getZusatzInfo() {
        return Optional.ofNullable(content.zusatzInfo);
    }

    public Optional<String> getDatenlieferant() {
        return Optional.ofNullable(content.datenlieferant);
    }

    public String getVersionClient() {
        return NAME_VERSION_CLIENT;
    }

    /**
     * A missing key, read as null, counts as not accepted.
     */
    public Boolean istLizenzAkzeptiert() {
        return content.lizenzAkzeptiert != null && content.lizenzAkzeptiert;
    }

    public void setZusatzInfo(String zusatzInfo) {
        this.content.zusatzInfo = zusatzInfo;
    }

    public void setTransferTestUrl(String transferTestUrl) {
        this.content.transferTestUrl = transferTestUrl;
    }

    public void setTransferTestClientcert(String transferTestClientcert) {
        this.content.transferTestClientcert = transferTestClientcert;
    }

    public void setTestTransferVerschluesselungszertifikat(String testTransferVerschluesselungszertifikat) {
        this.content.testTransferVerschluesselungszertifikat = testTransferVerschluesselungszertifikat;
    }

    public void setClientCertificate(URI clientCertificate) {
        this.content.clientCertificate = clientCertificate;
    }

    /**
     * Sets the override read first by getTestmerkerVersand; null makes the classpath default apply
     * again.
     */
    public void setTestmerkerVersand(String testmerker) {
        this.content.testmerkerVersand2 = testmerker;
    }

    public void setTestmerkerAbholung(String testmerker) {
        this.content.testmerkerAbholung2 = testmerker;
    }

    public void setDatenlieferant(String datenlieferant) {
        this.content.datenlieferant = datenlieferant;
    }

    public void setLinzenzAkzeptiert(Boolean akzeptiert) {
        this.content.lizenzAkzeptiert = akzeptiert;
    }

    public Optional<String> getProxyHost() {
        return Optional.ofNullable(content.proxyHost);
    }

    public void setProxyHost(String proxyHost) {
        content.proxyHost = proxyHost;
    }

    public Optional<String> getProxyPort() {
        return Optional.ofNullable(content.proxyPort);
    }

    public void setProxyPort(String proxyPort) {
        content.proxyPort = proxyPort;
    }

    public Optional<String> getProxyUsername() {
        return Optional.ofNullable(content.proxyUsername);
    }

    public void setProxyUsername(String proxyUsername) {
        content.proxyUsername = proxyUsername;
    }

    /**
     * The stored value is hex of the scrambled UTF-8 bytes; it is decoded with fromHex and
     * reversed with crypt in decrypt mode. An absent or empty entry, or an IOException from crypt,
     * yields empty.
     */
    public Optional<String> getProxyPassword() {
        String proxyPassword = content.proxyPassword;

        if (proxyPassword != null && !proxyPassword.isEmpty()) {
            try {
                return Optional.of(new String(Encryption.crypt(Encryption.fromHex(proxyPassword), true), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // return Optional.empty
            }
        }

        return Optional.empty();
    }

    /**
     * Null or empty clears the entry; otherwise the UTF-8 bytes are scrambled and stored as
     * lowercase hex, two characters per byte.
     */
    public void setProxyPassword(String proxyPassword) throws IOException {
        if (proxyPassword == null || proxyPassword.isEmpty()) {
            this.content.proxyPassword = null;
        } else {
            this.content.proxyPassword = Encryption.toHex(Encryption.crypt(proxyPassword.getBytes(StandardCharsets.UTF_8), false));
        }
    }

    public Optional<String> getProxyAuth() {
        return Optional.ofNullable(content.proxyAuth);
    }

    public void setProxyAuth(String proxyAuth) {
        this.content.proxyAuth = proxyAuth;
    }

    /**
     * Public fields let Jackson map them to YAML keys of the same names without accessors; the
     * field names are the file format, so renaming one changes its key and existing files lose
     * that value on load.
     */
    private static class Content {
        public Path cases;
        public URI clientCertificate;
        public String datenlieferant;
        public String transferTestUrl;
        public String transferTestClientcert;
        public String testTransferVerschluesselungszertifikat;
        public String testmerkerVersand2;
        public String testmerkerAbholung2;
        public String zusatzInfo;
        public Boolean lizenzAkzeptiert;

        public String proxyHost;
        public String proxyPort;
        public String proxyUsername;
        public String proxyPassword;
        public String proxyAuth;
    }

    /**
     * Reads version.properties relative to this class's package on the classpath; a missing or
     * unreadable resource leaves the Properties empty so the defaults below apply.
     */
    private static class VersionProperties {
        private final String name;
        private final String version;

        public VersionProperties() {
            InputStream stream = Configuration.class.getResourceAsStream("version.properties");
            Properties properties = new Properties();

            if (stream != null) {
                // Closes the stream whether loading succeeds or fails.
                try (stream) {
                    properties.load(stream);
                } catch (IOException e) {
                    // fall back to defaults
                }
            }

            name = properties.getProperty("name", "FlutopferhilfenMitteilung");
            version = properties.getProperty("version", "<unbekannt>");
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * Same loading pattern as VersionProperties but without defaults, so absent keys stay null and
     * the getters in Configuration fall through to Optional.empty.
     */
    private static class TestmerkerProperties {
        private final String testmerkerVersand;
        private final String testmerkerAbholung;

        public TestmerkerProperties() {
            InputStream stream = Configuration.class.getResourceAsStream("testmerker.properties");
            Properties properties = new Properties();

            if (stream != null) {
                try (stream) {
                    properties.load(stream);
                } catch (IOException e) {
                    // no Testmerker configured
                }
            }

            testmerkerVersand = properties.getProperty("testmerkerVersand");
            testmerkerAbholung = properties.getProperty("testmerkerAbholung");
        }

        public String getTestmerkerVersand() {
            return testmerkerVersand;
        }

        public String getTestmerkerAbholung() {
            return testmerkerAbholung;
        }
    }

    /**
     * Reversible byte scrambling with a fixed key, plus the hex helpers used to keep the result as
     * text in YAML.
     */
    private static class Encryption {
        /**
         * Built through fromHex during class initialization; this works before HEX_CHARS is set
         * because fromHex and hexDigit do not use it.
         */
        private static final byte[] KEY = fromHex("AB5E2170C6FBD1F8E9D5C2A30A01395C33D4272C8FD6CD7AEB45D40E068C86A0");
        private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        /**
         * The key is repeated until it covers the content and is cut to that exact length, so byte
         * i uses key byte i mod key length. Encrypting adds the key byte and then XORs it;
         * decrypting XORs and then subtracts. Example with key byte 0x03 and content 0x41:
         * 0x41+0x03=0x44, 0x44^0x03=0x47; back: 0x03^0x47=0x44, (256+0x44-0x03)%256=0x41.
         */
        public static byte[] crypt(byte[] content, boolean decrypt) throws IOException {
            ByteArrayOutputStream keyStream = new ByteArrayOutputStream();

            keyStream.write(KEY);

            while (keyStream.size() < content.length) {
                keyStream.write(KEY);
            }

            byte[] key = Arrays.copyOfRange(keyStream.toByteArray(), 0, content.length);
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            for (int pos = 0; pos < content.length; ++pos) {
                if (decrypt) {
                    // Java bytes are signed, so intermediate values can be negative; write keeps
                    // only the low eight bits, which keeps the two directions inverse modulo 256.
                    output.write((256 + (key[pos] ^ content[pos]) - key[pos]) % 256);
                } else {
                    output.write(key[pos] ^ ((content[pos] + key[pos]) % 256));
                }
            }

            return output.toByteArray();
        }

        /**
         * Emits two lowercase hex digits per byte, high nibble first; masking with 0xFF turns a
         * signed byte such as -1 into 255, giving "ff".
         */
        public static String toHex(byte[] values) {
            StringBuilder output = new StringBuilder();

            for (byte value : values) {
                int v = value & 0xFF;

                output.append(HEX_CHARS[v >>> 4]);
                output.append(HEX_CHARS[v & 0x0F]);
            }

            return output.toString();
        }

        /**
         * Digits map to 0 to 9 and letters a to f, in either case, to 10 to 15.
         */
        private static byte hexDigit(char c) {
            c = Character.toLowerCase(c);

            if (c >= '0' && c <= '9') {
                return (byte) (c - '0');
            }

            return (byte) (c - 'a' + 10);
        }

        /**
         * Consumes characters in pairs, high nibble first: "3F" gives 0x30 | 0x0F = 0x3F. A
         * trailing unpaired character is dropped, and an empty string gives an empty array.
         */
        public static byte[] fromHex(String values) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            boolean fullByte = false;
            byte next = 0;

            for (int pos = 0; pos < values.length(); ++pos) {
                char c = Character.toLowerCase(values.charAt(pos));

                if (!fullByte) {
                    next = (byte) (hexDigit(c) << 4);
                    fullByte = true;
                } else {
                    next = (byte) (next | hexDigit(c));
                    output.write(next);
                    fullByte = false;
                }
            }

            return output.toByteArray();
        }
    }
}
