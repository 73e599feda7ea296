/*
 * Drives either a full or an AMR-only parametrization of a sensor. The full path first lets the
 * AMR parametrizer fill the SDO proxy from the partial mark field. It then has
 * SensorParameterWriter fill both the bulk transfer object and the SDO proxy from all settings,
 * and only after that writes both proxies out. The AMR path fills only the AMR transfer objects,
 * writes the four AMR objects when something changed, and then requests an operational parameter
 * update. Both paths share the same two write proxies.
 */
package de.melvelor.register.business.proxy.impl.sensor.params;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.AmrParametrizer;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.writer.SensorParameterWriter;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;

/**
 * Delegates sensor parametrization to specialized writer.
 *
 */
public class SensorParameterDelegate {
	/**
	 * Proxy whose transfer object collects the bulk sensor parameters; SensorParameterWriter fills
	 * it in place, and parametrize then writes it as a whole.
	 */
	private final TransferObjectWriteProxy<SensorParameterTransferObject> parameterWriteProxy;
	/**
	 * Per-object SDO proxy: parametrizeAmr writes only its four AMR members, while parametrize
	 * calls its write method.
	 */
	private final SensorParameterSDOWriteProxy sensorParameterSDOWriteProxy;
	private final CommandOperational commandOperational;
	private final AmrParametrizer amrParametrizer;
	private final ApplicationStateParameter applicationStateParameter;

	public SensorParameterDelegate(final TransferObjectWriteProxy<SensorParameterTransferObject> parameterWriteProxy,
			final SensorParameterSDOWriteProxy sensorParameterWriteProxy, final CommandOperational commandOperational,
			final AmrParametrizer amrParametrizer, final ApplicationStateParameter applicationStateParameter) {
		this.parameterWriteProxy = parameterWriteProxy;
		this.sensorParameterSDOWriteProxy = sensorParameterWriteProxy;
		this.commandOperational = commandOperational;
		this.amrParametrizer = amrParametrizer;
		this.applicationStateParameter = applicationStateParameter;
	}

	public void parametrize(final IPartialMarkFieldFacade partialMarkFieldFacade,
			final MarkSetPositions markSetPositions, final SensorMeasuringMethod measuringMethod,
			final MarkCenterGate markCenterGate, final FormatSettings formatSettings, final Gear gear,
			final ScaleValues scaleValues, final MountedRotation mountedRotation,
			final CylinderPosSettings cylinderPosSettings, final SensorConfiguration sensorConfiguration,
			final IncrementalEncoderSettings incrementalEncoderSettings, final Trigger triggerOut) throws SensorException {

		// Runs first; the writer below receives the same parametrizer and SDO proxy, so values set
		// here can be read or overwritten by it.
		amrParametrizer.setParameter(partialMarkFieldFacade, sensorParameterSDOWriteProxy);
		SensorParameterWriter.writeTransferObjects(applicationStateParameter, partialMarkFieldFacade, markSetPositions,
				measuringMethod, markCenterGate, formatSettings, gear, sensorConfiguration, incrementalEncoderSettings,
				triggerOut, scaleValues, mountedRotation, cylinderPosSettings, amrParametrizer, sensorParameterSDOWriteProxy,
				parameterWriteProxy.getTransferObject());
		// Writing starts only after every transfer object is filled; a SensorException from this
		// write propagates and leaves the SDO proxy unwritten.
		parameterWriteProxy.write();
		sensorParameterSDOWriteProxy.write();
	}

	public void parametrizeAmr(final ParametrizeAmr.AmrKind amrKind) throws SensorException {
		final AmrParametrizer.AmrKindResult result = SensorParameterWriter.writeAmrTransferObject(amrKind,
				amrParametrizer);
		// A NOTHING_CHANGED result skips all SDO writes and the parameter update, so asking again
		// for the same AMR kind writes nothing from here.
		if (!result.equals(AmrParametrizer.AmrKindResult.NOTHING_CHANGED)) {
			sensorParameterSDOWriteProxy.getAmrControl().write();
			sensorParameterSDOWriteProxy.getAmrBlock().write();
			sensorParameterSDOWriteProxy.getAmrBlockSizeY().write();
			sensorParameterSDOWriteProxy.getAmrSym().write();
			// Reached only after all four AMR objects were written; if any of those writes throws,
			// the update is skipped.
			commandOperational.updateParameter();
		}
	}
}
