/*
 * Shows the job list next to a details area for the selected job, with buttons to create, copy,
 * delete, store centrally, prepare and produce jobs. init looks up the shared services through
 * InterfaceManager and builds the sub-panels from layout database entries. It also attaches one
 * controller per button to a single selected-job property manager. When the list selection
 * changes, the details and access rights are refreshed first, and then the job (or null) is
 * published to those controllers. Repository change events rebuild the model, sorted by name, and
 * restore a selection. Preparation and production state changes are recorded on the event thread
 * and compared. The expected call order is reconnectPanel after insertion, disconnectPanel before
 * removal, and disposePanel last, which also disconnects.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.INotificationManager;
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
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * All wiring happens in the constructor through init, which dereferences several lookup results
 * directly, so the services it queries must be registered before an instance is created.
 */
class JobListPanel extends EPanel
{

	private static final long serialVersionUID = -8292363642404196670L;

	static final Logger log = Logger.getLogger(JobListPanel.class);

	/**
	 * Konstante fuer Anzahl der anzuzeigenden Zeilen in der Liste der Jobs.
	 */
	protected static final int JOBLIST_VISIBLE_ROWS = 15;

	/**
	 * Bitmaske des Zugriffsrechts fuer das Kommando Zentralspeichern in der Jobverwaltung.
	 */
	private static final int USER_HAS_WRITE_ACCESS = 2;

	/**
	 * Static, so one renderer is shared by all instances. Each call of createJobList replaces it,
	 * and reconnectPanel, disconnectPanel and disposePanel act on whichever renderer was created
	 * last.
	 */
	private static JobListRenderer jobListRenderer = null;

	/**
	 * Panel fuer die Druckauftragsbeschreibung.
	 */
	private EPanel jobDescriptionPanel;

	/**
	 * Liste der Druckauftraege
	 */
	protected EList list;

	/**
	 * Event Manager fuer selektierte Job's.
	 */
	private DefaultPropertyManager<JobFacade> selectedJobPropertyManager = new DefaultPropertyManager<JobFacade>(
					JobListPanel.class.getSimpleName());

	/**
	 * Job Repositories Komponente.
	 */
	protected JobRepositorys jobRepositories;

	/**
	 * Komponente fuer den Zugriff auf die Job-Liste als Business Facade.
	 */
	private JobRepositoryActivator jobRepositoryActivator;

	/**
	 * Taken from jobRepositories in init. It supplies the job model, the commands for the left
	 * buttons, the maximum entry count and the model-change events.
	 */
	private JobListRepository jobListRepository;

	/**
	 * Enabled-state sources for the new, copy and remove commands. The button controllers are
	 * added to them in createLeftButtonPanel and removed again in disposePanel.
	 */
	private JobRepositoryEnabledSupporteds jobListEnabledSupporteds;

	/** Produktionsmanager. */
	private ProductionManager productionManager;

	/** Schnittstelle fuer das Einrichten der Druckwerke.*/
	private JobPreparationManagerListen jobPreparationManagerListen;

	/** Schnittstelle fuer das Einrichten der Druckwerke. */
	private JobPreparationManagerChange jobPreparationManagerChange;

	/**
	 * Command Button fuer Neuanlegen eines Jobs.
	 */
	private EButton newBtn;

	/**
	 * Command Button Enable-Supported-Controller
	 */
	private JComponentByEnabledSupportedController newCommandEnabledSupportedController;

	/**
	 * Command Button Controller
	 */
	private CreateNewJobCommandController newCommandController;

	/**
	 * Command Copy Button
	 */
	private EButton copyBtn;

	/**
	 * Command Button Enable-Supported-Controller
	 */
	private CopyComponentByEnabledSupportedController copyCommandEnabledSupportedController;

	/**
	 * Command Button Controller
	 */
	private CopyJobCommandController copyJobCommandController;

	/**
	 * Command Loeschen Button
	 */
	private EButton deleteBtn;

	/**
	 * Command Button Enable-Supported-Controller
	 */
	private DeleteComponentByEnabledSupportedController deleteCommandEnabledSupportedController;

	/**
	 * Command Button Controller
	 */
	private DeleteListJobCommandController deleteJobCommandController;

	/**
	 * Button fuer die Vorbereitung eines Druckauftrages.
	 */
	private EButton prepareBtn;

	/**
	 * Controller für den Vorbereiten-Button.
	 */
	private PreparationButtonEnablingController preparationButtonEnablingController;

	/**
	 * Controller für die Zustellung der Druckauftraege in den Vorbereitungsprozess.
	 */
	private JobIntoPreparationController jobIntoPreparationController;

	/** Button fuer	das Starten von Druckauftraegen in der Produktion. */
	private EButton produceBtn;

	/** Controller fuer	den Button zum Starten von Druckauftraegen in der Produktion. */
	private ProductionButtonController productionButtonController;

	/** Button fuer	das Speichern eines Auftrages im Zentralspeicher. */
	private EButton copyToJobMemoryBtn;

	/**
	 * Command Button Enable-Supported-Controller
	 */
	private CopyToMemoryComponentByEnabledSupportedController copyToMemoryCommandEnabledSupportedController;

	/**
	 * Command Button Controller
	 */
	private CopyToMemoryJobCommandController copyToMemoryCommandController;

	/**
	 * Model der jobuebersicht
	 */
	private JobListModel jobListModel;

	/**
	 * JobEntry Comparator fuer die Sortierung der Liste
	 */
	private Comparator<JobFacade> jobEntryComparator;

