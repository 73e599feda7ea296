/*
 * Writes one EKR's startup parameters to the controller as a task that an executor runs. The
 * constructor fixes the CANopen box address, built from the master device's net id and the EKR's
 * CANopen address, and it also fixes both sensor-3 flags. call() fills the given transfer object
 * through Con600ParameterWriter and then sends it with an unacknowledged write. Any throwable from
 * either step, Errors included, leaves call() wrapped in an ExecutionException.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600ParameterTransferObject;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600ParameterWriter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

public class Con600Configurator implements Callable<Void> {
	private static final Logger logger = Logger
			.getLogger(Con600Configurator.class);
	private final Con600EKR ekr;
	private final WriteService writeService;
	private final Con600ParameterTransferObject ekrTransferObject;
	private final BoxId canOpenBoxId;
	private final boolean isLWL;
	private final boolean invertSensor3;

	/**
	 * Constructs a new <code>{@link Con600Configurator}</code>.
	 * 
	 * @param ekr
	 *            {@link Con600EKR}
	 * @param writeService
	 *            {@link WriteService}
	 * @param transferObject
	 *            {@link Con600ParameterTransferObject}
	 */
	public Con600Configurator(Con600EKR ekr, WriteService writeService,
			Con600ParameterTransferObject transferObject,
			CANopenMasterDevice canOpenMasterDevice) {
		super();
		this.ekr = ekr;
		this.writeService = writeService;
		this.ekrTransferObject = transferObject;
		this.canOpenBoxId = new BoxId(canOpenMasterDevice.getNetId(),
				ekr.getCANopenAddress());
		// isLWL is true only when sensor 3 is set to LONGITUDINAL_ENCODER. Both flags are read
		// once here, so later changes to the EKR do not reach this instance.
		this.isLWL = ekr.getSensor3SignalType().equals(
				Con600EKR.Sensor3SignalType.LONGITUDINAL_ENCODER);
		this.invertSensor3 = ekr.isInvertSensor3();
	}

	@Override
	public Void call() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("start " + ekr + " configuration");
		}
		try {
			// The configured flag is the EKR's enabled value, read with readAdmitNullValue. All
			// fields must be set on the transfer object before the write below sends it.
			Con600ParameterWriter.writeTransferObject(ekr.getEnabledListenable()
					.readAdmitNullValue(), this.canOpenBoxId, isLWL,
					invertSensor3, ekrTransferObject);
			this.writeService.doUnacknowledgedWrite(this.ekrTransferObject);
		} catch (Throwable throwable) {
			// The original throwable becomes the cause. A Future.get on this task therefore wraps
			// it once more.
			throw new ExecutionException(throwable);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("end " + ekr + " configuration successfully");
		}
		return null;
	}
}
