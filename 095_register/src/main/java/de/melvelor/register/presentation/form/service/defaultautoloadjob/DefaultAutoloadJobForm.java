/*
 * Lets the user choose, from a table of the jobs held in the job memory repository, which job is
 * stored as the default autoload job id in the global control service parameters. getFacadeObjects
 * supplies both facades, then init builds the panels from the layout database, fills the table and
 * shows the stored job. A table selection, the delete button and the save button all go through
 * setDefaultJob, which keeps currentDefaultJob, the read-only text field and the enabled state of
 * both buttons in step. A stored id of 0 means no default job, both when read and when saved, and
 * the table selection listener is attached only between reconnect and disconnect.
 */
package de.melvelor.register.presentation.form.service.defaultautoloadjob;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.SortableETableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Die <code>DefaultAutoloadJobForm</code> wird verwendet, um eine Job einzustellen, der
 * nach dem Programmstart automatisch geladen wird.
 *
 */
public class DefaultAutoloadJobForm extends AbstractBusinessForm {

    private static final long serialVersionUID = 1692109649994337471L;

    /**
     * Used only by the save action, to log a failed store before the error dialog is shown.
     */
    private static final Logger logger = Logger.getLogger(DefaultAutoloadJobForm.class);

    // Komponenten
    private EPanel defaultAutoloadJobPanel;
    private ETable defaultJobTable;
    /**
     * Sortable wrapper around a DefaultJobTableModel; it is rebuilt on every reconnect, and its
     * viewIndex turns a job model index into the table row to select.
     */
    private SortableETableModel defaultJobTableModel;
    private ELabel defaultJobLabel;
    private ETextField defaultJobTextfield;
    private EButton saveButton;
    private EButton deleteButton;

    // Facadeobjekte
    private JobRepositorys jobRepositories;
    /**
     * Holds the persisted default autoload job id: read in init and on every setDefaultJob call,
     * and written by the save action.
     */
    private IGlobalControlServiceFacade globalControlServiceFacade;

    // Zwischenspeicher
    private JobFacade currentDefaultJob;

    // Layouts
    static final String MAIN_LAYOUT = "presentation.form.service.DefaultAutoloadJobForm";
    /**
     * Each panel key is its parent's key plus a suffix, so every panel's layout is looked up under
     * a name derived from MAIN_LAYOUT.
     */
    private static final String DEFAULT_AUTOLOAD_JOB_PANEL = MAIN_LAYOUT + ".DefaultAutoloadJobPanel";
    private static final String JOB_CENTRAL_PANEL = DEFAULT_AUTOLOAD_JOB_PANEL + ".JobCentralPanel";
    private static final String DEFAULT_JOB_SETTINGS_PANEL = DEFAULT_AUTOLOAD_JOB_PANEL + ".DefaultJobSettingsPanel";

