/*
 * Builds and runs the print-unit selection screen of the job editor. It shows a row of print-unit
 * buttons, a row of participation checkboxes under it, a fixed-colour-position selector, a pane of
 * machine units with a second format size, and buttons that add, remove and shift the Wendekreuz
 * entry. All horizontal rows share one range model, so they scroll together. getFacadeObjects, run
 * from preInit, must come before init, because init builds its components from the facades it
 * loads. reconnect attaches the model listeners and disconnect removes them. The PUViewModel array
 * is the shared state: updateViewModel fills it from the print-unit container, and the button
 * panel and checkboxes are drawn from it.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.selectable.types.enumeration.SelectableEnumerationProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EIndexCheckBox;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.EPrintButtonPanel;
import de.melvelor.register.presentation.bean.SelectionPanelController;
import de.melvelor.register.presentation.bean.UIAdapterSingleSelection;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelection;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.touch.EAnimationScrollPane;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.macio.commons.gui.SpeedSimulator;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Edit-job form whose validation jobs are fixed by the static list below. Its state lives in the
 * PUViewModel array, and its lifecycle methods wire and unwire model listeners.
 */
public class PrintUnitSelectionForm extends AbstractEditJobBusinessForm {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(PrintUnitSelectionForm.class);

	private static final int MIN_DISTANCE_WENDEKREUZ_LEFT = 1;
	private static final int MIN_DISTANCE_WENDEKREUZ_RIGHT = 1;

	private EButton btnAddWendekreuz;
	private EButton btnRemoveWendekreuz;
	private EButton btnShiftWendekreuzLeft;
	private EButton btnShiftWendekreuzRight;

	private ESeparatorPanel standfarbeSeparator;

	private IPrintUnitContainerFacade printUnitContainerFacade;
	private IMachineOptionsFacade machineOptionsFacade;

	private EPrintButtonPanel availablePrintUnitPanel;
	private EIconButtonPanel wendekreuzPanel;
	/**
	 * One entry per button slot, up to the machine's maximum print-unit count. Slot i is drawn by
	 * button i of availablePrintUnitPanel.
	 */
	private PUViewModel[] viewModel = null;
	/**
	 * Slot of the Wendekreuz entry in viewModel, or -1 when no such slot was placed.
	 * doCheckBoxAction uses it to turn a checkbox index back into a print-unit facade index.
	 */
	private int viewModelWendekreuzIndex = -1;
	/**
	 * Sized by the installed print-unit count, which can be smaller than viewModel.
	 * updateCheckBoxPanel reads only the first activeCheckbox.length slots.
	 */
	private EIndexCheckBox[] activeCheckbox;
	private EPanel checkBoxPanel;
	/**
	 * Read once from the machine options. It gates all four Wendekreuz buttons and the enabled
	 * state of wendekreuzPanel.
	 */
	private boolean hasWendekreuz = false;
	/**
	 * Every print unit of the container. These serve as keys for the AssignedFormatSize instances
	 * shown in the second-format pane.
	 */
	private Set<MachineComponent> machineUnitsWithSecondFormatSizeDomain;
	private EPanel fixColourPositionSelectionPanel;
	private UIAdapterSingleSelection<FixColourPosition> fixColourPositionSingleSelectionAdapter;
	private SelectionPanelController<FixColourPosition> fixColourPositionSelectionPanelController;

