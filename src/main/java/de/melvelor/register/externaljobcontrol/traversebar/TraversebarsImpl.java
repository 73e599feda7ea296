/*
 * Builds one traversebar per machine unit from the external traversebar commands and looks them up
 * by print unit. Each traversebar gets its own chain: two continuous motions wrapping the unit's
 * TraversebarCommand, motion and control commands with their feedback, and a controller holding
 * both. A parametrizer shares the same two motion objects. The map is filled only in the
 * constructor and only read afterwards.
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
     * Keys run from 1 to the maximum machine unit count, while print unit indexes are zero-based
     * and are shifted by one on lookup.
     */
    private final Map<Integer, Traversebar> traversebarMap = new HashMap<Integer, Traversebar>();

    TraversebarsImpl(final TraversebarCommands traversebarCommands, final MachineUnitRepository machineUnitRepository) {
        super();
        // One Traversebar for each maximum machine unit (from one up to all traversebars)
        for (int i = 1; i <= machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue(); i++) {

            // The loop bound is inclusive: a maximum of 4 builds keys 1 to 4, and a maximum of 0
            // leaves the map empty.
            final TraversebarCommand traversebarCommand = traversebarCommands.getTraversebarCommand(i);

            // Motion control specific Motions
            final ContinuousMotionImpl continuousMotionNegative = new ContinuousMotionImpl(TraversebarCommandParameter.TraversebarDirection.OPERATORSIDE, traversebarCommand, EnabledSupported.NOT_ENABLED);
            // Negative maps to OPERATORSIDE and positive to DRIVESIDE, and both start NOT_ENABLED.
            // The parametrizer later takes these two objects positive first, the reverse of
            // MotionCommandsImpl's order.
            final ContinuousMotionImpl continuousMotionPositive = new ContinuousMotionImpl(TraversebarCommandParameter.TraversebarDirection.DRIVESIDE, traversebarCommand, EnabledSupported.NOT_ENABLED);

            // Motion Commands and -Feedback
            final MotionCommandsImpl motionCommands = new MotionCommandsImpl(continuousMotionNegative, continuousMotionPositive, new SpuriousAbsoluteMotionCommand(), new SpuriousCancelMotionCommand());
            final MotionFeedbackImpl motionFeedback = new MotionFeedbackImpl();
            final MotionControlImpl motionControlImpl = new MotionControlImpl(motionCommands, motionFeedback);

            // Control Commands and and -Feedback
            final ControlCommandsImpl controlCommandsImpl = new ControlCommandsImpl(new SpuriousCommand(), new SpuriousCommand());
            final ControlFeedbackImpl controlFeedbackImpl = new ControlFeedbackImpl();
            final ControlControlImpl ControlControlImpl = new ControlControlImpl(controlCommandsImpl, controlFeedbackImpl);

            // Controller container 
            final ControllerImpl controllerImpl = new ControllerImpl(ControlControlImpl, motionControlImpl);

            // Parametrizer 
            final ParametrizerImpl parametrizerImpl = new ParametrizerImpl(continuousMotionPositive, continuousMotionNegative);

            // The container TraversebarImpl
            final TraversebarImpl traversebarImpl = new TraversebarImpl(i, controllerImpl, parametrizerImpl);

            // Put into the map    
            this.traversebarMap.put(i, traversebarImpl);
        }
    }

    @Override
    public Traversebar getTraversebar(IPrintUnitFacade printUnit) {
        // Print unit index 0 maps to key 1; an index with no key yields null from the map.
        return this.traversebarMap.get(printUnit.getIndex() + 1);
    }
}
