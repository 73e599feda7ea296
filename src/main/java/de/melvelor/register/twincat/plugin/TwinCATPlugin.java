/*
 * Implements the plug-in lifecycle for the TwinCAT type and link databases and the IO
 * configurator. connect gathers the needed interfaces, register publishes the databases and a
 * configurator built over them, and start fills those same database instances and wires the
 * configurator to the system state. start needs both earlier calls: the builder comes from connect
 * and the configurator from register. shutdown undoes only the state subscription, and isStarted
 * tracks whether start finished.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.api.IOConfigurator;
import de.melvelor.register.twincat.database.EntityInfoRepository;
import de.melvelor.register.twincat.database.LinkDatabase;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase;
import de.melvelor.register.twincat.impl.ConfiguratorProperties;
import de.melvelor.register.twincat.impl.IOConfiguratorImpl;

/**
 * TwinCAT plug-in.
 * <p />
 * Registers the type database, the link database and the {@link IOConfigurator} as
 * interfaces (the CANopen SDO access is registered by ConnectivityTwinCATPlugin). On start, loads the TwinCAT database from an XML
 * file into the type and link databases, loads the configurator properties and
 * listens to the TwinCAT system state.
 */
public class TwinCATPlugin implements IPlugIn {

	private static final String TWINCAT_DATABASE_PATHNAME = "config/twincat_database.xml";
	private static final String CONFIGURATOR_PROPERTIES_FILENAME = "config/twincat.properties";

	/**
	 * These instances are published empty in register and filled in place in start, so holders of
	 * the registered references see content only after start.
	 */
	private final TypeDatabase typeDatabase = new TypeDatabase();
	private final LinkDatabase linkDatabase = new LinkDatabase();

	private IOConfiguratorImpl ioConfigurator;

	private Listenable<SystemState> systemStateListenable;
	private IBusinessFacadeDelegate businessFacadeDelegate;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private TypeDatabaseBuilder typeDatabaseBuilder;
	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		TwinCATSystemControl systemControl = (TwinCATSystemControl) interfaceMgr
				.queryInterface(TwinCATSystemControl.class.getName());
		// Returns before any field is assigned, leaving the builder and listenable null.
		if (systemControl == null) {
			return false;
		}
		typeDatabaseBuilder = new TypeDatabaseBuilder(interfaceMgr);

		systemStateListenable = systemControl.getListenable();
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr
				.queryInterface(IBusinessFacadeDelegate.class.getName());

		// Succeeds only if every queried interface was found; a null from any query makes connect
		// fail.
		return systemStateListenable != null && globalControlServiceFacade != null && businessFacadeDelegate != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		isStarted = false;
		// The configurator reads through a repository over the two shared databases, so it sees
		// what start loads into them later.
		ioConfigurator = new IOConfiguratorImpl(new EntityInfoRepository(typeDatabase, linkDatabase));

		interfaceMgr.registerInterface(TypeDatabase.class.getName(), typeDatabase);
		interfaceMgr.registerInterface(LinkDatabase.class.getName(), linkDatabase);
		interfaceMgr.registerInterface(IOConfigurator.class.getName(), ioConfigurator);

		return 51;
	}

	@Override
	public void shutdown() {
		// Skips unregistering until start has completed, and after an earlier shutdown, so each
		// start is undone at most once.
		if (isStarted()) {
			ioConfigurator.unregisterFromSystemStateListenable(systemStateListenable);
			isStarted = false;
		}
	}

	@Override
	public void start() {
		TwinCATDatabase twinCATDatabase = new TwinCatDatabaseLoader()
				.loadFromXmlFile(TWINCAT_DATABASE_PATHNAME);

		// Unlike the link builder, the type builder depends on the interface manager captured in
		// connect.
		typeDatabaseBuilder.fillTypeDatabase(twinCATDatabase, typeDatabase);
		new LinkDatabaseBuilder().fillLinkDatabase(twinCATDatabase, linkDatabase);

		ConfiguratorProperties configuratorProperties = ConfiguratorPropertiesLoader.load(
				globalControlServiceFacade, CONFIGURATOR_PROPERTIES_FILENAME);

		// Properties are applied before subscribing, so the configurator already holds them when
		// the first state change reaches it.
		ioConfigurator.setConfiguratorProperties(configuratorProperties);
		ioConfigurator.registerToSystemStateListenable(systemStateListenable);

		// Set last, so if loading throws, the plug-in stays not started and shutdown does nothing.
		isStarted = true;
	}

}
