/*
 * Loads four properties files into in-memory Properties objects and converts their keys to and
 * from setting models: AppSetting, EmailSetup, two EmailSetting variants and SchedulerSettings.
 * The constructor fills every Properties field through FileUtilities. Most getters then read that
 * in-memory snapshot, and the update methods reload a single file on demand. Each save method
 * first writes the model's values into the matching Properties object, then writes that whole
 * object back to its file. Keys that a save does not touch keep whatever value the object held
 * before, whether it came from the last load or an earlier save.
 */
package com.pridavel.utilities;

import com.pridavel.property_models.AppSetting;
import com.pridavel.property_models.EmailSetting;
import com.pridavel.property_models.EmailSetup;
import com.pridavel.property_models.SchedulerSettings;

import java.util.Properties;

/**
 * Each instance keeps its own copies of the four files. Two instances do not see each other's
 * saves until one of them reloads.
 */
public class PropConfigUtilities {

	private FileUtilities fileUtilities = new FileUtilities(); 
	/**
	 * Backs both AppSetting and EmailSetup, which are stored in the same file. Because either save
	 * writes this whole object, saving one also writes the other's current in-memory values.
	 */
	private Properties appProperties = new Properties();
	private Properties notActiveEmailProperties = new Properties();
	private Properties onFaultEmailProperties = new Properties();
	private Properties schedulerProperties = new Properties();
	
	/**
	 * Reads all four files up front. Later getters other than getAppSetting depend on this
	 * snapshot, or on a later update call, and do not reread the files themselves.
	 */
	public PropConfigUtilities() {
		
		fileUtilities.readFileToProperties(appProperties, "AppSetting.properties");
		fileUtilities.readFileToProperties(notActiveEmailProperties, "NotActiveMessageSetting.properties");
		fileUtilities.readFileToProperties(onFaultEmailProperties, "OnFaultMessageSetting.properties");
		fileUtilities.readFileToProperties(schedulerProperties, "Scheduler.properties");
		
	}
	
	/**
	 * Reloads the file into the existing object so that edits made outside this instance become
	 * visible to the getters.
	 */
	public void updateAppProperties() {
		
		fileUtilities.readFileToProperties(appProperties, "AppSetting.properties");
		
	}
	
	public void updateNotActiveEmailProperties() {
		
		fileUtilities.readFileToProperties(notActiveEmailProperties, "NotActiveMessageSetting.properties");
		
	}

	public void updateOnFaultEmailProperties() {
		fileUtilities.readFileToProperties(onFaultEmailProperties, "OnFaultMessageSetting.properties");
		
	}

	public void updateSchedulerProperties() {
		fileUtilities.readFileToProperties(schedulerProperties, "Scheduler.properties");
	}
	
	/**
	 * Rereads AppSetting.properties before mapping, so the result reflects the file rather than
	 * only the constructor's snapshot. This also refreshes appProperties for later getEmailSetup
	 * calls.
	 */
	public AppSetting getAppSetting() {
		
		AppSetting appSetting = new AppSetting();
		
		fileUtilities.readFileToProperties(appProperties, "AppSetting.properties");
		
		// A key missing from the file gives null, and that null is passed to the setter unchanged.
		appSetting.setConfigFilePath(appProperties.getProperty("snmp_config_file_path"));
		appSetting.setWebFilePath(appProperties.getProperty("web_file_path"));
		appSetting.setDspFilePath(appProperties.getProperty("dsp_file_path"));
		appSetting.setPicFilePath(appProperties.getProperty("pic_file_path"));
		appSetting.setLocation(appProperties.getProperty("location"));
		
		appSetting.setAddressIP(appProperties.getProperty("address_ip"));
		appSetting.setPort(appProperties.getProperty("port"));
		appSetting.setReadCommunity(appProperties.getProperty("read_community"));
		appSetting.setWriteCommunity(appProperties.getProperty("write_community"));
		appSetting.setSnmpVersion(appProperties.getProperty("snmp_version"));
		
		// Values stay strings. For example, a file with no timeout key yields "1000", and a file
		// with timeout=5000 yields "5000".
		appSetting.setTimeout(appProperties.getProperty("timeout", "1000"));
		appSetting.setNumOfThreads(appProperties.getProperty("num_of_threads", "100"));
		appSetting.setUdpOnly(appProperties.getProperty("udp_only", "false"));
		
		// The empty-string default means a missing picker path arrives as "" rather than null.
		appSetting.setFilePickerPath(appProperties.getProperty("file_picker_path", ""));
		
		return appSetting;
		
	}
	
