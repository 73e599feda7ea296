package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.direction.ConfigurationFactory;
import de.melvelor.register.business.direction.ConfigurationInter;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.measuringmethod.MeasuringMethodChangedEvent;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.printedmarksproperty.IPrintedMarksProperty;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.dataexchange.IDataExchangeConstants;
import de.melvelor.register.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.dataexchange.PrintUnitsDelegate;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;
import de.melvelor.register.persistence.generated.PrintUnit;
import de.melvelor.register.persistence.generated.Traversebar;

import org.apache.log4j.Logger;

/**
 * Facade for a Print Unit.
 */
class PrintUnitFacade extends AbstractBusinessContentObjectFacade implements IPrintUnitFacade
{
	/**
	 * Logger
	 */
	private static final Logger log = Logger.getLogger(PrintUnitFacade.class);

    /**
     * Regler Toleranz fein in mm
     */
    private static final double REGLER_TOLERANZ_MAX_FEIN = 0.6;

    /**
     * Regler Toleranz grob in mm
     */
    private static final double REGLER_TOLERANZ_MAX_GROB = 6.0;
    
    /**
     * Facade for required marks.
     */
    private final RequiredMarks requiredMarks = new RequiredMarks(this);
    
    /**
     * Generated model object.
     */
    private PrintUnit printUnit;
    
    /**
     * References to print unit container facade.
     */
    private PrintUnitContainerFacade puContainer;
    
    /**
     * Config Parameter.
     */
    private IParameterSet printUnitConfiguration;
    
    /**
     * Configured directions.
     */
    private ConfiguredDirections configuredDirections;

    /**
     * Machine unit of this printunit
     */
    private MachineUnit machineUnit;
    
    /**
     * Parameter Facade.
     */
    private IControlParameterFacade controlParameter;

    /**
     * Stores target position value set by visualization task in length direction.
     * This is not the actual position currently existing at the print unit, but
     * the user input relative to the target position configuration. It is
     * initialized during startup but not persisted.
     */
    private double userInputTargetPositionLength;

    /**
     * Stores target distance value set by visualization task 
     * in length direction.
     * This is not the actual position currently existing at the print unit, 
     * but the user input relative to the target position configuration. 
     * It is initialized during startup but not persisted.
     */
    private double userInputRelativeDistanceLengthMm;

    /**
     * Stores target position value set by visualization task in side direction.
     * This is not the actual position currently existing at the print unit, but
     * the user input relative to the target position configuration. It is
     * initialized during startup but not persisted.
     */
    private double userInputTargetPositionSide;
    
    /**
     * Facade for print unit measurement.
     */
    private PrintUnitMeasurementFacade printUnitMeasurementFacade;
    
    /**
     * Flag stores whether impressions per cylinder is enabled. 
     */
    private boolean isImpressionsRatioEnabled;

    /**
     * Flag stores whether number of knives per cylinder is enabled. 
     */
    private boolean isKnivesEnabled;

    /**
     * <p>
     * Flag stores whether impressions per cylinder is enabled
     * for any print unit.
     * </p> 
     */
    private boolean hasAnyPrintUnitImpressionsRatioEnabled;
    
    /**
     * Stores loosely coupled interface to printunits delegate.
     */
    private IPrintUnitsDelegate printUnitsDelegate;
    
    /**
     * Stores configuration direction length.
     */
    private ConfigurationInter configurationLength;
    
    /**
     * Stores configuration direction side.
     */
    private ConfigurationInter configurationSide;
    
    /**
     * Stores backside printunit role.
     */
    private DefaultPropertyManager<BacksidePrintUnitRole> backsidePrintUnitRolePropertyManager;
    
    /**
     * Facade for printunits properties.
     */
    private PrintUnitPropertiesFacade printUnitPropertiesFacade;
    
    /**
     * Printed marks properties. 
     */
    private PrintedMarksPropertyManager printedMarksPropertyManager;
    
    /**
     * Measured marks assignment properties. 
     */
    private MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager;
    
    /**
     * Data object carrying all required information for adjusting the length and side direction
     * register control.
     */
    private volatile LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment;
    
    /**
     * Listenable to register control adjustment providers.
     */
    private Listenable<LengthSideRegisterControlAdjustment> registerControlAdjustmentListenable;
    
    /**
     * Listener on register control adjustment providers.
     */
    private final Listenable.Listener<LengthSideRegisterControlAdjustment> registerControlAdjustmentListener =
    	new Listenable.Listener<LengthSideRegisterControlAdjustment>()
    	{
			@Override
			public void changed(final LengthSideRegisterControlAdjustment newLengthSideRegisterControlAdjustment)
			{
				// The field is volatile because it is written here by the listener and read later
				// by adjustRegisterControl. Each delivery replaces the previous adjustment object
				// entirely.
				lengthSideRegisterControlAdjustment = newLengthSideRegisterControlAdjustment;
			}
    	};
        
    /**
     * The activation changed listener.
     */
    private final Listenable.Listener<IPrintUnitFacade> activationChangedListener =
    	new Listenable.Listener<IPrintUnitFacade>()
    	{
			@Override
			public void changed(final IPrintUnitFacade aPrintUnit)
			{
				// The same listener instance receives activation changes for any print unit. Only
				// an event about this facade may trigger the updates below.
				if (aPrintUnit == PrintUnitFacade.this)
				{
					// update participation
					updateParticipation();
					
					// update register control activation
					adjustLengthSideRegisterControl();
					
					// default measuring method
					getMeasuringMethodProperty().setDefaultMeasuringMethod();
					
					// default automatic web guide tracking
					setDefaultAutomatischeTornachfuehrung();
				}
			}
    	};
    	
    /**
     * Manager holding the processing category.
     */
    private final DefaultPropertyManager<ProcessingCategory> processingCategoryManager =
    	new DefaultPropertyManager<ProcessingCategory>(PrintUnitFacade.class.getSimpleName() + "-ProcessingCategory");
    
    /**
     * Manager holding the participation.
     */
    private final DefaultPropertyManager<Participation> participationManager =
    	new DefaultPropertyManager<Participation>(PrintUnitFacade.class.getSimpleName() + "-Participation");

