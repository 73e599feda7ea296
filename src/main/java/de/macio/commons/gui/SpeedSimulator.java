package de.macio.commons.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.Timer;

/**
 * Mouse listener of a scroll button: while the button is held, the value of the range model moves
 * forward (or backward), starting slowly and getting faster the longer it is held.
 */
public class SpeedSimulator extends MouseAdapter {

	private static final int INTERVAL_MILLIS = 40;
	private static final int START_STEP = 4;
	private static final int MAX_STEP = 48;

	private final BoundedRangeModel model;
	private final boolean forward;
	private final Timer timer;
	private int step;

	/**
	 * @param model the model whose value is moved
	 * @param forward true to increase the value, false to decrease it
	 */
	public SpeedSimulator(BoundedRangeModel model, boolean forward) {
		this.model = model;
		this.forward = forward;
		this.timer = new Timer(INTERVAL_MILLIS, e -> move());
	}

	private void move() {
		int value = model.getValue() + (forward ? step : -step);
		value = Math.max(model.getMinimum(), Math.min(value, model.getMaximum() - model.getExtent()));
		model.setValue(value);
		step = Math.min(MAX_STEP, step + 1);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getComponent() != null && !e.getComponent().isEnabled()) {
			return;
		}
		step = START_STEP;
		move();
		timer.restart();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		timer.stop();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		timer.stop();
	}
}
