/*
 * Fills a job context with default settings. populateJobContextWithDefaults is the only public
 * method and runs four stages in a fixed order: machine-wide properties with the default format
 * size, per-unit activation, default marks, and then, for each print unit, its properties, runtime
 * measurement values and the length and side register control configurations. Values are either
 * constants in the code or come from the configuration facade's global parameter set and per-unit
 * parameter sets, which are looked up by print unit index. The sensor repository is fetched once
 * and only decides which default marks get added.
 */
package de.melvelor.register.job.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IPrintUnitMeasurementFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.PartialMarkFieldFilter;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.jobcontext.IJobContext;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.generated.RgbColor;

import java.util.Collection;
import java.util.Iterator;

public class DefaultValuePopulator {
    /**
     * Source of the global parameter set and of one parameter set per print unit index; every
     * configuration-driven default here is read from it.
     */
    private final IConfigurationFacade configuration;
    private final IPartialMarkFieldContainer partialMarkFieldContainer;
    private final IMachineOptionsFacade machineOptionsFacade;
    /**
     * Fetched once in the constructor from the InterfaceManager singleton by class name and cast;
     * only the default-mark step uses it.
     */
    private final SensorDelegateRepository sensorDelegateRepository;

    /**
     * Package-private, so instances are created within this package; the sensor lookup happens
     * here rather than on each call.
     */
    DefaultValuePopulator(IConfigurationFacade configuration, IPartialMarkFieldContainer partialMarkFieldContainer, IMachineOptionsFacade machineOptionsFacade) {
        this.configuration = configuration;
        this.partialMarkFieldContainer = partialMarkFieldContainer;
        this.machineOptionsFacade = machineOptionsFacade;
        this.sensorDelegateRepository = (SensorDelegateRepository)InterfaceManager.getInstance().queryInterface(SensorDelegateRepository.class.getName());
    }

