/*
 * Loads the TwinCAT type and link model and publishes the databases built from it to other
 * plugins. The framework must call connect first, then register, then start: connect looks up the
 * required services and fails if any required service is missing, and register creates the IO
 * configurator over the shared type and link databases and publishes all three. start fills both
 * databases on a background thread and at once wires the configurator to the system state
 * listenable. shutdown undoes that wiring.
 */
package de.melvelor.register.business.twincat.plugin;

import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.twincat.ConnectivityFileSystem;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.twincat.api.IOConfigurator;
import de.melvelor.register.business.twincat.database.EntityInfoRepository;
import de.melvelor.register.business.twincat.database.LinkDatabase;
import de.melvelor.register.business.twincat.database.TypeDatabase;
import de.melvelor.register.business.twincat.impl.IOConfiguratorImpl;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.twincatlinks.generated.TwinCATDatabase;

import org.apache.log4j.Logger;

/**
 * This class is the entry point for the BusinessTwinCAT plugin.
 */
public class TwinCATPlugin implements IPlugIn {
	/**
	 * The same two database objects are published in register and filled later by the loader
	 * thread in start, so other plugins that hold them see their contents appear only after
	 * loading.
	 */
	private final TypeDatabase typeDatabase = new TypeDatabase();
	private final LinkDatabase linkDatabase = new LinkDatabase();
	private IOConfiguratorImpl ioConfigurator;
	private FileSystem fileSystem;
	private Listenable<SystemState> systemStateListenable;
	private IBusinessFacadeDelegate businessFacadeDelegate;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private TypeDatabaseBuilder typeDatabaseBuilder;
	private TwinCatProperties twincatProperties;
	private ConnectivityFileSystem connectivityFileSystem;
	/**
	 * Set true only at the end of start and reset by register and shutdown; canShutdown and
	 * isStarted both just report it.
	 */
	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// get the twincat system control interface
		TwinCATSystemControl systemControl = (TwinCATSystemControl) interfaceMgr.queryInterface(TwinCATSystemControl.class.getName());
		
		// If this lookup or the system control lookup returns null, connect returns false before
		// the remaining lookups run.
		this.twincatProperties = (TwinCatProperties) interfaceMgr.queryInterface(TwinCatProperties.class.getName());
		
		if(systemControl == null || this.twincatProperties == null)
			return false;
		
		// The builder keeps the manager so that it can resolve handler constructor parameters
		// later, while types load.
		typeDatabaseBuilder = new TypeDatabaseBuilder(interfaceMgr);
		
		systemStateListenable = systemControl.getListenable();
		this.connectivityFileSystem = (ConnectivityFileSystem) interfaceMgr.queryInterface(ConnectivityFileSystem.class.getName());
		
		fileSystem = (FileSystem) interfaceMgr.queryInterface(FileSystem.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.class.getName());
		
		// connectivityFileSystem is queried but is not part of this check, so a null for it still
		// lets connect succeed.
		return fileSystem!=null&&systemStateListenable!=null&&globalControlServiceFacade!=null&&businessFacadeDelegate!=null;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager icm) {
		
		isStarted = false;
		// start uses this configurator, so register must run before it; the entity repository
		// reads the same two databases that the loader fills.
		ioConfigurator = new IOConfiguratorImpl(new EntityInfoRepository(typeDatabase,linkDatabase));

		// register the interfaces towards other plugins from this JPlugIn
		icm.registerInterface(TypeDatabase.class.getName(), typeDatabase);
		icm.registerInterface(LinkDatabase.class.getName(), linkDatabase);
		icm.registerInterface(IOConfigurator.class.getName(), ioConfigurator);
		return 51;
	}

	@Override
	public void shutdown() {
		// only shutdown if the system was started yet
		if (isStarted()) {
			// Uses the listenable stored by connect, the same object that start registered the
			// configurator with.
			ioConfigurator.unregisterFromSystemStateListenable(systemStateListenable);

			isStarted = false;
		}
	}

	@Override
	public void start() {
		// load links and types from persistence in background
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// Only PersistenceException is caught and logged; runtime exceptions from the
				// builders, such as a handler class that cannot be loaded, end the loader thread.
				try {
					// make internal twincat links model file from persistence
					TwinCATDatabase db = (TwinCATDatabase) XMLFileUtility.unmarshalFromFile(fileSystem.getTwincatLinksFile(), TwinCATDatabase.class);
					
					// Types are filled before links, so if type loading throws, the link database
					// stays empty.
					typeDatabaseBuilder.fillTypeDatabase(db, typeDatabase);
					new LinkDatabaseBuilder().fillLinkDatabase(db, linkDatabase);
				}
				catch (PersistenceException ex) {
					Logger.getLogger(TwinCATPlugin.class).error("", ex);
				}
			}
		};

		// start the loader thread
		Thread thread = new Thread(run, "BusinessTwinCATPlugInLoader");
		// start returns and marks the plugin started without waiting for this thread, so both
		// databases may still be empty when the configurator starts getting system state events.
		thread.start();
		ioConfigurator.setConfiguratorProperties(globalControlServiceFacade, twincatProperties, connectivityFileSystem);
		// register the configurator to the system state listenable
		ioConfigurator.registerToSystemStateListenable(systemStateListenable);
		isStarted = true;
	}
}
