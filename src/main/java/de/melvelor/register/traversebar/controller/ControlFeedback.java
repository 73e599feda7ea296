/*
 * Reports the current control mode, MANUAL or AUTO, through a listenable value.
 */
package de.melvelor.register.traversebar.controller;

import de.melvelor.loosecoupling.property.Listenable;

public interface ControlFeedback {
  public enum ControlState {
    MANUAL, AUTO;
  }

  Listenable<ControlState> getControlStateListenable();
}