	/**
	 * Facade object for viewing and changing the print unit's {@link MeasuringMethod}.
	 */
	private final MeasuringMethodProperty measuringMethodProperty = new MeasuringMethodProperty(this);
	
    /**
     * Constructor.
     */
    public PrintUnitFacade()
    {
    	// Both sub-facades are created once per facade and reinitialised by init whenever the
    	// print unit changes.
    	printUnitMeasurementFacade = new PrintUnitMeasurementFacade();
    	printUnitPropertiesFacade = new PrintUnitPropertiesFacade();
    }
    
    /**
     * Changed flag.
     */
    boolean changed = false;
    
	/**
	 * Initializes the facade.
	 */
	synchronized void init(final MachineUnit aMachineUnit,
						   final IParameterSet aPrintUnitConfiguration,
						   final ConfiguredDirections aConfiguredDirections,
						   final IControlParameterFacade aControlParameter,
						   final PrintUnitContainerFacade aContainer,
						   final PrintUnit aPrintUnit,
						   final PrintedMarksPropertyManager aPrintedMarksPropertyManager,
						   final Changeable<MeasuringMethodChangedEvent> aMeasuringMethodChangedEventChangeable,
						   final MeasuredMarksAssignmentPropertyManager aMeasuredMarksAssignmentPropertyManager,
						   final Listenable<LengthSideRegisterControlAdjustment> aRegisterControlAdjustmentListenable,
						   final boolean aHasAnyPrintUnitImpressionsRatioEnabled)
		throws MelvelorBusinessException
	{
		// set flag
		isInitialized = true;
		
    	// get machine unit
    	machineUnit = aMachineUnit;
    	
    	// assure value
    	printUnitConfiguration = aPrintUnitConfiguration; 

    	// store configured directions
    	configuredDirections = aConfiguredDirections;
    	
    	// assure value
    	controlParameter = aControlParameter;
    	
    	// assure value
    	puContainer = aContainer;
    	
    	// assure value
    	printedMarksPropertyManager = aPrintedMarksPropertyManager;
    	
    	// assure value
    	measuredMarksAssignmentPropertyManager = aMeasuredMarksAssignmentPropertyManager;

    	// assure value
    	registerControlAdjustmentListenable = aRegisterControlAdjustmentListenable;
    	
    	// assure value
    	hasAnyPrintUnitImpressionsRatioEnabled = aHasAnyPrintUnitImpressionsRatioEnabled;
 
    	// cache flags
    	isImpressionsRatioEnabled = printUnitConfiguration.get("enable_impressions_ratio").intValue() == 1;
    	// Both flags are reread from the configuration on every init call, even when the print
    	// unit is the same and the block below is skipped.
    	isKnivesEnabled = printUnitConfiguration.get("enable_knives").intValue() == 1;
    	
		// Any Throwable raised during initialisation is logged and rethrown as
		// MelvelorBusinessException with code 3015.
		try
		{
			// avoid re-initialization
			if (printUnit != aPrintUnit)
			{
				// set change flag
				changed = true;
				
				// printUnit must be assigned before the steps below, because they read it or pass
				// it on to other objects.
				printUnit = aPrintUnit;
				
		    	// create backside printunit manager
				backsidePrintUnitRolePropertyManager = new DefaultPropertyManager<BacksidePrintUnitRole>(
						PrintUnitFacade.class.getSimpleName() + "-Backside");
		    	
		    	// set default value
		    	setBacksidePrintunitRole(BacksidePrintUnitRole.NO_ROLE);
				
		    	// remove existing listener - just to be sure
		    	registerControlAdjustmentListenable.removeListener(registerControlAdjustmentListener);
		    	
		    	// register listener to load adjustment
		    	registerControlAdjustmentListenable.addListener(registerControlAdjustmentListener);  	
		    	
				// initialize print unit
		    	printUnitPropertiesFacade.init(printUnit.getId() - 1, printUnit.getPrintUnitProperties());
		    	
				// initialize print unit measurement 
		    	printUnitMeasurementFacade.init(printUnit.getMeasurement());
		    	
		    	// initialize measuring method property
		    	measuringMethodProperty.init(
		    			printUnit.getMeasurement().getMeasurementDefinition(),
		    			aMeasuringMethodChangedEventChangeable, 
		    			aPrintUnitConfiguration,
		    			puContainer.getMeasuredMarksAssignmentPropertyManager().getMeasuredMarksAssignmentChangedListenable(),
		    			backsidePrintUnitRolePropertyManager.getListenable());
		    	
				// create delegate
				printUnitsDelegate = new PrintUnitsDelegate();
				
		    	// create configuration direction length
		    	configurationLength = getConfigurationLengthInt();
		    	
		    	// create configuration direction side
		    	configurationSide = getConfigurationSideInt();
		    	
		    	// initialize user input position length and side
		    	userInputTargetPositionLength = configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getTargetPositionMm();
		    	// On every change of print unit, the user inputs are reset to the configured
		    	// target positions. The relative distance is reset to 0.
		    	userInputTargetPositionSide = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getTargetPositionMm();
		    	
		    	// reset relative distance
		    	userInputRelativeDistanceLengthMm = 0;
		    	
		    	// This runs after printUnit is set, because isPrinter and the participation update
		    	// depend on the initialised state.
		    	updateProcessingCategory();
		    	
		    	updateParticipation();
			}
		}
        catch (final Throwable exception)
        {
        	log.error("Caught exception", exception);
            throw new MelvelorBusinessException((short) 3015, exception);
        }
	}

    /**
     * Starts the print unit's measuring method property, if the print unit
     * has changed since the last start.
     *
     * @throws MelvelorBusinessException
     */
    void start()
        throws MelvelorBusinessException
    {
    	// avoid start without change 
    	if (changed == false)
    	{
    		// A start only happens once for each init that brought in a new print unit. Repeated
    		// calls without a new init do nothing.
    		return;
    	}
    	
        // The changed flag is cleared in finally, so a start that fails is not retried until init
        // brings in a different print unit.
        try
        {
        	// measuringMethodProperty must have been initialised by init before this runs.
        	measuringMethodProperty.start();
        }
        catch (final Throwable exception)
        {
            log.error("Caught exception", exception);
            // This uses the same error code as a failure in init.
            throw new MelvelorBusinessException((short) 3015, exception);
        }
        finally
        {
        	// reset flag
        	changed = false;
        }
    }
    
