/*
 * Wraps one persisted print unit record of a job together with its machine unit and its parameter
 * set, and exposes them as readable and writable properties that fire change events. The container
 * calls init to bind the data, then start, and dispose when it is done with the facade. init
 * rebuilds the derived state only when a different print unit record is passed in: the measuring
 * and default property objects, the backside role manager and the length and side register-control
 * configurations. Most getters read through to the record or to named entries of the parameter
 * set. Setters write into the record and then fire a property-change event whose old value is
 * null.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IDataExchangeConstants;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitsDelegate;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobcontext.LengthSideRegisterControlAdjustment;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationFactory;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationInter;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.job.jobmachineunits.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.job.jobmachineunits.measuringmethod.MeasuringMethodChangedEvent;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.job.jobprintedmarks.IPrintedMarksProperty;
import de.melvelor.register.job.jobprintedmarks.PrintedMarksPropertyManager;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.Traversebar;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

/**
 * Setters notify through firePropertyChanged, which is inherited from the base facade class;
 * participation, processing category and backside role are published through
 * DefaultPropertyManager listenables instead.
 */
class PrintUnitFacade extends AbstractBusinessContentObjectFacade implements
        IPrintUnitFacade
{
    private static final Logger log = Logger.getLogger(PrintUnitFacade.class);

    /**
     * Largest register-controller tolerance in millimetres. Resolution 0 uses the fine value and
     * resolution 1 uses the coarse value; see getReglerToleranzMaxMM.
     */
    private static final double REGLER_TOLERANZ_MAX_FEIN = 0.6;
    private static final double REGLER_TOLERANZ_MAX_GROB = 6.0;

    /**
     * Built in the field initializer with a reference to this facade, so it exists before the
     * constructor body and before init runs.
     */
    private final RequiredMarks requiredMarks = new RequiredMarks(this);

    /**
     * Set only through init; changing it triggers a rebuild of every object derived from the
     * record.
     */
    private PrintUnit printUnit;
    /**
     * Zero-based and derived from the record id, so id 1 becomes index 0.
     */
    private int printUnitIndex;

    private PrintUnitContainerFacade puContainer;
    private IParameterSet printUnitConfiguration;
    private MachineUnit machineUnit;
    private IControlParameterFacade controlParameterFacade;

    /**
     * These user inputs are seeded from the machine's configured target positions whenever a new
     * print unit is bound, and the relative distance is reset to 0 at that point. Their setters
     * fire no events.
     */
    private double userInputTargetPositionLength;
    private double userInputRelativeDistanceLengthMm;
    private double userInputTargetPositionSide;

    private PrintUnitMeasurementFacade printUnitMeasurementFacade;

    /**
     * Both flags are read from the parameter set on every init call, even when the record is
     * unchanged; a stored value of 1 means enabled.
     */
    private boolean isImpressionsRatioEnabled;
    private boolean isKnivesEnabled;
    /**
     * Supplied by the container. It decides whether the fix-colour unit reports its stored
     * impressions count or 1.
     */
    private boolean hasAnyPrintUnitImpressionsRatioEnabled;

    private IPrintUnitsDelegate printUnitsDelegate;

    /**
     * Created after the parameter set and the record are bound, because the factory receives the
     * tolerance and the default measurand selection mode, and both are read from the parameter
     * set.
     */
    private ConfigurationInter configurationLength;
    private ConfigurationInter configurationSide;

    /**
     * Replaced with a new manager each time a different record is bound. Its listenable is handed
     * to the measuring method property, so it must exist before that property's init.
     */
    private DefaultPropertyManager<BacksidePrintUnitRole> backsidePrintUnitRolePropertyManager;

    private PrintUnitPropertiesFacade printUnitPropertiesFacade;
    private PrintedMarksPropertyManager printedMarksPropertyManager;
    private MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager;

    /**
     * Kept current by registerControlAdjustmentListener. It is volatile because the listener may
     * write it from another thread while adjustRegisterControl reads it.
     */
    private volatile LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment;
    private Listenable<LengthSideRegisterControlAdjustment> registerControlAdjustmentListenable;

    /**
     * Stores each adjustment object that the listenable publishes. It is a single final instance,
     * so removing it and adding it again in init registers it only once.
     */
    private final Listenable.Listener<LengthSideRegisterControlAdjustment> registerControlAdjustmentListener = new Listenable.Listener<LengthSideRegisterControlAdjustment>()
    {
        public void changed(
                LengthSideRegisterControlAdjustment newLengthSideRegisterControlAdjustment)
        {
            lengthSideRegisterControlAdjustment = newLengthSideRegisterControlAdjustment;
        }
    };

    /**
     * The container calls this listener with whichever print unit changed activation, so each
     * facade ignores events meant for other units.
     */
    private final Listenable.Listener<IPrintUnitFacade> activationChangedListener = new Listenable.Listener<IPrintUnitFacade>()
    {
        public void changed(IPrintUnitFacade aPrintUnit)
        {
            if (aPrintUnit == PrintUnitFacade.this)
            {
                // Participation is republished first and the register controls are adjusted next.
                // After that each dependent property falls back to its default for the new
                // activation state.
                updateParticipation();
                adjustLengthSideRegisterControl();
                PrintUnitFacade.this.getMeasuringMethodProperty()
                        .setDefaultMeasuringMethod();
                automaticMeasurementSelectionProperty.setDefaultAutomaticMeasurementSelection();
                controlParameterSetsProperty.setDefaultControlParameterSets();
                toleranceLevelProperty.setDefaultToleranceLevel();
                cameraMountedRotationProperty.setDefaultCameraMountedRotation();
                // Runs last because the allowed check reads the activation state, the measuring
                // method just reset above, the register-control state and the backside role.
                setDefaultAutomatischeTornachfuehrung();
            }
        }
    };

    /**
     * The names given to the managers are labels built from the class name, one per property.
     */
    private final DefaultPropertyManager<ProcessingCategory> processingCategoryManager = new DefaultPropertyManager<ProcessingCategory>(
            PrintUnitFacade.class.getSimpleName() + "-ProcessingCategory");
    private final DefaultPropertyManager<Participation> participationManager = new DefaultPropertyManager<Participation>(
            PrintUnitFacade.class.getSimpleName() + "-Participation");

    private final MeasuringMethodProperty measuringMethodProperty;
    private final AutomaticMeasurementSelectionProperty automaticMeasurementSelectionProperty;
    private final ControlParameterSetsProperty controlParameterSetsProperty;
    private final ToleranceLevelProperty toleranceLevelProperty;
    private final CameraMountedRotationProperty cameraMountedRotationProperty;    

    /**
     * Only the helper facades and the property objects are created here. Everything that needs the
     * record or the parameter set waits for init.
     */
    public PrintUnitFacade(JobContextSensors aJobContextSensors)
    {
        printUnitMeasurementFacade = new PrintUnitMeasurementFacade();
        printUnitPropertiesFacade = new PrintUnitPropertiesFacade();
        measuringMethodProperty = new MeasuringMethodProperty(this,
                aJobContextSensors);
        automaticMeasurementSelectionProperty = new AutomaticMeasurementSelectionProperty(this);
        controlParameterSetsProperty = new ControlParameterSetsProperty(this);
        toleranceLevelProperty = new ToleranceLevelProperty(this);
        cameraMountedRotationProperty = new CameraMountedRotationProperty(this);
    }

    /**
     * Set when init binds a new record and cleared by start, so that start does its work once per
     * rebind.
     */
    boolean changed = false;

    /**
     * Must run before any getter that reads the record, the parameter set or the configurations.
     * Any failure, including runtime errors, is logged and rethrown as a business exception with
     * code 3015.
     */
    synchronized void init(MachineUnit aMachineUnit,
            IParameterSet aPrintUnitConfiguration,
            IControlParameterFacade aControlParameterFacade,
            PrintUnitContainerFacade aContainer, PrintUnit aPrintUnit,
            PrintedMarksPropertyManager aPrintedMarksPropertyManager,
            Changeable<MeasuringMethodChangedEvent> aMeasuringMethodChangedEventChangeable,
            MeasuredMarksAssignmentPropertyManager aMeasuredMarksAssignmentPropertyManager,
            Listenable<LengthSideRegisterControlAdjustment> aRegisterControlAdjustmentListenable,
            boolean aHasAnyPrintUnitImpressionsRatioEnabled)
            throws MelvelorBusinessException
    {
        // The facade is marked initialised before any step can fail, so a failed init still leaves
        // this flag set.
        isInitialized = true;
        machineUnit = aMachineUnit;
        printUnitConfiguration = aPrintUnitConfiguration;
        controlParameterFacade = aControlParameterFacade;
        puContainer = aContainer;
        printedMarksPropertyManager = aPrintedMarksPropertyManager;
        measuredMarksAssignmentPropertyManager = aMeasuredMarksAssignmentPropertyManager;
        registerControlAdjustmentListenable = aRegisterControlAdjustmentListenable;
        
        hasAnyPrintUnitImpressionsRatioEnabled = aHasAnyPrintUnitImpressionsRatioEnabled;
        // The parameter-set entries are unboxed with intValue, so a missing key fails here and
        // surfaces as the wrapped business exception.
        isImpressionsRatioEnabled = printUnitConfiguration.get(
                "enable_impressions_ratio").intValue() == 1;
        isKnivesEnabled = printUnitConfiguration.get("enable_knives").intValue() == 1;

        try
        {
            // Compared by reference. Passing the same record object again updates only the fields
            // above and leaves the derived objects and listeners untouched.
            if (printUnit != aPrintUnit)
            {
                changed = true;
                printUnit = aPrintUnit;
                // For example, record id 3 gives index 2, and getPositionInMachine later turns
                // that back into 3.
                printUnitIndex = (int) (printUnit.getId() - 1);
                
                // A fresh manager starts at NO_ROLE, so a role left over from the previous record
                // does not carry over.
                backsidePrintUnitRolePropertyManager = new DefaultPropertyManager<BacksidePrintUnitRole>(PrintUnitFacade.class.getSimpleName()
                        + "-Backside");
                setBacksidePrintunitRole(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE);
                
                // Removing the listener before adding it keeps one registration when init rebinds,
                // including when the container passes a different listenable.
                this.registerControlAdjustmentListenable.removeListener(registerControlAdjustmentListener);
                this.registerControlAdjustmentListenable.addListener(registerControlAdjustmentListener);

                // The helper facades are bound to the new record's sub-objects before the
                // configurations below are created, since the factory reads through this facade.
                printUnitPropertiesFacade.init(getIndex(),
                        printUnit.getPrintUnitProperties());
                printUnitMeasurementFacade.init(printUnit.getMeasurement());
                // Needs the container's measured-marks listenable and the backside listenable
                // created above; the order of these calls matters.
                measuringMethodProperty.init(printUnit.getMeasurement()
                        .getMeasurementDefinition(),
                        aMeasuringMethodChangedEventChangeable,
                        aPrintUnitConfiguration,
                        puContainer.getMeasuredMarksAssignmentPropertyManager().getMeasuredMarksAssignmentChangedListenable(),
                        backsidePrintUnitRolePropertyManager.getListenable());

                automaticMeasurementSelectionProperty.init(aPrintUnitConfiguration); // TODO: consistency check: user (caller) has to do before init
                controlParameterSetsProperty.init(aPrintUnitConfiguration); // TODO: consistency check: user (caller) has to do before init
                toleranceLevelProperty.init(aPrintUnitConfiguration); // TODO: consistency check:
                cameraMountedRotationProperty.init(aPrintUnitConfiguration);
                
                // The delegate is used only by getDisplayName, which maps the record id to a name.
                printUnitsDelegate = new PrintUnitsDelegate();
                configurationLength = getConfigurationLengthInt();
                configurationSide = getConfigurationSideInt();

                // The target positions come from the machine's motion configuration in millimetres
                // and overwrite any earlier user input.
                ConfiguredDirections configuredDirections = machineUnit.getConfiguredDirections();
                userInputTargetPositionLength = configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getTargetPositionMm();
                userInputTargetPositionSide = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getTargetPositionMm();
                // The relative length distance always starts at 0 for a newly bound print unit.
                userInputRelativeDistanceLengthMm = 0;
                updateProcessingCategory();
                updateParticipation();
            }
        }
        catch (Throwable exception)
        {
            log.error("Caught exception", exception);
            // Every Throwable, errors included, is converted, so callers only see
            // MelvelorBusinessException.
            throw new MelvelorBusinessException((short) 3015, exception);
        }
    }

    /**
     * Does nothing unless init bound a new record since the last start. Failures are wrapped with
     * the same code 3015 as in init.
     */
    void start() throws MelvelorBusinessException
    {
        if (!changed)
            return;
        try
        {
            measuringMethodProperty.start();
        }
        catch (Throwable exception)
        {
            log.error("Caught exception", exception);
            throw new MelvelorBusinessException((short) 3015, exception);
        }
        finally
        {
            // Cleared in finally, so a failed start is not retried by a later start without
            // another rebind.
            changed = false;
        }
    }

    /**
     * Undoes the listener registration made in init and releases the measuring method property. It
     * assumes init has set the listenable.
     */
    void dispose()
    {
            this.registerControlAdjustmentListenable.removeListener(registerControlAdjustmentListener);
            measuringMethodProperty.dispose();
    }

    /**
     * The facade is passed twice as separate arguments, for the two roles the factory takes.
     */
    private ConfigurationInter getConfigurationLengthInt()
    {
        ConfigurationInter lengthConfiguration = ConfigurationFactory
                .createConfigurationLength(printUnit, this, machineUnit,
                        this, measuredMarksAssignmentPropertyManager, getReglerToleranzMaxMM(),
                        getDefaultMeasurandSelectionMode());
        return lengthConfiguration;
    }

    private ConfigurationInter getConfigurationSideInt()
    {
        ConfigurationInter sideConfiguration = ConfigurationFactory
                .createConfigurationSide(printUnit, this, machineUnit, this,
                        measuredMarksAssignmentPropertyManager,
                        getReglerToleranzMaxMM(), getDefaultMeasurandSelectionMode());
        return sideConfiguration;
    }

    /**
     * Maps the stored integer as follows: 0 is automatic, 1 is sequential, 2 is fixed, and any
     * other value such as 7 gives UNKNOWN rather than an error.
     */
    private PrintUnitMeasurandSelectionMode getDefaultMeasurandSelectionMode()
    {
        int defaultMeasurandSelectionModeInt = printUnitConfiguration.get("measurand_selection_default");
        switch (defaultMeasurandSelectionModeInt)
        {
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

    public int getDruckfarbeValue()
    {
        return (int) printUnit.getPrintUnitProperties().getColour()
                .getRgbValue();
    }

    /**
     * For printers the colour name stored in the record is returned; for other unit types the
     * machine's type name stands in.
     */
    public String getDruckfarbeName()
    {
        String colourName;
        if (machineUnit.isPrinter())
        {
            colourName = printUnit.getPrintUnitProperties().getColour()
                    .getName();
        }
        else
        {
            colourName = machineUnit.getPrintUnitTypeName();
        }
        return colourName;
    }

    public String getDruckwerk()
    {
        return printUnit.getPrintUnitProperties().getWebGuidance()
                .getComponent();
    }

    public int getIndex()
    {
        return printUnitIndex;
    }

    public boolean isKuehlwalze()
    {
        return printUnit.getPrintUnitProperties().getWebGuidance()
                .getChillRollerInUse();
    }

    public String getLaufrichtung()
    {
        String laufrichtung = printUnit.getPrintUnitProperties().getCylinder()
                .getRotatingDirection();
        return laufrichtung;
    }

    public String getTrockner()
    {
        return printUnit.getPrintUnitProperties().getWebGuidance().getDryer();
    }

    public boolean isCylinderCylinderMeasurement()
    {
        int cylinderCylinderMeasurement = printUnitConfiguration
                .getParameter("cylinder_cylinder_measurement").getValue();
        return cylinderCylinderMeasurement != 0;
    }

    public int getImpressionsPerCylinderMin()
    {
        return printUnitConfiguration.getParameter("impressions_default")
                .getMin();
    }

    public int getImpressionsPerCylinderMax()
    {
        return printUnitConfiguration.getParameter("impressions_default")
                .getMax();
    }

    /**
     * The fix-colour unit follows a container-wide rule, reporting its stored count only if any
     * unit has the ratio enabled. Every other unit follows its own flag. For example, with the
     * flag off the result is 1 whatever count is stored.
     */
    public int getImpressionsPerCylinder()
    {
        if (isFixColour())
        {
            // The stored count is a long and is narrowed to int by the cast.
            return hasAnyPrintUnitImpressionsRatioEnabled ? (int) printUnit
                    .getPrintUnitProperties().getCylinder()
                    .getNumberOfImpressions() : 1;
        }
        if (!isImpressionsRatioEnabled)
        {
            return 1;
        }
        return (int) printUnit.getPrintUnitProperties().getCylinder()
                .getNumberOfImpressions();
    }

    public int getKnivesPerCylinderMin()
    {
        return printUnitConfiguration.getParameter("knives_default").getMin();
    }

    public int getKnivesPerCylinderMax()
    {
        return printUnitConfiguration.getParameter("knives_default").getMax();
    }

    /**
     * Returns 1 when knives are disabled, so callers can always divide or multiply by the result.
     */
    public int getKnivesPerCylinder()
    {
        if (!isKnivesEnabled)
        {
            return 1;
        }
        return (int) printUnit.getPrintUnitProperties().getCylinder()
                .getNumberOfKnives();
    }

    public long getPresetAngelOfCylinder()
    {
        return printUnit.getPrintUnitProperties().getCylinder()
                .getPresetAngel();
    }

    public void setPresetAngelOfCylinder(long presetAngelOfCylinder)
    {
        printUnit.getPrintUnitProperties().getCylinder()
                .setPresetAngel(presetAngelOfCylinder);
    }

    /**
     * A record without a traverse bar reads as position 0.
     */
    public long getPresetPositionOfTraversebar()
    {
        long position = 0L;
        Traversebar traversbar = printUnit.getPrintUnitProperties()
                .getTraversebar();
        if (traversbar != null)
        {
            position = traversbar.getPresetPosition();
        }
        return position;
    }

    /**
     * Creates and attaches the traverse bar on first write, so a later read returns the stored
     * value instead of 0.
     */
    public void setPresetPositionOfTraversebar(long presetPositionOfTraversebar)
    {
        Traversebar traversebar = printUnit.getPrintUnitProperties()
                .getTraversebar();
        if (traversebar == null)
        {
            traversebar = new Traversebar();
            printUnit.getPrintUnitProperties().setTraversebar(traversebar);
        }
        traversebar.setPresetPosition(presetPositionOfTraversebar);
    }

    public boolean isImpressionsRatioEnabled()
    {
        return isImpressionsRatioEnabled;
    }

    public boolean isKnivesPerCylinderEnabled()
    {
        return isKnivesEnabled;
    }

    /**
     * The event carries only the new value; listeners cannot learn the previous colour from it.
     */
    public void setDruckfarbeValue(int druckfarbeValue)
    {
        printUnit.getPrintUnitProperties().getColour()
                .setRgbValue(druckfarbeValue);
        firePropertyChanged(this, "printunit.druckfarbe-value", null, new Integer(
                druckfarbeValue));
    }

    public void setDruckfarbeName(String druckfarbeName)
    {
        // TODO: manually set colour -> other methods too
        printUnit.getPrintUnitProperties().getColour().setName(druckfarbeName);
        firePropertyChanged(this, "printunit.druckfarbe-name", null, druckfarbeName);
    }

    public void setDruckwerk(String druckwerk)
    {
        printUnit.getPrintUnitProperties().getWebGuidance()
                .setComponent(druckwerk);
        firePropertyChanged(this, "printunit.druckwerk", null, druckwerk);
    }

    public void setKuehlwalze(boolean kuehlwalze)
    {
        printUnit.getPrintUnitProperties().getWebGuidance()
                .setChillRollerInUse(kuehlwalze);
        firePropertyChanged(this, "printunit.kuehlwalze", null,
                new Boolean(kuehlwalze));
    }

    public void setLaufrichtung(String laufrichtung)
    {
        printUnit.getPrintUnitProperties().getCylinder()
                .setRotatingDirection(laufrichtung);
        firePropertyChanged(this, "printunit.laufrichtung", null, laufrichtung);
    }
    
    public void setMountedRotation(String degree)
    {
        // TODO: check the degree
        printUnit.getPrintUnitProperties().getCameraMountedSettings().setMountedRotation(degree);
        firePropertyChanged(this, "printunit.mounted-rotation", null, degree);
    }
    
    public String getMountedRotation()
    {
        String mountedRotation = printUnit.getPrintUnitProperties().getCameraMountedSettings().getMountedRotation();
        return mountedRotation;
    }
    
    /**
     * Converts the stored rotation name to degrees. A null setting yields 0, which is the same
     * result as ZERO.
     */
    public int getMountedRotationAsInt()
    {
        int mountedRotationAsInt = 0;
        
        String strMountedRotation = getMountedRotation();
        
        if (strMountedRotation == null)
        {
            // TODO: usage of -1?
        } 
        else if (strMountedRotation.equals("ZERO"))
        {
            mountedRotationAsInt = 0;
        }
        else if (strMountedRotation.equals("NINETY"))
        {
            mountedRotationAsInt = 90;
        }
        else if (strMountedRotation.equals("ONEHUNDRETEIGHTY"))
        {
            mountedRotationAsInt = 180;
        }
        else if (strMountedRotation.equals("TWOHUNDRETSEVENTY"))
        {
            mountedRotationAsInt = 270;
        }
        else
        {
            // Any stored name outside the four known ones makes reading the rotation fail.
            throw new IllegalArgumentException("Value " + strMountedRotation + " for mountedRotation not allowed.");
        }
        return mountedRotationAsInt;
    }

    public void setTrockner(String trockner)
    {
        // TODO: input validation
        printUnit.getPrintUnitProperties().getWebGuidance().setDryer(trockner);
        firePropertyChanged(this, "printunit.trockner", null, trockner);
    }

    public void setNutzenProZylinderumfang(int zylinderumfangNutzen)
    {
        // TODO: input validation
        printUnit.getPrintUnitProperties().getCylinder()
                .setNumberOfImpressions(zylinderumfangNutzen);
        firePropertyChanged(this, "printunit.zylinderumfang-nutzen", null,
                new Integer(zylinderumfangNutzen));
    }

    public void setMesserProZylinderumfang(int zylinderumfangMesser)
    {
        // TODO: input validation
        printUnit.getPrintUnitProperties().getCylinder()
                .setNumberOfKnives(zylinderumfangMesser);
        firePropertyChanged(this, "printunit.zylinderumfang-messer", null,
                new Integer(zylinderumfangMesser));
    }

    /**
     * Resolution 1 gives 6.0 mm. Resolution 0, and any other value such as 2, gives 0.6 mm.
     */
    private double getReglerToleranzMaxMM()
    {
        double resolutionMax = 0.0;
        int resolution = getRegisterControllerResolution();

        switch (resolution)
        {
        case 0:
            resolutionMax = REGLER_TOLERANZ_MAX_FEIN;
            break;
        case 1:
            resolutionMax = REGLER_TOLERANZ_MAX_GROB;
            break;
        default:
            resolutionMax = REGLER_TOLERANZ_MAX_FEIN;
            break;
        }

        return resolutionMax;
    }

    /**
     * Read unboxed from the parameter-set entry and used to pick the tolerance in
     * getReglerToleranzMaxMM.
     */
    public int getRegisterControllerResolution()
    {
        return printUnitConfiguration.get("displ_scale3_hmi");
    }

    public double getRegisterControllerResolutionValueMM()
    {
        return getReglerToleranzMaxMM();
    }

    /**
     * Reads straight from the measurement record, so it reflects values set both by the default
     * logic and by users.
     */
    public boolean getAutomatischeTornachfuehrung()
    {
        return printUnit.getMeasurement().getAutomaticGateTracking();
    }
    
    /**
     * The parameter-set default is overridden to false whenever tracking is not allowed. The
     * allowed check can itself switch tracking off before this setter runs.
     */
    public void setDefaultAutomatischeTornachfuehrung() {
        boolean defaultAutomaticGateTracking = printUnitConfiguration.get("enable_automatic_gate_tracking").intValue() == 1;
        if (!isAutomatischeTornachfuerungAllowed()) defaultAutomaticGateTracking = false;
        setAutomatischeTornachfuehrung(defaultAutomaticGateTracking);
    }

    /**
     * Ensures that the first call, made through the activation listener or the allowed check,
     * always fires an event so that listeners receive an initial value.
     */
    private boolean isFirstInvocationOfSetAutomatischeTornachfuehrung = true;

    /**
     * After the first call, a value equal to the stored one is ignored and no event fires.
     */
    public void setAutomatischeTornachfuehrung(
            boolean isAutomatischeTornachfuehrung)
    {
        boolean isAutomaticGateTrackingBefore = printUnit.getMeasurement().getAutomaticGateTracking(); 
        if (isAutomaticGateTrackingBefore == isAutomatischeTornachfuehrung && !isFirstInvocationOfSetAutomatischeTornachfuehrung) {
            // return without updating and without firing property change if value does not change.
            // On the first invocation the property change is fired even if the value is unchanged.
            return;
        }
        isFirstInvocationOfSetAutomatischeTornachfuehrung = false;
        
        printUnit.getMeasurement().setAutomaticGateTracking(
                isAutomatischeTornachfuehrung);
        firePropertyChanged(this,
                "printunit.automatische-tornachfuehrung", null, new Boolean(isAutomatischeTornachfuehrung));
    }

    /**
     * Applies the rules in order, and later rules override earlier ones. A WEB_CYLINDER unit whose
     * side control can be activated while the length control is inactive is allowed even if it is
     * not active and controlled. A backside MASTER is always allowed and a backside SLAVE never
     * is. Calling this check also has an effect: when the result is false, tracking is switched
     * off.
     */
    public boolean isAutomatischeTornachfuerungAllowed()
    {
        boolean allowed = true;
        
        // Starts from allowed and clears it when the unit does not take part, or when neither
        // register control is active.
        if(!isActiveAndControlled())
        {
            allowed = false;
        }
        
        // For web-cylinder measurement the default becomes not allowed, and the earlier result is
        // overwritten either way.
        if(getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER))
        {
            allowed = false;
            // The only exception is side control on its own, meaning side can be activated and
            // length is not active.
            if(getConfigurationSide().getRegisterControlConfiguration().isActivateable() 
                    && !getConfigurationLength().getRegisterControlConfiguration().isActive())
            {
                allowed = true;
            }
        } 
            
        // The backside role is checked last, so it overrides everything above.
        if(getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER))
        {
            allowed = true;
        }
        else if(getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE))
        {
            allowed = false;
        }
        
        // Forcing tracking off here means that merely asking the question can fire a property
        // change.
        if(!allowed)
        {
            setAutomatischeTornachfuehrung(false);
        }

        return allowed;
    }
    
    /**
     * If {@code isAutomatischeTornachfuerungAllowed} returns false, 
     * then {@code setAutomatischeTornachfuehrung(false)} 
     * is called, otherwise nothing is done.
     */
    void updateAutomatischeTornachfuehrung()
    {
        if( !isAutomatischeTornachfuerungAllowed())
            setAutomatischeTornachfuehrung(false);
    }
    
    /**
     * The Initial getters read values stored in the measurement record as saved, not live
     * measurement results.
     */
    public double getInitialGateWidthMm()
    {
        return printUnit.getMeasurement().getGateWidthMm();
    }

    public boolean hasInitialDistanceZeroPositionToFirstMarkMm()
    {
        return printUnit.getMeasurement().hasDistanceZeroPositionToFirstMarkMm();
    }

    public double getInitialDistanceZeroPositionToFirstMarkMm()
    {
        return printUnit.getMeasurement()
                .getDistanceZeroPositionToFirstMarkMm();
    }

    public int getInitialSelectedFlash()
    {
        return (int) printUnit.getMeasurement().getSelectedFlash();
    }

    public boolean isInitialAutomaticBrightness()
    {
        return printUnit.getMeasurement().getAutomaticFlash();
    }

    public int getInitialBrightnessFlashOne()
    {
        return (int) printUnit.getMeasurement().getBrightnessFlashOne();
    }

    public int getInitialBrightnessFlashTwo()
    {
        return (int) printUnit.getMeasurement().getBrightnessFlashTwo();
    }

    /**
     * The user input getters and setters only hold values inside this facade; they write nothing
     * to the record and fire no events.
     */
    public double getUserInputTargetPositionLengthMm()
    {
        return userInputTargetPositionLength;
    }

    public double getUserInputTargetPositionSideMm()
    {
        return userInputTargetPositionSide;
    }

    public void setUserInputTargetPositionLengthMm(
            double userInputTargetPosition)
    {
        userInputTargetPositionLength = userInputTargetPosition;
    }

    public void setUserInputTargetPositionSideMm(
            double userInputTargetPositionSide)
    {
        this.userInputTargetPositionSide = userInputTargetPositionSide;
    }

    public int getReglerKonfiguration()
    {
        return printUnitConfiguration.get("reg_conf_t");
    }

    /**
     * True when at least one machine direction is activated and at least one of this unit's
     * register controls is active.
     */
    public boolean isReglerAnwaehlbar()
    {
        boolean result = false;

        ConfiguredDirections configuredDirections = machineUnit.getConfiguredDirections();
        boolean lengthMachineActivated = (Boolean) configuredDirections.getConfiguredDirectionLength().getActivatedListenable().readAdmitNullValue();
        boolean sideMachineActivated = (Boolean) configuredDirections.getConfiguredDirectionSide().getActivatedListenable().readAdmitNullValue();
        boolean registerControlsActivated = true;
        if (!getConfigurationLength().getRegisterControlConfiguration().isActive()
                && !getConfigurationSide().getRegisterControlConfiguration().isActive())
        {
            registerControlsActivated = false;
        }
        // For example, length activated with both controls inactive gives false; side activated
        // with the length control active gives true.
        result = (lengthMachineActivated || sideMachineActivated)
                && registerControlsActivated;

        return result;
    }

    public IPrintUnitMeasurementFacade getPrintUnitMeasurementFacade()
    {
        return printUnitMeasurementFacade;
    }

    public IPrintUnitPropertiesFacade getPrintUnitPropertiesFacade()
    {
        return printUnitPropertiesFacade;
    }

    public double getUserInputRelativeDistanceLengthMm()
    {
        return userInputRelativeDistanceLengthMm;
    }

    public void setUserInputRelativeDistanceLengthMm(
            double userInputRelativeDistanceLengthMm)
    {
        this.userInputRelativeDistanceLengthMm = userInputRelativeDistanceLengthMm;
    }

    public boolean supportsColouring()
    {
        return machineUnit.supportsColouring();
    }

    public boolean isPrinter()
    {
        return machineUnit.isPrinter();
    }

    public String getTypeName()
    {
        return machineUnit.getPrintUnitTypeName();
    }

    public String getTypeIconName()
    {
        return machineUnit.getPrintUnitTypeIconName();
    }

    /**
     * The delegate resolves the name from the record id, so it is only usable after init has bound
     * a record.
     */
    public String getDisplayName()
    {
        return printUnitsDelegate.getDisplayName((int) printUnit.getId());
    }

    public boolean isActive()
    {
        return printUnit.getTakesPart();
    }

    /**
     * Package-private: activation is changed by the container, which then notifies the activation
     * listeners.
     */
    void setActive(boolean isActive)
    {
        printUnit.setTakesPart(isActive);
        firePropertyChanged(this, "printunit.active", null, new Boolean(isActive));
    }

    /**
     * A unit counts as controlled when at least one of its two register-control configurations is
     * active.
     */
    public boolean isActiveAndControlled()
    {
        return isActive()
                && (getConfigurationLength().getRegisterControlConfiguration()
                        .isActive() || getConfigurationSide().getRegisterControlConfiguration()
                        .isActive());
    }

    /**
     * Compared by reference with the container's single fix-colour facade.
     */
    public boolean isFixColour()
    {
        return puContainer.getFixColourPrintUnitFacade() == this;
    }

    /**
     * Compares zero-based indices with the fix-colour unit; the fix-colour unit itself gives
     * false.
     */
    public boolean isBeforeFixColour()
    {
        return getIndex() < puContainer.getFixColourPrintUnitFacade().getIndex();
    }

    /**
     * Side is adjusted before length. Each side fires its own event only if the adjustment reports
     * a change.
     */
    void adjustLengthSideRegisterControl()
    {
        adjustRegisterControl("printunit.regler-seite", getConfigurationSide()
                .getRegisterControlConfiguration());
        adjustRegisterControl("printunit.regler-laengs",
                getConfigurationLength().getRegisterControlConfiguration());
    }

    /**
     * Relies on the adjustment object delivered by the registered listener, and passes the current
     * activation state to it.
     */
    private void adjustRegisterControl(String propertyName,
            RegisterControlConfiguration registerControlConfiguration)
    {
        if (lengthSideRegisterControlAdjustment.adjustLengthSideRegisterControl(registerControlConfiguration,
                isActive()))
        {
            firePropertyChanged(this, propertyName, null,
                    registerControlConfiguration.isActive());
        }
    }

    public AlgorithmID getControlAlgorithmID()
    {
        return controlParameterFacade.getControlAlgorithmID(getIndex());
    }

    /**
     * Adds up path lengths from the parameter set for three parts: the chill roller if in use, the
     * dryer type and the web guide. For example, chill roller 100, half dryer 200 and web guide
     * over 50 give 350. A dryer or web guide constant outside 0 to 2 adds nothing.
     */
    public int getCoveredWebLengthMm()
    {
        int result = 0;

        if (printUnit.getPrintUnitProperties().getWebGuidance()
                .getChillRollerInUse())
        {
            result += printUnitConfiguration.get("path_length_chill_roll")
                    .intValue();
        }

        String strDryer = printUnit.getPrintUnitProperties().getWebGuidance()
                .getDryer();

        // dryer constants: 0 = no dryer, 1 = half dryer, 2 = full dryer
        int dryer = ((Integer) IDataExchangeConstants.dryerTypeNamesToConstants.get(strDryer)).intValue();
        // The dryer name is looked up without a default and unboxed, so the name must be present
        // in the mapping.
        if (dryer == 0)
        {
            result += printUnitConfiguration.get("path_length_no_dryer")
                    .intValue();
        }
        else if (dryer == 1)
        {
            result += printUnitConfiguration.get("path_length_half_dryer")
                    .intValue();
        }
        else if (dryer == 2)
        {
            result += printUnitConfiguration.get("path_length_full_dryer")
                    .intValue();
        }

        String strWebGuide = printUnit.getPrintUnitProperties()
                .getWebGuidance().getComponent();
        // web guide constants: 0 = through, 1 = over, 2 = under; a name without a constant adds nothing
        int webGuide = ((Integer) IDataExchangeConstants.webGuideTypeNamesToConstants.getOrDefault(strWebGuide, -1)).intValue();

        // The webGuide value -1 from the default matches no branch below.
        if (webGuide == 0)
        {
            result += printUnitConfiguration.get("path_length_through")
                    .intValue();
        }
        else if (webGuide == 1)
        {
            result += printUnitConfiguration.get("path_length_over").intValue();
        }
        else if (webGuide == 2)
        {
            result += printUnitConfiguration.get("path_length_under")
                    .intValue();
        }
        // The result is in whole millimetres, because each parameter is unboxed to int.
        return result;
    }

    /**
     * The limit is scaled with integer arithmetic as speed times 1000 divided by 60, which
     * truncates. For example, 120 gives 2000 and 1 gives 16. The hysteresis is passed through
     * unchanged.
     */
    public LowSpeedThresholdParameters getLowSpeedThresholdParameters()
    {
        return new LowSpeedThresholdParameters(
                printUnitConfiguration.get("speed_lim_t").intValue() * 1000
                        / 60,
                printUnitConfiguration.get("speed_lim_hysteresis_t"));
    }

    public int getMaxControlErrorPer100Mm()
    {
        return printUnitConfiguration.get("fs_level_t");
    }

    /**
     * Both configurations are null until init has bound a record, and any method reading their
     * state needs init first.
     */
    public ConfigurationInter getConfigurationLength()
    {
        return configurationLength;
    }

    public ConfigurationInter getConfigurationSide()
    {
        return configurationSide;
    }

    /**
     * Measured marks require an active and controlled printer using either of the two web-to-web
     * methods.
     */
    public boolean isMeasuredMarkSupported()
    {
        MeasuringMethod measuringMethod = getMeasuringMethodProperty().getMeasuringMethod();
        
        return isActiveAndControlled() && isPrinter() &&
                (measuringMethod.equals(MeasuringMethod.WEB_WEB_1) || measuringMethod.equals(MeasuringMethod.WEB_WEB_2));
    }
    
    /**
     * Fixed measurement allows WEB_WEB_1 and WEB_CYLINDER but not WEB_WEB_2.
     */
    public boolean isFixMeasurementSupported()
    {
        MeasuringMethod measuringMethod = getMeasuringMethodProperty().getMeasuringMethod();
        return isActiveAndControlled()&& (measuringMethod.equals(MeasuringMethod.WEB_WEB_1) || measuringMethod.equals(MeasuringMethod.WEB_CYLINDER) );
    }

    public boolean isSeqMeasurementSupported()
    {
        return isActiveAndControlled();
    }

    public IRequiredMarks getRequiredMarks()
    {
        return requiredMarks;
    }

    public IMeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty()
    {
        return measuredMarksAssignmentPropertyManager.getMeasuredMarksAssignmentProperty(this);
    }

    public IMeasuringMethodProperty getMeasuringMethodProperty()
    {
        return measuringMethodProperty;
    }
    
    public IPrintedMarksProperty getPrintedMarksProperty()
    {
        return printedMarksPropertyManager.getPrintedMarksProperty(this);
    }

    /**
     * Only a stored value of exactly 1 inverts the display.
     */
    public boolean isDisplayInsetterLevelValueInverted()
    {
        return printUnitConfiguration.get("displ_scale5_hmi").intValue() == 1;
    }
    
    @Override
    public String toString()
    {
        return "[" + PrintUnitFacade.class.getSimpleName() + "(index="+getIndex()+")]";
    }
    
    Listenable.Listener<IPrintUnitFacade> getActivationChangedListener()
    {
        return activationChangedListener;
    }

    public boolean isRotatingDirectionEnabled()
    {
        return printUnitConfiguration.get("enable_running_direction")
                .intValue() != 0;
    }

    public boolean isAutoAfterAmeEnabled()
    {
        return printUnitConfiguration.get("ame_ena_t").intValue() != 0;
    }

    /**
     * One-based position; index 0 is position 1.
     */
    public int getPositionInMachine()
    {
        return getIndex() + 1;
    }

    /**
     * Orders components by machine position. For example, positions 2 and 5 give -3, so the
     * component at position 2 sorts first.
     */
    public int compareTo(MachineComponent other)
    {
        return getPositionInMachine() - other.getPositionInMachine();
    }

    /**
     * Published through the manager's changeable, so listeners on getProcessingCategoryListenable
     * see the category when a record is bound.
     */
    private void updateProcessingCategory()
    {
        processingCategoryManager.getChangeable().change(
                isPrinter() ? ProcessingCategory.PRINTER
                        : ProcessingCategory.TOOL);
    }

    public Listenable<ProcessingCategory> getProcessingCategoryListenable()
    {
        return processingCategoryManager.getListenable();
    }

    /**
     * Derived from the record's takes-part flag. It is called on bind and on each activation
     * change of this unit.
     */
    private void updateParticipation()
    {
        participationManager.getChangeable().change(printUnit.getTakesPart() ? Participation.PARTICIPATES
                : Participation.DOES_NOT_PARTICIPATE);
    }

    public Listenable<Participation> getParticipationListenable()
    {
        return participationManager.getListenable();
    }

    public int getCylinderDistanceFromZeroLineMicrometer()
    {
        return (int) printUnit.getPrintUnitProperties().getCylinder()
                .getDistanceFromZeroLineMicrometer();
    }

    public void setCylinderDistanceFromZeroLineMicrometer(
            int cylinderDistanceToZeroLineMicrometers)
    {
        printUnit.getPrintUnitProperties().getCylinder()
                .setDistanceFromZeroLineMicrometer(cylinderDistanceToZeroLineMicrometers);
    }
    
    /**
     * Writes through the current manager. Because init replaces that manager, listeners added
     * before a rebind do not see later roles.
     */
    void setBacksidePrintunitRole(IPrintUnitFacade.BacksidePrintUnitRole newBacksidePrintunitRole)
    {
        backsidePrintUnitRolePropertyManager.getChangeable().change(newBacksidePrintunitRole);
    }

    /**
     * Reads the latest published role, which may be null; init sets it to NO_ROLE whenever a new
     * record is bound.
     */
    public IPrintUnitFacade.BacksidePrintUnitRole getBacksidePrintunitRole()
    {
        return  backsidePrintUnitRolePropertyManager.getListenable().readAdmitNullValue();
    }    
}
