/*
 * Builds a radio button that uses its own UI class ID and gets its delegate from ERadioButtonUI,
 * which also registers the defaults that delegate needs.
 */
package de.melvelor.touch;

import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * Touch radio button, painted by {@link ERadioButtonUI}.
 */
public class ERadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	private static final String uiClassID = "ERadioButtonUI";

	static {
		// Registers the defaults once, before the first button asks for its UI.
		ERadioButtonUI.initRadioButtonDefaults(UIManager.getDefaults());
	}

	public ERadioButton() {
		this("");
	}

	public ERadioButton(String text) {
		super(text);
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		// The defaults are registered again on every UI update, so they are in place after a
		// look-and-feel change replaces the UIManager defaults. The delegate is then created
		// directly instead of being looked up through UIManager.
		ERadioButtonUI.initRadioButtonDefaults(UIManager.getDefaults());
		setUI(ERadioButtonUI.createUI(this));
	}
}
