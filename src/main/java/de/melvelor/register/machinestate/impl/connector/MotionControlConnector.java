/*
 * Wraps a MotionControl so that callers get restrictor objects instead of the delegate's own
 * motion commands, while feedback passes through unchanged. The restrictors are wired by connect:
 * each listens to its matching delegate command's enabled-supported property and to the controller
 * state of the length and side register channels. disconnect removes exactly the same listeners.
 * Continuous motion is not offered, because both continuous getters return null.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

class MotionControlConnector implements MotionControl, RestrictorConnector {
    /**
     * The wrapped motion control; its commands are used only as listener sources in connect and
     * disconnect.
     */
    private final MotionControl motionControlDelegate;
    /**
     * Source of the length and side channel controller-state listenables that the restrictors
     * listen to.
     */
    private final RegisterControl registerControl;

    private final AbsoluteMotionRestrictor absoluteMotionRestrictor;
    private final RelativeMotionRestrictor relativeMotionRestrictor;

    private final CancelMotionRestrictor cancelMotionRestrictor;

    MotionControlConnector(MotionControl motionControlDelegate,
                           RegisterControl registerControl,
                           AbsoluteMotionRestrictor absoluteMotionRestrictor,
                           RelativeMotionRestrictor relativeMotionRestrictor,
                           CancelMotionRestrictor cancelMotionRestrictor) {
        this.motionControlDelegate = motionControlDelegate;
        this.registerControl = registerControl;
        this.absoluteMotionRestrictor = absoluteMotionRestrictor;
        this.relativeMotionRestrictor = relativeMotionRestrictor;
        this.cancelMotionRestrictor = cancelMotionRestrictor;
    }

    @Override
    public MotionCommands getMotionCommands() {
        // Builds a new anonymous MotionCommands on each call, backed by the same three restrictor
        // instances.
        return new MotionCommands() {
            @Override
            public AbsoluteMotion getAbsoluteMotion() {
                return absoluteMotionRestrictor;
            }

            // Returns null, so no negative continuous-motion command is available through this
            // connector.
            public ContinuousMotion getContinuousMotionNegative() {
                return null;
            }

            // Returns null, so no positive continuous-motion command is available through this
            // connector either.
            public ContinuousMotion getContinuousMotionPositive() {
                return null;
            }

            @Override
            public CancelMotion getCancelMotion() {
                return cancelMotionRestrictor;
            }

            @Override
            public RelativeMotion getRelativeMotion() {
                return relativeMotionRestrictor;
            }
        };
    }

    @Override
    public MotionFeedback getMotionFeedback() {
        // Feedback is not restricted and comes straight from the delegate.
        return motionControlDelegate.getMotionFeedback();
    }

    @Override
    public void connect() {
        // Each restrictor is itself the listener for its delegate command's enabled-supported
        // property.
        motionControlDelegate.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable().
                addListener(absoluteMotionRestrictor);
        motionControlDelegate.getMotionCommands().getRelativeMotion().getEnabledSupportedListenable().
                addListener(relativeMotionRestrictor);
        motionControlDelegate.getMotionCommands().getCancelMotion().getEnabledSupportedListenable().
                addListener(cancelMotionRestrictor);

        // Both channel listenables are fetched once and then shared by all three restrictors.
        Listenable<ControllerState> lengthListenable = registerControl.getControlChannelLength().getControllerStateListenable();
        Listenable<ControllerState> sideListenable = registerControl.getControlChannelSide().getControllerStateListenable();

        // Each restrictor supplies one listener for the length channel and a separate one for the
        // side channel.
        lengthListenable.addListener(absoluteMotionRestrictor.getLengthChannelControllerStateListener());
        sideListenable.addListener(absoluteMotionRestrictor.getSideChannelControllerStateListener());

        lengthListenable.addListener(relativeMotionRestrictor.getLengthChannelControllerStateListener());
        sideListenable.addListener(relativeMotionRestrictor.getSideChannelControllerStateListener());

        lengthListenable.addListener(cancelMotionRestrictor.getLengthChannelControllerStateListener());
        sideListenable.addListener(cancelMotionRestrictor.getSideChannelControllerStateListener());
    }

    @Override
    public void disconnect() {
        // Mirrors connect step by step; a removal only matches if each getter returns the same
        // listener object it returned during connect.
        motionControlDelegate.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable().
                removeListener(absoluteMotionRestrictor);
        motionControlDelegate.getMotionCommands().getRelativeMotion().getEnabledSupportedListenable().
                removeListener(relativeMotionRestrictor);
        motionControlDelegate.getMotionCommands().getCancelMotion().getEnabledSupportedListenable().
                removeListener(cancelMotionRestrictor);

        Listenable<ControllerState> lengthListenable = registerControl.getControlChannelLength().getControllerStateListenable();
        Listenable<ControllerState> sideListenable = registerControl.getControlChannelSide().getControllerStateListenable();

        lengthListenable.removeListener(absoluteMotionRestrictor.getLengthChannelControllerStateListener());
        sideListenable.removeListener(absoluteMotionRestrictor.getSideChannelControllerStateListener());

        lengthListenable.removeListener(relativeMotionRestrictor.getLengthChannelControllerStateListener());
        sideListenable.removeListener(relativeMotionRestrictor.getSideChannelControllerStateListener());

        lengthListenable.removeListener(cancelMotionRestrictor.getLengthChannelControllerStateListener());
        sideListenable.removeListener(cancelMotionRestrictor.getSideChannelControllerStateListener());
    }
}