	/**
	 * Label fuer die Auftrag Beschriftung.
	 */
	private ELabel valueOrderLabel;

	/**
	 * Anzeige der Auftragsbezeichnung.
	 */
	protected ELabel valueOrder;

	/**
	 * Label fuer die Kunden Beschriftung.
	 */
	private ELabel valueCustomerLabel;

	/**
	 * Anzeige des Kundenname.
	 */
	protected ELabel valueCustomer;

	/**
	 * Label fuer die Zylinder Beschriftung.
	 */
	private ELabel valueCylinderLabel;

	/**
	 * Anzeige der Zylindergroesse.
	 */
	protected ELabel valueCylinder;

	/**
	 * Label fuer die Farbwerk Beschriftung.
	 */
	private ELabel valueNumColorsLabel;

	/**
	 * Anzeige Anzahl der Farben.
	 */
	protected ELabel valueNumColors;

	/**
	 * Label fuer die Erzeugungsdatum Beschriftung.
	 */
	private ELabel valueCreationDateLabel;

	/**
	 * Anzeige des Erzeugungsdatums.
	 */
	private ELabel valueCreationDate;

	/**
	 * Label fuer die Aenderungsdatum Beschriftung.
	 */
	private ELabel valueModificationDateLabel;

	/**
	 * Anzeige des Aenderungsdatums.
	 */
	private ELabel valueModificationDate;

	/**
	 * Label fuer das Datum der einrichtwerte.
	 */
	private ELabel valueProcessDataModificationDateLabel;

	/**
	 * Anzeige des Datums der letzten Aenderung der Einrichtwerte.
	 */
	private ELabel valueProcessDataModificationDate;

	/**
	 * Label fuer die Beschreibung.
	 */
	private ELabel valueDescriptionLabel;

	/**
	 * Beschreibungstext
	 */
	private ETextArea valueDescription;

	/**
	 * Warteschlange fuer abruf der zum Druck freigegebenen Jobs und Aktualisierung des Systemanzeigebereichs.
	 */
	private JobQueue jobQueue;

	/**
	 * Gibt an, ob ein Jobspeicher vorhanden ist
	 */
	private boolean hasJobMemory = false;

	/**
	 * Zugriff auf die Applikationsparameter
	 */
	private IApplicationParametersFacade applicationParametersFacade;

