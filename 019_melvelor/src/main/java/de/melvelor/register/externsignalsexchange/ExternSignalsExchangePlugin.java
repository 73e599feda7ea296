/*
 * Plugs the external signal exchange into the plugin framework. connect looks up the machine,
 * production, job-context, measurement-network and external-signal services. start then creates,
 * configures and starts three managers in sequence, for sensor input, key-colour output and
 * web-detection output, passing each the services it needs. shutdown stops the three only if start
 * completed, and the isStarted flag gates both shutdown and canShutdown.
 */
package de.melvelor.register.externsignalsexchange;

import de.melvelor.loosecoupling.plugin.MelvelorPlugInException;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.machine.api.MachineConfigFake;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.externsignalsexchange.config.ExternOutWebDetectionManagerImpl;
import de.melvelor.register.externsignalsexchange.keycolour.ExternOutKeyColourManagerImpl;
import de.melvelor.register.externsignalsexchange.sensor.ExternInSensorManagerImpl;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.production.ProductionManager;
import de.macio.commons.exceptions.AbstractMacioException;

import org.apache.log4j.Logger;

public class ExternSignalsExchangePlugin implements IPlugIn {

  private ExternInSensorManagerImpl externInSensorManager;
  private ExternOutKeyColourManagerImpl externOutKeyColourManager;
  private ExternOutWebDetectionManagerImpl externOutWebDetectionManager;
  /**
   * True only after start has run to the end, and until shutdown runs.
   */
  private boolean isStarted = false;
  private MachineConfigFake machineConfigFake;
  private MachineUnitRepository machineUnitRepository;
  private ProductionManager productionManager;
  private IProductionJobContext productionJobContext;
  private MeasurementNetworkBuilder measurementNetworkBuilder;
  private Machine machine;
  private ExternalSignals externSignals;

  /**
   * Returns a fixed value and registers no interfaces with the manager.
   */
  public int register(IRegisterInterfaceManager interfaceMgr) {
    return 60;
  }

  public boolean connect(IQueryInterfaceManager interfaceManager) {
    machineConfigFake = (MachineConfigFake) interfaceManager.queryInterface(MachineConfigFake.class.getName());
    machineUnitRepository = (MachineUnitRepository) interfaceManager.queryInterface(MachineUnitRepository.class.getName());
    productionManager = (ProductionManager) interfaceManager.queryInterface(ProductionManager.class.getName());
    productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
    measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());
    machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
    externSignals = (ExternalSignals) interfaceManager.queryInterface(ExternalSignals.class.getName());

    // Success needs productionManager, productionJobContext, measurementNetworkBuilder,
    // externSignals, machine and machineUnitRepository all to be non-null.
    return productionManager != null && productionJobContext != null && measurementNetworkBuilder != null && externSignals != null && machine != null
        && machineUnitRepository != null;
  }

  public void shutdown() {
    // The guard makes a second call, or a call before start finished, a no-op.
    if (isStarted) {
      externInSensorManager.shutdown();
      externOutKeyColourManager.shutdown();
      externOutWebDetectionManager.shutdown();
      isStarted = false;
    }
  }

  public void start() throws AbstractMacioException {
    // Each manager is created fresh, configured, then started, in the order sensor input, key
    // colour, web detection.
    externInSensorManager = new ExternInSensorManagerImpl();
    externInSensorManager.configure(measurementNetworkBuilder, productionJobContext, machine, externSignals);
    externInSensorManager.start();
    externOutKeyColourManager = new ExternOutKeyColourManagerImpl();
    externOutKeyColourManager.configure(productionManager, productionJobContext, externSignals.getExternOut().getKeyColourSignal());
    externOutKeyColourManager.start();

    externOutWebDetectionManager = new ExternOutWebDetectionManagerImpl();

    try {
      externOutWebDetectionManager.configure(machineUnitRepository, machineConfigFake, externSignals.getExternOut().getExternOutConfigurator());
    } catch (ExternalSignalsException exception) {
      // The configuration failure is logged with its cause, then replaced by a
      // MelvelorPlugInException that carries no message or cause, so the log is the only record of
      // the reason.
      Logger.getLogger("ErrorLogger").error(exception.getMessage(), exception);
      throw new MelvelorPlugInException();
    }
    
    externOutWebDetectionManager.start();
    // Reached only if all three managers started; if start throws earlier, the flag stays false
    // and shutdown will not stop the managers already started.
    isStarted = true;
  }

  public boolean isStarted() {
    return isStarted;
  }

  public boolean canShutdown() {
    // Shutting down is allowed exactly when the plugin is started.
    return this.isStarted();
  }

}
