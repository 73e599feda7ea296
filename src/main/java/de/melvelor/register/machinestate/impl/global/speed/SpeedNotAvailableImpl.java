package de.melvelor.register.machinestate.impl.global.speed;

import de.melvelor.register.machine.processor.api.functions.speed.SpeedNotAvailable;

/**
 * Implementation of {@link SpeedNotAvailable}.
 **/
class SpeedNotAvailableImpl
        implements SpeedNotAvailable
{
};
