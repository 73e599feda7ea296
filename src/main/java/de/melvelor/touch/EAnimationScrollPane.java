/*
 * Shows one content component with no layout manager, shifted left by the value of a bounded range
 * model so that only the slice at that offset is visible. A change of the model, or a resize of
 * the pane or of its content, lays the content out again. Only a leading pane also rewrites the
 * range of the model, so other panes that share the model follow the leading one. Removing the
 * content takes this pane's listener off the shared model.
 */
package de.melvelor.touch;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/**
 * Shows a row of components that may be wider than the pane, moved horizontally by the value of a
 * range model (in pixels). Several panes can share one model so their rows scroll together; the
 * leading pane sets the range of the model from the width of its row and its own width.
 */
public class EAnimationScrollPane extends EPanel {

	private static final long serialVersionUID = 1L;

	private final JComponent content;
	private final DefaultBoundedRangeModel scrollModel;
	private final boolean leading;
	private boolean scrollToEnd;

	/**
	 * Held in a field so that remove() can take this same listener off the shared model.
	 */
	private final ChangeListener modelListener = e -> layoutContent();

	/** A leading pane: it sets the range of the model. */
	public EAnimationScrollPane(JComponent content, DefaultBoundedRangeModel scrollModel) {
		this(content, scrollModel, true);
	}

	/**
	 * @param leading whether this pane sets the range of the model from its row
	 */
	public EAnimationScrollPane(JComponent content, DefaultBoundedRangeModel scrollModel, boolean leading) {
		// With no layout manager, layoutContent sets the content's bounds by hand.
		super(null);
		this.content = content;
		this.scrollModel = scrollModel;
		this.leading = leading;
		setOpaque(false);
		add(content);
		scrollModel.addChangeListener(modelListener);
		ComponentAdapter resizeListener = new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateRange();
			}
		};
		// Both sizes matter: the pane's width sets the extent, and the content's width limits the
		// maximum.
		addComponentListener(resizeListener);
		content.addComponentListener(resizeListener);
	}

	public DefaultBoundedRangeModel getScrollModell() {
		return scrollModel;
	}

	public boolean isScrollToEnd() {
		return scrollToEnd;
	}

	/** Whether the row is shown scrolled to its end (e.g. for right-to-left layouts). */
	public void setScrollToEnd(boolean scrollToEnd) {
		this.scrollToEnd = scrollToEnd;
		updateRange();
	}

	private Rectangle getViewRect() {
		Insets insets = getInsets();
		return new Rectangle(insets.left, insets.top, Math.max(0, getWidth() - insets.left - insets.right),
				Math.max(0, getHeight() - insets.top - insets.bottom));
	}

	private void updateRange() {
		if (!leading) {
			layoutContent();
			return;
		}
		// Worked example: a 300 wide view with content that prefers 800 gives extent 300 and
		// maximum 800, and the value is capped at 500 (exactly 500 with scrollToEnd). Content
		// narrower than the view yields maximum 300, so the value drops to 0. A zero-width view
		// still gets extent 1.
		int viewWidth = getViewRect().width;
		int contentWidth = Math.max(content.getPreferredSize().width, viewWidth);
		int extent = Math.max(1, viewWidth);
		int maximum = Math.max(contentWidth, extent);
		int value = scrollToEnd ? maximum - extent : Math.min(scrollModel.getValue(), maximum - extent);
		scrollModel.setRangeProperties(value, extent, 0, maximum, false);
		// The model notifies only when a property really changes, so the content is laid out here
		// as well, for example after a resize that left the range unchanged.
		layoutContent();
	}

	private void layoutContent() {
		Rectangle view = getViewRect();
		Dimension preferred = content.getPreferredSize();
		int width = Math.max(preferred.width, view.width);
		// The content is never narrower than the view and is shifted left by the value: a value of
		// 120 puts its x at the left inset minus 120.
		content.setBounds(view.x - scrollModel.getValue(), view.y, width, view.height);
		repaint();
	}

	@Override
	public void doLayout() {
		// Layout requests from the container arrive here, since the pane has no layout manager.
		updateRange();
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		// Unless a preferred size was set, as EAnimationScrollPanel does, the pane asks for its
		// whole row plus the insets.
		Insets insets = getInsets();
		Dimension d = content.getPreferredSize();
		return new Dimension(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
	}

	@Override
	public Dimension getMinimumSize() {
		Insets insets = getInsets();
		// The minimum width is only the insets, so the pane can be squeezed narrower than its row,
		// which then scrolls.
		return new Dimension(insets.left + insets.right, content.getMinimumSize().height + insets.top + insets.bottom);
	}

	@Override
	public void remove(Component comp) {
		super.remove(comp);
		if (comp == content) {
			scrollModel.removeChangeListener(modelListener);
		}
	}
}
