/*
 * Shows the current machine speed as a whole number with its unit name, fed by two listeners that
 * callers fetch from the panel and register themselves. The speed listener stores the latest speed
 * in millimetres per second or clears it. The machine-state listener stores the current state.
 * Unit-system and locale notifications trigger a redraw. Every path ends in updateSpeedDisplay,
 * which shows text only when a speed is known and the state is RegisterControllable, and which
 * sets the labels on the Swing event thread.
 */
package de.melvelor.register.presentation;

import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedNotAvailable;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.commons.i18n.I18N;

import java.awt.BorderLayout;
import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays information about the {@link MachineState}. Currently it only showes the speed.
 */
public class StatusPanel extends EPanel implements INotificationListener {

    private static final long serialVersionUID = 1L;

    /**
     * Set up in the constructor for whole numbers without grouping, so a converted 1234.6 is shown
     * as "1235" rather than with a separator.
     */
    private final NumberFormat numberFormat;

    private ELabel statusValueLabel;

    private ELabel unitLabel;

    /**
     * The speed value in millimeters/second.
     */
    private Integer speedValue;

    private final Listenable.Listener<Speed> speedAvailableListener = new Listenable.InitialStateInterestedListener<Speed>() {
        public void changed(Speed newValue) {
            // A Speed that is neither subtype leaves the stored value untouched and causes no
            // redraw.
            if (newValue instanceof SpeedAvailable) {
                speedValue = new Integer(((SpeedAvailable) newValue).getSpeedValue());
                updateSpeedDisplay();
            } else if (newValue instanceof SpeedNotAvailable) {
                speedValue = null;
                updateSpeedDisplay();
            }
        }

        // Clears the value, so the panel stays blank until the first real speed arrives.
        public void initialState() {
            speedValue = null;
            updateSpeedDisplay();
        }
    };

    private MachineState machineState;

    private final MachineStateListener machineStateListener = new MachineStateListener() {
        public void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
            // Any state is stored, but the labels blank out while the state is not
            // RegisterControllable.
            machineState = newMachineState;
            updateSpeedDisplay();
        }
    };

    public StatusPanel() {
        super(new BorderLayout());

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setGroupingUsed(false);

        // Runs after the format is configured, because the notification listeners registered in
        // init call updateSpeedDisplay, which uses numberFormat.
        init();
    }

    public Listenable.Listener<Speed> getSpeedListener() {
        return speedAvailableListener;
    }

    public MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    @Override
    public void setToolTipText(final String text) {
        super.setToolTipText(text);

        // Forwards the text so that hovering over either label shows the same tooltip as the
        // panel.
        statusValueLabel.setToolTipText(text);
        unitLabel.setToolTipText(text);
    }

    private void init() {
        setOpaque(false);

        // Shows "0" only until the first update replaces it.
        statusValueLabel = new ELabel("0");
        statusValueLabel.setForeground(MelvelorColor.getTextColor51());
        statusValueLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);
        add(statusValueLabel, BorderLayout.NORTH);

        unitLabel = new ELabel();
        unitLabel.setForeground(MelvelorColor.getTextColor51());
        unitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        unitLabel.setFont(MelvelorFont.MELVELOR_11_PLAIN);
        add(unitLabel, BorderLayout.SOUTH);

        // The panel is notified under the "unit.system" and "locale" keys, so a unit or language
        // change relabels the current speed.
        final INotificationManager notificationMgr = (INotificationManager) InterfaceManager.getInstance().queryInterface(
                INotificationManager.NAME);
        notificationMgr.addListener("unit.system", this);
        notificationMgr.addListener("locale", this);
    }

    public void dispose() {
        // TODO Do we have to remove the listeners?
    }

    private void updateSpeedDisplay() {

        // Both texts stay empty when there is no speed or the state is not controllable, which
        // clears both labels.
        String speedText = "";
        String unitText = "";

        // Update the display
        if (speedValue != null) {

            // --- Calculate the speed to display ---
            if (machineState != null && machineState instanceof RegisterControllable) {
                final IUnitManager unitManager = UnitManager.getInstance();
                // The stored value is always in mm/s; the unit manager converts it to whichever
                // speed unit is currently selected.
                final double unitedSpeed = unitManager.getUnitedValue(speedValue.intValue(),
                        SpeedUnitID.MM_PER_SECOND, UnitType.SPEED);
                speedText = numberFormat.format(unitedSpeed);

                final String key = unitManager.getUnitI18nKey(UnitType.SPEED);
                unitText = I18N.getInstance().getString(key);
            }

        }

        // AWT-Event-Thread!
        final String finalSpeedText = speedText;
        // The texts are copied into finals for the Runnable, so this method can be called from any
        // thread while the labels are changed only later on the event thread.
        final String finalUnitText = unitText;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusValueLabel.setText(finalSpeedText);
                unitLabel.setText(finalUnitText);
            }
        });
    }

    public void notificationReceived(final NotificationEvent event) {
        // Any notification, whatever its key, recomputes the whole display.
        updateSpeedDisplay();
    }

}