    /**
     * Clean up.
     */
    void dispose()
	{
    	// remove registered listener 
    	registerControlAdjustmentListenable.removeListener(registerControlAdjustmentListener);
    	
    	// disposes measuring method property
    	measuringMethodProperty.dispose();
	}
    
    /**
     * Factory method for direction length.
     * 
     * @return Length direction configuration.
     */
    private ConfigurationInter getConfigurationLengthInt()
    {
		// The tolerance depends on printUnitConfiguration, so init must assign that configuration
		// before creating the direction configurations.
		final double reglerToleranzMax = getReglerToleranzMaxMM();
    	
    	// stores length configuration factory object
    	final ConfigurationInter lengthConfiguration = ConfigurationFactory.createConfigurationLength(
    			printUnit, this, printUnitConfiguration, this, 
    			configuredDirections.getConfiguredDirectionLength().getMotionConfiguration(), 
    			measuredMarksAssignmentPropertyManager, reglerToleranzMax, getDefaultMeasurandSelectionMode());
    	
    	// return length direction configuration
    	return lengthConfiguration;
    }

    /**
     * Factory method for direction side.
     * 
     * @return Side direction configuration.
     */
    private ConfigurationInter getConfigurationSideInt()
    {
		final double reglerToleranzMax = getReglerToleranzMaxMM();

		// stores side configuration factory object
    	final ConfigurationInter sideConfiguration = ConfigurationFactory.createConfigurationSide(
    			printUnit, this, printUnitConfiguration, this, 
    			configuredDirections.getConfiguredDirectionSide().getMotionConfiguration(), 
    			measuredMarksAssignmentPropertyManager, reglerToleranzMax, getDefaultMeasurandSelectionMode());
    	
    	// return side direction configuration
    	return sideConfiguration;
    }
    

    /**
     * Mapping methode to map default value for measurandselection mode to enumeration.
     * @return mode
     */
    private MeasurandSelectionMode getDefaultMeasurandSelectionMode()
    {
    	// The configured value is unboxed to int.
    	final int defaultMeasurandSelectionModeInt = printUnitConfiguration.get("measurand_selection_default");
    	
    	// Configuration value 0 maps to AUTOMATICALLY, 1 to SEQUENTIAL and 2 to FIX. Any other
    	// value falls through to UNKNOWN.
    	switch (defaultMeasurandSelectionModeInt)
    	{
    		case 0 :
    			return MeasurandSelectionMode.AUTOMATICALLY;
    		case 1 :
    			return MeasurandSelectionMode.SEQUENTIAL;
    		case 2 :
    			return MeasurandSelectionMode.FIX;
    	}
    	
    	return MeasurandSelectionMode.UNKNOWN;
    }
    
    /**
     * Returns an int representation of 'druckfarbe'
     * as RGB encoded value.
     *
     * @return color code
     */
    public int getDruckfarbeValue()
    {
    	return printUnit.getPrintUnitProperties().getColour().getRgbValue();
    }

    /**
     * extract name from colour element
     * @return print unit colour element name
     */
    public String getDruckfarbeName()
    {
    	final String colourName;
    	// Printers report their colour name, while tools report the print unit type name instead.
    	if (machineUnit.isPrinter()) //for printing units return the color name
    	{
    		colourName = printUnit.getPrintUnitProperties().getColour().getName();
    	}
    	else // for tools return the print unit type name
    	{
    		colourName = machineUnit.getPrintUnitTypeName();
    	}

        return colourName;
    }

    /**
     * <p>
     * Returns name of configured printing unit components
     * which belongs to the print unit. 
     * </p>
     * 
     * @return name of components
     */
    public String getDruckwerk()
    {
    	return printUnit.getPrintUnitProperties().getWebGuidance().getComponent();
    }
    
	/**
	 * @see IPrintUnitFacade#getIndex()
	 */
    public int getIndex()
    {
    	// Ids are 1-based and indexes are 0-based, so id 1 gives index 0.
    	return printUnit.getId() - 1;
    }
    
	/**
	 * @see IPrintUnitFacade#isKuehlwalze()
	 */
    public boolean isKuehlwalze()
    {
        return printUnit.getPrintUnitProperties().getWebGuidance().getChillRollerInUse();
    }

	/**
	 * @see IPrintUnitFacade#getLaufrichtung() 
	 */
    public String getLaufrichtung()
    {
        final String laufrichtung = printUnit.getPrintUnitProperties().getCylinder().getRotatingDirection();
        return laufrichtung;
    }

	/**
	 * @see IPrintUnitFacade#getTrockner() 
	 */
    public String getTrockner()
    {
        return printUnit.getPrintUnitProperties().getWebGuidance().getDryer();
    }
    
    /**
     * @see IPrintUnitFacade#isCylinderCylinderMeasurement()
     */
    public boolean isCylinderCylinderMeasurement()
    {
    	final int cylinderCylinderMeasurement = printUnitConfiguration.getParameter("cylinder_cylinder_measurement").getValue();
  
    	return cylinderCylinderMeasurement != 0;
    }

    /**
     * @see IPrintUnitFacade#getImpressionsPerCylinderMin()
     */
    public int getImpressionsPerCylinderMin()
    {
        return printUnitConfiguration.getParameter("impressions_default").getMin();
    }
    
    /**
     * @see IPrintUnitFacade#getImpressionsPerCylinderMax()
     */
    public int getImpressionsPerCylinderMax()
    {
        return printUnitConfiguration.getParameter("impressions_default").getMax();
    }

    /**
     * @see IPrintUnitFacade#getImpressionsPerCylinder()
     */
    public int getImpressionsPerCylinder()
    {
    	// The fix colour unit ignores its own enable flag. It uses the stored number of
    	// impressions only if some print unit has the ratio enabled, and 1 otherwise.
    	if (isFixColour())
    	{
    		// if at least one enabled print unit has set an impressions ratio,
    		// main print unit uses back the field, otherwise the field is 
    		// unused at all. 
    		return hasAnyPrintUnitImpressionsRatioEnabled ? 
    			printUnit.getPrintUnitProperties().getCylinder().getNumberOfImpressions() : 1;
    	}

    	// When the ratio is disabled, the neutral ratio 1 is returned regardless of the stored
    	// number.
    	if (isImpressionsRatioEnabled == false)
        {
        	return 1;
        }

    	return printUnit.getPrintUnitProperties().getCylinder().getNumberOfImpressions();
    }
    
