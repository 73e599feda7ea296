/*
 * Keeps a sensor-control header view in step with one selected print unit and with the controller
 * state of that unit's length and side control channels. setPrintUnitIndex, changeData and
 * resetDynProperties refresh the unit color, name and number through updateHeader. reconnect
 * registers this object for print unit changes and, when the machine state is
 * RegisterControllable, attaches one listener to each of the two channels; disconnect undoes both.
 * Each channel listener moves to the Swing thread, stores the icon its channel requests, and then
 * updateHeaderIcon merges the two requests by priority and repaints only when the shown icon
 * changes.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class HeaderController implements IPrintUnitChangedListener {

    private final static Logger logger = Logger.getLogger(HeaderController.class);

    /**
     * Name text shown when the selected unit is inactive or has no facade; in both cases the color
     * is set to null.
     */
    private static final String DISABLED_PRINTUNIT_NAME = "---";

    /**
     * Die View
     */
    private final HeaderPanel headerPanel;

    private final IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * Starts at -1, so the first setPrintUnitIndex with any other value counts as a change and
     * refreshes the header.
     */
    private int selectedPrintUnitIndex = -1;
    /**
     * Set once both channel listeners are registered. reconnect adds them only while this is false
     * and disconnect removes them only while it is true, so repeated calls neither stack listeners
     * nor remove twice.
     */
    private boolean connected = false;
    /**
     * Optional click handler. updateHeader attaches it only while the selected unit is active, so
     * clicks on an inactive or absent unit reach no handler.
     */
    private MouseListener mouseListener;

    /**
     * Icons a channel can request. Which one wins when both channels differ is set by the order of
     * checks in updateHeaderIcon, not by the declaration order.
     */
    private enum ControllerStateIcon {
        NONE,
        LOW_SPEED,
        ACCELERATION,
        SPLICE,
        OUTLIER
    }

    /**
     * Last icon requested by each channel, written by the listeners on the Swing thread; it never
     * holds null because getRequestedIconFromProcessData always returns a value.
     */
    private ControllerStateIcon controllerStateIconLength = ControllerStateIcon.NONE;
    private ControllerStateIcon controllerStateIconSide = ControllerStateIcon.NONE;
    /**
     * Icon currently on the panel, used to skip redundant repaints. disconnect sets it to null,
     * which matches no icon, so the next update always paints.
     */
    private volatile ControllerStateIcon lastPaintedControllerStateIcon = ControllerStateIcon.NONE;

    /**
     * Shared logic for both channel listeners; subclasses only choose which field receives the
     * requested icon.
     */
    private abstract class ChannelProcessDataListener implements Listenable.Listener<ControllerState> {

        public void changed(final ControllerState controllerState) {
            // Im Swing-Thread laufen lassen, bitte
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ControllerStateIcon icon = getRequestedIconFromProcessData(controllerState);
                    setIcon(icon);
                    updateHeaderIcon();
                }
            });
        }

        /**
         * An icon is requested only while processing is temporarily disabled or controlling with
         * event parameters; any other state gives NONE. Events are checked in the order low speed,
         * outlier, splice, acceleration, so a state with both SPLICE and POSITIVE_ACCELERATION
         * gives SPLICE. If no listed event is present, the result is also NONE.
         */
        ControllerStateIcon getRequestedIconFromProcessData(ControllerState controllerState){
            if (controllerState.isProcessingStateAnyOf(ControllerState.ProcessingState.TEMPORARILY_DISABLED, ControllerState.ProcessingState.CONTROLLING_USING_EVENT_PARAMETERS)) {
                if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.LOW_SPEED)) {
                    return ControllerStateIcon.LOW_SPEED;
                } else if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.OUTLIER, ControllerState.Event.OUTLIER_EVENT)) {
                    return ControllerStateIcon.OUTLIER;
                } else if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.SPLICE)) {
                    return ControllerStateIcon.SPLICE;
                } else if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.EXTERNAL_ACCELERATION, ControllerState.Event.NEGATIVE_ACCELERATION, ControllerState.Event.POSITIVE_ACCELERATION)) {
                    return ControllerStateIcon.ACCELERATION;
                }
            }
            return ControllerStateIcon.NONE;
        }

        abstract void setIcon(ControllerStateIcon icon);
    }

    /**
     * Merges the two channel requests: length OUTLIER and side LOW_SPEED give the set {OUTLIER,
     * LOW_SPEED}, and LOW_SPEED is shown. Both fields are always non-null, so the set is never
     * empty and one branch always applies; both NONE resets the icon.
     */
    private void updateHeaderIcon() {
        Collection<ControllerStateIcon> icons = new HashSet<ControllerStateIcon>();
        icons.add(controllerStateIconLength);
        icons.add(controllerStateIconSide);
        if (logger.isDebugEnabled()) {
            logger.debug("length " + controllerStateIconLength + ", side " + controllerStateIconSide + ", last " + lastPaintedControllerStateIcon);
        }
        // Folgende Aufzählung ist priorisiert, in dem Sinne, dass ein Icon,
        // falls mehrere Icons Angefragt werden, eines gewählt wird,
        // hier nach LOW_SPEED, OUTLIER, SPLICE und ACCELERATION.
        if (icons.contains(ControllerStateIcon.LOW_SPEED)) {
            // The panel is changed and repainted only when this icon differs from the one painted
            // last.
            if (!ControllerStateIcon.LOW_SPEED.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.LOW_SPEED);
                }
                headerPanel.setStatusIcon2Speed();
                headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.LOW_SPEED;
            }
        } else if (icons.contains(ControllerStateIcon.OUTLIER)) {
            if (!ControllerStateIcon.OUTLIER.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.OUTLIER);
                }
                headerPanel.setStatusIcon2Outlier();
                headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.OUTLIER;
            }
        } else if (icons.contains(ControllerStateIcon.SPLICE)) {
            if (!ControllerStateIcon.SPLICE.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.SPLICE);
                }
                headerPanel.setStatusIcon2Splice();
                headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.SPLICE;
            }
        } else if (icons.contains(ControllerStateIcon.ACCELERATION)) {
            if (!ControllerStateIcon.ACCELERATION.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.ACCELERATION);
                }
                headerPanel.setStatusIcon2Accel();
                headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.ACCELERATION;
            }
        } else if (icons.contains(ControllerStateIcon.NONE)) {
            if (!ControllerStateIcon.NONE.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.NONE);
                }
                headerPanel.resetStatusIcon();
                headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.NONE;
            }
        }
    }

    /**
     * Stores what the length channel requests; the side listener below does the same for the side
     * channel.
     */
    private final Listenable.Listener<ControllerState> lengthChannelControllerStateListener = new ChannelProcessDataListener() {

        public void setIcon(ControllerStateIcon icon) {
            if (logger.isInfoEnabled()) {
                logger.info("setting length to" + icon);
            }
            controllerStateIconLength = icon;
        }
    };

    private final Listenable.Listener<ControllerState> sideChannelControllerStateListener = new ChannelProcessDataListener() {

        public void setIcon(ControllerStateIcon icon) {
            if (logger.isInfoEnabled()) {
                logger.info("setting side to" + icon);
            }
            controllerStateIconSide = icon;
        }
    };

    /**
     * Only stores references. The header stays unfilled until setPrintUnitIndex, reconnect or
     * resetDynProperties calls updateHeader.
     */
    public HeaderController(HeaderPanel headerPanel, IJobContext jobContext) {
        this.headerPanel = headerPanel;
        printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
    }

    /**
     * Looks up the facade for the current index on each call, so the result follows the
     * container's present content. It may be null, which callers check.
     */
    private IPrintUnitFacade getSelectedPrintUnitFacade() {
        IPrintUnitFacade selectedPrintUnitFacade = printUnitContainerFacade.getPrintUnitFacade(selectedPrintUnitIndex);
        return selectedPrintUnitFacade;
    }

    /**
     * A missing facade counts as inactive.
     */
    private boolean isPrintUnitActive() {
        boolean active = false;
        IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
        if (printUnitFacade != null) {
            active = printUnitFacade.isActive();
        }
        return active;
    }


    private void updateHeader() {
        if (mouseListener != null) {
            // Removing the listener before the conditional add means repeated updates do not
            // register it more than once.
            headerPanel.getPanel().removeMouseListener(mouseListener);
            if (isPrintUnitActive()) {
                headerPanel.getPanel().addMouseListener(mouseListener);
            }
        }
        if (getSelectedPrintUnitFacade() != null) {
            Color pUnitColor = null;
            String pUnitName;
            if (isPrintUnitActive()) {
                IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
                // Only printer units get a color. new Color(int) reads the value as RGB with full
                // opacity. Other active units keep null, the same as inactive ones.
                if (printUnitFacade.isPrinter()) {
                    pUnitColor = new Color(printUnitFacade.getDruckfarbeValue());
                }
                pUnitName = printUnitFacade.getDruckfarbeName();
            } else {
                pUnitColor = null;
                pUnitName = DISABLED_PRINTUNIT_NAME;
            }

            // The number text comes from the facade's display name even when the unit is inactive.
            String pUnitDisplayText = getSelectedPrintUnitFacade().getDisplayName();
            if (logger.isInfoEnabled()) {
                logger.info("PunitNumber " + pUnitDisplayText + ", PunitName " + pUnitName);
            }
            // Drucktonfarbe
            headerPanel.setPrintingUnitColor(pUnitColor);
            // Druckwerksname
            headerPanel.setPrintingUnitNameText(pUnitName);
            // Druckwerksnummer
            headerPanel.setPrintingUnitNumberText(pUnitDisplayText);
        } else {
            // Without a facade, placeholders are shown and the number is the 1-based index; for
            // example, index 2 shows "3".
            headerPanel.setPrintingUnitColor(null);
            headerPanel.setPrintingUnitNameText(DISABLED_PRINTUNIT_NAME);
            headerPanel.setPrintingUnitNumberText(String.valueOf(selectedPrintUnitIndex + 1));
        }
    }

    /**
     * @param machineState Der MachineState, mit dem wir uns verbinden. Wird, falls er
     * RegisterControllable ist, darauf gecasted
     */
    public void reconnect(MachineState machineState) {
        logger.debug("start reconnect()");

        // Registers for print unit changes before refreshing, so changeData keeps the header
        // current from here on.
        printUnitContainerFacade.addListener(this);
        updateHeader();

        if (machineState instanceof RegisterControllable) {
            // The register control is picked by the current index, so setPrintUnitIndex must run
            // before reconnect for the listeners to attach to the intended unit.
            RegisterControl registerControl = ((RegisterControllable) machineState).getRegisterControl(selectedPrintUnitIndex);
            if (registerControl != null) {
                if (!connected) {
                    logger.info(this + " connecting RegisterControllable");
                    registerControl.getControlChannelLength().getControllerStateListenable().addListener(lengthChannelControllerStateListener);
                    registerControl.getControlChannelSide().getControllerStateListenable().addListener(sideChannelControllerStateListener);
                    connected = true;
                }
            }
        }
        logger.debug("end reconnect()");
    }

    public void disconnect(MachineState machineState) {
        logger.debug("start disconnect()");

        if (machineState instanceof RegisterControllable) {
            // Looks up the control by the current index, so the index and machine state must match
            // those used at reconnect for removeListener to reach the control the listeners were
            // added to.
            RegisterControl registerControl = ((RegisterControllable) machineState).
                getRegisterControl(selectedPrintUnitIndex);
            if (registerControl != null) {
                logger.info(this + " disconnecting RegisterControllable");
                if (connected) {
                    registerControl.getControlChannelLength().getControllerStateListenable().removeListener(lengthChannelControllerStateListener);
                    registerControl.getControlChannelSide().getControllerStateListenable().removeListener(sideChannelControllerStateListener);
                    connected = false;
                }
            }
        }
        printUnitContainerFacade.removeListener(this);
        // Null matches no icon, so after a later reconnect the first update repaints even a NONE
        // request.
        lastPaintedControllerStateIcon = null;
        logger.debug("end disconnect()");
    }

    /**
     * Handle changed printunit-data.
     *
     * @param event Event describing the change
     */
    public void changeData(PrintUnitChangedEvent event) {
        // Events for other units are ignored.
        if (event.getChangedPrintUnitIndex() == selectedPrintUnitIndex) {
            updateHeader();
        }
    }

    /**
     * Sets the index of the printUnit we are showing in the header.
     *
     * @param printUnitIndex the index of the PrintUnit this controller is controlling
     */
    public void setPrintUnitIndex(int printUnitIndex) {
        int oldSelectedPrintUnitIndex = selectedPrintUnitIndex;
        selectedPrintUnitIndex = printUnitIndex;
        // An unchanged index does nothing. A failure while refreshing is logged and swallowed, so
        // the new index stays stored even if the header is not updated.
        if (oldSelectedPrintUnitIndex != selectedPrintUnitIndex) {
            try {
                updateHeader();
            } catch (Throwable t) {
                logger.error("setSelectedPrintUnitId(): ", t);
            }
        }
    }


    public void setMouseListener(MouseListener mouseListener) {
        // Only stored here; the next updateHeader attaches or detaches it.
        this.mouseListener = mouseListener;
    }

    public void updateI18NResources(II18N i18n) {
        headerPanel.updateI18NResources(i18n);
    }

    public void setEnabled(boolean enabled) {
        headerPanel.getPanel().setEnabled(enabled);
    }


    public void setVisualizerSize(VisualizerSize visualizerSize) {
        headerPanel.setVisualizerSize(visualizerSize);
    }

    /**
     * Clears the panel icon and records NONE as painted, so a following NONE request causes no
     * repaint. The per-channel fields keep their values. The text part is then refreshed.
     */
    public void resetDynProperties() {
        headerPanel.resetStatusIcon();
        lastPaintedControllerStateIcon = ControllerStateIcon.NONE;
        updateHeader();
    }
}
