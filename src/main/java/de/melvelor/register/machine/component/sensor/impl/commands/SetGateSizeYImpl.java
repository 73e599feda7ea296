/*
 * Wraps setting the Y gate size of a sensor. It publishes an allowed range in millimetres and an
 * enabled state derived from the live image variant, the parametrized flag and the operational
 * mode, and it forwards a new size to the gate definition commands. The range property is owned
 * here and starts at 1 to 99; setMinRangeMm may raise its lower end. The enabled state is
 * recomputed under the object's lock whenever the mode or the flag changes, reading the variant
 * anew each time.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.Collections;

import org.apache.log4j.Logger;

class SetGateSizeYImpl extends AbstractModeCommand implements SetGateSizeY {
	private static final Logger log = Logger.getLogger(GateDefinitionCommands.class);
	
	/**
	 * Upper bound of the published range; setMinRangeMm never changes it.
	 */
	private static final int GATE_WIDTH_MAX_MM = 99;
	private static final int GATE_WIDTH_MIN_MM = 1;
	
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	final private Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable;
	
	final private DefaultPropertyManager<DoubleRange> setGateWidthRangePropertyManager
	= new DefaultPropertyManager<DoubleRange>(SetGateSizeYImpl.class.getSimpleName());

	private final GateDefinitionCommands gateDefinitionCommands;

	
	public SetGateSizeYImpl(final GateDefinitionCommands gateDefinitionCommands,
							final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable) {
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.gateDefinitionCommands = gateDefinitionCommands;
		this.liveImageSensorVariantListenable = liveImageSensorVariantListenable;

		setGateWidthRangePropertyManager.getChangeable().change(
				new DoubleRange(GATE_WIDTH_MIN_MM, GATE_WIDTH_MAX_MM));
		
		// At construction the variant must already be RGB or BMP, or this call throws.
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		final SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();
		
		log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode + ", sensorVariant=" + sensorVariant);
		
		final EnabledSupported enabledSupported;
		// RGB depends on both flags, BMP gives NOT_SUPPORTED whatever the flags, and any other
		// value throws IllegalArgumentException.
		if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
			enabledSupported = isEnabled && isTargetMode ? EnabledSupported.ENABLED
													: EnabledSupported.NOT_ENABLED;						
		} else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		else throw new IllegalArgumentException("Value " + sensorVariant + " for sensorVariant not known.");

		changeableEnabledSupported.change(enabledSupported);
	}

	@Override
	protected synchronized void updateMode(boolean isTargetMode) {
		this.isTargetMode = isTargetMode;
		updateEnabledSupported();
	}
	
	public Listenable<DoubleRange> getRangeMm() {
		return setGateWidthRangePropertyManager.getListenable();
	}

	@Override
	public synchronized void setGateSizeY(double gateSizeYMm) throws MachineException {
		try {
			// The value is passed on without being checked against the published range.
			gateDefinitionCommands.setGateSizeY(gateSizeYMm);		}
		catch (SensorException e) {
			throw new MachineException(e);
		}
	}

	/**
	 * When defaultMinRange is true, minRangeMm is ignored; for example, (false, 5) publishes 5 to
	 * 99 and (true, 5) publishes 1 to 99.
	 */
	public void setMinRangeMm(final boolean defaultMinRange, final int minRangeMm) {
		if (defaultMinRange) {
			setGateWidthRangePropertyManager.getChangeable().change(
					new DoubleRange(GATE_WIDTH_MIN_MM, GATE_WIDTH_MAX_MM));
		}
		else {
			setGateWidthRangePropertyManager.getChangeable().change(
					new DoubleRange(minRangeMm, GATE_WIDTH_MAX_MM));
		}
	}
	
	synchronized void parametrize(boolean enabled) {
		this.isEnabled = enabled;
		updateEnabledSupported();
	}
}
