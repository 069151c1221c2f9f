package de.norrivia.flutopferhilfen.gui;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Runs test code on the JavaFX application thread, as the program's own code runs.
 */
final class Fx {
    private static boolean started;

    private Fx() {
    }

    /** Shows the node in a window of its own, so that skins and lookups work as on screen. */
    static Stage show(Parent node) {
        Stage stage = new Stage();
        stage.setScene(new Scene(node, 1000, 700));
        stage.show();
        node.applyCss();
        node.layout();
        return stage;
    }

    static synchronized <T> T call(Callable<T> code) throws Exception {
        if (!started) {
            Platform.startup(() -> { });
            Platform.setImplicitExit(false);
            started = true;
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }
}
