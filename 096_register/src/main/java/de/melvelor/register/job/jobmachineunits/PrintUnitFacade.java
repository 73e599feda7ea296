/*
 * Wraps one job print-unit record together with its machine unit and print-unit configuration, and
 * exposes the job's colour, cylinder, web guidance, measurement and register-control settings
 * through IPrintUnitFacade. init stores the collaborators and, only when a different record
 * instance is passed, rebuilds the measurement facade, the property objects, the length and side
 * register-control configurations, the target positions, and the processing-category and
 * participation values; start then starts the measuring method property once for each such change.
 * Setters write through to the job record and most of them fire a property change named
 * "printunit.*". dispose detaches the adjustment listener and releases the measuring method
 * property and the web guidance entity.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IDataExchangeConstants;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitsDelegate;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;
import de.melvelor.register.job.business.PrintUnitOptions;
import de.melvelor.register.job.business.PrintUnitOptionsImpl;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobcontext.LengthSideRegisterControlAdjustment;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationFactory;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationInter;
import de.melvelor.register.job.jobmachineunits.directions.ReferenceMarkSideActiviable;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.job.jobmachineunits.webguidance.api.PrintUnitWebGuidanceEntity;
import de.melvelor.register.job.jobmachineunits.webguidance.impl.PrintUnitWebGuidanceEntityImpl;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

import java.util.HashSet;

import org.apache.log4j.Logger;

public class PrintUnitFacade extends AbstractBusinessContentObjectFacade implements IPrintUnitFacade {
	private static final Logger log = Logger.getLogger(PrintUnitFacade.class);

	/**
	 * Returned by getReglerToleranzMaxMM for every register controller resolution other than 1,
	 * for example 0 or 2.
	 */
	private static final double REGLER_TOLERANZ_MAX_FEIN = 0.6; // beim 3HMI wird
																// dieser Wert
																// zugrunde
																// gelegt

	private static final double REGLER_TOLERANZ_MAX_GROB = 6.0; // beim 3HMI wird
																// dieser Wert
																// zugrunde
																// gelegt

	private final JobContextSensors jobContextSensors;
	/**
	 * The job record that nearly every getter and setter reads or writes through; init compares it
	 * by identity and replaces it only when a different instance arrives.
	 */
	private DomainJobPrintUnit printUnit;
	/**
	 * Zero-based index derived in init as the record id minus one, so id 3 gives index 2;
	 * getPositionInMachine adds the one back.
	 */
	private int printUnitIndex;
	private PrintUnitContainerFacade puContainer;
	private IPrintUnitConfiguration printUnitConfiguration;
	private MachineUnit machineUnit;
	private IControlParameterFacade controlParameterFacade;
	/**
	 * The two target positions are seeded by init from the machine unit's configured length and
	 * side directions; their setters only store the value and fire no event.
	 */
	private double userInputTargetPositionLength;
	/**
	 * Reset to 0 each time init takes on a new record.
	 */
	private double userInputRelativeDistanceLengthMm;
	private double userInputTargetPositionSide;
	private PrintUnitMeasurementFacade printUnitMeasurementFacade;
	/**
	 * Both flags are true only when the configuration value is exactly 1; any other value, such as
	 * 2, counts as disabled.
	 */
	private boolean isImpressionsRatioEnabled;
	private boolean isKnivesEnabled;
	/**
	 * Flag for the whole container; getImpressionsPerCylinder consults it only when this unit is
	 * the fix-colour unit.
	 */
	private boolean hasAnyPrintUnitImpressionsRatioEnabled;

	/**
	 * Set by init when a new record is taken on and cleared by start in its finally block, so
	 * start does its work at most once per record change, even if it throws.
	 */
	private boolean changed = false;

	private ReferenceMarkSideActiviable referenceMarkSideActiviable;

	private IPrintUnitsDelegate printUnitsDelegate;

	private ConfigurationInter configurationLength;
	private ConfigurationInter configurationSide;

	/**
	 * Volatile so that a value written by the listener callback is seen by later reads in
	 * adjustRegisterControl. It holds no value until that listener has been called.
	 */
	private volatile LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment;
	private Listenable<LengthSideRegisterControlAdjustment> registerControlAdjustmentListenable;

	/**
	 * Only caches the newest adjustment object; the adjustment itself is applied later through
	 * adjustLengthSideRegisterControl.
	 */
	private final Listenable.Listener<LengthSideRegisterControlAdjustment> registerControlAdjustmentListener = new Listenable.Listener<LengthSideRegisterControlAdjustment>() {
		@Override
		public void changed(LengthSideRegisterControlAdjustment newLengthSideRegisterControlAdjustment) {
			lengthSideRegisterControlAdjustment = newLengthSideRegisterControlAdjustment;
		}
	};

	/**
	 * Handed out by getActivationChangedListener and may be notified for any print unit, so it
	 * acts only when the changed unit is this very instance. It refreshes participation before
	 * adjusting the register controls.
	 */
	private final Listenable.Listener<IPrintUnitFacade> activationChangedListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade aPrintUnit) {
			if (aPrintUnit == PrintUnitFacade.this) {
				updateParticipation();
				adjustLengthSideRegisterControl();
			}
		}

	};

	/**
	 * Publishes PRINTER or TOOL through getProcessingCategoryListenable; updateProcessingCategory
	 * sets the value from machineUnit.isPrinter.
	 */
	private final DefaultPropertyManager<ProcessingCategory> processingCategoryManager = new DefaultPropertyManager<ProcessingCategory>(
			PrintUnitFacade.class.getSimpleName() + "-ProcessingCategory");

	/**
	 * Publishes whether the record takes part; updated by init and by the activation listener, not
	 * by setActive.
	 */
	private final DefaultPropertyManager<Participation> participationManager = new DefaultPropertyManager<Participation>(
			PrintUnitFacade.class.getSimpleName() + "-Participation");

	private final MeasuringMethodProperty measuringMethodProperty;

	private final AutomaticMeasurementSelectionProperty automaticMeasurementSelectionProperty;

	private final ControlParameterSetsProperty controlParameterSetsProperty;

	private final ToleranceLevelProperty toleranceLevelProperty;

	private final CameraMountedRotationProperty cameraMountedRotationProperty;

	private PrintUnitWebGuidanceEntityImpl webGuidance;

	/**
	 * Creates the measurement facade and the property objects with this facade as their owner.
	 * They are filled by init, so the facade is not usable until init has run.
	 */
	PrintUnitFacade(JobContextSensors jobContextSensors) {
		super();
		this.jobContextSensors = jobContextSensors;

		printUnitMeasurementFacade = new PrintUnitMeasurementFacade();
		measuringMethodProperty = new MeasuringMethodProperty(this, jobContextSensors);
		automaticMeasurementSelectionProperty = new AutomaticMeasurementSelectionProperty(this);
		controlParameterSetsProperty = new ControlParameterSetsProperty(this);
		toleranceLevelProperty = new ToleranceLevelProperty(this);
		cameraMountedRotationProperty = new CameraMountedRotationProperty(this);
	}

	/**
	 * Synchronized so that concurrent re-initialisations do not interleave. Flags and
	 * collaborators are refreshed on every call, but the rebuild inside the if happens only for a
	 * new record. Failures there are logged and rethrown as MelvelorBusinessException with code
	 * 3015. createPrintUnit runs after the try block on every call, so its exceptions are not
	 * wrapped.
	 */
	synchronized void init(MachineUnit aMachineUnit, IPrintUnitConfiguration aPrintUnitConfiguration,
			IControlParameterFacade aControlParameterFacade, PrintUnitContainerFacade aContainer,
			DomainJobPrintUnit domainJobPrintUnit,
			Listenable<LengthSideRegisterControlAdjustment> aRegisterControlAdjustmentListenable,
			boolean aHasAnyPrintUnitImpressionsRatioEnabled, ReferenceMarkSideActiviable aReferenceMarkSideActiviable)
			throws MelvelorBusinessException {
		// Marked as initialised before any other step, so the flag stays true even if a later step
		// throws.
		isInitialized = true;
		machineUnit = aMachineUnit;
		printUnitConfiguration = aPrintUnitConfiguration;
		controlParameterFacade = aControlParameterFacade;
		puContainer = aContainer;
		registerControlAdjustmentListenable = aRegisterControlAdjustmentListenable;
		hasAnyPrintUnitImpressionsRatioEnabled = aHasAnyPrintUnitImpressionsRatioEnabled;
		this.referenceMarkSideActiviable = aReferenceMarkSideActiviable;
		// These flags are read from aPrintUnitConfiguration on every init, including a repeated
		// init with the same record.
		isImpressionsRatioEnabled = printUnitConfiguration.getEnableImpressionsRatio() == 1;
		isKnivesEnabled = printUnitConfiguration.getEnableKnives() == 1;

		try {
			// Identity comparison: passing the same record again skips the listener, property and
			// configuration rebuild below.
			if (printUnit != domainJobPrintUnit) {
				changed = true;
				printUnit = domainJobPrintUnit;

				printUnitIndex = printUnit.getId() - 1;

				// Removing before adding keeps a repeated init with a new record from registering
				// the same listener twice.
				registerControlAdjustmentListenable.removeListener(registerControlAdjustmentListener);
				registerControlAdjustmentListenable.addListener(registerControlAdjustmentListener);

				printUnitMeasurementFacade.init(printUnit.getMeasurement());

				// The measuring method property receives the record's measurement definition
				// together with the configuration; start later starts it.
				measuringMethodProperty.init(
						printUnit.getMeasurement().getMeasurementDefinition(),
						aPrintUnitConfiguration);
				automaticMeasurementSelectionProperty.init(aPrintUnitConfiguration);
				controlParameterSetsProperty.init(aPrintUnitConfiguration);
				toleranceLevelProperty.init(aPrintUnitConfiguration);
				cameraMountedRotationProperty.init(aPrintUnitConfiguration);

				// Provides getDisplayName, which looks names up by the record id rather than the
				// zero-based index.
				printUnitsDelegate = new PrintUnitsDelegate();

				// Must follow the assignments to printUnit, machineUnit and printUnitConfiguration
				// above, because the factory calls use them through getReglerToleranzMaxMM and
				// getDefaultMeasurandSelectionMode.
				configurationLength = getConfigurationLengthInt();
				configurationSide = getConfigurationSideInt();

				// The target positions come from the machine's configured motion, not from the job
				// record.
				ConfiguredDirections configuredDirections = machineUnit.getConfiguredDirections();
				userInputTargetPositionLength = configuredDirections.getConfiguredDirectionLength()
						.getMotionConfiguration().getTargetPositionMm();
				userInputTargetPositionSide = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration()
						.getTargetPositionMm();

				userInputRelativeDistanceLengthMm = 0;

				// Both updates push the current values into the property managers so that
				// listeners see the state of the new record.
				updateProcessingCategory();
				updateParticipation();
			}
		} catch (Throwable exception) {
			log.error("Caught exception", exception);
			throw new MelvelorBusinessException((short) 3015, exception);
		}

		createPrintUnit(domainJobPrintUnit);

	}

	/**
	 * Disposes any previous web guidance entity and builds a new one from three items. Each item
	 * starts from the record's current value, and its delegate writes a newly chosen value into
	 * the record before the item takes it. The component and dryer option lists come from
	 * PrintUnitOptionsImpl and are copied into HashSets.
	 */
	private void createPrintUnit(final DomainJobPrintUnit domainJobPrintUnit) {
		if (webGuidance != null)
			webGuidance.dispose();

		PrintUnitOptions puOptions = PrintUnitOptionsImpl.getInstance();

		ValueDelegate<Boolean> jobChillRollerInUseValueDelegate = new ValueDelegate<Boolean>() {
			@Override
			public void beforeSettingValue(Boolean value) {
				domainJobPrintUnit.getPrintUnitProperties().getWebGuidance().setChillRollerInUse(value);
			}
		};

		ValueDelegate<String> jobComponentValueDelegate = new ValueDelegate<String>() {
			@Override
			public void beforeSettingValue(String value) {
				domainJobPrintUnit.getPrintUnitProperties().getWebGuidance().setComponent(value);
			}
		};

		ValueDelegate<String> jobDryerValueDelegate = new ValueDelegate<String>() {
			@Override
			public void beforeSettingValue(String value) {
				domainJobPrintUnit.getPrintUnitProperties().getWebGuidance().setDryer(value);
			}
		};

		ItemBoolean chillRollerInUse = new ItemBooleanImpl("Job.WebGuidance.ChillRollerInUse",
				jobChillRollerInUseValueDelegate, domainJobPrintUnit.getPrintUnitProperties().getWebGuidance().getChillRollerInUse(),
				true, true);
		ItemOptions<String> component = new ItemOptionsImpl<String>("Job.WebGuidance.Component",
				jobComponentValueDelegate, domainJobPrintUnit.getPrintUnitProperties().getWebGuidance().getComponent(),
				new HashSet<String>(puOptions.getBahnfuehrungen()), true, true);
		ItemOptions<String> dryer = new ItemOptionsImpl<String>("Job.WebGuidance.Dryer",
				jobDryerValueDelegate, domainJobPrintUnit.getPrintUnitProperties().getWebGuidance().getDryer(), new HashSet<String>(
						puOptions.getTrocknerOptions()), true, true);

		webGuidance = new PrintUnitWebGuidanceEntityImpl(chillRollerInUse, component, dryer);
	}

	@Override
	public PrintUnitWebGuidanceEntity getWebGuidance() {
		return webGuidance;
	}

	/**
	 * Does nothing unless init has taken on a new record since the last start. A failure is logged
	 * and wrapped with code 3015, and changed is still cleared, so a second call returns at once.
	 */
	void start() throws MelvelorBusinessException {
		if (!changed) {
			return;
		}

		try {
			measuringMethodProperty.start();
		} catch (Throwable exception) {
			log.error("Caught exception", exception);
			throw new MelvelorBusinessException((short) 3015, exception);
		} finally {
			changed = false;
		}
	}

	/**
	 * Expects init to have run, since the adjustment listenable is only assigned there.
	 */
	void dispose() {
		registerControlAdjustmentListenable.removeListener(registerControlAdjustmentListener);

		measuringMethodProperty.dispose();

		if (webGuidance != null)
			webGuidance.dispose();
	}

	private ConfigurationInter getConfigurationLengthInt() {
		ConfigurationInter lengthConfiguration = ConfigurationFactory.createConfigurationLength(this.printUnit, this,
				machineUnit, this, getReglerToleranzMaxMM(), getDefaultMeasurandSelectionMode());
		return lengthConfiguration;
	}

	private ConfigurationInter getConfigurationSideInt() {
		ConfigurationInter sideConfiguration = ConfigurationFactory.createConfigurationSide(this.printUnit, this,
				machineUnit, this, getReglerToleranzMaxMM(), getDefaultMeasurandSelectionMode(),
				referenceMarkSideActiviable);
		return sideConfiguration;
	}

	/**
	 * Maps the configured integer to a mode: 0 is AUTOMATICALLY, 1 SEQUENTIAL, 2 FIX, and any
	 * other value, such as 5, UNKNOWN.
	 */
	private PrintUnitMeasurandSelectionMode getDefaultMeasurandSelectionMode() {
		int defaultMeasurandSelectionModeInt = printUnitConfiguration.getMeasurandSelectionDefault();
		switch (defaultMeasurandSelectionModeInt) {
			case 0:
				return PrintUnitMeasurandSelectionMode.AUTOMATICALLY;
			case 1:
				return PrintUnitMeasurandSelectionMode.SEQUENTIAL;
			case 2:
				return PrintUnitMeasurandSelectionMode.FIX;
			default:
				return PrintUnitMeasurandSelectionMode.UNKNOWN;
		}
	}

	@Override
	public int getDruckfarbeValue() {
		return printUnit.getPrintUnitProperties().getColour().getRgbValue();
	}

	/**
	 * Printers report the colour name stored in the job; other unit types report the machine
	 * unit's type name instead.
	 */
	@Override
	public String getDruckfarbeName() {
		String colourName;
		if (machineUnit.isPrinter()) {
			colourName = printUnit.getPrintUnitProperties().getColour().getName();
		} else {
			colourName = machineUnit.getPrintUnitTypeName();
		}

		return colourName;
	}

	@Override
	public String getDruckwerk() {
		return printUnit.getPrintUnitProperties().getWebGuidance().getComponent();
	}

	@Override
	public int getIndex() {
		return printUnitIndex;
	}

	@Override
	public boolean isKuehlwalze() {
		return printUnit.getPrintUnitProperties().getWebGuidance().getChillRollerInUse();
	}

	@Override
	public String getLaufrichtung() {
		String laufrichtung = printUnit.getPrintUnitProperties().getCylinder().getRotatingDirection();
		return laufrichtung;
	}

	@Override
	public String getTrockner() {
		return printUnit.getPrintUnitProperties().getWebGuidance().getDryer();
	}

	/**
	 * Any nonzero configuration value enables it, not just 1.
	 */
	@Override
	public boolean isCylinderCylinderMeasurement() {
		int cylinderCylinderMeasurement = printUnitConfiguration.getCylinderCylinderMeasurement();
		return cylinderCylinderMeasurement != 0;
	}

	@Override
	public int getImpressionsPerCylinderMin() {
		return printUnitConfiguration.getImpressionsDefaultMin();
	}

	@Override
	public int getImpressionsPerCylinderMax() {
		return printUnitConfiguration.getImpressionsDefaultMax();
	}

	/**
	 * The fix-colour unit uses the record's count whenever any unit in the container has the ratio
	 * enabled, even if its own flag is off. Other units use the count only if their own flag is
	 * set, and otherwise report 1. Example: a fix-colour unit with its own flag off while another
	 * unit's flag is on returns getNumberOfImpressions.
	 */
	@Override
	public int getImpressionsPerCylinder() {
		if (isFixColour()) {
			return hasAnyPrintUnitImpressionsRatioEnabled ? printUnit.getPrintUnitProperties().getCylinder()
					.getNumberOfImpressions() : 1;
		}

		if (!isImpressionsRatioEnabled) {
			return 1;
		}
		return printUnit.getPrintUnitProperties().getCylinder().getNumberOfImpressions();
	}

	@Override
	public int getKnivesPerCylinderMin() {
		return printUnitConfiguration.getKnivesDefaultMin();
	}

	@Override
	public int getKnivesPerCylinderMax() {
		return printUnitConfiguration.getKnivesDefaultMax();
	}

	/**
	 * Reports 1 when knives are disabled in the configuration, whatever count is stored in the
	 * record.
	 */
	@Override
	public int getKnivesPerCylinder() {
		if (!isKnivesEnabled) {
			return 1;
		}
		return printUnit.getPrintUnitProperties().getCylinder().getNumberOfKnives();
	}

	@Override
	public long getPresetAngelOfCylinder() {
		return printUnit.getPrintUnitProperties().getCylinder().getPresetAngel();
	}

	/**
	 * Writes straight to the record and fires no property change, unlike the colour and web
	 * guidance setters.
	 */
	@Override
	public void setPresetAngelOfCylinder(long presetAngelOfCylinder) {
		printUnit.getPrintUnitProperties().getCylinder().setPresetAngel(presetAngelOfCylinder);
	}

	@Override
	public long getPresetPositionOfTraversebar() {
		return printUnit.getPrintUnitProperties().getTraversebar().getPresetPosition();
	}

	@Override
	public void setPresetPositionOfTraversebar(long presetPositionOfTraversebar) {
		DomainPrintUnitPropertiesTraversebar traversebar = printUnit.getPrintUnitProperties().getTraversebar();
		traversebar.setPresetPosition(presetPositionOfTraversebar);
	}

	@Override
	public boolean isImpressionsRatioEnabled() {
		return isImpressionsRatioEnabled;
	}

	@Override
	public boolean isKnivesPerCylinderEnabled() {
		return isKnivesEnabled;
	}

	/**
	 * Like the other setters here, this fires with a null old value, so listeners get only the new
	 * value.
	 */
	@Override
	public void setDruckfarbeValue(int druckfarbeValue) {
		printUnit.getPrintUnitProperties().getColour().setRgbValue(druckfarbeValue);
		firePropertyChanged(this, "printunit.druckfarbe-value", null, new Integer(druckfarbeValue));
	}

	@Override
	public void setDruckfarbeName(String druckfarbeName) {
		printUnit.getPrintUnitProperties().getColour().setName(druckfarbeName);
		firePropertyChanged(this, "printunit.druckfarbe-name", null, druckfarbeName);
	}

	@Override
	public void setDruckwerk(String druckwerk) {
		printUnit.getPrintUnitProperties().getWebGuidance().setComponent(druckwerk);
		firePropertyChanged(this, "printunit.druckwerk", null, druckwerk);
	}

	@Override
	public void setKuehlwalze(boolean kuehlwalze) {
		printUnit.getPrintUnitProperties().getWebGuidance().setChillRollerInUse(kuehlwalze);
		firePropertyChanged(this, "printunit.kuehlwalze", null, new Boolean(kuehlwalze));
	}

	@Override
	public void setLaufrichtung(String laufrichtung) {
		printUnit.getPrintUnitProperties().getCylinder().setRotatingDirection(laufrichtung);
		firePropertyChanged(this, "printunit.laufrichtung", null, laufrichtung);
	}

	/**
	 * The value is stored as given; only getMountedRotationAsInt checks it against the known
	 * names.
	 */
	@Override
	public void setMountedRotation(String degree) {
		printUnit.getPrintUnitProperties().getCameraMountedSettings().setMountedRotation(degree);

		firePropertyChanged(this, "printunit.mounted-rotation",
				null, degree);
	}

	@Override
	public String getMountedRotation() {
		String mountedRotation = printUnit.getPrintUnitProperties().getCameraMountedSettings().getMountedRotation();
		return mountedRotation;
	}

	/**
	 * Translates the stored name into degrees: ZERO gives 0, NINETY 90, ONEHUNDRETEIGHTY 180 and
	 * TWOHUNDRETSEVENTY 270. A null name gives 0, and any other name throws
	 * IllegalArgumentException.
	 */
	@Override
	public int getMountedRotationAsInt() {
		int mountedRotationAsInt = 0;
		String strMountedRotation = getMountedRotation();
		if (strMountedRotation != null) {
			if (strMountedRotation.equals("ZERO")) {
				mountedRotationAsInt = 0;
			} else if (strMountedRotation.equals("NINETY")) {
				mountedRotationAsInt = 90;
			} else if (strMountedRotation.equals("ONEHUNDRETEIGHTY")) {
				mountedRotationAsInt = 180;
			} else if (strMountedRotation.equals("TWOHUNDRETSEVENTY")) {
				mountedRotationAsInt = 270;
			} else {
				throw new IllegalArgumentException("Value " + strMountedRotation + " for mountedRotation not allowed.");
			}
		}
		return mountedRotationAsInt;
	}

	@Override
	public void setTrockner(String trockner) {
		printUnit.getPrintUnitProperties().getWebGuidance().setDryer(trockner);
		firePropertyChanged(this, "printunit.trockner", null, trockner);
	}

	/**
	 * Writes the count even when impressions ratio is disabled; getImpressionsPerCylinder then
	 * still returns 1.
	 */
	@Override
	public void setNutzenProZylinderumfang(int zylinderumfangNutzen) {
		printUnit.getPrintUnitProperties().getCylinder().setNumberOfImpressions(zylinderumfangNutzen);
		firePropertyChanged(this, "printunit.zylinderumfang-nutzen", null, new Integer(zylinderumfangNutzen));
	}

	@Override
	public void setMesserProZylinderumfang(int zylinderumfangMesser) {
		printUnit.getPrintUnitProperties().getCylinder().setNumberOfKnives(zylinderumfangMesser);
		firePropertyChanged(this, "printunit.zylinderumfang-messer", null, new Integer(zylinderumfangMesser));
	}

	/**
	 * Returns 6.0 when getRegisterControllerResolution yields 1, otherwise 0.6. The result feeds
	 * the register-control configuration factories in init and
	 * getRegisterControllerResolutionValueMM.
	 */
	private double getReglerToleranzMaxMM() {
		double resolutionMax = 0;
		int resolution = getRegisterControllerResolution();
		switch (resolution) {
			case 1:
				resolutionMax = REGLER_TOLERANZ_MAX_GROB;
				break;
			default:
				resolutionMax = REGLER_TOLERANZ_MAX_FEIN;
		}
		return resolutionMax;
	}

	@Override
	public int getRegisterControllerResolution() {
		return printUnitConfiguration.getDisplayScale3HMI();
	}

	@Override
	public double getRegisterControllerResolutionValueMM() {
		return getReglerToleranzMaxMM();
	}

	@Override
	public boolean getAutomatischeTornachfuehrung() {
		return printUnit.getMeasurement().getAutomaticGateTracking();
	}

	// Soll unabhaengig davon, ob getAutomatischeTornachfuehrung invertiert worden
	// ist, per setter gesetzt werden einmal gesetzt werden
	private boolean isFirstInvocationOfSetAutomatischeTornachfuehrung = true;

	/**
	 * The first call writes and fires even when the value matches the record; later calls with an
	 * unchanged value return without effect.
	 */
	@Override
	public void setAutomatischeTornachfuehrung(boolean isAutomatischeTornachfuehrung) {

		boolean isAutomaticGateTrackingBefore = printUnit.getMeasurement().getAutomaticGateTracking();
		if (isAutomaticGateTrackingBefore == isAutomatischeTornachfuehrung &&
				!isFirstInvocationOfSetAutomatischeTornachfuehrung) {
			return; // damit "this" PrintUnit nur dann PropertyChangeEvents erhaelt,
					// wenn deren Wert sich aendert.
		}

		isFirstInvocationOfSetAutomatischeTornachfuehrung = false;
		printUnit.getMeasurement().setAutomaticGateTracking(isAutomatischeTornachfuehrung);

		firePropertyChanged(this, "printunit.automatische-tornachfuehrung",
				null, new Boolean(isAutomatischeTornachfuehrung));
	}

	/**
	 * False unless the unit is active and controlled. With WEB_CYLINDER measurement it is true
	 * only if side register control can be activated while length register control is inactive;
	 * with any other method it is true.
	 */
	@Override
	public boolean isAutomatischeTornachfuerungAllowed() {
		final boolean allowed;
		if (isActiveAndControlled()) {
			MeasuringMethod measuringMethod = getMeasuringMethodProperty().getMeasuringMethod();
			if (MeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
				if (getConfigurationSide().getRegisterControlConfiguration().isActivateable() &&
						!getConfigurationLength().getRegisterControlConfiguration().isActive()) {

					allowed = true;
				} else {
					allowed = false;
				}
			} else {
				allowed = true;
			}
		} else {
			allowed = false;
		}
		return allowed;
	}

	/**
	 * Can only switch automatic tracking off, never on, and through the setter, so a change fires
	 * an event.
	 */
	void updateAutomatischeTornachfuehrung() {
		if (!isAutomatischeTornachfuerungAllowed()) {
			setAutomatischeTornachfuehrung(false);
		}
	}

	@Override
	public double getInitialGateWidthMm() {
		return printUnit.getMeasurement().getGateWidthMm();
	}

	@Override
	public boolean hasInitialDistanceZeroPositionToFirstMarkMm() {
		return printUnit.getMeasurement().hasDistanceZeroPositionToFirstMarkMm();
	}

	@Override
	public double getInitialDistanceZeroPositionToFirstMarkMm() {
		return printUnit.getMeasurement().getDistanceZeroPositionToFirstMarkMm();
	}

	@Override
	public int getInitialSelectedFlash() {
		return printUnit.getMeasurement().getSelectedFlash();
	}

	@Override
	public boolean isInitialAutomaticBrightness() {
		return printUnit.getMeasurement().getAutomaticFlash();
	}

	@Override
	public int getInitialBrightnessFlashOne() {
		return printUnit.getMeasurement().getBrightnessFlashOne();
	}

	@Override
	public int getInitialBrightnessFlashTwo() {
		return printUnit.getMeasurement().getBrightnessFlashTwo();
	}

	@Override
	public double getUserInputTargetPositionLengthMm() {
		return userInputTargetPositionLength;
	}

	@Override
	public double getUserInputTargetPositionSideMm() {
		return userInputTargetPositionSide;
	}

	@Override
	public void setUserInputTargetPositionLengthMm(double userInputTargetPosition) {
		this.userInputTargetPositionLength = userInputTargetPosition;
	}

	@Override
	public void setUserInputTargetPositionSideMm(double userInputTargetPositionSide) {
		this.userInputTargetPositionSide = userInputTargetPositionSide;
	}

	@Override
	public int getReglerKonfiguration() {
		return printUnitConfiguration.getRegConfT();
	}

	/**
	 * True when at least one of the machine's length or side directions is activated and at least
	 * one of the job's length or side register-control configurations is active. Example: length
	 * direction activated, side not, only side control active gives true.
	 */
	@Override
	public boolean isReglerAnwaehlbar() {
		boolean result = false;

		ConfiguredDirections configuredDirections = machineUnit.getConfiguredDirections();

		boolean lengthMachineActivated = (Boolean) configuredDirections.getConfiguredDirectionLength()
				.getActivatedListenable().readAdmitNullValue();
		boolean sideMachineActivated = (Boolean) configuredDirections.getConfiguredDirectionSide()
				.getActivatedListenable().readAdmitNullValue();
		boolean registerControlsActivated = true;
		if (!getConfigurationLength().getRegisterControlConfiguration().isActive()
				&& !getConfigurationSide().getRegisterControlConfiguration().isActive()) {
			registerControlsActivated = false;
		}
		result = (lengthMachineActivated || sideMachineActivated) && registerControlsActivated;
		return result;
	}

	@Override
	public IPrintUnitMeasurementFacade getPrintUnitMeasurementFacade() {
		return printUnitMeasurementFacade;
	}

	@Override
	public double getUserInputRelativeDistanceLengthMm() {
		return userInputRelativeDistanceLengthMm;
	}

	@Override
	public void setUserInputRelativeDistanceLengthMm(double userInputRelativeDistanceLengthMm) {
		this.userInputRelativeDistanceLengthMm = userInputRelativeDistanceLengthMm;
	}

	@Override
	public boolean supportsColouring() {
		return machineUnit.supportsColouring();
	}

	@Override
	public boolean isPrinter() {
		return machineUnit.isPrinter();
	}

	@Override
	public String getTypeName() {
		return machineUnit.getPrintUnitTypeName();
	}

	@Override
	public String getTypeIconName() {
		return machineUnit.getPrintUnitTypeIconName();
	}

	/**
	 * Looks the name up by the one-based record id, not by getIndex.
	 */
	@Override
	public String getDisplayName() {
		return printUnitsDelegate.getDisplayName(printUnit.getId());
	}

	@Override
	public boolean isMarkAssignable() {
		return isPrinter() && isActive();
	}

	@Override
	public boolean isActive() {
		return printUnit.getTakesPart();
	}

	/**
	 * Fires printunit.active but does not update participation itself; that happens when this
	 * facade's activation listener is notified.
	 */
	void setActive(boolean isActive) {
		printUnit.setTakesPart(isActive);

		firePropertyChanged(this, "printunit.active", null, new Boolean(isActive));
	}

	/**
	 * Needs the unit to take part and at least one of its two register-control configurations to
	 * be active.
	 */
	@Override
	public boolean isActiveAndControlled() {
		return isActive() &&
				(getConfigurationLength().getRegisterControlConfiguration().isActive()
				|| getConfigurationSide().getRegisterControlConfiguration().isActive());
	}

	/**
	 * Identity comparison with the unit that the container designates as fix colour.
	 */
	@Override
	public boolean isFixColour() {
		return puContainer.getFixColourPrintUnitFacade() == this;
	}

	/**
	 * Compares zero-based indexes, so the fix-colour unit itself is not before itself and gets
	 * false.
	 */
	@Override
	public boolean isBeforeFixColour() {
		return getIndex() < puContainer.getFixColourPrintUnitFacade().getIndex();
	}

	/**
	 * Side is adjusted before length, and each fires its own property change only if the cached
	 * adjustment reports a change. Relies on the adjustment listener having delivered a value.
	 */
	void adjustLengthSideRegisterControl() {
		adjustRegisterControl("printunit.regler-seite",
				getConfigurationSide().getRegisterControlConfiguration());
		adjustRegisterControl("printunit.regler-laengs",
				getConfigurationLength().getRegisterControlConfiguration());
	}

	private void adjustRegisterControl(String propertyName,
			RegisterControlConfiguration registerControlConfiguration) {
		if (lengthSideRegisterControlAdjustment.adjustLengthSideRegisterControl(
				registerControlConfiguration, isActive())) {
			firePropertyChanged(this, propertyName, null, registerControlConfiguration.isActive());
		}
	}

	@Override
	public AlgorithmID getControlAlgorithmID() {
		return controlParameterFacade.getControlAlgorithmID(getIndex());
	}

	/**
	 * Adds path lengths from the configuration: the chill roll length if a chill roller is in use,
	 * then a dryer length for dryer constants 0, 1 or 2, then a web-guide length for guide
	 * constants 0, 1 or 2; other constants add nothing. Example: chill roller on, dryer constant 1
	 * and guide constant 0 give PathLengthChillRoll plus PathLengthHalfDryer plus
	 * PathLengthThrough.
	 */
	@Override
	public int getCoveredWebLengthMm() {
		int result = 0;
		if (printUnit.getPrintUnitProperties().getWebGuidance().getChillRollerInUse()) {
			result += printUnitConfiguration.getPathLengthChillRoll();
		}

		String strDryer = printUnit.getPrintUnitProperties().getWebGuidance().getDryer();
		int dryer = (Integer) IDataExchangeConstants.dryerTypeNamesToConstants.get(strDryer);

		if (dryer == 0) {
			result += printUnitConfiguration.getPathLengthNoDryer();
		} else if (dryer == 1) {
			result += printUnitConfiguration.getPathLengthHalfDryer();
		} else if (dryer == 2) {
			result += printUnitConfiguration.getPathLengthFullDryer();
		}

		String strWebGuide = printUnit.getPrintUnitProperties().getWebGuidance().getComponent();
		// A name without a constant adds nothing.
		int webGuide = (Integer) IDataExchangeConstants.webGuideTypeNamesToConstants.getOrDefault(strWebGuide, -1);

		if (webGuide == 0) {
			result += printUnitConfiguration.getPathLengthThrough();
		} else if (webGuide == 1) {
			result += printUnitConfiguration.getPathLengthOver();
		} else if (webGuide == 2) {
			result += printUnitConfiguration.getPathLengthUnder();
		}

		return result;
	}

	/**
	 * Builds a new parameter object on each call from the configured speed limit and its
	 * hysteresis.
	 */
	@Override
	public LowSpeedThresholdParameters getLowSpeedThresholdParameters() {
		return new LowSpeedThresholdParameters(printUnitConfiguration.getSpeedLimT(),
				printUnitConfiguration.getSpeedLimHysteresisT());
	}

	@Override
	public int getMaxControlErrorPer100Mm() {
		return printUnitConfiguration.getFsLevelT();
	}

	@Override
	public ConfigurationInter getConfigurationLength() {
		return configurationLength;
	}

	@Override
	public ConfigurationInter getConfigurationSide() {
		return configurationSide;
	}

	/**
	 * Requires an active, controlled printer measuring with WEB_WEB_1 or WEB_WEB_2. The current
	 * method may read as null, which matches neither constant and gives false.
	 */
	@Override
	public boolean isMeasuredMarkSupported() {
		MeasuringMethod measuringMethod = getMeasuringMethodProperty().
				getMeasuringMethodListenable().readAdmitNullValue();
		return isActiveAndControlled() &&
				isPrinter() &&
				(MeasuringMethod.WEB_WEB_1.equals(measuringMethod) ||
				MeasuringMethod.WEB_WEB_2.equals(measuringMethod));
	}

	/**
	 * Unlike isMeasuredMarkSupported, it does not require a printer, and accepts WEB_WEB_1 or
	 * WEB_CYLINDER instead.
	 */
	@Override
	public boolean isFixMeasurementSupported() {
		MeasuringMethod measuringMethod = getMeasuringMethodProperty().
				getMeasuringMethodListenable().readAdmitNullValue();
		return isActiveAndControlled() &&
				(MeasuringMethod.WEB_WEB_1.equals(measuringMethod) ||
						MeasuringMethod.WEB_CYLINDER.equals(measuringMethod));
	}

	@Override
	public boolean isSeqMeasurementSupported() {
		return isActiveAndControlled();
	}

	/**
	 * True only for a configuration value of exactly 1.
	 */
	@Override
	public boolean isDisplayInsetterLevelValueInverted() {
		return printUnitConfiguration.getDisplScale5HMI() == 1;
	}

	@Override
	public String toString() {
		return "[PrintUnitFacade(index=" + getIndex() + ")]";
	}

	/**
	 * The returned listener is shared with whatever source publishes activation changes; it
	 * filters for this instance itself.
	 */
	Listenable.Listener<IPrintUnitFacade> getActivationChangedListener() {
		return activationChangedListener;
	}

	/**
	 * Both flags below count any nonzero configuration value as enabled.
	 */
	@Override
	public boolean isRotatingDirectionEnabled() {
		return printUnitConfiguration.getEnableRunningDirection() != 0;
	}

	@Override
	public boolean isAutoAfterAmeEnabled() {
		return printUnitConfiguration.getAmeEnaT() != 0;
	}

	/**
	 * One-based position, the inverse of the index derivation in init.
	 */
	@Override
	public int getPositionInMachine() {
		return getIndex() + 1;
	}

	/**
	 * Orders by position through subtraction, so positions 2 and 5 give -3 and this unit sorts
	 * first.
	 */
	@Override
	public int compareTo(MachineComponent other) {
		return getPositionInMachine() - other.getPositionInMachine();
	}

	/**
	 * Category depends only on whether the machine unit is a printer.
	 */
	private void updateProcessingCategory() {
		processingCategoryManager.getChangeable().change(isPrinter() ?
				ProcessingCategory.PRINTER : ProcessingCategory.TOOL);
	}

	@Override
	public Listenable<ProcessingCategory> getProcessingCategoryListenable() {
		return processingCategoryManager.getListenable();
	}

	/**
	 * Reads takesPart from the current record; callers must have set the record through init
	 * first.
	 */
	private void updateParticipation() {
		participationManager.getChangeable().change(printUnit.getTakesPart() ?
				Participation.PARTICIPATES : Participation.DOES_NOT_PARTICIPATE);
	}

	@Override
	public Listenable<Participation> getParticipationListenable() {
		return participationManager.getListenable();
	}

	@Override
	public int getCylinderDistanceFromZeroLineMicrometer() {
		return printUnit.getPrintUnitProperties().getCylinder().getDistanceFromZeroLineMicrometer();
	}

	/**
	 * Writes the record without firing a property change.
	 */
	@Override
	public void setCylinderDistanceFromZeroLineMicrometer(int cylinderDistanceToZeroLineMicrometers) {
		printUnit.getPrintUnitProperties().getCylinder()
				.setDistanceFromZeroLineMicrometer(cylinderDistanceToZeroLineMicrometers);
	}

	@Override
	public IMeasuringMethodProperty getMeasuringMethodProperty() {
		return measuringMethodProperty;
	}

	/**
	 * Gives package and subclass code the concrete property type, with members beyond those of the
	 * IMeasuringMethodProperty view.
	 */
	public MeasuringMethodProperty getMeasuringMethodPropertyImpl() {
		return measuringMethodProperty;
	}

}
