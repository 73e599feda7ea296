/*
 * Connects the absolute-encoder support to the plugin framework. connect looks up the PLC
 * connection-state listenable, the configuration facade, the EtherCAT device, the CANopen master
 * and the global control service facade, and succeeds only if all five are non-null. register
 * publishes the shared Repository under the AbsoluteEncoderRepository name. start depends on the
 * references from connect: it fills the repository with a length and a side configuration for each
 * print unit, then subscribes the ConnectionStateListener that the repository was built with.
 * shutdown removes that subscription and detaches every encoder returned by the repository from
 * the listener.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.domain.config.AbsEncoderInterfaceConfiguration;
import de.melvelor.register.domain.config.AbsEncoderInterfaceConfigurationCANopen;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.macio.commons.exceptions.AbstractMacioException;

public class Plugin implements IPlugIn {
	@SuppressWarnings("unused")
	private final int ETHERCAT_INTERFACE = 0;
	@SuppressWarnings("unused")
	private final int CANOPEN_INTERFACE = 1;
	/**
	 * One listener instance is shared with the repository and with the connection-state
	 * listenable, so the object added in start is the same object removed in shutdown.
	 */
	private ConnectionStateListener connectionStateListener = new ConnectionStateListener();
	private Repository absoluteEncoderRepository = new Repository(connectionStateListener);

	private IConfigurationFacade configurationFacade;
	private EtherCATDevice etherCATDevice;
	private CANopenMasterDevice canopenMasterDevice;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private Listenable<PlcConnectionState> listenable;
	/**
	 * Becomes true only when start finishes without throwing, and becomes false again in shutdown.
	 */
	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		// Shutdown is reported as possible only after a successful start, which matches the guard
		// inside shutdown.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Each lookup result is cast as returned, and the null checks in the return statement
		// decide whether the plugin counts as connected.
		this.listenable = (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class
				.getName());
		this.configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class
				.getName());
		this.etherCATDevice = (EtherCATDevice) interfaceManager.queryInterface(EtherCATDevice.class.getName());
		this.canopenMasterDevice = (CANopenMasterDevice) interfaceManager
				.queryInterface(CANopenMasterDevice.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
				.queryInterface(IGlobalControlServiceFacade.class.getName());

		return listenable != null && configurationFacade != null && etherCATDevice != null
				&& canopenMasterDevice != null && globalControlServiceFacade != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(AbsoluteEncoderRepository.class.getName(), absoluteEncoderRepository);
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		if (isStarted) {
			// First unsubscribes from connection-state changes, then detaches each encoder held by
			// the repository from the listener.
			listenable.removeListener(connectionStateListener);
			for (AbsoluteEncoderImpl encoder : absoluteEncoderRepository.getAll()) {
				connectionStateListener.removeAbsoluteEncoder(encoder);
			}
			// Because the flag is cleared here, a second call, or a call before start, does
			// nothing.
			isStarted = false;
		}
	}

	@Override
	public void start() throws AbstractMacioException {
		// Configurations are loaded before the listener is subscribed. If the factory throws, for
		// example on an invalid counting direction, the listener is never added and isStarted
		// stays false.
		getAbsoluteEncoderConfigurationsAndConfigure();
		this.listenable.addListener(connectionStateListener);
		isStarted = true;
	}

	private void getAbsoluteEncoderConfigurationsAndConfigure() {
		String postFixLength = "_l";
		String postFixSide = "_s";
		AbsEncoderInterfaceConfiguration absEncoderInterfaceConfiguration = globalControlServiceFacade
				.getAbsEncoderInterfaceConfiguration();

		AmsNetId amsNetId;
		int interfaceType;
		// The interface follows the runtime type of the global configuration. A CANopen
		// configuration uses the CANopen master's net id and type 1. Anything else, including
		// null, uses the EtherCAT device's net id and type 0.
		if (absEncoderInterfaceConfiguration instanceof AbsEncoderInterfaceConfigurationCANopen) {
			amsNetId = canopenMasterDevice.getNetId();
			interfaceType = 1;
		} else {
			amsNetId = etherCATDevice.getNetId();
			interfaceType = 0;
		}

		// Each print unit adds two configurations from the same motor parameter set, length first
		// and then side. For example, 3 units give 6 additions, and 0 units add none. The unit
		// count is read again on every loop check.
		for (int printUnitIndex = 0; printUnitIndex < configurationFacade.getNumberOfPrintUnits(); printUnitIndex++) {
			IParameterSet parameterSet = configurationFacade.getMotorConfiguration(printUnitIndex);

			absoluteEncoderRepository.addAbsoluteEncoderConfiguration(AbsoluteEncoderConfigurationFactory.create(
					printUnitIndex, parameterSet, postFixLength, amsNetId, interfaceType));
			absoluteEncoderRepository.addAbsoluteEncoderConfiguration(AbsoluteEncoderConfigurationFactory.create(
					printUnitIndex, parameterSet, postFixSide, amsNetId, interfaceType));

		}
	}

}
