/*
 * Pushes one stored configuration to every amplifier flagged both for master-file upload and as
 * active, running as a JavaFX background task that sends SNMP set requests. call fills the static
 * key table with generatePduHash and opens one session per eligible amplifier. For each table key
 * it sends a value set that generateVblist builds from the shared config map. Keys ending in
 * digits first get one or two selector sets built by generatePdu, and these must go out before the
 * value write on the same session. Progress goes both to updateProgress and to the message queue.
 * Failures are caught per amplifier, so the rest still run.
 */
package com.pridavel.tasks;

import com.pridavel.MainApp;
import com.pridavel.models.Amplifier;
import com.pridavel.property_models.AppSetting;
import com.pridavel.utilities.PropConfigUtilities;
import com.pridavel.utilities.SNMP.snmp;
import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.ireasoning.protocol.snmp.SnmpVarBind;
import com.ireasoning.protocol.snmp.SnmpVarBindList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import javafx.concurrent.Task;

/**
 * The static fields (config map, key table, varbind list) are shared by every instance of this
 * task, while the counters and settings belong to one run.
 */
public class SetAmpConfigTask extends Task<Void> {
    /**
     * Holds config values under the same keys as dataHash. Each constructor call replaces it, so
     * generateVblist reads the map handed to the most recently constructed task.
     */
    static HashMap<String,String> ampConfigMap;    
    /**
     * A reused holder for one varbind: generateVblist clears and refills it for each key, and call
     * copies it into a new PDU right away, before the next key overwrites it.
     */
    static SnmpVarBindList _vblist = new SnmpVarBindList();
    /**
     * Maps each config key to a two-element list: index 0 is the type code passed to
     * snmp.translate and index 1 is the OID string. generatePduHash fills it.
     */
    static HashMap <String, ArrayList<String>> dataHash = new HashMap<String, ArrayList<String>>();
    List<Amplifier> amplifierList;
    /**
     * totalUploadCount counts eligible amplifiers, currentUploadCount counts those that finished
     * without an exception, and count counts the keys sent to the current amplifier.
     */
    int totalUploadCount, currentUploadCount, count;
    PropConfigUtilities prop;
    AppSetting appSetting;
    /**
     * Receives readable status lines; put blocks while the queue is full and can throw
     * InterruptedException.
     */
    private final BlockingQueue<String> messageQueue;

    /**
     * The keys in configMap are expected to match those in dataHash, with values that snmp.translate
     * can convert to the listed type.
     */
    public SetAmpConfigTask(HashMap configMap, List amplifierList, BlockingQueue<String> messageQueue, PropConfigUtilities prop) {
        this.prop = prop;
        ampConfigMap = configMap;
        this.amplifierList = amplifierList;
        this.messageQueue = messageQueue;
    }