	private ValueProvider<FixColourPosition> fixColourPositionInstance;
	private EnumerationProvider<FixColourPosition> fixColourPositionDomain;
	private SelectableEnumerationProvider<FixColourPosition> fixColourPositionSelectableDomain;
	private SelectionFacility<FixColourPosition> fixColourPositionSelectionFacility;
	/**
	 * Static and shared by every instance. It is handed to the superclass constructor, so it must
	 * be filled before any form is built, which the static initializer guarantees.
	 */
	private static final List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();
	static {
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.MORE_THAN_ONE_PRINT_UNIT);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_IS_MEASURED_BY_A_SENSOR);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_INCREMENTAL_ENCODER);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EQUAL_FORMATSIZE_FOR_CYLINDER_CYLINDER);

	}
	public PrintUnitSelectionForm() {
		super(validationJobTestList);
	}
	/**
	 * Runs when the container's set of print units changes. It rebuilds the whole view through
	 * updateValues and flags the edit context as changed.
	 */
	private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = new Listenable.Listener<Set<IPrintUnitFacade>>() {
		public void changed(Set<IPrintUnitFacade> property) {
			updateValues();
			getEditJobContext().setContextChanged(true);
		}
	};

	/**
	 * Positions in the machine count from 1, while viewModel slots count from 0. For example,
	 * position 3 marks slot 2 as the Standfarbe and clears the flag on every other slot. After
	 * that the button panel is redrawn.
	 */
	private final Listenable.Listener<FixColourPosition> selectedFixColourPositionListener = new Listenable.Listener<FixColourPosition>() {
		public void changed(FixColourPosition fixColourPosition) {
			for (int i = 0; i < viewModel.length; i++) {
				viewModel[i].setStandfarbe(fixColourPosition.getPositionInMachine() == i + 1);
			}
			availablePrintUnitPanel.updatePrintButtonPanel(false);
		}
	};

	private final ESeparatorPanel machineUnitsWithSecondFormatSizeSeparatorPanel = new ESeparatorPanel();
	private final MultipleSelectionPanelControllerToModelElementInstanceGlue<AssignedFormatSize, MachineComponent> machineUnitsWithSecondFormatSizeGlue = new MultipleSelectionPanelControllerToModelElementInstanceGlue<AssignedFormatSize, MachineComponent>();
	private EAnimationScrollPane machineUnitsWithSecondFormatSizeScrollPane;
	/**
	 * FIRST hides the second-format pane and FIRST_SECOND shows it. Any other value leaves its
	 * visibility as it was.
	 */
	private final Listenable.Listener<EnabledCustomUnitInstances> machineUnitsWithSecondFormatSizeScrollPaneController = new Listenable.Listener<EnabledCustomUnitInstances>() {
		public void changed(EnabledCustomUnitInstances enabledInstances) {
			switch (enabledInstances) {
			case FIRST:
				machineUnitsWithSecondFormatSizeScrollPane.setVisible(false);
				break;
			case FIRST_SECOND:
				machineUnitsWithSecondFormatSizeScrollPane.setVisible(true);
				break;
			}
		}
	};

	/**
	 * Any change to an observed AssignedFormatSize value only marks the edit context as changed;
	 * the view is not rebuilt.
	 */
	private final Listenable.Listener<AssignedFormatSize> customUnitInstanceKeyListener = new Listenable.Listener<AssignedFormatSize>() {
		public void changed(AssignedFormatSize assignedFormatSize) {
			getEditJobContext().setContextChanged(true);
		}
	};

	private IPrintUnitFacade currentPrintUnit;
	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	/**
	 * Remembers the unit selected elsewhere, which may be null, and recomputes which Wendekreuz
	 * buttons are enabled.
	 */
	private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
		public void changed(IPrintUnitFacade printUnitFacade) {
			currentPrintUnit = printUnitFacade;
			log.debug("Current print unit selection index: " + currentPrintUnit);
			updateButtonState();
		}
	};

	private MachineUnitSelection machineUnitSelection;

	/**
	 * Skips events while the selection is still adjusting and skips an empty selection, whose
	 * minimum index is -1. Otherwise the lowest selected button index is passed, as a container
	 * index, to machineUnitSelection.
	 */
	private final ListSelectionListener printButtonSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent listSelectionEvent) {
			if (!listSelectionEvent.getValueIsAdjusting() && availablePrintUnitPanel.getSelectionModel().getMinSelectionIndex() > -1) {
				int index = availablePrintUnitPanel.getSelectionModel().getMinSelectionIndex();
				machineUnitSelection.change(printUnitContainerFacade.getPrintUnitFacade(index));
			}
		}
	};

	// -------- presentation layout database entries --------
	private final String MAIN_PANEL = "presentation.form.prepare.machine.PrintUnitSelectionForm";
	/**
	 * Keys for layoutDatabase.getLayout. MAIN_PANEL supplies this form's own FormLayout,
	 * BUTTON_PANEL supplies both a FormLayout and cell constraints, and the rest supply only the
	 * cell constraints of one child.
	 */
	private final String BUTTON_PANEL = "presentation.form.prepare.machine.PrintUnitSelectionForm.ButtonPanel";
	private final String PRINT_UNIT_SCROLL_PANE = "presentation.form.prepare.machine.PrintUnitSelectionForm.PrintUnitButtonScrollPanel";
	private final String CHECKBOX_SCROLL_PANE = "presentation.form.prepare.machine.PrintUnitSelectionForm.CheckBoxScrollPanel";
	private final String STAND_FARBE_SEPARATOR_PANEL = "presentation.form.prepare.machine.PrintUnitSelectionForm.StandFarbeSeparatorPanel";
	private final String STAND_FARBE_SCROLL_PANE = "presentation.form.prepare.machine.PrintUnitSelectionForm.StandFarbeScrollPanel";
	private final String UNITS_WITH_SECOND_FORMAT_SCROLL_PANE = "presentation.form.prepare.machine.PrintUnitSelectionForm.UnitsWithSecondFormatScrollPanel";
	private final String WENDE_KREUZ_SCROLL_PANE = "presentation.form.prepare.machine.PrintUnitSelectionForm.WendeKreuzScrollPanel";
	private final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.machine.PrintUnitSelectionForm.PrepareSaveButtonPanel";

	/**
	 * Obtained in getFacadeObjects. Its value decides whether the second-format pane is visible.
	 */
	private ValueProvider<EnabledCustomUnitInstances> enabledCustomUnitInstancesHolder;

	@Override
	public void preInit() {
		super.preInit();
		// Stores the facade lookup result in the inherited pre-init flag. A failed lookup is
		// reported here rather than thrown.
		isPreInitialized = getFacadeObjects();
	}

	@Override
	public void init() {
		super.init();
		// Components are built only when the superclass reports the form as initialized. All later
		// lifecycle methods check the same flag before touching these fields.
		if (this.isInitialized()) {
			ILayout layout;
			FormLayout formLayout;
			CellConstraints constraints;
			// The view model must exist before the upper scroll panel is created, because the
			// print-button panel is built around this array.
			createEmptyViewModel();
			layout = layoutDatabase.getLayout(MAIN_PANEL);
			formLayout = layout.getFormLayout();
			this.setLayout(formLayout);

			// Value 0, extent 1, range 0 to 300. This single model is shared by the print-unit,
			// checkbox, Standfarbe and second-format panes, and the scroll buttons drive it, so
			// every row moves together.
			DefaultBoundedRangeModel scrollModellPrintUnits = new DefaultBoundedRangeModel(0, 1, 0, 300);
			layout = layoutDatabase.getLayout(PRINT_UNIT_SCROLL_PANE);
			EAnimationScrollPane sp1 = createUpperPrintUnitScrollPanel(scrollModellPrintUnits);
			constraints = layout.getCellConstraints();
			this.add(sp1, constraints);
			// checkbox
			createCheckBoxPanel();
			EAnimationScrollPane sp2 = new EAnimationScrollPane(checkBoxPanel, scrollModellPrintUnits, false);
			sp2.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
			layout = layoutDatabase.getLayout(CHECKBOX_SCROLL_PANE);
			constraints = layout.getCellConstraints();
			this.add(sp2, constraints);
			// Stand Farbe separator.
			standfarbeSeparator = new ESeparatorPanel("");
			standfarbeSeparator.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
			layout = layoutDatabase.getLayout(STAND_FARBE_SEPARATOR_PANEL);
			constraints = layout.getCellConstraints();
			this.add(standfarbeSeparator, constraints);
			// let the user select the fix colour position (= select in panel)
			fixColourPositionSelectionPanel = new EPanel();
			fixColourPositionSingleSelectionAdapter = new UIAdapterSingleSelection<FixColourPosition>();
			fixColourPositionSelectionPanelController = new SelectionPanelController<FixColourPosition>(fixColourPositionSelectionPanel, fixColourPositionSingleSelectionAdapter, fixColourPositionSingleSelectionAdapter);
			// Pushes the current alignment once, so that the selection buttons follow the same
			// left-to-right or right-to-left order as the print buttons.
			fixColourPositionSelectionPanelController.getAlignmentListener().changed(isAlignedRightToLeft());
			EAnimationScrollPane sp3 = new EAnimationScrollPane(fixColourPositionSelectionPanel, scrollModellPrintUnits, false);
			sp3.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
			layout = layoutDatabase.getLayout(STAND_FARBE_SCROLL_PANE);
			constraints = layout.getCellConstraints();
			this.add(sp3, constraints);
			// Machine units with custom format panel.
			machineUnitsWithSecondFormatSizeSeparatorPanel.setLayout(new FormLayout("p", "20px, p"));
			machineUnitsWithSecondFormatSizeSeparatorPanel.add(machineUnitsWithSecondFormatSizeGlue.getComponent(), new CellConstraints(1, 2));
			machineUnitsWithSecondFormatSizeGlue.getAlignmentListener().changed(isAlignedRightToLeft());
			machineUnitsWithSecondFormatSizeScrollPane = new EAnimationScrollPane(machineUnitsWithSecondFormatSizeSeparatorPanel, scrollModellPrintUnits, false);
			// Registered here, once, instead of in reconnect. The pane's visibility therefore
			// follows the holder whether or not the form is connected.
			enabledCustomUnitInstancesHolder.getValueListenable().addListener(machineUnitsWithSecondFormatSizeScrollPaneController);
			machineUnitsWithSecondFormatSizeScrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
			layout = layoutDatabase.getLayout(UNITS_WITH_SECOND_FORMAT_SCROLL_PANE);
			constraints = layout.getCellConstraints();
			this.add(machineUnitsWithSecondFormatSizeScrollPane, constraints);

			// buttons etc.
			layout = layoutDatabase.getLayout(BUTTON_PANEL);
			EPanel buttonPanel = createButtonPanel(layout);
			constraints = layout.getCellConstraints();
			this.add(buttonPanel, constraints);
			// Wendekreuz panel.
			createWendekreuzPanel();

			EAnimationScrollPanel asp = new EAnimationScrollPanel(wendekreuzPanel, null, 848);
			layout = layoutDatabase.getLayout(WENDE_KREUZ_SCROLL_PANE);
			constraints = layout.getCellConstraints();
			this.add(asp, constraints);
			// Must run last, because it sets texts on the Wendekreuz buttons, the separator, the
			// checkboxes and the selection controller, all of which are created above.
			updateI18NResources(I18N.getInstance());
		}
	}


	@Override
	public void reconnect() {
		// Listener registration happens here instead of in init, so a form can be disconnected and
		// reconnected. disconnect removes the same listeners in roughly reverse order.
		super.reconnect();
		if (this.isInitialized()) {
			fixColourPositionDomain.getEnumerationListenable().addListener(fixColourPositionSelectionPanelController.getDomainListener());
			fixColourPositionSelectableDomain.getSelectableListenable().addListener(fixColourPositionSelectionPanelController.getSelectableDomainListener());
			fixColourPositionSingleSelectionAdapter.setSingleSelectionFacility(fixColourPositionSelectionFacility);
			fixColourPositionInstance.getValueListenable().addListener(fixColourPositionSingleSelectionAdapter.getSingleSelectedListener());
			fixColourPositionInstance.getValueListenable().addListener(selectedFixColourPositionListener);
			// The current selection is read before the listener is added with the false flag. The
			// saved value is then used below to restore the highlighted button.
			IPrintUnitFacade selectedMachineUnitFacade = machineUnitSelectionListenable.getListenable().readAdmitNullValue();
			machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener, false);
			availablePrintUnitPanel.getSelectionModel().addListSelectionListener(printButtonSelectionListener);
			InstanceAccess<AssignedFormatSize> instanceAccess = getEditJobContext().getModelElementAccess().getInstanceAccessForModelElement(AssignedFormatSize.class);
			// Registers customUnitInstanceKeyListener on the instance of the first key the set
			// yields, and then the loop ends.
			for (MachineComponent instanceKey : machineUnitsWithSecondFormatSizeDomain) {
				ValueProvider<AssignedFormatSize> instance = instanceAccess.getInstanceByKey(instanceKey);
				instance.getValueListenable().addListener(customUnitInstanceKeyListener);	
				break;
			}
			if (selectedMachineUnitFacade != null) {
				// Button ids are the facade index plus 1, the same ids that updateViewModel
				// assigns to print-unit slots.
				availablePrintUnitPanel.setSelectedPrintUnitById(selectedMachineUnitFacade.getIndex() + 1);
			}
			// The container listener is attached last, after the selection state has been
			// restored.
			printUnitContainerFacade.getPrintUnitContainerChangedListenable().addListener(containerChangedListener, false);
			ILayout layout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			// The prepare/save button panel is added on every reconnect, at the position its
			// layout entry gives.
			this.add(getPrepareSaveButtonPanel(), layout.getCellConstraints());
		}
	}

	@Override
	public void disconnect() {
		super.disconnect();
		if (this.isInitialized()) {
			// Detaches the container listener first, so that no rebuild can start while the other
			// listeners are being removed.
			printUnitContainerFacade.getPrintUnitContainerChangedListenable().removeListener(containerChangedListener);
			InstanceAccess<AssignedFormatSize> instanceAccess = getEditJobContext().getModelElementAccess().getInstanceAccessForModelElement(AssignedFormatSize.class);
			// Mirrors reconnect: the listener is removed from the instance of the first key the
			// set yields, and then the loop ends.
			for (MachineComponent instanceKey : machineUnitsWithSecondFormatSizeDomain) {
				ValueProvider<AssignedFormatSize> instance = instanceAccess.getInstanceByKey(instanceKey);
				instance.getValueListenable().removeListener(customUnitInstanceKeyListener);	
				break;
			}
			machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
			availablePrintUnitPanel.getSelectionModel().removeListSelectionListener(printButtonSelectionListener);
			fixColourPositionInstance.getValueListenable().removeListener(selectedFixColourPositionListener);
			fixColourPositionInstance.getValueListenable().removeListener(fixColourPositionSingleSelectionAdapter.getSingleSelectedListener());
			// Clearing the facility unbinds the adapter from the model until reconnect sets it
			// again.
			fixColourPositionSingleSelectionAdapter.setSingleSelectionFacility(null);
			fixColourPositionSelectableDomain.getSelectableListenable().removeListener(fixColourPositionSelectionPanelController.getSelectableDomainListener());
			fixColourPositionDomain.getEnumerationListenable().removeListener(fixColourPositionSelectionPanelController.getDomainListener());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// The selection panel controller is disposed here, after the superclass.
		fixColourPositionSelectionPanelController.dispose();
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		super.updateI18NResources(i18n);
		String add = i18n.getString("melvelor.register.job.usage.add");
		String addTip = i18n.getString("melvelor.register.job.usage.add.tooltip");
		btnAddWendekreuz.setText(add);
		btnAddWendekreuz.setToolTipText(addTip);
		String remove = i18n.getString("melvelor.register.job.usage.remove");
		String removeTip = i18n.getString("melvelor.register.job.usage.remove.tooltip");
		btnRemoveWendekreuz.setText(remove);
		btnRemoveWendekreuz.setToolTipText(removeTip);
		String shiftLeftTip = i18n.getString("melvelor.register.job.usage.shiftleft.tooltip");
		btnShiftWendekreuzLeft.setToolTipText(shiftLeftTip);
		String shiftRightTip = i18n.getString("melvelor.register.job.usage.shiftright.tooltip");
		btnShiftWendekreuzRight.setToolTipText(shiftRightTip);
		String baseColor = i18n.getString("melvelor.register.job.usage.basecolor");
		standfarbeSeparator.setText(baseColor);
		String checkTip = i18n.getString("melvelor.register.job.usage.enablecheck.tooltip");
		// Every participation checkbox gets the same tooltip.
		for (int i = 0; i < activeCheckbox.length; i++) {
			activeCheckbox[i].setToolTipText(checkTip);
		}
		String fixColourPositionToolTip = i18n.getString("melvelor.register.job.usage.standfarberadio.tooltip");
		fixColourPositionSelectionPanelController.setToolTipTextForButtons(fixColourPositionToolTip);
		String printButtonTip = i18n.getString("melvelor.register.job.usage.printbutton.tooltip");
		availablePrintUnitPanel.setToolTipText(printButtonTip);
		machineUnitsWithSecondFormatSizeSeparatorPanel.setText(i18n.getString("melvelor.register.job.usage.machineunitssecondformat"));
		machineUnitsWithSecondFormatSizeSeparatorPanel.setToolTipText(i18n.getString("melvelor.register.job.usage.machineunitssecondformat.tooltip"));
	}

	private void createEmptyViewModel() {
		// Every slot gets a fresh PUViewModel, so updateViewModel can write to any index without a
		// null check.
		viewModel = new PUViewModel[machineOptionsFacade.getMaxPrintUnitCount()];
		for (int i = 0; i < machineOptionsFacade.getMaxPrintUnitCount(); i++) {
			viewModel[i] = new PUViewModel();
		}
	}

	@SuppressWarnings("serial")
	private EAnimationScrollPane createUpperPrintUnitScrollPanel(final DefaultBoundedRangeModel aScrollModellPrintUnits) {
		// Both scroll buttons go straight onto this form at cells (1,1) and (3,1) of the main
		// layout, not inside the scroll pane.
		final EButton scrollButtonLeftCurrent = new EButton("roundButIcon_ScrollLeft", "roundButShape");
		add(scrollButtonLeftCurrent, new CellConstraints(1, 1));
		final EButton scrollButtonRightCurrent = new EButton("roundButIcon_ScrollRight", "roundButShape");
		add(scrollButtonRightCurrent, new CellConstraints(3, 1));

		// Each SpeedSimulator moves the shared range model: false for the left button, true for
		// the right one.
		scrollButtonLeftCurrent.addMouseListener(new SpeedSimulator(aScrollModellPrintUnits, false));
		scrollButtonRightCurrent.addMouseListener(new SpeedSimulator(aScrollModellPrintUnits, true));

		aScrollModellPrintUnits.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {

				int value = aScrollModellPrintUnits.getValue();
				// With range 0 to 300 and extent 1, right scrolling stays enabled up to value 298
				// and is disabled at 299. Left scrolling is enabled for any value above 0.
				boolean enableRight = value < aScrollModellPrintUnits.getMaximum() - aScrollModellPrintUnits.getExtent();
				boolean enableLeft = value > aScrollModellPrintUnits.getMinimum();
				scrollButtonRightCurrent.setEnabled(enableRight);
				scrollButtonLeftCurrent.setEnabled(enableLeft);
			}
		});
		createAvailablePrintUnitButtonPanel();
		EAnimationScrollPane sp1 = new EAnimationScrollPane(availablePrintUnitPanel, aScrollModellPrintUnits);
		// In right-to-left alignment the pane starts scrolled to its end, where the first units
		// sit.
		sp1.setScrollToEnd(isAlignedRightToLeft());
		sp1.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1));
		return sp1;
	}

	private EPanel createButtonPanel(ILayout aLayout) {
		EPanel panel = new EPanel();
		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);
		panel.setOpaque(false);
		btnAddWendekreuz = new EButton("pushButIcon_AddItem", "pushButShape");
		btnAddWendekreuz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// doAdjustStandfarbe already rebuilds the view once. updateValues then redraws
				// everything and clears the button selection, and selectWendekreuz selects the
				// Wendekreuz slot again.
				doAdjustStandfarbe();
				updateValues();
				selectWendekreuz();

			}
		});
		panel.add(btnAddWendekreuz, new CellConstraints(1, 1));
		btnRemoveWendekreuz = new EButton("pushButIcon_RemoveItem", "pushButShape");
		btnRemoveWendekreuz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The view is rebuilt, but no Wendekreuz reselection follows.
				doAdjustStandfarbe();
				updateValues();
			}
		});
		panel.add(btnRemoveWendekreuz, new CellConstraints(3, 1));
		// The shift buttons are created with a null base icon name, unlike the add and remove
		// buttons.
		String baseIcon = null;
		btnShiftWendekreuzLeft = new EButton("sroundButIcon_StepLeft", baseIcon);
		btnShiftWendekreuzLeft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same sequence as the add button: rebuild, redraw, then reselect the Wendekreuz
				// slot that updateValues left unselected.
				doAdjustStandfarbe();
				updateValues();
				selectWendekreuz();
			}
		});
		panel.add(btnShiftWendekreuzLeft, new CellConstraints(5, 1));
		btnShiftWendekreuzRight = new EButton("sroundButIcon_StepRight", baseIcon);
		btnShiftWendekreuzRight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAdjustStandfarbe();
				updateValues();
				selectWendekreuz();
			}
		});
		panel.add(btnShiftWendekreuzRight, new CellConstraints(7, 1));
		return panel;
	}

	private void selectWendekreuz() {
		// Acts only when a Wendekreuz slot exists within the panel's range, and only if the button
		// there really is of type TURNING_CROSS. It then sets both the list selection and the
		// button's own selected state.
		if (viewModelWendekreuzIndex >= 0 && viewModelWendekreuzIndex < machineOptionsFacade.getMaxPrintUnitCount()) {
			EPrintButton wkButton = (EPrintButton) availablePrintUnitPanel.getButtonAtIndex(viewModelWendekreuzIndex);
			if (wkButton.getType() == EPrintButton.TURNING_CROSS) {
				availablePrintUnitPanel.getSelectionModel().setSelectionInterval(viewModelWendekreuzIndex, viewModelWendekreuzIndex);
				wkButton.setSelected(true);
			}
		}
	}

	private void createAvailablePrintUnitButtonPanel() {
		// 64 by 64 pixel buttons, one per slot up to the maximum count. The panel draws them from
		// the shared viewModel array.
		availablePrintUnitPanel = new EPrintButtonPanel(64, 64, machineOptionsFacade.getMaxPrintUnitCount(), viewModel, isAlignedRightToLeft());
		availablePrintUnitPanel.setFocusable(false);
		availablePrintUnitPanel.updatePrintButtonPanel(true);
	}

	private void createCheckBoxPanel() {
		checkBoxPanel = new EPanel();
		// One 64px column per installed unit. For example, 3 units give "64px,64px,64px". With
		// zero installed units, the string still holds one column.
		StringBuffer xLayout = new StringBuffer("64px");
		for (int i = 1; i < machineOptionsFacade.getInstalledPrintUnitCount(); i++) {
			xLayout.append(",64px");
		}
		FormLayout layout = new FormLayout(xLayout.toString(), "64px");
		checkBoxPanel.setLayout(layout);
		activeCheckbox = new EIndexCheckBox[machineOptionsFacade.getInstalledPrintUnitCount()];
		for (int i = 0; i < machineOptionsFacade.getInstalledPrintUnitCount(); i++) {
			int layoutIndex = i;
			// Right-to-left alignment mirrors the column. For example, with 4 units, checkbox 0
			// goes to layoutIndex 3, which is column 4.
			if (isAlignedRightToLeft()) {
				layoutIndex = machineOptionsFacade.getInstalledPrintUnitCount() - i - 1;
			}
			// The checkbox keeps its view index, not its column, so doCheckBoxAction can map it
			// back to a slot.
			activeCheckbox[i] = new EIndexCheckBox(i);
			activeCheckbox[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					doCheckBoxAction(actionEvent);
				}
			});
			// JGoodies encoded constraints: column, row 1, a 1 by 1 span, right-aligned
			// horizontally and centred vertically.
			String constraintsString = Integer.toString(layoutIndex + 1) + ",1,1,1,right,center";
			checkBoxPanel.add(activeCheckbox[i], new CellConstraints(constraintsString));
		}
		// Sets the checkboxes' visible, selected and enabled state from the view model, which at
		// this point has just been created.
		updateCheckBoxPanel();
	}

	private void doCheckBoxAction(ActionEvent actionEvent) {
		EIndexCheckBox cb = (EIndexCheckBox) actionEvent.getSource();
		boolean isSelected = cb.isSelected();
		int index = cb.getIndex();
		// Checkbox indexes are view slots. When a Wendekreuz slot comes before the clicked one,
		// the index drops by 1 to reach the facade. For example, with the Wendekreuz at slot 2,
		// checkbox 4 maps to facade 3 and checkbox 1 stays at 1.
		if (viewModelWendekreuzIndex != -1) {
			if (index > viewModelWendekreuzIndex) {
				index--;
			}
		}
		try {
			printUnitContainerFacade.getPrintUnitFacade(index).getPrintUnitEntity().getParticipationItem().setValue(isSelected);
		} catch (BusinessException e) {
			// A failed participation update is only logged. The view is still refreshed and the
			// context still marked as changed.
			log.error("", e);
		}
		updateViewModel();
		availablePrintUnitPanel.updatePrintButtonPanel(false);
		getEditJobContext().setContextChanged(true);
	}

	private void doAdjustStandfarbe() {
		// updateValues calls updateViewModel again as its first step.
		updateViewModel();
		updateValues();
	}

	private void createWendekreuzPanel() {
		// Sized like the print-button panel, one 64 by 64 pixel cell per possible slot.
		wendekreuzPanel = new EIconButtonPanel(64, 64, machineOptionsFacade.getMaxPrintUnitCount());
		updateWendekreuzPanel();
	}

	private void updateWendekreuzPanel() {
		// Every icon button is removed first. The panel is enabled only when the machine options
		// report a Wendekreuz.
		wendekreuzPanel.removeAllIconButtons();
		wendekreuzPanel.setEnabled(hasWendekreuz);
	}

	private void updateViewModel() {
		// insertionId and wendeKreuzOffset together place the Wendekreuz slot. Once it is placed,
		// the offset of 1 makes later slots read facade i-1, and the loop covers installed plus 1
		// slots. For example, with 4 units, a maximum of 8 and the Wendekreuz at slot 2, slots 0
		// to 4 are available and slot 3 shows facade 2.
		int insertionId = -1;
		int wendeKreuzOffset = 0;
		viewModelWendekreuzIndex = -1;
		String puIconBaseString;
		for (int i = 0; i < machineOptionsFacade.getMaxPrintUnitCount(); i++) {
			// Slots past the installed units, plus the Wendekreuz slot when one was placed, fall
			// through to the branch that marks them unavailable.
			if (i < machineOptionsFacade.getInstalledPrintUnitCount() + wendeKreuzOffset) {
				IPrintUnitFacade puFacade = printUnitContainerFacade.getPrintUnitFacade(i - wendeKreuzOffset);
				boolean isActive = puFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue();
				PrintColor printColor = puFacade.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem().getValueListenable().readAdmitNullValue();
				// Only the first match can create a Wendekreuz slot, because the offset is no
				// longer 0 once one exists. The match compares insertionId with the unit's 1-based
				// id.
				if (wendeKreuzOffset == 0 && insertionId == puFacade.getIndex() + 1) {
					// ---- Wendekreuz etc.----
					wendeKreuzOffset = 1;
					viewModelWendekreuzIndex = i;
					viewModel[i].setAvailable(true);
					viewModel[i].setIndex(i);
					// The id "wk" sets this slot apart from print-unit slots, whose ids are
					// numbers.
					viewModel[i].setId("wk");
					viewModel[i].setDisplayName(puFacade.getDisplayName());
					viewModel[i].setActive(true);
					viewModel[i].setActiveAndControlled(true);
					viewModel[i].setWendekreuz(true);
					viewModel[i].setImpulse(false);
					viewModel[i].setColor(printColor.getRGBValue());
					viewModel[i].setInfoText(I18N.getInstance().getString("melvelor.general.wendekreuz.title"));
				} else {
					// ---- print units ----
					puIconBaseString = puFacade.getTypeIconName();
					viewModel[i].setAvailable(true);
					viewModel[i].setIndex(i);
					// The id is the facade index plus 1; reconnect and updateButtonState rely on
					// this 1-based numbering.
					viewModel[i].setId(String.valueOf(puFacade.getIndex() + 1));
					viewModel[i].setDisplayName(puFacade.getDisplayName());
					viewModel[i].setActive(isActive);
					viewModel[i].setActiveAndControlled(puFacade.isActiveAndControlled());
					viewModel[i].setWendekreuz(false);
					// Inactive units get a fixed colour value and show their type name instead of
					// their colour name.
					viewModel[i].setColor(isActive ? printColor.getRGBValue() : 11119017);
					viewModel[i].setInfoText(isActive ? printColor.getName() : puFacade.getTypeName());
					// Any direction value other than BACKWARD counts as forward.
					boolean isBackward = RunningDirections.BACKWARD.equals(puFacade.getPrintUnitEntity().getPropertiesEntity()
							.getCylinderEntity().getRunningDirectionsItem().getValueListenable().readAdmitNullValue());
					viewModel[i].setBackward(isBackward);
					viewModel[i].setType(puFacade.supportsColouring());
					MeasuringMethod measuringMethod = puFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();
					// The impulse marker needs an active unit whose measuring method is
					// WEB_CYLINDER. Any other method, or null, clears it.
					viewModel[i].setImpulse(isActive && MeasuringMethod.WEB_CYLINDER.equals(measuringMethod));

					// A custom icon is set only for units that do not support colouring.
					if (!puFacade.supportsColouring()) {
						viewModel[i].setCustomIconName(puIconBaseString);
					}
				}
			} else {
				viewModel[i].setAvailable(false);
			}
		}
	}

	private void updateCheckBoxPanel() {
		for (int i = 0; i < activeCheckbox.length; i++) {
			ECheckBox cb = activeCheckbox[i];
			cb.setVisible(viewModel[i].isAvailable());
			cb.setSelected((viewModel[i].isActive()));
			boolean isWendekreuz = viewModel[i].isWendekreuz();
			// The Wendekreuz slot's checkbox stays visible but cannot be toggled.
			cb.setEnabled(!isWendekreuz);
		}
	}

	private void updateButtonState() {
		boolean isEnabled = false;
		int selectedIndex;
		if (currentPrintUnit == null) {
			selectedIndex = -1;
		} else {
			// Turns the unit into its 1-based button id. With no current unit, -1 is used, and
			// getButtonAtIndex may then return null, which the check below handles.
			selectedIndex = currentPrintUnit.getIndex() + 1;
		}
		boolean isCrossEnabled = false;

		EPrintButton b = (EPrintButton) availablePrintUnitPanel.getButtonAtIndex(selectedIndex);
		if (b != null) {
			if (b.getType() == EPrintButton.TURNING_CROSS) {
				isCrossEnabled = true;
			}
		}
		int buttonCount = availablePrintUnitPanel.getActualButtonCount();
		btnAddWendekreuz.setEnabled(isEnabled && selectedIndex >= 1 && selectedIndex <= buttonCount - 1 && hasWendekreuz);
		btnRemoveWendekreuz.setEnabled(!isEnabled && isCrossEnabled && hasWendekreuz);
		// Shifting needs the selected button to be the Wendekreuz. For example, with 6 buttons, id
		// 3 enables both shifts, id 1 enables neither, and id 4 enables only the left shift.
		btnShiftWendekreuzLeft.setEnabled(isCrossEnabled && selectedIndex > 1 && hasWendekreuz);
		btnShiftWendekreuzRight.setEnabled(isCrossEnabled && selectedIndex < buttonCount - 2 && hasWendekreuz);
	}

	@Override
	protected void updateValues() {
		// The view model is refreshed first because everything after it draws from it. The
		// selection is cleared before the redraw. Button state is computed after the redraw, since
		// it reads the new buttons, and the checkboxes come last.
		updateViewModel();
		getEditJobContext().setContextChanged(true);
		availablePrintUnitPanel.getSelectionModel().clearSelection();
		availablePrintUnitPanel.updatePrintButtonPanel(true);
		updateWendekreuzPanel();
		updateButtonState();
		updateCheckBoxPanel();
	}

	/**
	 * Returns false if the superclass fails or no business delegate is found.
	 */
	@Override
	protected boolean getFacadeObjects() {
		// A superclass failure ends the lookup before any facade field is set.
		if (!super.getFacadeObjects()) {
			return false;
		}
		boolean facadesOk = false;
		// Without the business delegate, every facade field keeps its previous value and the
		// method returns false.
		IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
		if (bd != null) {
			this.machineOptionsFacade = bd.getMachineOptionsFacade();
			hasWendekreuz = machineOptionsFacade.hasWendekreuz();
			this.printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
			facadesOk = true;
			// Both objects come from the same preparation context of the machine-unit selection
			// plug-in. One receives changes, the other reports them.
			machineUnitSelection = (MachineUnitSelection) getInterfaceManager().queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_CHANGEABLE.toString());
			machineUnitSelectionListenable = (MachineUnitSelectionListenable) getInterfaceManager().queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());
			ModelElementAccess modelElementAccess = getEditJobContext().getModelElementAccess();
			EditorAccess editorAccess = getEditJobContext().getEditorAccess();
			// The unique FixColourPosition instance is the root: its domain, selectable domain and
			// selection facility are all looked up for it through the editor access.
			fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
			fixColourPositionDomain = (EnumerationProvider) editorAccess.getDomainProviderForModelElementInstance(fixColourPositionInstance);
			fixColourPositionSelectableDomain = (SelectableEnumerationProvider) editorAccess.getSelectableDomainProviderForModelElementInstance(fixColourPositionInstance);
			fixColourPositionSelectionFacility = editorAccess.getSelectionFacilityForModelElementInstance(fixColourPositionInstance);
			// A new set holding every print unit of the container. The glue and the format-size
			// listeners use it as their key domain.
			machineUnitsWithSecondFormatSizeDomain = new HashSet<MachineComponent>(printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL));
			machineUnitsWithSecondFormatSizeGlue.provideAccessToInstance(modelElementAccess.getInstanceAccessForModelElement(AssignedFormatSize.class), editorAccess, machineUnitsWithSecondFormatSizeDomain);
			enabledCustomUnitInstancesHolder = modelElementAccess.getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance();
		}
		return facadesOk;
	}
}
