/*
 * Reads one amplifier's settings over SNMP and saves them as a properties file, running as a
 * JavaFX Task so progress can be shown while it works. call() first runs init(), which builds the
 * list of OIDs to read and loads the template config/Amplifier.properties from the classpath into
 * props. Each value fetched then overwrites its key. Amplifiers are tried in list order, and only
 * those flagged for master file upload are tried. The first one whose reads and file write all
 * succeed ends the task, while a failure moves on to the next. The target path is held in the
 * static fileLoaction, which setFileLocation must fill before the task runs.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javafx.concurrent.Task;

/**
 * The Void result is always null, so callers learn the outcome only from whether call() returns or
 * throws.
 */
public class CreateConfigPropertyTask extends Task<Void> {
	/**
	 * Order matters: the first flagged amplifier that completes is the only one whose values are
	 * saved.
	 */
	List<Amplifier> amplifierList;

	/**
	 * Filled by init(). Its order sets both the order of the GET requests and the order of the
	 * progress steps.
	 */
	ArrayList<String> oids;
	AppSetting appSetting;
	PropConfigUtilities prop;
	/**
	 * Loaded once per init() and shared across attempts. Keys set while reading an amplifier that
	 * later fails stay in it when the next amplifier is tried, until they are overwritten.
	 */
	Properties props;

	/**
	 * Static, so one path is shared by every instance of this task.
	 */
	static String fileLoaction;

	/**
	 * Overwritten by init() with oids.size(), which is 24. numOfProperties starts again at 0 for
	 * each amplifier tried.
	 */
	int numOfTotalProperties = 25;
	int numOfProperties = 0;

	/**
	 * Only stores the references; no SNMP traffic happens until call().
	 */
	public CreateConfigPropertyTask(PropConfigUtilities prop, List<Amplifier> amplifierList) {
		this.prop = prop;
		this.amplifierList = amplifierList;
	}

