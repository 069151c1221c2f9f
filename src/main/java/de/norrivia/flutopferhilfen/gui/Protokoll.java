/*
 * Shows a received status protocol in a tab as a scrollable vertical stack of read-only forms. The
 * constructor builds the scroll pane and VBox once and keeps the VBox's child list in messages.
 * load then clears and refills that list, so it can be called again to show a newer protocol in
 * the same tab. With no protocol it shows the transfer tickets, the send date and a centred italic
 * note. Otherwise it shows a general form with the timestamp and the data part's code and text,
 * then one form per payload block. setReadonly disables the whole stack.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.gui.utils.Form;
import de.norrivia.flutopferhilfen.gui.utils.Formatter;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.DatenTeilStatusCType;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.NdSFehlerCType;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.NutzdatenBlockStatusCType;
import de.elsterfachmethodik.protokollverfahren.version6.xmlschema.ProtokollCType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;

public class Protokoll extends Tab {

	private final VBox content;

	/**
	 * Live child list of content, so clearing or adding here changes what the tab displays
	 * directly.
	 */
	private final ObservableList<Node> messages;

	/**
	 * Formats the protocol's raw timestamp string for display; each tab has its own instance.
	 */
	private final Formatter<String> timestamps = Formatter.forTimestamps();

	public Protokoll(String title, Set<String> transfertickets, String sendDate, ProtokollCType value) {
		super(title);

		ScrollPane scroll = new ScrollPane();
		scroll.setFitToWidth(true);
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		// With fitToWidth the content is stretched to the viewport width, and only vertical
		// scrolling is offered.
		scroll.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
		content = new VBox();
		content.setFillWidth(true);
		scroll.setContent(content);
		setContent(scroll);
		// Must be assigned before load runs below, because load clears and fills this list.
		messages = content.getChildren();

		load(transfertickets, sendDate, value);
	}

	/**
	 * A null value selects the placeholder branch. transfertickets is joined in both branches, one
	 * ticket per line: {"A","B"} becomes "A\nB", in the set's iteration order.
	 */
	public void load(Set<String> transfertickets, String sendDate, ProtokollCType value) {
		messages.clear();

		Optional<ProtokollCType> input = Optional.ofNullable(value);
		if (input.isEmpty()) {
			// A missing send date is shown as "<Leer>" rather than an empty field.
			messages.add(Form.of("Allgemein",
					Form.withMultilineText("Transfertickets", String.join("\n", transfertickets)).monospaced()
							.readonly(),
					Form.withText("Versanddatum", sendDate != null ? sendDate : "<Leer>").readonly()).render());
			// noch keine Protokolle abgeholt
			Label nothing = new Label("Es wurden aktuell noch keine Protokolle abgeholt");
			Font oldFont = nothing.getFont();
			// Keeps the label's current font family and size and changes only the posture to
			// italic.
			nothing.setFont(Font.font(oldFont.getName(), FontPosture.ITALIC, oldFont.getSize()));
			nothing.setAlignment(Pos.CENTER);
			// An unbounded max width lets the label span the whole VBox, so the centre alignment
			// centres the text across the tab.
			nothing.setMaxWidth(Double.MAX_VALUE);
			nothing.setPadding(new Insets(10));
			messages.add(nothing);
			// Label soll so viel Platz wie möglich beanspruchen
			VBox.setVgrow(nothing, Priority.ALWAYS);
		} else {
			// The protocol is present here, but its timestamp may be absent; null is then passed
			// on to the formatter.
			String zeitstempel = timestamps.format(input.map(ProtokollCType::getZeitStempel).orElse(null));
			// Empty when the protocol has no data part; the code and text then fall back to "" and
			// no block forms are added.
			Optional<DatenTeilStatusCType> datenteil = input.map(ProtokollCType::getDatenTeil);

			// Allgemeine Daten
			messages.add(Form
					.of("Allgemein",
							Form.withMultilineText("Transfertickets", String.join("\n", transfertickets)).monospaced()
									.readonly(),
							Form.withText("Zeitstempel", zeitstempel).readonly(),
							Form.withText("Fehlercode", datenteil.map(DatenTeilStatusCType::getCode).orElse(""))
									.monospaced().readonly(),
							Form.withMultilineText("Fehlertext", datenteil.map(DatenTeilStatusCType::getText).orElse(""))
									.readonly())
					.render());

			// Nutzdatenblöcke
			for (NutzdatenBlockStatusCType nutzdatenblock : datenteil
					.map(DatenTeilStatusCType::getNutzdatenblock).orElse(Collections.emptyList())) {
				// The field list is built per block because each error of the block adds one more
				// code/text pair after the block's own three fields, so 2 errors give 7 fields.
				List<Form.FieldBuilder<Form.Empty, ?, ?>> fields = new ArrayList<>();
				fields.add(Form.withText("Nutzdatenticket", nutzdatenblock.getNutzdatenTicket()).monospaced()
						.readonly());
				fields.add(Form.withText("Fehlercode", nutzdatenblock.getCode()).monospaced().readonly());
				fields.add(Form.withMultilineText("Fehlertext", nutzdatenblock.getText()).readonly());

				for (NdSFehlerCType item : nutzdatenblock.getNdSFehler()) {
					fields.add(Form.withText("Fehlercode", item.getFehlerNummer()).monospaced().readonly());
					fields.add(Form.withMultilineText("Fehlertext", item.getFehlerText()).readonly());
				}

				// One form per block, appended below the general form in the order the blocks are
				// returned.
				messages.add(Form.of("Nutzdatenblock", fields.toArray(new Form.FieldBuilder[0])).render());
			}
		}
	}

	/**
	 * Disabling the VBox disables every form in it at once, as well as the placeholder label.
	 */
	public void setReadonly(boolean value) {
		content.setDisable(value);
	}

}
