/*
 * Acts as the facade for one print unit of a job. init copies flags, thresholds and display
 * settings from the print unit configuration into fields, builds a fresh PrintUnitEntityImpl
 * through PrintUnitEntityFactory, and then links the class's own property managers and outside
 * listenables (machine options, materials, machine unit directions) to listeners inside that
 * entity. The calls go in this order: the constructor, then init, which may run again, then
 * dispose. Each repeated init first detaches the listeners and disposes the previous entity. Most
 * getters return values cached during init; a few ask the machine unit or the control parameter
 * facade each time they are called.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitsDelegate;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.ReferenceMarkSideActivatableDelegate;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

import org.apache.log4j.Logger;

public class PrintUnitFacade implements IPrintUnitFacade {
	private static final Logger log = Logger.getLogger(PrintUnitFacade.class);

	/**
	 * Set once in the constructor and passed to PrintUnitEntityFactory on every init, so each
	 * rebuilt entity uses the same repository.
	 */
	private final SensorRepository sensorDelegateRepository;

	private IMachineOptionsFacade machineOptions;
	private IMaterialsFacade materialsFacade;
	private DomainJobPrintUnit printUnit;
	/**
	 * Zero-based index taken from the domain print unit id minus one, e.g. id 3 gives index 2;
	 * getPositionInMachine adds the one back.
	 */
	private int printUnitIndex;
	private IPrintUnitConfiguration printUnitConfiguration;
	private MachineUnit machineUnit;
	private IControlParameterFacade controlParameterFacade;
	/**
	 * Survives repeated init calls with the same domain print unit and is reset to 0.0 only when
	 * init receives a different one.
	 */
	private double userInputRelativeDistanceLengthMm;
	private boolean isImpressionsRatioEnabled;
	private boolean isCylinderCylinderMeasurement;
	private boolean isDisplayInsetterLevelValueInverted;
	private boolean isAutoAfterAmeEnabled;

	/**
	 * Picked in init from the display scale setting; resolutionMaxMM is then derived from it.
	 */
	private IPrintUnitFacade.DeviationVisualizationGranularity granularity;
	private double resolutionMaxMM;

	private int maxControlErrorMicrometer;
	private LowSpeedThresholdParameters lowSpeedThresholdParameters;
	private RegisterControllerResolution registerControllerResolution;
	private PrintUnitMeasurandSelection defaultMeasurandSelection;

	/**
	 * Becomes true the first time init sees a domain print unit and whenever a different one
	 * arrives; start reads it.
	 */
	private boolean changed = false;
	private IPrintUnitsDelegate printUnitsDelegate;
	/**
	 * Each property manager holds one value that init sets and pushes to the entity listeners
	 * attached in addEntityListener.
	 */
	private final DefaultPropertyManager<Boolean> isPrinterProperty = new DefaultPropertyManager<Boolean>(PrintUnitFacade.class.getSimpleName() + "-isPrinter");
	private final DefaultPropertyManager<Boolean> isFixColorPrintUnitProperty = new DefaultPropertyManager<Boolean>(PrintUnitFacade.class.getSimpleName() + "-isFixColorPrintUnit");
	private final DefaultPropertyManager<Boolean> isBeforeFixColorPrintUnitProperty = new DefaultPropertyManager<Boolean>(PrintUnitFacade.class.getSimpleName() + "-isBeforeFixColorPrintUnit");
	private final DefaultPropertyManager<Boolean> isExternReversePrintingSignalEnableProperty = new DefaultPropertyManager<Boolean>(
			PrintUnitFacade.class.getSimpleName() + "-isExternReversePrintingSignalEnableProperty");
	private final DefaultPropertyManager<Boolean> isMachineInterfaceEnableProperty = new DefaultPropertyManager<Boolean>(PrintUnitFacade.class.getSimpleName() + "-isMachineInterfaceEnableProperty");
	private final DefaultPropertyManager<Boolean> isRotatingDirectionEnableProperty = new DefaultPropertyManager<Boolean>(PrintUnitFacade.class.getSimpleName() + "-isRotatingDirectionEnable");
	private final DefaultPropertyManager<AlgorithmID> controlAlgorithmIDProperty = new DefaultPropertyManager<AlgorithmID>(PrintUnitFacade.class.getSimpleName() + "-controlAlgorithmIDProperty");
	/**
	 * Receives the unit chosen as fix colour unit, which must not be null because its index is
	 * read. The fix-colour flag is true only when that unit is this same instance. The before-fix
	 * flag compares indices: with this index 1 and fix unit index 3 it is true; for the fix unit
	 * itself it is false.
	 */
	private final Listenable.Listener<IPrintUnitFacade> fixColorPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade fixColorPrintUnit) {
			isFixColorPrintUnitProperty.getChangeable().change(fixColorPrintUnit == PrintUnitFacade.this);
			isBeforeFixColorPrintUnitProperty.getChangeable().change(getIndex() < fixColorPrintUnit.getIndex());
		}
	};

	/**
	 * Written only by updateProcessingCategory, which runs when init receives a new domain print
	 * unit.
	 */
	private final DefaultPropertyManager<ProcessingCategory> processingCategoryManager = new DefaultPropertyManager<ProcessingCategory>(PrintUnitFacade.class.getSimpleName() + "-ProcessingCategory");

	private final DefaultPropertyManager<Participation> participationManager = new DefaultPropertyManager<Participation>(PrintUnitFacade.class.getSimpleName() + "-Participation");

	/**
	 * Passes the entity's participation item on to the participation listenable.
	 */
	private final Listenable.Listener<Boolean> participationListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean participates) {
			// Boolean.TRUE.equals maps both false and null to DOES_NOT_PARTICIPATE.
			participationManager.getChangeable().change(Boolean.TRUE.equals(participates) ? Participation.PARTICIPATES : Participation.DOES_NOT_PARTICIPATE);
		}
	};

	private PrintUnitEntityImpl printUnitEntity;

	/**
	 * Package-private, so facades are created inside this package; init must run before any getter
	 * that reads the configuration or the entity.
	 */
	PrintUnitFacade(SensorRepository sensorDelegateRepository) {
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	/**
	 * On a repeated call the old listeners are detached before any field is overwritten.
	 * removeEntityListener reads machineOptions, materialsFacade and machineUnit, so it must still
	 * see the old objects to remove listeners from the same listenables they were added to.
	 */
	synchronized void init(MachineUnit aMachineUnit, IGlobalControlServiceFacade serviceFacade,
			ControlServiceParameter controlServiceParameter, IPrintUnitConfiguration aPrintUnitConfiguration, IControlParameterFacade aControlParameterFacade, DomainJobPrintUnit domainJobPrintUnit,
			boolean aHasAnyPrintUnitImpressionsRatioEnabled, IMachineOptionsFacade newMachineOptions, IMaterialsFacade newMaterialsFacade) {
		// On the first call no entity exists yet, so detaching and disposing are skipped.
		if (entityListenersAdded) {
			removeEntityListener();
			disposeEntities();
		}

		this.machineUnit = aMachineUnit;
		this.printUnitConfiguration = aPrintUnitConfiguration;
		this.controlParameterFacade = aControlParameterFacade;
		this.machineOptions = newMachineOptions;
		this.materialsFacade = newMaterialsFacade;

		// These configuration integers are read as flags with different rules: impressions ratio
		// and insetter inversion need exactly 1, while cylinder-cylinder measurement and
		// auto-after-AME accept any non-zero value. A value of 2 therefore turns the ratio off but
		// cylinder measurement on.
		isImpressionsRatioEnabled = printUnitConfiguration.getEnableImpressionsRatio() == 1;
		isCylinderCylinderMeasurement = printUnitConfiguration.getCylinderCylinderMeasurement() != 0;
		maxControlErrorMicrometer = printUnitConfiguration.getFsLevelT();
		isDisplayInsetterLevelValueInverted = printUnitConfiguration.getDisplScale5HMI() == 1;
		isAutoAfterAmeEnabled = printUnitConfiguration.getAmeEnaT() != 0;

		// Mapping: 0 gives FINE, 1 gives ROUGH, 2 gives EXTRA; any other value is logged and falls
		// back to FINE.
		int resolution = printUnitConfiguration.getDisplayScale3HMI();
		if (resolution == 0) {
			granularity = IPrintUnitFacade.DeviationVisualizationGranularity.FINE;
		}
		else if (resolution == 1) {
			granularity = IPrintUnitFacade.DeviationVisualizationGranularity.ROUGH;
		}
		else if (resolution == 2) {
			granularity = IPrintUnitFacade.DeviationVisualizationGranularity.EXTRA;
		}
		else {
			log.error("Unknown RegisterControllerResolution:" + resolution);
			granularity = IPrintUnitFacade.DeviationVisualizationGranularity.FINE;
		}

		// The maximum displayed deviation follows the granularity just chosen: FINE gives 0.6 mm,
		// ROUGH 6.0 mm, EXTRA 0.06 mm. The default branch leaves it at 0.0.
		resolutionMaxMM = 0.0;
		IPrintUnitFacade.DeviationVisualizationGranularity granularityResolution = getRegisterControllerResolutionEnum();
		switch (granularityResolution) {
		case FINE:
			resolutionMaxMM = 0.6;
			break;
		case ROUGH:
			resolutionMaxMM = 6.0;
			break;
		case EXTRA:
			resolutionMaxMM = 0.06;
			break;
		default:
			break;
		}

		// Speed limit and its hysteresis are copied from the configuration on every init, so
		// configuration changes take effect on the next call.
		this.lowSpeedThresholdParameters = new LowSpeedThresholdParameters(printUnitConfiguration.getSpeedLimT(), printUnitConfiguration.getSpeedLimHysteresisT());
		registerControllerResolution = new RegisterControllerResolution(printUnitConfiguration);

		// The configured integer is turned into a selection through getByIndex.
		defaultMeasurandSelection = PrintUnitMeasurandSelection.getByIndex(printUnitConfiguration.getMeasurandSelectionDefault());

		// A reference comparison; when the same domain print unit object is passed again, the
		// index, display-name delegate, published algorithm ID and user distance input are all
		// kept.
		if (printUnit != domainJobPrintUnit) {
			changed = true;
			printUnit = domainJobPrintUnit;
			printUnitIndex = printUnit.getId() - 1;
			printUnitsDelegate = new PrintUnitsDelegate();
			// getIndex depends on printUnitIndex, which is assigned just above, so the two lines
			// must keep this order.
			controlAlgorithmIDProperty.getChangeable().change(controlParameterFacade.getControlAlgorithmID(getIndex()));
			userInputRelativeDistanceLengthMm = 0.0;
			// isPrinter reads machineUnit, which is already replaced earlier in init, so the
			// category reflects the new machine unit.
			updateProcessingCategory();
		}

		// A reverse-printing signal box with port number 0 counts as disabled.
		isExternReversePrintingSignalEnableProperty.getChangeable().change(controlServiceParameter.getReversePrintingSignalBoxId().getPortNumber() != 0);
		isMachineInterfaceEnableProperty.getChangeable().change(serviceFacade.getMachineInterfaceConfiguration().isEnabled());
		isRotatingDirectionEnableProperty.getChangeable().change(printUnitConfiguration.getEnableRunningDirection() != 0);
		isPrinterProperty.getChangeable().change(machineUnit.isPrinter());

		// Created anew on every init and handed only to the factory.
		ReferenceMarkSideActivatableDelegate referenceMarkSideActivatableDelegate = new ReferenceMarkSideActivatableDelegate();

		// The entity is built from the current index and configuration; the previous one was
		// already disposed above when one existed.
		printUnitEntity = PrintUnitEntityFactory.createPrintUnitEntity(domainJobPrintUnit, printUnitIndex, printUnitConfiguration, machineOptions, sensorDelegateRepository, materialsFacade,
				registerControllerResolution, referenceMarkSideActivatableDelegate);

		// These three listeners are fed directly with their starting values rather than through a
		// property manager. The impressions ratio and knives flags need exactly 1.
		printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getNumberOfImpressionsItemImpl().getImpressionRatioEnabledListener()
				.changed(printUnitConfiguration.getEnableImpressionsRatio() == 1);
		// Tells the entity whether any print unit of the machine, not only this one, has the
		// impressions ratio enabled.
		printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getNumberOfImpressionsItemImpl().getAnyMachineUnitImpressionRatioEnabledListener().changed(aHasAnyPrintUnitImpressionsRatioEnabled);
		printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getNumberOfKnivesItemImpl().getKnivesRatioEnabledListener().changed(printUnitConfiguration.getEnableKnives() == 1);

		// Listeners are attached last, once the entity and all property values exist.
		addEntityListener();
	}

	/**
	 * Set true at the end of addEntityListener and false at the end of removeEntityListener; init
	 * checks it so that detaching happens only after listeners were attached.
	 */
	private boolean entityListenersAdded = false;

	/**
	 * Each connection here must have a matching removal in removeEntityListener, using the same
	 * listener object taken from the same entity, or the old entity stays registered with the
	 * shared listenables after a re-init.
	 */
	private void addEntityListener() {
		printUnitEntity.addListener();
		printUnitEntity.getParticipationItem().addValueListener(participationListener, true);

		// Connect fix color print unit property with impressions entity
		isFixColorPrintUnitProperty.getListenable().addListener(printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getNumberOfImpressionsItemImpl().getIsFixColorPrintUnitListener());
		// Connect fix color print unit property with measurement entity
		isFixColorPrintUnitProperty.getListenable().addListener(printUnitEntity.getMeasurementEntityImpl().getMeasuringMethodItemImpl().getIsFixColorListener());
		// Connect print colors property with color entity
		machineOptions.getPrintColorsSetListenable().addListener(printUnitEntity.getPropertiesEntityImpl().getColorEntityImpl().getColorItemImpl().getPrintColorsListener(), false);
		// Connect printer property with color entity
		isPrinterListenable().addListener(printUnitEntity.getPropertiesEntityImpl().getColorEntityImpl().getColorItemImpl().getIsPrinterListener());
		// Connect printer property with measurement entity
		isPrinterListenable().addListener(printUnitEntity.getMeasurementEntityImpl().getMeasuringMethodItemImpl().getIsPrinterListener());
		// Connect rotating property with cylinder entity
		isRotatingDirectionEnabled().addListener(printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getRunningDirectionsItemImpl().getRunningDirectionViaConfigVisibleListener());

		// Connect control parameter sets property with measure and control entities
		materialsFacade.getControlParameterSetsListenable().addListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetForwardItemImpl().getControlParameterSetsListener(), false);
		// The length channel and the side channel get the same wiring: forward and backward
		// control parameter sets, plus the running-direction, machine-interface and reverse-signal
		// flags on the backward set.
		materialsFacade.getControlParameterSetsListenable().addListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getControlParameterSetsListener(), false);
		isRotatingDirectionEnableProperty.getListenable().addListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getRunningDirectionEnabledListener());
		isMachineInterfaceEnableProperty.getListenable().addListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getMachineInterfaceEnabledListener());
		isExternReversePrintingSignalEnableProperty.getListenable().addListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getExternReversePrintingSignalEnabledListener());
		// The length channel's active item follows whether the machine unit has the length
		// direction activated.
		machineUnit.getConfiguredDirections().getConfiguredDirectionLength().getActivatedListenable().addListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsActiveConfiguredListener());
		isFixColorPrintUnitProperty.getListenable().addListener(printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsFixColorPrintUnitListener());
		materialsFacade.getControlParameterSetsListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetForwardItemImpl().getControlParameterSetsListener(), false);
		materialsFacade.getControlParameterSetsListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getControlParameterSetsListener(), false);
		isRotatingDirectionEnableProperty.getListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getRunningDirectionEnabledListener());
		isMachineInterfaceEnableProperty.getListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getMachineInterfaceEnabledListener());
		isExternReversePrintingSignalEnableProperty.getListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getExternReversePrintingSignalEnabledListener());
		// The side channel's active item follows the side direction activation in the same way.
		machineUnit.getConfiguredDirections().getConfiguredDirectionSide().getActivatedListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsActiveConfiguredListener());
		isFixColorPrintUnitProperty.getListenable().addListener(printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsFixColorPrintUnitListener());
		// Only the side channel listens to the control algorithm ID and to the machine unit's
		// side-against-fix-value state.
		controlAlgorithmIDProperty.getListenable().addListener(printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getControlAlgorithmIDListener());
		machineUnit.getSideAgainstFixValueListenable().addListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsSideAgainstFixValueListener());

		entityListenersAdded = true;
	}

	/**
	 * Mirrors addEntityListener one connection at a time. It reads listeners from printUnitEntity,
	 * so it must run before disposeEntities sets that field to null.
	 */
	private void removeEntityListener() {
		printUnitEntity.removeListener();
		printUnitEntity.getParticipationItem().removeValueListener(participationListener);

		// Disconnect fix color print unit property from impressions entity
		isFixColorPrintUnitProperty.getListenable().removeListener(printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getNumberOfImpressionsItemImpl().getIsFixColorPrintUnitListener());
		// Disconnect fix color print unit property from measurement entity
		isFixColorPrintUnitProperty.getListenable().removeListener(printUnitEntity.getMeasurementEntityImpl().getMeasuringMethodItemImpl().getIsFixColorListener());
		// Disconnect print colors property from color entity
		machineOptions.getPrintColorsSetListenable().removeListener(printUnitEntity.getPropertiesEntityImpl().getColorEntityImpl().getColorItemImpl().getPrintColorsListener());
		// Disconnect printer property from color entity
		isPrinterListenable().removeListener(printUnitEntity.getPropertiesEntityImpl().getColorEntityImpl().getColorItemImpl().getIsPrinterListener());
		// Disconnect printer property from measurement entity
		isPrinterListenable().removeListener(printUnitEntity.getMeasurementEntityImpl().getMeasuringMethodItemImpl().getIsPrinterListener());
		// Disconnect rotating property from cylinder entity
		isRotatingDirectionEnabled().removeListener(printUnitEntity.getPropertiesEntityImpl().getCylinderEntityImpl().getRunningDirectionsItemImpl().getRunningDirectionViaConfigVisibleListener());

		// Disconnect control parameters property from measure and control entities
		materialsFacade.getControlParameterSetsListenable().removeListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetForwardItemImpl().getControlParameterSetsListener());
		materialsFacade.getControlParameterSetsListenable().removeListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getControlParameterSetsListener());
		isRotatingDirectionEnableProperty.getListenable().removeListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getRunningDirectionEnabledListener());
		isMachineInterfaceEnableProperty.getListenable().removeListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getMachineInterfaceEnabledListener());
		isExternReversePrintingSignalEnableProperty.getListenable().removeListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getExternReversePrintingSignalEnabledListener());
		machineUnit.getConfiguredDirections().getConfiguredDirectionLength().getActivatedListenable().removeListener(
				printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsActiveConfiguredListener());
		isFixColorPrintUnitProperty.getListenable().removeListener(printUnitEntity.getChannelLengthEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsFixColorPrintUnitListener());
		materialsFacade.getControlParameterSetsListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetForwardItemImpl().getControlParameterSetsListener());
		materialsFacade.getControlParameterSetsListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getControlParameterSetsListener());
		isRotatingDirectionEnableProperty.getListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getRunningDirectionEnabledListener());
		isMachineInterfaceEnableProperty.getListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getMachineInterfaceEnabledListener());
		isExternReversePrintingSignalEnableProperty.getListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getControlParameterSetBackwardItemImpl().getExternReversePrintingSignalEnabledListener());
		machineUnit.getConfiguredDirections().getConfiguredDirectionSide().getActivatedListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsActiveConfiguredListener());
		isFixColorPrintUnitProperty.getListenable().removeListener(printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsFixColorPrintUnitListener());
		controlAlgorithmIDProperty.getListenable().removeListener(printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getControlAlgorithmIDListener());
		machineUnit.getSideAgainstFixValueListenable().removeListener(
				printUnitEntity.getChannelSideEntityImpl().getRegisterControlEntityImpl().getIsActiveItemImpl().getIsSideAgainstFixValueListener());

		entityListenersAdded = false;
	}

	void start() {
		if (!changed) {
			return;
		}
	}

	/**
	 * The null check allows this to be called when no entity exists; clearing the field afterwards
	 * keeps a disposed entity from being returned by the getters.
	 */
	private void disposeEntities() {
		if (printUnitEntity != null) {
			printUnitEntity.dispose();
			printUnitEntity = null;
		}
	}

	/**
	 * Listeners are removed before the entity is disposed because the removal reads the entity's
	 * listener objects.
	 */
	void dispose() {
		removeEntityListener();
		disposeEntities();
	}

	@Override
	public PrintUnitEntity getPrintUnitEntity() {
		return printUnitEntity;
	}

	public PrintUnitEntityImpl getPrintUnitEntityImpl() {
		return printUnitEntity;
	}

	@Override
	public int getIndex() {
		return printUnitIndex;
	}

	@Override
	public boolean isCylinderCylinderMeasurement() {
		return isCylinderCylinderMeasurement;
	}

	@Override
	public boolean isImpressionsRatioEnabled() {
		return isImpressionsRatioEnabled;
	}

	/**
	 * Reads the RegisterControllerResolution object built from the configuration, which is
	 * separate from the granularity field.
	 */
	@Override
	public boolean isRegisterControllerResolutionRough() {
		return registerControllerResolution.isRoughResolution();
	}

	@Override
	public DeviationVisualizationGranularity getRegisterControllerResolutionEnum() {
		return granularity;
	}

	/**
	 * For example, ROUGH granularity returns 6.0.
	 */
	@Override
	public double getRegisterControllerResolutionValueMM() {
		return resolutionMaxMM;
	}

	@Override
	public double getUserInputRelativeDistanceLengthMm() {
		return userInputRelativeDistanceLengthMm;
	}

	@Override
	public void setUserInputRelativeDistanceLengthMm(double userInputRelativeDistanceLengthMm) {
		// The value stays until init receives a different domain print unit, which resets it to
		// 0.0.
		this.userInputRelativeDistanceLengthMm = userInputRelativeDistanceLengthMm;
	}

	@Override
	public boolean supportsColouring() {
		return machineUnit.supportsColouring();
	}

	/**
	 * Asks the machine unit on every call, while isPrinterProperty holds the value published at
	 * the last init.
	 */
	@Override
	public boolean isPrinter() {
		return machineUnit.isPrinter();
	}

	@Override
	public Listenable<Boolean> isPrinterListenable() {
		return isPrinterProperty.getListenable();
	}
	
	@Override
	public String getTypeName() {
		return machineUnit.getPrintUnitTypeName();
	}
	
	@Override
	public String getTypeIconName() {
		return machineUnit.getPrintUnitTypeIconName();
	}

	@Override
	public String getDisplayName() {
		// The delegate is keyed by the one-based id of the domain print unit, not by the
		// zero-based index.
		return printUnitsDelegate.getDisplayName(printUnit.getId());
	}

	@Override
	public boolean isFixColour() {
		// Returns the value the fix colour listener last set.
		return isFixColorPrintUnitProperty.getListenable().readAdmitNullValue();
	}

	@Override
	public boolean isBeforeFixColour() {
		return isBeforeFixColorPrintUnitProperty.getListenable().readAdmitNullValue();
	}

	@Override
	public AlgorithmID getControlAlgorithmID() {
		// Queries the control parameter facade on every call, while controlAlgorithmIDProperty is
		// updated only when init receives a new domain print unit.
		return controlParameterFacade.getControlAlgorithmID(getIndex());
	}

	@Override
	public LowSpeedThresholdParameters getLowSpeedThresholdParameters() {
		return lowSpeedThresholdParameters;
	}

	@Override
	public int getMaxControlErrorMicrometer() {
		return maxControlErrorMicrometer;
	}

	@Override
	public PrintUnitMeasurandSelection getDefaultMeasurandSelectionMode() {
		return defaultMeasurandSelection;
	}

	@Override
	public boolean isMarkAssignable() {
		// True only for a printer whose participation item currently holds true.
		return isPrinter() && getPrintUnitEntity().getParticipationItem().getValue();
	}

	@Override
	public boolean isActiveAndControlled() {
		// Whether this unit counts as active and controlled is decided by the shared
		// ACTIVE_CONTROLLED filter.
		return IPrintUnitContainerFacade.ACTIVE_CONTROLLED.accepts(this);
	}

	@Override
	public boolean isDisplayInsetterLevelValueInverted() {
		return isDisplayInsetterLevelValueInverted;
	}

	/**
	 * Exposed so that whatever publishes the chosen fix colour unit can register this facade's
	 * listener.
	 */
	Listenable.Listener<IPrintUnitFacade> getFixColorPrintUnitListener() {
		return fixColorPrintUnitListener;
	}

	@Override
	public Listenable<Boolean> isRotatingDirectionEnabled() {
		return isRotatingDirectionEnableProperty.getListenable();
	}

	@Override
	public boolean isAutoAfterAmeEnabled() {
		return isAutoAfterAmeEnabled;
	}

	@Override
	public int getPositionInMachine() {
		// Index of the print units starts with 0 while in the UI the starting number is 1.
		return getIndex() + 1;
	}

	@Override
	public int compareTo(MachineComponent other) {
		// Orders by position in the machine, ascending; positions 2 and 5 give -3, so position 2
		// sorts first.
		return getPositionInMachine() - other.getPositionInMachine();
	}

	private void updateProcessingCategory() {
		// Units that are not printers are categorised as TOOL.
		processingCategoryManager.getChangeable().change(isPrinter() ? ProcessingCategory.PRINTER : ProcessingCategory.TOOL);
	}

	@Override
	public Listenable<ProcessingCategory> getProcessingCategoryListenable() {
		return processingCategoryManager.getListenable();
	}

	@Override
	public Listenable<Participation> getParticipationListenable() {
		// Its values come from participationListener, which follows the entity's participation
		// item.
		return participationManager.getListenable();
	}

	@Override
	public String toString() {
		// Shows only the zero-based index, e.g. "[PrintUnitFacade(index=2)]" for id 3.
		return "[PrintUnitFacade(index=" + getIndex() + ")]";
	}
}
