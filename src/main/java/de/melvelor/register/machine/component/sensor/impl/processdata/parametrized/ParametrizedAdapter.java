/*
 * Derives a per-sensor parametrization state from idle-status updates. The listener from
 * getStatusIdleListener stores the latest status and recomputes while holding the adapter's
 * monitor, and only a changed result is published through the property manager. The state starts
 * as UNDEFINED and is published once in the constructor, so subscribers to
 * getParametrizedStateListenable can read a value before any status arrives. reset has an empty
 * body, so the last state stays in place.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.parametrized;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusIdle;

import org.apache.log4j.Logger;

public class ParametrizedAdapter {
	
	public static final Logger logger = Logger.getLogger(ParametrizedAdapter.class);

	public enum ParametrizedState {
		UNDEFINED, PARAMETRIZED, UNPARAMETRIZED
	}

	private final int sensorIndex;

	private final DefaultPropertyManager<ParametrizedState> parametrizedStatePropertyManager;

	private ParametrizedState currentParametrizedState;

	private StatusIdle currentStatusIdle;

	private final Listener<StatusIdle> statusIdleListener = new Listener<StatusIdle>() {
		@Override
		public void changed(StatusIdle statusIdle) {
			// Locks on the outer adapter rather than the anonymous listener, so currentStatusIdle
			// and currentParametrizedState are always updated together.
			synchronized (ParametrizedAdapter.this) {
				currentStatusIdle = statusIdle;
				actualize();
			}
		}
	};

	public ParametrizedAdapter(int sensorIndex) {
		this.sensorIndex = sensorIndex;
		this.parametrizedStatePropertyManager = new DefaultPropertyManager<ParametrizedState>(ParametrizedAdapter.class.getSimpleName());

		currentParametrizedState = ParametrizedState.UNDEFINED;
		parametrizedStatePropertyManager.getChangeable().change(currentParametrizedState);
	}

	private void actualize() {
		final ParametrizedState newParametrizedState;
		// Outside target mode the parameter flag is ignored and the result is UNDEFINED. In target
		// mode, isParameterDone chooses between the other two states; for example, target mode
		// true and parameter done false gives UNPARAMETRIZED.
		if (!currentStatusIdle.isTargetMode()) {
			newParametrizedState = ParametrizedState.UNDEFINED;
		} else {
			newParametrizedState = currentStatusIdle.isParameterDone() ? ParametrizedState.PARAMETRIZED : ParametrizedState.UNPARAMETRIZED;
		}
		
		logger.debug(this + " currentParametrizedState " + currentParametrizedState + ", newParametrizedState " + newParametrizedState);
		
		// Repeated statuses that map to the same state publish nothing.
		if (!currentParametrizedState.equals(newParametrizedState)) {
			currentParametrizedState = newParametrizedState;
			parametrizedStatePropertyManager.getChangeable().change(currentParametrizedState);
		}
	}

	public Listener<StatusIdle> getStatusIdleListener() {
		return statusIdleListener;
	}
	
	public Listenable<ParametrizedState> getParametrizedStateListenable() {
		return parametrizedStatePropertyManager.getListenable();
	}
	
	public void reset() {
	}
	
	@Override
	public String toString() {
		return ParametrizedAdapter.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
