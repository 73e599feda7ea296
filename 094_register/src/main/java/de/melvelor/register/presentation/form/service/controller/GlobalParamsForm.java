/*
 * Shows and edits two global control parameters of the machine: whether an alarm counts as waste,
 * and the fixed sequence measurement toggle speed. init builds the layout from the layout
 * database, creates the controls, registers this form as their listener, sets the texts and
 * disables the save button. Each edit is written straight into the machine's control config and
 * enables save. The save button persists the config on a background task and then disables itself
 * again. reconnect reloads the controls from the config, with isUpdateing telling actionPerformed
 * to ignore events raised during that reload.
 */
package de.melvelor.register.presentation.form.service.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.desktop.ESCheckBox;
import de.melvelor.desktop.ESTextFieldDouble;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import org.apache.log4j.Logger;

public class GlobalParamsForm extends AbstractBusinessForm implements ActionListener {

    private static final Logger log = Logger.getLogger(GlobalParamsForm.class);
    private static final long serialVersionUID = 1L;

    private ELabel alarmIsWasteLabel;
    private ESCheckBox alarmIsWasteCheckBox;
    
    private ELabel fixedSeqMeasToggleSpeedLabel;
    private ELabel fixedSeqMeasToggleSpeedUnitLabel;
    private ESTextFieldDouble fixedSeqMeasToggleSpeedField;
    private ESeparatorPanel controlsPanel;
    private EButton saveButton;
    

    /**
     * Looked up in getFacadeObjects, where a null result makes that method return false.
     */
    private IGlobalControlServiceFacade globalServiceControlFacade;

    /**
     * Set only while updateValues pushes config values into the controls, so actionPerformed
     * ignores any events caused by that refresh instead of writing the values back and enabling
     * save.
     */
    private boolean isUpdateing = false;
    /**
     * Keys into layoutDatabase; CONTROLS_PANEL is the main key with a suffix appended.
     */
    private final String MAIN_LAYOUT = "presentation.form.service.controller.GlobalParamsForm";
    private final String CONTROLS_PANEL = MAIN_LAYOUT + ".ControlsPanel";

    private ProductionManager productionManager;
    private Machine machine;

