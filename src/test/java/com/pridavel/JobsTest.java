/*
 * Drives the whole program end to end through its main window and dialogs, against amplifiers a, b
 * and e on loopback addresses and a GreenMail server. The test methods run in @Order and share
 * static state: discover starts the app and its stage, which every later method uses, and
 * createConfig logs in, a login the later methods rely on. Widgets are found by their fx:id and
 * changed through TestSite.fx. Effects that take time are polled with waitFor under a timeout.
 * Rows are changed directly on the model, and each method puts its ticks back so the next one
 * starts clean; monitor stops a, which close then sees as inactive.
 */
package com.pridavel;

import static com.pridavel.TestSite.fx;
import static com.pridavel.TestSite.later;
import static com.pridavel.TestSite.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.pridavel.amp_networking.UdpDiscoveryService;
import com.pridavel.models.Amplifier;
import com.pridavel.persistence_services.AmplifierService;
import com.pridavel.persistence_services.UserService;
import com.pridavel.tasks.CreateConfigPropertyTask;
import com.pridavel.tasks.SchedulerJob;
import com.pridavel.test.AppTest;
import com.pridavel.utilities.FileUtilities;
import com.pridavel.utilities.ParsingUtilities;
import com.pridavel.utilities.SNMP.SnmpGetUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.mail.Message;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

import standin.AmplifierStandIn;

