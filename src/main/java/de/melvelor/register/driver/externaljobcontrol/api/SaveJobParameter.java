/*
 * Names a job to save and carries its process infos.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface SaveJobParameter {

  String getJobName();
  
  ProcessInfos getProcessInfos();

}
