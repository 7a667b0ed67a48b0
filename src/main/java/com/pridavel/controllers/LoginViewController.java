/*
 * Controls a login dialog in which OK, or ENTER in the password field, checks the typed name and
 * password against the stored user record. The dialog closes only on a match. The caller must pass
 * the stage through setDialogStage before the dialog is used, since both a successful OK and
 * Cancel close it. Afterwards the caller reads isUserVerified to learn the result.
 */
package com.pridavel.controllers;

import com.pridavel.MainApp;
import com.pridavel.models.Person;
import com.pridavel.persistence_services.UserService;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class LoginViewController {
    @FXML
    private TextField username_textfield;
    @FXML
    private PasswordField password_textfield;
    @FXML
    private Text login_message_text;
    @FXML
    private Button ok_button;
    @FXML
    private Button cancel_button;

    private Stage dialogStage;
    /**
     * Set to false in initialize, so isUserVerified never unboxes a null once the FXML has loaded.
     */
    private Boolean userVerified;

    @FXML
    public void initialize(){
        userVerified = false;

        // Add ENTER key event on the password_textfield
        password_textfield.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent ke) {
                if (ke.getCode().equals(KeyCode.ENTER)) {
                    handleOk();
                }
            }
        });

    }

    @FXML
    private void handleOk(){
        try{
            // A new UserService for the AmplifierPU unit is created on every attempt.
            UserService userService = new UserService("AmplifierPU");
            String input_username = username_textfield.getText();
            String input_password = password_textfield.getText();

            // The username is checked first, so when both fields are blank only the username
            // prompt shows.
            if (!input_username.equals(null) && !input_username.equals("")){
                if (input_password.equals(null)||input_password.equals("")){
                    login_message_text.setText("Please enter the password");
                    return;
                }
            } else {
                login_message_text.setText("Please enter the username");
                return;
            }

            if (userService.isUserExist(input_username)){
                Person user = userService.findByName(input_username);
                // The stored password must match the typed text exactly, case included.
                if (user.getPassword().equals(input_password)){
                    userVerified=true;
                    dialogStage.close();
                }
                else{
                    login_message_text.setText("Wrong password. Please try again.");
                    userVerified=false;
                }
            }else {
                login_message_text.setText("User doesn't exist.");
            }
        }
        catch (IOException e){
            MainApp.logger.error("Failed!", e);
        }
    }

    @FXML
    private void handleCancel(){
        userVerified=false;
        dialogStage.close();
    }


    // setter&getter for dialogStage
    public void setDialogStage(Stage dialogStage) {
        this.dialogStage = dialogStage;
        // Also sets the window icon; this runs only when the caller hands over the stage.
        this.dialogStage.getIcons().add(new Image("images/AtlasLogoSmall.png"));
    }

    public Stage getDialogStage() {
        return dialogStage;
    }

    public boolean isUserVerified() {
        return userVerified;
    }
}
