/*
 * Sends one EKR's configuration parameters to the PLC as a Callable task. The constructor fixes
 * the CAN box id from the master's net id and the EKR's CANopen address. call fills the given
 * transfer object from the EKR's current enabled value and its three range values, then writes the
 * object unacknowledged.
 */
package de.melvelor.register.machine.component.ekr.impl.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.impl.connectivity.ParameterTransferObject;
import de.melvelor.register.machine.component.ekr.impl.connectivity.ParameterWriter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

public class EKRConfigurator implements Callable<Void> {

	private static final Logger logger = Logger.getLogger(EKRConfigurator.class);
	private final EKR ekr;
	private final WriteService writeService;
	private final ParameterTransferObject ekrTransferObject;
	private final BoxId canOpenBoxId;

	public EKRConfigurator(EKR ekr, WriteService writeService, ParameterTransferObject ekrTransferObject,
			CANopenMasterDevice canOpenMasterDevice) {
		this.ekr = ekr;
		this.writeService = writeService;
		this.ekrTransferObject = ekrTransferObject;
		this.canOpenBoxId = new BoxId(canOpenMasterDevice.getNetId(), ekr.getCANopenAddress());
	}

	@Override
	public Void call() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("start " + ekr + " configuration");
		}
		try {
			// The int ranges are narrowed to short, so values above 32767 wrap around: 40000
			// becomes -25536.
			ParameterWriter.writeTransferObject(ekr.getEnabledListenable().readAdmitNullValue(), canOpenBoxId,
					(short) ekr.getSensorRangeMicrometer(), (short) ekr.getSensor3RangeMicrometer(), (short) ekr.getMaxRangePercent(),
					ekrTransferObject);
			writeService.doUnacknowledgedWrite(ekrTransferObject);
			if (logger.isDebugEnabled()) {
				logger.debug("end " + ekr + " configuration successfully");
			}
		} catch (Throwable throwable) {
			// Every failure, Errors included, is rethrown wrapped in ExecutionException.
			throw new ExecutionException(throwable);
		}
		// The result type is Void, so success is signalled only by returning without an exception.
		return null;
	}
}
