/*
 * Bundles the two key commands for moving in either direction with the speed used to turn a
 * distance into a press duration; all fields are fixed at construction.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;

/**
 * Contains parameter to execute a command for specific time.
 */
class DistanceExecutorParameter {

    /**
     * Chosen by DistanceCommandImpl when the computed time is negative.
     */
    private final KeyCommand negativeCommand;

    private final KeyCommand positiveCommand;

    /**
     * DistanceCommandImpl.parametrize reports zero as invalid and then marks the command not
     * supported; the converter divides by this value.
     */
    private final double speedMMPerSec;

    DistanceExecutorParameter(
            final KeyCommand negativeCommand,
            final KeyCommand positiveCommand,
            final double speedMMPerSec) {
        this.negativeCommand = negativeCommand;
        this.positiveCommand = positiveCommand;
        this.speedMMPerSec = speedMMPerSec;
    }

    KeyCommand getNegativeCommand() {
        return negativeCommand;
    }

    KeyCommand getPositiveCommand() {
        return positiveCommand;
    }

    double getSpeedMMPerSec() {
        return speedMMPerSec;
    }
}
