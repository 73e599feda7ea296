/*
 * Pushes sensor parameters to the device in two forms: a sensor parameter transfer object behind
 * one write proxy and a set of SDO transfer objects behind another. A full parametrization first
 * lets the AMR parametrizer set its values on the SDO proxy, then has the static writer fill both
 * forms, and only then writes the two proxies. A separate AMR-only path lets the writer apply an
 * AMR kind, and only when that reports a change does it rewrite the four AMR SDO objects and ask
 * the operational command to update parameters.
 */
package de.melvelor.register.machine.component.sensor.impl.params;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.impl.AmrParametrizer;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.component.sensor.impl.params.writer.SensorParameterWriter;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;

public class SensorParameterDelegate {

    /**
     * Its transfer object is filled by SensorParameterWriter during parametrize; write is called
     * only after that filling is done.
     */
    private final TransferObjectWriteProxy<SensorParameterTransferObject> parameterWriteProxy;
    /**
     * Used in both paths: handed to the AMR parametrizer and the writer to be filled, then written
     * whole in parametrize, while parametrizeAmr writes only its four AMR sub-objects.
     */
    private final SensorParameterSDOWriteProxy sensorParameterSDOWriteProxy;
    private final CommandOperational commandOperational;
    private final AmrParametrizer amrParametrizer;
    private final ApplicationSettingsDelegate applicationSettingsDelegate;


    public SensorParameterDelegate(
            TransferObjectWriteProxy<SensorParameterTransferObject> parameterWriteProxy,
            SensorParameterSDOWriteProxy sensorParameterWriteProxy,
            CommandOperational commandOperational,
            AmrParametrizer amrParametrizer, ApplicationSettingsDelegate applicationSettingsDelegate) {

        this.parameterWriteProxy = parameterWriteProxy;
        this.sensorParameterSDOWriteProxy = sensorParameterWriteProxy;
        this.commandOperational = commandOperational;
        this.amrParametrizer = amrParametrizer;
        this.applicationSettingsDelegate = applicationSettingsDelegate;
    }

    /**
     * Any exception from the parametrizer, the writer or a proxy ends the call at that step, so
     * the later steps are not carried out.
     */
    public void parametrize(MarkDefinition markDefinition,
                            MarkSetPositions markSetPositions,
                            AmrDefinitions amrDefinitions,
                            SensorMeasuringMethod measuringMethod,
                            MarkCenterGate markCenterGate,
                            FormatSettings formatSettings,
                            Gear gear,
                            ScaleValues scaleValues,
                            Parametrize.RshCamRequestImageType requestImageFormat,
                            MountedRotation mountedRotation,
                            CylinderPosSettings cylinderPosSettings,
                            SensorConfiguration sensorConfiguration,
                            IncrementalEncoderSettings incrementalEncoderSettings,
                            Trigger trigger)
            throws SensorException {

        // Sets the AMR parameters on the SDO proxy first; the writer below receives the same
        // parametrizer and proxy afterwards.
        amrParametrizer.setParameter(amrDefinitions, this.sensorParameterSDOWriteProxy);

        SensorParameterWriter.writeTransferObjects(
                applicationSettingsDelegate,
                markDefinition,
                markSetPositions,
                measuringMethod,
                markCenterGate, formatSettings, gear, sensorConfiguration, incrementalEncoderSettings, trigger, scaleValues, requestImageFormat,
                mountedRotation, cylinderPosSettings,
                amrParametrizer,
                sensorParameterSDOWriteProxy,
                parameterWriteProxy.getTransferObject());

        // Both proxies are written only after every transfer object is filled; if this first write
        // throws, the SDO proxy write is never reached.
        parameterWriteProxy.write();
        sensorParameterSDOWriteProxy.write();
    }

    public void parametrizeAmr(ParametrizeAmr.AmrKind amrKind) throws SensorException {
        // Lets the writer apply the requested AMR kind through the parametrizer and report whether
        // anything changed.
        AmrParametrizer.AmrKindResult amrKindResult = SensorParameterWriter.writeAmrTransferObject(amrKind, amrParametrizer);

        // For NOTHING_CHANGED neither an SDO write nor a parameter update happens; equals is
        // called on the result, so a null result would throw.
        if (!amrKindResult.equals(AmrParametrizer.AmrKindResult.NOTHING_CHANGED)) {
            sensorParameterSDOWriteProxy.getAmrControl().write();
            sensorParameterSDOWriteProxy.getAmrBlock().write();
            sensorParameterSDOWriteProxy.getAmrBlockSizeY().write();
            sensorParameterSDOWriteProxy.getAmrSym().write();

            // Runs only after all four AMR objects have been written, so the update follows the
            // new values.
            commandOperational.updateParameter();
        }
    }

}
