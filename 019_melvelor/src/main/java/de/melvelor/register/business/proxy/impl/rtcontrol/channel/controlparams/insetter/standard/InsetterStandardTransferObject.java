/*
 * Writable view of the standard-insetter block: the nested gravure, P-control and level objects
 * are reached through getters and filled in place, while the three scalar fields take 16-bit
 * values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureTransferObject;

public interface InsetterStandardTransferObject
{
  GravureTransferObject getGravure();

  PControlTransferObject getPControl();

  LevelTransferObject getLevel();

  void setFixReverenceValue(short value);

  void setBaseSpeedFormatInfluence(short value);

  void setMeasurandGateLength(short value);
}
