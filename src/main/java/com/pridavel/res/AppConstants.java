/*
 * Holds the shared constants the rest of the program reads directly: keys under which settings are
 * saved in properties files, the names and folder of those files, icon resource paths, prefixes
 * for building placeholder amplifier entries, and SNMP object identifiers for traps and channels.
 * Every member is public static final and nothing is computed, so editing a value here changes it
 * for every caller at once. Changing a key's string stops settings already saved under the old key
 * from being found.
 */
package com.pridavel.res;

public class AppConstants {
	
	/* Application constants. */
	public static final String TITLE_APP = "Atlas Sound DPA Amplifier Site Manager";
		
	/* The constant strings for upload paths. */	
	public static final String WEB_BIN_UPLOADPATH = "mpfsupload";
	/**
	 * These upload names carry no leading slash, so any code that joins them to a host or base
	 * path must supply the separator itself.
	 */
	public static final String PIC24_BIN_UPLOADPATH = "pic24upload";
	public static final String DSP_BIN_UPLOADPATH = "dspupload";
	public static final String DSP_UPLOADPATH = "upload.htm";	

	/**
	 * The identifier keeps its spelling as written, so references must use exactly
	 * DEFAUL_USERNAME; these two values act as the default login pair.
	 */
	public static final String DEFAUL_USERNAME = "admin";
	public static final String DEFAULT_PASSWORD = "admin";

	
	/* Application properties that needs to be stored. */
	public static final String KEY_CONFIG_FILEPATH = "snmp_config_file_path";
	public static final String KEY_WEB_FILEPATH = "web_file_path";
	public static final String KEY_DSP_FILEPATH = "dsp_file_path";
	public static final String KEY_PIC_FILEPATH = "pic_file_path";
	public static final String KEY_BOOL_SEND_MSG = "should_send_msg";

	public static final String KEY_PRIORITY1_SELECTION = "priority1_selected";
	public static final String KEY_PRIORITY2_SELECTION = "priority2_selected";

	public static final String KEY_EMAIL_PRIORITY_1_LIST = "emaillist_priority_1";
	public static final String KEY_EMAIL_PRIORITY_2_LIST = "emaillist_priority_2";

	public static final String KEY_EMAIL_SUBJECT = "email_subject";
	public static final String KEY_EMAIL_MSG = "email_message";

	public static final String KEY_LOCATION = "location";

	public static final String KEY_ADDRESS_IP = "address_ip";
	public static final String KEY_PORT = "port";
	public static final String KEY_READ_COMMUNITY = "read_community";
	public static final String KEY_WRITE_COMMUNITY = "write_community";
	public static final String KEY_SNMP_VERSION = "snmp_version";
	public static final String KEY_TIMEOUT = "timeout";
	public static final String KEY_NUM_OF_THREADS = "num_of_threads";
	public static final String KEY_UPLOAD_PROTOCOL = "upload_protocol";
	/**
	 * The identifier says UPD while the stored key says udp, so search by the string value when
	 * tracing where this setting is used.
	 */
	public static final String KEY_UPD_ONLY = "udp_only";
	
	public static final String FILE_PICKER_PATH = "file_picker_path";

	/**
	 * The hour, minute, ampm and weekday keys form four parallel schedule slots, where the suffix
	 * is the slot number; slot 2, for example, uses hour2, minute2, ampm2 and mon2 through sun2.
	 */
	public static final String KEY_HOUR1 = "hour1";
	public static final String KEY_HOUR2 = "hour2";
	public static final String KEY_HOUR3 = "hour3";
	public static final String KEY_HOUR4 = "hour4";

	public static final String KEY_MINUTE1 = "minute1";
	public static final String KEY_MINUTE2 = "minute2";
	public static final String KEY_MINUTE3 = "minute3";
	public static final String KEY_MINUTE4 = "minute4";

