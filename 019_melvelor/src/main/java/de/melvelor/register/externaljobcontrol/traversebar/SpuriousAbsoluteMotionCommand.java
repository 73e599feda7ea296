/*
 * Offers an absolute motion command that reports itself NOT_SUPPORTED, with a position range fixed
 * at IntRange(0, 0). The constructor sets both values once and nothing in this class changes them
 * afterwards, so listeners always read these values.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;

class SpuriousAbsoluteMotionCommand implements AbsoluteMotion {

    /**
     * The range manager is created at its declaration, so it already exists when the constructor
     * body writes the initial range. The -Range and -Enabled suffixes give the two property
     * managers of this class distinct names.
     */
    private final DefaultPropertyManager<IntRange> rangePropertyManager = new DefaultPropertyManager<>(
            SpuriousAbsoluteMotionCommand.class.getName() + "-Range");
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    SpuriousAbsoluteMotionCommand() {
        rangePropertyManager.getChangeable().change(new IntRange(0, 0));
        enabledSupportedPropertyManager = new DefaultPropertyManager<>(SpuriousAbsoluteMotionCommand.class.getName() + "-Enabled");
        enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    //
    // AbsoluteMotion implementation
    //
    @Override
    public Listenable<IntRange> getIntRange() {
        return rangePropertyManager.getListenable();
    }

    @Override
    public void triggerMoveAbsolute(final short absolutePositionMm) throws MachineException {
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedPropertyManager.getListenable();
    }
    // End AbsoluteMotion implementation
}
