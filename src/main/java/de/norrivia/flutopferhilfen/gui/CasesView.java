package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.config.Configuration;
import de.norrivia.flutopferhilfen.gui.utils.Icons;
import de.norrivia.flutopferhilfen.gui.utils.Style;
import de.norrivia.flutopferhilfen.model.Case;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

/**
 * List of the cases in the cases folder, sorted by name, with an icon for each case's state.
 * Cases whose protocol is overdue are highlighted.
 */
public class CasesView extends BorderPane {

	/**
	 * Raised when the user selects another case. A handler that refuses the switch puts the
	 * selection back on the previous case.
	 */
	public class SelectEvent {
		private final Case.Content oldItem;
		private final Case.Content newItem;

		SelectEvent(Case.Content oldItem, Case.Content newItem) {
			this.oldItem = oldItem;
			this.newItem = newItem;
		}

		public Case.Content getNewItem() {
			return newItem;
		}

		public void refuse() {
			// The selection is put back after the current change has been handled by the list.
			Platform.runLater(() -> selectQuietly(oldItem));
		}
	}

	private final ListView<Case.Content> list;

	/**
	 * Names of the cases shown as overdue.
	 */
	private final Set<String> overdue = new HashSet<>();

	private Consumer<SelectEvent> onSelectCase;

	/**
	 * Set while the view changes the selection itself, so no event is raised.
	 */
	private boolean quiet = false;

	public CasesView() {
		list = new ListView<>();
		Label empty = new Label("Keine Flutopferhilfen-Mitteilungen vorhanden");
		empty.setWrapText(true);
		list.setPlaceholder(empty);
		list.setCellFactory(view -> new CaseCell());
		list.getSelectionModel().selectedItemProperty().addListener(this::onSelectionChanged);
		setCenter(list);
	}

	private class CaseCell extends ListCell<Case.Content> {
		@Override
		protected void updateItem(Case.Content item, boolean empty) {
			super.updateItem(item, empty);
			if (empty || item == null) {
				setText(null);
				setGraphic(null);
				setTooltip(null);
				pseudoClassStateChanged(Style.HIGHLIGHTED, false);
			} else {
				setText(item.name);
				setGraphic(getIcon(item.state, item.deleted));
				String text = CaseView.getStateText(item.state, item.deleted);
				if (overdue.contains(item.name)) {
					text += "\nDas Protokoll wurde noch nicht abgeholt";
				}
				setTooltip(new Tooltip(text));
				pseudoClassStateChanged(Style.HIGHLIGHTED, overdue.contains(item.name));
			}
		}
	}

	private static Node getIcon(Case.State state, boolean deleted) {
		if (deleted) {
			return Icons.getTrash();
		}
		switch (state) {
			case EDIT:
				return Icons.getPencil(Color.GRAY);
			case SEND:
			case STORNO_SEND:
				return Icons.getQuestionCircle();
			case ACCEPTED:
				return Icons.getCheck(Color.GREEN);
			default:
				// FINISHED and CANCELED: nothing left to do
				return Icons.getCheck(Color.GRAY);
		}
	}

	public void setOnSelectCase(Consumer<SelectEvent> handler) {
		this.onSelectCase = handler;
	}

	private void onSelectionChanged(ObservableValue<? extends Case.Content> observable, Case.Content oldItem,
			Case.Content newItem) {
		if (!quiet && newItem != null && onSelectCase != null) {
			onSelectCase.accept(new SelectEvent(oldItem, newItem));
		}
	}

	private void selectQuietly(Case.Content item) {
		quiet = true;
		try {
			if (item != null) {
				list.getSelectionModel().select(item);
			} else {
				list.getSelectionModel().clearSelection();
			}
		} finally {
			quiet = false;
		}
	}

	/**
	 * Reads the cases folder again. The selected case stays selected, without an event, as long
	 * as it is still there. Folders without a readable case.yaml are left out.
	 */
	public void loadCases(Configuration configuration) {
		List<Case.Content> contents;
		try (Stream<Path> folders = Case.list(configuration)) {
			contents = folders
					.map(Case::getCaseMetaData)
					.flatMap(Optional::stream)
					.sorted()
					.collect(Collectors.toList());
		} catch (IOException e) {
			contents = Collections.emptyList();
		}

		overdue.clear();
		for (Case.Content content : contents) {
			if (Case.isOverdue(content.state, content.deleted, Case.parseDate(content.sendDate),
					Case.parseDate(content.stornoSendDate))) {
				overdue.add(content.name);
			}
		}

		Case.Content selected = list.getSelectionModel().getSelectedItem();
		quiet = true;
		try {
			list.getItems().setAll(contents);
			list.getSelectionModel().clearSelection();
			if (selected != null) {
				find(selected.name).ifPresent(list.getSelectionModel()::select);
			}
		} finally {
			quiet = false;
		}
	}

	/**
	 * Selects the case of that name and raises the select event.
	 */
	public void select(String name) {
		find(name).ifPresent(item -> {
			list.getSelectionModel().select(item);
			list.scrollTo(item);
		});
	}

	/**
	 * Shows the state, deletion and overdue mark of the given case in its entry.
	 */
	public void updateCurrentIcon(Case caze) {
		find(caze.getName()).ifPresent(item -> {
			item.state = caze.getState();
			item.deleted = caze.isDeleted();
			if (caze.isOverdue()) {
				overdue.add(item.name);
			} else {
				overdue.remove(item.name);
			}
			list.refresh();
		});
	}

	private Optional<Case.Content> find(String name) {
		return list.getItems().stream()
				.filter(item -> item.name.equals(name))
				.findFirst();
	}
}
