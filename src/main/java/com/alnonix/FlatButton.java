/*
 * A JavaFX button, styled by the flat-button class and stylesheet, whose background color animates
 * on hover. Entering fades it from the start color to the end color over dimDuration, and leaving
 * fades it from its current color back to the start color. A private color property is the
 * animation target, and a listener copies each interpolated value into the inline
 * -fx-background-color style. Each hover event stops the timeline held in fade before playing its
 * own.
 */
package com.alnonix;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;
import javafx.util.Duration;

public class FlatButton extends Button {
    private Duration dimDuration = Duration.millis(500);
    private Color startColor = Color.web("#589E8E");
    /**
     * Brightness of the default start color is scaled by 1.15, with hue, saturation and opacity
     * unchanged; this is computed once here, so setStartColor does not change it.
     */
    private Color endColor = startColor.deriveColor(0,1,1.15,1);
    // The fade last started; stopped before the next one plays so two never drive the color
    private Timeline fade;

    public FlatButton(String buttonName) {
        super(buttonName);
        setCursor(Cursor.HAND);
        this.getStyleClass().addAll("flat-button");
        // The stylesheet is loaded relative to this class's package; if the resource is absent,
        // getResource returns null and toExternalForm throws, so the constructor fails.
        this.getStylesheets().add(getClass().getResource("flat-button-style.css").toExternalForm());
        createEffect();


    }

    private void createEffect() {
        ObjectProperty<Color> baseColor = new SimpleObjectProperty<>();



        // Mirror the animated color into the inline background style
        baseColor.addListener((obs, oldColor, newColor) -> {
            // Each channel is scaled from 0..1 to 0..255 and truncated, so 0.5 gives 127 and is
            // written as 7f; opacity is dropped.
            this.setStyle(String.format("-fx-background-color: #%02x%02x%02x; ",
                    (int)(newColor.getRed() * 255),
                    (int)(newColor.getGreen() * 255),
                    (int)(newColor.getBlue() * 255)));
        });

        setOnMouseEntered(e -> {
            KeyValue keyValue1 = new KeyValue(baseColor, getStartColor(),  Interpolator.EASE_OUT);
            KeyValue keyValue2 = new KeyValue(baseColor, getEndColor(), Interpolator.EASE_OUT);

            KeyFrame keyFrame1 = new KeyFrame(Duration.ZERO, keyValue1);
            KeyFrame keyFrame2 = new KeyFrame(dimDuration, keyValue2);

            // A new timeline on each enter; one still running from a previous exit is stopped.
            Timeline timeline = new Timeline(keyFrame1,keyFrame2);

            timeline.setAutoReverse(false);
            if (fade != null) fade.stop();
            fade = timeline;
            timeline.play();
        });
        setOnMouseExited(e -> {
            // The fade starts from the current animated value rather than the end color, so
            // leaving mid-fade turns back without a jump.
            KeyValue keyValue1 = new KeyValue(baseColor, baseColor.getValue(), Interpolator.EASE_OUT);
            KeyValue keyValue2 = new KeyValue(baseColor, getStartColor(), Interpolator.EASE_OUT);

            KeyFrame keyFrame1 = new KeyFrame(Duration.ZERO, keyValue1);
            KeyFrame keyFrame2 = new KeyFrame(dimDuration, keyValue2);

            Timeline timeline = new Timeline(keyFrame1,keyFrame2);
            timeline.setAutoReverse(false);
            if (fade != null) fade.stop();
            fade = timeline;
            timeline.play();
        });
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
        String hex = String.format("#%02X%02X%02X",
                (int)(startColor.getRed()* 255),
                (int)(startColor.getGreen()* 255),
                (int)(startColor.getBlue()* 255));
        // The new color shows at once, but the next hover animation replaces this inline style.
        this.setStyle("-fx-background-color: "+hex);
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }
}
