/*
 * Keeps the job-specific machine settings: boolean and int switches are read from and written to a
 * GlobalProperties object, and numeric settings are read by key from an IParameterSet. init must
 * run before anything else, because it stores the three collaborators and derives the threshold
 * strategy and the two format counts from the configuration. Each setter writes its value and then
 * notifies the registered IMachineChangedListener instances synchronously with a
 * MachineChangedEvent that names the changed property. A job change is passed on to the same
 * listeners as a change of "unknown".
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.persistence.job.generated.GlobalProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulation of the job specific copies from the {@link MachineFacadeImpl}
 * {@link IMachineProperties} interface as well as all ordinary
 * {@link de.melvelor.register.persistence.generated.GlobalProperties}
 * implementation
 */
public class JobMachinePropertiesImpl extends AbstractBusinessContainerFacade implements JobMachineProperties {
    /**
     * Registered listeners. addListener keeps null and duplicates out, and fireDataChanged
     * notifies them in the order they were added.
     */
    private final List<IMachineChangedListener> listeners = new ArrayList<>();

    /**
     * machineOptions, globalConfiguration and globalProperties stay null until init assigns them,
     * so any accessor that uses them throws a NullPointerException if called before init.
     */
    private IMachineOptionsFacade machineOptions;

    private IParameterSet globalConfiguration;

    private GlobalProperties globalProperties;

    /**
     * Strategy picked in init from the configured out-of-range level.
     */
    private ThresholdOutOfRange thresholdOutOfRange;
    /**
     * Both counts are snapshots taken in init, so later configuration changes are not seen until
     * init runs again. getMinimumSpeed, by contrast, reads the configuration on every call.
     */
    private int noDataThresholdFormats;
    private int outOfRangeThresholdFormats;

    @Override
    public void fireBusinessDataChanged(JobChangedEvent event) {
        // The job event is not inspected. Listeners receive a MachineChangedEvent whose property
        // name is "unknown", so they cannot tell which setting changed.
        fireDataChanged("unknown");
    }

    @Override
    public void addListener(IMachineChangedListener listener) {
        // Null and already registered listeners are ignored, so registering the same listener
        // twice still gives one notification per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * May be called again to rebind the collaborators. Each call reads the threshold level and
     * both format counts afresh.
     */
    public synchronized void init(GlobalProperties aGlobalProperties, IParameterSet aGlobalConfiguration,
            IMachineOptionsFacade aMachineOptions) {
        this.globalConfiguration = aGlobalConfiguration;
        this.machineOptions = aMachineOptions;
        this.globalProperties = aGlobalProperties;
        this.isValid = true;

        // Levels 2, 1 and 0 each choose a strategy. Any other level hits the default branch and
        // keeps the strategy already stored, so on a first call getThresholdOutOfRange then
        // returns null.
        switch (aGlobalConfiguration.get("threshold_out_of_range_level")) {
        case 2:
            thresholdOutOfRange = new AlarmThresholdOutOfRange();
            break;
        case 1:
            thresholdOutOfRange = new BetweenWarningAndAlarmThresholdOutOfRange();
            break;
        case 0:
            thresholdOutOfRange = new WarningThresholdOutOfRange();
            break;
        default:
            break;
        }

        noDataThresholdFormats = aGlobalConfiguration.get("no_data_threshold_formats");
        outOfRangeThresholdFormats = aGlobalConfiguration.get("out_of_range_threshold_formats");
    }

    @Override
    public void removeListener(IMachineChangedListener listener) {
        // A null listener or one that is not registered is ignored.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean isMakulaturberuhigung() {
        return globalProperties.getWasteDamping();
    }

    @Override
    public boolean isMakulaturdatenAutomatik() {
        return globalProperties.getWasteMarking();
    }

    @Override
    public boolean isRollenwechselAutomatik() {
        return globalProperties.getSpliceAutomatic();
    }

    @Override
    public boolean isBeschleunigungsAutomatik() {
        return globalProperties.getAccelerationAutomatic();
    }

    @Override
    public void setBeschleunigungsAutomatik(boolean beschleunigungsAutomatik) {
        globalProperties.setAccelerationAutomatic(beschleunigungsAutomatik);
        // Every setter writes first and notifies second, so a listener that reads back through the
        // getters already sees the new value. The key string tells listeners which setting
        // changed.
        fireDataChanged("machine.beschleunigungsautomatik");
    }

    @Override
    public void setInsetterFormatSelection(int formatSelection) {
        // The stored int comes back as a double from getInsetterFormatSelection, but only when the
        // machine options request the insetter format in the job.
        globalProperties.setInsetterFormatSelection(formatSelection);
        fireDataChanged("machine.insetter_format_selection");
    }

    @Override
    public void setMakulaturberuhigung(boolean makulaturberuhigung) {
        globalProperties.setWasteDamping(makulaturberuhigung);
        fireDataChanged("machine.makulaturberuhigung");
    }

    @Override
    public void setMakulaturdatenAutomatik(boolean makulaturdatenAutomatik) {
        globalProperties.setWasteMarking(makulaturdatenAutomatik);
        fireDataChanged("machine.makulaturdatenautomatik");
    }

    @Override
    public void setRollenwechselAutomatik(boolean rollenwechselAutomatik) {
        globalProperties.setSpliceAutomatic(rollenwechselAutomatik);
        fireDataChanged("machine.rollenwechselautomatik");
    }

    protected void fireDataChanged(String changedProperty) {
        // One event instance is shared by all listeners. Notification runs on the caller's thread,
        // so the setter returns only after every listener has handled it.
        MachineChangedEvent event = new MachineChangedEvent(this, changedProperty);
        for (IMachineChangedListener listener : listeners) {
            listener.changeData(event);
        }
    }

    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent event) {
        // Nothing to do
    }

