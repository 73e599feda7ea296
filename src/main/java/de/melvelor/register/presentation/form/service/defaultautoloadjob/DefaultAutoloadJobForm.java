/*
 * Builds a job picker made of a table of job model entries, a read-only field naming the chosen
 * job, and delete and save buttons that manage the default autoload job id in the global control
 * service parameters. getFacadeObjects fetches the job repositories and the global control facade,
 * init lays out the panels from the layout database and shows the stored job, and reconnect
 * rebuilds the table model and selects that job. Selection, delete and save all go through
 * setDefaultJob, which owns currentDefaultJob and the button states. A stored id of 0 stands for
 * no default job.
 */
package de.melvelor.register.presentation.form.service.defaultautoloadjob;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;
import de.melvelor.touch.table.SortableETableModel;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class DefaultAutoloadJobForm extends AbstractBusinessForm {

	private static final long serialVersionUID = 1692109649994337471L;

	/**
	 * Only the save action logs through this, when storing the parameters fails.
	 */
	private static final Logger logger = Logger.getLogger(DefaultAutoloadJobForm.class);

	private EPanel defaultAutoloadJobPanel;
	private ETable defaultJobTable;
	/**
	 * Replaced on each reconnect; its viewIndex maps a job model index to the row in the sorted
	 * table.
	 */
	private SortableETableModel defaultJobTableModel;
	private ELabel defaultJobLabel;
	private ETextField defaultJobTextfield;
	private EButton saveButton;
	private EButton deleteButton;

	/**
	 * Supplies the job model list shown in the table and the getFromJobModel lookups by id.
	 */
	private JobRepositorys jobManagerFacade;
	/**
	 * Reads and writes the default autoload job id; the id is read again on every setDefaultJob
	 * call.
	 */
	private IGlobalControlServiceFacade globalControlServiceFacade;

	private JobFacade currentDefaultJob;

	/**
	 * Package-visible root key; the three panel keys below are derived from it by adding a suffix.
	 */
	static final String MAIN_LAYOUT = "presentation.form.service.DefaultAutoloadJobForm";
	private static final String DEFAULT_AUTOLOAD_JOB_PANEL = MAIN_LAYOUT + ".DefaultAutoloadJobPanel";
	private static final String JOB_CENTRAL_PANEL = DEFAULT_AUTOLOAD_JOB_PANEL + ".JobCentralPanel";
	private static final String DEFAULT_JOB_SETTINGS_PANEL = DEFAULT_AUTOLOAD_JOB_PANEL + ".DefaultJobSettingsPanel";

	/** The internal listener which looks for changes in the selected row */
	private final ListSelectionListener tableListSelectionListener = new ListSelectionListener() {
		public void valueChanged(final ListSelectionEvent listSelectionEvent) {
			// Acts only on settled (non-adjusting) events. setSelectionInterval in this class selects
			// the current job again and clearSelection leaves the selection empty, so neither
			// changes the current job.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				final ListSelectionModel listSelectionModel = (ListSelectionModel) listSelectionEvent.getSource();
				if (!listSelectionModel.isSelectionEmpty()) {
					// The lead row is read through the sortable wrapper from the INDEX_ID column,
					// which getValueAt answers even though the table shows only two columns;
					// single selection makes the lead row the selected one.
					final int id = (Integer) defaultJobTableModel.getValueAt(listSelectionModel.getLeadSelectionIndex(),
							DefaultJobTableModel.INDEX_ID);
					// The job is fetched from the job model by its id, so the form holds the
					// repository's JobFacade for that id.
					setDefaultJob(jobManagerFacade.getJobMemoryRepository().getFromJobModel(id));
				}

			}
		}
	};
	
	private final ActionListener saveActionListener = new ActionListener() {

		public void actionPerformed(final ActionEvent e) {
			// Init and setDefaultJob read 0 as no default job, so saving with nothing chosen
			// clears the stored default.
			Integer id = 0;
			if (currentDefaultJob != null) {
				id = currentDefaultJob.getJob().getId();
			}
			// The id is handed to the facade first and only then persisted.
			globalControlServiceFacade.setDefaultAutoloadJobId(id);
			try {
				// A MelvelorBusinessException is logged and shown in an error dialog; in that case
				// setDefaultJob is skipped and the buttons are not refreshed.
				globalControlServiceFacade.storeGlobalControlServiceParameters();
				// to update the button state
				setDefaultJob(currentDefaultJob);
			} catch (MelvelorBusinessException exception) {
				final String message = "Couldnot save job id to GlobalControlServiceParameters.";
				logger.error("Couldnot save job id to GlobalControlServiceParameters.", exception);
				DialogFactory.showExceptionMessageDialog("Error", message, exception);
			}
		}

	};
	
	private final ActionListener deleteActionListener = new ActionListener() {

		public void actionPerformed(final ActionEvent e) {
			// empty the textfield
			setDefaultJob(null);
			// The listener ignores the now empty selection, so the cleared job stays cleared; only
			// save writes the change.
			defaultJobTable.getSelectionModel().clearSelection();
		}
	};

	/**
	 * Builds the component tree once; the selection listener is added in reconnect, not here.
	 */
	public void init() {
		super.init();
		ILayout layout;

		// Every panel's FormLayout and CellConstraints come from the layout database under the
		// keys defined above.
		layout = layoutDatabase.getLayout(MAIN_LAYOUT);
		final FormLayout mainLayout = layout.getFormLayout();
		super.setLayout(mainLayout);

		layout = layoutDatabase.getLayout(DEFAULT_AUTOLOAD_JOB_PANEL);
		defaultAutoloadJobPanel = new EPanel(layout.getFormLayout());
		defaultAutoloadJobPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		super.add(defaultAutoloadJobPanel, layout.getCellConstraints());

		layout = layoutDatabase.getLayout(JOB_CENTRAL_PANEL);
		final EPanel jobCentralPanel = new EPanel(layout.getFormLayout());
		defaultAutoloadJobPanel.add(jobCentralPanel, layout.getCellConstraints());

		// Must run before the ETable is constructed, because the table takes the model.
		createTableModel();

		defaultJobTable = new ETable(defaultJobTableModel);
		final TableColumnModel columnModel = defaultJobTable.getColumnModel();
		// Columns 0 and 1 are the job name and customer columns of DefaultJobTableModel.
		columnModel.getColumn(0).setPreferredWidth(100);
		columnModel.getColumn(1).setPreferredWidth(100);

		// With single selection only one row can be selected, which the listener relies on when it
		// reads the lead selection index.
		defaultJobTable.setSelectionModel(new DefaultListSelectionModel());
		defaultJobTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		jobCentralPanel.add(new ETableScrollPane(defaultJobTable), new CellConstraints("1, 1, 1, 1 fill, fill"));

		layout = layoutDatabase.getLayout(DEFAULT_JOB_SETTINGS_PANEL);
		final EPanel defaultJobSettingsPanel = new EPanel(layout.getFormLayout());
		defaultJobSettingsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
		defaultAutoloadJobPanel.add(defaultJobSettingsPanel, layout.getCellConstraints());

		defaultJobLabel = new ELabel();
		defaultJobSettingsPanel.add(defaultJobLabel, new CellConstraints("2, 1, fill, fill"));

		defaultJobTextfield = new ETextField();
		// Display only; setDefaultJob is the only method that writes this field.
		defaultJobTextfield.setEditable(false);
		defaultJobSettingsPanel.add(defaultJobTextfield, new CellConstraints("4, 1"));

		deleteButton = new EButton();
		deleteButton.addActionListener(deleteActionListener);
		defaultJobSettingsPanel.add(deleteButton, new CellConstraints("6, 1"));

		saveButton = new EButton();
		saveButton.addActionListener(saveActionListener);
		defaultJobSettingsPanel.add(saveButton, new CellConstraints("8, 1"));

		final Integer jobId = globalControlServiceFacade.getDefaultAutoloadJobIdListenable()
				.readAdmitNullValue();
		// A stored 0 gives no job; otherwise the id is looked up with getFromJobModel. The
		// listener is not attached yet, so the job is shown by calling setDefaultJob directly.
		final JobFacade job = (jobId == 0) ? null : jobManagerFacade.getJobMemoryRepository().getFromJobModel(jobId);
		setDefaultJob(job);
		
		// Runs after all labelled components exist.
		updateI18NResources(I18N.getInstance());
	}

	private void selectDefaultJobInTable() {
		// The current job is searched for directly in the job model; with no current job,
		// indexOf(null) finds no entry unless the list holds a null.
		final int jobIndex = this.jobManagerFacade.getJobMemoryRepository().getJobModel().indexOf(currentDefaultJob);
		if (jobIndex != -1) {
			// Maps the index to the sorted row; selecting that row fires the listener, attached
			// earlier in reconnect, which sets the same job again by its id.
			final int viewIndex = defaultJobTableModel.viewIndex(jobIndex);
			this.defaultJobTable.getSelectionModel().setSelectionInterval(viewIndex, viewIndex);
		} else {
			this.defaultJobTable.getSelectionModel().clearSelection();
			// A job no longer in the job model is dropped from the form; if the stored id still
			// resolves, save becomes enabled so the removal can be persisted.
			this.setDefaultJob(null);
		}
	}

	private void setDefaultJob(JobFacade job) {
		// remember NULL
		this.currentDefaultJob = job;
		if (currentDefaultJob == null) {
			this.defaultJobTextfield.setText(null);
		} else {
			this.defaultJobTextfield.setText(currentDefaultJob.getJob().getName());
		}
		// Re-read on every call, so the save button compares against what is stored now, not
		// against what init loaded.
		final Integer oldJobId = globalControlServiceFacade.getDefaultAutoloadJobIdListenable()
				.readAdmitNullValue();
		// A stored 0 counts as none; a nonzero id whose lookup returns null also counts as none.
		final JobFacade oldJob = (oldJobId == 0) ? null : jobManagerFacade.getJobMemoryRepository().getFromJobModel(
				oldJobId);
		boolean enableSaveButton;
		// Example: stored 4 with job 4 chosen gives off; stored 4 with job 6 chosen, stored 4 with
		// nothing chosen, or stored 0 with job 6 chosen gives on.
		if (oldJob == null && currentDefaultJob == null) {
			// both are null and we do not enable
			enableSaveButton = false;
		} else if (oldJob != null && currentDefaultJob != null) {
			// both are not null so we must compare for changes
			enableSaveButton = !oldJobId.equals(currentDefaultJob.getJob().getId());
		} else {
			// one is not null but one null, so we must enable
			enableSaveButton = true;
		}
		// A disabled form keeps both buttons off; otherwise delete is on whenever a job is chosen.
		this.saveButton.setEnabled(super.isEnabled() ? enableSaveButton : false);
		this.deleteButton.setEnabled(super.isEnabled() ? currentDefaultJob != null : false);
	}

	private void createTableModel() {
		// The model wraps the list that getJobModel returns at this moment, which is why reconnect
		// rebuilds it.
		final DefaultJobTableModel model = new DefaultJobTableModel(this.jobManagerFacade.getJobMemoryRepository().getJobModel());
		this.defaultJobTableModel = new SortableETableModel(model);
	}

	/**
	 * (non-Javadoc)
	 * @see AbstractBusinessForm#reconnect()
	 */
	public void reconnect() {
		super.reconnect();
		updateI18NResources(I18N.getInstance());
		// A fresh model picks up the current job list; the listener is attached next so that the
		// selection made by selectDefaultJobInTable goes through it.
		createTableModel();
		defaultJobTable.setModel(defaultJobTableModel);
		defaultJobTable.getSelectionModel().addListSelectionListener(tableListSelectionListener);
		selectDefaultJobInTable();
	}

	/**
	 * (non-Javadoc)
	 * @see AbstractBusinessForm#disconnect()
	 */
	public void disconnect() {
		super.disconnect();
		// Keeps one registration per reconnect and disconnect pair, and stops selection changes
		// made while detached from altering the default job.
		defaultJobTable.getSelectionModel().removeListSelectionListener(tableListSelectionListener);
	}

	public void updateI18NResources(II18N i18n) {
		// Headers are set on the columns found through the model's index constants.
		this.defaultJobTable.getColumnModel().getColumn(DefaultJobTableModel.INDEX_JOB_NAME)
				.setHeaderValue(i18n.getString("melvelor.register.presentation.defaultjobautoload.jobtable.header.jobname"));
		this.defaultJobTable.getColumnModel().getColumn(DefaultJobTableModel.INDEX_CUSTOMER)
				.setHeaderValue(i18n.getString("melvelor.register.presentation.defaultjobautoload.jobtable.header.customer"));
		this.defaultJobLabel.setText(i18n.getString("melvelor.register.presentation.defaultjobautoload.selectedjob"));
		this.defaultJobTextfield.setToolTipText(i18n.getString("melvelor.register.presentation.defaultjobautoload.selectedjob.tooltip"));
		this.saveButton.setText(i18n.getString("melvelor.register.presentation.defaultjobautoload.save"));
		this.saveButton.setToolTipText(i18n.getString("melvelor.register.presentation.defaultjobautoload.save.tooltip"));
		this.deleteButton.setText(i18n.getString("melvelor.register.presentation.defaultjobautoload.delete"));
		this.deleteButton.setToolTipText(i18n.getString("melvelor.register.presentation.defaultjobautoload.delete.tooltip"));
	}

	public void dispose() {
		this.saveButton.removeActionListener(saveActionListener);
		// Removes only the button listeners; disconnect handles the selection listener.
		this.deleteButton.removeActionListener(deleteActionListener);
	}

	protected boolean getFacadeObjects() {
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		this.jobManagerFacade = (JobRepositorys) interfaceManager.queryInterface(JobRepositorys.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		// Only the job repositories decide success; the global control facade is not tested.
		return this.jobManagerFacade != null;
	}
}
