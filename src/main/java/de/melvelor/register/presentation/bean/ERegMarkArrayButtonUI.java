package de.melvelor.register.presentation.bean;

import de.melvelor.touch.EButton;
import de.melvelor.touch.EButtonUI;
import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ERegMarkArrayButtonUI extends EIconButtonUI
{
	/** Mark icon dimension for regmark arrays */
	public static final Dimension ICON_SIZE = new Dimension(128, 64);

	protected String thumbnailIcon;

	protected String thumbnailIconSelected;

	/*
	 * @see EIconButtonUI#getIconSize()
	 */
	protected Dimension getIconSize()
	{
		return ICON_SIZE;
	}

	/**
	 * Returns a new ERegMarkArrayButtonUI instance for the given component.
	 * 
	 * @return A new ERegMarkArrayButtonUI instance, or null if the component is no EButton.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		EButtonUI ui = null;
		if (c instanceof EButton)
			ui = new ERegMarkArrayButtonUI();

		return ui;
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		AbstractButton button = (AbstractButton) c;

		Graphics2D g2d = (Graphics2D) g;
		
		if (button.isSelected())
		{
			// A translucent blue fill with alpha 85 of 255 marks selection. It is painted first so
			// the background shape and icons appear on top of it.
			Color alfa = new Color(0, 105, 255, 85);
			g2d.setColor(alfa);
			g2d.fillRect(0, 0, button.getWidth(), button.getHeight());
		}

		// PAINT BACKGROUND
		ButtonModel model = ((AbstractButton) c).getModel();
		// A null background icon is skipped.
		TripleIconHorizontal bgIcon = getIconFromModel(model, backgroundIcon);
		if (bgIcon != null)
			bgIcon.paintIcon(c, g);

		// The text overlay comes before the foreground icon, so the icon covers the text where
		// they overlap.
		paintTextOverlay(g, c);

		// PAINT FOREGROUND
		Icon icon = null;
		if (button.isSelected()) {
			icon = button.getSelectedIcon();
		} else {
			icon = button.getIcon();
		}

		// Painted at 0,0 whether the button is pressed or not, so there is no press offset.
		if (icon != null)
		{
			// paints the foreground icon with no click-effect
			icon.paintIcon(c, g, 0, 0);
		}
	}
}
