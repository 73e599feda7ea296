/*
 * Supplies the localized tooltip texts for a sensor control: one for the header, one for the
 * visualizer, six for the west side, six for the east side and four for the footer. Each method
 * looks every text up by a fixed resource key on the II18N passed in, keeps no state and caches
 * nothing, so each call reflects whatever that object returns at that moment.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;
import de.melvelor.commons.i18n.II18N;

class PreparationSensorControlTooltipBuilder implements SensorControlTooltipBuilder {
			
	public String getHeaderTooltip(II18N command) {
		String string = command.getString("melvelor.register.job.registercontrol.header.tooltip");
		return string;
	}
	
	public String getVisualizerTooltip(II18N command) {
		String string = command.getString("melvelor.register.job.registercontrol.visualiser.tooltip");
		return string;
	}
	
	
	/**
	 * Array order follows the key numbers: index 0 comes from left1 and index 5 from left6, so
	 * callers that map tooltips to controls by position depend on this order.
	 */
	public String[] getWestTooltips(II18N command) {
		String one =   command.getString("melvelor.register.job.registercontrol.left1.tooltip");
		String two =   command.getString("melvelor.register.job.registercontrol.left2.tooltip");
		String three = command.getString("melvelor.register.job.registercontrol.left3.tooltip");
		String four =  command.getString("melvelor.register.job.registercontrol.left4.tooltip");
		String five =  command.getString("melvelor.register.job.registercontrol.left5.tooltip");
		String six =   command.getString("melvelor.register.job.registercontrol.left6.tooltip");
		return new String[] { one, two, three, four, five, six };
	}
	
	/**
	 * The result has the same six-slot layout as the west side, built from the right1 to right6
	 * keys.
	 */
	public String[] getEastTooltips(II18N command) {
		String one =   command.getString("melvelor.register.job.registercontrol.right1.tooltip");
		String two =   command.getString("melvelor.register.job.registercontrol.right2.tooltip");
		String three = command.getString("melvelor.register.job.registercontrol.right3.tooltip");
		String four =  command.getString("melvelor.register.job.registercontrol.right4.tooltip");
		String five =  command.getString("melvelor.register.job.registercontrol.right5.tooltip");
		String six =   command.getString("melvelor.register.job.registercontrol.right6.tooltip");
		return new String[] { one, two, three, four, five, six }; 
	}
	
	
	/**
	 * Only four entries are returned here, against six per side, so a caller must not assume that
	 * all the arrays have the same length.
	 */
	public String[] getFooterTooltips(II18N command) {
		String one =   command.getString("melvelor.register.job.registercontrol.footer1.tooltip");
		String two =   command.getString("melvelor.register.job.registercontrol.footer2.tooltip");
		String three = command.getString("melvelor.register.job.registercontrol.footer3.tooltip");
		String four =  command.getString("melvelor.register.job.registercontrol.footer4.tooltip");
		return new String[] { one, two, three, four }; 
	}

}