	public static final String KEY_AMPM1 = "ampm1";
	public static final String KEY_AMPM2 = "ampm2";
	public static final String KEY_AMPM3 = "ampm3";
	public static final String KEY_AMPM4 = "ampm4";

	public static final String KEY_MON1 = "mon1";
	public static final String KEY_MON2 = "mon2";
	public static final String KEY_MON3 = "mon3";
	public static final String KEY_MON4 = "mon4";

	public static final String KEY_TUES1 = "tues1";
	public static final String KEY_TUES2 = "tues2";
	public static final String KEY_TUES3 = "tues3";
	public static final String KEY_TUES4 = "tues4";

	public static final String KEY_WED1 = "wed1";
	public static final String KEY_WED2 = "wed2";
	public static final String KEY_WED3 = "wed3";
	public static final String KEY_WED4 = "wed4";

	public static final String KEY_THURS1 = "thurs1";
	public static final String KEY_THURS2 = "thurs2";
	public static final String KEY_THURS3 = "thurs3";
	public static final String KEY_THURS4 = "thurs4";

	public static final String KEY_FRI1 = "fri1";
	public static final String KEY_FRI2 = "fri2";
	public static final String KEY_FRI3 = "fri3";
	public static final String KEY_FRI4 = "fri4";

	public static final String KEY_SAT1 = "sat1";
	public static final String KEY_SAT2 = "sat2";
	public static final String KEY_SAT3 = "sat3";
	public static final String KEY_SAT4 = "sat4";

	public static final String KEY_SUN1 = "sun1";
	public static final String KEY_SUN2 = "sun2";
	public static final String KEY_SUN3 = "sun3";
	public static final String KEY_SUN4 = "sun4";
	
	/**
	 * Keys beginning with mail.smtp are the standard JavaMail property names, so their values must
	 * stay exact if the properties are handed to a mail session, unlike the sender keys beside
	 * them.
	 */
	public static final String KEY_EMAIL_HOST_SERVER = "mail.smtp.host";
	public static final String KEY_EMAIL_SENDER_ADDR = "email_sender_addr";
	public static final String KEY_EMAIL_SENDER_PASSWORD = "email_sender_password";

	public static final String KEY_MAIL_SMTP_AUTH = "mail.smtp.auth";
	public static final String KEY_MAIL_SMTP_STARTTLS_ENABLE = "mail.smtp.starttls.enable";
	public static final String KEY_MAIL_SMTP_PORT = "mail.smtp.port";

	/**
	 * This relative, backslash-separated folder resolves against the process working directory;
	 * joined with the next name it gives src\main\resources\config\AppSetting.properties.
	 */
	public static final String STRING_PROPERTIES_FILE_ROOTPATH = "src\\main\\resources\\config\\";
	public static final String STRING_APPSETTING_FILENAME = "AppSetting.properties";
	public static final String STRING_NOTACTIVE_SETTINGS_FILENAME = "NotActiveMessageSetting.properties";
	public static final String STRING_ONFAULT_SETTINGS_FILENAME = "OnFaultMessageSetting.properties";
	public static final String STRING_SCHEDULER_FILENAME = "Scheduler.properties";

	/**
	 * These are the property names JPA and EclipseLink read for the connection, so they must match
	 * the provider's spelling exactly.
	 */
	public static final String KEY_PERSISTENCE_URL = "javax.persistence.jdbc.url";
	public static final String KEY_PERSISTENCE_DRIVER = "eclipselink.jdbc.driver";
	public static final String KEY_PERSISTENCE_USERNAME = "eclipselink.jdbc.user";
	public static final String KEY_PERSISTENCE_PASSWORD = "eclipselink.jdbc.password";
	/**
	 * Despite its name, this holds only a file name with no folder part.
	 */
	public static final String STRING_PERSISTENCE_SETTINGS_FILEPATH = "PersistenceSettings.properties";
		
