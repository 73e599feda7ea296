/*
 * Shows a form for assigning reference marks to print units when preparing a job. The user picks
 * an active, controlled print unit in a button panel, and the form lists that unit's assignable
 * reference mark fields as icon buttons. For the chosen mark field it shows a ReferencePanel
 * matched to the field's MarkFieldType. preInit must fetch the facades before init builds the
 * layout, and reconnect then attaches the listeners that disconnect removes. Job preparation
 * transitions and print unit container changes remove and re-add those listeners. A standard
 * allocation button runs the default reference mark assignment and then rebuilds the candidate
 * list.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkArrayButton;
import de.melvelor.register.presentation.bean.ERegMarkArrayButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.form.prepare.marks.referenceassignment.ReferenceMarkPanelFactory;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Vorbereiten einer Folgemessung: Men√ºpunkt: Auftrag ...->Einrichten->Markenzuordnung->Folgemessung
 * 
 */
public class ReferenceMarkAssignmentForm extends AbstractEditJobBusinessForm {
	private static final long serialVersionUID = 1L;
	
	private static final Logger log = Logger.getLogger(ReferenceMarkAssignmentForm.class);
	
	private static final int SCROLL_PANEL_WIDTH = 848; //the width of the scroll panel that shall be forced by addional margins
	
	/**
	 * Set by getFacadeObjects during preInit; init and every listener below dereference these
	 * facades without null checks.
	 */
	private Machine machine;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private EPrintUnitFacadeButtonPanel printUnitPanel;
	private EIconButtonPanel markFieldCandidatesPanel;
	private EButton standardAllocationButton;
	private IPrintUnitContainerFacade printUnitContainerFacade;
	/**
	 * Only machineUnitSelectionListener sets this; while it is null, selecting a mark field leaves
	 * the empty panel shown.
	 */
	private IPrintUnitFacade currentPrintUnitFacade;
	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
	/**
	 * Holds the candidates in the same order as the icon buttons in markFieldCandidatesPanel, so a
	 * selection index there is also an index into this list.
	 */
	private List<IPartialMarkFieldFacade> currentMarkfieldFacadesList;
	private JobPreparationManagerListen jobPreparationManager;
	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	private PrintedMarksAssignment printedMarksAssignment;
	private MeasuredMarksAssignment measuredMarkAssignment;
	private ReferenceMarkAssignment referenceMarkAssignment;;
	private EPanel standardAllocationButtonPanel;
	private CellConstraints buttonPanelCellCconstraints;
	private EPanel referenceMarkPanel;
	/**
	 * One ReferencePanel per MarkFieldType, created on first need and reused, so all mark fields
	 * of one type share a panel; this form never removes entries.
	 */
	private Map<MarkFieldType, ReferencePanel> referenceMarkPanelsMap = new HashMap<MarkFieldType, ReferencePanel>();
	/**
	 * The panel now placed in referenceMarkPanel, or null while emptyPanel is shown.
	 */
	private ReferencePanel currentReferenceMarkPanel;
	/**
	 * Caches the button per mark field so rebuilding the candidates reuses buttons;
	 * removeListeners detaches their planes and clears the map.
	 */
	private Map<IPartialMarkFieldFacade, EIconButton> markFieldIconButtonMap = new HashMap<IPartialMarkFieldFacade, EIconButton>();
	/**
	 * Placeholder for referenceMarkPanel: init gives its middle column a panel with a top border
	 * line and copies the form background.
	 */
	private final EPanel emptyPanel = new EPanel(new FormLayout("64px, p:grow, 64px", "1px"));;

	/**
	 * Keys looked up in layoutDatabase for the form layout and for the cell constraints of each
	 * sub-panel.
	 */
	private final String MAIN_LAYOUT = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm";
	private final String MARKFIELD_SCROLL_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.MarkFieldScrollPanel";
	private final String MARK_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.MarkPanel";
	private final String PRINT_UNIT_BUTTON_SCROLL_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.PrintUnitButtonScrollPanel";
	private final String STANDARD_ALLOCATION_BUTTON_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.ButtonPanel";
	private final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.PrepareSaveButtonPanel";

