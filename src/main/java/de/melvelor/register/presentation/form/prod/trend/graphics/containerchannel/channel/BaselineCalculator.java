/*
 * Puts the baseline at a cell's vertical middle: cellY 10 and cellHeight 25 give 10 + round(12.5)
 * = 23.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

public class BaselineCalculator {
    BaselineCalculator() {
    }

    public int calculateY(int cellY, int cellHeight) {
        return cellY + Math.round(cellHeight / 2f);
    }
}
