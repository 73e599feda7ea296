package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IApplicationParametersFacade;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositoryActivator;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.hmi.generated.JobMemory;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EList;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.MelvelorFont;

import java.awt.Dimension;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Displays the list of register jobs in the job management handbulletin. It
 * displays the properties of the selected job and route the selected job to
 * preparation or production.
 * 
 */
class JobListPanel extends EPanel {

	private static final long serialVersionUID = -8292363642404196670L;

	/** Log4j logger */
	static final Logger log = Logger.getLogger(JobListPanel.class);

	/**
	 * Number of displayed rows in job list
	 */
	protected static final int JOBLIST_VISIBLE_ROWS = 15;

	/** Bit-pattern of readaccess field, when user has write access */
	private static final int USER_HAS_WRITE_ACCESS = 2;

	
	/**
	 * Used to show dynamic icons in the job list entries. Shared by all
	 * instances of this class.
	 */
	private static JobListRenderer jobListRenderer = null;

	/**
	 * This panel will display the selected job
	 */
	private EPanel jobDescriptionPanel;

	/**
	 * The list to which showed jobs will appended
	 */
	protected EList<PlainJob> list;
	
	/**
	 * This property manager is used to register the other classes
	 * in need of the currently selected job stored by this class
	 */
	private DefaultPropertyManager<JobFacade> selectedJobPropertyManager = new DefaultPropertyManager<JobFacade>(
			JobListPanel.class.getSimpleName());

	/**
	 * Access to the job repositories which hold the information which
	 * job to show to the user
	 */
	protected JobRepositorys jobRepositories;

	/**
	 * Source of the list mode that drives the enabled state of the prepare and produce buttons.
	 */
	private JobRepositoryActivator jobRepositoryActivator;

	/**
	 * The repository which is referred to by this panel
	 */
	private JobListRepository jobListRepository;

	/**
	 * Access to whether in the job list repository the command for accessing
	 * the job list data is enabled
	 */
	private JobRepositoryEnabledSupporteds jobListEnabledSupporteds;

	/**
	 * The production manager, source of the production state.
	 */
	private ProductionManager productionManager;

	/**
	 * The menu manager is addressed to show the icon that the prepare job is
	 * equal the run job.
	 */
	private MenuManager menuManager;

	/**
	 * Access point for listening at changed states of preparation job.
	 */
	private JobPreparationManagerListen jobPreparationManagerListen;

	/**
	 * Access point for changing the preparation job.
	 */
	private JobPreparationManagerChange jobPreparationManagerChange;

	/**
	 * new button
	 */
	private EButton newBtn;

	/**
	 * Controller for enabling button according to command state
	 */
	private JComponentByEnabledSupportedController newCommandEnabledSupportedController;

	/** Controller for executing command */
	private CreateNewJobCommandController newCommandController;

	/**
	 * copy button
	 */
	private EButton copyBtn;

	/**
	 * Controller for enabling button according to command state
	 */
	private CopyComponentByEnabledSupportedController copyCommandEnabledSupportedController;

	/** Controller for copy current job to handbulletin */
	private CopyJobCommandController copyJobCommandController;

	/**
	 * delete button
	 */
	private EButton deleteBtn;

	/**
	 * Controller for enabling button according to command state
	 */
	private DeleteComponentByEnabledSupportedController deleteCommandEnabledSupportedController;

	/**
	 * Controller for executing deletion
	 */
	private DeleteListJobCommandController deleteJobCommandController;
	
	/**
	 * prepare button
	 */
	private EButton prepareBtn;

	/**
	 * Initial executable state of the prepare job command depending to job list
	 * mode (handbulletin access or preview).
	 */
	private PreparationButtonEnablingController preparationButtonEnablingController;
	
	/** Controller for load selected job into preparation. */
	private JobIntoPreparationController jobIntoPreparationController;

	/**
	 * The produce button
	 */
	private EButton produceBtn;

	/**
	 * controls the produce button press
	 */
	private ProductionButtonController productionButtonController;

	/**
	 * Button to copy to central repository.
	 */
	private EButton copyToJobMemoryBtn;

	/**
	 * Listener coupling the command to the button.
	 */
	private CopyToMemoryComponentByEnabledSupportedController copyToMemoryCommandEnabledSupportedController;

	/** Controller which will copy selected job to job memory */
	private CopyToMemoryJobCommandController copyToMemoryCommandController;

	/** The model to the list view */
	private JobListModel jobListModel;

	/** Sorts the jobs by name */
	private Comparator<PlainJob> jobEntryComparator;

	/** Labels for job properties */
	private ELabel valueOrderLabel;

	protected ELabel valueOrder;

	private ELabel valueCustomerLabel;

	protected ELabel valueCustomer;

	private ELabel valueCylinderLabel;

	protected ELabel valueCylinder;

	private ELabel valueNumColorsLabel;

	protected ELabel valueNumColors;

	private ELabel valueCreationDateLabel;

	private ELabel valueCreationDate;

	private ELabel valueModificationDateLabel;

	private ELabel valueModificationDate;

	private ELabel valueProcessDataModificationDateLabel;

	private ELabel valueProcessDataModificationDate;

	private ELabel valueDescriptionLabel;

