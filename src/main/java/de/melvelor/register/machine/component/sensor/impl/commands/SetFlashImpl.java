/*
 * Holds the flash-setting command for one illumination source. setFlash sends the value to the
 * hardware and then publishes it through the shared flash property. The published enabled state is
 * ENABLED only when parametrize has enabled it and the mode update reports the operational target
 * mode. Both flags are guarded by the object's lock and recomputed together in
 * updateEnabledSupported, so calls in either order give the same result.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

class SetFlashImpl extends AbstractModeCommand implements SetFlash {
	private static final Logger log = Logger.getLogger(SetFlashImpl.class);
	
	private final CamIlluminationCommands camIlluminationCommands;
	
	/**
	 * Supplied by the caller and shared: setFlash writes the selection into it, and
	 * getFlashSelectionListenable hands out its read side.
	 */
	private DefaultPropertyManager<Integer> flashPropertyManager;
	private boolean isEnabled = false;
	
	private boolean isTargetMode = false;
	
	private final List<Integer> flashList;
	
	public SetFlashImpl(	final CamIlluminationCommands camIlluminationCommands, 
							final List<Integer> flashList,
							DefaultPropertyManager<Integer> flashPropertyManager	) {
		
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.camIlluminationCommands = camIlluminationCommands;
		this.flashList = flashList;
		this.flashPropertyManager = flashPropertyManager;
		
		// Publishes NOT_ENABLED at once, since both flags start false.
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
		changeableEnabledSupported.change(	isEnabled && isTargetMode ? EnabledSupported.ENABLED
											: EnabledSupported.NOT_ENABLED							);
	}
	
	Listenable<Integer> getFlashSelectionListenable() {
		return flashPropertyManager.getListenable();
	}

	/**
	 * Returns the list given to the constructor itself, not a copy.
	 */
	public List<Integer> getFlashList() {
		return flashList;
	}

	@Override
	protected synchronized void updateMode(boolean isTargetMode) {
		this.isTargetMode = isTargetMode;
		updateEnabledSupported();
	}

	@Override
	public void setFlash(int flash) throws MachineException {
		try {
			// The property is changed only after the sensor accepts the value, so a
			// SensorException skips it and listeners never see a flash the hardware rejected.
			camIlluminationCommands.setFlash(flash);
			flashPropertyManager.getChangeable().change(flash);
		} catch (SensorException e) {
			throw new MachineException(e);
		}
	}

	synchronized void parametrize(boolean enabled) {
		// Logs the value held before this call.
		log.debug(this + ": isEnabled=" + isEnabled);
		this.isEnabled = enabled;
		updateEnabledSupported();
	}
}
