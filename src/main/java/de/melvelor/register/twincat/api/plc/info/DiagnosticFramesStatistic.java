/*
 * Frame counters for bus diagnostics, given as lost-frame totals and per-second rates for direct
 * and queued frames.
 */
package de.melvelor.register.twincat.api.plc.info;

public interface DiagnosticFramesStatistic {
  
  public Long getLostFrames();

  public Long getFramesPerSec();
  
  public Long getLostQueuedFrames();

  public Long getQueuedFramesPerSec();
  
}
