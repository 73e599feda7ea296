/*
 * Sends continuous move commands for one traversebar in one fixed direction. A start builds an
 * ACTIVE parameter and a stop builds an INACTIVE one, and both go to the shared
 * TraversebarCommand. A start is refused while the enabled state is NOT_SUPPORTED or NOT_ENABLED.
 * That state is held in a property manager and switched through setEnabled. Driver exceptions are
 * rethrown wrapped in a ContinuousMotionException.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommand;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter.TraversebarDirection;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter.TraversebarMoveState;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotionException;

class ContinuousMotionImpl implements ContinuousMotion {

    /**
     * Fixed per instance. TraversebarsImpl makes one instance per direction, and both share the
     * same command.
     */
    private final TraversebarDirection traversebarDirection;
    private final TraversebarCommand traversebarCommand;
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    public ContinuousMotionImpl(TraversebarDirection traversebarDirection, TraversebarCommand traversebarCommand, EnabledSupported enabledSupported) {
        this.traversebarDirection = traversebarDirection;
        this.traversebarCommand = traversebarCommand;
        // The property name is the class name, so both directions of every traversebar use the
        // same name.
        enabledSupportedPropertyManager = new DefaultPropertyManager<>(ContinuousMotionImpl.class.getName());
        enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
    }

    /**
     * Translates the driver's checked exception, so callers deal only with the motion API's
     * exception type.
     */
    private void execute(TraversebarCommandParameter traversebarParameter) throws ContinuousMotionException {
        try {
            this.traversebarCommand.execute(traversebarParameter);
        } catch (ExternalJobControlExeception exception) {
            throw new ContinuousMotionException(exception);
        }
    }

    private void checkCommandEnabled() throws ContinuousMotionException {
        // Reads the current value on each call, so a setEnabled call takes effect on the next
        // start.
        EnabledSupported currentEnabledSupported = enabledSupportedPropertyManager.getListenable().readAdmitNullValue();
        if (currentEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED) || currentEnabledSupported.equals(EnabledSupported.NOT_ENABLED)) {
            throw new ContinuousMotionException("Command " + ContinuousMotionImpl.class.getSimpleName() + " not enabled.");
        }
    }

    /**
     * The check runs first, so a disabled motion throws without sending anything to the driver.
     */
    public void startStepMotion() throws ContinuousMotionException {
        checkCommandEnabled();
        TraversebarCommandParameter traversebarParameter = new TraversebarCommandParameter(traversebarDirection, TraversebarMoveState.ACTIVE);
        execute(traversebarParameter);
    }

    /**
     * Stopping is not checked, so a motion started before unparametrize can still be stopped.
     */
    public void stopStepMotion() throws ContinuousMotionException {
        TraversebarCommandParameter traversebarParameter = new TraversebarCommandParameter(traversebarDirection, TraversebarMoveState.INACTIVE);
        execute(traversebarParameter);
    }

    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }

    /**
     * Package-private, so only classes in this package, such as ParametrizerImpl, can switch it.
     * True gives ENABLED and false gives NOT_ENABLED, never NOT_SUPPORTED.
     */
    void setEnabled(boolean enabled) {
        enabledSupportedPropertyManager.getChangeable().change(enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED );
    }
}
