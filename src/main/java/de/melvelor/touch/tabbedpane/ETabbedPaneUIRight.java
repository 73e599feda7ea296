/*
 * Paints right-placed tabs as a column of fixed-size images, along with the frame bar and a band
 * running from the frame bar to that column. paintTabArea first paints the frame bar through the
 * FrameBarPainter shared by the factory. It then uses the frame bar bounds to place the lower form
 * shape and a white background band left of the tabs, and finishes with the vertical shape behind
 * the tab column. Tab indicators show one of three states, each with an enabled and a disabled
 * image. Images are loaded once into static fields shared by all instances, so installIcons must
 * run before painting or sizing.
 */
package de.melvelor.touch.tabbedpane;

import de.melvelor.touch.MelvelorColor;
import de.macio.commons.gui.TripleIconHorizontal;
import de.macio.commons.gui.TripleIconVertical;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Implementation of the UI delegate for tab placement "right".
 */
public class ETabbedPaneUIRight extends ETabbedPaneUICommon {
	private static boolean iconsInstalled = false;
	
	private static TripleIconVertical tabAreaShapeIcon;
	private static Icon tabItemSelectedIcon;
	private static Icon tabItemPressedIcon;
	private static Icon tabItemEnabledIcon;
	private static Icon preparationEnabledIcon;
	private static Icon preparationDisabledIcon;
	private static Icon productionEnabledIcon;
	private static Icon productionDisabledIcon;
	private static Icon alarmEnabledIcon;
	private static Icon alarmDisabledIcon;
	private static TripleIconHorizontal lowerFormIcon;
	
	private final FrameBarPainter frameBarPainter;

	public ETabbedPaneUIRight(final JTabbedPane tabPane, final FrameBarPainter frameBarPainter) {
		super(tabPane);
		this.frameBarPainter = frameBarPainter;
	}
	
	@Override
	public void installIcons() {
		if(iconsInstalled) return;
				
		// initialize tab area shape
		tabAreaShapeIcon = new TripleIconVertical("bgrdMain_TabLevel1_T.png", "bgrdMain_TabLevel1_M.png", "bgrdMain_TabLevel1_B.png", "/de/melvelor/touch/");
		
		// initialize tab area icons
		tabItemSelectedIcon = IconCache.getIcon("/de/melvelor/touch/mainTabShape_sel.png");
		tabItemPressedIcon = IconCache.getIcon("/de/melvelor/touch/mainTabShape_down.png");
		tabItemEnabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabShape_en.png");
		alarmEnabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabInd_alarm_en.png");
		alarmDisabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabInd_alarm_dis.png");
		preparationEnabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabInd_InPreparation_en.png");
		preparationDisabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabInd_InPreparation_dis.png");
		productionEnabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabInd_InProduction_en.png");
		productionDisabledIcon = IconCache.getIcon("/de/melvelor/touch/mainTabInd_InProduction_dis.png");
		
		// initialize lower form shape
		lowerFormIcon = new TripleIconHorizontal("bgrdMain_TabLevel2_M.png", "bgrdMain_TabLevel2_M.png", "bgrdMain_TabLevel2_R.png", "/de/melvelor/touch/");		
		
		iconsInstalled = true;
	}

