/*
 * Polls a shared list of amplifiers in an endless loop on its own thread, updating each unit's
 * active flag and status fields, and emails a not-active alert when a unit stays down. Each pass
 * copies the list under its lock, then checks units with model name dpa102pm by an HTTP request
 * and all others through AmplifierStatusService. When a unit goes inactive, it is rechecked up to
 * ten times five seconds apart, with a UDP discovery packet sent on each try. The email goes out
 * only if the unit never came back and is still in the list. terminate() ends the loop once the
 * pass in progress finishes.
 */
package com.pridavel.amp_networking;

import com.pridavel.MainApp;
import com.pridavel.models.Amplifier;
import com.pridavel.persistence_services.AmplifierService;
import com.pridavel.property_models.EmailSetting;
import com.pridavel.tasks.EmailService;
import com.pridavel.utilities.PropConfigUtilities;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class UnitActiveMonitor implements Runnable {

    private final ObservableList<Amplifier> amplifierList ;
    private AmplifierStatusService amplifierStatusService;
    private AmplifierService amplifierService;
    /**
     * Volatile so that terminate(), called from another thread, is seen by run(); it is read only
     * at the top of each pass.
     */
    volatile boolean loop = true;
    PropConfigUtilities prop;
    /**
     * Retry counter for the recheck loop; it ends at exactly 10 only when every retry failed,
     * since a success forces it to 11 and the following increment makes 12.
     */
    private int count;
    DatagramSocket udpSocket;
    /**
     * Rebuilt each pass; it holds the same Amplifier objects as amplifierList, so the setters
     * below change the entries the rest of the program sees.
     */
    ObservableList<Amplifier> amplifierListClone;

    public UnitActiveMonitor(ObservableList<Amplifier> amplifierList, PropConfigUtilities prop, AmplifierService amplifierService) {
        this.amplifierList = amplifierList;
        this.amplifierService = amplifierService;
        this.prop = prop;
        this.amplifierStatusService = new AmplifierStatusService(prop);
    }

    @Override
    public void run() {
        while (loop) {
            // Copying under the list's lock lets the checks run without holding it; this only
            // guards against writers that also synchronize on amplifierList.
            synchronized (amplifierList) {
                amplifierListClone = FXCollections.observableArrayList(amplifierList);
            }
            for (Amplifier amp : amplifierListClone) {
                Boolean previousActiveStatus = amp.getIs_unit_acitve();
                Boolean currentActiveStatus;

                // dpa102pm units are checked only for HTTP reachability and report no fault state,
                // so their fault field is set to n/a.
                if (amp.getModel_name().toLowerCase().equals("dpa102pm")) {
                    currentActiveStatus = isAmpReachable(amp.getIp_address());
                    amp.setIs_unit_acitve(currentActiveStatus);
                    amp.setIs_fault("n/a");

                } else {
                    currentActiveStatus = amplifierStatusService.checkUnitActive(amp);

                    try {
                        // update amp status value to the amplifier object
                        amplifierStatusService.updateAmplifierStatus(amp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (currentActiveStatus) {
                        amp.setIs_unit_acitve(true);
                    } else {
                        // An inactive unit has its fault and channel fields set to n/a, which the
                        // cell factories draw as grey indicators instead of stale values.
                        amp.setIs_unit_acitve(false);
                        amp.setIs_fault("n/a");
                        amp.setInput_channel_mode1("n/a");
                        amp.setInput_channel_mode2("n/a");
                        amp.setInput_channel_mode3("n/a");
                        amp.setInput_channel_mode4("n/a");
                        amp.setInput_channel_mode5("n/a");
                        amp.setInput_channel_mode6("n/a");
                        amp.setInput_channel_mode7("n/a");
                        amp.setInput_channel_mode8("n/a");
                        amp.setOutput_channel_mode1("n/a");
                        amp.setOutput_channel_mode2("n/a");
                        amp.setOutput_channel_mode3("n/a");
                        amp.setOutput_channel_mode4("n/a");
                    }
                }

                if (previousActiveStatus != currentActiveStatus) {
                    // Only a drop to inactive starts the recheck; a change to active needs no
                    // extra step.
                    if (!currentActiveStatus) {
                        count = 0;
                        // Example: the unit stays down, so count goes from 1 to 10 over ten tries
                        // and about fifty seconds of sleep, and the loop exits with 10. If the
                        // third try succeeds instead, count becomes 11 and then 12, and the loop
                        // stops early.
                        while (count < 10) {
                            if (amp.getModel_name().toLowerCase().equals("dpa102pm")) {
                                currentActiveStatus = isAmpReachable(amp.getIp_address());
                            } else {
                                currentActiveStatus = amplifierStatusService.checkUnitActive(amp);
                            }
                            if (currentActiveStatus) {
                                amp.setIs_unit_acitve(true);
                                count = 11; //end the loop
                            }
                            count += 1;

                            // Send out UDP broadcast ping
                            try {
                                // Each retry sends this discovery message to the address from the
                                // app settings on port 30303, through the socket held by
                                // UdpDiscoveryService.
                                String str = "Discovery: Who is out there?\0\n";
                                InetAddress address = InetAddress.getByName(prop.getAppSetting().getAddressIP());

                                DatagramPacket packet = new DatagramPacket(str.getBytes(), str.length(), address, 30303);
                                UdpDiscoveryService.udpSocket.send(packet);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                // time interval between each status check
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } // end try catch

                        } // end while loop

                        // Both must hold: all ten rechecks failed, and the unit was not removed
                        // from the shared list in the meantime.
                        if (count == 10 & amplifierList.contains(amp)) {
                            prop.updateNotActiveEmailProperties();

                            EmailService emailService = new EmailService(prop);
                            EmailSetting emailSetting = prop.getNotActiveEmailSetting();
                            emailService.sendEmail(emailSetting, amp);
                        }
                    }// end if (!currentActiveStatus)
                } // endif (previousActiveStatus != currentActiveStatus)

            } // end for loop

            try {
                // time interval between each check
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt during this pause is only logged; the loop keeps running until loop
                // is false.
                MainApp.logger.info(e);
            } // end try catch

        } // end while loop

    } // end run

    /**
     * A unit counts as reachable when fetching its leds.cgi page over HTTP succeeds; any
     * exception, timeouts included, is logged and returns false.
     */
    public static boolean isAmpReachable(String ip) {
        HttpURLConnection urlConnect = null;
        try {
            URL url = new URL("http://" + ip + "/leds.cgi");
            urlConnect = (HttpURLConnection) url.openConnection();
            // a unit that accepts the connection but never answers counts as unreachable
            urlConnect.setConnectTimeout(2000);
            urlConnect.setReadTimeout(2000);
            urlConnect.getContent();

            return true;
        } catch (Exception e) {
            MainApp.logger.info(e.toString());
            return false;
        } finally {
            if (urlConnect != null) urlConnect.disconnect();
        }
    }// end isAmpReachable

    /**
     * The recheck loop never reads this flag, so if a unit is being rechecked, run() can take
     * about fifty more seconds to return.
     */
    public void terminate() {
        loop = false;
    }

} // end class
