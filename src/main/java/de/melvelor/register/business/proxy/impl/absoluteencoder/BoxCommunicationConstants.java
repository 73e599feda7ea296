/*
 * Holds the three mode codes reported by the PLC: idle, written after each handshake, and the
 * parameter and preset modes assigned to the two encoder commands.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

/**
 * The box communication constants common to every absolute encoder box
 */
class BoxCommunicationConstants {
  private final int idleMode;
  private final int parameterMode;
  private final int presetMode;
  
  BoxCommunicationConstants(int idleMode, int parameterMode, int presetMode) {
    this.idleMode = idleMode;
    this.parameterMode = parameterMode;
    this.presetMode = presetMode;
  }
  
  int getIdle() {
    return idleMode;
  }

  int getWriteParameter() {
    return parameterMode;
  }

  int getWritePreset() {
    return presetMode;
  }
}
