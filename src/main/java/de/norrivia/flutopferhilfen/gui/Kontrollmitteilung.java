/*
 * Groups three tab editors for one KontrollmitteilungCType: the author, the affected case and the
 * FLH report. It forwards load, save, change, validation and read-only calls to each of them. Each
 * part receives its matching sub-value, or null when the whole value is null, and the recipient is
 * passed on to the affected-case tab.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.elsterxml.schema.v11.NDHEmpfaengerCType;
import de.norrivia.flutopferhilfen.eric.Eric;
import de.mivitec.rms.kmv.base.v6.BetroffenerFallCType;
import de.mivitec.rms.kmv.base.v6.VerfasserCType;
import de.mivitec.rms.kmv.flh.v1.FLHCType;
import de.mivitec.rms.kmv.km.v6.KontrollmitteilungCType;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;

import javax.xml.datatype.DatatypeConfigurationException;

public class Kontrollmitteilung {

	private final List<Tab> tabs = new ArrayList<>();

	private final Verfasser verfasser;

	private final BetroffenerFall betroffenerFall;

	private final FlutopferhilfenMitteilung flutopferhilfenMitteilung;

	/**
	 * A null value builds all three tabs empty. The tooltip marks the author as the paying office.
	 */
	public Kontrollmitteilung(KontrollmitteilungCType value, NDHEmpfaengerCType empfaenger, Eric eric) {
        this.verfasser = new Verfasser("Verfasser", value != null ? value.getVerfasser() : null, eric);
        this.verfasser.setTooltip(new Tooltip("Der Verfasser ist die auszahlende Stelle"));

        this.betroffenerFall = new BetroffenerFall(value != null ? value.getBetroffenerFall() : null, empfaenger, eric);

        this.flutopferhilfenMitteilung = new FlutopferhilfenMitteilung(value != null ? value.getFLH() : null, eric);

		tabs.add(this.verfasser);
		tabs.add(this.betroffenerFall);
		tabs.add(this.flutopferhilfenMitteilung);
	}

	/**
	 * Reloads each tab in place with the same null handling as the constructor.
	 */
	public void load(KontrollmitteilungCType value, NDHEmpfaengerCType empfaenger) {
        this.verfasser.load(value != null ? value.getVerfasser() : null);
        this.betroffenerFall.load(value != null ? value.getBetroffenerFall() : null, empfaenger);
        this.flutopferhilfenMitteilung.load(value != null ? value.getFLH() : null);
	}

	/**
	 * The report year is read from the FLH tab first because the case tab needs it to build its
	 * result. Returns null only when all three parts are null; otherwise any missing part stays
	 * null in the result.
	 */
	public KontrollmitteilungCType save(NDHEmpfaengerCType empfaenger) throws IntrospectionException, InvocationTargetException,
			IllegalAccessException, DatatypeConfigurationException {
		String meldejahr = this.flutopferhilfenMitteilung.getMeldejahr();
		VerfasserCType verfasser = this.verfasser.save();
		FLHCType flh = this.flutopferhilfenMitteilung.save();
		BetroffenerFallCType betroffenerFall = this.betroffenerFall.save(empfaenger, meldejahr);
		if (verfasser == null && betroffenerFall == null && flh == null) {
			return null;
		}
		KontrollmitteilungCType result = new KontrollmitteilungCType();
		result.setVerfasser(verfasser);
		result.setBetroffenerFall(betroffenerFall);
		result.setFLH(flh);
		return result;
	}

	/**
	 * The arguments are evaluated before the call, so hasChanged runs on every part.
	 */
	public boolean hasChanged() {
        return Validators.anyOf(
            this.verfasser.hasChanged(),
            this.betroffenerFall.hasChanged(),
            this.flutopferhilfenMitteilung.hasChanged()
        );
	}

    /**
     * Every part's validate runs before the results are combined.
     */
    public boolean validate() {
        return Validators.allOf(
            verfasser.validate(),
            betroffenerFall.validate(),
            flutopferhilfenMitteilung.validate()
        );
    }

    /**
     * Builds a fresh stream of the three parts, in the same order in which they were added as
     * tabs.
     */
    public Stream<Tab> getTabs() {
		return Stream.of(verfasser, betroffenerFall, flutopferhilfenMitteilung);
	}

	public void setReadonly(boolean state) {
		this.verfasser.setReadonly(state);
		this.betroffenerFall.setReadonly(state);
		this.flutopferhilfenMitteilung.setReadonly(state);
	}
}
