/*
 * Builds a progress bar in the touch font, with the list selection color for the filled part and
 * the content panel color for the track, and with no border painted.
 */
package de.melvelor.touch;

import javax.swing.JProgressBar;

/**
 * Touch progress bar in the touch font and colors.
 */
public class EProgressBar extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public EProgressBar() {
		super();
		init();
	}

	public EProgressBar(int min, int max) {
		super(min, max);
		init();
	}

	/**
	 * Both constructors share this setup, so the look is the same whether or not a range is given.
	 */
	private void init() {
		setFont(MelvelorFont.getTextFont());
		setForeground(MelvelorColor.getListSelectionBackgroundColor());
		setBackground(MelvelorColor.getContentPanelBackgroundColor());
		setBorderPainted(false);
	}
}
