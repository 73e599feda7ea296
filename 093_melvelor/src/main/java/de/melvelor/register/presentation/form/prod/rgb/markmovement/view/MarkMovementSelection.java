package de.melvelor.register.presentation.form.prod.rgb.markmovement.view;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovementStateMachine;

/**
 * connects the markmovement view with the current state-machine
 * 
 * 
 * @see MarkMovementView
 */
public class MarkMovementSelection {

	private final MarkMovementView markMovementView;

	/**
	 * listener for the transition of the statemachine
	 * disconnects the view from the old state-machine and reconnects it to the new one
	 * 
	 * @see MarkMovementView
	 */
	private final Listenable.TransitionListener<MarkMovementStateMachine> markMovementStateMachineListener = new Listenable.TransitionListener<MarkMovementStateMachine>() {
		@Override
		public void changed(MarkMovementStateMachine newStateMachine, MarkMovementStateMachine oldStateMachine) {
			// Disconnect must come first, while the field still holds the old machine. On the
			// first transition there is no machine yet and disconnect does nothing.
			markMovementView.disconnect();
			markMovementView.reconnect(newStateMachine);
		}
	};

	/**
	 * Konstruktor.
	 * just holds the view of the markmovement-view
	 * 
	 * @param newMarkMovementView
	 *            view that is connected
	 */
	public MarkMovementSelection(MarkMovementView newMarkMovementView) {
		this.markMovementView = newMarkMovementView;
	}

	public Listenable.TransitionListener<MarkMovementStateMachine> getMarkMovementStateMachineListener() {
		return this.markMovementStateMachineListener;
	}
}
