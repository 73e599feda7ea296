/*
 * Drives the traversebar in one fixed direction through a TraversebarCommand: startStepMotion
 * sends the direction with move state ACTIVE, and stopStepMotion sends it with INACTIVE. An
 * enabled-state property, seeded by the constructor and later switched by setEnabled, gates only
 * the start. An ExternalJobControlExeception from the command is rethrown wrapped in
 * ContinuousMotionException, so callers see one exception type.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommand;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotionException;

class ContinuousMotionImpl implements ContinuousMotion {

    private final TraversebarCommandParameter.TraversebarDirection traversebarDirection;

    private final TraversebarCommand traversebarCommand;

    /**
     * Holds the current EnabledSupported value, which listeners observe through
     * getEnabledSupportedListenable.
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    public ContinuousMotionImpl(final TraversebarCommandParameter.TraversebarDirection traversebarDirection,
            final TraversebarCommand traversebarCommand, final EnabledSupported enabledSupported) {
        this.traversebarDirection = traversebarDirection;
        this.traversebarCommand = traversebarCommand;
        enabledSupportedPropertyManager = new DefaultPropertyManager<>(ContinuousMotionImpl.class.getName());
        // The initial value is whatever the caller passes; until setEnabled is called,
        // NOT_SUPPORTED or NOT_ENABLED here makes every start throw.
        enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
    }

    private void execute(final TraversebarCommandParameter traversebarParameter) throws ContinuousMotionException {
        try {
            traversebarCommand.execute(traversebarParameter);
        } catch (final ExternalJobControlExeception exception) {
            // The wrapped exception keeps the command's exception as its cause.
            throw new ContinuousMotionException(exception);
        }
    }

    private void checkCommandEnabled() throws ContinuousMotionException {
        final EnabledSupported currentEnabledSupported = enabledSupportedPropertyManager.getListenable().readAdmitNullValue();
        // Only ENABLED passes; both NOT_SUPPORTED and NOT_ENABLED reject the start with a
        // ContinuousMotionException.
        if (currentEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED)
                || currentEnabledSupported.equals(EnabledSupported.NOT_ENABLED)) {
            throw new ContinuousMotionException("Command " + ContinuousMotionImpl.class.getSimpleName() + " not enabled.");
        }
    }

    //
    // ContinuousMotion implementation
    //
    @Override
    public void startStepMotion() throws ContinuousMotionException {
        // The enabled check runs before any parameter is built, so a rejected start sends nothing
        // to the traversebar.
        checkCommandEnabled();
        final TraversebarCommandParameter traversebarParameter = new TraversebarCommandParameter(traversebarDirection,
                TraversebarCommandParameter.TraversebarMoveState.ACTIVE);
        execute(traversebarParameter);
    }

    @Override
    public void stopStepMotion() throws ContinuousMotionException {
        // Stop is not checked, so a motion started before it was disabled can still be stopped.
        final TraversebarCommandParameter traversebarParameter = new TraversebarCommandParameter(traversebarDirection,
                TraversebarCommandParameter.TraversebarMoveState.INACTIVE);
        execute(traversebarParameter);
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }

    // End ContinuousMotion implementation

    //
    // Local
    //
    void setEnabled(final boolean enabled) {
        // true maps to ENABLED and false to NOT_ENABLED. This overwrites any initial value,
        // including NOT_SUPPORTED, so a later setEnabled(true) lets starts through.
        enabledSupportedPropertyManager.getChangeable()
                .change(enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

}
