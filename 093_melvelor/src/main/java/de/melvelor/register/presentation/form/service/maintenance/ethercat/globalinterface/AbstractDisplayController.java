/*
 * Base for controllers that each drive one shared status label. Subclasses load localized text in
 * updateI18N, start filling the label in connect and stop in disconnect. They all draw on the four
 * static 16 by 16 icons declared here.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.register.presentation.form.service.maintenance.ethercat.ColorIconFactory;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;

import javax.swing.Icon;

abstract class AbstractDisplayController {
	/**
	 * The icons are built once per class load and shared by every controller instance and every
	 * label.
	 */
	protected static final Icon errorIcon = ColorIconFactory.createColorIcon(16, 16, Color.RED);
	protected static final Icon notReadyIcon = ColorIconFactory.createColorIcon(16, 16, Color.YELLOW);
	protected static final Icon okIcon = ColorIconFactory.createColorIcon(16, 16, Color.GREEN);
	protected static final Icon disabledIcon = ColorIconFactory.createColorIcon(16, 16, Color.gray);

	protected final ELabel label;

	protected AbstractDisplayController(ELabel label) {
		this.label = label;
	}

	abstract void updateI18N(II18N i18n);

	abstract void connect();

	abstract void disconnect();
}
