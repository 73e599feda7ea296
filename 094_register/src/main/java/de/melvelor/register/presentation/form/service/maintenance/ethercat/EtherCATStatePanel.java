/*
 * Swing panel for EtherCAT diagnostics: a sortable table of slaves, details of the selected slave,
 * four interface status fields, master state fields, current and maximum frame statistics, and a
 * reset panel. The constructor looks up the presenter through InterfaceManager, then init builds
 * every label, sub-panel and display controller and applies the current I18N texts. At runtime
 * data flows one way from the presenter model's listenables into the listener fields, which write
 * label texts. The other way, a table selection is sent to the presenter's controller as a slave
 * address. reconnectPanel subscribes all listeners and disconnectPanel removes the same instances,
 * so the two calls are meant to be paired.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.presentation.form.service.maintenance.common.ResetPanel;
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
import javax.swing.SwingConstants;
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

class EtherCATStatePanel extends EPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(EtherCATStatePanel.class);

	/**
	 * Created in init from the reset layout; it is bound to the presenter's common controller only
	 * while the panel is connected.
	 */
	private ResetPanel resetPanel;

	/**
	 * Row source for the slave table. reconnectPanel hands it the presenter's slave map, and its
	 * own change listener is registered on the slave-changed listenable.
	 */
	private EtherCATBoxStateTableModel tableModel;
	private ETable table;
	
	/**
	 * Shared border for the right-aligned value labels. init must build it before
	 * createDeviceInfoPanel and createEtherCATFramesPanel run, because both read this field.
	 */
	private CompoundBorder border;

	/**
	 * Kept as a field because selectedSlaveListener writes the selected slave's description into
	 * it as panel text.
	 */
	private ESeparatorPanel deviceInfoPanel;
	
	/**
	 * Each Name label gets translated caption text; its paired Value label gets a translated
	 * tooltip and, from the listeners, the live value.
	 */
	private ELabel labelDeviceNameName;
	private ELabel labelDeviceNameValue;
	
	private ELabel labelDeviceSoftwareVersionName;
	private ELabel labelDeviceSoftwareVersionValue;

	private ELabel labelDeviceHardwareVersionName;
	private ELabel labelDeviceHardwareVersionValue;

	private ELabel labelDeviceVersionName;
	private ELabel labelDeviceVersionValue;

	private ELabel labelDeviceStatusName;
	private ELabel labelDeviceStatusValue;

	private ELabel labelStateWarningName;
	private ELabel labelStateWarningValue;

	private ELabel labelExtJobControlInterfaceStatusName;
	private ELabel labelExtJobControlInterfaceStatusValue;
	
	private ELabel labelDimudriveInterfaceStatusName;
	private ELabel labelDimudriveInterfaceStatusValue;

	private ELabel labelMachineInterfaceStatusName;
	private ELabel labelMachineInterfaceStatusValue;

	private ELabel labelMotorInterfaceStatusName;
	private ELabel labelMotorInterfaceStatusValue;
	
	private ELabel labelLostFramesName;
	private ELabel labelLostFramesValue;

	private ELabel labelFramesPerSecName;
	private ELabel labelFramesPerSecValue;
	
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
	 * Each of the four interface controllers wraps one Value label. reconnectPanel registers it on
	 * its interface listenable and also registers its interface-enabled listener.
	 */
	private DisplayControllerProfibusStateWarning displayControllerExtJobControlStateWarning;
	
	private DisplayControllerProfibusStateWarning displayControllerDimudriveStateWarning;

	private DisplayControllerProfibusStateWarning displayControllerMachineStateWarning;
	
	private DisplayControllerProfibusStateWarning displayControllerMotorStateWarning;
	
	/**
	 * Both of these controllers listen to the same master listenable. Each drives its own label:
	 * the device status value or the state warning value.
	 */
	private DisplayControllerEtherCATDeviceState displayControllerEtherCATDeviceState;
	private DisplayControllerStateWarning displayControllerStateWarning;
	
	private EtherCATDiagnosticPresenter presenter;

	/**
	 * The presenter is fetched before init, but init only wires listeners that read it later, at
	 * event time. The cast requires the registered object to implement
	 * EtherCATDiagnosticPresenter.
	 */
	EtherCATStatePanel(ILayout contentPanelLayout, ILayout resetPanelLayout) {
		//
		// Get presenter from InterfaceManager
		this.presenter = (EtherCATDiagnosticPresenter) InterfaceManager.getInstance().queryInterface(EtherCATDiagnosticPresenter.class.getName());
		//
		// Initialize panel
		init(contentPanelLayout, resetPanelLayout);
	}

	/**
	 * Applies captions to the Name labels and tooltips to the Value labels, leaving displayed
	 * values untouched. It then forwards the I18N source to the reset panel and to five display
	 * controllers. Every field it touches is created in init, which calls this method as its last
	 * step.
	 */
	public void updateI18NResources(II18N i18n) {

		//
		// Table header
		try {
			// The header lines assume the table has eight columns; getColumn on a missing index
			// throws.
			table.getColumnModel().getColumn(0).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.description"));
			table.getColumnModel().getColumn(1).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.address"));
			table.getColumnModel().getColumn(2).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.state"));
			table.getColumnModel().getColumn(3).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.linkstate"));
			table.getColumnModel().getColumn(4).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.all"));
			table.getColumnModel().getColumn(5).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.a"));
			table.getColumnModel().getColumn(6).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.b"));
			table.getColumnModel().getColumn(7).setHeaderValue(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.c"));
		} catch (Throwable t) {
			// A header failure is only logged, so the label captions below are still applied.
			log.error("error updating table header names", t);
		}

		//
		// Device
		labelDeviceNameName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.device.name"));
		labelDeviceNameValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.device.name.tooltip"));

		labelDeviceSoftwareVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.software.version"));
		labelDeviceSoftwareVersionValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.software.version.tooltip"));

		labelDeviceHardwareVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.hardware.version"));
		labelDeviceHardwareVersionValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.hardware.version.tooltip"));

		labelDeviceVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version"));
		labelDeviceVersionValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version.tooltip"));

		labelDeviceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state"));
		labelDeviceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state.tooltip"));

		//
		// State
		labelStateWarningName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning"));
		labelStateWarningValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning.tooltip"));

		//
		// Interface
		labelExtJobControlInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.extjobcontrol"));
		labelExtJobControlInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.extjobcontrol.tooltip"));

		labelDimudriveInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.dimudrive"));
		labelDimudriveInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.dimudrive.tooltip"));

		labelMachineInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.machine"));
		labelMachineInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.machine.tooltip"));

		labelMotorInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.motor"));
		labelMotorInterfaceStatusValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.motor.tooltip"));

		//
		// EtherCAT frames statistic lost frames
		labelLostFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes"));
		labelLostFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.tooltip"));

		labelFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec"));
		labelFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.tooltip"));
		
		labelMaxLostFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.max"));
		labelMaxLostFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.max.tooltip"));

		labelMaxFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.max"));
		labelMaxFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.max.tooltip"));
		
		//
		// EtherCAT frames statistic lost queued frames
		labelLostQueuedFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes"));
		labelLostQueuedFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.tooltip"));

		labelQueuedFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec"));
		labelQueuedFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.tooltip"));
		
		labelMaxLostQueuedFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.max"));
		labelMaxLostQueuedFramesValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.tooltip.max"));

		labelMaxQueuedFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.max"));
		labelMaxQueuedFramesPerSecValue.setToolTipText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.tooltip.max"));

		//
		// Reset panel
		resetPanel.updateI18NResources(i18n);

		//
		// DisplayController
		displayControllerExtJobControlStateWarning.updateI18N(i18n);
		displayControllerDimudriveStateWarning.updateI18N(i18n);
		displayControllerMachineStateWarning.updateI18N(i18n);
		displayControllerMotorStateWarning.updateI18N(i18n);
		displayControllerStateWarning.updateI18N(i18n);

	}

	private void init(ILayout contentPanelLayout, ILayout resetPanelLayout) {

		/* Start configuration */
		setOpaque(false);
		// Insets are top 0, left 20, bottom 0, right 24.
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
		
		/* Content Panel */
		this.setLayout(contentPanelLayout.getFormLayout());
		
		// Content border outside, one pixel each side. The inner empty border adds one pixel of
		// padding, two on the right, so right-aligned values do not touch the frame.
		Border insideBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
		Border spacerBorder = new EmptyBorder(1, 1, 1, 2);
		this.border = new CompoundBorder(insideBorder, spacerBorder);
		
		// ETable
		tableModel = new EtherCATBoxStateTableModel();
		// Instance field initializers run before the constructor body, so listSelectionListener
		// and the other listener fields already exist when init uses them.
		table = createTable(tableModel);
		table.getSelectionModel().addListSelectionListener(listSelectionListener);
		// ETableScrollPane
		EScrollPane scrollPane = new ETableScrollPane(table);
		// The right inset of the scroll pane border is 0, where the device panel next to it in
		// column 2 begins.
		scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));
		
		this.add(scrollPane, new CellConstraints("1, 1, fill, fill"));
			
		this.add(createDeviceInfoPanel(), new CellConstraints("2, 1, fill, fill"));

		// The three status panels each span both columns (column 1, width 2) in rows 3, 5 and 7,
		// anchored left and top. They keep their fixed pixel widths instead of stretching.
		this.add(createProfibusPanel(), new CellConstraints("1, 3, 2, 1, left, top"));

		this.add(createEtherCATPanel(), new CellConstraints("1, 5, 2, 1, left, top"));
		
		this.add(createEtherCATFramesPanel(), new CellConstraints("1, 7, 2, 1, left, top"));
		
		//
		// Init DisplayController
		displayControllerExtJobControlStateWarning = new DisplayControllerProfibusStateWarning(labelExtJobControlInterfaceStatusValue);
		displayControllerDimudriveStateWarning = new DisplayControllerProfibusStateWarning(labelDimudriveInterfaceStatusValue);
		displayControllerMachineStateWarning = new DisplayControllerProfibusStateWarning(labelMachineInterfaceStatusValue);
		displayControllerMotorStateWarning = new DisplayControllerProfibusStateWarning(labelMotorInterfaceStatusValue);

		displayControllerEtherCATDeviceState = new DisplayControllerEtherCATDeviceState(labelDeviceStatusValue);
		displayControllerStateWarning = new DisplayControllerStateWarning(labelStateWarningValue);

		/* Reset */
		this.resetPanel = new ResetPanel(resetPanelLayout);
		
		// The reset panel sits in the bottom-right cell, column 2, row 8.
		this.add(resetPanel, new CellConstraints("2, 8, right, bottom"));
		
		// A null background lets Swing take the background from the parent container.
		setBackground(null);

		// This first text pass must come last, once every label, the reset panel and the
		// controllers exist.
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * Builds a fixed grid: a 60px caption column and a 220px value column between 10px margins.
	 * The first row is 34px, then four 20px label rows separated by 10px gaps, at rows 2, 4, 6 and
	 * 8.
	 */
	private ESeparatorPanel createDeviceInfoPanel() {
		//
		// Device
		labelDeviceNameName = new ELabel();
		labelDeviceNameValue = new ELabel();
		labelDeviceSoftwareVersionName = new ELabel();
		labelDeviceSoftwareVersionValue = new ELabel();
		labelDeviceHardwareVersionName = new ELabel();
		labelDeviceHardwareVersionValue = new ELabel();
		labelDeviceVersionName = new ELabel();
		labelDeviceVersionValue = new ELabel();
		// Only the value labels get the shared border and right alignment; the caption labels stay
		// plain.
		labelDeviceNameValue.setBorder(border);
		labelDeviceSoftwareVersionValue.setBorder(border);
		labelDeviceHardwareVersionValue.setBorder(border);
		labelDeviceVersionValue.setBorder(border);
		labelDeviceNameValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelDeviceSoftwareVersionValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelDeviceHardwareVersionValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelDeviceVersionValue.setHorizontalAlignment(SwingConstants.RIGHT);
		//
		// Device Panel
		this.deviceInfoPanel = new ESeparatorPanel();
		deviceInfoPanel.setLayout(new FormLayout("10px, 60px, 220px, 10px", "34px, 20px, 10px, 20px, 10px, 20px, 10px, 20px, 10px"));
		// No horizontal separator lines are drawn inside this panel.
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
		return this.deviceInfoPanel;
	}

	/**
	 * Lays out the four interface status pairs in a 2x2 grid. Captions go in columns 2 and 5,
	 * values in columns 3 and 6, and rows 2 and 4. Column 4 (78px) is the gap between the two
	 * pairs.
	 */
	private EPanel createProfibusPanel() {
		//
		// ExtJobControl
		labelExtJobControlInterfaceStatusName = new ELabel();
		labelExtJobControlInterfaceStatusValue = new ELabel();
		//
		// Dimudrive
		labelDimudriveInterfaceStatusName = new ELabel();
		labelDimudriveInterfaceStatusValue = new ELabel();
		//
		// Machine
		labelMachineInterfaceStatusName = new ELabel();
		labelMachineInterfaceStatusValue = new ELabel();
		//
		// Motor
		labelMotorInterfaceStatusName = new ELabel();
		labelMotorInterfaceStatusValue = new ELabel();
		//
		// Main Panel
		EPanel lowerPanel = new EPanel();
		// Row heights are 6px, 20px, 4px, 20px and 6px, so the two label rows are 2 and 4.
		lowerPanel.setLayout(new FormLayout("10px, 200px, 240px, 78px, 170px, 350px, 10px", "6px, 20px, 4px, 20px, 6px"));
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
	 * Places the state warning pair and the device status pair side by side in a single 34px row.
	 * Columns 2/3 and 5/6 mirror the interface panel above, with only an 8px gap column.
	 */
	private EPanel createEtherCATPanel() {
		//
		// BoxState
		labelStateWarningName = new ELabel();
		labelStateWarningValue = new ELabel();
		//
		// DeviceState
		labelDeviceStatusName = new ELabel();
		labelDeviceStatusValue = new ELabel();
		//
		// Main Panel
		EPanel lowerPanel = new EPanel();
		lowerPanel.setLayout(new FormLayout("10px, 200px, 310px, 8px, 170px, 350px, 10px", "34px"));
		lowerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		lowerPanel.add(labelStateWarningName, new CellConstraints(2, 1));
		lowerPanel.add(labelStateWarningValue, new CellConstraints(3, 1));
		lowerPanel.add(labelDeviceStatusName, new CellConstraints(5, 1));
		lowerPanel.add(labelDeviceStatusValue, new CellConstraints(6, 1));
		return lowerPanel;
	}

	/**
	 * Places eight statistic pairs in two label rows (rows 2 and 4). Lost frames and frames per
	 * second are in columns 2/3, their maxima in 5/6, queued frames in 8/9, and queued maxima in
	 * 11/12.
	 */
	private EPanel createEtherCATFramesPanel() {
		//
		// Lost Frames
		labelLostFramesName = new ELabel();
		labelLostFramesValue = new ELabel();
		//
		// Frames/sec
		labelFramesPerSecName = new ELabel();
		labelFramesPerSecValue = new ELabel();
		//
		// Max Lost Frames
		labelMaxLostFramesName = new ELabel();
		labelMaxLostFramesValue = new ELabel();
		//
		// Max Frames/sec
		labelMaxFramesPerSecName = new ELabel();
		labelMaxFramesPerSecValue = new ELabel();
		//
		// Lost Queued Frames
		labelLostQueuedFramesName = new ELabel();
		labelLostQueuedFramesValue = new ELabel();
		//
		// Queued Frames/sec
		labelQueuedFramesPerSecName = new ELabel();
		labelQueuedFramesPerSecValue = new ELabel();
		//
		// Max Lost Queued Frames
		labelMaxLostQueuedFramesName = new ELabel();
		labelMaxLostQueuedFramesValue = new ELabel();
		//
		// Max Queued Frames/sec
		labelMaxQueuedFramesPerSecName = new ELabel();
		labelMaxQueuedFramesPerSecValue = new ELabel();
		
		// Value labels share the bordered, right-aligned style used in the device panel.
		labelLostFramesValue.setBorder(border);
		labelFramesPerSecValue.setBorder(border);
		labelMaxLostFramesValue.setBorder(border);
		labelMaxFramesPerSecValue.setBorder(border);

		labelLostQueuedFramesValue.setBorder(border);
		labelQueuedFramesPerSecValue.setBorder(border);
		labelMaxLostQueuedFramesValue.setBorder(border);
		labelMaxQueuedFramesPerSecValue.setBorder(border);
		
		labelLostFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMaxLostFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMaxFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);

		labelLostQueuedFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelQueuedFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMaxLostQueuedFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMaxQueuedFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);
		//
		// Main Panel
		EPanel lowerPanel = new EPanel();
		lowerPanel.setLayout(new FormLayout("10px, 80px, 100px, 40px, 110px, 100px, 88px, 130px, 100px 40px, 150px, 100px, 10px", "9px, 20px, 6px 20px, 9px"));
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
	 * Writes current frame counters into the four live value labels. A null statistic is ignored,
	 * so the labels keep their last values.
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
	 * Same as framesListener but for the maximum values, which go to the four Max labels; null is
	 * likewise ignored.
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
	 * Turns a table selection into the selected slave on the presenter's controller.
	 */
	private final ListSelectionListener listSelectionListener = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {
			// -1 means the selection was cleared; nothing is sent then. getValueIsAdjusting is not
			// checked, so a drag across rows calls setSelectedSlave for each row passed.
			if (table.getSelectedRow() != -1) {
				// The view row must be mapped to the model row because the table can be sorted.
				// For example, if sorting shows model row 3 as the first visible row, selecting
				// that row reads row 3 from tableModel.
				SortableETableModel sortableModel = (SortableETableModel) table.getModel();
				// column 1 holds the slave address
				presenter.getController().setSelectedSlave((Integer) tableModel.getValueAt(sortableModel.modelIndex(table.getSelectedRow()), 1));
			}
		}

	};

	/**
	 * Fills the device info panel from the selected slave. A null slave is ignored and the
	 * previous details stay shown.
	 */
	private Listenable.Listener<DiagnosticSlave> selectedSlaveListener = new Listenable.Listener<DiagnosticSlave>() {

		@Override
		public void changed(DiagnosticSlave slaveStatus) {
			if (slaveStatus != null) {
				deviceInfoPanel.setText(slaveStatus.getSlaveDescription());
				labelDeviceNameValue.setText(slaveStatus.getSlaveDeviceName());
				labelDeviceSoftwareVersionValue.setText(slaveStatus.getSlaveSoftwareVersion());
				labelDeviceHardwareVersionValue.setText(slaveStatus.getSlaveHardwareVersion());
				// The version is printed as uppercase hex with a 0x prefix. For example, 255
				// becomes "ff" from Long.toHexString and is displayed as "0xFF".
				labelDeviceVersionValue.setText("0x" + Long.toHexString(slaveStatus.getSlaveVersion()).toUpperCase());
			}

		}
		
	};

	/**
	 * Builds the slave table with fixed column widths. Two TableDateCellRenderer instances are
	 * used here only for their alignment (center or right), and each is shared by several columns.
	 */
	private ETable createTable(TableModel model) {

		final TableDateCellRenderer centerCellRenderer = new TableDateCellRenderer();

		final TableDateCellRenderer rigthCellRenderer = new TableDateCellRenderer();

		centerCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		rigthCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		/* Konfiguration Tabelle */
		ETable tab = new ETable(model);
		TableColumnModel columnModel = tab.getColumnModel();

		// Column 0 gets width 150 and keeps the table's default renderer, since null is passed.
		// Address and CRC columns are right-aligned; state and link state are centered.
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
	 * Gives a column the same minimum, current and preferred width, so it cannot shrink below that
	 * width, while the maximum stays unchanged. An index at or beyond the column count is skipped
	 * silently, and a null renderer leaves the existing one in place.
	 */
	protected void setupColumn(TableColumnModel tcm, int index, int width, TableCellRenderer cellRenderer) {
		if (index < tcm.getColumnCount()) {
			TableColumn column = tcm.getColumn(index);
			column.setMinWidth(width);
			column.setWidth(width);
			column.setPreferredWidth(width);
			if (cellRenderer != null) {
				column.setCellRenderer(cellRenderer);
			}
		}
	}

	/**
	 * Does no work; listener removal happens in disconnectPanel.
	 */
	public void disposePanel() {
	}

	/**
	 * Subscribes the panel to the presenter model. The table model is connected to the slave map
	 * first, then its slave-changed listener is added. The frame, selection, interface and master
	 * listeners follow, and last the reset panel is bound to the common controller. Each
	 * registration here has a matching removal in disconnectPanel that uses the same listener
	 * instance.
	 */
	public void reconnectPanel() {
		//
		// Connect tableModel
		tableModel.reconnect(presenter.getModel().getSlaveMap());

		//
		// Connect ethercatModel
		presenter.getModel().getFramesListenable().addListener(framesListener);
		presenter.getModel().getFramesMaxListenable().addListener(framesMaxListener);
		//
		// Add SlaveStatusChangedListener
		presenter.getModel().getSlaveChangedListenable().addListener(tableModel.getDiagnosticSlaveChangedListener());
		//
		// Add SelectedSlaveStatusChangedListener
		presenter.getModel().getSelectedSlaveListenable().addListener(selectedSlaveListener);
		//
		// Add interface and master state listeners
		presenter.getModel().getExtJobControlInterfaceListener().addListener(displayControllerExtJobControlStateWarning);
		// Each interface controller is registered twice: once for the interface state and once,
		// below, through its interface-enabled listener.
		presenter.getModel().getDimudriveInterfaceListener().addListener(displayControllerDimudriveStateWarning);
		presenter.getModel().getMachineInterfaceListener().addListener(displayControllerMachineStateWarning);
		presenter.getModel().getMotorInterfaceListener().addListener(displayControllerMotorStateWarning);
		// The master listenable feeds both the device state label and the state warning label.
		presenter.getModel().getMasterListenable().addListener(displayControllerEtherCATDeviceState);
		presenter.getModel().getMasterListenable().addListener(displayControllerStateWarning);
		presenter.getModel().getDimudriveInterfaceIsEnabledListenable().addListener(displayControllerDimudriveStateWarning.getInterfaceEnabledListener());
		presenter.getModel().getMachineInterfaceIsEnabledListenable().addListener(displayControllerMachineStateWarning.getInterfaceEnabledListener());
		presenter.getModel().getExternalJobControlIsEnabledListenable().addListener(displayControllerExtJobControlStateWarning.getInterfaceEnabledListener());
		presenter.getModel().getMotorInterfaceIsEnabledListenable().addListener(displayControllerMotorStateWarning.getInterfaceEnabledListener());

		//
		// Connect resetPanel
		resetPanel.reconnect(presenter.getController().getCommonController());
	}

	/**
	 * Removes exactly the listener instances added by reconnectPanel, in the same order.
	 * tableModel.reconnect is not undone here; the next reconnectPanel passes it the current slave
	 * map again.
	 */
	public void disconnectPanel() {
		//
		// Disconnect ethercatModel
		presenter.getModel().getFramesListenable().removeListener(framesListener);
		presenter.getModel().getFramesMaxListenable().removeListener(framesMaxListener);
		//
		// Remove SlaveStatusChangedListener
		presenter.getModel().getSlaveChangedListenable().removeListener(tableModel.getDiagnosticSlaveChangedListener());
		//
		// Remove SelectedSlaveStatusChangedListener
		presenter.getModel().getSelectedSlaveListenable().removeListener(selectedSlaveListener);
		//
		// Remove interface and master state listeners
		presenter.getModel().getExtJobControlInterfaceListener().removeListener(displayControllerExtJobControlStateWarning);
		presenter.getModel().getDimudriveInterfaceListener().removeListener(displayControllerDimudriveStateWarning);
		presenter.getModel().getMachineInterfaceListener().removeListener(displayControllerMachineStateWarning);
		presenter.getModel().getMotorInterfaceListener().removeListener(displayControllerMotorStateWarning);
		presenter.getModel().getMasterListenable().removeListener(displayControllerEtherCATDeviceState);
		presenter.getModel().getMasterListenable().removeListener(displayControllerStateWarning);
		presenter.getModel().getDimudriveInterfaceIsEnabledListenable().removeListener(displayControllerDimudriveStateWarning.getInterfaceEnabledListener());
		presenter.getModel().getMachineInterfaceIsEnabledListenable().removeListener(displayControllerMachineStateWarning.getInterfaceEnabledListener());
		presenter.getModel().getExternalJobControlIsEnabledListenable().removeListener(displayControllerExtJobControlStateWarning.getInterfaceEnabledListener());
		presenter.getModel().getMotorInterfaceIsEnabledListenable().removeListener(displayControllerMotorStateWarning.getInterfaceEnabledListener());

		//
		// Disconnect CommonController from resetPanel
		resetPanel.disconnect();
	}

}
