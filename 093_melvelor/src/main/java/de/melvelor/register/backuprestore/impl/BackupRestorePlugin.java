/*
 * Plugs the backup and restore services into the plugin framework. connect looks up the file
 * system, the persistence observable and the business facade, and register publishes the Backup
 * and Restore instances under their interface names. start builds one Drives and one BackupFiles
 * and hands them, with the product name, properties filename and password, to both instances.
 * connect must come before start, which dereferences what connect found.
 */
package de.melvelor.register.backuprestore.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.commons.i18n.I18N;

public class BackupRestorePlugin implements IPlugIn {
	/**
	 * These instances exist from construction and are registered under their names, but they get
	 * their collaborators only when start runs.
	 */
	private BackupImpl backup = new BackupImpl();
	private RestoreImpl restore = new RestoreImpl();
	private FileSystem fileSystem;
	private PersistenceObservable persistenceObservable;
	private IBusinessFacadeDelegate businessFacadeDelegate;
	private boolean isStarted = false;

	// ===============================================================================

	@Override
	public boolean canShutdown() {
		// Shutdown is reported as allowed only while the plugin is started.
		return isStarted;
	}

	// ===============================================================================

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {
		fileSystem = (FileSystem) interfaceManager.queryInterface(FileSystem.class.getName());
		persistenceObservable = (PersistenceObservable) interfaceManager.queryInterface(PersistenceObservable.class.getName());
		businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceManager.queryInterface(IBusinessFacadeDelegate.class.getName());
		// persistenceObservable may be null here, because only the file system and the business
		// facade decide success.
		return (fileSystem != null) && (businessFacadeDelegate != null);
	}

	// ===============================================================================

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	// ===============================================================================

	@Override
	public int register(final IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(Backup.class.getName(), backup);
		interfaceManager.registerInterface(Restore.class.getName(), restore);
		return 50;
	}

	// ===============================================================================

	@Override
	public void shutdown() {
		isStarted = false;
	}

	// ===============================================================================

	@Override
	public void start() {
		final String applicationName = I18N.getInstance().getString("melvelor.general.product.name");
		// The properties filename comes from the localized product name, e.g. name X gives
		// X-backup.properties. Backup and restore receive the same name and password.
		final String backupPropertiesFilename = applicationName + "-backup.properties";
		// A single shared Drives means backup and restore use the same scan flag and listenable.
		final Drives drives = new Drives(fileSystem);
		final BackupFiles backupFiles = new BackupFiles(fileSystem);
		final String password = "<backup-password>";
		backup.setParameter(fileSystem, drives, applicationName, backupFiles, backupPropertiesFilename, password);
		// The running HMI version is read once, at start.
		restore.setParameter(businessFacadeDelegate.getHmiInformationFacade().getHmiVersion(), fileSystem, persistenceObservable, drives,
				backupFiles, backupPropertiesFilename, password);
		isStarted = true;
	}
}
