/*
 * Sends panel display and arrow-key settings to the PLC for one machine unit. The settings are
 * read from that unit's control service parameters. They are sent each time the PLC connection
 * state changes to a connected state, and each time the service parameters are saved while a
 * connection is known. The connection listener keeps the plcConnected field up to date, and the
 * save listener checks that field before sending. The constructor registers both listeners, and
 * dispose unconfigures the handler and then removes them.
 */
package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.NiveauOrientation;
import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData.DisplayResolutionUnit;
import de.melvelor.register.machine.api.units.MachineUnit;

import org.apache.log4j.Logger;

/**
 * Configures the panel
 */
class ComponentPanelConfigurator {
    private static final Logger logger = Logger.getLogger(ComponentPanelConfigurator.class);

    private final MachineUnit machineUnit;
    private final IServiceExtendedControlFacade serviceFacade;
    private final Listenable<PlcConnectionState> plcConnectionStateListenable;
    private final PanelTransferObjectHandler panelTransferObjectHandler;

    /**
     * Holds the current connected state, or null when the last reported state was not a
     * PlcConnected; only the connection listener writes it.
     */
    private PlcConnected plcConnected;

    private final Listener<PlcConnectionState> plcConnectionStateListener = new Listener<PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState plcConnectionState) {
            // Cleared first so that any non-connected state stops later saves from sending a
            // configuration.
            plcConnected = null;
            if (plcConnectionState instanceof PlcConnected) {
                plcConnected = (PlcConnected) plcConnectionState;
                configure();
            }
        }
    };
    private final Listener<Void> savedListener = new Listener<Void>() {
        @Override
        public void changed(Void nothing) {
            // Saves made while no connection is known are ignored; the next connect sends the
            // then-current parameters anyway.
            if (plcConnected != null) {
                configure();
            }
        }
    };

    public ComponentPanelConfigurator(MachineUnit machineUnit, IServiceExtendedControlFacade serviceFacade, Listenable<PlcConnectionState> plcConnectionStateListenable, PanelTransferObjectHandler panelTransferObjectHandler) {
        this.machineUnit = machineUnit;
        this.serviceFacade = serviceFacade;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.panelTransferObjectHandler = panelTransferObjectHandler;
        this.plcConnectionStateListenable.addListener(plcConnectionStateListener);
        this.serviceFacade.getSavedListenable().addListener(savedListener);
    }

    /**
     * Maps the stored code to a unit: 0 gives HUNDREDTH, 1 gives TENTH and 2 gives THOUSANDTH. Any
     * other code, such as 3, throws IllegalArgumentException.
     */
    private ComponentPanelConfigurationData.DisplayResolutionUnit getDisplayResolutionUnit(int displayResolutionUnitValue) {
        DisplayResolutionUnit displayResolutionUnit;
        if (displayResolutionUnitValue == 0) {
            displayResolutionUnit = DisplayResolutionUnit.HUNDREDTH;
        } else if (displayResolutionUnitValue == 1) {
            displayResolutionUnit = DisplayResolutionUnit.TENTH;
        } else if (displayResolutionUnitValue == 2) {
            displayResolutionUnit = DisplayResolutionUnit.THOUSANDTH;
        } else {
            throw new IllegalArgumentException("Unknown displayResolutionUnitValue:" + displayResolutionUnitValue);
        }
        return displayResolutionUnit;
    }

    private void configure() {
        // Parameters are looked up by the machine unit's index on every call, so each send
        // reflects the latest saved values.
        ControlServiceParameter controlServiceParameter = serviceFacade.getControlServiceParameters(machineUnit.getIndex());
        // The niveau display flag is true only when the stored value is exactly 1. The niveau
        // inversion is true only for MINUS orientation. Exceptions raised while building this data
        // are not caught here.
        ComponentPanelConfigurationData configurationData = new ComponentPanelConfigurationData(
                controlServiceParameter.getPanelGraphicDisplay().isLengthOrientationInverted(),
                controlServiceParameter.getPanelGraphicDisplay().isSideOrientationInverted(),
                controlServiceParameter.getNiveauDisplay() == 1,
                controlServiceParameter.getPanelMotorArrowKeys().isLengthOrientationInverted(),
                controlServiceParameter.getPanelMotorArrowKeys().isSideOrientationInverted(),
                controlServiceParameter.getPanelDisplayNiveau().getOrientation().equals(NiveauOrientation.MINUS),
                getDisplayResolutionUnit(controlServiceParameter.getGraphicResolution())
                );
        // Errors from the handler are only logged, so the listener that triggered the send is not
        // interrupted.
        try {
            panelTransferObjectHandler.configure(configurationData);
        } catch (Exception exception) {
            logger.error("", exception);
        }
    }

    void dispose() {
        // A ConnectivityException is swallowed so that both listeners are still removed when the
        // PLC cannot be reached.
        try {
            this.panelTransferObjectHandler.unconfigure();
        } catch (ConnectivityException ignored) {
        }
        serviceFacade.getSavedListenable().removeListener(savedListener);
        this.plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }
}
