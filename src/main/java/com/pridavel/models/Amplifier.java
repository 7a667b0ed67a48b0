/*
 * A JPA entity mapped to the AMPLIFIER table, holding one networked amplifier per row, keyed by a
 * generated integer id and a unique, non-null MAC address. Every value lives in a JavaFX property
 * object so UI controls can bind to it. JPA reads and writes the same values through the annotated
 * getters and setters, so UI bindings and persistence share one state. Four named queries clear
 * the table, list every row, or look rows up by MAC or IP. toString renders a short multi-line
 * summary for display.
 */
package com.pridavel.models;

import java.io.Serializable;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The queries name the persistent attributes mac_address and ip_address, which come from the
 * getter names under property access. Callers must bind the parameters mac_addressparam or
 * ip_addressparam before running the lookups.
 */
@Entity
@Table(name = "AMPLIFIER")
@NamedQueries(value = { 
		@NamedQuery(name=Amplifier.DELETE_ALL, query="DELETE FROM Amplifier p"),
		@NamedQuery(name = Amplifier.FIND_ALL , query = "SELECT p FROM Amplifier p"),
		@NamedQuery(name = Amplifier.FIND_BY_MAC, query = "SELECT p FROM Amplifier p WHERE p.mac_address=:mac_addressparam"),
		@NamedQuery(name = Amplifier.FIND_BY_IP, query = "SELECT p FROM Amplifier p WHERE p.ip_address=:ip_addressparam"),
		})

public class Amplifier implements Serializable {

	// Holds 0 until the provider assigns a generated id on persist.
	private IntegerProperty id = new SimpleIntegerProperty();
	// IP, host name and MAC start as null. The MAC must be set before persisting because its
	// column is declared non-nullable.
	private StringProperty ip_address = new SimpleStringProperty(null);
	private StringProperty host_name = new SimpleStringProperty(null);
	private StringProperty mac_address = new SimpleStringProperty(null);
	// The upload and scheduling flags start false, while the unit-active flag below starts true.
	private BooleanProperty is_master_file_upload = new SimpleBooleanProperty(false);
	private BooleanProperty is_firmware_upload = new SimpleBooleanProperty(false);
	private BooleanProperty is_scheduled = new SimpleBooleanProperty(false);
	private BooleanProperty is_unit_acitve = new SimpleBooleanProperty(true);
	// The fault text and all twelve channel-mode strings start as "n/a", so a freshly created
	// amplifier shows text rather than null.
	private StringProperty is_fault = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode1 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode2 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode3 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode4 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode5 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode6 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode7 = new SimpleStringProperty("n/a");
	private StringProperty input_channel_mode8 = new SimpleStringProperty("n/a");
	private StringProperty output_channel_mode1 = new SimpleStringProperty("n/a");
	private StringProperty output_channel_mode2 = new SimpleStringProperty("n/a");
	private StringProperty output_channel_mode3 = new SimpleStringProperty("n/a");
	private StringProperty output_channel_mode4 = new SimpleStringProperty("n/a");
	// This two-argument form sets the bean (null) and the property name, not the value, so the
	// model name starts as null.
	private StringProperty model_name = new SimpleStringProperty(null, "model_name");
	// Username and password both start with the same default string until changed.
	private StringProperty username = new SimpleStringProperty("admin");
	private StringProperty password = new SimpleStringProperty("admin");
	
	
	// Named Queries
	public static final String DELETE_ALL = "com.atlas_site_manager.models.Amplifier.deleteAll";
	// These constants are the keys used in the annotations above. Callers should pass the
	// constants to createNamedQuery so the names stay in step.
	public static final String FIND_ALL = "com.atlas_site_manager.models.Amplifier.findAll";
	public static final String FIND_BY_MAC = "com.atlas_site_manager.models.Amplifier.findByMac";
	public static final String FIND_BY_IP = "com.atlas_site_manager.models.Amplifier.findByIp";

	//Default constructor
	public Amplifier(){
		
	}
	// Assigns only the four identifying values through the setters. Every other property keeps its
	// field default.
	public Amplifier(String ip_address, String host_name, String mac_address, String model_name){
		setIp_address(ip_address);
		setHost_name(host_name);
		setMac_address(mac_address);
		setModel_name(model_name);
	}

	// Putting @Id on a getter makes JPA use property access for the whole entity. Each get/set
	// pair is then a mapped column. The xxxProperty() methods do not follow the getter pattern, so
	// they are not mapped.
	@Id
	@GeneratedValue( strategy = GenerationType.AUTO)
	@Column(name = "ID")
	public int getId() {
		return id.get();
	}

	// Returns the live property object, not a copy, so a binding also sees the id the provider
	// sets after persist.
	public IntegerProperty idProperty() {
		return id;
	}


	public void setId(int id) {
		this.id.set(id);
	}

	// Two entities may share an IP, since this column has no uniqueness constraint, so FIND_BY_IP
	// can return several rows.
	@Basic
	@Column(name = "IP_ADDRESS")
	public String getIp_address() {
		return ip_address.get();
	}
	
