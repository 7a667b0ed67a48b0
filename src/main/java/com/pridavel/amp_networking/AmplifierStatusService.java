/*
 * Polls an amplifier over SNMP and copies its answers onto an Amplifier object. Both query methods
 * refresh the application properties through prop, build an SnmpSession from the port, community
 * strings and version setting, and close it in a finally block. checkUnitActive only asks whether
 * one value comes back. updateAmplifierStatus reads host name, model, mute flags, fault flags and
 * sleep state, may send an on-fault email, and fills each channel mode through checkInChMode,
 * which decodes the mute flag number with genMuteMap and charToString.
 */
package com.pridavel.amp_networking;

import com.pridavel.MainApp;
import com.pridavel.models.Amplifier;
import com.pridavel.property_models.AppSetting;
import com.pridavel.property_models.EmailSetting;
import com.pridavel.tasks.EmailService;
import com.pridavel.utilities.PropConfigUtilities;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.ireasoning.protocol.snmp.SnmpVarBind;

import java.io.IOException;
import java.util.Arrays;

/**
 * This class uses a snmp object of the iReasoning
 * package to query individual amplifier statuses.
 */
public class AmplifierStatusService {
    /**
     * Passed to every session these methods open; the PropConfigUtilities constructor sets it to
     * 2000.
     */
    int timeout;
    PropConfigUtilities prop;
    AppSetting appSetting;
    /**
     * Indexed by the parsed SNMP version setting to pick the version value given to SnmpSession; a
     * setting outside 0 to 3 throws ArrayIndexOutOfBoundsException before any request is sent.
     */
    int[] snmpMap = {0, 0, 1, 3};
    /**
     * Hold the latest response between steps and are overwritten by both query methods, so they
     * carry no meaning after a call returns.
     */
    SnmpPdu retPdu;
    SnmpVarBind vb;

    public AmplifierStatusService(PropConfigUtilities prop) {
        this.timeout = 2000;
        this.prop = prop;
    }

