/*
 * Forwards the active flag of whichever mark-movement state machine is current into one boolean
 * property of its own. After connect, each new state machine published by the listenable replaces
 * the previous one. The adapter stops listening to the old machine's active flag and starts
 * listening to the new one. disconnect drops both subscriptions and resets the property to false.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovementStateMachine;

class RgbViewMarkMovementActiveAdapter {

    private final Listenable<MarkMovementStateMachine> markMovementStateMachineListenable;
    private final DefaultPropertyManager<Boolean> activeManager;
    /**
     * Holds the machine whose active flag is being followed, so that it can be unsubscribed later;
     * null before the first machine arrives and after disconnect.
     */
    private MarkMovementStateMachine attachedMarkMovementStateMachine;

    private final Listenable.Listener<Boolean> markMovementActiveListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean active) {
            activeManager.getChangeable().change(active);
        }
    };

    private final Listenable.Listener<MarkMovementStateMachine> markMovementStateMachineListener = new Listenable.Listener<MarkMovementStateMachine>() {
        @Override
        public void changed(MarkMovementStateMachine markMovementStateMachine) {
            // The previous machine is detached first, so at most one machine feeds the property at
            // a time.
            if (null != attachedMarkMovementStateMachine) {
                attachedMarkMovementStateMachine.getActiveListenable().removeListener(markMovementActiveListener);
            }
            attachedMarkMovementStateMachine = markMovementStateMachine;
            markMovementStateMachine.getActiveListenable().addListener(markMovementActiveListener);
        }
    };

    RgbViewMarkMovementActiveAdapter(Listenable<MarkMovementStateMachine> markMovementStateMachineListenable) {
        this.markMovementStateMachineListenable = markMovementStateMachineListenable;
        this.activeManager = new DefaultPropertyManager<Boolean>(RgbViewMarkMovementActiveAdapter.class.getSimpleName() + "-active");
    }

    Listenable<Boolean> getActiveListenable() {
        return activeManager.getListenable();
    }

    /**
     * Only registers on the state-machine listenable; a machine's active flag is followed once the
     * first machine is delivered.
     */
    void connect() {
        markMovementStateMachineListenable.addListener(markMovementStateMachineListener);
    }

    void disconnect() {
        // The field is cleared before removing the listener, so the adapter no longer refers to
        // that machine.
        MarkMovementStateMachine markMovementStateMachine = attachedMarkMovementStateMachine;
        attachedMarkMovementStateMachine = null;
        if (null != markMovementStateMachine) {
            markMovementStateMachine.getActiveListenable().removeListener(markMovementActiveListener);
        }
        markMovementStateMachineListenable.removeListener(markMovementStateMachineListener);
        // Resets the flag so listeners see mark movement as inactive once the adapter is
        // disconnected.
        activeManager.getChangeable().change(false);
    }
}