	@Override
	public void paintTabArea(final Graphics graphics, final int maxTabWidth, final int maxTabHeight) {
		Graphics2D g = (Graphics2D) graphics;
		final Rectangle tabPaneBounds = tabPane.getBounds();
		// Saved so the color can be put back after the background band switches it to white.
		Color oldLevel3BackgroundColor = g.getColor();
		
		// paint frame bar
		frameBarPainter.paintFrameBar(tabPane, g);

		// Both bands start at x = frameBarBounds.width and end where the tab column begins. Their
		// width is the pane width minus the tab width minus the frame bar width, for example 800 -
		// 152 - 60 = 588. The lower form's top is the band's top minus the form's own height.
		Rectangle frameBarBounds = frameBarPainter.getFrameBarBounds();
		// Paint lower form shape
		lowerFormIcon.paintIconInRectangle(g, new Rectangle(
				frameBarBounds.width,
				tabPaneBounds.y + tabPaneBounds.height - maxTabHeight - lowerFormIcon.getIconHeight() + 2,
				tabPaneBounds.width - maxTabWidth - frameBarBounds.width,
				lowerFormIcon.getIconHeight()));

		// Paint tab area background
		g.setColor(MelvelorColor.getBSTeWhite());
		// Its top, at bottom - maxTabHeight + 2, equals the lower form's bottom edge, so the two
		// bands join without a gap.
		g.fillRect(
				frameBarBounds.width,
				tabPaneBounds.y + tabPaneBounds.height - maxTabHeight + 2,
				tabPaneBounds.width - maxTabWidth - frameBarBounds.width, 
				maxTabHeight);	

		// Restoring the color before the shape paint keeps the white from carrying into later
		// drawing with this Graphics.
		g.setColor(oldLevel3BackgroundColor);
		// Paint tab area shape
		tabAreaShapeIcon.paintIconInRectangle(g, new Rectangle(tabPaneBounds.x + (tabPaneBounds.width-maxTabWidth), tabPaneBounds.y, maxTabWidth, tabPaneBounds.height));
	}

	@Override
	public void paintTabBackground(final Graphics graphics, final int tabIndex, final int x, final int y, final int w, final int h, final boolean isSelected) {
		Graphics2D g = (Graphics2D) graphics;
		Color oldLevel3BackgroundColor = g.getColor();
		// Selection takes precedence over pressedIndex. Each image is drawn at its natural size at
		// the tab's top-left corner, ignoring w and h.
		if(isSelected) {
			tabItemSelectedIcon.paintIcon(tabPane, g, x, y);
		} else if(tabIndex==pressedIndex) {
			tabItemPressedIcon.paintIcon(tabPane, g, x, y);
		} else {
			tabItemEnabledIcon.paintIcon(tabPane, g, x, y);			
		}		
		g.setColor(oldLevel3BackgroundColor);
	}
	
	@Override
	public int calculateTabHeight() {
		// The height comes straight from the enabled image, with no minimum.
		return tabItemEnabledIcon.getIconHeight();
	}
	
	@Override
	public int calculateTabWidth(final int baseTabWidth) {
		// baseTabWidth is ignored. The width is the enabled image's width but at least 152: 140
		// gives 152, and 160 gives 160.
		return ((tabItemEnabledIcon.getIconWidth()) > 152) ? tabItemEnabledIcon.getIconWidth() : 152;     
	}

	@Override
	public void paintTab(final Graphics graphics, final Rectangle bounds, final int tabIndex) {
		Graphics2D g = (Graphics2D) graphics;
        // Three states each have their own image pair, and any other state paints nothing. Every
        // indicator is drawn at the tab's top-left corner, so only one can show, since the state
        // matches a single branch.
        int state = ((ETabbedPane)tabPane).getStateAt(tabIndex);
        // Handle paint state InPreparation
        if(state == 4) {
            // The enabled image needs both the whole pane and this tab to be enabled; otherwise
            // the disabled image is used.
            Icon icon = (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) ? preparationEnabledIcon : preparationDisabledIcon;
            icon.paintIcon(tabPane, g, bounds.x, bounds.y);
        }
        // Handle paint state InProduction
        if(state == 3) {
            Icon icon = (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) ? productionEnabledIcon : productionDisabledIcon;
            icon.paintIcon(tabPane, g, bounds.x, bounds.y);
        }        
		// Handle paint Alarm state
		if(state == 2) {
			Icon icon = (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) ? alarmEnabledIcon : alarmDisabledIcon;
			icon.paintIcon(tabPane, g, bounds.x, bounds.y);
		}
	}

}
