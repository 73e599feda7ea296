/*
 * Paints an EButton in layers: the background image for the model's state, then the foreground
 * image, then the button's own icon, and finally the text. Icon families are loaded through
 * IconCache from the button's base strings each time the UI is installed. A state whose image is
 * missing falls back to the enabled image. layoutIconAndText computes icon and text positions into
 * static rectangles, and paint and paintText read them within the same paint call. The preferred
 * size grows to fit the enabled images.
 */
package de.melvelor.touch;

import de.macio.commons.gui.TripleIconHorizontal;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * UI of the touch buttons. Background (shape) and foreground (symbol) are painted from icon
 * families with one image per button state; the state suffixes are those of {@link IconNames}.
 */
public class EButtonUI extends BasicButtonUI {

	/** Index of the state images in the icon arrays. */
	public static final int STATE_ENABLED = 0;
	public static final int STATE_DISABLED = 1;
	public static final int STATE_PRESSED = 2;
	public static final int STATE_SELECTED = 3;
	public static final int STATE_SELECTED_DISABLED = 4;
	public static final int STATE_SELECTED_PRESSED = 5;

	/**
	 * The order matches the STATE_ indices, so slot i of an icon array holds the image for suffix
	 * i.
	 */
	private static final String[] STATE_SUFFIXES = { IconNames.EN_PNG, IconNames.DIS_PNG, IconNames.DOWN_PNG,
			IconNames.SEL_PNG, IconNames.SELDIS_PNG, IconNames.SELDOWN_PNG };

	/** Path of the icon files whose base string is a plain file name. */
	public static final String ICON_PATH = "/de/melvelor/touch/";

	/** Layout rectangles of the last painted button (painting runs on the event thread only). */
	protected static Rectangle sm_viewRect = new Rectangle();
	/**
	 * Shared by every button of this UI and overwritten on each paint.
	 */
	protected static Rectangle sm_textRect = new Rectangle();
	protected static Rectangle sm_iconRect = new Rectangle();

	/**
	 * Six slots, one per state. A slot stays null when its image is missing, and all stay null
	 * when the base string is null.
	 */
	protected TripleIconHorizontal[] backgroundIcon = new TripleIconHorizontal[6];
	protected TripleIconHorizontal[] foregroundIcon = new TripleIconHorizontal[6];

