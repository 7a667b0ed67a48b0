package com.pridavel;

import com.pridavel.controllers.AmplifierManagerViewController;
import com.pridavel.controllers.LoginViewController;
import com.pridavel.controllers.SettingsViewController;
import com.pridavel.utilities.PersistenceConfigUtilities;
import com.pridavel.utilities.PersistenceUtilities;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * This class is the entry point for running the main javafx
 * application.
 */
public class MainApp extends Application {
    public static final Logger logger = LogManager.getLogger("Log");
    private Stage primaryStage;
    private BorderPane rootLayout;
    AmplifierManagerViewController controller;
    int counter = 0;


    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Initializes the application before it is started.
     * Used to create the entity manager factories upon launch
     * to eliminate potential manager wait times.
     *
     * @throws Exception if there are problems initiating the
     *                   entity manager factories.
     */
    @Override
    public void init() throws Exception {
        super.init();
        PersistenceConfigUtilities perConfigUtil = new PersistenceConfigUtilities();
        PersistenceUtilities.getInstance()
                .getEntityManagerFactory("AmplifierPU", perConfigUtil.getPersistenceMap());
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        this.primaryStage = primaryStage;
        this.primaryStage.setTitle("Ver. 0.2.55");
        this.primaryStage.sizeToScene();
        initRootLayout();
        showAmplifierSiteManager();

    }

    @Override
    public void stop(){
        if (controller != null)
            controller.terminateServies();
          System.exit(0);
    }

    /**
     * Initializes the root layout.
     */
    private void initRootLayout() {
        try {
            // Load root layout from fxml file.
            ScrollPane scrollPane = new ScrollPane();
            FXMLLoader loader = new FXMLLoader();
            URL url = getClass().getClassLoader().getResource("fxml/RootLayout.fxml");
            loader.setLocation(url);
            rootLayout = loader.load();

            // Show the scene containing the root layout.
            new Scene(rootLayout, 1277, 702);
            scrollPane.setContent(rootLayout);
            scrollPane.setPrefWidth(1277);
            scrollPane.setPrefHeight(702);

            primaryStage.getIcons().add(new Image("/images/AtlasLogoSmall.png"));
            primaryStage.setScene(new Scene(scrollPane));
            primaryStage.show();
            // The first close request only iconifies the window.
            primaryStage.setOnCloseRequest(event -> {
                primaryStage.setIconified(true);
                if(counter == 0)
                    event.consume();
                counter++;

            });
            primaryStage.setOnShown(event -> counter = 0);
            primaryStage.setOnShowing(event -> counter = 0);
        } catch (IOException e) {
            logger.error("Failed!", e);
        }
    }

    /**
     * Shows the amplifier manager view inside the root layout.
     */
    private void showAmplifierSiteManager() {
        try {
            // Load amplifier manager view.
            FXMLLoader loader = new FXMLLoader();
            AnchorPane amplifierManagerView = loader.load(this.getClass().getResourceAsStream("/fxml/AmplifierManagerView.fxml"));
            rootLayout.setCenter(amplifierManagerView);

            // Give the controller access to the main app.
            controller = loader.getController();
            controller.setMainApp(MainApp.this);

        } catch (Exception e) {
            logger.error("Failed!", e);
        }
    }

    /**
     * Opens a dialog to show monitoring settings.
     *
     * @return true if user clicked OK, false if user clicks Cancel.
     */
    public boolean showSettings(){
        try {
            // Load the fxml file and create a new stage for the popup dialog.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(getClass().getClassLoader().getResource("fxml/SettingsView.fxml"));
            AnchorPane settingsView = loader.load();

            // Create the dialog Stage.
            Stage dialogStage = new Stage();
            dialogStage.setTitle("Settings");
            dialogStage.initModality(Modality.WINDOW_MODAL);
            dialogStage.initOwner(primaryStage);
            Scene scene = new Scene(settingsView);
            dialogStage.setScene(scene);

            // Give the controller its dialog stage.
            SettingsViewController settingsViewController = loader.getController();
            settingsViewController.setDialogStage(dialogStage);
            // Show the dialog and wait until the user closes it
            dialogStage.showAndWait();

            return settingsViewController.isOkClicked();
        } catch (Exception e) {
            logger.error("Failed!", e);
            return false;
        }
    }

    /**
     * Opens a dialog to show application help.
     *
     */
    public boolean showHelpWindow() {
        try {
            // Load the fxml file and create a new stage for the popup dialog.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(getClass().getClassLoader().getResource("fxml/HelpView.fxml"));
            AnchorPane helpView = loader.load();

            // Create the dialog Stage.
            Stage dialogStage = new Stage();
            dialogStage.setTitle("Help");
            dialogStage.initModality(Modality.WINDOW_MODAL);
            dialogStage.initOwner(primaryStage);
            Scene scene = new Scene(helpView);
            dialogStage.setScene(scene);
            dialogStage.showAndWait();

            return true;
        } catch (Exception e) {
            logger.error("Failed!", e);
            return false;
        }
    }

    public boolean showLogin(){
        try {
            // Load the fxml file and create a new stage for the popup dialog.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(getClass().getClassLoader().getResource("fxml/LoginView.fxml"));
            AnchorPane loginView = loader.load();

            // Create the dialog Stage.
            Stage dialogStage = new Stage();
            dialogStage.setTitle("Login");
            dialogStage.initModality(Modality.WINDOW_MODAL);
            dialogStage.initOwner(primaryStage);
            Scene scene = new Scene(loginView);
            dialogStage.setScene(scene);

            // Give the controller its dialog stage.
            LoginViewController loginViewController = loader.getController();
            loginViewController.setDialogStage(dialogStage);


            // Show the dialog and wait until the user closes it
            dialogStage.showAndWait();

            return loginViewController.isUserVerified();
        } catch (Exception e) {
            logger.error("Failed!", e);
            return false;
        }
    }



}
