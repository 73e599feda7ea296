/*
 * Shows the jobs held in the job-memory repository in a six-column table, with filter panels above
 * it and a button bar below for new, copy, delete, copy-to-list, preparation and production, plus
 * a read-only row count. The constructor runs init, which builds the layouts from the layout
 * database, looks up services through the InterfaceManager, and creates the table, the mapper and
 * the buttons; reconnectPanel subscribes every controller and listener, and disconnectPanel
 * unsubscribes the same set. A table selection is mapped from view row to model index, resolved to
 * a JobFacade, and published through selectedJobPropertyManager, which the button controllers
 * listen to. Repository change events reload the table model, then restore or move the selection
 * and scroll to it later on the Swing event thread.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.accounting.IAccountingService;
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
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositoryActivator;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.api.filter.PlainJobFilter;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;
import de.melvelor.register.job.api.filter.structure.PlainJobFilterStructure;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.hmi.generated.JobMemory;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterModel;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterOptionsModel;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableHeaderStructure;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.IconRenderer;
import de.melvelor.touch.table.TableDateCellRenderer;
import de.melvelor.touch.table.TextPositionIconsRenderer;
import de.melvelor.touch.table.TextPositionRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * The panel is built once by its constructor; reconnectPanel and disconnectPanel then switch all
 * listener wiring on and off, and disposePanel releases the production button controller.
 */
class JobMemoryPanel extends EPanel {

	private static final long serialVersionUID = -3532124425841410245L;
	private static final Logger logger = Logger.getLogger(JobMemoryPanel.class);

	/**
	 * Bit mask that updateAccessRights ANDs with the user's read-access value; a zero result is
	 * treated as the user having no write access.
	 */
	private static final int USER_HAS_WRITE_ACCESS = 0x00000002;

	/**
	 * Shared by all instances; actualizeHeader puts it on a column header while the current filter
	 * has a condition for that column, and removes it otherwise.
	 */
	private static Icon filterIcon = IconCache.getIcon("/de/melvelor/touch/filterIcon_SmallWhite.png");

	/**
	 * Most buttons are paired with an enabling controller that decides whether the button is
	 * active and a command controller that acts on the click; createButtonPanel creates both and
	 * reconnectPanel wires them.
	 */
	private EButton copyToListButton;
	private CopyToListComponentByEnabledSupportedController copyToListCommandEnabledSupportedController;
	private CopyToListJobCommandController copyToListCommandController;

	private EButton newButton;
	private NewJobComponentByEnabledSupportedController newCommandEnabledSupportedController;
	private CreateNewJobCommandController newCommandController;

	private EButton deleteButton;
	private DeleteComponentByEnabledSupportedController deleteCommandEnabledSupportedController;
	private DeleteMemoryJobCommandController deleteJobCommandController;

	private EButton copyButton;
	private CopyComponentByEnabledSupportedController copyCommandEnabledSupportedController;
	private CopyJobCommandController copyJobCommandController;

	private EButton preparationButton;
	private PreparationButtonEnablingController preparationButtonEnablingController;
	private JobIntoPreparationController jobIntoPreparationController;

	private EButton productionButton;
	/**
	 * The production button has a single controller that handles enabling and is also the only
	 * object released by disposePanel.
	 */
	private ProductionButtonController productionButtonController;

	private ELabel amountOfRowsLabel;
	/**
	 * Disabled display field, rewritten by tableModelListener with the table model's row count
	 * after each model event.
	 */
	private ETextField amountOfRowsTextField;

	private FilterVisibilityPanel filterVisibilityPanel;
	private FilterContentPanel filterContentPanel;

	/**
	 * Holds the JobFacade of the selected row, or null when nothing is selected; init sets it to
	 * null first, and the copy, delete, copy-to-list, preparation and production controllers react
	 * to its changes.
	 */
	private DefaultPropertyManager<JobFacade> selectedJobPropertyManager;
	private JobRepositorys jobRepositories;
	private JobRepositoryActivator jobRepositoryActivator;
	private JobRepositoryEnabledSupporteds jobMemoryEnabledSupporteds;
	private ProductionManager productionManager;

	private JobPreparationManagerListen jobPreparationManagerListen;
	private JobPreparationManagerChange jobPreparationManagerChange;

	private JobQueue jobQueue;

	private JobMemoryTableModel tableModel;
	/**
	 * Translates between view rows, which may be sorted and filtered, and indices into the table
	 * model's job list, in both directions.
	 */
	private ViewToFilterMapper viewToFilterMapper;
	private ETable table;
	private JobMemoryRepository jobMemoryRepository;
	private PlainJobFilterEntity plainJobFilterEntity;
	private PlainJobFilterModel plainJobFilterModel;
	private IApplicationParametersFacade applicationParametersFacade;

