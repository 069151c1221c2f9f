/*
 * Wraps a native library instance reached through the JNA interface EricWrapper, turning its
 * return codes and result buffers into Java values and exceptions. Each Eric owns one native
 * instance created in the constructor and released by close. The inner classes ReturnBuffer, Token
 * and VorgangBuilder all call the wrapper with that instance. Methods that yield text allocate a
 * ReturnBuffer, pass its handle to the native call, copy the content out and free the buffer in
 * try-with-resources. Processing goes through bearbeiteVorgang, whose builder's validate or send
 * produce a VorgangResult parsed with JAXB.
 */
package de.norrivia.flutopferhilfen.eric;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import de.norrivia.flutopferhilfen.eric.schemas.EricBearbeiteVorgang;
import de.norrivia.flutopferhilfen.eric.schemas.TransferTyp;
import de.norrivia.flutopferhilfen.eric.schemas.TransfersTyp;
import de.norrivia.flutopferhilfen.model.NorriviaXml;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class Eric implements AutoCloseable {
    private static final Logger logger = Logger.getLogger(Eric.class.getName());

    /**
     * Shared JNA binding; every Eric calls through it but passes its own instance pointer.
     */
    private final EricWrapper wrapper = EricWrapper.INSTANCE ;
    /**
     * Native instance pointer, non-null once construction succeeds; every wrapper call below
     * passes it.
     */
    private final Pointer instance;

    public Eric() {
        this(null);
    }

    public Eric(Path logpath) {
        // Without a log path the current directory "." is passed; the first argument is handed
        // over as null.
        instance = wrapper.EricMtInstanzErzeugen(null, logpath != null ? logpath.toString() : ".");

        if (instance == null) {
            throw new RuntimeException("Kann ERiC-Instanz nicht erzeugen");
        }
    }

    /**
     * ReturnBuffer and Token release themselves through this instance, so close them before
     * closing this.
     */
    @Override
    public void close() {
        wrapper.EricMtInstanzFreigeben(instance);
    }

    /**
     * Return code 0 is success; any other code is only included in the exception message, not
     * translated with holeFehlertext.
     */
    public String version() {
        try (ReturnBuffer buffer = new ReturnBuffer()) {
            int rc = wrapper.EricMtVersion(instance, buffer.getHandle());

            if (rc != 0) {
                throw new RuntimeException("Kann ERiC-Versionen nicht bestimmen: " + rc);
            }

            return buffer.getContent();
        }
    }

    /**
     * The certificate is opened at construction, so the caller owns the returned Token and must
     * close it.
     */
    public Token getToken(URI path) throws TokenException {
        return new Token(path);
    }

    /**
     * Any nonzero code throws, naming both the setting and the value in the message.
     */
    public void setProperty(String name, String value) {
        int rc = wrapper.EricMtEinstellungSetzen(instance, name, value);

        if (rc != 0) {
            throw new RuntimeException("Kann Einstellung " + name + " nicht auf den Wert " + value + " setzen: " + rc);
        }
    }

    public void resetProperties() {
        int rc = wrapper.EricMtEinstellungAlleZuruecksetzen(instance);

        if (rc != 0) {
            throw new RuntimeException("Kann Einstellungen nicht zurücksetzen: " + rc);
        }
    }

    /**
     * Each pruefe method reports only whether the native check returned 0; the specific code is
     * discarded.
     */
    public boolean pruefeSteuernummer(String stnr) {
        return wrapper.EricMtPruefeSteuernummer(instance, stnr) == 0;
    }

    public boolean pruefeSteuerID(String steuerId) {
        return wrapper.EricMtPruefeIdentifikationsMerkmal(instance, steuerId) == 0;
    }

    public boolean pruefeBIC(String bic) {
        return wrapper.EricMtPruefeBIC(instance, bic) == 0;
    }

    public boolean pruefeIBAN(String iban) {
        return wrapper.EricMtPruefeIBAN(instance, iban) == 0;
    }

    public boolean pruefeBuFaNummer(String nummer) {
        return wrapper.EricMtPruefeBuFaNummer(instance, nummer) == 0;
    }

    /**
     * Empty on any nonzero code; the buffer is read only on success.
     */
    public Optional<String> formatiereSteuernummer(String norriviaSteuernummer) {
        try (ReturnBuffer rueckgabeBuffer = new ReturnBuffer()) {
            int rc = wrapper.EricMtFormatStNr(instance, norriviaSteuernummer, rueckgabeBuffer.getHandle());

            if (rc == 0) {
                return Optional.of(rueckgabeBuffer.getContent());
            }

            return Optional.empty();
        }
    }

    /**
     * The native call takes the Bescheid tax number before the country number, the reverse of this
     * method's parameter order; its fourth argument is passed as null.
     */
    public Optional<String> getNorriviaSteuernummer(String laendernummer, String bescheidSteuernummer) {
        try (ReturnBuffer rueckgabeBuffer = new ReturnBuffer()) {
            int rc = wrapper.EricMtMakeNorriviaStnr(instance, bescheidSteuernummer, laendernummer, null, rueckgabeBuffer.getHandle());

            if (rc == 0) {
                return Optional.of(rueckgabeBuffer.getContent());
            }

            return Optional.empty();
        }
    }

    /**
     * Looks up the text for a code returned by another call; empty if this lookup itself returns
     * nonzero.
     */
    public Optional<String> holeFehlertext(int returncode) {
        try (ReturnBuffer fehlertextBuffer = new ReturnBuffer()) {
            int rc = wrapper.EricMtHoleFehlertext(instance, returncode, fehlertextBuffer.getHandle());

            if (rc == 0) {
                return Optional.of(fehlertextBuffer.getContent());
            }

            return Optional.empty();
        }
    }

    /**
     * Unlike the calls above, the buffer content is returned whatever the code, so callers must
     * check getRc before treating the text as errors.
     */
    public CheckXmlResult checkXml(String xml, String datenartVersion) {
        try (ReturnBuffer fehlertextBuffer = new ReturnBuffer()) {
            int rc = wrapper.EricMtCheckXML(instance, xml, datenartVersion, fehlertextBuffer.getHandle());

            return new CheckXmlResult(rc, fehlertextBuffer.getContent());
        }
    }

    /**
     * The native side receives the input as a null-terminated byte array: a 3-byte input is copied
     * into a new 4-byte array whose index 3 stays 0. Output bytes are read only when the code is
     * 0; otherwise the result carries no output.
     */
    public DecodeResult decode(Token token, String pin, byte[] input) {
        byte[] nullterminated = new byte[input.length + 1];

        System.arraycopy(input, 0, nullterminated, 0, input.length);

        try (ReturnBuffer buffer = new ReturnBuffer()) {
            int rc = wrapper.EricMtDekodiereDaten(instance, token.getHandle(), pin, nullterminated, buffer.getHandle());

            if (rc == 0) {
                return new DecodeResult(rc, buffer.getBytes());
            }

            return new DecodeResult(rc);
        }
    }

    /**
     * The datenart argument becomes the builder's datenartVersion unchanged.
     */
    public VorgangBuilder bearbeiteVorgang(String xml, String datenart) {
        return new VorgangBuilder(xml, datenart);
    }

    /**
     * Inner class bound to this Eric's instance; token, PIN and Abrufcode are optional and stay
     * null unless set.
     */
    public class VorgangBuilder {
        private final String xml;
        private final String datenartVersion;
        private Token token;
        private String pin;
        private String abrufCode;

        private VorgangBuilder(String xml, String datenartVersion) {
            this.xml = xml;
            this.datenartVersion = datenartVersion;
        }

        public VorgangBuilder useToken(Token token) {
            this.token = token;

            return this;
        }

        public VorgangBuilder withPin(String pin) {
            this.pin = pin;

            return this;
        }

        public VorgangBuilder withAbrufCode(String abrufCode) {
            this.abrufCode = abrufCode;

            return this;
        }

        // Bearbeitungsflags: 2 = validieren
        public VorgangResult validate() throws JAXBException {
            return bearbeite(2);
        }

        // Bearbeitungsflags: 2 = validieren, 4 = senden
        public VorgangResult send() throws JAXBException {
            return bearbeite(6);
        }

        /**
         * Encryption parameters are built only when a token is set, otherwise null is passed; pin
         * and abrufCode inside them may still be null.
         */
        private VorgangResult bearbeite(int bearbeitungsFlags) throws JAXBException {
            final EricWrapper.EricVerschluesselungsParameter verschluesselungsParameter;

            if (token != null) {
                verschluesselungsParameter = new EricWrapper.EricVerschluesselungsParameter(2, token.getHandle(), pin, abrufCode);
            } else {
                verschluesselungsParameter = null;
            }

            // Filled in by the native call and read only after it returns.
            IntByReference transferHandle = new IntByReference();

            try (ReturnBuffer returnBuffer = new ReturnBuffer();
                 ReturnBuffer serverResponse = new ReturnBuffer()) {
                int rc = wrapper.EricMtBearbeiteVorgang(instance, xml, datenartVersion, bearbeitungsFlags, null, verschluesselungsParameter, transferHandle, returnBuffer.getHandle(), serverResponse.getHandle());

                // These FINE messages include the full XML and both buffers, so enabling that
                // level writes the submitted data to the log.
                logger.fine("EricBearbeiteVorgang rc = " + rc);
                logger.fine("\tdatenartVersion = " + datenartVersion);
                logger.fine("\tbearbeitungsflags = " + bearbeitungsFlags);
                logger.fine("\txml = " + xml);
                logger.fine("\treturnBuffer = " + returnBuffer.getContent());
                logger.fine("\tserverResponse = " + serverResponse.getContent());

                // Buffer contents are copied into Strings before try-with-resources frees both
                // buffers, which is why VorgangResult takes text rather than the buffers.
                return new VorgangResult(rc, transferHandle.getValue(), returnBuffer.getContent(), serverResponse.getContent());
            }
        }
    }

    /**
     * Holds the code, transfer handle and parsed forms of both buffers; each parsed value is null
     * when its buffer was empty.
     */
    public static class VorgangResult {
        private final int rc;
        private final int transferHandle;
        private final EricBearbeiteVorgang returnBuffer;
        private final NorriviaXml serverAnswer;

        public VorgangResult(int rc, int transferHandle, String returnBuffer, String serverAnswer) throws JAXBException {
            this.rc = rc;
            this.transferHandle = transferHandle;

            // A new JAXBContext is built per result; unmarshalling failures surface as
            // JAXBException from this constructor.
            final JAXBContext context = JAXBContext.newInstance(EricBearbeiteVorgang.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();

            if (returnBuffer != null && !returnBuffer.isEmpty()) {
                this.returnBuffer = (EricBearbeiteVorgang) unmarshaller.unmarshal(new ByteArrayInputStream(returnBuffer.getBytes(StandardCharsets.UTF_8)));
            } else {
                this.returnBuffer = null;
            }

            if (serverAnswer != null && !serverAnswer.isEmpty()) {
                this.serverAnswer = new NorriviaXml(new StringReader(serverAnswer));
            } else {
                this.serverAnswer = null;
            }
        }

        public int getRc() {
            return rc;
        }

        public int getTransferHandle() {
            return transferHandle;
        }

        public EricBearbeiteVorgang getReturnBuffer() {
            return returnBuffer;
        }

        public NorriviaXml getServerAnswer() {
            return serverAnswer;
        }

        /**
         * Collects tickets from every top-level element named Transfers, in order, so several
         * Transfers blocks are concatenated; without a parsed return buffer the list is empty and
         * immutable.
         */
        public List<String> getTransferTickets() {
            if (returnBuffer != null) {
                List<String> result = new ArrayList<>();

                for (JAXBElement<?> element : returnBuffer.getContent()) {
                    if ("Transfers".equals(element.getName().getLocalPart())) {
                        TransfersTyp transfers = (TransfersTyp) element.getValue();

                        result.addAll(transfers.getTransfer().stream().map(TransferTyp::getTransferTicket).collect(Collectors.toList()));
                    }
                }

                return result;
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * Native result buffer tied to the enclosing instance; each one must be closed, which the
     * methods above do with try-with-resources.
     */
    public class ReturnBuffer implements Closeable {
        private final Pointer buffer;

        public ReturnBuffer() {
            buffer = wrapper.EricMtRueckgabepufferErzeugen(instance);

            if (buffer == null) {
                throw new RuntimeException("Kann Rueckgabepuffer nicht erzeugen");
            }
        }

        @Override
        public void close() {
            wrapper.EricMtRueckgabepufferFreigeben(instance, buffer);
        }

        /**
         * The content pointer is fetched again on each call and must be non-null; the length is
         * queried separately, so exactly that many bytes are copied.
         */
        public byte[] getBytes() {
            Pointer pointer = wrapper.EricMtRueckgabepufferInhalt(instance, buffer);

            if (pointer == null || pointer.equals(Pointer.NULL)) {
                throw new RuntimeException("Kann Inhalt des Rueckgabepuffers nicht bestimmen");
            }

            int length = wrapper.EricMtRueckgabepufferLaenge(instance, buffer);

            return pointer.getByteArray(0, length);
        }

        /**
         * Decodes as UTF-8; each call copies the native content anew.
         */
        public String getContent() {
            return new String(getBytes(), StandardCharsets.UTF_8);
        }

        public int getLength() {
            return wrapper.EricMtRueckgabepufferLaenge(instance, buffer);
        }

        public Pointer getHandle() {
            return buffer;
        }
    }

    /**
     * Certificate handle; the PIN requirements are read once from the info bits returned when it
     * is opened.
     */
    public class Token implements Closeable {
        private final int handle;
        private final boolean signaturePin;
        private final boolean decryptionPin;
        private final boolean encryptionPin;

        public Token(URI path) throws TokenException {
            IntByReference handle = new IntByReference();
            IntByReference info = new IntByReference();

            final String inputPath;

            // "file"-URIs werden als Pfad in nativer Schreibweise uebergeben
            if (path.getScheme().equals("file")) {
                inputPath = Paths.get(path).toString();
            } else {
                inputPath = path.toString();
            }

            // A nonzero code becomes a checked TokenException, unlike the RuntimeException used
            // elsewhere, so callers can react to a certificate that cannot be opened.
            int rc = wrapper.EricMtGetHandleToCertificate(instance, handle, info, inputPath);

            if (rc != 0) {
                throw new TokenException("Kann Zertifikat " + path + " nicht oeffnen: " + rc);
            }

            this.handle = handle.getValue();

            // For example, an info value of 5 sets signaturePin and encryptionPin but not
            // decryptionPin.
            int pinInfoValue = info.getValue();

            // PIN-Info: Bit 1 = Signatur, Bit 2 = Entschluesselung, Bit 4 = Verschluesselung
            signaturePin = ((pinInfoValue & 1) != 0);
            decryptionPin = ((pinInfoValue & 2) != 0);
            encryptionPin = ((pinInfoValue & 4) != 0);
        }

        @Override
        public void close() {
            wrapper.EricMtCloseHandleToCertificate(instance, handle);
        }

        public int getHandle() {
            return handle;
        }

        public boolean needsSignaturePin() {
            return signaturePin;
        }

        public boolean needsDecryptionPin() {
            return decryptionPin;
        }

        public boolean needsEncryptionPin() {
            return encryptionPin;
        }
    }

    /**
     * Checked exception thrown only when a certificate cannot be opened.
     */
    public static class TokenException extends Exception {
        public TokenException(String message) {
            super(message);
        }
    }

    public static class CheckXmlResult {
        private final int rc;
        private final String errors;

        CheckXmlResult(int rc, String errors) {
            this.rc = rc;
            this.errors = errors;
        }

        public int getRc() {
            return rc;
        }

        public String getErrors() {
            return errors;
        }
    }

    /**
     * output is null whenever the decode returned a nonzero code.
     */
    public static class DecodeResult {
        private final int rc;
        private final byte[] output;

        public DecodeResult(int rc, byte[] output) {
            this.rc = rc;
            this.output = output;
        }

        /**
         * Used for failed decodes, leaving output null.
         */
        public DecodeResult(int rc) {
            this(rc, null);
        }

        public int getRc() {
            return rc;
        }

        public byte[] getOutput() {
            return output;
        }
    }
}