	public StringProperty ip_addressProperty(){
		return ip_address;
	}


	public void setIp_address(String ip_address) {
		this.ip_address.set(ip_address);
	}

	@Basic
	@Column(name = "HOST_NAME")
	public String getHost_name() {
		return host_name.get();
	}

	public StringProperty host_nameProperty(){
		return host_name;
	}
	public void setHost_name(String host_name) {
		this.host_name.set(host_name);
	}

	// Because of the unique constraint, persisting a second amplifier with an existing MAC fails
	// in the database. FIND_BY_MAC therefore yields at most one row.
	@Basic
	@Column(name = "MAC_ADDRESS" , unique=true, nullable=false)
	public String getMac_address() {
		return mac_address.get();
	}

	public StringProperty mac_addressProperty(){
		return mac_address;
	}
	
	public void setMac_address(String mac_address) {
		this.mac_address.set(mac_address);
	}

	@Basic
	@Column(name = "IS_MASTER_FILE_UPLOAD")
	public boolean getIs_master_file_upload() {
		return is_master_file_upload.get();
	}

	// The accessor name differs from the getter's (master_file_assignment versus
	// master_file_upload), so bindings must use this exact method name.
	public BooleanProperty is_master_file_assignmentProperty(){
		return is_master_file_upload;
	}
	
	public void setIs_master_file_upload(boolean is_master_file_assignment) {
		this.is_master_file_upload.set(is_master_file_assignment);
	}


	@Basic
	@Column(name = "IS_FIRMWARE_UPLOAD")
	public boolean getIs_firmware_upload() {
		return is_firmware_upload.get();
	}

	// Same naming mismatch as above: bindings use is_firmware_upload_assignmentProperty while
	// persistence uses getIs_firmware_upload.
	public BooleanProperty is_firmware_upload_assignmentProperty(){
		return is_firmware_upload;
	}
	
	public void setIs_firmware_upload(boolean is_firmware_upload_assignment) {
		this.is_firmware_upload.set(is_firmware_upload_assignment);
	}
	
	@Basic
	@Column(name = "IS_SCHEDULED")
	public boolean getIs_scheduled() {
		return is_scheduled.get();
	}

	// Bindings reach the scheduled flag through this _assignment-suffixed name, not a name
	// matching getIs_scheduled.
	public BooleanProperty is_scheduled_assignmentProperty(){
		return is_scheduled;
	}
	
	public void setIs_scheduled(boolean is_scheduled_assignment) {
		this.is_scheduled.set(is_scheduled_assignment);
	}
	

	// The column is spelled IS_UNIT_ACTIVE, while the Java accessors keep the spelling acitve.
	// Renaming the getter changes the persistent attribute name used in queries, but not the
	// column.
	@Basic
	@Column(name = "IS_UNIT_ACTIVE")
	public boolean getIs_unit_acitve() {
		return is_unit_acitve.get();
	}

	public BooleanProperty is_unit_acitveProperty(){
		return is_unit_acitve;
	}
	
	public void setIs_unit_acitve(boolean is_unit_acitve) {
		this.is_unit_acitve.set(is_unit_acitve);
	}



	// Fault state is stored as free text, not a boolean, so it can hold the "n/a" default or any
	// status string.
	@Basic
	@Column(name = "IS_FAULT")
	public String getIs_fault() {
		return is_fault.get();
	}

	public StringProperty is_faultProperty(){
		return is_fault;
	}
	
	public void setIs_fault(String is_fault) {
		this.is_fault.set(is_fault);
	}

	// The eight input-mode columns follow one pattern: a getter mapped to INPUT_CHANNEL_MODEn, a
	// live property for binding, and a setter.
	@Basic
	@Column(name = "INPUT_CHANNEL_MODE1")
	public String getInput_channel_mode1() {
		return input_channel_mode1.get();
	}
	
	public StringProperty input_channel_mode1Property(){
		return input_channel_mode1;
	}
	
	public void setInput_channel_mode1(String input_channel_mode1) {
		this.input_channel_mode1.set(input_channel_mode1);
	}
	
	@Basic
	@Column(name = "INPUT_CHANNEL_MODE2")
	public String getInput_channel_mode2() {
		return input_channel_mode2.get();
	}
	
	public StringProperty input_channel_mode2Property(){
		return input_channel_mode2;
	}
	
	public void setInput_channel_mode2(String input_channel_mode2) {
		this.input_channel_mode2.set(input_channel_mode2);
	}

	@Basic
	@Column(name = "INPUT_CHANNEL_MODE3")
	public String getInput_channel_mode3() {
		return input_channel_mode3.get();
	}
	
	public StringProperty input_channel_mode3Property(){
		return input_channel_mode3;
	}
	
	public void setInput_channel_mode3(String input_channel_mode3) {
		this.input_channel_mode3.set(input_channel_mode3);
	}
	
	@Basic
	@Column(name = "INPUT_CHANNEL_MODE4")
	public String getInput_channel_mode4() {
		return input_channel_mode4.get();
	}
	
	public StringProperty input_channel_mode4Property(){
		return input_channel_mode4;
	}
	
