/*
 * Fills a freshly created job context with default settings taken from the global and
 * per-print-unit parameter sets, the machine's colour options and the available sensor variants.
 * populateJobContextWithDefaults is the single entry point. It sets global machine switches and
 * the default format size, switches each print unit on or off, adds mark fields when the job has
 * none, and then runs populatePrintUnit for every print unit instance. The collaborators live in
 * fields set by init and configure, and both must run before the entry point. The sensors from
 * configure are read only when the job starts with no mark fields.
 */
package de.melvelor.register.job.impl;

import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.job.business.PrintUnitOptionsImpl;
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
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Iterator;

public class DefaultValuePopulator {

	/**
	 * Source of the global parameter set and of one parameter set per print unit, looked up by the
	 * unit's index.
	 */
	private IConfigurationFacade configuration;
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	private IMachineOptionsFacade machineOptionsFacade;
	/**
	 * Sensor variants available on the machine; read only while adding default mark fields.
	 */
	private JobContextSensors jobContextSensors;

	/**
	 * Stores the collaborators used by the populate methods; it must be called before
	 * populateJobContextWithDefaults, since every path through it reads configuration.
	 */
	void init(IConfigurationFacade newConfiguration,
			IPartialMarkFieldContainer newPartialMarkFieldContainer,
			IMachineOptionsFacade newMachineOptionsFacade) {
		configuration = newConfiguration;
		partialMarkFieldContainer = newPartialMarkFieldContainer;
		machineOptionsFacade = newMachineOptionsFacade;
	}

	void configure(JobContextSensors newJobContextSensors) {
		jobContextSensors = newJobContextSensors;
	}

