/*
 * Paints and lays out the touch tabbed pane on top of BasicTabbedPaneUI. installUI takes a
 * placement-specific delegate from the factory. The delegate supplies the tab sizes and draws the
 * tab area, the tab shapes and the state overlays, while this class draws icons and titles between
 * those layers. A mouse handler shares the pressed tab with the delegate. The inner layout class
 * computes one run of tab rectangles into the inherited rects array, which paint then reads, and
 * places the pane's two holders and all tab components.
 */
package de.melvelor.touch.tabbedpane;

import de.melvelor.touch.MelvelorColor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import de.melvelor.touch.TouchConstants;

/**
 * UI of the touch tabbed pane. The tabs are laid out in one row or column; the images come from
 * the placement dependent delegate ({@link ETabbedPaneUIFactory}).
 * <ul>
 * <li>RIGHT (main tabs): tab column on the right, frame bar on the left, content header at the
 * top, the custom panel (e.g. the global buttons) at the foot of the tab column, the forms in between.</li>
 * <li>BOTTOM and 20 (sub and view tabs): tab row at the bottom with the custom panel at its right
 * end, the forms above.</li>
 * </ul>
 */
public class ETabbedPaneUI extends BasicTabbedPaneUI {

	/**
	 * Chosen per pane in installUI and used by sizing, painting and the mouse handler, so it must
	 * exist before the superclass installs anything.
	 */
	private ETabbedPaneUICommon delegate;
	/**
	 * Both rectangles are reused for every tab and reset before each layout call, so no bounds
	 * from the previous tab remain.
	 */
	private final Rectangle iconRect = new Rectangle();
	private final Rectangle textRect = new Rectangle();

