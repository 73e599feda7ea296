/*
 * Builds the print-unit properties screen and binds its controls to the current job's print-unit
 * view entity. preInit looks up the selection model, the job view entity handler, the machine and
 * the print unit container. init then lays out the print-unit button strip and a property panel of
 * sub-panels, with positions read from layoutDatabase. reconnect registers the listeners. Whenever
 * the handler reports a new JobViewEntity, jobViewEntityListener detaches every sub-panel and
 * controller from the previous entity and attaches them to the new one. disconnect and dispose
 * undo these registrations, and the connected flag tracks whether panels are currently bound.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;
import de.melvelor.register.presentation.renderer.ColorNameRenderer;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * GUI Klasse, mit Eigenschaften einer Druckeinheit.
 */
public class PrintUnitPropertiesForm extends AbstractEditJobBusinessForm {
    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(PrintUnitPropertiesForm.class);

    /** leerer TitleString */
    private static final String EMPTY_TITLE = "";

    /** DruckeinheitenContainer */
    private IPrintUnitContainerFacade printUnitContainerFacade;

    /** MachineObjektes */
    private Machine machine;

    /** Panel fuer die Einstellungen der Bahnfuehrung */
    private PrintUnitPropertiesWebGuidancePanel webGuidePanel;

    /** Panel zum Einstellen von Eingangstoleranzen der einzelnen Druckwerke */
    private GatePresettingPanel gatePresettingPanel;

    /** Panel fuer die Einstellungen der Umdruenge betreffend der Zylinder */
    private ImpressionsKnivesPerCylinderPanel cylinderPanel;


    /** Panel fuer Farbeinstellungen der Druckeinheit */
    private ESeparatorPanel colorPanel;

    /** Label - Tag zum ausfuellen der Farbauswahl-Combo */
    private ELabel colorLabel;

    /**
     * Binds colorCombo to the color item of the current print-unit view entity; created in
     * createColorPanel and attached or detached only through jobViewEntityListener and
     * disconnectPanels.
     */
    private EComboBoxItemTristateableControllerModel<PrintColor> colorItemControllerModel;

    private EComboBox<PrintColor> colorCombo;

    /** Panel fuer die Einstellungen der Sensoren */
    private PrintUnitPropertiesMeasurementPanel measurementPanel;

    private GateTrackingPanel gateTrackingPanel;

    /** Panel fuer automatische Kameradrehung */
    private ESeparatorPanel mountedRotationPanel;

    /** Label - Tag zum ausfuellen der Kameradrehung-Combo */
    private ELabel mountedRotationLabel;
    
    /**
     * Binds mountedRotationCombo to the camera mounted rotation item; created in
     * createCameraMountedRotationPanel and connected per job view entity like the color model.
     */
    private EComboBoxItemTristateableControllerModel<MountedRotation> mountedRotationItemControllerModel;

    private EComboBox<MountedRotation> mountedRotationCombo;

    /** Auswahl fuer verschiedene Druckeinheiten-Einstellungen */
    private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

    private PrintUnitRunningDirectionPanel printUnitRotatingDirectionPanel;

    /**
     * Obtained from the interface manager in getFacadeObjects; reconnect feeds it all print unit
     * instances plus the button panel's selection model, and disconnect releases it.
     */
    private MultiSelectionModel<IPrintUnitFacade> printUnitFacadeMultiSelectionModel;

    private JobViewEntityHandler jobViewEntityHandler;

    /**
     * Entity the panels are currently bound to; disconnectPanels reads it to remove the visibility
     * listener, so it must still hold the previous entity when panels are detached.
     */
    private JobViewEntity jobViewEntity;

    /**
     * Key into layoutDatabase; every other layout key is built by appending a suffix, e.g.
     * PROPERTY_PANEL becomes MAIN_LAYOUT + ".PropertyPanel".
     */
    private static final String MAIN_LAYOUT = "presentation.form.prepare.machine.PrintUnitPropertiesForm";

    private static final String PRINT_UNIT_BUTTON_SCROLL_PANEL = MAIN_LAYOUT + ".PrintUnitButtonScrollPanel";

    private static final String PROPERTY_PANEL = MAIN_LAYOUT + ".PropertyPanel";

