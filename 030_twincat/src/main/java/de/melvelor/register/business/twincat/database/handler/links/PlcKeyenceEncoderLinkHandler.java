package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Creates the links between the EtherCAT box of the Keyence encoder unit (the digital measurement amplifier)
 * and the PLC variables of the single axis encoders.
 * For the measurement amplifier at the box address the digital sensors listed in the Measurement Amplifier Repository
 * that are assigned to a machine unit are linked to the PLC variable corresponding to their RTC index.
 */
public class PlcKeyenceEncoderLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    private static final Logger logger = Logger.getLogger(PlcKeyenceEncoderLinkHandler.class);
    private final MeasurementAmplifierRepository measurementAmplifierRepository;

    public PlcKeyenceEncoderLinkHandler(VarLink[] variableLinks, MeasurementAmplifierRepository measurementAmplifierRepository) {
        super(variableLinks);
        this.measurementAmplifierRepository = measurementAmplifierRepository;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox keyenceEncoder) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // Looked up by the box address; null means no amplifier is known there, and the box is
        // skipped with an error.
        MeasurementAmplifier measurementAmplifier = measurementAmplifierRepository.getMeasurementAmplifier(keyenceEncoder.getAddress());

        if(measurementAmplifier == null){
            logger.error("no Keyence encoder configured with address " + keyenceEncoder.getAddress() + ", skip linking "
                    + plcProject.getPath() + "-" + keyenceEncoder.getPath());
            return variableLinkDefinitions;
        }

        // Only the first configured link is used, as a template for every sensor, so the array
        // must hold at least one entry or this throws.
        VarLink oneVarLink = variableLink[0];

        for(DigitalSensor digitalSensor : measurementAmplifier.getDigitalSensors()){

            if(digitalSensor.getMachineUnit() == null) {  // Digital sensor is found in measurement amplifier repository but not configured
                continue;
            }

            // Each sensor gets its own link: the PLC slot comes from its machine unit, the encoder
            // slot from the sensor's own index.
            final String plcVarPath = oneVarLink.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(getRtcIndexFromMachineUnit(digitalSensor.getMachineUnit())));
            final String encoderVarPath = oneVarLink.getVarB().replaceAll("#ENCODER_INDEX#", Integer.toString(digitalSensor.getIndex()));

            // The guard avoids building the message string when debug logging is off.
            if(logger.isDebugEnabled()){
                logger.debug(digitalSensor.getMachineUnit() + ", " + digitalSensor + ": " + plcVarPath + "   -   " + encoderVarPath);
            }

            final VariableLinkDefinition linkDefinition = new VariableLinkDefinition(
                    (int) oneVarLink.getBitOffsetA(), (int) oneVarLink.getBitOffsetB(), (int) oneVarLink.getBitSize(),
                    plcProject.getPath() + "^" + plcVarPath, keyenceEncoder.getPath() + "^" + encoderVarPath);

            variableLinkDefinitions.add(linkDefinition);

        }

        return variableLinkDefinitions;

    }

    // Get the PLC Register index for a single axis encoder of a machine unit
    private Integer getRtcIndexFromMachineUnit(MachineUnit machineUnit){

        // Always the even side slot: machine unit 0 gives 2, machine unit 2 gives 6.
        return 1 + 2 * machineUnit.getIndex() + 1; // PLC counts from 1, plus the side offset

    }
}
