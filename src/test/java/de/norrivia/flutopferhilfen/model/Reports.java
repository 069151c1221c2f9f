/*
 * Builds test fixtures: a throwaway configuration whose cases live under a per-test folder, a case
 * whose control report is filled with sample data, and a copy of a case with its stored state
 * rewritten. configuration points user.home at the test folder before anything else is built, and
 * withState saves a case, edits its case.yaml as text, then reloads it from that folder.
 */
package de.norrivia.flutopferhilfen.model;

import de.mivitec.rms.kmv.base.v6.BetroffenePersonCType;
import de.mivitec.rms.kmv.base.v6.StrassenAdresseCType;
import de.mivitec.rms.kmv.flh.v1.AntragFLHCType;
import de.mivitec.rms.kmv.flh.v1.BankverbindungFLHCType;
import de.mivitec.rms.kmv.flh.v1.ZahlungFLHCType;
import de.mivitec.rms.kmv.km.v6.KontrollmitteilungCType;
import de.norrivia.flutopferhilfen.config.Configuration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * Test data: a complete report, filled as the forms fill it.
 */
public final class Reports {
    private Reports() {
    }

    /**
     * Read once when the class loads, so later calls to configuration, which change user.home,
     * still resolve test folders side by side under the original home instead of nesting them.
     */
    private static final Path HOME = Path.of(System.getProperty("user.home"));

    /** A fresh configuration and cases folder of its own under the tests' home folder. */
    public static Configuration configuration(String name) throws Exception {
        Path home = HOME.resolve(name);
        if (Files.exists(home)) {
            try (var paths = Files.walk(home)) {
                // Reverse order visits deeper paths first, so files and subfolders are removed
                // before the folder holding them, since File.delete leaves a non-empty folder in
                // place; failed deletes are ignored.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Set before the Configuration is built, so code that reads user.home from here on sees
        // the fresh test folder.
        System.setProperty("user.home", home.toString());
        Configuration configuration = new Configuration();
        configuration.setDatenlieferant("Landesamt für Wiederaufbau");
        return configuration;
    }

    /** Fills the report of a new case with every part the schema asks for. */
    public static Case complete(String name, Configuration configuration, String betrag, String bewilligt) {
        Case result = new Case(name, configuration);
        KontrollmitteilungCType km = result.getKontrollmitteilung().getKontrollmitteilung();
        km.getVerfasser().setName("Landesamt für Wiederaufbau");
        km.getVerfasser().getVerfasserAdresse().setStrAdresse(strasse("Am Hafen", "3", "54290", "Trier"));
        km.getBetroffenerFall().setMeldejahr("2021");
        var person = km.getBetroffenerFall().getSteuerfall().getBetroffenePerson();
        var natPers = new BetroffenePersonCType.NatPers();
        natPers.setName("Muster");
        natPers.setVorname("Erika");
        person.setNatPers(natPers);
        person.getAdresse().setStrAdresse(strasse("Flussweg", "12", "53474", "Bad Neuenahr-Ahrweiler"));
        var flh = km.getFLH();
        flh.getRechtsgrund().add("1");
        flh.setFoerderzweck("Wiederaufbau\nWohnhaus");
        var zahlung = new ZahlungFLHCType();
        // Dates are plain yyyyMMdd strings; here the payment follows the decision date, which
        // follows the application date.
        zahlung.setDatum("20211115");
        zahlung.setEntstehung("20211020");
        zahlung.setBetrag(betrag);
        zahlung.setBewilligt(bewilligt);
        flh.getZahlung().add(zahlung);
        var bank = new BankverbindungFLHCType();
        bank.setKontoinhaber("Erika Muster");
        bank.setIBAN("DE89370400440532013000");
        flh.setBankverbindung(bank);
        var antrag = new AntragFLHCType();
        antrag.setOrt("Bad Neuenahr-Ahrweiler");
        antrag.setDatum("20211001");
        flh.setAntrag(antrag);
        return result;
    }

    private static StrassenAdresseCType strasse(String str, String nummer, String plz, String ort) {
        var adresse = new StrassenAdresseCType();
        adresse.setStr(str);
        adresse.setHausnummer(nummer);
        adresse.setPLZ(plz);
        adresse.setOrt(ort);
        return adresse;
    }

    /** Sets the state in case.yaml, as a run of the program that fetched a protocol leaves it. */
    public static Case withState(Case source, Configuration configuration, Case.State state) throws Exception {
        Path folder = configuration.getCases().resolve(source.getName());
        source.save(configuration, folder);
        Path yaml = folder.resolve("case.yaml");
        // A plain text replacement that only takes effect if the saved file holds exactly state:
        // "EDIT"; otherwise the file is left unchanged.
        Files.writeString(yaml, Files.readString(yaml).replace("state: \"EDIT\"", "state: \"" + state + "\""));
        // Loaded again from the folder, so the returned case carries the rewritten state while
        // source keeps its own in memory.
        return new Case(folder);
    }
}
