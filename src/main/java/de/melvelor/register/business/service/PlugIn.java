/*
 * Exposes six facades as one plug-in, which run through connect, register, start and shutdown.
 * connect looks up the configuration and controller-parameter delegates and the EtherCAT device,
 * and register publishes the facade instances under their interface class names. start hands the
 * configuration delegate and the device's net id to those same instances. shutdown disposes the
 * global control facade and clears the started flag. start dereferences the device, so it needs a
 * prior connect that found one.
 */
package de.melvelor.register.business.service;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.Instances;

public class PlugIn implements IPlugIn
{
    // Core
    private final ConfigurationFacade configurationFacade = new ConfigurationFacade();
    /**
     * The facades are created with the plug-in, so register publishes these same instances whether
     * or not start has run.
     */
    private final GlobalControlServiceFacade globalControlServiceFacade = new GlobalControlServiceFacade();
    private final IncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade = new IncrementalEncoderConfigurationFacade();
    private final MotorConfigurationFacade motorConfigurationFacade = new MotorConfigurationFacade();
    private final ServiceExtendedControlFacade serviceExtendedControlFacade = new ServiceExtendedControlFacade();
    
    private final ControlParameterFacade controlParameterFacade = new ControlParameterFacade();
    
    // Acquired
    private IParameterDataDelegate configurationParameterDataDelegate;
    private IParameterDataDelegate controlParameterDataDelegate;
    private EtherCATDevice etherCATDevice;
    /**
     * Set true only as the last step of start and cleared by shutdown.
     */
    private boolean isStarted;
    
    public PlugIn()
    {
    }
    
    @Override
    public boolean canShutdown()
    {
        // Shutdown is allowed only while the plug-in is started.
        return this.isStarted();
    }
    
    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // The delegates are looked up by instance name and the device by class name. The fields
        // are assigned even when the method returns false. The persistence keeps the controller
        // parameters as raw sets (read by domain.config's ControlParameterFacade), not as the
        // parameter sets with limits and units this facade reads: then it stays without them.
        this.configurationParameterDataDelegate = (IParameterDataDelegate) interfaceMgr
            .queryInterface(Instances.CONFIGURATION.toString());
        // This lookup is kept as Object and checked with instanceof, because a direct cast would
        // throw ClassCastException when the lookup returns the raw-set object.
        Object controlParameters = interfaceMgr.queryInterface(Instances.CONTROLLER_PARAMETERS.toString());
        this.controlParameterDataDelegate = controlParameters instanceof IParameterDataDelegate
            ? (IParameterDataDelegate) controlParameters : null;
        this.etherCATDevice = (EtherCATDevice) interfaceMgr.queryInterface(EtherCATDevice.class
            .getName());
        // Only the configuration delegate and the device decide success, so connect returns true
        // without a controller parameter delegate.
        return ((this.configurationParameterDataDelegate != null)
	            && (this.etherCATDevice != null));
    }
    
    @Override
    public boolean isStarted()
    {
        return this.isStarted;
    }
    
    @Override
    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        // Core
        interfaceMgr.registerInterface(IConfigurationFacade.class.getName(), this.configurationFacade);
        interfaceMgr.registerInterface(IGlobalControlServiceFacade.class.getName(), this.globalControlServiceFacade);
        interfaceMgr.registerInterface(IIncrementalEncoderConfigurationFacade.class.getName(), this.incrementalEncoderConfigurationFacade);
        interfaceMgr.registerInterface(IMotorConfigurationFacade.class.getName(), this.motorConfigurationFacade);
        interfaceMgr.registerInterface(IServiceExtendedControlFacade.class.getName(), this.serviceExtendedControlFacade);
        
        // Registered even when start will leave it uninitialised.
        interfaceMgr.registerInterface(IControlParameterFacade.class.getName(), this.controlParameterFacade);
        
        return 11;
    }
    
    @Override
    public void shutdown()
    {
        // Only the global control facade gets a dispose call here; the other facades keep their
        // state.
        this.globalControlServiceFacade.dispose();
        this.isStarted = false;
    }
    
    @Override
    public void start()
    {
        // This throws NullPointerException if connect found no device.
        AmsNetId amsNetId = this.etherCATDevice.getNetId();
        
        // The configuration facade is initialised first because the next four facades receive it
        // together with the net id.
        this.configurationFacade.init(this.configurationParameterDataDelegate);
        
        this.globalControlServiceFacade.init(this.configurationFacade, amsNetId);
        this.incrementalEncoderConfigurationFacade.init(this.configurationFacade, amsNetId);
        this.motorConfigurationFacade.init(this.configurationFacade, amsNetId);
        this.serviceExtendedControlFacade.init(this.configurationFacade, amsNetId);
        
        // Without controller parameter sets the control parameter facade stays invalid.
        if (this.controlParameterDataDelegate != null) {
            this.controlParameterFacade.init(this.controlParameterDataDelegate, this.configurationFacade);
        }
        
        // Reached only after every init call returns, so an exception in any of them leaves the
        // plug-in reported as not started.
        this.isStarted = true;
    }
}
