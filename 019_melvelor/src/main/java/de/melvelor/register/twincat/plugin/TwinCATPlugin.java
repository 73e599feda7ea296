/*
 * Connects the TwinCAT configurator to the plugin lifecycle. connect looks up the system control,
 * the global control facade and the business facade. register creates the configurator and
 * publishes it together with both databases. start fills the databases from the XML file, loads
 * the configurator properties and subscribes to system state changes, and shutdown removes that
 * subscription. The calls must come in the order connect, register, start, because start uses the
 * builder from connect and the configurator from register.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.api.IOConfigurator;
import de.melvelor.register.twincat.database.EntityInfoRepository;
import de.melvelor.register.twincat.database.LinkDatabase;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase;
import de.melvelor.register.twincat.impl.ConfiguratorProperties;
import de.melvelor.register.twincat.impl.IOConfiguratorImpl;

/**
 Exposes TwinCAT configuration functionality through the plugin mechanism.<br>
 Registers the type database, the link database and the {@link IOConfigurator}.<br>
 */
public class TwinCATPlugin implements IPlugIn {

	private static final String TWINCAT_DATABASE_PATHNAME = 
			"config/twincat_database.xml";
	/**
	 * The loader opens this with FileInputStream, so the relative path is resolved against the
	 * process working directory.
	 */
	private static final String CONFIGURATOR_PROPERTIES_FILENAME = 
			"config/twincat.properties";
	
	/**
	 * Both databases are published in register but filled only in start, so consumers that read
	 * them before start see them empty.
	 */
	private final TypeDatabase typeDatabase = new TypeDatabase();
	private final LinkDatabase linkDatabase = new LinkDatabase();
	
	private IOConfiguratorImpl ioConfigurator;
	private Listenable<SystemState> systemStateListenable;
	private IBusinessFacadeDelegate businessFacadeDelegate;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private TypeDatabaseBuilder typeDatabaseBuilder;
	
	private boolean isStarted;
	
	/**
	 * Shutdown is allowed only after start has completed.
	 */
	@Override
	public boolean canShutdown() {
		return this.isStarted;
	}
	
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		final TwinCATSystemControl systemControl = (TwinCATSystemControl) interfaceMgr.queryInterface(
				TwinCATSystemControl.class.getName()
		);
		// Without system control the other lookups are skipped and connect fails at once;
		// otherwise the builder keeps the manager for use in start.
		if (systemControl == null) return false;
		this.typeDatabaseBuilder = new TypeDatabaseBuilder(interfaceMgr); 
		this.systemStateListenable = systemControl.getListenable();
		
		this.globalControlServiceFacade = 
				(IGlobalControlServiceFacade)interfaceMgr.queryInterface(
						IGlobalControlServiceFacade.class.getName()
				);
		
		this.businessFacadeDelegate =
				(IBusinessFacadeDelegate)interfaceMgr.queryInterface(
						IBusinessFacadeDelegate.class.getName()
				);
		
		// Success needs all three lookups to succeed, including a non-null listenable from the
		// system control.
		return (this.systemStateListenable != null &&
				this.globalControlServiceFacade != null &&
				this.businessFacadeDelegate != null);
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Each register call creates a new configurator and clears the started flag, so start must
		// run again afterwards.
		this.isStarted = false;
		this.ioConfigurator = new IOConfiguratorImpl(
				new EntityInfoRepository(this.typeDatabase, this.linkDatabase));
		interfaceMgr.registerInterface(TypeDatabase.class.getName(),
                this.typeDatabase);
		interfaceMgr.registerInterface(LinkDatabase.class.getName(),
                this.linkDatabase);
		interfaceMgr.registerInterface(IOConfigurator.class.getName(),
                this.ioConfigurator);
        return 51;
	}

	@Override
	public void shutdown() {
		this.isStarted = false;
		// Removes the same listener that start added, using the listenable captured in connect.
		this.ioConfigurator.unregisterFromSystemStateListenable(this.systemStateListenable);
	}

	@Override
	public void start() {
		final TwinCATDatabase twinCATDatabase = 
				new TwinCatDatabaseLoader().loadFromXmlFile(TWINCAT_DATABASE_PATHNAME);
		this.typeDatabaseBuilder.fillTypeDatabase(twinCATDatabase, this.typeDatabase);
		new LinkDatabaseBuilder().fillLinkDatabase(twinCATDatabase, this.linkDatabase);
		
		final ConfiguratorProperties configuratorProperties = 
				ConfiguratorPropertiesLoader.load(
						this.globalControlServiceFacade,
						CONFIGURATOR_PROPERTIES_FILENAME
				);
		this.ioConfigurator.setConfiguratorProperties(configuratorProperties);
		// The subscription comes last, after the databases and properties are in place, so state
		// notifications begin only once they are set.
		this.ioConfigurator.registerToSystemStateListenable(this.systemStateListenable);
		// Set only after every step has finished; an exception earlier in start leaves the plugin
		// not started.
		this.isStarted = true;
	}
}
