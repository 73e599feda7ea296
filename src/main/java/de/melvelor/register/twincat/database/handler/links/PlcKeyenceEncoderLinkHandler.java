package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class defines the methods to handle all plc keyence encoder links.
 */
public class PlcKeyenceEncoderLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger logger = Logger.getLogger(PlcKeyenceEncoderLinkHandler.class);

	private final MeasurementAmplifierRepository measurementAmplifierRepository;

	public PlcKeyenceEncoderLinkHandler(VariableLink[] variableLinks, MeasurementAmplifierRepository measurementAmplifierRepository) {
		super(variableLinks);
		this.measurementAmplifierRepository = measurementAmplifierRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox keyenceEncoder) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		MeasurementAmplifier measurementAmplifier = measurementAmplifierRepository.getMeasurementAmplifier(keyenceEncoder.getAddress());
		// Without a configured amplifier at the box address, nothing is linked for this box: the
		// error is logged and an empty list is returned.
		if (measurementAmplifier == null) {
			logger.error("no Keyence encoder configured with address "+keyenceEncoder.getAddress()+", skip linking "+plcProject.getPath()+"-"+keyenceEncoder.getPath());
			return variableLinkDefinitions;
		}

		// An empty link array makes this index throw ArrayIndexOutOfBoundsException.
		VariableLink oneVariableLink = variableLink[0]; // only the first variable link is used for all sensors
		for (DigitalSensor digitalSensor : measurementAmplifier.getDigitalSensors()) {
			if(digitalSensor.getMachineUnit()==null)  continue; // sensor is not configured => skip

			// replace the indices in the var path, they depend on the current machine unit and sensor
			String plcVarPath = oneVariableLink.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(getRtcIndexFromMachineUnit(digitalSensor.getMachineUnit())));
			// replaceAll reads the placeholder as a regular expression; '#' and the letters have
			// no special meaning, so it matches literally.
			String encoderVarPath = oneVariableLink.getVarB().replaceAll("#ENCODER_INDEX#", Integer.toString(digitalSensor.getIndex()));
			if (logger.isDebugEnabled()) {
				logger.debug(digitalSensor.getMachineUnit()+ ", " + digitalSensor + ": " + plcVarPath + "   -   " + encoderVarPath);
			}

			// Offsets and size are narrowed from the link to int. Each side is addressed as its
			// device path, then "^", then the variable path.
			variableLinkDefinitions.add(new VariableLinkDefinition(
					oneVariableLink.getBitOffsetA(), oneVariableLink.getBitOffsetB(), oneVariableLink.getBitSize(),
					plcProject.getPath() +"^"+ plcVarPath,
					keyenceEncoder.getPath() +"^"+ encoderVarPath
			));
		}
		return variableLinkDefinitions;
	}

	/**
	 * Calculates the RTC index from the index of the machine unit (two RTC slots per machine unit, offset by one).
	 */
	private Integer getRtcIndexFromMachineUnit(MachineUnit machineUnit) { // FIXME: implement this correctly
		// For machine unit index 0 this gives 2, for index 3 it gives 8.
		return  (1 + (2*machineUnit.getIndex()) + 1);
	}
}
