/*
 * Provides a transition listener that, whenever the selected MarkMovementStateMachine changes,
 * detaches the view from its current machine and attaches it to the new one.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.view;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovementStateMachine;

public class MarkMovementSelection {

    private final MarkMovementView markMovementView;
    private final Listenable.TransitionListener<MarkMovementStateMachine> markMovementStateMachineListener = new Listenable.TransitionListener<MarkMovementStateMachine>() {
        @Override
        public void changed(MarkMovementStateMachine newProperty, MarkMovementStateMachine oldProperty) {
            // disconnect must run first, because it unregisters from the machine the view still
            // holds before reconnect replaces it.
            markMovementView.disconnect();
            markMovementView.reconnect(newProperty);
        }
    };

    public MarkMovementSelection(MarkMovementView markMovementView) {
        this.markMovementView = markMovementView;
    }

    public Listenable.TransitionListener<MarkMovementStateMachine> getMarkMovementStateMachineListener() {
        return markMovementStateMachineListener;
    }
}
