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
 * Implementation of the datamodel plugin.
 *
 */
public class Plugin implements IPlugIn {

	/**
	 * Log4j Logger for the class.
	 */
	private static final Logger log = Logger.getLogger(Plugin.class);

	/**
	 * Internal flag if database is started.
	 */
	private boolean isStarted = false;

	/**
	 * Internal reference to the i18n service.
	 */
	private II18N i18n;

	/**
	 * i18n-Key for the title of the save dialog when exiting.
	 */
	private static final String EXIT_DIALOG_TITLE = "melvelor.general.dialogs.save_on_exit.title";

	/**
	 * i18n-Key for the text of the save dialog when exiting.
	 */
	private static final String EXIT_DIALOG_TEXT = "melvelor.general.dialogs.save_on_exit.text";

	/**
	 * i18n-Key for the save-button text of the save dialog when exiting.
	 */
	private static final String EXIT_DIALOG_SAVE = "melvelor.general.dialogs.save_on_exit.yes";

	/**
	 * i18n-Key for the don't-save-button text of the save dialog when exiting.
	 */
	private static final String EXIT_DIALOG_DONT_SAVE = "melvelor.general.dialogs.save_on_exit.no";

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
	 */
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		// create module and register interface
		DatabaseImpl dbImpl = new DatabaseImpl();
		// The selection model data source is registered before the database is published, so it is
		// already present when other plugins query the Database interface.
		dbImpl.registerDataSource(new SelectionModelDataSource()); // init selection model
		interfaceMgr.registerInterface(Database.class.getName(), dbImpl);
		// The same DatabaseImpl instance answers both Database and DataSourceManager queries.
		interfaceMgr.registerInterface(DataSourceManager.class.getName(),
				dbImpl);

		// init ID factory
		IDFactory.setInstance(new IDFactoryImpl());

		return START_LEVEL_CORE;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
	 */
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {

		// get I18n service
		i18n = (II18N) interfaceMgr.queryInterface("II18N");
		// Without the II18N service the plugin refuses to connect, and canShutdown() needs that
		// service for the texts of the save dialog.
		if (i18n == null) {
			return false;
		}
		return true;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
	 */
	public void start() throws AbstractMacioException {
		// no thread needed, passive module
		isStarted = true;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
	 */
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
	 */
	public boolean canShutdown() {
		// get db
		Database database = (Database) InterfaceManager.getInstance()
				.queryInterface(Database.class.getName());
		// get save action
		SaveAction saveAction = ((DatabaseImpl) database).getSaveAction();
		// getSaveAction() is reached through a cast to DatabaseImpl, which holds because
		// register() publishes a DatabaseImpl under the Database name. Without a save action there
		// is nothing to save.
		if (saveAction == null) {
			// if there is no save action yet -> shutdown without saving effort
			log.debug("no saveAction available, shutdown without saving");
			return true;
		} else if (saveAction.isDirty()) {
			// .. else if there is unsaved data, open dialog to save or undo
			// latest changes
			AbstractDialog.ResultCode rc = DialogFactory.showQuestionDialog(i18n
					.getString(EXIT_DIALOG_TITLE),
					i18n.getString(EXIT_DIALOG_TEXT), i18n
							.getString(EXIT_DIALOG_SAVE), i18n
							.getString(EXIT_DIALOG_DONT_SAVE));

			// Only result code 1 saves; any other result shuts down without saving. Shutdown is
			// allowed in every branch, whatever performAction() does.
			if (rc.getCode() == 1) {
				// if user choose to save -> save
				saveAction.performAction();
			}
		}

		// in all failure-free cases: returns true
		return true;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
	 */
	public void shutdown() {
		// no thread needed, passive module
	}
}
