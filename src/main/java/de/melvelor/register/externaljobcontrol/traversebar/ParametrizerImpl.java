package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Parametrizer;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.TraversebarParameter;

class ParametrizerImpl implements Parametrizer {


    private final ContinuousMotionImpl continuousMotionPositive;
    private final ContinuousMotionImpl continuousMotionNegative;

    /**
     * The order is positive, then negative, which is the reverse of MotionCommandsImpl's
     * constructor.
     */
    ParametrizerImpl(ContinuousMotionImpl continuousMotionPositive, ContinuousMotionImpl continuousMotionNegative) {
        this.continuousMotionPositive = continuousMotionPositive;
        this.continuousMotionNegative = continuousMotionNegative;
    }

    /**
     * Enabling both directions is what lets startStepMotion pass the enabled check. Calling this
     * again just rewrites ENABLED.
     */
    @Override
    public void parametrize(TraversebarParameter... parameters) throws TraversebarException {
        // The parameters are ignored; only the continuous motions get enabled.
        continuousMotionPositive.setEnabled(true);
        continuousMotionNegative.setEnabled(true);
    }

    /**
     * After this, start throws in either direction until parametrize is called again; stop still
     * goes through.
     */
    @Override
    public void unparametrize() throws TraversebarException {
        continuousMotionPositive.setEnabled(false);
        continuousMotionNegative.setEnabled(false);
    }

}
