/*
 * Shows four checkboxes that mirror boolean flags of the job's machine properties and writes user
 * clicks back into them. preInit first fetches those properties from the edit job context; init
 * then builds the layout and checkbox panel, and reconnect loads the current values, registers the
 * form as a machine change listener and adds the save button panel. Clicks go through the inner
 * action listener into the machine, while machine change events come back through changeData into
 * updateValues. The isUpdateing flag keeps the listener from writing back while updateValues is
 * setting the boxes, and the second checkbox is enabled only while the first is selected.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class SpecialFunctionsForm extends AbstractEditJobBusinessForm implements IMachineChangedListener {

    private static final long serialVersionUID = -4610246526551603259L;

    private ESeparatorPanel specialFunctionsPanel;

    private ECheckBox checkMakularturdatenAutomatik;
    private ECheckBox checkMakulaturberuhigung;
    private ECheckBox checkRollenwechselAutomatik;
    private ECheckBox checkBeschleunigungsAutomatik;
    /**
     * True only while updateValues copies machine values into the checkboxes; the action listener
     * checks it and ignores events raised during that copy, so displayed values are not written
     * back into the machine.
     */
    boolean isUpdateing = false;

    /**
     * Set by getFacadeObjects during preInit; updateValues does nothing while it is null, but
     * reconnect, disconnect and the action listener use it without a check.
     */
    private JobMachineProperties machine;
    private SpecialFunctionsActionListener specFuncActionListener;

    // layout name constants
    private static final String MAIN_LAYOUT = "presentation.form.prepare.controller.SpecialFunctionsForm";

    private static final String PANEL = "presentation.form.prepare.controller.SpecialFunctionsForm.SpecialFunctionsPanel";

    private static final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.controller.SpecialFunctionsForm.PrepareSaveButtonPanel";

    // contracts for validation
    private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

    public SpecialFunctionsForm() {
        super(validationJobTestList);
    }

    @Override
    public void init() {
        super.init();
        // The listener must exist before createSpecialFunctionsPanel runs, because that method
        // registers it on each checkbox as it creates them.
        if (isInitialized()) {
            specFuncActionListener = new SpecialFunctionsActionListener();

            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            this.setLayout(mainLayout);

            iLayout = layoutDatabase.getLayout(PANEL);
            specialFunctionsPanel = this.createSpecialFunctionsPanel(iLayout);
            CellConstraints constraints = iLayout.getCellConstraints();
            this.add(specialFunctionsPanel, constraints);

            // The panel and checkboxes are created without text, so labels and tooltips are first
            // filled in here.
            updateI18NResources(I18N.getInstance());
        }
    }

    @Override
    public void reconnect() {
        super.reconnect();
        if (isInitialized()) {
            // Values are loaded before the form subscribes to machine changes; the save button
            // panel is added again to its layout cell on every reconnect.
            this.updateValues();
            machine.addListener(this);
            ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
            this.add(this.getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (isInitialized()) {
            // Unsubscribing stops the machine from calling changeData on a form that is no longer
            // connected.
            machine.removeListener(this);
        }
    }

    private ESeparatorPanel createSpecialFunctionsPanel(ILayout aLayout) {
        // The empty title is replaced by the localized separator text in updateI18NResources.
        ESeparatorPanel panel = new ESeparatorPanel("");
        FormLayout panelLayout = aLayout.getFormLayout();
        panel.setLayout(panelLayout);
        panel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

        checkMakularturdatenAutomatik = new ECheckBox();
        checkMakulaturberuhigung = new ECheckBox();
        checkRollenwechselAutomatik = new ECheckBox();
        checkBeschleunigungsAutomatik = new ECheckBox();

        checkMakularturdatenAutomatik.addActionListener(specFuncActionListener);
        checkMakulaturberuhigung.addActionListener(specFuncActionListener);
        checkRollenwechselAutomatik.addActionListener(specFuncActionListener);
        checkBeschleunigungsAutomatik.addActionListener(specFuncActionListener);

        // The string reads column, row, column span, row span, horizontal and vertical alignment;
        // the second checkbox starts at column 3 with span 1 while the others start at column 2
        // with span 2, so it sits indented under the first box it depends on.
        panel.add(checkMakularturdatenAutomatik, new CellConstraints("2, 2, 2, 1, left, center"));
        panel.add(checkMakulaturberuhigung, new CellConstraints("3, 3, 1, 1, left, center"));

        panel.add(checkRollenwechselAutomatik, new CellConstraints("2, 4, 2, 1, left, center"));
        panel.add(checkBeschleunigungsAutomatik, new CellConstraints("2, 5, 2, 1, left, center"));

        return panel;
    }

    @Override
    public void updateI18NResources(II18N i18n) {
        super.updateI18NResources(i18n);
        if (isInitialized()) {
            String sepSpec = i18n.getString("melvelor.register.globalsettings.separator.specialfunctions");
            specialFunctionsPanel.setText(sepSpec);

            String makAuto = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturdatenautomatik");
            String makAutoTip=i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturdatenautomatik.tooltip");
            checkMakularturdatenAutomatik.setText(makAuto);
            checkMakularturdatenAutomatik.setToolTipText(makAutoTip);

            String makBer = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturberuhigung");
            String makBerTip = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturberuhigung.tooltip");
            checkMakulaturberuhigung.setText(makBer);
            checkMakulaturberuhigung.setToolTipText(makBerTip);

            String rollAuto = i18n.getString("melvelor.register.globalsettings.specialfunctions.rollenwechselautomatik");
            String rollAutoTip = i18n.getString("melvelor.register.globalsettings.specialfunctions.rollenwechselautomatik.tooltip");
            checkRollenwechselAutomatik.setText(rollAuto);
            checkRollenwechselAutomatik.setToolTipText(rollAutoTip);

            String beschlAuto = i18n.getString("melvelor.register.globalsettings.specialfunctions.beschleunigungsautomatik");
            String beschlAutoTip = i18n.getString("melvelor.register.globalsettings.specialfunctions.beschleunigungsautomatik.tooltip");
            checkBeschleunigungsAutomatik.setText(beschlAuto);
            checkBeschleunigungsAutomatik.setToolTipText(beschlAutoTip);
        }
    }

    /**
     * Reads all four flags on every call, whichever one changed, and enables the second box from
     * the first flag, the same rule the action listener applies on a click.
     */
    @Override
    protected void updateValues() {
        if (machine != null) {
            isUpdateing = true;
            boolean isMakAuto = machine.isMakulaturdatenAutomatik();
            checkMakularturdatenAutomatik.setSelected(isMakAuto);
            boolean isMakBer = machine.isMakulaturberuhigung();
            checkMakulaturberuhigung.setSelected(isMakBer);
            checkMakulaturberuhigung.setEnabled(isMakAuto);
            boolean isRollAuto = machine.isRollenwechselAutomatik();
            checkRollenwechselAutomatik.setSelected(isRollAuto);
            boolean isBeschlAuto = machine.isBeschleunigungsAutomatik();
            checkBeschleunigungsAutomatik.setSelected(isBeschlAuto);
            // Marks the edit context as changed on every refresh, even when no value differs from
            // what was shown.
            getEditJobContext().setContextChanged(true);
            isUpdateing = false;
        }
    }

    public void changeData(MachineChangedEvent event) {
        this.updateValues();
    }

    /**
     * Detaches the shared listener from all four checkboxes and drops it; this only happens when
     * the form was initialized, as the boxes exist only then.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (isInitialized()) {
            checkBeschleunigungsAutomatik.removeActionListener(specFuncActionListener);
            checkMakularturdatenAutomatik.removeActionListener(specFuncActionListener);
            checkMakulaturberuhigung.removeActionListener(specFuncActionListener);
            checkRollenwechselAutomatik.removeActionListener(specFuncActionListener);
            specFuncActionListener = null;
        }
    }

    /**
     * Tells the checkboxes apart by comparing the event source by reference, so only the four
     * boxes created in createSpecialFunctionsPanel are handled.
     */
    class SpecialFunctionsActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!isUpdateing) {
                final Object source = e.getSource();
                // Only this branch also marks the edit context as changed; the other three
                // branches write their flag into the machine alone.
                if (source == checkMakularturdatenAutomatik) {
                    boolean isMakAuto = checkMakularturdatenAutomatik.isSelected();
                    // Disabling the dependent box leaves both its selection and its machine value
                    // as they are.
                    checkMakulaturberuhigung.setEnabled(isMakAuto);
                    machine.setMakulaturdatenAutomatik(isMakAuto);
                    getEditJobContext().setContextChanged(true);
                } else if (source == checkMakulaturberuhigung) {
                    boolean isMakBer = checkMakulaturberuhigung.isSelected();
                    machine.setMakulaturberuhigung(isMakBer);
                } else if (source == checkRollenwechselAutomatik) {
                    boolean isRollAuto = checkRollenwechselAutomatik.isSelected();
                    machine.setRollenwechselAutomatik(isRollAuto);
                } else if (source == checkBeschleunigungsAutomatik) {
                    boolean isBeschlAuto = checkBeschleunigungsAutomatik.isSelected();
                    machine.setBeschleunigungsAutomatik(isBeschlAuto);
                }
            }
        }
    }

    /**
     * Facade objects are fetched before base pre-initialization, so machine is set at a point
     * where getFacadeObjects has not yet seen isPreInitialized as true.
     */
    @Override
	public void preInit() {
		this.getFacadeObjects();
		super.preInit();
	}

    /**
     * Returns false if the base class fails, and true without refetching once isPreInitialized is
     * set; for example the first preInit loads machine, and any later call keeps that same
     * reference.
     */
    @Override
    protected boolean getFacadeObjects(){
        if (!super.getFacadeObjects()){
            return false;
        }
        if (super.isPreInitialized) {
            return true;
        }
        machine = getEditJobContext().getJobMachineProperties();
        return true;
    }
    
}