	public static ComponentUI createUI(JComponent c) {
		// A new instance for each button, because the icon arrays belong to a single button.
		return new EButtonUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		installIcons(c);
	}

	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// The images are the whole look, so Swing's own border, focus ring and content fill are
		// switched off.
		b.setOpaque(false);
		b.setBorderPainted(false);
		b.setFocusPainted(false);
		b.setContentAreaFilled(false);
		b.setFont(MelvelorFont.getButtonTextFont());
		b.setForeground(MelvelorColor.getTextColor());
	}

	/**
	 * Loads the background and foreground icon families of an EButton.
	 */
	protected void installIcons(JComponent c) {
		// Other buttons keep empty icon arrays and paint only their own icon and text.
		if (c instanceof EButton) {
			EButton button = (EButton) c;
			if (button.getBackgroundIconBaseString() != null) {
				installSymbolIcons(backgroundIcon, button.getBackgroundIconBaseString());
			}
			if (button.getForegroundIconBaseString() != null) {
				installSymbolIcons(foregroundIcon, button.getForegroundIconBaseString());
			}
		}
	}

	/**
	 * Fills the array with the state images of the base string, e.g. "pushButShape" gives
	 * "/de/melvelor/touch/pushButShape_en.png", "..._dis.png" and so on.
	 */
	protected void installSymbolIcons(TripleIconHorizontal[] icons, String baseString) {
		// A leading slash marks a full resource path; any other base string is looked up under
		// ICON_PATH.
		String base = baseString.startsWith("/") ? baseString : ICON_PATH + baseString;
		for (int i = 0; i < STATE_SUFFIXES.length && i < icons.length; i++) {
			ImageIcon image = IconCache.getIcon(base + STATE_SUFFIXES[i]);
			// Only the middle argument of TripleIconHorizontal is set, to the loaded image.
			icons[i] = image == null ? null : new TripleIconHorizontal(null, image, null);
		}
	}

	/**
	 * @return the image of the array for the state of the model; the enabled image where the
	 *         state has none
	 */
	protected TripleIconHorizontal getIconFromModel(ButtonModel model, TripleIconHorizontal[] icons) {
		if (icons == null) {
			return null;
		}
		int state;
		if (!model.isEnabled()) {
			state = model.isSelected() ? STATE_SELECTED_DISABLED : STATE_DISABLED;
		} else if (model.isPressed() && model.isArmed()) {
			state = model.isSelected() ? STATE_SELECTED_PRESSED : STATE_PRESSED;
		} else {
			state = model.isSelected() ? STATE_SELECTED : STATE_ENABLED;
		}
		TripleIconHorizontal icon = icons[state];
		// A missing state image falls back to the enabled one, which may itself be null.
		return icon != null ? icon : icons[STATE_ENABLED];
	}

	/**
	 * Lays out icon and text of the button into sm_iconRect and sm_textRect.
	 *
	 * @return the text, clipped to the space it has
	 */
	protected String layoutIconAndText(Graphics g, JComponent c, AbstractButton b) {
		FontMetrics fm = c.getFontMetrics(c.getFont());
		Insets i = c.getInsets();
		sm_viewRect.x = i.left;
		sm_viewRect.y = i.top;
		sm_viewRect.width = c.getWidth() - (i.right + sm_viewRect.x);
		sm_viewRect.height = c.getHeight() - (i.bottom + sm_viewRect.y);
		// Cleared first, since these rectangles still hold the layout of whichever button was
		// painted before.
		sm_textRect.x = sm_textRect.y = sm_textRect.width = sm_textRect.height = 0;
		sm_iconRect.x = sm_iconRect.y = sm_iconRect.width = sm_iconRect.height = 0;
		// The gap between icon and text is used only when there is text.
		return SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(),
				b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), sm_viewRect,
				sm_iconRect, sm_textRect, b.getText() == null ? 0 : b.getIconTextGap());
	}

	/**
	 * Paints the text into sm_textRect, moved by the text offset of an EButton.
	 */
	protected void paintText(Graphics g, JComponent c, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		// Copied so that the offset does not move the shared text rectangle.
		Rectangle r = new Rectangle(sm_textRect);
		if (c instanceof EButton) {
			r.y += ((EButton) c).getTextOffsetY();
		}
		paintText(g, (AbstractButton) c, r, text);
	}

	@Override
	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
		FontMetrics fm = b.getFontMetrics(b.getFont());
		g.setFont(b.getFont());
		g.setColor(b.isEnabled() ? b.getForeground() : MelvelorColor.getDisabledTextColor());
		// The baseline is the top of the text rectangle plus the font ascent.
		BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
				textRect.x, textRect.y + fm.getAscent());
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, TouchConstants.isAntialiasingOn
				? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		// Must run before the icon and the text are painted, because both read the rectangles it
		// fills.
		String text = layoutIconAndText(g, c, b);
		TripleIconHorizontal icon = getIconFromModel(model, backgroundIcon);
		if (icon != null) {
			icon.paintIcon(c, g);
		}
		icon = getIconFromModel(model, foregroundIcon);
		if (icon != null) {
			icon.paintIcon(c, g);
		}
		// When disabled, the disabled icon is used; it may be null, and then nothing is drawn
		// here.
		Icon buttonIcon = b.isEnabled() ? b.getIcon() : b.getDisabledIcon();
		if (buttonIcon != null) {
			buttonIcon.paintIcon(c, g, sm_iconRect.x, sm_iconRect.y);
		}
		paintText(g, c, text);
	}

	/**
	 * The button is at least as large as its background and foreground images.
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Worked example: text that needs 60 by 20 on a 120 by 48 background image yields 120 by
		// 48.
		Dimension d = super.getPreferredSize(c);
		if (d == null) {
			d = new Dimension();
		}
		grow(d, backgroundIcon[STATE_ENABLED]);
		grow(d, foregroundIcon[STATE_ENABLED]);
		return d;
	}

	private static void grow(Dimension d, TripleIconHorizontal icon) {
		if (icon != null) {
			d.width = Math.max(d.width, icon.getIconWidth());
			d.height = Math.max(d.height, icon.getIconHeight());
		}
	}
}
