/*
 * Delays a button's action until the button has been held for a fixed time. A press starts a Swing
 * timer, and each tick recomputes the remaining time from the press moment and updates the
 * count-down label. A release before the delay stops the timer without firing. When the time is
 * up, the button fires its action itself, and a flag lets that one event through the otherwise
 * blocked fireActionPerformed.
 */
package de.melvelor.touch;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.Timer;

/**
 * A button that must be held pressed for a delay before it fires its action, so a command is not
 * started by an accidental touch. While it is held, the remaining time is shown on the button.
 */
public class TimerButton extends EButton {

	private static final long serialVersionUID = 1L;

	private static final String uiClassID = "TimerButtonUI";

	/** Interval of the count down display in milliseconds. */
	private static final int TICK_MILLIS = 100;

	private final int delayMillis;
	private final ELabel countDownLabel = new ELabel();
	private final Timer timer;
	private long startMillis;
	private boolean timerRunning;
	private boolean timerStopped;
	/** Set while the timer fires the action; a plain click fires none. */
	private boolean firingByTimer;

	public TimerButton(String foregroundIcon, String backgroundIcon, int delayMillis) {
		super(foregroundIcon, backgroundIcon);
		this.delayMillis = delayMillis;
		timer = new Timer(TICK_MILLIS, e -> tick());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A disabled button starts no count down, so it can never fire.
				if (isEnabled()) {
					startTimer();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Stopping does nothing if the timer is not running, e.g. on a release after the
				// action has already fired.
				stopTimer();
			}
		});
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		setUI(new TimerButtonUI());
	}

	private void startTimer() {
		// Records the press moment; tick measures the elapsed time from it rather than counting
		// ticks, so late timer events do not stretch the delay.
		startMillis = System.currentTimeMillis();
		timerRunning = true;
		timerStopped = false;
		updateCountDown(delayMillis);
		// restart also discards any earlier run of the same timer.
		timer.restart();
	}

	private void stopTimer() {
		if (timerRunning) {
			timer.stop();
			timerRunning = false;
			// Marks that a run has ended, by release or by firing, as opposed to never having
			// started.
			timerStopped = true;
			countDownLabel.setText("");
			repaint();
		}
	}

	private void tick() {
		// Example: with a 2000 ms delay, a tick 1500 ms after the press leaves 500 ms; a tick at
		// 2030 ms gives -30 and fires.
		long remaining = delayMillis - (System.currentTimeMillis() - startMillis);
		if (remaining <= 0) {
			// Stopped first, so the timer does not tick again and the label is cleared before the
			// listeners run.
			stopTimer();
			firingByTimer = true;
			try {
				fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
			}
			finally {
				// Reset in finally, so a listener that throws does not leave later plain clicks
				// able to fire.
				firingByTimer = false;
			}
		}
		else {
			updateCountDown(remaining);
		}
	}

	private void updateCountDown(long remainingMillis) {
		// Uses the default locale, so 1234 ms shows as 1.2 s or 1,2 s depending on its decimal
		// separator.
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(1);
		countDownLabel.setText(format.format(remainingMillis / 1000.0) + " s");
		repaint();
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// Swallows every action event except the one raised by tick, so a plain click does
		// nothing.
		if (firingByTimer) {
			super.fireActionPerformed(event);
		}
	}

	public boolean isTimerRunning() {
		return timerRunning;
	}

	public boolean isTimerStopped() {
		return timerStopped;
	}

	public ELabel getCountDownLabel() {
		return countDownLabel;
	}

	public int getDelayMillis() {
		return delayMillis;
	}
}
