/*
 * Preset cylinder angles and traversebar positions, each in a map keyed by an Integer.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

import java.util.Map;

public interface ProcessInfos {
  Map<Integer, Long> getCylinderPresetAngels();

  Map<Integer, Long> getTraversbarPresetPositions();
}
