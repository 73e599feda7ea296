/*
 * Republishes the active flag of the mark movement state machine delivered last as its own Boolean
 * property. connect subscribes to the listenable of state machines, and the active listener is
 * moved onto each machine that arrives. disconnect removes both listeners and publishes false.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovementStateMachine;

class RgbViewMarkMovementActiveAdapter
{
	private final Listenable<MarkMovementStateMachine> markMovementStateMachineListenable;
	private final DefaultPropertyManager<Boolean> activeManager;
	/**
	 * The state machine that currently carries markMovementActiveListener, or null when none is
	 * attached.
	 */
	private MarkMovementStateMachine attachedStateMachine;

	private final Listener<Boolean> markMovementActiveListener = new Listener<Boolean>()
	{
		@Override
		public void changed(final Boolean active)
		{
			activeManager.getChangeable().change(active);
		}
	};

	private final Listener<MarkMovementStateMachine> markMovementStateMachineListener = new Listener<MarkMovementStateMachine>()
	{
		@Override
		public void changed(final MarkMovementStateMachine markMovementStateMachine)
		{
			// The listener moves from the previous state machine to the delivered one, so the
			// active flag follows only the state machine that was delivered last.
			if (attachedStateMachine != null)
			{
				attachedStateMachine.getActiveListenable().removeListener(markMovementActiveListener);
			}
			attachedStateMachine = markMovementStateMachine;
			markMovementStateMachine.getActiveListenable().addListener(markMovementActiveListener);
		}
	};

	RgbViewMarkMovementActiveAdapter(final Listenable<MarkMovementStateMachine> markMovementStateMachineListenable)
	{
		super();
		this.markMovementStateMachineListenable = markMovementStateMachineListenable;
		activeManager = new DefaultPropertyManager<Boolean>(RgbViewMarkMovementActiveAdapter.class.getSimpleName()
				+ "-active");
	}

	Listenable<Boolean> getActiveListenable()
	{
		return activeManager.getListenable();
	}

	void connect()
	{
		// No active value is forwarded before this call; disconnect reverses it.
		markMovementStateMachineListenable.addListener(markMovementStateMachineListener);
	}

	void disconnect()
	{
		// Copied to a local and cleared first, so the removal targets the machine attached at this
		// moment and a later delivery starts with no machine attached.
		final MarkMovementStateMachine stateMachine = attachedStateMachine;
		attachedStateMachine = null;
		if (stateMachine != null)
		{
			stateMachine.getActiveListenable().removeListener(markMovementActiveListener);
		}
		markMovementStateMachineListenable.removeListener(markMovementStateMachineListener);
		// Published after both listeners are removed, so a later active value from the old machine
		// no longer reaches the property.
		activeManager.getChangeable().change(false);
	}
}
