/*
 * Immutable holder of three ints: a control tuning factor and the forward and backward control
 * parameter set numbers. They are fixed in the constructor and only read through getters, so
 * instances can be shared freely.
 */
package de.melvelor.register.machine.impl;

class MemorableControlTuningData {

  private final int controlTuningFactor;

  private final int forwardControlParameterSet;

  private final int backwardControlParameterSet;

  MemorableControlTuningData(int controlTuningFactor,
      int forwardControlParameterSet, int backwardControlParameterSet) {
    this.controlTuningFactor = controlTuningFactor;
    this.forwardControlParameterSet = forwardControlParameterSet;
    this.backwardControlParameterSet = backwardControlParameterSet;
  }

  int getControlTuningFactor() {
    return controlTuningFactor;
  }

  int getForwardControlParameterSet() {
    return forwardControlParameterSet;
  }

  int getBackwardControlParameterSet() {
    return backwardControlParameterSet;
  }
}
