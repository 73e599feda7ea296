/*
 * Level sub-block of the insetter-standard object. The writer fills all three fields with 16-bit
 * channel values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

public interface LevelTransferObject {
  void setControlErrorLimitation(short value);
  void setTimeConstantInS(short value);
  void setCoefficientLevel(short value);
}
