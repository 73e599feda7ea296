/*
 * Keeps a header panel in step with the selected print unit: its number, its colour or type name,
 * whether it reacts to the mouse, and a status icon taken from the register controller states of
 * that unit's length and side channels. reconnect refreshes the header and, once per connection,
 * attaches two channel listeners to the unit's register control; disconnect detaches them from the
 * control remembered at connect time and resets the cached channel state. Each controller-state
 * change is turned into an icon on the Swing event thread and stored in that channel's
 * ChannelValues. updateHeaderIcon then merges both channels and repaints only when the shown icon
 * changes. setPrintUnitIndex and resetDynProperties rebuild the header texts through updateHeader.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for the header panel.
 */
public class HeaderController {

    private static final Logger logger = Logger.getLogger(HeaderController.class);

    /**
     * Status icons a channel can report; updateHeaderIcon ranks them LOW_SPEED, OUTLIER, SPLICE,
     * ACCELERATION, then NONE, which is not the declaration order.
     */
    private static enum ControllerStateIcon {
        NONE,
        LOW_SPEED,
        ACCELERATION,
        SPLICE,
        OUTLIER;
    }

    /**
     * Shared handling for both channel listeners; subclasses only decide which ChannelValues
     * receives the derived icon and disabled flag.
     */
    abstract class ChannelProcessDataListener implements Listenable.Listener<ControllerState> {
        @Override
        public void changed(final ControllerState controllerState) {

            // The mapping, the store and the repaint all run later on the Swing event thread, so
            // the panel is touched there and the two ChannelValues are written and read on that
            // same thread.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // An icon other than NONE is chosen only while the controller is temporarily
                    // disabled or controlling with event parameters; in any other processing state
                    // the channel reports NONE even if events are present.
                    ControllerStateIcon controllerStateIcon = ControllerStateIcon.NONE;
                    if (controllerState.isProcessingStateAnyOf(ControllerState.ProcessingState.TEMPORARILY_DISABLED,
                        ControllerState.ProcessingState.CONTROLLING_USING_EVENT_PARAMETERS)) {
                        // Events are tested in a fixed order and the first hit wins, so a state
                        // carrying both SPLICE and OUTLIER yields OUTLIER, and LOW_SPEED beats
                        // every other event.
                        if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.LOW_SPEED)) {
                            controllerStateIcon = ControllerStateIcon.LOW_SPEED;
                        } else if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.OUTLIER,
                            ControllerState.Event.OUTLIER_EVENT)) {
                            controllerStateIcon = ControllerStateIcon.OUTLIER;
                        } else if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.SPLICE)) {
                            controllerStateIcon = ControllerStateIcon.SPLICE;
                        } else if (controllerState.isCurrentEventsAnyOf(ControllerState.Event.EXTERNAL_ACCELERATION,
                            ControllerState.Event.NEGATIVE_ACCELERATION, ControllerState.Event.POSITIVE_ACCELERATION)) {
                            controllerStateIcon = ControllerStateIcon.ACCELERATION;
                        }
                    }

                    // The externally-disabled flag is stored even when the icon is NONE; it later
                    // decides whether this channel counts at all.
                    setChannelValues(controllerStateIcon, controllerState.isExternallyDisabled());

                    // Re-evaluated after every single-channel change so the header reflects the
                    // latest value of both channels.
                    updateHeaderIcon();
                }
            });
        }

        /**
         * Implementations read the channelValues field at the moment they run, so after disconnect
         * replaces the objects a still-pending update writes into the new ones.
         */
        abstract void setChannelValues(ControllerStateIcon controllerStateIcon, boolean externallyDisabled);
    }

    /**
     * Receives the length channel's states and records them in channelValuesLength.
     */
    private final Listenable.Listener<ControllerState> lengthChannelControllerStateListener =
        new ChannelProcessDataListener() {

            @Override
            public void setChannelValues(final ControllerStateIcon controllerStateIcon, final boolean externallyDisabled) {
                if (logger.isInfoEnabled()) {
                    logger.info("setting length to" + controllerStateIcon + ", " + externallyDisabled);
                }
                channelValuesLength.icon = controllerStateIcon;
                channelValuesLength.externallyDisabled = externallyDisabled;
            }
        };

    /**
     * Receives the side channel's states and records them in channelValuesSide.
     */
    private final Listenable.Listener<ControllerState> sideChannelControllerStateListener =
        new ChannelProcessDataListener() {
            @Override
            public void setChannelValues(final ControllerStateIcon controllerStateIcon, final boolean externallyDisabled) {
                if (logger.isInfoEnabled()) {
                    logger.info("setting side to" + controllerStateIcon + ", " + externallyDisabled);
                }
                channelValuesSide.icon = controllerStateIcon;
                channelValuesSide.externallyDisabled = externallyDisabled;
            }
        };

    /**
     * Last icon and disabled flag reported by one channel; toString adds the selected print unit
     * index for the debug log.
     */
    class ChannelValues {
        ControllerStateIcon icon = ControllerStateIcon.NONE;
        /**
         * Starts as disabled so a channel that has not yet reported contributes nothing; with both
         * channels in this state the icon set is empty and no status icon is shown.
         */
        boolean externallyDisabled = true;

        @Override
        public String toString() {
            return "[" + HeaderController.this.selectedPrintUnitIndex + "] " + icon + "," + externallyDisabled;
        }
    }

    /**
     * Shown as the unit name when the selected unit has no facade or is not active.
     */
    private static final String DISABLED_PRINTUNIT_NAME = "---";

    private final HeaderPanel headerPanel;
    private final IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * Constructor.
     * 
     * @param headerPanel
     * @param jobContext
     */
    public HeaderController(final HeaderPanel headerPanel, final IJobContext jobContext) {
        this.headerPanel = headerPanel;
        this.printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
    }

    /**
     * -1 means no unit selected yet, so a first setPrintUnitIndex call with any other value counts
     * as a change and refreshes the header.
     */
    private int selectedPrintUnitIndex = -1;

    /**
     * Guards reconnect so the listeners are added at most once until disconnect clears it.
     */
    private boolean connected = false;
    /**
     * Remembered so disconnect removes the listeners from the same control they were added to,
     * even if the selected index has changed since.
     */
    private RegisterControl connectedRegisterControl;

    private MouseListener mouseListener;

    private ChannelValues channelValuesLength = new ChannelValues();

    private ChannelValues channelValuesSide = new ChannelValues();

    /**
     * Icon currently painted, used to skip redundant icon calls and repaints; null after
     * disconnect, which matches no icon, so an update that runs before the next updateHeader
     * repaints even for NONE.
     */
    private ControllerStateIcon lastPaintedControllerStateIcon = ControllerStateIcon.NONE;

    /**
     * An externally disabled channel is left out, so its icon cannot influence the header.
     */
    private void addToCollection(final Collection<ControllerStateIcon> icons, final ChannelValues channelValues) {
        if (!channelValues.externallyDisabled) {
            icons.add(channelValues.icon);
        }
    }

    private void updateHeaderIcon() {
        // A set, so two channels reporting the same icon count once; only membership matters for
        // the priority checks below.
        final Collection<ControllerStateIcon> icons = new HashSet<ControllerStateIcon>();
        addToCollection(icons, channelValuesLength);
        addToCollection(icons, channelValuesSide);
        if (logger.isDebugEnabled()) {
            logger.debug("length " + channelValuesLength + ", side " + channelValuesSide + ", last "
                + lastPaintedControllerStateIcon);
        }

        // Priority cascade: the first icon present in either channel wins. Example: length reports
        // SPLICE and side reports ACCELERATION, so SPLICE is shown; if side later reports
        // LOW_SPEED, that replaces it.
        if (icons.contains(ControllerStateIcon.LOW_SPEED)) {
            // Skipped when this icon is already painted, so repeated identical states cause no
            // repaint.
            if (!ControllerStateIcon.LOW_SPEED.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.LOW_SPEED);
                }
                this.headerPanel.setStatusIcon2Speed();
                this.headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.LOW_SPEED;
            }
        } else if (icons.contains(ControllerStateIcon.OUTLIER)) {
            if (!ControllerStateIcon.OUTLIER.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.OUTLIER);
                }
                this.headerPanel.setStatusIcon2Outlier();
                this.headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.OUTLIER;
            }
        } else if (icons.contains(ControllerStateIcon.SPLICE)) {
            if (!ControllerStateIcon.SPLICE.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.SPLICE);
                }
                this.headerPanel.setStatusIcon2Splice();
                this.headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.SPLICE;
            }
        } else if (icons.contains(ControllerStateIcon.ACCELERATION)) {
            if (!ControllerStateIcon.ACCELERATION.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.ACCELERATION);
                }
                this.headerPanel.setStatusIcon2Accel();
                this.headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.ACCELERATION;
            }
        } else if (icons.contains(ControllerStateIcon.NONE) || icons.isEmpty()) {
            // Reached when no counted channel has an event icon, including when both channels are
            // externally disabled and the set is empty.
            if (!ControllerStateIcon.NONE.equals(lastPaintedControllerStateIcon)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("changing to " + ControllerStateIcon.NONE);
                }
                this.headerPanel.resetStatusIcon();
                this.headerPanel.getPanel().repaint();
                lastPaintedControllerStateIcon = ControllerStateIcon.NONE;
            }
        }
    }

    /**
     * Resolves the facade from the current index on every call instead of caching it; a null
     * result is treated as no unit by the callers.
     */
    private IPrintUnitFacade getSelectedPrintUnitFacade() {
        return this.printUnitContainerFacade.getPrintUnitFacade(this.selectedPrintUnitIndex);
    }

    /**
     * @return <code>true</code> when a print unit is selected and this print
     *         unit is active, otherwise <code>false</code>.
     */
    private boolean isPrintUnitActive() {
        // Defaults to inactive, so a missing facade reads as inactive.
        boolean active = false;

        final IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();

        // Otherwise the unit's participation value decides the answer.
        if (printUnitFacade != null) {
            active =
                printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable()
                    .readAdmitNullValue().booleanValue();
        }

        return active;
    }

    /**
     * Updates header information.
     */
    private void updateHeader() {
        // The icon is cleared and the cache set to NONE together, keeping
        // lastPaintedControllerStateIcon in line with what the panel shows; the next channel
        // update then repaints only if it brings an event icon.
        this.headerPanel.resetStatusIcon();
        this.lastPaintedControllerStateIcon = ControllerStateIcon.NONE;

        if (this.mouseListener != null) {
            // Removed first so repeated header updates never register the listener twice and an
            // inactive unit stops reacting to clicks.
            this.headerPanel.getPanel().removeMouseListener(this.mouseListener);

            // Activate mouse listener only if print unit is active
            if (isPrintUnitActive()) {
                this.headerPanel.getPanel().addMouseListener(this.mouseListener);
            }
        }

        // With a facade, the number text always comes from its display name; the colour and name
        // depend on the state: an active printer shows its colour and colour name, an active
        // non-printer no colour and its type name, an inactive unit no colour and "---".
        if (getSelectedPrintUnitFacade() != null) {
            Color pUnitColor = null;
            String pUnitName;

            if (isPrintUnitActive()) {
                final IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();

                // For a printer both the swatch and the name come from the same colour item: its
                // RGB value builds the AWT Color and its name becomes the unit name.
                if (printUnitFacade.isPrinter()) {
                    pUnitColor = new Color(printUnitFacade.getPrintUnitEntity().getPropertiesEntity()
                        .getColorEntity().getColorItem().getValueListenable().readAdmitNullValue().getRGBValue());
                    pUnitName = printUnitFacade.getPrintUnitEntity().getPropertiesEntity()
                        .getColorEntity().getColorItem().getValueListenable().readAdmitNullValue().getName();
                } else {
                    // pUnitColor stays null here, so non-printing units show no colour swatch.
                    pUnitName = printUnitFacade.getTypeName();
                }
            } else {
                pUnitColor = null;
                pUnitName = DISABLED_PRINTUNIT_NAME;
            }

            String pUnitDisplayText = getSelectedPrintUnitFacade().getDisplayName();

            if (logger.isInfoEnabled()) {
                logger.info("PunitNumber " + pUnitDisplayText + ", PunitName " + pUnitName);
            }

            this.headerPanel.setPrintingUnitColor(pUnitColor);
            this.headerPanel.setPrintingUnitNameText(pUnitName);
            this.headerPanel.setPrintingUnitNumberText(pUnitDisplayText);
        } else {
            // Without a facade the number falls back to the one-based index: index 2 shows "3",
            // and the initial -1 shows "0".
            this.headerPanel.setPrintingUnitColor(null);
            this.headerPanel.setPrintingUnitNameText(DISABLED_PRINTUNIT_NAME);
            this.headerPanel.setPrintingUnitNumberText(String.valueOf(selectedPrintUnitIndex + 1));
        }
    }

    /**
     * Reconnects the model.
     */
    public void reconnect(final MachineState machineState) {
        logger.debug("start reconnect()");
        updateHeader();

        // Only machine states that offer register control can supply channel states; for any other
        // state reconnect just refreshes the header.
        if (machineState instanceof RegisterControllable) {
            final RegisterControl registerControl =
                ((RegisterControllable) machineState).getRegisterControl(this.selectedPrintUnitIndex);
            if (registerControl != null) {
                // While already connected nothing is re-attached, even if the register control for
                // the current index differs from the one connected before.
                if (!this.connected) {
                    logger.info(this + " connecting RegisterControllable");

                    registerControl.getControlChannelLength().getControllerStateListenable()
                        .addListener(this.lengthChannelControllerStateListener);
                    registerControl.getControlChannelSide().getControllerStateListenable()
                        .addListener(this.sideChannelControllerStateListener);
                    connected = true;
                    // Stored for disconnect; it is not cleared there, and connected alone decides
                    // whether removal happens.
                    this.connectedRegisterControl = registerControl;
                }
            }
        }
        logger.debug("end reconnect()");
    }

    /**
     * Deinitializes and disconnects model.
     */
    public void disconnect(final MachineState machineState) {
        logger.debug("start disconnect()");

        if (machineState instanceof RegisterControllable) {
            // Listeners are removed from the register control that reconnect added them to.
            final RegisterControl registerControl = this.connectedRegisterControl;
            // Listeners are detached only when the machine state is RegisterControllable and a
            // control was stored; otherwise connected keeps its value.
            if (registerControl != null) {
                logger.info(this + " disconnecting RegisterControllable");
                if (this.connected) {
                    registerControl.getControlChannelLength().getControllerStateListenable()
                        .removeListener(this.lengthChannelControllerStateListener);
                    registerControl.getControlChannelSide().getControllerStateListenable()
                        .removeListener(this.sideChannelControllerStateListener);
                    this.connected = false;
                }
            }
        }

        // Reset on every disconnect whatever the machine state.
        this.lastPaintedControllerStateIcon = null;
        // Fresh objects restore the initial disabled state of both channels, so stale icons cannot
        // count after reconnect.
        this.channelValuesLength = new ChannelValues();
        this.channelValuesSide = new ChannelValues();

        logger.debug("end disconnect()");
    }

    /**
     * Sets the selected printing unit.
     * 
     * @param printUnitIndex printing unit index
     */
    public void setPrintUnitIndex(final int printUnitIndex) {
        final int oldSelectedPrintUnitIndex = this.selectedPrintUnitIndex;
        this.selectedPrintUnitIndex = printUnitIndex;
        // Selecting the already selected index does nothing; listeners are not moved here, only
        // the header texts and mouse handling are refreshed.
        if (oldSelectedPrintUnitIndex != this.selectedPrintUnitIndex) {

            try {

                updateHeader();
            } catch (Throwable t) {
                // Any Throwable from the header update is logged and swallowed, so the new index
                // is kept even if the display could not be refreshed.
                logger.error("setSelectedPrintUnitId(): ", t);
            }
        }
    }

    /**
     * Sets the mouse listener.
     * 
     * @param mouseListener mouse listener
     */
    public void setMouseListener(final MouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    /**
     * Updates i18n resources.
     * 
     * @param i18n
     */
    public void updateI18NResources(final II18N i18n) {
        this.headerPanel.updateI18NResources(i18n);
    }

    /**
     * Enables or disables the panel.
     * 
     * @param enabled flag.
     */
    public void setEnabled(final boolean enabled) {
        this.headerPanel.getPanel().setEnabled(enabled);
    }

    /**
     * Sets visualizer size to minimize visualizer if necessary.
     * 
     * @param visualizerSize
     */
    public void setVisualizerSize(final VisualizerSize visualizerSize) {
        this.headerPanel.setVisualizerSize(visualizerSize);
    }

    /**
     * Rebuilds the texts, the mouse listener and a cleared status icon from the current selection
     * without changing the connection state.
     */
    public void resetDynProperties() {
        updateHeader();
    }
}
