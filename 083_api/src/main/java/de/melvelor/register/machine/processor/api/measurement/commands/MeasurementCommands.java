package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

/**
 * A collection of commands related to a measurement.<br/>
 */
public interface MeasurementCommands {

    /**
     * Command to set the center gate.<br/>
     *
     * @return The set center gate command
     */
    NoParameterCommand getCenterGate();

    /**
     * Executes the automatic mark recognition (AME).<br/>
     *
     * @return Executes the automatic mark recognition command
     */
    NoParameterCommandWithResult<AmeStateTransition> getExecuteAme();

    /**
     * Used the same as {@link #getExecuteAme()}, additionally switching to automatic mode if the execution succeeded.<br/>
     *
     * @return Executes AME command and switches to automatic mode on success
     */
    NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto();

    /**
     * Tries to cancel the execution of {@link #getExecuteAme()}.
     *
     * @return Cancels the AME command
     */
    NoParameterCommandWithResult<Void> getCancelAme();

    /**
     * Command to set the zero position.<br/>
     *
     * @return The set zero position command
     */
    NoParameterCommandWithResult<Void> getSetZeroPosition();

    /**
     * Sets the gate size in y-axis direction.<br/>
     *
     * @return The set gate size command
     */
    SetGateSizeY getSetGateSizeY();

    /**
     * Sets the new distance between zero position and first mark in millimeters.<br/>
     *
     * @return The set distance command
     */
    SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark();

    /**
     * Selects a flash. The values offered come from SetFlash.getFlashList, and MeasurementFeedback
     * publishes the current selection as an Integer.
     */
    SetFlash getSetFlash();

    /**
     * Sets the brightness of flash one.<br/>
     *
     * @return The set brightness flash one command
     */
    SetBrightness getSetBrightnessFlashOne();

    /**
     * Sets the brightness of flash two.<br/>
     *
     * @return The set brightness flash two command
     */
    SetBrightness getSetBrightnessFlashTwo();

    /**
     * Starts the brightness automatic. Like every command here, execute it only while its
     * EnabledSupported state is Enable.
     */
    NoParameterCommand getBrightnessAutomaticStart();

    /**
     * Stops the brightness automatic. Neither start nor stop returns a result, so watch the
     * BrightnessAutomaticState feedback to see the effect.
     */
    NoParameterCommand getBrightnessAutomaticStop();

    /**
     * Changes scale of LiveImage.
     *
     * @return The command
     */
    ScaleLiveImage getScaleLiveImage();

    /**
     * Resets the cylinder reference.
     *
     * @return The command to reset the cylinder reference
     */
    NoParameterCommand getResetCylinderCylinderReference();
}
