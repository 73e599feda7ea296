package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;

/**
 * Changes scale of the live image.
 */
public interface ScaleLiveImage extends Command {

    /**
     * Factor to scale the live image.
     */
    enum SCALE_FACTOR {
        /**
         * These are the only factors change accepts; a new scale needs a new constant here.
         */
        ZERO, ONE
    }

    /**
     * Change scale of the live image to new {@link SCALE_FACTOR}.
     *
     * @param factor
     *            to scale
     */
    void change(SCALE_FACTOR factor);

}
