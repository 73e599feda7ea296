/*
 * Shows the jobs of the job memory repository in a filtered table, with a button bar (new, copy,
 * delete, copy to list, prepare, produce) and a filter bar under it. The constructor's init looks
 * up every service through the InterfaceManager and builds the table model from the repository's
 * job model. It wraps that model in a filter model and builds the mapper between view rows and
 * list positions, then lays out the three sub-panels using keys from the layout database. A table
 * selection is turned into a JobFacade (or null) and published through selectedJobPropertyManager,
 * which the button controllers listen to. Those listeners are only attached by reconnectPanel and
 * detached by disconnectPanel, so the panel stays inert between construction and the first
 * reconnect. Repository change events reload the list on the Swing event thread and then restore a
 * selection.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IApplicationParametersFacade;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.job.api.JobFacade;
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
import de.melvelor.register.presentation.filter.controller.FilterController;
import de.melvelor.register.presentation.filter.model.AutoFilter;
import de.melvelor.register.presentation.filter.model.CurrentJobsFilter;
import de.melvelor.register.presentation.filter.model.IFilter;
import de.melvelor.register.presentation.view.ViewService;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.IconRenderer;
import de.melvelor.touch.table.TableDateCellRenderer;
import de.melvelor.touch.table.TextPositionRenderer;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * The panel displaying the job memory table and the button bar to create a new
 * job, copy, load, ... .
 *
 */
class JobMemoryPanel extends EPanel {

    private static final long serialVersionUID = -3532124425841410245L;

    /**
     * Used to log failed row lookups in the selection listener and failed header updates in
     * updateI18NResources.
     */
    private static final Logger logger = Logger.getLogger(JobMemoryPanel.class);

    // Access rights
    private static final int USER_HAS_WRITE_ACCESS = 2;

    /**
     * Each button below has a pair of controllers: one enables or disables the button from
     * enabled/supported states and the current selection, and one runs the command on click. Both
     * are wired in reconnectPanel and unwired in disconnectPanel.
     */
    private EButton copyToListButton;

    private CopyToListComponentByEnabledSupportedController
            copyToListCommandEnabledSupportedController;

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

    private ProductionButtonController productionButtonController;

    /**
     * Holds the currently selected job, or null when nothing is selected. Only
     * tableSelectionListener changes it, and most button controllers listen to it once
     * reconnectPanel has run.
     */
    private DefaultPropertyManager<JobFacade> selectedJobPropertyManager;

    /**
     * Supplies both the job memory repository (job model, commands, change events) and the job
     * list repository that the copy-to-list button targets.
     */
    private JobRepositorys jobRepositories;

    /**
     * Its only-memory-mode listenable drives whether copy to list, preparation and production are
     * supported.
     */
    private JobRepositoryActivator jobRepositoryActivator;

    /**
     * Enabled/supported states for creating, copying and removing jobs in the job memory, taken
     * from the ViewService in init.
     */
    private JobRepositoryEnabledSupporteds jobMemoryEnabledSupporteds;

    /**
     * Provides the production state and producible listenables, and is passed to the copy-to-list
     * command controller.
     */
    private ProductionManager productionManager;

    /**
     * Read side of the job preparation manager; its prepare state feeds the delete button and the
     * table model.
     */
    private JobPreparationManagerListen jobPreparationManagerListen;

    /**
     * Write side of the job preparation manager, handed to the controller that loads the selected
     * job into preparation.
     */
    private JobPreparationManagerChange jobPreparationManagerChange;

    /**
     * Handed to the production button controller, which starts production of the selected job.
     */
    private JobQueue jobQueue;

    /**
     * Model over jobMemoryList. The table never shows it directly, only through the filter model
     * built in createFilteredTableModel.
     */
    private JobMemoryTableModel tableModel;

    /**
     * Converts between view row indexes of the sorted, filtered table and indexes in
     * jobMemoryList. It is kept in step with filter changes through the filtered listener wired in
     * reconnectPanel.
     */
    private ViewToFilterMapper viewToFilterMapper;

    private ETable table;

    /**
     * Replaced by a fresh job model on every repository change. View rows must go through
     * viewToFilterMapper before they are used as indexes into it.
     */
    private List<JobFacade> jobMemoryList;

    /**
     * Assigned as a side effect of createFilteredTableModel, which init reaches through
     * createJobMemoryTable before createFilterPanel needs it.
     */
    private FilterController filterController;

    private ELabel filterStatusLabel;

    private EButton filterButton;

    private FilterButtonActionController filterButtonActionController;

    private ECheckBox filterCheckBox;

    private FilterChangeController filterChangeController;

    /**
     * Source of the job memory settings read by updateAccessRights.
     */
    private IApplicationParametersFacade applicationParametersFacade;

    /**
     * Keys looked up in the layout database for the FormLayout and cell constraints of the panel
     * and its three sub-panels.
     */
    private final String JOB_MEMORY_PANEL =
            "presentation.form.jobmgr.JobMemoryPanel";

    private final String JOB_MEMORY_TABLE_SCROLLPANE =
            "presentation.form.jobmgr.JobMemoryPanel.TableScrollPane";

    private final String JOB_MEMORY_BUTTON_PANEL =
            "presentation.form.jobmgr.JobMemoryPanel.ButtonPanel";

