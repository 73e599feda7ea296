/*
 * Loads configuration parameter sets once from the persistence delegate and hands them out. There
 * are single sets for global, AMR and prevent-control data, and lists indexed by print unit. init
 * must run before any getter or storeParameters, since every field stays null until then. The
 * print-unit count is the largest size among the four per-unit lists, so an index below that count
 * can still be past the end of a shorter list. storeParameters writes held sets back through the
 * same delegate and then persists them.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

import java.util.List;

/**
 *  Facade for access to the configuration parameters
 */
class ConfigurationFacade implements IConfigurationFacade {

    private final static String AMR_CONFIGURATION = "AMRConfiguration";//$NON-NLS-1$
    private final static String INCREMENTAL_ENCODER_CONFIGURATION_NAME = "IncrementalEncoderConfiguration";//$NON-NLS-1$
    private final static String PREVENT_CONTROL = "Prevent_Control";//$NON-NLS-1$
    private final static String CONTROL_PREVENT_CONFIGURATION = "ControlPreventConfiguration";//$NON-NLS-1$
    
    /**
     * Kept from init so that storeParameters writes back through the same persistence access that
     * supplied the sets.
     */
    private IParameterDataDelegate delegate;

    private IParameterSet globalConfiguration;

    private List<IParameterSet> printUnitConfigurationList;

    private List<IParameterSet> motorConfigurationList;
    
    private List<IParameterSet> incrementalEncoderConfigurationList;
    
    private IParameterSet amrConfiguration;
    
    private IParameterSet preventControl;
    
    private List<IParameterSet> controlPreventConfiguration;
    
    /**
     * Largest size among the four per-unit lists read in init, not the size of any one of them.
     */
    private int numPrintUnits;

    ConfigurationFacade() {
    }

    /**
     * Initializes the facades. Reads out the parametersets.
     * @param aDelegate access to the persistence layer.
     */
    void init(IParameterDataDelegate aDelegate) {
        delegate = aDelegate;
        
        globalConfiguration = aDelegate.getParameterSet("ZentraleKonfig");

        printUnitConfigurationList = aDelegate.getAllParameterSets("ReglerKonfig");
        // Each list can hold a different number of entries, so only the running maximum is kept.
        // Example: sizes 2, 3, 0 and 1 give 3 print units.
        int maxListEntryCount = printUnitConfigurationList.size();
        
        motorConfigurationList = aDelegate.getAllParameterSets("MotorParam");
        maxListEntryCount = Math.max(motorConfigurationList.size(), maxListEntryCount);
        
        incrementalEncoderConfigurationList = aDelegate.getAllParameterSets(INCREMENTAL_ENCODER_CONFIGURATION_NAME);
    	maxListEntryCount = Math.max(incrementalEncoderConfigurationList.size(), maxListEntryCount);
        
    	amrConfiguration = aDelegate.getParameterSet(AMR_CONFIGURATION);
    	
    	preventControl = aDelegate.getParameterSet(PREVENT_CONTROL);

        controlPreventConfiguration = aDelegate.getAllParameterSets(CONTROL_PREVENT_CONFIGURATION);
        maxListEntryCount = Math.max(controlPreventConfiguration.size(), maxListEntryCount);
        
        numPrintUnits = maxListEntryCount;
    }
    
    /**
     * {@inheritDoc}
     */
    public IParameterSet getGlobalConfiguration() {
        return globalConfiguration;
    }

    /**
     * {@inheritDoc}
     */
    public IParameterSet getPrintUnitConfiguration(int printUnitIndex) {
        // List.get throws IndexOutOfBoundsException when the index is at or past this list's size,
        // which can happen even for indices below getNumberOfPrintUnits.
        return printUnitConfigurationList.get(printUnitIndex);
    }

    /**
     * {@inheritDoc}
     */
    public IParameterSet getMotorConfiguration(int printUnitIndex) {
        return motorConfigurationList.get(printUnitIndex);
    }
    
    /**
     * {@inheritDoc}
     */
	@Override
	public IParameterSet getIncrementalEncoderConfiguration(int printUnitIndex) {
    	return incrementalEncoderConfigurationList.get(printUnitIndex);
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public IParameterSet getAmrConfiguration() {
		return amrConfiguration;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public IParameterSet getControlPreventConfiguration(int printUnitIndex) {
		return controlPreventConfiguration.get(printUnitIndex);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public IParameterSet getPreventControl() {
		return preventControl;
	}

	/**
     * {@inheritDoc}
     */
    public void storeParameters() throws MelvelorBusinessException {
        try {
            // Writes the global, print-unit, motor and AMR sets back in that order, each under its
            // own name and instance key, before the single store call persists them.
            delegate.setParameterSet(globalConfiguration.getName(), globalConfiguration.getInstanceKey(), 
                    globalConfiguration);
            for (IParameterSet set : printUnitConfigurationList) {
                delegate.setParameterSet(set.getName(), set.getInstanceKey(), set);
            }
            for (IParameterSet set : motorConfigurationList) {
                delegate.setParameterSet(set.getName(), set.getInstanceKey(), set);
            }
            delegate.setParameterSet(amrConfiguration.getName(), amrConfiguration.getInstanceKey(), amrConfiguration);
            delegate.store();
        } catch (Exception e) {
            // Any failure, whether from a write or from store, surfaces as the business exception
            // with code 3038 carrying the cause.
            throw new MelvelorBusinessException((short) 3038, e);
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumberOfPrintUnits() {
        return numPrintUnits;
    }

}
