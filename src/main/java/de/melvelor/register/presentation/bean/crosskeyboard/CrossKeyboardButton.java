package de.melvelor.register.presentation.bean.crosskeyboard;

import de.melvelor.touch.EButton;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;

/**
 * Button of the cross keyboard that keeps one-of-many selection within its ButtonGroup even when
 * selected in code.
 */
class CrossKeyboardButton extends EButton {
	
	private static final long serialVersionUID = 1L;

	// buttons
	static final int TOP_BUTTON = 0;
	static final int DOUBLE_ARROW_TOP_BUTTON = 1;
	static final int LEFT_BUTTON = 2;
	static final int DOUBLE_ARROW_LEFT_BUTTON = 3;
	static final int DOWN_BUTTON = 4;
	static final int DOUBLE_ARROW_DOWN_BUTTON = 5;
	static final int DOUBLE_ARROW_RIGHT_BUTTON = 6;
	static final int RIGHT_BUTTON = 7;
	static final int CENTER_BUTTON = 8;
	// mode toggles
	static final int AUTO_HORIZONTAL_BUTTON = 9;
	static final int AUTO_VERTICAL_BUTTON = 10;
	// ts mode toggles
	static final int M_BUTTON = 11;
	static final int I_BUTTON = 15;
	
	
	private int id;

	
	CrossKeyboardButton(int id, String foregroundIcon, String backgroundIcon) {
		super(foregroundIcon, backgroundIcon);
		this.id = id;
	}


	int getId() {
		return id;
	}


	@Override
	public void setSelected(boolean selected) {
		// After this button is selected, the group is told to select its model too, so any other
		// button of the same group is deselected. Deselecting never touches the group.
		super.setSelected(selected);
		// if one of at least two buttons in a button group is selected then all others shall be deselected
		if (selected) {
			// get current button model
			ButtonModel m = getModel();
			// Only DefaultButtonModel exposes its group. Any other model keeps plain toggle
			// behaviour.
			if (m != null && m instanceof DefaultButtonModel) {
				// get the button group
				ButtonGroup group = ((DefaultButtonModel) m).getGroup();
				if (group != null) {
					// set current button selected
					group.setSelected(m, true);
				}
			}
		}
	}

}