	/**
	 * Maps from the in-memory appProperties without rereading the file. It therefore sees the last
	 * load or save, including a preceding getAppSetting reload.
	 */
	public EmailSetup getEmailSetup() {
		
		EmailSetup emailSetup = new EmailSetup();
		
		emailSetup.setSenderAddr(appProperties.getProperty("email_sender_addr"));
		emailSetup.setSenderPassword(appProperties.getProperty("email_sender_password"));
		
		// The key must be present: if it is missing, getProperty returns null and the call throws
		// NullPointerException. "TRUE" and "true" both give true, and any other text, such as
		// "yes", gives false. saveEmailSetup never writes this key, so its value comes only from
		// the file.
		if(appProperties.getProperty("mail.smtp.auth").equalsIgnoreCase("true")) {
			emailSetup.setSmtpAuth(true);
		} else {
			emailSetup.setSmtpAuth(false);
		}
		
		// Follows the same rules as the auth flag: the key is required, and only a
		// case-insensitive "true" enables the option.
		if(appProperties.getProperty("mail.smtp.starttls.enable").equalsIgnoreCase("true")) {
			emailSetup.setSmtpStartTlsEnable(true);
		} else {
			emailSetup.setSmtpStartTlsEnable(false);
		}
		
		emailSetup.setHost(appProperties.getProperty("mail.smtp.host"));
		
		emailSetup.setSmtpPort(appProperties.getProperty("mail.smtp.port"));
		
		return emailSetup;
		
	}
	
	/**
	 * The two email settings share one mapping routine and differ only in which Properties object
	 * they read.
	 */
	public EmailSetting getNotActiveEmailSetting() {
		
		return getEmailSetting(notActiveEmailProperties);
		
	}
	
	public EmailSetting getOnFaultEmailSetting() {

		return getEmailSetting(onFaultEmailProperties);
		
	}
	
	/**
	 * Builds an EmailSetting from either message file. The on/off flag comes from should_send_msg
	 * through getEmailOnOff, so that key is required as well.
	 */
	private EmailSetting getEmailSetting(Properties properties) {

		EmailSetting emailSetting = new EmailSetting();
		emailSetting.setbSendMessage(getEmailOnOff(properties));
		
		// Each selection flag is true only for a case-insensitive "true". A missing key throws
		// NullPointerException before the object is returned.
		if(properties.getProperty("priority1_selected").equalsIgnoreCase("true")) {
			emailSetting.setPriority1Selection(true);
		} else {
			emailSetting.setPriority1Selection(false);
		}
		
		if(properties.getProperty("priority2_selected").equalsIgnoreCase("true")) {
			emailSetting.setPriority2Selection(true);
		} else {
			emailSetting.setPriority2Selection(false);
		}
		
		// Each address list is stored as one string and converted by ParsingUtilities. The
		// matching save uses the reverse conversion, so both must agree on the format.
		emailSetting.setPriority1Emails(ParsingUtilities.emailStringSemicommaToList(properties.getProperty("emaillist_priority_1")));
		
		emailSetting.setPriority2Emails(ParsingUtilities.emailStringSemicommaToList(properties.getProperty("emaillist_priority_2")));
		
		emailSetting.setSubject(properties.getProperty("email_subject"));
		emailSetting.setMessage(properties.getProperty("email_message"));
		
		return emailSetting;
		
	}
	
