/*
 * Writes one machine unit's panel settings to the PLC. It holds the unit's
 * ComponentPanelParameter, which configure, parametrize and unconfigure update before each write,
 * and it tracks the PLC connection through its own listener. A write builds a fresh
 * PanelTransferObject for this unit's element of the HMI parameter variable, lets PanelWriter fill
 * it from the stored parameter, and sends it without acknowledgement. With no connection known,
 * nothing is sent and the stored values are only kept.
 */
package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;
import de.melvelor.register.machine.api.units.MachineUnit;

/**
 * Handler class that transfers panel specific data to the PLC.
 *
 */

class PanelTransferObjectHandler {
    /**
     * Name of the PLC variable; write addresses the element at the machine unit index plus one.
     */
    private static final String COMPONENT_PANEL_VAR_NAME = ".REGICOMMANDER_HMI_PARAMETER";
    
    private final MachineUnit machineUnit;
    private final Listenable<PlcConnectionState> plcConnectionStateListenable;
    private final PanelWriter panelWriter;
    /**
     * Shared by every write; it holds the data of the latest configure, parametrize or unconfigure
     * call.
     */
    private final ComponentPanelParameter parameter;
    private PlcConnected plcConnected;
    
    public PanelTransferObjectHandler(final MachineUnit machineUnit, final Listenable<PlcConnectionState> plcConnectionStateListenable, final PanelWriter panelWriter) {
        this.machineUnit = machineUnit;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.panelWriter = panelWriter;
        this.parameter = new ComponentPanelParameter();
        
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }
    
    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener =
        new Listenable.Listener<PlcConnectionState>() {

        @Override
        public void changed(PlcConnectionState plcConnectionState) {
            // Reset on every change, so only a PlcConnected state enables writing.
            plcConnected = null;
            if (plcConnectionState instanceof PlcConnected) {
                plcConnected = (PlcConnected) plcConnectionState;
            }
        }
    };
    
    /**
     * Synchronized so that listener-driven configure calls and external parametrize calls do not
     * interleave their writes. It returns silently when disconnected.
     */
    private synchronized void write() throws ConnectivityException {
        if (plcConnected == null) {
            return;
        }
        WriteService writeService = plcConnected.getWriteService();
        // The array index is one above the unit index: unit 0 writes element 1, unit 3 writes
        // element 4.
        PanelTransferObject panelTransferObject = writeService.newWriteVariable(
                PanelTransferObject.class, COMPONENT_PANEL_VAR_NAME, 
                new int[] {machineUnit.getIndex() + 1});
        panelWriter.write(parameter, panelTransferObject);
        writeService.doUnacknowledgedWrite(panelTransferObject);
    }
    
    void configure(ComponentPanelConfigurationData componentPanelConfigurationData) throws ConnectivityException {
        // A new configuration also clears the parametrization. After each reconnect or save, the
        // thresholds are 0 and the mark center deviation is hidden until parametrize is called
        // again.
        parameter.setParametrizationData(new ComponentPanelParameterizationData(
                false, 0, 0, 0, 0));
        parameter.setConfigurationData(componentPanelConfigurationData);
        write();
    }
    
    void parametrize(ComponentPanelParameterizationData componentPanelParameterizationData) throws ConnectivityException {
        parameter.setParametrizationData(componentPanelParameterizationData);
        write();
    }
    
    void unconfigure() throws ConnectivityException {
        // Cleared state: every flag false, HUNDREDTH resolution and all thresholds 0.
        parameter.setParametrizationData(new ComponentPanelParameterizationData(
                false, 0, 0, 0, 0));
        parameter.setConfigurationData(new ComponentPanelConfigurationData(
                false, false, false, false, false, false, 
                ComponentPanelConfigurationData.DisplayResolutionUnit.HUNDREDTH));
        write();
    }
    
    void dispose() {
        // The last PlcConnected is kept, so later writes still go out through it.
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }

}
