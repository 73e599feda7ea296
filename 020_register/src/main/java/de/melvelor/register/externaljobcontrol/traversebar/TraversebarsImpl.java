/*
 * Builds one traversebar object per machine unit and looks them up by print unit. For each unit
 * number from 1 to the repository's maximum, it fetches that unit's TraversebarCommand and wraps
 * it in two continuous motions. It then assembles the motion and control objects around them. The
 * lookup converts a zero-based print unit index into that one-based key.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommand;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;

import java.util.HashMap;
import java.util.Map;

class TraversebarsImpl implements Traversebars {

    /**
     * Keys are unit numbers starting at 1. With a maximum of 0 the map stays empty and every
     * lookup returns null.
     */
    private final Map<Integer, Traversebar> traversebarMap = new HashMap<>();

    TraversebarsImpl(TraversebarCommands traversebarCommands, MachineUnitRepository machineUnitRepository) {

        // The loop condition reads the bound again on each pass.
        for (int i = 1; i <= machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue(); i++) {
            TraversebarCommand traversebarCommand = traversebarCommands.getTraversebarCommand(i);
            // Both motions start NOT_ENABLED, so a start fails until the parametrizer enables
            // them.
            ContinuousMotionImpl continuousMotionNegative = new ContinuousMotionImpl(TraversebarCommandParameter.TraversebarDirection.OPERATORSIDE, traversebarCommand, EnabledSupported.NOT_ENABLED);
            ContinuousMotionImpl continuousMotionPositive = new ContinuousMotionImpl(TraversebarCommandParameter.TraversebarDirection.DRIVESIDE, traversebarCommand, EnabledSupported.NOT_ENABLED);
            MotionCommandsImpl motionCommands = new MotionCommandsImpl(continuousMotionNegative, continuousMotionPositive, new SpuriousAbsoluteMotionCommand(), new SpuriousCancelMotionCommand());
            MotionFeedbackImpl motionFeedback = new MotionFeedbackImpl();
            MotionControlImpl motionControl = new MotionControlImpl(motionCommands, motionFeedback);
            ControlCommandsImpl controlCommandsImpl = new ControlCommandsImpl(new SpuriousCommand(), new SpuriousCommand());
            ControlFeedbackImpl controlFeedbackImpl = new ControlFeedbackImpl();
            ControlControlImpl controlControl = new ControlControlImpl(controlCommandsImpl, controlFeedbackImpl);
            ControllerImpl controllerImpl = new ControllerImpl(controlControl, motionControl);
            // Passing the same two motion objects ties parametrize and unparametrize to the
            // commands reached through the controller. Here the positive motion is the first
            // argument, unlike in MotionCommandsImpl.
            ParametrizerImpl parametrizerImpl = new ParametrizerImpl(continuousMotionPositive, continuousMotionNegative);
            TraversebarImpl traversebarImpl = new TraversebarImpl(controllerImpl, parametrizerImpl);
            traversebarMap.put(i, traversebarImpl);
        }
    }

    @Override
    public Traversebar getTraversebar(IPrintUnitFacade printUnit) {
        // Index 0 maps to key 1. For example, index 2 returns the traversebar built in loop pass
        // 3. An index at or beyond the maximum returns null.
        return traversebarMap.get(printUnit.getIndex() + 1);
    }
}