	/**
	 * Fills the caller's object and returns that same instance instead of creating a new one. The
	 * schedule has four numbered slots, each with an hour, minute and am/pm value plus one value
	 * per weekday. Missing keys pass null to the setters.
	 */
	public SchedulerSettings getSchedulerSettings(SchedulerSettings schedulerSettings) {
		
		schedulerSettings.setAmpm1(schedulerProperties.getProperty("ampm1"));
		schedulerSettings.setAmpm2(schedulerProperties.getProperty("ampm2"));
		schedulerSettings.setAmpm3(schedulerProperties.getProperty("ampm3"));
		schedulerSettings.setAmpm4(schedulerProperties.getProperty("ampm4"));
		
		schedulerSettings.setHour1(schedulerProperties.getProperty("hour1"));
		schedulerSettings.setHour2(schedulerProperties.getProperty("hour2"));
		schedulerSettings.setHour3(schedulerProperties.getProperty("hour3"));
		schedulerSettings.setHour4(schedulerProperties.getProperty("hour4"));
	
		schedulerSettings.setMinute1(schedulerProperties.getProperty("minute1"));
		schedulerSettings.setMinute2(schedulerProperties.getProperty("minute2"));
		schedulerSettings.setMinute3(schedulerProperties.getProperty("minute3"));
		schedulerSettings.setMinute4(schedulerProperties.getProperty("minute4"));
		
		schedulerSettings.setMon1(schedulerProperties.getProperty("mon1"));
		schedulerSettings.setMon2(schedulerProperties.getProperty("mon2"));
		schedulerSettings.setMon3(schedulerProperties.getProperty("mon3"));
		schedulerSettings.setMon4(schedulerProperties.getProperty("mon4"));
		
		schedulerSettings.setTues1(schedulerProperties.getProperty("tues1"));
		schedulerSettings.setTues2(schedulerProperties.getProperty("tues2"));
		schedulerSettings.setTues3(schedulerProperties.getProperty("tues3"));
		schedulerSettings.setTues4(schedulerProperties.getProperty("tues4"));
		
		schedulerSettings.setWed1(schedulerProperties.getProperty("wed1"));
		schedulerSettings.setWed2(schedulerProperties.getProperty("wed2"));
		schedulerSettings.setWed3(schedulerProperties.getProperty("wed3"));
		schedulerSettings.setWed4(schedulerProperties.getProperty("wed4"));
		
		schedulerSettings.setThurs1(schedulerProperties.getProperty("thurs1"));
		schedulerSettings.setThurs2(schedulerProperties.getProperty("thurs2"));
		schedulerSettings.setThurs3(schedulerProperties.getProperty("thurs3"));
		schedulerSettings.setThurs4(schedulerProperties.getProperty("thurs4"));
		
		schedulerSettings.setFri1(schedulerProperties.getProperty("fri1"));
		schedulerSettings.setFri2(schedulerProperties.getProperty("fri2"));
		schedulerSettings.setFri3(schedulerProperties.getProperty("fri3"));
		schedulerSettings.setFri4(schedulerProperties.getProperty("fri4"));
		
		schedulerSettings.setSat1(schedulerProperties.getProperty("sat1"));
		schedulerSettings.setSat2(schedulerProperties.getProperty("sat2"));
		schedulerSettings.setSat3(schedulerProperties.getProperty("sat3"));
		schedulerSettings.setSat4(schedulerProperties.getProperty("sat4"));
		
		schedulerSettings.setSun1(schedulerProperties.getProperty("sun1"));
		schedulerSettings.setSun2(schedulerProperties.getProperty("sun2"));
		schedulerSettings.setSun3(schedulerProperties.getProperty("sun3"));
		schedulerSettings.setSun4(schedulerProperties.getProperty("sun4"));
		
		return schedulerSettings;
		
	}
	
