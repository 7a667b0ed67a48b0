/*
 * Sends notification emails through JavaMail, using the SMTP settings in the EmailSetup that prop
 * supplies. sendEmail and sendTestEmail each refresh the settings, then build a Session whose
 * authenticator returns the sender address and password. Each then sends on a new thread, so
 * callers return before delivery and learn of failures only through the log. Alert emails go to
 * the recipients of the given EmailSetting, with a body built by alertEmailFormater. The test
 * email goes to the sender's own address.
 */
package com.pridavel.tasks;

import com.pridavel.MainApp;
import com.pridavel.models.Amplifier;
import com.pridavel.property_models.EmailSetting;
import com.pridavel.property_models.EmailSetup;
import com.pridavel.utilities.PropConfigUtilities;

import java.util.Calendar;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailService {
    private PropConfigUtilities prop;

    public EmailService(PropConfigUtilities prop) {
        this.prop = prop;
    }

    /**
     * The settings are refreshed and the Session built before the send flag is checked, so that
     * work happens even when the alert is switched off.
     */
    public void sendEmail(EmailSetting emailSetting, Amplifier amplifier) {
        prop.updateAppProperties();
        EmailSetup emailSetup = prop.getEmailSetup();

        // sets SMTP server properties
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", emailSetup.getSmtpAuth());
        properties.put("mail.smtp.starttls.enable", emailSetup.getSmtpStartTlsEnable());
        properties.put("mail.smtp.host", emailSetup.getHost());
        properties.put("mail.smtp.port", emailSetup.getSmtpPort());

        // creates a new session with an authenticator
        String username = emailSetup.getSenderAddr();
        String password = emailSetup.getSenderPassword();
        // The anonymous authenticator captures the effectively final username and password.
        // JavaMail asks it for credentials when SMTP authentication is required.
        Session session = Session.getInstance(properties, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });

        // An alert that is switched off sends nothing.
        if (!emailSetting.getbSendMessage()) {
            return;
        }
        // Recipients come from the given setting. The list is comma-separated for
        // InternetAddress.parse.
        String recipients = emailSetting.getEmailListComma();

        // Transport.send blocks on the network, so it runs off the caller's thread. Any exception,
        // including a bad address or a refused login, is logged and not rethrown.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Message message = new MimeMessage(session);
                    message.setFrom(new InternetAddress(username));
                    // InternetAddress.parse splits the comma-separated list. A malformed entry
                    // throws AddressException, which the catch below logs.
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
                    message.setSubject(emailSetting.getSubject());
                    message.setText(alertEmailFormater(emailSetting.getMessage(), amplifier));

                    Transport.send(message);

                    MainApp.logger.info("Email Sent successfully.");
                } catch (Exception ex) {
                    MainApp.logger.error("Failed!", ex);
                }
            }

        }).start();
    }

    /**
     * Reads the same flag that sendEmail checks, but without calling updateAppProperties first.
     */
    public Boolean shouldSendNotActiveEmail() {
        EmailSetting emailSetting = prop.getNotActiveEmailSetting();
        return emailSetting.getbSendMessage();
    }

    /**
     * The log shows the priority-1 list, while sendEmail addresses the message to
     * getEmailListComma of this same setting.
     */
    public void sendNotActiveEmail(Amplifier amplifier) {
        EmailSetting emailSetting = prop.getNotActiveEmailSetting();
        MainApp.logger.info("EMAIL SERVICE RECIPIENTS1:" + emailSetting.getPriority1Emails());
        sendEmail(emailSetting, amplifier);
    }

    public void sendOnFaultEmail(Amplifier amplifier) {
        EmailSetting emailSetting = prop.getOnFaultEmailSetting();
        sendEmail(emailSetting, amplifier);
    }

    /**
     * For example, "Amp down" becomes "Amp down", then the current Date.toString in the default
     * time zone, then a blank line, then four lines: Model Name, Host Name, IP Address and MAC
     * Address, each read from the amplifier.
     */
    private String alertEmailFormater(String genericMessage, Amplifier amplifier) {
        String message = genericMessage;
        Calendar calendar = Calendar.getInstance();
        message += "\n" + calendar.getTime().toString();
        message += "\n\nModel Name: " + amplifier.getModel_name() +
                "\n" +
                "Host Name: " + amplifier.getHost_name() +
                "\n" +
                "IP Address: " + amplifier.getIp_address() +
                "\n" +
                "MAC Address: " + amplifier.getMac_address();
        return message;

    }

    /**
     * Passes straight through to prop, which handles the saving.
     */
    public void saveEmailSetup(EmailSetup emailSetup) {
        prop.saveEmailSetup(emailSetup);
    }

    /**
     * Follows the same steps as sendEmail, but with no send flag and a fixed subject and text. It
     * is addressed to the sender itself, so one run exercises both the login and the delivery.
     */
    public void sendTestEmail() {
        prop.updateAppProperties();
        EmailSetup emailSetup = prop.getEmailSetup();

        // sets SMTP server properties
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", emailSetup.getSmtpAuth());
        properties.put("mail.smtp.starttls.enable", emailSetup.getSmtpStartTlsEnable());
        properties.put("mail.smtp.host", emailSetup.getHost());
        properties.put("mail.smtp.port", emailSetup.getSmtpPort());

        // creates a new session with an authenticator
        String username = emailSetup.getSenderAddr();
        String password = emailSetup.getSenderPassword();
        Session session = Session.getInstance(properties, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });

        new Thread(new Runnable() {
            public void run() {
                try {
                    Message message = new MimeMessage(session);
                    message.setFrom(new InternetAddress(username));
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(username));
                    message.setSubject("Amplifer Email Test");
                    message.setText("Test Email Successful");

                    Transport.send(message);

                    MainApp.logger.info("Email Sent successfully.");
                } catch (Exception ex) {
                    MainApp.logger.error("Failed!", ex);
                }
            }

        }).start();

    }

}
