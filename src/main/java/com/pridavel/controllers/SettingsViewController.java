/*
 * Backs a settings dialog whose form covers outgoing-mail setup, the two kinds of notification
 * mail, discovery parameters with a location, the user's name and password, and four weekly
 * schedule slots with a live clock. initialize fills every control from PropConfigUtilities,
 * UserService and the SchedulerSettings singleton, then wires the listeners. The caller must pass
 * the Stage through setDialogStage before OK or Cancel can close it. Mail and discovery fields are
 * written back only by handleOk or handleTestConnection, while the two on/off toggle pairs, the
 * schedule spinners and day buttons, and the password change are stored the moment they change. A
 * javax.swing.Timer refreshes the clock label each second and is stopped on OK, Cancel or a window
 * close request.
 */
package com.pridavel.controllers;

import com.pridavel.persistence_services.UserService;
import com.pridavel.property_models.AppSetting;
import com.pridavel.property_models.EmailSetting;
import com.pridavel.property_models.EmailSetup;
import com.pridavel.property_models.SchedulerSettings;
import com.pridavel.tasks.EmailService;
import com.pridavel.utilities.ParsingUtilities;
import com.pridavel.utilities.PropConfigUtilities;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.swing.Timer;

public class SettingsViewController {
    /**
     * Shows the location taken from AppSetting and is saved back as the area of EmailSetup.
     */
    @FXML
    private TextField area;
    @FXML
    private TextField smtp_server_textfield;
    @FXML
    private TextField mail_from_address_textfield;
    /**
     * Sender password, copied to and from EmailSetup as the field's text.
     */
    @FXML
    private PasswordField mail_from_address_passwordfield;
    /**
     * Recipient lists for the not-active mail in two priority tiers; each list is held here as one
     * string, which ParsingUtilities converts to and from a list.
     */
    @FXML
    private TextField not_active_priority_1_textfield;
    @FXML
    private TextField not_active_priority_2_textfield;
    @FXML
    private TextField not_active_subject_textfield;
    @FXML
    private TextArea not_active_body_textarea;
    @FXML
    private TextField fault_priority_1_textfield;
    @FXML
    private TextField fault_priority_2_textfield;
    @FXML
    private TextField fault_subject_textfield;
    @FXML
    private TextArea fault_body_textarea;
    @FXML
    private Button ok_button;
    @FXML
    private Button cancel_button;
    /**
     * Each checkbox records whether its priority tier is selected for that mail kind. It is saved
     * separately from the address text, so a tier can keep its addresses while unchecked.
     */
    @FXML
    private CheckBox not_active_priority1_checkbox;
    @FXML
    private CheckBox not_active_priority2_checkbox;
    @FXML
    private CheckBox fault_priority1_checkbox;
    @FXML
    private CheckBox fault_priority2_checkbox;
    /**
     * Its click saves the form and then sends a test mail through handleTestConnection.
     */
    @FXML
    private Button test_connection_button;
    /**
     * Discovery parameters, loaded from AppSetting, overwritten with fixed values by setDefaults
     * and saved through EmailSetup by saveEmailSetupFromUI; all of them, numeric ones included,
     * are kept as text.
     */
    @FXML
    private TextField addressIP;
    @FXML
    private TextField port;
    @FXML
    private TextField writeCommunity;
    @FXML
    private TextField readCommunity;
    @FXML
    private TextField snmpVersion;
    @FXML
    private TextField timeout;
    @FXML
    private TextField numOfThreads;
    @FXML
    private Button setDiscDefaults;
    @FXML
    private Text uploadTextEaster;
    /**
     * Two on/off pairs. setToggleButton puts each pair in its own ToggleGroup, so only one button
     * of a pair can be selected, and every change is stored at once.
     */
    @FXML
    private ToggleButton send_msg_when_not_active_on_toggle;
    @FXML
    private ToggleButton send_msg_when_not_active_off_toggle;
    @FXML
    private ToggleButton send_msg_when_fault_on_toggle;
    @FXML
    private ToggleButton send_msg_when_fault_off_toggle;
    /**
     * Enter pressed while focus is inside this tab pane triggers handleOk; see initialize.
     */
    @FXML
    private TabPane tabPane;
    /**
     * Saved into EmailSetup as a boolean, but AppSetting hands it back as text, so loading goes
     * through Boolean.parseBoolean.
     */
    @FXML
    private CheckBox udpOnlyCheckBox;
    /**
     * Username and the old and new passwords; they are checked only when applyUserInfo is pressed.
     */
    @FXML
    private TextField username;
    @FXML
    private TextField oldPassword;
    @FXML
    private TextField newPassword;
    /**
     * Its click handler is installed in code by loadUIFromUserService, not by the layout.
     */
    @FXML
    private Button applyUserInfo;
    @FXML
    private Label passChangeLabel;
    /**
     * Marker groups shown beside an empty username, old password or new password field when
     * applyUserInfo is pressed, and hidden again once that field has text.
     */
    @FXML
    private Group usernameCross;
    @FXML
    private Group oldPassCross;
    @FXML
    private Group newPassCross;
    /**
     * Hour spinners for schedule slots 1 to 4, limited to 1..12 by their value factories. Each
     * minute spinner allows 0..59, and each ampm spinner steps through the two strings am and pm.
     */
    @FXML
    private Spinner hourSpinner1;
    @FXML
    private Spinner hourSpinner2;
    @FXML
    private Spinner hourSpinner3;
    @FXML
    private Spinner hourSpinner4;
    @FXML
    private Spinner minuteSpinner1;
    @FXML
    private Spinner minuteSpinner2;
    @FXML
    private Spinner minuteSpinner3;
    @FXML
    private Spinner minuteSpinner4;
    @FXML
    private Spinner ampmSpinner1;
    @FXML
    private Spinner ampmSpinner2;
    @FXML
    private Spinner ampmSpinner3;
    @FXML
    private Spinner ampmSpinner4;
    /**
     * Day buttons named by slot, then day: schedRdio23 is slot 2, third day, which loadUIScheduler
     * pairs with getWed2. Each button is saved through saveValueToProperty on its own.
     */
    @FXML
    private RadioButton schedRdio11;
    @FXML
    private RadioButton schedRdio12;
    @FXML
    private RadioButton schedRdio13;
    @FXML
    private RadioButton schedRdio14;
    @FXML
    private RadioButton schedRdio15;
    @FXML
    private RadioButton schedRdio16;
    @FXML
    private RadioButton schedRdio17;
    @FXML
    private RadioButton schedRdio21;
    @FXML
    private RadioButton schedRdio22;
    @FXML
    private RadioButton schedRdio23;
    @FXML
    private RadioButton schedRdio24;
    @FXML
    private RadioButton schedRdio25;
    @FXML
    private RadioButton schedRdio26;
    @FXML
    private RadioButton schedRdio27;
    @FXML
    private RadioButton schedRdio31;
    @FXML
    private RadioButton schedRdio32;
    @FXML
    private RadioButton schedRdio33;
    @FXML
    private RadioButton schedRdio34;
    @FXML
    private RadioButton schedRdio35;
    @FXML
    private RadioButton schedRdio36;
    @FXML
    private RadioButton schedRdio37;
    @FXML
    private RadioButton schedRdio41;
    @FXML
    private RadioButton schedRdio42;
    @FXML
    private RadioButton schedRdio43;
    @FXML
    private RadioButton schedRdio44;
    @FXML
    private RadioButton schedRdio45;
    @FXML
    private RadioButton schedRdio46;
    @FXML
    private RadioButton schedRdio47;
    /**
     * Clock label that the timer from displayTime rewrites every second.
     */
    @FXML
    private Label scheduler_time;
    /**
     * SMTP port chooser. Its items are filled in initialize, and its value, an Object in this raw
     * ComboBox, is turned into text with toString on save.
     */
    @FXML
    private ComboBox port_textfield;
    /**
     * Mirrors the STARTTLS flag of EmailSetup as a boolean.
     */
    @FXML
    private CheckBox enable_starttls;
    /**
     * Window that OK and Cancel close; it stays null until setDialogStage runs.
     */
    private Stage dialogStage;
    /**
     * Set true by handleOk and false by handleCancel; it stays false when the window is closed any
     * other way.
     */
    private boolean okClicked;