	/**
	 * Copies all four slots for every field into schedulerProperties and then writes the file.
	 * Properties.setProperty rejects a null value with NullPointerException, so every getter on
	 * the argument must return a non-null string.
	 */
	public void saveSchedulerSettings(SchedulerSettings mSchedulerSettings) {
		
		schedulerProperties.setProperty("hour1", mSchedulerSettings.getHour1());
		schedulerProperties.setProperty("hour2", mSchedulerSettings.getHour2());
		schedulerProperties.setProperty("hour3", mSchedulerSettings.getHour3());
		schedulerProperties.setProperty("hour4", mSchedulerSettings.getHour4());
		
		schedulerProperties.setProperty("minute1", mSchedulerSettings.getMinute1());
		schedulerProperties.setProperty("minute2", mSchedulerSettings.getMinute2());
		schedulerProperties.setProperty("minute3", mSchedulerSettings.getMinute3());
		schedulerProperties.setProperty("minute4", mSchedulerSettings.getMinute4());
		
		schedulerProperties.setProperty("ampm1", mSchedulerSettings.getAmpm1());
		schedulerProperties.setProperty("ampm2", mSchedulerSettings.getAmpm2());
		schedulerProperties.setProperty("ampm3", mSchedulerSettings.getAmpm3());
		schedulerProperties.setProperty("ampm4", mSchedulerSettings.getAmpm4());
		
		schedulerProperties.setProperty("mon1", mSchedulerSettings.getMon1());
		schedulerProperties.setProperty("mon2", mSchedulerSettings.getMon2());
		schedulerProperties.setProperty("mon3", mSchedulerSettings.getMon3());
		schedulerProperties.setProperty("mon4", mSchedulerSettings.getMon4());
		
		schedulerProperties.setProperty("tues1", mSchedulerSettings.getTues1());
		schedulerProperties.setProperty("tues2", mSchedulerSettings.getTues2());
		schedulerProperties.setProperty("tues3", mSchedulerSettings.getTues3());
		schedulerProperties.setProperty("tues4", mSchedulerSettings.getTues4());
		
		schedulerProperties.setProperty("wed1", mSchedulerSettings.getWed1());
		schedulerProperties.setProperty("wed2", mSchedulerSettings.getWed2());
		schedulerProperties.setProperty("wed3", mSchedulerSettings.getWed3());
		schedulerProperties.setProperty("wed4", mSchedulerSettings.getWed4());
		
		schedulerProperties.setProperty("thurs1", mSchedulerSettings.getThurs1());
		schedulerProperties.setProperty("thurs2", mSchedulerSettings.getThurs2());
		schedulerProperties.setProperty("thurs3", mSchedulerSettings.getThurs3());
		schedulerProperties.setProperty("thurs4", mSchedulerSettings.getThurs4());
		
		schedulerProperties.setProperty("fri1", mSchedulerSettings.getFri1());
		schedulerProperties.setProperty("fri2", mSchedulerSettings.getFri2());
		schedulerProperties.setProperty("fri3", mSchedulerSettings.getFri3());
		schedulerProperties.setProperty("fri4", mSchedulerSettings.getFri4());
		
		schedulerProperties.setProperty("sat1", mSchedulerSettings.getSat1());
		schedulerProperties.setProperty("sat2", mSchedulerSettings.getSat2());
		schedulerProperties.setProperty("sat3", mSchedulerSettings.getSat3());
		schedulerProperties.setProperty("sat4", mSchedulerSettings.getSat4());
		
		schedulerProperties.setProperty("sun1", mSchedulerSettings.getSun1());
		schedulerProperties.setProperty("sun2", mSchedulerSettings.getSun2());
		schedulerProperties.setProperty("sun3", mSchedulerSettings.getSun3());
		schedulerProperties.setProperty("sun4", mSchedulerSettings.getSun4());
	
		// The file is written only after all keys are set, so one failed setProperty leaves the
		// file unchanged but the in-memory object partly updated.
		fileUtilities.savePropetiesToFile(schedulerProperties, "Scheduler.properties");
		
	}
	
