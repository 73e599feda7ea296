/*
 * Keeps the machine's control settings: an alarm-waste flag, a sequence-to-fix toggle speed, and
 * slow and fast setpoint adjustments. configure reads each value from the global parameter set
 * into a property manager. It also copies the min and max of the three integer parameters from
 * their parameter metadata. Each setter writes the new value into that same parameter set first
 * and then updates the listenable, so the two agree. Nothing is persisted until storeParams hands
 * the set to the central delegate and stores it. configure must be called before any setter or
 * storeParams.
 */
package de.melvelor.register.machine.impl.control;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

public class ControlConfigImpl implements ControlConfig {

	private static final Logger log = Logger.getLogger(ControlConfigImpl.class);
	
	private final DefaultPropertyManager<Boolean> isAlarmWasteManager = new DefaultPropertyManager<Boolean>("isAlarmWaste");

	private final DefaultPropertyManager<Integer> seqToFixToggleSpeedManager = new DefaultPropertyManager<Integer>(
			"seqToFixToggleSpeed");
	/**
	 * The range bounds stay 0 until configure copies them from the parameter metadata; they are
	 * read once and the setters never refresh them.
	 */
	private int seqFixToggleSpeedRangeMin;
	private int seqFixToggleSpeedRangeMax;

	private final DefaultPropertyManager<Integer> setpointAdjustmentSlowManager = new DefaultPropertyManager<Integer>("setpointAdjustmentSlow");
	private int setpointAdjustmentSlowRangeMin;
	private int setpointAdjustmentSlowRangeMax;

	private final DefaultPropertyManager<Integer> setpointAdjustmentFastManager = new DefaultPropertyManager<Integer>("setpointAdjustmentFast");
	private int setpointAdjustmentFastRangeMin;
	private int setpointAdjustmentFastRangeMax;

	/**
	 * Both references are set only by configure.
	 */
	private IParameterDataDelegate centralConfigDataDelegate;
	private IParameterSet globalConfigParameterSet;

	@Override
	public void configure(IParameterSet aGlobalConfigParameterSet, IParameterDataDelegate aCentralConfigDataDelegate) {
		this.globalConfigParameterSet = aGlobalConfigParameterSet;
		this.centralConfigDataDelegate = aCentralConfigDataDelegate;

		// The flag is kept as an integer; only 1 reads as true, and setIsAlarmWaste writes back 1
		// or 0.
		this.isAlarmWasteManager.getChangeable().change(this.globalConfigParameterSet.get("alarm_waste_t") == 1);

		seqToFixToggleSpeedManager.getChangeable().change(this.globalConfigParameterSet.get("fs_speedlevel_t"));
		// The parameter object supplies the allowed range, while the value itself came from get on
		// the line above; the variable is reused for the next two parameters.
		IParameter parameter = this.globalConfigParameterSet.getParameter("fs_speedlevel_t");
		seqFixToggleSpeedRangeMin = parameter.getMin();
		seqFixToggleSpeedRangeMax = parameter.getMax();

		setpointAdjustmentSlowManager.getChangeable().change(this.globalConfigParameterSet.get("setpoint-adjustment-slow"));
		parameter = this.globalConfigParameterSet.getParameter("setpoint-adjustment-slow");
		setpointAdjustmentSlowRangeMin = parameter.getMin();
		setpointAdjustmentSlowRangeMax = parameter.getMax();

		setpointAdjustmentFastManager.getChangeable().change(this.globalConfigParameterSet.get("setpoint-adjustment-fast"));
		parameter = this.globalConfigParameterSet.getParameter("setpoint-adjustment-fast");
		setpointAdjustmentFastRangeMin = parameter.getMin();
		setpointAdjustmentFastRangeMax = parameter.getMax();
	}

	@Override
	public void setIsAlarmWaste(boolean newIsAlarmWaste) {
		// Writes true as 1 and false as 0, which matches the == 1 test in configure, so a value
		// set here reads back the same after a reload.
		this.globalConfigParameterSet.assign("alarm_waste_t", newIsAlarmWaste ? 1 : 0);
		this.isAlarmWasteManager.getChangeable().change(newIsAlarmWaste);
	}

	@Override
	public Listenable<Boolean> getIsAlarmWasteListenable() {
		return this.isAlarmWasteManager.getListenable();
	}

	@Override
	public void setSeqFixToggleSpeed(int newSeqFixToggleSpeed) {
		// The value is not checked against the min/max range; it goes into the parameter set as
		// given, so 500 is stored even when the range max is 100.
		this.globalConfigParameterSet.assign("fs_speedlevel_t", newSeqFixToggleSpeed);
		this.seqToFixToggleSpeedManager.getChangeable().change(newSeqFixToggleSpeed);
	}

	@Override
	public Listenable<Integer> getSeqFixToggleSpeedListenable() {
		return seqToFixToggleSpeedManager.getListenable();
	}

	@Override
	public int getSeqFixToggleSpeedRangeMin() {
		return seqFixToggleSpeedRangeMin;
	}

	@Override
	public int getSeqFixToggleSpeedRangeMax() {
		return seqFixToggleSpeedRangeMax;
	}

	@Override
	public void setSetpointAdjustmentSlow(int setpointAdjustmentSlow) {
		// Like the other setters, this changes only the in-memory set; storeParams must run before
		// the value is persisted.
		this.globalConfigParameterSet.assign("setpoint-adjustment-slow", setpointAdjustmentSlow);
		setpointAdjustmentSlowManager.getChangeable().change(setpointAdjustmentSlow);
	}

	@Override
	public Listenable<Integer> getSetpointAdjustmentSlowListenable() {
		return this.setpointAdjustmentSlowManager.getListenable();
	}

	@Override
	public int getSetpointAdjustmentSlowRangeMin() {
		return setpointAdjustmentSlowRangeMin;
	}

	@Override
	public int getSetpointAdjustmentSlowRangeMax() {
		return setpointAdjustmentSlowRangeMax;
	}

	@Override
	public void setSetpointAdjustmentFast(int setpointAdjustmentFast) {
		this.globalConfigParameterSet.assign("setpoint-adjustment-fast", setpointAdjustmentFast);
		setpointAdjustmentFastManager.getChangeable().change(setpointAdjustmentFast);
	}

	@Override
	public Listenable<Integer> getSetpointAdjustmentFastListenable() {
		return this.setpointAdjustmentFastManager.getListenable();
	}

	@Override
	public int getSetpointAdjustmentFastRangeMin() {
		return setpointAdjustmentFastRangeMin;
	}

	@Override
	public int getSetpointAdjustmentFastRangeMax() {
		return setpointAdjustmentFastRangeMax;
	}

	@Override
	public void storeParams() {
		// Same store path as the machine's storeParameters. A failure is logged and rethrown as an
		// unchecked exception.
		this.centralConfigDataDelegate.setParameterSet(this.globalConfigParameterSet.getName(), this.globalConfigParameterSet.getInstanceKey(),
				this.globalConfigParameterSet);
		try {
			this.centralConfigDataDelegate.store();
		} catch (Exception e) {
			log.error("Failed to store parameters", e);
			throw new IllegalStateException("Failed to store parameters", e);
		}
		
	}

}
