/*
 * Represents one fibre optic as an index plus a calibrate-state adapter. The calibrate state is
 * not held here: each call to getCalibrateState asks the adapter for its listenable. The adapter
 * itself is also public for callers that hold this concrete type. The index is stored exactly as
 * given and is not checked against any range.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.FibreOptic;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.processdata.calibrate.CalibrateStateAdapter;

public class FibreOpticImpl implements FibreOptic {
	
	private final int index;
	private final CalibrateStateAdapter calibrateStateAdapter;


	FibreOpticImpl(final int index, final CalibrateStateAdapter calibrateStateAdapter) {
		super();
		this.index = index;
		this.calibrateStateAdapter = calibrateStateAdapter;
	}
	
	
	public CalibrateStateAdapter getCalibrateStateAdapter() {
		return calibrateStateAdapter;
	}


	@Override
	public Listenable<CalibrateState> getCalibrateState() {
		return calibrateStateAdapter.getCalibrateStateListenable();
	}


	@Override
	public int getFibreOpticIndex() {
		return index;
	}

}