/**
 * One test for each job of the program, driven through its own window as a user would, against
 * amplifier stand-ins on loopback addresses: A (127.0.0.11, 2x2), B (127.0.0.12, 4x4, stored before
 * the start) and E (127.0.0.13, for Delete).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {

    /**
     * Must match the program's MAC text exactly, since row compares with equals.
     */
    static final String MAC_A = "00:04:A3:00:00:11";
    static final String MAC_B = "00:04:A3:00:00:12";
    static final String MAC_E = "00:04:A3:00:00:13";
    /**
     * Prefix for the amplifier objects; snmpGet appends the object number and .0.
     */
    static final String OID = ".1.3.6.1.4.1.44690.1.3.";

    /**
     * Receives every mail the program sends; mailTo searches its received messages.
     */
    static GreenMail mail;
    /**
     * a, b and e are started in site and stopped in down; monitor stops a early so that close sees
     * it inactive.
     */
    static AmplifierStandIn a, b, e;
    /**
     * Set by startApp in discover, the first method, and used by every method after it.
     */
    static MainApp app;
    static Stage stage;
    /**
     * Both services open the unit AmplifierPU; PersistenceUtilities keeps one factory per unit
     * name, so they share one factory.
     */
    static AmplifierService amplifierService;
    static UserService userService;

    /**
     * Static, so one folder serves the whole class; config, firmware and copy files of several
     * methods are placed in it.
     */
    @TempDir
    static Path files;

    @BeforeAll
    static void site() throws Exception {
        // Settings are written before the mail server, the amplifiers and the services are set up.
        TestSite.writeSettings();
        mail = TestSite.mailServer();
        // Each amplifier gets an address, host name, model and a flag; b gets true and is the one
        // stored before the start.
        a = TestSite.amp("127.0.0.11", "AMP-A", "DPA22", false);
        b = TestSite.amp("127.0.0.12", "AMP-B", "DPA44", true);
        e = TestSite.amp("127.0.0.13", "AMP-E", "DPA22", false);
        amplifierService = new AmplifierService("AmplifierPU");
        userService = new UserService("AmplifierPU");
        // Clearing the table first leaves b as the only stored unit, which start expects to see
        // loaded and close counts along with a.
        amplifierService.deleteAll();
        // Stored with host name stored, so start can see the status monitor replace it with AMP-B.
        amplifierService.persist(new Amplifier("127.0.0.12", "stored", MAC_B, "DPA44"));
    }

    @AfterAll
    static void down() throws Exception {
        // Stops the mail server and all three amplifiers after the last method, a included, though
        // monitor has already stopped it.
        mail.stop();
        a.stop();
        b.stop();
        e.stop();
    }

    /**
     * init is called directly on this thread, then start runs inside fx with a new Stage, which
     * becomes the shared stage.
     */
    static void startApp() throws Exception {
        app = new MainApp();
        app.init();
        stage = fx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
    }

    /**
     * Looks up the id in the main window.
     */
    static <T extends Node> T node(String id) throws Exception {
        return node(stage, id);
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(Stage window, String id) throws Exception {
        // lookup is given #id and returns null if nothing has that id; the cast is unchecked, so a
        // node of the wrong type fails with ClassCastException where the caller assigns it.
        return fx(() -> (T) window.getScene().lookup("#" + id));
    }

    /**
     * A disabled button ignores fire, which is why the upload and settings steps come after the
     * login in createConfig.
     */
    static void fire(String id) throws Exception {
        ButtonBase button = node(id);
        fx(button::fire);
    }

    /**
     * Reads a Text node or a text input; any other node type throws ClassCastException.
     */
    static String text(String id) throws Exception {
        Node n = node(id);
        return fx(() -> n instanceof Text ? ((Text) n).getText() : ((TextInputControl) n).getText());
    }

    static void type(String id, String value) throws Exception {
        TextInputControl field = node(id);
        fx(() -> field.setText(value));
    }

    @SuppressWarnings("unchecked")
    static ObservableList<Amplifier> rows() throws Exception {
        return ((TableView<Amplifier>) node("amplifierTableView")).getItems();
    }

    /**
     * First row whose MAC equals the given one, or null, so waitFor can poll until discovery adds
     * the row.
     */
    static Amplifier row(String mac) throws Exception {
        return fx(() -> rows().stream().filter(amp -> mac.equals(amp.getMac_address())).findFirst().orElse(null));
    }

    /**
     * Polls the open windows for a showing Stage with this title for up to 10 s; the one-element
     * array lets the lambda hand the stage out.
     */
    static Stage dialog(String title) throws Exception {
        Stage[] found = new Stage[1];
        assertTrue(waitFor(() -> {
            found[0] = fx(() -> (Stage) Window.getWindows().stream()
                    .filter(w -> w instanceof Stage && title.equals(((Stage) w).getTitle()) && w.isShowing())
                    .findFirst().orElse(null));
            return found[0] != null;
        }, 10000), title + " dialog");
        return found[0];
    }

    /**
     * Opens the dialog through later, fills both fields, presses OK and waits up to 5 s for the
     * dialog to close.
     */
    static void login(String user, String password) throws Exception {
        later(() -> ((Button) stage.getScene().lookup("#login_button")).fire());
        Stage login = dialog("Login");
        type(login, "username_textfield", user);
        type(login, "password_textfield", password);
        fx(() -> ((Button) login.getScene().lookup("#ok_button")).fire());
        assertTrue(waitFor(() -> !login.isShowing(), 5000));
    }

    /**
     * Same as type, but looks the field up in the given dialog's scene.
     */
    static void type(Stage window, String id, String value) throws Exception {
        TextInputControl field = node(window, id);
        fx(() -> field.setText(value));
    }

    /**
     * Sets the three flags on the row's model object inside fx, without clicking the check boxes.
     */
    static void tick(String mac, boolean master, boolean firmware, boolean scheduled) throws Exception {
        Amplifier amp = row(mac);
        fx(() -> {
            amp.setIs_master_file_upload(master);
            amp.setIs_firmware_upload(firmware);
            amp.setIs_scheduled(scheduled);
        });
    }

    static String snmpGet(String ip, String object) {
        return new SnmpGetUtility(2000).snmpGet(ip, OID + object + ".0");
    }

    /**
     * True if any received message has the address among its TO recipients; an exception while
     * reading recipients, such as a message with no TO header, counts as no match.
     */
    static boolean mailTo(String address) {
        return Arrays.stream(mail.getReceivedMessages()).anyMatch(m -> {
            try {
                return Arrays.stream(m.getRecipients(Message.RecipientType.TO)).anyMatch(r -> r.toString().equals(address));
            } catch (Exception ex) {
                return false;
            }
        });
    }

    /** Writes a configuration file read from the master-ticked units, as Create config does. */
    static File createConfig(String name) throws Exception {
        // run executes the task on this thread and returns when it is done; like any FutureTask, a
        // failure is kept in the task, and get throws it later as ExecutionException.
        File file = files.resolve(name).toFile();
        CreateConfigPropertyTask task = new CreateConfigPropertyTask(TestSite.prop(), rows());
        task.setFileLocation(file.getAbsolutePath());
        task.run();
        return file;
    }

    static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    @Order(1)
    void discover() throws Exception {
        // The datagram goes to the address of the settings (loopback here), not to the LAN.
        UdpDiscoveryService probe = new UdpDiscoveryService(TestSite.prop());
        // One probe is sent; the datagram is read back on the service's static socket with a 3 s
        // timeout into a 100-byte buffer, so only the start of a longer datagram is checked.
        probe.run();
        DatagramPacket sent = new DatagramPacket(new byte[100], 100);
        UdpDiscoveryService.udpSocket.setSoTimeout(3000);
        UdpDiscoveryService.udpSocket.receive(sent);
        assertTrue(new String(sent.getData(), 0, sent.getLength()).startsWith("Discovery: Who is out there?"));
        assertTrue(sent.getAddress().isLoopbackAddress());
        // The probe's socket is closed before the app starts, and the app sends its own discovery
        // from UdpDiscoveryService.udpSocket later.
        probe.closeUdpDiscoveryService();

        startApp();
        // a answers discovery on this daemon thread, so a listener still waiting cannot keep the
        // JVM alive; errors are ignored.
        Thread listener = new Thread(() -> {
            try {
                a.listenForDiscovery();
            } catch (Exception ignored) {
            }
        });
        listener.setDaemon(true);
        listener.start();
        fire("discover_button");
        // Gives the discover button's work a second to start before the probe is passed on.
        Thread.sleep(1000);
        // Loopback holds no broadcast domain: the datagram is handed on to the stand-in's
        // discovery port from the program's own socket, so that the answer comes back to it.
        UdpDiscoveryService.udpSocket.send(new DatagramPacket(sent.getData(), sent.getLength(),
                InetAddress.getByName("127.0.0.11"), 30304));

        // A's row appears once its answer is read, within 10 s, with model and host name as given
        // to a in site, and it is stored.
        assertTrue(waitFor(() -> row(MAC_A) != null, 10000));
        assertEquals("DPA22", row(MAC_A).getModel_name());
        assertEquals("AMP-A", row(MAC_A).getHost_name());
        assertNotNull(amplifierService.findByMac(MAC_A));
    }

    @Test
    @Order(2)
    void start() throws Exception {
        assertEquals("Ver. 0.2.55", stage.getTitle());
        assertNotNull(row(MAC_B), "the stored amplifier is loaded");
        assertEquals("Test Site", text("locationHeader"));
        assertTrue(userService.isUserExist("admin"));
        // Before login, these four buttons are disabled while discover stays enabled.
        for (String id : Arrays.asList("settings_button", "config_file_upload_button", "firmware_upload_button", "softResetBtn")) {
            assertTrue(((Node) node(id)).isDisabled(), id);
        }
        assertFalse(((Node) node("discover_button")).isDisabled());
        // The app starts Quartz's default scheduler during start.
        assertTrue(StdSchedulerFactory.getDefaultScheduler().isStarted());
        // the status monitor reads the host name over SNMP
        assertTrue(waitFor(() -> "AMP-B".equals(row(MAC_B).getHost_name()), 10000));
    }

    @Test
    @Order(3)
    void loginAndLogout() throws Exception {
        // The dialog is opened through later and then found by title.
        later(() -> ((Button) stage.getScene().lookup("#login_button")).fire());
        Stage login = dialog("Login");
        Button ok = node(login, "ok_button");
        Text message = node(login, "login_message_text");

        // Checks run in order: empty username, then empty password, then a wrong password for an
        // existing user, then an unknown user with the password still filled in.
        fx(ok::fire);
        assertEquals("Please enter the username", fx(message::getText));
        type(login, "username_textfield", "admin");
        fx(ok::fire);
        assertEquals("Please enter the password", fx(message::getText));
        type(login, "password_textfield", "nope");
        fx(ok::fire);
        assertEquals("Wrong password. Please try again.", fx(message::getText));
        type(login, "username_textfield", "ghost");
        fx(ok::fire);
        assertEquals("User doesn't exist.", fx(message::getText));

        type(login, "username_textfield", "admin");
        type(login, "password_textfield", "admin");
        TextField password = node(login, "password_textfield");
        // Enter in the password field submits like OK.
        fx(() -> password.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)));
        assertTrue(waitFor(() -> !login.isShowing(), 5000));
        assertEquals("Logout", fx(() -> ((Button) node("login_button")).getText()));
        assertFalse(((Node) node("settings_button")).isDisabled());

        // Pressing the button again logs out, and settings is disabled again.
        fire("login_button");
        assertEquals("Login", fx(() -> ((Button) node("login_button")).getText()));
        assertTrue(((Node) node("settings_button")).isDisabled());

        // Cancel closes the dialog and leaves the button at Login.
        later(() -> ((Button) stage.getScene().lookup("#login_button")).fire());
        Stage again = dialog("Login");
        fx(() -> ((Button) again.getScene().lookup("#cancel_button")).fire());
        assertTrue(waitFor(() -> !again.isShowing(), 5000));
        assertEquals("Login", fx(() -> ((Button) node("login_button")).getText()));
    }

    @Test
    @Order(4)
    void table() throws Exception {
        TableView<Amplifier> tableView = node("amplifierTableView");
        // The flags are text here: the fault value is the string true.
        assertTrue(waitFor(() -> row(MAC_A).getIs_unit_acitve() && "true".equals(row(MAC_A).getIs_fault()), 10000));
        // the status columns show indicator images
        String activeImage = fx(() -> tableView.lookupAll(".table-cell").stream()
                .filter(n -> n instanceof TableCell && "unit_active_column".equals(((TableCell<?, ?>) n).getTableColumn().getId()))
                .map(n -> ((TableCell<?, ?>) n).getGraphic())
                .filter(g -> g instanceof VBox)
                .map(g -> ((ImageView) ((VBox) g).getChildren().get(0)).getImage().getUrl())
                .findFirst().orElse(""));
        assertTrue(activeImage.endsWith("status_true.png"), activeImage);

        // a tick box writes the row's flag
        Amplifier rowA = row(MAC_A);
        // Finds A's check box by comparing the cell's row item with rowA by identity; orElseThrow
        // fails if that row has no rendered cell.
        CheckBox master = fx(() -> tableView.lookupAll(".table-cell").stream()
                .filter(n -> n instanceof TableCell && "master_upload_column".equals(((TableCell<?, ?>) n).getTableColumn().getId())
                        && ((TableCell<?, ?>) n).getTableRow().getItem() == rowA)
                .map(n -> (CheckBox) ((TableCell<?, ?>) n).getGraphic()).findFirst().orElseThrow());
        // Two presses return the flag to false, so later methods start with it cleared.
        fx(master::fire);
        assertTrue(row(MAC_A).getIs_master_file_upload());
        fx(master::fire);
        assertFalse(row(MAC_A).getIs_master_file_upload());

        // Delete in the context menu drops the selected row and its stored record
        fx(() -> rows().add(new Amplifier("127.0.0.13", "AMP-E", MAC_E, "DPA22")));
        assertNotNull(amplifierService.findByMac(MAC_E));
        // a row replaced in the list is stored in place of the old one
        fx(() -> rows().set(rows().indexOf(row(MAC_E)), new Amplifier("127.0.0.13", "AMP-E", MAC_E, "DPA22")));
        assertNotNull(amplifierService.findByMac(MAC_E));
        // rowE is now the replacement object, the one selected below.
        Amplifier rowE = row(MAC_E);
        // The menu is taken from the first model_name cell, which need not be E's row; item 1 acts
        // on the selection made just before, so E's row and record both go.
        fx(() -> {
            tableView.getSelectionModel().clearSelection();
            tableView.getSelectionModel().select(rowE);
            TableCell<?, ?> cell = (TableCell<?, ?>) tableView.lookupAll(".table-cell").stream()
                    .filter(n -> n instanceof TableCell && "model_name".equals(((TableCell<?, ?>) n).getTableColumn().getId()))
                    .findFirst().orElseThrow();
            assertEquals("Open", cell.getContextMenu().getItems().get(0).getText());
            cell.getContextMenu().getItems().get(1).fire();
        });
        assertNull(row(MAC_E));
        assertNull(amplifierService.findByMac(MAC_E));
    }

    @Test
    @Order(5)
    void createConfig() throws Exception {
        // This login stays in force for every later method that needs the enabled buttons.
        login("admin", "admin");
        fire("config_file_generate_button");
        // With nothing ticked, the generate button reports in config_upload_textfield.
        assertEquals("No Amplifier Selected", text("config_upload_textfield"));

        // A is ticked only while the file is written, then cleared; A's 2x2 configuration yields
        // 107 keys.
        tick(MAC_A, true, false, false);
        Properties config = load(createConfig("a.properties"));
        tick(MAC_A, false, false, false);
        assertEquals("1", config.getProperty("power_ON"));
        assertEquals("ch2", config.getProperty("input_name3"));
        assertEquals(107, config.size());

        // a run that writes no file fails
        CreateConfigPropertyTask unwritten = new CreateConfigPropertyTask(TestSite.prop(), rows());
        unwritten.setFileLocation(files.resolve("no such folder").resolve("x.properties").toString());
        tick(MAC_A, true, false, false);
        unwritten.run();
        tick(MAC_A, false, false, false);
        assertThrows(ExecutionException.class, unwritten::get);
    }

    @Test
    @Order(6)
    void uploadConfig() throws Exception {
        // With nothing ticked, the upload button reports that no amplifier is selected.
        fire("config_file_upload_button");
        assertEquals("No Amplifier Selected", text("config_upload_textfield"));

        tick(MAC_A, true, false, false);
        // A file named .txt is reported invalid, though it holds a key=value line.
        File wrong = files.resolve("settings.txt").toFile();
        Files.writeString(wrong.toPath(), "power_ON=1\n");
        type("config_file_upload_textfield", wrong.getAbsolutePath());
        fire("config_file_upload_button");
        assertEquals("Invalid property file!", text("config_upload_textfield"));

        // one key of each index form: one digit, two digits, and a peq key
        File file = createConfig("site.properties");
        Properties config = load(file);
        config.setProperty("input_volume3", "33");
        config.setProperty("router_link_gain52", "5");
        config.setProperty("peq_parameters35", "x35");
        try (FileOutputStream out = new FileOutputStream(file)) {
            config.store(out, null);
        }
        // A and B are both ticked, so the finished message reads 2/2.
        tick(MAC_B, true, false, false);
        type("config_file_upload_textfield", file.getAbsolutePath());
        fire("config_file_upload_button");
        assertTrue(waitFor(() -> text("config_upload_textfield").startsWith("Finished!"), 60000));
        assertEquals("Finished! 2/2 successfully set", text("config_upload_textfield"));

        // Only B is ticked for the read-back, so the file shows B's values; input_volume2 stays 0
        // beside the edited input_volume3.
        tick(MAC_A, false, false, false);
        Properties readBack = load(createConfig("b.properties"));
        tick(MAC_B, false, false, false);
        assertEquals("33", readBack.getProperty("input_volume3"));
        assertEquals("5", readBack.getProperty("router_link_gain52"));
        assertEquals("x35", readBack.getProperty("peq_parameters35"));
        assertEquals("0", readBack.getProperty("input_volume2"));
    }

    @Test
    @Order(7)
    void firmwareUpload() throws Exception {
        // Messages traced: no unit and no image, then image but no unit, then unit but empty path,
        // then a .txt path reported as invalid.
        fire("firmware_upload_button");
        assertEquals("No Active Amplifier And Image Selected", text("firmware_upload_text"));
        File hex = files.resolve("DPA22 fw.hex").toFile();
        File bin = files.resolve("dpa web.bin").toFile();
        Files.write(hex.toPath(), new byte[]{1, 2, 3});
        Files.write(bin.toPath(), new byte[]{4, 5});
        type("firmware_upload_textfield", hex.getAbsolutePath());
        fire("firmware_upload_button");
        assertEquals("No Active Amplifier Selected", text("firmware_upload_text"));
        type("firmware_upload_textfield", "");
        tick(MAC_A, false, true, false);
        fire("firmware_upload_button");
        assertEquals("No Image Selected", text("firmware_upload_text"));
        type("firmware_upload_textfield", files.resolve("DPA22 fw.txt").toString());
        fire("firmware_upload_button");
        assertEquals("invalid upload files", text("firmware_upload_text"));

        // the model word of the firmware file matches A only
        tick(MAC_B, false, true, false);
        type("firmware_upload_textfield", hex.getAbsolutePath());
        type("webpage_upload_textfield", bin.getAbsolutePath());
        fire("firmware_upload_button");
        assertTrue(waitFor(() -> text("firmware_upload_text").startsWith("Finished!"), 20000));
        assertTrue(text("firmware_upload_text").startsWith("Finished! 2/2"));
        // A got the 3 bytes of the hex at /upload.htm and the 2 of the bin at /mpfsupload; B got
        // nothing.
        assertEquals(3, a.uploads().get("/upload.htm").length);
        assertEquals(2, a.uploads().get("/mpfsupload").length);
        assertTrue(b.uploads().isEmpty());
        tick(MAC_A, false, false, false);
        tick(MAC_B, false, false, false);
    }

    @Test
    @Order(8)
    void refresh() throws Exception {
        // Refresh clears both paths and the status text and clears the master and firmware ticks.
        type("config_file_upload_textfield", "x.properties");
        type("firmware_upload_textfield", "x.hex");
        tick(MAC_A, true, true, true);
        fire("refresh_button");
        assertEquals("", text("config_file_upload_textfield"));
        assertEquals("", text("firmware_upload_textfield"));
        assertEquals("", text("firmware_upload_text"));
        assertFalse(row(MAC_A).getIs_master_file_upload());
        assertFalse(row(MAC_A).getIs_firmware_upload());
        assertTrue(row(MAC_A).getIs_scheduled(), "scheduled ticks stay");
        tick(MAC_A, false, false, false);
    }

    @Test
    @Order(9)
    void settingsDialog() throws Exception {
        // The settings button is enabled by the login in createConfig.
        later(() -> ((Button) stage.getScene().lookup("#settings_button")).fire());
        Stage settings = dialog("Settings");
        try {
            // the test mail goes to the sender
            fx(() -> ((Button) settings.getScene().lookup("#test_connection_button")).fire());
            assertTrue(waitFor(() -> mailTo("site@test.local"), 10000));

            // the alert switch is saved at once
            fx(() -> ((ButtonBase) settings.getScene().lookup("#send_msg_when_fault_on_toggle")).fire());
            // The toggle is saved as it is pressed, so a fresh read of the settings already shows
            // it.
            assertTrue(TestSite.prop().getOnFaultEmailOnOff());
            fx(() -> ((ButtonBase) settings.getScene().lookup("#send_msg_when_fault_off_toggle")).fire());
            assertFalse(TestSite.prop().getOnFaultEmailOnOff());

            // The defaults button puts the broadcast address in addressIP; it is then replaced
            // with loopback and a 1500 timeout.
            fx(() -> ((Button) settings.getScene().lookup("#setDiscDefaults")).fire());
            assertEquals("192.168.0.255", ((TextField) node(settings, "addressIP")).getText());
            type(settings, "addressIP", "127.0.0.1");
            type(settings, "timeout", "1500");

            // user name and password
            Button apply = node(settings, "applyUserInfo");
            // An empty username with no old password shows both crosses.
            type(settings, "username", "");
            fx(apply::fire);
            assertTrue(((Node) node(settings, "usernameCross")).isVisible());
            assertTrue(((Node) node(settings, "oldPassCross")).isVisible());
            // A wrong old password shows Wrong Password; the right one renames admin to boss with
            // password secret.
            type(settings, "username", "boss");
            type(settings, "oldPassword", "wrong");
            type(settings, "newPassword", "secret");
            fx(apply::fire);
            assertEquals("Wrong Password", fx(() -> ((Label) node(settings, "passChangeLabel")).getText()));
            type(settings, "oldPassword", "admin");
            fx(apply::fire);
            assertEquals("Saved!", fx(() -> ((Label) node(settings, "passChangeLabel")).getText()));
            assertEquals("secret", userService.findByName("boss").getPassword());

            // a schedule change is saved at once, beside a running clock
            Spinner<Integer> minute = node(settings, "minuteSpinner1");
            fx(() -> minute.getValueFactory().setValue(17));
            // The spinner change is written to Scheduler.properties at once, read here from a path
            // relative to the working directory.
            assertEquals("17", load(new File("src\\main\\resources\\config\\Scheduler.properties")).getProperty("minute1"));
            assertTrue(waitFor(() -> fx(() -> ((Label) node(settings, "scheduler_time")).getText()).startsWith("Date and Time:"), 3000));

            // Enter in the tabs acts as OK: the mail fields and the location are saved
            type(settings, "smtp_server_textfield", "127.0.0.1");
            type(settings, "area", "Lab 7");
            Node tabs = node(settings, "tabPane");
            fx(() -> tabs.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)));
            assertTrue(waitFor(() -> !settings.isShowing(), 5000));
            assertTrue(waitFor(() -> "Lab 7".equals(text("locationHeader")), 5000));
            // the discovery fields are saved as typed
            assertEquals("127.0.0.1", TestSite.prop().getAppSetting().getAddressIP());
            assertEquals("1500", TestSite.prop().getAppSetting().getTimeout());
        } finally {
            // Runs even when an assertion above fails, so the later lookups of user admin in
            // publicCalls find it.
            userService.changePassword("secret", "admin", "admin");
        }

        // Cancel drops what was typed
        later(() -> ((Button) stage.getScene().lookup("#settings_button")).fire());
        Stage again = dialog("Settings");
        // Typed into, then cancelled; the port box shows TestSite.SMTP_PORT, and the host stays as
        // saved by the earlier OK.
        type(again, "smtp_server_textfield", "mail.invalid");
        ComboBox<?> port = node(again, "port_textfield");
        assertEquals(Integer.toString(TestSite.SMTP_PORT), fx(() -> port.getValue().toString()));
        fx(() -> ((Button) again.getScene().lookup("#cancel_button")).fire());
        assertTrue(waitFor(() -> !again.isShowing(), 5000));
        assertEquals("127.0.0.1", TestSite.prop().getEmailSetup().getHost());
    }

    @Test
    @Order(10)
    void weeklySchedule() throws Exception {
        // Only B is ticked for the schedule.
        tick(MAC_B, false, false, true);
        // slot 2 (off) on Monday, set in the dialog; closing it rebuilds the schedule
        later(() -> ((Button) stage.getScene().lookup("#settings_button")).fire());
        Stage settings = dialog("Settings");
        fx(() -> ((ButtonBase) settings.getScene().lookup("#schedRdio21")).fire());
        fx(() -> ((Button) settings.getScene().lookup("#cancel_button")).fire());
        assertTrue(waitFor(() -> !settings.isShowing(), 5000));

        // Waits for the rebuilt schedule to hold the job, then triggers it at once instead of
        // waiting for its time; B's object 1 then reads 0.
        assertTrue(waitFor(() -> StdSchedulerFactory.getDefaultScheduler().checkExists(JobKey.jobKey("myJob15", "group1")), 5000));
        StdSchedulerFactory.getDefaultScheduler().triggerJob(JobKey.jobKey("myJob15", "group1"));
        assertTrue(waitFor(() -> "0".equals(snmpGet("127.0.0.12", "1")), 10000));

        // Sets object 1 on B back to 1 directly over SNMP, then clears B's tick.
        new SnmpSession("127.0.0.12", 161, "sciread", "sciwrite", 1).snmpSetRequest(SchedulerJob.generatePdu("1", "i", OID + "1"));
        tick(MAC_B, false, false, false);
    }

    @Test
    @Order(11)
    void softReset() throws Exception {
        // With nothing ticked, reset reports No Amplifier; the firmware tick selects B, giving
        // 1/1.
        fire("softResetBtn");
        assertEquals("No Amplifier", text("firmware_upload_text"));
        tick(MAC_B, false, true, false);
        fire("softResetBtn");
        assertTrue(waitFor(() -> text("firmware_upload_text").startsWith("Finished!"), 10000));
        assertEquals("Finished! 1/1 Reset, Please wait a minute for the amplifier to restart", text("firmware_upload_text"));
        // the unit restarts: its SNMP agent is silent for a few seconds
        assertTrue(waitFor(() -> snmpGet("127.0.0.12", "33") == null, 5000));
        tick(MAC_B, false, false, false);
        assertTrue(waitFor(() -> "AMP-B".equals(snmpGet("127.0.0.12", "33")), 15000));
    }

    @Test
    @Order(12)
    void help() throws Exception {
        AtomicBoolean shown = new AtomicBoolean();
        // showHelpWindow runs through later; the flag is checked only after the window has been
        // closed.
        later(() -> shown.set(app.showHelpWindow()));
        Stage help = dialog("Help");
        fx(help::close);
        assertTrue(waitFor(shown::get, 5000));

        // the Help button hands the guide, at its relative path, to the desktop's viewer, and the
        // window keeps working
        Path guide = Path.of("src/main/resources/DPA Amplifier Site Manager Reference Guide.pdf");
        Files.createDirectories(guide.getParent());
        // The guide is copied from two folders up to the path relative to the working directory at
        // which the button looks for it.
        Files.copy(Path.of("../..").resolve(guide), guide, StandardCopyOption.REPLACE_EXISTING);
        later(() -> ((Button) stage.getScene().lookup("#help_button")).fire());
        // The future is completed through later after the Help press and must complete within 5 s,
        // showing that queued work still runs.
        CompletableFuture<Boolean> running = new CompletableFuture<>();
        later(() -> running.complete(true));
        assertTrue(running.get(5, TimeUnit.SECONDS));
    }

    @Test
    @Order(13)
    void publicCalls() throws Exception {
        // Object 33 reads back A's host name form for B, AMP-B.
        assertEquals("AMP-B", new SnmpGetUtility(2000).snmpGet("127.0.0.12", OID + "33.0"));

        ObservableList<Amplifier> dummies = FXCollections.observableArrayList();
        AppTest appTest = new AppTest();
        // Three dummy rows; their model names follow the order checked below.
        appTest.createDummyAmplifier(3, dummies);
        assertEquals(Arrays.asList("DPA102PM", "DPA 602", "DPA102PM"),
                Arrays.asList(dummies.get(0).getModel_name(), dummies.get(1).getModel_name(), dummies.get(2).getModel_name()));
        appTest.addDummyAmplifier();
        // The dummy stored by addDummyAmplifier is removed again, so close still counts two stored
        // units.
        Amplifier dummy = amplifierService.findByMac("00-04-A3-B9-7A-0");
        assertNotNull(dummy);
        assertTrue(amplifierService.isAmplifierExist("00-04-A3-B9-7A-0"));
        amplifierService.remove(dummy);

        assertEquals(MAC_B, amplifierService.findByIp("127.0.0.12").getMac_address());
        int idB = amplifierService.findByMac(MAC_B).getId();
        // find takes the id wrapped in a SimpleIntegerProperty.
        assertEquals(MAC_B, amplifierService.find(new SimpleIntegerProperty(idB)).getMac_address());
        int idAdmin = userService.findByName("admin").getId();
        assertEquals("admin", userService.find(new SimpleIntegerProperty(idAdmin)).getUsername());
        // Expects admin, the name restored at the end of settingsDialog.
        assertEquals("admin", userService.getUserName());
        assertTrue(new FileUtilities().checkIfFileExistInUserHome("AppSetting.properties"));
        assertTrue(new FileUtilities().readFileToString("/config/PersistenceSettings.properties").contains("jdbc:derby"));
        Path folder = Files.createDirectories(files.resolve("folder"));
        assertTrue(new FileUtilities().copyDirToDir(folder.toString(), files.resolve("copy").toString()));
        // Copying from a folder that does not exist returns false.
        assertFalse(new FileUtilities().copyDirToDir(files.resolve("no such folder").toString(), files.resolve("copy").toString()));
        List<String> emails = Arrays.asList("a@x", "b@x");
        // The semicolon form round-trips the list; the comma form leaves a trailing comma.
        assertEquals(emails, ParsingUtilities.emailStringSemicommaToList(ParsingUtilities.emailListToStringSemicomma(emails)));
        assertEquals("a@x,b@x,", ParsingUtilities.emailListToStringComma(emails));
    }

    @Test
    @Order(14)
    void monitor() throws Exception {
        // a 2x2 unit with its first output muted
        Amplifier rowA = row(MAC_A);
        // A is 2x2: output 1 reads false, input 1 reads true, and input 5, beyond its two inputs,
        // reads n/a.
        assertTrue(waitFor(() -> "false".equals(rowA.getOutput_channel_mode1()), 10000));
        assertEquals("true", rowA.getInput_channel_mode1());
        assertEquals("n/a", rowA.getInput_channel_mode5());

        TestSite.setting("OnFaultMessageSetting.properties", "should_send_msg", "true",
                "priority1_selected", "true", "emaillist_priority_1", "fault@test.local");
        new SnmpSession("127.0.0.11", 161, "sciread", "sciwrite", 1).snmpSetRequest(SchedulerJob.generatePdu("8192", "i", OID + "2"));
        assertTrue(waitFor(() -> mailTo("fault@test.local"), 30000));

        // The not-active alert is switched on, then a is stopped; its row goes inactive and the
        // mail must arrive within 90 s.
        TestSite.setting("NotActiveMessageSetting.properties", "should_send_msg", "true",
                "priority1_selected", "true", "emaillist_priority_1", "down@test.local");
        a.stop();
        assertTrue(waitFor(() -> !rowA.getIs_unit_acitve(), 30000));
        assertTrue(waitFor(() -> mailTo("down@test.local"), 90000));
    }

    @Test
    @Order(15)
    void close() throws Exception {
        // A close request is fired as an event on the FX thread rather than by closing the stage.
        WindowEvent request = new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST);
        fx(() -> stage.fireEvent(request));
        assertTrue(stage.isShowing(), "the first close request only iconifies");
        assertTrue(stage.isIconified());

        // After the services stop, the store holds A and B, both marked inactive.
        app.controller.terminateServies();
        List<Amplifier> stored = amplifierService.findAll();
        assertEquals(2, stored.size());
        assertTrue(stored.stream().noneMatch(Amplifier::getIs_unit_acitve));
    }
}