	private final MouseAdapter pressedHandler = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			// tabForCoordinate returns -1 off the tabs, and a disabled tab never shows as pressed.
			int index = tabForCoordinate(tabPane, e.getX(), e.getY());
			if (index >= 0 && tabPane.isEnabledAt(index)) {
				delegate.setPressedIndex(index);
				tabPane.repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Release clears the mark wherever the mouse is, even off the pressed tab.
			if (delegate.getPressedIndex() != -1) {
				delegate.setPressedIndex(-1);
				tabPane.repaint();
			}
		}
	};

	public static ComponentUI createUI(JComponent c) {
		// A new instance per pane, since each instance holds its pane's delegate and mouse state.
		return new ETabbedPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		// The delegate is created and its icons loaded before super.installUI, which installs the
		// layout and listeners that already call the delegate.
		delegate = ETabbedPaneUIFactory.createETabbedPaneUIDelegate((JTabbedPane) c);
		delegate.installIcons();
		super.installUI(c);
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Not opaque, so the pane paints no background of its own; the delegate's tab area and
		// whatever lies behind the pane show through.
		tabPane.setOpaque(false);
		tabPane.setBackground(MelvelorColor.getFormBackgroundColor());
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		tabPane.addMouseListener(pressedHandler);
	}

	@Override
	protected void uninstallListeners() {
		tabPane.removeMouseListener(pressedHandler);
		super.uninstallListeners();
	}

	@Override
	protected java.awt.LayoutManager createLayoutManager() {
		return new ETabbedPaneLayout();
	}

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		// Example: if the superclass needs 80 pixels for icon and title and the delegate keeps 16
		// for the state indicator, the delegate gets 96 and returns the final width.
		int base = super.calculateTabWidth(tabPlacement, tabIndex, metrics) + delegate.getInvalidStateIconWidth();
		return delegate.calculateTabWidth(base);
	}

	@Override
	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
		// Every tab gets the delegate's height; the font height and the index are ignored.
		return delegate.calculateTabHeight();
	}

	@Override
	protected Icon getIconForTab(int tabIndex) {
		// Only the selected tab uses its own selected icon, and only if one was set; otherwise the
		// superclass picks the normal or disabled icon.
		if (tabPane instanceof ETabbedPane && tabIndex == tabPane.getSelectedIndex()) {
			Icon selectedIcon = ((ETabbedPane) tabPane).getSelectedIconAt(tabIndex);
			if (selectedIcon != null) {
				return selectedIcon;
			}
		}
		return super.getIconForTab(tabIndex);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		// Antialiasing follows a global switch and stays set on the graphics for the rest of this
		// paint.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, TouchConstants.isAntialiasingOn
				? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		int tabCount = tabPane.getTabCount();
		// After tabs are added or removed and before the next layout, rects still has its old
		// length. Recalculating here keeps paint from using stale rectangles, and the loop bound
		// below also stops at rects.length.
		if (rects.length != tabCount) {
			((ETabbedPaneLayout) tabPane.getLayout()).calculateLayoutInfo();
		}
		// Layers are painted in this order: the tab area, then for each tab its shape, icon, title
		// and finally the delegate's overlay, so state indicators lie on top.
		delegate.paintTabArea(g, maxTabWidth, maxTabHeight);
		int selectedIndex = tabPane.getSelectedIndex();
		FontMetrics metrics = getFontMetrics();
		for (int i = 0; i < tabCount && i < rects.length; i++) {
			Rectangle r = rects[i];
			boolean isSelected = i == selectedIndex;
			delegate.paintTabBackground(g, i, r.x, r.y, r.width, r.height, isSelected);
			Icon icon = getIconForTab(i);
			String title = tabPane.getTitleAt(i);
			textRect.setBounds(0, 0, 0, 0);
			iconRect.setBounds(0, 0, 0, 0);
			// The icon is centered with the title below it. A title too wide for the tab comes
			// back shortened, and that shortened text is what gets painted.
			String clipped = SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, SwingConstants.CENTER,
					SwingConstants.CENTER, SwingConstants.BOTTOM, SwingConstants.CENTER, r, iconRect, textRect,
					textIconGap);
			paintIcon(g, tabPane.getTabPlacement(), i, icon, iconRect, isSelected);
			// A tab without a title paints no text.
			if (clipped != null && !clipped.isEmpty()) {
				paintText(g, tabPane.getTabPlacement(), tabPane.getFont(), metrics, i, clipped, textRect, isSelected);
			}
			delegate.paintTab(g, r, i);
		}
	}

	/**
	 * Lays the tabs in one row (BOTTOM, 20) or one column (RIGHT), see the class comment.
	 */
	public class ETabbedPaneLayout extends TabbedPaneLayout {

		/**
		 * ETabbedPane reports 20 for view tabs, so that placement is laid out as a row, like
		 * BOTTOM.
		 */
		private boolean isVertical() {
			return tabPane.getTabPlacement() == JTabbedPane.RIGHT || tabPane.getTabPlacement() == JTabbedPane.LEFT;
		}

		/**
		 * Only the main tabs keep room for the bar, using the bar's last painted width. That width
		 * is known even before the first paint, because the painter starts with it.
		 */
		private int getFrameBarWidth() {
			return tabPane.getTabPlacement() == JTabbedPane.RIGHT
					? ETabbedPaneUIFactory.getFrameBarPainter().getFrameBarBounds().width : 0;
		}

		/**
		 * null for a plain JTabbedPane; the layout then places only the tab components.
		 */
		private Component headerHolder() {
			return tabPane instanceof ETabbedPane ? ((ETabbedPane) tabPane).getContentHeaderHolder() : null;
		}

		private Component customHolder() {
			return tabPane instanceof ETabbedPane ? ((ETabbedPane) tabPane).getCustomPanelHolder() : null;
		}

		private Dimension preferred(Component c) {
			// A missing or hidden holder takes no room.
			return c == null || !c.isVisible() ? new Dimension() : c.getPreferredSize();
		}

		@Override
		protected void calculateTabRects(int tabPlacement, int tabCount) {
			FontMetrics metrics = getFontMetrics();
			Insets insets = tabPane.getInsets();
			int width = tabPane.getWidth() - insets.left - insets.right;
			int height = tabPane.getHeight() - insets.top - insets.bottom;
			// First pass: the size of every tab and the largest width and height.
			maxTabWidth = 0;
			maxTabHeight = 0;
			for (int i = 0; i < tabCount; i++) {
				rects[i].width = calculateTabWidth(tabPlacement, i, metrics);
				rects[i].height = calculateTabHeight(tabPlacement, i, metrics.getHeight());
				maxTabWidth = Math.max(maxTabWidth, rects[i].width);
				maxTabHeight = Math.max(maxTabHeight, rects[i].height);
			}
			int x = insets.left;
			int y = insets.top;
			// Second pass: a column hugs the right edge with every tab widened to the widest; a
			// row sits on the bottom edge with every tab as tall as the tallest. Example: a row
			// with zero insets and widths 80, 96 and 72 gets x values 0, 80 and 176.
			for (int i = 0; i < tabCount; i++) {
				if (isVertical()) {
					rects[i].x = insets.left + width - maxTabWidth;
					rects[i].y = y;
					rects[i].width = maxTabWidth;
					y += rects[i].height;
				}
				else {
					rects[i].x = x;
					rects[i].y = insets.top + height - maxTabHeight;
					rects[i].height = maxTabHeight;
					x += rects[i].width;
				}
			}
			// Always a single run starting at tab 0, so the basic UI never wraps or rotates runs.
			runCount = tabCount > 0 ? 1 : 0;
			selectedRun = 0;
			tabRuns[0] = 0;
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			return size(false);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return size(true);
		}

		/**
		 * Sums and maxima over all tabs, plus the largest preferred or minimum size among the tab
		 * components.
		 */
		private Dimension size(boolean minimum) {
			int tabCount = tabPane.getTabCount();
			FontMetrics metrics = getFontMetrics();
			int content = 0;
			int contentHeight = 0;
			int tabsWidth = 0;
			int tabsHeight = 0;
			int tabWidth = 0;
			int tabHeight = 0;
			for (int i = 0; i < tabCount; i++) {
				Component c = tabPane.getComponentAt(i);
				if (c != null) {
					Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
					content = Math.max(content, d.width);
					contentHeight = Math.max(contentHeight, d.height);
				}
				int w = calculateTabWidth(tabPane.getTabPlacement(), i, metrics);
				int h = calculateTabHeight(tabPane.getTabPlacement(), i, metrics.getHeight());
				tabsWidth += w;
				tabsHeight += h;
				tabWidth = Math.max(tabWidth, w);
				tabHeight = Math.max(tabHeight, h);
			}
			Dimension header = preferred(headerHolder());
			Dimension custom = preferred(customHolder());
			Insets insets = tabPane.getInsets();
			Dimension size;
			if (isVertical()) {
				// Column: width is the frame bar, then the widest of content, header and custom
				// panel, then the tab column. Height is the greater of header plus content plus
				// one tab height, and the stacked tabs.
				int width = getFrameBarWidth() + Math.max(Math.max(content, header.width), custom.width) + tabWidth;
				int height = Math.max(header.height + contentHeight + tabHeight, tabsHeight);
				size = new Dimension(width, height);
			}
			else {
				// Row: width is the greater of the content and the tab row plus the custom panel;
				// height is the content plus the taller of the tab row and the custom panel.
				size = new Dimension(Math.max(content, tabsWidth + custom.width),
						contentHeight + Math.max(tabHeight, custom.height));
			}
			size.width += insets.left + insets.right;
			size.height += insets.top + insets.bottom;
			return size;
		}

		@Override
		public void layoutContainer(Container parent) {
			// Refreshes rects and the maximum tab sizes first, because all bounds below depend on
			// them.
			calculateLayoutInfo();
			Insets insets = tabPane.getInsets();
			int width = tabPane.getWidth() - insets.left - insets.right;
			int height = tabPane.getHeight() - insets.top - insets.bottom;
			Component header = headerHolder();
			Component custom = customHolder();
			Rectangle content;
			if (isVertical()) {
				int frameBarWidth = getFrameBarWidth();
				// Clamped at 0 so a pane narrower than its tabs and bar gets no negative width.
				int areaWidth = Math.max(0, width - maxTabWidth - frameBarWidth);
				int headerHeight = preferred(header).height;
				if (header != null) {
					header.setBounds(insets.left + frameBarWidth, insets.top, areaWidth, headerHeight);
				}
				if (custom != null) {
					int customHeight = preferred(custom).height;
					// The custom panel covers the foot of the tab column at the column's width.
					custom.setBounds(insets.left + width - maxTabWidth, insets.top + height - customHeight, maxTabWidth,
							customHeight);
				}
				content = new Rectangle(insets.left + frameBarWidth, insets.top + headerHeight, areaWidth,
						Math.max(0, height - headerHeight - maxTabHeight));
			}
			else {
				int customWidth = preferred(custom).width;
				if (custom != null) {
					// The custom panel sits at the right end of the tab row, at the row's height.
					custom.setBounds(insets.left + width - customWidth, insets.top + height - maxTabHeight, customWidth,
							maxTabHeight);
				}
				if (header != null) {
					header.setBounds(insets.left, insets.top, width, preferred(header).height);
				}
				// Read back after setBounds; without a header the content starts at the top inset.
				// Example: a height of 600, a header of 40 and a tab row of 60 put the content at
				// y 40 with height 500.
				int headerHeight = header != null ? header.getHeight() : 0;
				content = new Rectangle(insets.left, insets.top + headerHeight, width,
						Math.max(0, height - headerHeight - maxTabHeight));
			}
			Component selected = tabPane.getSelectedComponent();
			// All tab components share the content bounds, and setVisibleComponent shows only the
			// selected one.
			setVisibleComponent(selected);
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				Component c = tabPane.getComponentAt(i);
				if (c != null) {
					c.setBounds(content);
				}
			}
			if (selected != null) {
				// validate lays out the selected component's children within its new bounds at
				// once.
				selected.validate();
			}
		}
	}
}