    // Listener
    private final ListSelectionListener tableListSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            // Only a settled selection is acted on, so dragging over several rows sets the default
            // job once, not once per row.
            if (!listSelectionEvent.getValueIsAdjusting()) {
                ListSelectionModel listSelectionModel = (ListSelectionModel) listSelectionEvent.getSource();
                // An empty selection, as left by the delete action or by clearSelection, is
                // skipped, so it never replaces the current job.
                if (!listSelectionModel.isSelectionEmpty()) {
                    // The id is read through the sortable wrapper at the lead row from the
                    // INDEX_ID column, which DefaultJobTableModel answers in getValueAt although
                    // getColumnCount reports only two columns.
                    int id = (Integer) defaultJobTableModel.getValueAt(listSelectionModel.getLeadSelectionIndex(),
                            DefaultJobTableModel.INDEX_ID);
                    // The job is looked up again in the repository by its id rather than taken
                    // from the row, and setDefaultJob then refreshes the text field and buttons.
                    setDefaultJob(jobRepositories.getJobMemoryRepository().get(id));
                }
            }
        }
    };

    private final ActionListener saveActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // With no job chosen, 0 is saved, which init and setDefaultJob read back as no default
            // job.
            Integer id = 0;
            if (currentDefaultJob != null) {
                id = currentDefaultJob.getJob().getId();
            }
            globalControlServiceFacade.setDefaultAutoloadJobId(id);
            try {
                // Only persisting the parameters can fail here; on a MelvelorBusinessException the
                // error is logged and shown in a dialog, and setDefaultJob is skipped, so the
                // buttons keep their earlier state.
                globalControlServiceFacade.storeGlobalControlServiceParameters();
                // Calling setDefaultJob with the unchanged job makes it re-read the stored id,
                // which now matches, so save turns off; for example, after saving job 7 the stored
                // id 7 equals the current id 7.
                setDefaultJob(currentDefaultJob);
            } catch (MelvelorBusinessException exception) {
                String message = "Couldnot save job id to GlobalControlServiceParameters.";
                logger.error(message, exception);
                DialogFactory.showExceptionMessageDialog("Error", message, exception);
            }
        }
    };

    private final ActionListener deleteActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Clearing the job first leaves an empty selection for clearSelection, which the
            // selection listener skips, so nothing sets the job back; the stored id stays
            // unchanged until save is pressed.
            setDefaultJob(null);
            defaultJobTable.getSelectionModel().clearSelection();
        }
    };

    /**
     * Initialisiert die <code>DefaultAutoloadJobForm</code>
     *
     */
    @Override
    public void init() {
        super.init();
        // Each panel's FormLayout and its CellConstraints in the parent come from the layout
        // database under the keys defined above.
        ILayout iLayout = super.layoutDatabase.getLayout(MAIN_LAYOUT);
        final FormLayout mainLayout = iLayout.getFormLayout();
        super.setLayout(mainLayout);

        iLayout = layoutDatabase.getLayout(DEFAULT_AUTOLOAD_JOB_PANEL);
        defaultAutoloadJobPanel = new EPanel(iLayout.getFormLayout());
        defaultAutoloadJobPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        super.add(defaultAutoloadJobPanel, iLayout.getCellConstraints());

        iLayout = layoutDatabase.getLayout(JOB_CENTRAL_PANEL);
        final EPanel jobCentralPanel = new EPanel(iLayout.getFormLayout());
        defaultAutoloadJobPanel.add(jobCentralPanel, iLayout.getCellConstraints());

        // The model has to exist before the table is built, because ETable takes it in its
        // constructor.
        createTableModel();
        defaultJobTable = new ETable(defaultJobTableModel);
        final TableColumnModel columnModel = defaultJobTable.getColumnModel();
        columnModel.getColumn(DefaultJobTableModel.INDEX_JOB_NAME).setPreferredWidth(100);
        columnModel.getColumn(DefaultJobTableModel.INDEX_CUSTOMER).setPreferredWidth(100);
        // With single selection at most one row can be selected, so the lead selection index read
        // by the listener is that row.
        defaultJobTable.setSelectionModel(new DefaultListSelectionModel());
        defaultJobTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jobCentralPanel.add(new ETableScrollPane(defaultJobTable), new CellConstraints("1, 1, 1, 1 fill, fill"));

        iLayout = layoutDatabase.getLayout(DEFAULT_JOB_SETTINGS_PANEL);
        final EPanel defaultJobSettingsPanel = new EPanel(iLayout.getFormLayout());
        defaultJobSettingsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
        defaultAutoloadJobPanel.add(defaultJobSettingsPanel, iLayout.getCellConstraints());

        defaultJobLabel = new ELabel();
        defaultJobSettingsPanel.add(defaultJobLabel, new CellConstraints("2, 1, fill, fill"));
        defaultJobTextfield = new ETextField();
        // Display only: the field shows the chosen job's name and is written only by
        // setDefaultJob.
        defaultJobTextfield.setEditable(false);
        defaultJobSettingsPanel.add(defaultJobTextfield, new CellConstraints("4, 1"));
        deleteButton = new EButton();
        deleteButton.addActionListener(deleteActionListener);
        defaultJobSettingsPanel.add(deleteButton, new CellConstraints("6, 1"));
        saveButton = new EButton();
        saveButton.addActionListener(saveActionListener);
        defaultJobSettingsPanel.add(saveButton, new CellConstraints("8, 1"));

        // The selection listener is not attached yet, so the stored job is shown through a direct
        // setDefaultJob call rather than through a table selection.
        Integer jobId = (Integer) globalControlServiceFacade.getDefaultAutoloadJobIdListenable().readAdmitNullValue();
        // A stored 0 maps to no job; any other id is looked up in the job memory repository.
        JobFacade job = jobId == 0 ? null : jobRepositories.getJobMemoryRepository().get(jobId);
        setDefaultJob(job);

        // Texts are applied last, once every labelled component exists.
        updateI18NResources(I18N.getInstance());
    }

    /**
     * Selektiert den Default Job in der Joblist
     */
    private void selectDefaultJobInTable() {
        // -1 means not found, both when there is no current job and when indexOf cannot find the
        // job in the job model.
        int jobIndex = -1;
        if (currentDefaultJob != null) {
            // The job model holds PlainJob entries, so the JobFacade is first turned into its
            // PlainJob so that indexOf can match it.
            final PlainJob plainDefaultJob = jobRepositories.getJobMemoryRepository().getPlainJob(currentDefaultJob);
            jobIndex = jobRepositories.getJobMemoryRepository().getJobModel().indexOf(plainDefaultJob);
        }
        if (jobIndex != -1) {
            // The job model index is mapped through the sortable wrapper to the row as currently
            // sorted; selecting that row fires the listener, which sets the same job again by its
            // id.
            final int viewIndex = defaultJobTableModel.viewIndex(jobIndex);
            defaultJobTable.getSelectionModel().setSelectionInterval(viewIndex, viewIndex);
        } else {
            defaultJobTable.getSelectionModel().clearSelection();
            // A current job absent from the job model is dropped; if the stored id still resolves
            // to a job, save then turns on so the cleared choice can be persisted.
            setDefaultJob(null);
        }
    }

    /***
     * Setzt die Komponenten der Form auf den Job, der uebergeben wurde.
     * @param job Job, der eingestellt werden soll
     */
    private void setDefaultJob(JobFacade job) {
        // Every later check in this method and in the save action reads this field, so it is set
        // before the widgets are updated.
        currentDefaultJob = job;
        //Label und Textfeld
        if (currentDefaultJob == null) {
            defaultJobTextfield.setText(null);
        } else {
            defaultJobTextfield.setText(currentDefaultJob.getJob().getName());
        }
        //Speichern-Button
        Integer oldJobId = (Integer) globalControlServiceFacade.getDefaultAutoloadJobIdListenable().readAdmitNullValue();
        // A stored 0 means nothing is stored; a nonzero id is looked up, and if that lookup
        // returns null the stored side counts as empty as well.
        JobFacade oldJob = oldJobId == 0 ? null : jobRepositories.getJobMemoryRepository().get(oldJobId);
        boolean enableSaveButton;
        // Save is enabled only when the choice differs from what is stored: stored 0 with no
        // choice gives off, stored 7 with job 7 gives off, and stored 7 with job 9, stored 7 with
        // no choice, or stored 0 with any job gives on.
        if (oldJob == null && currentDefaultJob == null) {
            enableSaveButton = false;
        } else if (oldJob != null && currentDefaultJob != null) {
            // Compares the stored id itself with the current job's id, using equals on the Integer
            // objects.
            enableSaveButton = !oldJobId.equals(currentDefaultJob.getJob().getId());
        } else {
            enableSaveButton = true;
        }
        // While the form itself is disabled, both buttons stay off whatever is selected.
        saveButton.setEnabled(super.isEnabled() ? enableSaveButton : false);
        //Loeschen-Button
        deleteButton.setEnabled(super.isEnabled() ? currentDefaultJob != null : false);
    }

    /**
     * Erzeugt ein TableModel.
     */
    private void createTableModel() {
        // The rows come from whatever list getJobModel returns at this moment, which is why
        // reconnect builds a new model each time.
        DefaultJobTableModel model = new DefaultJobTableModel(jobRepositories.getJobMemoryRepository().getJobModel());
        defaultJobTableModel = new SortableETableModel(model);
    }

    /**
     * Wird nach einem erneuten Einbinden des Panels aufgerufen.
     */
    @Override
    public void reconnect() {
        super.reconnect();
        updateI18NResources(I18N.getInstance());
        // A new model lets the table show the job list as it is now; the selection listener is
        // attached next, before the default job is selected.
        createTableModel();
        defaultJobTable.setModel(defaultJobTableModel);
        // Attached before selectDefaultJobInTable so that the programmatic selection passes
        // through the listener; because disconnect removes it, the listener stays registered only
        // once as long as each reconnect is paired with a disconnect.
        defaultJobTable.getSelectionModel().addListSelectionListener(tableListSelectionListener);
        selectDefaultJobInTable();
    }

    /**
     * Wird vor dem Ausbinden des Panels aufgerufen.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        // Once the listener is removed, selection changes made while the form is detached no
        // longer change the default job.
        defaultJobTable.getSelectionModel().removeListSelectionListener(tableListSelectionListener);
    }

    public void updateI18NResources(II18N i18n) {
        // Headers are set by column position: 0 is the job name and 1 is the customer, matching
        // INDEX_JOB_NAME and INDEX_CUSTOMER.
        defaultJobTable.getColumnModel().getColumn(0).setHeaderValue(i18n.getString("melvelor.register.presentation.defaultjobautoload.jobtable.header.jobname"));
        defaultJobTable.getColumnModel().getColumn(1).setHeaderValue(i18n.getString("melvelor.register.presentation.defaultjobautoload.jobtable.header.customer"));
        defaultJobLabel.setText(i18n.getString("melvelor.register.presentation.defaultjobautoload.selectedjob"));
        defaultJobTextfield.setToolTipText(i18n.getString("melvelor.register.presentation.defaultjobautoload.selectedjob.tooltip"));
        saveButton.setText(i18n.getString("melvelor.register.presentation.defaultjobautoload.save"));
        saveButton.setToolTipText(i18n.getString("melvelor.register.presentation.defaultjobautoload.save.tooltip"));
        deleteButton.setText(i18n.getString("melvelor.register.presentation.defaultjobautoload.delete"));
        deleteButton.setToolTipText(i18n.getString("melvelor.register.presentation.defaultjobautoload.delete.tooltip"));
    }

    public void dispose() {
        // Removes the two button listeners added in init; disconnect takes care of the selection
        // listener.
        saveButton.removeActionListener(saveActionListener);
        deleteButton.removeActionListener(deleteActionListener);
    }

    /**
     * Erzeugt und initialisiert die Facadeobjekte, die fuer die <code>AbstractBusinessForm</code>
     * Instanz benoetigt werden. <code>true</code>, wenn die Facadeobjekte erzeugt und initialisiert
     * wurden, andernfalls <code>false</code>.
     */
    @Override
    protected boolean getFacadeObjects() {
        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
        jobRepositories = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
        // Success depends only on the job repositories being found; the global control service
        // facade is not checked here.
        return jobRepositories != null;
    }
}
