/*
 * Shows a machine's speed as a whole number above its unit label. The speed and machine-state
 * listeners are handed out through getters, and the panel registers a unit-system listener on the
 * shared unit manager itself. Each listener stores its part of the state and calls
 * updateSpeedDisplay, which rebuilds both texts from that state and posts them to the Swing event
 * thread. Speeds arrive in millimetres per second and are converted to the unit the manager
 * currently selects; dispose detaches the unit listener.
 */
package de.melvelor.register.presentation.plugin;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.commons.unitsystem.UnitType;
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

import java.awt.BorderLayout;
import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Anzeigetafel für die Geschwindigkeit einer Maschine.
 * 
 */
public class SpeedPanel extends EPanel {

    private static final long serialVersionUID = 1L;

    private static final IUnitManager unitManager = UnitManager.getInstance();

    /**
     * Set up in the constructor to print whole numbers without grouping, e.g. a converted 1234.6
     * becomes "1235".
     */
    private final NumberFormat numberFormat;

    private ELabel statusValueLabel;

    private ELabel unitLabel;

    /**
     * Raw speed in millimetres per second, or null when no speed is available; null blanks both
     * labels.
     */
    private Integer speedValue;

    private final Listenable.Listener<Speed> speedAvailableListener = new Listenable.InitialStateInterestedListener<Speed>() {

        @Override
        public void changed(final Speed speed) {
            // SpeedAvailable stores its value and SpeedNotAvailable clears it; any other Speed
            // subtype changes nothing and triggers no redraw.
            if (speed instanceof SpeedAvailable) {
                SpeedPanel.this.speedValue = ((SpeedAvailable) speed).getSpeedValue();
                updateSpeedDisplay();
            } else if (speed instanceof SpeedNotAvailable) {
                SpeedPanel.this.speedValue = null;
                updateSpeedDisplay();
            }
        }

        // Starts from "no speed", so the labels are blanked instead of keeping the "0" placeholder
        // set in init.
        public void initialState() {
            SpeedPanel.this.speedValue = null;
            updateSpeedDisplay();
        }

    };

    /**
     * Keeps no state: a unit-system switch only redraws the stored speed in the new unit.
     */
    private final Listenable.Listener<UnitSystem> unitSystemListener = new Listenable.Listener<UnitSystem>() {

        @Override
        public void changed(final UnitSystem property) {
            updateSpeedDisplay();
        }

    };

    /**
     * The speed is shown only while this is a RegisterControllable.
     */
    private MachineState machineState;

    private final MachineStateListener machineStateListener = new MachineStateListener() {

        public void changeMachineState(final MachineState oldState, final MachineState newState) {
            SpeedPanel.this.machineState = newState;
            updateSpeedDisplay();
        }

    };

    public SpeedPanel() {
        super(new BorderLayout());
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setGroupingUsed(false);
        init();
    }

    /**
     * Listener für die Geschwindigkeitsanzeige.
     * 
     * @return Den Listener.
     */
    public Listenable.Listener<Speed> getSpeedListener() {
        return speedAvailableListener;
    }

    /**
     * Listener für den Maschinenstatus.
     * 
     * @return Den Listener.
     */
    public MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    /**
     * Swing labels do not inherit a parent's tooltip, so the tip is copied to them to appear over
     * their area too.
     */
    @Override
    public void setToolTipText(final String tip) {
        super.setToolTipText(tip);
        statusValueLabel.setToolTipText(tip);
        unitLabel.setToolTipText(tip);
    }

    private void init() {
        setOpaque(false);
        statusValueLabel = new ELabel("0");
        statusValueLabel.setForeground(MelvelorColor.getTextColor51());
        statusValueLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);
        add(statusValueLabel, BorderLayout.NORTH);
        unitLabel = new ELabel();
        unitLabel.setForeground(MelvelorColor.getTextColor51());
        unitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        unitLabel.setFont(MelvelorFont.MELVELOR_11_PLAIN);
        add(unitLabel, BorderLayout.SOUTH);
        // The manager is a static singleton, so this registration stays in place until dispose
        // removes it.
        unitManager.getUnitSystemChangedListenable().addListener(unitSystemListener);
    }

    /**
     * Freigabe von Ressourcen. 
     */
    public void dispose() {
        unitManager.getUnitSystemChangedListenable().removeListener(unitSystemListener);
    }

    /**
     * Both texts default to empty, so a missing speed, a missing state or a state that is not
     * RegisterControllable blanks number and unit. Otherwise the mm/s value is converted to the
     * current unit system and the unit name is looked up through I18N.
     */
    private void updateSpeedDisplay() {
        String speedText = "";
        String unitText = "";
        if (speedValue != null && machineState != null && machineState instanceof RegisterControllable) {
            final double unitedSpeed = unitManager.getUnitedValue(speedValue.intValue(), SpeedUnitID.MM_PER_SECOND, UnitType.SPEED);
            speedText = numberFormat.format(unitedSpeed);
            final String key = unitManager.getUnitI18nKey(UnitType.SPEED);
            unitText = I18N.getInstance().getString(key);
        }
        // Final copies for the Runnable; posting keeps every label write on the event thread,
        // whatever thread sent the notification.
        final String finalSpeedText = speedText;
        final String finalUnitText = unitText;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusValueLabel.setText(finalSpeedText);
                unitLabel.setText(finalUnitText);
            }
        });
    }
}
