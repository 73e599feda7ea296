package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.presentation.form.service.maintenance.ethercat.ColorIconFactory;
import de.melvelor.touch.ELabel;

import java.awt.Color;

import javax.swing.Icon;

/**
 * This is the basic imlplementation of a displayController
 * Every DisplayControler implments this class and acces to it's tools (such as the Label field).
 * And has to implement a updateI18N(II18N i18n), a connect() and a disconnect() mehtod.
 * To use this class, use {@link DisplayControllerHandler} 
 *
 */
abstract class AbstractDisplayController {
	/**
	 * These 16 by 16 icons are created once and shared by all subclasses: red error, yellow not
	 * ready, green ok, gray disabled.
	 */
	final protected static Icon errorIcon = ColorIconFactory.createColorIcon(16, 16, Color.RED);

	final protected static Icon notReadyIcon = ColorIconFactory.createColorIcon(16, 16, Color.YELLOW);

	final protected static Icon okIcon = ColorIconFactory.createColorIcon(16, 16, Color.GREEN);

	final protected static Icon disabledIcon = ColorIconFactory.createColorIcon(16, 16, Color.gray);

	/**
	 * The label this controller writes to from connect or from its listeners.
	 */
	protected final ELabel label;

	/**
	 * Only subclasses create instances.
	 */
	protected AbstractDisplayController(final ELabel label) {
		this.label = label;
	}

	/**
	 * Set the Language-pack for i18n support
	 * @param i18n - the new II18N Element
	 */
	abstract void updateI18N(II18N i18n);

	/**
	 * Called after changing the abstractdisplaycontroller to subscribe the listener
	 */
	abstract void connect();

	/**
	 * Called before changing the abstractdisplaycontroller to unsubscribe the listener
	 */
	abstract void disconnect();

}
