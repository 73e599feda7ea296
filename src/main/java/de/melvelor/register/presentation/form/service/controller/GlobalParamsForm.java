/*
 * Builds a service form that shows and edits values of the machine's control configuration: an
 * alarm-is-waste flag, a fixed-sequence toggle speed and slow and fast setpoint adjustment steps.
 * init lays out the controls from named layouts and loads their texts, and reconnect fills them
 * from the control config. Each user edit writes the field values straight into the control config
 * and enables the save button. Saving runs through the hour-glass executor, stores the params,
 * forwards them to the production manager when it allows an update, and then disables save again.
 */
package de.melvelor.register.presentation.form.service.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.HourGlassExecutor;
import de.melvelor.touch.utils.IRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import org.apache.log4j.Logger;

/**
 * <p>
 * The form for controlling global parameters of the Machine.
 * </p>
 */
public class GlobalParamsForm extends AbstractBusinessForm implements ActionListener {
    private final static Logger log = Logger.getLogger(GlobalParamsForm.class);

    private static final long serialVersionUID = 1L;

    private ESeparatorPanel globalPropertyPanel;
    private ELabel alarmIsWasteLabel;
    private ECheckBox alarmIsWasteCheckBox;
    private ELabel fixedSeqMeasToggleSpeedLabel;
    private ETextFieldDouble fixedSeqMeasToggleSpeedField;
    private ELabel fixedSeqMeasToggleSpeedUnitLabel;

    private ESeparatorPanel setpointPanel;
    private ELabel setpointAdjustmentSlowLabel;
    private ETextFieldDouble setpointAdjustmentSlowField;
    private ELabel setpointAdjustmentSlowUnitLabel;
    private ELabel setpointAdjustmentFastLabel;
    private ETextFieldDouble setpointAdjustmentFastField;
    private ELabel setpointAdjustmentFastUnitLabel;

    private EButton saveButton;

    /**
     * Set while updateValues refreshes the controls, so that actionPerformed ignores any action
     * events raised by that filling and does not write the values back as edits.
     */
    private boolean isUpdateing = false;

    /**
     * Key of the form's own layout; the layouts of the container, the two groups and the filler
     * are looked up by appending a suffix such as ".GlobalsPanel".
     */
    private final String MAIN_LAYOUT = "presentation.form.service.controller.GlobalParamsForm";
    
    /**
     * Both facades are filled by getFacadeObjects and are used by every read and write below, so
     * they must be set before reconnect or any edit.
     */
    private ProductionManager productionManager;
    private Machine machine;

    /**
     * Initialize form
     */
    @Override
    public void init() {
        super.init();
        // Layout and controls are only built when the base class reports the form as initialized;
        // reconnect uses the same check before it touches the controls.
        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);

            createControls();

            updateI18NResources(I18N.getInstance());

