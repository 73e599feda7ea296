/*
 * Switches both continuous traversebar motions between enabled and not enabled: parametrize
 * enables them and unparametrize disables them again. While they are disabled, startStepMotion
 * throws ContinuousMotionException, but stopStepMotion still reaches the traversebar.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.traversebar.TraversebarException;
import de.melvelor.register.traversebar.parametrize.Parametrizer;
import de.melvelor.register.traversebar.parametrize.TraversebarParameter;

class ParametrizerImpl implements Parametrizer {
    private final ContinuousMotionImpl continuousMotionPositive;
    private final ContinuousMotionImpl continuousMotionNegative;

    ParametrizerImpl(final ContinuousMotionImpl continuousMotionPositive, final ContinuousMotionImpl continuousMotionNegative) {
        this.continuousMotionPositive = continuousMotionPositive;
        this.continuousMotionNegative = continuousMotionNegative;
    }

    /**
     * The parameters are ignored. Parametrizing only enables both motions, and until then start
     * throws.
     */
    @Override
    public void parametrize(final TraversebarParameter... parameters) throws TraversebarException {
        continuousMotionPositive.setEnabled(true);
        continuousMotionNegative.setEnabled(true);
    }

    @Override
    public void unparametrize() throws TraversebarException {
        // Unparametrize writes NOT_ENABLED, so even a motion constructed as NOT_SUPPORTED reports
        // NOT_ENABLED afterwards.
        continuousMotionPositive.setEnabled(false);
        continuousMotionNegative.setEnabled(false);
    }
}