    private static final String PROPERTY_PANEL_WEB_GUIDE = MAIN_LAYOUT + ".PropertyPanel.BahnFuehrungPanel";

    private static final String PROPERTY_PANEL_ROTATING_DIRECTION = MAIN_LAYOUT + ".PropertyPanel.RunningDirectionPanel";

    private static final String PROPERTY_PANEL_COLOR = MAIN_LAYOUT + ".PropertyPanel.PrintingInkPanel";

    private static final String PROPERTY_PANEL_MEASUREMENT = MAIN_LAYOUT + ".PropertyPanel.SensorPanel";

    /** Panel fuer Einstellung des Farbregisters */
    private static final String PROPERTY_PANEL_GATE_TRACKING = MAIN_LAYOUT + ".PropertyPanel.GateTrackingPanel";

    /** Panel fuer Einstellung der Kameradrehung */
    private static final String PROPERTY_PANEL_CAMERA_MOUNTED_ROTATION = MAIN_LAYOUT + ".PropertyPanel.CameraMountedRotationPanel";

    private static final String PREPARESAVEBUTTON_PANEL = MAIN_LAYOUT + ".PrepareSaveButtonPanel";

    /**
     * Static list shared by all instances and handed to the base constructor; nothing in this
     * class adds entries to it.
     */
    private static final List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

    /** Listener for container changed events */
    private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = new Listenable.Listener<Set<IPrintUnitFacade>>() {
        @Override
        public void changed(final Set<IPrintUnitFacade> property) {
            // updateValues is empty in this class, so the effective reaction to a container change
            // is marking the edit context as changed.
            updateValues();
            getEditJobContext().setContextChanged(true);
        }
    };

    /**
     * Set true at the end of a successful reconnect and false in disconnect; jobViewEntityListener
     * uses it to decide whether the previous entity must be detached first.
     */
    private boolean connected;

    /**
     * Listener for a new job view entity. Reconnects all panels to the view entities of the new job view entity.
     */
    private final Listenable.Listener<JobViewEntity> jobViewEntityListener = new Listenable.Listener<JobViewEntity>() {

        @Override
        public void changed(final JobViewEntity newJobViewEntity) {
            log.debug("new " + newJobViewEntity);

            if (connected) {
                // Must run before jobViewEntity is overwritten, because disconnectPanels removes
                // the visibility listener from the old entity.
                disconnectPanels();
            }

            // setup model
            jobViewEntity = newJobViewEntity;

            // connect to view entity
            webGuidePanel.reconnect(jobViewEntity.getPrintUnitViewEntity().getWebGuidanceViewEntity());
            measurementPanel.reconnect(jobViewEntity.getPrintUnitViewEntity().getMeasurementViewEntity());
            // The cylinder view entity feeds three panels: cylinderPanel and gatePresettingPanel
            // via connect, printUnitRotatingDirectionPanel via reconnect; disconnectPanels
            // detaches all three.
            cylinderPanel.connect(jobViewEntity.getPrintUnitViewEntity().getCylinderViewEntity());
            gatePresettingPanel.connect(jobViewEntity.getPrintUnitViewEntity().getCylinderViewEntity());
            mountedRotationItemControllerModel.connect(jobViewEntity.getPrintUnitViewEntity().getCameraMountedSettingsViewEntity().getCameraMountedRotationItem());
            colorItemControllerModel.connect(jobViewEntity.getPrintUnitViewEntity().getColorViewModelEntity().getColorItem());
            printUnitRotatingDirectionPanel.reconnect(jobViewEntity.getPrintUnitViewEntity().getCylinderViewEntity());
            // Added once per entity; disconnectPanels removes it from the same entity so the old
            // entity stops toggling this form's widgets.
            jobViewEntity.getPrintUnitViewEntity().getCameraMountedSettingsViewEntity().getCameraMountedRotationItem().getVisibleListenable()
                            .addListener(mountedRotationVisibleListener);
        };
    };

