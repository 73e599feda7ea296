package de.melvelor.touch;

import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;

public class TimerButtonUI extends EButtonUI {

	public TimerButtonUI() {
		super();
	}

	/**
	 * Paints background, foreground, text and icon of the button and, while the timer runs, the remaining time.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// The cast throws ClassCastException if this UI is installed on anything but a
		// TimerButton.
		TimerButton b = (TimerButton) c;
		ButtonModel model = b.getModel();
		String text = layoutIconAndText(g, c, b);
		// Layers are painted in order (background, foreground, text, then the button icon), so
		// each one draws over the ones before it.
		TripleIconHorizontal icon = getIconFromModel(model, backgroundIcon);
		if (icon != null) {
			icon.paintIcon(c, g);
		}
		icon = getIconFromModel(model, foregroundIcon);
		if (icon != null) {
			icon.paintIcon(c, g);
		}
		paintText(g, c, text);
		
		// hier wird das Icon auf den Button gezeichnet!!!!!!
		Icon icon2 = b.getIcon();
		if (icon2 != null) {
			icon2.paintIcon(c, g, sm_iconRect.x, sm_iconRect.y);
		}
		
		// hier wird die noch übrige Zeit gemalt
		Rectangle position = new Rectangle(sm_viewRect.x+100, sm_viewRect.y+4,
				sm_viewRect.width, sm_viewRect.height);
		// The countdown rectangle starts 100 px right of and 4 px below the view rectangle but
		// keeps its full width, so it reaches past the view's right edge.
		if (b.isTimerRunning()){
			String txt = b.getCountDownLabel().getText();
			paintText(g, b, position, txt);
		}
		if (b.isTimerStopped()){
			paintText(g, b, position, "");
		}
	}
}
