/*
 * Pairs the mode-switching commands with the feedback that reports the current control mode.
 */
package de.melvelor.register.traversebar.controller;

public interface ControlControl {
  ControlCommands getControlCommands();
  ControlFeedback getControlFeedback();
}