	/* The constant string for images path. */
	public static final String STRING_TRUE_IMAGE_PATH = "/images/status_true.png";
	public static final String STRING_FALSE_IMAGE_PATH = "/images/status_false.png";
	public static final String STRING_MUTE_IMAGE_PATH = "/images/status_mute.png";
	public static final String STRING_UNMUTE_IMAGE_PATH = "/images/status_unmute.png";

	public static final String STRING_SLEEPING_IMAGE_PATH = "/images/gridindicatoryellow32.png";
	public static final String STRING_GREY_IMAGE_PATH = "/images/gridindicatorgrey32.png";
	public static final String STRING_GREEN_IMAGE_PATH = "/images/gridindicatorgreen32.png";
	public static final String STRING_RED_IMAGE_PATH = "/images/gridindicatorred32.png";

	public static final String STRING_HEADER_IMAGE_PATH = "/images/header_img.png";
	
	/**
	 * Each base value ends just before a per-entry suffix; appending 3 to the hostname prefix, for
	 * example, yields "Dummy Amplifier-3".
	 */
	public static final String STRING_BASE_IPADDRESS = "192.168.1.";
	public static final String STRING_BASE_HOSTNAME = "Dummy Amplifier-";
	public static final String STRING_BASE_MACADDRESS = "00-04-A3-B9-7A-";
	public static final String STRING_BASE_MODELNAME = "DPA 602";

	/**
	 * A comma that appears inside a trap field would split that field into two parts.
	 */
	public final static String DELIMINATER_TRAP_MSG = ",";
	/**
	 * The three trap identifiers share one prefix and differ only in their final arc, 1, 2 or 3.
	 */
	public final static String OID_TRAP_DEMO = ".1.3.6.1.4.1.17095.1.7.1";
	public final static String OID_TRAP_MUTE = ".1.3.6.1.4.1.17095.1.7.2";
	public final static String OID_TRAP_FAULT = ".1.3.6.1.4.1.17095.1.7.3";
	
	public final static String TRAP_MUTE = "mute";

	/**
	 * Channel n uses the shared prefix followed by n, giving eight entries that line up with
	 * NUMBER_OF_CHANNELS.
	 */
	public final static String OID_OBJECT_CH_1 = ".1.3.6.1.4.1.17095.1.10.1";
	public final static String OID_OBJECT_CH_2 = ".1.3.6.1.4.1.17095.1.10.2";
	public final static String OID_OBJECT_CH_3 = ".1.3.6.1.4.1.17095.1.10.3";
	public final static String OID_OBJECT_CH_4 = ".1.3.6.1.4.1.17095.1.10.4";
	public final static String OID_OBJECT_CH_5 = ".1.3.6.1.4.1.17095.1.10.5";
	public final static String OID_OBJECT_CH_6 = ".1.3.6.1.4.1.17095.1.10.6";
	public final static String OID_OBJECT_CH_7 = ".1.3.6.1.4.1.17095.1.10.7";
	public final static String OID_OBJECT_CH_8 = ".1.3.6.1.4.1.17095.1.10.8";

	/**
	 * The trailing .0 is the SNMP instance suffix for a scalar object.
	 */
	public final static String OID_OBJECT_ANALOGPORT_0 = ".1.3.6.1.4.1.17095.1.3.4.0";
	public final static String OID_OBJECT_PUSHBUTTON = ".1.3.6.1.4.1.17095.1.3.3.0";
	public final static String OID_OBJECT_ledD5 = ".1.3.6.1.4.1.17095.1.3.1.0";
	/**
	 * This name must match the persistence unit declared in the persistence configuration, or
	 * creating the entity manager factory fails.
	 */
	public static final String AMPLIFIER_PU_NAME = "AmplifierPU";
	
	/**
	 * This count must stay equal to the number of OID_OBJECT_CH constants; adding a channel means
	 * changing both.
	 */
	public final static int NUMBER_OF_CHANNELS = 8;
}
