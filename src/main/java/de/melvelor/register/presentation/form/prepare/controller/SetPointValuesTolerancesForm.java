/*
 * Edits register activation, set point values, controller parameter sets and tolerances for the
 * print units chosen in a multi-select button row. All of these sub-panels are held in one panels
 * container. getFacadeObjects, called from preInit, fetches the machine, the selection model, the
 * job view entity handler and the production manager. init builds the button row and four
 * sub-panels and hands them, with their cells, to the container. reconnect loads the active print
 * units into the selection model, registers listeners for job view entity and print unit container
 * changes, and adds the prepare/save button panel; disconnect removes these listeners and releases
 * the panels. A container change runs disconnect and then reconnect.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;
import de.melvelor.register.production.ProductionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Form for register activation, set point values, controller parameter sets
 * and tolerances of the selected print units.
 */
public class SetPointValuesTolerancesForm extends AbstractEditJobBusinessForm {
	private static final long serialVersionUID = -7300664208576966503L;

	private static final Logger log = Logger.getLogger(SetPointValuesTolerancesForm.class);

	private IPrintUnitContainerFacade printUnitContainerFacade;
	private JobViewEntityHandler jobViewEntityHandler;

	/**
	 * Print unit selection shared with the button row. reconnect loads it with the active units
	 * and the button row's selection model, and the tolerances panel is given it as well.
	 */
	private MultiSelectionModel<IPrintUnitFacade> printUnitFacadeMultiSelectionModel;

	private JobViewEntity jobViewEntity;

	private Machine machine;

	private ProductionManager productionManager;

	private SensorControlView sensorControlView;

	private static final String FORM_LAYOUT = "presentation.form.prepare.controller.SetPointValuesTolerancesForm";
	/**
	 * Layout key of the panels container: its form layout builds the container, and its cell
	 * places the container on the form.
	 */
	private static final String MAIN_LAYOUT = FORM_LAYOUT + ".Panels";
	private static final String PRINT_UNIT_BUTTON_SCROLL_PANE_LAYOUT = FORM_LAYOUT + ".PrintUnitButtonScrollPanel";
	private static final String ACTIVATION_PANEL = FORM_LAYOUT + ".RegisterPanel";
	private static final String ACTIVATION_LENGTH_PANEL = ACTIVATION_PANEL + ".LengthPanel";
	private static final String ACTIVATION_SIDE_PANEL = ACTIVATION_PANEL + ".SidePanel";
	private static final String SET_VALUE_PANEL_LAYOUT = FORM_LAYOUT + ".ReferenceValuePanel";
	private static final String CONTROL_PARAMETERSETS_PANEL_LAYOUT = FORM_LAYOUT + ".ControllerParametersetPanel";
	private static final String TOLERANCE_PANEL = FORM_LAYOUT + ".TolerancePanel";
	private static final String PREPARESAVEBUTTON_PANEL = FORM_LAYOUT + ".PrepareSaveButtonPanel";
	
	/**
	 * Layout key belonging to the print unit properties form. createPrintUnitButtonPanel takes
	 * from it the cell for adding the button row to this form, while
	 * PRINT_UNIT_BUTTON_SCROLL_PANE_LAYOUT supplies the cell passed to the panels container.
	 */
	private static final String PRINT_UNIT_BUTTON_SCROLL_PANEL = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PrintUnitButtonScrollPanel";

	// tests executed by validation task
	private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();
	{
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
	}

	public SetPointValuesTolerancesForm() {
		super(validationJobTestList);
	}

	/**
	 * Rebuilds the form's bindings when the set of print units changes. disconnect drops the
	 * listeners and the selection, and reconnect registers them again and reloads the active
	 * units.
	 */
	private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = new Listenable.Listener<Set<IPrintUnitFacade>>() {
		public void changed(Set<IPrintUnitFacade> property) {
			// call disconnect and reconnect to refresh the form after the
			// print unit container changed
			SetPointValuesTolerancesForm.this.disconnect();
			SetPointValuesTolerancesForm.this.reconnect();
		}
	};

	private final Listenable.Listener<JobViewEntity> jobViewEntityListener = new Listenable.Listener<JobViewEntity>() {
		public void changed(JobViewEntity newJobViewEntity) {
			log.debug("new " + newJobViewEntity);
			// The entity is stored before the panels are rebound. A business exception during
			// rebinding is only logged, so the listener returns normally and the stored entity
			// stays updated.
			jobViewEntity = newJobViewEntity;
			try {
				controllerParameterPanels.reconnect(jobViewEntity.getPrintUnitViewEntity()
						.getRegisterControlLenghtViewEntity(), jobViewEntity.getPrintUnitViewEntity()
						.getRegisterControlSideViewEntity());
			} catch (MelvelorBusinessException e) {
				log.error("", e);
			}
		}
	};

	@Override
	protected boolean getFacadeObjects() {
		if (!super.getFacadeObjects()) {
			return false;
		}
		printUnitFacadeMultiSelectionModel = (MultiSelectionModel) getInterfaceManager().queryInterface(
				MultiSelectionModel.class.getName());
		jobViewEntityHandler = (JobViewEntityHandler) getInterfaceManager().queryInterface(
				JobViewEntityHandler.class.getName());
		printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		// Taken from the global InterfaceManager instance, unlike the other services, which come
		// from the form's own interface manager.
		productionManager = (ProductionManager) InterfaceManager.getInstance().queryInterface(
				ProductionManager.class.getName());
		// Only the machine, the handler and the selection model are checked; a missing container
		// facade or production manager still counts as success.
		return machine != null && jobViewEntityHandler != null && printUnitFacadeMultiSelectionModel != null;
	}

