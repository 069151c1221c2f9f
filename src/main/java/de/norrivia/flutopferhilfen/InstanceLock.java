/*
 * Lets only one process hold an exclusive lock on a fixed file in the JVM temp directory. The
 * constructor either gets that lock or throws, and close releases it.
 */
package de.norrivia.flutopferhilfen;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;

/*
Prüft, dass nur eine Instanz der Applikation im gleichen Profil läuft
 */
public class InstanceLock implements AutoCloseable {
    private final FileChannel channel;
    private final FileLock lock;

    public InstanceLock() {
        String temp = System.getProperty("java.io.tmpdir");
        File file = new File(temp, "flhmitteilung.lock");
        try {
            // Opening for append makes the channel writable, which an exclusive lock needs; CREATE
            // makes the file if it is absent.
            this.channel = FileChannel.open(file.toPath(), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
            this.lock = this.channel.tryLock();
        } catch (IOException e) {
            throw new Error("Kann Lock für Instanz-Test nicht erstellen");
        }
        // nicht lockbar -> Instanz läuft schon
        if (lock == null) {
            try {
                this.channel.close();
            } catch (IOException ignore) {
            }
            // Callers can tell a running instance from other failures by this exception type.
            throw new UnsupportedOperationException();
        }
        file.deleteOnExit();
    }

    @Override
    public void close() throws Exception {
        lock.close();
        channel.close();
    }
}
