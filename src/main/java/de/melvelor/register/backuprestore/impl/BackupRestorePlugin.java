/*
 * Runs the plugin lifecycle for backup and restore. connect looks up the collaborators, register
 * publishes the two instances, and start builds a Drives and a BackupFiles and hands them, with
 * the other collaborators, to both instances. So connect must come before start, because start
 * reads the looked-up fields. The isStarted flag is the only state that start and shutdown change.
 */
package de.melvelor.register.backuprestore.impl;

import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.framework.core.ApplicationModel;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;
import de.melvelor.commons.i18n.I18N;

/**
 * Publishes BackupImpl and RestoreImpl as Backup and Restore. Both are registered before start but
 * get their parameters only in start, so they are unusable until then.
 */
public class BackupRestorePlugin implements IPlugIn {

	/**
	 * Created at construction so that register can hand out these same objects before start fills
	 * them.
	 */
	private BackupImpl backup = new BackupImpl();
	private RestoreImpl restore = new RestoreImpl();
	private FileSystem fileSystem;
	private ApplicationModel applicationModel;
	private TwinCATSystemControl twinCATSystemControl;
	private PersistenceObservable persistenceObservable;
	private ApplicationVersion applicationVersion;
	private TwinCatProperties twinCatProperties;
	/**
	 * Set true only as the last step of start and reset by shutdown; both isStarted and
	 * canShutdown report it.
	 */
	private boolean isStarted = false;
	
	
	public BackupRestorePlugin() {
	}
	
	@Override
	public boolean canShutdown() {
		// The plugin says it can shut down only between a completed start and the next shutdown.
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		fileSystem = (FileSystem)interfaceManager.queryInterface(FileSystem.class.getName());
		persistenceObservable = (PersistenceObservable)interfaceManager.queryInterface(PersistenceObservable.class.getName());
		applicationVersion = (ApplicationVersion)interfaceManager.queryInterface(Instances.APPLICATION_VERSION.toString());
		applicationModel = (ApplicationModel)interfaceManager.queryInterface(ApplicationModel.class.getName());
		twinCATSystemControl = (TwinCATSystemControl)interfaceManager.queryInterface(TwinCATSystemControl.class.getName());
		twinCatProperties = (TwinCatProperties)interfaceManager.queryInterface(TwinCatProperties.class.getName());
		// Returns true only when fileSystem, applicationVersion, persistenceObservable,
		// twinCATSystemControl and twinCatProperties were all found.
		return fileSystem!=null&&applicationVersion!=null&&persistenceObservable!=null&&twinCATSystemControl!=null&&twinCatProperties!=null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(Backup.class.getName(), backup);
		interfaceManager.registerInterface(Restore.class.getName(), restore);
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		isStarted = false;
	}

	@Override
	public void start() {
		// The application name prefixes both the zip names and the properties file name.
		String applicationName = I18N.getInstance().getString(applicationModel.getProductKey(), applicationModel.getProducNamePlaceholder(), "local star");
		String backupPropertiesFilename = applicationName + "-backup.properties";
		Drives drives = new Drives(fileSystem);
		BackupFiles backupFiles = new BackupFiles(fileSystem, twinCatProperties);
		String password = "4210";
		// Backup and restore share the properties file name, drives, backup file list and
		// password, so restore can find the properties entry and open zips that backup wrote.
		backup.setParameter(fileSystem, drives, applicationName, backupFiles, backupPropertiesFilename, password);
		// Unlike backup, restore also gets the running HMI version, the TwinCAT system control
		// listenable and the persistence observable.
		restore.setParameter(applicationVersion.getHmiVersion(), fileSystem, twinCATSystemControl.getListenable(), persistenceObservable, drives, backupFiles, backupPropertiesFilename, password);
		// Set last, so the plugin reports started only after both instances have their parameters.
		isStarted = true;
	}

}