	/**
	 * The steps run in this order: global properties, unit activation, marks, then per-unit
	 * defaults. A MelvelorBusinessException from the mark or print-unit steps propagates and
	 * leaves the earlier steps already applied to the context.
	 */
	public void populateJobContextWithDefaults(IJobContext jobContext)
			throws MelvelorBusinessException {

		populateGlobalProperties(jobContext.getJobMachineProperties(),
				jobContext.getModelElementAccess(), jobContext.getEditorAccess());

		populateDefaultActivation(jobContext.getPrintUnitContainerFacade());

		populateDefaultMarks(jobContext);

		for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade()
				.getAllPrintUnitInstances()) {
			populatePrintUnit(printUnitFacade);
		}

	}

	/**
	 * Linear search of the configured sensor variants using equals; it stops at the first match
	 * and returns false when the list is empty.
	 */
	private boolean isAtLeastOneSensorVariantAvailable(
			final SensorVariantRepository.SensorVariant sensorVariant) {
		boolean available = false;

		for (SensorVariantRepository.SensorVariant availableSensorVariant : jobContextSensors.getSensorVariants()) {
			available = availableSensorVariant.equals(sensorVariant);
			if (available) {
				break;
			}
		}
		return available;
	}

	@SuppressWarnings("unchecked")
	private void addMatchingPartialMarkFieldFacadeIfSensorAvailable(final IJobContext jobContext,
			final SensorVariantRepository.SensorVariant variant) throws MelvelorBusinessException {

		if (isAtLeastOneSensorVariantAvailable(variant)) {

			// Accepts partial mark fields whose mark field type equals the type this sensor
			// variant can measure.
			PartialMarkFieldFilter partialMarkFieldFilter = new PartialMarkFieldFilter() {

				public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
					return partialMarkFieldFacade.getMarkFieldType().equals(
							variant.getMeasurableMarkFieldType());
				}

			};

			Iterator<IPartialMarkFieldFacade> partialMarkFieldIterator = partialMarkFieldContainer
					.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(),
							partialMarkFieldFilter).iterator();

			// Only the first matching field is added; if none matches, nothing is added for this
			// variant.
			if (partialMarkFieldIterator.hasNext()) {
				IPartialMarkFieldFacade partialMarkFieldFacade = partialMarkFieldIterator.next();
				jobContext.getMarkenfeldContainerFacade()
						.createAndAddMarkenfeld(0, partialMarkFieldFacade);
			}

		}
	}

	private void populateDefaultMarks(IJobContext jobContext) throws MelvelorBusinessException {
		// setting the first matching available PartialMarkField from configured
		// machine, if markenfeld is empty

		if (jobContext.getMarkenfeldContainerFacade().getMarkenfeldCount() == 0) {
			// The count is checked once before this loop, so each available variant with a
			// matching field adds its own entry; two such variants yield two entries.
			for (SensorVariantRepository.SensorVariant variant : SensorVariantRepository.SensorVariant.values()) {
				addMatchingPartialMarkFieldFacadeIfSensorAvailable(jobContext, variant);
			}
		}
	}

	private void populateGlobalProperties(JobMachineProperties machineFacade,
			ModelElementAccess modelElementAccess, EditorAccess editorAccess) {
		// These settings apply to the whole job; the four automatic-mode flags below are fixed
		// values, not read from configuration.
		final IParameterSet globalConfig = configuration.getGlobalConfiguration();
		machineFacade.setRollenwechselAutomatik(false);
		machineFacade.setBeschleunigungsAutomatik(true);
		machineFacade.setMakulaturdatenAutomatik(true);
		machineFacade.setMakulaturberuhigung(true);

		// Scaled by 100, so a configured value of 12 is passed on as 1200.
		machineFacade.setCreaserFormatMicrometer(globalConfig.get("format_size_creaser").intValue() * 100);
		machineFacade.setInsetterFormatSelection(1);

		populateDefaultFormatSize(modelElementAccess, editorAccess, globalConfig);
	}

	/**
	 * Converts the configured integer to a FormatSizeCustomUnits value through the model's
	 * converter and selects it, through the editor's selection facility, on the FIRST custom-unit
	 * instance.
	 */
	private void populateDefaultFormatSize(ModelElementAccess modelElementAccess,
			EditorAccess editorAccess, IParameterSet globalConfig) {
		@SuppressWarnings("unchecked")
		InstanceAccess<FormatSizeCustomUnits> instanceAccess = (InstanceAccess<FormatSizeCustomUnits>) modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
		ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = instanceAccess
				.getConverterToTargetType(Integer.class);
		// convertToSourceValue goes from the integer target type back to the format-size type.
		FormatSizeCustomUnits defaultFormatSize = valueConverter.convertToSourceValue(
				globalConfig.get("format_size_1_default_custom_units"));
		editorAccess
				.getSelectionFacilityForModelElementInstance(
						instanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST)).select(
						defaultFormatSize);
	}

	/**
	 * Each unit's defaults come from the parameter set found by its index. Each of the three
	 * property objects must be initialised with that set before its setDefault method is called.
	 */
	private void populatePrintUnit(IPrintUnitFacade printUnitFacade)
			throws MelvelorBusinessException {
		final IParameterSet printUnitConfig = configuration
				.getPrintUnitConfiguration(printUnitFacade.getIndex());

		// Controllerparameter
		AutomaticMeasurementSelectionProperty automaticMeasurementSelectionProperty = new AutomaticMeasurementSelectionProperty(
				printUnitFacade);
		automaticMeasurementSelectionProperty.init(printUnitConfig);
		automaticMeasurementSelectionProperty.setDefaultAutomaticMeasurementSelection();

		ControlParameterSetsProperty controlParameterSetsProperty = new ControlParameterSetsProperty(
				printUnitFacade);
		controlParameterSetsProperty.init(printUnitConfig);
		controlParameterSetsProperty.setDefaultControlParameterSets();

		ToleranceLevelProperty toleranceLevelProperty = new ToleranceLevelProperty(printUnitFacade);
		toleranceLevelProperty.init(printUnitConfig);
		toleranceLevelProperty.setDefaultToleranceLevel();

		populatePrintUnitProperties(printUnitFacade, printUnitConfig);

		populateRuntimeParameters(printUnitFacade);

		// Both register directions, length and side, receive the same reset values.
		populateRegisterControlConfiguration(printUnitFacade.getConfigurationLength()
				.getRegisterControlConfiguration());

		populateRegisterControlConfiguration(printUnitFacade.getConfigurationSide()
				.getRegisterControlConfiguration());

	}

	private void populateRegisterControlConfiguration(
			RegisterControlConfiguration registerControlConfiguration) {
		// A direction is switched on only where it can be activated; set values, design offset and
		// tuning factor are reset to zero.
		registerControlConfiguration.setActive(registerControlConfiguration.isActivateable());
		registerControlConfiguration.getSetValues().setFixMm(0.0);
		registerControlConfiguration.getSetValues().setSequentialMm(0.0);
		registerControlConfiguration.getBacksidePrintunitParameter().setDesignOffsetMm(0.0);
		registerControlConfiguration.setControlTuningFactor(0);
	}

	/**
	 * Switches a unit on only when its unit-takes-part-by-default parameter is exactly 1; 0, 2 or
	 * any other value leaves it off.
	 */
	private void populateDefaultActivation(IPrintUnitContainerFacade printUnitContainer) {

		for (IPrintUnitFacade printUnit : printUnitContainer
				.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			IParameterSet printUnitConfiguration = configuration
					.getPrintUnitConfiguration(printUnit.getIndex());
			printUnitContainer.getActivationController().setActivation(
					printUnit.getIndex(),
					(printUnitConfiguration.get("unit-takes-part-by-default").intValue() == 1));
		}

	}

	private void populateRuntimeParameters(IPrintUnitFacade printUnitFacade) {
		IPrintUnitMeasurementFacade printUnitMeasurement = printUnitFacade
				.getPrintUnitMeasurementFacade();
		// Fixed measurement defaults, independent of configuration: a 20 mm gate, flash 1 selected
		// without automatic flash, and brightness 50 for both flashes.
		printUnitMeasurement.setGateWidthMm(20);
		printUnitMeasurement.setSelectedFlash(1);
		printUnitMeasurement.setAutomaticFlash(false);
		printUnitMeasurement.setBrightnessFlashOne(50);
		printUnitMeasurement.setBrightnessFlashTwo(50);
	}

	/**
	 * Runs the per-unit property defaults; of these, only web guidance, cylinder and camera
	 * rotation read the unit's parameter set.
	 */
	private void populatePrintUnitProperties(IPrintUnitFacade printUnitFacade,
			IParameterSet printUnitConfig) throws MelvelorBusinessException {
		populateMeasuringMethod(printUnitFacade);
		populateAutomaticGateTracking(printUnitFacade);
		populateWebGuidance(printUnitConfig, printUnitFacade);
		populateCylinder(printUnitConfig, printUnitFacade);
		populateColour(printUnitFacade);
		populateCameraMountedSettings(printUnitConfig, printUnitFacade);
	}

	private void populateWebGuidance(final IParameterSet printUnitConfig,
			IPrintUnitFacade printUnitFacade) {
		// The parameter values are indexes into option lists held by PrintUnitOptionsImpl; the
		// looked-up string, not the index, is stored on the unit.
		int webGuideIndex = printUnitConfig.getParameter("web_guide").getValue();
		String druckwerk = PrintUnitOptionsImpl.getInstance().getBahnfuehrungen()
				.get(webGuideIndex);
		printUnitFacade.setDruckwerk(druckwerk);

		int dryerIndex = printUnitConfig.getParameter("dryer").getValue();
		String dryer = PrintUnitOptionsImpl.getInstance().getTrocknerOptions().get(dryerIndex);
		printUnitFacade.setTrockner(dryer);

		// Any non-zero value enables the chill roll.
		printUnitFacade.setKuehlwalze(printUnitConfig.get("chill_roll_usage").intValue() != 0);
	}

	private void populateCylinder(final IParameterSet printUnitConfig,
			IPrintUnitFacade printUnitFacade) {
		int runningDirIndex = printUnitConfig.getParameter("running_direction").getValue();
		String runningDir = PrintUnitOptionsImpl.getInstance().getLaufrichtungen()
				.get(runningDirIndex);
		printUnitFacade.setLaufrichtung(runningDir);

		// Impressions and knives per cylinder circumference are copied straight from configuration
		// without conversion.
		printUnitFacade.setNutzenProZylinderumfang(printUnitConfig.get("impressions_default"));
		printUnitFacade.setMesserProZylinderumfang(printUnitConfig.get("knives_default"));
	}

	private void populateColour(IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
		// Colours cycle by unit index: with four colour names, unit 5 gets name index 1.
		int colorIndex = printUnitFacade.getIndex() % machineOptionsFacade.getColorNames().size();
		String colorName = machineOptionsFacade.getColorNames().get(colorIndex);
		// The RGB record supplies the stored name as well as the value.
		RgbColor rgbColor = machineOptionsFacade.getRGBColor(colorName);
		printUnitFacade.setDruckfarbeName(rgbColor.getColorName());
		printUnitFacade.setDruckfarbeValue(rgbColor.getRgbValue());
	}

	private void populateCameraMountedSettings(IParameterSet printUnitConfig,
			IPrintUnitFacade printUnitFacade) {
		// Same init-then-default sequence as the controller properties in populatePrintUnit.
		CameraMountedRotationProperty cameraMountedRotationProperty = new CameraMountedRotationProperty(
				printUnitFacade);
		cameraMountedRotationProperty.init(printUnitConfig);
		cameraMountedRotationProperty.setDefaultCameraMountedRotation();
	}

	private void populateMeasuringMethod(IPrintUnitFacade printUnitFacade) {
		printUnitFacade.getMeasuringMethodProperty().setDefaultMeasuringMethod();
	}

	private void populateAutomaticGateTracking(IPrintUnitFacade printUnitFacade) {
		printUnitFacade.setDefaultAutomatischeTornachfuehrung();
	}

}
