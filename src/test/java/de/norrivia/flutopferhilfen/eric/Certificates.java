/*
 * Creates test certificates with the openssl command, which must be on the PATH. pkcs12 first
 * makes a self-signed RSA 2048 key and certificate with subject CN=Landesamt, valid for 30 days,
 * then packs both into zertifikat.pfx protected by the given pin and returns that path.
 */
package de.norrivia.flutopferhilfen.eric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Test data: a client certificate as PKCS#12 file, made with openssl.
 */
public final class Certificates {
    private Certificates() {
    }

    public static Path pkcs12(Path folder, String pin) throws IOException, InterruptedException {
        Files.createDirectories(folder);
        Path key = folder.resolve("key.pem");
        Path certificate = folder.resolve("cert.pem");
        Path result = folder.resolve("zertifikat.pfx");
        // With -nodes the key.pem file is written unencrypted; only the PKCS#12 file carries the
        // pin.
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30", "-subj", "/CN=Landesamt",
                "-keyout", key.toString(), "-out", certificate.toString());
        run("openssl", "pkcs12", "-export", "-inkey", key.toString(), "-in", certificate.toString(),
                "-passout", "pass:" + pin, "-out", result.toString());
        return result;
    }

    private static void run(String... command) throws IOException, InterruptedException {
        // Merging stderr into stdout puts openssl's error text into the exception; reading the
        // output before waitFor keeps a full pipe from stalling the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + output);
        }
    }
}
