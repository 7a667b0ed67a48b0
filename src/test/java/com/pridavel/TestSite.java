package com.pridavel;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pridavel.utilities.PropConfigUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.apache.commons.io.FileUtils;

import standin.AmplifierStandIn;

/**
 * What the tests share: their own settings and database in the working directory (target/test-run),
 * amplifier stand-ins on loopback addresses, a mail server inside the JVM and the JavaFX thread.
 * Every address the settings hold is a loopback one, so nothing leaves this machine.
 */
final class TestSite {

    static final int SMTP_PORT = 3025;

    static {
        // A fresh database for every run; the entity manager factory is created after this.
        FileUtils.deleteQuietly(new File("AmplifierDB"));
        writeSettings();
        Platform.setImplicitExit(false);
        Platform.startup(() -> { });
    }

    private TestSite() {
    }

    /** Writes the settings copies that FileUtilities reads, from the bundled files. */
    static void writeSettings() {
        setting("AppSetting.properties", "address_ip", "127.0.0.1", "location", "Test Site",
                "mail.smtp.host", "127.0.0.1", "mail.smtp.port", Integer.toString(SMTP_PORT),
                "email_sender_addr", "site@test.local");
        setting("NotActiveMessageSetting.properties");
        setting("OnFaultMessageSetting.properties");
        setting("Scheduler.properties");
        setting("PersistenceSettings.properties");
    }

    /** Writes one settings copy: the bundled file with the given keys and values changed. */
    static void setting(String fileName, String... keysAndValues) {
        try (InputStream in = TestSite.class.getResourceAsStream("/config/" + fileName);
             FileOutputStream out = new FileOutputStream("src\\main\\resources\\config\\" + fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
            properties.store(out, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static PropConfigUtilities prop() {
        return new PropConfigUtilities();
    }

    /** An amplifier stand-in with its SNMP agent on the settings' port and its pages on port 80. */
    static AmplifierStandIn amp(String ip, String host, String model, boolean fourByFour) throws Exception {
        String mac = "00-04-A3-00-00-" + ip.substring(ip.lastIndexOf('.') + 1);
        AmplifierStandIn amp = new AmplifierStandIn(ip, host, mac, model, fourByFour, 161, "sciwrite", 30304);
        amp.start();
        return amp;
    }

    static GreenMail mailServer() {
        GreenMail mail = new GreenMail(new ServerSetup(SMTP_PORT, "127.0.0.1", "smtp"));
        mail.start();
        return mail;
    }

    /** Runs the call on the JavaFX thread and waits for its result. */
    static <T> T fx(Callable<T> call) throws Exception {
        if (Platform.isFxApplicationThread()) {
            return call.call();
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    static void fx(Runnable run) throws Exception {
        fx(() -> {
            run.run();
            return null;
        });
    }

    /** Fires later on the JavaFX thread, for an action that opens a modal dialog. */
    static void later(Runnable run) {
        Platform.runLater(run);
    }

    /** Waits until the condition holds; a condition that throws counts as not yet. */
    static boolean waitFor(Callable<Boolean> condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception notYet) {
                // checked again below
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
