/*
 * Changes a bounded range model while a button is held. A press steps once at once and restarts a
 * Swing timer. After 400 ms the timer fires every 100 ms, and each firing steps by an amount that
 * grows with the count of repetitions since the press. Release or leaving the component stops the
 * timer, and each new press resets the count.
 */
package de.macio.commons.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.Timer;

/**
 * Mouse listener for a scroll button: pressing moves the value of the model one step up or down;
 * holding the button pressed repeats the step, faster the longer it is held, until the button is
 * released or left.
 */
public class SpeedSimulator extends MouseAdapter
{
    /** delay before the first repetition in milliseconds */
    private static final int INITIAL_DELAY = 400;

    /** delay between repetitions in milliseconds */
    private static final int REPEAT_DELAY = 100;

    /** after this many repetitions the step grows by one */
    private static final int REPEATS_PER_SPEEDUP = 10;

    private final BoundedRangeModel model;

    /**
     * Fixes the sign of every step this listener makes.
     */
    private final boolean isIncreasing;

    private final Timer timer;

    private int repeats;

    /**
     * @param model the model whose value is changed
     * @param isIncreasing true to increase the value, false to decrease it
     */
    public SpeedSimulator(BoundedRangeModel model, boolean isIncreasing) {
        this.model = model;
        this.isIncreasing = isIncreasing;
        timer = new Timer(REPEAT_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                repeats++;
                // The step grows by integer division. Repeats 1 to 9 step by 1, repeats 10 to 19
                // by 2, and repeats 20 to 29 by 3.
                step(1 + repeats / REPEATS_PER_SPEEDUP);
            }
        });
        // The longer first delay lets a short click give exactly one step before repetition
        // starts.
        timer.setInitialDelay(INITIAL_DELAY);
    }

    private void step(int size) {
        // The model keeps the value within its range.
        model.setValue(model.getValue() + (isIncreasing ? size : -size));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A disabled button neither steps nor starts the timer.
        if (!e.getComponent().isEnabled()) {
            return;
        }
        repeats = 0;
        step(1);
        // restart rather than start, so the initial delay applies again even if the timer was
        // still running.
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
