/*
 * Combines five conditions into one EnabledSupported property: mark movement supported, live image
 * available, gate movement not active, the distance command reporting ENABLED, and the AME state
 * being INACTIVE. Four inputs arrive through listener objects that callers register on their
 * sources, while the live-image flag is set directly. Every input change stores the new value and
 * then recomputes and publishes the combined property. resetState returns all inputs to their
 * disabled defaults and republishes.
 */
package de.melvelor.register.presentation.form.prod.rgb.markmovement.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;

/**
 * Helper class of MarkMovementStateMachine to evaluate the actual enabled-state.
 */
class EnabledSupportedDelegate {

    /*
    Properties
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager;

    /*
    Attributes
     */
    private boolean isMarkMovementSupported;
    /**
     * Starts as NOT_ENABLED, so the combined result stays NOT_ENABLED until the distance command
     * reports ENABLED.
     */
    private EnabledSupported commandEnabledSupported;
    private boolean isLiveImageAvailable;
    /**
     * Starts null; a null state never equals INACTIVE, so it counts as blocking.
     */
    private AmeState ameState;
    private boolean isGateMovementActive;

    /*
    Listeners
     */
    private final Listenable.Listener<Boolean> markMovementSupportedListener;
    private final Listenable.Listener<EnabledSupported> commandEnabledSupportedListener;
    private final Listenable.Listener<AmeState> ameStateListener;
    private final Listenable.Listener<Boolean> gateMovementActiveListener;

    public EnabledSupportedDelegate() {

        enabledSupportedManager = new DefaultPropertyManager<>(EnabledSupportedDelegate.class.getSimpleName());
        commandEnabledSupported = EnabledSupported.NOT_ENABLED;

        markMovementSupportedListener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean supported) {
                // The Boolean is unboxed here, so a null notification throws NullPointerException
                // before any recomputation.
                isMarkMovementSupported = supported;
                actualizeEnabledSupported();
            }
        };
        commandEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
            @Override
            public void changed(EnabledSupported enabledSupported) {
                commandEnabledSupported = enabledSupported;
                actualizeEnabledSupported();
            }
        };
        ameStateListener = new Listenable.Listener<AmeState>() {
            @Override
            public void changed(AmeState newAmeState) {
                ameState = newAmeState;
                actualizeEnabledSupported();
            }
        };
        gateMovementActiveListener = new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean active) {
                isGateMovementActive = active;
                actualizeEnabledSupported();
            }
        };
    }

    Listenable<EnabledSupported> getListenable() {
        return enabledSupportedManager.getListenable();
    }

    Listenable.Listener<Boolean> getMarkMovementSupportedListener() {
        return markMovementSupportedListener;
    }

    Listenable.Listener<EnabledSupported> getCommandEnabledSupportedListener() {
        return commandEnabledSupportedListener;
    }

    Listenable.Listener<AmeState> getAmeStateListener() {
        return ameStateListener;
    }

    Listenable.Listener<Boolean> getGateMovementActiveListener() {
        return gateMovementActiveListener;
    }

    void setLiveImageAvailable(boolean liveImageAvailable) {
        isLiveImageAvailable = liveImageAvailable;
        actualizeEnabledSupported();
    }

    /**
     * Because isMarkMovementSupported becomes false, the value published after a reset is always
     * NOT_ENABLED.
     */
    public void resetState() {
        isMarkMovementSupported = false;
        commandEnabledSupported = EnabledSupported.NOT_ENABLED;
        isGateMovementActive = false;
        isLiveImageAvailable = false;
        ameState = null;

        actualizeEnabledSupported();
    }

    private void actualizeEnabledSupported() {
        // All five conditions must hold. For example, supported, live image true, gate inactive,
        // command ENABLED and AME INACTIVE gives ENABLED; if gate movement then turns active, the
        // result becomes NOT_ENABLED. The constants are on the left of equals, so null fields
        // yield false instead of throwing.
        boolean enable = isMarkMovementSupported
                && isLiveImageAvailable
                && !isGateMovementActive
                && EnabledSupported.ENABLED.equals(commandEnabledSupported)
                && AmeState.INACTIVE.equals(ameState);
        enabledSupportedManager.getChangeable().change(enable ?
                EnabledSupported.ENABLED :
                EnabledSupported.NOT_ENABLED);
    }

}
