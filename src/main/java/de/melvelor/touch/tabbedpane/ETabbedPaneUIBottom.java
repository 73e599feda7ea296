/*
 * Paints bottom-placed tabs from fixed-size images. Each tab's background is one of three shape
 * images, chosen by selection and press state, and a status indicator image is drawn at the tab's
 * top-left corner. The images are loaded once into static fields shared by every instance.
 * installIcons() must therefore run before any paint or size method, since those methods
 * dereference the fields. The tab area itself is left unpainted.
 */
package de.melvelor.touch.tabbedpane;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ETabbedPaneUIBottom extends ETabbedPaneUICommon {
	/**
	 * Guards the static icon fields so they are loaded once per class rather than once per
	 * instance; nothing here resets it.
	 */
	private static boolean iconsInstalled = false;

	private static Icon tabItemSelectedIcon;
	private static Icon tabItemPressedIcon;
	private static Icon tabItemEnabledIcon;
	private static Icon invalidEnabledIcon;
	private static Icon invalidDisabledIcon;
	private static Icon alarmEnabledIcon;
	private static Icon alarmDisabledIcon;
	
	public ETabbedPaneUIBottom(final JTabbedPane tabPane) {
		super(tabPane);
	}
	
	@Override
	public void installIcons() {
		if(iconsInstalled) return;
		
		// initialize tab area
		tabItemSelectedIcon = IconCache.getIcon("/de/melvelor/touch/subTabShape_sel.png"); 
		tabItemPressedIcon = IconCache.getIcon("/de/melvelor/touch/subTabShape_down.png");
		tabItemEnabledIcon = IconCache.getIcon("/de/melvelor/touch/subTabShape_en.png");
		invalidEnabledIcon = IconCache.getIcon("/de/melvelor/touch/subTabInd_InvalidStatus_en.png");
		invalidDisabledIcon = IconCache.getIcon("/de/melvelor/touch/subTabInd_InvalidStatus_dis.png");
		alarmEnabledIcon = IconCache.getIcon("/de/melvelor/touch/subTabInd_alarm_en.png");
		alarmDisabledIcon = IconCache.getIcon("/de/melvelor/touch/subTabInd_alarm_dis.png");

		iconsInstalled = true;
	}
	
	@Override
	public void paintTabArea(final Graphics graphics, final int maxTabWidth, final int maxTabHeight) {
	}
	
	@Override
	public void paintTabBackground(final Graphics graphics, final int tabIndex, final int x, final int y, final int w, final int h, final boolean isSelected) {
		Graphics2D g = (Graphics2D) graphics;
		// Selection wins over press, so a selected tab that is also pressedIndex shows the
		// selected image.
		if(isSelected) {
			tabItemSelectedIcon.paintIcon(tabPane, g, x, y);
		} else if(tabIndex==pressedIndex) {
			tabItemPressedIcon.paintIcon(tabPane, g, x, y);
		} else {
			tabItemEnabledIcon.paintIcon(tabPane, g, x, y);			
		}
	}

	@Override
	public int calculateTabHeight() {
		// The height is the enabled image's height but at least 100: an 80-pixel image gives 100,
		// and a 120-pixel image gives 120.
		return (tabItemEnabledIcon.getIconHeight() > 100) ? tabItemEnabledIcon.getIconHeight() : 100;
	}
	
	@Override
	public int calculateTabWidth(final int baseTabWidth) {
		// baseTabWidth is ignored, so every tab is exactly as wide as the enabled image.
		return tabItemEnabledIcon.getIconWidth();
	}

	@Override
	public void paintTab(final Graphics graphics, final Rectangle bounds, final int tabIndex) {
		Graphics2D g = (Graphics2D) graphics;
		int state = ((ETabbedPane)tabPane).getStateAt(tabIndex);
		// Handle paint invalid state
		if(state == 1) {
			// The enabled image needs both the whole pane and this tab to be enabled. States other
			// than 1 and 2 paint no indicator.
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
