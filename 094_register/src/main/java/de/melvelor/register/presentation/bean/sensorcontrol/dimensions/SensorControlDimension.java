/*
 * Supplies the outer pixel size of a sensor control for a visualizer size. LARGE always gets a
 * fixed 369x343. Every other size gets one default computed once at class load from the installed
 * print unit count and the frame width. Both are shared static Dimension objects, and the same
 * instance is returned on every call.
 */
package de.melvelor.register.presentation.bean.sensorcontrol.dimensions;

import de.melvelor.framework.core.utils.GUIUtils;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Dimension;

public class SensorControlDimension {

    private static Dimension largeDimension = new Dimension(369, 343);    
    private static Dimension dimension;
    
    static {
        dimension = new Dimension();
        
        // The Machine must be registered with the InterfaceManager before this class is first
        // loaded. A null unit count would fail the Integer unboxing.
        Machine machine = (Machine) InterfaceManager.getInstance().queryInterface(Machine.class.getName());

        int numberInstalledPrintUnits = (Integer) machine.getMachineUnitRepository()
                                                        .getInstalledMachineUnitsListenable()
                                                        .readAdmitNullValue();
        
        // For example, 8 units with a 1280 px frame gives 345x233. Ten units, or a 1024 px frame,
        // gives 203x163.
        if (numberInstalledPrintUnits <= 9 && GUIUtils.getApplicationFrameWidth() >= 1280) {
            dimension.width = 345;                                                       
            dimension.height = 233;
        }
        else {
            dimension.width = 203;                                                       
            dimension.height = 163;
        }
    }

    public static Dimension getDimension(VisualizerSize visualizerSize) 
    {
        Dimension returnDimension = dimension;

        // SMALL, MIDDLE and any other non-LARGE value fall through to the load-time default.
        if (visualizerSize.equals(VisualizerSize.LARGE)) {
            returnDimension = largeDimension;
        }

        return returnDimension;
    }
}