    @Override
    protected Void call() throws Exception {
        currentUploadCount = 0;
        // getAppSetting is read only after updateAppProperties runs, and the port and both
        // community strings for every session below come from that one AppSetting.
        prop.updateAppProperties();
        appSetting = prop.getAppSetting();
        // The lock on the config map object is held for the whole upload, including every network
        // wait, so other code synchronizing on the same map blocks until all amplifiers are done.
        synchronized (ampConfigMap) {

            // Counted before any upload, starting from the field's default of zero, so progress
            // has a fixed denominator. The non-short-circuit & evaluates both getters on every
            // amplifier.
            for (Amplifier amp : amplifierList){
                if (amp.getIs_master_file_upload() & amp.getIs_unit_acitve())
                    totalUploadCount++;
            }

            // The first message reads 0 out of the total before any amplifier is contacted.
            messageQueue.put("Updating Amplifier " + currentUploadCount + " out of: " + totalUploadCount);
            // Starts the bar empty; with no eligible amplifiers the total is 0 and the loop below
            // sends nothing.
            updateProgress(0,totalUploadCount);

            //INITIALIZE THE DATA MAP HASH
            generatePduHash();

            // generatePduHash has just filled dataHash; its put calls replace entries with the
            // same keys, so running it again does not grow the table.
            MainApp.logger.info("Starting Configuration Upload");
            //LOOP THROUGH ALL AMPS IN AMPLIFIER LIST
            for (Amplifier amp : amplifierList) {
                //RESET PER-AMP COMMAND COUNT
                count = 0;
                // Uses the same test as the counting loop, so at most totalUploadCount amplifiers
                // are attempted.
                if (amp.getIs_master_file_upload() & amp.getIs_unit_acitve()) {
                    // Declared outside the try so finally can close it. It stays null when the
                    // port parse or the constructor throws, and finally then skips close.
                    SnmpSession session = null;
                    try {
                        // The port string is parsed again for each amplifier; a non-numeric port
                        // throws NumberFormatException, which the catch below takes, so that
                        // amplifier is not counted.
                        session = new SnmpSession(amp.getIp_address(), Integer.parseInt(appSetting.getPort()), appSetting.getReadCommunity(), appSetting.getWriteCommunity(), 1);
                        session.setTimeout(2000);
                        // HashMap iteration order is unspecified, so keys go out in no fixed
                        // order; only the selector-then-value order within one key matters.
                        for(String key: dataHash.keySet()) {
                            generateVblist(key);
                            // Uses the same PDU type code as generatePdu; at this point _vblist
                            // holds only this key's varbind.
                            SnmpPdu pdu = new SnmpPdu(-93);
                            pdu.addVarBinds(_vblist);

                            //ONLY FOR SPECIAL NETWORK COMMANDS WITH A PANEL NUMBER APPENDED AT END.
                            char channel, item;
                            // Several keys share one OID, e.g. input_volume1 to input_volume8 all
                            // map to .3.9, so only the selector write sent before the value tells
                            // them apart. Example: for input_volume5 the last character '5' is a
                            // digit and 'e' is not, so .3.4 gets 4 and then the .3.9 value is set.
                            // Keys with no trailing digit, such as power_ON or
                            // output_volume_ctrl_pot_gui, skip every selector write.
                            if (Character.isDigit(channel = key.charAt(key.length() - 1))) {
                                //Second to last character is a digital number
                                if (Character.isDigit(item = key.charAt(key.length() - 2))) {
                                    //ALL OTHER COMMANDS
                                    if (!key.substring(0,3).equals("peq")) {
                                        // With two trailing digits, a non-peq key sends its last
                                        // digit minus one to .3.4 and its second-last minus one to
                                        // .3.5; router_link_gain23 sends .3.4=2, then .3.5=1. Only
                                        // keys whose first three characters are "peq" take the
                                        // else branch.
                                        session.snmpSetRequest(generatePdu(Integer.toString(Character.getNumericValue(channel)-1),"i",".1.3.6.1.4.1.44690.1.3.4"));
                                        session.snmpSetRequest(generatePdu(Integer.toString(Character.getNumericValue(item)-1),"i",".1.3.6.1.4.1.44690.1.3.5"));
                                    } else {
                                        //ONLY ENTER IF LOOKING AT PEQ PARAMETERS
                                        session.snmpSetRequest(generatePdu(Integer.toString(Character.getNumericValue(item)-1),"i",".1.3.6.1.4.1.44690.1.3.4"));
                                        // For peq keys the digit roles are swapped:
                                        // peq_parameters23 sends .3.4=1 from '2', then .3.5=2 from
                                        // '3'.
                                        session.snmpSetRequest(generatePdu(Integer.toString(Character.getNumericValue(channel)-1),"i",".1.3.6.1.4.1.44690.1.3.5"));
                                    }
                                } else {
                                    //ONLY ONE
                                    session.snmpSetRequest(generatePdu(Integer.toString(Character.getNumericValue(channel)-1),"i",".1.3.6.1.4.1.44690.1.3.4"));
                                }
                            }
                            //ALL COMMANDS
                            session.snmpSetRequest(pdu);
                            // count is shown before it is incremented, so an amplifier's first key
                            // reads 0/N and its last N-1/N. currentUploadCount likewise shows the
                            // amplifiers finished before this one.
                            messageQueue.put("Updating Amplifier " + currentUploadCount + " out of: " + totalUploadCount +"  -  " + count + "/" + dataHash.keySet().size());
                            count++;
                        }

                        // Reached only when every key was sent without an exception, so an
                        // amplifier left partly configured is not counted.
                        currentUploadCount++;
                        updateProgress(currentUploadCount,totalUploadCount);
                    } catch (Exception e) {
                        // Any exception, including a failed request or an interrupted put, stops
                        // this amplifier's remaining keys; the outer loop then moves on to the
                        // next amplifier.
                        System.out.println(e);
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on failure, so each opened session is closed before
                        // the next amplifier's session opens.
                        if (session != null) session.close();
                    }
                }
            }
        }
        // Reports successes over eligible amplifiers; the log line after it is written however
        // many succeeded.
        messageQueue.put("Finished! " + currentUploadCount + "/" + totalUploadCount + " successfully set");
        MainApp.logger.info("Configuration Upload Successful");  
        return null;
    }

