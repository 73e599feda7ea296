/*
 * Describes a font by style and size. The java.awt.Font is derived from MelvelorFont's text font
 * on the first getFont call, and later calls return that cached instance.
 */
package de.melvelor.paint.shapes;

import de.melvelor.touch.MelvelorFont;

import java.awt.Font;

/**
 * A font of the touch font family given by style and size, e.g. for the texts of a diagram.
 */
public class FontResource {

	private final int style;
	private final float size;
	/**
	 * Null until getFont first runs, then kept for the life of this object.
	 */
	private Font font;

	/**
	 * @param style Font.PLAIN, Font.BOLD or Font.ITALIC
	 * @param size the point size
	 */
	public FontResource(int style, float size) {
		this.style = style;
		this.size = size;
	}

	public int getStyle() {
		return style;
	}

	public float getSize() {
		return size;
	}

	public Font getFont() {
		if (font == null) {
			// deriveFont applies both the style and the point size to the base text font in one
			// step.
			font = MelvelorFont.getTextFont().deriveFont(style, size);
		}
		return font;
	}

	@Override
	public String toString() {
		return "FontResource[style=" + style + ", size=" + size + "]";
	}
}
