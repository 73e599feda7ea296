/*
 * Subclasses the touch combo box UI without any change. Swing calls the static createUI factory by
 * reflection, and it returns a fresh instance on each call and ignores the component.
 */
package de.melvelor.desktop;

import de.melvelor.touch.EComboBoxUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI of the desktop combo box: the touch combo box UI, registered under the desktop UI class id.
 */
public class ESComboBoxUI<T> extends EComboBoxUI<T> {

	public static ComponentUI createUI(JComponent c) {
		return new ESComboBoxUI<>();
	}
}
