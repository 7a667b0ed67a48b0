package com.pridavel;

import static com.pridavel.TestSite.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.pridavel.amp_networking.AmplifierStatusService;
import com.pridavel.amp_networking.UdpReceiveRunnable;
import com.pridavel.amp_networking.UnitActiveMonitor;
import com.pridavel.controllers.AmplifierManagerViewController;
import com.pridavel.models.Amplifier;
import com.pridavel.persistence_services.AmplifierService;
import com.pridavel.property_models.AppSetting;
import com.pridavel.property_models.EmailSetting;
import com.pridavel.property_models.EmailSetup;
import com.pridavel.property_models.SchedulerSettings;
import com.pridavel.tasks.EmailService;
import com.pridavel.tasks.SchedulerJob;
import com.pridavel.utilities.PropConfigUtilities;
import com.pridavel.utilities.SNMP.SnmpGetUtility;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

import standin.AmplifierStandIn;

/**
 * The rules, branches and error paths that the jobs rest on, against stand-ins on 127.0.0.3x.
 */
class RulesTest {

    /**
     * Prefix that set and power append an object number to, so power reads OID + "1.0".
     */
    static final String OID = ".1.3.6.1.4.1.44690.1.3.";
    static List<AmplifierStandIn> amps;
    /**
     * One server for the whole class; getReceivedMessages counts every message delivered since
     * site() started it.
     */
    static GreenMail mail;

    @BeforeAll
    static void site() throws Exception {
        TestSite.writeSettings();
        mail = TestSite.mailServer();
        amps = Arrays.asList(
                TestSite.amp("127.0.0.31", "R1", "DPA44", true),
                TestSite.amp("127.0.0.32", "R2", "DPA44", true),
                TestSite.amp("127.0.0.33", "R3", AmplifierStandIn.HTTP_ONLY_MODEL, false),
                TestSite.amp("127.0.0.34", "R4", "DPA44", true),
                TestSite.amp("127.0.0.35", "R5", "DPA44", true),
                TestSite.amp("127.0.0.36", "R6", "DPA44", true));
    }

    /**
     * Rewrites the settings last, so any overrides a failed test left behind are replaced by the
     * bundled values and the test addresses.
     */
    @AfterAll
    static void down() throws Exception {
        mail.stop();
        for (AmplifierStandIn amp : amps) {
            amp.stop();
        }
        TestSite.writeSettings();
    }

    static void set(String ip, String object, String value) throws Exception {
        new SnmpSession(ip, 161, "sciread", "sciwrite", 1).snmpSetRequest(SchedulerJob.generatePdu(value, "i", OID + object));
    }

    /**
     * Returns the text of object 1.0 with a 2000 ms timeout, for example "1" when on and "0" when
     * off.
     */
    static String power(String ip) {
        return new SnmpGetUtility(2000).snmpGet(ip, OID + "1.0");
    }

    static Amplifier amp(String ip, String model, boolean scheduled, boolean active) {
        Amplifier amp = new Amplifier(ip, "h", "00:04:A3:00:01:" + ip.substring(ip.lastIndexOf('.') + 1), model);
        amp.setIs_scheduled(scheduled);
        amp.setIs_unit_acitve(active);
        return amp;
    }

    @Test
    void hoursTo24() {
        AmplifierManagerViewController controller = new AmplifierManagerViewController();
        // The 12 o'clock hour is the edge case: 12 am maps to "0" and 12 pm stays "12". Other pm
        // hours add twelve, so 7 pm gives "19".
        assertEquals("0", controller.hoursTo24("12", "am"));
        assertEquals("12", controller.hoursTo24("12", "pm"));
        assertEquals("19", controller.hoursTo24("7", "pm"));
        assertEquals("7", controller.hoursTo24("7", "am"));
        // Only lower-case "am" and "pm" are matched; "PM" yields an empty string.
        assertEquals("", controller.hoursTo24("7", "PM"));
    }

    @Test
    void statusFlagsToIndicators() throws Exception {
        AmplifierStatusService service = new AmplifierStatusService(TestSite.prop());
        Amplifier amp = amp("127.0.0.36", "x", false, true);

        // 4x4, mute flags 5 (binary 101): outputs 1 and 3 muted
        service.updateAmplifierStatus(amp);
        // The update reads the host and model from the unit, replacing the "h" and "x" the row was
        // built with.
        assertEquals("R6", amp.getHost_name());
        assertEquals("DPA44", amp.getModel_name());
        assertEquals(Arrays.asList("false", "true", "false", "true"), Arrays.asList(amp.getOutput_channel_mode1(),
                amp.getOutput_channel_mode2(), amp.getOutput_channel_mode3(), amp.getOutput_channel_mode4()));
        assertEquals("true", amp.getInput_channel_mode8());
        // "true" here means no fault, as the last assertion's message confirms.
        assertEquals("true", amp.getIs_fault());

        // 2x2: inputs 5 to 8 have no indicator; mute value 16 is input 1
        set("127.0.0.36", "13", "0");
        set("127.0.0.36", "3", "16");
        service.updateAmplifierStatus(amp);
        assertEquals("false", amp.getInput_channel_mode1());
        assertEquals("n/a", amp.getInput_channel_mode5());

        // a fault flag from bit 13 up, then sleep
        set("127.0.0.36", "2", "8192");
        service.updateAmplifierStatus(amp);
        // 8192 is 2 to the 13th, so only bit 13 is set, and that counts as a fault.
        assertEquals("false", amp.getIs_fault());
        set("127.0.0.36", "1", "0");
        service.updateAmplifierStatus(amp);
        // Object 1 is power; with it at 0, "sleeping" replaces the fault state.
        assertEquals("sleeping", amp.getIs_fault());
        set("127.0.0.36", "2", "4095");
        set("127.0.0.36", "1", "1");
        // 4095 sets bits 0 to 11 only, and power is back on, so the state returns to "true".
        service.updateAmplifierStatus(amp);
        assertEquals("true", amp.getIs_fault(), "flags below bit 13 are no fault");

        assertTrue(service.checkUnitActive(amp));
        assertFalse(service.checkUnitActive(amp("127.0.0.39", "x", false, true)));
    }

