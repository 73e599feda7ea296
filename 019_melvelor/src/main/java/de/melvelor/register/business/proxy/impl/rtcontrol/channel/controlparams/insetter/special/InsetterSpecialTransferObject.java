/*
 * Writable view of the special-insetter block; the nested P, D and level objects are reached
 * through the getters and filled in place.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

public interface InsetterSpecialTransferObject
{
  PControlTransferObject getPControl();

  DControlTransferObject getDControl();

  LevelTransferObject getLevel();

  void setBaseSpeedFormatInfluence(short value);

  void setFixReverenceValue(short value);
}
