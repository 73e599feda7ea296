/*
 * Plugs the data model into the plugin framework. register builds one DatabaseImpl with a
 * selection data source, publishes it under both the Database and DataSourceManager names, and
 * installs the ID factory. connect then looks up the II18N service, which canShutdown needs for
 * the exit dialog texts, so connect must succeed before shutdown is queried. canShutdown reaches
 * the save action through the published Database and, when it reports unsaved changes, asks the
 * user whether to save.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.macio.commons.exceptions.AbstractMacioException;
import de.melvelor.commons.i18n.II18N;

import org.apache.log4j.Logger;

/**
 * {@link IPlugIn} of the Datamodel.
 * 
 */
public class Plugin implements IPlugIn {

	private static final Logger log = Logger.getLogger(Plugin.class);

	/**
	 * Set only by start; shutdown does not reset it.
	 */
	private boolean isStarted;

	/**
	 * Message keys resolved through i18n for the exit question dialog.
	 */
	private static final String EXIT_DIALOG_TITLE = "melvelor.general.dialogs.save_on_exit.title";
	private static final String EXIT_DIALOG_TEXT = "melvelor.general.dialogs.save_on_exit.text";
	private static final String EXIT_DIALOG_SAVE = "melvelor.general.dialogs.save_on_exit.yes";
	private static final String EXIT_DIALOG_DONT_SAVE = "melvelor.general.dialogs.save_on_exit.no";

	private II18N i18n;

	public Plugin() {
		this.isStarted = false;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		final DatabaseImpl dbImpl = new DatabaseImpl();

		// Registered before the database is published, so IDs whose data source ID is "selection"
		// resolve as soon as the database is reachable.
		dbImpl.registerDataSource(new SelectionModelDataSource());

		interfaceMgr.registerInterface(Database.class.getName(), dbImpl);
		interfaceMgr.registerInterface(DataSourceManager.class.getName(), dbImpl);
		IDFactory.setInstance(new IDFactoryImpl());

		return 10;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		this.i18n = (II18N) interfaceMgr.queryInterface(II18N.class.getSimpleName());
		// A missing II18N service makes connect report failure.
		if (this.i18n == null) {
			return false;
		}
		return true;
	}

	@Override
	public void start() throws AbstractMacioException {
		this.isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public void shutdown() {
		// NOTE: Currently no resources need to be deallocated.
	}

	@Override
	public boolean canShutdown() {
		final Database database = (Database) InterfaceManager.getInstance().queryInterface(Database.class.getName());
		// The cast holds because register published a DatabaseImpl under this name. The save
		// action stays null until some caller has asked the database for the "database/save"
		// models.
		final SaveAction saveAction = ((DatabaseImpl) database).getSaveAction();
		if (saveAction == null) {
			log.debug("no saveAction available, shutdown without saving");
			return true;
		} else {
			if (saveAction.isDirty()) {
				final AbstractDialog.ResultCode rc = DialogFactory.showQuestionDialog(this.i18n.getString(EXIT_DIALOG_TITLE),
						this.i18n.getString(EXIT_DIALOG_TEXT), this.i18n.getString(EXIT_DIALOG_SAVE),
						this.i18n.getString(EXIT_DIALOG_DONT_SAVE));
				// Only result code 1 triggers saving; any other answer shuts down without saving.
				if (rc.getCode() == 1) {
					saveAction.performAction();
				}
			}
			// Shutdown is allowed on every path; the dialog only decides whether a save runs
			// first.
			return true;
		}
	}

}
