/*
 * RGB live image made of two tracks covering a millimetre window from getMinMm to getMaxMm,
 * together with its gate geometry.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface RgbFeedbackLiveImage extends LiveImage {

  public LiveImageTrack getTrack1();

  public LiveImageTrack getTrack2();
  
  public double getMinMm();
  
  public double getMaxMm();
  
  public GateInfo getGateInfo();

}
