/*
 * Supplies the localized tooltip texts for a sensor control: one header text, one visualizer text,
 * six west texts, six east texts and four footer texts. Each text is looked up from the passed
 * II18N with a fixed resource key. The class holds no state, so each call does a fresh lookup in
 * whatever II18N it is given.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;
import de.melvelor.commons.i18n.II18N;

/**
 * Each getter hands back only what the given II18N returns for its keys; nothing is cached between
 * calls.
 */
public class ProductionSensorControlTooltipBuilder implements SensorControlTooltipBuilder {

  public String getHeaderTooltip(II18N i18n) {
    return i18n.getString("melvelor.register.production.registercontrol.header.tooltip");
  }

  public String getVisualizerTooltip(II18N i18n) {
    return i18n.getString("melvelor.register.production.registercontrol.visualiser.tooltip");
  }

  /**
   * West slots draw on the "left" keys; the array order is the key number, so index 0 holds left1
   * and index 5 holds left6.
   */
  public String[] getWestTooltips(II18N i18n) {
    String left1Tooltip = i18n.getString("melvelor.register.production.registercontrol.left1.tooltip");
    String left2Tooltip = i18n.getString("melvelor.register.production.registercontrol.left2.tooltip");
    String left3Tooltip = i18n.getString("melvelor.register.production.registercontrol.left3.tooltip");
    String left4Tooltip = i18n.getString("melvelor.register.production.registercontrol.left4.tooltip");
    String left5Tooltip = i18n.getString("melvelor.register.production.registercontrol.left5.tooltip");
    String left6Tooltip = i18n.getString("melvelor.register.production.registercontrol.left6.tooltip");

    // The array always has six entries, one per left key, in ascending key order.
    return new String[] {left1Tooltip, left2Tooltip, left3Tooltip, left4Tooltip, left5Tooltip, left6Tooltip};
  }

  /**
   * East slots mirror the west ones with the "right" keys, again six entries with index 0 holding
   * right1.
   */
  public String[] getEastTooltips(II18N i18n) {
    String right1Tooltip = i18n.getString("melvelor.register.production.registercontrol.right1.tooltip");
    String right2Tooltip = i18n.getString("melvelor.register.production.registercontrol.right2.tooltip");
    String right3Tooltip = i18n.getString("melvelor.register.production.registercontrol.right3.tooltip");
    String right4Tooltip = i18n.getString("melvelor.register.production.registercontrol.right4.tooltip");
    String right5Tooltip = i18n.getString("melvelor.register.production.registercontrol.right5.tooltip");
    String right6Tooltip = i18n.getString("melvelor.register.production.registercontrol.right6.tooltip");

    return new String[] {right1Tooltip, right2Tooltip, right3Tooltip, right4Tooltip, right5Tooltip, right6Tooltip};
  }

  /**
   * The footer has four entries, fewer than each side's six; index 0 holds footer1 and index 3
   * holds footer4.
   */
  public String[] getFooterTooltips(II18N i18n) {
    String footer1Tooltip = i18n.getString("melvelor.register.production.registercontrol.footer1.tooltip");
    String footer2Tooltip = i18n.getString("melvelor.register.production.registercontrol.footer2.tooltip");
    String footer3Tooltip = i18n.getString("melvelor.register.production.registercontrol.footer3.tooltip");
    String footer4Tooltip = i18n.getString("melvelor.register.production.registercontrol.footer4.tooltip");

    return new String[] {footer1Tooltip, footer2Tooltip, footer3Tooltip, footer4Tooltip};
  }

}