            // Save starts disabled and is enabled by the first edit; postExec of the save task
            // disables it again.
            saveButton.setEnabled(false);
        }
    }

    /**
     * Creates all controls for the GUI
     */
    private void createControls() {
        // The container holds both parameter groups and a filler and sits in the form's main
        // layout, while the save button is added to the form itself at column 2, row 2, aligned
        // right.
        EPanel containerPanel = new EPanel();
        containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
        ILayout panelLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".ContainerPanel");
        containerPanel.setLayout(panelLayout.getFormLayout());
        super.add(containerPanel, panelLayout.getCellConstraints());

        /*
         * For GlobalParams
         */
        globalPropertyPanel = new ESeparatorPanel();
        globalPropertyPanel.setOpaque(false);

        // Each named layout entry supplies both the group's FormLayout and the cell constraints
        // that place the group inside the container.
        panelLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".GlobalsPanel");
        globalPropertyPanel.setLayout(panelLayout.getFormLayout());

        alarmIsWasteLabel = new ELabel();
        fixedSeqMeasToggleSpeedLabel = new ELabel();
        fixedSeqMeasToggleSpeedUnitLabel = new ELabel();

        alarmIsWasteCheckBox = new ECheckBox();
        alarmIsWasteCheckBox.addActionListener(this);

        // Numeric fields start at 0; updateControlsPanel later gives them their range and the
        // configured value.
        fixedSeqMeasToggleSpeedField = new ETextFieldDouble(0);
        fixedSeqMeasToggleSpeedField.addActionListener(this);

        containerPanel.add(globalPropertyPanel, panelLayout.getCellConstraints());

        // Labels, editors and unit labels go in columns 2, 4 and 6 of the group's layout, with the
        // two entries in rows 2 and 4.
        globalPropertyPanel.add(alarmIsWasteLabel, new CellConstraints(2, 2));
        globalPropertyPanel.add(alarmIsWasteCheckBox, new CellConstraints(4, 2));

        globalPropertyPanel.add(fixedSeqMeasToggleSpeedLabel, new CellConstraints(2, 4));
        globalPropertyPanel.add(fixedSeqMeasToggleSpeedField, new CellConstraints(4, 4));
        globalPropertyPanel.add(fixedSeqMeasToggleSpeedUnitLabel, new CellConstraints(6, 4));

        // Setpoint adjustment
        setpointPanel = new ESeparatorPanel("set value adjustment");

        panelLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".SetvaluesAdjustmentPanel");
        setpointPanel.setLayout(panelLayout.getFormLayout());

        // These initial texts are replaced by updateI18NResources, which init calls right after
        // the controls are built.
        setpointAdjustmentSlowLabel = new ELabel("slow");
        setpointAdjustmentSlowField = new ETextFieldDouble(0);
        setpointAdjustmentSlowField.addActionListener(this);
        setpointAdjustmentSlowUnitLabel = new ELabel("u slow");

        setpointAdjustmentFastLabel = new ELabel("fast");
        setpointAdjustmentFastField = new ETextFieldDouble(0);
        setpointAdjustmentFastField.addActionListener(this);
        setpointAdjustmentFastUnitLabel = new ELabel("u fast");

        containerPanel.add(setpointPanel, panelLayout.getCellConstraints());

        setpointPanel.add(setpointAdjustmentSlowLabel, new CellConstraints(2, 2));
        setpointPanel.add(setpointAdjustmentSlowField, new CellConstraints(4, 2));
        setpointPanel.add(setpointAdjustmentSlowUnitLabel, new CellConstraints(6, 2));

        setpointPanel.add(setpointAdjustmentFastLabel, new CellConstraints(2, 4));
        setpointPanel.add(setpointAdjustmentFastField, new CellConstraints(4, 4));
        setpointPanel.add(setpointAdjustmentFastUnitLabel, new CellConstraints(6, 4));

        EPanel fillerPanel = new EPanel();
        panelLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".FillerPanel");
        fillerPanel.setLayout(panelLayout.getFormLayout());
        containerPanel.add(fillerPanel, panelLayout.getCellConstraints());

        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
        saveButton.addActionListener(this);
        super.add(saveButton, new CellConstraints(2, 2, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    }

    /**
     * Loads the localized text resources
     * 
     * @param i18n
     *            The localized resource object
     */
    public void updateI18NResources(II18N i18n) {
        globalPropertyPanel.setText(i18n.getString("melvelor.register.service.global.parameters.title"));
        saveButton.setText(i18n.getString("melvelor.register.service.global.parameters.speichern"));
        saveButton.setToolTipText(i18n.getString("melvelor.register.service.global.parameters.save.tooltip"));
        alarmIsWasteLabel.setText(i18n.getString("melvelor.register.service.alarmiswaste"));
        alarmIsWasteCheckBox.setToolTipText(i18n.getString("melvelor.register.service.alarmiswaste.tooltip"));

        fixedSeqMeasToggleSpeedLabel.setText(i18n.getString("melvelor.register.service.fsspeedlevel"));
        fixedSeqMeasToggleSpeedUnitLabel.setText(i18n.getString("melvelor.register.service.fsspeedunit"));
        fixedSeqMeasToggleSpeedField.setToolTipText(i18n.getString("melvelor.register.service.fsspeedlevel.tooltip"));

        setpointPanel.setText(i18n.getString("melvelor.register.service.setpointadjustment.parameters.title"));
        setpointAdjustmentSlowLabel.setText(i18n.getString("melvelor.register.service.setpointAdjustmentSlow"));
        // Both setpoint steps are shown in micrometers, while the toggle speed has its own unit
        // key.
        setpointAdjustmentSlowUnitLabel.setText(i18n.getString("melvelor.units.micrometer"));
        setpointAdjustmentSlowField.setToolTipText(i18n.getString("melvelor.register.service.setpointAdjustmentSlow.tooltip"));

        setpointAdjustmentFastLabel.setText(i18n.getString("melvelor.register.service.setpointAdjustmentFast"));
        setpointAdjustmentFastUnitLabel.setText(i18n.getString("melvelor.units.micrometer"));
        setpointAdjustmentFastField.setToolTipText(i18n.getString("melvelor.register.service.setpointAdjustmentFast.tooltip"));
    }

    /**
     * Disconnects the filed from the underlying interfaces in order to free hooked objects
     */
    @Override
    public void disconnect() {
        super.disconnect();
    }

    /**
     * Reconnecting the fields to the underlying objects
     */
    @Override
    public void reconnect() {
        super.reconnect();
        if (isInitialized()) {
            // The config is read again on every reconnect, so values changed elsewhere while the
            // form was disconnected are shown on return.
            updateValues();
        }
    }

    public void dispose() {
    }

    /**
     * Retrieve facade objects
     * 
     * @return True on success
     */
    @Override
    protected boolean getFacadeObjects() {
        IQueryInterfaceManager interfaceMgr = getInterfaceManager();

        // Both facades are looked up by class name; the method reports success only when both were
        // found.
        productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        
        return productionManager != null && machine != null;
    }

    /**
     * Implementation of the ActionListener interface
     * 
     * @param e
     *            The action event object
     */
    public void actionPerformed(ActionEvent e) {
        try {
            if (!isUpdateing) {
                // All four editors run the same write of every value, so an edit in one field also
                // pushes the current contents of the other fields into the config.
                if (e.getSource() == alarmIsWasteCheckBox) {
                    setGlobalServiceParameters();
                    saveButton.setEnabled(true);
                }
                if (e.getSource() == fixedSeqMeasToggleSpeedField) {
                    setGlobalServiceParameters();
                    saveButton.setEnabled(true);
                }
                if (e.getSource() == setpointAdjustmentSlowField) {
                    setGlobalServiceParameters();
                    saveButton.setEnabled(true);
                }
                if (e.getSource() == setpointAdjustmentFastField) {
                    setGlobalServiceParameters();
                    saveButton.setEnabled(true);
                }

                if (e.getSource() == saveButton) {
                    // Storing runs as an hour-glass task: errors inside exec are logged and shown
                    // in a dialog there, and postExec disables the save button.
                    HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {
                        public void exec() {
                            try {
                                storeGlobalControlParameters();
                            } catch (Exception exception) {
                                log.error("Exception on saving Global Control parameters", exception);
                                DialogFactory.showExceptionMessageDialog("Error", "An error occurred while saving Global Control parameters",
                                                                         exception);
                            }
                        }

                        public void postExec() {
                            saveButton.setEnabled(false);
                        }
                    });
                }
            }
        } catch (Exception e1) {
            // Errors from writing the values end here and are only logged, so they do not leave
            // the event handler.
            log.error("Caught exception while performing action", e1);
        }
    }

    /**
     * Set global service parameters
     */
    private void setGlobalServiceParameters() {
        // The alarm flag is written before the try, so it is applied even when a numeric field
        // cannot be parsed.
        machine.getControlConfig().setIsAlarmWaste(alarmIsWasteCheckBox.isSelected());
        try {
            // getValue is cast to int, which drops the fraction toward zero, e.g. 12.9 is written
            // as 12.
            machine.getControlConfig().setSeqFixToggleSpeed((int) fixedSeqMeasToggleSpeedField.getValue());
            machine.getControlConfig().setSetpointAdjustmentSlow((int) setpointAdjustmentSlowField.getValue());
            machine.getControlConfig().setSetpointAdjustmentFast((int) setpointAdjustmentFastField.getValue());
        } catch (ParseException e) {
            log.fatal("", e);

            // On a parse failure the three numeric fields are reset to the config's values; any
            // value written before the failing field stays in the config, e.g. a toggle speed
            // already set is kept when the slow field fails.
            fixedSeqMeasToggleSpeedField.setValue(machine.getControlConfig().getSeqFixToggleSpeedListenable().readAdmitNullValue().intValue());
            setpointAdjustmentSlowField.setValue(machine.getControlConfig().getSetpointAdjustmentSlowListenable().readAdmitNullValue().intValue());
            setpointAdjustmentFastField.setValue(machine.getControlConfig().getSetpointAdjustmentFastListenable().readAdmitNullValue().intValue());
        } catch (TristateValueException e) {
            // A tristate value is only logged; the fields keep what the user entered until the
            // refresh below.
            log.fatal("Global parameter is in tristate");
        }
        // Reading the config back into the controls makes the form show the values the config now
        // holds rather than the raw input.
        updateControlsPanel();
    }

    /**
     * Stores the global control parameters
     * 
     * @throws MelvelorBusinessException
     * @throws MachineException 
     * @throws InterruptedException 
     */
    private void storeGlobalControlParameters() throws MelvelorBusinessException, MachineException, InterruptedException {
        // Params are stored first; the production manager receives the updated configuration only
        // when canUpdate allows it, otherwise they stay stored but are not forwarded.
        machine.getControlConfig().storeParams();
        if (productionManager.canUpdate()) {
            productionManager.updateConfiguration();
        }
    }

    /**
     * <p>
     * This method will be used to fill the field with values.
     * </p>
     */
    private void updateValues() {
        isUpdateing = true;

        updateControlsPanel();

        isUpdateing = false;
    }

    /**
     * Update controls panel with the latest parameters
     */
    private void updateControlsPanel() {
        // For each numeric field the allowed range and then the current value are read from the
        // control config on every refresh, so changed limits in the config also reach the field.
        alarmIsWasteCheckBox.setSelected(machine.getControlConfig().getIsAlarmWasteListenable().readAdmitNullValue());
        IRange range = new DefaultNumberRange(machine.getControlConfig().getSeqFixToggleSpeedRangeMin(),
                                              machine.getControlConfig().getSeqFixToggleSpeedRangeMax());
        fixedSeqMeasToggleSpeedField.setRange(range);
        fixedSeqMeasToggleSpeedField.setValue(machine.getControlConfig().getSeqFixToggleSpeedListenable().readAdmitNullValue().intValue());

        range = new DefaultNumberRange(machine.getControlConfig().getSetpointAdjustmentSlowRangeMin(), machine.getControlConfig().getSetpointAdjustmentSlowRangeMax());
        setpointAdjustmentSlowField.setRange(range);
        setpointAdjustmentSlowField.setValue(machine.getControlConfig().getSetpointAdjustmentSlowListenable().readAdmitNullValue().intValue());

        range = new DefaultNumberRange(machine.getControlConfig().getSetpointAdjustmentFastRangeMin(), machine.getControlConfig().getSetpointAdjustmentFastRangeMax());
        setpointAdjustmentFastField.setRange(range);
        setpointAdjustmentFastField.setValue(machine.getControlConfig().getSetpointAdjustmentFastListenable().readAdmitNullValue().intValue());
    }
}
