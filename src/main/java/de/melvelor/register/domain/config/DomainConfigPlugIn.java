/*
 * Plug-in that connects the configuration domain to the loose-coupling framework. connect looks up
 * four collaborators: two parameter delegates, the EtherCAT device and the camera setup container.
 * register publishes eight facade and settings objects that are created with the plug-in, and
 * start initializes them from those collaborators. start depends on a successful connect, and the
 * configuration facade must be initialized before the objects that read from it. The isStarted
 * flag controls both shutdown and canShutdown.
 */
package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainer;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

public class DomainConfigPlugIn implements IPlugIn {
		
	/**
	 * Created once with the plug-in; the same instances are published in register and initialized
	 * later in start.
	 */
	private final ConfigurationFacade configurationFacade = new ConfigurationFacade();
	private final GlobalControlServiceFacade globalControlServiceFacade = new GlobalControlServiceFacade();
	private final IncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade = new IncrementalEncoderConfigurationFacade();
	private final MotorConfigurationFacade motorConfigurationFacade = new MotorConfigurationFacade();
	private final ServiceExtendedControlFacade serviceExtendedControlFacade = new ServiceExtendedControlFacade();
	private final ControlParameterFacade controlParameterFacade = new ControlParameterFacade();
	private final AmrSettings amrSettings = new AmrSettings();
	private final MeasurementAreaImpl measurementArea = new MeasurementAreaImpl();
	
	/**
	 * These stay null until connect finds them.
	 */
	private IParameterDataDelegate configurationParameterDataDelegate;
	private IRawParameterDataDelegate controlParameterDataDelegate;
	private EtherCATDevice etherCATDevice;
	private CameraSetupContainer cameraConfigurationContainer;
	
	private boolean isStarted;
		
	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
	 */
	@Override
	public boolean canShutdown() {
		// True only after start has completed and before shutdown has run.
		return isStarted();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// The two parameter delegates are looked up by instance name, while the device and the
		// camera container are looked up by class name.
		this.configurationParameterDataDelegate = (IParameterDataDelegate)interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
		this.controlParameterDataDelegate = (IRawParameterDataDelegate)interfaceMgr.queryInterface(Instances.CONTROLLER_PARAMETERS.toString());
		this.etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class.getName());
		this.cameraConfigurationContainer = (CameraSetupContainer) interfaceMgr.queryInterface(CameraSetupContainer.class.getName());
		// Returns false if any lookup returned null; start dereferences all four without checking
		// them.
		return ( configurationParameterDataDelegate != null && controlParameterDataDelegate != null && etherCATDevice != null && cameraConfigurationContainer != null );
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
	 */
	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
	 */
	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Each object is registered under its interface or class name, but it stays uninitialized
		// until start runs.
		interfaceMgr.registerInterface(IConfigurationFacade.class.getName(), this.configurationFacade);
		interfaceMgr.registerInterface(IGlobalControlServiceFacade.class.getName(), this.globalControlServiceFacade);
		interfaceMgr.registerInterface(IIncrementalEncoderConfigurationFacade.class.getName(), this.incrementalEncoderConfigurationFacade );
		interfaceMgr.registerInterface(IMotorConfigurationFacade.class.getName(), this.motorConfigurationFacade);
		interfaceMgr.registerInterface(IServiceExtendedControlFacade.class.getName(), this.serviceExtendedControlFacade);
		interfaceMgr.registerInterface(IControlParameterFacade.class.getName(), this.controlParameterFacade);
		interfaceMgr.registerInterface(AmrSettings.class.getName(), this.amrSettings);
		interfaceMgr.registerInterface(MeasurementArea.class.getName(), this.measurementArea);
		return START_LEVEL_DOMAIN;			
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
	 */
	@Override
	public void shutdown() {
		// The guard makes repeated shutdown calls harmless; only the global control service facade
		// is disposed.
		if ( isStarted ) {
			this.globalControlServiceFacade.dispose();
			isStarted = false;
		}
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
	 */
	@Override
	public void start() {
		// The net ID is read once and shared by the three facades that take it.
		final AmsNetId amsNetId = this.etherCATDevice.getNetId();
		
		// Must run first: every later init except the measurement area reads the configuration
		// facade or its AMR configuration.
		this.configurationFacade.init(this.configurationParameterDataDelegate);
		this.amrSettings.init(this.configurationFacade.getAmrConfiguration());
		this.globalControlServiceFacade.init(this.configurationFacade, amsNetId);
		this.incrementalEncoderConfigurationFacade.init(this.configurationFacade, amsNetId);
		this.motorConfigurationFacade.init(this.configurationFacade, amsNetId);
		this.serviceExtendedControlFacade.init(this.configurationFacade, this.configurationParameterDataDelegate.getRestoredListenable(), amsNetId);
		this.controlParameterFacade.init(this.controlParameterDataDelegate, this.configurationFacade);
		this.measurementArea.init(cameraConfigurationContainer.getCameraSetups(), this.configurationParameterDataDelegate);
		
		// Set only after every init has returned, so if one throws, the plug-in stays not started
		// and canShutdown reports false.
		this.isStarted = true;		
	}
}
