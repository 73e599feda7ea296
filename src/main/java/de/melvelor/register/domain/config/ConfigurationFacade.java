/*
 * Loads the configuration parameter sets from a parameter data delegate, hands them out by index
 * and writes a subset back. init must run first: it stores the delegate, loads everything through
 * initialize and registers a listener that reruns initialize whenever the delegate reports a
 * restore. initialize derives the print unit count from some of the list sizes and copies three
 * AMR values into a settings object that outlives restores. storeParameters writes back the
 * global, print unit, motor and AMR sets and then calls store on the delegate.
 */
package de.melvelor.register.domain.config;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;

class ConfigurationFacade implements IConfigurationFacade {

    private static final String AMR_CONFIGURATION = "AMRConfiguration";

    private static final String INCREMENTAL_ENCODER_CONFIGURATION_NAME = "IncrementalEncoderConfiguration";

    private static final String PREVENT_CONTROL = "Prevent_Control";

    private IParameterDataDelegate parameterDataDelegate;

    private IParameterSet globalConfiguration;

    private List<IParameterSet> printUnitConfigurationList;

    private List<IParameterSet> motorConfigurationList;

    private List<IParameterSet> incrementalEncoderConfigurationList;

    private List<IParameterSet> ekrConfigurationList;
    private List<IParameterSet> ekrCon600ConfigurationList;

    private List<IParameterSet> laeConfigurationList;

    private IParameterSet amrConfiguration;

    private IParameterSet preventControl;

    private int numPrintUnits;

    private AmrConfigurationSettings amrConfigurationSettings;

