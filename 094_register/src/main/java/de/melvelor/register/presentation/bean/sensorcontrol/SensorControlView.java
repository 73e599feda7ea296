/*
 * Defines the contract of a sensor control as callers see it. It exposes its panel and holds
 * operating structs keyed by an operating type string, switching or resetting the shown view among
 * them. It also accepts machine state on reconnect and disconnect, plus print unit index,
 * enablement, tooltip and i18n updates.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

public interface SensorControlView {

    /**
     * The factory registers its single struct under this key and passes the same key to init.
     */
    public static final String OPERATING_TYPE_STANDARD = "STANDARD";

    public void updateI18NResources(II18N i18n);

    public EPanel getPanel();

    public void addOperatingStruct(String operatingType, OperatingStruct operatingStruct);

    public void removeOperatingStruct(String operatingType);

    public OperatingStruct getStandardOperatingStruct();

    public void setEnabled(boolean enabled);

    public void setToolTipText(String toolTipText);

    // Operating-Type kommt als Value-Key z.B. "STANDARD". Siehe OPERATING_TYPE_STANDARD
    public void changeOperatingView(String operatingType);

    public void resetOperatingView();

    public void reconnect(MachineState machineState);

    public void disconnect(MachineState machineState);

    public void setPrintUnitIndex(int printUnitIndex);

    public void resetDynamicProperties();
}
