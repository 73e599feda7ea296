/*
 * Decides whether the gate positioning command may be offered by combining several inputs into one
 * ENABLED or NOT_ENABLED value, which it publishes through its own property manager. Callers feed
 * it through the listeners it hands out and through its setters. Each listener stores the new
 * input and then recomputes. setLengthChannelActive and setSideChannelActive only store their
 * value, so it counts at the next recompute, which any listener, setLiveImageAvailable or
 * resetState triggers. All inputs live in this object's fields.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

class EnabledSupportedDelegate {

	/**
	 * Owns the published value; getListenable exposes its read side and only
	 * actualizeEnabledSupported writes to it.
	 */
	private final DefaultPropertyManager<EnabledSupported> dpm = new DefaultPropertyManager<>(
			EnabledSupportedDelegate.class.getSimpleName());
	private EnabledSupported commandEnabledSupported;
	private boolean isLiveImageAvailable;
	private boolean isLengthChannelActive;
	private boolean isSideChannelActive;
	/**
	 * Boxed so that null means no controller state has been received yet; the enable rule only
	 * accepts Boolean.TRUE.
	 */
	private Boolean isLengthChannelExternallyDisabled;
	private Boolean isSideChannelExternallyDisabled;
	private AmeState ameState;
	private boolean isMarkMovementActive;

	Listenable<EnabledSupported> getListenable() {
		return dpm.getListenable();
	}

	Listener<EnabledSupported> getCommandEnabledSupportedListener() {
		return commandEnabledSupportedListener;
	}

	Listener<ControllerState> getLengthChannelControllerStateListener() {
		return lengthChannelControllerStateListener;
	}

	Listener<ControllerState> getSideChannelControllerStateListener() {
		return sideChannelControllerStateListener;
	}

	Listener<AmeState> getAmeStateListener() {
		return ameStateListener;
	}

	Listener<Boolean> getMarkMovementActiveListener() {
		return markMovementActiveListener;
	}

	void setLengthChannelActive(boolean isLengthChannelActive) {
		this.isLengthChannelActive = isLengthChannelActive;
	}

	void setSideChannelActive(boolean isSideChannelActive) {
		this.isSideChannelActive = isSideChannelActive;
	}

	void setLiveImageAvailable(boolean isLiveImageAvailable) {
		this.isLiveImageAvailable = isLiveImageAvailable;
		actualizeEnabledSupported();
	}

	/**
	 * Clears every input and recomputes. With the command value and AME state null, the published
	 * value becomes NOT_ENABLED until new inputs arrive.
	 */
	void resetState() {
		this.commandEnabledSupported = null;
		this.isMarkMovementActive = false;
		this.isLiveImageAvailable = false;
		this.isLengthChannelActive = false;
		this.isLengthChannelExternallyDisabled = null;
		this.isSideChannelActive = false;
		this.isSideChannelExternallyDisabled = null;
		this.ameState = null;
		actualizeEnabledSupported();
	}

	private final Listener<EnabledSupported> commandEnabledSupportedListener = new Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported property) {
			commandEnabledSupported = property;
			actualizeEnabledSupported();
		}
	};

	private final Listener<ControllerState> lengthChannelControllerStateListener = new Listener<ControllerState>() {
		@Override
		public void changed(ControllerState controllerState) {
			// Stores the reported flag. It only matters while setLengthChannelActive(true) is in
			// force.
			isLengthChannelExternallyDisabled = controllerState.isExternallyDisabled();
			actualizeEnabledSupported();
		}
	};

	private final Listener<ControllerState> sideChannelControllerStateListener = new Listener<ControllerState>() {
		@Override
		public void changed(ControllerState controllerState) {
			isSideChannelExternallyDisabled = controllerState.isExternallyDisabled();
			actualizeEnabledSupported();
		}
	};

	private final Listener<AmeState> ameStateListener = new Listener<AmeState>() {
		@Override
		public void changed(final AmeState newAmeState) {
			ameState = newAmeState;
			actualizeEnabledSupported();
		}
	};

	private final Listener<Boolean> markMovementActiveListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean active) {
			// Unboxes into a primitive, so the value passed in must not be null.
			isMarkMovementActive = active;
			actualizeEnabledSupported();
		}
	};

	/**
	 * Enabled only if every condition holds. For example, a live image is available, mark movement
	 * is inactive, the command is ENABLED, the length channel is active with its flag TRUE, the
	 * side channel is inactive, and AME is INACTIVE: that gives ENABLED. If the length channel
	 * flag is still null, the same inputs give NOT_ENABLED. An inactive channel passes its check
	 * whatever its flag is.
	 */
	private void actualizeEnabledSupported() {
		final boolean enable = isLiveImageAvailable && !isMarkMovementActive
				&& EnabledSupported.ENABLED.equals(commandEnabledSupported)
				&& (!isLengthChannelActive || (isLengthChannelActive && Boolean.TRUE.equals(isLengthChannelExternallyDisabled)))
				&& (!isSideChannelActive || (isSideChannelActive && Boolean.TRUE.equals(isSideChannelExternallyDisabled)))
				&& AmeState.INACTIVE.equals(ameState);
		dpm.getChangeable().change(enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

}
