/*
 * Desktop variant of the touch combo box that installs ESComboBoxUI as its delegate. The static
 * block runs once per class load: it maps the "ESComboBoxUI" key to ESComboBoxUI and writes the
 * shared EComboBox defaults. updateUI rewrites those defaults and then creates and installs a new
 * ESComboBoxUI for this instance.
 */
package de.melvelor.desktop;

import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EComboBoxUI;

import javax.swing.ComboBoxModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class ESComboBox<T> extends EComboBox<T> {
	
	private static final long serialVersionUID = -1309599217876967580L;
	
	private static final String uiClassID = "ESComboBoxUI";
	
	static {
		UIDefaults defaults = UIManager.getDefaults();
		defaults.put(uiClassID, ESComboBoxUI.class);
		EComboBoxUI.initComboBoxDefaults(defaults);
	}
	
	public ESComboBox() {
		super();
	}
	
	public ESComboBox(T[] items) {
		super(items);
	}
	
	public ESComboBox(ComboBoxModel<T> aModel) {
		super(aModel);
	}
	
	@Override
	public void updateUI() {
		EComboBoxUI.initComboBoxDefaults(UIManager.getDefaults());
		ESComboBoxUI<?> comboBoxUI = (ESComboBoxUI<?>) ESComboBoxUI.createUI(this);
		setUI(comboBoxUI);
	}
	
}