    /**
     * @see IPrintUnitFacade#getKnivesPerCylinderMin()
     */
    public int getKnivesPerCylinderMin()
    {
        return printUnitConfiguration.getParameter("knives_default").getMin();
    }
    
    /**
     * @see IPrintUnitFacade#getKnivesPerCylinderMax()
     */
    public int getKnivesPerCylinderMax()
    {
        return printUnitConfiguration.getParameter("knives_default").getMax();
    }

    public int getKnivesPerCylinder()
    {
        // When knives are disabled, the neutral value 1 is returned regardless of the stored
        // number.
        if (isKnivesEnabled == false)
        {
            return 1;
        }

        return printUnit.getPrintUnitProperties().getCylinder().getNumberOfKnives();
    }
    
    /**
     * <p>
     * Returns the preset angel of the cylinder.
     * </p>
     * 
     * @return 1/100 degrees.
     */
    public long getPresetAngelOfCylinder()
    {
    	return printUnit.getPrintUnitProperties().getCylinder().getPresetAngel();
    }

    /**
     * Sets the preset angel of the printunit cylinder.
     * 
     * @param presetAngelOfCylinder Preset angel 1/100 degrees.
     */
    public void setPresetAngelOfCylinder(long presetAngelOfCylinder)
    {
    	printUnit.getPrintUnitProperties().getCylinder().setPresetAngel(presetAngelOfCylinder);
    }
    
    /**
     * <p>
     * Returns the preset position of the traversebar.
     * </p>
     * 
     * @return Preset position in 1/1000 mm.
     */
    public long getPresetPositionOfTraversebar()
    {
    	// A print unit without a traversebar element reports the preset position 0.
    	long position = 0;
    	
    	final Traversebar traversbar = printUnit.getPrintUnitProperties().getTraversebar();
    	if (traversbar != null)
    	{
    		position = traversbar.getPresetPosition();
    	}
    	
    	return position;
    }

    /**
     * <p>
     * Sets the preset position of the printunit traversebar.
     * </p>
     * 
     * @param presetPositionOfTraversebar Preset position in 1/1000 mm.
     */
    public void setPresetPositionOfTraversebar(long presetPositionOfTraversebar)
    {
    	Traversebar traversebar = printUnit.getPrintUnitProperties().getTraversebar();
    	// The traversebar element is created on demand, so the setter also works on print units
    	// stored without one.
    	if (traversebar == null)
    	{
    		traversebar = new Traversebar();
    		printUnit.getPrintUnitProperties().setTraversebar(traversebar);
    	}
    	
    	traversebar.setPresetPosition(presetPositionOfTraversebar);
    }

	/**
	 * @see IPrintUnitFacade#isImpressionsRatioEnabled()
	 */
    public boolean isImpressionsRatioEnabled()
    {
        return isImpressionsRatioEnabled;
    }
    
	/**
	 * @see IPrintUnitFacade#isKnivesPerCylinderEnabled()
	 */
    public boolean isKnivesPerCylinderEnabled()
    {
        return isKnivesEnabled;
    }

	/**
	 * @see IPrintUnitFacade#setDruckfarbeValue(int) 
	 */
    public void setDruckfarbeValue(int druckfarbeValue)
    {
        printUnit.getPrintUnitProperties().getColour().setRgbValue(druckfarbeValue);
		// The old value is always passed as null, so listeners receive only the new value.
		firePropertyChanged(this, "printunit.druckfarbe-value", null, new Integer(druckfarbeValue));
    }

    /**
     * Set the name of the colour element from print unit
     *
     * @param druckfarbeName name
     */
    public void setDruckfarbeName(String druckfarbeName)
    {
        printUnit.getPrintUnitProperties().getColour().setName(druckfarbeName);
		firePropertyChanged(this, "printunit.druckfarbe-name", null, druckfarbeName);
    }

    /**
     * Sets numbers of that component on which the print unit is attached.
     * @param druckwerk
     */
    public void setDruckwerk(String druckwerk)
    {
    	printUnit.getPrintUnitProperties().getWebGuidance().setComponent(druckwerk);
		firePropertyChanged(this, "printunit.druckwerk", null, druckwerk);
    }

	/**
	 * @see IPrintUnitFacade#setKuehlwalze(boolean) 
	 */
    public void setKuehlwalze(boolean kuehlwalze)
    {
        printUnit.getPrintUnitProperties().getWebGuidance().setChillRollerInUse(kuehlwalze);
		firePropertyChanged(this, "printunit.kuehlwalze", null, new Boolean(kuehlwalze));
    }

	/**
	 * @see IPrintUnitFacade#setLaufrichtung(String) 
	 */
    public void setLaufrichtung(String laufrichtung)
    {
        printUnit.getPrintUnitProperties().getCylinder().setRotatingDirection(laufrichtung);
		firePropertyChanged(this, "printunit.laufrichtung", null, laufrichtung);
    }

	/**
	 * @see IPrintUnitFacade#setMountedRotation(java.lang.String)
	 */
    public void setMountedRotation(final String degree)
    {
        printUnit.getPrintUnitProperties().getCameraMountedSettings().setMountedRotation(degree);
		firePropertyChanged(this, "printunit.mounted-rotation", null, degree);
    }

    /**
     * @see IPrintUnitFacade#getMountedRotation()
     */
    public String getMountedRotation()
    {
        final String mountedRotation = printUnit.getPrintUnitProperties().getCameraMountedSettings().getMountedRotation();
        return mountedRotation;
    }