	/**
	 * Writes only the five path keys and location. The SNMP, timeout and email keys in the file
	 * keep whatever appProperties currently holds. Null getter values throw, as in the scheduler
	 * save.
	 */
	public void saveAppSetting(AppSetting theAppSetting) {
		appProperties.setProperty("snmp_config_file_path", theAppSetting.getConfigFilePath());
		appProperties.setProperty("web_file_path", theAppSetting.getWebFilePath());
		appProperties.setProperty("dsp_file_path", theAppSetting.getDspFilePath());
		appProperties.setProperty("pic_file_path", theAppSetting.getPicFilePath());
		appProperties.setProperty("location", theAppSetting.getLocation());
		// file_picker_path is saved here but not by saveEmailSetup, so only this method changes
		// it.
		appProperties.setProperty("file_picker_path", theAppSetting.getFilePickerPath());
		
		fileUtilities.savePropetiesToFile(appProperties, "AppSetting.properties");
	}
	
	/**
	 * Despite its type, this writes SMTP, sender and SNMP keys, plus timeout, threads and UDP, all
	 * into AppSetting.properties. mail.smtp.auth is not written, so its file value is kept.
	 */
	public void saveEmailSetup(EmailSetup emailSetup) {
		
		appProperties.setProperty("mail.smtp.host", emailSetup.getHost());
		appProperties.setProperty("email_sender_addr", emailSetup.getSenderAddr());
		appProperties.setProperty("email_sender_password", emailSetup.getSenderPassword());
		
		appProperties.setProperty("address_ip", emailSetup.getAddressIP());
		appProperties.setProperty("port", emailSetup.getPort());
		appProperties.setProperty("write_community", emailSetup.getWriteCommunity());
		appProperties.setProperty("read_community", emailSetup.getReadCommunity());
		appProperties.setProperty("snmp_version", emailSetup.getSnmpVersion());
		// Stores the area under the same key that saveAppSetting uses for location, so whichever
		// of the two saves runs last determines the stored value.
		appProperties.setProperty("location", emailSetup.getArea());
		
		appProperties.setProperty("mail.smtp.port", emailSetup.getSmtpPort());
		// Booleans are stored as "true" or "false", which getEmailSetup reads back through its
		// case-insensitive comparison.
		appProperties.setProperty("mail.smtp.starttls.enable", Boolean.toString(emailSetup.getSmtpStartTlsEnable()));
		
		appProperties.setProperty("timeout", emailSetup.getTimeout());
		appProperties.setProperty("num_of_threads", emailSetup.getNumOfThreads());
		// getUdpOnly must be non-null, because toString is called on it directly.
		appProperties.setProperty("udp_only", emailSetup.getUdpOnly().toString());
		
		fileUtilities.savePropetiesToFile(appProperties, "AppSetting.properties");
		
	}
	
	/**
	 * Updates the in-memory message settings and then persists the whole object, so the
	 * should_send_msg value already in memory is written too.
	 */
	public void saveNotActiveEmailSettings(EmailSetting emailSetting) {
		
		saveEmailSetting(notActiveEmailProperties, emailSetting);
		
		fileUtilities.savePropetiesToFile(notActiveEmailProperties, "NotActiveMessageSetting.properties");
		
	}
	
	/**
	 * Works the same way as the not-active save but targets the on-fault object and file.
	 */
	public void saveOnFaultEmailSettings(EmailSetting emailSetting) {
		
		saveEmailSetting(onFaultEmailProperties, emailSetting);
		
		fileUtilities.savePropetiesToFile(onFaultEmailProperties, "OnFaultMessageSetting.properties");
		
	}
	
	/**
	 * Changes only the on/off flag, then writes the full not-active file, including any selection
	 * or list values still held in memory.
	 */
	public void saveNotActiveEmailOnOff(Boolean isEmailOn) {

		saveEmailOnOff(notActiveEmailProperties, isEmailOn);
		
		fileUtilities.savePropetiesToFile(notActiveEmailProperties, "NotActiveMessageSetting.properties");
		
	}
	
