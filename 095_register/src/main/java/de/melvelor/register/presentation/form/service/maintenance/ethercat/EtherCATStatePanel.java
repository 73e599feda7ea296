/*
 * Builds a Swing maintenance panel that shows EtherCAT diagnostics from an
 * EtherCATDiagnosticPresenter found through InterfaceManager. A sortable table lists slaves, and a
 * side panel shows details of the selected slave. Three panels below show the status of five
 * fieldbus interfaces, the master state and warning, and current and maximum frame counters. The
 * constructor builds every component in init, but no data flows until reconnectPanel registers
 * listeners on the presenter's model; disconnectPanel removes those same listener instances, so
 * the two calls must be balanced. Picking a table row sends the slave address to the presenter's
 * controller, and the model's selected-slave listenable fills the detail panel.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.FieldbusConfiguration.FieldbusType;
import de.melvelor.register.presentation.form.service.maintenance.common.ResetPanel;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.AllDisabledDisplayController;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerHandler;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerProfinetStateWarning;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.SortableETableModel;
import de.melvelor.touch.table.TableDateCellRenderer;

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

/**
 * Package-private panel whose labels are written only by its own listeners and display
 * controllers; the listener fields are anonymous classes that read the label fields directly, so
 * those labels must exist before reconnectPanel is called.
 */