    private final String JOB_MEMORY_FILTER_PANEL =
            "presentation.form.jobmgr.JobMemoryPanel.FilterPanel";

    /**
     * Listener for the table selection, publishes the selected job (or null)
     * to the selected job property.
     *
     */
    private final ListSelectionListener tableSelectionListener =
            new ListSelectionListener() {
                // Events still marked as adjusting are skipped, so a drag selection publishes one
                // job when it settles instead of one per step. With several rows selected, only
                // the lowest index counts.
                @Override
                public void valueChanged(
                        final ListSelectionEvent listSelectionEvent) {
                    if (!listSelectionEvent.getValueIsAdjusting()) {
                        final ListSelectionModel lsm =
                                (ListSelectionModel) listSelectionEvent.getSource();
                        JobFacade selectedJob;
                        if (!lsm.isSelectionEmpty()) {
                            final int selectedIndex = lsm.getMinSelectionIndex();
                            if (selectedIndex <= JobMemoryPanel.this.jobMemoryList.size()) {
                                // If the mapping or the list lookup throws
                                // ArrayIndexOutOfBoundsException, the error is logged and null is
                                // published as if nothing were selected.
                                try {
                                    selectedJob =
                                            JobMemoryPanel.this.jobMemoryList.get(
                                                JobMemoryPanel.this.viewToFilterMapper.getMappedRowIndexFromSortedFilteredModel(
                                                        selectedIndex));
                                } catch (final ArrayIndexOutOfBoundsException exception) {
                                    logger.error("", exception);
                                    selectedJob = null;
                                }
                            } else {
                                selectedJob = null;
                            }

                        } else {
                            selectedJob = null;
                        }
                        // Null is published too, so listeners such as the copy and delete
                        // controllers also learn about a deselection and not just about a new job.
                        JobMemoryPanel.this.selectedJobPropertyManager.getChangeable().change(
                            selectedJob);
                    }

                }
            };