    /**
     * Settings store used by every load and save here; the same instance is passed to the
     * EmailService constructor.
     */
    private PropConfigUtilities prop;
    private EmailService emailService;
    /**
     * Singleton fetched in loadUIScheduler; every scheduler change is set on it and saved
     * immediately.
     */
    SchedulerSettings mSchedulerSettings;
    /**
     * Created in loadUIFromUserService; it stays null if that constructor throws IOException.
     */
    UserService userService;
    /**
     * Clock timer assigned by displayTime; it is null until then, hence the null checks before
     * each stop.
     */
    Timer myTimer;

    /**
     * Initializes the controller class.
     * This method is automatically called after the fxml file has been loaded.
     */
    @FXML
    private void initialize()
    {
        // prop has to exist before anything below, since the EmailService constructor and every
        // load method read from it.
        prop = new PropConfigUtilities();
        emailService = new EmailService(prop);

        not_active_body_textarea.setWrapText(true);
        fault_body_textarea.setWrapText(true);
        // The offered SMTP ports. loadUIfromEmailSetup can still set a value outside this list,
        // because a ComboBox value need not be one of its items.
        port_textfield.getItems().addAll("25", "465", "587");
        // These three loaders only copy stored values into controls; nothing from them is saved
        // until OK or the test button runs.
        loadUIfromEmailSetup();
        loadUIFromEmailSetting();
        loadUIFromAppSetting();

        // Also installs the applyUserInfo handler, which needs the UserService created there.
        loadUIFromUserService();
        // Starts the clock timer and wires the schedule controls. Each control's saved value is
        // set before its listener is added, so loading triggers no save.
        loadUIScheduler();
        // Runs after the email loaders and selects one button of each on/off pair from prop's
        // flags.
        setToggleButton();

        // Key presses travel from the focused control up to the tab pane, so Enter reaches this
        // handler unless a control consumes it first. It saves the mail and discovery fields and
        // closes the dialog, just as the OK button does.
        tabPane.setOnKeyPressed(new EventHandler<KeyEvent>(){
            public void handle(KeyEvent ke)
            {
                if (ke.getCode().equals(KeyCode.ENTER))
                {
                    handleOk();
                }
            }
        });
    }

    /**
     * Saves the current settings and sends a sample email for testing
     */
    @FXML
    private void handleTestConnection()
    {
        // Stores the form through prop and emailService before sending, so the test mail goes out
        // only after the current setup and notification texts have been saved; the dialog stays
        // open.
        saveEmailSetupFromUI();
        saveEmailSettingFromUI();
        emailService.sendTestEmail();
    }

