/*
 * Shows a unit's status as one of seven background icons with a short bold title drawn centred on
 * top of it. The icons live in a static array that is filled once and shared by every instance,
 * indexed by the STATUS_ constants. The constructor and set() store the status and title.
 * paintComponent then looks up the icon for the current status and draws the text over it. The
 * preferred size always comes from the unused icon, whatever status is shown.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.TouchConstants;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Status widget for the top right corner of page pages. ("Quality", "Setting",
 * ...)
 * 
 */
class StatusSymbol extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(StatusSymbol.class);

	/**
	 * Emulate enum using static final definitions.
	 */
	static final int STATUS_UNUSED = 0;
	static final int STATUS_MANUAL = 1;
	static final int STATUS_OK = 2;
	static final int STATUS_REGISTER_WARNING = 3;
	static final int STATUS_ALARM = 4;
	static final int STATUS_PRESETTING = 5;
	static final int STATUS_REGISTER_ERROR = 6;

	static final int COUNT_STATUS = 7;

	/**
	 * Shared by all instances; filled once by installIcons and indexed by the STATUS_ values 0 to
	 * 6.
	 */
	static Icon[] statusIcon;

	private String title = "";
	private int status = STATUS_UNUSED;

	/**
	 * Constructs an status widget for the top-right corner.
	 * 
	 * @param title
	 *            Title of the status widget. (The Voltage value, ...)
	 */
	public StatusSymbol(String title, int status, boolean opaque) {
		super();
		setOpaque(opaque);
		setForeground(MelvelorColor.getTextColor64());
		// Icons must be present before any painting, because paintComponent indexes the array
		// directly.
		installIcons();
		this.title = title;
		// The constructor does not range-check status, so callers must pass 0 to 6 or painting
		// will fail on the array lookup.
		this.status = status;
	}

	private void installIcons() {
		// A null array means the icons are not loaded yet; once filled, later instances skip
		// loading and reuse the same icons.
		if (statusIcon == null) {
			statusIcon = new Icon[COUNT_STATUS];
			statusIcon[STATUS_UNUSED] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_dis.png");
			statusIcon[STATUS_MANUAL] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_man.png");
			statusIcon[STATUS_OK] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_norm.png");
			statusIcon[STATUS_REGISTER_WARNING] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_warn.png");
			statusIcon[STATUS_REGISTER_ERROR] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_error.png");
			statusIcon[STATUS_ALARM] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_alarm.png");
			statusIcon[STATUS_PRESETTING] = IconCache.getIcon("/de/melvelor/touch/bgrdMain_UnitStatus_preset.png");
		}
	}

	@Override
	public Dimension getPreferredSize() {
		installIcons();

		// The unused icon sets the size for every status.
		int width = statusIcon[STATUS_UNUSED].getIconWidth();
		int height = statusIcon[STATUS_UNUSED].getIconHeight();

		return new Dimension(width, height);
	}

	public void set(int status, String title) {
		// Values outside 0 to 6 are only logged, and the previous status and title stay in place.
		if (status >= 0 && status < COUNT_STATUS) {
			// Repaints only when the status or the title text actually changes, so repeated
			// identical updates cost nothing.
			boolean dirty = (this.status != status) || (!this.title.equals(title));
			if (dirty) {
				this.status = status;
				this.title = title;
				repaint();
			}
		} else {
			log.error("set wrong status =" + status);
		}
	}

	public void set(int status) {
		set(status, title);
	}

	private Icon getStatusIcon() {
		return statusIcon[status];
	}

	@Override
	public void paintComponent(Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, TouchConstants.isAntialiasingOn ? RenderingHints.VALUE_ANTIALIAS_ON
				: RenderingHints.VALUE_ANTIALIAS_OFF);

		Icon icon = getStatusIcon();
		icon.paintIcon(this, g2, 0, 0);

		g2.setFont(MelvelorFont.MELVELOR_11_BOLD);
		int w = g2.getFontMetrics().stringWidth(title);
		// Centres the text over the icon, for example an icon 100 wide and text 40 wide give posX
		// 30. Text 120 wide would give -10, which the check below clamps to 0 so the text starts
		// at the left edge.
		int posX = (icon.getIconWidth() - w) / 2;
		if (posX < 0) {
			posX = 0;
		}
		// 19 is the text baseline in pixels from the top of the panel.
		g2.drawString(title, posX, 19);
	}

}