    /**
     * Listener for the JobModel, updates the JobModel in the table model when
     * the job model changes, e.g. a job gets removed or added.
     *
     */
    private final Listenable.Listener<JobModelChangedEvent> jobRepositoryChangedListener =
            new Listenable.Listener<JobModelChangedEvent>() {

                // The event may arrive from the repository on any thread. All table and selection
                // work is deferred to the Swing event thread, and the event is captured so its
                // type can be checked there.
                @Override
                public void changed(
                        final JobModelChangedEvent jobModelChangedEvent) {

                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // first keep selected Job
                            JobFacade selectedJob = null;
                            // The view row is read before the list is reloaded, so it still refers
                            // to the old list. It is checked against the old size before mapping.
                            int selectedIndex =
                                    JobMemoryPanel.this.table.getSelectedRow();
                            if ((selectedIndex != -1)
                                    && (selectedIndex < JobMemoryPanel.this.jobMemoryList.size())) {
                                // selectedJob is only used afterwards as a flag that some row was
                                // selected. The row is restored by index, not by identity.
                                selectedJob =
                                        JobMemoryPanel.this.jobMemoryList.get(
                                            JobMemoryPanel.this.viewToFilterMapper.getMappedRowIndexFromSortedFilteredModel(
                                                    selectedIndex));
                            }
                            // reload the job list
                            JobMemoryPanel.this.jobMemoryList =
                                    JobMemoryPanel.this.jobRepositories.getJobMemoryRepository().getJobModel();
                            // The table is updated before the selection code below runs, as the
                            // update clears the table's selection.
                            JobMemoryPanel.this.tableModel.updateJobFacades(
                                JobMemoryPanel.this.jobMemoryList);

                            // update table
                            JobMemoryPanel.this.tableModel.fireTableDataChanged();

                            // restore selection
                            if (jobModelChangedEvent.getJobModelChanged().equals(
                                JobModelChanged.JOB_ADDED)) {
                                // in case a job got added
                                final int modelIndex =
                                        JobMemoryPanel.this.tableModel.indexOf(jobModelChangedEvent.getJobFacade());
                                // For an added job, its position in the new model is turned into a
                                // view row. When the result is not above -1, for example because
                                // an active filter hides the new job, the selection is left as the
                                // update left it.
                                final int selectionIndex =
                                        JobMemoryPanel.this.viewToFilterMapper.getViewIndexFromSortedFilteredModel(
                                            modelIndex);
                                if (selectionIndex > -1) {
                                    JobMemoryPanel.this.table.getSelectionModel().clearSelection();
                                    JobMemoryPanel.this.table.getSelectionModel().setSelectionInterval(
                                        selectionIndex,
                                        selectionIndex);
                                }
                            } else {
                                // For any other change, such as a removal, the same row index is
                                // selected again. Example: five rows, row 4 selected, and the last
                                // job removed: the new size is 4, 4 >= 4, so row 3 is selected.
                                if (selectedJob != null) {
                                    if (selectedIndex >= JobMemoryPanel.this.jobMemoryList.size()) {
                                        /*
                                         * selected job index was in the end of
                                         * the list -> move selection up by one
                                         */
                                        selectedIndex--;
                                    }
                                    // If the list became empty while row 0 was selected, the index
                                    // drops to -1 and no row is selected.
                                    if (selectedIndex > -1) {
                                        JobMemoryPanel.this.table.getSelectionModel().clearSelection();
                                        JobMemoryPanel.this.table.getSelectionModel().setSelectionInterval(
                                            selectedIndex,
                                            selectedIndex);
                                    }
                                }
                            }
                        }
                    };
                    // Queued rather than run at once, so the reload never runs on the repository's
                    // thread.
                    SwingUtilities.invokeLater(runnable);
                }
            };

    /**
     * Constructor
     */
    JobMemoryPanel() {
        super();
        // Builds all components, but no listener is attached until reconnectPanel is called.
        init();
    }

    /**
     * Releases the production button controller.
     */
    void disposePanel() {
        // Only the production button controller is released here. Listeners are removed by
        // disconnectPanel, which is a separate call.
        this.productionButtonController.dispose();
    }

    /**
     * Creates the JobTable, the TableModel and initialises the rest of the
     * panel with the EButtons.
     */
    private void init() {

        // init relies on its order: services first, then the table (which also creates
        // filterController), then the mapper, then the sub-panels that use all of these, and
        // finally the texts.
        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();

        // The property manager is named after this class. Setting it to null up front means no job
        // is selected until the table reports a selection.
        this.selectedJobPropertyManager =
                new DefaultPropertyManager<JobFacade>(
                        JobMemoryPanel.class.getSimpleName());
        this.selectedJobPropertyManager.getChangeable().change(null);

        /* layoutDB connection */
        final ILayoutDatabase layoutDatabase =
                (ILayoutDatabase) interfaceManager.queryInterface("LayoutDatabasePlugIn");
        // Both variables are reused for each layout key below, and each section looks up its own
        // entry.
        ILayout iLayout;
        CellConstraints constraints;

        this.setOpaque(false);
        // Transparent, with an empty border of 20 pixels on the left and 24 on the right and none
        // above or below.
        this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));

        // set layout of the panel:
        iLayout = layoutDatabase.getLayout(this.JOB_MEMORY_PANEL);
        // The panel's FormLayout comes from the layout database entry for JOB_MEMORY_PANEL. The
        // cell constraints of the scroll pane, button panel and filter panel are read from their
        // own entries.
        final FormLayout layout = iLayout.getFormLayout();
        this.setLayout(layout);


        // JobRepository
        this.jobQueue =
                (JobQueue) InterfaceManager.getInstance().queryInterface(
                    JobQueue.class.getName());
        // The services below are fetched by interface class name and cast. The casts assume the
        // InterfaceManager registered objects of exactly these types.
        this.jobRepositories =
                (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
        this.jobRepositoryActivator =
                (JobRepositoryActivator) interfaceManager.queryInterface(JobRepositoryActivator.class.getName());
        final ViewService viewService =
                (ViewService) InterfaceManager.getInstance().queryInterface(
                    ViewService.class.getName());
        // The ViewService is only needed here, to get the job memory's enabled/supported states.
        this.jobMemoryEnabledSupporteds =
                viewService.getJobRepositoriesEnabledSupporteds().getJobMemoryEnabledSupporteds();
        this.productionManager =
                (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
        this.jobPreparationManagerListen =
                (JobPreparationManagerListen) interfaceManager.queryInterface(JobPreparationManagerListen.class.getName());
        this.jobPreparationManagerChange =
                (JobPreparationManagerChange) interfaceManager.queryInterface(JobPreparationManagerChange.class.getName());

        // The business delegate is only used to reach the application parameters facade used by
        // updateAccessRights.
        final IBusinessFacadeDelegate bd =
                (IBusinessFacadeDelegate) interfaceManager.queryInterface(IBusinessFacadeDelegate.NAME);
        this.applicationParametersFacade =
                bd.getApplicationParametersFacade();

        // create JobMemory table:
        this.jobMemoryList = this.jobRepositories.getJobMemoryRepository().getJobModel();
        // The table model and the field share the same list until the first repository change
        // replaces both through updateJobFacades.
        this.tableModel = new JobMemoryTableModel(this.jobMemoryList);
        // Besides building the table, this call creates filterController through
        // createFilteredTableModel. That must happen before createFilterPanel runs below.
        this.table = createJobMemoryTable(this.tableModel);

        // The mapper is built on the table's own model, the sortable model over the filtered
        // model, not on tableModel, so it translates between view rows and jobMemoryList positions.
        this.viewToFilterMapper =
                new ViewToFilterMapper(this.table.getModel());

        // ETableScrollPane
        final EScrollPane sp =
                new ETableScrollPane(this.table);
        iLayout =
                layoutDatabase.getLayout(this.JOB_MEMORY_TABLE_SCROLLPANE);
        constraints = iLayout.getCellConstraints();
        // The table is added inside an ETableScrollPane at the cell given by the scroll pane
        // layout entry.
        add(sp, constraints);

        // create ButtonPanel:
        iLayout =
                layoutDatabase.getLayout(this.JOB_MEMORY_BUTTON_PANEL);
        constraints = iLayout.getCellConstraints();
        // createButtonPanel needs jobRepositories, productionManager, jobPreparationManagerChange
        // and jobQueue, all of which are assigned above.
        add(createButtonPanel(iLayout), constraints);

        // create Filter Panel
        iLayout =
                layoutDatabase.getLayout(this.JOB_MEMORY_FILTER_PANEL);
        constraints = iLayout.getCellConstraints();
        // createFilterPanel dereferences filterController, so it must come after the table is
        // created.
        add(createFilterPanel(iLayout), constraints);

        // Sets the first texts with the global I18N instance; callers can call it again later to
        // switch language.
        updateI18NResources(I18N.getInstance());
    }

    /**
     * Creates the table with the given TableModel and sets all the renderers
     * and specific properties of the JobMemory table.
     * 
     * @return the table with the given TableModel
     */
    private ETable createJobMemoryTable(final TableModel model) {

        // create the table with filter model
        final TableModel filteredTableModel =
                createFilteredTableModel(model);
        // The ETable shows the filtered model, so its row indexes are view indexes and not
        // positions in the given model.
        final ETable result =
                new ETable(filteredTableModel);

        // column model
        final TableColumnModel columnModel = result.getColumnModel();

        // column widths
        setColumnWidth(columnModel, 0, 216);
        // Eight columns get fixed widths. Columns 1 and 2 are 12 pixels wide for icons, and any
        // index past the column count is skipped by setColumnWidth.
        setColumnWidth(columnModel, 1, 12);
        setColumnWidth(columnModel, 2, 12);
        setColumnWidth(columnModel, 3, 180);
        setColumnWidth(columnModel, 4, 60);
        setColumnWidth(columnModel, 5, 60);
        setColumnWidth(columnModel, 6, 114);
        setColumnWidth(columnModel, 7, 114);

        // renderer
        setTextRenderer(columnModel, 30, 0);
        // Columns 1 and 2 get icon renderers with the default offset. Text columns 0 and 3 get
        // offsets of 30 and 12 pixels, while columns 4 and 5 use the default.
        setIconRenderer(columnModel, 0, 1);
        setIconRenderer(columnModel, 0, 2);
        setTextRenderer(columnModel, 12, 3);
        setTextRenderer(columnModel, 0, 4);
        setTextRenderer(columnModel, 0, 5);
        // Columns 6 and 7, headed created and changed, share the same date renderer settings.
        columnModel.getColumn(6).setCellRenderer(
            new TableDateCellRenderer(12, true, 3));
        columnModel.getColumn(7).setCellRenderer(
            new TableDateCellRenderer(12, true, 3));

        return result;
    }

    /**
     * Creates the filter panel which consists of a checkbox (Enable/Disable
     * filter), a label (filter status info) and a button (Config filter).
     * 
     * @param aLayout
     * @return the filter panel
     */
    private EPanel createFilterPanel(final ILayout aLayout) {
        // Must run after createFilteredTableModel, because the filter button controller and the
        // checkbox and label wiring all use filterController.
        final EPanel filterPanel = new EPanel();
        filterPanel.setOpaque(false);

        this.filterCheckBox = new ECheckBox();

        this.filterStatusLabel = new ELabel();

        this.filterButton = new EButton();
        // Clicking the filter button is handled by this controller through the action listener
        // that reconnectPanel attaches.
        this.filterButtonActionController =
                new FilterButtonActionController(this.filterButton, this.filterController);

        // The filter controller takes over the checkbox that turns filtering off and the label
        // that shows filter status, and updateI18NResources refreshes that label.
        this.filterController.setDisableFilteringButton(this.filterCheckBox);
        this.filterController.setFilterStatusLabel(this.filterStatusLabel);
        // Watches the checkbox and publishes filter changes. In reconnectPanel, both the view
        // mapper and the new-job controller listen to it.
        this.filterChangeController =
                new FilterChangeController(this.filterCheckBox);

        final FormLayout layout = aLayout.getFormLayout();
        // One CellConstraints object is reused, and each xy call repositions it before the
        // matching add. The three controls sit at columns 1, 3 and 5 of the single row.
        final CellConstraints constraints = new CellConstraints();
        filterPanel.setLayout(layout);
        filterPanel.add(
            this.filterCheckBox,
            constraints.xy(1, 1));
        filterPanel.add(
            this.filterStatusLabel,
            constraints.xy(3, 1));
        filterPanel.add(
            this.filterButton,
            constraints.xy(5, 1));

        return filterPanel;
    }

    /**
     * Creates a filtered model of the jobMemoryTableModel.
     * 
     * @param model the table model for the table
     * @return the filtered table model
     */
    protected TableModel createFilteredTableModel(final TableModel model) {

        // Builds the filters over the unfiltered model, so each filter's column index refers to
        // the model's columns.
        final IFilter[] filters = createFilters(model);

        // create filterController
        this.filterController = new FilterController(1);
        // The controller filters rows of the given model, and getFilteredTableModel returns the
        // model the table shows.
        this.filterController.setSourceTableModel(model);
        this.filterController.setI18n(I18N.getInstance());

        // add filters
        for (int i = 0; i < filters.length; i++) {
            // Each filter is registered under its own id, and that id is also mapped to the column
            // the filter reports, so the controller knows which column each filter works on.
            this.filterController.addFilter(
                filters[i].getId(),
                filters[i]);
            this.filterController.setFilterColumnMapping(
                filters[i].getId(),
                filters[i].getColumnIndexToFilter());
        }
        // return filtered model
        return this.filterController.getFilteredTableModel();
    }

    /**
     * Create the filters applied to the job list of the job memory.
     * 
     * @param model
     * @return array of filters
     */
    private IFilter[] createFilters(final TableModel model) {
        // Two filters are built: an AutoFilter on column 3, which the header labels as customer,
        // and a CurrentJobsFilter over the same model.
        final IFilter[] filters =
                {
                        new AutoFilter(
                                model,
                                3,
                                "melvelor.register.jobmgr.storage.filter.customer",
                                ""),
                        new CurrentJobsFilter(
                                "melvelor.register.jobmgr.storage.filter.currentjobs",
                                model,
                                0,
                                7) };
        return filters;
    }

    /**
     * Sets the TextPositionRenderer with XOffset of the given pixel to the
     * column with given index
     * 
     * @param tcm
     *            TableColumnModel of a table
     * @param pixel
     *            the XOffset for the renderer
     * @param col
     *            the column index
     */
    protected void setTextRenderer(final TableColumnModel tcm,
            final int pixel, final int col) {
        // A zero offset selects the no-argument constructor instead of an explicit offset. For
        // example, (tcm, 30, 0) gives column 0 an offset of 30, while (tcm, 0, 4) gives column 4
        // the renderer's default.
        if (pixel != 0) {
            tcm.getColumn(col).setCellRenderer(
                new TextPositionRenderer(pixel));
        } else {
            tcm.getColumn(col).setCellRenderer(
                new TextPositionRenderer());
        }
    }

    /**
     * Sets the IconRenderer with XOffset of the given pixel to the
     * column with given index
     * 
     * @param tcm
     *            TableColumnModel of a table
     * @param pixel
     *            the XOffset for the renderer
     * @param col
     *            the column index
     */
    protected void setIconRenderer(final TableColumnModel tcm, final int pixel,
            final int col) {
        // Same choice as setTextRenderer: a non-zero pixel value becomes the icon offset, and zero
        // falls back to the IconRenderer default.
        if (pixel != 0) {
            tcm.getColumn(col).setCellRenderer(
                new IconRenderer(pixel));
        } else {
            tcm.getColumn(col).setCellRenderer(
                new IconRenderer());
        }
    }

    /**
     * Sets the width of a column w/ given index in table with given width
     * 
     * @param tcm
     * @param index
     * @param width
     */
    protected void setColumnWidth(final TableColumnModel tcm,
            final int index, final int width) {
        // Indexes at or past the column count are ignored. Min, current and preferred widths are
        // all set to the same value, so a column starts at that width and cannot be shrunk below
        // it.
        if (index < tcm.getColumnCount()) {
            final TableColumn column = tcm.getColumn(index);
            column.setMinWidth(width);
            column.setWidth(width);
            column.setPreferredWidth(width);
        }
    }

    /**
     * Creates the panel with the EButtons new, copy, delete, copy to list,
     * prepare and produce.
     */
    private EPanel createButtonPanel(final ILayout aLayout) {

        // The buttons are placed at odd columns 1 to 11 of row 1 of the button panel layout: new,
        // copy, delete, copy to list, prepare and produce.
        final EPanel panel = new EPanel();
        panel.setOpaque(false);

        final FormLayout layout = aLayout.getFormLayout();
        panel.setLayout(layout);

        // All commands for new, copy and delete come from the job memory repository, not from the
        // job list repository.
        final JobRepositoryCommands repositoryCommands =
                this.jobRepositories.getJobMemoryRepository().getJobRepositoryCommands();

        // new Job Button
        this.newButton =
                new EButton("pushButIcon_AddItemMem", "pushButShape");
        // The new button's enabled state follows the create-new-job state and filter changes. Both
        // listeners are attached in reconnectPanel.
        this.newCommandEnabledSupportedController =
                new NewJobComponentByEnabledSupportedController(this.newButton);
        this.newCommandController =
                new CreateNewJobCommandController(repositoryCommands.getCreateNewJobCommand());
        panel.add(this.newButton, new CellConstraints("1,1"));

        // copy Job Button
        this.copyButton =
                new EButton("pushButIcon_CopyItemMem", "pushButShape");
        this.copyCommandEnabledSupportedController =
                new CopyComponentByEnabledSupportedController(this.copyButton);
        // Copying gets both the copy and the add command of the job memory repository.
        this.copyJobCommandController =
                new CopyJobCommandController(
                    repositoryCommands.getCopyJobCommand(),
                    repositoryCommands.getAddJobCommand());
        panel.add(this.copyButton, new CellConstraints("3,1"));

        // delete Job Button
        this.deleteButton =
                new EButton("pushButIcon_RemoveItemMem", "pushButShape");
        // The same RemoveJobCommand instance goes to both the enabling controller and the click
        // controller.
        final RemoveJobCommand removeJobCommand =
                repositoryCommands.getRemoveJobCommand();
        this.deleteCommandEnabledSupportedController =
                new DeleteComponentByEnabledSupportedController(
                    this.deleteButton,
                    removeJobCommand);
        this.deleteJobCommandController =
                new DeleteMemoryJobCommandController(removeJobCommand);
        panel.add(this.deleteButton, new CellConstraints("5,1"));

        // copy to list button
        this.copyToListButton =
                new EButton();
        // Copy to list is enabled from the job list repository, whose add command state is wired
        // in reconnectPanel.
        this.copyToListCommandEnabledSupportedController =
                new CopyToListComponentByEnabledSupportedController(
                    this.copyToListButton,
                    this.jobRepositories.getJobListRepository());
        // The command controller gets all repositories and the production manager, not just the
        // target list.
        this.copyToListCommandController =
                new CopyToListJobCommandController(
                    this.jobRepositories,
                    this.productionManager);
        panel.add(this.copyToListButton, new CellConstraints("7,1"));

        // prepare selected job button
        this.preparationButton =
                new EButton(
                    "pushButIcon_LoadToPrepare",
                    "pushButShape");
        // Preparation is enabled from the selected job and the only-memory-mode state.
        this.preparationButtonEnablingController =
                new PreparationButtonEnablingController(
                    this.preparationButton);
        // This controller also listens to the selection itself, so it knows which job to load when
        // clicked.
        this.jobIntoPreparationController =
                new JobIntoPreparationController(
                    this.jobPreparationManagerChange);
        panel.add(this.preparationButton, new CellConstraints("9,1"));

        // start selected job/range for production
        this.productionButton =
                new EButton(
                    "pushButIcon_LoadToProduce",
                    "pushButShape");
        // Production is enabled from the producible state, the selection and only-memory mode.
        // This is the controller that disposePanel releases.
        this.productionButtonController =
                new ProductionButtonController(
                    this.productionButton,
                    this.jobQueue);
        panel.add(this.productionButton, new CellConstraints("11,1"));

        return panel;
    }

    /**
     * Connects all the listener:
     * - the job repository updates the delete Button
     * - buttons which require a job selection at selectionChanged updates their View state.
     */
    void reconnectPanel() {
        // enabled supported listener:
        this.filterChangeController.getFilteredListenable().addListener(
            this.newCommandEnabledSupportedController.getRepositoryFilteredListener());
        // New-job enabling follows both the filter state (wired above) and the create-new-job
        // enabled state.
        this.jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(
            this.newCommandEnabledSupportedController.getEnabledSupportedListener());
        this.newButton.addActionListener(
            this.newCommandController);

        this.jobMemoryEnabledSupporteds.getCopyJobEnabledSupported().addListener(
            this.copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());
        // Copy enabling also depends on the create-new-job state, not only on the copy state.
        this.jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().addListener(
            this.copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());
        this.selectedJobPropertyManager.getListenable().addListener(
            this.copyCommandEnabledSupportedController.getSelectedJobFacadeListener());
        this.selectedJobPropertyManager.getListenable().addListener(
            this.copyJobCommandController.getJobFacadeSelectionListener());
        this.copyButton.addActionListener(
            this.copyJobCommandController);

        this.jobMemoryEnabledSupporteds.getRemoveJobEnabledSupported().addListener(
            this.deleteCommandEnabledSupportedController.getEnabledSupportedListener());
        this.selectedJobPropertyManager.getListenable().addListener(
            this.deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());
        // Besides the selection, deletion depends on the preparation and production states, as
        // well as the remove state and the access rights set in updateAccessRights.
        this.jobPreparationManagerListen.getPrepareStateListenable().addListener(
            this.deleteCommandEnabledSupportedController.getJobPreparationStateListener());

        this.selectedJobPropertyManager.getListenable().addListener(
            this.deleteJobCommandController.getJobFacadeSelectionListener());
        this.productionManager.getProductionStateListenable().addListener(
            this.deleteCommandEnabledSupportedController.getProductionStateListener());
        this.deleteButton.addActionListener(
            this.deleteJobCommandController);

        this.selectedJobPropertyManager.getListenable().addListener(
            this.copyToListCommandEnabledSupportedController.getSelectedJobFacadeListener());
        // Copy to list, preparation and production all follow the only-memory-mode state of the
        // repository activator.
        this.jobRepositoryActivator.getOnlyMemoryModeListenable().addListener(
            this.copyToListCommandEnabledSupportedController.getOnlyMemorySupportedListener());
        this.jobRepositories.getJobListRepository().getJobRepositoryCommands().getAddJobCommand().getEnabledSupported().addListener(
            this.copyToListCommandEnabledSupportedController.getEnabledSupportedListener());
        this.selectedJobPropertyManager.getListenable().addListener(
            this.copyToListCommandController.getJobFacadeSelectionListener());
        this.copyToListButton.addActionListener(
            this.copyToListCommandController);

        this.jobRepositoryActivator.getOnlyMemoryModeListenable().addListener(
            this.preparationButtonEnablingController.getSupportedListener());
        this.selectedJobPropertyManager.getListenable().addListener(
            this.preparationButtonEnablingController.getJobFacadeSelectedListener());
        // The preparation controller is registered directly, both as a selection listener and as
        // the button's action listener.
        this.selectedJobPropertyManager.getListenable().addListener(
            this.jobIntoPreparationController);
        this.preparationButton.addActionListener(
            this.jobIntoPreparationController);

        this.productionManager.getProducibleListenable().addListener(
            this.productionButtonController.getProducibleListener());
        this.selectedJobPropertyManager.getListenable().addListener(
            this.productionButtonController.getSelectedJobListener());
        this.jobRepositoryActivator.getOnlyMemoryModeListenable().addListener(
            this.productionButtonController.getSupportedListener());

        // The table model follows production and preparation changes, so the rows showing those
        // states can update.
        this.productionManager.getProductionStateListenable().addListener(
            this.tableModel.getProductionStateListener());
        this.jobPreparationManagerListen.getPrepareStateListenable().addListener(
            this.tableModel.getPreparationStateListener());

        // From here on, repository changes reach jobRepositoryChangedListener, which reloads the
        // list and restores the selection.
        this.jobRepositories.getJobMemoryRepository().getModelChangedListenable().addListener(
            this.jobRepositoryChangedListener);
        // Attaching the selection listener is what starts publishing selected jobs to every
        // controller registered above.
        this.table.getSelectionModel().addListSelectionListener(
            this.tableSelectionListener);

        // connect filters
        this.filterChangeController.getFilteredListenable().addListener(
            this.viewToFilterMapper.getFilteredListener());
        // The filter button's click handling is attached here and removed again in
        // disconnectPanel.
        this.filterButton.addActionListener(
            this.filterButtonActionController.getActionListener());

        // reconnect filter change controller
        this.filterChangeController.reconnect();
    }

    /**
     * Disconnects all the JobRepository listener
     */
    void disconnectPanel() {
        // Undoes reconnectPanel: the listeners it added are removed again here, so the two calls
        // should be used in pairs.
        this.productionManager.getProductionStateListenable().removeListener(
            this.tableModel.getProductionStateListener());
        this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(
            this.tableModel.getPreparationStateListener());

        this.jobRepositories.getJobMemoryRepository().getModelChangedListenable().removeListener(
            this.jobRepositoryChangedListener);
        this.table.getSelectionModel().removeListSelectionListener(
            this.tableSelectionListener);

        // disconnect controller
        this.newButton.removeActionListener(
            this.newCommandController);
        this.jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(
            this.newCommandEnabledSupportedController.getEnabledSupportedListener());

        this.copyButton.removeActionListener(
            this.copyJobCommandController);
        this.jobMemoryEnabledSupporteds.getCopyJobEnabledSupported().removeListener(
            this.copyCommandEnabledSupportedController.getCopyEnabledSupportedListener());
        this.jobMemoryEnabledSupporteds.getCreateNewJobEnabledSupported().removeListener(
            this.copyCommandEnabledSupportedController.getCreateNewEnabledSupportedListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.copyCommandEnabledSupportedController.getSelectedJobFacadeListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.copyJobCommandController.getJobFacadeSelectionListener());


        this.deleteButton.removeActionListener(
            this.deleteJobCommandController);
        this.jobMemoryEnabledSupporteds.getRemoveJobEnabledSupported().removeListener(
            this.deleteCommandEnabledSupportedController.getEnabledSupportedListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.deleteCommandEnabledSupportedController.getSelectedJobFacadeListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.deleteJobCommandController.getJobFacadeSelectionListener());
        this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(
            this.deleteCommandEnabledSupportedController.getJobPreparationStateListener());
        this.productionManager.getProductionStateListenable().removeListener(
            this.deleteCommandEnabledSupportedController.getProductionStateListener());

        this.copyToListButton.removeActionListener(
            this.copyToListCommandController);
        this.jobRepositories.getJobListRepository().getJobRepositoryCommands().getAddJobCommand().getEnabledSupported().removeListener(
            this.copyToListCommandEnabledSupportedController.getEnabledSupportedListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.copyToListCommandEnabledSupportedController.getSelectedJobFacadeListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.copyToListCommandController.getJobFacadeSelectionListener());
        this.jobRepositoryActivator.getOnlyMemoryModeListenable().removeListener(
            this.copyToListCommandEnabledSupportedController.getOnlyMemorySupportedListener());

        this.preparationButton.removeActionListener(
            this.jobIntoPreparationController);
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.preparationButtonEnablingController.getJobFacadeSelectedListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.jobIntoPreparationController);
        this.jobRepositoryActivator.getOnlyMemoryModeListenable().removeListener(
            this.preparationButtonEnablingController.getSupportedListener());

        this.productionManager.getProducibleListenable().removeListener(
            this.productionButtonController.getProducibleListener());
        this.selectedJobPropertyManager.getListenable().removeListener(
            this.productionButtonController.getSelectedJobListener());
        this.jobRepositoryActivator.getOnlyMemoryModeListenable().removeListener(
            this.productionButtonController.getSupportedListener());

        // disconnect view filters
        this.filterChangeController.getFilteredListenable().removeListener(
            this.viewToFilterMapper.getFilteredListener());

        // disconnect filter change controller
        this.filterChangeController.getFilteredListenable().removeListener(
            this.newCommandEnabledSupportedController.getRepositoryFilteredListener());
        // Matches the filterChangeController.reconnect call at the end of reconnectPanel.
        this.filterChangeController.disconnect();
        this.filterButton.removeActionListener(this.filterButtonActionController
                .getActionListener());
    }

    /**
     * Updates the texts of the buttons, the filter controls and the table
     * headers.
     */
    public void updateI18NResources(final II18N i18n) {
        // Sets the texts and tooltips of all six buttons, the filter controls and the table, then
        // the column headers.
        this.newButton.setText(
            i18n.getString("melvelor.register.jobmgr.new"));
        this.newButton.setToolTipText(i18n.getString(
            "melvelor.register.jobmgr.handablage.new.tooltip"));
        this.copyButton.setText(
            I18N.getInstance().getString("melvelor.register.jobmgr.copy"));
        this.copyButton.setToolTipText(I18N.getInstance().getString(
            "melvelor.register.jobmgr.handablage.copy.tooltip"));
        this.preparationButton.setText(
            i18n.getString("melvelor.register.jobmgr.prepare"));
        this.preparationButton.setToolTipText(i18n.getString(
            "melvelor.register.jobmgr.prepare.tooltip"));
        this.productionButton.setText(
            i18n.getString("melvelor.register.jobmgr.produce"));
        this.productionButton.setToolTipText(i18n.getString(
            "melvelor.register.jobmgr.produce.tooltip"));
        this.deleteButton.setText(
            i18n.getString("melvelor.register.jobmgr.delete"));
        this.deleteButton.setToolTipText(i18n.getString(
            "melvelor.register.jobmgr.central.delete.tooltip"));
        this.copyToListButton.setText(i18n.getString(
            "melvelor.register.jobmgr.inhandablage"));
        this.copyToListButton.setToolTipText(i18n.getString(
            "melvelor.register.jobmgr.inhandablage.tooltip"));
        // Filter related
        this.filterCheckBox.setText(i18n.getString(
                "melvelor.register.filter.checkbox.title"));
        this.filterCheckBox.setToolTipText(i18n.getString(
                "melvelor.register.filter.checkbox.tooltip"));
        // The filter button title always ends in two dots after the translated text.
        this.filterButton.setText(i18n.getString(
                "melvelor.register.filter.button.title")
                + "..");
        this.filterButton.setToolTipText(i18n.getString(
                "melvelor.register.filter.button.tooltip"));
        // The status label text comes from the filter controller, so it is asked to render it
        // again in the new language.
        this.filterController.updateFilterStatusLabel();

        this.table.setToolTipText(i18n.getString("melvelor.register.jobmgr.central.table.tooltip"));
        // Header updates are guarded because they index columns 0 to 7 directly. Any failure is
        // logged and shown in a dialog, while the texts set above stay in place.
        try {
            this.table.getColumnModel().getColumn(0).setHeaderValue(i18n.getString(
                "melvelor.register.jobmgr.storage.order"));
            this.table.getColumnModel().getColumn(1).setHeaderValue(i18n.getString(
                "melvelor.register.jobmgr.prepare"));
            this.table.getColumnModel().getColumn(2).setHeaderValue(i18n.getString(
                "melvelor.register.jobmgr.storage.state"));
            this.table.getColumnModel().getColumn(3).setHeaderValue(
                i18n.getString("melvelor.register.jobmgr.storage.customer"));
            this.table.getColumnModel().getColumn(4).setHeaderValue(
                i18n.getString("melvelor.register.jobmgr.storage.format_size"));
            this.table.getColumnModel().getColumn(5).setHeaderValue(
                i18n.getString("melvelor.register.jobmgr.storage.colors"));
            this.table.getColumnModel().getColumn(6).setHeaderValue(
                i18n.getString("melvelor.register.jobmgr.storage.created"));
            this.table.getColumnModel().getColumn(7).setHeaderValue(
                i18n.getString("melvelor.register.jobmgr.storage.changed"));
        } catch (final Throwable t) {
            JobMemoryPanel.logger.error(
                "Couldnot update table header names",
                t);
            DialogFactory.showExceptionMessageDialog(
                "Error",
                "Couldnot update table header names.",
                t);
        }
    }

    /**
     * Updates the access rights of the delete button
     */
    public void updateAccessRights() {
        // The delete button's access right depends on the job memory parameter for
        // password-protected save and delete, and on the active user's rights.
        final ApplicationParameters params =
                this.applicationParametersFacade.getApplicationParameters();
        final JobMemory jobMemory = params.getJobMemory();
        final boolean isSaveAndDeletePasswordProtected =
                jobMemory.getIsSaveAndDeletePasswordProtected();
        // The accounting service is looked up on every call, so the user active at that moment is
        // checked.
        final IAccountingService accountingService =
                (IAccountingService) InterfaceManager.getInstance().queryInterface(
                    IAccountingService.NAME);
        final int userReadAccessRights =
                accountingService.getActiveUser().getReadaccess();
        // Bit value 2 of the user's read access rights counts as write access. With rights 3, 3 &
        // 2 = 2, so delete is allowed. With rights 1, 1 & 2 = 0, so delete is disabled only if
        // save and delete are password protected.
        if ((JobMemoryPanel.USER_HAS_WRITE_ACCESS & userReadAccessRights) == 0) {
            if (isSaveAndDeletePasswordProtected) {
                this.deleteCommandEnabledSupportedController.setAccessRightsEnabled(false);
            } else {
                this.deleteCommandEnabledSupportedController.setAccessRightsEnabled(true);
            }
        } else {
            this.deleteCommandEnabledSupportedController.setAccessRightsEnabled(true);
        }
    }

}