	/**
	 * Keys into the layout database; the scroll pane and button panel layouts sit below the
	 * ".OuterPanel" key that init also looks up.
	 */
	private final String JOB_MEMORY_PANEL = "presentation.form.jobmgr.JobMemoryPanel";
	private final String JOB_MEMORY_TABLE_SCROLLPANE = JOB_MEMORY_PANEL + ".OuterPanel.TableScrollPane";
	private final String JOB_MEMORY_BUTTON_PANEL = JOB_MEMORY_PANEL + ".OuterPanel.ButtonPanel";

	// listeners
	private final ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent listSelectionEvent) {
			// Events fired while the selection is still adjusting are skipped, so a job is
			// published once, for the final selection only.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				ListSelectionModel lsm = (ListSelectionModel) listSelectionEvent.getSource();
				PlainJob selectedJob;
				if (!lsm.isSelectionEmpty()) {
					List<PlainJob> plainJobListFromModel = tableModel.getJobList();
					// The lowest selected view row is used; it is converted to a model index
					// before the job list is read, because sorting can change the order, e.g. view
					// row 0 may show model row 3.
					int selectedIndex = lsm.getMinSelectionIndex();
					// A view index past the list size, or a mapping that throws, leads to a null
					// selection instead of a wrong job.
					if (selectedIndex <= plainJobListFromModel.size()) {
						try {
							int sortedSelectedIndex = viewToFilterMapper.getMappedRowIndexFromSortedFilteredModel(selectedIndex);
							selectedJob = plainJobListFromModel.get(sortedSelectedIndex);
						} catch (ArrayIndexOutOfBoundsException exception) {
							// The exception is logged and swallowed; the panel then publishes
							// null, which the controllers treat as no selection.
							logger.error("", exception);
							selectedJob = null;
						}
					} else {
						selectedJob = null;
					}
				} else {
					selectedJob = null;
				}
				// The table holds PlainJob rows, while the controllers work on JobFacade objects,
				// so the repository converts the row; null passes through unchanged.
				JobFacade selectedJobFacade = (selectedJob == null) ? null : jobMemoryRepository.get(selectedJob);
				// Publishing notifies every listener registered on the selected-job property in
				// reconnectPanel, so all buttons update their state from this one call.
				selectedJobPropertyManager.getChangeable().change(selectedJobFacade);
			}
		}
	};


	/**
	 * Reacts to changes of the memory repository: the old selection is captured before the model
	 * is replaced, then the table refresh and the reselection are both queued on the event thread.
	 */
	private final Listenable.Listener<JobModelChangedEvent> jobRepositoryChangedListener = new Listenable.Listener<JobModelChangedEvent>() {
		@Override
		public void changed(final JobModelChangedEvent jobModelChangedEvent) {
			// update selectedJob
			List<PlainJob> plainJobList = jobMemoryRepository.getJobModel();
			// Model index of the current selection, taken before the model is replaced;
			// table.getSelectedRow gives -1 when no row is selected, and the result is checked
			// against -1 below.
			int selectedIndex = viewToFilterMapper.getMappedRowIndexFromSortedFilteredModel(table.getSelectedRow());
			PlainJob selectedJob;
			// Only save and update events keep the previous selection; add and delete events pick
			// their row themselves inside the runnable.
			boolean isSelectable = jobModelChangedEvent.getJobModelChanged().equals(JobModelChanged.JOB_SAVED)
					|| jobModelChangedEvent.getJobModelChanged().equals(JobModelChanged.JOB_UPDATED);
			if (selectedIndex != -1 && selectedIndex < plainJobList.size() && isSelectable) {
				selectedJob = plainJobList.get(selectedIndex);
			} else {
				selectedJob = null;
			}
			// The model data is replaced at once, but the change event is queued with invokeLater
			// so that the table re-reads its data on the Swing thread.
			tableModel.updateJobModel(plainJobList);

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tableModel.fireTableDataChanged();
				}
			});

			// Queued after the data-changed runnable; invokeLater runs tasks in the order they
			// were posted, so rows are selected only after the table has read the new data.
			Runnable runnable = new Runnable() {
				private void selectSingleRowAndScroll(int singelSelectionIndex) {
					// A negative index means the job was not found in the view, for example
					// because the filter hides it, so nothing is selected.
					if (singelSelectionIndex > -1) {
						// Clearing first leaves exactly one selected row; the selection change
						// then calls tableSelectionListener, which publishes the job again.
						table.getSelectionModel().clearSelection();
						table.getSelectionModel().setSelectionInterval(singelSelectionIndex, singelSelectionIndex);

						if (table.getParent() instanceof JViewport) {
							JViewport viewport = (JViewport) table.getParent();
							// Rectangle of the cell in column 1 of the row, in table coordinates;
							// it is shifted below into viewport coordinates.
							Rectangle rectangle = table.getCellRect(singelSelectionIndex, 1, true);
							// The location of the viewport relative to the table
							Point point = viewport.getViewPosition();
							// Translate the cell location so that it is
							// relative
							// to the view, assuming the northwest corner of
							// the view is (0,0)
							rectangle.setLocation(rectangle.x - point.x, rectangle.y - point.y);
							// Example: a cell at y=400 with the view positioned at y=300 becomes
							// y=100, which the viewport then scrolls into view.
							viewport.scrollRectToVisible(rectangle);
						}
					}
				}

				@Override
				public void run() {
					// A new job is found through its facade, then its PlainJob, model index and
					// view index, so the row is found even when the view is sorted or filtered.
					if (jobModelChangedEvent.getJobModelChanged().equals(JobModelChanged.JOB_ADDED)) {
						PlainJob addedPlainJob = jobMemoryRepository.getPlainJob(jobModelChangedEvent.getJobFacade());
						int modelIndex = tableModel.indexOf(addedPlainJob);
						final int localSelectedIndex = viewToFilterMapper.getViewIndexFromSortedFilteredModel(modelIndex);
						selectSingleRowAndScroll(localSelectedIndex);
					} else if (jobModelChangedEvent.getJobModelChanged().equals(JobModelChanged.JOB_DELETED)) {
						// if a job is in preparation, that job will be selected, otherwise
						// nothing stays selected (table.clearSelection())
						table.clearSelection();
						// The state can be null; instanceof is then false, so after a delete no
						// row stays selected unless a job is being prepared.
						JobPreparationManagerListen.JobPreparationState jobPreparationState = jobPreparationManagerListen.getPrepareStateListenable().readAdmitNullValue();
						if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
							JobPreparationManagerListen.JobPreparationStatePrepare jobPreparationStatePrepare = (JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState;
							PlainJob preparationPlainJob = jobMemoryRepository.getPlainJob(jobPreparationStatePrepare.getPrepareJob());
							int modelIndex = tableModel.indexOf(preparationPlainJob);
							final int localSelectedIndex = viewToFilterMapper.getViewIndexFromSortedFilteredModel(modelIndex);
							selectSingleRowAndScroll(localSelectedIndex);
						}
					} else if (selectedJob != null) {
						// Save and update events reselect the same model position, converted back
						// to a view row, since the sort order may place it elsewhere.
						int localSelectedIndex = selectedIndex;
						// If the list has shrunk below the old index, the first job in the list is
						// selected instead.
						if (localSelectedIndex >= plainJobList.size()) {
							localSelectedIndex = 0;
						}
						// The stored index is a model index, so it is mapped back to a view row
						// before selecting.
						selectSingleRowAndScroll(viewToFilterMapper.getViewIndexFromSortedFilteredModel(localSelectedIndex));
					}
				}
			};
			SwingUtilities.invokeLater(runnable);
		}
	};

	/**
	 * Keeps the filter icons in the column headers in step with each new filter.
	 */
	private final Listenable.Listener<PlainJobFilter> headerFilterListener = filter -> actualizeHeaders(filter);

	/**
	 * Runs after every table model event, so the count follows each reload or filter change.
	 */
	private final TableModelListener tableModelListener = event -> amountOfRowsTextField.setText(String.valueOf(tableModel.getRowCount()));

	/**
	 * Builds the component tree only; no listener is registered until reconnectPanel is called.
	 */
	JobMemoryPanel() {
		init();
	}

	/* Private methods - initialization */
	private void actualizeHeader(PlainJobFilter filter, int columnIndex, String conditionName) {
		// The header value must be an ETableHeaderStructure; setColumnHeaderValue installs one
		// during the updateI18N call that init makes before any filter listener is registered.
		ETableHeaderStructure nameStructure = (ETableHeaderStructure) table.getColumnModel().getColumn(columnIndex).getHeaderValue();
		// Example: with a condition under the customer key, column 1 shows the filter icon, and
		// the icon is removed once the condition leaves the map.
		nameStructure.setIcon(filter.getConditionMap().containsKey(conditionName) ? filterIcon : null);
	}

	/* Package protected methods - initialization */

	void disposePanel() {
		// Only the production button controller is disposed here; the other subscriptions are
		// removed by disconnectPanel.
		productionButtonController.dispose();
	}

	private void init() {
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		selectedJobPropertyManager = new DefaultPropertyManager<>(JobMemoryPanel.class.getSimpleName());
		// Starts with null so that controllers registered later see an empty selection instead of
		// a missing value.
		selectedJobPropertyManager.getChangeable().change(null);
		// The layout database is looked up by plugin name, while the other services are looked up
		// by their class name.
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) interfaceManager.queryInterface("LayoutDatabasePlugIn");
		PlainJobFilterOptionsModel plainJobFilterOptionsModel = (PlainJobFilterOptionsModel) interfaceManager
				.queryInterface(PlainJobFilterOptionsModel.class.getName());
		plainJobFilterEntity = plainJobFilterOptionsModel.getPlainJobFilterEntity();
		plainJobFilterModel = (PlainJobFilterModel) interfaceManager.queryInterface(PlainJobFilterModel.class.getName());

		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));

		// get FormLayout
		ILayout iLayout = layoutDatabase.getLayout(JOB_MEMORY_PANEL);
		// The panel's own form layout comes from the JOB_MEMORY_PANEL entry; the outer panel uses
		// the ".OuterPanel" entry, both its layout and the constraints that place it.
		FormLayout layout = (iLayout.getFormLayout());
		setLayout(layout);

		jobQueue = (JobQueue) InterfaceManager.getInstance().queryInterface(JobQueue.class.getName());
		jobRepositories = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
		jobRepositoryActivator = (JobRepositoryActivator) interfaceManager.queryInterface(JobRepositoryActivator.class.getName());
		ViewService viewService = (ViewService) InterfaceManager.getInstance().queryInterface(ViewService.class.getName());
		jobMemoryEnabledSupporteds = viewService.getJobRepositoriesEnabledSupporteds().getJobMemoryEnabledSupporteds();
		productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
		jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager.queryInterface(JobPreparationManagerListen.class.getName());
		jobPreparationManagerChange = (JobPreparationManagerChange) interfaceManager.queryInterface(JobPreparationManagerChange.class.getName());
		IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceManager.queryInterface(IBusinessFacadeDelegate.NAME);
		applicationParametersFacade = bd.getApplicationParametersFacade();

		// Create SubPanels
		EPanel outerPanel = new EPanel();
		ILayout outerLayout = layoutDatabase.getLayout(JOB_MEMORY_PANEL + ".OuterPanel");
		outerPanel.setLayout(outerLayout.getFormLayout());
		outerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		add(outerPanel, outerLayout.getCellConstraints());

		// Both filter panels receive the same options model and supply their own cell constraints
		// for the outer panel.
		filterVisibilityPanel = new FilterVisibilityPanel(layoutDatabase, plainJobFilterOptionsModel);
		outerPanel.add(filterVisibilityPanel, filterVisibilityPanel.getCellConstraints());

		filterContentPanel = new FilterContentPanel(layoutDatabase, plainJobFilterOptionsModel);
		outerPanel.add(filterContentPanel, filterContentPanel.getCellConstraints());

		// Order matters here: the table is built on the new model, and the mapper is built from
		// the table's model, so it has to come after createJobMemoryTable.
		jobMemoryRepository = jobRepositories.getJobMemoryRepository();
		tableModel = new JobMemoryTableModel(jobMemoryRepository.getJobModel());
		table = createJobMemoryTable(tableModel);
		viewToFilterMapper = new ViewToFilterMapper(table.getModel());

		// Pack it in a ScrollPane
		EScrollPane sp = new ETableScrollPane(table);

		iLayout = layoutDatabase.getLayout(JOB_MEMORY_TABLE_SCROLLPANE);
		CellConstraints spConstraints = iLayout.getCellConstraints();
		outerPanel.add(sp, spConstraints);

		// create Buttons in bottom panel and add to bottom panel
		iLayout = layoutDatabase.getLayout(JOB_MEMORY_BUTTON_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		// Creating the buttons here has to come before the updateI18N call below, which sets texts
		// on these button fields.
		outerPanel.add(createButtonPanel(iLayout), constraints);

		// update Internationalization
		updateI18N(I18N.getInstance());
	}

	/**
	 * Columns 0 to 5 are name, customer, format size, colors, created and changed; widths are 280,
	 * 180, 60, 60, 96 and 96, and the two date columns use short date formats.
	 */
	private ETable createJobMemoryTable(TableModel model) {
		ETable result = new ETable(model);
		TableColumnModel columnModel = result.getColumnModel();
		setColumnWidth(columnModel, 0, 280);
		setColumnWidth(columnModel, 1, 180);
		setColumnWidth(columnModel, 2, 60);
		setColumnWidth(columnModel, 3, 60);
		setColumnWidth(columnModel, 4, 96);
		setColumnWidth(columnModel, 5, 96);
		// A pixel value of 12 is passed to the renderers of the first two columns, while 0 gives
		// columns 2 and 3 the renderer's no-argument form.
		setTextIconRenderer(columnModel, 12, 0);
		setTextRenderer(columnModel, 12, 1);
		setTextRenderer(columnModel, 0, 2);
		setTextRenderer(columnModel, 0, 3);
		columnModel.getColumn(4).setCellRenderer(new TableDateCellRenderer(12, true, DateFormat.SHORT));
		columnModel.getColumn(5).setCellRenderer(new TableDateCellRenderer(12, true, DateFormat.SHORT));
		return result;
	}

	/**
	 * Choosing by pixel value: 0 calls the no-argument constructor, and any other value is passed
	 * on, e.g. 12 for column 0.
	 */
	protected void setTextIconRenderer(TableColumnModel tcm, int pixel, int col) {
		if (pixel != 0) {
			tcm.getColumn(col).setCellRenderer(new TextPositionIconsRenderer(pixel));
		} else {
			tcm.getColumn(col).setCellRenderer(new TextPositionIconsRenderer());
		}
	}

	protected void setTextRenderer(TableColumnModel tcm, int pixel, int col) {
		if (pixel != 0) {
			tcm.getColumn(col).setCellRenderer(new TextPositionRenderer(pixel));
		} else {
			tcm.getColumn(col).setCellRenderer(new TextPositionRenderer());
		}
	}

	/**
	 * Same choice as the other renderer helpers, for an icon renderer.
	 */
	protected void setIconRenderer(TableColumnModel tcm, int pixel, int col) {
		if (pixel != 0) {
			tcm.getColumn(col).setCellRenderer(new IconRenderer(pixel));
		} else {
			tcm.getColumn(col).setCellRenderer(new IconRenderer());
		}
	}

	protected void setColumnWidth(TableColumnModel tcm, int index, int width) {
		// An index at or above the column count is ignored; setting the minimum, current and
		// preferred widths to one value keeps the column from shrinking below it.
		if (index < tcm.getColumnCount()) {
			TableColumn column = tcm.getColumn(index);
			column.setMinWidth(width);
			column.setWidth(width);
			column.setPreferredWidth(width);
		}
	}

	/**
	 * creates Button Panel
	 * 
	 * @param aLayout Layout for ButtonPanel
	 * @return Button Panel
	 */
	private EPanel createButtonPanel(ILayout aLayout) {
		EPanel panel = new EPanel();
		panel.setOpaque(false);
		panel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
		FormLayout layout = aLayout.getFormLayout();
		panel.setLayout(layout);
		// All commands except copy-to-list come from the memory repository; copy gets both the
		// copy and the add command.
		JobRepositoryCommands repositoryCommands = jobRepositories.getJobMemoryRepository().getJobRepositoryCommands();

		// New Button
		newButton = new EButton("pushButIcon_AddItemMem", "pushButShape");
		newCommandEnabledSupportedController = new NewJobComponentByEnabledSupportedController(newButton);
		newCommandController = new CreateNewJobCommandController(repositoryCommands.getCreateNewJobCommand());
		panel.add(newButton, new CellConstraints("2,1"));

		// Copy Button
		copyButton = new EButton("pushButIcon_CopyItemMem", "pushButShape");
		copyCommandEnabledSupportedController = new CopyComponentByEnabledSupportedController(copyButton);
		copyJobCommandController = new CopyJobCommandController(repositoryCommands.getCopyJobCommand(), repositoryCommands.getAddJobCommand());
		panel.add(copyButton, new CellConstraints("4,1"));

		// Delete Button
		deleteButton = new EButton("pushButIcon_RemoveItemMem", "pushButShape");
		RemoveJobCommand removeJobCommand = repositoryCommands.getRemoveJobCommand();
		deleteCommandEnabledSupportedController = new DeleteComponentByEnabledSupportedController(deleteButton, removeJobCommand);
		deleteJobCommandController = new DeleteMemoryJobCommandController(removeJobCommand);
		panel.add(deleteButton, new CellConstraints("6,1"));

		// Copy to list button
		copyToListButton = new EButton();
		copyToListCommandEnabledSupportedController = new CopyToListComponentByEnabledSupportedController(copyToListButton,
				jobRepositories.getJobListRepository());
		// Copy-to-list receives all repositories and the production manager, and its enabling
		// controller watches the job list repository.
		copyToListCommandController = new CopyToListJobCommandController(jobRepositories, productionManager);
		panel.add(copyToListButton, new CellConstraints("8,1"));

		// Preparation Button
		preparationButton = new EButton("pushButIcon_LoadToPrepare", "pushButShape");
		preparationButtonEnablingController = new PreparationButtonEnablingController(preparationButton);
		jobIntoPreparationController = new JobIntoPreparationController(jobPreparationManagerChange);
		panel.add(preparationButton, new CellConstraints("10,1"));

		// Produce Button
		productionButton = new EButton("pushButIcon_LoadToProduce", "pushButShape");
		// Receives the job queue; this controller is disposed in disposePanel.
		productionButtonController = new ProductionButtonController(productionButton, jobQueue);
		panel.add(productionButton, new CellConstraints("12,1"));

		// Amount of rows LABEL
		amountOfRowsLabel = new ELabel();
		panel.add(amountOfRowsLabel, new CellConstraints("14,1"));

		// Amount of rows TEXTFIELD
		amountOfRowsTextField = new ETextField();
		// Disabled so the user cannot edit the value; only tableModelListener writes to it.
		amountOfRowsTextField.setEnabled(false);
		amountOfRowsTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(amountOfRowsTextField, new CellConstraints("16,1"));

		return panel;
	}

	/* Package protected methods */

	void reconnectPanel() {
		// new button
		jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(newCommandEnabledSupportedController.getEnabledSupportedListener());
		// The new button's enabling controller also listens to the filter entity's unbounded item.
		plainJobFilterEntity.getUnboundedItem().addValueListener(newCommandEnabledSupportedController.getUnboundedListener());
		newButton.addActionListener(newCommandController);

		// copy button
		jobMemoryEnabledSupporteds.getCopyJobEnabledSupported().addListener(copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());
		jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());
		// Two listeners on the selection: one drives the enabled state, the other gives the
		// command controller the job it copies.
		selectedJobPropertyManager.getListenable().addListener(copyCommandEnabledSupportedController.getSelectedJobFacadeListener());
		selectedJobPropertyManager.getListenable().addListener(copyJobCommandController.getJobFacadeSelectionListener());
		copyButton.addActionListener(copyJobCommandController);

		// delete button
		jobMemoryEnabledSupporteds.getRemoveJobEnabledSupported().addListener(deleteCommandEnabledSupportedController.getEnabledSupportedListener());
		selectedJobPropertyManager.getListenable().addListener(deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());
		// Delete enabling follows the enabled-supported flag, the selection, the preparation state
		// and the production state.
		jobPreparationManagerListen.getPrepareStateListenable().addListener(deleteCommandEnabledSupportedController.getJobPreparationStateListener());
		selectedJobPropertyManager.getListenable().addListener(deleteJobCommandController.getJobFacadeSelectionListener());
		productionManager.getProductionStateListenable().addListener(deleteCommandEnabledSupportedController.getProductionStateListener());
		deleteButton.addActionListener(deleteJobCommandController);

		// copy to list button
		selectedJobPropertyManager.getListenable().addListener(copyToListCommandEnabledSupportedController.getSelectedJobFacadeListener());
		// Only-memory mode is watched by the copy-to-list, preparation and production controllers.
		jobRepositoryActivator.getOnlyMemoryModeListenable().addListener(copyToListCommandEnabledSupportedController.getOnlyMemorySupportedListener());
		jobRepositories.getJobListRepository().getJobRepositoryCommands().getAddJobCommand().getEnabledSupported()
				.addListener(copyToListCommandEnabledSupportedController.getEnabledSupportedListener());
		selectedJobPropertyManager.getListenable().addListener(copyToListCommandController.getJobFacadeSelectionListener());
		copyToListButton.addActionListener(copyToListCommandController);

		// preparation button
		jobRepositoryActivator.getOnlyMemoryModeListenable().addListener(preparationButtonEnablingController.getSupportedListener());
		selectedJobPropertyManager.getListenable().addListener(preparationButtonEnablingController.getJobFacadeSelectedListener());
		// The preparation controller is itself both the selection listener and the action listener
		// of its button.
		selectedJobPropertyManager.getListenable().addListener(jobIntoPreparationController);
		preparationButton.addActionListener(jobIntoPreparationController);

		// production button
		productionManager.getProducibleListenable().addListener(productionButtonController.getProducibleListener());
		selectedJobPropertyManager.getListenable().addListener(productionButtonController.getSelectedJobListener());
		jobRepositoryActivator.getOnlyMemoryModeListenable().addListener(productionButtonController.getSupportedListener());

		// table
		productionManager.getProductionStateListenable().addListener(tableModel.getProductionStateListener());
		jobPreparationManagerListen.getPrepareStateListenable().addListener(tableModel.getPreparationStateListener());

		// Removed again in disconnectPanel; while disconnected, repository changes do not reach
		// the table.
		jobRepositories.getJobMemoryRepository().getModelChangedListenable().addListener(jobRepositoryChangedListener, false);
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
		// Reloads the model because repository changes made while the panel was disconnected were
		// missed.
		tableModel.updateJobModel(jobMemoryRepository.getJobModel());
		// Added after the reload, so the count field changes only on later model events.
		tableModel.addTableModelListener(tableModelListener);

		// filter
		plainJobFilterModel.getFilterListenable().addListener(headerFilterListener);
		// The table model also listens to the filter, next to the header icon listener.
		plainJobFilterModel.getFilterListenable().addListener(tableModel.getFilterListener());

		filterVisibilityPanel.reconnectPanel();
		filterContentPanel.reconnectPanel();
	}

	void disconnectPanel() {
		// Undoes every subscription made in reconnectPanel; when one is added or changed there,
		// the matching removal here must be changed too.
		filterVisibilityPanel.disconnectPanel();
		filterContentPanel.disconnectPanel();

		tableModel.removeTableModelListener(tableModelListener);
		plainJobFilterModel.getFilterListenable().removeListener(tableModel.getFilterListener());
		plainJobFilterModel.getFilterListenable().removeListener(headerFilterListener);

		productionManager.getProductionStateListenable().removeListener(tableModel.getProductionStateListener());
		jobPreparationManagerListen.getPrepareStateListenable().removeListener(tableModel.getPreparationStateListener());

		jobRepositories.getJobMemoryRepository().getModelChangedListenable().removeListener(jobRepositoryChangedListener);
		table.getSelectionModel().removeListSelectionListener(tableSelectionListener);

		newButton.removeActionListener(newCommandController);
		plainJobFilterEntity.getUnboundedItem().removeValueListener(newCommandEnabledSupportedController.getUnboundedListener());
		jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(newCommandEnabledSupportedController.getEnabledSupportedListener());

		copyButton.removeActionListener(copyJobCommandController);
		jobMemoryEnabledSupporteds.getCopyJobEnabledSupported().removeListener(copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());
		jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported()
				.removeListener(copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());
		selectedJobPropertyManager.getListenable().removeListener(copyCommandEnabledSupportedController.getSelectedJobFacadeListener());
		selectedJobPropertyManager.getListenable().removeListener(copyJobCommandController.getJobFacadeSelectionListener());

		deleteButton.removeActionListener(deleteJobCommandController);
		jobMemoryEnabledSupporteds.getRemoveJobEnabledSupported().removeListener(deleteCommandEnabledSupportedController.getEnabledSupportedListener());
		selectedJobPropertyManager.getListenable().removeListener(deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());
		selectedJobPropertyManager.getListenable().removeListener(deleteJobCommandController.getJobFacadeSelectionListener());
		jobPreparationManagerListen.getPrepareStateListenable().removeListener(deleteCommandEnabledSupportedController.getJobPreparationStateListener());
		productionManager.getProductionStateListenable().removeListener(deleteCommandEnabledSupportedController.getProductionStateListener());

		copyToListButton.removeActionListener(copyToListCommandController);
		jobRepositories.getJobListRepository().getJobRepositoryCommands().getAddJobCommand().getEnabledSupported()
				.removeListener(copyToListCommandEnabledSupportedController.getEnabledSupportedListener());
		selectedJobPropertyManager.getListenable().removeListener(copyToListCommandEnabledSupportedController.getSelectedJobFacadeListener());
		selectedJobPropertyManager.getListenable().removeListener(copyToListCommandController.getJobFacadeSelectionListener());
		jobRepositoryActivator.getOnlyMemoryModeListenable().removeListener(copyToListCommandEnabledSupportedController.getOnlyMemorySupportedListener());

		preparationButton.removeActionListener(jobIntoPreparationController);
		selectedJobPropertyManager.getListenable().removeListener(preparationButtonEnablingController.getJobFacadeSelectedListener());
		selectedJobPropertyManager.getListenable().removeListener(jobIntoPreparationController);
		jobRepositoryActivator.getOnlyMemoryModeListenable().removeListener(preparationButtonEnablingController.getSupportedListener());

		productionManager.getProducibleListenable().removeListener(productionButtonController.getProducibleListener());
		selectedJobPropertyManager.getListenable().removeListener(productionButtonController.getSelectedJobListener());
		jobRepositoryActivator.getOnlyMemoryModeListenable().removeListener(productionButtonController.getSupportedListener());
	}

	private void setColumnHeaderValue(int columnIndex, II18N i18n, String key) {
		// The new header structure has no icon; filter icons come back only with the next filter
		// event.
		ETableHeaderStructure structure = new ETableHeaderStructure(i18n.getString(key), null);
		table.getColumnModel().getColumn(columnIndex).setHeaderValue(structure);
	}

	/* Public methods - do whatever else is required */
	// Internationalization
	public void updateI18N(II18N i18n) {
		newButton.setText(i18n.getString("melvelor.register.jobmgr.new"));
		newButton.setToolTipText(i18n.getString("melvelor.register.jobmgr.handablage.new.tooltip"));
		copyButton.setText(I18N.getInstance().getString("melvelor.register.jobmgr.copy"));
		copyButton.setToolTipText(I18N.getInstance().getString("melvelor.register.jobmgr.handablage.copy.tooltip"));
		preparationButton.setText(i18n.getString("melvelor.register.jobmgr.prepare"));
		preparationButton.setToolTipText(i18n.getString("melvelor.register.jobmgr.prepare.tooltip"));
		productionButton.setText(i18n.getString("melvelor.register.jobmgr.produce"));
		productionButton.setToolTipText(i18n.getString("melvelor.register.jobmgr.produce.tooltip"));
		deleteButton.setText(i18n.getString("melvelor.register.jobmgr.delete"));
		deleteButton.setToolTipText(i18n.getString("melvelor.register.jobmgr.central.delete.tooltip"));
		copyToListButton.setText(i18n.getString("melvelor.register.jobmgr.inhandablage"));
		copyToListButton.setToolTipText(i18n.getString("melvelor.register.jobmgr.inhandablage.tooltip"));
		String jobs = i18n.getString("melvelor.register.jobmgr.order.plural");
		// The label text is formatted with the plural word for jobs as its argument.
		amountOfRowsLabel.setText(i18n.getFormattedString("melvelor.register.jobmgr.filter.amountofobjects", new String[] { jobs }));
		table.setToolTipText(i18n.getString("melvelor.register.jobmgr.central.table.tooltip"));

		// Header failures are logged and shown in a dialog instead of being thrown, so the filter
		// panels below are still translated.
		try {
			setColumnHeaderValue(0, i18n, "melvelor.register.jobmgr.storage.order");
			setColumnHeaderValue(1, i18n, "melvelor.register.jobmgr.storage.customer");
			setColumnHeaderValue(2, i18n, "melvelor.register.jobmgr.storage.format_size");
			setColumnHeaderValue(3, i18n, "melvelor.register.jobmgr.storage.colors");
			setColumnHeaderValue(4, i18n, "melvelor.register.jobmgr.storage.created");
			setColumnHeaderValue(5, i18n, "melvelor.register.jobmgr.storage.changed");
		} catch (Throwable t) {
			logger.error("Couldnot update table header names", t);
			DialogFactory.showExceptionMessageDialog("Error", "Couldnot update table header names.", t);
		}

		filterVisibilityPanel.updateI18N(i18n);
		filterContentPanel.updateI18N(i18n);
	}

	public void updateAccessRights() {
		// Delete stays enabled unless the user lacks the write bit and saving and deleting are
		// password protected.
		ApplicationParameters params = applicationParametersFacade.getApplicationParameters();
		JobMemory jobMemory = params.getJobMemory();
		boolean isSaveAndDeletePasswordProtected = jobMemory.getIsSaveAndDeletePasswordProtected();

		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		IAccountingService accountingService = (IAccountingService) interfaceManager.queryInterface(IAccountingService.class.getName());
		User user = accountingService.getUserChangedListenable().readAdmitNullValue().getUser();
		// Example: a read-access value of 3 ANDed with 2 is 2, so delete is enabled; a value of 1
		// gives 0, so the protection flag decides.
		if ((USER_HAS_WRITE_ACCESS & user.getReadaccess()) == 0) {
			// user has no write access
			if (isSaveAndDeletePasswordProtected) {
				deleteCommandEnabledSupportedController.setAccessRightsEnabled(false);
			} else {
				deleteCommandEnabledSupportedController.setAccessRightsEnabled(true);
			}
		} else {
			deleteCommandEnabledSupportedController.setAccessRightsEnabled(true);
		}
	}

	/**
	 * Each column is paired with a filter key; column 3, shown as colors, uses the
	 * amount-of-print-units key.
	 */
	private void actualizeHeaders(final PlainJobFilter filter) {
		actualizeHeader(filter, 0, PlainJobFilterStructure.getNameKey());
		actualizeHeader(filter, 1, PlainJobFilterStructure.getCustomerKey());
		actualizeHeader(filter, 2, PlainJobFilterStructure.getFormatSizeOneKey());
		actualizeHeader(filter, 3, PlainJobFilterStructure.getAmountOfPrintUnitsKey());
		actualizeHeader(filter, 4, PlainJobFilterStructure.getCreatedKey());
		actualizeHeader(filter, 5, PlainJobFilterStructure.getLastModifiedKey());
	}

}
