/*
 * Runs the amplifier manager window: it loads app settings, opens the database services, shows the
 * stored amplifiers in an editable table, starts background network services on a six-thread pool,
 * wires every button, builds a weekly Quartz on/off schedule, and finally disables the buttons
 * that need a login. The amplifier observable list is the central shared state: the table shows
 * it, the UDP receiver, unit monitor, upload tasks and scheduler context all receive it, and its
 * change listener writes every addition and removal to the database. Long tasks report status
 * strings through a one-slot queue that an AnimationTimer drains on the JavaFX thread; a message
 * whose first word is "Finished!" re-enables the upload, config and soft reset buttons.
 */
package com.pridavel.controllers;

import com.pridavel.MainApp;
import com.pridavel.amp_networking.UdpDiscoveryService;
import com.pridavel.amp_networking.UdpReceiveRunnable;
import com.pridavel.amp_networking.UnitActiveMonitor;
import com.pridavel.cell_factories.ChannelTableCellFactory;
import com.pridavel.cell_factories.ContexMenuTableCellFactory;
import com.pridavel.cell_factories.FaultColumnTableCellFactory;
import com.pridavel.cell_factories.IpStatusTableCellFactory;
import com.pridavel.models.Amplifier;
import com.pridavel.models.Person;
import com.pridavel.persistence_services.AmplifierService;
import com.pridavel.persistence_services.UserService;
import com.pridavel.property_models.AppSetting;
import com.pridavel.property_models.SchedulerSettings;
import com.pridavel.tasks.CreateConfigPropertyTask;
import com.pridavel.tasks.SchedulerJob;
import com.pridavel.tasks.SetAmpConfigTask;
import com.pridavel.tasks.SoftResetTask;
import com.pridavel.tasks.TimerTask;
import com.pridavel.tasks.UploadTask;
import com.pridavel.test.AppTest;
import com.pridavel.utilities.FileForUpload;
import com.pridavel.utilities.PropConfigUtilities;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.animation.AnimationTimer;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.ArcType;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;
import javafx.util.Callback;
import javafx.util.Duration;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class AmplifierManagerViewController {
	/**
	*
	* GLOBAL DECLARATIONS
	*
	*/

	// amplifier table view
	@FXML private TableView<Amplifier> amplifierTableView;
	//column names of the TableView
	@FXML private TableColumn<Amplifier, String> model_name;
	/**
	 * Each column's values come from initTableView, which binds it to the matching Amplifier
	 * property.
	 */
	@FXML private TableColumn<Amplifier, String> ip_address_column;
	@FXML private TableColumn<Amplifier, String> host_name_column;
	@FXML private TableColumn<Amplifier, String> mac_column;
	@FXML private TableColumn<Amplifier, Boolean> master_upload_column;
	@FXML private TableColumn<Amplifier, Boolean> firmware_upload_column;
	@FXML private TableColumn<Amplifier, Boolean> scheduler_column;
	@FXML private TableColumn<Amplifier, Boolean> unit_active_column;
	@FXML private TableColumn<Amplifier, String> fault_column;
	@FXML private TableColumn<Amplifier, String> input_channel_column_1;
	@FXML private TableColumn<Amplifier, String> input_channel_column_2;
	@FXML private TableColumn<Amplifier, String> input_channel_column_3;
	@FXML private TableColumn<Amplifier, String> input_channel_column_4;
	@FXML private TableColumn<Amplifier, String> input_channel_column_5;
	@FXML private TableColumn<Amplifier, String> input_channel_column_6;
	@FXML private TableColumn<Amplifier, String> input_channel_column_7;
	@FXML private TableColumn<Amplifier, String> input_channel_column_8;
	@FXML private TableColumn<Amplifier, String> output_channel_column_1;
	@FXML private TableColumn<Amplifier, String> output_channel_column_2;
	@FXML private TableColumn<Amplifier, String> output_channel_column_3;
	@FXML private TableColumn<Amplifier, String> output_channel_column_4;
	/**
	 * Raw-typed and given no value factory; initTableView only sets its header graphic to an
	 * image.
	 */
	@FXML private TableColumn header_legend;


	// buttons to manipulate and configure the amplifiers
	@FXML private Button discover_button;
	@FXML private Button config_file_browse_button;
	@FXML private Button config_file_generate_button;
	@FXML private Button config_file_upload_button;
	@FXML private Button firmware_browse_button;
	@FXML private Button webpage_browse_button;
	@FXML private Button firmware_upload_button;
	@FXML private Button settings_button;
	@FXML private Button help_button;

	//add text-fields for any file browsing permission
	@FXML private TextField config_file_upload_textfield;
	@FXML private TextField firmware_upload_textfield;
	@FXML private TextField webpage_upload_textfield;
	// text-field to display the upload status for the the config upload task
	@FXML private ProgressIndicator config_file_upload_progress_indicator;
	// text-field to display the upload status for the the firmware upload task
	@FXML private Text firmware_upload_text;
	// progress-bar to notify the user of an firmware upload task in progress
	@FXML private ProgressIndicator firmware_upload_progress_indicator;
	@FXML private Button login_button;
	@FXML private Button add_dummy_amplifier_button;
	/**
	 * Shows the location from the app settings; set at startup and again after the settings dialog
	 * closes.
	 */
	@FXML private Text locationHeader;
	@FXML private Text config_upload_textfield;
	@FXML private Button softResetBtn;
	@FXML private ProgressBar discoveryProgressBar;
	@FXML private Text discoveryStatus;
	/**
	 * playIndicatorAnimation draws its spinning arcs on this canvas, centred at (28, 28).
	 */
	@FXML private Canvas shortIndicator;
	@FXML private Button refresh_button;
	/**
	 * Bound to a TimerTask's progress once an upload or soft reset reports "Finished!", and shown
	 * only then.
	 */
	@FXML private ProgressIndicator timer_indicator;

	//Persistance Serives which act as a Data Abstraction layer for the amplifiers
	private AmplifierService amplifierService;
	private UserService userService;
	//Data Binding list which lets the table view add and remove rows
	private ObservableList<Amplifier> amplifierObservableList;
	/**
	 * initialize does not read this; only the settings and login handlers use it, so it must be
	 * set before those buttons are pressed.
	 */
	private MainApp mainApp;

	//Properties Service which defaults values and reads in li-amp config files for operational configuration
	PropConfigUtilities prop;
	/**
	 * Snapshot of prop's settings; the discover handler reads it again, and browse failures write
	 * its picker path back through prop.
	 */
	AppSetting appSetting;
	private AppTest appTest = new AppTest();

	// Async services which perform task in the background
	private ExecutorService mExecutor;

	/**
	 * Created in initServices and stopped together in terminateServies.
	 */
	UdpReceiveRunnable udpReceiveRunnable;
	UdpDiscoveryService udpDiscoveryService;
	UnitActiveMonitor unitActiveMonitor;

	/**
	 * True while the discovery indicator timeline plays; the discover handler submits nothing
	 * while it is set, and the timeline's finish handler clears it.
	 */
	boolean animPlaying = false;

	/**
	 * Keys of every trigger and job built by startSchedulerTask; resetScheduler uses them to
	 * remove exactly those entries before rebuilding.
	 */
	List<TriggerKey> myTriggerKeys;
	List<JobKey> myJobKeys;
	/**
	 * Stays null until the first startSchedulerTask; resetScheduler sets it back to null so the
	 * next start fetches and starts a scheduler again.
	 */
	Scheduler sched = null;

	// animation variables
	double pos = 0;
	/**
	 * pos is the animation phase, kept in [0, 200); pinc is its step per arc. Both are fields, so
	 * a new discovery animation resumes from the last phase.
	 */
	double pinc = 0.25;

	/**
	 *
	 * END GLOBALS
	 *
	 */

	// the @FXML methods run upon execution of application
	@FXML
	private void initialize() {
		// Order matters: prop must exist before the table and services use it, the database
		// services before findAll fills the table, and the list before initServices and
		// startSchedulerTask hand it on; locking comes last so the critical buttons start
		// disabled.
		initProperties();
		initPersistanceSerivces();
		initTableView();
		initServices();
		setButtonOnAction();
		startSchedulerTask();
		lockCriticalArea();
	}




	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	// read properties into variables to store in class variables
	private void initProperties() {
		// Reads the settings once; locationHeader is the first consumer.
		prop = new PropConfigUtilities();
		appSetting =  prop.getAppSetting();
		locationHeader.setText(appSetting.getLocation());
	}

	private void initPersistanceSerivces(){
		try {
			// Both services open the same persistence unit name.
			amplifierService = new AmplifierService("AmplifierPU");
			userService = new UserService("AmplifierPU");
		} catch (Exception e) {
			// Without the database the window cannot work: the start stops here with the cause.
			MainApp.logger.error("Failed!", e);
			throw new IllegalStateException(e);
		}

		// Stores a default admin/admin account when no user exists, so a first run has one account
		// to log in with.
		if (!userService.isUserExist()) {
			Person person = new Person("admin", "admin");
			userService.persist(person);
		}
	}

	private void initServices() {
		// initialize an executor so that multiple executions of the discovery
		// service can run in the background
		mExecutor = Executors.newFixedThreadPool(6);

		//initalize the udp services
		udpDiscoveryService = new UdpDiscoveryService(prop);

		// The receiver gets the same list the table shows, so any change it makes to the list goes
		// through the persisting change listener.
		udpReceiveRunnable = new UdpReceiveRunnable(amplifierObservableList, prop);
		// Submitted at once, as is the monitor below; the discovery service above is only
		// submitted by the discover button, and that same instance is reused for every run.
		mExecutor.execute(udpReceiveRunnable);

		//initalize the unit monitor service
		unitActiveMonitor = new UnitActiveMonitor(amplifierObservableList, prop, amplifierService);
		mExecutor.execute(unitActiveMonitor);
	}

	private void initTableView() {
		// Each factory returns the amplifier's own JavaFX property, so a cell repaints when that
		// property changes from any code.
		model_name.setCellValueFactory(cellData -> cellData.getValue().model_nameProperty());
		ip_address_column.setCellValueFactory(cellData -> cellData.getValue().ip_addressProperty());
		host_name_column.setCellValueFactory(cellData -> cellData.getValue().host_nameProperty());
		mac_column.setCellValueFactory(cellData -> cellData.getValue().mac_addressProperty());
		master_upload_column.setCellValueFactory(cellData -> cellData.getValue().is_master_file_assignmentProperty());
		firmware_upload_column.setCellValueFactory(cellData -> cellData.getValue().is_firmware_upload_assignmentProperty());
		scheduler_column.setCellValueFactory(cellData -> cellData.getValue().is_scheduled_assignmentProperty());
		unit_active_column.setCellValueFactory(cellData -> cellData.getValue().is_unit_acitveProperty());
		fault_column.setCellValueFactory(cellData -> cellData.getValue().is_faultProperty());
		input_channel_column_1.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode1Property());
		input_channel_column_2.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode2Property());
		input_channel_column_3.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode3Property());
		input_channel_column_4.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode4Property());
		input_channel_column_5.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode5Property());
		input_channel_column_6.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode6Property());
		input_channel_column_7.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode7Property());
		input_channel_column_8.setCellValueFactory(cellData -> cellData.getValue().input_channel_mode8Property());
		output_channel_column_1.setCellValueFactory(cellData -> cellData.getValue().output_channel_mode1Property());
		output_channel_column_2.setCellValueFactory(cellData -> cellData.getValue().output_channel_mode2Property());
		output_channel_column_3.setCellValueFactory(cellData -> cellData.getValue().output_channel_mode3Property());
		output_channel_column_4.setCellValueFactory(cellData -> cellData.getValue().output_channel_mode4Property());

		//force columns to wrap text such that each column can fit inside of the table when they are very large words
		makeHeaderWrappable(master_upload_column);
		makeHeaderWrappable(firmware_upload_column);
		makeHeaderWrappable(model_name);
		makeHeaderWrappable(ip_address_column);
		makeHeaderWrappable(host_name_column);
		makeHeaderWrappable(mac_column);
		makeHeaderWrappable(scheduler_column);
		makeHeaderWrappable(unit_active_column);
		makeHeaderWrappable(fault_column);

		//instantiate the data binding list to the infomation pulled from the amplifiers db

		amplifierObservableList = FXCollections.observableArrayList(amplifierService.findAll());
		// The list is filled from the database before the listener is added, so the loaded rows
		// are not persisted again.
		amplifierTableView.setItems(amplifierObservableList);
		// The table list is the source for persistence. Every removal deletes that amplifier
		// through amplifierService and every addition persists it, whichever code changes the
		// list. Only the first matching branch runs for each change. A replacement also reports
		// wasRemoved, so the removal branch also stores the amplifiers that replace the removed ones.
		amplifierObservableList.addListener(new ListChangeListener<Amplifier>(){
			// A Change may hold several sub-changes; next() must be called before each one is
			// read.
			public void onChanged(Change<? extends Amplifier> c){
				while(c.next()){
					if(c.wasRemoved()){
						for(Amplifier amp : c.getRemoved()){
							MainApp.logger.info("Deleting amplifier: " + amp.toString());
							amplifierService.remove(amp);
						}
						for(Amplifier amp : c.getAddedSubList()){
							MainApp.logger.info("Adding amplifier: "+ amp.toString());
							amplifierService.persist(amp);
						}
						// Forces visible cells to redraw after database writes, as does the added
						// branch below.
						amplifierTableView.refresh();
					}else if(c.wasAdded()){
						for(Amplifier amp : c.getAddedSubList()){
							MainApp.logger.info("Adding amplifier: "+ amp.toString());
							amplifierService.persist(amp);
						}
						amplifierTableView.refresh();
					}else if(c.wasUpdated()){
						MainApp.logger.info("list was updated");
					}else if(c.wasPermutated()){
						MainApp.logger.info("amp was permutated");
					}else if(c.wasReplaced()){
						MainApp.logger.info("amp was replaced");
					}else{
						MainApp.logger.info("amp change operation unhandled");
					}
				}
			}
		});


		// An empty menu at table level; the row menus come from the cell factory callback below.
		ContextMenu tableContextMenu = new ContextMenu();
		amplifierTableView.setContextMenu(tableContextMenu);
		// With MULTIPLE selection, getSelectedItem, used by Open and Delete, returns only the last
		// selected row.
		amplifierTableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);



		// Builds a fresh Open and Delete pair for each cell, so no MenuItem is shared between
		// cells.
		Callback<TableCell<Amplifier, String>, List<MenuItem>> CellMenuItemFactory = cell->{
			MenuItem delete = new MenuItem("Delete");
			MenuItem open = new MenuItem("Open");

			delete.setOnAction(event ->{
				// Locks the list like the other handlers do while iterating it; the removal fires
				// the listener, which deletes the amplifier from the database.
				synchronized(amplifierObservableList){
					amplifierObservableList.remove(amplifierTableView.getSelectionModel().getSelectedItem());
				}
			});

			open.setOnAction(event ->{
				URL url;
				try {
					url = new URL("http://"+amplifierTableView.getSelectionModel().getSelectedItem().getIp_address());
					openWebpage(url.toURI());
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			});

			return Arrays.asList(open, delete);
		};

		// Only the four text columns get the Open/Delete menu; status and channel columns get
		// their own cell factories.
		model_name.setCellFactory(new ContexMenuTableCellFactory<>(CellMenuItemFactory));
		ip_address_column.setCellFactory(new ContexMenuTableCellFactory<>(CellMenuItemFactory));
		host_name_column.setCellFactory(new ContexMenuTableCellFactory<>(CellMenuItemFactory));
		mac_column.setCellFactory(new ContexMenuTableCellFactory<>(CellMenuItemFactory));
		unit_active_column.setCellFactory(new IpStatusTableCellFactory<>());
		fault_column.setCellFactory(new FaultColumnTableCellFactory<>());
		input_channel_column_1.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_2.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_3.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_4.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_5.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_6.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_7.setCellFactory(new ChannelTableCellFactory<>());
		input_channel_column_8.setCellFactory(new ChannelTableCellFactory<>());
		output_channel_column_1.setCellFactory(new ChannelTableCellFactory<>());
		output_channel_column_2.setCellFactory(new ChannelTableCellFactory<>());
		output_channel_column_3.setCellFactory(new ChannelTableCellFactory<>());
		output_channel_column_4.setCellFactory(new ChannelTableCellFactory<>());

		VBox vbt = new VBox();
		vbt.setAlignment(Pos.CENTER);

		// Loaded by path from the classpath root.
		ImageView img = new ImageView("/images/header_img.png");

		vbt.getChildren().addAll(img);

		header_legend.setGraphic(vbt);


		// Each row opens the amplifier's web page on a double click, the same way the Open menu
		// item does.
		amplifierTableView.setRowFactory(tv->{
			TableRow<Amplifier> row = new TableRow<>();
			row.setOnMouseClicked(event->{
				// Empty rows fill the table below the data and carry no amplifier, so they are
				// skipped.
				if(event.getClickCount() == 2 && (!row.isEmpty()) ){
					Amplifier rowData = row.getItem();
					URL url;
					try {
						url = new URL("http://"+rowData.getIp_address());
						openWebpage(url.toURI());
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

				}
			});
			return row;
		});

		// A checkbox is only editable when its column and the table are both editable; when the
		// cell value is a writable property, ticking writes straight into the amplifier.
		master_upload_column.setCellFactory(CheckBoxTableCell.forTableColumn(master_upload_column));
		master_upload_column.setEditable(true);
		firmware_upload_column.setCellFactory(CheckBoxTableCell.forTableColumn(firmware_upload_column));
		firmware_upload_column.setEditable(true);
		scheduler_column.setCellFactory(CheckBoxTableCell.forTableColumn(scheduler_column));
		scheduler_column.setEditable(true);
		amplifierTableView.setEditable(true);


	}

	private void setButtonOnAction(){
		// Rereads app properties, starts the 40 s indicator animation (which sets animPlaying),
		// then runs discovery on the pool; presses during the animation are ignored.
		discover_button.setOnAction(new EventHandler<ActionEvent>(){
			@Override public void handle(ActionEvent e){
				if(!animPlaying){
					prop.updateAppProperties();
					appSetting = prop.getAppSetting();
					playIndicatorAnimation();
					mExecutor.execute(udpDiscoveryService);
				}

			}
		});

		// Command handler for browse firmware button
		firmware_browse_button.setOnAction((ActionEvent event) -> {
			// On any failure the saved picker path is cleared and stored through prop, then the
			// error is logged; the web page and config browse handlers do the same.
			try {

				FileForUpload firmwareFileForUpload = new FileForUpload(prop);
				firmware_upload_textfield.setText(firmwareFileForUpload.getFilePath());
			} catch (Exception e) {
				appSetting.setFilePickerPath("");
				prop.saveAppSetting(appSetting);
				MainApp.logger.error("Failed!", e);
			}
		});

		webpage_browse_button.setOnAction((ActionEvent event) -> {
			try {
				FileForUpload webpageFileForUpload = new FileForUpload(prop);
				webpage_upload_textfield.setText(webpageFileForUpload.getFilePath());
			} catch (Exception e) {
				appSetting.setFilePickerPath("");
				prop.saveAppSetting(appSetting);
				MainApp.logger.error("Failed!", e);
			}
		});

		// Runs after showSettings returns: rereads properties, refreshes the header and rebuilds
		// the scheduler from the possibly changed times.
		settings_button.setOnAction((ActionEvent event) -> {
			try {
				mainApp.showSettings();
				prop.updateAppProperties();
				locationHeader.setText(prop.getAppSetting().getLocation());
				resetScheduler();
			} catch (Exception e) {
				MainApp.logger.error("Failed!", e);
			}
		});

		// The desktop call runs on its own thread: on the JavaFX thread it never returns on Linux.
		help_button.setOnAction((ActionEvent event) -> new Thread(() -> {
			if (Desktop.isDesktopSupported()) {
			    try {
			    	// A relative path, resolved against the process working directory.
			    	File myFile = new File("src/main/resources/DPA Amplifier Site Manager Reference Guide.pdf");
			        Desktop.getDesktop().open(myFile);
			    } catch (IOException ex) {
			        // no application registered for PDFs
			    	MainApp.logger.info("no application registered for PDFs");
			    }
			}

		}).start());

		// Clears both status texts, hides the progress ring, then counts rows ticked for firmware
		// upload that are also active before choosing a message or starting the upload.
		firmware_upload_button.setOnAction((ActionEvent event) -> {
			firmware_upload_text.setText("");
			config_upload_textfield.setText("");
			this.firmware_upload_progress_indicator.visibleProperty().setValue(false);
			int amplifierCheckedFirmwareUploadCount = 0;
			String fileModel = "";
			String[] arr = null;
			if(firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() != 0){
				arr = firmware_upload_textfield.getText().split("[\\\\/]");
				fileModel = arr[arr.length-1].split(" ")[0];
			}else if(webpage_upload_textfield.getText() != null && webpage_upload_textfield.getText().length() != 0){
				arr = webpage_upload_textfield.getText().split("[\\\\/]");
				fileModel =arr[arr.length-1].split(" ")[0];
			}
			synchronized(amplifierObservableList){
				for (Amplifier amplifier : amplifierObservableList) {
					// Non-short-circuit & still gives the plain AND of both flags; the same
					// counting form is used in the config and soft reset handlers.
					if (amplifier.getIs_firmware_upload() & amplifier.getIs_unit_acitve()) {
						amplifierCheckedFirmwareUploadCount++;
					}
				}
			}
			// The upload runs only when at least one ticked active amplifier exists and at least
			// one of the two file fields is non-empty.
			if (amplifierCheckedFirmwareUploadCount == 0 || !((firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() != 0) | (webpage_upload_textfield.getText() != null && webpage_upload_textfield.getText().length() != 0))  ) {
				// Chooses the message: count 0 with both fields empty gives "No Active Amplifier
				// And Image Selected"; count 0 with a file gives "No Active Amplifier Selected"; a
				// count above 0 with no file gives "No Image Selected".
				if(amplifierCheckedFirmwareUploadCount == 0 && (firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() == 0 && webpage_upload_textfield.getText() != null  && webpage_upload_textfield.getText().length() == 0)){
					firmware_upload_text.setText("No Active Amplifier And Image Selected");
				}else if(amplifierCheckedFirmwareUploadCount == 0 && ((firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() != 0) | (webpage_upload_textfield.getText() != null && webpage_upload_textfield.getText().length() != 0))){
					firmware_upload_text.setText("No Active Amplifier Selected");
				}else if(amplifierCheckedFirmwareUploadCount != 0 && (firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() == 0 && webpage_upload_textfield.getText() != null  && webpage_upload_textfield.getText().length() == 0)){
					firmware_upload_text.setText("No Image Selected");
				}
			} else {
				runFirmwareUploadTask();
			}
		});

		login_button.setOnAction((ActionEvent event) -> {
			// The button text holds the login state: "Login" asks the dialog and unlocks on
			// success, and any other text locks again and restores "Login".
			if(login_button.getText().equalsIgnoreCase("login")){
				if(mainApp.showLogin()){
					unlockCriticalArea();
					login_button.setText("Logout");
				}
			}else{
				lockCriticalArea();
				login_button.setText("Login");
			}
		});

		config_file_browse_button.setOnAction((ActionEvent event) -> {
			try {
				FileForUpload configurationFileForUpload = new FileForUpload(prop);
				config_file_upload_textfield.setText(configurationFileForUpload.getFilePath());
			} catch (Exception e) {
				appSetting.setFilePickerPath("");
				prop.saveAppSetting(appSetting);
				MainApp.logger.error("Failed!", e);
			}
		});

		// Counts rows ticked in the master column regardless of whether the unit is active; the
		// config upload handler below also requires active units.
		config_file_generate_button.setOnAction((ActionEvent event) -> {
			int amplifierCheckedMasterCount = 0;
			for (Amplifier amplifier : amplifierObservableList) {
				if (amplifier.getIs_master_file_upload()) {
					amplifierCheckedMasterCount++;
				}
			}
			MainApp.logger.info("Attempting to create the config file");
			if (amplifierCheckedMasterCount > 0) {
				config_upload_textfield.setText("");
				config_file_upload_progress_indicator.setVisible(false);
				config_file_upload_progress_indicator.setVisible(true);
				CreateConfigPropertyTask createConfigFile = new CreateConfigPropertyTask(prop, amplifierObservableList);
				// The progress ring follows the task from the start; it is hidden again if the
				// save dialog is cancelled.
				config_file_upload_progress_indicator.progressProperty().bind(createConfigFile.progressProperty());
				FileChooser fileChooser = new FileChooser();
				fileChooser.setTitle("Save Property");
				fileChooser.setInitialFileName("amplifier");
				fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("extensions", "*.properties"));
				// A null owner gives the dialog no parent window; it returns null when the user
				// cancels.
				File file = fileChooser.showSaveDialog(null);
				if (file != null) {
					createConfigFile.setFileLocation(file.getAbsolutePath());
					mExecutor.execute(createConfigFile);
				} else {
					config_file_upload_progress_indicator.setVisible(false);
				}
			} else {
				config_upload_textfield.setText("No Amplifier Selected");
			}
		});


		// Counts rows ticked for master file that are also active; only then reads the chosen
		// properties file and starts the config task.
		config_file_upload_button.setOnAction((ActionEvent event) -> {
			firmware_upload_text.setText("");
			config_file_upload_progress_indicator.setVisible(false);
			int amplifierCheckedMasterCount = 0;
			synchronized(amplifierObservableList){
				for (Amplifier amplifier : amplifierObservableList) {
					if (amplifier.getIs_master_file_upload() & amplifier.getIs_unit_acitve()) {
						amplifierCheckedMasterCount++;
					}
				}
			}
			try {
				if (amplifierCheckedMasterCount > 0) {
					config_upload_textfield.setText("");
					MainApp.logger.info("Attempting to set the configuration");
					Properties property = new Properties();
					String propertyLocation;
					// An empty field falls back to config/Amplifier.properties, relative to the
					// working directory.
					if(config_file_upload_textfield.getText().equals("")){
						propertyLocation = "config/Amplifier.properties";
					}else{
						propertyLocation = config_file_upload_textfield.getText();
						// Backslashes become slashes: "C:\cfg\site.properties" becomes
						// "C:/cfg/site.properties".
						propertyLocation = propertyLocation.replace('\\', '/');
					}

					// A missing file throws FileNotFoundException here, an IOException that the
					// catch at the end prints; nothing is shown to the user in that case.
					InputStream in = new FileInputStream(propertyLocation);

					HashMap<String, String> propMap = new HashMap<String, String>();
					// The last dot-separated token is the extension: "C:/cfg/site.properties"
					// gives "properties", while "C:/cfg/site.txt" gives "txt" and is rejected
					// below.
					String[] tokens = propertyLocation.split("\\.");
					if (in != null & tokens[tokens.length - 1].equals("properties")) {
						this.config_file_upload_progress_indicator.visibleProperty().setValue(true);
						MainApp.logger.info("File found");
						property.load(in);
						in.close();
						// Copies every key and value into a plain String map for the task.
						for (String key : property.stringPropertyNames()) {
							String value = property.getProperty(key);
							propMap.put(key, value);
						}

						// Holds one message; the task and the timer below exchange status text
						// through it.
						BlockingQueue<String> messageQueue = new ArrayBlockingQueue<String>(1);
						final LongProperty lastUpdate = new SimpleLongProperty();
						// With an interval of 0 the check passes on every frame, so the queue is
						// polled once per JavaFX pulse.
						final long minUpdateInterval = 0;

						// AnimationTimer.handle runs on the JavaFX thread, so it can set texts and
						// buttons that the worker thread must not touch.
						final AnimationTimer timer = new AnimationTimer(){
							@Override
							public void handle(long now){
								if(now - lastUpdate.get() > minUpdateInterval){
									synchronized(messageQueue){
										String message = messageQueue.poll();
										if(message != null){
											config_upload_textfield.setText(message);
											// A message whose first space-separated word is
											// "Finished!" ends the run: buttons are re-enabled,
											// the ring hidden and the timer stopped.
											if(message.split(" ")[0].equals("Finished!")){
												firmware_upload_button.setDisable(false);
												config_file_upload_button.setDisable(false);
												softResetBtn.setDisable(false);
												config_file_upload_progress_indicator.visibleProperty().setValue(false);
												stop();
											}
										}
									}

									lastUpdate.set(now);
								}
							}
						};

						timer.start();
						// The task gets a new list holding the same amplifier objects, so later
						// row additions or removals in the table do not change what it iterates.
						SetAmpConfigTask setConfigurationTask = new SetAmpConfigTask(propMap, FXCollections.observableArrayList(amplifierObservableList), messageQueue, prop);
						config_file_upload_progress_indicator.progressProperty().bind(setConfigurationTask.progressProperty());
						mExecutor.execute(setConfigurationTask);
						// These stay disabled until a "Finished!" message arrives through the
						// queue.
						firmware_upload_button.setDisable(true);
						config_file_upload_button.setDisable(true);
						softResetBtn.setDisable(true);

					} else {
						in.close();
						if(!tokens[tokens.length - 1].equals("properties")){
							config_upload_textfield.setText("Invalid property file!");
						}
						MainApp.logger.info("Property file in location '" + propertyLocation + "' not found");
					}
				} else {
					config_upload_textfield.setText("No Amplifier Selected");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});

		// Soft reset targets the same selection as firmware upload: rows ticked in the firmware
		// column that are also active.
		softResetBtn.setOnAction((ActionEvent event)->{
			int amplifierCheckedFirmwareUploadCount = 0;
			synchronized(amplifierObservableList){
				for (Amplifier amplifier : amplifierObservableList) {
					if (amplifier.getIs_firmware_upload() & amplifier.getIs_unit_acitve())
						amplifierCheckedFirmwareUploadCount++;
				}
			}
			if (amplifierCheckedFirmwareUploadCount != 0){

				BlockingQueue<String> messageQueue = new ArrayBlockingQueue<String>(1);
				final LongProperty lastUpdate = new SimpleLongProperty();
				final long minUpdateInterval = 0;
				// Collects the IP addresses of the targeted amplifiers for the reset task.
				List<String> ipList = new ArrayList<>();

				synchronized(amplifierObservableList){
					for (Amplifier amplifier : amplifierObservableList) {
						if (amplifier.getIs_firmware_upload() & amplifier.getIs_unit_acitve())
							ipList.add(amplifier.getIp_address());
					}
				}

				TimerTask timerTask = new TimerTask();
				// Bound before the timer task runs, so the indicator shows its progress from the
				// first update.
				timer_indicator.progressProperty().bind(timerTask.progressProperty());
				final AnimationTimer timer = new AnimationTimer(){
					@Override
					public void handle(long now){
						if(now - lastUpdate.get() > minUpdateInterval){
							synchronized(messageQueue){
								String message = messageQueue.poll();
								if(message != null){
									firmware_upload_text.setText(message);
									if(message.split(" ")[0].equals("Finished!")){
										softResetBtn.setDisable(false);
										firmware_upload_button.setDisable(false);
										config_file_upload_button.setDisable(false);
										stop();
										// After the reset finishes, the timer indicator is shown
										// and the TimerTask is started on the pool.
										timer_indicator.visibleProperty().setValue(true);
										mExecutor.execute(timerTask);
									}
								}
							}
							lastUpdate.set(now);
						}
					}
				};
				SoftResetTask softResetTask = new SoftResetTask(ipList, messageQueue);
				softResetBtn.setDisable(true);
				firmware_upload_button.setDisable(true);
				config_file_upload_button.setDisable(true);
				mExecutor.execute(softResetTask);
				// The timer starts after submission; a message posted before the first frame waits
				// in the queue.
				timer.start();

			}else if (amplifierCheckedFirmwareUploadCount == 0) {
				// Reached only when no ticked active amplifier exists.
				firmware_upload_text.setText("No Amplifier");
			}
		});

		refresh_button.setOnAction((ActionEvent event)->{
			refershUI();
		});

	}
	//puts the column title into a wrapping label as the header graphic
	private void makeHeaderWrappable(TableColumn col) {
		// The label copies the column text at call time; a later change to the column text does
		// not reach it.
		Label label = new Label(col.getText());
		label.setStyle("-fx-padding: 8px;");
		label.setWrapText(true);
		label.setAlignment(Pos.CENTER);
		label.setTextAlignment(TextAlignment.CENTER);

		StackPane stack = new StackPane();
		stack.getChildren().add(label);
		// The header width follows the column minus 5 px: a 120 px column gives a 115 px wrapping
		// label.
		stack.prefWidthProperty().bind(col.widthProperty().subtract(5));
		label.prefWidthProperty().bind(stack.prefWidthProperty());
		col.setGraphic(stack);
	}
		//opens the IP address of the amplifier in the users default web browser
	public static void openWebpage(URI uri) {
		// Does nothing when the desktop or its browse action is unsupported; otherwise the browser
		// is opened on a new thread, like the help PDF, and any failure is printed.
		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
			new Thread(() -> {
				try {
					desktop.browse(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
		}
	}


	//stores the amplifiers as inactive and stops the background services
	public void terminateServies() {

		// Clears the amplifier table in the database, then stores each listed amplifier again as
		// inactive with fault "false"; these direct service calls do not change the list, so the
		// listener does not fire.
		amplifierService.deleteAll();
		for (Amplifier amp: amplifierObservableList){
			amp.setIs_unit_acitve(false);
			amp.setIs_fault("false");
			amplifierService.persist(amp);
		}

		// The monitor, discovery service and receiver are stopped only after the database writes.
		unitActiveMonitor.terminate();
		udpDiscoveryService.closeUdpDiscoveryService();
		udpReceiveRunnable.terminate();
	}

	private void playIndicatorAnimation(){
		// Set first, so the discover handler ignores presses until the timeline's finish handler
		// clears it.
		animPlaying = true;
		GraphicsContext gc = shortIndicator.getGraphicsContext2D();

		Timeline tl = new Timeline();
		KeyFrame moveIndicator = new KeyFrame(Duration.seconds(0.02), new EventHandler<ActionEvent>(){
			@Override public void handle(ActionEvent event){
				// Each 20 ms frame clears the canvas and draws six half-circle arcs.
				gc.clearRect(0, 0, shortIndicator.getWidth(), shortIndicator.getHeight());
				for(int x=0; x<6; x++){
					// Radii are 4, 12, 20, 28, 36 and 44; the top-left corner 28 - r/2 keeps every
					// arc centred at (28, 28).
					double r = x*8 + 4;
					// Each arc turns at its own rate: with pos 50 and x = 2, st is 150 / 100 =
					// 1.5, et is 0.5, and the start angle is 90 degrees.
					double st = (pos*(x+1)%200)/100.0;
					double et = (st+1) % 2;
					gc.setLineWidth(3.0);
					gc.setStroke(Color.GRAY);
					gc.strokeArc(28-(r/2), 28-(r/2), r, r, Math.toDegrees(Math.PI*et), 180, ArcType.OPEN);
					// pos advances six times per frame, once per arc, and wraps at 200.
					pos = (pos+pinc)%200;
				}
				// The step peaks mid-cycle and slows at the ends: pos 100 gives 0.7, pos 150 gives
				// 0.35, pos 0 gives 0.
				pinc = 0.7 * ((100-Math.abs(100-pos))/100);
				// The floor of 0.01 keeps pos moving when it sits at 0 or 200.
				if(pinc < 0.01) pinc = 0.01;
			}
		}, new KeyValue[]{});
		tl.getKeyFrames().add(moveIndicator);
		// 2000 cycles of a 0.02 s frame last 40 s.
		tl.setCycleCount(2000);
		tl.setOnFinished(new EventHandler<ActionEvent>(){
			@Override public void handle(ActionEvent event){
				gc.clearRect(0, 0, shortIndicator.getWidth(), shortIndicator.getHeight());
				animPlaying = false;
			}
		});
		tl.play();
	}


	/**
	 * Called only from the firmware button handler, after at least one file field is non-empty; it
	 * picks matching amplifiers, builds the upload file map and starts the upload task.
	 */
	private void runFirmwareUploadTask() {
		final BlockingQueue<String> messageQueue = new ArrayBlockingQueue<String>(1);
		List<String> amplifierList = new ArrayList<>();
		String fileModel = "";
		String[] arr = null;
		// The model word is the first space-separated word of the file name, after the last slash
		// or backslash: "C:\fw\ModelA v2.hex" gives "ModelA". The firmware field is used when both
		// fields are filled.
		if(firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() != 0){
			// The firmware field is split on both slash kinds, so Windows and Unix paths work.
			arr = firmware_upload_textfield.getText().split("[\\\\/]");
		}else if(webpage_upload_textfield.getText() != null && webpage_upload_textfield.getText().length() != 0){
			arr = webpage_upload_textfield.getText().split("[\\\\/]");
		}else{
			arr = new String[0];
		}
		fileModel = arr[arr.length-1].split(" ")[0];
		synchronized(amplifierObservableList){
			for (Amplifier amplifier : amplifierObservableList) {
				// A row qualifies when ticked, active and its model name equals the file's model
				// word; a word of "dpa" in any case, as in "DPA v1.hex", matches every model.
				if (amplifier.getIs_firmware_upload() & amplifier.getIs_unit_acitve() & (amplifier.getModel_name().equals(fileModel) | fileModel.toLowerCase().equals("dpa")) )
					amplifierList.add(amplifier.getIp_address());
			}
		}

		// When no amplifier matches, nothing runs and no message is set.
		if (amplifierList.size() > 0) {
			timer_indicator.visibleProperty().setValue(false);
			this.firmware_upload_progress_indicator.visibleProperty().setValue(true);
			Map<String, String> uploadFileMap = new HashMap<>();
			// load firmware web page upload file
			//web page file ends in bin
			if(webpage_upload_textfield.getText() != null && webpage_upload_textfield.getText().length() > 4){
				// A web page file must end in "bin", case-sensitive, and be longer than 4
				// characters; it is sent under the key "mpfsupload".
				if(webpage_upload_textfield.getText().substring(webpage_upload_textfield.getText().length() - 3, webpage_upload_textfield.getText().length()).equals("bin"))
					uploadFileMap.put("mpfsupload", webpage_upload_textfield.getText());
			}
			//firmware file ends with hex
			if(firmware_upload_textfield.getText() != null && firmware_upload_textfield.getText().length() > 4){
				// A firmware file must end in "hex"; it goes under "upload.htm". With both files
				// valid the map holds two entries.
				if(firmware_upload_textfield.getText().substring(firmware_upload_textfield.getText().length() - 3, firmware_upload_textfield.getText().length()).equals("hex"))
					uploadFileMap.put("upload.htm", firmware_upload_textfield.getText());
			}
			// Neither file passed its extension check, so the upload is not started.
			if (uploadFileMap.size() == 0) {
				firmware_upload_text.setText("invalid upload files");
				return;
			}
			final LongProperty lastUpdate = new SimpleLongProperty();
			final long minUpdateInterval = 0;
			TimerTask timerTask = new TimerTask();
			final AnimationTimer timer = new AnimationTimer(){
				@Override
				public void handle(long now){
					if(now - lastUpdate.get() > minUpdateInterval){
						synchronized(messageQueue){
							String message = messageQueue.poll();
							if(message != null){

								firmware_upload_text.setText(message);
								if(message.split(" ")[0].equals("Finished!")){
									firmware_upload_button.setDisable(false);
									config_file_upload_button.setDisable(false);
									firmware_upload_progress_indicator.visibleProperty().setValue(false);
									softResetBtn.setDisable(false);
									stop();
									timer_indicator.visibleProperty().setValue(true);
									// After the upload finishes, the timer task runs and drives
									// the timer indicator bound below.
									mExecutor.execute(timerTask);
								}
							}
						}
						lastUpdate.set(now);
					}
				}
			};
			timer.start();
			// The task receives the target IPs, the shared message queue and the file map.
			UploadTask firmwareUpload = new UploadTask(amplifierList, messageQueue, uploadFileMap);
			firmware_upload_progress_indicator.progressProperty().bind(firmwareUpload.progressProperty());
			timer_indicator.progressProperty().bind(timerTask.progressProperty());
			mExecutor.execute(firmwareUpload);
			firmware_upload_button.setDisable(true);
			config_file_upload_button.setDisable(true);
			softResetBtn.setDisable(true);
		}
	}

	/**
	 * Resets the view: clears every status and path text, hides the three indicators and unticks
	 * the firmware and master columns on all rows; scheduler ticks are kept.
	 */
	public void refershUI(){
		this.amplifierTableView.refresh();
		this.config_upload_textfield.setText("");
		this.config_file_upload_textfield.setText("");
		this.firmware_upload_text.setText("");
		this.firmware_upload_textfield.setText("");
		this.webpage_upload_textfield.setText("");
		this.discoveryStatus.setText("");
		this.config_file_upload_progress_indicator.setVisible(false);
		this.firmware_upload_progress_indicator.setVisible(false);
		this.timer_indicator.setVisible(false);
		for(Amplifier amp: this.amplifierObservableList){
			amp.setIs_firmware_upload(false);
			amp.setIs_master_file_upload(false);
		}
	}

	/**
	 * Builds 28 jobs (14 "on", 14 "off") and 28 cron triggers, four per weekday, then schedules
	 * only the slots whose day flag is true.
	 */
	public void startSchedulerTask(){
		SchedulerSettings mSchedulerSettings = SchedulerSettings.getInstance();
		SchedulerFactory schedFact = new StdSchedulerFactory();
		myTriggerKeys = new ArrayList<TriggerKey>();
		myJobKeys = new ArrayList<JobKey>();
		// A scheduler is fetched and started only when sched is null, as on first start or after
		// resetScheduler.
		if(sched == null){
			try {
				sched = schedFact.getScheduler();
				sched.start();
			} catch (SchedulerException e2) {
				e2.printStackTrace();
			}
		}
		try {
			// Jobs run by this scheduler can read the list and prop from its context under these
			// two keys.
			sched.getContext().put("amplifierList", amplifierObservableList);
			sched.getContext().put("prop", prop);
		} catch (SchedulerException e2) {
			e2.printStackTrace();
		}
		// The "state" job data tells each SchedulerJob run whether it is an "on" or "off" job.
		JobDetail myJobOn1 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob1", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn1.getKey());
		JobDetail myJobOn2 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob2", "group2").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn2.getKey());
		JobDetail myJobOn3 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob3", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn3.getKey());
		JobDetail myJobOn4 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob4", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn4.getKey());
		JobDetail myJobOn5 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob5", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn5.getKey());
		JobDetail myJobOn6 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob6", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn6.getKey());
		JobDetail myJobOn7 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob7", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn7.getKey());
		JobDetail myJobOn8 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob8", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn8.getKey());
		JobDetail myJobOn9 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob9", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn9.getKey());
		JobDetail myJobOn10 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob10", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn10.getKey());
		JobDetail myJobOn11 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob11", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn11.getKey());
		JobDetail myJobOn12 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob12", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn12.getKey());
		JobDetail myJobOn13 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob13", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn13.getKey());
		JobDetail myJobOn14 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob14", "group1").usingJobData("state", "on").build();
		myJobKeys.add(myJobOn14.getKey());
		JobDetail myJobOff1 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob15", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff1.getKey());
		JobDetail myJobOff2 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob16", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff2.getKey());
		JobDetail myJobOff3 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob17", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff3.getKey());
		JobDetail myJobOff4 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob18", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff4.getKey());
		JobDetail myJobOff5 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob19", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff5.getKey());
		JobDetail myJobOff6 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob20", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff6.getKey());
		JobDetail myJobOff7 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob21", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff7.getKey());
		JobDetail myJobOff8 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob22", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff8.getKey());
		JobDetail myJobOff9 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob23", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff9.getKey());
		JobDetail myJobOff10 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob24", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff10.getKey());
		JobDetail myJobOff11 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob25", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff11.getKey());
		JobDetail myJobOff12 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob26", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff12.getKey());
		JobDetail myJobOff13 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob27", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff13.getKey());
		JobDetail myJobOff14 = JobBuilder.newJob(SchedulerJob.class).withIdentity("myJob28", "group1").usingJobData("state", "off").build();
		myJobKeys.add(myJobOff14.getKey());
		//on/off times
		CronTrigger cronTrigger1 = TriggerBuilder.newTrigger().withIdentity("trigger1", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * MON"))
				.forJob(myJobOn1).build();
		// Quartz cron fields are seconds, minutes, hours, day of month, month and day of week; "?"
		// leaves day of month open. Minute 30, hour 7, "pm" gives "0 30 19 ? * MON". Per day,
		// slots 1 and 3 trigger "on" jobs and slots 2 and 4 trigger "off" jobs.
		myTriggerKeys.add(cronTrigger1.getKey());
		CronTrigger cronTrigger2 = TriggerBuilder.newTrigger().withIdentity("trigger2", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * MON"))
				.forJob(myJobOff1).build();
		myTriggerKeys.add(cronTrigger2.getKey());
		CronTrigger cronTrigger3 = TriggerBuilder.newTrigger().withIdentity("trigger3", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * MON"))
				.forJob(myJobOn2).build();
		myTriggerKeys.add(cronTrigger3.getKey());
		CronTrigger cronTrigger4 = TriggerBuilder.newTrigger().withIdentity("trigger4", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * MON"))
				.forJob(myJobOff2).build();
		myTriggerKeys.add(cronTrigger4.getKey());
		CronTrigger cronTrigger5 = TriggerBuilder.newTrigger().withIdentity("trigger5", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * TUE"))
				.forJob(myJobOn3).build();
		myTriggerKeys.add(cronTrigger5.getKey());
		CronTrigger cronTrigger6 = TriggerBuilder.newTrigger().withIdentity("trigger6", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * TUE"))
				.forJob(myJobOff3).build();
		myTriggerKeys.add(cronTrigger6.getKey());
		CronTrigger cronTrigger7 = TriggerBuilder.newTrigger().withIdentity("trigger7", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * TUE"))
				.forJob(myJobOn4).build();
		myTriggerKeys.add(cronTrigger7.getKey());
		CronTrigger cronTrigger8 = TriggerBuilder.newTrigger().withIdentity("trigger8", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * TUE"))
				.forJob(myJobOff4).build();
		myTriggerKeys.add(cronTrigger8.getKey());
		CronTrigger cronTrigger9 = TriggerBuilder.newTrigger().withIdentity("trigger9", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * WED"))
				.forJob(myJobOn5).build();
		myTriggerKeys.add(cronTrigger9.getKey());
		CronTrigger cronTrigger10 = TriggerBuilder.newTrigger().withIdentity("trigger10", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * WED"))
				.forJob(myJobOff5).build();
		myTriggerKeys.add(cronTrigger10.getKey());
		CronTrigger cronTrigger11 = TriggerBuilder.newTrigger().withIdentity("trigger11", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * WED"))
				.forJob(myJobOn6).build();
		myTriggerKeys.add(cronTrigger11.getKey());
		CronTrigger cronTrigger12 = TriggerBuilder.newTrigger().withIdentity("trigger12", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * WED"))
				.forJob(myJobOff6).build();
		myTriggerKeys.add(cronTrigger12.getKey());
		CronTrigger cronTrigger13 = TriggerBuilder.newTrigger().withIdentity("trigger13", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * THU"))
				.forJob(myJobOn7).build();
		myTriggerKeys.add(cronTrigger13.getKey());
		CronTrigger cronTrigger14 = TriggerBuilder.newTrigger().withIdentity("trigger14", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * THU"))
				.forJob(myJobOff7).build();
		myTriggerKeys.add(cronTrigger14.getKey());
		CronTrigger cronTrigger15 = TriggerBuilder.newTrigger().withIdentity("trigger15", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * THU"))
				.forJob(myJobOn8).build();
		myTriggerKeys.add(cronTrigger15.getKey());
		CronTrigger cronTrigger16 = TriggerBuilder.newTrigger().withIdentity("trigger16", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * THU"))
				.forJob(myJobOff8).build();
		myTriggerKeys.add(cronTrigger16.getKey());
		CronTrigger cronTrigger17 = TriggerBuilder.newTrigger().withIdentity("trigger17", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * FRI"))
				.forJob(myJobOn9).build();
		myTriggerKeys.add(cronTrigger17.getKey());
		CronTrigger cronTrigger18 = TriggerBuilder.newTrigger().withIdentity("trigger18", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * FRI"))
				.forJob(myJobOff9).build();
		myTriggerKeys.add(cronTrigger18.getKey());
		CronTrigger cronTrigger19 = TriggerBuilder.newTrigger().withIdentity("trigger19", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * FRI"))
				.forJob(myJobOn10).build();
		myTriggerKeys.add(cronTrigger19.getKey());
		CronTrigger cronTrigger20 = TriggerBuilder.newTrigger().withIdentity("trigger20", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * FRI"))
				.forJob(myJobOff10).build();
		myTriggerKeys.add(cronTrigger20.getKey());
		CronTrigger cronTrigger21 = TriggerBuilder.newTrigger().withIdentity("trigger21", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * SAT"))
				.forJob(myJobOn11).build();
		myTriggerKeys.add(cronTrigger21.getKey());
		CronTrigger cronTrigger22 = TriggerBuilder.newTrigger().withIdentity("trigger22", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * SAT"))
				.forJob(myJobOff11).build();
		myTriggerKeys.add(cronTrigger22.getKey());
		CronTrigger cronTrigger23 = TriggerBuilder.newTrigger().withIdentity("trigger23", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * SAT"))
				.forJob(myJobOn12).build();
		myTriggerKeys.add(cronTrigger23.getKey());
		CronTrigger cronTrigger24 = TriggerBuilder.newTrigger().withIdentity("trigger24", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * SAT"))
				.forJob(myJobOff12).build();
		myTriggerKeys.add(cronTrigger24.getKey());
		CronTrigger cronTrigger25 = TriggerBuilder.newTrigger().withIdentity("trigger25", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute1() + " " + hoursTo24(mSchedulerSettings.getHour1(), mSchedulerSettings.getAmpm1()) + " ? * SUN"))
				.forJob(myJobOn13).build();
		myTriggerKeys.add(cronTrigger25.getKey());

		CronTrigger cronTrigger26 = TriggerBuilder.newTrigger().withIdentity("trigger26", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute2() + " " + hoursTo24(mSchedulerSettings.getHour2(), mSchedulerSettings.getAmpm2()) + " ? * SUN"))
				.forJob(myJobOff13).build();
		myTriggerKeys.add(cronTrigger26.getKey());

		// Builds the same name-and-group identity as the string form used by the other triggers.
		CronTrigger cronTrigger27 = TriggerBuilder.newTrigger().withIdentity(TriggerKey.triggerKey("trigger27", "simpleGroup"))
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute3() + " " + hoursTo24(mSchedulerSettings.getHour3(), mSchedulerSettings.getAmpm3()) + " ? * SUN"))
				.forJob(myJobOn14).build();
		myTriggerKeys.add(cronTrigger27.getKey());

		CronTrigger cronTrigger28 = TriggerBuilder.newTrigger().withIdentity("trigger28", "simpleGroup")
				.withSchedule(CronScheduleBuilder.cronSchedule("0 " + mSchedulerSettings.getMinute4() + " " + hoursTo24(mSchedulerSettings.getHour4(), mSchedulerSettings.getAmpm4()) + " ? * SUN"))
				.forJob(myJobOff14).build();
		// All 28 keys are recorded even for slots that end up unscheduled.
		myTriggerKeys.add(cronTrigger28.getKey());
		// Boolean.parseBoolean is true only for "true", ignoring case; null or any other text
		// leaves that slot unscheduled. One try covers all slots, so the first SchedulerException
		// skips every slot after it.
		try {
			if(Boolean.parseBoolean(mSchedulerSettings.getMon1())){
				sched.scheduleJob(myJobOn1, cronTrigger1);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getMon2())){
				sched.scheduleJob(myJobOff1, cronTrigger2);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getMon3())){
				sched.scheduleJob(myJobOn2, cronTrigger3);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getMon4())){
				sched.scheduleJob(myJobOff2, cronTrigger4);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getTues1())){
				sched.scheduleJob(myJobOn3, cronTrigger5);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getTues2())){
				sched.scheduleJob(myJobOff3, cronTrigger6);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getTues3())){
				sched.scheduleJob(myJobOn4, cronTrigger7);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getTues4())){
				sched.scheduleJob(myJobOff4, cronTrigger8);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getWed1())){
				sched.scheduleJob(myJobOn5, cronTrigger9);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getWed2())){
				sched.scheduleJob(myJobOff5, cronTrigger10);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getWed3())){
				sched.scheduleJob(myJobOn6, cronTrigger11);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getWed4())){
				sched.scheduleJob(myJobOff6, cronTrigger12);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getThurs1())){
				sched.scheduleJob(myJobOn7, cronTrigger13);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getThurs2())){
				sched.scheduleJob(myJobOff7, cronTrigger14);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getThurs3())){
				sched.scheduleJob(myJobOn8, cronTrigger15);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getThurs4())){
				sched.scheduleJob(myJobOff8, cronTrigger16);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getFri1())){
				sched.scheduleJob(myJobOn9, cronTrigger17);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getFri2())){
				sched.scheduleJob(myJobOff9, cronTrigger18);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getFri3())){
				sched.scheduleJob(myJobOn10, cronTrigger19);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getFri4())){
				sched.scheduleJob(myJobOff10, cronTrigger20);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSat1())){
				sched.scheduleJob(myJobOn11, cronTrigger21);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSat2())){
				sched.scheduleJob(myJobOff11, cronTrigger22);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSat3())){
				sched.scheduleJob(myJobOn12, cronTrigger23);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSat4())){
				sched.scheduleJob(myJobOff12, cronTrigger24);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSun1())){
				sched.scheduleJob(myJobOn13, cronTrigger25);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSun2())){
				sched.scheduleJob(myJobOff13, cronTrigger26);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSun3())){
				sched.scheduleJob(myJobOn14, cronTrigger27);
			}
			if(Boolean.parseBoolean(mSchedulerSettings.getSun4())){
				sched.scheduleJob(myJobOff14, cronTrigger28);
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Converts 12-hour text to a cron hour: "12" am gives "0", "7" am gives "7", "12" pm gives
	 * "12", "7" pm gives "19". The match is case-sensitive, so "AM" returns "".
	 */
	public String hoursTo24(String hour, String ampm){
		if(ampm.equals("am")){

			return Integer.toString(Integer.parseInt(hour) % 12);
		}else if(ampm.equals("pm")){

			return Integer.toString(Integer.parseInt(hour)%12 + 12);
		}
		return "";
	}

	/**
	 * Removes every recorded trigger and job from the current scheduler, then rereads scheduler
	 * properties and builds the schedule again.
	 */
	public void resetScheduler(){
		try {
			sched.unscheduleJobs(myTriggerKeys);
			sched.deleteJobs(myJobKeys);
			// Reached only when both removals succeed; after an exception sched keeps its value
			// and startSchedulerTask reuses that scheduler.
			sched = null;
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		// Only the trigger list is cleared here; startSchedulerTask replaces both key lists with
		// new ones anyway.
		myTriggerKeys.clear();
		// Must run before startSchedulerTask, which reads the times and day flags from
		// SchedulerSettings.
		prop.updateSchedulerProperties();
		startSchedulerTask();
	}

	/**
	 * Enables the eight buttons that need a login; discover, refresh, help and login are never
	 * disabled here.
	 */
	private void unlockCriticalArea(){
		config_file_browse_button.setDisable(false);
		config_file_upload_button.setDisable(false);
		config_file_generate_button.setDisable(false);
		firmware_browse_button.setDisable(false);
		webpage_browse_button.setDisable(false);
		firmware_upload_button.setDisable(false);
		softResetBtn.setDisable(false);
		settings_button.setDisable(false);
	}

	/**
	 * Disables the same eight buttons that unlockCriticalArea enables; initialize and logout both
	 * call it.
	 */
	private void lockCriticalArea(){
		config_file_browse_button.setDisable(true);
		config_file_upload_button.setDisable(true);
		config_file_generate_button.setDisable(true);
		firmware_browse_button.setDisable(true);
		webpage_browse_button.setDisable(true);
		firmware_upload_button.setDisable(true);
		softResetBtn.setDisable(true);
		settings_button.setDisable(true);
	}
}
