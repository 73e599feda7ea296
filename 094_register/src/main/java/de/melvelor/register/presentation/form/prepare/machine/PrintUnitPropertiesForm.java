/*
 * Form for editing the properties of one or more print units of a job. A button panel chooses the
 * print units, and the MultiSelectionPrintUnitFacade it supplies reads and writes each property by
 * method id across the whole selection. preInit gathers the facades, and init builds the button
 * panel and then the property panel, because the sub-panels and combos need that facade. reconnect
 * registers the listeners and fills the selection model; disconnect removes them. The two update
 * flags make actionPerformed ignore the events that the form's own refreshes fire, so those
 * refreshes never write values back.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;
import de.melvelor.register.presentation.renderer.ColorNameRenderer;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Listens to its own controls: list selection events come from the print unit buttons and action
 * events from the combos and the checkbox.
 */
public class PrintUnitPropertiesForm extends AbstractEditJobBusinessForm
		implements ListSelectionListener, ActionListener {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger
			.getLogger(PrintUnitPropertiesForm.class);

	/**
	 * Placeholder text for separator panels and labels; updateI18NResources sets the real text
	 * after the widgets exist.
	 */
	private static final String EMPTY_TITLE = "";

	/**
	 * Lowest selected index in the button panel's selection model, which Swing reports as -1 when
	 * nothing is selected. The measuring-method list and the automatic-switching check are based
	 * on this one unit, not on the whole selection.
	 */
	private int selectedPUIndex;

	private IPrintUnitContainerFacade printUnitContainerFacade;

	private IMachineOptionsFacade machineOptionsFacade;

	private IGlobalControlServiceFacade globalControlServiceFacade;

    private Machine machine;

	private PrintUnitPropertiesWebGuidancePanel webGuidePanel;

	private RotatingDirectionPanel rotatingDirectionPanel;

	private GatePresettingPanel gatePresettingPanel;

	private ImpressionsKnivesPerCylinderPanel cylinderPanel;

	private ESeparatorPanel colorPanel;

	private ELabel colorLabel;

	private EComboBox colorCombo;

	private ESeparatorPanel measurementPanel;

	private ELabel measuringMethodLabel;

	private EComboBox measuringMethodCombo;

	/**
	 * createAutomaticMeasurandSelectionPanel replaces this with a new instance. The new instance
	 * is the one that is laid out and registered with actionPerformed.
	 */
	private ECheckBox automaticMeasurandSelectionCheckBox = new ECheckBox();

	private GateTrackingPanel gateTrackingPanel;

	private ESeparatorPanel mountedRotationPanel;

	private ELabel mountedRotationLabel;

	private EComboBox mountedRotationCombo;

	private SensorDelegateRepository sensorDelegateRepository;

	/**
	 * Taken from the button panel in init. Every combo and the checkbox read and write their
	 * values through it by method id.
	 */
	private MultiSelectionPrintUnitFacade multiFacade;

	/**
	 * True while updateValues runs. actionPerformed then ignores the events fired by its
	 * programmatic changes.
	 */
	boolean isUpdateingValues = false;

	/**
	 * True while updatePropertyPanel runs. It also covers the calls from valueChanged, which do
	 * not go through updateValues.
	 */
	boolean isUpdateingPropertyPanel = false;

	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

	/**
	 * init gives it the button panel's selection model, and reconnect gives it all print unit
	 * instances as its element list.
	 */
	private MultiSelectionModel<IPrintUnitFacade> printUnitFacadeMultiSelectionModel;

	private JobViewEntityHandler jobViewEntityHandler;

	private JobViewEntity jobViewEntity;

	// ---- L A Y O U T I D E N T I F I E R
	private static final String MAIN_LAYOUT = "presentation.form.prepare.machine.PrintUnitPropertiesForm";

	private static final String PRINT_UNIT_BUTTON_SCROLL_PANEL = MAIN_LAYOUT
			+ ".PrintUnitButtonScrollPanel";

	private static final String PROPERTY_PANEL = MAIN_LAYOUT
			+ ".PropertyPanel";

	private static final String PROPERTY_PANEL_WEB_GUIDE = PROPERTY_PANEL
			+ ".BahnFuehrungPanel";

	private static final String PROPERTY_PANEL_ROTATING_DIRECTION = PROPERTY_PANEL
			+ ".RunningDirectionPanel";

	private static final String PROPERTY_PANEL_COLOR = PROPERTY_PANEL
			+ ".PrintingInkPanel";

	private static final String PROPERTY_PANEL_MEASUREMENT = PROPERTY_PANEL
			+ ".SensorPanel";

	private static final String PROPERTY_PANEL_GATE_TRACKING = PROPERTY_PANEL
			+ ".GateTrackingPanel";

	private static final String PROPERTY_PANEL_CAMERA_MOUNTED_ROTATION = PROPERTY_PANEL
			+ ".CameraMountedRotationPanel";

	private static final String PREPARESAVEBUTTON_PANEL = MAIN_LAYOUT
			+ ".PrepareSaveButtonPanel";

	/**
	 * Static, so every instance of the form passes the same list to the base constructor.
	 */
	private static final List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

	/**
	 * central listener for updating all relevant fields on changes in
	 * PrintUnitFacade(s)
	 */
	private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = new Listenable.Listener<Set<IPrintUnitFacade>>() {
		// Any change to the print unit container refreshes every control and marks the edit
		// context as changed.
		public void changed(Set<IPrintUnitFacade> property) {
			updateValues();
			getEditJobContext().setContextChanged(true);
		}
	};

	private final Listenable.Listener<JobViewEntity> jobViewEntityListener = new Listenable.Listener<JobViewEntity>() {
		// Keeps the latest job view entity and points the web guidance panel at that entity's web
		// guidance view model.
		public void changed(JobViewEntity newJobViewEntity) {
			log.debug("new " + newJobViewEntity);
			jobViewEntity = newJobViewEntity;
			webGuidePanel.reconnect(jobViewEntity.getPrintUnitViewEntity().getWebGuidanceViewModelEntity());
		}
	};
	

	public PrintUnitPropertiesForm() {
		super(validationJobTestList);
	}

	/**
	 * The order matters. multiFacade can only be read after createPrintUnitButtonPanel has built
	 * the button panel. createPropertyPanel needs multiFacade for the sub-panels and combo
	 * options. Texts come last because every widget is created with empty text.
	 */
	public void init() {
		log.info("-->init()");
		super.init();

		if (isInitialized()) {
			ILayout iLayout;
			iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			createPrintUnitButtonPanel();
			multiFacade = this.printButtonSelectionPanel.getMultiSelectionFacade();
			this.printUnitFacadeMultiSelectionModel.setParameter(this.printButtonSelectionPanel.getSelectionModel());

			EPanel propertyPanel = createPropertyPanel();
			iLayout = layoutDatabase.getLayout(PROPERTY_PANEL);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(propertyPanel, constraints);

			updateI18NResources(I18N.getInstance());
		}

		log.info("<--init()");
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm#updateI18NResources(de.melvelor.commons.i18n.II18N)
	 */
	public void updateI18NResources(II18N i18n) {
		// Runs only after a successful init. Before that, the panels and widgets are still null.
		super.updateI18NResources(i18n);

		if (isInitialized()) {
			webGuidePanel.updateI18NResources(i18n);

			String rotatingDirectionHeading = i18n
					.getString("melvelor.register.job.properties.separator.runningdirection");
			rotatingDirectionPanel.setText(rotatingDirectionHeading);

			String colorHeading = i18n
					.getString("melvelor.register.job.properties.separator.printingink");
			colorPanel.setText(colorHeading);

			String color = i18n
					.getString("melvelor.register.job.properties.printingink.inkcolor");
			String colorTip = i18n
					.getString("melvelor.register.job.properties.printingink.inkcolor.tooltip");
			colorLabel.setText(color);
			colorCombo.setToolTipText(colorTip);

			String measurement = i18n
					.getString("melvelor.register.job.properties.separator.measurement");
			measurementPanel.setText(measurement);

			String measuringMethod = i18n
					.getString("melvelor.register.job.properties.measurement.method");
			String measuringMethodTip = i18n
					.getString("melvelor.register.job.properties.measurement.method.tooltip");
			measuringMethodLabel.setText(measuringMethod);
			measuringMethodCombo.setToolTipText(measuringMethodTip);

			String mountedRotationHeader = i18n
					.getString("melvelor.register.job.properties.camera.mountedsettings");
			mountedRotationPanel.setText(mountedRotationHeader);
			
			String mountedRotation = i18n
					.getString("melvelor.register.job.properties.camera.mountedrotation");
			String mountedRotationTip = i18n
					.getString("melvelor.register.job.properties.camera.mountedrotation.tooltip");
			mountedRotationLabel.setText(mountedRotation);
			mountedRotationCombo.setToolTipText(mountedRotationTip);
			String puButtonTip = i18n
					.getString("melvelor.register.job.properties.printbutton.tooltip");
			printButtonSelectionPanel.setToolTipText(puButtonTip);
			
			this.cylinderPanel.updateI18NResources(i18n);
			this.gatePresettingPanel.updateI18NResources(i18n);
			this.gateTrackingPanel.updateI18NResources(i18n);

			String automaticMeasurandSelection  = i18n
					.getString("melvelor.register.job.standfolge.controlling.automaticswitching");
			String automaticMeasurandSelectionTip  = i18n
					.getString("melvelor.register.job.standfolge.controlling.automaticswitching.tooltip");
			automaticMeasurandSelectionCheckBox.setText(automaticMeasurandSelection);
			automaticMeasurandSelectionCheckBox.setToolTipText(automaticMeasurandSelectionTip);

		}
	}
	
	/**
	 * Undoes the registrations made in reconnect. Removing this as selection listener stops
	 * valueChanged from refreshing a disconnected form.
	 */
	public void disconnect() {
		super.disconnect();

		if (isInitialized()) {
			jobViewEntityHandler.getJobViewEntityListenable().removeListener(jobViewEntityListener);
			this.printUnitFacadeMultiSelectionModel.disconnect();
			printUnitContainerFacade.getPrintUnitContainerChangedListenable()
					.removeListener(containerChangedListener);
			printButtonSelectionPanel.disconnect();
			printButtonSelectionPanel.getSelectionModel()
					.removeListSelectionListener(this);
			webGuidePanel.disconnect();
		}
	}

	/**
	 * Registers the selection listener and reads the current index before updateValues, so the
	 * refresh uses the current selection. The element list is set before the selection model
	 * reconnects.
	 */
	public void reconnect() {
		log.info("-->reconnect()");
		super.reconnect();

		try {
			if (isInitialized()) {

				printButtonSelectionPanel.reconnect();
				printButtonSelectionPanel.getSelectionModel()
						.addListSelectionListener(this);

				// Read here as well as in valueChanged, because a selection that already exists
				// when the form reconnects fires no event.
				selectedPUIndex = printButtonSelectionPanel.getSelectionModel()
						.getMinSelectionIndex();

				printUnitContainerFacade
						.getPrintUnitContainerChangedListenable()
						.addListener(containerChangedListener, false);
				printUnitFacadeMultiSelectionModel.setElementList(printUnitContainerFacade.getAllPrintUnitInstances());
				printUnitFacadeMultiSelectionModel.reconnect();
           
				jobViewEntityHandler.getJobViewEntityListenable().addListener(jobViewEntityListener);
				
				// A full refresh at each reconnect, which also marks the context as changed.
				updateValues();
				getEditJobContext().setContextChanged(true);

				// The save button panel is placed with its layout constraints at every reconnect.
				ILayout iLayout = layoutDatabase
						.getLayout(PREPARESAVEBUTTON_PANEL);
				this.add(this.getPrepareSaveButtonPanel(), iLayout
						.getCellConstraints());
			}

		} catch (MelvelorBusinessException e) {
			// A MelvelorBusinessException skips the remaining reconnect steps and is only logged.
			log.warn("print unit button panel could not be reconnected");
		}
		log.info("<--reconnect()");
	}

	@Override
	public void dispose() {
		super.dispose();
		gateTrackingPanel.dispose();
	}

	/**
	 * Whether the form counts as pre-initialized depends on the facades being obtained.
	 */
	public void preInit(){
		super.preInit();
		this.isPreInitialized = getFacadeObjects();
	}

	/**
	 * True only if the base class succeeded, the print unit container facade is valid and
	 * machineOptionsFacade was obtained.
	 * machineOptionsFacade stays unset when no IBusinessFacadeDelegate is registered, and
	 * createPropertyPanel reads it.
	 */
	protected boolean getFacadeObjects() {
		if (!super.getFacadeObjects()){
			return false;
		}
		boolean facadesOk = false;

		IQueryInterfaceManager interfaceMgr = getInterfaceManager();
		// Each lookup goes by class name through the interface manager. The casts assume the
		// registered objects have these types.
		printUnitFacadeMultiSelectionModel = (MultiSelectionModel<IPrintUnitFacade>) interfaceMgr
				.queryInterface(MultiSelectionModel.class.getName());
		jobViewEntityHandler = (JobViewEntityHandler) interfaceMgr.queryInterface(JobViewEntityHandler.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());

		IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate)interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
		if (bd != null){
			machineOptionsFacade = bd.getMachineOptionsFacade();
		}

		// Unlike the other facades, this one comes from the edit job context rather than the
		// interface manager.
		this.printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
		sensorDelegateRepository = (SensorDelegateRepository) interfaceMgr
		.queryInterface(SensorDelegateRepository.class.getName());

        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());

        if (printUnitContainerFacade.isValid() && machineOptionsFacade != null){
        	facadesOk = true;
		}
		return facadesOk;
	}

	/**
	 * Each section gets its position in the property panel from the layout database. The sections
	 * read multiFacade, globalControlServiceFacade and machineOptionsFacade, so getFacadeObjects
	 * and the button panel must have set them first.
	 */
	private EPanel createPropertyPanel() {
		ILayout iLayout;

		EPanel propertyPanel = new EPanel();
		iLayout = layoutDatabase.getLayout(PROPERTY_PANEL);
		FormLayout propertyLayout = iLayout.getFormLayout();
		propertyPanel.setLayout(propertyLayout);
		propertyPanel.setBorder(MelvelorBorderFactory
				.createContentPanelBorder(0, 1, 1, 1));

		// BahnfuehrungsPanel
		iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_WEB_GUIDE);
		// The same ILayout supplies both the panel's inner layout and its constraints in the
		// property panel.
		webGuidePanel = new PrintUnitPropertiesWebGuidancePanel(iLayout);
		CellConstraints constraints = iLayout.getCellConstraints();
		propertyPanel.add(webGuidePanel, constraints);

		// RotatingDirection
		rotatingDirectionPanel = RotatingDirectionPanel
				.create(multiFacade);
		iLayout = layoutDatabase
				.getLayout(PROPERTY_PANEL_ROTATING_DIRECTION);
		constraints = iLayout.getCellConstraints();
		propertyPanel.add(rotatingDirectionPanel, constraints);

		// GatePresetting
		gatePresettingPanel = GatePresettingPanel
				.create(globalControlServiceFacade.getGatePresettingEnabledness(),
						multiFacade);
		// This layout key is built inline rather than from a constant.
		iLayout = layoutDatabase
				.getLayout(MAIN_LAYOUT+".PropertyPanel.GatePresettingPanel");
		constraints = iLayout.getCellConstraints();
		propertyPanel.add(gatePresettingPanel, constraints);

		// Farbe
		iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_COLOR);
		constraints = iLayout.getCellConstraints();
		// iLayout serves twice here: its cell constraints place the color panel, and
		// createColorPanel uses its FormLayout inside the panel.
		colorPanel = createColorPanel(iLayout);
		propertyPanel.add(colorPanel, constraints);

		// Measurement
		iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_MEASUREMENT);
		constraints = iLayout.getCellConstraints();
		measurementPanel = createMeasurementPanel(iLayout);
		propertyPanel.add(measurementPanel, constraints);

		// GateTracking
		this.gateTrackingPanel = GateTrackingPanel
				.create(multiFacade, layoutDatabase);
		iLayout = layoutDatabase
				.getLayout(PROPERTY_PANEL_GATE_TRACKING);
		propertyPanel.add(gateTrackingPanel, iLayout.getCellConstraints());

		// CylinderPanel
		this.cylinderPanel = ImpressionsKnivesPerCylinderPanel
				.create(machineOptionsFacade.hasAnyComponentImpressionsRatioEnabled(), multiFacade);
		iLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".PropertyPanel.CylinderPanel");
		constraints = iLayout.getCellConstraints();
		propertyPanel.add(cylinderPanel, constraints);

		// MountedRotationPanel
		iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_CAMERA_MOUNTED_ROTATION);
        constraints = iLayout.getCellConstraints();
		mountedRotationPanel = createCameraMountedRotationPanel(iLayout);
		propertyPanel.add(mountedRotationPanel, constraints);

		return propertyPanel;
	}

	private void createPrintUnitButtonPanel() {
		// The buttons are built from the machine's unit repository and follow the form's
		// right-to-left alignment.
		printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(
				1, 1, 0, 1, 1, false, isAlignedRightToLeft(), machine.getMachineUnitRepository());
		
		ILayout iLayout = layoutDatabase
				.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();

		add(printButtonSelectionPanel, constraints);
	}

	private ESeparatorPanel createColorPanel(ILayout aLayout) {
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_TITLE);

		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);

		colorLabel = new ELabel(EMPTY_TITLE);
		// The label sits in column 2, row 2, and the combo spans columns 3 to 4 of the same row.
		panel.add(colorLabel, new CellConstraints(2, 2));

		colorCombo = new EComboBox();
		// 4: ink color
		paramComboBox(colorCombo, 4);
		colorCombo.setRenderer(new ColorNameRenderer());

		panel.add(colorCombo, new CellConstraints("3, 2, 2, 1"));

		return panel;
	}
	
	private EPanel createAutomaticMeasurandSelectionPanel() {
		EPanel panel = new EPanel();
		FormLayout layout = new FormLayout("p", "p");
		panel.setLayout(layout);
		
		// This instance replaces the one from the field initializer, and it alone gets this form
		// as action listener.
		automaticMeasurandSelectionCheckBox = new ECheckBox();
		
		automaticMeasurandSelectionCheckBox.addActionListener(this);

		panel.add(automaticMeasurandSelectionCheckBox, new CellConstraints("1,1"));

		return panel;
	}
	
	private void setComboModel(EComboBox combo, Object[] allValueOptions) {
		// Each call adds this form as listener again. Swing keeps duplicate listeners, so a caller
		// that repeats this for the same combo must remove the listener first, as
		// updatePropertyPanel does.
		combo.setModel(new DefaultComboBoxModel(allValueOptions));
		combo.addActionListener(this);
	}
	
	protected void paramComboBox(EComboBox combo, int methodId) {
		// Options come from the multi-selection facade for the given method id. setComboModel then
		// installs them and wires this form as listener.
		Object[] allValueOptions = multiFacade.getAllValueOptions(methodId);
		setComboModel(combo, allValueOptions);
	}
	
	private ESeparatorPanel createMeasurementPanel(ILayout aLayout) {
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_TITLE);

		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);

		measuringMethodLabel = new ELabel(EMPTY_TITLE);
		panel.add(measuringMethodLabel, new CellConstraints(2, 2));

		// No model is set here. updatePropertyPanel fills it from the valid measuring methods of
		// the unit at selectedPUIndex.
		measuringMethodCombo = new EComboBox();
		
		ComboButtonIconTextRenderer measuringMethodComboRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.sensormethod.text.", null);
        measuringMethodCombo.setRenderer(measuringMethodComboRenderer );
		
		panel.add(measuringMethodCombo, new CellConstraints(3, 2, 2, 1));
		
		EPanel cbPanel = createAutomaticMeasurandSelectionPanel();
		// The checkbox panel spans columns 1 to 4 in row 6 under the measuring method row.
		panel.add(cbPanel, new CellConstraints("1, 6, 4, 1"));

		return panel;
		}
	
	private ESeparatorPanel createCameraMountedRotationPanel(ILayout aLayout) {
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_TITLE);

		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);

		mountedRotationLabel = new ELabel(EMPTY_TITLE);
		panel.add(mountedRotationLabel, new CellConstraints(2, 2));

		// Unlike the measuring method combo, this combo's options are fixed once from the facade
		// and never reloaded.
		mountedRotationCombo = new EComboBox();
		// 34: camera mounted rotation
		paramComboBox(mountedRotationCombo,
				34);
		ComboButtonIconTextRenderer mountedrotationComboRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.camera.mountedrotation.text.", null);
		mountedRotationCombo.setRenderer(mountedrotationComboRenderer);

		panel.add(mountedRotationCombo, new CellConstraints(3, 2, 2, 1));
		
		return panel;
	}

	// Dependencies:
	// 1. Color (depends on non printer and inactive units)
	// 2. Measurement (depends on the valid measuring methods of the print unit)
	// 3. MountedRotation (depends on MarkFieldType or available sensor variants)
	private void updatePropertyPanel() {
		// The flag stays set until the end, so combo events fired by the setSelectedItem and
		// setModel calls below are ignored by actionPerformed.
		isUpdateingPropertyPanel  = true;
		//update Color
		updateComboSelectedItem(colorCombo, 4);

		// the color combo is disabled if at least one non printer or
		// inactive print unit is selected
		boolean enablePrintColorAppropriate = !(isNonPrinterAmongSelectedPrintUnits() || isInactiveAmongSelectedPrintUnits());
		
		// Example: a selection of one active printer and one inactive unit gives false, so the
		// color combo and label are disabled.
		if (enablePrintColorAppropriate){
			// in any other case ENABLE:
			colorCombo.setEnabled(true);
			colorLabel.setEnabled(true);
		}else{
			// with non printer or inactive units DISABLE:
			colorCombo.setEnabled(false);
			// A tristate combo shows that the selected units disagree. That display is kept, and
			// only a single shared value is cleared.
			if (!colorCombo.isTristate()){
				colorCombo.setSelectedItem(null);
			}
			colorLabel.setEnabled(false);
		}

		rotatingDirectionPanel.update();

		gateTrackingPanel.update();
			
		//update AutomaticMeasurandSelectionCheckBox
		updateAutomaticMeasurandSelectionCheckBox();

		cylinderPanel.update();

		gatePresettingPanel.update();
		
		//update Measurement
		IPrintUnitFacade printUnit = printUnitContainerFacade.getPrintUnitFacade(selectedPUIndex);
		Collection<MeasuringMethod> validMeasuringMethods = printUnit
				.getMeasuringMethodProperty().getValidMeasuringMethods();
		// setComboModel re-adds this form as listener, so it is removed first to keep exactly one
		// registration.
		measuringMethodCombo.removeActionListener(this);
		setComboModel(measuringMethodCombo, validMeasuringMethods.toArray());

		boolean enable;
		// Example: two valid methods with all selected units being active, controlled printers
		// enables the combo. With one method or none the combo stays disabled, since there is
		// nothing to choose.
		if (validMeasuringMethods.size() > 1) {
			enable = !(isNonPrinterAmongSelectedPrintUnits() || isInactiveOrUncontrolledAmongSelectedPrintUnits());
		} else {								// only one or no entry is available
			enable = false;
		}
		measuringMethodCombo.setEnabled(enable);
		measuringMethodLabel.setEnabled(enable);
		// The selection is cleared only when there is no valid method at all. A single method
		// stays shown while the combo is disabled.
		if (!enable && !measuringMethodCombo.isTristate() && validMeasuringMethods.isEmpty()) {
			measuringMethodCombo.setSelectedItem(null);
		}
		// 29: measuring method
		updateComboSelectedItem(measuringMethodCombo,
				29);

		// update MountedRotation
		SensorVariantRepository.SensorVariant variant;
		// The sensor variant comes from the mark field type of the partial mark field assigned to
		// this unit. It stays null when none is assigned.
		if (getEditJobContext().getMarkfieldAssignment().getPartialMarkFieldListenable(printUnit).readAdmitNullValue() != null){
			variant = SensorVariantRepository
					.getForMarkFieldType(((IPartialMarkFieldFacade)getEditJobContext()
							.getMarkfieldAssignment().getPartialMarkFieldListenable(printUnit)
							.readAdmitNullValue()).getMarkFieldType());
		}else{
			variant = null;
		}
		
		boolean isRshCamAvailable = sensorDelegateRepository.isAtLeastOneVariantAvailable(SensorDelegateRepository.FILTER_CAMERA);
		boolean isRshAvailable = sensorDelegateRepository.isAtLeastOneVariantAvailable(SensorDelegateRepository.FILTER_RSH);
		// Shown when a camera variant is available but no RSH variant, or when the unit's mark
		// field maps to RSH_CAM. Example: both kinds available and no mark field assigned gives a
		// hidden panel.
		boolean visible = (isRshCamAvailable && !isRshAvailable) || (variant != null && variant.equals(SensorVariantRepository.SensorVariant.RSH_CAM));
		
		mountedRotationPanel.setVisible(visible);
		updateComboSelectedItem(mountedRotationCombo,
				34);
		
		// the mounted rotation combo is enabled unless an inactive or
		// uncontrolled print unit is selected
		enable = !isInactiveOrUncontrolledAmongSelectedPrintUnits();
		mountedRotationLabel.setEnabled(enable);
		mountedRotationCombo.setEnabled(enable);
		if (!enable && !mountedRotationCombo.isTristate()){
			mountedRotationCombo.setSelectedItem(0);
		}
		isUpdateingPropertyPanel  = false;
	}
	
	private void updateComboSelectedItem(EComboBox combo, int methodId) {
		// When the selected units hold different values for this method id, the combo shows
		// tristate. Otherwise it shows the common value.
		if (multiFacade.isTristate(methodId)) {
			combo.setTristate(true);
		} else {
			combo.setTristate(false);
			Object type = multiFacade.getSelectedValueObject(methodId);
			combo.setSelectedItem(type);
		}
	}

	private boolean isNonPrinterAmongSelectedPrintUnits(){
		// Returns true at the first non-printer found. An empty selection gives false.
		IPrintUnitFacade[] pufs = multiFacade.getSelectedPrintUnits();
		for( int i=0; i< pufs.length; i++){
			IPrintUnitFacade curPU = pufs[i];
			if (!curPU.isPrinter()){
				return true;
			}
		}
		return false;
	}

	private boolean isInactiveOrUncontrolledAmongSelectedPrintUnits(){
		// Returns true at the first unit that is not both active and controlled. An empty
		// selection gives false.
		IPrintUnitFacade[] pufs = multiFacade.getSelectedPrintUnits();
		for( int i=0; i< pufs.length; i++){
			IPrintUnitFacade curPU = pufs[i];
			if (!curPU.isActiveAndControlled()){
				return true;
			}
		}
		return false;
	}

	private boolean isInactiveAmongSelectedPrintUnits(){
		// Returns true at the first inactive unit. An empty selection gives false.
		IPrintUnitFacade[] pufs = multiFacade.getSelectedPrintUnits();
		for( int i=0; i< pufs.length; i++){
			IPrintUnitFacade curPU = pufs[i];
			if (!curPU.isActive()){
				return true;
			}
		}
		return false;
	}

    private boolean isFixAndSeqMeasuringAmongSelectedPrintUnits(){
        // Returns true only if every selected unit supports both fix and sequential measurement.
        // An empty selection gives true.
        for (IPrintUnitFacade printUnitFacade : multiFacade.getSelectedPrintUnits()) {
            if (!printUnitFacade.isFixMeasurementSupported()) {
                return false;
            }
            if (!printUnitFacade.isSeqMeasurementSupported()) {
                return false;
            }
        }
        return true;
    }

	// 30: automatic measurand selection
	private void updateAutomaticMeasurandSelectionCheckBox(){
		// A null shared value shows as unchecked. Tristate is used when the selected units
		// disagree.
		if (multiFacade.isTristate(30)) {
			automaticMeasurandSelectionCheckBox.setTristate(true);
		} else {
			automaticMeasurandSelectionCheckBox.setTristate(false);
			Boolean value = (Boolean)multiFacade.getSelectedValueObject(30);
            if (value != null){
                automaticMeasurandSelectionCheckBox.setSelected(value);
            } else {
                automaticMeasurandSelectionCheckBox.setSelected(false);
            }
		}

        // Example: one selected unit that lacks sequential measurement disables the box, and the
        // check below then unchecks it unless it is tristate.
        if (isInactiveOrUncontrolledAmongSelectedPrintUnits() || !isFixAndSeqMeasuringAmongSelectedPrintUnits()) {
			automaticMeasurandSelectionCheckBox.setEnabled(false);
		} else {
			automaticMeasurandSelectionCheckBox.setEnabled(true);
		}
		if (!automaticMeasurandSelectionCheckBox.isEnabled() && !automaticMeasurandSelectionCheckBox.isTristate()){
			automaticMeasurandSelectionCheckBox.setSelected(false);
		}
	}

	@Override
	protected synchronized void updateValues() {
		isUpdateingValues = true;

		updatePropertyPanel();
		multiFacade.updateImpulseProperty();

		isUpdateingValues = false;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// Events from programmatic refreshes are dropped here, so loading a value never writes it
		// back to the print units.
		if (!isUpdateingValues && !isUpdateingPropertyPanel) {

			if (source == colorCombo) {
				doComboAction(colorCombo, 4);

			} else if (source == measuringMethodCombo) {

				doComboAction(measuringMethodCombo, 29);
				// The gate tracking panel is refreshed after the measuring method is written.
				gateTrackingPanel.update();


			} else if (source == automaticMeasurandSelectionCheckBox) {
				// The checkbox state goes to every selected unit. The impulse property and the
				// checkbox's enabled state are then re-evaluated.
				this.multiFacade.setSelectedValueObject(
						30,
						new Boolean(automaticMeasurandSelectionCheckBox.isSelected()));
				
                multiFacade.updateImpulseProperty();
				this.updateAutomaticMeasurandSelectionCheckBox();

			} else if (source == mountedRotationCombo) {
				doComboAction(mountedRotationCombo, 34);
			}

			// Marks the edit context as changed for every user event that gets past the guard,
			// whatever its source.
			getEditJobContext().setContextChanged(true);

		}

	}


	protected void doComboAction(EComboBox combo, int methodId) {
		Object type = combo.getSelectedItem();
		multiFacade.setSelectedValueObject(methodId, type);
		// After a write, all selected units share the chosen value, so the combo leaves tristate.
		combo.setTristate(false);

		// Changing the measuring method re-derives 30. Automatic switching stays on only if it was
		// on and the unit at selectedPUIndex supports both fix and seq measurement. A null value
		// read for 30 counts as off.
		if (methodId == 29){
			// Example: automatic switching was on, but the unit at selectedPUIndex lacks fix
			// measurement, so isSwitchOn is false and the option is turned off for the selection.
			IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(selectedPUIndex);
			boolean isSwitchOn = printUnitFacade.isFixMeasurementSupported()
					&& printUnitFacade.isSeqMeasurementSupported()
					&& Boolean.TRUE.equals(multiFacade.getSelectedValueObject(30));
            multiFacade.setSelectedValueObject(30, isSwitchOn);
			this.updateAutomaticMeasurandSelectionCheckBox();
		}
		
		// Runs for every combo write so that the impulse property follows the new value.
		multiFacade.updateImpulseProperty();
	}

	// Listener for the Printunitchooser
	// this event occurs, whenever a new PrintUnit is selected
	public void valueChanged(ListSelectionEvent e) {

		// The index is stored even while the selection is still adjusting. The panel refreshes
		// only once the change ends and at least one unit is selected.
		this.selectedPUIndex = this.printButtonSelectionPanel
				.getSelectionModel().getMinSelectionIndex();

		if (!e.getValueIsAdjusting() && selectedPUIndex > -1) {
			updatePropertyPanel();
		}
	}

}