    /**
     * Must be called by the code that opens the dialog, before OK or Cancel can run, since both
     * close this stage.
     */
    public void setDialogStage(Stage dialogStage)
    {
        this.dialogStage = dialogStage;
        // Sets the dialog's window icon from a classpath resource.
        this.dialogStage.getIcons().add(new Image("/images/AtlasLogoSmall.png"));
        // The window's close button bypasses handleOk and handleCancel, so the clock timer is also
        // stopped here; okClicked keeps its previous value.
        this.dialogStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent event) {
                // The stop is queued with Platform.runLater, so it runs after this close request
                // has been handled.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        if(myTimer != null) {
                            myTimer.stop();
                        }
                    }
                });


            }
        });
    }

    /**
     * False unless the dialog was closed through handleOk.
     */
    public boolean isOkClicked()
    {
        return okClicked;
    }

    /**
     * Builds the two ToggleGroups, selects the stored state of each pair, then attaches listeners
     * that save every later change.
     */
    private void setToggleButton()
    {
        // Sharing a ToggleGroup makes selecting one button of a pair clear the other.
        ToggleGroup not_active_toggleGroup = new ToggleGroup();
        send_msg_when_not_active_on_toggle.setToggleGroup(not_active_toggleGroup);
        send_msg_when_not_active_off_toggle.setToggleGroup(not_active_toggleGroup);

        ToggleGroup fault_toggleGroup = new ToggleGroup();
        send_msg_when_fault_on_toggle.setToggleGroup(fault_toggleGroup);
        send_msg_when_fault_off_toggle.setToggleGroup(fault_toggleGroup);

        // Runs before getNotActiveEmailOnOff and getOnFaultEmailOnOff, whose results pick the
        // initial selection below.
        prop.updateNotActiveEmailProperties();
        prop.updateOnFaultEmailProperties();

        // The selection is set before the listeners are added, so this initial state is not saved
        // back.
        if (prop.getNotActiveEmailOnOff())
        {
            send_msg_when_not_active_on_toggle.setSelected(true);
            send_msg_when_not_active_off_toggle.setSelected(false);
        }
        else
        {
            send_msg_when_not_active_on_toggle.setSelected(false);
            send_msg_when_not_active_off_toggle.setSelected(true);
        }

        if (prop.getOnFaultEmailOnOff())
        {
            send_msg_when_fault_on_toggle.setSelected(true);
            send_msg_when_fault_off_toggle.setSelected(false);
        }
        else
        {
            send_msg_when_fault_on_toggle.setSelected(false);
            send_msg_when_fault_off_toggle.setSelected(true);
        }

        // Stores the new flag as soon as the selection changes. Clicking the already selected
        // button makes the group report null; the last branch then reselects the old button and
        // saves its flag, so the pair never ends with neither selected. For example, clicking ON
        // while ON is selected first reports null, ON is reselected and true is saved. Reselecting
        // fires this listener once more with ON as the new value, which saves true again.
        not_active_toggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) ->
        {
            Boolean onOff = true;
            if (newValue == send_msg_when_not_active_on_toggle)
            {
                onOff = true;
                System.out.printf("Send Message When Unit Not Active: ON\n");
            }
            else
            if (newValue == send_msg_when_not_active_off_toggle)
            {
                onOff = false;
                System.out.printf("Send Message When Unit Not Active: OFF\n");
            }
            else
            {
                // deselecting is not allowed, keep the previous toggle selected
                oldValue.setSelected(true);
                if (oldValue == send_msg_when_not_active_on_toggle)
                {
                    onOff = true;
                }
                else
                if (oldValue == send_msg_when_not_active_off_toggle)
                {
                    onOff = false;
                }
            }

            prop.saveNotActiveEmailOnOff(onOff);
        });

        // Same rules as the not-active pair above, written as an anonymous ChangeListener and
        // saved through saveOnFaultEmailOnOff.
        fault_toggleGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>()
        {
            @Override
            public void changed(ObservableValue<? extends Toggle> observable, Toggle oldValue, Toggle newValue)
            {
                Boolean onOff = true;
                if (newValue == send_msg_when_fault_on_toggle)
                {
                    onOff = true;
                    System.out.printf("Send Message When Unit Fault: ON\n");
                }
                else
                if (newValue == send_msg_when_fault_off_toggle)
                {
                    onOff = false;
                    System.out.printf("Send Message When Unit Fault: OFF\n");
                }
                else
                {
                    // deselecting is not allowed, keep the previous toggle selected
                    oldValue.setSelected(true);
                    if (oldValue == send_msg_when_fault_on_toggle)
                    {
                        onOff = true;
                    }
                    else
                    if (oldValue == send_msg_when_fault_off_toggle)
                    {
                        onOff = false;
                    }
                }

                prop.saveOnFaultEmailOnOff(onOff);
            }
        });
    }

    @FXML
    private void handleOk()
    {
        // Saves the mail setup, together with the discovery fields and location, then both
        // notification settings, in the same order as handleTestConnection; after that it stops
        // the clock and closes.
        saveEmailSetupFromUI();
        saveEmailSettingFromUI();
        if(myTimer != null) {
            myTimer.stop();
        }
        okClicked = true;
        // dialogStage must have been set through setDialogStage, or this call throws
        // NullPointerException.
        dialogStage.close();
    }

    @FXML
    public void exitApplication(ActionEvent event) {
        // Ends the whole JavaFX application; nothing in the form is saved first.
        Platform.exit();
    }

    /**
     * The location and the discovery fields. saveEmailSetupFromUI writes them back, the location
     * as the area.
     */
    private void loadUIFromAppSetting() {
        // prop.getAppSetting supplies every value as text. Only udpOnly is converted, and
        // Boolean.parseBoolean yields true only for the text true in any letter case, and false
        // for null.
        AppSetting appSetting = prop.getAppSetting();
        area.setText(appSetting.getLocation());
        addressIP.setText(appSetting.getAddressIP());
        port.setText(appSetting.getPort());
        readCommunity.setText(appSetting.getReadCommunity());
        writeCommunity.setText(appSetting.getWriteCommunity());
        snmpVersion.setText(appSetting.getSnmpVersion());
        timeout.setText(appSetting.getTimeout());
        numOfThreads.setText(appSetting.getNumOfThreads());
        udpOnlyCheckBox.setSelected(Boolean.parseBoolean(appSetting.getUdpOnly()));
    }

    /**
     * Fills the controls of both notification kinds, not-active first and fault second, in the
     * same order that saveEmailSettingFromUI reads them back.
     */
    private void loadUIFromEmailSetting()
    {
        // retrieve the current saved settings
        EmailSetting notActiveEmailSetting = prop.getNotActiveEmailSetting();
        EmailSetting onFaultEmailSetting = prop.getOnFaultEmailSetting();

        // The checkbox mirrors the stored tier selection, true or false.
        if (notActiveEmailSetting.getPriority1Selection())
        {
            not_active_priority1_checkbox.setSelected(true);
        }
        else
        {
            not_active_priority1_checkbox.setSelected(false);
        }

        if (notActiveEmailSetting.getPriority2Selection())
        {
            not_active_priority2_checkbox.setSelected(true);
        }
        else
        {
            not_active_priority2_checkbox.setSelected(false);
        }

        // The stored address list is joined into one string for the text field;
        // saveEmailSettingFromUI splits it back with emailStringSemicommaToList.
        not_active_priority_1_textfield.setText(ParsingUtilities.emailListToStringSemicomma(notActiveEmailSetting.getPriority1Emails()));
        not_active_priority_2_textfield.setText(ParsingUtilities.emailListToStringSemicomma(notActiveEmailSetting.getPriority2Emails()));
        not_active_subject_textfield.setText(notActiveEmailSetting.getSubject());
        not_active_body_textarea.setText(notActiveEmailSetting.getMessage());

        if (onFaultEmailSetting.getPriority1Selection())
        {
            fault_priority1_checkbox.setSelected(true);
        }
        else
        {
            fault_priority1_checkbox.setSelected(false);
        }

        if (onFaultEmailSetting.getPriority2Selection())
        {
            fault_priority2_checkbox.setSelected(true);
        }
        else
        {
            fault_priority2_checkbox.setSelected(false);
        }

        fault_priority_1_textfield.setText(ParsingUtilities.emailListToStringSemicomma(onFaultEmailSetting.getPriority1Emails()));
        fault_priority_2_textfield.setText(ParsingUtilities.emailListToStringSemicomma(onFaultEmailSetting.getPriority2Emails()));
        fault_subject_textfield.setText(onFaultEmailSetting.getSubject());
        fault_body_textarea.setText(onFaultEmailSetting.getMessage());
    }

    /**
     * Loads the saved Email Setup into the fields
     */
    private void loadUIfromEmailSetup()
    {
        // Host, sender, password, port and STARTTLS flag come from prop's EmailSetup;
        // saveEmailSetupFromUI fetches it again and overwrites these fields.
        EmailSetup emailSetup = prop.getEmailSetup();
        smtp_server_textfield.setText(emailSetup.getHost());
        mail_from_address_textfield.setText(emailSetup.getSenderAddr());
        mail_from_address_passwordfield.setText(emailSetup.getSenderPassword());
        // The saved port is shown as it is, even when it is not one of the three listed items.
        port_textfield.setValue(emailSetup.getSmtpPort());
        enable_starttls.setSelected(emailSetup.getSmtpStartTlsEnable());

    }

    /**
     * Fetches the stored EmailSetup, overwrites every field this form shows on it, and hands it to
     * emailService.saveEmailSetup.
     */
    private void saveEmailSetupFromUI()
    {
        EmailSetup emailSetup = prop.getEmailSetup();
        emailSetup.setHost(smtp_server_textfield.getText());
        emailSetup.setSenderAddr(mail_from_address_textfield.getText());
        emailSetup.setSenderPassword(mail_from_address_passwordfield.getText());
        // The port combo box must hold a value here, otherwise toString throws
        // NullPointerException; loadUIfromEmailSetup fills it from the saved setup.
        emailSetup.setSmtpPort(port_textfield.getValue().toString());
        emailSetup.setSmtpStartTlsEnable(enable_starttls.isSelected());

        // the discovery fields and the location are saved along with the email setup
        emailSetup.setAddressIP(addressIP.getText());
        emailSetup.setPort(port.getText());
        emailSetup.setReadCommunity(readCommunity.getText());
        emailSetup.setWriteCommunity(writeCommunity.getText());
        emailSetup.setSnmpVersion(snmpVersion.getText());
        emailSetup.setArea(area.getText());
        emailSetup.setTimeout(timeout.getText());
        emailSetup.setNumOfThreads(numOfThreads.getText());
        // Stored as a boolean, although AppSetting hands it back as text for loading.
        emailSetup.setUdpOnly(udpOnlyCheckBox.isSelected());

        // The setup is saved through emailService, while the notification settings below go
        // through prop.
        emailService.saveEmailSetup(emailSetup);
    }

    /**
     * Rebuilds both notification settings from the form and hands them to prop.
     */
    private void saveEmailSettingFromUI()
    {
        // New EmailSetting objects are filled from the form instead of editing the stored ones in
        // place.
        EmailSetting notActiveEmailSetting = new EmailSetting();

        if (not_active_priority1_checkbox.isSelected())
        {
            notActiveEmailSetting.setPriority1Selection(true);
        }
        else
        {
            notActiveEmailSetting.setPriority1Selection(false);
        }

        if (not_active_priority2_checkbox.isSelected())
        {
            notActiveEmailSetting.setPriority2Selection(true);
        }
        else
        {
            notActiveEmailSetting.setPriority2Selection(false);
        }

        // Each tier's text is split into a list; loadUIFromEmailSetting does the reverse
        // conversion.
        notActiveEmailSetting.setPriority1Emails(ParsingUtilities.emailStringSemicommaToList(not_active_priority_1_textfield.getText()));
        notActiveEmailSetting.setPriority2Emails(ParsingUtilities.emailStringSemicommaToList(not_active_priority_2_textfield.getText()));
        notActiveEmailSetting.setSubject(not_active_subject_textfield.getText());
        notActiveEmailSetting.setMessage(not_active_body_textarea.getText());

        EmailSetting onFaultEmailSetting = new EmailSetting();

        if (fault_priority1_checkbox.isSelected())
        {
            onFaultEmailSetting.setPriority1Selection(true);
        }
        else
        {
            onFaultEmailSetting.setPriority1Selection(false);
        }

        if (fault_priority2_checkbox.isSelected())
        {
            onFaultEmailSetting.setPriority2Selection(true);
        }
        else
        {
            onFaultEmailSetting.setPriority2Selection(false);
        }

        onFaultEmailSetting.setPriority1Emails(ParsingUtilities.emailStringSemicommaToList(fault_priority_1_textfield.getText()));
        onFaultEmailSetting.setPriority2Emails(ParsingUtilities.emailStringSemicommaToList(fault_priority_2_textfield.getText()));
        onFaultEmailSetting.setSubject(fault_subject_textfield.getText());
        onFaultEmailSetting.setMessage(fault_body_textarea.getText());

        // The on/off flags are not set here; the toggle listeners in setToggleButton save them
        // separately.
        prop.saveNotActiveEmailSettings(notActiveEmailSetting);
        prop.saveOnFaultEmailSettings(onFaultEmailSetting);
    }

    @FXML
    private void handleCancel()
    {
        // Cancel only closes the dialog. The schedule, the on/off toggles and any password change
        // were already stored when they changed, so they stay as they are, and the mail and
        // discovery fields are simply not saved.
        if(myTimer != null) {
            myTimer.stop();
        }
        okClicked = false;
        dialogStage.close();
    }

    @FXML
    private void setDefaults(){
        // Fixed discovery defaults are written only into the fields; they are stored when OK or
        // the test button saves the form.
        addressIP.setText("192.168.0.255");
        port.setText("161");
        writeCommunity.setText("sciwrite");
        readCommunity.setText("sciread");
        snmpVersion.setText("2");
        timeout.setText("2000");
        numOfThreads.setText("100");
        udpOnlyCheckBox.setSelected(false);
    }

    /**
     * This method retrieves the user from the user service, puts it into
     * the fields and handles the password change
     */
    public void loadUIFromUserService(){

        try {
            // If this constructor throws IOException, the username field stays unset and no
            // handler is installed on applyUserInfo here.
            userService = new UserService("AmplifierPU");
            username.setText(userService.getUserName());

            // Validates on each press: every empty field shows its marker and blocks the change,
            // and every filled one hides its marker.
            applyUserInfo.setOnAction(new EventHandler<ActionEvent>() {
                @Override public void handle(ActionEvent e) {
                    boolean check = true;
                    if (username.getText().equals("")) {
                        usernameCross.setVisible(true);
                        check = false;
                    } else {
                        usernameCross.setVisible(false);
                    }
                    if (oldPassword.getText().equals("")) {
                        oldPassCross.setVisible(true);
                        check = false;
                    } else {
                        oldPassCross.setVisible(false);
                    }
                    if (newPassword.getText().equals("")) {
                        newPassCross.setVisible(true);
                        check = false;
                    } else {
                        newPassCross.setVisible(false);
                    }
                    // checkPassword is called on every press, since & evaluates both sides, but
                    // its result counts only when all three fields were filled. With all fields
                    // filled and a correct old password, the label shows Saved! and changePassword
                    // gets the old password, the new password and the username. A wrong old
                    // password shows Wrong Password, and an empty field leaves the label as it
                    // was.
                    if(userService.checkPassword(oldPassword.getText()) & check == true){
                            passChangeLabel.setText("Saved!");
                            userService.changePassword(oldPassword.getText(), newPassword.getText(),username.getText());
                    }else if(check == true){
                        passChangeLabel.setText("Wrong Password");
                    }

                }
            });

        } catch (IOException e) {
            // The failure is only printed; the rest of initialize still runs.
            e.printStackTrace();
        }
    }

    /**
     * This method retrieves the saved scheduler settings and puts them
     * into the fields
     */
    public void loadUIScheduler(){

        // Starts the clock and assigns myTimer, which the OK, Cancel and close handlers stop.
        this.displayTime();

        // Each spinner gets its own factory, because a factory holds its spinner's current value:
        // four hour ranges 1..12, four minute ranges 0..59 and four am/pm lists.
        SpinnerValueFactory svf1=new SpinnerValueFactory.IntegerSpinnerValueFactory(1, 12);
        SpinnerValueFactory svf2=new SpinnerValueFactory.IntegerSpinnerValueFactory(1, 12);
        SpinnerValueFactory svf3=new SpinnerValueFactory.IntegerSpinnerValueFactory(1, 12);
        SpinnerValueFactory svf4=new SpinnerValueFactory.IntegerSpinnerValueFactory(1, 12);
        SpinnerValueFactory svf5=new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 59);
        SpinnerValueFactory svf6=new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 59);
        SpinnerValueFactory svf7=new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 59);
        SpinnerValueFactory svf8=new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 59);

        // Each am/pm spinner gets its own two-item list, in the order am, pm.
        SpinnerValueFactory svf9= new SpinnerValueFactory.ListSpinnerValueFactory(FXCollections.observableArrayList(
                new ArrayList<String>() {{
                    add("am");
                    add("pm");
                }}));
        SpinnerValueFactory svf10= new SpinnerValueFactory.ListSpinnerValueFactory(FXCollections.observableArrayList(
                new ArrayList<String>() {{
                    add("am");
                    add("pm");
                }}));
        SpinnerValueFactory svf11= new SpinnerValueFactory.ListSpinnerValueFactory(FXCollections.observableArrayList(
                new ArrayList<String>() {{
                    add("am");
                    add("pm");
                }}));
        SpinnerValueFactory svf12= new SpinnerValueFactory.ListSpinnerValueFactory(FXCollections.observableArrayList(
                new ArrayList<String>() {{
                    add("am");
                    add("pm");
                }}));


        hourSpinner1.setValueFactory(svf1);
        hourSpinner2.setValueFactory(svf2);
        hourSpinner3.setValueFactory(svf3);
        hourSpinner4.setValueFactory(svf4);
        minuteSpinner1.setValueFactory(svf5);
        minuteSpinner2.setValueFactory(svf6);
        minuteSpinner3.setValueFactory(svf7);
        minuteSpinner4.setValueFactory(svf8);
        ampmSpinner1.setValueFactory(svf9);
        ampmSpinner2.setValueFactory(svf10);
        ampmSpinner3.setValueFactory(svf11);
        ampmSpinner4.setValueFactory(svf12);

        // Makes the hour field typeable. The TextFormatter converts typed text with the factory's
        // own converter, and the two-way binding keeps the formatter's value equal to the
        // spinner's value, so committed text becomes the spinner value and the arrows update the
        // text. The same pattern repeats for the other eleven spinners.
        hourSpinner1.setEditable(true);
        TextFormatter formatter = new TextFormatter(svf1.getConverter(), svf1.getValue());
        hourSpinner1.getEditor().setTextFormatter(formatter);
        svf1.valueProperty().bindBidirectional(formatter.valueProperty());

        // Fetched before the saved values are read below; saveValueToProperty also relies on this
        // field being set.
        mSchedulerSettings = SchedulerSettings.getInstance();

        hourSpinner2.setEditable(true);
        TextFormatter formatter2 = new TextFormatter(svf2.getConverter(), svf2.getValue());
        hourSpinner2.getEditor().setTextFormatter(formatter2);
        svf2.valueProperty().bindBidirectional(formatter2.valueProperty());

        hourSpinner3.setEditable(true);
        TextFormatter formatter3 = new TextFormatter(svf3.getConverter(), svf3.getValue());
        hourSpinner3.getEditor().setTextFormatter(formatter3);
        svf3.valueProperty().bindBidirectional(formatter3.valueProperty());

        hourSpinner4.setEditable(true);
        TextFormatter formatter4 = new TextFormatter(svf4.getConverter(), svf4.getValue());
        hourSpinner4.getEditor().setTextFormatter(formatter4);
        svf4.valueProperty().bindBidirectional(formatter4.valueProperty());

        minuteSpinner1.setEditable(true);
        TextFormatter formatter5 = new TextFormatter(svf5.getConverter(), svf5.getValue());
        minuteSpinner1.getEditor().setTextFormatter(formatter5);
        svf5.valueProperty().bindBidirectional(formatter5.valueProperty());

        minuteSpinner2.setEditable(true);
        TextFormatter formatter6 = new TextFormatter(svf6.getConverter(), svf6.getValue());
        minuteSpinner2.getEditor().setTextFormatter(formatter6);
        svf6.valueProperty().bindBidirectional(formatter6.valueProperty());

        minuteSpinner3.setEditable(true);
        TextFormatter formatter7 = new TextFormatter(svf7.getConverter(), svf7.getValue());
        minuteSpinner3.getEditor().setTextFormatter(formatter7);
        svf7.valueProperty().bindBidirectional(formatter7.valueProperty());

        minuteSpinner4.setEditable(true);
        TextFormatter formatter8 = new TextFormatter(svf8.getConverter(), svf8.getValue());
        minuteSpinner4.getEditor().setTextFormatter(formatter8);
        svf8.valueProperty().bindBidirectional(formatter8.valueProperty());

        ampmSpinner1.setEditable(true);
        TextFormatter formatter9 = new TextFormatter(svf9.getConverter(), svf9.getValue());
        ampmSpinner1.getEditor().setTextFormatter(formatter9);
        svf9.valueProperty().bindBidirectional(formatter9.valueProperty());

        ampmSpinner2.setEditable(true);
        TextFormatter formatter10 = new TextFormatter(svf10.getConverter(), svf10.getValue());
        ampmSpinner2.getEditor().setTextFormatter(formatter10);
        svf10.valueProperty().bindBidirectional(formatter10.valueProperty());

        ampmSpinner3.setEditable(true);
        TextFormatter formatter11 = new TextFormatter(svf11.getConverter(), svf11.getValue());
        ampmSpinner3.getEditor().setTextFormatter(formatter11);
        svf11.valueProperty().bindBidirectional(formatter11.valueProperty());

        ampmSpinner4.setEditable(true);
        TextFormatter formatter12 = new TextFormatter(svf12.getConverter(), svf12.getValue());
        ampmSpinner4.getEditor().setTextFormatter(formatter12);
        svf12.valueProperty().bindBidirectional(formatter12.valueProperty());

        // Saved hours and minutes are stored as text and parsed here; text that is not an integer
        // throws NumberFormatException out of initialize. Setting values through the factories
        // also updates the bound formatters.
        svf1.setValue(Integer.parseInt(mSchedulerSettings.getHour1()));
        svf2.setValue(Integer.parseInt(mSchedulerSettings.getHour2()));
        svf3.setValue(Integer.parseInt(mSchedulerSettings.getHour3()));
        svf4.setValue(Integer.parseInt(mSchedulerSettings.getHour4()));
        svf5.setValue(Integer.parseInt(mSchedulerSettings.getMinute1()));
        svf6.setValue(Integer.parseInt(mSchedulerSettings.getMinute2()));
        svf7.setValue(Integer.parseInt(mSchedulerSettings.getMinute3()));
        svf8.setValue(Integer.parseInt(mSchedulerSettings.getMinute4()));
        // The am/pm spinners receive the stored strings as they are.
        svf9.setValue(mSchedulerSettings.getAmpm1());
        svf10.setValue(mSchedulerSettings.getAmpm2());
        svf11.setValue(mSchedulerSettings.getAmpm3());
        svf12.setValue(mSchedulerSettings.getAmpm4());
        // Day flags are stored as text; only the text true, in any letter case, selects a button.
        schedRdio11.setSelected(Boolean.parseBoolean(mSchedulerSettings.getMon1()));
        schedRdio12.setSelected(Boolean.parseBoolean(mSchedulerSettings.getTues1()));
        schedRdio13.setSelected(Boolean.parseBoolean(mSchedulerSettings.getWed1()));
        schedRdio14.setSelected(Boolean.parseBoolean(mSchedulerSettings.getThurs1()));
        schedRdio15.setSelected(Boolean.parseBoolean(mSchedulerSettings.getFri1()));
        schedRdio16.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSat1()));
        schedRdio17.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSun1()));

        schedRdio21.setSelected(Boolean.parseBoolean(mSchedulerSettings.getMon2()));
        schedRdio22.setSelected(Boolean.parseBoolean(mSchedulerSettings.getTues2()));
        schedRdio23.setSelected(Boolean.parseBoolean(mSchedulerSettings.getWed2()));
        schedRdio24.setSelected(Boolean.parseBoolean(mSchedulerSettings.getThurs2()));
        schedRdio25.setSelected(Boolean.parseBoolean(mSchedulerSettings.getFri2()));
        schedRdio26.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSat2()));
        schedRdio27.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSun2()));

        schedRdio31.setSelected(Boolean.parseBoolean(mSchedulerSettings.getMon3()));
        schedRdio32.setSelected(Boolean.parseBoolean(mSchedulerSettings.getTues3()));
        schedRdio33.setSelected(Boolean.parseBoolean(mSchedulerSettings.getWed3()));
        schedRdio34.setSelected(Boolean.parseBoolean(mSchedulerSettings.getThurs3()));
        schedRdio35.setSelected(Boolean.parseBoolean(mSchedulerSettings.getFri3()));
        schedRdio36.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSat3()));
        schedRdio37.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSun3()));

        schedRdio41.setSelected(Boolean.parseBoolean(mSchedulerSettings.getMon4()));
        schedRdio42.setSelected(Boolean.parseBoolean(mSchedulerSettings.getTues4()));
        schedRdio43.setSelected(Boolean.parseBoolean(mSchedulerSettings.getWed4()));
        schedRdio44.setSelected(Boolean.parseBoolean(mSchedulerSettings.getThurs4()));
        schedRdio45.setSelected(Boolean.parseBoolean(mSchedulerSettings.getFri4()));
        schedRdio46.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSat4()));
        schedRdio47.setSelected(Boolean.parseBoolean(mSchedulerSettings.getSun4()));

        // Listeners are attached only after the saved values were set, so loading writes nothing
        // back. From here on, every change made with the arrows or by committed text saves at once
        // under its id.
        hourSpinner1.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(0,newValue);
        });

        hourSpinner2.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(1,newValue);
        });

        hourSpinner3.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(2,newValue);
        });

        hourSpinner4.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(3,newValue);
        });

        minuteSpinner1.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(4,newValue);
        });

        minuteSpinner2.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(5,newValue);
        });

        minuteSpinner3.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(6,newValue);
        });

        minuteSpinner4.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(7,newValue);
        });

        ampmSpinner1.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(8,newValue);
        });

        ampmSpinner2.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(9,newValue);
        });

        ampmSpinner3.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(10,newValue);
        });

        ampmSpinner4.valueProperty().addListener((obs, oldValue, newValue) -> {
            this.saveValueToProperty(11,newValue);
        });

        // onAction fires on user clicks, not on the setSelected calls above, so only user changes
        // reach saveValueToProperty. The ids run from 12 to 39 in slot-then-day order.
        schedRdio11.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(12,schedRdio11.isSelected());
            }
        });
        schedRdio12.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(13,schedRdio12.isSelected());
            }
        });
        schedRdio13.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(14,schedRdio13.isSelected());
            }
        });
        schedRdio14.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(15,schedRdio14.isSelected());
            }
        });
        schedRdio15.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(16,schedRdio15.isSelected());
            }
        });
        schedRdio16.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(17,schedRdio16.isSelected());
            }
        });
        schedRdio17.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(18,schedRdio17.isSelected());
            }
        });
        schedRdio21.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(19,schedRdio21.isSelected());
            }
        });
        schedRdio22.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(20,schedRdio22.isSelected());
            }
        });
        schedRdio23.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(21,schedRdio23.isSelected());
            }
        });
        schedRdio24.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(22,schedRdio24.isSelected());
            }
        });
        schedRdio25.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(23,schedRdio25.isSelected());
            }
        });
        schedRdio26.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(24,schedRdio26.isSelected());
            }
        });
        schedRdio27.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(25,schedRdio27.isSelected());
            }
        });
        schedRdio31.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(26,schedRdio31.isSelected());
            }
        });
        schedRdio32.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(27,schedRdio32.isSelected());
            }
        });
        schedRdio33.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(28,schedRdio33.isSelected());
            }
        });
        schedRdio34.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(29,schedRdio34.isSelected());
            }
        });
        schedRdio35.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(30,schedRdio35.isSelected());
            }
        });
        schedRdio36.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(31,schedRdio36.isSelected());
            }
        });
        schedRdio37.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(32,schedRdio37.isSelected());
            }
        });
        schedRdio41.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(33,schedRdio41.isSelected());
            }
        });
        schedRdio42.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(34,schedRdio42.isSelected());
            }
        });
        schedRdio43.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(35,schedRdio43.isSelected());
            }
        });
        schedRdio44.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(36,schedRdio44.isSelected());
            }
        });
        schedRdio45.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(37,schedRdio45.isSelected());
            }
        });
        schedRdio46.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(38,schedRdio46.isSelected());
            }
        });
        schedRdio47.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                saveValueToProperty(39,schedRdio47.isSelected());
            }
        });

    }

    /**
     *
     * @param id 0-3:hourSpinners1-4; 4-7:minuteSpinners1-4; 8-11:ampmSpinner1-4; 12-18:weekGroup1(Mon-Sun);19-25:weekGroup2(Mon-Sun);26-32:weekGroup3(Mon-Sun);33-39:weekGroup4(Mon-Sun)
     * @param value the value to be saved to the scheduler settings
     */
    public void saveValueToProperty(int id, Object value){
        // Each case sets one field and calls saveSettings, so every single change persists the
        // scheduler settings immediately. Ids 12 to 39 follow 12 + 7 × (slot − 1) + (day − 1),
        // with Monday as day 1: schedRdio23, slot 2 and day 3, gives 12 + 7 + 2 = 21, the setWed2
        // case.
        switch (id) {
            // Hour and minute ids expect an Integer, which the cast unboxes; any other type throws
            // ClassCastException. The number is stored as decimal text, so 7 becomes "7".
            case 0:  mSchedulerSettings.setHour1(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 1:  mSchedulerSettings.setHour2(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 2:  mSchedulerSettings.setHour3(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 3:  mSchedulerSettings.setHour4(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 4:  mSchedulerSettings.setMinute1(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 5:  mSchedulerSettings.setMinute2(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 6:  mSchedulerSettings.setMinute3(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            case 7:  mSchedulerSettings.setMinute4(Integer.toString((int)value));
                     mSchedulerSettings.saveSettings();
                     break;
            // Am/pm and day values are stored with toString, so a Boolean true becomes "true",
            // which Boolean.parseBoolean reads back in loadUIScheduler.
            case 8:  mSchedulerSettings.setAmpm1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 9:  mSchedulerSettings.setAmpm2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 10: mSchedulerSettings.setAmpm3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 11: mSchedulerSettings.setAmpm4(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 12: mSchedulerSettings.setMon1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 13: mSchedulerSettings.setTues1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 14: mSchedulerSettings.setWed1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 15: mSchedulerSettings.setThurs1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 16: mSchedulerSettings.setFri1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 17: mSchedulerSettings.setSat1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 18: mSchedulerSettings.setSun1(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 19: mSchedulerSettings.setMon2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 20: mSchedulerSettings.setTues2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 21: mSchedulerSettings.setWed2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 22: mSchedulerSettings.setThurs2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 23: mSchedulerSettings.setFri2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 24: mSchedulerSettings.setSat2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 25: mSchedulerSettings.setSun2(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 26: mSchedulerSettings.setMon3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 27: mSchedulerSettings.setTues3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 28: mSchedulerSettings.setWed3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 29: mSchedulerSettings.setThurs3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 30: mSchedulerSettings.setFri3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 31: mSchedulerSettings.setSat3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 32: mSchedulerSettings.setSun3(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 33: mSchedulerSettings.setMon4(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 34: mSchedulerSettings.setTues4(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 35: mSchedulerSettings.setWed4(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 36: mSchedulerSettings.setThurs4(value.toString());
                     mSchedulerSettings.saveSettings();
                     break;
            case 37: mSchedulerSettings.setFri4(value.toString());
                    mSchedulerSettings.saveSettings();
                    break;
            case 38: mSchedulerSettings.setSat4(value.toString());
                    mSchedulerSettings.saveSettings();
                    break;
            case 39: mSchedulerSettings.setSun4(value.toString());
                    mSchedulerSettings.saveSettings();
                    break;
            // Ids outside 0..39 change and save nothing.
            default: break;
        }
    }

    /**
     * Starts the once-a-second clock shown on the scheduler tab.
     */
    public void displayTime(){

        // A javax.swing.Timer fires every 1000 ms on the Swing event thread, not the JavaFX
        // thread, so the label is changed through Platform.runLater.
        myTimer = new Timer(1000, e -> {
            // hh gives the hour on a 12-hour clock and aa the am/pm marker, followed by the
            // abbreviated month, the day and the four-digit year; a new formatter and Date are
            // made on every tick.
            DateFormat dateFormat = new SimpleDateFormat("hh:mmaa, MMM dd, yyyy");
            Date date = new Date();

            Platform.runLater(new Runnable(){
                @Override public void run() {
                    scheduler_time.setText("Date and Time: " + dateFormat.format(date));
                }});
        });
        // Called once from loadUIScheduler; the timer runs until OK, Cancel or a close request
        // stops it.
        myTimer.start();

    }

}
