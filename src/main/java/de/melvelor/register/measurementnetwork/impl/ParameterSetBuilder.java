/*
 * Assembles the derived per-sensor parameters from the job's print units, a model element lookup
 * and an encoder configuration. The fix-colour unit supplies the impressions per cylinder. The
 * sensor's configured mount index selects the print unit whose format size and camera rotation are
 * read. Format settings and gear come from factories fed with these values, and the gear also gets
 * the encoder clock. The result bundles them with the sensor's scale values and the encoder's ID,
 * resolution digits and trigger.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Builds {@link PartialSensorParameterSet}s with configuration
 * data from the {@link IPrintUnitContainerFacade} and the specified
 * ModelElementAccess and the {@link IncrementalEncoderConfiguration} from the
 * {@link MeasurementRelations}.
 */
class ParameterSetBuilder {

	private final IPrintUnitContainerFacade printUnitContainerFacade;

	ParameterSetBuilder(IPrintUnitContainerFacade printUnitContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
	}
	
	/** Creates a new {@link PartialSensorParameterSet}. */
	PartialSensorParameterSet createSensorParameterSet(Sensor sensor,  ModelElementAccess modelElementAccess, IncrementalEncoderConfiguration incrementalEncoderConfiguration) {
		// Taken from the fix-colour unit, not from the sensor's own unit, so the format settings
		// and gear of every sensor use this same impression count.
		int impressionPerCylinderFixColor = printUnitContainerFacade.getFixColourPrintUnitFacade().getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().readAdmitNullValue();
		SensorConfiguration sensorConfiguration = sensor.getConfiguration();
		IPrintUnitFacade mountPointOfSensor = printUnitContainerFacade.getPrintUnitFacade(sensorConfiguration.getMountedAtPrintUnitIndex());
		// The format size is looked up with the mount point print unit as key, so sensors mounted
		// at different units can get different format sizes.
		FormatSizeMetricUnits formatSize = modelElementAccess.<FormatSizeMetricUnits>getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
			.getInstanceByKey(mountPointOfSensor).getValue();
		FormatSettings formatSettings = FormatSettingsFactory.createFormatSettings(
				formatSize.getSizeMicrometers(), mountPointOfSensor, impressionPerCylinderFixColor);
		Gear gear = GearFactory.createGear(sensorConfiguration, formatSize.getSizeMicrometers(), mountPointOfSensor,
				impressionPerCylinderFixColor, incrementalEncoderConfiguration.getClock());
		// The stored rotation value is converted by the cameramountedsettings MountedRotation and
		// then wrapped in the sensor API type of the same name.
		MountedRotation mountedRotation = new MountedRotation(de.melvelor.register.machine.cameramountedsettings.MountedRotation.convert(mountPointOfSensor.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem().getValueListenable().readAdmitNullValue()));
		
		// The encoder ID and resolution digits are combined into IncrementalEncoderSettings, while
		// the trigger is passed on as its own argument.
		return new PartialSensorParameterSet(
				formatSettings,
				gear,
				sensorConfiguration.getScaleValues(),
				mountedRotation,
				new IncrementalEncoderSettings(incrementalEncoderConfiguration.getID(), incrementalEncoderConfiguration.getResolutionDigits()),
				incrementalEncoderConfiguration.getTrigger());
	}


}