    /**
     * Builds the value varbind for one key into the shared _vblist, taking the value from
     * ampConfigMap and the type code and OID from dataHash. call only passes keys taken from
     * dataHash itself, so both get calls find an entry. The result goes back through the static
     * list, not a return value, so a caller must use _vblist before the next call.
     */
    public static void generateVblist(String key){
        _vblist.clear();
        String value, type, oid;
        value = ampConfigMap.get(key);
        type = dataHash.get(key).get(0);
        oid = dataHash.get(key).get(1);
        SnmpOID o =  MibUtil.lookupOID(oid);

        // A key missing from the config map gives a null value. This branch only logs the type and
        // OID, and the varbind is still built after it. The single | evaluates both tests.
        if(value==null|oid==null)
            MainApp.logger.info(type + " " + oid);

        SnmpDataType t = snmp.translate(type,value);
        SnmpVarBind vb = new SnmpVarBind(o, t);
        _vblist.add(vb);
    }

    /**
     * Builds a new single-varbind set PDU each call and shares no state, so each result stands
     * alone. call uses it only for selector writes, always with type "i" and a zero-based index
     * string.
     */
    public static SnmpPdu generatePdu(String value, String type, String oid){  
        SnmpOID o =  MibUtil.lookupOID(oid);
        SnmpDataType t = snmp.translate(type,value);
        SnmpVarBind vb = new SnmpVarBind(o, t);

        SnmpPdu pdu = new SnmpPdu(-93);
        pdu.addVarBind(vb);
        return pdu;
    }

