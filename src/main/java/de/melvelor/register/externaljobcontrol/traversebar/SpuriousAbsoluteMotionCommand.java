/*
 * Placeholder absolute motion that reports NOT_SUPPORTED and a range built from 0 and 0. Callers
 * that check the enabled state or range before moving can see that absolute moves are not offered.
 * TraversebarsImpl gives each traversebar its own instance.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;

class SpuriousAbsoluteMotionCommand implements AbsoluteMotion {

    private final DefaultPropertyManager<IntRange> rangePropertyManager;
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    SpuriousAbsoluteMotionCommand() {
        // The -Range and -Enabled suffixes give the two managers distinct names.
        rangePropertyManager = new DefaultPropertyManager<>(SpuriousAbsoluteMotionCommand.class.getName() + "-Range");
        rangePropertyManager.getChangeable().change(new IntRange(0, 0));
        enabledSupportedPropertyManager = new DefaultPropertyManager<>(SpuriousAbsoluteMotionCommand.class.getName() + "-Enabled");
        // Set once here. Nothing in this class changes it later.
        enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    @Override
    public Listenable<IntRange> getIntRange() {
        return rangePropertyManager.getListenable();
    }

    @Override
    public void triggerMoveAbsolute(short absolutePositionMm) throws MachineException {

    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }
}
