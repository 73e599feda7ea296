/*
 * Presents scope scaling as a ring of preset percentages plus an auto entry of -1. A chosen
 * percentage turns auto off if needed, is halved into the delegate's min and max, and is then
 * published, while -1 only switches auto on. The auto listener keeps the published value in step
 * when auto changes: entering auto remembers the current percentage and publishes -1, and leaving
 * auto restores it.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScalingAuto;

import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

class SetScopeScalingCircular implements SetScopeScaling {

	private static final int AUTO_VALUE = -1;
	private static final NavigableSet<Integer> scopeScalingPercentSet;
	static {
		// Sorted ascending, so first() is the auto value -1 and higher(first()) is 15, the
		// fallback when no earlier percentage is remembered.
		NavigableSet<Integer> tmp = new TreeSet<>(List.of(AUTO_VALUE, 15, 30, 45));
		scopeScalingPercentSet = Collections.unmodifiableNavigableSet(tmp);
	}

	private final SetScopeScalingImpl scopeScalingDelegate;
	private final SetScopeScalingAuto scopeScalingAuto;

	private final DefaultPropertyManager<Integer> scopeScalingValueManager;

	// remembers the last non -1 scope value to restore it when leaving auto mode
	private Integer lastScopeScalingValue;

	private final Listenable.Listener<Boolean> autoListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean auto) {
			Integer currentValue = scopeScalingValueManager.getListenable().readAdmitNullValue();
			// Nothing to keep in step before parametrize or a set call has published a value.
			if(currentValue == null)
				return;
			if(auto && (currentValue != AUTO_VALUE)) {
				lastScopeScalingValue = currentValue;
				// Published directly rather than through setScopeScalingValue, which would call
				// setAuto again from inside this auto change.
				scopeScalingValueManager.getChangeable().change(AUTO_VALUE);
			} else if(!auto && (currentValue == AUTO_VALUE)) {
				try {
					// With nothing remembered, the first real preset is used: higher(-1) is 15,
					// which gives min and max of 7 each.
					Integer nextLastScopeValue = (lastScopeScalingValue == null) ?
							scopeScalingPercentSet.higher(scopeScalingPercentSet.first())
							: lastScopeScalingValue;
					setScopeScalingValue(nextLastScopeValue);
				} catch(MachineException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public SetScopeScalingCircular(String identificator, 
			SetScopeScalingImpl scopeScalingDelegate, 
			SetScopeScalingAuto scopeScalingAuto) {
		this.scopeScalingDelegate = scopeScalingDelegate;
		this.scopeScalingAuto = scopeScalingAuto;
		this.scopeScalingValueManager = new DefaultPropertyManager<>(SetScopeScalingCircular.class.getSimpleName() + "-" + identificator + "-scopeScalingValue");
		// The delegate reports NOT_SUPPORTED when it is not activated, and in that case auto
		// changes are not mirrored into the published value.
		if(!scopeScalingDelegate.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_SUPPORTED))
			scopeScalingAuto.getAutoListenable().addListener(autoListener);
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return scopeScalingDelegate.getEnabledSupportedListenable();
	}

	@Override
	public NavigableSet<Integer> getScopeScalingSet() {
		return scopeScalingPercentSet;
	}

	@Override
	public int getNextScopeScalingValue() {
		Integer currentValue = scopeScalingValueManager.getListenable().readAdmitNullValue();
		// Cycles through the ring and wraps from the last entry to the first: 15 -> 30 -> 45 -> -1
		// -> 15.
		return (currentValue == scopeScalingPercentSet.last()) ?
				scopeScalingPercentSet.first() : scopeScalingPercentSet.higher(currentValue);
	}

	@Override
	public Listenable<Integer> getScopeScalingValueListenable() {
		return scopeScalingValueManager.getListenable();
	}

	private void setAuto(boolean auto) throws MachineException {
		scopeScalingAuto.setAuto(auto);
	}

	@Override
	public void setScopeScalingValue(int value) throws MachineException {
		if(value == AUTO_VALUE) {
			// Only auto is switched on here; the published value becomes -1 through autoListener
			// when the auto property reports the change.
			setAuto(true);
		} else {
			if(scopeScalingAuto.getAutoListenable().readAdmitNullValue())
				setAuto(false);

			// Each side gets half the percentage by integer division, so 45 sets min and max to
			// 22; if either call throws, because the delegate is disabled or 22 is outside its
			// limits, the published value stays unchanged.
			scopeScalingDelegate.setMin(value / 2);
			scopeScalingDelegate.setMax(value / 2);

			scopeScalingValueManager.getChangeable().change(value);
		}
	}

	@Override
	public void setScopeScalingNextValue() throws MachineException {
		setScopeScalingValue(getNextScopeScalingValue());
	}

	void parametrize(boolean enable) {
		scopeScalingDelegate.parametrize(enable);
		// Resets the published value to auto, which also makes it non-null for autoListener.
		scopeScalingValueManager.getChangeable().change(AUTO_VALUE);
	}

	AbstractModeCommand getDelegate() {
		return scopeScalingDelegate;
	}
}