	public void saveOnFaultEmailOnOff(Boolean isEmailOn) {
		
		saveEmailOnOff(onFaultEmailProperties, isEmailOn);
		
		fileUtilities.savePropetiesToFile(onFaultEmailProperties, "OnFaultMessageSetting.properties");
		
	}
	
	private void saveEmailOnOff(Properties emailConfiguration, 
			Boolean isEmailOn) {
		
		// Unboxes the Boolean, so a null argument throws NullPointerException before anything is
		// stored or saved.
		if(isEmailOn) {
			emailConfiguration.setProperty("should_send_msg", "true");
		} else {
			emailConfiguration.setProperty("should_send_msg", "false");
		}
		
	}
	
	/**
	 * Writes every message key except should_send_msg, which is kept separate and changed only
	 * through saveEmailOnOff.
	 */
	private void saveEmailSetting(Properties emailConfiguration,
			EmailSetting emailSetting) {
		
		if(emailSetting.getPriority1Selection()) {
			emailConfiguration.setProperty("priority1_selected", "true");
		} else {
			emailConfiguration.setProperty("priority1_selected", "false");
		}
		
		if(emailSetting.getPriority2Selection()) {
			emailConfiguration.setProperty("priority2_selected", "true");
		} else {
			emailConfiguration.setProperty("priority2_selected", "false");
		}
		
		// Joins each address list into one string with ParsingUtilities. getEmailSetting reverses
		// this on load.
		emailConfiguration.setProperty("emaillist_priority_1", ParsingUtilities.emailListToStringSemicomma(emailSetting.getPriority1Emails()));
		
		emailConfiguration.setProperty("emaillist_priority_2", ParsingUtilities.emailListToStringSemicomma(emailSetting.getPriority2Emails()));
		
		emailConfiguration.setProperty("email_subject", emailSetting.getSubject());
		emailConfiguration.setProperty("email_message", emailSetting.getMessage());
		
	}
	
	/**
	 * Reads from memory and does not reread the file; call updateNotActiveEmailProperties first to
	 * see external edits.
	 */
	public Boolean getNotActiveEmailOnOff() {
		return getEmailOnOff(notActiveEmailProperties);
	}
	
	public Boolean getOnFaultEmailOnOff() {
		return getEmailOnOff(onFaultEmailProperties);
	}
	
	/**
	 * Loads the file into a new local Properties object, which shadows the field of the same name,
	 * so the shared appProperties field is not changed.
	 */
	private Properties getAppSettingPropConfig() {
		
		Properties appProperties = new Properties();
		
		fileUtilities.readFileToProperties(appProperties, "AppSetting.properties");
		
		return appProperties;
		
	}
	
	/**
	 * Returns a freshly read copy of the not-active file and leaves the notActiveEmailProperties
	 * field untouched.
	 */
	private Properties getNotActivePropConfig() {
		
		Properties notActiveEmailProperties = new Properties();
		
		fileUtilities.readFileToProperties(notActiveEmailProperties, "NotActiveMessageSetting.properties");
		
		return notActiveEmailProperties;
		
	}
	
	/**
	 * Returns a freshly read copy of the on-fault file and leaves the onFaultEmailProperties field
	 * untouched.
	 */
	private Properties getOnFaultPropConfig() {
		
		Properties onFaultEmailProperties = new Properties();
		
		fileUtilities.readFileToProperties(onFaultEmailProperties, "OnFaultMessageSetting.properties");
		
		return onFaultEmailProperties;
		
	}
	
	/**
	 * Returns true only when should_send_msg equals "true" ignoring case. A missing key makes
	 * getProperty return null, and the comparison then throws NullPointerException.
	 */
	private Boolean getEmailOnOff(Properties emailConfiguration) {
		
		if(emailConfiguration.getProperty("should_send_msg").equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
		
	}
	
}
