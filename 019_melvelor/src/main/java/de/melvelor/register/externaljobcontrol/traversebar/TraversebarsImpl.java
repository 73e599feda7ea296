/*
 * Builds and indexes one traverse bar per possible print unit. For each unit, the constructor
 * wires two continuous motions that drive that unit's driver command in opposite directions. It
 * adds not-supported stubs for absolute motion, cancel and both control commands, plus fresh
 * feedback objects. Lookup then maps a print unit to its bar by index.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommand;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;
import de.melvelor.register.traversebar.Traversebar;

import java.util.HashMap;
import java.util.Map;

class TraversebarsImpl implements Traversebars {

  /**
   * Keys run from 1 to MAX_NUMBER_PRINTUNITS and are filled once in the constructor.
   */
  private final Map<Integer, Traversebar> traversebarMap = new HashMap<>();

  TraversebarsImpl(TraversebarCommands traversebarCommands) {

    for (int i = 1; i <= DGCConstants.MAX_NUMBER_PRINTUNITS; i++) {

      // Each unit number from 1 upward is passed to the driver, so both motions of a bar share one
      // command object.
      TraversebarCommand traversebarCommand = traversebarCommands.getTraversebarCommand(i);

      ContinuousMotionImpl continuousMotionNegative = new ContinuousMotionImpl(TraversebarCommandParameter.TraversebarDirection.OPERATORSIDE, traversebarCommand,
          EnabledSupported.NOT_ENABLED);
      ContinuousMotionImpl continuousMotionPositive = new ContinuousMotionImpl(TraversebarCommandParameter.TraversebarDirection.DRIVESIDE, traversebarCommand,
          EnabledSupported.NOT_ENABLED);
      MotionCommandsImpl motionCommands = new MotionCommandsImpl(continuousMotionNegative, continuousMotionPositive,
          new SpuriousAbsoluteMotionCommand(), new SpuriousCancelMotionCommand());
      MotionFeedbackImpl motionFeedback = new MotionFeedbackImpl();
      MotionControlImpl motionControl = new MotionControlImpl(motionCommands, motionFeedback);
      ControlCommandsImpl controlCommandsImpl = new ControlCommandsImpl(new SpuriousCommand(), new SpuriousCommand());
      ControlFeedbackImpl controlFeedbackImpl = new ControlFeedbackImpl();
      ControlControlImpl controlControl = new ControlControlImpl(controlCommandsImpl, controlFeedbackImpl);
      ControllerImpl controllerImpl = new ControllerImpl(controlControl, motionControl);
      // Argument order here is positive then negative, the reverse of the MotionCommandsImpl call
      // above.
      ParametrizerImpl parametrizerImpl = new ParametrizerImpl(continuousMotionPositive, continuousMotionNegative);
      TraversebarImpl traversebarImpl = new TraversebarImpl(controllerImpl, parametrizerImpl);

      traversebarMap.put(Integer.valueOf(i), traversebarImpl);
    }
  }

  @Override
  public Traversebar getTraversebar(IPrintUnitFacade printUnit) {
    // Print unit indices are zero-based, so index 0 reads key 1; an index outside 0 to
    // MAX_NUMBER_PRINTUNITS-1 yields null.
    return traversebarMap.get(Integer.valueOf(printUnit.getIndex() + 1));
  }
}