	/**
	 * Keyed by print unit, so re-registering a unit replaces its map entry; addPrintUnitListener
	 * fills it and removePrintUnitListener unregisters every entry.
	 */
	private Map<IPrintUnitFacade, ReferenceMarkAssignmentEnabledListener> referenceMarkAssignmentEnabledListenerList = new HashMap<IPrintUnitFacade, ReferenceMarkAssignmentEnabledListener>();

	/**
	 * Static, so every instance of this form shares one list; the constructor passes it to the
	 * superclass and then appends three validation jobs to it.
	 */
	private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

	public ReferenceMarkAssignmentForm() {
		super(validationJobTestList);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_REF_PRINT_UNIT_FOR_SEQUENTIAL);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_CONTROLLED_BY_WEBWEB1_HAS_REF_PRINT_UNIT_FOR_FIX);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
		currentMarkfieldFacadesList = new ArrayList<IPartialMarkFieldFacade>();

	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// view model filter
	///////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * filter for first layer selection: only active and controlled printunits are displayed
	 */
	PUViewModelFilter firstSelectionFilter = new PUViewModelFilter() {
		@Override
		public boolean accepts(PUViewModel puViewModel) {
			return puViewModel.isActiveAndControlled();
		}
	};
	
	///////////////////////////////////////////////////////////////////////////////////
	// Listener for UI changes
	///////////////////////////////////////////////////////////////////////////////////
	
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationTransition> preparationTransitionListener 
								= new Listenable.Listener<JobPreparationManagerListen.JobPreparationTransition>() {
		@Override
		public void changed(JobPreparationManagerListen.JobPreparationTransition jobPreparationTransition) {
			// Every transition removes all listeners. Any transition other than start attaches
			// them again, so none is registered twice.
			removeListeners();
			if (!jobPreparationTransition.isStartTransition()) {
				addListeners();
			}
		}		
	};
	
	/**
	 * A change in the set of print units rebuilds all listeners, so the per-unit listeners follow
	 * the new container, and flags the job context as changed.
	 */
	private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = 
			new Listenable.Listener<Set<IPrintUnitFacade>>() {
		@Override
		public void changed(Set<IPrintUnitFacade> unused) {
			removeListeners();
			addListeners();
			getEditJobContext().setContextChanged(true);
		}
	};

	/**
	 * Listener for the Print Unit selection changed event
	 */
	private final Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
		@Override
		public void changed(IPrintUnitFacade printUnitFacade) {
			log.debug("machine unit selection changed: " + printUnitFacade);
			currentPrintUnitFacade = printUnitFacade;
			// updateMarkFieldSelection returns false only when the new unit has the same non-empty
			// candidate set as before. Example: units with candidates {A,B} and {B,A} give false,
			// so the current panel keeps its layout and only learns the new print unit.
			if (!updateMarkFieldSelection() && currentReferenceMarkPanel != null) {
				currentReferenceMarkPanel.printUnitFacadeChanged(printUnitFacade);
			}
		}
	};
	
	private final ListSelectionListener markfieldListSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Events fired while the selection is adjusting are skipped, so the rebuild in
			// updateMarkFieldSelection, which brackets its changes with setValueIsAdjusting, is
			// handled only once it is done.
			if (!e.getValueIsAdjusting()) {
				boolean empty = markFieldCandidatesPanel.getSelectionModel().isSelectionEmpty();
				int selIndex = markFieldCandidatesPanel.getSelectionModel().getLeadSelectionIndex();
				// The lead index is mapped into currentMarkfieldFacadesList, which shares the
				// button order; an index past the end is ignored.
				if (selIndex < currentMarkfieldFacadesList.size()) {
					currentPartialMarkFieldFacade = currentMarkfieldFacadesList.get(selIndex);
					log.debug("markfield selection changed: " + currentPartialMarkFieldFacade);
					if (currentReferenceMarkPanel != null) {
						// The old panel is disconnected before another one is reconnected, so only
						// the shown panel stays attached to its sources.
						currentReferenceMarkPanel.disconnect();
					}
					currentReferenceMarkPanel = null;
					// The empty panel stays if the selection is empty or no print unit is
					// selected.
					setEmptyPanel();
					if (!empty && currentPrintUnitFacade != null) {
						if (!referenceMarkPanelsMap.containsKey(currentPartialMarkFieldFacade.getMarkFieldType())) {
							ReferencePanel partialMarkPanel = ReferenceMarkPanelFactory.createReferencePanel(
									currentPartialMarkFieldFacade.getMarkFieldType(),
									machine.getSequentialMeasurementForRshCamEnabledListenable().readAdmitNullValue(),
									layoutDatabase,
									printedMarksAssignment,
									measuredMarkAssignment,
									referenceMarkAssignment,
									SCROLL_PANEL_WIDTH);
							// New panels get the current texts here, because updateI18NResources
							// reaches only panels already in the map.
							partialMarkPanel.updateI18NResources(I18N.getInstance());
							referenceMarkPanelsMap.put(currentPartialMarkFieldFacade.getMarkFieldType(), partialMarkPanel);
						}
						currentReferenceMarkPanel = referenceMarkPanelsMap.get(currentPartialMarkFieldFacade.getMarkFieldType());
						currentReferenceMarkPanel.reconnect();
						currentReferenceMarkPanel.getEPanel().setOpaque(false);
						referenceMarkPanel.removeAll();
						referenceMarkPanel.add(currentReferenceMarkPanel.getEPanel(), currentReferenceMarkPanel.getCellConstraints());
						// Passes both the mark field and the print unit, so the panel shows the
						// reference marks for this pair.
						currentReferenceMarkPanel.selectionChanged(currentPartialMarkFieldFacade, currentPrintUnitFacade);
					}
				}
			}
		}
	};
	
	/**
	 * Later lifecycle steps depend on the isPreInitialized result, which reports whether all
	 * facade lookups succeeded.
	 */
	@Override
	public void preInit() {
		log.debug("preInit");
		super.preInit();
		isPreInitialized = getFacadeObjects();
	}
	
	/**
	 * Builds the layout only when the base class reports the form as initialized; each sub-panel
	 * takes its cell constraints from layoutDatabase.
	 */
	@Override
	public void init() {
		log.debug("init");
		super.init();

		if(isInitialized()) {
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			
			setLayout(mainLayout);
			createPrintUnitScrollPanel();
			createMarkFieldCandidatesScrollPanel();
			createMarkPanel();
			emptyPanel.setBackground(getBackground());
			EPanel topLinedPanel = new EPanel(new FormLayout("p:grow", "1px"));
			topLinedPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
			emptyPanel.add(topLinedPanel, new CellConstraints("2, 1, fill, fill"));
			createStandardAllocationButtonPanel();
			// Must run after the panels and the button are created, because it sets texts and
			// tooltips on them.
			updateI18NResources(I18N.getInstance());
		}
	}

	/**
	 * Wraps the print unit buttons in a scroll panel, hiding inactive units and showing only those
	 * firstSelectionFilter accepts.
	 */
	private EAnimationScrollPanel createPrintUnitScrollPanel() {
		printUnitPanel
			= new EPrintUnitFacadeButtonPanel(
					EPrintUnitFacadeButtonPanel.INACTIVE_PRINTUNITS_HIDE,
					false, 0, 
					this.isAlignedRightToLeft(), 
					firstSelectionFilter,
					machine.getMachineUnitRepository()
					);
		
		EAnimationScrollPanel asp = new EAnimationScrollPanel(printUnitPanel, MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1),
				SCROLL_PANEL_WIDTH);
		// In right-to-left layouts the scroll panel starts scrolled to its end.
		asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());
		
		ILayout iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		this.add(asp, constraints);
		return asp;		
	}
	
	/**
	 * Creates the candidate panel with icon cells the size of the reg mark array button icon;
	 * updateMarkFieldSelection fills it.
	 */
	private EAnimationScrollPanel createMarkFieldCandidatesScrollPanel() {
		markFieldCandidatesPanel = new EIconButtonPanel(
				ERegMarkArrayButtonUI.ICON_SIZE.width,
				ERegMarkArrayButtonUI.ICON_SIZE.height,
				99);
		EAnimationScrollPanel asp = new EAnimationScrollPanel(markFieldCandidatesPanel,
				MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1),
				SCROLL_PANEL_WIDTH);		
		ILayout iLayout = layoutDatabase.getLayout(MARKFIELD_SCROLL_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		this.add(asp, constraints);
		return asp;		
	}
	
	/**
	 * Creates the host panel that holds either the current ReferencePanel or emptyPanel.
	 */
	private void createMarkPanel() {
		referenceMarkPanel = new EPanel();
		referenceMarkPanel.setOpaque(false);
		ILayout layout = layoutDatabase.getLayout(MARK_PANEL);
		referenceMarkPanel.setLayout(layout.getFormLayout());
		CellConstraints constraints = layout.getCellConstraints();
		this.add(referenceMarkPanel, constraints);
	}
	
	@Override
	public void updateI18NResources(II18N i18n) {
		log.debug("update i18n ressources");
		super.updateI18NResources(i18n);
		
		// The widgets below exist only after init, so texts are set only for an initialized form.
		if(isInitialized()) {
			String strStandardReferenceMarksAssignment = i18n.getString("melvelor.register.job.referencemarks.standardassignment");
			String strStandardFolgemessungTip = i18n.getString("melvelor.register.job.referencemarks.standardassignment.tooltip");
			standardAllocationButton.setText(strStandardReferenceMarksAssignment);
			standardAllocationButton.setToolTipText(strStandardFolgemessungTip);
			
			String printButtonTip = i18n.getString("melvelor.register.job.standfolge.controlling.printbutton.tooltip");
			printUnitPanel.setToolTipText(printButtonTip);
			String markFieldCandidatesButtonTip = i18n.getString("melvelor.register.job.standfolge.arrangement.markenfeldbutton.tooltip");
			markFieldCandidatesPanel.setToolTipText(markFieldCandidatesButtonTip);
			
			// Reaches only cached panels; panels created later get their texts when created.
			for (ReferencePanel i18nMarkPanel : referenceMarkPanelsMap.values()) {
				i18nMarkPanel.updateI18NResources(i18n);
			}
		}
	}

	/**
	 * Attaches everything removeListeners detaches. The print unit panel is reconnected and synced
	 * with the current machine unit selection first, then the per-unit, container, mark field
	 * selection and print unit selection listeners are added.
	 */
	private void addListeners() {
		printUnitPanel.reconnect();
		printUnitPanel.updateFromMachineUnitSelection();

		addPrintUnitListener();
		printUnitContainerFacade.getPrintUnitContainerChangedListenable().addListener(containerChangedListener, false);
		markFieldCandidatesPanel.getSelectionModel().addListSelectionListener(markfieldListSelectionListener);
		machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
		
		ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
		// Places the shared prepare/save button panel again on every attach.
		this.add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
		
		// Only panels that provide a mark index visibility listener are registered with the global
		// control facade.
		for (ReferencePanel referencePanel : referenceMarkPanelsMap.values()) {
			if (referencePanel.getPreparationMarkIndexVisibilityListener() != null) {
				globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable().addListener(referencePanel.getPreparationMarkIndexVisibilityListener());
			}
		}

	}

	/**
	 * Detaches every listener and resets the candidate state: the current panel is disconnected,
	 * reg mark planes are detached, and the candidate list, buttons, selection and button cache
	 * are cleared.
	 */
	private void removeListeners() {
		if (currentReferenceMarkPanel != null) {
			currentReferenceMarkPanel.disconnect();
		}
		detachAllMarkFields();
		machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
		markFieldCandidatesPanel.getSelectionModel().removeListSelectionListener(markfieldListSelectionListener);
		printUnitContainerFacade.getPrintUnitContainerChangedListenable().removeListener(containerChangedListener);		
		
		removePrintUnitListener();
		printUnitPanel.disconnect();

		for (ReferencePanel referencePanel : referenceMarkPanelsMap.values()) {
			globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable().removeListener(
					referencePanel.getPreparationMarkIndexVisibilityListener());
		}

		// With the candidate list cleared, the next updateMarkFieldSelection always rebuilds
		// instead of returning early.
		currentPartialMarkFieldFacade = null;
		currentMarkfieldFacadesList.clear();
		markFieldCandidatesPanel.removeAllIconButtons();
		markFieldCandidatesPanel.getSelectionModel().clearSelection();
		// Cached buttons can be missing from the panel, so planes are detached for every cached
		// button as well.
		for (EIconButton iconButton : markFieldIconButtonMap.values()) {
			if (iconButton instanceof ERegMarkArrayButton) {
				((ERegMarkArrayButton) iconButton).detachPlane();
			}
		}
		markFieldIconButtonMap.clear();

	}

	@Override
	public void disconnect() {		
		super.disconnect();
		if (isInitialized()) {
			log.debug("disconnect");
			removeListeners();
			// The transition listener is removed only here, not in removeListeners, so transitions
			// are still received between a detach and a re-attach.
			jobPreparationManager.getPreparationTransitionListenable().removeListener(preparationTransitionListener);
		}
	}

	@Override
	public void reconnect() {
		super.reconnect();
		if(isInitialized()) {
			log.debug("reconnect");
			// The standard allocation button's visibility is read from the global control facade
			// on every reconnect.
			standardAllocationButton.setVisible(globalControlServiceFacade.getPreparationStandardAllocationVisibilityListenable().readAdmitNullValue());
			jobPreparationManager.getPreparationTransitionListenable().addListener(preparationTransitionListener, false);
			addListeners();
		}
	}
	
	/**
	 * Disconnects before disposing the print unit panel, so its listeners are removed first.
	 */
	@Override
	public void dispose() {
		log.debug("dispose");
		super.dispose();

		if(isInitialized()) {
			disconnect();
			printUnitPanel.dispose();
		}
	}
	
	/**
	 * Builds the panel with the standard allocation button, which runs the default assignment and
	 * then refreshes the candidates shown for the current print unit.
	 */
	private void createStandardAllocationButtonPanel() {
		standardAllocationButtonPanel = new EPanel();
		standardAllocationButtonPanel.setOpaque(false);
		
		ILayout iLayout = layoutDatabase.getLayout(STANDARD_ALLOCATION_BUTTON_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		standardAllocationButtonPanel.setLayout(layout);
		
		standardAllocationButton = new EButton();
		standardAllocationButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doStandardReferenceMarksAssignment();
				// The return value is ignored; the candidate list is rebuilt only if the default
				// assignment changed the candidate set.
				updateMarkFieldSelection();					
			}
		});
		standardAllocationButtonPanel.add(standardAllocationButton, new CellConstraints("1,1"));
		buttonPanelCellCconstraints = iLayout.getCellConstraints();	
		this.add(standardAllocationButtonPanel, buttonPanelCellCconstraints);			
	}

	private void doStandardReferenceMarksAssignment() {
		referenceMarkAssignment.doDefaultReferenceMarkAssignment();
	}

	/**
	 * Left empty; this form changes its contents only through the listeners above.
	 */
	@Override
	protected void updateValues() {		
	}
	
	/**
	 * Returns false without touching any field if the superclass lookup fails. Otherwise it
	 * queries the interface manager by class name, uses the preparation context key for the
	 * machine unit selection, and takes the print unit container and the three mark assignments
	 * from the edit job context.
	 */
	@Override
	protected boolean getFacadeObjects() {
		if (! super.getFacadeObjects()) {
			return false;
		}
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) getInterfaceManager().queryInterface(IGlobalControlServiceFacade.class.getName());
		machineUnitSelectionListenable = (MachineUnitSelectionListenable)getInterfaceManager().queryInterface(
				MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());
		jobPreparationManager = (JobPreparationManagerListen) getInterfaceManager().queryInterface(JobPreparationManagerListen.class.getName());
				
		printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
		
		printedMarksAssignment = getEditJobContext().getPrintedMarksAssignment();
		measuredMarkAssignment = getEditJobContext().getMeasuredMarkAssignment();
		referenceMarkAssignment = getEditJobContext().getReferenceMarkAssignment();
		
		return true;
	}
	
	/**
	 * Rebuilds the candidate buttons and the shown panel for currentPrintUnitFacade and returns
	 * true, or returns false without changes when the candidates are unchanged. With candidates,
	 * the first one becomes current; with none, everything is cleared and the empty panel is
	 * shown.
	 */
	private boolean updateMarkFieldSelection() {

		// Get candidate reference markfields 
		Listenable<SortedSet<IPartialMarkFieldFacade>> markfieldsListenable = 
				referenceMarkAssignment.getAssignableReferenceMarkfieldsListenable(currentPrintUnitFacade);
		// A null listenable or a null value both give an empty candidate list.
		Collection<IPartialMarkFieldFacade> markfieldFacadesList = 
				(markfieldsListenable != null) ? markfieldsListenable.readAdmitNullValue() : null;
		List<IPartialMarkFieldFacade> newMarkfieldFacadesList = 
				(markfieldFacadesList != null) ? new ArrayList<IPartialMarkFieldFacade>(markfieldFacadesList) :
					new ArrayList<IPartialMarkFieldFacade>();
		
		// Check if changed
		if (currentMarkfieldFacadesList.containsAll(newMarkfieldFacadesList) &&
			newMarkfieldFacadesList.containsAll(currentMarkfieldFacadesList) &&
			!newMarkfieldFacadesList.isEmpty()) {
			return false;
		}
		log.debug("update markfield selection");
		currentMarkfieldFacadesList.clear();
		currentMarkfieldFacadesList.addAll(newMarkfieldFacadesList);
		
		if (!currentMarkfieldFacadesList.isEmpty()) {

			// Get the buttons and create if necessary
			currentPartialMarkFieldFacade = currentMarkfieldFacadesList.get(0); 
			for (IPartialMarkFieldFacade markfieldFacade : currentMarkfieldFacadesList) {
				if (!markFieldIconButtonMap.containsKey(markfieldFacade)) {
					EIconButton button = MarkButtonUtilities.createRegMarkArrayButton(true, markfieldFacade);
					markFieldIconButtonMap.put(markfieldFacade, button);
				}
			}

			// Update the panel
			Map<IPartialMarkFieldFacade, Integer> markfieldLocationIndexMap = new HashMap<IPartialMarkFieldFacade, Integer>();
			markFieldCandidatesPanel.removeAllIconButtons();
			markFieldCandidatesPanel.getSelectionModel().setValueIsAdjusting(true);
			int locationIndex = 0;
			for (IPartialMarkFieldFacade markfieldFacade : currentMarkfieldFacadesList) {
				// Buttons are placed in list order, and locationIndexMap records each field's
				// position for choosing the lead selection below.
				markFieldCandidatesPanel.addIconButton(markFieldIconButtonMap.get(markfieldFacade), locationIndex);
				markfieldLocationIndexMap.put(markfieldFacade, locationIndex);
				++locationIndex;
			}
			markFieldCandidatesPanel.getSelectionModel().setSelectionInterval(0, locationIndex);
			markFieldCandidatesPanel.getSelectionModel().setValueIsAdjusting(false);
			
			// Set current markfield to the reference one
			ReferenceMarks referenceMarks = referenceMarkAssignment.getSequentialReferenceMarksListenable(currentPrintUnitFacade).readAdmitNullValue();
			// Only the first sequential reference mark decides which candidate gets the lead
			// selection. Without one among the candidates, the first candidate is used.
			IMark sequentialReferenceMark = (referenceMarks.getReferenceMarks().size() > 0) ? 
					referenceMarks.getReferenceMarks().get(0) : null;
			// Example: with candidates [A,B,C] and the first sequential reference mark on B, the
			// lead index is 1; if that mark's field is not a candidate, it is 0.
			if (sequentialReferenceMark != null
					&& markfieldLocationIndexMap.containsKey(sequentialReferenceMark.getMarkFieldFacade())) {
				markFieldCandidatesPanel.getSelectionModel().setLeadSelectionIndex(
						markfieldLocationIndexMap.get(sequentialReferenceMark.getMarkFieldFacade()));
			}
			else {
				markFieldCandidatesPanel.getSelectionModel().setLeadSelectionIndex(0);				
			}

			// Select the correct mark panel or empty
			currentReferenceMarkPanel = null;
			setEmptyPanel();

			// Creates a panel for every candidate type now, so the lookup below always finds one.
			for (IPartialMarkFieldFacade markfieldFacade : currentMarkfieldFacadesList) {
				if (!referenceMarkPanelsMap.containsKey(markfieldFacade.getMarkFieldType())) {
					ReferencePanel partialMarkPanel = ReferenceMarkPanelFactory.createReferencePanel(
							markfieldFacade.getMarkFieldType(),
							machine.getSequentialMeasurementForRshCamEnabledListenable().readAdmitNullValue(),
							layoutDatabase,
							printedMarksAssignment,
							measuredMarkAssignment,
							referenceMarkAssignment,
							SCROLL_PANEL_WIDTH);
					partialMarkPanel.updateI18NResources(I18N.getInstance());
					referenceMarkPanelsMap.put(markfieldFacade.getMarkFieldType(), partialMarkPanel);
				}
			}
			// The panel shown is chosen by the type of the first candidate, the one set as current
			// above.
			currentReferenceMarkPanel = referenceMarkPanelsMap.get(currentPartialMarkFieldFacade.getMarkFieldType());
			currentReferenceMarkPanel.getEPanel().setOpaque(false);
			referenceMarkPanel.removeAll();
			referenceMarkPanel.add(currentReferenceMarkPanel.getEPanel(), currentReferenceMarkPanel.getCellConstraints());

		}
		
		else { // currentMarkfieldFacadesList.isEmpty()
			// Nothing is to select
			currentPartialMarkFieldFacade = null;
			// No candidates: planes are detached, buttons and selection are cleared, and the empty
			// panel is shown.
			removeAllMarkfields();
		}		
		
		return true;		
	}
	
	/**
	 * Clears the candidate buttons currently on the panel; unlike removeListeners, it keeps the
	 * button cache and the candidate list.
	 */
	private void removeAllMarkfields() {
		log.debug("remove all markfields");
		detachAllMarkFields();
		markFieldCandidatesPanel.removeAllIconButtons();
		markFieldCandidatesPanel.getSelectionModel().clearSelection();
		setEmptyPanel();
	}
	
	private void detachAllMarkFields() {
		// Only buttons now on the panel are visited, and only reg mark array buttons have a plane
		// to detach.
		for (int i = 0; i < markFieldCandidatesPanel.getActualButtonCount(); ++i) {
			EIconButton iconButton = markFieldCandidatesPanel.getButtonAtIndex(i);
			if (iconButton instanceof ERegMarkArrayButton) {
				((ERegMarkArrayButton) iconButton).detachPlane();
			}
		}		
	}

	private void setEmptyPanel() {
		log.debug("set empty panel");
		referenceMarkPanel.removeAll();
		// Replaces whatever is in the host panel with the placeholder at the first cell.
		referenceMarkPanel.add(emptyPanel, new CellConstraints(1, 1));
	}
	
	/**
	 * Registers one listener per participating print unit on its assignable reference mark fields.
	 * It loops up to the installed machine unit count and stops at the first index without a print
	 * unit facade.
	 */
	private void addPrintUnitListener() {
		log.debug("add printunit listener");
		for (int i = 0; i < machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue(); i++) {
			IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(i);
			if (printUnitFacade == null) {
				break;
			}		
			// Only units whose participation value is true get a listener, so only their buttons
			// are enabled or disabled by it.
			if (printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue()) {
				ReferenceMarkAssignmentEnabledListener referenceMarkAssignmentEnabledListener = 
						new ReferenceMarkAssignmentEnabledListener(printUnitFacade);
				referenceMarkAssignmentEnabledListenerList.put(printUnitFacade, referenceMarkAssignmentEnabledListener);
				referenceMarkAssignment.getAssignableReferenceMarkfieldsListenable(printUnitFacade).addListener(referenceMarkAssignmentEnabledListener);
			}
		}
	}
	
	private void removePrintUnitListener() {
		log.debug("remove printunit listener");
		// Unregisters each listener from the listenable of its own print unit.
		for (Map.Entry<IPrintUnitFacade, ReferenceMarkAssignmentEnabledListener> entrySet : referenceMarkAssignmentEnabledListenerList.entrySet()) {
			referenceMarkAssignment.getAssignableReferenceMarkfieldsListenable(entrySet.getKey()).removeListener(
					entrySet.getValue());
		}
	}
	
	/**
	 * Enables a print unit button only while the unit has assignable reference mark fields. Button
	 * ids are one more than the facade index, so facade index 0 maps to id 1. If no print unit is
	 * selected yet, this unit's button becomes the lead selection.
	 */
	private void referenceMarkAssignmentEnabledChanged(IPrintUnitFacade printUnitFacade, boolean isEnabled) {
		// find regmark button and set enable
		int index = printUnitPanel.getButtonIndexForPrintUnitId(printUnitFacade.getIndex()+1);
		EPrintButton button = (EPrintButton)printUnitPanel.getButtonAtIndex(index);
		if (button != null) {
			log.debug("reference mark assignment enabled changed: " + isEnabled + " printunit: " + printUnitFacade);
			button.setEnabled(isEnabled);
			if (printUnitPanel.getSelectionModel().isSelectionEmpty()) {
				printUnitPanel.getSelectionModel().setLeadSelectionIndex(index);
			}
		}
	}
	
	/**
	 * Bound to one print unit, so a change to that unit's candidate set enables or disables only
	 * that unit's button.
	 */
	private class ReferenceMarkAssignmentEnabledListener implements Listenable.Listener<SortedSet<IPartialMarkFieldFacade>> {
		
		private final IPrintUnitFacade printUnitFacade;
		
		ReferenceMarkAssignmentEnabledListener(IPrintUnitFacade printUnitFacade) {
			this.printUnitFacade = printUnitFacade;
		}
		
		@Override
		public void changed(SortedSet<IPartialMarkFieldFacade> referenceMarkfields) {
			// An empty set disables the button, a non-empty one enables it.
			ReferenceMarkAssignmentForm.this.referenceMarkAssignmentEnabledChanged(printUnitFacade, !referenceMarkfields.isEmpty());
		}
	};
}