    /** {@inheritDoc} */
    @Override
    public void init() {
        super.init();
        // The UI is built only when the base init reports the form as initialised; reconnect
        // checks the same flag before touching the controls.
        if (isInitialized()) {
            // the main layout ....
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);

            // Must run before addListeners and updateI18NResources, because both dereference the
            // fields it creates.
            createControls();

            addListeners();

            updateI18NResources(I18N.getInstance());
            // Save stays disabled until actionPerformed sees an edit.
            saveButton.setEnabled(false);

        }
    }

    /**
     * fuegt die entsprechenden listener hinzu.
     */
    private void addListeners() {
        alarmIsWasteCheckBox.addActionListener(this);
        fixedSeqMeasToggleSpeedField.addActionListener(this);
        saveButton.addActionListener(this);
    }

    private void createControls() {
        controlsPanel = new ESeparatorPanel();
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");

        controlsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
        controlsPanel.setNumHorizontalLines(1);
        controlsPanel.setOpaque(false);

        // The panel gets its own layout, and the cell constraints of that same layout entry place
        // the panel inside the main layout.
        ILayout iLayout = layoutDatabase.getLayout(CONTROLS_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        controlsPanel.setLayout(layout);

        alarmIsWasteLabel = new ELabel();
        fixedSeqMeasToggleSpeedLabel = new ELabel();
        fixedSeqMeasToggleSpeedUnitLabel = new ELabel();

        alarmIsWasteCheckBox = new ESCheckBox();
        fixedSeqMeasToggleSpeedField = new ESTextFieldDouble(0);
        
        CellConstraints constraints = iLayout.getCellConstraints();
        add(controlsPanel, constraints);

        // die Items des controlsPanels.
        
        controlsPanel.add(alarmIsWasteLabel, new CellConstraints(2, 2));
        // Labels go in column 2, editors in column 4 and the unit label in column 6, one parameter
        // per row (rows 2 and 4).
        controlsPanel.add(alarmIsWasteCheckBox, new CellConstraints(4, 2));
        
        controlsPanel.add(fixedSeqMeasToggleSpeedLabel, new CellConstraints(2, 4));
        controlsPanel.add(fixedSeqMeasToggleSpeedField, new CellConstraints(4, 4));
        controlsPanel.add(fixedSeqMeasToggleSpeedUnitLabel, new CellConstraints(6, 4));

        // The save button sits below the panel in the main layout, in column 2, row 3, aligned
        // right.
        add(saveButton, new CellConstraints(2, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
       
    }

    /** {@inheritDoc} */
    public void updateI18NResources(II18N i18n) {

        alarmIsWasteLabel.setText(i18n.getString("melvelor.register.service.alarmiswaste"));
        
        fixedSeqMeasToggleSpeedLabel.setText(i18n.getString("melvelor.register.service.fsspeedlevel"));
        fixedSeqMeasToggleSpeedUnitLabel.setText(i18n.getString("melvelor.register.service.fsspeedunit"));

        saveButton.setText(i18n.getString("melvelor.register.service.global.parameters.speichern"));

        // The panel title is set on the separator panel itself rather than on a separate label.
        controlsPanel.setText(i18n.getString("melvelor.register.service.global.parameters.title"));

        saveButton.setToolTipText(i18n.getString("melvelor.register.service.global.parameters.save.tooltip"));
        
        alarmIsWasteCheckBox.setToolTipText(i18n.getString("melvelor.register.service.alarmiswaste.tooltip"));
        fixedSeqMeasToggleSpeedField.setToolTipText(i18n.getString("melvelor.register.service.fsspeedlevel.tooltip"));
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    @Override
    public void reconnect() {
        super.reconnect();
        if (isInitialized()) {
            // Refreshes the controls from the machine config each time the form reconnects.
            updateValues();
        }
    }

    public void dispose() {

    }

    /**
     * Diese Methode holt sich die benoetigten Schnittstellen
     * Klassen vom InterfaceManager
     * 
     * @return true wenn die Facade Objekte gefunden
     * wurden oder sonst false
     * 
     * @see de.melvelor.register.presentation.form.AbstractBusinessForm#getFacadeObjects()
     */
    @Override
    protected boolean getFacadeObjects() {

        // Each lookup is by the fully qualified class name.
        IQueryInterfaceManager interfaceMgr = this.getInterfaceManager();

        productionManager = (ProductionManager) interfaceMgr
                .queryInterface(ProductionManager.class.getName());
        globalServiceControlFacade = (IGlobalControlServiceFacade) interfaceMgr
                .queryInterface(IGlobalControlServiceFacade.class.getName());
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        
        // Only productionManager and the facade decide the result; the machine lookup is not part
        // of this check.
        if (productionManager == null || globalServiceControlFacade == null) {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (!isUpdateing) {
                
                // A change in either editor writes both values into the config. Nothing is
                // persisted until save is pressed.
                if ((e.getSource() == alarmIsWasteCheckBox) || (e.getSource() == fixedSeqMeasToggleSpeedField)) {
                    setGlobalServiceParameters();
                    saveButton.setEnabled(true);
                }
                
                if (e.getSource() == saveButton) {
                        // The save runs as an HourGlassExecutor task. Because exec catches its own
                        // exceptions, a failed save is logged and shown in a dialog instead of
                        // reaching the outer catch, and postExec disables save again.
                        HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {
                        
                        @Override
                        public void exec() {
                            try {
                                storeGlobalControlParameters();
                            } catch (Exception e) {
                                log.error("Exception on saving Global Control parameters", e);
                                DialogFactory.showExceptionMessageDialog("Error",
                                        "An error occurred while saving Global Control parameters", e);
                            }
                        }

                        @Override
                        public void postExec() {
                            saveButton.setEnabled(false);
                        }
                    });
                }
            }
        } catch (Exception e1) {
            // This catches failures from the synchronous part, such as setGlobalServiceParameters.
            log.error("Caught exception while performing action", e1);
        }

    }

    private void setGlobalServiceParameters() {
        // The flag is written first, so it is stored even when the speed value below fails to
        // parse.
        machine.getControlConfig().setIsAlarmWaste(alarmIsWasteCheckBox.isSelected());

        try {
            // The field holds a double and the cast truncates toward zero: typing 12.9 stores 12.
            machine.getControlConfig().setSeqFixToggleSpeed((int)fixedSeqMeasToggleSpeedField.getValue());
        } catch (ParseException e) {
            // Unparsable text is replaced by the speed currently in the config.
            fixedSeqMeasToggleSpeedField.setValue(((Integer) machine.getControlConfig().getSeqFixToggleSpeedListenable()
                    .readAdmitNullValue()).intValue());
        } catch (TristateValueException e) {
            // The tristate case is only logged. The refresh below still overwrites the field with
            // the config value.
            log.fatal("Global parameter is in tristate");
        }
        
        // This re-reads the config into both controls, so the display matches what was actually
        // stored; for example, 12.9 is shown as 12.
        updateControlsPanel();
    }

    private void storeGlobalControlParameters() throws MelvelorBusinessException, MachineException, InterruptedException {
        // The config parameters are stored first. Only afterwards, and only if the production
        // manager allows it, is the production configuration updated.
        machine.getControlConfig().storeParams();

        if (productionManager.canUpdate()) {
            productionManager.updateConfiguration();
        }
    }

    private void updateValues() {
        // The flag brackets the refresh so events fired by setSelected and setValue are ignored in
        // actionPerformed.
        isUpdateing = true;
        updateControlsPanel();
        isUpdateing = false;
    }

    private void updateControlsPanel() {
        // Both values are unboxed, so a null read from either listenable throws a
        // NullPointerException here.
        alarmIsWasteCheckBox.setSelected((Boolean) machine.getControlConfig().getIsAlarmWasteListenable()
                .readAdmitNullValue());
        fixedSeqMeasToggleSpeedField.setValue(((Integer) machine.getControlConfig().getSeqFixToggleSpeedListenable()
                .readAdmitNullValue()).intValue());
    }
}
