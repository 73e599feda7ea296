/*
 * An EPanel that sets its background to MelvelorColor's content panel color in both constructors;
 * everything else is left to EPanel.
 */
package de.melvelor.touch;

import java.awt.LayoutManager;

/**
 * Panel of the content of a form, in the content panel background color.
 */
public class EContentPanel extends EPanel {

	private static final long serialVersionUID = 1L;

	public EContentPanel() {
		super();
		setBackground(MelvelorColor.getContentPanelBackgroundColor());
	}

	public EContentPanel(LayoutManager layout) {
		super(layout);
		setBackground(MelvelorColor.getContentPanelBackgroundColor());
	}
}
