/*
 * Combines five inputs into one ENABLED/NOT_ENABLED property that says whether a mark movement may
 * begin. Four inputs arrive through listeners that callers register on other listenables, and
 * live-image availability is set directly. Each input stores its value in a field and then
 * recomputes the result, so the output follows the latest value of every input. resetState puts
 * all inputs back to their blocking defaults and recomputes once.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;

class EnabledSupportedDelegate {
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager = new DefaultPropertyManager<EnabledSupported>(
            EnabledSupportedDelegate.class.getSimpleName());
    private boolean isMarkMovementSupported;
    /**
     * Starts NOT_ENABLED so nothing is enabled before the command reports its state.
     */
    private EnabledSupported commandEnabledSupported = EnabledSupported.NOT_ENABLED;
    private boolean isLiveImageAvailable;
    /**
     * Starts as null, which never equals INACTIVE, so the result stays NOT_ENABLED until an AME
     * state arrives.
     */
    private AmeState ameState;
    private boolean isGateMovementActive;
    private final Listener<Boolean> markMovementSupportedListener = new Listener<Boolean>() {
        @Override
        public void changed(Boolean supported) {
            isMarkMovementSupported = supported.booleanValue();
            actualizeEnabledSupported();
        }
    };
    private final Listener<EnabledSupported> commandEnabledSupportedListener = new Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported enabledSupported) {
            commandEnabledSupported = enabledSupported;
            actualizeEnabledSupported();
        }
    };
    private final Listener<AmeState> ameStateListener = new Listener<AmeState>() {
		@Override
		public void changed(AmeState newAmeState) {
			ameState = newAmeState;
			actualizeEnabledSupported();
		}
	};
    private final Listener<Boolean> gateMovementActiveListener = new Listener<Boolean>() {
    	@Override
    	public void changed(Boolean active) {
    		isGateMovementActive = active;
    		actualizeEnabledSupported();
    	}
    };

    Listenable<EnabledSupported> getListenable() {
        return enabledSupportedManager.getListenable();
    }

    Listener<Boolean> getMarkMovementSupportedListener() {
        return markMovementSupportedListener;
    }

    Listener<EnabledSupported> getCommandEnabledSupportedListener() {
        return commandEnabledSupportedListener;
    }
    
    Listener<AmeState> getAmeStateListener() {
    	return ameStateListener;
    }
    
    Listener<Boolean> getGateMovementActiveListener() {
    	return gateMovementActiveListener;
    }

    void setLiveImageAvailable(boolean isLiveImageAvailable) {
        this.isLiveImageAvailable = isLiveImageAvailable;
        actualizeEnabledSupported();
    }

    /**
     * Sets every input to the value that blocks enabling, then writes NOT_ENABLED once through the
     * recomputation.
     */
    public void resetState() {
    	isMarkMovementSupported = false;
    	commandEnabledSupported = EnabledSupported.NOT_ENABLED;
    	isGateMovementActive = false;
    	isLiveImageAvailable = false;
    	ameState = null;
    	actualizeEnabledSupported();
    }
    
    /**
     * Example: mark movement supported, live image present, no gate movement and command ENABLED
     * still give NOT_ENABLED while ameState is anything but INACTIVE. Only all five conditions
     * together give ENABLED. The result is written to the property on every input change.
     */
    private void actualizeEnabledSupported() {
    	boolean enable = isMarkMovementSupported
                && isLiveImageAvailable
                && !isGateMovementActive
                && EnabledSupported.ENABLED.equals(commandEnabledSupported)
                && AmeState.INACTIVE.equals(ameState);
        enabledSupportedManager.getChangeable().change(
                enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
}
