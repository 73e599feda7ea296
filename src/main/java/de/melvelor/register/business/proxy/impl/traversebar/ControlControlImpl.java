/*
 * Bundles the mode-switch commands and the mode feedback of one traversebar. The commands are
 * built from the given write service and mode constants, while the feedback is a fresh handler
 * that changes only when status updates reach it.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.traversebar.controller.ControlControl;

class ControlControlImpl implements ControlControl {

  private final ControlCommandsImpl controlCommands;
  private final ControlFeedbackImpl controlFeedback;

  ControlControlImpl(int traversebarIndex, WriteService writeService, String VariableName,
      TraversebarModeConstants modeConstants) {

    controlCommands = new ControlCommandsImpl(traversebarIndex, writeService, VariableName, modeConstants);

    controlFeedback = new ControlFeedbackImpl();
  }

  @Override
  public ControlCommandsImpl getControlCommands() {
    return controlCommands;
  }

  @Override
  public ControlFeedbackImpl getControlFeedback() {
    return controlFeedback;
  }

  /**
   * Affects only the commands; the feedback keeps reporting regardless.
   */
  void setEnabled(boolean isEnabled) {
    controlCommands.setEnabled(isEnabled);
  }
}
