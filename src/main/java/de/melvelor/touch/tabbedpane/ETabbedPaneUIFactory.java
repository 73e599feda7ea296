package de.melvelor.touch.tabbedpane;

import de.melvelor.frame.FrameBounds;

import javax.swing.JTabbedPane;

/**
 * Factory for the UI delegate for the ETabbedPane. Depending on the place of the tabs, the appropriate delegate is created and configured.
 */
class ETabbedPaneUIFactory {
	/** A FrameBarPainter is needed for some of the UI delegates. Since the Frame is a singleton anyways, we only need one FrameBarPainter. */
	private static final FrameBarPainter frameBarPainter = new FrameBarPainter(FrameBounds.getInstance());

	/**
	 * This one painter is shared by every Right and BottomTwo delegate, so BottomTwo observes the
	 * same painter that Right paints the frame bar with.
	 */
	static FrameBarPainter getFrameBarPainter() {
		return frameBarPainter;
	}

	/**
	 * This method creates the delegate to the ETabbedPaneUI depending on the tab placement in the ETabbedPane component that uses this Factory.
	 * 
	 * @param tabbedPane is the component this delegate belongs to
	 * @return common delegate
	 */
	static ETabbedPaneUICommon createETabbedPaneUIDelegate(final JTabbedPane tabbedPane) {
		ETabbedPaneUICommon delegate;

		// Only RIGHT, BOTTOM and the value 20 are accepted. Any other placement, including TOP and
		// LEFT, throws.
		if(tabbedPane.getTabPlacement() == JTabbedPane.RIGHT) {
			delegate = new ETabbedPaneUIRight(tabbedPane, frameBarPainter);
		} else if(tabbedPane.getTabPlacement() == JTabbedPane.BOTTOM) {
			delegate = new ETabbedPaneUIBottom(tabbedPane);
		} else if(tabbedPane.getTabPlacement() == 20) {
			delegate = new ETabbedPaneUIBottomTwo(tabbedPane, frameBarPainter);
		} else {
			// programmer error
			throw new IllegalArgumentException("Unknown tabbed pane placement " + tabbedPane.getTabPlacement());
		}

		return delegate;
	}
}
