/*
 * Paints tabs in a bottom row whose tab area also reaches into the frame bar drawn by the
 * FrameBarPainter that the factory shares. The constructor registers an observer whose afterPaint
 * stores that paint's Graphics and bounds. paintTabArea then paints the tab area shape into that
 * stored Graphics as well, so a frame bar paint must already have happened or those fields are
 * still null. Tab backgrounds are stretched multi-part images, chosen by selection, press state
 * and position in the row. Tabs are at least 169 pixels wide. Images are loaded once into static
 * fields shared by all instances.
 */
package de.melvelor.touch.tabbedpane;

import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.ViewTabTripleIconHorizontal;
import de.macio.commons.gui.TripleIconHorizontal;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ETabbedPaneUIBottomTwo extends ETabbedPaneUICommon {
	/**
	 * Minimum tab width; calculateTabWidth raises any narrower request to this value.
	 */
	private static final int DEFAULT_BOTTOM_TWO_TAB_WIDTH = 169;
	
	private static boolean iconsInstalled = false;

	private static TripleIconHorizontal tabAreaShapeIcon;
	private static ViewTabTripleIconHorizontal tabItemSelectedIcon;
	private static ViewTabTripleIconHorizontal tabitemPressedIcon;
	private static ViewTabTripleIconHorizontal tabItemEnabledIcon;
	private static Icon indicatorOneEnabledIcon;
	private static Icon indicatorOneDisabledIcon;
	private static Icon indicatorTwoEnabledIcon;
	private static Icon indicatorTwoDisabledIcon;
	private static Icon invalidEnabledIcon;
	private static Icon invalidDisabledIcon;
	private static Icon alarmEnabledIcon;
	private static Icon alarmDisabledIcon;

	private final FrameBarPainter frameBarPainter;

	/**
	 * Graphics and bounds of the last frame bar paint, remembered so that paintTabArea() can paint the
	 * part of the tab area that overlaps the frame bar.
	 */
	private Graphics frameBarGraphics;
	private Rectangle frameBarBounds;

	public ETabbedPaneUIBottomTwo(final JTabbedPane tabPane, final FrameBarPainter frameBarPainter) {
		super(tabPane);
		
		this.frameBarPainter = frameBarPainter;
		// Each afterPaint overwrites the stored values, so paintTabArea works with the most recent
		// frame bar paint.
		this.frameBarPainter.addFrameBarPainterObserver(new FrameBarPainter.FrameBarPainterObserver() {
			@Override
			public void beforePaint(final Component component, final Graphics g, final Rectangle frameBarBounds) {
			}
			
			@Override
			public void afterPaint(final Component component, final Graphics g, final Rectangle frameBarBounds) {
				// Remember these parameters, paintTabArea() paints into the frame bar with them.
				ETabbedPaneUIBottomTwo.this.frameBarGraphics = g;
				ETabbedPaneUIBottomTwo.this.frameBarBounds = frameBarBounds;
			}
		});
	}
	
	@Override
	public void installIcons() {
		if(iconsInstalled) return;
		
		// initialize tab area shape
		tabAreaShapeIcon = new TripleIconHorizontal("bgrdSub_viewTabBgrd.png", "bgrdSub_viewTabBgrd.png", "bgrdSub_viewTabBgrd.png", "/de/melvelor/touch/"); 
		
		// initialize tab area
		tabItemSelectedIcon = new ViewTabTripleIconHorizontal("viewTabShape_L_sel.png", "viewTabShape_L_sel.png", "viewTabShape_M_sel.png", "viewTabShape_R_sel.png", "viewTabShape_R_sel.png", "/de/melvelor/touch/"); 
		tabitemPressedIcon = new ViewTabTripleIconHorizontal("viewTabShape_L_down.png", "viewTabShape_L_down.png", "viewTabShape_M_down.png", "viewTabShape_R_down.png", "viewTabShape_R_down.png", "/de/melvelor/touch/");
		tabItemEnabledIcon = new ViewTabTripleIconHorizontal("viewTabShape_L_en.png", "viewTabShape_L_en.png", "viewTabShape_M_en.png", "viewTabShape_R_en.png", "viewTabShape_R_en.png", "/de/melvelor/touch/");
		indicatorOneEnabledIcon = IconCache.getIcon("/de/melvelor/touch/bgrdSubInd_ScopeOverride_en.png");
		indicatorOneDisabledIcon = IconCache.getIcon("/de/melvelor/touch/bgrdSubInd_ScopeOverride_dis.png");
		indicatorTwoEnabledIcon = IconCache.getIcon("/de/melvelor/touch/bgrdMainInd_InProduction_en.png");
		indicatorTwoDisabledIcon = IconCache.getIcon("/de/melvelor/touch/bgrdMainInd_InProduction_dis.png");
		invalidEnabledIcon = IconCache.getIcon("/de/melvelor/touch/viewTabInd_InvalidStatus_en.png");
		invalidDisabledIcon = IconCache.getIcon("/de/melvelor/touch/viewTabInd_InvalidStatus_dis.png");
		alarmEnabledIcon = IconCache.getIcon("/de/melvelor/touch/viewTabInd_alarm_en.png");
		alarmDisabledIcon = IconCache.getIcon("/de/melvelor/touch/viewTabInd_alarm_dis.png");

		iconsInstalled = true;
	}
	
	@Override
	public void paintTabArea(final Graphics graphics, final int maxTabWidth, final int maxTabHeight) {
		final Rectangle tabPaneBounds = tabPane.getBounds();		
		Graphics2D g = (Graphics2D) graphics;
		g.setColor(MelvelorColor.getTabbedPaneLevel3BackgroundColor());

		// Paint tab area background as rectangle
		Insets insets = tabPane.getInsets();
		int x = insets.left;
		// The tab area is the bottom maxTabHeight pixels of the pane; for example, a
		// 600-pixel-high pane with 50-pixel tabs gives y = 550.
		int y = tabPaneBounds.height - maxTabHeight;
		int width = tabPaneBounds.width;
		int height = maxTabHeight;
		g.fillRect(x, y, width, height);
		// Paint tab area shape        
		tabAreaShapeIcon.paintIconInRectangle(g, new Rectangle(x, y, width, height));

		// Paint the tab area shape into the part of the frame bar that overlaps the tab area
		int frameBarX = (int)frameBarBounds.getWidth() - frameBarPainter.getFrameBarOverlappingSize();
		int frameBarY = y + frameBarPainter.getHeaderHeight();
		int frameBarWidth = frameBarPainter.getFrameBarOverlappingSize();	            	
		// Draws with the Graphics saved by the last afterPaint, not the one passed in, so
		// frameBarGraphics and frameBarBounds must already have been set.
		tabAreaShapeIcon.paintIconInRectangle(this.frameBarGraphics, new Rectangle(frameBarX, frameBarY, frameBarWidth, height));

		// Paint tab area icons
		ETabbedPane tp = (ETabbedPane) tabPane;
		if(tp.isTabAreaIconVisible()) {
			// the indicator is shifted right by a quarter of its width, so its right part is cropped
			int iconX = width - indicatorOneEnabledIcon.getIconWidth() + indicatorOneEnabledIcon.getIconWidth()/4;
			// Vertical centering: a 50-pixel-high area and a 20-pixel icon give iconY = y + 15.
			int iconY = y + (height - indicatorOneEnabledIcon.getIconHeight())/2;
			if(tabPane.isEnabled()) {
				indicatorOneEnabledIcon.paintIcon(tp, g, iconX, iconY);
			} else {
				indicatorOneDisabledIcon.paintIcon(tp, g, iconX, iconY);
			}
		}
		if(tp.isTabArea2IconVisible()) {
			// The position uses the first indicator's width. When both flags are set, the two
			// images overlap, with the first one starting a quarter of its width further right.
			int iconX = width - indicatorOneEnabledIcon.getIconWidth();
			int iconY = y + (height - indicatorTwoEnabledIcon.getIconHeight())/2;
			if(tabPane.isEnabled()) {
				indicatorTwoEnabledIcon.paintIcon(tp, g, iconX, iconY);
			} else {
				indicatorTwoDisabledIcon.paintIcon(tp, g, iconX, iconY);
			}
		}		
	}

	@Override
	public void paintTabBackground(final Graphics graphics, final int tabIndex, final int x, final int y, final int w, final int h, final boolean isSelected) {
		Graphics2D g = (Graphics2D) graphics;
		Rectangle r = new Rectangle(x, y, w, h);
		// position of the tab within the tab row: only tab, rightmost, leftmost or middle
		int tabPlacement;
		// The single-tab case is tested first; otherwise it would match the rightmost case,
		// because index 0 + 1 equals a count of 1.
		if(tabPane.getTabCount() == 1) {
			tabPlacement = 11;
		} else if((tabIndex+1) == tabPane.getTabCount()) {
			tabPlacement = 4;
		} else if(tabIndex == 0) {
			tabPlacement = 2;
		} else {
			tabPlacement = 0; 
		}

		// The same tabPlacement value goes to whichever image is chosen, and selection takes
		// precedence over pressedIndex.
		if(isSelected) {
			tabItemSelectedIcon.paintIconInRectangle(g, r, tabPlacement);
		} else if(tabIndex==pressedIndex) {
			tabitemPressedIcon.paintIconInRectangle(g, r, tabPlacement);
		} else {
			tabItemEnabledIcon.paintIconInRectangle(g, r, tabPlacement);			
		}
	}

	@Override
	public int calculateTabHeight() {
		// The height comes straight from the enabled image, with no minimum, unlike the width.
		return tabItemEnabledIcon.getIconHeight();
	}
	
	@Override
	public int calculateTabWidth(final int baseTabWidth) {
		// For example, a base width of 120 becomes 169, while 200 stays 200.
		if(baseTabWidth < DEFAULT_BOTTOM_TWO_TAB_WIDTH) {
			return DEFAULT_BOTTOM_TWO_TAB_WIDTH;
		}
		return baseTabWidth;     
	}

	@Override
	public int getInvalidStateIconWidth() {
		// The enabled invalid image's width is reported for both the enabled and disabled cases.
		return invalidEnabledIcon.getIconWidth();
	}

	@Override
	public void paintTab(final Graphics graphics, final Rectangle bounds, final int tabIndex) {
		Graphics2D g = (Graphics2D) graphics;
		int state = ((ETabbedPane)tabPane).getStateAt(tabIndex);
		// Handle paint invalid state
		if(state == 1) {
			// The enabled image needs both the pane and this tab to be enabled; states other than
			// 1 and 2 paint no indicator.
			Icon icon = (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) ? invalidEnabledIcon : invalidDisabledIcon;
			icon.paintIcon(tabPane, g, bounds.x, bounds.y);
		}		
		// Handle paint Alarm state
		if(state == 2) {
			Icon icon = (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) ? alarmEnabledIcon : alarmDisabledIcon;
			icon.paintIcon(tabPane, g, bounds.x, bounds.y);
		}
	}    
}