    /**
     * @see IPrintUnitFacade#getMountedRotationAsInt()
     */
    public int getMountedRotationAsInt()
    {
        // A missing rotation (null) yields 0, the same as "ZERO". Any string other than the four
        // known constants raises IllegalArgumentException.
        int mountedRotationAsInt = 0;
        final String strMountedRotation = getMountedRotation();
        if (strMountedRotation != null)
        {
            if (strMountedRotation.equals("ZERO"))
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
                throw new IllegalArgumentException("Value " + strMountedRotation + " for mountedRotation not allowed.");
            }
        }
        return mountedRotationAsInt;
    }

	/**
	 * @see IPrintUnitFacade#setTrockner(String) 
	 */
    public void setTrockner(String trockner)
    {
        printUnit.getPrintUnitProperties().getWebGuidance().setDryer(trockner);
		firePropertyChanged(this, "printunit.trockner", null, trockner);
    }

	/**
	 * @see IPrintUnitFacade#setNutzenProZylinderumfang(int) 
	 */
    public void setNutzenProZylinderumfang(int zylinderumfangNutzen)
    {
        printUnit.getPrintUnitProperties().getCylinder().setNumberOfImpressions(zylinderumfangNutzen);
		firePropertyChanged(this, "printunit.zylinderumfang-nutzen", null, new Integer(zylinderumfangNutzen));
    }

	/**
	 * @see IPrintUnitFacade#setMesserProZylinderumfang(int) 
	 */
    public void setMesserProZylinderumfang(int zylinderumfangMesser)
    {
        printUnit.getPrintUnitProperties().getCylinder().setNumberOfKnives(zylinderumfangMesser);
		firePropertyChanged(this, "printunit.zylinderumfang-messer", null, new Integer(zylinderumfangMesser));
    }

    /**
     * Returns the max register control tolerance (resolution).
     *
     * @return register control tolerance
     */
    private double getReglerToleranzMaxMM()
    {
        double resolutionMax = 0.0;
        final int resolution = getRegisterControllerResolution();

        // Only resolution 1 selects the coarse tolerance of 6.0 mm. Every other value, including
        // 0, selects the fine tolerance of 0.6 mm.
        switch(resolution)
        {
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
     * @see IPrintUnitFacade#getRegisterControllerResolution()
     */
    public int getRegisterControllerResolution()
    {
    	return printUnitConfiguration.get("displ_scale3_hmi");
    }
    
    /**
     * @see IPrintUnitFacade#getRegisterControllerResolutionValueMM()
     */
    public double getRegisterControllerResolutionValueMM()
    {
        return getReglerToleranzMaxMM();
    }

    /**
     * @see IPrintUnitFacade#getAutomatischeTornachfuehrung()
     */
    public boolean getAutomatischeTornachfuehrung()
    {
        return printUnit.getMeasurement().getAutomaticGateTracking();
    }
    
    /**
     * Sets automatic(-gate)/web(-guide) tracking to default value, 
     * if tracking is allowed for the printing unit.
     */
    public void setDefaultAutomatischeTornachfuehrung()
    {
    	// parameter default value
    	boolean defaultAutomaticGateTracking = 
    		printUnitConfiguration.get("enable_automatic_gate_tracking").intValue() == 1;

    	// default parameter value is overridden in case tracking is not allowed
    	if (isAutomatischeTornachfuerungAllowed() == false)
    	{
    		// Forcing false here matches the state the check above has already written.
    		defaultAutomaticGateTracking = false;
    	}

    	// set gate tracking/web guide value
    	setAutomatischeTornachfuehrung(defaultAutomaticGateTracking);
    }
    
    /**
     * Safety boolean to ensure firing property change on the first invocation even when the value set is unchanged.
     */
    private boolean isFirstInvocationOfSetAutomatischeTornachfuehrung = true;

    /**
	 * @see IPrintUnitFacade#setAutomatischeTornachfuehrung(boolean)
	 */
    public void setAutomatischeTornachfuehrung(boolean isAutomatischeTornachfuehrung)
    {
        final boolean isAutomaticGateTrackingBefore = printUnit.getMeasurement().getAutomaticGateTracking();
        
        // don't do anything if the value was not changed. EXCEPT, if it is the first invocation, to ensure the property change is fired
        if(isAutomaticGateTrackingBefore == isAutomatischeTornachfuehrung && !isFirstInvocationOfSetAutomatischeTornachfuehrung)
        {
            return;
        }
        
        // set safety boolean to false
        isFirstInvocationOfSetAutomatischeTornachfuehrung = false;
        
        printUnit.getMeasurement().setAutomaticGateTracking(isAutomatischeTornachfuehrung);

        firePropertyChanged(this, "printunit.automatische-tornachfuehrung", null, new Boolean(isAutomatischeTornachfuehrung));
    }
    
    /**
     * @see IPrintUnitFacade#isAutomatischeTornachfuerungAllowed()
     */
    public boolean isAutomatischeTornachfuerungAllowed()
    {
        boolean allowed = true;

        if (!isActiveAndControlled())
        {
            allowed = false;
        }

        // With WEB_CYLINDER, tracking is allowed only when the side control can be activated while
        // the length control is not active.
        if (getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER))
        {
            allowed = false;

            /*
             * Wenn quer geregelt wird
             */
            if(getConfigurationSide().getRegisterControlConfiguration().isActivateable() &&
               !getConfigurationLength().getRegisterControlConfiguration().isActive())
            {
                allowed = true;
            }
        }
        
        // The backside role is checked last, so it overrides every earlier rule. A MASTER is
        // allowed even when inactive or using WEB_CYLINDER, and a SLAVE is never allowed.
        if (getBacksidePrintunitRole().equals(BacksidePrintUnitRole.MASTER))
        {
        	allowed = true;
        }
        else if (getBacksidePrintunitRole().equals(BacksidePrintUnitRole.SLAVE))
        {
        	allowed = false;
        }
        
        // switch gate tracking off
        if (!allowed)
        {
            // Asking whether tracking is allowed has a side effect: when the answer is false, this
            // call also switches tracking off.
            setAutomatischeTornachfuehrung(false);
        }

        return allowed;
    }
    
    /**
     * Updates, whether automatic gate tracking is allowed. If necessary
     * sets automatic gate tracking off.
     * <p>
     * Intended to be invoked, if measuring method changes.
     * </p>
     *
     */
    void updateAutomatischeTornachfuehrung()
    {
        // isAutomatischeTornachfuerungAllowed has already switched tracking off when it returns
        // false. This second call then finds the value unchanged and returns early.
        if (!isAutomatischeTornachfuerungAllowed())
        {
            // switch gate tracking off
            setAutomatischeTornachfuehrung(false);
        }
    }
    
    /**
     * @see IPrintUnitFacade#getInitialGateWidthMm()
     */
    public double getInitialGateWidthMm()
    {
    	return printUnit.getMeasurement().getGateWidthMm();
    }
    
    /**
     * @see IPrintUnitFacade#hasInitialDistanceZeroPositionToFirstMarkMm()
     */
    public boolean hasInitialDistanceZeroPositionToFirstMarkMm()
    {
    	return printUnit.getMeasurement().hasDistanceZeroPositionToFirstMarkMm();
    }
    
    /**
     * @see IPrintUnitFacade#getInitialDistanceZeroPositionToFirstMarkMm()
     */
    public double getInitialDistanceZeroPositionToFirstMarkMm()
    {
    	return printUnit.getMeasurement().getDistanceZeroPositionToFirstMarkMm();
    }
    
    /**
     * @see IPrintUnitFacade#getInitialSelectedFlash()
     */
    public int getInitialSelectedFlash()
    {
    	return printUnit.getMeasurement().getSelectedFlash();
    }
    
    /**
     * @see IPrintUnitFacade#isInitialAutomaticBrightness()
     */
    public boolean isInitialAutomaticBrightness()
    {
    	return printUnit.getMeasurement().getAutomaticFlash();
    }
    
    /**
     * @see IPrintUnitFacade#getInitialBrightnessFlashOne()
     */
    public int getInitialBrightnessFlashOne()
    {
    	return printUnit.getMeasurement().getBrightnessFlashOne();
    }
    
    /**
     * @see IPrintUnitFacade#getInitialBrightnessFlashTwo()
     */
    public int getInitialBrightnessFlashTwo()
    {
    	return printUnit.getMeasurement().getBrightnessFlashTwo();
    }
    
    /**
     * @see IPrintUnitFacade#getUserInputTargetPositionLengthMm()
     */
    public double getUserInputTargetPositionLengthMm()
    {
        return userInputTargetPositionLength;
    }
    
    /**
     * @see IPrintUnitFacade#getUserInputTargetPositionSideMm()
     */
    public double getUserInputTargetPositionSideMm()
    {
        return userInputTargetPositionSide;
    }
   
    /**
     * @see IPrintUnitFacade#setUserInputTargetPositionLengthMm(double)
     */
    public void setUserInputTargetPositionLengthMm(double userInputTargetPosition)
    {
    	this.userInputTargetPositionLength = userInputTargetPosition;
    }
 
    /**
     * @see IPrintUnitFacade#setUserInputTargetPositionSideMm(double)
     */
    public void setUserInputTargetPositionSideMm(double userInputTargetPositionSide)
    {
    	this.userInputTargetPositionSide = userInputTargetPositionSide;
    }
    
    /**
     * @see IPrintUnitFacade#getReglerKonfiguration()
     */
    public int getReglerKonfiguration()
    {
        return printUnitConfiguration.get("reg_conf_t");
    }

    /**
     * @see IPrintUnitFacade#isReglerAnwaehlbar()
     */
    public boolean isReglerAnwaehlbar()
    {
        boolean result = false; 
        int regConfT = getReglerKonfiguration();

        boolean reglerConfigOk = true;
        // A configuration value of 0 alone is enough to make control unselectable.
        if(regConfT == 0) /* 0: keine Regelung moeglich */
        {
            reglerConfigOk = false;
        }

        // Besides that, at least one direction must have an active register control.
        boolean registerOk = true;
        if (!getConfigurationLength().getRegisterControlConfiguration().isActive()
                && !getConfigurationSide().getRegisterControlConfiguration().isActive())
        {
            registerOk = false;
        }
                
        result = reglerConfigOk && registerOk;
        
        return result;
    }

	/**
	 * @see IPrintUnitFacade#getPrintUnitMeasurementFacade()
	 */
	public IPrintUnitMeasurementFacade getPrintUnitMeasurementFacade()
	{
		return printUnitMeasurementFacade;
	}
	
	/**
	 * @see IPrintUnitFacade#getPrintUnitPropertiesFacade()
	 */
	public IPrintUnitPropertiesFacade getPrintUnitPropertiesFacade()
	{
		return printUnitPropertiesFacade;
	}

    /**
     * @see IPrintUnitFacade#getUserInputRelativeDistanceLengthMm()
     */
    public double getUserInputRelativeDistanceLengthMm()
    {
        return userInputRelativeDistanceLengthMm;
    }

    /**
     * @see IPrintUnitFacade#setUserInputRelativeDistanceLengthMm(double)
     */
    public void setUserInputRelativeDistanceLengthMm(double userInputRelativeDistanceLengthMm)
    {
        this.userInputRelativeDistanceLengthMm = userInputRelativeDistanceLengthMm;
    }

	/**
	 * @see IPrintUnitFacade#supportsColouring()
	 */
	public boolean supportsColouring()
	{
		return machineUnit.supportsColouring();
	}

    /**
     * @see IPrintUnitFacade#isPrinter()
     */
    public boolean isPrinter()
    {
        return machineUnit.isPrinter();
    }

	/**
	 * @see IPrintUnitFacade#getTypeName()
	 */
	public String getTypeName()
	{
		return machineUnit.getPrintUnitTypeName();
	}

	/**
	 * @see IPrintUnitFacade#getTypeIconName()
	 */
	public String getTypeIconName()
	{
		return machineUnit.getPrintUnitTypeIconName();
	}
	
	/**
	 * @see IPrintUnitFacade#getDisplayName()
	 */
	public String getDisplayName()
	{
		// The delegate is looked up by the 1-based id, not by the index.
		return printUnitsDelegate.getDisplayName(printUnit.getId());
	}
    
	/**
	 * @see IPrintUnitFacade#isActive()
	 */
	public boolean isActive()
	{
		return printUnit.getTakesPart();
	}

	/**
	 * Activates or deactivates the print unit.
	 * 
	 * @param isActive Active/inactive.
	 */
    void setActive(boolean isActive)
    {
    	// Only takesPart and the property change are updated here. The participation listenable is
    	// updated by the activation listener.
    	printUnit.setTakesPart(isActive);
        
        // fire property changed
    	firePropertyChanged(this, "printunit.active", null, new Boolean(isActive));
    }

	/**
	 * @see IPrintUnitFacade#isActiveAndControlled()
	 */
	public boolean isActiveAndControlled()
	{
		// A unit counts as controlled only when it takes part and at least one of its two
		// directions has an active register control.
		return isActive() && (getConfigurationLength().getRegisterControlConfiguration().isActive() || getConfigurationSide().getRegisterControlConfiguration().isActive());
	}

	/**
	 * @see IPrintUnitFacade#isFixColour()
	 */
	public boolean isFixColour()
	{
		// This is an identity comparison: only the facade instance held by the container counts as
		// the fix colour unit.
		return puContainer.getFixColourPrintUnitFacade() == this;
	}
	
    /**
     * @see IPrintUnitFacade#isBeforeFixColour()
     */
    public boolean isBeforeFixColour()
    {    	  
    	// Order is decided by comparing indexes with the fix colour unit held by the container.
    	return getIndex() < puContainer.getFixColourPrintUnitFacade().getIndex(); 
    }
    
    /**
     * Based on current configuration and activation of printunit, 
     * adjusts the state of the length and side register control. 
     */
    void adjustLengthSideRegisterControl()
    {
		// Side and length are adjusted independently, and each fires under its own property name.
		adjustRegisterControl("printunit.regler-seite", getConfigurationSide().getRegisterControlConfiguration());
		adjustRegisterControl("printunit.regler-laengs", getConfigurationLength().getRegisterControlConfiguration());
    }
    
    /**
     * Adjusts the given register control configuration. In case of 
     * change, it fires property change.
     * 
     * @param propertyName Name of property to fire on change.
     * @param registerControlConfiguration Register control configuration to adjust.
     */
    private void adjustRegisterControl(
		final String propertyName, 
		final RegisterControlConfigurationInter registerControlConfiguration)
    {
    	// The adjustment object is the one most recently delivered through
    	// registerControlAdjustmentListener. A property change fires only when
    	// adjustLengthSideRegisterControl reports true, and it carries the control's isActive
    	// value after that adjustment.
    	if (lengthSideRegisterControlAdjustment.adjustLengthSideRegisterControl(registerControlConfiguration, isActive()) == true)
    	{
    		// fire property change
    		firePropertyChanged(this, propertyName, null, registerControlConfiguration.isActive());
    	}
    }

	/**
	 * @see IPrintUnitFacade#getControlAlgorithmID()
	 */
	public AlgorithmID getControlAlgorithmID()
	{
		// Control algorithms are looked up by the 0-based index.
		return controlParameter.getControlAlgorithmID(getIndex());
	}

	/**
     * @see IPrintUnitFacade#getCoveredWebLengthMm()
     */
    public int getCoveredWebLengthMm()
    {
    	// The covered length is the sum of up to three configured path lengths: the chill roll,
    	// the dryer type and the web guide type. For example, path lengths of 120 for the chill
    	// roll, 300 for the half dryer and 40 for web over give 460.
    	int result = 0;
    	
    	if (printUnit.getPrintUnitProperties().getWebGuidance().getChillRollerInUse())
    	{
    		result += printUnitConfiguration.get("path_length_chill_roll").intValue();
    	}
    	
   		final String strDryer = printUnit.getPrintUnitProperties().getWebGuidance().getDryer();
   		// The dryer name must be a key of dryerTypeNamesToConstants, because the mapped value is
   		// unboxed to int. Codes other than 0, 1 and 2 add nothing.
   		final int dryer = IDataExchangeConstants.dryerTypeNamesToConstants.get(strDryer);
   		if (dryer == 0) // no dryer
   		{
   			result += printUnitConfiguration.get("path_length_no_dryer").intValue();
   		}
   		else if (dryer == 1) // halfweb dryer
   		{
   			result += printUnitConfiguration.get("path_length_half_dryer").intValue();
   		}
   		else if (dryer == 2) // fullweb dryer
   		{
   			result += printUnitConfiguration.get("path_length_full_dryer").intValue();
   		}

   		final String strWebGuide = printUnit.getPrintUnitProperties().getWebGuidance().getComponent(); 		
   		// A name that is no key of webGuideTypeNamesToConstants (e.g. the name of the component
   		// the print unit is attached to) adds nothing, like codes other than 0, 1 and 2.
   		final int webGuide = IDataExchangeConstants.webGuideTypeNamesToConstants.getOrDefault(strWebGuide, -1);
   		if (webGuide == 0) // web through
   		{
   			result += printUnitConfiguration.get("path_length_through").intValue();
   		}
   		else if (webGuide == 1) // web over
   		{
   			result += printUnitConfiguration.get("path_length_over").intValue();
   		}
   		else if (webGuide == 2) // web under
   		{
   			result += printUnitConfiguration.get("path_length_under").intValue();
   		}
    	
    	return result;
    }
    
	/**
	 * @see IPrintUnitFacade#getLowSpeedThresholdParameters()
	 */
	public LowSpeedThresholdParameters getLowSpeedThresholdParameters()
	{
		// Multiplying before dividing keeps the precision of integer arithmetic. A parameter of
		// 100 gives 100000 / 60 = 1666, whereas dividing first would give 1000.
		return new LowSpeedThresholdParameters(
				printUnitConfiguration.get("speed_lim_t").intValue() * 1000 / 60,
				printUnitConfiguration.get("speed_lim_hysteresis_t"));
	}

    /**
     * @see IPrintUnitFacade#getMaxControlErrorPer100Mm()
     */
    public int getMaxControlErrorPer100Mm()
    {
        return printUnitConfiguration.get("fs_level_t");
    }

	/**
	 * @see IPrintUnitFacade#getConfigurationLength()
	 */
	public ConfigurationInter getConfigurationLength()
	{
		return configurationLength;
	}

	/**
	 * @see IPrintUnitFacade#getConfigurationSide()
	 */
	public ConfigurationInter getConfigurationSide()
	{
		return configurationSide;
	}

    /**
     * @see IPrintUnitFacade#isMeasuredMarkSupported()
     */
    public boolean isMeasuredMarkSupported()
    {
	    // get measuring method
	    final MeasuringMethod measuringMethod = getMeasuringMethodProperty().getMeasuringMethod();
	    
	    // return flag measured marks supported
    	return 
    		isActiveAndControlled() && 
    		isPrinter() && 
    		(measuringMethod.equals(MeasuringMethod.WEB_WEB_1) || measuringMethod.equals(MeasuringMethod.WEB_WEB_2));
    }
    
    /**
     * @see IPrintUnitFacade#isFixMeasurementSupported()
     */
    public boolean isFixMeasurementSupported()
    {
	    // get measuring method
	    final MeasuringMethod measuringMethod = getMeasuringMethodProperty().getMeasuringMethod();
	    
    	// return flag
    	return 
    		isActiveAndControlled() &&
    		(measuringMethod.equals(MeasuringMethod.WEB_WEB_1) || measuringMethod.equals(MeasuringMethod.WEB_CYLINDER));
    }
    
    /**
     * @see IPrintUnitFacade#isSeqMeasurementSupported()
     */
    public boolean isSeqMeasurementSupported()
    {
    	// return flag
    	return isActiveAndControlled();
    }
    
    /**
     * @see IPrintUnitFacade#getRequiredMarks()
     */
    public IRequiredMarks getRequiredMarks()
    {
    	return requiredMarks;
    }
    
    /**
     * @see IPrintUnitFacade#getMeasuredMarksAssignmentProperty()
     */
    public IMeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty()
    {
    	return measuredMarksAssignmentPropertyManager.getMeasuredMarksAssignmentProperty(this);
    }
    
    /**
     * @see IPrintUnitFacade#getMeasuringMethodProperty()
     */
    public IMeasuringMethodProperty getMeasuringMethodProperty()
    {
    	return measuringMethodProperty;
    }
    
    /**
     * @see IPrintUnitFacade#getPrintedMarksProperty()
     */
	public IPrintedMarksProperty getPrintedMarksProperty()
	{
    	return printedMarksPropertyManager.getPrintedMarksProperty(this);
	}
    
    /**
     * @see IPrintUnitFacade#isDisplayInsetterLevelValueInverted()
     */
    public boolean isDisplayInsetterLevelValueInverted()
    {
    	final int displayInsetter = printUnitConfiguration.get("displ_scale5_hmi").intValue();
    	
    	// value 1 means inverted
    	final boolean invertedValue = (displayInsetter == 1);
    	
    	// return inverted value
    	return invertedValue;
    }
    
    @Override
    public String toString()
    {
    	return "[PrintUnitFacade(index=" + getIndex() + ")]";
    }

	/* package private */Listenable.Listener<IPrintUnitFacade> getActivationChangedListener()
	{
		return activationChangedListener;
	}

	/**
	 * @see IPrintUnitFacade#isRotatingDirectionEnabled()
	 */
	public boolean isRotatingDirectionEnabled()
	{
		return printUnitConfiguration.get("enable_running_direction").intValue() != 0;
	}

	/**
	 * @see IPrintUnitFacade#isAutoAfterAmeEnabled()
	 */
	public boolean isAutoAfterAmeEnabled()
	{
		return printUnitConfiguration.get("ame_ena_t").intValue() != 0;
	}

	/**
	 * @see MachineComponent#getPositionInMachine()
	 */
	public int getPositionInMachine()
	{
		// The position is 1-based, so index 0 gives position 1. This equals the print unit id.
		return getIndex() + 1;
	}

	/**
	 * @see MachineComponent#compareTo(MachineComponent)
	 */
	public int compareTo(final MachineComponent other)
	{
		// The result orders components by ascending position in the machine. A negative value
		// means this unit comes first.
		return getPositionInMachine() - other.getPositionInMachine();
	}

	/**
	 * Private update method to propagate processing category.
	 */
	private void updateProcessingCategory()
	{
		// change property manager's value
		processingCategoryManager.getChangeable().change(isPrinter() ? ProcessingCategory.PRINTER : ProcessingCategory.TOOL);
	}

	/**
	 * @see IPrintUnitFacade#getProcessingCategoryListenable()
	 */
	public Listenable<ProcessingCategory> getProcessingCategoryListenable()
	{
		return processingCategoryManager.getListenable();
	}
	
	/**
	 * Private update method to propagate participation.
	 */
	private void updateParticipation()
	{
		// change property manager's value
		participationManager.getChangeable().change(printUnit.getTakesPart() ? Participation.PARTICIPATES : Participation.DOES_NOT_PARTICIPATE);
	}

	/**
	 * @see IPrintUnitFacade#getParticipationListenable()
	 */
	public Listenable<Participation> getParticipationListenable()
	{
		return participationManager.getListenable();
	}

	/**
	 * @see IPrintUnitFacade#getCylinderDistanceFromZeroLineMicrometer()
	 */
	public int getCylinderDistanceFromZeroLineMicrometer()
	{
		return printUnit.getPrintUnitProperties().getCylinder().getDistanceFromZeroLineMicrometer();
	}

	/**
	 * @see IPrintUnitFacade#setCylinderDistanceFromZeroLineMicrometer(int)
	 */
	public void setCylinderDistanceFromZeroLineMicrometer(final int cylinderDistanceToZeroLineMicrometers)
	{
		printUnit.getPrintUnitProperties().getCylinder().setDistanceFromZeroLineMicrometer(cylinderDistanceToZeroLineMicrometers);
	}
	
	/**
	 * Sets the role of the backside print unit.
	 * 
	 * @param newBacksidePrintunitRole New role.
	 */
	void setBacksidePrintunitRole(BacksidePrintUnitRole newBacksidePrintunitRole)
	{
		backsidePrintUnitRolePropertyManager.getChangeable().change(newBacksidePrintunitRole);
	}

	@Override
	public BacksidePrintUnitRole getBacksidePrintunitRole()
	{
		// init sets the role to NO_ROLE immediately after creating the manager, so a role is
		// present once the print unit has been initialised.
		return backsidePrintUnitRolePropertyManager.getListenable().readAdmitNullValue();
	}
}
