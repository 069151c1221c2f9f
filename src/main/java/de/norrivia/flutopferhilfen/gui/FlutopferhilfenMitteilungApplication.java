/*
 * JavaFX entry point. It allows only one running instance through an InstanceLock and loads the
 * main view from FXML. It labels the window as test or production depending on whether a marker
 * resource is present. It gives the loaded or a fresh Configuration to the controller and opens
 * the info/license dialog once the window is shown if the license has not been accepted. stop
 * closes the controller and releases the lock, and every Stage opened later gets the application
 * icons.
 */
package de.norrivia.flutopferhilfen.gui;

import de.norrivia.flutopferhilfen.InstanceLock;
import de.norrivia.flutopferhilfen.config.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Application;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.Window;

public class FlutopferhilfenMitteilungApplication extends Application {
    /**
     * Set in the constructor so that the static showDocument can reach HostServices. showDocument
     * therefore only works after the application object exists.
     */
    private static Application instance;

    private final List<Image> icons;
    private InstanceLock lock;
    private MainWindowController controller;

    public FlutopferhilfenMitteilungApplication() {
        // Icons whose resource is missing are skipped silently, and the finished list is made
        // read-only.
        var icons = new ArrayList<Image>(3);
        addIcon(icons, "FlutopferhilfenMitteilung_32.png");
        addIcon(icons, "FlutopferhilfenMitteilung_64.png");
        addIcon(icons, "FlutopferhilfenMitteilung_128.png");
        this.icons = Collections.unmodifiableList(icons);
        instance = this;
    }

    private static void addIcon(List<Image> icons, String name) {
        var stream = FlutopferhilfenMitteilungApplication.class.getResourceAsStream(name);
        if (stream != null)
            icons.add(new Image(stream));
    }

    @Override
    public void start(Stage stage) throws IOException {
        var message = new Alert(Alert.AlertType.ERROR);
        message.setTitle("Flutopferhilfen-Mitteilung");
        try {
            // An UnsupportedOperationException from InstanceLock is taken to mean another instance
            // holds the lock. start then returns without showing a window, and lock stays null, so
            // stop does not close it.
            lock = new InstanceLock();
        } catch (UnsupportedOperationException e) {
            message.setHeaderText("Eine andere Instanz der Flutopferhilfen-Mitteilung läuft bereits");
            message.showAndWait();
            return;
        }
        FXMLLoader fxmlLoader = new FXMLLoader(FlutopferhilfenMitteilungApplication.class.getResource("main-view.fxml"));
        Scene scene = new Scene(fxmlLoader.load(), 1200, 800);
        String title = "Flutopferhilfen-Mitteilung";
        // Only the presence of testmerker.properties matters. Its content is never read.
        try (var stream = Configuration.class.getResourceAsStream("testmerker.properties")) {
            if (stream != null) {
                title += " (Testversion)";
            } else {
                title += " (Produktivversion)";
            }
        }
        stage.setTitle(title);
        stage.setScene(scene);

        controller = fxmlLoader.getController();
        var configuration = Configuration.load(Configuration.defaultConfiguration());
        // Configuration.load returns an Optional, and an empty result falls back to a new
        // Configuration.
        controller.setConfiguration(configuration.orElseGet(Configuration::new));
        stage.setOnCloseRequest(controller::onCloseRequest);
        // Opens the info dialog after the main window appears when no configuration could be
        // loaded or its license flag is not set.
        stage.setOnShown(e -> {
            if (configuration.isEmpty() || !configuration.get().istLizenzAkzeptiert()) {
                controller.onInfos();
            }
        });
        // Listens on the global window list so that dialogs opened later also get the icons.
        Window.getWindows().addListener(this::setIcons);
        stage.show();
    }

    @Override
    public void stop() throws Exception {
        if (controller != null)
            controller.close();
        if (lock != null)
            lock.close();
    }

    /**
     * Walks every change batch, and only Stages among the added windows receive the icons.
     */
    private void setIcons(ListChangeListener.Change<? extends Window> changed) {
        while (changed.next()) {
            for (var window : changed.getAddedSubList()) {
                if (window instanceof Stage stage)
                    stage.getIcons().setAll(icons);
            }
        }
    }

    public static void main(String[] args) {
        launch(args);
    }

    public static void showDocument(String doc) {
        instance.getHostServices().showDocument(doc);
    }
}
