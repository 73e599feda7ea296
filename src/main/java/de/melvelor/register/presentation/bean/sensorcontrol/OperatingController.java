/*
 * Commands that a sensor-control operating controller accepts: localization, enabling, tooltip,
 * visualizer size, print unit index, a mouse listener, a reset of dynamic properties, and
 * attaching to or detaching from a machine state.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.MouseListener;

public interface OperatingController {

  void updateI18NResources(II18N i18n);
  void setEnabled(boolean enabled);
  void setToolTipText(String toolTipText);
  void setVisualizerSize(VisualizerSize visualizerSize);
  void setPrintUnitIndex(int printUnitIndex);
  void setMouseListener(MouseListener mouseListener);
  void resetDynamicProperties();
  void reconnect(MachineState machineState);
  void disconnect(MachineState machineState);

}
