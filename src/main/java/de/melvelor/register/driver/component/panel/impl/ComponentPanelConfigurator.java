/*
 * Keeps a panel's configuration on the PLC in step with the service control parameters of one
 * machine unit. Two listeners drive it. A PLC connection change records the new state and calls
 * configure when connected. A saved event from the service facade calls configure again, but only
 * while a connection is known. configure reads the unit's ControlServiceParameter, turns it into
 * ComponentPanelConfigurationData and hands it to PanelTransferObjectHandler, which writes it.
 * dispose writes the cleared configuration and then detaches both listeners.
 */
package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.NiveauOrientation;
import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData.DisplayResolutionUnit;
import de.melvelor.register.machine.api.units.MachineUnit;

import org.apache.log4j.Logger;

/**
 * This class transfers the initial configuration data from the register configuration
 * to a component panel and updates it in case of parameter changes.
 *
 */
class ComponentPanelConfigurator {
    private static final Logger logger = Logger.getLogger(ComponentPanelConfigurator.class);
    
    private final MachineUnit machineUnit;
    private final IServiceExtendedControlFacade serviceFacade;
    private final Listenable<PlcConnectionState> plcConnectionStateListenable;
    private final PanelTransferObjectHandler panelTransferObjectHandler;
    
    /**
     * Last connected state seen by this configurator, null while disconnected. It only gates the
     * saved listener; writing uses the handler's own connection field.
     */
    private PlcConnected plcConnected;
    
    /**
     * Creates a new instance of this configurator.
     * 
     * @param machineUnit
     * @param serviceFacade
     * @param plcConnectionStateListenable
     * @param panelTransferObjectHandler 
     */
    public ComponentPanelConfigurator(
            final MachineUnit machineUnit,
            final IServiceExtendedControlFacade serviceFacade,
            final Listenable<PlcConnectionState> plcConnectionStateListenable, 
            final PanelTransferObjectHandler panelTransferObjectHandler) {
        this.machineUnit = machineUnit;
        this.serviceFacade = serviceFacade;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.panelTransferObjectHandler = panelTransferObjectHandler;
        // Both listeners are attached here and stay attached until dispose removes them; they are
        // the only callers of configure.
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
        serviceFacade.getSavedListenable().addListener(savedListener);
    }

    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener =
            new Listenable.Listener<PlcConnectionState>() {

        @Override
        public void changed(PlcConnectionState plcConnectionState) {
            // Cleared first, so any state other than PlcConnected leaves the configurator treating
            // the PLC as disconnected.
            plcConnected = null;
            if (plcConnectionState instanceof PlcConnected) {
                plcConnected = (PlcConnected) plcConnectionState;
                configure();
            }
        }
    };

    private final Listenable.Listener<Void> savedListener =
            new Listenable.Listener<Void>() {

        @Override
        public void changed(Void value) {
            // Saves made while no connection is known are not written now. The next PlcConnected
            // event runs configure and reads the saved values then.
            if (plcConnected != null) {
                configure();
            }
        }
    };
    
    /**
     * Maps the service graphic resolution value to a unit. For example, 1 gives TENTH, which
     * PanelWriter later sends as 4; 0 gives HUNDREDTH and 2 gives THOUSANDTH. Any other value
     * throws IllegalArgumentException.
     */
    private DisplayResolutionUnit getDisplayResolutionUnit(int displayResolutionUnitValue) {
        DisplayResolutionUnit displayResolutionUnit;
        if (displayResolutionUnitValue == 0) {
            displayResolutionUnit = DisplayResolutionUnit.HUNDREDTH;
        } else if (displayResolutionUnitValue == 1) {
            displayResolutionUnit = DisplayResolutionUnit.TENTH;
        } else if (displayResolutionUnitValue == 2) {
            displayResolutionUnit = DisplayResolutionUnit.THOUSANDTH;
        } else {
            throw new IllegalArgumentException("Unknown displayResolutionUnitValue:"
                    + displayResolutionUnitValue);
        }
        return displayResolutionUnit;
    }
    
    private void configure() {
        // Parameters are read fresh on every call, so a reconnect or a save writes the current
        // values for this unit's index.
        ControlServiceParameter controlServiceParameter = 
                serviceFacade.getControlServiceParameters(machineUnit.getIndex());
        ComponentPanelConfigurationData configurationData = 
                new ComponentPanelConfigurationData(
                controlServiceParameter.getPanelGraphicDisplay().isLengthOrientationInverted(),
                controlServiceParameter.getPanelGraphicDisplay().isSideOrientationInverted(),
                controlServiceParameter.getNiveauDisplay() == 1, 
                controlServiceParameter.getPanelMotorArrowKeys().isLengthOrientationInverted(), 
                controlServiceParameter.getPanelMotorArrowKeys().isSideOrientationInverted(), 
                controlServiceParameter.getPanelDisplayNiveau().getOrientation().equals(NiveauOrientation.MINUS), 
                getDisplayResolutionUnit(controlServiceParameter.getGraphicResolution()));
        // Only the handler call is guarded. Its failures are logged and swallowed, so the listener
        // returns normally. An IllegalArgumentException from getDisplayResolutionUnit is thrown
        // before this block and propagates to the listenable that called the listener.
        try {
            panelTransferObjectHandler.configure(configurationData);
        } catch (Exception exception) {
            logger.error("", exception);
        }
    }
    
    /**
     * Disposes all resources of this configurator.
     */
    void dispose() {
        // The cleared configuration is written before the listeners are removed. A
        // ConnectivityException is ignored so that the listeners are still removed.
        try {
            panelTransferObjectHandler.unconfigure();
        } catch (ConnectivityException e) {
            // Ignore
        }
        serviceFacade.getSavedListenable().removeListener(savedListener);
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }

}