	public void setInput_channel_mode4(String input_channel_mode4) {
		this.input_channel_mode4.set(input_channel_mode4);
	}
	
	@Basic
	@Column(name = "INPUT_CHANNEL_MODE5")
	public String getInput_channel_mode5() {
		return input_channel_mode5.get();
	}
	
	public StringProperty input_channel_mode5Property(){
		return input_channel_mode5;
	}
	
	public void setInput_channel_mode5(String input_channel_mode5) {
		this.input_channel_mode5.set(input_channel_mode5);
	}

	@Basic
	@Column(name = "INPUT_CHANNEL_MODE6")
	public String getInput_channel_mode6() {
		return input_channel_mode6.get();
	}
	
	public StringProperty input_channel_mode6Property(){
		return input_channel_mode6;
	}
	
	public void setInput_channel_mode6(String input_channel_mode6) {
		this.input_channel_mode6.set(input_channel_mode6);
	}

	@Basic
	@Column(name = "INPUT_CHANNEL_MODE7")
	public String getInput_channel_mode7() {
		return input_channel_mode7.get();
	}
	
	public StringProperty input_channel_mode7Property(){
		return input_channel_mode7;
	}
	
	public void setInput_channel_mode7(String input_channel_mode7) {
		this.input_channel_mode7.set(input_channel_mode7);
	}

	@Basic
	@Column(name = "INPUT_CHANNEL_MODE8")
	public String getInput_channel_mode8() {
		return input_channel_mode8.get();
	}
	
	public StringProperty input_channel_mode8Property(){
		return input_channel_mode8;
	}
	
	public void setInput_channel_mode8(String input_channel_mode8) {
		this.input_channel_mode8.set(input_channel_mode8);
	}

	// The credentials are persisted like any other column and are also exposed as bindable
	// properties.
	@Basic
	@Column(name = "USERNAME")
	public String getUsername() {
		return username.get();
	}
	
	public StringProperty usernameProperty(){
		return username;
	}
	
	public void setUsername(String username) {
		this.username.set(username);
	}
	
	@Basic
	@Column(name = "PASSWORD")
	public String getPassword() {
		return password.get();
	}
	
	public StringProperty passwordProperty(){
		return password;
	}
	
	public void setPassword(String password) {
		this.password.set(password);
	}
	
	// Only four output channels exist, against eight inputs. Each follows the same getter,
	// property and setter pattern.
	@Basic
	@Column(name = "OUTPUT_CHANNEL_MODE1")
	public String getOutput_channel_mode1() {
		return output_channel_mode1.get();
	}
	
	public StringProperty output_channel_mode1Property(){
		return output_channel_mode1;
	}
	
	public void setOutput_channel_mode1(String output_channel_mode1) {
		this.output_channel_mode1.set(output_channel_mode1);
	}
	
	@Basic
	@Column(name = "OUTPUT_CHANNEL_MODE2")
	public String getOutput_channel_mode2() {
		return output_channel_mode2.get();
	}
	
	public StringProperty output_channel_mode2Property(){
		return output_channel_mode2;
	}

	public void setOutput_channel_mode2(String output_channel_mode2) {
		this.output_channel_mode2.set(output_channel_mode2);
	}
	
	@Basic
	@Column(name = "OUTPUT_CHANNEL_MODE3")
	public String getOutput_channel_mode3() {
		return output_channel_mode3.get();
	}
	
	public StringProperty output_channel_mode3Property(){
		return output_channel_mode3;
	}

	public void setOutput_channel_mode3(String output_channel_mode3) {
		this.output_channel_mode3.set(output_channel_mode3);
	}
	
	@Basic
	@Column(name = "OUTPUT_CHANNEL_MODE4")
	public String getOutput_channel_mode4() {
		return output_channel_mode4.get();
	}
	
	public StringProperty output_channel_mode4Property(){
		return output_channel_mode4;
	}

	public void setOutput_channel_mode4(String output_channel_mode4) {
		this.output_channel_mode4.set(output_channel_mode4);
	}
	
	// With the no-argument constructor and no setter call, this returns null, because the property
	// was created without an initial value.
	@Basic
	@Column(name = "MODEL_NAME")
	public String getModel_name() {
		return model_name.get();
	}

	public StringProperty model_nameProperty(){
		return model_name;
	}
	
	public void setModel_name(String model_name) {
		this.model_name.set(model_name);
	}

	@Override
	public String toString(){
		
		String amplifier_info = "";
		
		amplifier_info = amplifier_info + getHost_name() + "\n";
		amplifier_info = amplifier_info + "IP Address: " + getIp_address() + "\n";
		amplifier_info = amplifier_info + "MAC Address: " + getMac_address() + "\n";
		amplifier_info = amplifier_info + "Master File Upload: " + getIs_master_file_upload() + "\n";
		amplifier_info = amplifier_info + "Firmware Upload: " + getIs_firmware_upload() + "\n";
		// The extra two line breaks leave blank space between entries when several summaries are
		// joined one after another.
		amplifier_info = amplifier_info + "Unit Active: " + getIs_unit_acitve() + "\n\n\n";

		return amplifier_info;
	}
}
