/*
 * Holds one print unit's fix and sequential mark center gates together with an enabled flag. The
 * flag is exposed only as a Listenable and is set once from the constructor argument. The
 * changeable side of the property manager stays private, so nothing in this class changes the flag
 * after construction.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.measurementnetwork.MarkCenterGates;

/**
 * Mark center gates of one print unit together with their enabled state.
 */
class MarkCenterGatesImpl implements MarkCenterGates {

	private final int printUnitIndex;
	private final MarkCenterGate fixMarkCenterGate;
	private final MarkCenterGate sequentailMarkCenterGate;
	private final DefaultPropertyManager<Boolean> enabledPropertyManager;
	
	
	MarkCenterGatesImpl(int printUnitIndex, boolean enabled, 
			MarkCenterGate fixMarkCenterGate, MarkCenterGate sequentailMarkCenterGate) {
		this.printUnitIndex = printUnitIndex;
		this.fixMarkCenterGate = fixMarkCenterGate;
		this.sequentailMarkCenterGate = sequentailMarkCenterGate;
		
		// The property name is built from the class simple name plus " enabled".
		this.enabledPropertyManager = new DefaultPropertyManager<Boolean>(MarkCenterGatesImpl.class.getSimpleName() + " enabled");
		// The initial value is written before the instance is returned, so every listener sees the
		// constructor value first.
		this.enabledPropertyManager.getChangeable().change(enabled);
	}
	
	
	@Override
	public MarkCenterGate getFixMarkCenterGate() {
		return fixMarkCenterGate;
	}

	@Override
	public MarkCenterGate getSequentialMarkCenterGate() {
		return sequentailMarkCenterGate;
	}
	
	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledPropertyManager.getListenable();
	}
	
	
	@Override
	public String toString() {
		// Shows only the print unit index, not the gates or the enabled state.
		return MarkCenterGatesImpl.class.getSimpleName() + "[" + printUnitIndex + "]";
	}
}
