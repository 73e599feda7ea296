/*
 * Both constructors give the panel the touch form background color; everything else is inherited
 * from JPanel.
 */
package de.melvelor.touch;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Touch panel: a JPanel in the form background color.
 */
public class EPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public EPanel() {
		super();
		setBackground(MelvelorColor.getFormBackgroundColor());
	}

	/**
	 * The same background is set here so that the color does not depend on which constructor is
	 * used.
	 */
	public EPanel(LayoutManager layout) {
		super(layout);
		setBackground(MelvelorColor.getFormBackgroundColor());
	}
}