    /**
     * Leaves prop null, so checkUnitActive ends in false once the NullPointerException is caught,
     * and updateAmplifierStatus throws it to the caller; the query methods need the other
     * constructor.
     */
    public AmplifierStatusService(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Determines whether or not a unit is available on the
     * network or not.
     *
     * @param amplifier the amplifier on which the test is performed
     * @return true if the given amplifier is active and responds
     * false if it does not.
     */
    public boolean checkUnitActive(Amplifier amplifier) {
        SnmpSession session = null;
        try {

            prop.updateAppProperties();
            appSetting = prop.getAppSetting();
            session = new SnmpSession(amplifier.getIp_address(),
                    Integer.parseInt(appSetting.getPort()),
                    appSetting.getReadCommunity(),
                    appSetting.getWriteCommunity(),
                    snmpMap[Integer.parseInt(appSetting.getSnmpVersion())]);
            session.setTimeout(this.timeout);
            String result;
            retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.1.0");
            // Cleared first because vb is a field that may still hold an earlier binding; true
            // comes back only when the response has a first binding whose value text is non-null.
            vb = null;
            if (retPdu.getVarBinds().length > 0)
                vb = retPdu.getVarBind(0);
            if (vb != null)
                result = vb.getValue().toString();
            else
                return false;
            if (result != null)
                return true;
            else
                return false;
        } catch (Exception e) {
            // Any failure, including a timeout or a bad port or version setting, is logged at info
            // level and ends in false.
            MainApp.logger.info(e);
        } finally {
            if (session != null) session.close();
        }
        return false;
    }

    /**
     * Returns the mode for one of 12 channel slots. With mute flags, the decimal number becomes
     * bits and the index picks one. With null flags, the amplifier's stored field for that slot
     * comes back unchanged, 0 to 7 being inputs 1 to 8 and 8 to 11 outputs 1 to 4.
     */
    public String checkInChMode(Amplifier amplifier, int index, String muteFlags) {

        String iBinaryMuteFlags = "";
        String[] muteChs;
        if (muteFlags != null) {
            int iMuteFlags = Integer.parseInt(muteFlags);
            iBinaryMuteFlags = Integer.toBinaryString(iMuteFlags);
            muteChs = genMuteMap(iBinaryMuteFlags);
            // An index outside 0 to 11 throws ArrayIndexOutOfBoundsException here, while the
            // null-flags path throws IllegalArgumentException.
            return muteChs[index];
        }

        switch (index) {
            case 0:
                return amplifier.getInput_channel_mode1();
            case 1:
                return amplifier.getInput_channel_mode2();
            case 2:
                return amplifier.getInput_channel_mode3();
            case 3:
                return amplifier.getInput_channel_mode4();
            case 4:
                return amplifier.getInput_channel_mode5();
            case 5:
                return amplifier.getInput_channel_mode6();
            case 6:
                return amplifier.getInput_channel_mode7();
            case 7:
                return amplifier.getInput_channel_mode8();
            case 8:
                return amplifier.getOutput_channel_mode1();
            case 9:
                return amplifier.getOutput_channel_mode2();
            case 10:
                return amplifier.getOutput_channel_mode3();
            case 11:
                return amplifier.getOutput_channel_mode4();
            default:
                MainApp.logger.info("why am i here");
                throw new IllegalArgumentException();
        }

    }

    /**
     * Queries the given amplifier for its status. it then distributes and digests
     * the info across the different fields of the amplifier object for display in the GUI.
     *
     * @param amplifier the amplifier to be queried
     * @throws IOException specifies invalid IO parameters.
     */
    public void updateAmplifierStatus(Amplifier amplifier) throws IOException {

        prop.updateAppProperties();
        appSetting = prop.getAppSetting();
        // Built outside the try, so a bad port or version setting propagates to the caller instead
        // of being logged.
        SnmpSession session = new SnmpSession(amplifier.getIp_address(),
                Integer.parseInt(appSetting.getPort()),
                appSetting.getReadCommunity(),
                appSetting.getWriteCommunity(),
                snmpMap[Integer.parseInt(appSetting.getSnmpVersion())]);
        session.setTimeout(this.timeout);
        try {

            retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.33.0");

            // Only this first response is checked for bindings; with none the amplifier is left
            // untouched. Later reads take binding 0 directly, and on any exception the fields set
            // so far keep their new values.
            if (retPdu.getVarBinds().length > 0) {
                vb = retPdu.getVarBind(0);
                String hostName = vb.getValue().toString();

                amplifier.setHost_name(hostName);

                retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.28.0");
                vb = retPdu.getVarBind(0);
                // Keeps only the text before the first space, so "X1 rev2" gives "X1".
                String modelName = vb.getValue().toString().split(" ")[0];
                amplifier.setModel_name(modelName);

                retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.3.0");
                vb = retPdu.getVarBind(0);
                String muteFlags = vb.getValue().toString();

                // checks for warnings
                retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.2.0");
                vb = retPdu.getVarBind(0);
                int faultFlags = Integer.parseInt(vb.getValue().toString());

                retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.1.0");
                vb = retPdu.getVarBind(0);
                // faultFlags >> 13 > 0 holds when a bit from 13 upward is set in a non-negative
                // value: 8192 gives 1 and passes, 8191 gives 0. With such a bit and sleep not "0",
                // is_fault becomes "false", and the email goes out only when the previous value
                // was "true" or "n/a", so repeated polls in that state send it once. Otherwise
                // sleep "0" gives "sleeping" and any other value "true".
                String sleep = vb.getValue().toString();

                // checks the fault flags and sleep state, and sends the
                // on-fault email when the state changes
                if ((faultFlags >> 13 > 0) & !sleep.equals("0")) {
                    if (amplifier.getIs_fault().equals("true") | amplifier.getIs_fault().equals("n/a")) {
                        prop.updateOnFaultEmailProperties();
                        EmailService emailService = new EmailService(prop);
                        EmailSetting emailSetting = prop.getOnFaultEmailSetting();
                        emailService.sendEmail(emailSetting, amplifier);
                    }
                    amplifier.setIs_fault("false");
                } else {
                    if (sleep.equals("0")) {
                        amplifier.setIs_fault("sleeping");
                    } else {
                        amplifier.setIs_fault("true");
                    }
                }

                // Slots count from the right of the binary string: outputs 1 to 4 are bits 0 to 3
                // (indexes 11 down to 8), inputs 1 to 8 are bits 4 to 11 (indexes 7 down to 0).
                amplifier.setInput_channel_mode1(checkInChMode(amplifier, 7, muteFlags));
                amplifier.setInput_channel_mode2(checkInChMode(amplifier, 6, muteFlags));
                amplifier.setOutput_channel_mode1(checkInChMode(amplifier, 11, muteFlags));
                amplifier.setOutput_channel_mode2(checkInChMode(amplifier, 10, muteFlags));

                // checks to see if the unit is 2x2 or 4x4
                retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.13.0");
                vb = retPdu.getVarBind(0);
                // "0" fills inputs 3 and 4 and marks inputs 5 to 8 "n/a"; "1" fills all eight
                // inputs; any other answer leaves inputs 3 to 8 and outputs 3 and 4 as they were.
                if (vb.getValue().toString().equals("0")) {
                    amplifier.setInput_channel_mode3(checkInChMode(amplifier, 5, muteFlags));
                    amplifier.setInput_channel_mode4(checkInChMode(amplifier, 4, muteFlags));
                    amplifier.setInput_channel_mode5("n/a");
                    amplifier.setInput_channel_mode6("n/a");
                    amplifier.setInput_channel_mode7("n/a");
                    amplifier.setInput_channel_mode8("n/a");

                    amplifier.setOutput_channel_mode3(checkInChMode(amplifier, 9, muteFlags));
                    amplifier.setOutput_channel_mode4(checkInChMode(amplifier, 8, muteFlags));

                } else if (vb.getValue().toString().equals("1")) {
                    amplifier.setInput_channel_mode3(checkInChMode(amplifier, 5, muteFlags));
                    amplifier.setInput_channel_mode4(checkInChMode(amplifier, 4, muteFlags));
                    amplifier.setInput_channel_mode5(checkInChMode(amplifier, 3, muteFlags));
                    amplifier.setInput_channel_mode6(checkInChMode(amplifier, 2, muteFlags));
                    amplifier.setInput_channel_mode7(checkInChMode(amplifier, 1, muteFlags));
                    amplifier.setInput_channel_mode8(checkInChMode(amplifier, 0, muteFlags));

                    amplifier.setOutput_channel_mode3(checkInChMode(amplifier, 9, muteFlags));
                    amplifier.setOutput_channel_mode4(checkInChMode(amplifier, 8, muteFlags));
                }
            }
        } catch (Exception e) {
            MainApp.logger.info(e);
        } finally {
            session.close();
        }
    }

    /*
    utility method to turn bit values into corresponding boolean strings.
     */
    public static String charToString(char s) {
        // A set bit maps to "false" and a clear bit to "true"; any other character gives "n/a".
        if (s == '1') return "false";
        if (s == '0') return "true";
        return "n/a";
    }

    /*
    utility method that returns a list of mute flags as a string array
     */
    public static String[] genMuteMap(String s) {
        // Right-aligns the binary string into 12 slots padded with '0', so "101" puts '1','0','1'
        // in slots 9 to 11 and gives "true" for slots 0 to 8, then "false", "true", "false". A
        // string longer than 12, from a value above 4095 or a negative one, drives the index below
        // zero and throws ArrayIndexOutOfBoundsException.
        char[] charArray = new char[12];
        String[] stringArray = new String[12];
        int count = s.length() - 1;
        Arrays.fill(charArray, '0');
        for (int i = 11; i >= (12 - s.length()); i--) {
            charArray[i] = s.charAt(count);
            count--;
        }
        for (int i = 0; i < 12; i++) {
            stringArray[i] = charToString(charArray[i]);
        }
        return stringArray;
    }
}
