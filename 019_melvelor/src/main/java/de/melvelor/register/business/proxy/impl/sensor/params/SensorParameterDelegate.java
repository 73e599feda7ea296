/*
 * Sends sensor parameters through a transfer-object write proxy. parametrize gives the
 * AmrParametrizer the partial mark field facade and the proxy's transfer object. It then has
 * SensorParameterWriter fill that transfer object from every passed setting and calls write on the
 * proxy. parametrizeAmr changes only Amr values through the same AmrParametrizer. When something
 * changed, it writes the proxy and then asks CommandOperational to update parameters.
 */
package de.melvelor.register.business.proxy.impl.sensor.params;

import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.AmrParametrizer;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.writer.SensorParameterWriter;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ParametrizeAmr;
import lombok.RequiredArgsConstructor;

/**
 * Lombok builds the constructor from the three final fields in declaration order, so reordering
 * them changes the constructor's parameter order.
 */
@RequiredArgsConstructor
public class SensorParameterDelegate {

    private final TransferObjectWriteProxy<SensorParameterTransferObject> parameterWriteProxy;
    private final CommandOperational commandOperational;
    private final AmrParametrizer amrParametrizer;

    public void parametrize(IPartialMarkFieldFacade partialMarkFieldFacade,
                            MarkSetPositions markSetPositions,
                            SensorMeasuringMethod measuringMethod,
                            FormatSettings formatSettings,
                            Gear gear,
                            ScaleValues scaleValues,
                            MountedRotation mountedRotation,
                            CylinderPosSettings cylinderPosSettings,
                            SensorConfiguration sensorConfiguration,
                            IncrementalEncoderSettings incrementalEncoderSettings,
                            Trigger trigger) throws SensorException {
        // The AmrParametrizer is set up before the writer runs, because the same instance is
        // passed to writeTransferObject below.
        this.amrParametrizer.setParameter(partialMarkFieldFacade, this.parameterWriteProxy.getTransferObject());
        final SensorParameterTransferObject transferObject = this.parameterWriteProxy.getTransferObject();

        SensorParameterWriter.writeTransferObject(partialMarkFieldFacade,
                markSetPositions,
                measuringMethod,
                formatSettings,
                gear,
                sensorConfiguration,
                incrementalEncoderSettings,
                trigger,
                scaleValues,
                mountedRotation,
                cylinderPosSettings,
                amrParametrizer,
                transferObject);

        // Reached only if no SensorException was thrown above, so a failure leaves nothing
        // written; unlike parametrizeAmr, no updateParameter call follows.
        this.parameterWriteProxy.write();
    }

    public void parametrizeAmr(ParametrizeAmr.AmrKind kind) throws SensorException {
        // No transfer object is passed here; the writer gets only the kind and the AmrParametrizer
        // that parametrize handed the proxy's transfer object.
        final AmrParametrizer.AmrKindResult result = SensorParameterWriter.writeAmrTransferObject(kind, amrParametrizer);

        // On NOTHING_CHANGED both the write and the parameter update are skipped; otherwise the
        // write runs before updateParameter.
        if (!result.equals(AmrParametrizer.AmrKindResult.NOTHING_CHANGED)) {
            this.parameterWriteProxy.write();
            this.commandOperational.updateParameter();
        }
    }

}
