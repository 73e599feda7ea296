/*
 * Supplies the localized tooltip texts for the production sensor control panel: one header tip,
 * one visualizer tip and three arrays for the west, east and footer positions. Every method looks
 * up fixed keys under the production registercontrol prefix through the II18N instance passed in.
 * Texts are resolved anew on each call and nothing is cached, so the language follows whatever
 * that instance currently delivers.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;

public class ProductionSensorControlTooltipBuilder implements SensorControlTooltipBuilder {
    @Override
    public String getHeaderTooltip(II18N i18n) {
        return i18n.getString("melvelor.register.production.registercontrol.header.tooltip");
    }
    
    @Override
    public String getVisualizerTooltip(II18N i18n) {
        return i18n.getString("melvelor.register.production.registercontrol.visualiser.tooltip");
    }

    @Override
    public String[] getWestTooltips(II18N i18n) {
        // Index 0 holds the left1 text through index 5 holding left6; callers that pair these
        // entries with six west positions rely on this order and length.
        String left1 = i18n.getString("melvelor.register.production.registercontrol.left1.tooltip");
        String left2 = i18n.getString("melvelor.register.production.registercontrol.left2.tooltip");
        String left3 = i18n.getString("melvelor.register.production.registercontrol.left3.tooltip");
        String left4 = i18n.getString("melvelor.register.production.registercontrol.left4.tooltip");
        String left5 = i18n.getString("melvelor.register.production.registercontrol.left5.tooltip");
        String left6 = i18n.getString("melvelor.register.production.registercontrol.left6.tooltip");
        return new String[] { left1, left2, left3, left4, left5, left6 };
    }
    
    @Override
    public String[] getEastTooltips(II18N i18n) {
        // Same layout as the west array: index 0 is right1 and index 5 is right6, six entries in
        // all.
        String right1 = i18n.getString("melvelor.register.production.registercontrol.right1.tooltip");
        String right2 = i18n.getString("melvelor.register.production.registercontrol.right2.tooltip");
        String right3 = i18n.getString("melvelor.register.production.registercontrol.right3.tooltip");
        String right4 = i18n.getString("melvelor.register.production.registercontrol.right4.tooltip");
        String right5 = i18n.getString("melvelor.register.production.registercontrol.right5.tooltip");
        String right6 = i18n.getString("melvelor.register.production.registercontrol.right6.tooltip");
        return new String[] { right1, right2, right3, right4, right5, right6 };
    }

    @Override
    public String[] getFooterTooltips(II18N i18n) {
        // Only four footer keys are read, so this array has length 4, unlike the six-entry side
        // arrays; index 0 is footer1.
        String footer1 = i18n.getString("melvelor.register.production.registercontrol.footer1.tooltip");
        String footer2 = i18n.getString("melvelor.register.production.registercontrol.footer2.tooltip");
        String footer3 = i18n.getString("melvelor.register.production.registercontrol.footer3.tooltip");
        String footer4 = i18n.getString("melvelor.register.production.registercontrol.footer4.tooltip");
        return new String[] { footer1, footer2, footer3, footer4 };
    }
}
