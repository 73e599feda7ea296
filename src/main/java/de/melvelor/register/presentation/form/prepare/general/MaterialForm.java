/*
 * Builds and runs the material page of the job editor: a print preview, the format size inputs
 * handled by FormatSizeInputFacility, a creaser format field and an insetter format field, all
 * bound to the edited job's JobMachineProperties. init lays out the panels from named layouts.
 * getFacadeObjects fetches the facades and repository those panels need. reconnect and disconnect
 * attach and detach the listeners that keep fields and job in step. Creaser values move between
 * the field in tenths of a millimetre and the job in micrometres, and edits, container changes and
 * format size changes mark the edit context as changed.
 */
package de.melvelor.register.presentation.form.prepare.general;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.presentation.bean.PrintPreviewComponent;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.EContentPanel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The form is also a machine change listener itself: once reconnect registers it, every
 * MachineChangedEvent refreshes both fields through updateValues.
 */
public class MaterialForm extends AbstractEditJobBusinessForm implements IMachineChangedListener {
    private static final String MAIN_LAYOUT = "presentation.form.prepare.general.MaterialForm";
    private static final String CONTENT_PANEL = "presentation.form.prepare.general.MaterialForm.ContentPanel";
    private static final String INPUT_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel";
    private static final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.general.MaterialForm.PrepareSaveButtonPanel";
    private static final String INPUT_PANEL_CREASERFORMAT_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel.CreaseFormatSizeInputPanel";
    private static final String INPUT_PANEL_INSETTER_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel.InsetterPanel";

    private static final long serialVersionUID = 1L;

    private final static Logger logger = Logger.getLogger(MaterialForm.class);

    private EContentPanel contentPanel;

    private JobMachineProperties jobMachineProperties;

    private MaterialActionListener materialActionListener;

    /**
     * True while updateValues writes job values into the fields; MaterialActionListener ignores
     * events in that window, so values being displayed are not written straight back to the job.
     */
    private boolean isUpdateing = false;

    private PrintPreviewComponent printPreviewComponent;

    private IMachineOptionsFacade machineOptions;
    private JobPreparationManagerListen jobPreparationManager;
    private MachineUnitRepository machineUnitRepository;
    private HmiExternalJobControl hmiExternalJobControl;

    private ESeparatorPanel insetterPanel;
    private ELabel labelInsetterFormat;
    private ETextFieldDouble textFieldInsetterFormat;

    private ESeparatorPanel creaserFormatPanel;
    private ELabel creaserFormatLabel;
    private ETextFieldDouble creaserFormatTextField;
    private ELabel creaserFormatUnitLabel;

    /**
     * Owns the format size input fields; it receives its model accesses in getFacadeObjects, its
     * layout in init and its listeners through connect and disconnect.
     */
    private final FormatSizeInputFacility formatSizeInputFacility = new FormatSizeInputFacility();

    /**
     * Static, so one list is shared by every MaterialForm instance; the constructor hands it to
     * the superclass and then appends the two format size checks.
     */
    private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<>();

