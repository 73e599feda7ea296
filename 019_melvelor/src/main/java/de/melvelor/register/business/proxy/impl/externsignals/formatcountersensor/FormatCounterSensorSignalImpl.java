/*
 * Publishes whether the machine interface is supported as a listenable boolean property. It also
 * writes a format counter sensor index to the controller through an acknowledged write of a
 * transfer object bound to the machine interface parameters variable. setWriteService must run
 * with a non-null service before setFormatCounterSensorIndex, because it creates that transfer
 * object. configure and unconfigure only change the supported flag.
 */
package de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

public class FormatCounterSensorSignalImpl implements FormatCounterSensorSignal {
	private static final String MACHINE_INTERFACE_PARAMETERS_VAR_NAME = ".MACHINE_INTERFACE_PARAMETERS";
	private final DefaultPropertyManager<Boolean> supportedPropertyManager = new DefaultPropertyManager<Boolean>(
			FormatCounterSensorSignalImpl.class.getSimpleName());
	private WriteService writeService;
	/**
	 * Created by setWriteService and reused for every index write; null while no write service is
	 * set.
	 */
	private MachineInterfaceParametersWriteObject transferObject;

	@Override
	public void setFormatCounterSensorIndex(int index) throws ExternalSignalsException {
		// The cast keeps only the low 16 bits, so 70000 becomes 4464 and 40000 becomes -25536.
		transferObject.setFormatCounterSensorIndex((short) index);
		try {
			// Connectivity failures are wrapped in ExternalSignalsException with the original as
			// cause.
			writeService.doAcknowledgedWrite(transferObject);
		} catch (ConnectivityException exception) {
			throw new ExternalSignalsException("Couldn't write FormatCounterSensorSignal.", exception);
		}
	}

	public void setWriteService(WriteService newWriteService) {
		if (newWriteService == null) {
			writeService = null;
			transferObject = null;
		} else {
			writeService = newWriteService;
			transferObject = writeService.newWriteVariable(MachineInterfaceParametersWriteObject.class,
					MACHINE_INTERFACE_PARAMETERS_VAR_NAME);
		}
	}

	public void configure(boolean isMachineInterfaceSupported) {
		supportedPropertyManager.getChangeable().change(isMachineInterfaceSupported);
	}

	public void unconfigure() {
		supportedPropertyManager.getChangeable().change(false);
	}

	@Override
	public Listenable<Boolean> getSupportedListenable() {
		return supportedPropertyManager.getListenable();
	}
}
