/*
 * Places a leading EAnimationScrollPane between two round buttons. Each button gets a
 * SpeedSimulator on the shared range model, false for the left button and true for the right.
 * Every change of the model updates which buttons are enabled. The caller fixes the row's width,
 * so a wider content scrolls inside it.
 */
package de.melvelor.touch;

import de.macio.commons.gui.SpeedSimulator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A row of components with scroll buttons left and right of it: holding a button scrolls the row
 * ever faster. The buttons are enabled only while the row can be scrolled their way. Other
 * {@link EAnimationScrollPane}s can follow the row through {@link #getScrollModell()}.
 */
public class EAnimationScrollPanel extends EPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with value 0, extent 1 and range 0 to 1, so both buttons begin disabled until the
	 * pane sets the real range.
	 */
	private final DefaultBoundedRangeModel scrollModel = new DefaultBoundedRangeModel(0, 1, 0, 1);
	private final EAnimationScrollPane scrollPane;
	private final EButton leftButton;
	private final EButton rightButton;

	/**
	 * @param content the row of components
	 * @param border border of the row, may be null
	 * @param width width of the row between the buttons
	 */
	public EAnimationScrollPanel(JComponent content, Border border, int width) {
		super(new BorderLayout());
		setOpaque(false);
		scrollPane = new EAnimationScrollPane(content, scrollModel);
		if (border != null) {
			scrollPane.setBorder(border);
		}
		// Keeps the content's preferred height but forces the given width.
		scrollPane.setPreferredSize(new Dimension(width, scrollPane.getPreferredSize().height));
		leftButton = new EButton(IconNames.BASE_BUT_ICON_LEFT, IconNames.BASE_BUT_ROUND_SHAPE);
		rightButton = new EButton(IconNames.BASE_BUT_ICON_RIGHT, IconNames.BASE_BUT_ROUND_SHAPE);
		leftButton.addMouseListener(new SpeedSimulator(scrollModel, false));
		rightButton.addMouseListener(new SpeedSimulator(scrollModel, true));
		scrollModel.addChangeListener(e -> updateButtons());
		add(leftButton, BorderLayout.WEST);
		add(scrollPane, BorderLayout.CENTER);
		add(rightButton, BorderLayout.EAST);
		// The listener only sees later changes, so the starting state of the buttons is set here.
		updateButtons();
	}

	private void updateButtons() {
		int value = scrollModel.getValue();
		// Left is enabled while the value is above the minimum.
		leftButton.setEnabled(value > scrollModel.getMinimum());
		// Right is enabled while the value is below maximum minus extent: with maximum 800 and
		// extent 300, up to value 499.
		rightButton.setEnabled(value < scrollModel.getMaximum() - scrollModel.getExtent());
	}

	public DefaultBoundedRangeModel getScrollModell() {
		return scrollModel;
	}

	/** Whether the row is shown scrolled to its end (e.g. for right-to-left layouts). */
	public void setDefaultScrolledPointToEnd(boolean toEnd) {
		scrollPane.setScrollToEnd(toEnd);
	}
}
