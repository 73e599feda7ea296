/*
 * Switches a sensor-control panel between named operating modes, each an OperatingStruct of view
 * and controller kept in a map. The header controller stays fixed while the current operating
 * struct is swapped. Each property setter stores its value in a current field and forwards it to
 * the header and the current operating controller. On a switch, the stored values are replayed to
 * the new controller before its panel is added. The machine-state connection is dropped before a
 * switch and restored by changeOperatingView afterwards.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.framework.core.menu.MenuDisplayer;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

class SensorControlControllerImpl implements SensorControlView {
  
  // View components
  private final SensorControlViewImpl sensorControlView;
  private final MenuDisplayer menuDisplayer;
  
  // Model components (e.g. OperatingController, HeaderController)
  private final HeaderController headerController;
  /**
   * Operating structs by mode name; adding a name twice keeps only the last struct, since
   * HashMap.put replaces the entry.
   */
  private final Map<String,OperatingStruct> operatingMap;
  private OperatingStruct currentOperatingStruct;
    
  // Properties to check
  private II18N currentI18n;
  /**
   * Starts false, so a mode chosen before setEnabled(true) is replayed as disabled.
   */
  private boolean currentEnabled;
  private String currentTooltipText;
  private VisualizerSize currentSize;
  private int currentPrintUnitIndex;
  
  /**
   * Set by reconnect and reused by later switches to disconnect and reconnect; volatile, so a
   * write made on one thread is seen by reads on another.
   */
  private volatile MachineState currentMachineState;
 
  /**
   * Creates a new SensorControlController.
   * 
   * @param sensorControlView - The SensorControlViewImpl which will be shown (must not be <tt>null</tt>)
   * @param headerController - A controller for the HeaderView (must not be <tt>null</tt>)
   * @param menuDisplayer - The displayer for the popup menu (must not be <tt>null</tt>)
   * @throws NullPointerException if <tt>headerController</tt> is null.
   */
  SensorControlControllerImpl(final SensorControlViewImpl sensorControlView, 
                              final HeaderController headerController, 
                              final MenuDisplayer menuDisplayer) {

    super();
    
    this.sensorControlView = sensorControlView;
    this.operatingMap = new HashMap<String,OperatingStruct>();
    this.headerController = headerController;
    this.menuDisplayer = menuDisplayer;
    this.headerController.setMouseListener(menuDisplayer);  // register menu
  }
    
  private void setI18n() {
    // Nothing is sent until updateI18NResources has supplied a bundle.
    if (this.currentI18n != null) {
      this.headerController.updateI18NResources(currentI18n);
      if (this.currentOperatingStruct !=null) {
        this.currentOperatingStruct.getOperatingController().updateI18NResources(this.currentI18n);
      }
    }
  }
  
  private void setEnabled() {
    this.sensorControlView.getPanel().setEnabled(this.currentEnabled);
    this.headerController.setEnabled(this.currentEnabled);
    if (this.currentOperatingStruct !=null) {
      this.currentOperatingStruct.getOperatingController().setEnabled(this.currentEnabled);
    }
  }
  
  private void setTooltipText() {
    // The tooltip goes only to the operating controller, never to the header, and only once both a
    // text and a current struct exist.
    if (this.currentTooltipText !=null && this.currentOperatingStruct !=null) {
      this.currentOperatingStruct.getOperatingController().setToolTipText(this.currentTooltipText);
    }
  }
  
  private void setVisualizerSize() {
    if (this.currentSize !=null) {
      this.headerController.setVisualizerSize(this.currentSize);
      if (this.currentOperatingStruct !=null) {
        this.currentOperatingStruct.getOperatingController().setVisualizerSize(this.currentSize);
      }
    }
  }
  
  /**
   * During a mode switch this is called with false, because only the operating controller is new
   * and the header already has the index.
   */
  private void setPrintUnitIndex(boolean updateHeader) {
    if (updateHeader) {
      this.headerController.setPrintUnitIndex(this.currentPrintUnitIndex);
    }
    if (this.currentOperatingStruct !=null) {
      this.currentOperatingStruct.getOperatingController().setPrintUnitIndex(this.currentPrintUnitIndex);
    }
  }
    
  private void changeOpView(String opController) {
    // A null or unregistered name throws IllegalArgumentException before any state changes, so the
    // current view stays in place.
    if (opController !=null && this.operatingMap.containsKey(opController)) {
      // Disconnect while the old struct is still current, so that its controller is the one
      // detached.
      disconnectSensorControl(this.currentMachineState);
      if (this.currentOperatingStruct !=null) {
        this.sensorControlView.remove(this.currentOperatingStruct.getOperatingView().getPanel());
      }
      this.currentOperatingStruct = this.operatingMap.get(opController);
      // Replay the stored properties. For example, after setVisualizerSize(LARGE) and
      // setEnabled(true), the new controller receives LARGE and true before its panel is added.
      setI18n();
      setEnabled();
      setTooltipText();
      setVisualizerSize();
      setPrintUnitIndex(false);
      resetDynProperties();
      this.sensorControlView.add(this.currentOperatingStruct.getOperatingView().getPanel(), BorderLayout.CENTER);
    } else {
      throw new IllegalArgumentException("Type " + opController + " unknown.");
    }
  }
  
  /**
   * Selects a mode without reconnecting, unlike changeOperatingView.
   */
  void init(String type) {
    changeOpView(type);
  }
  
  public void resetDynProperties() {
    this.headerController.resetDynProperties();
    if (this.currentOperatingStruct !=null) 
      this.currentOperatingStruct.getOperatingController().resetDynamicProperties();
  }
  
  private void reconnectSensorControl() {
    this.headerController.reconnect(this.currentMachineState);
    if (this.currentOperatingStruct !=null)
      this.currentOperatingStruct.getOperatingController().reconnect(this.currentMachineState);
  }
  
  /**
   * Uses the state passed in, which may differ from currentMachineState; the stored field is left
   * unchanged.
   */
  private void disconnectSensorControl(MachineState machineState) {
    this.headerController.disconnect(machineState);
    if (this.currentOperatingStruct !=null)
      this.currentOperatingStruct.getOperatingController().disconnect(machineState);
  }
  
  @Override
  public void addOperatingStruct(String operatingModeName, OperatingStruct operatingStruct) {
    operatingStruct.getOperatingController().setMouseListener(this.menuDisplayer);  // register menu on all components
    // Replacing the entry for the mode currently shown does not swap the displayed struct until
    // the next switch.
    this.operatingMap.put(operatingModeName, operatingStruct);
  }
  
  @Override
  public void removeOperatingStruct(String opController) {
    // Only the map entry is removed; a struct that is current stays shown and connected.
    this.operatingMap.remove(opController);
  }

  
  @Override
  public OperatingStruct getStandardOperatingStruct() {
    // Returns null if nothing was added under "STANDARD".
    return this.operatingMap.get("STANDARD");
  }
  
  @Override
  public void resetOperatingView() {
    changeOperatingView("STANDARD");
  }
  
  @Override
  public void changeOperatingView(String type) {
    changeOpView(type);
    // Reconnects with the last state given to reconnect, or with null if none has been given yet.
    reconnectSensorControl();
  }

  @Override
  public void reconnect(MachineState machineState) {
    this.currentMachineState = machineState;
    reconnectSensorControl();
  }
  
  @Override
  public void disconnect(MachineState machineState) {
    disconnectSensorControl(machineState);
  }
  
  @Override
  public EPanel getPanel() {
    return this.sensorControlView.getPanel();
  }

  @Override
  public void updateI18NResources(II18N i18n) {
    this.currentI18n = i18n;
    setI18n();
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.currentEnabled = enabled;
    setEnabled();
  }

  @Override @Deprecated
  public void setToolTipText(String toolTipText) {
    this.currentTooltipText = toolTipText;
    setTooltipText();
  }

  public void setVisualizerSize(VisualizerSize visualizerSize) {
    this.currentSize = visualizerSize;
    setVisualizerSize();
  }
  
  @Override
  public void setPrintUnitIndex(int printUnitIndex) {
    this.currentPrintUnitIndex = printUnitIndex;
    setPrintUnitIndex(true);
  }

  @Override
  public void resetDynamicProperties() {
    resetDynProperties();
  }
    
}