	/**
	 * Registered on the list's selection model only between reconnectPanel and disconnectPanel, so
	 * selections made while the panel is disconnected are not published.
	 */
	private final ListSelectionListener listSelectionListener = new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
		{
			JobFacade selectedJob = null;

			// A selected String is treated like no selection, so selectedJob stays null and the
			// detail fields are cleared. Any other value is cast, and a null value from an empty
			// selection stays null after the cast.
			if (!(list.getSelectedValue() instanceof String))
			{
				selectedJob = (JobFacade) list.getSelectedValue();
			}

			// The details and access rights are refreshed before the job is published, so the
			// panel already shows the job when the controllers react to it.
			JobListPanel.this.updateJobDescriptionPanel(selectedJob);

			JobListPanel.this.updateAccessRights();

			// Hands the job, or null, to the listeners registered in createLeftButtonPanel,
			// createRightButtonPanel and reconnectPanel (copy, delete, copy-to-memory, preparation
			// and production controllers).
			selectedJobPropertyManager.getChangeable().change(selectedJob);
		}

	};

	/** Muster in der Vorbereitung. */
	private JobFacade preparationJob;

	/**
	 * The preparation manager may call this off the event thread. The work is passed to
	 * SwingUtilities.invokeLater, so preparationJob and productionJob are only written on the
	 * Swing event thread.
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>()
	{
		public void changed(final JobPreparationManagerListen.JobPreparationState preparationState)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Reset first, so any state other than JobPreparationStatePrepare means that
					// no job is in preparation.
					preparationJob = null;
					if (preparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
					{
						preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) preparationState)
										.getPrepareJob();
					}
					// Re-evaluated after every change of either state, because the comparison
					// needs both current values.
					checkJobIdentityOfRunningAndEditJob();
				}
			});
		}
	};

	/* Muster die gerade produziert werden. */
	private JobFacade productionJob;

	/**
	 * Counterpart of the preparation listener for production state. It is likewise moved onto the
	 * event thread before productionJob is touched.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
	{
		public void changed(final ProductionManager.ProductionState productionState)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Any state other than ProductionStateStarted clears productionJob, so a
					// stopped production no longer matches the preparation job.
					productionJob = null;
					if (productionState instanceof ProductionManager.ProductionStateStarted)
					{
						productionJob = ((ProductionManager.ProductionStateStarted) productionState)
										.getProductionJob();
					}
					checkJobIdentityOfRunningAndEditJob();
				}
			});
		}
	};

	/**
	 * Job Repository Listener
	 */
	private final Listenable.Listener<JobModelChangedEvent> jobRepositoryChangedListener = new Listenable.Listener<JobModelChangedEvent>()
	{
		// Rebuilds the sorted model on each repository change and then chooses the selection: a
		// newly added job gets selected, otherwise the old index is kept or moved up by one.
		public void changed(final JobModelChangedEvent jobModelChangedEvent)
		{

			JobFacade selectedJob = null;
			// Read before updateJobListModel clears the model; afterwards the index refers to the
			// new, re-sorted content.
			int selectedIndex = list.getSelectedIndex();

			if (selectedIndex != -1)
			{
				// Only used as a flag below. The selection is restored by index, not by this
				// object, so after a re-sort a different job can end up selected at that index.
				selectedJob = jobListModel.getJobFacadeAt(selectedIndex);
			}

			updateJobListModel();

			list.setModel(jobListModel);

			// For an added job, the entry is selected wherever the name sort placed it. If indexOf
			// finds it nowhere (-1), no selection is set.
			if (jobModelChangedEvent.getJobModelChanged().equals(JobModelChanged.JOB_ADDED))
			{

				int selectionIndex = jobListModel.indexOf(jobModelChangedEvent.getJobFacade());

				if (selectionIndex > -1)
				{
					list.setSelectedIndex(selectionIndex);
				}
			}
			else
			{
				if (selectedJob != null)
				{
					// select previous selected directly if it isn't removed completely from list
					if (selectedIndex >= jobListRepository.getJobModel().size())
					{
						selectedIndex--;
					}
					if (selectedIndex > -1)
					{
						list.setSelectedIndex(selectedIndex);
					}

				}
			}
		}
	};

	/**
	 * Keys into the layout database. Each names the FormLayout, cell constraints and sizes for
	 * this panel or one of its parts.
	 */
	private final String JOB_LIST_PANEL = "presentation.form.jobmgr.JobListPanel";
	private final String LIST = "presentation.form.jobmgr.JobListPanel.List";
	private final String JOB_DESCRIPTION_PANEL = "presentation.form.jobmgr.JobListPanel.JobDescriptionPanel";
	private final String LEFT_BUTTON_PANEL = "presentation.form.jobmgr.JobListPanel.LeftButtonPanel";
	private final String RIGHT_BUTTON_PANEL = "presentation.form.jobmgr.JobListPanel.RightButtonPanel";

	/**
	 * Erzeugt ein neues Panel
	 */
	public JobListPanel()
	{
		// All building happens in init. Listeners that depend on the panel being shown are added
		// later by reconnectPanel.
		init();
	}

	/**
	 * Order matters. Services are looked up first, and the button panels are built before
	 * jobListModel and list exist. updateAccessRights and updateI18NResources come last because
	 * they use the copy-to-memory controller, the buttons and the list.
	 */
	private void init()
	{
		/* Referenz auf Layoutdatenbank holen */
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		// Looked up by a plain name string, unlike most services here, which are looked up by
		// class name.
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) interfaceManager.queryInterface("LayoutDatabasePlugIn");

		// Initialize production manager
		productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());

		// Initialize job preparation manager
		jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager
						.queryInterface(JobPreparationManagerListen.class.getName());
		jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager
						.queryInterface(JobPreparationManagerChange.class.getName());

		// Get ApplicationParametersFacade
		IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceManager
						.queryInterface(IBusinessFacadeDelegate.NAME);

		// The delegate is dereferenced directly, so a missing business facade delegate stops
		// construction with an exception.
		applicationParametersFacade = bd.getApplicationParametersFacade();

		// Zum Anfragen der Job-DB
		jobRepositories = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());

		// fuer aktives business object
		jobRepositoryActivator = (JobRepositoryActivator) interfaceManager
						.queryInterface(JobRepositoryActivator.class.getName());

		jobListRepository = jobRepositories.getJobListRepository();

		/* Aktivieren und Deaktivieren GUI Elemente */
		ViewService viewService = (ViewService) InterfaceManager.getInstance().queryInterface(
						ViewService.class.getName());

		// Must be set before createLeftButtonPanel, which registers the button controllers on
		// these sources.
		jobListEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds().getJobListEnabledSupporteds();

		/* anfordern queue, zum Abruf freigegebenen Jobs und Aktualierung der Systemanzeigebereich. */
		jobQueue = (JobQueue) InterfaceManager.getInstance().queryInterface(JobQueue.class.getName());

		setOpaque(false);

		// Empty border that adds 20 pixels of padding on the left and 24 on the right, and none
		// above or below.
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));

		/* Layout des Panels holen */
		ILayout iLayout = layoutDatabase.getLayout(JOB_LIST_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		setLayout(layout);

		// Sorts jobs by name with a Collator for the current locale, so the order follows that
		// locale's collation rules, not raw character codes. The Collator is fetched on each
		// comparison, so a locale change applies to the next sort.
		jobEntryComparator = new Comparator<JobFacade>()
		{

			public int compare(final JobFacade job1, final JobFacade job2)
			{
				Collator coll = Collator.getInstance(I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue());
				return coll.compare(job1.getJob().getName(), job2.getJob().getName());
			}
		};

		/* Layout des Panels holen */
		iLayout = layoutDatabase.getLayout(JOB_DESCRIPTION_PANEL);
		// The cell constraints place the sub-panel inside this panel's FormLayout.
		// createJobDescriptionPanel takes the sub-panel's own layout from the same entry.
		CellConstraints currentConstraints = iLayout.getCellConstraints();

		/* Aufbauen der graphischen Oberflaeche */
		jobDescriptionPanel = createJobDescriptionPanel(iLayout);

		add(jobDescriptionPanel, currentConstraints);

		/* Layout des Panels holen */
		iLayout = layoutDatabase.getLayout(LEFT_BUTTON_PANEL);

		/* Aufbauen der graphischen Oberflaeche */
		EPanel buttonPanelLeft = createLeftButtonPanel(iLayout);

		// Constraints are read from the left button panel's entry after the panel is built. Both
		// come from the same layout entry.
		currentConstraints = iLayout.getCellConstraints();

		add(buttonPanelLeft, currentConstraints);

		/* Layout des Panels holen */
		iLayout = layoutDatabase.getLayout(RIGHT_BUTTON_PANEL);

		/* Aufbauen der graphischen Oberflaeche */
		EPanel buttonPanelRight = createRightButtonPanel(iLayout);

		currentConstraints = iLayout.getCellConstraints();

		add(buttonPanelRight, currentConstraints);

		// build model
		jobListModel = new JobListModel(jobListRepository.getMaxEntriesListenable().readAdmitNullValue());

		/* Layout des Panels holen */
		iLayout = layoutDatabase.getLayout(LIST);

		/* Aufbauen der graphischen Oberflaeche */
		list = createJobList(iLayout);
		// The preferred size takes the layout entry's X and Y values. createJobList used the same
		// X as the fixed cell width.
		list.setListPreferredSize(new Dimension(iLayout.getLayoutXAsInt(), iLayout.getLayoutYAsInt()));

		// Both scroll bars are off, so the list must fit through its preferred size and visible
		// row count.
		JScrollPane scrollPane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		currentConstraints = iLayout.getCellConstraints();

		add(scrollPane, currentConstraints);

		/* Pruefen ob ein Jobspeicher vorhanden ist */
		JobMemory jobMemory = applicationParametersFacade.getApplicationParameters().getJobMemory();
		// Read once at construction. updateAccessRights relies on this cached flag, but rereads
		// the password-protection setting on every call.
		hasJobMemory = jobMemory.getIsAvailable();

		// Needs the copy-to-memory controller that createLeftButtonPanel created earlier in init.
		updateAccessRights();

		/* Beschriftung initialisieren */
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * Erzeugt Liste fuer die Anzeige der Druckauftraege
	 *
	 * @param aLayout
	 *            Layout
	 *
	 * @return Liste der Druckauftraege
	 */
	private EList createJobList(final ILayout aLayout)
	{
		// jobListModel must already be built, since the list is created directly on it.
		EList jobList = new EList(jobListModel);
		jobList.setTitle(I18N.getInstance().getString("melvelor.register.jobmgr.list.title"));

		jobList.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.list.tooltip"));
		int jobListPixelWidth = aLayout.getLayoutXAsInt();

		jobList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Replaces the shared static renderer. It receives the preparation and production state
		// listenables, and the renderer map starts empty.
		jobListRenderer = new JobListRenderer(new HashMap<>(),
						jobPreparationManagerListen.getPrepareStateListenable(),
						productionManager.getProductionStateListenable());

		jobList.setCellRenderer(jobListRenderer);
		// Every cell gets the layout width from the LIST entry, the same value used for the
		// preferred width in init.
		jobList.setFixedCellWidth(jobListPixelWidth);
		jobList.setVisibleRowCount(JOBLIST_VISIBLE_ROWS);

		return jobList;
	}

	/**
	 * Erzeugt Panel fuer die Anzeige von Auftragsdaten
	 *
	 * @param aLayout
	 *            Layout
	 *
	 * @return Panel mit Auftragsdaten
	 */
	private EPanel createJobDescriptionPanel(final ILayout aLayout)
	{
		// Captions go in column 1 and values in column 2. Rows 5 and 9 get no component here, so
		// only the layout entry decides their height.
		EPanel panel = new EPanel();

		panel.setOpaque(false);

		/* uebertragen des Layouts in das aktuelle Panel */
		FormLayout layout = aLayout.getFormLayout();

		panel.setLayout(layout);

		String titleOrder = I18N.getInstance().getString("melvelor.register.jobmgr.order");
		valueOrderLabel = new ELabel(titleOrder);

		panel.add(valueOrderLabel, new CellConstraints(1, 1));

		valueOrder = new ELabel();
		// Only the job name value is bold; the other values use the default ELabel font.
		valueOrder.setFont(MelvelorFont.MELVELOR_12_BOLD);

		panel.add(valueOrder, new CellConstraints(2, 1));

		String titleCustomer = I18N.getInstance().getString("melvelor.register.jobmgr.customer");

		valueCustomerLabel = new ELabel(titleCustomer);

		panel.add(valueCustomerLabel, new CellConstraints(1, 2));

		valueCustomer = new ELabel();

		panel.add(valueCustomer, new CellConstraints(2, 2));
		String titleCylinder = I18N.getInstance().getString("melvelor.register.jobmgr.format");

		valueCylinderLabel = new ELabel(titleCylinder);

		panel.add(valueCylinderLabel, new CellConstraints(1, 3));

		valueCylinder = new ELabel();

		panel.add(valueCylinder, new CellConstraints(2, 3));

		String titleNumColors = I18N.getInstance().getString("melvelor.register.jobmgr.numcolors");

		valueNumColorsLabel = new ELabel(titleNumColors);

		panel.add(valueNumColorsLabel, new CellConstraints(1, 4));

		valueNumColors = new ELabel();

		panel.add(valueNumColors, new CellConstraints(2, 4));

		String titleCreation = I18N.getInstance().getString("melvelor.register.jobmgr.creation");

		valueCreationDateLabel = new ELabel(titleCreation);

		panel.add(valueCreationDateLabel, new CellConstraints(1, 6));

		valueCreationDate = new ELabel();

		panel.add(valueCreationDate, new CellConstraints(2, 6));

		String titleModification = I18N.getInstance().getString("melvelor.register.jobmgr.modification");

		valueModificationDateLabel = new ELabel(titleModification);

		panel.add(valueModificationDateLabel, new CellConstraints(1, 7));

		valueModificationDate = new ELabel();

		panel.add(valueModificationDate, new CellConstraints(2, 7));

		String optimumValuesLastModification = I18N.getInstance().getString(
						"melvelor.register.jobmgr.optimumValuesLastModification");

		valueProcessDataModificationDateLabel = new ELabel(optimumValuesLastModification);

		panel.add(valueProcessDataModificationDateLabel, new CellConstraints(1, 8));

		valueProcessDataModificationDate = new ELabel();

		panel.add(valueProcessDataModificationDate, new CellConstraints(2, 8));

		String titleDescription = I18N.getInstance().getString("melvelor.register.jobmgr.description");

		valueDescriptionLabel = new ELabel(titleDescription);

		// Column 1, row 10, span 1 by 1, aligned left and top, so the caption stays level with the
		// first line of a multi-line description.
		panel.add(valueDescriptionLabel, new CellConstraints("1,10,1,1,left,top"));

		valueDescription = new ETextArea();
		// Read-only, since this panel only displays the description; editing happens elsewhere.
		valueDescription.setEditable(false);
		valueDescription.setBorder(null);

		panel.add(valueDescription, new CellConstraints("2,10,1,1,fill,fill"));

		return panel;
	}

	/**
	 * Aktualisiert Panel mit den Job Informationen nimmt Daten des Jobs auf und traegt diese in die Anzeigeelemente
	 * ein.
	 *
	 * @param job
	 *            aktueller Job der angezeigt werden soll
	 */
	protected void updateJobDescriptionPanel(final JobFacade job)
	{
		// jobDescriptionPanel stays null until init has built it. The fields also exist only from
		// then on, so an earlier call changes nothing.
		if (job != null && jobDescriptionPanel != null)
		{
			valueOrder.setText(job.getJob().getName());
			valueCustomer.setText(job.getJob().getCustomer());

			// Written with Double.toString without locale formatting or rounding, e.g. 450 shows
			// as 450.0.
			double cylinder = job.getJob().getGlobalProperties().getFormatSize1CustomUnits();
			valueCylinder.setText(Double.toString(cylinder));
			valueNumColors.setText(Integer.toString(job.getNumberActivePrintUnits()));

			// A SimpleDateFormat without a pattern uses the default locale's default (short) date
			// and time style. A new instance is made on each call.
			DateFormat df = new SimpleDateFormat();

			Date creationDate = job.getJob().getCreated();
			valueCreationDate.setText(df.format(creationDate));

			Date modificationDate = job.getJob().getLastModified();
			valueModificationDate.setText(df.format(modificationDate));

			// The process data date is optional: when it is null, the field shows an empty string
			// instead of a formatted date.
			String valuePDD = "";
			Date processDataDate = job.getJob().getProcessDataLastModified();

			if (processDataDate != null)
			{
				valuePDD = df.format(processDataDate);
			}

			valueProcessDataModificationDate.setText(valuePDD);

			valueDescription.setText(job.getJob().getDescription());
		}
		else if (jobDescriptionPanel != null)
		{
			// Reached for a null job, which includes a selected String. All value fields are
			// cleared, while the captions keep their text.
			valueOrder.setText("");
			valueCustomer.setText("");
			valueCylinder.setText("");
			valueNumColors.setText("");
			valueCreationDate.setText("");
			valueModificationDate.setText("");
			valueProcessDataModificationDate.setText("");
			valueDescription.setText("");
		}
	}

	/**
	 * Aktualisiert alle I18N abhaengigen Resourcen
	 */
	public void updateI18NResources(final II18N i18n)
	{
		// Needs init to have created every button, caption and the list. All texts come from the
		// passed i18n, not from the I18N singleton used during construction.
		newBtn.setText(i18n.getString("melvelor.register.jobmgr.new"));
		newBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.new.tooltip"));

		copyBtn.setText(i18n.getString("melvelor.register.jobmgr.copy"));
		copyBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.copy.tooltip"));

		deleteBtn.setText(i18n.getString("melvelor.register.jobmgr.delete"));
		deleteBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.delete.tooltip"));

		copyToJobMemoryBtn.setText(i18n.getString("melvelor.register.jobmgr.central"));
		copyToJobMemoryBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.central.tooltip"));

		prepareBtn.setText(i18n.getString("melvelor.register.jobmgr.prepare"));
		prepareBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.prepare.tooltip"));

		produceBtn.setText(i18n.getString("melvelor.register.jobmgr.produce"));
		produceBtn.setToolTipText(i18n.getString("melvelor.register.jobmgr.produce.tooltip"));

		valueOrderLabel.setText(i18n.getString("melvelor.register.jobmgr.order"));
		valueCustomerLabel.setText(i18n.getString("melvelor.register.jobmgr.customer"));
		valueCylinderLabel.setText(i18n.getString("melvelor.register.jobmgr.format"));
		valueNumColorsLabel.setText(i18n.getString("melvelor.register.jobmgr.numcolors"));
		valueCreationDateLabel.setText(i18n.getString("melvelor.register.jobmgr.creation"));
		valueModificationDateLabel.setText(i18n.getString("melvelor.register.jobmgr.modification"));
		valueProcessDataModificationDateLabel.setText(i18n.getString("melvelor.register.jobmgr.optimumValuesLastModification"));
		valueDescriptionLabel.setText(i18n.getString("melvelor.register.jobmgr.description"));

		list.setTitle(i18n.getString("melvelor.register.jobmgr.list.title"));

		// The tooltip is set on both the inner list and the title label, so the same hint applies
		// to both parts.
		list.getList().setToolTipText(i18n.getString("melvelor.register.jobmgr.list.tooltip"));
		list.getTitleLabel().setToolTipText(i18n.getString("melvelor.register.jobmgr.list.tooltip"));
	}

	/**
	 * Erzeugt Komponente mit den Buttons Neu, Kopieren, Loeschen und Zentralspeichern
	 *
	 * @param aLayout
	 *            Layout
	 *
	 * @return Komponente
	 */
	private EPanel createLeftButtonPanel(final ILayout aLayout)
	{
		EPanel panel = new EPanel();

		panel.setOpaque(false);

		/* uebertragen des Layouts in das aktuelle Panel */
		FormLayout layout = aLayout.getFormLayout();

		panel.setLayout(layout);

		// The commands for new, copy and delete come from the job list repository. The
		// copy-to-memory controller instead receives all of jobRepositories.
		JobRepositoryCommands repositoryCommands = jobListRepository.getJobRepositoryCommands();

		/* Neuanlegen Button */
		newBtn = new EButton("pushButIcon_AddItem", "pushButShape");
		newBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.new"));

		newBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.new.tooltip"));

		// The new button's enabled state is driven only by the create-new-job enabled source
		// registered next.
		newCommandEnabledSupportedController = new JComponentByEnabledSupportedController(
						newBtn);

		jobListEnabledSupporteds.getCreateNewJobEnabledSupported()
						.addListener(newCommandEnabledSupportedController);

		newCommandController = new CreateNewJobCommandController(
						repositoryCommands.getCreateNewJobCommand());

		newBtn.addActionListener(newCommandController);

		CellConstraints cc = new CellConstraints("2,1");

		panel.add(newBtn, cc);

		/* Copy Button */
		copyBtn = new EButton("pushButIcon_CopyItem", "pushButShape");
		copyBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.copy"));

		copyBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.copy.tooltip"));

		// The copy button receives changes from three sources: the copy enabled source, the
		// create-new enabled source and the selected job.
		copyCommandEnabledSupportedController = new CopyComponentByEnabledSupportedController(
						copyBtn);

		jobListEnabledSupporteds.getCopyJobEnabledSupported()
						.addListener(copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());

		jobListEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(
						copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());

		// The copy controller receives both the copy command and the add command, and tracks the
		// selected job through the listener registered below.
		copyJobCommandController = new CopyJobCommandController(repositoryCommands.getCopyJobCommand(),
						repositoryCommands.getAddJobCommand());

		selectedJobPropertyManager.getListenable().addListener(
						copyCommandEnabledSupportedController.getSelectedJobFacadeListener());

		selectedJobPropertyManager.getListenable().addListener(
						copyJobCommandController.getJobFacadeSelectionListener());

		copyBtn.addActionListener(copyJobCommandController);

		cc = new CellConstraints("4,1");

		panel.add(copyBtn, cc);

		/* Loeschen Button */
		deleteBtn = new EButton("pushButIcon_RemoveItem", "pushButShape");
		deleteBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.delete"));
		deleteBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.delete.tooltip"));

		RemoveJobCommand removeJobCommand = repositoryCommands.getRemoveJobCommand();

		deleteCommandEnabledSupportedController = new DeleteComponentByEnabledSupportedController(
						deleteBtn, removeJobCommand);

		// Access rights for delete are switched on once here; updateAccessRights only changes the
		// copy-to-memory controller.
		deleteCommandEnabledSupportedController.setAccessRightsEnabled(true);

		// The delete button's enabled state listens to the remove-supported source, the selected
		// job, and the preparation and production states. disposePanel removes all four.
		jobListEnabledSupporteds.getRemoveJobEnabledSupported()
						.addListener(deleteCommandEnabledSupportedController.getEnabledSupportedListener());

		selectedJobPropertyManager.getListenable().addListener(
						deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());

		jobPreparationManagerListen.getPrepareStateListenable().addListener(
						deleteCommandEnabledSupportedController.getJobPreparationStateListener());

		productionManager.getProductionStateListenable().addListener(
						deleteCommandEnabledSupportedController.getProductionStateListener());

		// The delete controller also gets the job memory repository, next to the remove command.
		deleteJobCommandController = new DeleteListJobCommandController(
						removeJobCommand, jobRepositories.getJobMemoryRepository());

		selectedJobPropertyManager.getListenable().addListener(
						deleteJobCommandController.getJobFacadeSelectionListener());

		deleteBtn.addActionListener(deleteJobCommandController);

		cc = new CellConstraints("6,1");

		panel.add(deleteBtn, cc);

		/* Central Speichern Button */
		copyToJobMemoryBtn = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
		copyToJobMemoryBtn.setText(I18N.getInstance().getString("melvelor.register.jobmgr.central"));

		copyToJobMemoryBtn.setToolTipText(I18N.getInstance().getString(
						"melvelor.register.jobmgr.central.tooltip"));

		// The enabled controller for central storage is built with the job memory repository and
		// follows the selected job. Its access rights are set in updateAccessRights.
		copyToMemoryCommandEnabledSupportedController = new CopyToMemoryComponentByEnabledSupportedController(
						copyToJobMemoryBtn, jobRepositories.getJobMemoryRepository());

		selectedJobPropertyManager.getListenable().addListener(
						copyToMemoryCommandEnabledSupportedController.getSelectedJobFacadeListener());

		copyToMemoryCommandController = new CopyToMemoryJobCommandController(jobRepositories);

		selectedJobPropertyManager.getListenable().addListener(
						copyToMemoryCommandController.getJobFacadeSelectionListener());

		copyToJobMemoryBtn.addActionListener(copyToMemoryCommandController);

		// Spans columns 2 to 6 of row 2, centred, below the three buttons in columns 2, 4 and 6 of
		// row 1.
		cc = new CellConstraints("2,2,5,1,center,center");

		panel.add(copyToJobMemoryBtn, cc);

		return panel;
	}

	/**
	 * Erzeugt Komponente mit Vorbereiten und Produzieren Button
	 *
	 * @param aLayout
	 *            Layout
	 *
	 * @return Komponente
	 */
	private EPanel createRightButtonPanel(final ILayout aLayout)
	{
		EPanel panel = new EPanel();

		panel.setOpaque(false);

		/* uebertragen des Layouts in das aktuelle Panel */
		FormLayout layout = aLayout.getFormLayout();

		panel.setLayout(layout);

		/* Transfer Button */
		String prepareTitle = I18N.getInstance().getString("melvelor.register.jobmgr.prepare");
		String prepareTitleTip = I18N.getInstance().getString("melvelor.register.jobmgr.prepare.tooltip");
		// Unlike the left buttons, the title is passed to the constructor instead of set through
		// setText.
		prepareBtn = new EButton(prepareTitle, "pushButIcon_LoadToPrepare", "pushButShape");
		prepareBtn.setToolTipText(prepareTitleTip);

		preparationButtonEnablingController = new PreparationButtonEnablingController(prepareBtn);

		// The prepare button's enabled state depends on the activator's list mode and on the
		// selected job.
		jobRepositoryActivator.getListModeListenable().addListener(
						preparationButtonEnablingController.getSupportedListener());

		selectedJobPropertyManager.getListenable().addListener(
						preparationButtonEnablingController.getJobFacadeSelectedListener());

		jobIntoPreparationController = new JobIntoPreparationController(jobPreparationManagerChange);

		// The same controller is registered as the selected-job listener and as the button's
		// action listener.
		selectedJobPropertyManager.getListenable().addListener(jobIntoPreparationController);

		prepareBtn.addActionListener(jobIntoPreparationController);

		CellConstraints cc = new CellConstraints("1,1");

		panel.add(prepareBtn, cc);

		produceBtn = new EButton(I18N.getInstance().getString("melvelor.register.jobmgr.produce"),
						"pushButIcon_LoadToProduce", "pushButShape");

		produceBtn.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.produce.tooltip"));

		// Only the producible listener is added here. The controller's selected-job and list-mode
		// listeners are added in reconnectPanel and removed in disconnectPanel, so it follows the
		// selection only while the panel is connected.
		productionButtonController = new ProductionButtonController(produceBtn, jobQueue);

		productionManager.getProducibleListenable()
						.addListener(productionButtonController.getProducibleListener());

		cc = new CellConstraints("3,1");

		panel.add(produceBtn, cc);

		return panel;
	}

	/**
	 * Liest die JobDB aus und aktualisiert eintraege im Jobdatenmodel
	 */
	private void updateJobListModel()
	{
		// Clears the model and refills it in name order, so it mirrors the repository after each
		// change.
		jobListModel.clear();

		List<JobFacade> jobList = jobListRepository.getJobModel();

		// Collections.sort sorts the list returned by getJobModel itself, not a copy.
		Collections.sort(jobList, jobEntryComparator);

		for (JobFacade job : jobList)
		{
			jobListModel.addJobFacade(job);
		}

	}

	/**
	 * Prueft ob der Muster das einrichtend Muster und das zum produzieren Muster gleich sind.
	 */
	private void checkJobIdentityOfRunningAndEditJob()
	{
		// True only when both jobs are set and have the same id. Example: preparing id 7 and
		// producing id 7 gives true; if either state holds no job, the result is false.
		boolean jobsEqual = false;

		if (preparationJob != null && productionJob != null
						&& preparationJob.getJob().getId() == productionJob.getJob().getId())
		{
			jobsEqual = true;
		}

		// Looked up on every call. If the notification manager is not registered, no notification
		// is sent.
		INotificationManager notificationMgr = (INotificationManager) InterfaceManager.getInstance()
						.queryInterface(INotificationManager.NAME);

		if (notificationMgr != null)
		{
			// Publishes the comparison result as a Boolean to the named indicator, both when the
			// jobs match and when they don't.
			notificationMgr.fireNotificationEvent("menuIndicator2", "1", new Boolean(jobsEqual));
		}
	}

	/**
	 * Zu Beendigung der Gui.
	 */
	public void disposePanel()
	{
		// Runs disconnectPanel first, then removes every listener added in createLeftButtonPanel
		// and createRightButtonPanel, and finally disposes the renderer and the production
		// controller.
		disconnectPanel();

		newBtn.removeActionListener(newCommandController);

		jobListEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(
						newCommandEnabledSupportedController);

		copyBtn.removeActionListener(copyJobCommandController);

		jobListEnabledSupporteds.getCopyJobEnabledSupported().removeListener(
						copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());

		jobListEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(
						copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());

		selectedJobPropertyManager.getListenable().removeListener(
						copyCommandEnabledSupportedController.getSelectedJobFacadeListener());

		selectedJobPropertyManager.getListenable().removeListener(
						copyJobCommandController.getJobFacadeSelectionListener());

		deleteBtn.removeActionListener(deleteJobCommandController);

		jobListEnabledSupporteds.getRemoveJobEnabledSupported().removeListener(
						deleteCommandEnabledSupportedController.getEnabledSupportedListener());

		selectedJobPropertyManager.getListenable().removeListener(
						deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());

		selectedJobPropertyManager.getListenable().removeListener(
						deleteJobCommandController.getJobFacadeSelectionListener());

		jobPreparationManagerListen.getPrepareStateListenable().removeListener(
						deleteCommandEnabledSupportedController.getJobPreparationStateListener());

		productionManager.getProductionStateListenable().removeListener(
						deleteCommandEnabledSupportedController.getProductionStateListener());

		prepareBtn.removeActionListener(jobIntoPreparationController);

		selectedJobPropertyManager.getListenable().removeListener(
						preparationButtonEnablingController.getJobFacadeSelectedListener());

		selectedJobPropertyManager.getListenable().removeListener(jobIntoPreparationController);

		jobRepositoryActivator.getListModeListenable().removeListener(
						preparationButtonEnablingController.getSupportedListener());

		productionManager.getProducibleListenable().removeListener(
						productionButtonController.getProducibleListener());

		copyToJobMemoryBtn.removeActionListener(copyToMemoryCommandController);

		selectedJobPropertyManager.getListenable().removeListener(
						copyToMemoryCommandEnabledSupportedController.getSelectedJobFacadeListener());

		selectedJobPropertyManager.getListenable().removeListener(
						copyToMemoryCommandController.getJobFacadeSelectionListener());

		// Acts on the static renderer, which is shared with any other instance of this panel.
		jobListRenderer.dispose();

		productionButtonController.dispose();
	}

	/**
	 * Wird aufgerufen nach Einfuegen in Container.
	 */
	public void reconnectPanel()
	{
		// Adds exactly the listeners that disconnectPanel removes, so the two calls must be used
		// as a pair.
		list.getSelectionModel().addListSelectionListener(listSelectionListener);

		selectedJobPropertyManager.getListenable().addListener(
						productionButtonController.getSelectedJobListener());

		jobRepositoryActivator.getListModeListenable().addListener(
						productionButtonController.getSupportedListener());

		jobPreparationManagerListen.getPrepareStateListenable().addListener(preparationStateListener);
		productionManager.getProductionStateListenable().addListener(productionStateListener);

		jobListRepository.getModelChangedListenable().addListener(jobRepositoryChangedListener);

		// Deferred to the event thread. The job in preparation is selected only when nothing is
		// selected yet, so an existing selection is kept.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				jobListRenderer.reconnect();

				// ohne Auswahl den Job in Vorbereitung selektieren
				if (list.getSelectedIndex() == -1 && preparationJob != null)
				{
					list.setSelectedValue(preparationJob, false);
				}
			}

		});
	}

	/**
	 * Wird aufgerufen vor Entfernen aus Container.
	 */
	public void disconnectPanel()
	{
		// Also detaches the shared renderer; reconnectPanel reattaches it later on the event
		// thread.
		jobListRenderer.disconnect();

		productionManager.getProductionStateListenable().removeListener(productionStateListener);

		list.getSelectionModel().removeListSelectionListener(listSelectionListener);

		jobPreparationManagerListen.getPrepareStateListenable().removeListener(preparationStateListener);

		jobListRepository.getModelChangedListenable().removeListener(jobRepositoryChangedListener);

		selectedJobPropertyManager.getListenable().removeListener(
						productionButtonController.getSelectedJobListener());

		jobRepositoryActivator.getListModeListenable().removeListener(
						productionButtonController.getSupportedListener());
	}

	/**
	 * Prueft die Zugriffsrechte zum Ausfuehren des kommandos
	 */
	void updateAccessRights()
	{

		// Only the copy-to-memory controller is changed here. Without a job memory (hasJobMemory
		// false), the method leaves it untouched.
		final ApplicationParameters param = applicationParametersFacade.getApplicationParameters();

		JobMemory jobMemory = param.getJobMemory();
		boolean isSaveAndDeletePasswordProtected = jobMemory.getIsSaveAndDeletePasswordProtected();

		if (hasJobMemory)
		{

			// The accounting service and its active user are dereferenced without a check, so both
			// must be available whenever a job memory exists.
			IAccountingService accountingService = (IAccountingService) InterfaceManager.getInstance()
							.queryInterface(IAccountingService.NAME);

			int userReadAccessRights = accountingService.getActiveUser().getReadaccess();

			// Tests the write bit within the read-access mask. Example: readaccess 3 has bit 2
			// set, so access is granted. Readaccess 1 lacks it, and then password protection
			// decides: protected disables, unprotected enables.
			if ((USER_HAS_WRITE_ACCESS & userReadAccessRights) == 0)
			{
				if (isSaveAndDeletePasswordProtected)
				{
					copyToMemoryCommandEnabledSupportedController.setAccessRightsEnabled(false);
				}
				else
				{
					copyToMemoryCommandEnabledSupportedController.setAccessRightsEnabled(true);
				}
			}
			else
			{
				copyToMemoryCommandEnabledSupportedController.setAccessRightsEnabled(true);
			}
		}
	}

}