	private ETextArea valueDescription;
	
	
	/**
	 * The queue where jobs will be put for producing
	 */
	private JobQueue jobQueue;
	
	/**
	 * indicates, if a job memory is available in the application parameters
	 */
	private boolean hasJobMemory = false;

	
	/**
	 * The facade for reading the application parameters
	 */
	private IApplicationParametersFacade applicationParametersFacade;

	
	/**
	 * Listener to trigger new chosen job in list view.
	 */
	private final ListSelectionListener listSelectionListener = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {
			JobFacade selectedJob = null;
			// getSelectedValue returns nothing usable once the selection is cleared. selectedJob
			// then stays null, the description is emptied and listeners are told no job is
			// selected.
			if(list.getSelectedValue() instanceof PlainJob) {
				selectedJob = jobListRepository.get((PlainJob)list.getSelectedValue());
			}
			// The description and access rights are updated before the property change below,
			// which drives the enabled state of the copy, delete, memory, prepare and produce
			// controls.
			updateJobDescriptionPanel(selectedJob);
			// Access rights are checked again on each selection change, because the logged-in user
			// may have changed since the last check.
			updateAccessRights();
			
			// For Enabled changing produce button and controller we
			// have to set the selected job
			selectedJobPropertyManager.getChangeable().change(selectedJob);
		}
	};
	

	/**
	 * Job currently in preparation.
	 */
	private JobFacade preparationJob;

	/**
	 * Records the job in preparation and updates the same-job icon.
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

		public void changed(final JobPreparationManagerListen.JobPreparationState preparationState) {
			// State changes are handed to the Swing event thread. That thread is then the only
			// place preparationJob is written and the menu icon is updated.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// Cleared first, so any state other than Prepare means no preparation job.
					preparationJob = null;
					if (preparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
						preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) preparationState)
							.getPrepareJob();
					}
					checkJobIdentityOfRunningAndEditJob();
				}
			});
		}
	};

	/**
	 * Job currently in production.
	 */
	private JobFacade productionJob;

	/**
	 * Records the job in production and updates the same-job icon.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {

		public void changed(final ProductionManager.ProductionState productionState) {
			// Same hand-off to the event thread as for the preparation state. productionJob is
			// written only there.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// Cleared first, so any state other than Started means no production job.
					productionJob = null;
					if (productionState instanceof ProductionManager.ProductionStateStarted) {
						productionJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
					}
					checkJobIdentityOfRunningAndEditJob();
				}
			});
		}
	};


	/**
	 * Listener to trigger repaint of job list if intake is changed.
	 */
	private final Listenable.Listener<JobModelChangedEvent> jobRepositoryChangedListener = new Listenable.Listener<JobModelChangedEvent>() {

		// Every model change rebuilds the whole list model and rebinds it, whatever kind of change
		// the event reports.
		public void changed(final JobModelChangedEvent jobModelChangedEvent) {
			// since the list is sorted alphabetically
			// the indices change with each order and we must
			// reset the selectedIndex of the list when do an update

			PlainJob selectedJob = null;
			// Remember the selected job itself, not only its index. The model is rebuilt and
			// re-sorted by name below, so an old index may now point at a different job.
			int selectedIndex = list.getSelectedIndex();
			if (selectedIndex != -1) {
				selectedJob = jobListModel.getJobFacadeAt(selectedIndex);
			}
			// update whole list model
			updateJobListModel();
			// supply new model binding to job list
			list.setModel(jobListModel);

			// restore selected state
			if (jobModelChangedEvent.getJobModelChanged().equals(JobModelChanged.JOB_ADDED)) {
	
					// After an add, the new job is selected if it appears in the rebuilt model;
					// indexOf gives -1 when it does not.
					int selectionIndex = jobListModel.indexOf(jobModelChangedEvent.getJobFacade());
					if(selectionIndex > -1) {
						// new selected index currently selected job
						list.setSelectedIndex(selectionIndex);
					}
					// if new job not found try to restore previously selected job
					else if (selectedJob != null) {
						// selection index can have changed due to sort
						selectionIndex = jobListModel.indexOf(selectedJob);
						// The previously selected job is looked up again by value, because sorting
						// may have moved it; if it has gone too, the selection is left as the
						// model reset left it.
						if(selectionIndex > -1) {
							list.setSelectedIndex(selectionIndex);
						}
					}
				
			} else if (selectedJob != null) {
				// edit selectedJob
				// selected index most times unchanged
				// but must be corrected to last but one if last one removed
				if (selectedIndex >= jobListRepository.getJobModel().size()) {
					// Keeps the old index but steps back one when it now lies past the end, as
					// after removing the last entry. Example: 5 jobs, index 4 selected, one
					// removed, size is now 4, so index 3 is selected. The bound is the
					// repository's job count, not the list model's.
					selectedIndex--;
				}
				// With an empty repository the index drops from 0 to -1, and nothing is selected.
				if(selectedIndex > -1) {
					list.setSelectedIndex(selectedIndex);
				}
			} else {
				// nothing was selected
				if (!jobListModel.isEmpty()) {
					// select first if list not empty
					list.setSelectedIndex(0);
				}
			}
		}
	};


	/**
	 * Keys of the layouts in the layout database
	 */
	private final String JOB_LIST_PANEL = "presentation.form.jobmgr.JobListPanel";
	private final String LIST = "presentation.form.jobmgr.JobListPanel.List";
	private final String JOB_DESCRIPTION_PANEL = "presentation.form.jobmgr.JobListPanel.JobDescriptionPanel";
	private final String LEFT_BUTTON_PANEL = "presentation.form.jobmgr.JobListPanel.LeftButtonPanel";
	private final String RIGHT_BUTTON_PANEL = "presentation.form.jobmgr.JobListPanel.RightButtonPanel";

	/**
	 * Constructor; creates the panel with the job list, the description of
	 * the selected job and the button panels.
	 */
	public JobListPanel() {
		/* Instantiate all widgets */
		init();
	}

	/**
	 * Initialize the panel and all subcomponents
	 */
	private void init() {
		/* Get all required references from registered components */
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		/* Get Layout Database */
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) interfaceManager.queryInterface("LayoutDatabasePlugIn");

		/* Get required components */
		this.productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
		this.menuManager = (MenuManager) interfaceManager.queryInterface(MenuManager.class.getName());
		jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager
			.queryInterface(JobPreparationManagerListen.class.getName());
		jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager
			.queryInterface(JobPreparationManagerChange.class.getName());
		/* get panel plugins */
		IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceManager.queryInterface(IBusinessFacadeDelegate.NAME);
		this.applicationParametersFacade = bd.getApplicationParametersFacade();
		jobRepositories = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
		jobRepositoryActivator = (JobRepositoryActivator) interfaceManager
			.queryInterface(JobRepositoryActivator.class.getName());
		// The list repository and the enabled-supported access below must be fetched before
		// createLeftButtonPanel, which reads both.
		jobListRepository = jobRepositories.getJobListRepository();
		ViewService viewService = (ViewService) InterfaceManager.getInstance().queryInterface(
			ViewService.class.getName());
		jobListEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds().getJobListEnabledSupporteds();
		// jobQueue must be set before createRightButtonPanel passes it to the production
		// controller.
		jobQueue = (JobQueue) InterfaceManager.getInstance().queryInterface(JobQueue.class.getName());

		/* Construct the panel itself */
		setOpaque(false);
		// The insets are top 0, left 20, bottom 0, right 24 pixels.
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));
		ILayout iLayout = layoutDatabase.getLayout(JOB_LIST_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		setLayout(layout);

		/* Create the comparator to sort the list */
		this.jobEntryComparator = new Comparator<PlainJob>() {

			// A Collator for the current UI locale is fetched on each comparison, so the sort
			// order follows a locale change at the next rebuild.
			public int compare(final PlainJob job1, final PlainJob job2) {
				/* Use i18n */
				Collator coll = Collator.getInstance((Locale) I18N.getInstance().getCurrentLocaleListenable()
					.readAdmitNullValue());
				return coll.compare(job1.getName(), job2.getName());
			}

		};

		/* Panel showing the information of selected job */
		iLayout = layoutDatabase.getLayout(JOB_DESCRIPTION_PANEL);
		CellConstraints currentConstraints = iLayout.getCellConstraints();
		this.jobDescriptionPanel = createJobDescriptionPanel(iLayout);
		add(this.jobDescriptionPanel, currentConstraints);

		/* Left button panel */
		iLayout = layoutDatabase.getLayout(LEFT_BUTTON_PANEL);
		// The button panels are built before updateAccessRights and updateI18NResources run. Both
		// methods use the buttons and controllers created here.
		EPanel buttonPanelLeft = createLeftButtonPanel(iLayout);
		currentConstraints = iLayout.getCellConstraints();
		add(buttonPanelLeft, currentConstraints);

		/* Right button panel */
		iLayout = layoutDatabase.getLayout(RIGHT_BUTTON_PANEL);
		EPanel buttonPanelRight = createRightButtonPanel(iLayout);
		currentConstraints = iLayout.getCellConstraints();
		add(buttonPanelRight, currentConstraints);

		/* This is needed to create the list */
		this.jobListModel = new JobListModel((Integer) jobListRepository.getMaxEntriesListenable().readAdmitNullValue());

		/* Finally: The list of Jobs */
		iLayout = layoutDatabase.getLayout(LIST);
		// jobListModel must already be assigned here, because createJobList hands it to the EList
		// constructor.
		this.list = createJobList(iLayout);
		// Width and height come from the LIST layout entry. The same width is used as the fixed
		// cell width in createJobList.
		this.list.setListPreferredSize(new Dimension(iLayout.getLayoutXAsInt(), iLayout.getLayoutYAsInt()));
		// The scroll pane shows no scrollbars in either direction. The visible area comes from the
		// preferred size taken from the layout.
		JScrollPane scrollPane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		currentConstraints = iLayout.getCellConstraints();
		add(scrollPane, currentConstraints);
		/* Get JobMemory description and check if a job memory is available */
		JobMemory jobMemory = applicationParametersFacade.getApplicationParameters().getJobMemory();
		// hasJobMemory must be set before updateAccessRights runs, which does nothing while it is
		// false.
		this.hasJobMemory = jobMemory.getIsAvailable();

		/* Set writing rights for accounting of a job memory */
		updateAccessRights();

		/* Initial update of I18N depending components */
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * Build the list of register job from the given layout informations
	 * 
	 * @param aLayout
	 *            the description of the size
	 * @return the newly created list (not null)
	 */
	private EList<PlainJob> createJobList(final ILayout aLayout) {
		EList<PlainJob> jobList = new EList<PlainJob>(this.jobListModel);
		/* Initialize Resource-Handling of list items */
		jobList.setTitle(I18N.getInstance().getString("melvelor.register.jobmgr.list.title"));
		jobList.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.list.tooltip"));

		/* Adjust the width of the list to the layout */
		int jobListPixelWidth = aLayout.getLayoutXAsInt();
		// The selection listener only reads getSelectedValue, which is the first selected entry,
		// so only one job is acted on.
		jobList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		/* Renderer showing the preparation and production state of the jobs */
		jobListRenderer = new JobListRenderer(new HashMap<>(),
			jobPreparationManagerListen.getPrepareStateListenable(),
			productionManager.getProductionStateListenable());
		// The renderer is told both the prepare state and the production state, so it can mark
		// those jobs in the list.
		jobList.setCellRenderer(jobListRenderer);
		jobList.setFixedCellWidth(jobListPixelWidth);
		// 15 rows are shown.
		jobList.setVisibleRowCount(JobListPanel.JOBLIST_VISIBLE_ROWS);

		return jobList;
	}

	/**
	 * Build the job description panel
	 * 
	 * @param aLayout
	 *            the layout if the panel
	 * @return the panel
	 */
	private EPanel createJobDescriptionPanel(final ILayout aLayout) {
		/* Panel showing the information of selected job */
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);

		/* Order (Job name) */
		String titleOrder = I18N.getInstance().getString("melvelor.register.jobmgr.order");
		this.valueOrderLabel = new ELabel(titleOrder);
		// Column 1 holds the captions and column 2 the values. Rows 5 and 9 stay empty.
		panel.add(this.valueOrderLabel, new CellConstraints(1, 1));
		this.valueOrder = new ELabel();
		this.valueOrder.setFont(MelvelorFont.MELVELOR_12_BOLD);
		panel.add(this.valueOrder, new CellConstraints(2, 1));

		/* Customer */
		String titleCustomer = I18N.getInstance().getString("melvelor.register.jobmgr.customer");
		this.valueCustomerLabel = new ELabel(titleCustomer);
		panel.add(this.valueCustomerLabel, new CellConstraints(1, 2));
		this.valueCustomer = new ELabel();
		panel.add(this.valueCustomer, new CellConstraints(2, 2));

		/* Format (cylinder 1 circumfence) */
		String titleCylinder = I18N.getInstance().getString("melvelor.register.jobmgr.format");
		this.valueCylinderLabel = new ELabel(titleCylinder);
		panel.add(this.valueCylinderLabel, new CellConstraints(1, 3));
		this.valueCylinder = new ELabel();
		panel.add(this.valueCylinder, new CellConstraints(2, 3));

		/* Number of colors */
		String titleNumColors = I18N.getInstance().getString("melvelor.register.jobmgr.numcolors");
		this.valueNumColorsLabel = new ELabel(titleNumColors);
		panel.add(this.valueNumColorsLabel, new CellConstraints(1, 4));
		this.valueNumColors = new ELabel();
		panel.add(this.valueNumColors, new CellConstraints(2, 4));

		/* Creation date of job item */
		String titleCreation = I18N.getInstance().getString("melvelor.register.jobmgr.creation");
		this.valueCreationDateLabel = new ELabel(titleCreation);
		panel.add(this.valueCreationDateLabel, new CellConstraints(1, 6));
		this.valueCreationDate = new ELabel();
		panel.add(this.valueCreationDate, new CellConstraints(2, 6));

		/* Last modification date of job item */
		String titleModification = I18N.getInstance().getString("melvelor.register.jobmgr.modification");
		this.valueModificationDateLabel = new ELabel(titleModification);
		panel.add(this.valueModificationDateLabel, new CellConstraints(1, 7));
		this.valueModificationDate = new ELabel();
		panel.add(this.valueModificationDate, new CellConstraints(2, 7));

		/* Optimum values last modification date of job item */
		String optimumValuesLastModification = I18N.getInstance().getString(
			"melvelor.register.jobmgr.optimumValuesLastModification");
		this.valueProcessDataModificationDateLabel = new ELabel(optimumValuesLastModification);
		panel.add(this.valueProcessDataModificationDateLabel, new CellConstraints(1, 8));
		this.valueProcessDataModificationDate = new ELabel();
		panel.add(this.valueProcessDataModificationDate, new CellConstraints(2, 8));

		/* Description */
		String titleDescription = I18N.getInstance().getString("melvelor.register.jobmgr.description");
		this.valueDescriptionLabel = new ELabel(titleDescription);
		// The caption sits top-left so it lines up with the first line of a description that may
		// run over several lines.
		panel.add(this.valueDescriptionLabel, new CellConstraints("1,10,1,1,left,top"));
		this.valueDescription = new ETextArea();
		// The description is shown read-only.
		this.valueDescription.setEditable(false);
		/* No border on the description */
		this.valueDescription.setBorder(null);
		panel.add(this.valueDescription, new CellConstraints("2,10,1,1,fill,fill"));

		return panel;
	}

	/**
	 * Update the job description with the given job. If the job is null every
	 * asigned value is set to empty
	 * 
	 * @param aJob
	 *            the job to describe or null for reset description
	 */
	protected void updateJobDescriptionPanel(JobFacade aJob) {
		/* Update values if Job is not null */
		if (aJob != null && this.jobDescriptionPanel != null) {
			this.valueOrder.setText(aJob.getJob().getName());
			this.valueCustomer.setText(aJob.getJob().getCustomer());
			// Shown in the form Double.toString gives, e.g. 450 becomes "450.0".
			double cylinder = aJob.getJob().getGlobalProperties().getFormatSize1CustomUnits();
			this.valueCylinder.setText(Double.toString(cylinder));
			this.valueNumColors.setText(Integer.toString(aJob.getNumberActivePrintUnits()));
			// A SimpleDateFormat with no pattern uses the default pattern of the default locale.
			DateFormat df = new SimpleDateFormat();
			Date creationDate = aJob.getJob().getCreated();
			this.valueCreationDate.setText(df.format(creationDate));
			Date modificationDate = aJob.getJob().getLastModified();
			this.valueModificationDate.setText(df.format(modificationDate));
			String valuePDD = "";
			Date processDataDate = aJob.getJob().getProcessDataLastModified();
			// The process data date may be absent; it is then shown as an empty string.
			if (processDataDate != null) {
				valuePDD = df.format(processDataDate);
			}
			this.valueProcessDataModificationDate.setText(valuePDD);
			this.valueDescription.setText(aJob.getJob().getDescription());
		} else if (this.jobDescriptionPanel != null) {
			this.valueOrder.setText("");
			this.valueCustomer.setText("");
			this.valueCylinder.setText("");
			this.valueNumColors.setText("");
			this.valueCreationDate.setText("");
			this.valueModificationDate.setText("");
			this.valueProcessDataModificationDate.setText("");
			this.valueDescription.setText("");
		}
	}

	/**
	 * Updates all texts of the panel from the given resources.
	 * 
	 * @param i18n
	 *            the resources to use
	 */
	public void updateI18NResources(II18N i18n) {
		// These are the same keys used when the widgets are built; a key changed in one place must
		// be changed in the other.
		this.newBtn.setText(i18n.getString("melvelor.register.jobmgr.new"));
		this.newBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.new.tooltip"));
		this.copyBtn.setText(i18n.getString("melvelor.register.jobmgr.copy"));
		this.copyBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.copy.tooltip"));
		this.deleteBtn.setText(i18n.getString("melvelor.register.jobmgr.delete"));
		this.deleteBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.delete.tooltip"));
		this.copyToJobMemoryBtn.setText(i18n.getString("melvelor.register.jobmgr.central"));
		this.copyToJobMemoryBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.central.tooltip"));
		this.prepareBtn.setText(i18n.getString("melvelor.register.jobmgr.prepare"));
		this.prepareBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.prepare.tooltip"));
		this.produceBtn.setText(i18n.getString("melvelor.register.jobmgr.produce"));
		this.produceBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.produce.tooltip"));
		this.valueOrderLabel.setText(i18n.getString("melvelor.register.jobmgr.order"));
		this.valueCustomerLabel.setText(i18n.getString("melvelor.register.jobmgr.customer"));
		this.valueCylinderLabel.setText(i18n.getString("melvelor.register.jobmgr.format"));
		this.valueNumColorsLabel.setText(i18n.getString("melvelor.register.jobmgr.numcolors"));
		this.valueCreationDateLabel.setText(i18n.getString("melvelor.register.jobmgr.creation"));
		this.valueModificationDateLabel.setText(i18n.getString("melvelor.register.jobmgr.modification"));
		this.valueProcessDataModificationDateLabel.setText(i18n
			.getString("melvelor.register.jobmgr.optimumValuesLastModification"));
		this.valueDescriptionLabel.setText(i18n.getString("melvelor.register.jobmgr.description"));
		this.list.setTitle(i18n.getString("melvelor.register.jobmgr.list.title"));
		// The tooltip is set on both the inner list and the title label, so it appears over either
		// one.
		this.list.getList().setToolTipText(i18n.getString("melvelor.register.jobmgr.list.tooltip"));
		this.list.getTitleLabel().setToolTipText(i18n.getString("melvelor.register.jobmgr.list.tooltip"));
	}

	/**
	 * Build the buttons on the handbulletin copy side
	 * 
	 * @param aLayout
	 *            provides panel information
	 * @return the button panel
	 */
	private EPanel createLeftButtonPanel(final ILayout aLayout) {
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);

		/* get command from job repository */
		JobRepositoryCommands repositoryCommands = this.jobListRepository.getJobRepositoryCommands();

		/* New: next to the copy pos, create new dataset */
		this.newBtn = new EButton("pushButIcon_AddItem", "pushButShape");
		this.newBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.new"));
		this.newBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.new.tooltip"));
		/* disable button according to creating new job is enabled */
		this.newCommandEnabledSupportedController = new JComponentByEnabledSupportedController(this.newBtn);
		// The new button follows only the enabled state of the create-new-job command.
		this.jobListEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(
			this.newCommandEnabledSupportedController);

		/* create new connected button, where command is connected */
		this.newCommandController = new CreateNewJobCommandController(repositoryCommands.getCreateNewJobCommand());
		this.newBtn.addActionListener(this.newCommandController);
		panel.add(this.newBtn, new CellConstraints("2,1"));

		/* Copy the selected job */
		this.copyBtn = new EButton("pushButIcon_CopyItem", "pushButShape");
		this.copyBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.copy"));
		this.copyBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.copy.tooltip"));
		/* disable button according to its commands or selected job */
		this.copyCommandEnabledSupportedController = new CopyComponentByEnabledSupportedController(this.copyBtn);
		this.jobListEnabledSupporteds.getCopyJobEnabledSupported().addListener(
			this.copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());
		// Copy also listens to the create-new state, because a copy adds a new job.
		this.jobListEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(
			this.copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());

		// create new copy job command controller
		this.copyJobCommandController = new CopyJobCommandController(repositoryCommands.getCopyJobCommand(),
			repositoryCommands.getAddJobCommand());
		/* disable button according to current selected job */
		this.selectedJobPropertyManager.getListenable().addListener(
			this.copyCommandEnabledSupportedController.getSelectedJobFacadeListener());
		// The copy controller needs the selected job to know what to copy when the button is
		// pressed.
		this.selectedJobPropertyManager.getListenable().addListener(this.copyJobCommandController.getJobFacadeSelectionListener());
		this.copyBtn.addActionListener(this.copyJobCommandController);
		panel.add(this.copyBtn, new CellConstraints("4,1"));

		/* Remove selected job from handbulletin list if allowed */
		this.deleteBtn = new EButton("pushButIcon_RemoveItem", "pushButShape");
		this.deleteBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.delete"));
		this.deleteBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.delete.tooltip"));
		RemoveJobCommand removeJobCommand = repositoryCommands.getRemoveJobCommand();
		// The same remove command is passed to both the enabling controller and the executing
		// controller.
		this.deleteCommandEnabledSupportedController = new DeleteComponentByEnabledSupportedController(this.deleteBtn, removeJobCommand);
		/* Button has to be enabled-controller */
		this.deleteCommandEnabledSupportedController.setAccessRightsEnabled(true);
		// Delete is enabled from four inputs: the command state, the selected job, the prepare
		// state and the production state.
		this.jobListEnabledSupporteds.getRemoveJobEnabledSupported().addListener(
			this.deleteCommandEnabledSupportedController.getEnabledSupportedListener());
		/* Add deletion controller as property listener */
		/* .. Change change value for currently selected job */
		this.selectedJobPropertyManager.getListenable().addListener(
			this.deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());
		/* disable deletion of job listModel if it is prepared or produced */
		this.jobPreparationManagerListen.getPrepareStateListenable().addListener(
			this.deleteCommandEnabledSupportedController.getJobPreparationStateListener());
		// A job in production must be visible to the delete controller, just as the prepared job
		// is.
		this.productionManager.getProductionStateListenable().addListener(
			this.deleteCommandEnabledSupportedController.getProductionStateListener());
		// The deletion controller also gets the job memory repository, not only the remove
		// command.
		this.deleteJobCommandController = new DeleteListJobCommandController(removeJobCommand,
			this.jobRepositories.getJobMemoryRepository());
		/* .. Change enabled state for currently selected job */
		this.selectedJobPropertyManager.getListenable().addListener(this.deleteJobCommandController.getJobFacadeSelectionListener());
		this.deleteBtn.addActionListener(this.deleteJobCommandController);
		panel.add(this.deleteBtn, new CellConstraints("6,1"));

		this.copyToJobMemoryBtn = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
		this.copyToJobMemoryBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.central"));
		this.copyToJobMemoryBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.central.tooltip"));
		this.copyToMemoryCommandEnabledSupportedController = new CopyToMemoryComponentByEnabledSupportedController(
			this.copyToJobMemoryBtn, this.jobRepositories.getJobMemoryRepository());
		this.selectedJobPropertyManager.getListenable().addListener(
			this.copyToMemoryCommandEnabledSupportedController.getSelectedJobFacadeListener());
		this.copyToMemoryCommandController = new CopyToMemoryJobCommandController(this.jobRepositories);
		this.selectedJobPropertyManager.getListenable().addListener(
			this.copyToMemoryCommandController.getJobFacadeSelectionListener());
		this.copyToJobMemoryBtn.addActionListener(this.copyToMemoryCommandController);
		// This spans columns 2 to 6 of row 2, centred under the three buttons above.
		panel.add(this.copyToJobMemoryBtn, new CellConstraints("2,2,5,1,center,center"));

		return panel;
	}

	/**
	 * Build the buttons on the right side
	 * 
	 * @param aLayout
	 *            provides panel information
	 * @return the button panel
	 */
	private EPanel createRightButtonPanel(final ILayout aLayout) {
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);

		/* Prepare */
		String prepareTitle = I18N.getInstance().getString("melvelor.register.jobmgr.prepare");
		String prepareTitleTip = I18N.getInstance().getString("melvelor.register.jobmgr.prepare.tooltip");
		this.prepareBtn = new EButton(prepareTitle, "pushButIcon_LoadToPrepare", "pushButShape");
		this.prepareBtn.setToolTipText(prepareTitleTip);
		/* Set enabled-state for preparation according to job repository mode */
		this.preparationButtonEnablingController = new PreparationButtonEnablingController(this.prepareBtn);
		// Prepare is enabled from the repository list mode and from the selected job.
		this.jobRepositoryActivator.getListModeListenable().addListener(this.preparationButtonEnablingController.getSupportedListener());
		/* .. and according to the selected orders */
		this.selectedJobPropertyManager.getListenable().addListener(
			this.preparationButtonEnablingController.getJobFacadeSelectedListener());
		this.jobIntoPreparationController = new JobIntoPreparationController(this.jobPreparationManagerChange);
		/* also register as listener of current job */
		this.selectedJobPropertyManager.getListenable().addListener(this.jobIntoPreparationController);
		this.prepareBtn.addActionListener(this.jobIntoPreparationController);
		panel.add(this.prepareBtn, new CellConstraints("1,1"));

		/* Produce */
		this.produceBtn = new EButton(I18N.getInstance().getString("melvelor.register.jobmgr.produce"),
			"pushButIcon_LoadToProduce", "pushButShape");
		this.produceBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.produce.tooltip"));
		this.productionButtonController = new ProductionButtonController(this.produceBtn, this.jobQueue);
		// Only the producible state is wired here. The produce controller's selection and
		// list-mode listeners are added in reconnectPanel and removed in disconnectPanel.
		this.productionManager.getProducibleListenable().addListener(this.productionButtonController.getProducibleListener());
		panel.add(this.produceBtn, new CellConstraints("3,1"));

		return panel;
	}

	/**
	 * Extract all jobs from job repository, sort them and fill them into the
	 * list model.
	 */
	private void updateJobListModel() {
		// clear for a new model set
		this.jobListModel.clear();

		// Extract all repository jobs
		List<PlainJob> jobList = this.jobListRepository.getJobModel();

		// pre-sort jobs before added to model
		Collections.sort(jobList, this.jobEntryComparator);

		// Copy jobs to list model
		for (PlainJob job : jobList) {
			// Jobs are added in comparator order, so a model index matches the job's sorted
			// position. The change listener relies on this when it restores the selection.
			this.jobListModel.addJobFacade(job);
		}

		
	}

	/**
	 * Check preparation job and currently produced job whether it is the same
	 * job and set the appropriate icon.
	 * 
	 */
	private void checkJobIdentityOfRunningAndEditJob() {
		boolean jobsEqual = false;
		/* only when both exists, they both can be equal */
		if (this.preparationJob != null && this.productionJob != null) {
			// The two jobs count as the same only when both exist and their job ids match. In
			// every other case the icon is switched off.
			if (this.preparationJob.getJob().getId() == this.productionJob.getJob().getId()) {
				jobsEqual = true;
			}
		}
		// "1" is passed as it stands; jobsEqual decides whether the icon is shown.
		this.menuManager.showPreparationJobIsInProductionIcon("1", jobsEqual);
	}

	/**
	 * Disconnect all listeners from components and command so that no ananged
	 * call is possibly. Listeners must be removed to allow garbage collecting.
	 */
	public void disposePanel() {
		// The listeners added in reconnectPanel are removed first. Those added while building the
		// panel are removed below.
		disconnectPanel();

		// disconnect components from command controller
		this.newBtn.removeActionListener(this.newCommandController);

		// remove listeners for controller updating
		this.jobListEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(this.newCommandEnabledSupportedController);

		// button listener
		this.copyBtn.removeActionListener(this.copyJobCommandController);
		// property change listeners
		this.jobListEnabledSupporteds.getCopyJobEnabledSupported().removeListener(
			this.copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());
		this.jobListEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(
			this.copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());
		this.selectedJobPropertyManager.getListenable().removeListener(
			this.copyCommandEnabledSupportedController.getSelectedJobFacadeListener());
		this.selectedJobPropertyManager.getListenable().removeListener(this.copyJobCommandController.getJobFacadeSelectionListener());

		// button listener
		this.deleteBtn.removeActionListener(this.deleteJobCommandController);
		// property change listeners
		this.jobListEnabledSupporteds.getRemoveJobEnabledSupported().removeListener(
			this.deleteCommandEnabledSupportedController.getEnabledSupportedListener());
		this.selectedJobPropertyManager.getListenable().removeListener(
			this.deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());
		this.selectedJobPropertyManager.getListenable().removeListener(this.deleteJobCommandController.getJobFacadeSelectionListener());
		this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(
			this.deleteCommandEnabledSupportedController.getJobPreparationStateListener());
		this.productionManager.getProductionStateListenable().removeListener(
			this.deleteCommandEnabledSupportedController.getProductionStateListener());

		// button listener
		this.prepareBtn.removeActionListener(this.jobIntoPreparationController);
		// property change listeners
		this.selectedJobPropertyManager.getListenable().removeListener(
			this.preparationButtonEnablingController.getJobFacadeSelectedListener());
		this.selectedJobPropertyManager.getListenable().removeListener(this.jobIntoPreparationController);
		this.jobRepositoryActivator.getListModeListenable().removeListener(
			this.preparationButtonEnablingController.getSupportedListener());

		// property change listeners
		this.productionManager.getProducibleListenable().removeListener(this.productionButtonController.getProducibleListener());
		
		// job memory button listener
		this.copyToJobMemoryBtn.removeActionListener(this.copyToMemoryCommandController);
		this.selectedJobPropertyManager.getListenable().removeListener(
			this.copyToMemoryCommandEnabledSupportedController.getSelectedJobFacadeListener());
		this.selectedJobPropertyManager.getListenable().removeListener(
			this.copyToMemoryCommandController.getJobFacadeSelectionListener());
		
		
		// This disposes the renderer held in the shared static field.
		this.jobListRenderer.dispose();
		this.productionButtonController.dispose();
	}

	/**
	 * Install all listeners for updating status
	 */
	public void reconnectPanel() {
		// Each listener added here is removed in disconnectPanel; the two calls are meant to be
		// used as a pair.
		this.list.getSelectionModel().addListSelectionListener(this.listSelectionListener);

		// own handling of selected job
		this.selectedJobPropertyManager.getListenable().addListener(this.productionButtonController.getSelectedJobListener());
		// initialization of produce button depending to job repository state
		this.jobRepositoryActivator.getListModeListenable().addListener(this.productionButtonController.getSupportedListener());
		// refresh list view when prepared job changed
		this.jobPreparationManagerListen.getPrepareStateListenable().addListener(this.preparationStateListener);
		// refresh list view when currently produced job changed
		this.productionManager.getProductionStateListenable().addListener(this.productionStateListener);
		// listener of changes triggers list refresh
		this.jobListRepository.getModelChangedListenable().addListener(this.jobRepositoryChangedListener);

		// update list data model
		this.updateJobListModel();

		// update view after model has updated
		SwingUtilities.invokeLater(new Runnable() {
			// Runs after the model update above has reached the view. If nothing is selected and a
			// preparation job is known, that job is selected without scrolling to it.
			public void run() {
				jobListRenderer.reconnect();

				// also recover job selection if nothing selected
				if (list.getSelectedIndex() == -1) {
					if (preparationJob != null) {
						// on init try to get preparation job selected
						list.setSelectedValue(preparationJob, false);
					}
				}
				
			}
		});
	}

	/** Disconnects the components of the panel that are connected to external classes */
	public void disconnectPanel() {
		// The renderer is disconnected first, and the listeners added in reconnectPanel follow.
		this.jobListRenderer.disconnect();
		this.productionManager.getProductionStateListenable().removeListener(this.productionStateListener);
		this.list.getSelectionModel().removeListSelectionListener(this.listSelectionListener);
		this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(this.preparationStateListener);
		this.jobListRepository.getModelChangedListenable().removeListener(this.jobRepositoryChangedListener);
		this.selectedJobPropertyManager.getListenable().removeListener(this.productionButtonController.getSelectedJobListener());
		this.jobRepositoryActivator.getListModeListenable().removeListener(this.productionButtonController.getSupportedListener());
	}

	/**
	 * Enables or disables copying to the job memory according to the rights of
	 * the current user and the password protection of the job memory.
	 */
	void updateAccessRights() {
		/* get JobMemory description from register device */
		ApplicationParameters params = this.applicationParametersFacade.getApplicationParameters();
		JobMemory jobMemory = params.getJobMemory();
		// The password flag is read fresh from the application parameters on each call, not cached
		// like hasJobMemory.
		boolean isSaveAndDeletePasswordProtected = jobMemory.getIsSaveAndDeletePasswordProtected();
		// Without a job memory the access-rights flag of the copy-to-memory controller is never
		// set here and keeps whatever it already had.
		if (this.hasJobMemory) {
			IAccountingService accountingService = (IAccountingService) InterfaceManager.getInstance().queryInterface(
				IAccountingService.class.getName());
			/* Read current rights */
			User user = ((UserChangedEvent) accountingService.getUserChangedListenable().readAdmitNullValue()).getUser();
			// Write access is the bit with value 2 in readaccess. Example: readaccess 3 gives 3 &
			// 2 = 2, so write access; readaccess 1 gives 0, so none.
			if ((user.getReadaccess() & JobListPanel.USER_HAS_WRITE_ACCESS) == 0) {
				/*
				 * user has no write access, disable button if password
				 * protection is on
				 */
				if (isSaveAndDeletePasswordProtected) {
					// Copying to memory is disabled only when the user lacks the write bit and
					// saving is password protected. Every other combination enables it.
					this.copyToMemoryCommandEnabledSupportedController.setAccessRightsEnabled(false);
				} else {
					/* no password protection, enable button */
					this.copyToMemoryCommandEnabledSupportedController.setAccessRightsEnabled(true);
				}
			} else {
				/*
				 * User has correct rights to access operation set button as
				 * active
				 */
				this.copyToMemoryCommandEnabledSupportedController.setAccessRightsEnabled(true);
			}

		}

	}

}
