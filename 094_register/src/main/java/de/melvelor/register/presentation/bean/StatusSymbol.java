/*
 * Draws a fixed-size status tile: one of seven status icons with a bold title centered over it,
 * optionally on top of a shared fill-in background. The icon table is static and loaded lazily on
 * first construction or size query, so all instances share the same images. Loading also assigns
 * the background used by MachineStatusPanel. Callers change the shown state through set, which
 * ignores out-of-range codes and repaints only when status or title actually differ.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchConstants;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

class StatusSymbol extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(StatusSymbol.class);
	// status definition
	static final int STATUS_UNUSED          = 0;
	/**
	 * Status codes double as indices into statusIcon, so they must stay in 0..COUNT_STATUS-1, and
	 * COUNT_STATUS must equal the number of codes.
	 */
	static final int STATUS_MANUAL          = 1;
	static final int STATUS_OK              = 2;
	static final int STATUS_REGISTER_WARNING= 3;
	static final int STATUS_ALARM           = 4;
	static final int STATUS_PRESETTING      = 5;
	static final int STATUS_REGISTER_ERROR  = 6;

	static final int COUNT_STATUS           = 7;
	
	/**
	 * Shared by all instances and filled once by installIcons; null until the first instance is
	 * built.
	 */
	static Icon[] statusIcon;

	private String title   = "";
	private int    status  = STATUS_UNUSED;

	public StatusSymbol(String title, int status, boolean opaque) {
		setOpaque(opaque);
		setBackground(Color.red);
		setForeground(MelvelorColor.getTextColor64());
		installIcons();

		this.title  = title;
		this.status = status;
	}

	/**
	 * Install all states icons.
	 * 
	 */
	private void installIcons() {
		// The null check makes the images load once per class rather than once per instance.
		if (statusIcon == null) {
			statusIcon = new Icon[COUNT_STATUS];
			statusIcon[STATUS_UNUSED]          = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_dis.png");
			statusIcon[STATUS_MANUAL]          = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_man.png");
			statusIcon[STATUS_OK]              = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_norm.png");
			statusIcon[STATUS_REGISTER_WARNING]= IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_warn.png");
			statusIcon[STATUS_REGISTER_ERROR]  = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_error.png");
			statusIcon[STATUS_ALARM]           = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_alarm.png");
			statusIcon[STATUS_PRESETTING]      = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_preset.png");

			MachineStatusPanel.background = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatusFillin.png");
		}
	}

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		installIcons();
		// The size comes from the unused-status icon alone, so the tile keeps that size whatever
		// status is currently shown.
		int width  = statusIcon[STATUS_UNUSED].getIconWidth();
		int height = statusIcon[STATUS_UNUSED].getIconHeight();
		return new Dimension(width, height);
	}
	
	public void set(int status, String title) {
		// Out-of-range codes are logged and dropped, leaving the previous status and title in
		// place; for example set(7) with COUNT_STATUS 7 only logs.
		if (status >= 0 && status < COUNT_STATUS) {
			// Repainting only on a real change avoids redundant repaints when the same state is
			// pushed repeatedly.
			if (this.status != status || ! this.title.equals(title)) {
				this.status = status;
				this.title  = title;
				repaint();
			}
		} else {
			log.error("set wrong status =" + status);
		}
	}
	
	/**
	 * Keeps the current title and changes only the status.
	 */
	public void set(int status) {
		set(status, title);
	}
	
	/**
	 * get current status specific icon.
	 * 
	 * @return current status icon
	 */
	private Icon getStatusIcon() {
		return statusIcon[status];
	}

	/**
	 * component painter.
	 * 
	 * @param g graphics object
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (isOpaque()) {
			// The shared background is drawn only for opaque tiles; transparent ones show their
			// parent behind the icon.
			MachineStatusPanel.background.paintIcon(null, g, 0, 0);
		}
		Graphics2D g2 = (Graphics2D) g;
		if (TouchConstants.isAntialiasingOn) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			  RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			  RenderingHints.VALUE_ANTIALIAS_OFF);
		}		
		// draw status icon
		Icon icon = getStatusIcon();
		icon.paintIcon(this, g2, 0, 0);
		
		// prepare font
		Font font = MelvelorFont.MELVELOR_11_BOLD;
		g2.setFont(font);
		// adjust string origin
		FontMetrics fm = g2.getFontMetrics();
		int width  = fm.stringWidth(title);
		// Centers the title over the icon and clamps at the left edge: a 40-pixel title over an
		// 80-pixel icon starts at x=20, while a 100-pixel title gives -10 and is drawn from x=0,
		// running past the right side.
		int x = (icon.getIconWidth()-width)/2;
		if (x < 0) x = 0;
		// The baseline is fixed 19 pixels from the top, independent of icon height and font
		// metrics.
		g2.drawString(title, x, 19);
	
	}	
}
