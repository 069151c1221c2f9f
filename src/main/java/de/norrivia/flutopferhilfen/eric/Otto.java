/*
 * Talks to a native library through JNA to fetch data for a given id. The constructor creates a
 * native instance that logs to a directory and optionally sets up a proxy. ladeZertifikat then
 * opens a certificate and keeps its handle, and empfangeDaten uses the instance and that handle to
 * pull data in chunks into one byte array. close releases the certificate and then the instance.
 * The static helpers turn Java strings into zero-terminated native bytes and copy native return
 * buffers into Java arrays.
 */
package de.norrivia.flutopferhilfen.eric;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import de.norrivia.flutopferhilfen.config.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Otto implements AutoCloseable{

    private final OttoWrapper wrapper;
    private final Pointer instanz;
    /**
     * Holds the native certificate handle, which stays null until ladeZertifikat succeeds;
     * empfangeDaten and close both pass it on.
     */
    private Pointer zertifikat;
    /**
     * Fixed value sent as a zero-terminated byte array with every OttoEmpfangBeginnen call.
     */
    private final String herstellerId = "23400";
    /**
     * Upper bound of 5*1024*1024 = 5,242,880 bytes on the total data empfangeDaten will collect.
     */
    private final int BufferSize = 5*1024*1024;
    /**
     * Konstruktor für Otto.
     *
     * @param configuration
     *            Konfiguration
     * @throws EricException
     * @throws IOException
     */
    public Otto(Configuration configuration) throws EricException, IOException {

            wrapper = OttoWrapper.INSTANCE;
            // The log directory is the parent path of the default configuration, not of the passed
            // one; "." is used when that path does not exist.
            Path logPath = Configuration.defaultConfiguration().getParent();
            String logFile = ".";
            if (Files.exists(logPath)){
                logFile = logPath.toString();
            }
            PointerByReference instanzRef = new PointerByReference();
            // strToByteArray appends the terminating zero byte that the native call expects.
            int rc = wrapper.OttoInstanzErzeugen(strToByteArray(logFile), null, null, instanzRef);
            if (rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
                throw new EricException("Otto Instanz kann nicht erzeugt werden (" + OttoFehlertext.getErrorText(rc) + ")");
            }
            instanz = instanzRef.getValue();
            // A proxy is configured only when both host and port are present; otherwise the
            // instance is left without proxy settings.
            if (configuration.getProxyHost().isPresent() && configuration.getProxyPort().isPresent()) {
                OttoWrapper.OttoProxyKonfiguration proxy = new OttoWrapper.OttoProxyKonfiguration();
                proxy.version = 1;
                String url = configuration.getProxyHost().get();
                if (configuration.getProxyPort().isPresent()){
                    // For example, host "proxy.local" and port 3128 give the url
                    // "proxy.local:3128".
                    url += ":" + configuration.getProxyPort().get();
                }
                proxy.url = stringToPointer(url);
                if (configuration.getProxyUsername().isPresent()){
                    proxy.benutzerName = Otto.stringToPointer(configuration.getProxyUsername().get());
                }else{
                    proxy.benutzerName = Pointer.NULL;
                }
                if (configuration.getProxyPassword().isPresent()){
                    proxy.benutzerPasswort = Otto.stringToPointer(configuration.getProxyPassword().get());
                }else{
                    proxy.benutzerPasswort = Pointer.NULL;
                }                
                if (configuration.getProxyAuth().isPresent()){
                    proxy.authentifizierungsMethode = Otto.stringToPointer(configuration.getProxyAuth().get());
                }else {
                    // Without an authentication method, username and password are also cleared,
                    // even when the configuration provides them.
                    proxy.authentifizierungsMethode = Pointer.NULL;
                    proxy.benutzerName = Pointer.NULL;
                    proxy.benutzerPasswort = Pointer.NULL;
                }                
                rc = wrapper.OttoProxyKonfigurationSetzen(instanz, proxy);
                if (rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
                    throw new EricException("Otto Proxy kann nicht konfiguriert werden. (" + OttoFehlertext.getErrorText(rc) + ")");
                }
            }
    }

    /**
     * Returns the native return code instead of throwing, so callers must check it; the
     * certificate handle is stored only when the code is OTTO_OK.
     */
    public int ladeZertifikat(Configuration configuration, String pin) throws EricException, IOException {
        PointerByReference zertifikatRef = new PointerByReference();
        URI zertifikatPfad = configuration.getClientCertificate().get();
        String inputPath;
        // File URIs become a platform path string; any other scheme is passed on as the full URI
        // text.
        if (zertifikatPfad.getScheme().equals("file")){
            inputPath = Paths.get(zertifikatPfad).toString();
        }else {
            inputPath = zertifikatPfad.toString();
        }
        int rc = OttoErrorcode.OTTO_OK.getErrorcode();
        try {
            Pointer pathPointer = null;
            // When the native.encoding property is absent, getBytes uses the platform default
            // charset.
            String defaultencoding = System.getProperty("native.encoding");
            if (defaultencoding == null) {
                pathPointer = Otto.byteArrayToPointer(inputPath.getBytes());
            } else {
                pathPointer = Otto.byteArrayToPointer(inputPath.getBytes(defaultencoding));
            }
            rc = wrapper.OttoZertifikatOeffnen(instanz, pathPointer, Otto.strToByteArray(pin), zertifikatRef);
            if (rc == OttoErrorcode.OTTO_OK.getErrorcode()) {
                zertifikat = zertifikatRef.getValue();
            }
            return rc;
        }catch (UnsupportedEncodingException e){
            throw new EricException("Encoding Cp850 wird nicht unterstützt.");
        }
    }
    
    /**
     * Passes the stored certificate handle, so a successful ladeZertifikat call must come first
     * for a real handle to be sent.
     */
    public byte[] empfangeDaten(String ottoId) throws EricException, IOException
    {
        PointerByReference datenRef = new PointerByReference();
        int rc = wrapper.OttoRueckgabepufferErzeugen(instanz, datenRef);
        if (rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
            throw new EricException("Otto Empfang Buffer kann nicht erzeugt werden (" + OttoFehlertext.getErrorText(rc) + ")");
        }
        PointerByReference empfangRef = new PointerByReference();
        rc = wrapper.OttoEmpfangBeginnen(instanz, Otto.strToByteArray(ottoId), zertifikat, Otto.strToByteArray(herstellerId), empfangRef);
        if ( rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
            // The return buffer created above is released before throwing, since no receive handle
            // exists yet.
            wrapper.OttoRueckgabepufferFreigeben(datenRef.getValue());
            throw new EricException("Otto Empfang kann nicht begonnen werden (" + OttoFehlertext.getErrorText(rc) + ")");
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int geleseneByte = 0;
        int anzahlByte = 0;
        // Each OttoEmpfangFortsetzen call refills the return buffer with the next chunk; the loop
        // stops on a non-OK code or an empty chunk. For example, chunks of 3000, 2000 and 0 bytes
        // yield a 5000-byte result.
        do {
            rc = wrapper.OttoEmpfangFortsetzen(empfangRef.getValue(), datenRef.getValue());
            if (rc == OttoErrorcode.OTTO_OK.getErrorcode()){
                anzahlByte = (int)wrapper.OttoRueckgabepufferGroesse(datenRef.getValue());
                Pointer daten = wrapper.OttoRueckgabepufferInhalt(datenRef.getValue());
                // The check uses >=, so a total that would reach exactly 5,242,880 bytes is
                // already rejected.
                if (geleseneByte+anzahlByte>=BufferSize){
                    throw new EricException("Buffer nicht ausreichend groß.");
                }
                outputStream.write(daten.getByteArray(0, anzahlByte));
                geleseneByte += anzahlByte;
            }
        } while (rc == OttoErrorcode.OTTO_OK.getErrorcode() && (anzahlByte>0));
        // Both native resources are released before the error check below, so a failed receive
        // still frees them.
        if ((rc == OttoErrorcode.OTTO_OK.getErrorcode()) || (datenRef.getValue() != Pointer.NULL)) {
            wrapper.OttoRueckgabepufferFreigeben(datenRef.getValue());
        }
        if ((rc == OttoErrorcode.OTTO_OK.getErrorcode()) || (empfangRef.getValue() != Pointer.NULL)) {
            wrapper.OttoEmpfangBeenden(empfangRef.getValue());
        }
        if (rc != OttoErrorcode.OTTO_OK.getErrorcode()) {
            throw new EricException("Fehler bei Abholen des Protokolls (" + OttoFehlertext.getErrorText(rc) + ")");
        }
        return outputStream.toByteArray();
    }

    @Override
    public void close()throws Exception {
        // The certificate is closed before the instance it was opened on is freed.
        wrapper.OttoZertifikatSchliessen(zertifikat);
        wrapper.OttoInstanzFreigeben(instanz);
    }

    /**
     * Encodes with the platform default charset and appends one zero byte, e.g. "ab" becomes {97,
     * 98, 0}; the length only sets the stream's initial capacity.
     */
    public static byte[] strToByteArray(String s) throws IOException {
        int stringLaenge = 0;
        if (s != null && !s.isEmpty()) {
            stringLaenge = s.length();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(stringLaenge);
        stream.write(s.getBytes());
        stream.write(0);
        return stream.toByteArray();
    }    

    public static Pointer stringToPointer(String input) throws IOException {
        return byteArrayToPointer(strToByteArray(input));
    }    

    /**
     * Copies the bytes into native memory one byte longer and sets that last byte to zero; via
     * stringToPointer the memory therefore ends in two zero bytes.
     */
    public static Pointer byteArrayToPointer(byte[] input) {
        int length = input.length + 1; // Für Abschluss-0
        Memory ptr = new Memory(length);
        ptr.write(0L, input, 0, length - 1);
        ptr.setByte(length - 1, (byte) 0); // Abschluss-0
        return ptr;
    }    
    
    
    /**
     * Rejects sizes above Integer.MAX_VALUE because Java arrays are indexed by int, then copies
     * the whole buffer content.
     */
    public static byte[] getReturnBufferContent(OttoWrapper ottoLib, Pointer ottoReturnBuffer) {
        long dataLength = ottoLib.OttoRueckgabepufferGroesse(ottoReturnBuffer);
        if (dataLength > Integer.MAX_VALUE) {
            throw new RuntimeException("Größe des Rückgabepuffers größer als " + Integer.MAX_VALUE + " Byte-");
        }
        Pointer dataPointer = ottoLib.OttoRueckgabepufferInhalt(ottoReturnBuffer);
        return dataPointer.getByteArray(0, (int) dataLength);    
    }

    /**
     * Decodes the buffer bytes as UTF-8.
     */
    public static String getReturnBufferContentAsString(OttoWrapper ottoLib, Pointer ottoReturnBuffer) {
        byte[] bufferContent = getReturnBufferContent(ottoLib, ottoReturnBuffer);
        return new String(bufferContent, StandardCharsets.UTF_8);
    }
    
}
