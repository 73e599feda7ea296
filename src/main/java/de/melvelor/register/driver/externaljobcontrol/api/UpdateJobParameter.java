/*
 * Names a fixed-colour print unit and maps integers to active flags.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

import java.util.Map;

public interface UpdateJobParameter {

  int getFixColorPrintUnit();
  
  Map<Integer, Boolean> getActivePrintUnits();
}
