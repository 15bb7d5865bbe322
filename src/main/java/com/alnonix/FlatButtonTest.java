/*
 * Launches a 600 by 600 demo window with three FlatButton instances side by side in a top-centred
 * HBox inside a StackPane, so their hover fades can be tried by hand.
 */
package com.alnonix;

import javafx.application.Application;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

public class FlatButtonTest extends Application {
    @Override
    public void start(Stage primaryStage) {

        // Sets Prism's system property asking for grayscale instead of LCD subpixel text
        // antialiasing.
        System.setProperty( "prism.lcdtext" , "false" );
        StackPane pane = new StackPane();
        HBox contents = new HBox();
        contents.setAlignment( Pos.TOP_CENTER);
        Scene scene = new Scene(pane,600,600);
        FlatButton test1 = new FlatButton("Test");
        FlatButton test2 = new FlatButton("Test");
        FlatButton test3 = new FlatButton("Test");



        test1.setTextAlignment(TextAlignment.CENTER);
        contents.getChildren().addAll(test1,test2,test3);
        pane.getChildren().add(contents);
        scene.getStylesheets().add(getClass().getResource("flat-button-style.css").toExternalForm());

        primaryStage.setTitle("FX TEST");
        primaryStage.setScene(scene);


        primaryStage.show();
    }

    public static void main(String[] args) {
        // launch creates this Application and calls start on the JavaFX application thread.
        launch(args);
    }
}
