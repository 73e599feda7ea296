/*
 * Job-level machine settings facade: waste damping, waste marking, splice, acceleration automatic,
 * insetter format and creaser format are read from and written to a DomainJobGlobalConfiguration,
 * and each setter then notifies the registered IMachineChangedListeners with a MachineChangedEvent
 * naming the changed key. init must run first. It stores the configuration and the machine and
 * subscribes three listeners to the machine's waste, splice and threshold-level listenables;
 * deInit, or dispose, removes them again. The waste and splice listeners keep both distances in
 * fields and rebuild the Web from the two whenever either one changes. The threshold-out-of-range
 * strategy is chosen once, inside init, from the level held at that moment.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

public class JobMachinePropertiesImpl extends AbstractBusinessContainerFacade implements JobMachineProperties {

    /**
     * Notified in insertion order by fireDataChanged; addListener keeps this list free of nulls
     * and duplicates.
     */
    private final List<IMachineChangedListener> listeners = new ArrayList<IMachineChangedListener>();

    private Machine machine;
    private DomainJobGlobalConfiguration globalProperties;
    /**
     * Stays null until an init call sees a level of 0, 1 or 2.
     */
    private ThresholdOutOfRange thresholdOutOfRange;
    /**
     * Both distances start at 0, so the first Web can combine one received value with a 0 for the
     * other.
     */
    private int viewpointToWasteMarkingMeter;
    private int spliceToFirstUnitMeter;
    private int thresholdOutOfRangeLevel;
    private Web web;

    private final Listenable.Listener<Integer> wasteListener = new Listenable.Listener<Integer>() {

        public void changed(Integer newWaste) {
            // The web is rebuilt on a real change or when none exists yet, always from both current
            // values. getWeb returns null until this listener or the splice listener has fired.
            if (web == null || viewpointToWasteMarkingMeter != newWaste) {
                viewpointToWasteMarkingMeter = newWaste;
                web = WebFactory.newWeb(viewpointToWasteMarkingMeter, spliceToFirstUnitMeter);
            }
        }
    };

    private final Listenable.Listener<Integer> spliceListener = new Listenable.Listener<Integer>() {
        // Same rule as the waste listener, for the splice distance; the value is unboxed for the
        // comparison, so it must not be null.
        public void changed(Integer newSplice) {
            if (web == null || spliceToFirstUnitMeter != newSplice) {
                spliceToFirstUnitMeter = newSplice;
                web = WebFactory.newWeb(viewpointToWasteMarkingMeter, spliceToFirstUnitMeter);
            }
        }
    };

    private final Listenable.Listener<Integer> thresholdOutOfRangeLevelListener = new Listenable.Listener<Integer>() {

        public void changed(Integer newThresholdOutOfRangeLevel) {
            // Only the int is stored; the strategy object is not rebuilt here, so a new level
            // takes effect only in a later init.
            thresholdOutOfRangeLevel = newThresholdOutOfRangeLevel.intValue();
        }

    };

    /**
     * The job event's content is not used; listeners always receive the property key "unknown".
     */
    public void fireBusinessDataChanged(JobChangedEvent event) {
        fireDataChanged("unknown");
    }

    public void addListener(IMachineChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * aMachine must be non-null because it is dereferenced immediately, and the getters need a
     * non-null aGlobalProperties.
     */
    synchronized public void init(DomainJobGlobalConfiguration aGlobalProperties, Machine aMachine) {
        this.globalProperties = aGlobalProperties;
        this.machine = aMachine;

        machine.getManualWasteListenable().addListener(wasteListener);
        machine.getSpliceListenable().addListener(spliceListener);
        machine.getThresholdOutOfRangeLevelListenable().addListener(thresholdOutOfRangeLevelListener);

        isValid = true;

        // Level 1, for example, selects BetweenWarningAndAlarmThresholdOutOfRange; any value other
        // than 0 to 2 leaves the previous strategy in place, which is null on a first init.
        switch (thresholdOutOfRangeLevel) {
        case 0:
            thresholdOutOfRange = new WarningThresholdOutOfRange();
            break;
        case 1:
            thresholdOutOfRange = new BetweenWarningAndAlarmThresholdOutOfRange();
            break;
        case 2:
            thresholdOutOfRange = new AlarmThresholdOutOfRange();
            break;
        default:
            break;
        }

    }

    public void dispose() {
        deInit();
    }

    /**
     * Needs the machine stored by init; it removes exactly the listener instances that init
     * registered.
     */
    public void deInit() {
        machine.getManualWasteListenable().removeListener(wasteListener);
        machine.getSpliceListenable().removeListener(spliceListener);
        machine.getThresholdOutOfRangeLevelListenable().removeListener(thresholdOutOfRangeLevelListener);
    }

    public ThresholdOutOfRange getThresholdOutOfRange() {
        return thresholdOutOfRange;
    }

    public void removeListener(IMachineChangedListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public boolean isMakulaturberuhigung() {
        return globalProperties.getWasteDamping();
    }

    public boolean isMakulaturdatenAutomatik() {
        return globalProperties.getWasteMarking();
    }

    public boolean isRollenwechselAutomatik() {
        return globalProperties.getSpliceAutomatic();
    }

    public boolean isBeschleunigungsAutomatik() {
        return globalProperties.getAccelerationAutomatic();
    }

    public void setBeschleunigungsAutomatik(boolean beschleunigungsAutomatik) {
        // Every setter writes to the configuration before firing, so listeners that read the
        // getters see the new value.
        globalProperties.setAccelerationAutomatic(beschleunigungsAutomatik);
        fireDataChanged("machine.beschleunigungsautomatik");
    }

    public void setInsetterFormatSelection(int formatSelection) {
        globalProperties.setInsetterFormatSelection(formatSelection);
        fireDataChanged("machine.insetter_format_selection");
    }

    public void setMakulaturberuhigung(boolean makulaturberuhigung) {
        globalProperties.setWasteDamping(makulaturberuhigung);
        fireDataChanged("machine.makulaturberuhigung");
    }

    public void setMakulaturdatenAutomatik(boolean makulaturdatenAutomatik) {
        globalProperties.setWasteMarking(makulaturdatenAutomatik);
        fireDataChanged("machine.makulaturdatenautomatik");
    }

    public void setRollenwechselAutomatik(boolean rollenwechselAutomatik) {
        globalProperties.setSpliceAutomatic(rollenwechselAutomatik);
        fireDataChanged("machine.rollenwechselautomatik");
    }

    /**
     * A single event object is created and passed to every listener in turn.
     */
    protected void fireDataChanged(String changedProperty) {
        MachineChangedEvent event = new MachineChangedEvent(this, changedProperty);
        for (IMachineChangedListener listener : listeners) {
            listener.changeData(event);
        }
    }

    public void propertyChange(BusinessFacadePropertyChangedEvent event) {
    }

    /**
     * Null until the waste or splice listener has fired at least once.
     */
    public Web getWeb() {
        return web;
    }

    /**
     * When the machine unit repository does not request an insetter format in the job, the value
     * is fixed at 1.0; otherwise a stored selection of 5 yields 5.0. The other constructor
     * arguments are passed as constants.
     */
    public IDoubleUnitValueObject getInsetterFormatSelection() {
        return new DoubleUnitValueObject(machine.getMachineUnitRepository().isRequestInsetterFormatInJob() ? globalProperties
                .getInsetterFormatSelection() : 1.0, "", 1.0, 16.0, (byte) 0);
    }

    public int getCreaserFormatMicrometer() {
        return globalProperties.getCreaserFormatMicrometer();
    }

    public void setCreaserFormatMicrometer(int creaserFormatMicrometer) {
        globalProperties.setCreaserFormatMicrometer(creaserFormatMicrometer);
        fireDataChanged("machine.creaser_format");
    }
}