    @Test
    void httpCheckGivesUpOnAUnitThatNeverAnswers() throws Exception {
        // Port 0 lets the system pick a free port. The socket accepts TCP connections but never
        // reads or replies, so the HTTP check must time out on its own. assertTimeoutPreemptively
        // fails the test if that takes longer than 15 seconds.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(15),
                    () -> UnitActiveMonitor.isAmpReachable("127.0.0.1:" + silent.getLocalPort())));
        }
    }

    @Test
    void discoveryEntries() throws Exception {
        ObservableList<Amplifier> list = FXCollections.observableArrayList();
        UdpReceiveRunnable receiver = new UdpReceiveRunnable(list, TestSite.prop());
        // A discovery payload is the address, the host name padded to 16 characters and the dashed
        // MAC, each on its own line, followed by this tail.
        String tail = "\n" + " ".repeat(20);

        // a unit that does not answer SNMP is the HTTP-only model
        receiver.addDiscoveryEntry("127.0.0.33\nR3              \n00-04-A3-00-00-33" + tail);
        assertEquals(1, list.size());
        assertEquals("DPA102PM", list.get(0).getModel_name());
        assertEquals("R3", list.get(0).getHost_name());
        // The dashes of the reported MAC are stored as colons.
        assertEquals("00:04:A3:00:00:33", list.get(0).getMac_address());

        // a known MAC at a new address moves the row
        receiver.addDiscoveryEntry("127.0.0.32\nR3              \n00-04-A3-00-00-33" + tail);
        // The same MAC from another address updates the existing row instead of adding one.
        assertEquals(1, list.size());
        assertEquals("127.0.0.32", list.get(0).getIp_address());
    }

    @Test
    void scheduleSwitchesOnlyScheduledActiveSnmpUnits() throws Exception {
        ObservableList<Amplifier> list = FXCollections.observableArrayList(
                amp("127.0.0.32", "DPA102PM", true, true),
                amp("127.0.0.34", "DPA44", true, false),
                amp("127.0.0.35", "DPA44", false, true),
                amp("127.0.0.31", "DPA44", true, true));
        Properties quartz = new Properties();
        // A distinct instance name and a single worker thread keep this scheduler apart, and jobs
        // run one at a time.
        quartz.setProperty("org.quartz.scheduler.instanceName", "rules");
        quartz.setProperty("org.quartz.threadPool.threadCount", "1");
        Scheduler scheduler = new StdSchedulerFactory(quartz).getScheduler();
        // The job reads the amplifier list and the settings from these two context entries.
        scheduler.getContext().put("amplifierList", list);
        scheduler.getContext().put("prop", TestSite.prop());
        scheduler.start();
        try {
            scheduler.scheduleJob(JobBuilder.newJob(SchedulerJob.class).usingJobData("state", "off").build(),
                    TriggerBuilder.newTrigger().startNow().build());
            // The job runs on the Quartz thread, so the power value is polled for up to 10
            // seconds.
            assertTrue(waitFor(() -> "0".equals(power("127.0.0.31")), 10000));
            assertEquals("1", power("127.0.0.32"));
            assertEquals("1", power("127.0.0.34"));
            assertEquals("1", power("127.0.0.35"));

            scheduler.scheduleJob(JobBuilder.newJob(SchedulerJob.class).usingJobData("state", "on").build(),
                    TriggerBuilder.newTrigger().startNow().build());
            assertTrue(waitFor(() -> "1".equals(power("127.0.0.31")), 10000));
        } finally {
            // Passing true waits for a running job to finish before the test ends.
            scheduler.shutdown(true);
        }
    }

    @Test
    void settingsFilesSaveAndReload() {
        PropConfigUtilities prop = TestSite.prop();
        try {
            AppSetting appSetting = prop.getAppSetting();
            appSetting.setLocation("Hall 2");
            prop.saveAppSetting(appSetting);
            // Each reload uses a new PropConfigUtilities, so the value comes from the saved file
            // and not from the instance that wrote it.
            assertEquals("Hall 2", new PropConfigUtilities().getAppSetting().getLocation());

            EmailSetup setup = prop.getEmailSetup();
            setup.setHost("127.0.0.2");
            setup.setSmtpPort("587");
            setup.setSmtpStartTlsEnable(true);
            setup.setAddressIP("127.0.0.1");
            setup.setPort("161");
            setup.setReadCommunity("sciread");
            setup.setWriteCommunity("sciwrite");
            setup.setSnmpVersion("2");
            setup.setArea("Hall 3");
            setup.setTimeout("1000");
            setup.setNumOfThreads("100");
            setup.setUdpOnly(true);
            prop.saveEmailSetup(setup);
            EmailSetup reloaded = new PropConfigUtilities().getEmailSetup();
            assertEquals("127.0.0.2", reloaded.getHost());
            assertEquals("587", reloaded.getSmtpPort());
            assertTrue(reloaded.getSmtpStartTlsEnable());
            // The email setup's area is saved as the app setting's location.
            assertEquals("Hall 3", new PropConfigUtilities().getAppSetting().getLocation());

            prop.saveOnFaultEmailSettings(new EmailSetting(false, true, true, Arrays.asList("a@x", "b@x"),
                    Arrays.asList("c@x"), "subject", "text"));
            prop.saveOnFaultEmailOnOff(true);
            prop.saveNotActiveEmailOnOff(false);
            EmailSetting fault = new PropConfigUtilities().getOnFaultEmailSetting();
            // The recipients of both priority lists are joined into one string with a trailing
            // comma.
            assertEquals("a@x,b@x,c@x,", fault.getEmailListComma());
            assertEquals("subject", fault.getSubject());
            assertTrue(fault.getbSendMessage());
            assertFalse(new PropConfigUtilities().getNotActiveEmailSetting().getbSendMessage());

            // The object passed in is filled from the scheduler file and returned.
            SchedulerSettings schedule = prop.getSchedulerSettings(new SchedulerSettings());
            schedule.setHour3("11");
            schedule.setWed3("true");
            prop.saveSchedulerSettings(schedule);
            SchedulerSettings reloadedSchedule = new PropConfigUtilities().getSchedulerSettings(new SchedulerSettings());
            assertEquals("11", reloadedSchedule.getHour3());
            assertEquals("true", reloadedSchedule.getWed3());
        } finally {
            TestSite.writeSettings();
        }
    }

    @Test
    void alertsGoOnlyWhenOnAndToTheirOwnRecipients() throws Exception {
        Amplifier amp = new Amplifier("127.0.0.31", "R1", "00:04:A3:00:00:31", "DPA44");
        // a priority-1 list saved empty, the recipient on priority 2
        TestSite.setting("NotActiveMessageSetting.properties", "should_send_msg", "true",
                "emaillist_priority_1", ";", "priority2_selected", "true", "emaillist_priority_2", "down@x.local");
        TestSite.setting("OnFaultMessageSetting.properties", "should_send_msg", "false",
                "priority1_selected", "true", "emaillist_priority_1", "fault@x.local");
        PropConfigUtilities prop = TestSite.prop();
        EmailService emailService = new EmailService(prop);

        emailService.sendOnFaultEmail(amp);
        // Waits two seconds so that a message, had one been sent, would have arrived before the
        // count is checked.
        Thread.sleep(2000);
        assertEquals(0, mail.getReceivedMessages().length, "an alert that is off sends nothing");

        // Switches the fault alert on through the same settings object that emailService uses.
        prop.saveOnFaultEmailOnOff(true);
        emailService.sendOnFaultEmail(amp);
        assertTrue(waitFor(() -> mail.getReceivedMessages().length == 1, 10000));
        assertEquals("fault@x.local", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
        assertTrue(emailService.shouldSendNotActiveEmail());
        emailService.sendNotActiveEmail(amp);
        assertTrue(waitFor(() -> mail.getReceivedMessages().length == 2, 10000));
        assertEquals("down@x.local", mail.getReceivedMessages()[1].getAllRecipients()[0].toString());
        // Not in a finally block; if an assertion fails, the overrides stay until down() rewrites
        // the settings.
        TestSite.writeSettings();
    }

    @Test
    void replacingByMacKeepsOneStoredRow() throws Exception {
        // The database is new for each run, because TestSite deletes it before the entity manager
        // factory is created.
        AmplifierService amplifierService = new AmplifierService("AmplifierPU");
        amplifierService.persist(new Amplifier("127.0.0.40", "h", "00:04:A3:00:01:40", "DPA44"));
        amplifierService.replaceAmplifierByMac(new Amplifier("127.0.0.41", "h", "00:04:A3:00:01:40", "DPA44"));
        assertEquals("127.0.0.41", amplifierService.findByMac("00:04:A3:00:01:40").getIp_address());
        // Counts rows with this MAC, which appears in no other test, so exactly one row shows the
        // replace updated the stored row instead of adding a second one.
        assertEquals(1, amplifierService.findAll().stream().filter(a -> "00:04:A3:00:01:40".equals(a.getMac_address())).count());
    }
}
