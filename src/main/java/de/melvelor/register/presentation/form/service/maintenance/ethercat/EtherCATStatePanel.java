/*
 * Shows EtherCAT diagnostics in one Swing panel: a table of slaves, details of the selected slave,
 * the status of four fieldbus interfaces, the master's state and warning, and current and maximum
 * frame statistics. The constructor looks up the presenter and `init` builds every sub-panel,
 * display controller and interface handler. Data reaches the labels only through listeners that
 * `reconnectPanel` adds to the presenter's model and `disconnectPanel` removes again. Selecting a
 * table row sends that slave's address to the controller, and the model's selected-slave
 * listenable then fills the detail panel. All label fields must exist before the controllers,
 * handlers and `updateI18NResources` that write to them, so the steps in `init` must keep their
 * order.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.presentation.form.service.maintenance.common.ResetPanel;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.AllDisabledDisplayController;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerHandler;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerProfibusStateWarning;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerProfinetStateWarning;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.SortableETableModel;
import de.melvelor.touch.table.TableDateCellRenderer;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Package-private panel whose lifecycle is construction, then any number of
 * `reconnectPanel`/`disconnectPanel` pairs; label values are only written while it is connected.
 */
class EtherCATStatePanel extends EPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Used only to report failures while renaming the table headers.
	 */
	private static final Logger log = Logger
			.getLogger(EtherCATStatePanel.class);

	/**
	 * Created near the end of `init`, bound to the common controller in `reconnectPanel` and
	 * released in `disconnectPanel`.
	 */
	private ResetPanel resetPanel;
	/**
	 * Unsorted row data for the table; the selection listener reads the address column from it
	 * with model indexes, not view indexes.
	 */
	private EtherCATBoxStateTableModel tableModel;
	
	/**
	 * The view over `tableModel`; its own `getModel()` is cast to `SortableETableModel` so view
	 * rows can be mapped back to model rows.
	 */
	private ETable table;
	/**
	 * One line-plus-padding border shared by every right-aligned value label; it is built in
	 * `init` before the panels that read it, otherwise those labels would get a null border.
	 */
	private CompoundBorder border;
	
	/**
	 * Kept as a field so `selectedSlaveListener` can set the selected slave's description as the
	 * panel's text.
	 */
	private ESeparatorPanel deviceInfoPanel;
	
	/**
	 * Each pair is a "Name" label whose text comes from I18N and a "Value" label that gets only a
	 * tooltip from I18N and its text from the listeners.
	 */
	private ELabel labelDeviceNameName;
	private ELabel labelDeviceNameValue;
	private ELabel labelDeviceSoftwareVersionName;
	private ELabel labelDeviceSoftwareVersionValue;
	private ELabel labelDeviceHardwareVersionName;
	private ELabel labelDeviceHardwareVersionValue;
	private ELabel labelDeviceVersionName;
	private ELabel labelDeviceVersionValue;
	
	/**
	 * Its text is written by `displayControllerEtherCATDeviceState`, not by this class.
	 */
	private ELabel labelDeviceStatusName;
	private ELabel labelDeviceStatusValue;
	
	/**
	 * Its text is written by `displayControllerStateWarning`.
	 */
	private ELabel labelStateWarningName;
	private ELabel labelStateWarningValue;
	
	/**
	 * The four interface value labels are written by the handler created for that interface in
	 * `createHandler`.
	 */
	private ELabel labelExtJobControlInterfaceStatusName;
	private ELabel labelExtJobControlInterfaceStatusValue;
	
	private ELabel labelDimudriveInterfaceStatusName;
	private ELabel labelDimudriveInterfaceStatusValue;
	
	private ELabel labelMachineInterfaceStatusName;
	private ELabel labelMachineInterfaceStatusValue;
	
	private ELabel labelMotorInterfaceStatusName;
	private ELabel labelMotorInterfaceStatusValue;

	/**
	 * Current frame figures, written by `framesListener`.
	 */
	private ELabel labelLostFramesName;
	private ELabel labelLostFramesValue;
	private ELabel labelFramesPerSecName;
	private ELabel labelFramesPerSecValue;

	/**
	 * Maximum frame figures, written by `framesMaxListener` from a separate listenable.
	 */
	private ELabel labelMaxLostFramesName;
	private ELabel labelMaxLostFramesValue;
	private ELabel labelMaxFramesPerSecName;
	private ELabel labelMaxFramesPerSecValue;
	
	private ELabel labelLostQueuedFramesName;
	private ELabel labelLostQueuedFramesValue;
	private ELabel labelQueuedFramesPerSecName;
	private ELabel labelQueuedFramesPerSecValue;
	
	private ELabel labelMaxLostQueuedFramesName;
	private ELabel labelMaxLostQueuedFramesValue;
	private ELabel labelMaxQueuedFramesPerSecName;
	private ELabel labelMaxQueuedFramesPerSecValue;
	
	/**
	 * One handler per interface, each bound to that interface's value label; they are reconnected
	 * and disconnected together with the model listeners.
	 */
	private DisplayControllerHandler extJobControlHandler;
	private DisplayControllerHandler dimudriveHandler;
	private DisplayControllerHandler machineInterfaceHandler;
	private DisplayControllerHandler motorInterfaceHandler;

	/**
	 * Registered on the model's master listenable alongside `displayControllerStateWarning`.
	 */
	private DisplayControllerEtherCATDeviceState displayControllerEtherCATDeviceState;
	
	private DisplayControllerStateWarning displayControllerStateWarning;
	
	/**
	 * Source of both the model (listenables, configurations, slave map) and the controller (slave
	 * selection, reset commands).
	 */
	private EtherCATDiagnosticPresenter presenter;

	//=========================================================================
	// Constructor
	//=========================================================================
	
	EtherCATStatePanel(ILayout contentPanelLayout, ILayout resetPanelLayout) {

		// Must run before `init`, which reads `presenter.getModel()` for the fieldbus
		// configurations; the cast throws if the registered object is of another type.
		this.presenter = (EtherCATDiagnosticPresenter)InterfaceManager.getInstance().queryInterface(EtherCATDiagnosticPresenter.class.getName());

		// Builds the whole component tree and applies the current language once, so the panel is
		// complete but unconnected after construction.
		init(contentPanelLayout, resetPanelLayout);
	}
	
	/**
	 * Derives two fixed flags from the configuration and gives the handler three controllers that
	 * all write to the same label. Example: enabled with type PROFINET gives profibus=false,
	 * profinet=true; a disabled configuration gives false for both whatever its type.
	 */
	private DisplayControllerHandler createHandler(ELabel label, FieldbusConfiguration fieldbusConfiguration, GlobalInterfaceDeviceStatus deviceStatus) {

		// `isEnabled()` is checked first, and since the type equals at most one constant, at most
		// one of the two flags is ever true.
		boolean profibusEnabled = 
				fieldbusConfiguration.isEnabled() && 
				fieldbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFIBUS);
		
		// The property name joins the handler's simple class name, a hyphen and the type's string
		// form; each of the four handlers gets its own manager instances under the same names.
		DefaultPropertyManager<Boolean> profibusEnabledProperty = new DefaultPropertyManager<Boolean>(DisplayControllerHandler.class.getSimpleName() + "-" + FieldbusConfiguration.FieldbusType.PROFIBUS);
		// The value is set before the handler is built, so the handler's listenable already
		// carries it; it is computed only from the configuration passed in here.
		profibusEnabledProperty.getChangeable().change(profibusEnabled);
		
		boolean profinetEnabled = 
				fieldbusConfiguration.isEnabled() && 
				fieldbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFINET);
		
		DefaultPropertyManager<Boolean> profinetEnabledProperty = new DefaultPropertyManager<Boolean>(DisplayControllerHandler.class.getSimpleName() + "-" + FieldbusConfiguration.FieldbusType.PROFINET);
		profinetEnabledProperty.getChangeable().change(profinetEnabled);

		// Both warning controllers target the same label and are fed by this interface's own
		// device-status listenables.
		DisplayControllerProfibusStateWarning profibusStateWarning = new DisplayControllerProfibusStateWarning(label, deviceStatus.getDiagnosticProfibusListenable());
		DisplayControllerProfinetStateWarning profinetStateWarning = new DisplayControllerProfinetStateWarning(label, deviceStatus.getDiagnosticProfinetListenable());
		
		// The handler gets the flag listenables rather than plain booleans, and
		// `AllDisabledDisplayController` is passed as the controller for the same label when
		// neither fieldbus flag applies.
		DisplayControllerHandler handler = new DisplayControllerHandler(
				profibusEnabledProperty.getListenable(), 
				profinetEnabledProperty.getListenable(), 
				profibusStateWarning, 
				profinetStateWarning, 
				new AllDisabledDisplayController(label));
		
		return handler;
	}
	
	/**
	 * Requires `init` to have created every label, the handlers and the reset panel; it rewrites
	 * headers, name texts and value tooltips, then forwards the language to the reset panel, the
	 * four handlers and the state warning controller.
	 */
	public void updateI18NResources(II18N i18n) {

		//==Tabelle==
		try {
			
			// `getColumn` throws when the column model has fewer columns than the index, and the
			// catch only logs, so the label texts below are still applied.
			table.getColumnModel().getColumn(0).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.description"));
			table.getColumnModel().getColumn(1).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.address"));
			table.getColumnModel().getColumn(2).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.state"));
			table.getColumnModel().getColumn(3).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.linkstate"));
			table.getColumnModel().getColumn(4).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.all"));
			table.getColumnModel().getColumn(5).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.a"));
			table.getColumnModel().getColumn(6).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.b"));
			table.getColumnModel().getColumn(7).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.c"));
		}
		catch (Throwable t) {
		
			log.error("error updating table header names", t);
		}
				
		//==Box-Status==
		labelDeviceNameName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.device.name"));
		// Value labels receive only a tooltip here; their text is owned by the listeners and
		// display controllers.
		labelDeviceNameValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.device.name.tooltip"));
		labelDeviceSoftwareVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.software.version"));
		labelDeviceSoftwareVersionValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.software.version.tooltip"));
		labelDeviceHardwareVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.hardware.version"));
		labelDeviceHardwareVersionValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.hardware.version.tooltip"));				
		labelDeviceVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version"));
		labelDeviceVersionValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version.tooltip"));

		labelDeviceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state"));
		labelDeviceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state.tooltip"));
		labelStateWarningName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning"));
		labelStateWarningValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning.tooltip"));

		//==Interface Status==
		labelExtJobControlInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.extjobcontrol"));
		labelExtJobControlInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.extjobcontrol.tooltip"));
		
		labelDimudriveInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.dimudrive"));
		labelDimudriveInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.dimudrive.tooltip"));
		
		labelMachineInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.machine"));
		labelMachineInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.machine.tooltip"));
		
		labelMotorInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.motor"));
		labelMotorInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.motor.tooltip"));

		//==EtherCAT==
		labelLostFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes"));
		labelLostFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.tooltip"));
		labelFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec"));
		labelFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.tooltip"));
		
		labelMaxLostFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.max"));
		labelMaxLostFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.max.tooltip"));
		labelMaxFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.max"));
		labelMaxFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.max.tooltip"));

		labelLostQueuedFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes"));
		labelLostQueuedFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.tooltip"));
		labelQueuedFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec"));
		labelQueuedFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.tooltip"));
		
		labelMaxLostQueuedFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.max"));
		labelMaxLostQueuedFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.tooltip.max"));
		labelMaxQueuedFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.max"));
		labelMaxQueuedFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.tooltip.max"));

		// The child components keep their own texts, so each receives the same `II18N` instance.
		resetPanel.updateI18NResources(i18n);

		extJobControlHandler.updateI18N(i18n);
		dimudriveHandler.updateI18N(i18n);
		machineInterfaceHandler.updateI18N(i18n);
		motorInterfaceHandler.updateI18N(i18n);
		
		displayControllerStateWarning.updateI18N(i18n);
	}

	//=========================================================================
	// Private Methods
	//=========================================================================

	private void init(ILayout contentPanelLayout, ILayout resetPanelLayout) {
		
		// Together with `setBackground(null)` at the end of `init`, this lets the parent's
		// background show through.
		setOpaque(false);
		// Insets of 0 top, 20 left, 0 bottom and 24 right pixels around the whole panel.
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
		// The cell constraints below assume this layout has at least two columns and eight rows.
		setLayout(contentPanelLayout.getFormLayout());

		//border
		Border line = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
		// Inner padding of 1 pixel on top, left and bottom and 2 on the right, inside the line
		// border.
		Border empty = new EmptyBorder(1,1,1,2);
		// Must be assigned before `createDeviceInfoPanel` and `createEtherCATFramesPanel` run,
		// because they read this field.
		border = new CompoundBorder(line, empty);

		// Tabelle
		tableModel = new EtherCATBoxStateTableModel();
		// `listSelectionListener` is a field initializer, and those run before the constructor
		// body, so it is already non-null here.
		table = createTable(tableModel);
		table.getSelectionModel().addListSelectionListener(listSelectionListener);
		
		EScrollPane scrollPane = new ETableScrollPane(table);
		scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));
		
		// Grid placement: table at column 1 row 1, device info beside it at column 2, the three
		// status panels spanning both columns in rows 3, 5 and 7, and the reset panel at column 2
		// row 8.
		add(scrollPane, new CellConstraints("1, 1, fill, fill"));		
		
		add(createDeviceInfoPanel(), new CellConstraints("2, 1, fill, fill"));
		
		add(createProfibusPanel(), new CellConstraints("1, 3, 2, 1, left, top"));
		
		add(createEtherCATPanel(), new CellConstraints("1, 5, 2, 1, left, top"));			
		
		add(createEtherCATFramesPanel(), new CellConstraints("1, 7, 2, 1, left, top"));

		// Must follow `createEtherCATPanel`, which creates the status and warning labels passed in
		// here; earlier they would still be null.
		displayControllerEtherCATDeviceState = new DisplayControllerEtherCATDeviceState(labelDeviceStatusValue);

		displayControllerStateWarning = new DisplayControllerStateWarning(labelStateWarningValue);
		
		// - external job control interface -
		FieldbusConfiguration ejcFieldbusConfiguration =
				presenter.getModel().getExternalJobControlFieldbusConfiguration();

		// Each interface pairs its fieldbus configuration with its device status from the model;
		// the value labels used come from `createProfibusPanel`, which already ran.
		GlobalInterfaceDeviceStatus extJobControlDeviceStatus =
				presenter.getModel().getExtJobControlDeviceStatus();
		
		// The configurations are read only here, so the handlers keep the fieldbus type and
		// enabled state seen at construction.
		extJobControlHandler = createHandler(labelExtJobControlInterfaceStatusValue, ejcFieldbusConfiguration, extJobControlDeviceStatus);
		
		// - dimudrive interface -
		FieldbusConfiguration dimudriveFieldbusConfiguration =
				presenter.getModel().getDimudriveFielbusConfiguration();

		GlobalInterfaceDeviceStatus dimudriveDeviceStatus =
				presenter.getModel().getDimudriveDeviceStatus();
		
		dimudriveHandler = createHandler(labelDimudriveInterfaceStatusValue, dimudriveFieldbusConfiguration, dimudriveDeviceStatus);
		
		// - machine interface -
		FieldbusConfiguration machineInterfaceFieldbusConfiguration =
				presenter.getModel().getMachineInterfaceFieldbusConfiguration();

		GlobalInterfaceDeviceStatus machineInterfaceDeviceStatus =
				presenter.getModel().getMachineInterfaceDeviceStatus();
		
		machineInterfaceHandler = createHandler(labelMachineInterfaceStatusValue, machineInterfaceFieldbusConfiguration, machineInterfaceDeviceStatus);
		
		// - motor interface -
		FieldbusConfiguration motorInterfaceFieldbusConfiguration =
				presenter.getModel().getMotorInterfaceFieldbusConfiguration();

		GlobalInterfaceDeviceStatus motorInterfaceDeviceStatus =
				presenter.getModel().getMotorInterfaceDeviceStatus();
				
		motorInterfaceHandler = createHandler(labelMotorInterfaceStatusValue, motorInterfaceFieldbusConfiguration, motorInterfaceDeviceStatus);		
		
		// Created after the other parts but before the I18N pass, which calls
		// `resetPanel.updateI18NResources`.
		resetPanel = new ResetPanel(resetPanelLayout);
		
		add(resetPanel, new CellConstraints("2, 8, right, bottom"));

		setBackground(null);
		// Last step because it touches every label, both table renderers' headers, the handlers,
		// the reset panel and the state warning controller, all of which exist only from here on.
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * Lays out four name/value rows in a 300-pixel-wide grid: 10px margin, 60px names, 220px
	 * values, 10px margin; after a 34px first row, 20px content rows alternate with 10px gaps, so
	 * the labels sit in rows 2, 4, 6 and 8.
	 */
	private ESeparatorPanel createDeviceInfoPanel() {
		
		labelDeviceNameName = new ELabel();
		labelDeviceNameValue = new ELabel();
		labelDeviceSoftwareVersionName = new ELabel();
		labelDeviceSoftwareVersionValue = new ELabel();
		labelDeviceHardwareVersionName = new ELabel();
		labelDeviceHardwareVersionValue = new ELabel();
		labelDeviceVersionName = new ELabel();
		labelDeviceVersionValue = new ELabel();
			
		// Value labels get the shared compound border and right alignment; the name labels keep
		// their defaults.
		labelDeviceNameValue.setBorder(border);
		labelDeviceSoftwareVersionValue.setBorder(border);
		labelDeviceHardwareVersionValue.setBorder(border);
		labelDeviceVersionValue.setBorder(border);

		labelDeviceNameValue.setHorizontalAlignment(ELabel.RIGHT);
		labelDeviceSoftwareVersionValue.setHorizontalAlignment(ELabel.RIGHT);
		labelDeviceHardwareVersionValue.setHorizontalAlignment(ELabel.RIGHT);
		labelDeviceVersionValue.setHorizontalAlignment(ELabel.RIGHT);
		
		deviceInfoPanel = new ESeparatorPanel();
		deviceInfoPanel.setLayout(new FormLayout(
				"10px, 60px, 220px, 10px", 
				"34px, 20px, 10px, 20px, 10px, 20px, 10px, 20px, 10px"));
		deviceInfoPanel.setNumHorizontalLines(0);
		deviceInfoPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		deviceInfoPanel.add(labelDeviceNameName, new CellConstraints(2, 2));
		deviceInfoPanel.add(labelDeviceNameValue, new CellConstraints("3, 2, fill, fill"));
		deviceInfoPanel.add(labelDeviceSoftwareVersionName, new CellConstraints(2, 4));
		deviceInfoPanel.add(labelDeviceSoftwareVersionValue, new CellConstraints("3, 4, fill, fill"));
		deviceInfoPanel.add(labelDeviceHardwareVersionName, new CellConstraints(2, 6));
		deviceInfoPanel.add(labelDeviceHardwareVersionValue, new CellConstraints("3, 6, fill, fill"));
		deviceInfoPanel.add(labelDeviceVersionName, new CellConstraints(2, 8));
		deviceInfoPanel.add(labelDeviceVersionValue, new CellConstraints("3, 8, fill, fill"));
		
		// Also stored in `deviceInfoPanel`, because the selected-slave listener changes this
		// panel's text later.
		return deviceInfoPanel;
	}
	
	/**
	 * Holds the four interface status pairs in a two-by-two grid: external job control and
	 * Dimudrive in row 2, machine and motor in row 4, with names in columns 2 and 5 and values in
	 * columns 3 and 6.
	 */
	private EPanel createProfibusPanel() {
		
		labelExtJobControlInterfaceStatusName = new ELabel();
		labelExtJobControlInterfaceStatusValue = new ELabel();
		labelDimudriveInterfaceStatusName = new ELabel();
		labelDimudriveInterfaceStatusValue = new ELabel();
		labelMachineInterfaceStatusName = new ELabel();
		labelMachineInterfaceStatusValue = new ELabel();
		labelMotorInterfaceStatusName = new ELabel();
		labelMotorInterfaceStatusValue = new ELabel();
		
		EPanel lowerPanel = new EPanel();
		// Column widths add up to 1058px (10+200+240+78+170+350+10), the same total as the other
		// two status panels, and column 5 starts at 528px, so the right-hand pairs line up with
		// `createEtherCATPanel`.
		lowerPanel.setLayout(new FormLayout(
				"10px, 200px, 240px, 78px, 170px, 350px, 10px", 
				"6px, 20px, 4px, 20px, 6px"));
		lowerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		lowerPanel.add(labelExtJobControlInterfaceStatusName, new CellConstraints(2, 2));
		lowerPanel.add(labelExtJobControlInterfaceStatusValue, new CellConstraints(3, 2));
		
		lowerPanel.add(labelDimudriveInterfaceStatusName, new CellConstraints(5, 2));
		lowerPanel.add(labelDimudriveInterfaceStatusValue, new CellConstraints(6, 2));
		
		lowerPanel.add(labelMachineInterfaceStatusName, new CellConstraints(2, 4));
		lowerPanel.add(labelMachineInterfaceStatusValue, new CellConstraints(3, 4));
		
		lowerPanel.add(labelMotorInterfaceStatusName, new CellConstraints(5, 4));
		lowerPanel.add(labelMotorInterfaceStatusValue, new CellConstraints(6, 4));
		
		return lowerPanel;
	}
	
	/**
	 * One 34px row with the state warning pair in columns 2 and 3 and the device status pair in
	 * columns 5 and 6; these labels are handed to the display controllers later in `init`.
	 */
	private EPanel createEtherCATPanel() {
		
		labelStateWarningName = new ELabel();
		labelStateWarningValue = new ELabel();
		labelDeviceStatusName = new ELabel();
		labelDeviceStatusValue = new ELabel();
		
		EPanel lowerPanel = new EPanel();
		// 10+200+310+8 = 528px before column 5, matching the interface panel above, and the full
		// width is again 1058px.
		lowerPanel.setLayout(new FormLayout(
				"10px, 200px, 310px, 8px, 170px, 350px, 10px", 
				"34px"));
		lowerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		lowerPanel.add(labelStateWarningName, new CellConstraints(2, 1));
		lowerPanel.add(labelStateWarningValue, new CellConstraints(3, 1));
		
		lowerPanel.add(labelDeviceStatusName, new CellConstraints(5, 1));
		lowerPanel.add(labelDeviceStatusValue, new CellConstraints(6, 1));
		
		return lowerPanel;
	}
	
	/**
	 * Four groups of two rows each: current lost frames and frames per second, their maxima, then
	 * the same two figures for queued frames and their maxima.
	 */
	private EPanel createEtherCATFramesPanel() {
		
		labelLostFramesName = new ELabel();
		labelLostFramesValue = new ELabel();
		labelFramesPerSecName = new ELabel();
		labelFramesPerSecValue = new ELabel();
		labelMaxLostFramesName = new ELabel();
		labelMaxLostFramesValue = new ELabel();
		labelMaxFramesPerSecName = new ELabel();
		labelMaxFramesPerSecValue = new ELabel();
		
		labelLostQueuedFramesName = new ELabel();
		labelLostQueuedFramesValue = new ELabel();
		labelQueuedFramesPerSecName = new ELabel();
		labelQueuedFramesPerSecValue = new ELabel();
		labelMaxLostQueuedFramesName = new ELabel();
		labelMaxLostQueuedFramesValue = new ELabel();
		labelMaxQueuedFramesPerSecName = new ELabel();
		labelMaxQueuedFramesPerSecValue = new ELabel();
		
		labelLostFramesValue.setBorder(border);
		labelFramesPerSecValue.setBorder(border);
		labelMaxLostFramesValue.setBorder(border);
		labelMaxFramesPerSecValue.setBorder(border);
		
		labelLostQueuedFramesValue.setBorder(border);
		labelQueuedFramesPerSecValue.setBorder(border);
		labelMaxLostQueuedFramesValue.setBorder(border);
		labelMaxQueuedFramesPerSecValue.setBorder(border);
		
		labelLostFramesValue.setHorizontalAlignment(ELabel.RIGHT);
		labelFramesPerSecValue.setHorizontalAlignment(ELabel.RIGHT);
		labelMaxLostFramesValue.setHorizontalAlignment(ELabel.RIGHT);
		labelMaxFramesPerSecValue.setHorizontalAlignment(ELabel.RIGHT);
		
		labelLostQueuedFramesValue.setHorizontalAlignment(ELabel.RIGHT);
		labelQueuedFramesPerSecValue.setHorizontalAlignment(ELabel.RIGHT);
		labelMaxLostQueuedFramesValue.setHorizontalAlignment(ELabel.RIGHT);
		labelMaxQueuedFramesPerSecValue.setHorizontalAlignment(ELabel.RIGHT);
		
		EPanel lowerPanel = new EPanel();
		// Totals 1058px like the panels above; columns 1 to 7 add up to 528px, so the queued-frame
		// groups start where the right-hand pairs of the other panels start.
		lowerPanel.setLayout(new FormLayout(
				"10px, 80px, 100px, 40px, 110px, 100px, 88px, 130px, 100px, 40px, 150px, 100px, 10px", 
				"9px, 20px, 6px, 20px, 9px"));
		lowerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		lowerPanel.add(labelLostFramesName, new CellConstraints(2, 2));
		lowerPanel.add(labelLostFramesValue, new CellConstraints("3, 2, fill, fill"));
		lowerPanel.add(labelFramesPerSecName, new CellConstraints(2, 4));
		lowerPanel.add(labelFramesPerSecValue, new CellConstraints("3, 4, fill, fill"));

		lowerPanel.add(labelMaxLostFramesName, new CellConstraints(5, 2));
		lowerPanel.add(labelMaxLostFramesValue, new CellConstraints("6, 2, fill, fill"));
		lowerPanel.add(labelMaxFramesPerSecName, new CellConstraints(5, 4));
		lowerPanel.add(labelMaxFramesPerSecValue, new CellConstraints("6, 4, fill, fill"));

		lowerPanel.add(labelLostQueuedFramesName, new CellConstraints(8, 2));
		lowerPanel.add(labelLostQueuedFramesValue, new CellConstraints("9, 2, fill, fill"));
		lowerPanel.add(labelQueuedFramesPerSecName, new CellConstraints(8, 4));
		lowerPanel.add(labelQueuedFramesPerSecValue, new CellConstraints("9, 4, fill, fill"));

		lowerPanel.add(labelMaxLostQueuedFramesName, new CellConstraints(11, 2));
		lowerPanel.add(labelMaxLostQueuedFramesValue, new CellConstraints("12, 2, fill, fill"));
		lowerPanel.add(labelMaxQueuedFramesPerSecName, new CellConstraints(11, 4));
		lowerPanel.add(labelMaxQueuedFramesPerSecValue, new CellConstraints("12, 4, fill, fill"));
		
		return lowerPanel;
	}
		
	/**
	 * Writes only the current-value labels; a null statistic is ignored, so the labels keep the
	 * last values shown.
	 */
	private Listenable.Listener<DiagnosticFramesStatistic> framesListener = new Listenable.Listener<DiagnosticFramesStatistic>() {
		@Override
		public void changed(DiagnosticFramesStatistic frames) {
			
			if (frames != null) {
				
				labelLostFramesValue.setText(frames.getLostFrames().toString());
				labelFramesPerSecValue.setText(frames.getFramesPerSec().toString());
				
				labelLostQueuedFramesValue.setText(frames.getLostQueuedFrames().toString());
				labelQueuedFramesPerSecValue.setText(frames.getQueuedFramesPerSec().toString());
			}
		}
	};

	/**
	 * Same statistic type as `framesListener` but from the maximum listenable, so it writes only
	 * the "Max" labels; null is ignored the same way.
	 */
	private Listenable.Listener<DiagnosticFramesStatistic> framesMaxListener = new Listenable.Listener<DiagnosticFramesStatistic>() {
		@Override
		public void changed(DiagnosticFramesStatistic framesMax) {
			
			if (framesMax != null) {
				
				labelMaxLostFramesValue.setText(framesMax.getLostFrames().toString());
				labelMaxFramesPerSecValue.setText(framesMax.getFramesPerSec().toString());
				
				labelMaxLostQueuedFramesValue.setText(framesMax.getLostQueuedFrames().toString());
				labelMaxQueuedFramesPerSecValue.setText(framesMax.getQueuedFramesPerSec().toString());
			}
		}
	};

	/**
	 * Maps the selection to a slave address and hands it to the controller; the detail labels
	 * change only when the model then fires its selected-slave listenable.
	 */
	private final ListSelectionListener listSelectionListener = new ListSelectionListener() {
	
		@Override
		public void valueChanged(ListSelectionEvent e) {
	
			// A selected row of -1 means nothing is selected, for example after the selection is
			// cleared; that case sends nothing.
			if (table.getSelectedRow() != -1) {
					
				SortableETableModel sortableModel = (SortableETableModel)table.getModel();
				
				// The view row goes through `modelIndex` because `tableModel` is read directly and
				// sorting reorders rows: if the table is sorted so model row 3 is shown first,
				// view row 0 maps to 3 and column 1 of row 3 is read; that value must be an
				// `Integer` for the cast.
				presenter.getController().setSelectedSlave((Integer)tableModel.getValueAt(sortableModel.modelIndex(table.getSelectedRow()), 1));
			}
		}			
	};

	/**
	 * Fills the detail panel for the slave chosen in the model; on null the previous slave's
	 * values stay visible.
	 */
	private Listenable.Listener<DiagnosticSlave> selectedSlaveListener = new Listenable.Listener<DiagnosticSlave>() {
		@Override
		public void changed(DiagnosticSlave slaveStatus) {
			
			if (slaveStatus != null) {
				
				deviceInfoPanel.setText(slaveStatus.getSlaveDescription());
				labelDeviceNameValue.setText(slaveStatus.getSlaveDeviceName());
				labelDeviceSoftwareVersionValue.setText(slaveStatus.getSlaveSoftwareVersion());
				labelDeviceHardwareVersionValue.setText(slaveStatus.getSlaveHardwareVersion());
				// The version is printed as uppercase hex with a "0x" prefix, e.g. 6699 becomes
				// "0x1A2B"; a negative value yields all 16 hex digits of its two's-complement
				// form, e.g. -1 gives "0xFFFFFFFFFFFFFFFF".
				labelDeviceVersionValue.setText("0x" + Long.toHexString(slaveStatus.getSlaveVersion()).toUpperCase());
			}
		}
	};
	
	/**
	 * Two renderer instances are shared across columns: column 0 (description, 150px) keeps the
	 * default renderer, columns 2 and 3 (state, link state) are centered, and the address and the
	 * four CRC columns are right-aligned.
	 */
	private ETable createTable(TableModel model) {
		TableDateCellRenderer centerCellRenderer = new TableDateCellRenderer();
		TableDateCellRenderer rigthCellRenderer = new TableDateCellRenderer();
		
		centerCellRenderer.setHorizontalAlignment(TableDateCellRenderer.CENTER);
		rigthCellRenderer.setHorizontalAlignment(TableDateCellRenderer.RIGHT);
				
		ETable tab = new ETable(model);

		TableColumnModel columnModel = tab.getColumnModel();

		setupColumn(columnModel, 0, 150, null);
		setupColumn(columnModel, 1, 35, rigthCellRenderer);
		setupColumn(columnModel, 2, 35, centerCellRenderer);
		setupColumn(columnModel, 3, 140, centerCellRenderer);
		setupColumn(columnModel, 4, 25, rigthCellRenderer);
		setupColumn(columnModel, 5, 25, rigthCellRenderer);
		setupColumn(columnModel, 6, 25, rigthCellRenderer);
		setupColumn(columnModel, 7, 25, rigthCellRenderer);

		return tab;
	}
	
	/**
	 * Ignores an index beyond the column count, so a model with fewer columns does not throw here;
	 * minimum, current and preferred widths are all set to `width`, so the column cannot shrink
	 * below it, and a null renderer leaves the column's existing one in place.
	 */
	protected void setupColumn(TableColumnModel tcm, int index, int width, TableCellRenderer cellRenderer) {
		if (index < tcm.getColumnCount()) {
			TableColumn column = tcm.getColumn(index);
			column.setMinWidth(width);
			column.setWidth(width);
			column.setPreferredWidth(width);
			if (cellRenderer != null)
				column.setCellRenderer(cellRenderer);
		}
	}
	
	public void disposePanel() {
		
	}
	
	/**
	 * Must be balanced by `disconnectPanel`; the listeners are single field instances, which is
	 * what lets removal find the same objects that were added here.
	 */
	public void reconnectPanel() {
		
		// -- reconnect table model --
		tableModel.reconnect(presenter.getModel().getSlaveMap());
		
		// -- reconnect model listener --
		presenter.getModel().getFramesListenable().addListener(framesListener);
		presenter.getModel().getFramesMaxListenable().addListener(framesMaxListener);
		// Removal in `disconnectPanel` calls this getter again, so it relies on the getter
		// returning the same listener instance each time.
		presenter.getModel().getSlaveChangedListenable().addListener(tableModel.getDiagnosticSlaveChangedListener());
		presenter.getModel().getSelectedSlaveListenable().addListener(selectedSlaveListener);
		// Both controllers listen to the same master listenable, one writing the device state
		// label and one the state warning label.
		presenter.getModel().getMasterListenable().addListener(displayControllerEtherCATDeviceState);
		presenter.getModel().getMasterListenable().addListener(displayControllerStateWarning);
		
		// -- reconnect interface handler --
		extJobControlHandler.reconnect();
		// Each handler reconnects on its own; the reset panel is then bound to the controller's
		// common controller.
		dimudriveHandler.reconnect();
		machineInterfaceHandler.reconnect();
		motorInterfaceHandler.reconnect();
		
		// -- connect reset panel
		resetPanel.reconnect(presenter.getController().getCommonController());
	}
	
	/**
	 * Removes exactly the listeners that `reconnectPanel` added, on the same listenables; the
	 * table model is not reset here, so its rows stay as last filled.
	 */
	public void disconnectPanel() {
		
		// -- disconnect model listener --
		presenter.getModel().getFramesListenable().removeListener(framesListener);
		// The maximum statistic listener is removed from its own listenable, separate from the
		// current one above.
		presenter.getModel().getFramesMaxListenable().removeListener(framesMaxListener);
		presenter.getModel().getSlaveChangedListenable().removeListener(tableModel.getDiagnosticSlaveChangedListener());
		presenter.getModel().getSelectedSlaveListenable().removeListener(selectedSlaveListener);
		presenter.getModel().getMasterListenable().removeListener(displayControllerEtherCATDeviceState);
		presenter.getModel().getMasterListenable().removeListener(displayControllerStateWarning);
		
		// -- disconnect interface handler --
		extJobControlHandler.disconnect();
		// Handlers are disconnected in the same order they were reconnected, before the reset
		// panel is released.
		dimudriveHandler.disconnect();
		machineInterfaceHandler.disconnect();
		motorInterfaceHandler.disconnect();
		
		// -- disconnect reset panel
		resetPanel.disconnect();
	}	
}