    /**
     * Activation is set for the units before populatePrintUnit later calls isActiveAndControlled,
     * so that check runs after the defaults are applied. Print units are taken from
     * getAllPrintUnitInstances, while activation iterates getPrintUnits(ALL).
     */
    public void populateJobContextWithDefaults(final IJobContext jobContext) throws MelvelorBusinessException {
        populateGlobalProperties(jobContext.getJobMachineProperties(), jobContext.getModelElementAccess(), jobContext.getEditorAccess());
        populateDefaultActivation(jobContext.getPrintUnitContainerFacade());
        populateDefaultMarks(jobContext);
        for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
            populatePrintUnit(printUnitFacade);
        }
    }

    /**
     * Adds at most one mark per variant, and nothing at all unless the sensor repository reports
     * at least one available sensor for the variant's filter.
     */
    private void addMatchingPartialMarkFieldFacadeIfSensorAvailable(IJobContext jobContext, final SensorVariantRepository.SensorVariant variant) throws MelvelorBusinessException {
        SensorDelegateRepository.SensorDelegateFilter sensorDelegateFilter = sensorDelegateRepository.getFilterForVariant(variant);
        if (sensorDelegateRepository.isAtLeastOneVariantAvailable(sensorDelegateFilter)) {
            PartialMarkFieldFilter markFieldFilter =  new PartialMarkFieldFilter() {
                @Override
                public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
                    return partialMarkFieldFacade.getMarkFieldType().equals(variant.getMeasurableMarkFieldType());
                }
            };
            Collection<IPartialMarkFieldFacade> matchingPartialMarks = partialMarkFieldContainer.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(), markFieldFilter );
            Iterator<IPartialMarkFieldFacade> iterator = matchingPartialMarks.iterator();
            // Only the first match in the collection's iteration order is used; with no match, the
            // variant adds nothing.
            if (iterator.hasNext()) {
                IPartialMarkFieldFacade partialMarkFieldFacade = iterator.next();
                jobContext.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0, partialMarkFieldFacade);
            }
        }
    }

    private void populateDefaultMarks(IJobContext jobContext) throws MelvelorBusinessException {
        // The count is checked once, before the loop, so a mark added for one variant does not
        // stop later variants from adding theirs; any existing mark suppresses all of these
        // defaults.
        if(jobContext.getMarkenfeldContainerFacade().getMarkenfeldCount()==0){		 
            for(SensorVariantRepository.SensorVariant variant : SensorVariantRepository.SensorVariant.values()){
                addMatchingPartialMarkFieldFacadeIfSensorAvailable(jobContext, variant);
            }
        }
    }

    /**
     * These flags and values are constants rather than configuration; the global parameter set is
     * only used for the default format size.
     */
    private void populateGlobalProperties(JobMachineProperties machineFacade, ModelElementAccess modelElementAccess, EditorAccess editorAccess) {
        IParameterSet globalConfig = configuration.getGlobalConfiguration();
        machineFacade.setRollenwechselAutomatik(false);
        machineFacade.setBeschleunigungsAutomatik(true);
        machineFacade.setMakulaturdatenAutomatik(true);
        machineFacade.setMakulaturberuhigung(true);
        machineFacade.setCreaserFormatMicrometer(0);
        machineFacade.setInsetterFormatSelection(1);
        populateDefaultFormatSize(modelElementAccess, editorAccess, globalConfig);
    }

    private void populateDefaultFormatSize(ModelElementAccess modelElementAccess, EditorAccess editorAccess, IParameterSet globalConfig) {
        InstanceAccess<FormatSizeCustomUnits> instanceAccess = modelElementAccess.getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
        ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = instanceAccess.getConverterToTargetType(Integer.class);
        // Reads the integer stored under format_size_1_default_custom_units and turns it back into
        // a FormatSizeCustomUnits value with the Integer converter; the result is then selected on
        // the FIRST instance through the editor's selection facility instead of being assigned
        // directly.
        FormatSizeCustomUnits defaultFormatSize = valueConverter.convertToSourceValue(globalConfig.get("format_size_1_default_custom_units"));
        editorAccess.getSelectionFacilityForModelElementInstance(instanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST)).select(defaultFormatSize);
    }

    private void populatePrintUnit(IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
        IParameterSet printUnitConfig = configuration.getPrintUnitConfiguration(printUnitFacade.getIndex());
        populatePrintUnitProperties(printUnitFacade, printUnitConfig);
        populateRuntimeParameters(printUnitFacade);
		// Automatic measurand selection is on only when the setting is exactly 1 and the method is
		// WEB_WEB_1, or WEB_CYLINDER on a unit that is active and controlled; any other method
		// gives false without reading the setting. The method checked is the one set by
		// setDefaultMeasuringMethod inside populatePrintUnitProperties, so this line must stay
		// after that call.
		boolean isAutomaticMeasurandSelection = (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_WEB_1) || (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER) && printUnitFacade.isActiveAndControlled())) ? printUnitConfig.get("enable_automatic_measurand_selection")==1 :false;
        // Tolerances are divided by the double literal 1000. to avoid truncation: a configured 250
        // becomes 0.25, whereas integer division would give 0. Length and side share the flag but
        // read separate keys.
        populateRegisterControlConfiguration(printUnitFacade.getConfigurationLength().getRegisterControlConfiguration(), isAutomaticMeasurandSelection, printUnitConfig.get("tolerance_default_warning_length")/1000., printUnitConfig.get("tolerance_default_alarm_length")/1000., printUnitConfig.get("default-control-parameterset-length-forward"), printUnitConfig.get("default-control-parameterset-length-backward"));
        populateRegisterControlConfiguration(printUnitFacade.getConfigurationSide().getRegisterControlConfiguration(), isAutomaticMeasurandSelection, printUnitConfig.get("tolerance_default_warning_side")/1000., printUnitConfig.get("tolerance_default_alarm_side")/1000., printUnitConfig.get("default-control-parameterset-side-forward"), printUnitConfig.get("default-control-parameterset-side-backward"));
    }

    private void populateRegisterControlConfiguration(RegisterControlConfigurationInter registerControlConfiguration, boolean isAutomaticMeasurandSelection, double warningMm, double alarmMm, int controlParameterSetForward, int controlParameterSetBackward) {
        // The active flag is copied from isActivateable; the fixed and sequential set values, the
        // backside design offset and the tuning factor are all reset to zero.
        registerControlConfiguration.setActive(registerControlConfiguration.isActivateable());
        registerControlConfiguration.getSetValues().setFixMm(0d);
        registerControlConfiguration.getSetValues().setSequentialMm(0d);
        registerControlConfiguration.getTolerances().setWarningMm(warningMm);
        registerControlConfiguration.getTolerances().setAlarmMm(alarmMm);
        registerControlConfiguration.getBacksidePrintunitParameter().setDesignOffsetMm(0d);
        registerControlConfiguration.setAutomaticMeasurandSelection(isAutomaticMeasurandSelection);
        registerControlConfiguration.setControlParameterSetForward(controlParameterSetForward);
        registerControlConfiguration.setControlParameterSetBackward(controlParameterSetBackward);
        registerControlConfiguration.setControlTuningFactor(0);
    }

    private void populateDefaultActivation(IPrintUnitContainerFacade printUnitContainer) {
        // A unit takes part only when unit-takes-part-by-default equals 1; 0 or any other value,
        // such as 2, deactivates it.
        for(IPrintUnitFacade printUnit : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            IParameterSet printUnitConfiguration = configuration.getPrintUnitConfiguration(printUnit.getIndex());
            printUnitContainer.getActivationController().setActivation(printUnit.getIndex(), printUnitConfiguration.get("unit-takes-part-by-default")==1);
        }
        
    }

    private void populateRuntimeParameters(IPrintUnitFacade printUnitFacade) {
        IPrintUnitMeasurementFacade printUnitMeasurement = printUnitFacade.getPrintUnitMeasurementFacade();
        // Fixed runtime defaults for every unit, independent of configuration: 20 mm gate width,
        // flash 1 selected with automatic flash off, and brightness 50 for both flashes.
        printUnitMeasurement.setGateWidthMm(20);
        printUnitMeasurement.setSelectedFlash(1);
        printUnitMeasurement.setAutomaticFlash(false);
        printUnitMeasurement.setBrightnessFlashOne(50);
        printUnitMeasurement.setBrightnessFlashTwo(50);
    }
    
    /**
     * Measuring method and gate tracking are reset to the unit's own defaults before the
     * configuration-driven settings are applied.
     */
    private void populatePrintUnitProperties(IPrintUnitFacade printUnitFacade, IParameterSet printUnitConfig) throws MelvelorBusinessException {
    	populateMeasuringMethod(printUnitFacade);
		populateAutomaticGateTracking(printUnitFacade);
        populateWebGuidance(printUnitConfig, printUnitFacade);
        populateCylinder(printUnitConfig, printUnitFacade);
        populateColour(printUnitFacade);
        populateCameraMountedSettings(printUnitConfig, printUnitFacade);
	}

    private void populateWebGuidance(IParameterSet printUnitConfig, IPrintUnitFacade printUnitFacade) {
        // The web_guide option string goes to setDruckwerk and the dryer option to setTrockner,
        // both unchanged.
        String druckwerk = printUnitConfig.getParameter("web_guide").getOption();
        printUnitFacade.setDruckwerk(druckwerk);
        String dryer = printUnitConfig.getParameter("dryer").getOption();
        printUnitFacade.setTrockner(dryer);
        // Any non-zero chill_roll_usage, not only 1, turns the Kuehlwalze flag on.
        printUnitFacade.setKuehlwalze(printUnitConfig.get("chill_roll_usage") == 0 ? false : true);
    }
    
    private void populateCylinder(IParameterSet printUnitConfig, IPrintUnitFacade printUnitFacade) {
        String runDir = printUnitConfig.getParameter("running_direction").getOption();
        printUnitFacade.setLaufrichtung(runDir);
        printUnitFacade.setNutzenProZylinderumfang(printUnitConfig.get("impressions_default"));
        printUnitFacade.setMesserProZylinderumfang(printUnitConfig.get("knives_default"));
    }
    
    private void populateColour(IPrintUnitFacade printUnitFacade) throws MelvelorBusinessException {
        // Colours cycle through the machine's colour names by unit index: with four names, unit
        // index 5 gets the name at position 1. An empty list makes the modulo throw
        // ArithmeticException.
        int colorIndex = printUnitFacade.getIndex() % machineOptionsFacade.getColorNames().size();
        String colorName = machineOptionsFacade.getColorNames().get(colorIndex);
        // The RGB entry is looked up by that name, and the name stored on the unit comes from the
        // RgbColor, not from the list.
        RgbColor rgbColor = machineOptionsFacade.getRGBColor(colorName);
        printUnitFacade.setDruckfarbeName(rgbColor.getColorName());
        printUnitFacade.setDruckfarbeValue(rgbColor.getRgbValue());
    }

	private void populateCameraMountedSettings(IParameterSet printUnitConfig, IPrintUnitFacade printUnitFacade) {
        // Maps 1, 2 and 3 to the strings below; 0 and any other value, such as 4 or -1, leave
        // "ZERO". For example 2 yields "ONEHUNDRETEIGHTY".
        int defaultRotation = printUnitConfig.get("mounted_camera_rotation_by_default");
        String value = "ZERO";
        if (defaultRotation==1) {
            value = "NINETY";
        }else if (defaultRotation==2) {
            value = "ONEHUNDRETEIGHTY";
        }else if (defaultRotation==3) {
            value = "TWOHUNDRETSEVENTY";
        }
        printUnitFacade.setMountedRotation(value);
    }

	private void populateMeasuringMethod(IPrintUnitFacade printUnitFacade) {
		printUnitFacade.getMeasuringMethodProperty().setDefaultMeasuringMethod();
	}

	private void populateAutomaticGateTracking(IPrintUnitFacade printUnitFacade) {
		printUnitFacade.setDefaultAutomatischeTornachfuehrung();
	}
	
	
}