class EtherCATStatePanel extends EPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(EtherCATStatePanel.class);

    // Controls
    private ResetPanel resetPanel;

    // Table
    private EtherCATBoxStateTableModel tableModel;
    /**
     * Wraps tableModel; listSelectionListener casts its model to SortableETableModel to map view
     * rows back to model rows.
     */
    private ETable table;

    /**
     * One compound border shared by every value label in the device info and frames panels; init
     * creates it before calling the panel builders, which read it, so moving that assignment later
     * would leave those labels without a border.
     */
    private CompoundBorder border;

    // Device Information Panel
    private ESeparatorPanel deviceInfoPanel;

    /**
     * Each Name label gets its text from updateI18NResources, while the matching Value label only
     * gets a tooltip there; its text comes from selectedSlaveListener.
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
     * The value text is driven by displayControllerEtherCATDeviceState once that controller is
     * attached to the master listenable.
     */
    private ELabel labelDeviceStatusName;
    private ELabel labelDeviceStatusValue;

    /**
     * The value is driven by displayControllerStateWarning, which also receives i18n updates.
     */
    private ELabel labelStateWarningName;
    private ELabel labelStateWarningValue;

    // Profibus Information Panel
    private ELabel labelExtJobControlInterfaceStatusName;
    /**
     * Each Value label here is handed to createHandler, so its text and state belong to the
     * matching DisplayControllerHandler and not to this class.
     */
    private ELabel labelExtJobControlInterfaceStatusValue;
    private ELabel labelDimudriveInterfaceStatusName;
    private ELabel labelDimudriveInterfaceStatusValue;
    private ELabel labelMachineInterfaceStatusName;
    private ELabel labelMachineInterfaceStatusValue;
    private ELabel labelMotorInterfaceStatusName;
    private ELabel labelMotorInterfaceStatusValue;
    private ELabel labelMAPInterfaceStatusName;
    private ELabel labelMAPInterfaceStatusValue;

    // Frames Information Panel
    private ELabel labelLostFramesName;
    /**
     * Values in this group come from framesListener (current) and framesMaxListener (maximum); all
     * are right-aligned and use the shared border.
     */
    private ELabel labelLostFramesValue;
    private ELabel labelFramesPerSecName;
    private ELabel labelFramesPerSecValue;
    private ELabel labelMaxLostFramesName;
    private ELabel labelMaxLostFramesValue;
    private ELabel labelMaxFramesPerSecName;
    private ELabel labelMaxFramesPerSecValue;

    /**
     * Queued-frame counterparts of the group above, filled by the same two listeners.
     */
    private ELabel labelLostQueuedFramesName;
    private ELabel labelLostQueuedFramesValue;
    private ELabel labelQueuedFramesPerSecName;
    private ELabel labelQueuedFramesPerSecValue;
    private ELabel labelMaxLostQueuedFramesName;
    private ELabel labelMaxLostQueuedFramesValue;
    private ELabel labelMaxQueuedFramesPerSecName;
    private ELabel labelMaxQueuedFramesPerSecValue;

    /**
     * One handler per interface, each created by createHandler in init and connected or
     * disconnected together with the panel.
     */
    private DisplayControllerHandler extJobControlHandler;
    private DisplayControllerHandler dimudriveHandler;
    private DisplayControllerHandler machineInterfaceHandler;
    private DisplayControllerHandler motorInterfaceHandler;
    private DisplayControllerHandler mapInterfaceHandler;

    /**
     * Both controllers are listeners on the model's master listenable and are registered only
     * while the panel is connected.
     */
    private DisplayControllerEtherCATDeviceState displayControllerEtherCATDeviceState;
    private DisplayControllerStateWarning displayControllerStateWarning;

    /**
     * Looked up once in the constructor; init and every later method use it, so it must not be
     * null when init runs.
     */
    private EtherCATDiagnosticPresenter presenter;

    /**
     * The presenter is assigned before init because init reads the fieldbus configurations and
     * device statuses from presenter.getModel(); swapping the two lines would throw a
     * NullPointerException.
     */
    EtherCATStatePanel(ILayout contentPanelLayout, ILayout resetPanelLayout)
    {
        this.presenter = (EtherCATDiagnosticPresenter) InterfaceManager.getInstance().queryInterface(
                EtherCATDiagnosticPresenter.class.getName());
        this.init(contentPanelLayout, resetPanelLayout);
    }

    /**
     * Computes the PROFIBUS and PROFINET flags once from the configuration's current values and
     * pushes them into two new property managers that nothing else in this class updates. Both
     * warning controllers and the all-disabled controller write to the same label, and the handler
     * receives the flags' listenables plus all three controllers.
     */
    private DisplayControllerHandler createHandler(ELabel label, FieldbusConfiguration fieldbusConfiguration,
            GlobalInterfaceDeviceStatus deviceStatus)
    {
        // True only if the configuration is enabled and its type equals PROFIBUS; for example, an
        // enabled PROFINET configuration gives profibusEnabled false and profinetEnabled true, and
        // a disabled one gives false for both.
        boolean profibusEnabled = fieldbusConfiguration.isEnabled()
                && fieldbusConfiguration.getFieldbusType().equals(FieldbusType.PROFIBUS);

        // A new manager is created on every call, so the five handlers share no property state
        // even though they all use the same property name.
        DefaultPropertyManager<Boolean> profibusEnabledProperty = new DefaultPropertyManager<Boolean>(
                DisplayControllerHandler.class.getSimpleName() + "-" + FieldbusType.PROFIBUS);
        profibusEnabledProperty.getChangeable().change(profibusEnabled);

        boolean profinetEnabled = fieldbusConfiguration.isEnabled()
                && fieldbusConfiguration.getFieldbusType().equals(FieldbusType.PROFINET);

        DefaultPropertyManager<Boolean> profinetEnabledProperty = new DefaultPropertyManager<Boolean>(
                DisplayControllerHandler.class.getSimpleName() + "-" + FieldbusType.PROFINET);
        profinetEnabledProperty.getChangeable().change(profinetEnabled);

        // Bound to the device status's PROFIBUS diagnostic listenable; the next controller is
        // bound to its PROFINET listenable on the same label.
        de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerProfibusStateWarning profibusStateWarning = new de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface.DisplayControllerProfibusStateWarning(label, deviceStatus
                .getDiagnosticProfibusListenable());
        DisplayControllerProfinetStateWarning profinetStateWarning = new DisplayControllerProfinetStateWarning(label, deviceStatus
                .getDiagnosticProfinetListenable());

        // Argument order matters: the PROFIBUS flag, the PROFINET flag, their warning controllers
        // in the same order, then the controller that is used for the label when everything is
        // disabled.
        DisplayControllerHandler handler = new DisplayControllerHandler(profibusEnabledProperty.getListenable(), profinetEnabledProperty
                .getListenable(), profibusStateWarning, profinetStateWarning, new AllDisabledDisplayController(label));

        return handler;
    }

    /**
     * Applies localized texts to the table headers, the Name labels and the Value tooltips, then
     * passes the bundle to the reset panel, the five handlers and the state warning controller.
     * init calls it last, after every field it touches has been created.
     */
    public void updateI18NResources(II18N i18n)
    {
        try
        {
            // Header indexes follow the column order set up in createTable; column 1 is also the
            // column listSelectionListener reads as the slave address.
            table.getColumnModel().getColumn(0).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.description"));
            table.getColumnModel().getColumn(1).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.address"));
            table.getColumnModel().getColumn(2).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.state"));
            table.getColumnModel().getColumn(3).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.linkstate"));
            table.getColumnModel().getColumn(4).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.all"));
            table.getColumnModel().getColumn(5).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.a"));
            table.getColumnModel().getColumn(6).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.b"));
            table.getColumnModel().getColumn(7).setHeaderValue(
                    i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.crc.c"));

        }
        catch (Throwable t)
        {
            // getColumn throws if the model has fewer than eight columns; catching it here lets
            // the label texts below still be applied, leaving only the headers untranslated.
            log.error("error updating table header names", t);
        }

        // Name labels get visible text, Value labels get only tooltips here, because their text is
        // supplied at run time by listeners and controllers.
        labelDeviceNameName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.device.name"));
        labelDeviceNameValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatbox.device.name.tooltip"));
        labelDeviceSoftwareVersionName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatbox.software.version"));
        labelDeviceSoftwareVersionValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatbox.software.version.tooltip"));
        labelDeviceHardwareVersionName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatbox.hardware.version"));
        labelDeviceHardwareVersionValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatbox.hardware.version.tooltip"));
        labelDeviceVersionName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version"));
        labelDeviceVersionValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatbox.version.tooltip"));

        labelDeviceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state"));
        labelDeviceStatusValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercatdevice.state.tooltip"));

        labelStateWarningName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.boxstatewarning"));
        labelStateWarningValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.boxstatewarning.tooltip"));

        labelExtJobControlInterfaceStatusName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.interface.extjobcontrol"));
        labelExtJobControlInterfaceStatusValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.interface.extjobcontrol.tooltip"));
        labelDimudriveInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.dimudrive"));
        labelDimudriveInterfaceStatusValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.interface.dimudrive.tooltip"));
        labelMachineInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.machine"));
        labelMachineInterfaceStatusValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.interface.machine.tooltip"));
        labelMotorInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.motor"));
        labelMotorInterfaceStatusValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.interface.motor.tooltip"));
        labelMAPInterfaceStatusName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.interface.mpi"));
        labelMAPInterfaceStatusValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.interface.mpi.tooltip"));

        labelLostFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes"));
        labelLostFramesValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.tooltip"));
        labelFramesPerSecName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec"));
        labelFramesPerSecValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.tooltip"));
        labelMaxLostFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.max"));
        labelMaxLostFramesValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.lostframes.max.tooltip"));
        labelMaxFramesPerSecName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.max"));
        labelMaxFramesPerSecValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.frames.persec.max.tooltip"));
        labelLostQueuedFramesName.setText(i18n.getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes"));
        labelLostQueuedFramesValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.tooltip"));
        labelQueuedFramesPerSecName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec"));
        labelQueuedFramesPerSecValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.tooltip"));
        labelMaxLostQueuedFramesName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.max"));
        labelMaxLostQueuedFramesValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.lostqueuedframes.tooltip.max"));
        labelMaxQueuedFramesPerSecName.setText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.max"));
        labelMaxQueuedFramesPerSecValue.setToolTipText(i18n
                .getString("melvelor.register.service.twincat.diagnostics.ethercat.queuedframes.persec.tooltip.max"));

        // Relies on resetPanel already existing; init creates it before calling this method.
        resetPanel.updateI18NResources(i18n);

        // The handlers forward the bundle to the interface display controllers they own, so the
        // interface labels can be localized as well.
        this.extJobControlHandler.updateI18N(i18n);
        this.dimudriveHandler.updateI18N(i18n);
        this.machineInterfaceHandler.updateI18N(i18n);
        this.motorInterfaceHandler.updateI18N(i18n);
        this.mapInterfaceHandler.updateI18N(i18n);
        this.displayControllerStateWarning.updateI18N(i18n);
    }

    /**
     * Builds the whole component tree in a fixed order. The shared border must exist before the
     * value labels are made, the panel builders must create the labels before the display
     * controllers and handlers take them, and the reset panel must exist before the final i18n
     * call. The content layout is expected to offer at least two columns and eight rows for the
     * cell constraints used here.
     */
    private void init(ILayout contentPanelLayout, ILayout resetPanelLayout)
    {
        setOpaque(false);
        // Insets: 0 top, 20 left, 0 bottom, 24 right.
        setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
        setLayout(contentPanelLayout.getFormLayout());

        // The outer line comes from the content panel border factory; the inner empty border adds
        // 1px padding on three sides and 2px on the right.
        Border line = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
        Border empty = new EmptyBorder(1, 1, 1, 2);
        this.border = new CompoundBorder(line, empty);

        // Table
        this.tableModel = new EtherCATBoxStateTableModel();
        // The table model starts without data; reconnectPanel gives it the model's slave map.
        this.table = createTable(this.tableModel);
        // listSelectionListener is a field initializer, and those run before the constructor body
        // calls init, so it is not null at this point.
        this.table.getSelectionModel().addListSelectionListener(this.listSelectionListener);

        EScrollPane scrollPane = new ETableScrollPane(this.table);
        scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));
        // The table fills cell (1,1), and the device info panel sits beside it in (2,1); the three
        // lower panels each span both columns in rows 3, 5 and 7.
        add(scrollPane, new CellConstraints("1, 1, fill, fill"));

        // Device Information Panel
        add(createDeviceInfoPanel(), new CellConstraints("2, 1, fill, fill"));

        // Profibus Information Panel
        add(createProfibusPanel(), new CellConstraints("1, 3, 2, 1, left, top"));

        // EtherCAT State Panel
        add(createEtherCATPanel(), new CellConstraints("1, 5, 2, 1, left, top"));

        // Frames Information Panel
        add(createEtherCATFramesPanel(), new CellConstraints("1, 7, 2, 1, left, top"));

        // add display controller
        this.displayControllerEtherCATDeviceState = new DisplayControllerEtherCATDeviceState(this.labelDeviceStatusValue);

        // Built after createEtherCATPanel because that method creates the label this controller
        // writes to.
        this.displayControllerStateWarning = new DisplayControllerStateWarning(this.labelStateWarningValue);

        // Each interface's configuration and device status are read once, when the panel is built;
        // the handler is bound to these objects for the panel's lifetime.
        FieldbusConfiguration ejcFieldbusConfiguration = this.presenter.getModel().getExternalJobControlFieldbusConfiguration();
        GlobalInterfaceDeviceStatus extJobControlDeviceStatus = this.presenter.getModel().getExtJobControlDeviceStatus();
        this.extJobControlHandler = createHandler(this.labelExtJobControlInterfaceStatusValue, ejcFieldbusConfiguration,
                extJobControlDeviceStatus);

        FieldbusConfiguration dimudriveFieldbusConfiguration = this.presenter.getModel().getDimudriveFielbusConfiguration();
        GlobalInterfaceDeviceStatus dimudriveDeviceStatus = this.presenter.getModel().getDimudriveDeviceStatus();
        this.dimudriveHandler = createHandler(this.labelDimudriveInterfaceStatusValue, dimudriveFieldbusConfiguration,
                dimudriveDeviceStatus);

        FieldbusConfiguration machineInterfaceFieldbusConfiguration = this.presenter.getModel()
                .getMachineInterfaceFieldbusConfiguration();
        GlobalInterfaceDeviceStatus machineInterfaceDeviceStatus = this.presenter.getModel().getMachineInterfaceDeviceStatus();
        this.machineInterfaceHandler = createHandler(this.labelMachineInterfaceStatusValue, machineInterfaceFieldbusConfiguration,
                machineInterfaceDeviceStatus);

        FieldbusConfiguration motorInterfaceFieldbusConfiguration = this.presenter.getModel().getMotorInterfaceFieldbusConfiguration();
        GlobalInterfaceDeviceStatus motorInterfaceDeviceStatus = this.presenter.getModel().getMotorInterfaceDeviceStatus();
        this.motorInterfaceHandler = createHandler(this.labelMotorInterfaceStatusValue, motorInterfaceFieldbusConfiguration,
                motorInterfaceDeviceStatus);

        FieldbusConfiguration mapInterfaceFieldbusConfiguration = this.presenter.getModel().getMAPInterfaceFieldbusConfiguration();
        GlobalInterfaceDeviceStatus mapInterfaceDeviceStatus = this.presenter.getModel().getMAPInterfaceDeviceStatus();
        this.mapInterfaceHandler = createHandler(this.labelMAPInterfaceStatusValue, mapInterfaceFieldbusConfiguration,
                mapInterfaceDeviceStatus);

        // add reset panel
        this.resetPanel = new ResetPanel(resetPanelLayout);

        // Placed bottom-right in row 8, column 2, below the frames panel.
        add(resetPanel, new CellConstraints("2, 8, right, bottom"));

        // With a null background, Swing falls back to the parent's background; together with
        // setOpaque(false) above, the panel blends into its container.
        setBackground(null);

        // Runs last because it writes to every label, handler and the reset panel, all of which
        // now exist.
        updateI18NResources(I18N.getInstance());
    }

    /**
     * Builds the slave details box: names in column 2, values in column 3, on the even rows 2, 4,
     * 6 and 8, separated by 10px rows. The 34px first row stays empty above the labels, and no
     * separator lines are drawn. Its text is set to the slave description by
     * selectedSlaveListener.
     */
    private ESeparatorPanel createDeviceInfoPanel()
    {
        labelDeviceNameName = new ELabel();
        labelDeviceNameValue = new ELabel();
        labelDeviceSoftwareVersionName = new ELabel();
        labelDeviceSoftwareVersionValue = new ELabel();
        labelDeviceHardwareVersionName = new ELabel();
        labelDeviceHardwareVersionValue = new ELabel();
        labelDeviceVersionName = new ELabel();
        labelDeviceVersionValue = new ELabel();

        // Only the Value labels get the framed border and right alignment, so numbers and versions
        // line up on their right edge.
        labelDeviceNameValue.setBorder(this.border);
        labelDeviceSoftwareVersionValue.setBorder(this.border);
        labelDeviceHardwareVersionValue.setBorder(this.border);
        labelDeviceVersionValue.setBorder(this.border);

        labelDeviceNameValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelDeviceSoftwareVersionValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelDeviceHardwareVersionValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelDeviceVersionValue.setHorizontalAlignment(SwingConstants.RIGHT);

        this.deviceInfoPanel = new ESeparatorPanel();
        this.deviceInfoPanel.setLayout(new FormLayout("10px, 60px, 220px, 10px", "34px, 20px, 10px, 20px, 10px, 20px, 10px, 20px, 10px"));
        this.deviceInfoPanel.setNumHorizontalLines(0);
        this.deviceInfoPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        this.deviceInfoPanel.add(labelDeviceNameName, new CellConstraints(2, 2));
        this.deviceInfoPanel.add(labelDeviceNameValue, new CellConstraints("3, 2, fill, fill"));
        this.deviceInfoPanel.add(labelDeviceSoftwareVersionName, new CellConstraints(2, 4));
        this.deviceInfoPanel.add(labelDeviceSoftwareVersionValue, new CellConstraints("3, 4, fill, fill"));
        this.deviceInfoPanel.add(labelDeviceHardwareVersionName, new CellConstraints(2, 6));
        this.deviceInfoPanel.add(labelDeviceHardwareVersionValue, new CellConstraints("3, 6, fill, fill"));
        this.deviceInfoPanel.add(labelDeviceVersionName, new CellConstraints(2, 8));
        this.deviceInfoPanel.add(labelDeviceVersionValue, new CellConstraints("3, 8, fill, fill"));

        return deviceInfoPanel;
    }

    /**
     * Lays out the five interface status pairs in a grid: the first row holds the external job
     * control, dimudrive and MAP pairs, and the second row holds the machine and motor pairs.
     * Columns 4 and 7 are 49px spacers between the pairs.
     */
    private EPanel createProfibusPanel()
    {
        labelExtJobControlInterfaceStatusName = new ELabel();
        labelExtJobControlInterfaceStatusValue = new ELabel();
        labelDimudriveInterfaceStatusName = new ELabel();
        labelDimudriveInterfaceStatusValue = new ELabel();
        labelMachineInterfaceStatusName = new ELabel();
        labelMachineInterfaceStatusValue = new ELabel();
        labelMotorInterfaceStatusName = new ELabel();
        labelMotorInterfaceStatusValue = new ELabel();
        labelMAPInterfaceStatusName = new ELabel();
        labelMAPInterfaceStatusValue = new ELabel();

        EPanel lowerPanel = new EPanel();
        lowerPanel.setLayout(new FormLayout("10px, 180px, 120px, 49px, 140px, 140px, 49px, 210px, 120px, 10px", "6px, 20px, 4px, 20px, 4px, 20px, 6px"));
        lowerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        lowerPanel.add(labelExtJobControlInterfaceStatusName, new CellConstraints(2, 2));
        lowerPanel.add(labelExtJobControlInterfaceStatusValue, new CellConstraints(3, 2));
        lowerPanel.add(labelDimudriveInterfaceStatusName, new CellConstraints(5, 2));
        lowerPanel.add(labelDimudriveInterfaceStatusValue, new CellConstraints(6, 2));
        lowerPanel.add(labelMAPInterfaceStatusName, new CellConstraints(8, 2));
        lowerPanel.add(labelMAPInterfaceStatusValue, new CellConstraints(9, 2));

        lowerPanel.add(labelMachineInterfaceStatusName, new CellConstraints(2, 4));
        lowerPanel.add(labelMachineInterfaceStatusValue, new CellConstraints(3, 4));
        lowerPanel.add(labelMotorInterfaceStatusName, new CellConstraints(5, 4));
        lowerPanel.add(labelMotorInterfaceStatusValue, new CellConstraints(6, 4));

        return lowerPanel;
    }

    /**
     * One 34px row: the state warning name and value in columns 2 and 3, an 8px gap, then the
     * device state name and value in columns 5 and 6.
     */
    private EPanel createEtherCATPanel()
    {
        labelStateWarningName = new ELabel();
        labelStateWarningValue = new ELabel();
        labelDeviceStatusName = new ELabel();
        labelDeviceStatusValue = new ELabel();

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
     * Builds the frame statistics box in four name/value groups, each with two rows: current
     * counters in cells 2/3, their maximums in 5/6, current queued counters in 8/9 and queued
     * maximums in 11/12. The top row shows the lost counts and the second row shows the per-second
     * rates. Value labels get the shared border and right alignment like the device info values.
     */
    private EPanel createEtherCATFramesPanel()
    {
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

        labelLostFramesValue.setBorder(this.border);
        labelFramesPerSecValue.setBorder(this.border);
        labelMaxLostFramesValue.setBorder(this.border);
        labelMaxFramesPerSecValue.setBorder(this.border);
        labelLostQueuedFramesValue.setBorder(this.border);
        labelQueuedFramesPerSecValue.setBorder(this.border);
        labelMaxLostQueuedFramesValue.setBorder(this.border);
        labelMaxQueuedFramesPerSecValue.setBorder(this.border);

        labelLostFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelMaxLostFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelMaxFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelLostQueuedFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelQueuedFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelMaxLostQueuedFramesValue.setHorizontalAlignment(SwingConstants.RIGHT);
        labelMaxQueuedFramesPerSecValue.setHorizontalAlignment(SwingConstants.RIGHT);

        EPanel lowerPanel = new EPanel();
        lowerPanel.setLayout(new FormLayout("10px, 80px, 100px, 40px, 110px, 100px, 88px, 130px, 100px 40px, 150px, 100px, 10px",
                "9px, 20px, 6px 20px, 9px"));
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
     * Registered in reconnectPanel on the model's frames listenable; a null statistic is ignored,
     * so the labels keep showing the last values received.
     */
    private Listenable.Listener<DiagnosticFramesStatistic> framesListener = new Listenable.Listener<DiagnosticFramesStatistic>()
    {
        public void changed(DiagnosticFramesStatistic frames)
        {
            if (frames != null)
            {
                // Each getter's result is converted with toString, so every counter in a non-null
                // statistic must itself be non-null.
                labelLostFramesValue.setText(frames.getLostFrames().toString());
                labelFramesPerSecValue.setText(frames.getFramesPerSec().toString());

                labelLostQueuedFramesValue.setText(frames.getLostQueuedFrames().toString());
                labelQueuedFramesPerSecValue.setText(frames.getQueuedFramesPerSec().toString());
            }
        }
    };

    /**
     * Same handling as framesListener but writes the maximum labels and listens on the model's
     * frames-max listenable.
     */
    private Listenable.Listener<DiagnosticFramesStatistic> framesMaxListener = new Listenable.Listener<DiagnosticFramesStatistic>()
    {
        public void changed(DiagnosticFramesStatistic framesMax)
        {
            if (framesMax != null)
            {
                labelMaxLostFramesValue.setText(framesMax.getLostFrames().toString());
                labelMaxFramesPerSecValue.setText(framesMax.getFramesPerSec().toString());

                labelMaxLostQueuedFramesValue.setText(framesMax.getLostQueuedFrames().toString());
                labelMaxQueuedFramesPerSecValue.setText(framesMax.getQueuedFramesPerSec().toString());
            }
        }
    };

    /**
     * Turns a table selection into a controller call. getSelectedRow is a view index, so it is
     * converted through the sortable model before reading the unsorted tableModel. For example,
     * when a sort puts model row 5 at view row 0, reading tableModel at row 0 would pick the wrong
     * slave. Column 1 holds the slave address as an Integer.
     */
    private final ListSelectionListener listSelectionListener = new ListSelectionListener()
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // -1 means the selection was cleared; nothing is sent then, so the details keep
            // showing the previously selected slave.
            if (table.getSelectedRow() != -1)
            {
                // Assumes the table's model is a SortableETableModel wrapping tableModel; any
                // other model type makes this cast throw.
                SortableETableModel sortableModel = (SortableETableModel) table.getModel();
                presenter.getController().setSelectedSlave(
                        (Integer) tableModel.getValueAt(sortableModel.modelIndex(table.getSelectedRow()), 1));
            }

        }
    };

    /**
     * Fills the device info panel from the slave the model reports as selected; a null slave
     * leaves the previous details in place.
     */
    private Listenable.Listener<DiagnosticSlave> selectedSlaveListener = new Listenable.Listener<DiagnosticSlave>()
    {
        public void changed(DiagnosticSlave slaveStatus)
        {
            if (slaveStatus != null)
            {
                deviceInfoPanel.setText(slaveStatus.getSlaveDescription());
                labelDeviceNameValue.setText(slaveStatus.getSlaveDeviceName());
                labelDeviceSoftwareVersionValue.setText(slaveStatus.getSlaveSoftwareVersion());
                labelDeviceHardwareVersionValue.setText(slaveStatus.getSlaveHardwareVersion());
                // Shown as an uppercase hex string with a 0x prefix; for example, 6699 gives
                // "1a2b", which becomes "0x1A2B". A negative long would appear as its 16-digit
                // two's-complement form.
                labelDeviceVersionValue.setText("0x" + Long.toHexString(slaveStatus.getSlaveVersion()).toUpperCase());
            }
        }
    };

    /**
     * Creates the table and sizes all eight columns. Column 0 keeps the default renderer, the
     * address and the four numeric columns (1 and 4 to 7) are right-aligned, and columns 2 and 3
     * are centered. Each of the two renderer instances is shared by several columns.
     */
    private ETable createTable(TableModel model)
    {
        TableDateCellRenderer centerCellRenderer = new TableDateCellRenderer();
        TableDateCellRenderer rigthCellRenderer = new TableDateCellRenderer();

        centerCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        rigthCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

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
     * Sets the minimum, current and preferred width to the same value, so the column cannot shrink
     * below it, though no maximum is set. An index beyond the model's column count is skipped
     * silently rather than throwing.
     */
    protected void setupColumn(TableColumnModel tcm, int index, int width, TableCellRenderer cellRenderer)
    {
        if (index < tcm.getColumnCount())
        {
            TableColumn column = tcm.getColumn(index);

            column.setMinWidth(width);
            column.setWidth(width);
            column.setPreferredWidth(width);

            if (cellRenderer != null)
            {
                column.setCellRenderer(cellRenderer);
            }
        }
    }

    public void disposePanel()
    {
    }

    /**
     * Attaches the panel to live data: the table model gets the current slave map, then the
     * frames, frames-max, slave-changed, selected-slave and master listeners are added, and the
     * handlers and reset panel reconnect. Each call adds the same listener instances again, so it
     * must be paired with disconnectPanel.
     */
    public void reconnectPanel()
    {
        this.tableModel.reconnect(this.presenter.getModel().getSlaveMap());
        this.presenter.getModel().getFramesListenable().addListener(this.framesListener);
        this.presenter.getModel().getFramesMaxListenable().addListener(this.framesMaxListener);
        this.presenter.getModel().getSlaveChangedListenable().addListener(this.tableModel.getDiagnosticSlaveChangedListener());
        this.presenter.getModel().getSelectedSlaveListenable().addListener(this.selectedSlaveListener);
        // Both master display controllers listen on the same master listenable, one for the device
        // state label and one for the state warning label.
        this.presenter.getModel().getMasterListenable().addListener(this.displayControllerEtherCATDeviceState);
        this.presenter.getModel().getMasterListenable().addListener(this.displayControllerStateWarning);

        this.extJobControlHandler.reconnect();
        this.dimudriveHandler.reconnect();
        this.machineInterfaceHandler.reconnect();
        this.motorInterfaceHandler.reconnect();
        this.mapInterfaceHandler.reconnect();

        // The reset panel is bound to the presenter controller's common controller only while the
        // panel is connected.
        this.resetPanel.reconnect(this.presenter.getController().getCommonController());
    }

    /**
     * Reverses reconnectPanel by removing the exact listener instances it added. The listener
     * fields must therefore not be reassigned between the two calls, or the old instances would
     * stay registered. The table model keeps its slave data; only its change listener is removed.
     */
    public void disconnectPanel()
    {
        this.presenter.getModel().getFramesListenable().removeListener(this.framesListener);
        this.presenter.getModel().getFramesMaxListenable().removeListener(this.framesMaxListener);
        this.presenter.getModel().getSlaveChangedListenable().removeListener(this.tableModel.getDiagnosticSlaveChangedListener());
        this.presenter.getModel().getSelectedSlaveListenable().removeListener(this.selectedSlaveListener);
        this.presenter.getModel().getMasterListenable().removeListener(this.displayControllerEtherCATDeviceState);
        this.presenter.getModel().getMasterListenable().removeListener(this.displayControllerStateWarning);

        this.extJobControlHandler.disconnect();
        this.dimudriveHandler.disconnect();
        this.machineInterfaceHandler.disconnect();
        this.motorInterfaceHandler.disconnect();
        this.mapInterfaceHandler.disconnect();

        this.resetPanel.disconnect();
    }
}
