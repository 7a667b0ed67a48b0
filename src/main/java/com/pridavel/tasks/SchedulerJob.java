/*
 * Quartz job that switches scheduled amplifiers on or off over SNMP. On each run it takes the
 * shared amplifier list and the property helper from the scheduler context, reloads the
 * application settings, and reads the "state" string from the job's data map. For "on" or "off" it
 * walks the list under a lock. For each amplifier that is scheduled, active and not of the
 * excluded model, it opens an SNMP session, sends a set request built by generatePdu with value 1
 * or 0, and closes the session. Any other state value leaves every amplifier untouched.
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

import java.io.IOException;

import javafx.collections.ObservableList;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;

public class SchedulerJob implements Job {

    /**
     * Replaced from the scheduler context at the start of every execute call, so it reflects the
     * context's current helper.
     */
    PropConfigUtilities prop;
    AppSetting appSetting;

    /**
     * Indexed by the numeric SNMP version setting to pick the version argument passed to
     * SnmpSession: setting "0" or "1" gives 0, "2" gives 1 and "3" gives 3.
     */
    int[] snmpMap = {0, 0, 1, 3};

    @Override
    public void execute(JobExecutionContext context) {

        SchedulerContext schedulerContext = null;
        try {
            schedulerContext = context.getScheduler().getContext();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        ObservableList<Amplifier> ampList = (ObservableList<Amplifier>) schedulerContext.get("amplifierList");
        prop = (PropConfigUtilities) schedulerContext.get("prop");
        // Reloading before reading appSetting means changes to the port, communities or SNMP
        // version made since the last run take effect on this run.
        prop.updateAppProperties();
        appSetting = prop.getAppSetting();

        SnmpPdu pdu;
        JobDataMap dataMap = context.getJobDetail().getJobDataMap();

        SnmpSession session = null;

        // Only the exact strings "on" and "off" are acted on, and the comparison is
        // case-sensitive.
        if (dataMap.getString("state").equals("on")) {
            MainApp.logger.info("Scheduler is turning ON selected amplifiers");

            //synchronized lock on amplifier List
            synchronized (ampList) {
                for (Amplifier amp : ampList) {
                    MainApp.logger.info("Scheduler using amp: " + amp.getHost_name() + " is scheduled: " + amp.getIs_scheduled());

                    // An amplifier must pass all three checks to be switched: scheduled, not the
                    // excluded model name, and marked active.
                    if (amp.getIs_scheduled() && (!amp.getModel_name().equals("DPA102PM")) && amp.getIs_unit_acitve()) {
                        try {
                            // A new session is opened per amplifier and closed in finally, so a
                            // failure on one amplifier does not leave its session open or stop the
                            // loop.
                            session = new SnmpSession(amp.getIp_address(),
                                    Integer.parseInt(appSetting.getPort()),
                                    appSetting.getReadCommunity(),
                                    appSetting.getWriteCommunity(),
                                    snmpMap[Integer.parseInt(appSetting.getSnmpVersion())]
                            );
                            // Writes integer 1 to the same OID that the "off" branch sets to 0.
                            pdu = generatePdu("1", "i", ".1.3.6.1.4.1.44690.1.3.1");

                            session.snmpSetRequest(pdu);
                        } catch (IOException e) {
                            e.printStackTrace();
                            MainApp.logger.info(e.toString());
                        } finally {
                            if (session != null) session.close();
                        }
                    }
                }
            }
        } else if (dataMap.getString("state").equals("off")) {
            MainApp.logger.info("Scheduler is turning OFF selected amplifiers");
            //synchronized lock on amplifier List, as for ON
            synchronized (ampList) {
                for (Amplifier amp : ampList) {
                    MainApp.logger.info("Scheduler using amp: " + amp.getHost_name() + " is scheduled: " + amp.getIs_scheduled());
                    if (amp.getIs_scheduled() && (!amp.getModel_name().equals("DPA102PM")) && amp.getIs_unit_acitve()) {
                        try {
                            session = new SnmpSession(amp.getIp_address(),
                                    Integer.parseInt(appSetting.getPort()),
                                    appSetting.getReadCommunity(),
                                    appSetting.getWriteCommunity(),
                                    snmpMap[Integer.parseInt(appSetting.getSnmpVersion())]
                            );
                            pdu = generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.1");

                            session.snmpSetRequest(pdu);
                        } catch (IOException e) {
                            e.printStackTrace();
                            MainApp.logger.info(e.toString());
                        } finally {
                            if (session != null) session.close();
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds a set-request PDU holding a single variable binding. The OID string is resolved by
     * MibUtil.lookupOID and the value is converted by snmp.translate according to the type code;
     * the call ("1", "i", oid) is what the "on" branch uses. It is static, so other code can build
     * PDUs without a job instance.
     */
    public static SnmpPdu generatePdu(String value, String type, String oid) {
        SnmpVarBind vb;
        SnmpOID o;
        SnmpDataType t;
        SnmpPdu pdu;

        o = MibUtil.lookupOID(oid);

        t = snmp.translate(type, value);

        vb = new SnmpVarBind(o, t);
        // SNMP set request PDU type
        pdu = new SnmpPdu(-93);
        pdu.addVarBind(vb);

        return pdu;
    }

}
