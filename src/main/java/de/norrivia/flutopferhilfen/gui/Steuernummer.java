package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.headerbasis.v3.EmpfaengerIDSType;
import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Identifier;
import de.norrivia.flutopferhilfen.model.Bundesland;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import javafx.scene.Node;

/**
 * Input of a tax number as printed on the Bescheid, together with the Bundesland it belongs to.
 * The stored value is the Norrivia tax number, which ERiC builds from the Ländernummer of the
 * Bundesland and the Bescheid number. Where a Finanzamtsnummer is allowed, four digits are taken
 * as such and stored unchanged.
 */
class Steuernummer {
    private static final Pattern BUFA_NUMMER = Pattern.compile("[0-9]{4}");

    private static final String BUNDESLAND = Identifier.toIdentifier("Bundesland");
    private static final String STEUERNUMMER = Identifier.toIdentifier("Steuernummer");

    /**
     * Working object of the form: the chosen Bundesland and the number as typed.
     */
    private static class Content {
        private Bundesland bundesland;
        private String bescheid;

        public Bundesland getBundesland() {
            return bundesland;
        }

        public void setBundesland(Bundesland bundesland) {
            this.bundesland = bundesland;
        }

        public String getBescheid() {
            return bescheid;
        }

        public void setBescheid(String bescheid) {
            this.bescheid = bescheid;
        }
    }

    private final boolean required;
    private final boolean bufaAllowed;
    private final Eric eric;
    private final Form<Content> form;
    private final Node node;

    public Steuernummer(String norriviaStNr, boolean required, boolean bufaAllowed, String help, Eric eric) {
        this.required = required;
        this.bufaAllowed = bufaAllowed;
        this.eric = eric;

        form = Form.of(Content::new,
                Form.withChoice("Bundesland", List.of(Bundesland.values()), Content::getBundesland, Content::setBundesland)
                        .required(required, "Das Bundesland des Finanzamts muss angegeben werden"),
                Form.withText("Steuernummer", Content::getBescheid, Content::setBescheid)
                        .help(help)
                        .required(required, bufaAllowed
                                ? "Die Steuernummer oder die Finanzamtsnummer muss angegeben werden"
                                : "Die Steuernummer muss angegeben werden")
        );
        form.load(toContent(norriviaStNr));
        node = form.render();
    }

    /**
     * The Bundesland is read back from the leading digits, the Bescheid form comes from ERiC. A
     * number ERiC cannot format is shown as stored.
     */
    private Content toContent(String norriviaStNr) {
        Content result = new Content();
        if (norriviaStNr != null && !norriviaStNr.isEmpty()) {
            result.setBundesland(Bundesland.getBundeslandFromNorriviaSteuernummer(norriviaStNr).orElse(null));
            if (isBufaNummer(norriviaStNr)) {
                result.setBescheid(norriviaStNr);
            } else {
                result.setBescheid(eric.formatiereSteuernummer(norriviaStNr).orElse(norriviaStNr));
            }
        }
        return result;
    }

    private boolean isBufaNummer(String value) {
        return bufaAllowed && BUFA_NUMMER.matcher(value).matches();
    }

    /**
     * Empty without a Bundesland, or when ERiC cannot build a number from the input.
     */
    private Optional<String> toNorriviaSteuernummer(Bundesland bundesland, String bescheid) {
        if (bundesland == null || bescheid == null) {
            return Optional.empty();
        }
        return bundesland.getLaendernummer(bescheid)
                .flatMap(laendernummer -> eric.getNorriviaSteuernummer(laendernummer, bescheid));
    }

    public Node getNode() {
        return node;
    }

    /**
     * Returns the value to store, or null when no number is given. A Finanzamtsnummer is stored as
     * typed, and so is a number ERiC cannot convert, so that the input is not lost; validate()
     * reports both cases. A given recipient gets id L and the Kürzel of the chosen Bundesland, or
     * is cleared when none is chosen.
     */
    public String save(NDHEmpfaengerCType empfaenger) {
        Content content = new Content();
        form.saveInto(content);

        if (empfaenger != null) {
            if (content.getBundesland() != null) {
                empfaenger.setId(EmpfaengerIDSType.L);
                empfaenger.setValue(content.getBundesland().getKuerzel());
            } else {
                empfaenger.setId(null);
                empfaenger.setValue(null);
            }
        }

        String bescheid = content.getBescheid();
        if (bescheid == null || isBufaNummer(bescheid)) {
            return bescheid;
        }
        return toNorriviaSteuernummer(content.getBundesland(), bescheid).orElse(bescheid);
    }

    /**
     * Runs the form checks, then the checks of ERiC on the given number. Every message marks its
     * field invalid.
     */
    public boolean validate() {
        boolean valid = form.validate();

        Bundesland bundesland = form.getValue(BUNDESLAND, Bundesland.class);
        String bescheid = form.getValue(STEUERNUMMER, String.class);
        if (bescheid != null) {
            if (isBufaNummer(bescheid)) {
                if (!eric.pruefeBuFaNummer(bescheid)) {
                    form.addErrorMessage(STEUERNUMMER, "Die Finanzamtsnummer ist fachlich ungültig");
                    valid = false;
                } else if (bundesland != null
                        && !Bundesland.getBundeslandFromNorriviaSteuernummer(bescheid).equals(Optional.of(bundesland))) {
                    form.addErrorMessage(STEUERNUMMER, "Die Finanzamtsnummer gehört nicht zum ausgewählten Bundesland");
                    valid = false;
                }
            } else if (bundesland == null) {
                // When required, the form has already reported the missing Bundesland.
                if (!required) {
                    form.addErrorMessage(BUNDESLAND, "Zur Steuernummer muss das Bundesland angegeben werden");
                }
                valid = false;
            } else {
                Optional<String> norriviaStNr = toNorriviaSteuernummer(bundesland, bescheid);
                if (norriviaStNr.isEmpty() || !eric.pruefeSteuernummer(norriviaStNr.get())) {
                    form.addErrorMessage(STEUERNUMMER, "Die Steuernummer ist fachlich ungültig");
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Empty when no number is typed; a chosen Bundesland alone stores nothing.
     */
    public boolean isEmpty() {
        return form.isEmpty(STEUERNUMMER);
    }

    public boolean hasChanged() {
        return form.hasChanged();
    }

    /**
     * The Norrivia tax number of the current input. Empty when none is given, when the input is a
     * Finanzamtsnummer, or when ERiC cannot build one.
     */
    public Optional<String> getNorriviaSteuernummer() {
        String bescheid = form.getValue(STEUERNUMMER, String.class);
        if (bescheid == null || isBufaNummer(bescheid)) {
            return Optional.empty();
        }
        return toNorriviaSteuernummer(form.getValue(BUNDESLAND, Bundesland.class), bescheid);
    }
}