    //CREATE THE CORRECT TYPE AND ORDER OF COMMAND REQUIRED FOR EACH DROP DOWN ITEM SET
    public static void generatePduHash() {
        //TYPE VALUES
        String[] snmpDataType = {"i","s","u","t","a","o","c","g","x"};
        
        //PANEL DETAILS
        dataHash.put("power_ON", new ArrayList<String>() {{
            // Every entry here uses the layout generateVblist reads: type code first, OID second.
            // Entries use either snmpDataType[0], "i", or snmpDataType[1], "s", and snmp.translate
            // receives that code with the configured value.
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.1");
        }});
        dataHash.put("mute_Flags", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.3");
        }});

        //VOLUME SETTINGS
        dataHash.put("input_volume1", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume2", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume3", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume4", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume5", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume6", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume7", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        dataHash.put("input_volume8", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.9");
        }});
        // The output volumes share .3.10 and are told apart the same way, giving .3.4 values 0 to
        // 3.
        dataHash.put("output_volume1", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.10");
        }});
        dataHash.put("output_volume2", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.10");
        }});
        dataHash.put("output_volume3", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.10");
        }});
        dataHash.put("output_volume4", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.10");
        }});
        // volume_links ends in a letter, as do power_ON and mute_Flags, so call sends it with no
        // selector write.
        dataHash.put("volume_links", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.11");
        }});

        //FEATURE ENABLES
        dataHash.put("output_config1", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.12");
        }});
        dataHash.put("output_config2", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.12");
        }});
        dataHash.put("enable_accessory_card", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.13");
        }});
        dataHash.put("enable_auto_off", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.14");
        }});
        dataHash.put("output_volume_ctrl_pot_gui", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.15");
        }});
        dataHash.put("power_button_enable", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.16");
        }});
        dataHash.put("audio_mute_send", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.18");
        }});
        dataHash.put("audio_mute_receive_flags", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.19");
        }});
        dataHash.put("switch_mute_send", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.20");
        }});
        dataHash.put("switch_mute_receive_flags", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.21");
        }});
        dataHash.put("audio_mute_threshold", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.22");
        }});
        dataHash.put("duck_mute_hold_setting", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.23");
        }});

        //REMOTE LEVEL ASSIGN
        dataHash.put("remote_level_assign1", new ArrayList<String>() {{
            // The four remote level assignments share .3.24; call sends .3.4 values 0 to 3 before
            // each.
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.24");
        }});
        dataHash.put("remote_level_assign2", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.24");
        }});
        dataHash.put("remote_level_assign3", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.24");
        }});
        dataHash.put("remote_level_assign4", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.24");
        }});

        //ROUTER LINK GAIN
        dataHash.put("router_link_gain11", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain12", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain13", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain14", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain21", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain22", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain23", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain24", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain31", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain32", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain33", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain34", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain41", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain42", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain43", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain44", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain51", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain52", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain53", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain54", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain61", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain62", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain63", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain64", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain71", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain72", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain73", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain74", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain81", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain82", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain83", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});
        dataHash.put("router_link_gain84", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.25");
        }});

        //DELAYS AND LIMITERS
        dataHash.put("delay1", new ArrayList<String>() {{
            // Delays share .3.29 and limiter thresholds share .3.30, each with one trailing digit,
            // so each gets a single .3.4 write from 0 to 3.
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.29");
        }});
        dataHash.put("delay2", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.29");
        }});
        dataHash.put("delay3", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.29");
        }});
        dataHash.put("delay4", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.29");
        }});
        dataHash.put("limiter_threshold1", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.30");
        }});
        dataHash.put("limiter_threshold2", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.30");
        }});
        dataHash.put("limiter_threshold3", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.30");
        }});
        dataHash.put("limiter_threshold4", new ArrayList<String>() {{
            add(snmpDataType[0]);
            add(".1.3.6.1.4.1.44690.1.3.30");
        }});

        //HPF LPF PARAMETERS
        dataHash.put("hpf_lpf_parameters1", new ArrayList<String>() {{
            // From here on entries use type code "s", so snmp.translate receives "s" with these
            // values instead of "i".
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.26");
        }});
        dataHash.put("hpf_lpf_parameters2", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.26");
        }});
        dataHash.put("hpf_lpf_parameters3", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.26");
        }});
        dataHash.put("hpf_lpf_parameters4", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.26");
        }});

        //PEQ PARAMETERS CAN GET UP TO PEQ5 (5 PEQs)
        //CHANNEL NUMBER STARTS FIRST AND THEN CHANGES THE PEQ NUMBER
        //Example: peq_parameters11, peq_parameters21, peq_parameters31...
        dataHash.put("peq_parameters11", new ArrayList<String>() {{
            // PEQ keys carry a first digit 1 to 4 and a last digit 1 to 5. call sends the first
            // minus one to .3.4 and the last minus one to .3.5, so peq_parameters45 writes .3.4=3
            // and .3.5=4.
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters21", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters31", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters41", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters12", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters22", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters32", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters42", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters13", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters23", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters33", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters43", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters14", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters24", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters34", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters44", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters15", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters25", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters35", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});
        dataHash.put("peq_parameters45", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.27");
        }});

        //INPUT OUTPUT NAME
        dataHash.put("input_name1", new ArrayList<String>() {{
            // Input names share .3.7 and output names share .3.8; each has one trailing digit, so
            // only .3.4 is written before the name.
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name2", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name3", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name4", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name5", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name6", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name7", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("input_name8", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.7");
        }});
        dataHash.put("output_name1", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.8");
        }});
        dataHash.put("output_name2", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.8");
        }});
        dataHash.put("output_name3", new ArrayList<String>() {{
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.8");
        }});
        dataHash.put("output_name4", new ArrayList<String>() {{
            // Any key added to this table is sent to every eligible amplifier on each run, with
            // its trailing digits read by call's selector rules. A name ending in a digit that is
            // not meant as an index would still trigger a selector write.
            add(snmpDataType[1]);
            add(".1.3.6.1.4.1.44690.1.3.8");
        }});
    }
}
