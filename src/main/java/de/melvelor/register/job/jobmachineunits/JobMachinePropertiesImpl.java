/*
 * Keeps the job-wide machine settings: automatic flags, insetter format selection and creaser
 * format live in the DomainJobGlobalConfiguration given to init, and each setter writes there and
 * then notifies the registered IMachineChangedListeners with a property key. init must run before
 * any getter or setter, since they read globalProperties and machine. It also subscribes three
 * listeners to the Machine's waste, splice and threshold-level values; these rebuild the Web and
 * the ThresholdOutOfRange until deInit or dispose removes them.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse zur Behandlung der Maschineneinstellungen.
 */
public class JobMachinePropertiesImpl extends AbstractBusinessContainerFacade implements JobMachineProperties {

	/**
	 * Null and already registered listeners are ignored, so each listener is notified at most once
	 * per change.
	 */
	private final List<IMachineChangedListener> listeners = new ArrayList<>();
	private Machine machine;
	
	/**
	 * Enthält die globalen Properties des Jobs, wie Makulaturberuhigung etc.
	 */
	private DomainJobGlobalConfiguration globalProperties;
	
	/**
	 * Replaced only for levels 0 to 2. If the level field is still at its initial 0 when init
	 * runs, this becomes a WarningThresholdOutOfRange.
	 */
	private ThresholdOutOfRange thresholdOutOfRange;

	private int viewpointToWasteMarkingMeter;

	private int spliceToFirstUnitMeter;

	private int thresholdOutOfRangeLevel;

