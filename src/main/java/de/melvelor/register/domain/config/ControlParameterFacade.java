/*
 * Caches raw control parameter sets per print unit, algorithm and material slot, loads them from a
 * raw parameter data delegate and writes single sets back. init stores the delegate and the
 * configuration facade, registers a restore listener and loads. Each load rebuilds the cache array
 * and the five item objects, so references taken earlier keep the old objects. Set names are built
 * from the algorithm and the material, and instance keys from the print unit.
 * getControlParameterSet indexes the array directly, so out-of-range arguments throw
 * ArrayIndexOutOfBoundsException, while setRawControlParameterSet checks its arguments first.
 */
package de.melvelor.register.domain.config;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.GravureItems;
import de.melvelor.register.domain.config.items.GravureItemsImpl;
import de.melvelor.register.domain.config.items.GravurePIVItems;
import de.melvelor.register.domain.config.items.GravurePIVItemsImpl;
import de.melvelor.register.domain.config.items.InsetterSpecialItems;
import de.melvelor.register.domain.config.items.InsetterSpecialItemsImpl;
import de.melvelor.register.domain.config.items.InsetterStandardItems;
import de.melvelor.register.domain.config.items.InsetterStandardItemsImpl;
import de.melvelor.register.domain.config.items.OffsetItems;
import de.melvelor.register.domain.config.items.OffsetItemsImpl;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterDataDelegate;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

import org.apache.log4j.Logger;

class ControlParameterFacade implements IControlParameterFacade {
    private static final Logger log = Logger.getLogger(ControlParameterFacade.class);

    private static final String GRAVURE = "Gravure";

    private static final String OFFSET = "Offset";

    private static final String INSETTER_STANDARD = "InsetStandard";

    private static final String INSETTER_SPECIAL = "InsetSpecial";

    private static final String PIV = "Piv";

    private static final String TYPE = "ParamType";

    /**
     * 3-dimensional array which contains the parameter sets which apply for the
     * configuration of drives. 1st dimension - printunit-index 2nd dimension -
     * control algorithm 3rd dimension - material settings
     */
    private IRawParameterSet controlParameterSets[][][];

    private IRawParameterDataDelegate delegate;

    private IConfigurationFacade configurationFacade;

    private GravureItems gravureItems;

    private GravurePIVItems gravurePIVItems;

    private InsetterStandardItems insetterStandardItems;

    private InsetterSpecialItems insetterSpecialItems;

    private OffsetItems offsetItems;

    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

