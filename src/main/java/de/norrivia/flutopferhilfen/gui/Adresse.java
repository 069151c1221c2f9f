/*
 * Edits one postal address in a ButtonBox, where each button adds a sub-form for a street,
 * foreign, post-office-box or large-customer address, and each sub-form node can be removed again.
 * The four node fields hold the node currently shown for each kind. The add methods set them,
 * onContentRemoved clears them, and disableButtons recomputes the button flags after every change.
 * load rebuilds the nodes from an AdresseCType, and save folds them back into one
 * StrassenAdresseCType wrapped in an AdresseCType. hasChanged, validate and isEmpty combine the
 * answers of whichever nodes exist.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.ButtonEnum;
import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Staat;
import de.norrivia.flutopferhilfen.gui.utils.Validator;
import de.mivitec.rms.kmv.base.v6.AdresseCType;
import de.mivitec.rms.kmv.base.v6.GKAdresseCType;
import de.mivitec.rms.kmv.base.v6.PostfachAdresseCType;
import de.mivitec.rms.kmv.base.v6.StrassenAdresseCType;

import java.util.Arrays;

public class Adresse implements ButtonBoxController {

    /**
     * Fixed at construction; it decides whether the foreign-address button is offered, which error
     * text validate uses, and whether load falls back to a blank street form.
     */
    private final boolean enableAuslandsadresse;
    private final ButtonBox buttonBox;

    /**
     * disableButtons flags both main-address buttons once either strAdresse or auslandsAdresse
     * exists, so a second main address cannot be added by button; save uses strAdresse first if
     * both are set.
     */
    private StrAdresse strAdresse;
    private AuslandsAdresse auslandsAdresse;
    private PostfachAdresse postfachAdresse;
    private GKAdresse gkAdresse;

    /**
     * Button keys for the four address kinds; toString supplies the button label and no key has a
     * tooltip.
     */
    private enum Type implements ButtonEnum {
        STRASSENADRESSE("Straßenadresse"),
        POSTFACHADRESSE("Postfachadresse"),
        GROSSKUNDENADRESSE("Großkundenadresse"),
        AUSLANDSADRESSE("Auslandsadresse");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Returns the keys offered as buttons: all four when foreign addresses are enabled,
         * otherwise the three without AUSLANDSADRESSE, in declaration order.
         */
        public static Type[] values(boolean enableAuslandsadresse) {
            if (enableAuslandsadresse) {
                return values();
            } else {
                return Arrays.stream(values())
                        .filter(v -> !AUSLANDSADRESSE.equals(v))
                        .toArray(Type[]::new);
            }
        }

        @Override
        public String getTooltip() {
            return null;
        }
    }

    /**
     * load runs after the ButtonBox exists because it adds nodes to it; a null value still yields
     * a blank street form when foreign addresses are disabled.
     */
    public Adresse(AdresseCType value, boolean enableAuslandsadresse) {
        this.enableAuslandsadresse = enableAuslandsadresse;
        buttonBox = new ButtonBox(this, enableAuslandsadresse, Type.values(enableAuslandsadresse));
        buttonBox.visibleButtons(enableAuslandsadresse, Type.STRASSENADRESSE);
        load(value);
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }

    @Override
    public void onButtonClicked(ButtonBox buttonBox, ButtonEnum key) {
        if (Type.STRASSENADRESSE.equals(key)) {
            addStrAdresse(null);
        } else if (Type.AUSLANDSADRESSE.equals(key)) {
            addAuslandsAdresse(null);
        } else if (Type.POSTFACHADRESSE.equals(key)) {
            addPostfachAdresse(null);
        } else if (Type.GROSSKUNDENADRESSE.equals(key)) {
            addGkAdresse(null);
        }
    }

    private void addStrAdresse(StrassenAdresseCType strAdresse) {
        this.strAdresse = new StrAdresse(buttonBox, strAdresse, enableAuslandsadresse);
        // Index 0 places the main address ahead of any Postfach or GK node, which are appended
        // without an index.
        buttonBox.addContent(0, this.strAdresse);
        disableButtons();
    }

    private void addAuslandsAdresse(StrassenAdresseCType auslandsAdresse) {
        this.auslandsAdresse = new AuslandsAdresse(buttonBox, auslandsAdresse);
        buttonBox.addContent(0, this.auslandsAdresse);
        disableButtons();
    }

    private void addPostfachAdresse(PostfachAdresseCType postfachAdresse) {
        this.postfachAdresse = new PostfachAdresse(buttonBox, postfachAdresse);
        buttonBox.addContent(this.postfachAdresse);
        disableButtons();
    }

    private void addGkAdresse(GKAdresseCType gkAdresse) {
        this.gkAdresse = new GKAdresse(buttonBox, gkAdresse);
        buttonBox.addContent(this.gkAdresse);
        disableButtons();
    }

    /**
     * Recomputes the flag for every button from the four fields. Example: with only a street
     * address present, the street and foreign buttons get true and the Postfach and GK buttons get
     * false. With no main address, Postfach and GK get true as well, so those two are offered only
     * beside a main address and each only while absent.
     */
    private void disableButtons() {
        buttonBox.disableButtons(strAdresse != null || auslandsAdresse != null, Type.STRASSENADRESSE, Type.AUSLANDSADRESSE);
        buttonBox.disableButtons(strAdresse == null && auslandsAdresse == null || postfachAdresse != null, Type.POSTFACHADRESSE);
        buttonBox.disableButtons(strAdresse == null && auslandsAdresse == null || gkAdresse != null, Type.GROSSKUNDENADRESSE);
    }

    @Override
    public void onContentRemoved(ButtonBoxNode node) {
        if (Type.STRASSENADRESSE.equals(node.getKey())) {
            removeStrAdresse();
        } else if (Type.AUSLANDSADRESSE.equals(node.getKey())) {
            removeAuslandsAdresse();
        } else if (Type.POSTFACHADRESSE.equals(node.getKey())) {
            removePostfachAdresse();
        } else if (Type.GROSSKUNDENADRESSE.equals(node.getKey())) {
            removeGkAdresse();
        }
    }

    private void removeStrAdresse() {
        strAdresse = null;
        disableButtons();
    }

    private void removeAuslandsAdresse() {
        auslandsAdresse = null;
        disableButtons();
    }

    private void removePostfachAdresse() {
        postfachAdresse = null;
        disableButtons();
    }

    private void removeGkAdresse() {
        gkAdresse = null;
        disableButtons();
    }

    private static class StrAdresse extends ButtonBoxNode {

        /**
         * Street form: the street has at most 72 characters and at least one letter. The house
         * number has up to five digits, and an empty one passes the pattern. The suffix has at
         * most 20 characters and the supplement at most 46. The town has at most 72 letters,
         * punctuation marks, spaces or digits. The postcode has exactly five digits.
         */
        private final Form<StrassenAdresseCType> form = Form.of("Straßenadresse*", StrassenAdresseCType::new,
                Form.withText("Straße*", StrassenAdresseCType::getStr, StrassenAdresseCType::setStr)
                        .validate(Validator.maxLength2(72, "Die Angabe zur Straße darf höchstens 72 Zeichen lang sein"))
                        .validate(Validator.forPattern2(".*\\p{L}.*", "Der Straßenname muss mindestens einen Buchstaben enthalten"))
                        .required("Die Straße muss angegeben werden"),
                Form.withText("Hausnummer", StrassenAdresseCType::getHausnummer, StrassenAdresseCType::setHausnummer)
                        .validate(Validator.forPattern2("[0-9]{0,5}", "Die Hausnummer darf nur aus höchstens fünf Ziffern bestehen")),
                Form.withText("Hausnr.-Zusatz", StrassenAdresseCType::getHNrZusatz, StrassenAdresseCType::setHNrZusatz)
                        .validate(Validator.maxLength2(20, "Die Zusatzangabe zur Hausnummer darf höchstens 20 Zeichen lang sein")),
                Form.withText("Adressergänzung", StrassenAdresseCType::getAdressergaenzung, StrassenAdresseCType::setAdressergaenzung)
                        .validate(Validator.maxLength2(46, "Die Adressergänzung darf höchstens 46 Zeichen lang sein")),
                Form.withText("Ort*", StrassenAdresseCType::getOrt, StrassenAdresseCType::setOrt)
                        .validate(Validator.maxLength2(72, "Die Angabe zum Ort darf höchstens 72 Zeichen lang sein"))
                        .validate(Validator.forPattern2("[\\p{L}\\p{P}\\p{Zs}\\p{Nd}]*", "Die Ortsangabe enthält ungültige Zeichen"))
                        .required("Der Ort muss angegeben werden"),
                Form.withText("Postleitzahl*", StrassenAdresseCType::getPLZ, StrassenAdresseCType::setPLZ)
                        .validate(Validator.forPattern2("[0-9]{5}", "Die Postleitzahl muss aus genau 5 Ziffern bestehen"))
                        .required("Die Postleitzahl muss angegeben werden")
        );

        public StrAdresse(ButtonBox parent, StrassenAdresseCType value, boolean enableAuslandsadresse) {
            super(parent, Type.STRASSENADRESSE, !enableAuslandsadresse);
            // load runs before render so the rendered content starts from the given value, which
            // is null when the node is created by a button click.
            form.load(value);
            setContent(form.render());
        }

        public StrassenAdresseCType save() {
            return form.save();
        }

        @Override
        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() {
            return form.validate();
        }

        public boolean isEmpty() {
            return form.isEmpty();
        }
    }

    private static class AuslandsAdresse extends ButtonBoxNode {

        /**
         * Uses the same house-number, suffix and supplement rules as the street form, but street
         * and town have no letter or character pattern. The foreign postcode is required but has
         * no format check. The required country choice stores the selected Staat key through
         * setStaatS, or null when nothing is chosen. load picks this form again whenever the
         * Auslands-PLZ is non-null.
         */
        private final Form<StrassenAdresseCType> form = Form.of("Auslandsadresse*", StrassenAdresseCType::new,
                Form.withText("Straße*", StrassenAdresseCType::getStr, StrassenAdresseCType::setStr)
                        .validate(Validator.maxLength2(72, "Die Angabe zur Straße darf höchstens 72 Zeichen lang sein"))
                        .required("Die Straße muss angegeben werden"),
                Form.withText("Hausnummer", StrassenAdresseCType::getHausnummer, StrassenAdresseCType::setHausnummer)
                        .validate(Validator.forPattern2("[0-9]{0,5}", "Die Hausnummer darf nur aus höchstens fünf Ziffern bestehen")),
                Form.withText("Hausnr.-Zusatz", StrassenAdresseCType::getHNrZusatz, StrassenAdresseCType::setHNrZusatz)
                        .validate(Validator.maxLength2(20, "Die Zusatzangabe zur Hausnummer darf höchstens 20 Zeichen lang sein")),
                Form.withText("Adressergänzung", StrassenAdresseCType::getAdressergaenzung, StrassenAdresseCType::setAdressergaenzung)
                        .validate(Validator.maxLength2(46, "Die Adressergänzung darf höchstens 46 Zeichen lang sein")),
                Form.withText("Ort*", StrassenAdresseCType::getOrt, StrassenAdresseCType::setOrt)
                        .validate(Validator.maxLength2(72, "Die Angabe zum Ort darf höchstens 72 Zeichen lang sein"))
                        .required("Der Ort muss angegeben werden"),
                Form.withText("Auslands-PLZ*", StrassenAdresseCType::getAuslandsPLZ, StrassenAdresseCType::setAuslandsPLZ)
                        .required("Die Auslandspostleitzahl muss angegeben werden"),
                Form.<StrassenAdresseCType, Staat>withChoice("Land*", Staat.values(), s -> new Staat(s.getStaatS()), (s, v) -> s.setStaatS(v != null ? v.getKey() : null))
                        .required("Für eine Auslandsadresse ist ein Land auszuwählen")
        );

        public AuslandsAdresse(ButtonBox parent, StrassenAdresseCType value) {
            super(parent, Type.AUSLANDSADRESSE);
            form.load(value);
            setContent(form.render());
        }

        public StrassenAdresseCType save() {
            return form.save();
        }

        @Override
        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean validate() {
            return form.validate();
        }

        public boolean isEmpty() {
            return form.isEmpty();
        }
    }

    private static class PostfachAdresse extends ButtonBoxNode {

        /**
         * The digit pattern alone would accept an empty box number, so the required rule is what
         * rejects it. The postcode must have exactly five digits, and the town is optional with at
         * most 72 characters.
         */
        private final Form<PostfachAdresseCType> form = Form.of("Postfachadresse*", PostfachAdresseCType::new,
                Form.withText("Postfach*", PostfachAdresseCType::getPostfach, PostfachAdresseCType::setPostfach)
                        .required("Das Postfach muss angegeben werden").validate(Validator.forPattern2("[0-9]{0,8}", "Die Postfachnummer muss aus höchstens 8 Ziffern bestehen")),
                Form.withText("Postleitzahl*", PostfachAdresseCType::getPostfachPLZ, PostfachAdresseCType::setPostfachPLZ)
                        .required("Die Postleitzahl zum Postfach muss angegeben werden")
                        .validate(Validator.forPattern2("[0-9]{5}", "Die Postleitzahl muss aus genau 5 Ziffern bestehen")),
                Form.withText("Ort", PostfachAdresseCType::getPostfachOrt, PostfachAdresseCType::setPostfachOrt)
                        .validate(Validator.maxLength2(72, "Der Ort darf höchstens 72 Zeichen lang sein"))
        );

        public PostfachAdresse(ButtonBox parent, PostfachAdresseCType value) {
            super(parent, Type.POSTFACHADRESSE);
            form.load(value);
            setContent(form.render());
        }

        public PostfachAdresseCType save() {
            return form.save();
        }

        @Override
        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean isEmpty() {
            return form.isEmpty();
        }

        public boolean validate() {
            return form.validate();
        }
    }

    private static class GKAdresse extends ButtonBoxNode {

        /**
         * Large-customer address: a required five-digit postcode and a required town of at most 72
         * characters.
         */
        private final Form<GKAdresseCType> form = Form.of("Großkundenadresse*", GKAdresseCType::new,
                Form.withText("Postleitzahl*", GKAdresseCType::getGKPLZ, GKAdresseCType::setGKPLZ)
                        .required("Die Großkundenpostleitzahl muss angegeben werden")
                        .validate(Validator.forPattern2("[0-9]{5}", "Die Postleitzahl muss aus genau 5 Ziffern bestehen")),
                Form.withText("Ort*", GKAdresseCType::getGKOrt, GKAdresseCType::setGKOrt)
                        .required("Der Ort zur Großkundenpostleitzahl muss angegeben werden")
                        .validate(Validator.maxLength2(72, "Der Ort darf höchstens 72 Zeichen lang sein"))
        );

        public GKAdresse(ButtonBox parent, GKAdresseCType value) {
            super(parent, Type.GROSSKUNDENADRESSE);
            form.load(value);
            setContent(form.render());
        }

        public GKAdresseCType save() {
            return form.save();
        }

        @Override
        public boolean hasChanged() {
            return form.hasChanged();
        }

        public boolean isEmpty() {
            return form.isEmpty();
        }

        public boolean validate() {
            return form.validate();
        }
    }

    /**
     * Replaces every node with ones built from value. The removals go through the ButtonBox, and
     * the fields are reset only in the onContentRemoved callbacks, not here. On the first call
     * from the constructor the fields are still null.
     */
    public void load(AdresseCType value) {
        buttonBox.clearMessages();
        buttonBox.removeContent(strAdresse);
        buttonBox.removeContent(auslandsAdresse);
        buttonBox.removeContent(postfachAdresse);
        buttonBox.removeContent(gkAdresse);
        if (value != null) {
            StrassenAdresseCType strAdresse = value.getStrAdresse();
            if (strAdresse != null) {
                // A non-null foreign postcode, even an empty string, selects the foreign form; a
                // null one selects the street form.
                String auslandsPLZ = strAdresse.getAuslandsPLZ();
                if (auslandsPLZ != null) {
                    addAuslandsAdresse(strAdresse);
                } else {
                    addStrAdresse(strAdresse);
                }
                // Postfach and GK data are nested inside the street address object, so they are
                // read only when a street address exists.
                PostfachAdresseCType postfachAdresse = strAdresse.getPostfachAdresse();
                if (postfachAdresse != null) {
                    addPostfachAdresse(postfachAdresse);
                }
                GKAdresseCType gkAdresse = strAdresse.getGKAdresse();
                if (gkAdresse != null) {
                    addGkAdresse(gkAdresse);
                }
            } else if (!enableAuslandsadresse) {
                addStrAdresse(null);
            }
        } else if (!enableAuslandsadresse) {
            addStrAdresse(null);
        }
        // Called again because load may add no node at all, in which case no add method has
        // recomputed the buttons.
        disableButtons();
        // Reset last so that building the nodes during loading is not reported by hasChanged.
        buttonBox.setChanged(false);
    }

    /**
     * Builds the result around a single StrassenAdresseCType: the main address if present,
     * otherwise a new empty one created only when a Postfach or GK sub-form yields data. Example:
     * a lone Postfach node returning a value gives an AdresseCType whose street object holds just
     * that Postfach address. No nodes, or nodes that all return null, give null.
     */
    public AdresseCType save() {
        buttonBox.setChanged(false);
        StrassenAdresseCType adresse = null;
        if (strAdresse != null) {
            adresse = strAdresse.save();
        } else if (auslandsAdresse != null) {
            adresse = auslandsAdresse.save();
        }
        if (postfachAdresse != null) {
            PostfachAdresseCType postfachAdresse = this.postfachAdresse.save();
            if (postfachAdresse != null) {
                if (adresse == null) {
                    adresse = new StrassenAdresseCType();
                }
                adresse.setPostfachAdresse(postfachAdresse);
            }
        }
        if (gkAdresse != null) {
            GKAdresseCType gkAdresse = this.gkAdresse.save();
            if (gkAdresse != null) {
                if (adresse == null) {
                    adresse = new StrassenAdresseCType();
                }
                adresse.setGKAdresse(gkAdresse);
            }
        }
        if (adresse != null) {
            AdresseCType result = new AdresseCType();
            result.setStrAdresse(adresse);
            return result;
        }
        return null;
    }

    public boolean hasChanged() {
        // True if the box itself or any present node reports a change; each present node is asked
        // in turn.
        boolean change = buttonBox.hasChanged();
        if (strAdresse != null) {
            change |= strAdresse.hasChanged();
        }
        if (auslandsAdresse != null) {
            change |= auslandsAdresse.hasChanged();
        }
        if (postfachAdresse != null) {
            change |= postfachAdresse.hasChanged();
        }
        if (gkAdresse != null) {
            change |= gkAdresse.hasChanged();
        }
        return change;
    }

    /**
     * Passing optional as true skips only the requirement for a main address, and present nodes
     * are still validated. Messages are cleared first so that only errors from this run remain.
     */
    public boolean validate(boolean optional) {
        buttonBox.clearMessages();
        boolean valid = true;
        if (!optional) {
            if (strAdresse == null && auslandsAdresse == null) {
                if (enableAuslandsadresse) {
                    buttonBox.addErrorMessage("Es muss eine Straßen- oder Auslandsadresse angegeben werden");
                } else {
                    buttonBox.addErrorMessage("Es muss eine Straßenadresse angegeben werden");
                }
                valid = false;
            }
        }
        // All arguments are evaluated before allOf is called, so validate runs on every present
        // node rather than stopping at the first failure; an absent node counts as valid.
        return Validators.allOf(valid,
                strAdresse == null || strAdresse.validate(),
                auslandsAdresse == null || auslandsAdresse.validate(),
                postfachAdresse == null || postfachAdresse.validate(),
                gkAdresse == null || gkAdresse.validate());
    }

    /**
     * True when each node is absent or its form is empty, so an Adresse with no nodes counts as
     * empty.
     */
    public boolean isEmpty() {
        return Validators.allOf(strAdresse == null || strAdresse.isEmpty(),
                auslandsAdresse == null || auslandsAdresse.isEmpty(),
                postfachAdresse == null || postfachAdresse.isEmpty(),
                gkAdresse == null || gkAdresse.isEmpty());
    }
}
