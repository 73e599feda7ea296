/*
 * Caches control parameter sets for every print unit, control algorithm and material slot, loaded
 * from the persistence delegate when init runs. Each set is found by an identifier built from the
 * algorithm name and a 1-based material number, plus a 1-based print-unit instance key. Writes go
 * to the delegate and the cache together, and storeParameters then persists through the delegate.
 * The active algorithm and the prevent-control sets come from the configuration facade passed to
 * init.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link IControlParameterFacade}
 */
class ControlParameterFacade implements IControlParameterFacade {

    private static final Logger log = Logger.getLogger(ControlParameterFacade.class);
    
    private final static String GRAVURE = "Gravure";//$NON-NLS-1$
    private final static String OFFSET = "Offset";//$NON-NLS-1$
    private final static String INSETTER_STANDARD = "InsetStandard";//$NON-NLS-1$        
    private final static String INSETTER_SPECIAL = "InsetSpecial";//$NON-NLS-1$
    private final static String PIV = "Piv";//$NON-NLS-1$
    private final static String TYPE = "ParamType";//$NON-NLS-1$
    
    /**
     * Filled by init; a cell stays null if its load failed, and setControlParameterSet replaces
     * single cells.
     */
    private IParameterSet[][][] controlParameterSets;

    /**
     * Set true at the end of init even when some sets failed to load, so it only tells whether
     * init has run.
     */
    private boolean isValid = false;

    private IParameterDataDelegate delegate;
    
    private IConfigurationFacade configurationFacade;

    /**
     * {@inheritDoc}
     */
    public void dispose() {
    }

    /**
     * Reads out all control parameters.
     * @param aDelegate Access to the persistence layer.
     * @param aConfigurationFacade Used to get the parameters.
     */
    void init(IParameterDataDelegate aDelegate, IConfigurationFacade aConfigurationFacade) {
        delegate = aDelegate;
        configurationFacade = aConfigurationFacade;

        //Note: indices are printing unit, algorithm ID and material.
        controlParameterSets = new IParameterSet[DGCConstants.MAX_NUMBER_PRINTUNITS][AlgorithmID.values().length][6];
        initControlParams();
        isValid = true;
    }
    
    /**
     * Reads out all control parameters.
     */
    private void initControlParams() {
        for (int puIndex = 0; puIndex < DGCConstants.MAX_NUMBER_PRINTUNITS; ++puIndex) {
            for (AlgorithmID algId : AlgorithmID.values()) {
                for (int matIndex = 0; matIndex < 6; ++matIndex) {
                    try {
                        String identifier = getIdentifier(algId, matIndex);
                        String instance = getInstance(puIndex);
                        controlParameterSets[puIndex][algId.getIndex()][matIndex] = 
                            delegate.getParameterSet(identifier, 
                            instance);
                    } catch (Throwable e) {
                        // A failure for one cell is logged and skipped, leaving that cell null
                        // while the loops go on with the rest.
                        log.error("Caught throwable", e);//$NON-NLS-1$
                    }
                }
            }
        }
    }
    
    
    /**
     * Example: index 0 gives instance key "1", index 3 gives "4".
     */
    private String getInstance(int puIndex) {
        // Instance keys are 1-based, so +1
        return Integer.toString(puIndex + 1);
    }

    
    /**
     * {@inheritDoc}
     */
    public AlgorithmID getControlAlgorithmID(int printUnitIndex) {
        IParameterSet printUnitConfiguration = configurationFacade.getPrintUnitConfiguration(printUnitIndex);
        // Reads the algorithm index stored under reg_alg_t in the print unit's configuration and
        // maps it through AlgorithmID.getByIndex.
        return AlgorithmID.getByIndex(printUnitConfiguration.get("reg_alg_t"));
    }

    /**
     * {@inheritDoc}
     */
    public IParameterSet getControlParameterSet(int printUnitIndex, AlgorithmID controlAlgorithmId, int material) {
        // No bounds check here: an out-of-range index throws ArrayIndexOutOfBoundsException, and a
        // cell whose load failed in init yields null.
        return controlParameterSets[printUnitIndex][controlAlgorithmId.getIndex()][material];
    }

    /**
     * {@inheritDoc}
     */
    public void setControlParameterSet(IParameterSet parameterSet, int printUnitIndex, AlgorithmID controlAlgorithmId,
            int material) {
        // Rejects indices outside the cached array before anything is written, so a bad call
        // changes neither the delegate nor the cache.
        if (printUnitIndex < 0 
                || controlAlgorithmId == null 
                || material < 0
                || printUnitIndex >= DGCConstants.MAX_NUMBER_PRINTUNITS
                || material >= 6) {
            String errTxt = "Illegal access to control parameters: " //$NON-NLS-1$
                + printUnitIndex + " " + controlAlgorithmId + " " + material; //$NON-NLS-1$ //$NON-NLS-2$
            log.fatal(errTxt);
            throw new IllegalArgumentException(errTxt);
        }
        
        // Writes through the delegate and updates the array read by getControlParameterSet.
        delegate.setParameterSet(getIdentifier(controlAlgorithmId, material), getInstance(printUnitIndex), parameterSet);
        // Runs only after setParameterSet returns; if the delegate throws, the cached entry keeps
        // its old value.
        controlParameterSets[printUnitIndex][controlAlgorithmId.getIndex()][material] = parameterSet;
    }
    
    /**
     * {@inheritDoc}
     */
    public IParameterSet getControlPreventParameterSet(int printUnitIndex) {
        return configurationFacade.getControlPreventConfiguration(printUnitIndex);
    }
    
    /**
     * {@inheritDoc}
     */
    public void storeParameters() throws MelvelorBusinessException {
        try {
            // Only the delegate's store is called; sets written by setControlParameterSet have
            // already reached the delegate when they were set.
            delegate.store();
        } catch (Exception e) {
            throw new MelvelorBusinessException((short) 3038, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * ParameterSet identifier is calculated here
     * @param controlAlgorithm the controlAlgorithm
     * @param material the material
     * @return the identifier
     */
    private String getIdentifier(AlgorithmID controlAlgorithm, int material)
    {
        // Example: OFFSET with material 0 gives "OffsetParamType1"; GRAVURE with material 5 gives
        // "GravureParamType6".
        StringBuffer result = new StringBuffer();
        switch (controlAlgorithm) {
            case GRAVURE:
                result.append(GRAVURE);
                break;
            case OFFSET:
                result.append(OFFSET);
                break;
            case INSETTER_STANDARD:
                result.append(INSETTER_STANDARD);
                break;
            case INSETTER_SPECIAL:
                result.append(INSETTER_SPECIAL);
                break;
            case PIV:
                result.append(PIV);
                break;
            // Any other algorithm gets no prefix, so its identifier is just ParamType followed by
            // the material number.
            default:
                break;
        }
        result.append(TYPE);
        result.append(material + 1);
        return result.toString();
    }
}
