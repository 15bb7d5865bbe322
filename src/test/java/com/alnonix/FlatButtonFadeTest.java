/*
 * Tests FlatButton by starting the JavaFX toolkit once and running every scene and property access
 * on the FX thread through onFx, which blocks the test thread for the result. Mouse enter and exit
 * events are fired by hand, and awaitStyle polls the button's inline style until the fade settles
 * on the expected color. One test builds the demo window and checks its title, size and three
 * styled buttons. The others check the default and custom fades and that leaving mid-fade reverses
 * smoothly.
 */
package com.alnonix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the demo window and the hover fades on the FX thread; needs a display (xvfb-run -a).
 */
class FlatButtonFadeTest {

    @BeforeAll
    static void startToolkit() throws Exception {
        CompletableFuture<Void> started = new CompletableFuture<>();
        // Platform.startup may run only once per JVM, so it sits in the once-per-class hook; the
        // future holds the tests back until the toolkit is up.
        Platform.startup(() -> started.complete(null));
        started.get(30, TimeUnit.SECONDS);
    }

    static <T> T onFx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                // A failed assertion or other throwable on the FX thread is carried back through
                // the future, so get rethrows it on the test thread and the test fails instead of
                // the error being lost.
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    static void mouse(FlatButton button, EventType<MouseEvent> type) throws Exception {
        onFx(() -> {
            // Position (1,1), no button and no modifiers; only the event type differs between
            // calls.
            button.fireEvent(new MouseEvent(type, 1, 1, 1, 1, MouseButton.NONE, 0,
                    false, false, false, false, false, false, false, false, false, false, null));
            return null;
        });
    }

    // Polls with a generous bound: the fade takes 500 ms, but these machines are noisy.
    static void awaitStyle(FlatButton button, String expected) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        String style = onFx(button::getStyle);
        // Stops on a match or after 20 s, and the assertion below then reports the last style
        // seen.
        while (!expected.equals(style) && System.nanoTime() < deadline) {
            Thread.sleep(20);
            style = onFx(button::getStyle);
        }
        assertEquals(expected, style);
    }

    @Test
    void demoOpensWindowWithThreeStyledButtons() throws Exception {
        onFx(() -> {
            Stage stage = new Stage();
            // Stage must be created on the FX thread, which is why the whole check runs inside
            // onFx.
            new FlatButtonTest().start(stage);
            Scene scene = stage.getScene();
            assertEquals("FX TEST", stage.getTitle());
            assertEquals(600, scene.getWidth());
            assertEquals(600, scene.getHeight());
            Set<Node> buttons = scene.getRoot().lookupAll(".flat-button");
            assertEquals(3, buttons.size());
            for (Node button : buttons) {
                assertTrue(button instanceof FlatButton);
                assertEquals(Color.web("#589E8E"),
                        ((FlatButton) button).getBackground().getFills().get(0).getFill());
            }
            stage.close();
            return null;
        });
    }

    @Test
    void hoverFadesToEndColorAndBack() throws Exception {
        FlatButton button = onFx(() -> new FlatButton("Test"));
        mouse(button, MouseEvent.MOUSE_ENTERED);
        // After a fade the style ends in "; ", unlike the style set directly from a color.
        awaitStyle(button, "-fx-background-color: #65b5a3; ");
        mouse(button, MouseEvent.MOUSE_EXITED);
        awaitStyle(button, "-fx-background-color: #589e8e; ");

        // Leaving mid-fade turns the fade back: the green channel rises, then only falls
        List<Integer> greens = new ArrayList<>();
        onFx(() -> {
            button.styleProperty().addListener((obs, oldStyle, style) ->
                    greens.add(Integer.parseInt(style.substring(25, 27), 16)));
            return null;
        });
        mouse(button, MouseEvent.MOUSE_ENTERED);
        // Exit arrives about 100 ms into the 500 ms fade, so the fade must turn back midway.
        Thread.sleep(100);
        mouse(button, MouseEvent.MOUSE_EXITED);
        awaitStyle(button, "-fx-background-color: #589e8e; ");
        // Fails on any valley in consecutive greens: [158,170,166,160] passes, [170,165,168] fails
        // because the fade restarted.
        for (int i = 2; i < greens.size(); i++) {
            assertFalse(greens.get(i - 2) > greens.get(i - 1) && greens.get(i - 1) < greens.get(i),
                    greens.toString());
        }
    }

    @Test
    void customColorsShowAtOnceAndBoundTheFade() throws Exception {
        FlatButton button = onFx(() -> {
            FlatButton b = new FlatButton("Test");
            b.setStartColor(Color.web("#336699"));
            b.setEndColor(Color.web("#cc2200"));
            return b;
        });
        // Before any mouse event the start color shows at once, without the trailing "; ".
        assertEquals("-fx-background-color: #336699", onFx(button::getStyle));
        mouse(button, MouseEvent.MOUSE_ENTERED);
        awaitStyle(button, "-fx-background-color: #cc2200; ");
        mouse(button, MouseEvent.MOUSE_EXITED);
        awaitStyle(button, "-fx-background-color: #336699; ");
    }
}