	public void preInit() {
		super.preInit();
		// The result of the facade lookup is recorded in the inherited isPreInitialized flag.
		isPreInitialized = getFacadeObjects();
	}
	
	/**
	 * Created only in init. The job view entity listener, disconnect and updateI18NResources all
	 * use it, so they depend on init having run.
	 */
	private SetPointValuesTolerancesPanels controllerParameterPanels;

	@Override
	public void init() {
		super.init();
		if (isInitialized()) {
			ILayout formLayout = layoutDatabase.getLayout(FORM_LAYOUT);
			ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			ILayout printButtonSelectionPanelLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE_LAYOUT);
			ILayout activationPanelLayout = layoutDatabase.getLayout(ACTIVATION_PANEL);
			ILayout activationLengthPanelLayout = layoutDatabase.getLayout(ACTIVATION_LENGTH_PANEL);
			ILayout activationSidePanelLayout = layoutDatabase.getLayout(ACTIVATION_SIDE_PANEL);
			ILayout setValuesPanelLayout = layoutDatabase.getLayout(SET_VALUE_PANEL_LAYOUT);
			ILayout parameterSetsPanelLayout = layoutDatabase.getLayout(CONTROL_PARAMETERSETS_PANEL_LAYOUT);
			ILayout tolerancePanelLayout = layoutDatabase.getLayout(TOLERANCE_PANEL);

			controllerParameterPanels = new SetPointValuesTolerancesPanels(mainLayout.getFormLayout());

			// printunit selection buttonpanel
			createPrintUnitButtonPanel();

			// activation
			ControllerActivationPanel controllerActivationPanel = new ControllerActivationPanel(activationPanelLayout,
					activationLengthPanelLayout, activationSidePanelLayout);

			// set editors
			SetValuesPanel setValuesPanel = new SetValuesPanel(setValuesPanelLayout, productionManager
					.getProductionStateListenable(), getJobPreparationManager().getPrepareStateListenable());

			// control parameter panels
			ControlParameterSetsPanel parameterSetsPanel = new ControlParameterSetsPanel(parameterSetsPanelLayout);

			// sensor control for tolerance display - add tolerance panel
			sensorControlView = SensorControlFactory.createSensorControl(0, getEditJobContext(), Mode.PREPARATION,
					VisualizerSize.MIDDLE, new PreparationSensorControlTooltipBuilder(), null, null, null);
			// The sensor control for unit index 0, with a middle visualizer and no property or
			// menu id, serves as the tolerance display. It is handed to the tolerances panel
			// together with the shared selection model.
			TolerancesPanel tolerancesPanel = new TolerancesPanel(tolerancePanelLayout, sensorControlView,
					printUnitFacadeMultiSelectionModel);

			// Receives the button row created by createPrintUnitButtonPanel, which is why that
			// call comes first, plus each sub-panel with the cell constraints from its own layout
			// key.
			controllerParameterPanels.init(printButtonSelectionPanel, printButtonSelectionPanelLayout
					.getCellConstraints(), controllerActivationPanel, activationPanelLayout.getCellConstraints(),
					setValuesPanel, setValuesPanelLayout.getCellConstraints(), parameterSetsPanel,
					parameterSetsPanelLayout.getCellConstraints(), tolerancesPanel, tolerancePanelLayout
							.getCellConstraints());

			// The form's own layout is applied after all sub-panels exist, and the container is
			// then added at the cell from the panels layout key.
			setLayout(formLayout.getFormLayout());
			add(controllerParameterPanels, mainLayout.getCellConstraints());
			updateI18NResources(I18N.getInstance());
		}
	}
	
    private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;
    
	private void createPrintUnitButtonPanel() {
		printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1, 1, 0, 1, 2, false,
				isAlignedRightToLeft(), machine.getMachineUnitRepository());
		ILayout iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(printButtonSelectionPanel, constraints);
	}

	@Override
	public void reconnect() {
		super.reconnect();
		if (isInitialized()) {
			// Only print units the container reports as ACTIVE are offered for selection, tied to
			// the selection state of the button row.
			printUnitFacadeMultiSelectionModel.reconnect(printUnitContainerFacade
					.getPrintUnits(IPrintUnitContainerFacade.ACTIVE), printButtonSelectionPanel.getSelectionModel());
			jobViewEntityHandler.getJobViewEntityListenable().addListener(jobViewEntityListener);
			ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			// Here the prepare/save button panel goes into the panels container rather than
			// directly onto the form.
			controllerParameterPanels.add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
			printUnitContainerFacade.getPrintUnitContainerChangedListenable().addListener(containerChangedListener,
					false);
			// Marks the edit job context as changed each time the initialized form is reconnected.
			getEditJobContext().setContextChanged(true);
		}
	}

	@Override
	public void disconnect() {
		// After the base class has disconnected, removes the two listeners registered in
		// reconnect, then releases the panels container and the selection model.
		super.disconnect();
		printUnitContainerFacade.getPrintUnitContainerChangedListenable().removeListener(containerChangedListener);
		jobViewEntityHandler.getJobViewEntityListenable().removeListener(jobViewEntityListener);
		controllerParameterPanels.disconnect();
		printUnitFacadeMultiSelectionModel.disconnect();
	}
	
	public void updateI18NResources(II18N i18n) {
		// Delegates all texts to the panels container created in init.
		controllerParameterPanels.updateI18NResources(i18n);
	}
	
	@Override
	protected void updateValues() {
	}

}
