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
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedAvailable;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedNotAvailable;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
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
 * Panel which displays the current machine speed together with its unit.
 * 
 */
public class StatusPanel extends EPanel implements INotificationListener {
	/**
	 * Must change whenever the serialized form of this panel changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Formatter which turns the speed value into a string without decimal
	 * digits and without grouping.
	 */
	private final NumberFormat numberFormat;

	private ELabel statusValueLabel;

	private ELabel unitLabel;

	/**
	 * Currently valid machine speed in mm/s, or null if no speed is available.
	 */
	private Integer speedValue;

	/**
	 * Listener for machine speed.
	 */
	private final Listenable.Listener<Speed> speedAvailableListener = new Listenable.InitialStateInterestedListener<Speed>() {
		// Only SpeedAvailable and SpeedNotAvailable change the display. Any other Speed subtype
		// leaves the last shown value in place.
		public void changed(Speed speed) {
			if (speed instanceof SpeedAvailable) {
				// The value is taken as mm/s, which matches the source unit used in
				// updateSpeedDisplay.
				speedValue = new Integer(((SpeedAvailable) speed).getSpeedValue());
				updateSpeedDisplay();
			} else if (speed instanceof SpeedNotAvailable) {
				speedValue = null;
				updateSpeedDisplay();
			}
		}

		// No speed is known before the first change, so the display starts blank.
		public void initialState() {
			speedValue = null;
			updateSpeedDisplay();
		}
	};

	/**
	 * Machine state is required in order to know whether speed is shown or not.
	 * If the state is not register controllable, speed is empty.
	 */
	private MachineState machineState;

	/**
	 * Listener for machine state changes.
	 */
	private final MachineStateListener machineStateListener = new MachineStateListener() {
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			machineState = newMachineState;
			updateSpeedDisplay();
		}
	};

	/**
	 * Construct status panel for machine speed information.
	 */
	public StatusPanel() {
		super(new BorderLayout());

		// The format follows the default locale at construction time. With no fraction digits and
		// no grouping, 1234.6 prints as "1235".
		this.numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setGroupingUsed(false);

		init();
	}

	/**
	 * Return listener which needs to be registered on speed in order to get
	 * display updates in case speed a) is set or b) is not set.
	 * 
	 * @return listener for machine speed
	 */
	public Listenable.Listener<Speed> getSpeedListener() {
		return speedAvailableListener;
	}

	public MachineStateListener getMachineStateListener() {
		return machineStateListener;
	}

	/**
	 * Sets the tooltip on the panel and on both labels.
	 * 
	 * @see javax.swing.JComponent#setToolTipText(java.lang.String)
	 */
	@Override
	public void setToolTipText(String tip) {
		super.setToolTipText(tip);
		// The labels carry the same tooltip, so it is the same whether the pointer is over a label
		// or over the panel background.
		statusValueLabel.setToolTipText(tip);
		unitLabel.setToolTipText(tip);
	}

	private void init() {
		setOpaque(false);

		/* speed value on top, unit below */
		statusValueLabel = new ELabel("0");
		statusValueLabel.setForeground(MelvelorColor.getTextColor51());
		statusValueLabel.setFont(MelvelorFont.MELVELOR_21_BOLD);
		add(statusValueLabel, BorderLayout.NORTH);

		unitLabel = new ELabel();
		unitLabel.setForeground(MelvelorColor.getTextColor51());
		unitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		unitLabel.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		add(unitLabel, BorderLayout.SOUTH);

		/* register for notifications */
		INotificationManager notificationMgr = (INotificationManager) InterfaceManager.getInstance().queryInterface(
				INotificationManager.NAME);
		// A change of unit system or locale raises notificationReceived, which recomputes both
		// texts from the stored speed.
		notificationMgr.addListener("unit.system", this);
		notificationMgr.addListener("locale", this);
	}

	public void dispose() {
	}

	/**
	 * Evaluate machine speed display from current machine speed and machine
	 * state. Switch display to none, if no speed is set at machine.
	 */
	private void updateSpeedDisplay() {
		String speedText = "";
		String unitText = "";

		// A speed appears only when both a speed value and a register-controllable state are
		// known. A speed without a received machine state leaves both labels empty.
		if (speedValue != null && machineState != null) {
			if (machineState instanceof RegisterControllable) {
				IUnitManager unitManager = UnitManager.getInstance();
				// DecimalFormat rounds half-even by default, so a converted 12.5 shows "12" and
				// 13.5 shows "14".
				double unitedSpeed = unitManager.getUnitedValue(speedValue.intValue(), SpeedUnitID.MM_PER_SECOND, UnitType.SPEED);
				speedText = numberFormat.format(unitedSpeed);

				String key = unitManager.getUnitI18nKey(UnitType.SPEED);
				unitText = I18N.getInstance().getString(key);
			}
		}

		final String finalSpeedText = speedText;
		final String finalUnitText = unitText;
		// The texts are computed on the calling thread and handed over as final copies. The labels
		// themselves are only written on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusValueLabel.setText(finalSpeedText);
				unitLabel.setText(finalUnitText);
			}
		});
	}

	/**
	 * Implements {@link INotificationListener}.
	 */
	public void notificationReceived(NotificationEvent event) {
		// Both the converted value and the unit text depend on the unit system and the locale.
		updateSpeedDisplay();
	}
}