    /**
     * Added in init and not removed anywhere in this class, so the facade reloads on every restore
     * the delegate reports.
     */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void aProperty) {
            ConfigurationFacade.this.initialize();
        }
    };

    /**
     * Replaces every list and set with fresh objects, so callers holding earlier references keep
     * the old data after a restore. Only the AMR settings object is kept and updated in place.
     */
    void initialize() {
        this.globalConfiguration = this.parameterDataDelegate
                .getParameterSet("ZentraleKonfig");
        this.printUnitConfigurationList = this.parameterDataDelegate
                .getAllParameterSets("ReglerKonfig");

        int maxListEntryCount = this.printUnitConfigurationList.size();

        this.motorConfigurationList = this.parameterDataDelegate
                .getAllParameterSets("MotorParam");

        // The number of print units is the largest of the list sizes
        maxListEntryCount = Math.max(this.motorConfigurationList.size(),
                                     maxListEntryCount);

        this.incrementalEncoderConfigurationList = this.parameterDataDelegate
                .getAllParameterSets(INCREMENTAL_ENCODER_CONFIGURATION_NAME);
        maxListEntryCount = Math.max(
                this.incrementalEncoderConfigurationList.size(),
                maxListEntryCount);

        this.ekrConfigurationList = this.parameterDataDelegate
                .getAllParameterSets("EKRConfiguration");
        this.ekrCon600ConfigurationList = this.parameterDataDelegate
                .getAllParameterSets("EKRCon600Configuration");
        this.laeConfigurationList = this.parameterDataDelegate
                .getAllParameterSets("LinearAbsoluteEncoder");

        // Only the print unit, motor and incremental encoder list sizes feed this count. For
        // example, sizes 4, 6 and 5 give 6, while the EKR, EKR Con600 and linear encoder lists are
        // not counted.
        this.numPrintUnits = maxListEntryCount;

        this.amrConfiguration = this.parameterDataDelegate
                .getParameterSet(AMR_CONFIGURATION);

        this.preventControl = this.parameterDataDelegate
                .getParameterSet(PREVENT_CONTROL);

        // The object is created once and updated on each initialize, so a reference taken earlier
        // from getAmrConfiguration sees the restored values.
        if (this.amrConfigurationSettings == null) {
            this.amrConfigurationSettings = new AmrConfigurationSettings();
        }
        // Each value is taken as an int before it reaches its setter. The tolerance setter then
        // divides by 1000, so a stored 500 becomes 0.5, while the pre and post sizes pass through
        // unchanged.
        this.amrConfigurationSettings.setBlockToleranceY(
                this.amrConfiguration.get("block_tolerance_y").intValue());
        this.amrConfigurationSettings.setBlockPreSizeY(
                this.amrConfiguration.get("block_pre_size_y").intValue());
        this.amrConfigurationSettings.setBlockPostSizeY(
                this.amrConfiguration.get("block_post_size_y").intValue());

    }

    /**
     * The delegate is assigned before initialize, which reads it, and the first load runs
     * directly, so the facade is filled even if no restore is ever signalled.
     */
    void init(IParameterDataDelegate newDelegate) {
        this.parameterDataDelegate = newDelegate;
        this.initialize();

        // Care for reloaded data.
        this.parameterDataDelegate.getRestoredListenable()
                .addListener(this.restoredListener);
    }

    @Override
    public IParameterSet getGlobalConfiguration() {
        return this.globalConfiguration;
    }

    @Override
    public IPrintUnitConfiguration getPrintUnitConfiguration(
            int printUnitIndex) {
        // Builds a new wrapper on each call around the current set, so a wrapper taken before a
        // restore keeps the old set. The index must be below the size of the print unit list,
        // which can be smaller than getNumberOfPrintUnits; a larger index throws
        // IndexOutOfBoundsException.
        return new PrintUnitConfiguration(printUnitIndex,
                this.printUnitConfigurationList.get(printUnitIndex));
    }

    @Override
    public IParameterSet getPrintUnitConfigurationParameterSet(
            int printUnitIndex) {
        return this.printUnitConfigurationList.get(printUnitIndex);
    }

    @Override
    public List<IParameterSet> getMotorConfiguration() {
        return this.motorConfigurationList;
    }

    @Override
    public IParameterSet getMotorConfiguration(int printUnitIndex) {
        return this.motorConfigurationList.get(printUnitIndex);
    }

    @Override
    public List<IParameterSet> getEKRConfigurationList() {
        return this.ekrConfigurationList;
    }

    @Override
    public List<IParameterSet> getEKRCon600ConfigurationList() {
        return this.ekrCon600ConfigurationList;
    }

    @Override
    public IParameterSet getEKRConfiguration(int ekrIndex) {
        return this.ekrConfigurationList.get(ekrIndex);
    }

    @Override
    public IParameterSet getIncrementalEncoderConfiguration(
            int printUnitIndex) {
        return this.incrementalEncoderConfigurationList.get(printUnitIndex);
    }

    @Override
    public List<IParameterSet> getLinearAbsoluteEncoderConfigurationList() {
        return this.laeConfigurationList;
    }

    @Override
    public IAmrConfigurationSettings getAmrConfiguration() {
        return this.amrConfigurationSettings;
    }

    @Override
    public IParameterSet getPreventControl() {
        return this.preventControl;
    }

    /**
     * Writes back only the global, print unit, motor and AMR sets; the encoder, EKR, linear
     * encoder and prevent control sets are not written. Any exception from these calls is wrapped
     * in MelvelorBusinessException with code 3038, and a failure part way leaves the earlier sets
     * already passed to the delegate.
     */
    @Override
    public void storeParameters() throws MelvelorBusinessException {
        try {
            this.parameterDataDelegate.setParameterSet(
                    this.globalConfiguration.getName(),
                    this.globalConfiguration.getInstanceKey(),
                    this.globalConfiguration);

            // Print unit configuration
            for (IParameterSet set : this.printUnitConfigurationList) {
                this.parameterDataDelegate.setParameterSet(
                        set.getName(), set.getInstanceKey(), set);
            }

            // Motor Configuration
            for (IParameterSet set : this.motorConfigurationList) {
                this.parameterDataDelegate.setParameterSet(
                        set.getName(), set.getInstanceKey(), set);
            }

            // AMRConfiguration
            this.parameterDataDelegate.setParameterSet(
                    this.amrConfiguration.getName(),
                    this.amrConfiguration.getInstanceKey(),
                    this.amrConfiguration);

            this.parameterDataDelegate.store();

        } catch (final Exception e) {
            // Uses the same code, 3038, that ControlParameterFacade uses for a failed store.
            throw new MelvelorBusinessException((short) 3038, e);
        }
    }

    @Override
    public int getNumberOfPrintUnits() {
        return this.numPrintUnits;
    }

    /**
     * Returns the same count as getNumberOfPrintUnits, which is derived from the list sizes at the
     * last load.
     */
    @Override
    public int getDatastoreNumberOfPrintUnits() {
        return this.numPrintUnits;
    }
}