    @Override
    public Web getWeb() {
        /*
         * NOTE: The configuration values are copied into final values, so every
         * time the backing configuration changes, a new instance of the Web needs
         * to be fetched from this class
         */

        final int spliceToFirstUnitMeter = globalConfiguration.get("verschlepp_splice");
        final int viewpointToWasteMarkingMeter = globalConfiguration.get("verschlepp_hand");
        return new Web() {
            @Override
            public int getSpliceToFirstPrintUnitMm() {
                // Configured values are in meters, and multiplying by 1000 gives millimeters: a
                // verschlepp_splice of 12 yields 12000.
                return spliceToFirstUnitMeter * 1000;
            }

            @Override
            public int getViewpointToWasteMarkingMm() {
                return viewpointToWasteMarkingMeter * 1000;
            }
        };
    }

    @Override
    public int getMinimumSpeed() {

        return globalConfiguration.get("fs_speedlevel_t");
    }

    @Override
    public boolean isControlWasteDetectedWhenNoData() {

        // Any nonzero alarm_waste_t, including a negative one, gives true. Only exactly 0 gives
        // false.
        if (globalConfiguration.get("alarm_waste_t") == 0) {
            return false;
        }
        return true;
    }

    @Override
    public IDoubleUnitValueObject getInsetterFormatSelection() {
        // If the machine options do not request the insetter format in the job, the stored
        // selection is ignored and a fixed 1.0 is reported. The remaining constructor arguments
        // are constants.
        return new DoubleUnitValueObject(
                (machineOptions.isRequestInsetterFormatInJob() ? globalProperties.getInsetterFormatSelection() : 1.0),
                "", 1, 16, (byte) 0);
    }

    @Override
    public ThresholdOutOfRange getThresholdOutOfRange() {
        // Null if no init call has ever met a level of 0, 1 or 2.
        return thresholdOutOfRange;
    }

    @Override
    public int getNoDataThresholdFormats() {
        return noDataThresholdFormats;
    }

    @Override
    public int getOutOfRangeThresholdFormats() {
        return outOfRangeThresholdFormats;
    }

    @Override
    public int getCreaserFormatMicrometer() {
        return globalProperties.getCreaserFormatMicrometer();
    }

    @Override
    public void setCreaserFormatMicrometer(int creaserFormatMicrometer) {
        globalProperties.setCreaserFormatMicrometer(creaserFormatMicrometer);
        fireDataChanged("machine.creaser_format");
    }
}