	/**
	 * Null until the first waste or splice notification arrives, so getWeb can return null before
	 * then.
	 */
	private Web web;
	private final Listenable.Listener<Integer> wasteListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer newWaste) {
			// Rebuilds only when there is no Web yet or the value changed: waste 30 followed by 30
			// again keeps the existing Web. The other distance is taken from its field as it
			// stands, which is 0 until its own notification arrives.
			if ((web == null) || (viewpointToWasteMarkingMeter != newWaste.intValue())) {
				viewpointToWasteMarkingMeter = newWaste.intValue();
				web = WebFactory.newWeb(viewpointToWasteMarkingMeter, spliceToFirstUnitMeter);
			}
		}
	};
	private final Listenable.Listener<Integer> spliceListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer newSplice) {
			if ((web == null) || (spliceToFirstUnitMeter != newSplice.intValue())) {
				spliceToFirstUnitMeter = newSplice.intValue();
				web = WebFactory.newWeb(viewpointToWasteMarkingMeter, spliceToFirstUnitMeter);
			}
		}
	};
	private final Listenable.Listener<Integer> thresholdOutOfRangeLevelListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer newThresholdOutOfRangeLevel) {
			// The level is stored first because updateThresholdOutOfRange reads the field, not the
			// argument.
			thresholdOutOfRangeLevel = newThresholdOutOfRangeLevel.intValue();
			updateThresholdOutOfRange();
		}
	};

	@Override
	public void fireBusinessDataChanged() {
		// The generic key "unknown" tells listeners that no specific property is named.
		fireDataChanged("unknown");
	}

	@Override
	public void addListener(final IMachineChangedListener listener) {
		if ((listener != null) && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Subscribes before computing the threshold, so the object reflects whatever level is current
	 * at this point.
	 */
	public synchronized void init(final DomainJobGlobalConfiguration aGlobalProperties, final Machine aMachine) {
		globalProperties = aGlobalProperties;
		machine = aMachine;
		machine.getManualWasteListenable().addListener(wasteListener);
		machine.getSpliceListenable().addListener(spliceListener);
		machine.getThresholdOutOfRangeLevelListenable().addListener(thresholdOutOfRangeLevelListener);
		updateThresholdOutOfRange();
	}

	private void updateThresholdOutOfRange() {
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
		// A level outside 0 to 2, such as 3, keeps the previous threshold object.
		default:
			break;
		}
	}

	public void dispose() {
		deInit();
	}

	/**
	 * Reads machine, so it needs a prior init.
	 */
	public void deInit() {
		machine.getManualWasteListenable().removeListener(wasteListener);
		machine.getSpliceListenable().removeListener(spliceListener);
		machine.getThresholdOutOfRangeLevelListenable().removeListener(thresholdOutOfRangeLevelListener);
	}

	/**
	 * allows access to the threshold of the warning level,<br>
	 * i.e. the machine specific limit for the need for correction
	 */
	@Override
	public ThresholdOutOfRange getThresholdOutOfRange() {
		return thresholdOutOfRange;
	}

	@Override
	public void removeListener(final IMachineChangedListener listener) {
		if ((listener != null) && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMakulaturberuhigung() {
		return globalProperties.getWasteDamping();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMakulaturdatenAutomatik() {
		return globalProperties.getWasteMarking();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRollenwechselAutomatik() {
		return globalProperties.getSpliceAutomatic();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isBeschleunigungsAutomatik() {
		return globalProperties.getAccelerationAutomatic();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBeschleunigungsAutomatik(final boolean beschleunigungsAutomatik) {
		// The value is stored before the event fires, so a listener reading
		// isBeschleunigungsAutomatik sees the new value.
		globalProperties.setAccelerationAutomatic(beschleunigungsAutomatik);
		fireDataChanged("machine.beschleunigungsautomatik");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInsetterFormatSelection(final int formatSelection) {
		globalProperties.setInsetterFormatSelection(formatSelection);
		fireDataChanged("machine.insetter_format_selection");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMakulaturberuhigung(final boolean makulaturberuhigung) {
		globalProperties.setWasteDamping(makulaturberuhigung);
		fireDataChanged("machine.makulaturberuhigung");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMakulaturdatenAutomatik(final boolean makulaturdatenAutomatik) {
		globalProperties.setWasteMarking(makulaturdatenAutomatik);
		fireDataChanged("machine.makulaturdatenautomatik");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRollenwechselAutomatik(final boolean rollenwechselAutomatik) {
		globalProperties.setSpliceAutomatic(rollenwechselAutomatik);
		fireDataChanged("machine.rollenwechselautomatik");
	}

	/**
	 * Sendet ein Event an alle Listener
	 *
	 * @param changedProperty
	 */
	protected void fireDataChanged(final String changedProperty) {
		// Listeners run synchronously on the caller's thread, in registration order, with this
		// object and the key as the event.
		MachineChangedEvent event = new MachineChangedEvent(this, changedProperty);
		for (IMachineChangedListener listener : listeners) {
			listener.changeData(event);
		}
	}

	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
		// ignore
	}

	@Override
	public Web getWeb() {
		return web;
	}

	/**
	 * returns a DoubleUnitValueObject<br>
	 * min: 1<br>
	 * max: 16
	 */
	@Override
	public IDoubleUnitValueObject getInsetterFormatSelection() {
		// When the machine does not request the insetter format in the job, the stored selection
		// is ignored: a stored 5 is reported as 1.0. The value is bounded to 1 to 16 with no
		// decimal places.
		return new DoubleUnitValueObject(machine.getMachineUnitRepository().isRequestInsetterFormatInJob() ? globalProperties.getInsetterFormatSelection() : 1.,// VALUE
				"", // NAME
				1., // MIN
				16., // MAX
				(byte) 0// DECIMAL_POINTS
		);

	}

	@Override
	public int getCreaserFormatMicrometer() {
		return globalProperties.getCreaserFormatMicrometer();
	}

	@Override
	public void setCreaserFormatMicrometer(final int creaserFormatMicrometer) {
		// DefaultValuePopulator writes the configured creaser format here, scaled by 100.
		globalProperties.setCreaserFormatMicrometer(creaserFormatMicrometer);
		fireDataChanged("machine.creaser_format");
	}

}
