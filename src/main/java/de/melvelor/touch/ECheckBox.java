/*
 * A JCheckBox whose icon is an inner class. That icon draws a box shape and a mark from images
 * loaded through IconCache, reading the outer box's model and tristate flag at paint time. The
 * tristate flag replaces the selection mark with a mixed mark. setSelected and every action event
 * clear the flag; setTristate sets it without touching the selection.
 */
package de.melvelor.touch;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

/**
 * Touch check box with a tristate (undetermined) display, e.g. for several selected objects with
 * different settings. Touching it, or setting the selection, ends the tristate.
 */
public class ECheckBox extends JCheckBox implements Tristateable {

	private static final long serialVersionUID = 1L;

	private static final String PATH = "/de/melvelor/touch/";

	private boolean isTristate;

	public ECheckBox() {
		this("");
	}

	public ECheckBox(String text) {
		super(text);
		setOpaque(false);
		setFocusPainted(false);
		setFont(MelvelorFont.getCheckBoxTextFont());
		setForeground(MelvelorColor.getTextColor());
		// CheckBoxIcon is an inner class, so it reads this box's model and tristate flag while it
		// paints.
		setIcon(new CheckBoxIcon());
		// a touch ends the tristate
		addActionListener(e -> setTristateInternal(false));
	}

	@Override
	public boolean isTristate() {
		return isTristate;
	}

	@Override
	public void setTristate(boolean isTristate) {
		setTristateInternal(isTristate);
	}

	private void setTristateInternal(boolean tristate) {
		// Repaints only when the flag really changes.
		if (this.isTristate != tristate) {
			this.isTristate = tristate;
			repaint();
		}
	}

	@Override
	public void setSelected(boolean b) {
		// Any explicit selection, even to the value already set, ends the tristate.
		setTristateInternal(false);
		super.setSelected(b);
	}

	/**
	 * The shape of the box for its state and the mark: checked, mixed (tristate) or none.
	 */
	private class CheckBoxIcon implements Icon, Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Loaded once per icon instance; each image may be null, and painting checks for that.
		 */
		private final ImageIcon shapeEnabled = load(IconNames.BASE_CHECKBOX_SHAPE + IconNames.EN_PNG);
		private final ImageIcon shapePressed = load(IconNames.BASE_CHECKBOX_SHAPE + IconNames.DOWN_PNG);
		private final ImageIcon shapeDisabled = load(IconNames.BASE_CHECKBOX_SHAPE + IconNames.DIS_PNG);
		private final ImageIcon markSelected = load(IconNames.BASE_CHECKBOX_ICON + IconNames.SEL_PNG);
		private final ImageIcon markSelectedDisabled = load(IconNames.BASE_CHECKBOX_ICON + IconNames.SELDIS_PNG);
		private final ImageIcon markMixed = load(IconNames.BASE_CHECKBOX_ICON + IconNames.MIX_PNG);
		private final ImageIcon markMixedDisabled = load(IconNames.BASE_CHECKBOX_ICON + IconNames.MIXDIS_PNG);

		private ImageIcon load(String name) {
			return IconCache.getIcon(PATH + name);
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			ButtonModel model = getModel();
			boolean enabled = model.isEnabled();
			// The disabled shape takes precedence over the pressed one, and the pressed over the
			// plain.
			Icon shape = !enabled ? shapeDisabled : model.isPressed() ? shapePressed : shapeEnabled;
			Icon mark = null;
			// Tristate wins over selection: a selected box in tristate shows the mixed mark.
			if (isTristate) {
				mark = enabled ? markMixed : markMixedDisabled;
			}
			else if (model.isSelected()) {
				mark = enabled ? markSelected : markSelectedDisabled;
			}
			if (shape != null) {
				shape.paintIcon(c, g, x, y);
			}
			else {
				// Without a shape image, an outline is drawn in the text color or the disabled
				// text color, sized by getIconWidth and getIconHeight.
				g.setColor(enabled ? MelvelorColor.getTextColor() : MelvelorColor.getDisabledTextColor());
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}
			if (mark != null) {
				mark.paintIcon(c, g, x, y);
			}
		}

		@Override
		public int getIconWidth() {
			// The size follows the enabled shape alone, and is 16 when that image is missing.
			return shapeEnabled != null ? shapeEnabled.getIconWidth() : 16;
		}

		@Override
		public int getIconHeight() {
			return shapeEnabled != null ? shapeEnabled.getIconHeight() : 16;
		}
	}
}
