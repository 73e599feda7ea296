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
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.domain.business.color.impl.PrintColorImpl;
import de.melvelor.register.job.jobmachineunits.AutomaticMeasurementSelectionProperty;
import de.melvelor.register.job.jobmachineunits.CameraMountedRotationProperty;
import de.melvelor.register.job.jobmachineunits.ControlParameterSetsProperty;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.ToleranceLevelProperty;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.api.PrintUnitCylinderEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.api.PrintUnitWebGuidanceEntity;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.machine.webguidance.WebGuidance;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class responsible for populating a new job with default values from the global machine configuration.
 */
public class DefaultValuePopulator {

	private static final Logger logger = Logger.getLogger(DefaultValuePopulator.class);

	/** The global machine configuration */
	private IConfigurationFacade configuration;

	/** Container with all partial markfields */
	private IPartialMarkFieldContainer partialMarkFieldContainer;

	/** All selectable colors with their rgb values. */
	private IMachineOptionsFacade machineOptionsFacade;

	/** Information about installed sensors. */
	private SensorRepository sensorRepository;

	/**
	 * Configures this class.
	 * 
	 * @param newConfiguration
	 *            The global machine configuration.
	 * @param newMachineOptionsFacade
	 *            All selectable colors with their rgb values.
	 * @param newSensorRepository
	 *            Information about installed sensors.
	 */
	void init(final IConfigurationFacade newConfiguration, final IPartialMarkFieldContainer newPartialMarkFieldContainer,
	    final IMachineOptionsFacade newMachineOptionsFacade, final SensorRepository newSensorRepository) {
		configuration = newConfiguration;
		partialMarkFieldContainer = newPartialMarkFieldContainer;
		machineOptionsFacade = newMachineOptionsFacade;
		sensorRepository = newSensorRepository;
	}

	/**
	 * Populates the given {@link IJobContext} with default values from the global machine configuration.
	 * 
	 * @param jobContext
	 *            The {@link IJobContext} to populate.
	 * @throws MelvelorBusinessException
	 */
	public void populateJobContextWithDefaults(final IJobContext jobContext) throws MelvelorBusinessException {
		// Order matters: global properties first, then activation, then mark fields, then the
		// per-unit loop, so each print unit is filled only after its activation has been set.
		populateGlobalProperties(jobContext.getJobMachineProperties(), jobContext.getModelElementAccess(), jobContext.getEditorAccess());

		populateDefaultActivation(jobContext.getPrintUnitContainerFacade());

		populateMarkfields(jobContext);

		/* first activate all print units and second populate all properties */
		for (final IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
			populatePrintUnit(printUnitFacade);
		}

		// Runs only after every default has been written, so validation sees the complete default
		// state.
		jobContext.getMeasuredMarkAssignment().forceValidationForDefaults();
	}

