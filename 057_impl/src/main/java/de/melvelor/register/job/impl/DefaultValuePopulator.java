/*
 * Fills a job context with default settings taken from the configuration facade, the machine
 * options and the sensor variants available to the job. Callers must call init and configure
 * first, because every populate step reads the collaborators those two calls store.
 * populateJobContextWithDefaults sets the global machine properties and the default format size
 * first. It then sets the activation of each print unit and adds default mark fields when the job
 * has none. Last, it writes measurement, control, tolerance, cylinder, colour, camera, motor and
 * register control defaults into each print unit.
 */
package de.melvelor.register.job.impl;

import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobmachineunits.AutomaticMeasurementSelectionProperty;
import de.melvelor.register.job.jobmachineunits.CameraMountedRotationProperty;
import de.melvelor.register.job.jobmachineunits.ControlParameterSetsProperty;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitMeasurementFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.ToleranceLevelProperty;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.measuring.SensorVariantRepository.SensorVariant;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Iterator;

/**
 * Helper class for setting default values to a {@link IJobContext}. 
 */
public class DefaultValuePopulator {

	/**
	 * Read by the global-property, format-size, print-unit and motor steps; it stays null until
	 * init runs.
	 */
	private IConfigurationFacade configuration;
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	private IMachineOptionsFacade machineOptionsFacade;
	/**
	 * Set only by configure and read only when default marks are added, so an unconfigured
	 * populator throws a NullPointerException there.
	 */
	private JobContextSensors jobContextSensors;
	
	/**
	 * Stores the three collaborators used by every populate step; it must run before
	 * populateJobContextWithDefaults.
	 */
	void init(IConfigurationFacade newConfiguration, IPartialMarkFieldContainer newPartialMarkFieldContainer, IMachineOptionsFacade newMachineOptionsFacade) {
		configuration = newConfiguration;
		partialMarkFieldContainer = newPartialMarkFieldContainer;
		machineOptionsFacade = newMachineOptionsFacade;
	}
	
	/**
	 * Kept apart from init, so the sensor list can be set or replaced without touching the other
	 * collaborators.
	 */
	void configure(JobContextSensors newJobContextSensors) {
		jobContextSensors = newJobContextSensors;
	}
	