    /**
     * Listener to the visible property of the mountedRotationItem. If visibility changes, the visibility of the
     * associated UI elements (the label and the panel) is changed too.
     */
    private Listenable.Listener<Boolean> mountedRotationVisibleListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isVisible) {
            // Label and separator panel are toggled together so the combo inside the panel
            // disappears with its caption.
            mountedRotationLabel.setVisible(isVisible);
            mountedRotationPanel.setVisible(isVisible);
        }

    };

    /**
     * Standardkonstruktor
     */
    public PrintUnitPropertiesForm() {
        super(validationJobTestList);
        // Starts unbound; only reconnect sets the flag to true.
        connected = false;
    }

    @Override
    public void init() {
        log.info("-->init()");
        super.init();

        // Components are built only when the base init succeeded, so every field created below
        // stays null otherwise.
        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);

            // Needs machine from getFacadeObjects, so preInit must have run before init.
            createPrintUnitButtonPanel();

            EPanel propertyPanel = createPropertyPanel();
            iLayout = layoutDatabase.getLayout(PROPERTY_PANEL);
            CellConstraints constraints = iLayout.getCellConstraints();
            add(propertyPanel, constraints);

            // Components are created with EMPTY_TITLE, so texts are filled in here, after every
            // component exists.
            updateI18NResources(I18N.getInstance());
        }

        log.info("<--init()");
    }

    @Override
    public void updateI18NResources(II18N i18n) {
        super.updateI18NResources(i18n);
        // Guards against null components when init did not build the UI.
        if (isInitialized()) {
            webGuidePanel.updateI18NResources(i18n);

            String colorHeading = i18n.getString("melvelor.register.job.properties.separator.printingink");
            colorPanel.setText(colorHeading);
            String color = i18n.getString("melvelor.register.job.properties.printingink.inkcolor");
            String colorTip = i18n.getString("melvelor.register.job.properties.printingink.inkcolor.tooltip");
            colorLabel.setText(color);
            colorCombo.setToolTipText(colorTip);

            String mountedRotationHeader = i18n.getString("melvelor.register.job.properties.camera.mountedsettings");
            mountedRotationPanel.setText(mountedRotationHeader);
            String mountedRotation = i18n.getString("melvelor.register.job.properties.camera.mountedrotation");
            String mountedRotationTip = i18n.getString("melvelor.register.job.properties.camera.mountedrotation.tooltip");
            mountedRotationLabel.setText(mountedRotation);
            mountedRotationCombo.setToolTipText(mountedRotationTip);

            String puButtonTip = i18n.getString("melvelor.register.job.properties.printbutton.tooltip");
            printButtonSelectionPanel.setToolTipText(puButtonTip);

            cylinderPanel.updateI18NResources(i18n);
            gatePresettingPanel.updateI18NResources(i18n);
            gateTrackingPanel.updateI18NResources(i18n);
            measurementPanel.updateI18NResources(i18n);
            printUnitRotatingDirectionPanel.updateI18NResources(i18n);
        }
    }

    /**
     * Mirrors the connect calls in jobViewEntityListener one for one; requires jobViewEntity to be
     * non-null.
     */
    private void disconnectPanels() {
        webGuidePanel.disconnect();
        measurementPanel.disconnect();
        cylinderPanel.disconnect();
        gatePresettingPanel.disconnect();
        printUnitRotatingDirectionPanel.disconnect();
        mountedRotationItemControllerModel.disconnect();
        colorItemControllerModel.disconnect();
        
        jobViewEntity.getPrintUnitViewEntity().getCameraMountedSettingsViewEntity().getCameraMountedRotationItem().getVisibleListenable()
                        .removeListener((mountedRotationVisibleListener));
    }

    @Override
    public void disconnect() {
        // Base class is disconnected first, then the UI parts, and the connected flag is cleared
        // last.
        super.disconnect();
        if (isInitialized()) {
            disconnectPanels();
            // Besides the per-entity bindings, the button panel, both listeners and the selection
            // model are released here, undoing what reconnect registered.
            printButtonSelectionPanel.disconnect();
            printUnitContainerFacade.getPrintUnitContainerChangedListenable().removeListener(containerChangedListener);
            jobViewEntityHandler.getJobViewEntityListenable().removeListener(jobViewEntityListener);
            printUnitFacadeMultiSelectionModel.disconnect();
            connected = false;
        }
    }

    @Override
    public void reconnect() {
        log.info("-->reconnect()");
        super.reconnect();

        try {
            if (isInitialized()) {

                // The button panel is reconnected before the next line, because the selection
                // model is wired to the button panel's own selection model.
                printButtonSelectionPanel.reconnect();

                printUnitFacadeMultiSelectionModel.reconnect(printUnitContainerFacade.getAllPrintUnitInstances(), printButtonSelectionPanel.getSelectionModel());

                // Registered before connected is set, so a job view entity arriving now still sees
                // the old flag value.
                jobViewEntityHandler.getJobViewEntityListenable().addListener(jobViewEntityListener);
                printUnitContainerFacade.getPrintUnitContainerChangedListenable().addListener(containerChangedListener, false);

                // Each reconnect marks the edit context as changed, whether or not any value
                // differs.
                getEditJobContext().setContextChanged(true);

                // register panels
                ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
                // The shared save button panel is placed into this form on every reconnect, at the
                // cell given by the layout database.
                add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());

                // connected is set only when no MelvelorBusinessException occurred. After an
                // exception it keeps its previous value, and any listeners already added stay
                // registered.
                connected = true;
            }
        } catch (MelvelorBusinessException e) {
            // The exception is only logged; reconnect returns normally and callers are not told
            // that it failed.
            log.warn("print unit button panel could not be reconnected");
        }

        log.info("<--reconnect()");
    }

    @Override
    public void dispose() {
        // Base dispose runs first, then disconnect releases the listeners, and only an initialized
        // form has a button panel to dispose.
        super.dispose();
        disconnect();
        if (isInitialized()) {
            printButtonSelectionPanel.dispose();
        }
    }

    @Override
    public void preInit() {
        super.preInit();
        // isPreInitialized records whether all facade lookups succeeded.
        isPreInitialized = getFacadeObjects();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean getFacadeObjects() {
        // If the base lookup fails, the method returns false at once and leaves every field
        // assigned below null.
        if (!super.getFacadeObjects()) {
            return false;
        }

        IQueryInterfaceManager interfaceMgr = getInterfaceManager();
        // The lookup is by class name, so the generic element type is not checked at runtime;
        // hence the unchecked cast.
        printUnitFacadeMultiSelectionModel = (MultiSelectionModel<IPrintUnitFacade>) interfaceMgr.queryInterface(MultiSelectionModel.class.getName());
        jobViewEntityHandler = (JobViewEntityHandler) interfaceMgr.queryInterface(JobViewEntityHandler.class.getName());

        // Unlike the other objects, the container facade comes from the edit job context rather
        // than the interface manager.
        printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        return true;
    }

    /**
     * Methode zum erzeugen der Eigenschaftenpanels
     * 
     * @return PropertyPanel
     */
    private EPanel createPropertyPanel() {
        // Creates each sub-panel, stores it in its field and places it at the cell constraints
        // that the layout database gives for its key.
        EPanel propertyPanel = new EPanel();

        ILayout iLayout = layoutDatabase.getLayout(PROPERTY_PANEL);
        FormLayout propertyLayout = iLayout.getFormLayout();
        propertyPanel.setLayout(propertyLayout);
        propertyPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_WEB_GUIDE);
        webGuidePanel = new PrintUnitPropertiesWebGuidancePanel(iLayout);
        CellConstraints constraints = iLayout.getCellConstraints();
        propertyPanel.add(webGuidePanel, constraints);

        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_ROTATING_DIRECTION);
        printUnitRotatingDirectionPanel = new PrintUnitRunningDirectionPanel(iLayout);
        constraints = iLayout.getCellConstraints();
        propertyPanel.add(printUnitRotatingDirectionPanel, constraints);

        // Eingangstoleranzen
        gatePresettingPanel = GatePresettingPanel.create();
        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL + ".GatePresettingPanel");
        constraints = iLayout.getCellConstraints();
        propertyPanel.add(gatePresettingPanel, constraints);

        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_COLOR);
        constraints = iLayout.getCellConstraints();
        colorPanel = createColorPanel(iLayout);
        propertyPanel.add(colorPanel, constraints);

        // Created before measurementPanel, because the measurement panel takes it and connects or
        // disconnects it together with its own controls.
        gateTrackingPanel = GateTrackingPanel.create(layoutDatabase);
        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_GATE_TRACKING);
        propertyPanel.add(gateTrackingPanel, iLayout.getCellConstraints());

        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_MEASUREMENT);
        constraints = iLayout.getCellConstraints();
        measurementPanel = new PrintUnitPropertiesMeasurementPanel(iLayout, gateTrackingPanel);
        propertyPanel.add(measurementPanel, constraints);

        cylinderPanel = ImpressionsKnivesPerCylinderPanel.create();
        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL + ".CylinderPanel");
        constraints = iLayout.getCellConstraints();
        propertyPanel.add(cylinderPanel, constraints);
        
        iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_CAMERA_MOUNTED_ROTATION);
        constraints = iLayout.getCellConstraints();
        mountedRotationPanel = createCameraMountedRotationPanel(iLayout);
        propertyPanel.add(mountedRotationPanel, constraints);

        return propertyPanel;
    }

    /**
     * Methode zum erzeugen des Druckeinheiten-Auswahl-Panels
     */
    private void createPrintUnitButtonPanel() {
        // Uses machine's unit repository and the form's right-to-left alignment, so machine must
        // be non-null here.
        printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1, 1, 0, 1, 1, false,
                isAlignedRightToLeft(), machine.getMachineUnitRepository());
        ILayout iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(printButtonSelectionPanel, constraints);
    }

    /**
     * Methode zum erzeugen der Farbauswahl
     * 
     * @return ESeparatorPanel
     */
    @SuppressWarnings("unchecked")
    private ESeparatorPanel createColorPanel(final ILayout aLayout) {
        // Title, label and tooltip start empty and are set later by updateI18NResources.
        ESeparatorPanel panel = new ESeparatorPanel(EMPTY_TITLE);
        FormLayout layout = aLayout.getFormLayout();
        panel.setLayout(layout);

        // create label
        colorLabel = new ELabel(EMPTY_TITLE);
        // Fixed constraints instead of the layout database: label at column 2, row 2; the combo
        // below spans columns 3 to 4 on row 2.
        panel.add(colorLabel, new CellConstraints(2, 2));

        // create combobox
        colorCombo = new EComboBox<PrintColor>();
        // The controller model only wraps the combo here; it receives data when
        // jobViewEntityListener connects it to a color item.
        colorItemControllerModel = new EComboBoxItemTristateableControllerModel<PrintColor>(colorCombo);
        colorCombo.setRenderer(new ColorNameRenderer());
        panel.add(colorCombo, new CellConstraints("3, 2, 2, 1"));

        return panel;
    }
    
    /**
     * Methode zum erzeugen der Kameradrehung
     * 
     * @return ESeparatorPanel
     */
    @SuppressWarnings("unchecked")
    private ESeparatorPanel createCameraMountedRotationPanel(final ILayout aLayout) {
        ESeparatorPanel panel = new ESeparatorPanel(EMPTY_TITLE);
        FormLayout layout = aLayout.getFormLayout();
        panel.setLayout(layout);

        // create label
        mountedRotationLabel = new ELabel(EMPTY_TITLE);
        panel.add(mountedRotationLabel, new CellConstraints(2, 2));

        // create combobox
        mountedRotationCombo = new EComboBox<MountedRotation>();
        // Like the color model, it stays unconnected until a job view entity arrives.
        mountedRotationItemControllerModel = new EComboBoxItemTristateableControllerModel<MountedRotation>(mountedRotationCombo);

        // create renderer with translation key
        ComboButtonIconTextRenderer mountedrotationComboRenderer = new ComboButtonIconTextRenderer(
                "melvelor.register.job.properties.camera.mountedrotation.text.",
                null);
        // Item texts are looked up with the translation key prefix passed to the renderer above.
        mountedRotationCombo.setRenderer(mountedrotationComboRenderer);

        panel.add(mountedRotationCombo, new CellConstraints("3, 2, 2, 1"));

        return panel;
    }

    
    /**
     * Empty override; containerChangedListener still calls it, so it is the place to refresh
     * values on container changes.
     */
    @Override
    protected synchronized void updateValues() {
    } // updateValues()
    
} // PrintUnitPropertiesForm