	/**
	 * Checks if the given measuring equipment is avaiable with measurement systems.
	 * If yes and there is a matching partialMarkfield the partialMarkfield will be added as markfield to the jobContext.
	 * 
	 * @param jobContext
	 * @param variant
	 */
	private void addMatchingPartialMarkFieldFacadeIfSensorAvailable(final IJobContext jobContext,
	    final SensorVariantRepository.SensorVariant variant) throws MelvelorBusinessException {

		// A variant counts only if it is among the variants in jobContextSensors; otherwise no
		// mark field is added for it.
		if (isAtLeastOneSensorVariantAvailable(variant)) {
			final PartialMarkFieldFilter partialMarkFieldFilter = new PartialMarkFieldFilter() {

				@Override
				public boolean accept(final IPartialMarkFieldFacade partialMarkFieldFacade) {
					return partialMarkFieldFacade.getMarkFieldType().equals(variant.getMeasurableMarkFieldType());
				}
			};
			final Iterator<IPartialMarkFieldFacade> iterator =
			    partialMarkFieldContainer.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(), partialMarkFieldFilter).iterator();
			// Only the first partial mark field of the matching type is used. If none matches,
			// nothing is added and no error is raised.
			if (iterator.hasNext()) {
				final IPartialMarkFieldFacade partialMarkFieldFacade = iterator.next();
				jobContext.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0, partialMarkFieldFacade);
			}
		}
	}

	/**
	 * Checks if at least one of the given sensor variant is available with measurement systems.
	 * 
	 * @param sensorVariant
	 */
	private boolean isAtLeastOneSensorVariantAvailable(final SensorVariantRepository.SensorVariant sensorVariant) {
		// init must have been called before this, since sensorRepository is read here. An
		// empty sensor list yields false.
		boolean available = false;
		for (final SensorVariantRepository.SensorVariant availableSensorVariant : sensorRepository.getSensorVariants()) {
			available = availableSensorVariant.equals(sensorVariant);
			// Stops at the first equal variant, so the result is true whenever any installed
			// variant matches.
			if (available) {
				break;
			}
		}

		return available;
	}

	/**
	 * Populates first markfield if neccessary.
	 * 
	 * @param jobContext
	 * @throws MelvelorBusinessException
	 */
	private void populateMarkfields(final IJobContext jobContext) throws MelvelorBusinessException {
		// Existing mark fields are never replaced. Defaults are added only to an empty container,
		// trying each variant in enum declaration order.
		if (jobContext.getMarkenfeldContainerFacade().getMarkenfeldCount() == 0) { // only if no markfield exists yet
			for (final SensorVariantRepository.SensorVariant variant : SensorVariantRepository.SensorVariant.values()) {
				addMatchingPartialMarkFieldFacadeIfSensorAvailable(jobContext, variant);
			}
		}
	}

	/**
	 * Populates the given {@link JobMachineProperties} with default values from the global machine configuration.
	 * 
	 * @param machineFacade
	 *            The machine facade to populate
	 * @param editorAccess
	 * @param modelElementAccess
	 */
	private void populateGlobalProperties(final JobMachineProperties machineFacade, final ModelElementAccess modelElementAccess,
	    final EditorAccess editorAccess) {
		// init must have been called before populating, since configuration is read here.
		final IParameterSet globalConfig = configuration.getGlobalConfiguration();

		machineFacade.setRollenwechselAutomatik(false);
		machineFacade.setBeschleunigungsAutomatik(true);
		machineFacade.setMakulaturdatenAutomatik(true);
		machineFacade.setMakulaturberuhigung(true);
		// intValue truncates before scaling, so a configured 2.5 becomes 2 and then 200
		// micrometres, while 25 becomes 2500.
		machineFacade.setCreaserFormatMicrometer(globalConfig.get("format_size_creaser").intValue() * 100);
		machineFacade.setInsetterFormatSelection(1);

		// select default format size
		populateDefaultFormatSize(modelElementAccess, editorAccess, globalConfig);
	}

	/**
	 * Sets the default format size for new jobs.
	 * 
	 * @param modelElementAccess
	 *            The {@link ModelElementAccess} to use to access the model element instance.
	 * @param editorAccess
	 *            The {@link EditorAccess} to use to access the model element's facility.
	 * @param globalConfig
	 *            The global machine configuration fetched from the {@link IConfigurationFacade}.
	 */
	private void populateDefaultFormatSize(final ModelElementAccess modelElementAccess, final EditorAccess editorAccess, final IParameterSet globalConfig) {
		final InstanceAccess<FormatSizeCustomUnits> instanceAccess =
		    modelElementAccess.getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
		final ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = instanceAccess.getConverterToTargetType(Integer.class);
		// The configured Integer is converted back to a FormatSizeCustomUnits value and selected
		// only on the FIRST format size instance.
		final FormatSizeCustomUnits defaultFormatSize =
		    valueConverter.convertToSourceValue(globalConfig.get("format_size_1_default_custom_units"));
		editorAccess.getSelectionFacilityForModelElementInstance(instanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST)).select(
		    defaultFormatSize);
	}

	/**
	 * Populates the given {@link IPrintUnitFacade} with default values from the global machine configuration.
	 * 
	 * @param printUnitFacade
	 *            The print unit facade to populate.
	 * @throws MelvelorBusinessException
	 *             An error occurred while fetching configuration.
	 */
	private void populatePrintUnit(final IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
		// Configuration is looked up by the print unit's index, so each unit takes its own
		// settings.
		final IPrintUnitConfiguration printUnitConfig = configuration.getPrintUnitConfiguration(printUnitFacade.getIndex());

		try {
			final AutomaticMeasurementSelectionProperty automaticMeasurementSelectionProperty =
			    new AutomaticMeasurementSelectionProperty(printUnitFacade);
			// Each property needs init with the unit configuration before its default is set, so keep
			// the init call before the setter.
			automaticMeasurementSelectionProperty.init(printUnitConfig);
			automaticMeasurementSelectionProperty.setDefaultAutomaticMeasurementSelection();

			final ControlParameterSetsProperty controlParameterSetsProperty = new ControlParameterSetsProperty(printUnitFacade);
			controlParameterSetsProperty.init(printUnitConfig);
			controlParameterSetsProperty.setDefaultControlParameterSets();

			final ToleranceLevelProperty toleranceLevelProperty = new ToleranceLevelProperty(printUnitFacade);
			toleranceLevelProperty.init(printUnitConfig);
			toleranceLevelProperty.setDefaultToleranceLevel();

			populatePrintUnitProperties(printUnitFacade, printUnitConfig);

			// Setze Runtime Parameter
			populateRuntimeParameters(printUnitFacade.getPrintUnitEntity().getMeasurementEntity());

			// Setze mittlere Kompensatoren
			final IParameterSet motorConfiguration = configuration.getMotorConfiguration(printUnitFacade.getIndex());
			// Half the span between "from" and "to", computed in int before widening to double. An odd
			// span drops the half: 30 - 5 gives 12, not 12.5.
			final double lengthPositionMm = (motorConfiguration.get("presetting_compensator_range_to_l").intValue()
			    - motorConfiguration.get("presetting_compensator_range_from_l").intValue())
			    / 2;
			printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getMotionEntity().getTargetPositionItem().setValue(lengthPositionMm);
			final double sidePositionMm = (motorConfiguration.get("presetting_compensator_range_to_s").intValue()
			    - motorConfiguration.get("presetting_compensator_range_from_s").intValue())
			    / 2;
			printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getMotionEntity().getTargetPositionItem().setValue(sidePositionMm);

			// Also register control
			populateRegisterControlConfiguration(printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity());
			// Length and side register control get identical defaults.
			populateRegisterControlConfiguration(printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity());
		} catch (final BusinessException e) {
			logger.error("Could not set the defaults of print unit " + printUnitFacade.getIndex(), e);
		}
	}

	/**
	 * Registerregelung aktiv, sofern aktivierbar; Sollwerte und Tuning-Faktor auf 0
	 * 
	 * @param registerControlEntity
	 */
	private void populateRegisterControlConfiguration(final PrintUnitRegisterControlEntity registerControlEntity) throws BusinessException {
		// Activation follows isActivateable (the active item is enabled exactly while activatable),
		// so a unit that cannot be activated stays inactive.
		// Set values and tuning factor always start at zero.
		registerControlEntity.getIsActiveItem().setValue(registerControlEntity.getIsActiveItem().isEnabled());
		registerControlEntity.getSetValueFixItem().setValue(0.0);
		registerControlEntity.getSetValueSeqItem().setValue(0.0);
		registerControlEntity.getControlTuningFactorItem().setValue(0);
	}

	/**
	 * Sets the default activation value from configuration to new jobs.
	 * 
	 * @param printUnitContainer
	 *            to set the state of the print units.
	 */
	private void populateDefaultActivation(final IPrintUnitContainerFacade printUnitContainer) {
		// Iterates over ALL print units, so every unit receives an explicit activation state from
		// configuration.
		for (final IPrintUnitFacade printUnit : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			final IParameterSet printUnitConfiguration = configuration.getPrintUnitConfigurationParameterSet(printUnit.getIndex());
			// Only exactly 1 means taking part. Any other value, such as 0 or 2, leaves the unit
			// inactive.
			final boolean takesPartByDefault =
			    printUnitConfiguration.get("unit-takes-part-by-default").intValue() == 1;

			try {
				printUnit.getPrintUnitEntity().getParticipationItem().setValue(takesPartByDefault);
			} catch (final BusinessException e) {
				logger.error("Could not set the activation of print unit " + printUnit.getIndex(), e);
			}
		}
	}

	/**
	 * Populates the runtime parameters with fixed default values.
	 * 
	 * @param printUnitMeasurement
	 *            The measurement entity of the print unit to set the default values to.
	 */
	private void populateRuntimeParameters(final PrintUnitMeasurementEntity printUnitMeasurement) throws BusinessException {
		// These runtime values are fixed and do not depend on the machine configuration.
		final int defaultGateWidth = 20;
		printUnitMeasurement.getGateWidthMmItem().setValue(defaultGateWidth);
		printUnitMeasurement.getSelectedFlashItem().setValue(1);
		printUnitMeasurement.getAutomaticFlashItem().setValue(false);
		printUnitMeasurement.getBrightnessFlashOneItem().setValue(50);
		printUnitMeasurement.getBrightnessFlashTwoItem().setValue(50);
	}

	/**
	 * Initialise the print unit properties.
	 * 
	 * @param printUnitFacade
	 *            The print unit facade with all points.
	 * @param printUnitConfig
	 *            The print unit configuration mapped to the {@link IPrintUnitConfiguration} interface.
	 * @throws MelvelorBusinessException
	 *             if there is an error in the configuration for the colour property of the print units.
	 */
	private void populatePrintUnitProperties(final IPrintUnitFacade printUnitFacade, final IPrintUnitConfiguration printUnitConfig)
	    throws MelvelorBusinessException, BusinessException {
		// Measuring method, gate tracking, web guidance, cylinder, colour and camera rotation are
		// set in this order.
		populateMeasuringMethod(printUnitFacade, printUnitConfig);
		populateAutomaticGateTracking(printUnitConfig, printUnitFacade);
		populateWebGuidance(printUnitConfig, printUnitFacade);
		populateCylinder(printUnitConfig, printUnitFacade);
		populateColour(printUnitFacade);
		populateCameraMountedSettings(printUnitConfig, printUnitFacade);
	}

	/**
	 * Sets the default values for the camera mounted rotation property.
	 * 
	 * @param printUnitConfig
	 * @param printUnitFacade
	 */
	private void populateCameraMountedSettings(final IPrintUnitConfiguration printUnitConfig, final IPrintUnitFacade printUnitFacade)
	    throws BusinessException {
		final CameraMountedRotationProperty cameraMountedRotationProperty = new CameraMountedRotationProperty(printUnitFacade);
		cameraMountedRotationProperty.init(printUnitConfig);
		cameraMountedRotationProperty.setDefaultCameraMountedRotation();
	}

	/**
	 * Sets the default values for the colour property.
	 * 
	 * @param printUnitFacade
	 *            The print unit's facade with all points.
	 * @throws MelvelorBusinessException
	 */
	private void populateColour(final IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException, BusinessException {
		// cycle through the default colours by print unit index
		final int colorIndex = (printUnitFacade.getIndex() % machineOptionsFacade.getColorNames().size());
		// With four colour names, print unit 5 gets the name at position 1. An empty colour-name
		// list makes the modulo above throw ArithmeticException.
		final String colorName = machineOptionsFacade.getColorNames().get(colorIndex);
		final RgbColor rgbColor = machineOptionsFacade.getRGBColor(colorName);

		// The stored name comes from the RgbColor returned for colorName, not from colorName
		// directly.
		printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem().setValue(
		    new PrintColorImpl(machineOptionsFacade.getColorKeys().get(colorIndex), rgbColor.getRgbValue(), rgbColor.getColorName()));
	}

	/**
	 * Sets the default values for the cylinder property.
	 * 
	 * @param printUnitConfig
	 *            The print unit configuration.
	 * @param printUnitFacade
	 *            The unit facade to set the default values to.
	 */
	private void populateCylinder(final IPrintUnitConfiguration printUnitConfig, final IPrintUnitFacade printUnitFacade) throws BusinessException {
		final PrintUnitCylinderEntity cylinder = printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity();
		cylinder.getRunningDirectionsItem().setValue(RunningDirections.convert(printUnitConfig.getRunningDirectionDefault()));
		cylinder.getNumberOfKnivesItem().setValue(printUnitConfig.getKnivesDefault());
	}

	/**
	 * Sets the default values for the web guidance property.
	 * 
	 * @param printUnitConfig
	 *            The printUnit configuration.
	 * @param printUnitFacade
	 *            The printUnit's facade
	 */
	private void populateWebGuidance(final IPrintUnitConfiguration printUnitConfig, final IPrintUnitFacade printUnitFacade) throws BusinessException {
		final PrintUnitWebGuidanceEntity webGuidance = printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity();
		webGuidance.getComponentItem().setValue(WebGuidance.convert(printUnitConfig.getWebGuideDefaultOption()));
		webGuidance.getDryerItem().setValue(Dryers.convert(printUnitConfig.getDryerDefaultOption()));
		// Any non-zero chill roll usage switches the chill roll on.
		webGuidance.getChillRollerInUseItem().setValue(printUnitConfig.getChillRollUsage() != 0);
	}

	/**
	 * Sets the default values for the automatic gate tracking property.
	 * 
	 * The configured default is only applied if the print unit allows automatic gate tracking; otherwise it is disabled.
	 * 
	 * @param printUnitConfig
	 *            The print unit configuration.
	 * @param printUnitFacade
	 *            The unit facade to set the default values to.
	 */
	private void populateAutomaticGateTracking(final IPrintUnitConfiguration printUnitConfig, final IPrintUnitFacade printUnitFacade)
	    throws BusinessException {
		final ItemBoolean automaticGateTrackingItem = printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem();

		// Only a configured value of exactly 1 enables automatic gate tracking.
		final boolean defaultAutomaticGateTracking = printUnitConfig.getEnableAutomaticGateTracking() == 1;

		// A unit that does not allow automatic gate tracking (its item is disabled) is always set to
		// false, whatever the configuration says.
		final boolean auto = automaticGateTrackingItem.isEnabled() ? defaultAutomaticGateTracking : false;

		automaticGateTrackingItem.setValue(auto);
	}

	/**
	 * Sets the default measuring method: a non-printer always gets WEB_CYLINDER, a single valid
	 * method is used as it is, otherwise the print unit's configured method.
	 * 
	 * @param printUnitFacade
	 *            The printUnit's facade.
	 * @param printUnitConfig
	 *            The print unit configuration.
	 */
	private void populateMeasuringMethod(final IPrintUnitFacade printUnitFacade, final IPrintUnitConfiguration printUnitConfig)
	    throws BusinessException {
		final ItemOptions<MeasuringMethod> measuringMethodItem = printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem();
		final Set<MeasuringMethod> validMeasuringMethods = measuringMethodItem.getOptionsListenable().readAdmitNullValue();
		final MeasuringMethod defaultMeasuringMethod = !printUnitFacade.isPrinter() ? MeasuringMethod.WEB_CYLINDER
		    : validMeasuringMethods.size() == 1 ? validMeasuringMethods.iterator().next()
		        : MeasuringMethod.convert(printUnitConfig.getMeasuringMethod());
		// The item takes only a valid method; a fix colour unit has none.
		if (validMeasuringMethods.contains(defaultMeasuringMethod)) {
			measuringMethodItem.setValue(defaultMeasuringMethod);
		}
	}
}