	/**
	 * Returns null after the first amplifier succeeds. Throws the IOException below if the list is
	 * empty, none is flagged, or every flagged one threw. init() can throw even earlier, before
	 * any amplifier is contacted.
	 */
	@Override
	protected Void call() throws Exception {
		init();
		prop.updateAppProperties();
		appSetting = prop.getAppSetting();

		for (Amplifier amp : amplifierList) {
			// only amplifiers flagged as master file source are read
			if (!amp.getIs_master_file_upload())
				continue;

			SnmpVarBind vb;
			SnmpPdu retPdu;
			SnmpSession session = null;
			// Reset so that a retry on the next amplifier reports progress from zero instead of
			// running past the total.
			numOfProperties = 0;
			try {
				// A non-numeric port setting makes parseInt throw NumberFormatException, which the
				// catch below turns into skipping this amplifier.
				session = new SnmpSession(amp.getIp_address(),
						Integer.parseInt(appSetting.getPort()),
						appSetting.getReadCommunity(),
						appSetting.getWriteCommunity(),
						1);
				session.setTimeout(5000);
				// With no retries, a request that gets no reply within the timeout throws at once
				// and abandons this amplifier.
				session.setRetries(0);
				// Both index OIDs, ...3.4 and ...3.5, are set to 0 first, so the first GET of each
				// multi-entry OID returns the entry at index 0. The cases below put them back to 0
				// after their loops for the same reason.
				session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
				session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.5"));

				for (String oid : oids) {
					// The value is taken from the first var bind of the reply and stored in its
					// toString form.
					retPdu = session.snmpGetRequest(oid);
					vb = retPdu.getVarBind(0);

					// Each case stores under a fixed key and adds exactly one progress step per
					// OID, however many entries it reads. An OID in the list without a case is
					// fetched and logged but neither stored nor counted, so progress would stop
					// short of the total.
					switch (oid) {
						case ".1.3.6.1.4.1.44690.1.3.1.0":
							props.setProperty("power_ON", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.3.0":
							props.setProperty("mute_Flags", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.7.0":
							props.setProperty("input_name1", vb.getValue().toString());
							// The code uses the value written to ...3.4 to select which entry the
							// next GET of the same OID returns. input_name1 is the index-0 value
							// already read. Then i from 2 to 8 writes i-1 (1 to 7) before each
							// read, filling input_name2 to input_name8.
							for (int i = 2; i <= 8; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("input_name" + Integer.toString(i), vb.getValue().toString());
							}
							// Puts the index back to 0 so the OIDs read after this one get entry
							// 0.
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.8.0":
							props.setProperty("output_name1", vb.getValue().toString());
							for (int i = 2; i <= 4; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("output_name" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.9.0":
							props.setProperty("input_volume1", vb.getValue().toString());
							for (int i = 2; i <= 8; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("input_volume" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.10.0":
							props.setProperty("output_volume1", vb.getValue().toString());
							for (int i = 2; i <= 4; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("output_volume" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.11.0":
							props.setProperty("volume_links", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.12.0":
							props.setProperty("output_config1", vb.getValue().toString());
							// This loop runs once: i=2 writes index 1 and stores output_config2.
							for (int i = 2; i <= 2; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("output_config" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.13.0":
							props.setProperty("enable_accessory_card", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.14.0":
							props.setProperty("enable_auto_off", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.15.0":
							props.setProperty("output_volume_ctrl_pot_gui", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.16.0":
							props.setProperty("power_button_enable", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.18.0":
							props.setProperty("audio_mute_send", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.19.0":
							props.setProperty("audio_mute_receive_flags", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.20.0":
							props.setProperty("switch_mute_send", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.21.0":
							props.setProperty("switch_mute_receive_flags", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.22.0":
							props.setProperty("audio_mute_threshold", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.23.0":
							props.setProperty("duck_mute_hold_setting", vb.getValue().toString());
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.24.0":
							props.setProperty("remote_level_assign1", vb.getValue().toString());
							for (int i = 2; i <= 4; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("remote_level_assign" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.25.0":
							props.setProperty("router_link_gain11", vb.getValue().toString());
							// Two indexes are used here: j-1 goes to ...3.4, i-1 goes to ...3.5,
							// and the key joins i and j. For example, i=3, j=2 writes 1 and 2 and
							// stores router_link_gain32. This gives 8 x 4 = 32 keys in all.
							for (int i = 1; i <= 8; i++) {
								for (int j = 1; j <= 4; j++) {
									// The non-short-circuit | still computes OR, so only (1,1) is
									// skipped. Its value was read with both indexes at 0 and
									// stored as router_link_gain11, leaving 31 reads for this
									// loop.
									if (i != 1 | j != 1) {
										session.snmpSetRequest(generatePdu(Integer.toString(j - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
										session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.5"));
										retPdu = session.snmpGetRequest(oid);
										vb = retPdu.getVarBind(0);
										props.setProperty("router_link_gain" + Integer.toString(i) + Integer.toString(j), vb.getValue().toString());
									}
								}
							}
							// Both indexes are reset, since the later OIDs expect index 0 on each.
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.5"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.26.0":
							props.setProperty("hpf_lpf_parameters1", vb.getValue().toString());
							for (int i = 2; i <= 4; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("hpf_lpf_parameters" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.27.0":
							props.setProperty("peq_parameters11", vb.getValue().toString());
							// Same as the router gain case, but with the roles swapped: i-1 goes
							// to ...3.4 and j-1 to ...3.5. This gives 4 x 5 = 20 keys,
							// peq_parameters11 to peq_parameters45, of which 19 are fetched in the
							// loop.
							for (int i = 1; i <= 4; i++) {
								for (int j = 1; j <= 5; j++) {
									if (i != 1 | j != 1) {
										session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
										session.snmpSetRequest(generatePdu(Integer.toString(j - 1), "i", ".1.3.6.1.4.1.44690.1.3.5"));
										retPdu = session.snmpGetRequest(oid);
										vb = retPdu.getVarBind(0);
										props.setProperty("peq_parameters" + Integer.toString(i) + Integer.toString(j), vb.getValue().toString());
									}
								}
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.5"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.29.0":
							props.setProperty("delay1", vb.getValue().toString());
							for (int i = 2; i <= 4; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("delay" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						case ".1.3.6.1.4.1.44690.1.3.30.0":
							props.setProperty("limiter_threshold1", vb.getValue().toString());
							for (int i = 2; i <= 4; i++) {
								session.snmpSetRequest(generatePdu(Integer.toString(i - 1), "i", ".1.3.6.1.4.1.44690.1.3.4"));
								retPdu = session.snmpGetRequest(oid);
								vb = retPdu.getVarBind(0);
								props.setProperty("limiter_threshold" + Integer.toString(i), vb.getValue().toString());
							}
							session.snmpSetRequest(generatePdu("0", "i", ".1.3.6.1.4.1.44690.1.3.4"));
							++numOfProperties;
							updateProgress(numOfProperties, numOfTotalProperties);
							break;
						default:
							MainApp.logger.info("invalid oid");
							break;
					}
				}
				// All of props is written, template keys included, and any existing file at that
				// path is truncated. A relative fileLoaction resolves against the working
				// directory that is logged next.
				FileOutputStream out = new FileOutputStream(fileLoaction);
				MainApp.logger.info(new File("").getAbsolutePath());
				props.store(out, null);
				out.close();

			} catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
				// Moves to the next flagged amplifier; the finally block still closes this session
				// first.
				continue;
			} finally {
				// Runs on the successful return as well as on failure.
				if (session != null) session.close();
			}
			MainApp.logger.info("finished creating the file");
			// Returning inside the loop means no later amplifier is contacted once one file has
			// been written.
			return null;
		}
		// No master amplifier was found or every attempt failed: the task fails.
		throw new IOException("No configuration file was written");
	}

	/**
	 * Each call rebuilds oids and reloads props from the template, so a rerun starts again from
	 * template values. If the resource is absent, getResourceAsStream returns null and load
	 * throws, so call() fails before any SNMP traffic.
	 */
	public void init() throws IOException {
		oids = new ArrayList<String>() {
			{
				add(".1.3.6.1.4.1.44690.1.3.1.0");
				add(".1.3.6.1.4.1.44690.1.3.3.0");
				add(".1.3.6.1.4.1.44690.1.3.7.0");
				add(".1.3.6.1.4.1.44690.1.3.8.0");
				add(".1.3.6.1.4.1.44690.1.3.9.0");
				add(".1.3.6.1.4.1.44690.1.3.10.0");
				add(".1.3.6.1.4.1.44690.1.3.11.0");
				add(".1.3.6.1.4.1.44690.1.3.12.0");
				add(".1.3.6.1.4.1.44690.1.3.13.0");
				add(".1.3.6.1.4.1.44690.1.3.14.0");
				add(".1.3.6.1.4.1.44690.1.3.15.0");
				add(".1.3.6.1.4.1.44690.1.3.16.0");
				add(".1.3.6.1.4.1.44690.1.3.18.0");
				add(".1.3.6.1.4.1.44690.1.3.19.0");
				add(".1.3.6.1.4.1.44690.1.3.20.0");
				add(".1.3.6.1.4.1.44690.1.3.21.0");
				add(".1.3.6.1.4.1.44690.1.3.22.0");
				add(".1.3.6.1.4.1.44690.1.3.23.0");
				add(".1.3.6.1.4.1.44690.1.3.24.0");
				add(".1.3.6.1.4.1.44690.1.3.25.0");
				add(".1.3.6.1.4.1.44690.1.3.26.0");
				add(".1.3.6.1.4.1.44690.1.3.27.0");
				add(".1.3.6.1.4.1.44690.1.3.29.0");
				add(".1.3.6.1.4.1.44690.1.3.30.0");
			}
		};
		// Progress is therefore counted per OID, not per value. Finishing the router gain OID,
		// which reads 32 values, advances the bar as much as power_ON, which reads one.
		numOfTotalProperties = oids.size();

		// load a properties file
		InputStream in = this.getClass().getClassLoader().getResourceAsStream("config/Amplifier.properties");
		props = new Properties();
		props.load(in);
		in.close();
	}

	/**
	 * Builds a SET PDU with one var bind. The OID string is resolved through MibUtil.lookupOID,
	 * and the type code and value string are passed to snmp.translate to make the typed value.
	 * Here it is only called with "i" and numeric strings for the index OIDs.
	 */
	public static SnmpPdu generatePdu(String value, String type, String oid) {

		SnmpOID snmpOid = MibUtil.lookupOID(oid);
		SnmpDataType dataType = snmp.translate(type, value);
		SnmpVarBind vb = new SnmpVarBind(snmpOid, dataType);

		// SET request PDU type
		SnmpPdu pdu = new SnmpPdu(-93);
		pdu.addVarBind(vb);
		return pdu;
	}

	/**
	 * Writes the static path shared by all instances. It must be called before the task runs,
	 * because call() opens this path for writing.
	 */
	public void setFileLocation(String location) {
		fileLoaction = location;
	}
}
