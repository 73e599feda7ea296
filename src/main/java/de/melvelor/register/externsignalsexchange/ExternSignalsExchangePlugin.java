/*
 * Plugin that connects the external signal interfaces to three managers. connect looks up six
 * interfaces by class name and succeeds only if every one is non-null. start then builds,
 * configures and starts the sensor input manager, the key colour output manager and the web
 * detection output manager, in that order, using the fields set by connect. The isStarted flag is
 * set only once all three are configured, and shutdown acts only while that flag is set.
 * canShutdown reports the same flag.
 */
package de.melvelor.register.externsignalsexchange;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.externsignalsexchange.config.ExternOutWebDetectionManagerImpl;
import de.melvelor.register.externsignalsexchange.keycolour.ExternOutKeyColourManagerImpl;
import de.melvelor.register.externsignalsexchange.sensor.ExternInSensorManagerImpl;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

public class ExternSignalsExchangePlugin implements IPlugIn {
	private ExternInSensorManagerImpl externInSensorManager;
	private ExternOutKeyColourManagerImpl externOutKeyColourManager;
	private ExternOutWebDetectionManagerImpl externOutWebDetectionManager;

	private boolean isStarted = false;

	private Machine machine;
	private ProductionManager productionManager;
	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private MachineStateProcessor machineStateProcessor;
	private ExternalSignals extern;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		return 60;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		machine = (Machine) interfaceManager.queryInterface(Machine.class
				.getName());
		productionManager = (ProductionManager) interfaceManager
				.queryInterface(ProductionManager.class.getName());
		productionJobContext = (IProductionJobContext) interfaceManager
				.queryInterface(IProductionJobContext.class.getName());
		measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		machineStateProcessor = (MachineStateProcessor) interfaceManager
				.queryInterface(MachineStateProcessor.class.getName());
		extern = (ExternalSignals) interfaceManager
				.queryInterface(ExternalSignals.class.getName());

		// A false result here means at least one of the six lookups returned null; start relies on
		// all of them being present.
		return machine != null && productionManager != null
				&& productionJobContext != null
				&& measurementNetworkBuilder != null && extern != null
				&& machineStateProcessor != null;
	}

	@Override
	public void start() throws Exception {
		// The sensor manager receives the builder, job context and state processor, which it uses
		// to build a measurement network when the machine state changes.
		externInSensorManager = new ExternInSensorManagerImpl();
		externInSensorManager.configure(measurementNetworkBuilder,
				productionJobContext, machineStateProcessor,
				extern);
		externInSensorManager.start();

		externOutKeyColourManager = new ExternOutKeyColourManagerImpl();
		// Only the key colour signal from the extern output is handed over, not the whole
		// ExternalSignals object.
		externOutKeyColourManager.configure(productionManager,
				productionJobContext, extern.getExternOut()
						.getKeyColourSignal());
		externOutKeyColourManager.start();

		externOutWebDetectionManager = new ExternOutWebDetectionManagerImpl();
		// This is the only step whose ExternalSignalsException is caught here. It is logged to the
		// error logger and rethrown as a PlugInException, so isStarted stays false.
		try {
			externOutWebDetectionManager.configure(machine, extern
					.getExternOut().getExternOutConfigurator());
		}
		catch (ExternalSignalsException exception) {
			Logger.getLogger("ErrorLogger").error(exception.getMessage(),
					exception);
			throw new PlugInException(exception.getMessage(), exception);
		}

		// The flag is reached only after all three managers have been configured without an
		// exception.
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public void shutdown() {
		// The guard means a second shutdown call, or a shutdown before a full start, does not
		// touch the managers.
		if (isStarted) {
			externInSensorManager.shutdown();
			externOutKeyColourManager.shutdown();
			externOutWebDetectionManager.shutdown();

			isStarted = false;
		}
	}

	@Override
	public boolean canShutdown() {
		return isStarted();
	}
}
