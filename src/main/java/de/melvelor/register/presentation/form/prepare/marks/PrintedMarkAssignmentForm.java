/*
 * Lets the user pick a partial mark field of the edited job and assign print units to it through a
 * MarkPanel chosen by the field's MarkFieldType. preInit fetches the machine, the machine unit
 * selection and the job facades; init then builds a print unit button strip, a mark field button
 * strip and a host panel from layout keys. reconnect fills the mark field buttons, registers the
 * listeners and selects index 0, and the selection listener swaps the matching MarkPanel, created
 * lazily and cached per type, into the host panel. Print unit selection is forwarded to the shown
 * MarkPanel, its assignment changes flag the edit job context, and a print unit container change
 * runs disconnect then reconnect.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkArrayButton;
import de.melvelor.register.presentation.bean.ERegMarkArrayButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarkPanelFactory;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class PrintedMarkAssignmentForm extends
		AbstractEditJobBusinessForm 
{

	/*
	 * Layout keys of the form and its components
	 */
	private static final String MAIN_LAYOUT 
	  = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm";
	
	/**
	 * Keys looked up in layoutDatabase; each yields the cell constraints of one area within the
	 * main form layout, and MARK_PANEL also supplies the inner form layout of the host panel.
	 */
	private static final String MARKFIELD_SCROLL_PANEL 
	  = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.MarkFieldScrollPanel";
	private static final String PRINT_UNIT_BUTTON_SCROLL_PANEL
	  = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.PrintUnitButtonScrollPanel";
	private static final String MARK_PANEL
	  = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.MarkPanel";
	private static final String PREPARESAVEBUTTON_PANEL
	  = "presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm.PrepareSaveButtonPanel";
	
	private static final long			serialVersionUID			= 7801840324811899160L;

	private static final Logger			log							= Logger.getLogger(PrintedMarkAssignmentForm.class);

	/** machine unit used as bound placeholder for the selected print unit **/
	private IPrintUnitFacade						currentPrintUnitFacade;
	/**
	 * Set in getFacadeObjects during preInit; setMarkFieldsToMarkPanel is the only reader that
	 * checks this facade for null, while the selection listener calls it directly once a print
	 * unit is selected.
	 */
	private IJobMarkFieldContainerFacade			jobMarkFieldContainerFacade;
	/**
	 * Read in createPrintUnitScrollPanel for the machine unit repository, so preInit must have
	 * filled it before init runs.
	 */
	private Machine						machine;
	private IPrintUnitContainerFacade			printUnitContainerFacade;
	
	/**
	 * Both assignments are only handed to MarkPanelFactory when a new mark panel is created.
	 */
	private PrintedMarksAssignment						printedMarksAssignment;
	private MeasuredMarksAssignment						measuredMarkAssignment;

	/**
	 * Supplies the preparation mark index visibility listenable given to each newly created mark
	 * panel.
	 */
	private IGlobalControlServiceFacade globalControlServiceFacade;

	/** mark field button group **/
	private EIconButtonPanel			markFieldButtonPanel;
	/** print unit button group **/
	private EPrintUnitFacadeButtonPanel		printUnitButtonPanel;
	/*
	 * Displays the user selected print unit facade at the selected marking
	 * point.
	 */
	private EPanel						markPanel;

	/** instances of the concrete mark panels **/
	private Map<MarkFieldType, MarkPanel>	markPanels;

	/** current instance of the concrete mark panel **/
	private MarkPanel						currentMarkPanel;
	/** shown in place of a mark panel when none is available **/
	private final EPanel 				emptyPanel;

	/**
	 * Static, so one list is shared by every instance; the constructor hands it to the superclass
	 * first and appends the validation jobs afterwards.
	 */
	private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

	/**
	 * Listens to changes in the print unit container and resets the user
	 * interface upon every update.
	 */
	private final Listenable.Listener<Set<IPrintUnitFacade>>	containerChangedListener	= new Listenable.Listener<Set<IPrintUnitFacade>>()
																{

																	@Override
																	public void changed(
																			Set<IPrintUnitFacade> property)
																	{
																		// Rebuilds buttons, the mark panel cache and the
																		// selection from scratch; disconnect also
																		// unregisters this listener from the container and
																		// reconnect registers it again.
																		disconnect();
																		reconnect();
																	}
																};

	/**
	 * Listens to assignment changes of the partial mark fields and marks the
	 * edit job context as changed.
	 */
	private final Listenable.Listener<Object>					assignmentChangedListener	= new Listenable.Listener<Object>()
																{

																	@Override
																	public void changed(
																			Object object)
																	{

																		// Any assignment change in the shown mark panel
																		// marks the edited job as modified.
																		PrintedMarkAssignmentForm.this
																				.getEditJobContext().setContextChanged(true);

																	}
																};

	/**
	 * Notifies upon every change of the selected machine unit.
	 */
	private MachineUnitSelectionListenable			machineUnitSelectionListenable;

	private final Listenable.Listener<IPrintUnitFacade>		machineUnitSelectionListener	= new Listenable.Listener<IPrintUnitFacade>()
			{

				@Override
				public void changed(IPrintUnitFacade printUnitFacade)
				{

					// Stored even when no mark panel is shown, because the selection listener
					// passes it to the next panel; while it is null every selection shows only the
					// empty panel.
					currentPrintUnitFacade = printUnitFacade;

					if (currentMarkPanel != null)
					{
						// The shown panel follows the new print unit without being rebuilt.
						currentMarkPanel.changePrintUnit(currentPrintUnitFacade);
					}
				}
			};

	/**
	 * Listener upon every change of the selected partial mark field.
	 */
	private final ListSelectionListener				markfieldListSelectionListener	= new ListSelectionListener()
			{

				@Override
				public void valueChanged(ListSelectionEvent e)
				{

					// Only the final, non-adjusting event rebuilds the host panel, so one
					// selection change builds it once.
					if (e.getValueIsAdjusting() == false)
					{
						// disconnect and remove old panel
						if (currentMarkPanel != null)
						{
							// The form's listener leaves the outgoing panel before it is
							// disconnected, so a panel that is no longer shown stops flagging the
							// context.
							if (currentMarkPanel.getAssignmentChangedListenable() != null)
							{
								currentMarkPanel
										.getAssignmentChangedListenable()
										.removeListener(assignmentChangedListener);
							}

							currentMarkPanel.disconnect();
						}

						currentMarkPanel = null;
						// Removes whichever child is present, the previous mark panel or the empty
						// panel.
						markPanel.removeAll();

						// With single selection the lead is the selected button; a value of -1
						// falls through to the empty panel.
						int selectionIndex = markFieldButtonPanel
								.getSelectionModel().getLeadSelectionIndex();

						/*
						 * add either new panel or empty panel
						 */
						if (currentPrintUnitFacade != null
								&& jobMarkFieldContainerFacade
										.getMarkenfeldCount() > 0
								&& selectionIndex > -1)
						{

							// Buttons were added in the order of getPartialMarkFields with indexes
							// 0, 1, 2 and so on, so the selection index is used directly as the
							// container index.
							IPartialMarkFieldFacade regMarkArrayFacade = jobMarkFieldContainerFacade
									.getMarkenfeldFacade(selectionIndex);

							MarkFieldType markFieldType = regMarkArrayFacade.getMarkFieldType();
							
							// get/create new panel according to measuring.
							if (markPanels.containsKey(markFieldType) == false)
							{
								// Created once per MarkFieldType and cached; selecting a second
								// field of the same type reuses the same panel, and the cache is
								// cleared on every reconnect through setMarkFieldsToMarkPanel.
								MarkPanel partialMarkPanel = MarkPanelFactory.createMarkPanel(
										markFieldType,
										globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable(),
										layoutDatabase,
										printedMarksAssignment,
										measuredMarkAssignment,
										machineUnitSelectionListenable);

								// A new panel gets the current locale here because the form's
								// updateI18NResources only reaches panels already in the map.
								partialMarkPanel.updateI18NResources(I18N
										.getInstance());
								markPanels.put(markFieldType,
										partialMarkPanel);
							}

							currentMarkPanel = markPanels.get(markFieldType);
							// The panel supplies its own cell constraints within the host panel's
							// layout.
							markPanel.add(currentMarkPanel.getEPanel(),
									currentMarkPanel.getCellConstraints());

							// add new listener
							if (currentMarkPanel.getAssignmentChangedListenable() != null)
							{
								currentMarkPanel
										.getAssignmentChangedListenable()
										.addListener(assignmentChangedListener);
							}

							// Each panel shown is reconnected here and disconnected when replaced,
							// so it receives selectionChanged only with its listeners registered.
							currentMarkPanel.reconnect();
							currentMarkPanel.selectionChanged(regMarkArrayFacade,
									currentPrintUnitFacade);
						}
						else
						{
							// Shown when no print unit is selected, the job has no mark fields, or
							// nothing is selected.
							markPanel.add(emptyPanel,
									new CellConstraints(1, 1));
						}

						// Redraws the host panel after its child was swapped.
						markPanel.repaint();
					}
				}
			};

	public PrintedMarkAssignmentForm()
	{
		// The superclass receives the shared list before this constructor appends the six
		// validation jobs.
		super(validationJobTestList);

		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_HAS_ACTIVE_MARK_FIELD);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_SYMMETRIC_MARK_FIELD_INNERMOST_MARK_PAIR_IS_PRINTED_BY_FIRST_UNIT);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_PRINT_UNIT_PRINTS_AT_LEAST_ONE_MARK);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ASSIGNED_MARK_FITS_INTO_FORMAT_SIZE);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.SYNC_MARKS_HAVE_ASSIGNED_PRINT_UNIT);
		validationJobTestList.add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);

		// Created here rather than in init so the cache exists before any selection or locale
		// update.
		markPanels = new HashMap<MarkFieldType, MarkPanel>();
		// Three columns, 64px margins around a growing middle, and a single 1px row; it is final
		// and filled in init.
		emptyPanel = new EPanel(new FormLayout("64px, p:grow, 64px", "1px"));
	}

	@Override
	public void init()
	{

		super.init();

		// Building only proceeds when the superclass init has marked the form initialized.
		if (super.isInitialized())
		{

			ILayout ilayout = layoutDatabase.getLayout(MAIN_LAYOUT);

			FormLayout mainLayout = ilayout.getFormLayout();

			setLayout(mainLayout);
			
			// Each create method adds its area using the cell constraints of its own layout key,
			// so the main layout must be set first.
			createPrintUnitScrollPanel();
			createMarkenfeldContainerScrollPanel();
			createMarkPanel();

			// prepare empty panel
			emptyPanel.setBackground(getBackground());
			// A 1px high panel with only a top border, placed in the growing middle column, draws
			// a separator line between the 64px margins.
			EPanel topLinedPanel = new EPanel(new FormLayout("p:grow", "1px"));
			topLinedPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
			emptyPanel.add(topLinedPanel, new CellConstraints("2, 1, fill, fill"));
			
			// The empty panel is the initial content until reconnect triggers the first selection.
			markPanel.add(emptyPanel, new CellConstraints(1, 1));
			
			// single selection only
			markFieldButtonPanel.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Called after the panels exist, since the tooltip code runs only when the form is
			// initialized.
			updateI18NResources(I18N.getInstance());
			
		}
	}
	
	@Override
	public void preInit()
	{		
		super.preInit();
		
		// False when the superclass facades are unavailable, and the form's own facades then stay
		// unset.
		isPreInitialized = getFacadeObjects();
		
	}
	
	/**
	 * Creates the print unit list section
	 * in normal orientation print units are aligned from left to right
	 * in opposite orientation print units are aligned from right to left
	 */
	private void createPrintUnitScrollPanel()
	{
		
		// needs valid machine
		PUViewModelFilter firstSelectionFilter = new PUViewModelFilter() {
			@Override
			public boolean accepts(PUViewModel puViewModel)
			{
				// Only active print units qualify as the first selection.
				return(puViewModel.isActive());
			}
		};
		// machine must already be set by getFacadeObjects; the right-to-left flag also makes the
		// scroll panel start at its end.
		printUnitButtonPanel = new EPrintUnitFacadeButtonPanel(EPrintUnitFacadeButtonPanel.INACTIVE_PRINTUNITS_HIDE, false, 0, isAlignedRightToLeft(), firstSelectionFilter, machine.getMachineUnitRepository());
		EAnimationScrollPanel asp = new EAnimationScrollPanel(printUnitButtonPanel, null,848);
		asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());
		
		ILayout ilayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
		CellConstraints constraints = ilayout.getCellConstraints();
		
		add(asp, constraints);

	}
	
	private void createMarkenfeldContainerScrollPanel()
	{
		
		// Each button slot has the icon size of the mark field button UI.
		markFieldButtonPanel = new EIconButtonPanel(ERegMarkArrayButtonUI.ICON_SIZE.width,
				ERegMarkArrayButtonUI.ICON_SIZE.height, 99);

		EAnimationScrollPanel asp = new EAnimationScrollPanel(
				markFieldButtonPanel, MelvelorBorderFactory
						.createContentPanelBorder(1, 1, 0, 1), 848);

		ILayout ilayout = layoutDatabase.getLayout(MARKFIELD_SCROLL_PANEL);
		CellConstraints constraints = ilayout.getCellConstraints();
		
		add(asp, constraints);
	}
	
	private void createMarkPanel()
	{
		
		markPanel = new EPanel();
		markPanel.setOpaque(false);
		
		ILayout layout = layoutDatabase.getLayout(MARK_PANEL);
		markPanel.setLayout(layout.getFormLayout());
		CellConstraints constraints = layout.getCellConstraints();
		
		add(markPanel, constraints);

	}

	/**
	 * Detaches the planes of all mark field buttons.
	 */
	private void detachAllMarkenfelder()
	{

		// Only ERegMarkArrayButton instances carry a plane to detach; other icon buttons are
		// skipped.
		for (int i = 0; i < markFieldButtonPanel.getActualButtonCount(); i++)
		{
			EIconButton regMarkArrayIconComponent = markFieldButtonPanel
					.getButtonAtIndex(i);

			if (regMarkArrayIconComponent instanceof ERegMarkArrayButton)
			{
				((ERegMarkArrayButton) regMarkArrayIconComponent).detachPlane();
			}
		}
	}

	/**
	 * Adds a button for each partial mark field to the mark field button panel.
	 */
	private void setMarkFieldsToMarkPanel()
	{
		// Planes are detached while the old buttons still exist, then the type cache, the buttons
		// and the selection are reset, so panels are recreated for the new fields.
		detachAllMarkenfelder();
		markPanels.clear();
		markFieldButtonPanel.removeAllIconButtons();
		markFieldButtonPanel.getSelectionModel().clearSelection();

		if (jobMarkFieldContainerFacade != null)
		{
			// Positions start at 0 and follow container order, which the selection listener relies
			// on when it maps the selection index back to a field.
			int index = 0;

			for (IPartialMarkFieldFacade partialMarkFieldFacade : this.jobMarkFieldContainerFacade
					.getPartialMarkFields())
			{

				ERegMarkArrayButton markenfeldButton = MarkButtonUtilities
						.createRegMarkArrayButton(true,
								partialMarkFieldFacade);

				markFieldButtonPanel.addIconButton(markenfeldButton, index++);
			}
		}
	}

	/**
	 * Retrieves the machine, the machine unit selection and the facades of the
	 * edited job.
	 * 
	 * @return <code>true</code> once the facades are retrieved
	 */
	@Override
	protected boolean getFacadeObjects()
	{
		// An early false leaves every field of this form unset.
		if (!super.getFacadeObjects())
		{
			return false;
		}

		machine = (Machine) getInterfaceManager()
				.queryInterface(Machine.class.getName());
		
		// The selection listenable is registered under the preparation context key rather than
		// under a class name.
		machineUnitSelectionListenable = (MachineUnitSelectionListenable) getInterfaceManager()
				.queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());

		jobMarkFieldContainerFacade = getEditJobContext()
				.getMarkenfeldContainerFacade();
		printUnitContainerFacade = getEditJobContext()
				.getPrintUnitContainerFacade();

		printedMarksAssignment = getEditJobContext()
				.getPrintedMarksAssignment();
		measuredMarkAssignment = getEditJobContext()
				.getMeasuredMarkAssignment();
		
		globalControlServiceFacade = (IGlobalControlServiceFacade) getInterfaceManager()
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		
		return true;

	}
	
	@Override
	public void updateI18NResources(II18N i18n)
	{
		// The superclass is updated first; this form's panels exist only after init, hence the
		// initialized check.
		super.updateI18NResources(i18n);
		
		if (isInitialized())
		{
			String markenfeldButtonTip = i18n.getString("melvelor.register.job.standfolge.arrangement.markenfeldbutton.tooltip");
			markFieldButtonPanel.setToolTipText(markenfeldButtonTip);

			String printButtonTip = i18n.getString("melvelor.register.job.standfolge.arrangement.printbutton.tooltip");
			printUnitButtonPanel.setToolTipText(printButtonTip);
			
			// Only cached panels are updated; panels created later take the locale when they are
			// created.
			for (MarkPanel i18nMarkPanel : markPanels.values()) {
				i18nMarkPanel.updateI18NResources(i18n);
			} 
		}
	}

	/**
	 * Unregisters all listeners from all child components.
	 */
	@Override
	public void disconnect()
	{
		super.disconnect();

		// Undoes reconnect only when init has built the panels.
		if (super.isInitialized())
		{

			detachAllMarkenfelder();
			if (currentMarkPanel != null)
			{
				// The field is cleared so a later selection does not disconnect this panel a
				// second time.
				currentMarkPanel.disconnect();
				currentMarkPanel = null;
			}
			if (markPanel != null)
			{
				markPanel.removeAll();
			}

			// Removes the three listeners that reconnect adds, so disconnect and reconnect stay
			// paired.
			markFieldButtonPanel.getSelectionModel()
					.removeListSelectionListener(markfieldListSelectionListener);

			machineUnitSelectionListenable.getListenable()
					.removeListener(machineUnitSelectionListener);

			printUnitContainerFacade.getPrintUnitContainerChangedListenable()
					.removeListener(containerChangedListener);
			
			// The print unit buttons drop their own registrations; reconnect restores them first.
			printUnitButtonPanel.disconnect();
		}		
	}
	
	@Override
	public void reconnect() {
		super.reconnect();
		
		if (super.isInitialized()) {
			
			// The button panel is reconnected and refreshed before the selected unit is applied to
			// it.
			printUnitButtonPanel.reconnect();
			
			printUnitButtonPanel.updateFromMachineUnitSelection();
			IPrintUnitFacade selectedMachineUnitFacade = machineUnitSelectionListenable.getListenable().readAdmitNullValue();
			if (selectedMachineUnitFacade != null) {
				// Button ids are the print unit index plus one, so the unit with index 0 selects
				// id 1.
				printUnitButtonPanel.setSelectedPrintUnitById(selectedMachineUnitFacade.getIndex() + 1);
			}			
			
			// re-add all marking points once more
			setMarkFieldsToMarkPanel();

			// re-add those listeners removed upon disconnect()
			printUnitContainerFacade.getPrintUnitContainerChangedListenable()
					.addListener(containerChangedListener, false);

			// Both listeners are added before the initial selection below, so that selection
			// builds the first mark panel.
			machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);

			markFieldButtonPanel.getSelectionModel().addListSelectionListener(markfieldListSelectionListener);

			// Clearing and setting the lead happen while adjusting. Only
			// setValueIsAdjusting(false) delivers a non-adjusting event, so the panel is built
			// once, for index 0. Selecting index 0 also sets the lead index the listener reads.
			// With no mark fields it shows the empty panel.
			markFieldButtonPanel.getSelectionModel().setValueIsAdjusting(true);
			markFieldButtonPanel.getSelectionModel().clearSelection();
			markFieldButtonPanel.getSelectionModel().setSelectionInterval(0, 0);
			markFieldButtonPanel.getSelectionModel().setValueIsAdjusting(false);

			ILayout ilayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			
			// The save button panel is placed at its layout key's constraints on each reconnect.
			add(getPrepareSaveButtonPanel(), ilayout.getCellConstraints());
						
			// Each reconnect flags the edit job context as changed.
			getEditJobContext().setContextChanged(true);
		}
	}

	/**
	 * Disposes the form and unregisters all listeners.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		// disconnect acts only when the form is initialized, so disposing an uninitialized form
		// only runs the superclass dispose.
		disconnect();
	}

	@Override
	protected void updateValues()
	{		
	}
}
