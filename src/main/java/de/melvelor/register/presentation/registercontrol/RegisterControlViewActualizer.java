/*
 * Caches the last value sent to each part of the register control view, so a refresh redraws only
 * what changed. Each isActualize method compares the new value with its cached one. It returns
 * true and stores the new value when the cache is empty or the two differ. Otherwise it returns
 * false and keeps the cache. reset empties every cache, so the next call for each part returns
 * true. The reset and unset methods empty one cache at a time, which forces a redraw of just that
 * part. The two column-default flags are one-shot: they return true once and then false until the
 * next reset.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;

/**
 * Class to control the update of the RegisterControlView. It helps the
 * {@link AbstractRegisterController}.updateControl() to set only changed
 * values of the RegisterControlView.
 */
final class RegisterControlViewActualizer {
	/**
	 * A null field means "not yet sent", so the next isActualize call for it always returns true.
	 */
	private FooterPanel.MeasuringMethodIcon measuringMethodIcon;
	private FooterPanel.MeasurandSelectionModeIcon measurandSelectionModeIcon;
	private MeasurandNotAvailable measurandNotAvailableForAlarm;
	private FooterPanel.MeasuringMethodCylinderCylinder cylinderCylinder;
	private boolean sideColumnDefaults;
	private boolean lengthColumnDefaults;
	private Integer lengthControlErrorForWedges;
	private Integer sideControlErrorForWedges;
	private Integer lengthSetValue;
	private Integer sideSetValue;
	private Integer lengthControlError;
	private Integer sideControlError;
	private RegisterControl.ControllerModeIcon lengthControllerModeIcon;
	private RegisterControl.ControllerModeIcon sideControllerModeIcon;

	/**
	 * Starts with every cache empty, so the first refresh draws everything.
	 */
	RegisterControlViewActualizer() {
		reset();
	}

	/**
	 * Resets all attributes to ensure the next update of the RegisterControlView.
	 */
	void reset() {
		measuringMethodIcon = null;
		measurandSelectionModeIcon = null;
		measurandNotAvailableForAlarm = null;
		cylinderCylinder = null;
		sideColumnDefaults = false;
		lengthColumnDefaults = false;
		lengthControlErrorForWedges = null;
		sideControlErrorForWedges = null;
		lengthSetValue = null;
		sideSetValue = null;
		lengthControlError = null;
		sideControlError = null;
		lengthControllerModeIcon = null;
		sideControllerModeIcon = null;
	}

	boolean isActualizeMeasuringMethodIcon(FooterPanel.MeasuringMethodIcon newMeasuringMethodIcon) {
		boolean actualize = false;
		// A null argument is stored as the new value. Because the cache is then null again, the
		// next call returns true whatever it is given.
		if (measuringMethodIcon == null || !measuringMethodIcon.equals(newMeasuringMethodIcon)) {
			measuringMethodIcon = newMeasuringMethodIcon;
			actualize = true;
		}
		return actualize;
	}

	boolean isActualizeMeasurandSelectionModeIcon(FooterPanel.MeasurandSelectionModeIcon newMeasurandSelectionModeIcon) {
		boolean actualize = false;
		if (measurandSelectionModeIcon == null || !measurandSelectionModeIcon.equals(newMeasurandSelectionModeIcon)) {
			measurandSelectionModeIcon = newMeasurandSelectionModeIcon;
			actualize = true;
		}
		return actualize;
	}

	void resetMeasurandNotAvailableForAlarm() {
		measurandNotAvailableForAlarm = null;
	}

	boolean isActualizeMeasurandNotAvailableForAlarm(MeasurandNotAvailable newMeasurandNotAvailable) {
		boolean actualize = false;
		if (measurandNotAvailableForAlarm == null || !measurandNotAvailableForAlarm.equals(newMeasurandNotAvailable)) {
			measurandNotAvailableForAlarm = newMeasurandNotAvailable;
			actualize = true;
		}
		return actualize;
	}

