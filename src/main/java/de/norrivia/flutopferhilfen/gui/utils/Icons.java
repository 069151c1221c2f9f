/*
 * Builds icon nodes from SVG path strings kept as constants, all through one factory that sets the
 * path data, even-odd fill and a colour. Trash, gear, files and plus are dark grey, info and
 * question circle are steel blue, and the triangle defaults to firebrick; check and pencil take
 * the caller's colour. Each getter returns a fresh SVGPath.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import javafx.scene.paint.Color;
import javafx.scene.shape.FillRule;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.Shape;

/**
 * Small icons drawn as filled paths on a 16 x 16 grid. Every call creates a new node, because a
 * node can only sit in one place of the scene graph. Inner parts such as the slots of the trash
 * can are holes (even-odd fill).
 */
public class Icons {

    private static final Color DEFAULT = Color.web("#404040");
    private static final Color INFO = Color.STEELBLUE;
    private static final Color WARNING = Color.FIREBRICK;

    /**
     * This closed disc is the prefix of INFO_SIGN and QUESTION_CIRCLE, so the glyph subpaths drawn
     * after it lie inside it and, with even-odd fill, are cut out as holes instead of being
     * painted over.
     */
    private static final String CIRCLE = "M0 8a8 8 0 1 0 16 0a8 8 0 1 0 -16 0z";

    /**
     * Each piece begins with its own move command, so concatenation keeps them separate subpaths;
     * the three bars lie inside the body and become its slots.
     */
    private static final String TRASH = "M6 1h4v2h5v2H1V3h5z"
            + "M2 6h12l-1 10H3z"
            + "M5 8v6h1V8z"
            + "M7.5 8v6h1V8z"
            + "M10 8v6h1V8z";

    /**
     * The inner circle lies within the toothed outline, so even-odd fill turns it into the hub
     * hole.
     */
    private static final String GEAR = "M13.4 6.4L15.7 6.6L15.7 9.4L13.4 9.6L12.9 10.7L14.4 12.5L12.5 14.4L10.7 12.9"
            + "L9.6 13.4L9.4 15.7L6.6 15.7L6.4 13.4L5.3 12.9L3.5 14.4L1.6 12.5L3.1 10.7L2.6 9.6L0.3 9.4"
            + "L0.3 6.6L2.6 6.4L3.1 5.3L1.6 3.5L3.5 1.6L5.3 3.1L6.4 2.6L6.6 0.3L9.4 0.3L9.6 2.6L10.7 3.1"
            + "L12.5 1.6L14.4 3.5L12.9 5.3z"
            + "M5.5 8a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0 -5 0z";

    private static final String FILES = "M3 0h7v2H5v10H3z"
            + "M7 3h6l3 3v10H7z"
            + "M9 8v1h5V8z"
            + "M9 11v1h5v-1z";

    private static final String PLUS = "M6.5 1h3v5.5H15v3H9.5V15h-3V9.5H1v-3h5.5z";

    private static final String INFO_SIGN = CIRCLE
            + "M7 3h2v2H7z"
            + "M7 6.5h2V13H7z";

    private static final String EXCLAMATION_TRIANGLE = "M8 0.5L15.5 15H0.5z"
            + "M7 5h2v5H7z"
            + "M7 11.5h2v2H7z";

    private static final String QUESTION_CIRCLE = CIRCLE
            + "M5 6V4H11V8.5H9V10.5H7V7H9V5.5H7V6z"
            + "M7 11.5h2v2H7z";

    private static final String CHECK = "M1 8.5L3 6.5L6 9.5L13 2.5L15 4.5L6 13.5z";

    private static final String PENCIL = "M11 1L15 5L6 14H2V10z"
            + "M10 3.4L12.6 6L13.2 5.4L10.6 2.8z";

    private Icons() {
        // only static methods
    }

    /**
     * With the default non-zero rule the holes would depend on the winding direction of each
     * subpath and could be filled; even-odd cuts out every area covered an even number of times.
     */
    private static Shape create(String content, Color color) {
        SVGPath path = new SVGPath();
        path.setContent(content);
        path.setFillRule(FillRule.EVEN_ODD);
        path.setFill(color);
        return path;
    }

    public static Shape getTrash() {
        return create(TRASH, DEFAULT);
    }

    public static Shape getGear() {
        return create(GEAR, DEFAULT);
    }

    public static Shape getFiles() {
        return create(FILES, DEFAULT);
    }

    public static Shape getPlus() {
        return create(PLUS, DEFAULT);
    }

    public static Shape getInfo() {
        return create(INFO_SIGN, INFO);
    }

    /**
     * Delegates to the colour overload so the triangle's path is used in one place only.
     */
    public static Shape getExclamationTriangle() {
        return getExclamationTriangle(WARNING);
    }

    public static Shape getExclamationTriangle(Color color) {
        return create(EXCLAMATION_TRIANGLE, color);
    }

    public static Shape getQuestionCircle() {
        return create(QUESTION_CIRCLE, INFO);
    }

    public static Shape getCheck(Color color) {
        return create(CHECK, color);
    }

    public static Shape getPencil(Color color) {
        return create(PENCIL, color);
    }
}
