/*
 * Builds a cases folder holding an edited case, a deleted case, a case sent twelve days ago and a
 * folder without a case file, then shows the cases list on the JavaFX thread. Each filled list
 * cell is turned into one string: its text, its tooltip with line breaks turned into spaces, and
 * an overdue marker when the cell carries the highlighted pseudo-class. Sorting those strings lets
 * them be compared as plain values, whatever order the view uses.
 */
package de.norrivia.flutopferhilfen.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.gui.utils.Style;
import de.norrivia.flutopferhilfen.model.Case;
import de.norrivia.flutopferhilfen.model.Reports;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ListCell;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class CasesViewTest {
    @Test
    void listsTheCasesFolderWithStatesAndMarksOverdueCases() throws Exception {
        Configuration configuration = Reports.configuration("gui-cases");
        Reports.complete("Neu", configuration, "1", "1").save(configuration, configuration.getCases().resolve("Neu"));
        Case deleted = Reports.complete("Geloescht", configuration, "1", "1");
        deleted.setDeleted(true);
        deleted.save(configuration, configuration.getCases().resolve("Geloescht"));
        Reports.withState(Reports.complete("Alt", configuration, "1", "1"), configuration, Case.State.SEND);
        Path yaml = configuration.getCases().resolve("Alt").resolve("case.yaml");
        // The send date is twelve days before today, written as yyyyMMdd; the expected overdue
        // marker depends on twelve days lying past the limit the view applies.
        String sendDate = LocalDate.now().minusDays(12).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The case was saved with a null sendDate, so the YAML text is patched directly; the
        // replace changes nothing unless the file holds exactly that text.
        Files.writeString(yaml, Files.readString(yaml).replace("sendDate: null", "sendDate: \"" + sendDate + "\""));
        // A folder with no case file in it; the expected list has no entry for it, so the view has
        // to leave it out.
        Files.createDirectories(configuration.getCases().resolve("KeinFall"));

        List<String> selected = new ArrayList<>();
        List<String> cells = Fx.call(() -> {
            CasesView view = new CasesView();
            view.setOnSelectCase(event -> selected.add(event.getNewItem().name));
            view.loadCases(configuration);
            Stage stage = Fx.show(view);
            view.select("Neu");
            // Cells without an item are the empty rows the list pads itself with; dropping them
            // leaves one string per case.
            List<String> result = view.lookupAll(".list-cell").stream()
                    .map(node -> (ListCell<?>) node)
                    .filter(cell -> cell.getItem() != null)
                    .map(cell -> cell.getText() + ":" + cell.getTooltip().getText().replace('\n', ' ')
                            + (cell.getPseudoClassStates().contains(Style.HIGHLIGHTED) ? ":überfällig" : ""))
                    .sorted()
                    .collect(Collectors.toList());
            stage.close();
            return result;
        });

        assertEquals(List.of("Alt:versendet Das Protokoll wurde noch nicht abgeholt:überfällig", "Geloescht:gelöscht",
                "Neu:in Bearbeitung"), cells);
        // Selecting by name fires the select handler once, carrying only the case Neu.
        assertEquals(List.of("Neu"), selected);
    }
}