	boolean isActualizeCylinderCylinder(FooterPanel.MeasuringMethodCylinderCylinder newCylinderCylinder) {
		boolean actualize = false;
		if (cylinderCylinder == null || !cylinderCylinder.equals(newCylinderCylinder)) {
			cylinderCylinder = newCylinderCylinder;
			actualize = true;
		}
		return actualize;
	}

    /**
     * Returns true only on the first call after a reset, so the side column defaults are written
     * once. The flag is cleared only by reset.
     */
    boolean isActualizeSideColumnDefaults() {
        boolean actualize = false;
        if (sideColumnDefaults == false) {
            sideColumnDefaults = true;
            actualize = true;
        }
        return actualize;
    }

    /**
     * Same one-shot rule as the side column defaults, but for the length column.
     */
    boolean isActualizeLengthColumnDefaults() {
        boolean actualize = false;
        if (lengthColumnDefaults == false) {
            lengthColumnDefaults = true;
            actualize = true;
        }
        return actualize;
    }

	/**
	 * Clears only the length wedge cache, so the next isActualizeLengthControlErrorForWedges call
	 * returns true whatever value it gets.
	 */
	void unsetLengthControlErrorForWedges() {
		lengthControlErrorForWedges = null;
	}

	/**
	 * Compared with Integer.equals, so equal values in different Integer objects count as
	 * unchanged.
	 */
	boolean isActualizeLengthControlErrorForWedges(Integer newLengthControlError) {
		boolean actualize = false;
		if (lengthControlErrorForWedges == null || !lengthControlErrorForWedges.equals(newLengthControlError)) {
			lengthControlErrorForWedges = newLengthControlError;
			actualize = true;
		}
		return actualize;
	}

	void unsetSideControlErrorForWedges() {
		sideControlErrorForWedges = null;
	}

	boolean isActualizeSideControlErrorForWedges(Integer newSideControlError) {
		boolean actualize = false;
		if (sideControlErrorForWedges == null || !sideControlErrorForWedges.equals(newSideControlError)) {
			sideControlErrorForWedges = newSideControlError;
			actualize = true;
		}
		return actualize;
	}

	/**
	 * The int argument is boxed before the comparison and the store, so it is compared by value.
	 */
	boolean isActualizeLengthSetValue(int newLengthSetValue) {
		boolean actualize = false;
		if (lengthSetValue == null || !lengthSetValue.equals(newLengthSetValue)) {
			lengthSetValue = newLengthSetValue;
			actualize = true;
		}
		return actualize;
	}

	boolean isActualizeSideSetValue(int newSideSetValue) {
		boolean actualize = false;
		if (sideSetValue == null || !sideSetValue.equals(newSideSetValue)) {
			sideSetValue = newSideSetValue;
			actualize = true;
		}
		return actualize;
	}

	/**
	 * Kept apart from the wedge cache for the same length error, so the column text and the wedge
	 * are tracked separately.
	 */
	boolean isActualizeLengthControlError(Integer controlError) {
		boolean actualize = false;
		if (lengthControlError == null || !lengthControlError.equals(controlError)) {
			lengthControlError = controlError;
			actualize = true;
		}
		return actualize;
	}

	boolean isActualizeSideControlError(Integer controlError) {
		boolean actualize = false;
		if (sideControlError == null || !sideControlError.equals(controlError)) {
			sideControlError = controlError;
			actualize = true;
		}
		return actualize;
	}

	/**
	 * The length and side controller mode icons have separate caches, so a change on one side does
	 * not redraw the other.
	 */
	boolean isActualizeLengthControllerModeIcon(RegisterControl.ControllerModeIcon controllerModeIcon) {
		boolean actualize = false;
		if (lengthControllerModeIcon == null || !lengthControllerModeIcon.equals(controllerModeIcon)) {
			lengthControllerModeIcon = controllerModeIcon;
			actualize = true;
		}
		return actualize;
	}

	boolean isActualizeSideControllerModeIcon(RegisterControl.ControllerModeIcon controllerModeIcon) {
		boolean actualize = false;
		if (sideControllerModeIcon == null || !sideControllerModeIcon.equals(controllerModeIcon)) {
			sideControllerModeIcon = controllerModeIcon;
			actualize = true;
		}
		return actualize;
	}
}