	/**
	 * Any MelvelorBusinessException from the mark or print-unit steps ends the run, leaving the
	 * context partly filled with the defaults written up to that point.
	 */
	public void populateJobContextWithDefaults(IJobContext jobContext) throws MelvelorBusinessException {
		populateGlobalProperties(jobContext.getJobMachineProperties(), jobContext.getModelElementAccess(), jobContext.getEditorAccess());
		populateDefaultActivation(jobContext.getPrintUnitContainerFacade());
		populateDefaultMarks(jobContext);
		
		// Per-unit defaults loop over getAllPrintUnitInstances, while activation used
		// getPrintUnits(ALL).
		for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
			populatePrintUnit(printUnitFacade);
		}
	}

	/**
	 * Linear search by equals over the job's sensor variants; an empty list yields false.
	 */
	private boolean isAtLeastOneSensorVariantAvailable(SensorVariant sensorVariant) {
		boolean available = false;
		for (SensorVariant availableSensorVariant : jobContextSensors.getSensorVariants()) {
			// The flag is overwritten on each pass, but the break keeps it true once a match is
			// found.
			available = availableSensorVariant.equals(sensorVariant);
			if (available) {
				break;
			}
		}
		return available;
	}
	
	/**
	 * Adds at most one mark field per variant, built from the first partial mark field whose type
	 * equals the variant's measurable type. If the sensor is missing or no field matches, nothing
	 * is added.
	 */
	private void addMatchingPartialMarkFieldFacadeIfSensorAvailable(IJobContext jobContext, final SensorVariant variant) throws MelvelorBusinessException {
		if (isAtLeastOneSensorVariantAvailable(variant)) {
			PartialMarkFieldFilter partialMarkFieldFilter = new PartialMarkFieldFilter() {

				@Override
				public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
					return partialMarkFieldFacade.getMarkFieldType().equals(variant.getMeasurableMarkFieldType());
				}
			};
			
			Iterator<IPartialMarkFieldFacade> partialMarkFieldIterator = partialMarkFieldContainer.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(), partialMarkFieldFilter).iterator();
			
			if (partialMarkFieldIterator.hasNext()) {
				IPartialMarkFieldFacade partialMarkFieldFacade = partialMarkFieldIterator.next();
				
				jobContext.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0, partialMarkFieldFacade);
			}
		}
	}
	
	private void populateDefaultMarks(IJobContext jobContext) throws MelvelorBusinessException {
		// The count is checked once before the loop, so several variants can each add a field. A
		// context that already has mark fields gets none.
		if (jobContext.getMarkenfeldContainerFacade().getMarkenfeldCount() == 0) {
			// Walks every SensorVariant constant in declaration order, so the added fields follow
			// that order.
			for (SensorVariant variant : SensorVariant.values()) {
				addMatchingPartialMarkFieldFacadeIfSensorAvailable(jobContext, variant);
			}
		}
	}
	
	/**
	 * Writes fixed flags for roll change, acceleration, waste data and waste settling, then the
	 * creaser and insetter values and the default format size.
	 */
	private void populateGlobalProperties(JobMachineProperties machineFacade, ModelElementAccess modelElementAccess, EditorAccess editorAccess){
		IParameterSet globalConfig = configuration.getGlobalConfiguration();
		machineFacade.setRollenwechselAutomatik(false);
		machineFacade.setBeschleunigungsAutomatik(true);
		machineFacade.setMakulaturdatenAutomatik(true);
		machineFacade.setMakulaturberuhigung(true);
		// The global parameter is multiplied by 100 before it is stored; a configured value of 12
		// becomes 1200.
		machineFacade.setCreaserFormatMicrometer(globalConfig.get("format_size_creaser")*100);
		machineFacade.setInsetterFormatSelection(1);
		
		populateDefaultFormatSize(modelElementAccess, editorAccess, globalConfig);
	}
	

	/**
	 * Converts the configured integer into a FormatSizeCustomUnits value with the model's own
	 * converter. It then selects that value through the editor's selection facility for the FIRST
	 * instance instead of writing it directly.
	 */
	private void populateDefaultFormatSize(ModelElementAccess modelElementAccess, EditorAccess editorAccess, IParameterSet globalConfig){
		InstanceAccess<FormatSizeCustomUnits> instanceAccess = modelElementAccess.getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
		ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = instanceAccess.getConverterToTargetType(Integer.class);
		
		FormatSizeCustomUnits defaultFormatSize = valueConverter.convertToSourceValue(globalConfig.get("format_size_1_default_custom_units"));
		editorAccess.getSelectionFacilityForModelElementInstance(instanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST)).select(defaultFormatSize);
	}

	private void populatePrintUnit(IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
		// Configuration is looked up by the unit's index, and the motor configuration below uses
		// the same index.
		IPrintUnitConfiguration printUnitConfig = configuration.getPrintUnitConfiguration(printUnitFacade.getIndex());
		
		// Each property helper follows the same steps: construct it on the facade, init it with
		// the unit configuration, then apply its default.
		AutomaticMeasurementSelectionProperty automaticMeasurementSelectionProperty = new AutomaticMeasurementSelectionProperty(printUnitFacade);
		automaticMeasurementSelectionProperty.init(printUnitConfig);
		automaticMeasurementSelectionProperty.setDefaultAutomaticMeasurementSelection();
		
		ControlParameterSetsProperty controlParameterSetsProperty = new ControlParameterSetsProperty(printUnitFacade);
		controlParameterSetsProperty.init(printUnitConfig);
		controlParameterSetsProperty.setDefaultControlParameterSets();
		
		ToleranceLevelProperty toleranceLevelProperty = new ToleranceLevelProperty(printUnitFacade);
		toleranceLevelProperty.init(printUnitConfig);
		toleranceLevelProperty.setDefaultToleranceLevel();
		
		populatePrintUnitProperties(printUnitFacade, printUnitConfig);
		populateRuntimeParameters(printUnitFacade);
		
		IParameterSet motorConfiguration = configuration.getMotorConfiguration(printUnitFacade.getIndex());
		
		// Half the width of the configured compensator range; for a range from 10 to 30 this gives
		// (30 - 10) / 2 = 10.
		double lengthPositionMm = (motorConfiguration.get("presetting_compensator_range_to_l") - motorConfiguration.get("presetting_compensator_range_from_l")) / 2;
		printUnitFacade.getConfigurationLength().getConfigurationMotion().setTargetPositionMm(lengthPositionMm);
		
		double sidePositionMm = (motorConfiguration.get("presetting_compensator_range_to_s") - motorConfiguration.get("presetting_compensator_range_from_s")) / 2;
		printUnitFacade.getConfigurationSide().getConfigurationMotion().setTargetPositionMm(sidePositionMm);
		
		// Length and side direction get the same register control reset.
		populateRegisterControlConfiguration(printUnitFacade.getConfigurationLength().getRegisterControlConfiguration());
		populateRegisterControlConfiguration(printUnitFacade.getConfigurationSide().getRegisterControlConfiguration());
	}

	private void populateRegisterControlConfiguration(RegisterControlConfiguration registerControlConfiguration) {
		// Control becomes active exactly when it can be activated. Both set values and the tuning
		// factor are zeroed.
		registerControlConfiguration.setActive(registerControlConfiguration.isActivateable());
		registerControlConfiguration.getSetValues().setFixMm(0);
		registerControlConfiguration.getSetValues().setSequentialMm(0);
		registerControlConfiguration.setControlTuningFactor(0);
	}

	private void populateDefaultActivation(IPrintUnitContainerFacade printUnitContainer){
	    // Activation covers every unit returned for the ALL selector, and each is looked up by its
	    // index.
	    for (IPrintUnitFacade printUnit : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ALL)){
			IParameterSet printUnitConfiguration = configuration.getPrintUnitConfigurationParameterSet(printUnit.getIndex());
			// Only a parameter value of exactly 1 makes the unit take part; any other value
			// deactivates it.
			boolean takesPartByDefault = printUnitConfiguration.get("unit-takes-part-by-default") == 1;
			printUnitContainer.getActivationController().setActivation(printUnit.getIndex(),takesPartByDefault);
    	}
    		    	
   	}
	
	/**
	 * Fixed runtime values that use no configuration: a 20 mm gate, flash 1 selected, automatic
	 * flash off, and both flash brightnesses at 50.
	 */
	private void populateRuntimeParameters(IPrintUnitFacade printUnitFacade) {
		IPrintUnitMeasurementFacade printUnitMeasurement = printUnitFacade.getPrintUnitMeasurementFacade();
		
		printUnitMeasurement.setGateWidthMm(20);
		
		printUnitMeasurement.setSelectedFlash(1);
		printUnitMeasurement.setAutomaticFlash(false);
		printUnitMeasurement.setBrightnessFlashOne(50);
		printUnitMeasurement.setBrightnessFlashTwo(50);
	}
	
	/**
	 * Each helper writes a separate group of unit properties. Only populateColour can throw,
	 * because it depends on the machine options.
	 */
	private void populatePrintUnitProperties(IPrintUnitFacade printUnitFacade, IPrintUnitConfiguration printUnitConfig) throws MelvelorBusinessException {
		populateMeasuringMethod(printUnitFacade);
		populateAutomaticGateTracking(printUnitConfig, printUnitFacade);
		populateWebGuidance(printUnitConfig, printUnitFacade);
		populateCylinder(printUnitConfig, printUnitFacade);
		populateColour(printUnitFacade);
		populateCameraMountedSettings(printUnitConfig, printUnitFacade);
	}

	private void populateWebGuidance(IPrintUnitConfiguration printUnitConfig, IPrintUnitFacade printUnitFacade) {
		printUnitFacade.setDruckwerk(printUnitConfig.getWebGuideDefaultOption());
		printUnitFacade.setTrockner(printUnitConfig.getDryerDefaultOption());
		// Any nonzero chill roll usage counts as enabled.
		printUnitFacade.setKuehlwalze(printUnitConfig.getChillRollUsage() != 0);
	}
	
	private void populateCylinder(IPrintUnitConfiguration printUnitConfig, IPrintUnitFacade printUnitFacade) {
		printUnitFacade.setLaufrichtung(printUnitConfig.getRunningDirectionDefault());
		printUnitFacade.setNutzenProZylinderumfang(printUnitConfig.getImpressionsDefault());
		printUnitFacade.setMesserProZylinderumfang(printUnitConfig.getKnivesDefault());
	}
	
	private void populateColour(IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
		// Colours repeat cyclically by unit index. With 4 names, unit index 5 gets name index 1.
		// An empty name list makes the modulo throw ArithmeticException.
		int colorIndex = printUnitFacade.getIndex() % machineOptionsFacade.getColorNames().size();
		String colorName = machineOptionsFacade.getColorNames().get(colorIndex);
		// Name and RGB value written to the unit both come from the looked-up RgbColor, not from
		// the list entry.
		RgbColor rgbColor = machineOptionsFacade.getRGBColor(colorName);
		
		printUnitFacade.setDruckfarbeName(rgbColor.getColorName());
		printUnitFacade.setDruckfarbeValue(rgbColor.getRgbValue());
	}
	
	/**
	 * Same init-then-default pattern as the property helpers in populatePrintUnit.
	 */
	private void populateCameraMountedSettings(IPrintUnitConfiguration printUnitConfig, IPrintUnitFacade printUnitFacade) {
		CameraMountedRotationProperty cameraMountedRotationProperty = new CameraMountedRotationProperty(printUnitFacade);
		cameraMountedRotationProperty.init(printUnitConfig);
		cameraMountedRotationProperty.setDefaultCameraMountedRotation();
	} 

	private void populateMeasuringMethod(IPrintUnitFacade printUnitFacade) {
		// The measuring method property supplies its own default and needs no unit configuration.
		printUnitFacade.getMeasuringMethodProperty().setDefaultMeasuringMethod();
	}

	private void populateAutomaticGateTracking(IPrintUnitConfiguration printUnitConfig, IPrintUnitFacade printUnitFacade) {
		boolean defaultAutomaticGateTracking = printUnitConfig.getEnableAutomaticGateTracking() == 1;
		// The configured flag, where 1 means enabled, is used only if the unit allows automatic
		// gate tracking; otherwise tracking is forced off.
		boolean auto = printUnitFacade.isAutomatischeTornachfuerungAllowed() ? defaultAutomaticGateTracking : false;
		printUnitFacade.setAutomatischeTornachfuehrung(auto);
	}
}
