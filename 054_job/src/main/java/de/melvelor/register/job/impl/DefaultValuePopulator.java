/*
 * Fills a job context with default values read from the machine configuration. The collaborators
 * arrive through init and the sensor list through configure, and populateJobContextWithDefaults
 * reads them from the fields. It first sets machine-wide flags and the default format size. It
 * then sets each print unit's activation from its parameter set and adds default mark fields when
 * the job has none. Last, it visits every print unit instance to apply measurement, control,
 * tolerance, guidance, cylinder, colour, camera and register-control defaults.
 */
package de.melvelor.register.job.impl;

import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfield.impl.PartialMarkFieldFilter;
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
	 * Source of the global parameter set and of one parameter set per print unit index; used by
	 * nearly every populate step, so init must run first.
	 */
	private IConfigurationFacade configuration;
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	private IMachineOptionsFacade machineOptionsFacade;
	/**
	 * Sensor variants fitted to the machine, set by configure; only consulted when the job context
	 * has no mark fields yet.
	 */
	private JobContextSensors jobContextSensors;

	/**
	 * Initialisierung mit Background-Service des Maschinenmanagements (Zugriff
	 * auf die Konfigurationsdaten und die Druckwerkkonfigurationen).
	 */
	void init(final IConfigurationFacade newConfiguration, final IPartialMarkFieldContainer newPartialMarkFieldContainer, final IMachineOptionsFacade newMachineOptionsFacade) {
		configuration = newConfiguration;
		partialMarkFieldContainer = newPartialMarkFieldContainer;
		machineOptionsFacade = newMachineOptionsFacade;
	}

	void configure(final JobContextSensors newJobContextSensors) {
		this.jobContextSensors = newJobContextSensors;
	}

	/**
	 * Steps run in fixed order: global properties, activation of all print units, default marks,
	 * then per-instance print unit defaults. A MelvelorBusinessException from mark creation or
	 * colour lookup stops the remaining steps, leaving the context partly populated.
	 */
	public void populateJobContextWithDefaults(final IJobContext jobContext) throws MelvelorBusinessException {
		this.populateGlobalProperties(jobContext.getJobMachineProperties(), jobContext.getModelElementAccess(), jobContext.getEditorAccess());
		this.populateDefaultActivation(jobContext.getPrintUnitContainerFacade());
		this.populateDefaultMarks(jobContext);
		for (final IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
			this.populatePrintUnit(printUnitFacade);
		}
	}

	/**
	 * Linear search over the configured variants; the loop breaks on the first equal entry, so the
	 * result is true exactly when some entry equals the argument, and false for an empty list.
	 */
	private boolean isAtLeastOneSensorVariantAvailable(final SensorVariantRepository.SensorVariant sensorVariant) {
		boolean available = false;

		for (final SensorVariantRepository.SensorVariant availableSensorVariant : this.jobContextSensors.getSensorVariants()) {
			available = availableSensorVariant.equals(sensorVariant);
			if (available) {
				break;
			}
		}

		return available;
	}

	/**
	 * Adds nothing when the sensor is missing or no partial mark field has the variant's
	 * measurable mark field type; the anonymous filter captures the variant to compare types.
	 */
	private void addMatchingPartialMarkFieldFacadeIfSensorAvailable(final IJobContext jobContext, final SensorVariantRepository.SensorVariant variant) throws MelvelorBusinessException {
		if (isAtLeastOneSensorVariantAvailable(variant)) {
			final PartialMarkFieldFilter partialMarkFieldFilter = new PartialMarkFieldFilter() {
				@Override
				public boolean accept(final IPartialMarkFieldFacade partialMarkFieldFacade) {
					return partialMarkFieldFacade.getMarkFieldType().equals(variant.getMeasurableMarkFieldType());
				}
			};

			final Iterator<IPartialMarkFieldFacade> iterator = partialMarkFieldContainer
					.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(), partialMarkFieldFilter).iterator();

			// only the first matching partial mark field is added
			if (iterator.hasNext()) {
				final IPartialMarkFieldFacade partialMarkFieldFacade = iterator.next();
				// The first argument is 0 for every variant added here.
				jobContext.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0, partialMarkFieldFacade);
			}
		}
	}

	private void populateDefaultMarks(final IJobContext jobContext) throws MelvelorBusinessException {
		// Runs only for an empty mark field container, so a job that already holds mark fields
		// keeps them and repeated calls add no duplicates.
		if (jobContext.getMarkenfeldContainerFacade().getMarkenfeldCount() == 0) {
			// Walks every sensor variant constant; each one with an available sensor and a
			// matching partial mark field contributes one mark field, so two such variants yield
			// two fields.
			for (final SensorVariantRepository.SensorVariant variant : SensorVariantRepository.SensorVariant.values()) {
				addMatchingPartialMarkFieldFacadeIfSensorAvailable(jobContext, variant);
			}
		}
	}

	private void populateGlobalProperties(final JobMachineProperties machineFacade, final ModelElementAccess modelElementAccess, final EditorAccess editorAccess) {
		final IParameterSet globalConfig = configuration.getGlobalConfiguration();
		machineFacade.setRollenwechselAutomatik(false);
		machineFacade.setBeschleunigungsAutomatik(true);
		machineFacade.setMakulaturdatenAutomatik(true);
		machineFacade.setMakulaturberuhigung(true);
		// The configured creaser format is converted to int and multiplied by 100 before storing
		// as micrometres, e.g. a stored 12 becomes 1200.
		machineFacade.setCreaserFormatMicrometer(globalConfig.get("format_size_creaser").intValue() * 100);
		machineFacade.setInsetterFormatSelection(1);

		populateDefaultFormatSize(modelElementAccess, editorAccess, globalConfig);
	}

	private void populateDefaultFormatSize(final ModelElementAccess modelElementAccess, final EditorAccess editorAccess, final IParameterSet globalConfig) {
		// The model's converter maps the configured integer back to a FormatSizeCustomUnits value,
		// which is then selected through the editor on the FIRST custom unit instance rather than
		// assigned directly.
		final InstanceAccess<FormatSizeCustomUnits> instanceAccess = modelElementAccess.getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
		final ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = instanceAccess.getConverterToTargetType(Integer.class);
		final FormatSizeCustomUnits defaultFormatSize = valueConverter.convertToSourceValue(globalConfig.get("format_size_1_default_custom_units"));
		editorAccess.getSelectionFacilityForModelElementInstance(
				instanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST)).select(defaultFormatSize);
	}

	private void populatePrintUnit(final IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
		// Parameter set is looked up by the unit's index and shared by all property helpers below.
		final IParameterSet printUnitConfig = configuration.getPrintUnitConfiguration(printUnitFacade.getIndex());

		// Each property helper wraps the facade and is initialised with the unit's parameter set
		// before its default setter is called.
		AutomaticMeasurementSelectionProperty automaticMeasurementSelectionProperty;
		automaticMeasurementSelectionProperty = new AutomaticMeasurementSelectionProperty(printUnitFacade);
		automaticMeasurementSelectionProperty.init(printUnitConfig);
		automaticMeasurementSelectionProperty.setDefaultAutomaticMeasurementSelection();

		ControlParameterSetsProperty controlParameterSetsProperty;
		controlParameterSetsProperty = new ControlParameterSetsProperty(printUnitFacade);
		controlParameterSetsProperty.init(printUnitConfig);
		controlParameterSetsProperty.setDefaultControlParameterSets();

		ToleranceLevelProperty toleranceLevelProperty;
		toleranceLevelProperty = new ToleranceLevelProperty(printUnitFacade);
		toleranceLevelProperty.init(printUnitConfig);
		toleranceLevelProperty.setDefaultToleranceLevel();

		populatePrintUnitProperties(printUnitFacade, printUnitConfig);
		populateRuntimeParameters(printUnitFacade);
		// Length and side directions receive the same reset.
		populateRegisterControlConfiguration(printUnitFacade.getConfigurationLength().getRegisterControlConfiguration());
		populateRegisterControlConfiguration(printUnitFacade.getConfigurationSide().getRegisterControlConfiguration());
	}

	private void populateRegisterControlConfiguration(final RegisterControlConfiguration registerControlConfiguration) {
		// A direction becomes active only when it reports itself activateable; set values,
		// backside design offset and tuning factor all go to zero.
		registerControlConfiguration.setActive(registerControlConfiguration.isActivateable());
		registerControlConfiguration.getSetValues().setFixMm(0.0d);
		registerControlConfiguration.getSetValues().setSequentialMm(0.0d);
		registerControlConfiguration.getBacksidePrintunitParameter().setDesignOffsetMm(0.0d);
		registerControlConfiguration.setControlTuningFactor(0);
	}

	private void populateDefaultActivation(final IPrintUnitContainerFacade printUnitContainer) {
		// Iterates the container's ALL selection, not the instance list used in
		// populateJobContextWithDefaults.
		for (final IPrintUnitFacade printUnit : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			final IParameterSet printUnitConfiguration = configuration.getPrintUnitConfiguration(printUnit.getIndex());
			// Only a configured value of exactly 1 activates the unit; 0 or any other number
			// leaves it inactive.
			printUnitContainer.getActivationController().setActivation(printUnit.getIndex(), printUnitConfiguration.get("unit-takes-part-by-default").intValue() == 1);
		}
	}

	private void populateRuntimeParameters(final IPrintUnitFacade printUnitFacade) {
		final IPrintUnitMeasurementFacade printUnitMeasurement = printUnitFacade.getPrintUnitMeasurementFacade();
		// Fixed values independent of the configuration: 20 mm gate, flash 1 selected, manual
		// flash, both brightnesses at 50.
		printUnitMeasurement.setGateWidthMm(20);
		printUnitMeasurement.setSelectedFlash(1);
		printUnitMeasurement.setAutomaticFlash(false);
		printUnitMeasurement.setBrightnessFlashOne(50);
		printUnitMeasurement.setBrightnessFlashTwo(50);
	}

	private void populatePrintUnitProperties(final IPrintUnitFacade printUnitFacade, final IParameterSet printUnitConfig) throws MelvelorBusinessException {
		populateMeasuringMethod(printUnitFacade);
		populateAutomaticGateTracking(printUnitFacade);
		populateWebGuidance(printUnitConfig, printUnitFacade);
		populateCylinder(printUnitConfig, printUnitFacade);
		populateColour(printUnitFacade);
		populateCameraMountedSettings(printUnitConfig, printUnitFacade);
	}

	private void populateWebGuidance(final IParameterSet printUnitConfig, final IPrintUnitFacade printUnitFacade) {
		// Takes the parameter's declared default option, not a value stored for the unit.
		final String druckwerk = printUnitConfig.getParameter("web_guide").getParameterProperties().getDefaultOption();
		printUnitFacade.setDruckwerk(druckwerk);

		final String dryer = printUnitConfig.getParameter("dryer").getParameterProperties().getDefaultOption();
		printUnitFacade.setTrockner(dryer);

		// Any non-zero chill roll usage value turns the chill roll on.
		printUnitFacade.setKuehlwalze(printUnitConfig.get("chill_roll_usage").intValue() != 0);
	}

	private void populateCylinder(final IParameterSet printUnitConfig, final IPrintUnitFacade printUnitFacade) {
		final String runDir = printUnitConfig.getParameter("running_direction").getParameterProperties().getDefaultOption();
		printUnitFacade.setLaufrichtung(runDir);

		// Impressions and knives per cylinder circumference come straight from the unit's default
		// entries.
		printUnitFacade.setNutzenProZylinderumfang(printUnitConfig.get("impressions_default"));
		printUnitFacade.setMesserProZylinderumfang(printUnitConfig.get("knives_default"));
	}

	private void populateColour(final IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
		// print units cycle through the available colour names
		final int colorIndex = printUnitFacade.getIndex() % machineOptionsFacade.getColorNames().size();
		final String colorName = machineOptionsFacade.getColorNames().get(colorIndex);
		// Name and RGB value written to the unit both come from the RgbColor looked up by name,
		// not from the list entry itself.
		final RgbColor rgbColor = machineOptionsFacade.getRGBColor(colorName);
		printUnitFacade.setDruckfarbeName(rgbColor.getColorName());
		printUnitFacade.setDruckfarbeValue(rgbColor.getRgbValue());
	}

	private void populateCameraMountedSettings(final IParameterSet printUnitConfig, final IPrintUnitFacade printUnitFacade) {
		// Same helper pattern as the other properties: wrap the facade, init with the unit's
		// parameter set, then apply the default.
		final CameraMountedRotationProperty cameraMountedRotationProperty = new CameraMountedRotationProperty(printUnitFacade);
		cameraMountedRotationProperty.init(printUnitConfig);
		cameraMountedRotationProperty.setDefaultCameraMountedRotation();
	}

	private void populateMeasuringMethod(final IPrintUnitFacade printUnitFacade) {
		// The measuring method property chooses its own default; nothing from the parameter set is
		// passed in.
		printUnitFacade.getMeasuringMethodProperty().setDefaultMeasuringMethod();
	}

	private void populateAutomaticGateTracking(final IPrintUnitFacade printUnitFacade) {
		printUnitFacade.setDefaultAutomatischeTornachfuehrung();
	}
}