        @Override
        public void changed(Void aProperty) {
            ControlParameterFacade.this.initialze();
        }
    };

    /**
     * The first dimension is sized from the configuration facade's print unit count at the moment
     * of loading. There is one slot per AlgorithmID and six material slots.
     */
    private void initialze() {
        this.controlParameterSets = new IRawParameterSet[this.configurationFacade
                .getNumberOfPrintUnits()][AlgorithmID
                .values().length][6];

        this.gravureItems = new GravureItemsImpl();
        this.gravurePIVItems = new GravurePIVItemsImpl();
        this.insetterStandardItems = new InsetterStandardItemsImpl();
        this.insetterSpecialItems = new InsetterSpecialItemsImpl();
        this.offsetItems = new OffsetItemsImpl();
        this.initControlParams();
    }

    void init(IRawParameterDataDelegate aDelegate,
            IConfigurationFacade aConfigurationFacade) {
        this.delegate = aDelegate;
        this.configurationFacade = aConfigurationFacade;

        this.delegate.getRestoredListenable()
                .addListener(this.restoredListener);

        this.initialze();
    }

    /**
     * Fills each cell by a lookup on name and instance key. A lookup that throws anything, even an
     * Error, is logged and the loops continue, leaving that cell null.
     */
    private void initControlParams() {
        for (int puIndex = 0; puIndex < this.configurationFacade
                .getNumberOfPrintUnits(); puIndex++) {
            for (AlgorithmID algId : AlgorithmID.values()) {
                for (int matIndex = 0; matIndex < 6; matIndex++) {
                    try {
                        String identifier = this.getIdentifier(algId,
                                matIndex);
                        String instance = this.getInstance(puIndex);
                        // getIndex runs 0 to 4 in declaration order, matching values().length, so
                        // every algorithm fits in the second dimension.
                        this.controlParameterSets[puIndex][algId
                                .getIndex()][matIndex] = this.delegate
                                .getRawParameterSet(identifier, instance);
                    } catch (Throwable e) {
                        log.error("Caught throwable", e);
                    }
                }
            }
        }
    }

    /**
     * Instance keys are one-based: print unit index 0 maps to "1", and index 2 maps to "3".
     */
    private String getInstance(int puIndex) {
        return Integer.toString(puIndex + 1);
    }

    @Override
    public AlgorithmID getControlAlgorithmID(int printUnitIndex) {
        IPrintUnitConfiguration printUnitConfiguration = this.configurationFacade
                .getPrintUnitConfiguration(printUnitIndex);
        // Returns null when the stored algorithm number matches no AlgorithmID, for example 7.
        return AlgorithmID.getByIndex(printUnitConfiguration.getRegAlgT());
    }

    @Override
    public IRawParameterSet getControlParameterSet(int printUnitIndex,
            AlgorithmID controlAlgorithmId, int material) {
        return this.controlParameterSets[printUnitIndex][controlAlgorithmId
                .getIndex()][material];
    }

    @Override
    public void setRawControlParameterSet(
            IRawParameterSet parameterSet, int printUnitIndex,
            AlgorithmID controlAlgorithmId, int material) {

        // Accepts print units from 0 to one below the count, materials from 0 to 5 and a non-null
        // algorithm. Any other combination is logged as fatal and rejected with
        // IllegalArgumentException before the delegate is touched. For example, material 6 is
        // rejected, while OFFSET with material 5 writes the set "OffsetParamType6".
        if (!(printUnitIndex < 0 || controlAlgorithmId == null
              || material < 0
              || printUnitIndex >= this.configurationFacade
                      .getNumberOfPrintUnits()
              || material >= 6)) {
            // Writes to the delegate and updates the array read by getControlParameterSet.
            this.delegate.setRawParameterSet(
                    this.getIdentifier(controlAlgorithmId, material),
                    this.getInstance(printUnitIndex), parameterSet);
            this.controlParameterSets[printUnitIndex][controlAlgorithmId
                    .getIndex()][material] = parameterSet;
        } else {
            String errTxt = "Illegal access to control parameters: "
                            + printUnitIndex + " " + controlAlgorithmId + " "
                            + material;
            ControlParameterFacade.log.fatal(errTxt);

            throw new IllegalArgumentException(errTxt);
        }
    }

    /**
     * Hands persistence to the delegate's store. A PersistenceException becomes
     * MelvelorBusinessException with code 3038; other runtime exceptions pass through unwrapped.
     */
    @Override
    public void storeParameters() throws MelvelorBusinessException {
        try {
            this.delegate.store();
        } catch (PersistenceException e) {
            throw new MelvelorBusinessException((short) 3038, e);
        }
    }

    /**
     * Unregisters the restore listener, so later restores no longer rebuild this facade; the
     * cached sets and items stay as they are.
     */
    @Override
    public void dispose() {
        this.delegate.getRestoredListenable()
                .removeListener(this.restoredListener);
    }

    /**
     * Concatenates the algorithm's name constant, "ParamType" and the one-based material number.
     * For OFFSET with material 0 the result is "OffsetParamType1", and for PIV with material 5 it
     * is "PivParamType6". The default branch appends no prefix.
     */
    private String getIdentifier(AlgorithmID controlAlgorithm, int material) {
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
        default:
            break;
        }
        result.append(TYPE);
        result.append(material + 1);
        return result.toString();
    }

    @Override
    public GravureItems getGravureItems() {
        return this.gravureItems;
    }

    @Override
    public GravurePIVItems getGravurePIVItems() {
        return this.gravurePIVItems;
    }

    @Override
    public InsetterStandardItems getInsetterStandardItems() {
        return this.insetterStandardItems;
    }

    @Override
    public InsetterSpecialItems getInsetterSpecialItems() {
        return this.insetterSpecialItems;
    }

    @Override
    public OffsetItems getOffsetItems() {
        return this.offsetItems;
    }

}