    /**
     * Default constructor.
     */
    public MaterialForm() {
        super(validationJobTestList);

        validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER);
        validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE);
    }

    @Override
    public void init() {
        super.init();

        if (!isInitialized()) {
            return;
        }

        // Created here, ahead of createInsetterPanel further down, because that method registers
        // this listener on the insetter field.
        materialActionListener = new MaterialActionListener();

        // format size fields mark their part in the preview while focused
        for (ETextField formatSizeInputField : formatSizeInputFacility.getInputFields()) {
            formatSizeInputField.addFocusListener(focusListener);
        }

        ILayout layout = layoutDatabase.getLayout(MAIN_LAYOUT);
        FormLayout formLayout = layout.getFormLayout();
        setLayout(formLayout);

        contentPanel = new EContentPanel();
        contentPanel
                .setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        layout = layoutDatabase.getLayout(CONTENT_PANEL);
        CellConstraints tmpCC = layout.getCellConstraints();
        add(contentPanel, tmpCC);
        FormLayout contentPanelLayout = layout.getFormLayout();
        contentPanel.setLayout(contentPanelLayout);

        printPreviewComponent = new PrintPreviewComponent();
        printPreviewComponent.setMiddleDeviation(0);
        // The preview starts with the deviation part selected and a middle deviation of 0; the
        // focus listener adds and removes the vertical part on top of this selection.
        printPreviewComponent.setSelectedPart(PrintPreviewComponent.DEVIATION_SELECTION);
        contentPanel.add(printPreviewComponent, new CellConstraints("1,1,center, center"));

        EPanel inputPanel = new EPanel();
        layout = layoutDatabase.getLayout(INPUT_PANEL);
        FormLayout inputPanelLayout = layout.getFormLayout();
        inputPanel.setLayout(inputPanelLayout);
        tmpCC = layout.getCellConstraints();
        contentPanel.add(inputPanel, tmpCC);

        formatSizeInputFacility.doLayout(layoutDatabase, inputPanel);

        createCreaserFormatPanel(inputPanel);

        layout = layoutDatabase.getLayout(INPUT_PANEL_INSETTER_PANEL);
        insetterPanel = createInsetterPanel(layout);
        // Shown only when the machine unit repository asks for an insetter format in the job;
        // machineUnitRepository is set in getFacadeObjects, so that lookup must have run before
        // init gets here.
        insetterPanel.setVisible(machineUnitRepository.isRequestInsetterFormatInJob());
        inputPanel.add(insetterPanel, layout.getCellConstraints());

        // Fills in all texts once the components exist; updateI18NResources touches the creaser
        // and insetter components, so it has to come after both panels are built.
        updateI18NResources(I18N.getInstance());
    }

    @Override
    protected boolean getFacadeObjects() {
        if (!super.getFacadeObjects()) {
            return false;
        }

        // The machine options facade is used later by updateI18NResources to read the two format
        // size unit strings.
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
        machineOptions = bd.getMachineOptionsFacade();
        jobMachineProperties = getEditJobContext().getJobMachineProperties();

        jobPreparationManager = (de.melvelor.register.job.jobprepare.JobPreparationManagerListen) getInterfaceManager().queryInterface(
                JobPreparationManagerListen.class.getName());

        hmiExternalJobControl = (HmiExternalJobControl) super.getInterfaceManager().queryInterface(
                HmiExternalJobControl.class.getName());

        Machine machine = (Machine) super.getInterfaceManager().queryInterface(
                Machine.class.getName());
        machineUnitRepository = machine.getMachineUnitRepository();

        // Gives the facility model accesses for the enabled custom unit instances and the custom
        // format size units, plus the editor access, so it can read and write the edited job's
        // format sizes.
        formatSizeInputFacility.provideInstanceAccesses(getEditJobContext().getModelElementAccess().getInstanceAccessForModelElement(
                EnabledCustomUnitInstances.class), getEditJobContext().getModelElementAccess().getInstanceAccessForModelElement(FormatSizeCustomUnits.class), getEditJobContext().getEditorAccess());

        return true;
    }

    /**
     * Highlights the vertical part of the preview while any format size field has focus and
     * removes it again when focus is lost.
     */
    private final FocusListener focusListener = new FocusListener() {

        @Override
        public void focusGained(FocusEvent e) {
            printPreviewComponent.addSelectedPart(PrintPreviewComponent.VERTICAL_SELECTION);
        }

        @Override
        public void focusLost(FocusEvent e) {
            printPreviewComponent.removeSelectedPart(PrintPreviewComponent.VERTICAL_SELECTION);
        }
    };

    /**
     * Attaches the creaser field and property listeners and, when the print unit container has a
     * fix colour print unit, a format size listener on that unit's metric format value; the unit
     * is kept in currentFixColourPrintUnit so removeActionListeners can find the same value again.
     */
    private void addActionListeners() {
        creaserFormatTextField.addActionListener(creaserFormatActionListener);

        jobMachineProperties.addListener(creaserFormatChangedListener);
        currentFixColourPrintUnit = getEditJobContext().getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
        if (currentFixColourPrintUnit != null) {
            formatValueProvider = getEditJobContext().getModelElementAccess().
                    getInstanceAccessForModelElement(FormatSizeMetricUnits.class).
                    getInstanceByKey(currentFixColourPrintUnit);
            formatValueProvider.getValueListenable().addListener(formatSizeListener, false);
        }
    }

    /**
     * Undoes addActionListeners in reverse order; the format value provider is looked up again by
     * the remembered print unit key, so this must run before currentFixColourPrintUnit is
     * reassigned.
     */
    private void removeActionListeners() {
        if (currentFixColourPrintUnit != null) {
            formatValueProvider = getEditJobContext().getModelElementAccess().
                    getInstanceAccessForModelElement(FormatSizeMetricUnits.class).
                    getInstanceByKey(currentFixColourPrintUnit);
            formatValueProvider.getValueListenable().removeListener(formatSizeListener);
        }

        jobMachineProperties.removeListener(creaserFormatChangedListener);
        creaserFormatTextField.removeActionListener(creaserFormatActionListener);
    }

    /**
     * Keeps the creaser and format size listeners detached while a job preparation transition
     * starts, and attaches them again when any other transition arrives.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationTransition> preparationTransitionListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationTransition>() {
        public void changed(JobPreparationManagerListen.JobPreparationTransition jobPreparationTransition) {
            if (jobPreparationTransition.isStartTransition()) {
                removeActionListeners();
            } else {
                addActionListeners();
            }
        }
    };

    /**
     * Removal runs before adding so the format size listener is taken off the previous fix colour
     * print unit before addActionListeners looks up the new one.
     */
    private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = new Listenable.Listener<Set<IPrintUnitFacade>>() {
        public void changed(Set<IPrintUnitFacade> printUnitSet) {
            removeActionListeners();
            addActionListeners();

            getEditJobContext().setContextChanged(true);
        }
    };
    private IPrintUnitFacade currentFixColourPrintUnit;
    ValueProvider<FormatSizeMetricUnits> formatValueProvider;
    /**
     * A change of the fix colour unit's metric format size only flags the edit context as changed;
     * no field is refreshed here.
     */
    private final Listenable.Listener<FormatSizeMetricUnits> formatSizeListener = new Listenable.Listener<FormatSizeMetricUnits>() {
        public void changed(FormatSizeMetricUnits property) {
            getEditJobContext().setContextChanged(true);
        }
    };
    /**
     * Reacts only to the machine.creaser_format property and copies it into the field; integer
     * division truncates, so 2537 micrometres shows as 25 tenths of a millimetre.
     */
    private final IMachineChangedListener creaserFormatChangedListener = new IMachineChangedListener() {
        public void changeData(MachineChangedEvent event) {
            if (event.getChangedProperty().equals("machine.creaser_format")) {
                // micrometer to 1/10 mm
                int value = jobMachineProperties.getCreaserFormatMicrometer() / 100;
                creaserFormatTextField.setValue(value);
            }
        }
    };

    /**
     * Writes the entered creaser value back to the job; with the field limited to whole numbers,
     * an entry of 25 tenths of a millimetre is stored as 2500 micrometres. A failing read is
     * logged, and the context is still flagged as changed.
     */
    private final ActionListener creaserFormatActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
            ETextFieldDouble textFieldSource = (ETextFieldDouble) actionEvent.getSource();

            try {
                // 1/10 mm to micrometer
                int value = (int) textFieldSource.getValue() * 100;
                jobMachineProperties.setCreaserFormatMicrometer(value);
            } catch (Exception eObj) {
                logger.error("", eObj);
            }

            getEditJobContext().setContextChanged(true);
        }
    };

    /**
     * Refreshes the fields before registering the form as property listener, then connects the
     * format size facility, places the prepare/save button panel and attaches container,
     * preparation and field listeners; all of it is skipped if init did not complete.
     */
    @Override
    public void reconnect() {
        super.reconnect();

        if (isInitialized()) {

            updateValues();

            if (jobMachineProperties != null) {
                jobMachineProperties.addListener(this);
            }

            formatSizeInputFacility.connect();

            ILayout layout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
            add(getPrepareSaveButtonPanel(), layout.getCellConstraints());

            getEditJobContext().getPrintUnitContainerFacade().getPrintUnitContainerChangedListenable().
                    addListener(containerChangedListener, false);

            jobPreparationManager.getPreparationTransitionListenable().addListener(preparationTransitionListener, false);

            addActionListeners();

            // Every reconnect of an initialised form marks the edit context as changed, even when
            // no value differs.
            getEditJobContext().setContextChanged(true);
        }
    }

    /**
     * Detaches what reconnect attached, starting with the field and format size listeners and
     * ending with the form's own property listener.
     */
    @Override
    public void disconnect() {
        super.disconnect();

        removeActionListeners();

        jobPreparationManager.getPreparationTransitionListenable().removeListener(preparationTransitionListener);

        getEditJobContext().getPrintUnitContainerFacade().getPrintUnitContainerChangedListenable().removeListener(containerChangedListener);

        formatSizeInputFacility.disconnect();

        if (jobMachineProperties != null) {
            jobMachineProperties.removeListener(this);
        }
    }

    /**
     * Removes the focus listeners from the format size fields and the action listener from the
     * insetter field, then drops that listener.
     */
    @Override
    public void dispose() {
        super.dispose();

        for (ETextField formatSizeInputField : formatSizeInputFacility.getInputFields()) {
            formatSizeInputField.removeFocusListener(focusListener);
        }

        textFieldInsetterFormat.removeActionListener(materialActionListener);
        materialActionListener = null;
    }

    /**
     * Builds the creaser row: a label, a whole-number field limited to 0 through Integer.MAX_VALUE
     * tenths of a millimetre, and a unit label, placed in the cells of the creaser layout.
     */
    private void createCreaserFormatPanel(EPanel parentPanel) {
        creaserFormatPanel = new ESeparatorPanel();
        ILayout layout = layoutDatabase.getLayout(INPUT_PANEL_CREASERFORMAT_PANEL);
        FormLayout formLayout = layout.getFormLayout();
        creaserFormatPanel.setLayout(formLayout);
        CellConstraints tmpCC;

        creaserFormatLabel = new ELabel();
        tmpCC = new CellConstraints("2,2,1,1");
        creaserFormatPanel.add(creaserFormatLabel, tmpCC);

        creaserFormatTextField = new ETextFieldDouble();
        creaserFormatTextField.setFractionDigits(0);
        creaserFormatTextField.setRange(new DefaultNumberRange(0d, (double) Integer.MAX_VALUE));
        tmpCC = new CellConstraints("3,2,fill,center");
        creaserFormatPanel.add(creaserFormatTextField, tmpCC);

        creaserFormatUnitLabel = new ELabel();
        tmpCC = new CellConstraints("5,2,1,1");
        creaserFormatPanel.add(creaserFormatUnitLabel, tmpCC);

        // Shown only when external job control is supported; hmiExternalJobControl must already
        // have been set by getFacadeObjects.
        creaserFormatPanel.setVisible(hmiExternalJobControl.supportsExternalJobControl());

        parentPanel.add(creaserFormatPanel, layout.getCellConstraints());
    }

    /**
     * Builds the insetter row from the given layout; the field takes whole numbers only, and its
     * range is set later in updateValues from the job's insetter selection.
     */
    private ESeparatorPanel createInsetterPanel(ILayout layout) {
        ESeparatorPanel separatorPanel = new ESeparatorPanel();
        FormLayout formLayout;
        CellConstraints tmpCC;

        formLayout = layout.getFormLayout();
        separatorPanel.setLayout(formLayout);

        labelInsetterFormat = new ELabel();
        tmpCC = new CellConstraints("2,2,1,1");
        separatorPanel.add(labelInsetterFormat, tmpCC);

        textFieldInsetterFormat = new ETextFieldDouble();
        textFieldInsetterFormat.setFractionDigits(0);
        textFieldInsetterFormat.addActionListener(materialActionListener);
        tmpCC = new CellConstraints("3,2,fill,center");
        separatorPanel.add(textFieldInsetterFormat, tmpCC);

        return separatorPanel;
    }

    @Override
    public void updateI18NResources(II18N i18n) {
        super.updateI18NResources(i18n);

        String formatSize1;
        String formatSize2;
        // Both unit strings are fetched before anything else changes; if either lookup fails the
        // method logs and returns, leaving every text on this form, including creaser and insetter
        // texts, as it was.
        try {
            formatSize1 = machineOptions.getUnit("FORMAT_SIZE_1");
            formatSize2 = machineOptions.getUnit("FORMAT_SIZE_2");
        } catch (MelvelorBusinessException e) {
            logger.error("Caught exception", e);

            return;
        }

        formatSizeInputFacility.setFormatSizeUnitStrings(formatSize1, formatSize2);
        formatSizeInputFacility.updateI18NResources(i18n);

        creaserFormatPanel.setText(i18n.getString("melvelor.register.job.separator.creaser")); //$NON-NLS-1$
        creaserFormatLabel.setText(i18n.getString("melvelor.register.job.creaser.format")); //$NON-NLS-1$
        creaserFormatTextField.setToolTipText(i18n.getString("melvelor.register.job.creaser.format.tooltip")); //$NON-NLS-1$
        creaserFormatUnitLabel.setText(i18n.getString("melvelor.units.1/10mm")); //$NON-NLS-1$

        insetterPanel.setText(i18n.getString("melvelor.register.job.separator.insetter")); //$NON-NLS-1$
        labelInsetterFormat.setText(i18n.getString("melvelor.register.job.insetter.format")); //$NON-NLS-1$
        labelInsetterFormat.setToolTipText(i18n.getString("melvelor.register.job.insetter.format.tooltip")); //$NON-NLS-1$
    }

    /**
     * Copies the creaser format (micrometres divided by 100) and the insetter selection, with its
     * minimum and maximum as range, into the fields; does nothing without job properties. Any
     * Throwable is logged, and the finally block always clears isUpdateing.
     */
    @Override
    protected void updateValues() {
        try {
            if (jobMachineProperties != null) {
                isUpdateing = true;

                int value = jobMachineProperties.getCreaserFormatMicrometer() / 100;
                creaserFormatTextField.setValue(value);

                IDoubleUnitValueObject insetterFormatSize = jobMachineProperties.getInsetterFormatSelection();
                textFieldInsetterFormat.setValue(insetterFormatSize.getValue());
                textFieldInsetterFormat.setRange(new DefaultNumberRange(insetterFormatSize.getMin(), insetterFormatSize.getMax()));
            }
        } catch (Throwable th) {
            logger.error("Caught exception", th);
        } finally {
            isUpdateing = false;
        }
    }

    /**
     * Called for each machine change event once reconnect has registered the form, whichever
     * property changed.
     */
    public void changeData(MachineChangedEvent event) {
        updateValues();
    }

    /**
     * Handles the insetter field: outside updateValues and with job properties present, it stores
     * the entered value as an int insetter selection, then re-reads all values so the fields show
     * what the job now holds. Parse errors are logged.
     */
    class MaterialActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if ((isUpdateing != true) && (jobMachineProperties != null)) {
                Object source = event.getSource();

                try {
                    if (source == textFieldInsetterFormat) {
                        jobMachineProperties.setInsetterFormatSelection((int) textFieldInsetterFormat.getValue());
                    }
                    updateValues();
                } catch (ParseException e) {
                    logger.error("Error in parsing value string.", e);
                } catch (TristateValueException e) {
                }
            }
        }
    }
}
