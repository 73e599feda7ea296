/*
 * Supplies the preparation-mode tooltips of a sensor control by looking up fixed i18n keys through
 * the passed II18N on each call; nothing is cached. The header and visualizer get one text each,
 * the west and east sides six each, and the footer four. Each method returns a new array in key
 * order.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;

class PreparationSensorControlTooltipBuilder implements SensorControlTooltipBuilder {

    public String getHeaderTooltip(II18N i18n) {
        return i18n.getString("melvelor.register.job.registercontrol.header.tooltip");
    }

    public String getVisualizerTooltip(II18N i18n) {
        return i18n.getString("melvelor.register.job.registercontrol.visualiser.tooltip");
    }

    /**
     * Array position follows the key number, so element 0 holds left1 and element 5 holds left6;
     * the east tooltips use the same order with the right keys.
     */
    public String[] getWestTooltips(II18N i18n) {
        String left1 = i18n.getString("melvelor.register.job.registercontrol.left1.tooltip");
        String left2 = i18n.getString("melvelor.register.job.registercontrol.left2.tooltip");
        String left3 = i18n.getString("melvelor.register.job.registercontrol.left3.tooltip");
        String left4 = i18n.getString("melvelor.register.job.registercontrol.left4.tooltip");
        String left5 = i18n.getString("melvelor.register.job.registercontrol.left5.tooltip");
        String left6 = i18n.getString("melvelor.register.job.registercontrol.left6.tooltip");
        return new String[] { left1, left2, left3, left4, left5, left6 };
    }

    public String[] getEastTooltips(II18N i18n) {
        String right1 = i18n.getString("melvelor.register.job.registercontrol.right1.tooltip");
        String right2 = i18n.getString("melvelor.register.job.registercontrol.right2.tooltip");
        String right3 = i18n.getString("melvelor.register.job.registercontrol.right3.tooltip");
        String right4 = i18n.getString("melvelor.register.job.registercontrol.right4.tooltip");
        String right5 = i18n.getString("melvelor.register.job.registercontrol.right5.tooltip");
        String right6 = i18n.getString("melvelor.register.job.registercontrol.right6.tooltip");
        return new String[] { right1, right2, right3, right4, right5, right6 };
    }

    /**
     * Only four footer texts are returned, unlike the six per side, in order from footer1 to
     * footer4.
     */
    public String[] getFooterTooltips(II18N i18n) {
        String footer1 = i18n.getString("melvelor.register.job.registercontrol.footer1.tooltip");
        String footer2 = i18n.getString("melvelor.register.job.registercontrol.footer2.tooltip");
        String footer3 = i18n.getString("melvelor.register.job.registercontrol.footer3.tooltip");
        String footer4 = i18n.getString("melvelor.register.job.registercontrol.footer4.tooltip");
        return new String[] { footer1, footer2, footer3, footer4 };
    }
}
