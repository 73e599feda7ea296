/*
 * A JButton that carries two icon base strings and a vertical text offset, which EButtonUI reads
 * when it installs icons and when it paints. Its UI is always an EButtonUI, whatever the look and
 * feel. Changing a base string installs the UI again so that the new icon family is loaded.
 */
package de.melvelor.touch;

import javax.swing.JButton;

/**
 * Touch button. Its look comes from two icon families named by a base string: the background
 * (shape) and the foreground (symbol), each with one image per state (see {@link EButtonUI}). A
 * base string is a file name under /de/melvelor/touch/ (e.g. "pushButShape") or a full resource
 * path without the state suffix.
 */
public class EButton extends JButton {

	private static final long serialVersionUID = 1L;

	/**
	 * Returned by getUIClassID; updateUI builds the UI itself and does not look this ID up.
	 */
	private static final String uiClassID = "EButtonUI";

	/** The shape of a button that is given none. */
	public static final String DEFAULT_BACKGROUND = IconNames.SKEY_BUT_SHAPE;

	/**
	 * Protected, so subclasses can assign it, but only exchangeForegroundIcon also reloads the
	 * images.
	 */
	protected String foregroundIconBaseString;
	private String backgroundIconBaseString;
	private int textOffsetY;

	public EButton() {
		// No text and no symbol, with the default shape.
		this(null, null, DEFAULT_BACKGROUND);
	}

	public EButton(String text) {
		this(text, null, DEFAULT_BACKGROUND);
	}

	/**
	 * @param foregroundIcon base string of the symbol, may be null
	 * @param backgroundIcon base string of the shape, may be null
	 */
	public EButton(String foregroundIcon, String backgroundIcon) {
		this(null, foregroundIcon, backgroundIcon);
	}

	public EButton(String text, String foregroundIcon, String backgroundIcon) {
		super(text);
		this.foregroundIconBaseString = foregroundIcon;
		this.backgroundIconBaseString = backgroundIcon;
		// JButton's constructor installed the UI before the base strings were set, so it is
		// installed again with them.
		updateUI();
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		// Creates a fresh EButtonUI each time, which reads the current base strings in installUI.
		setUI(EButtonUI.createUI(this));
	}

	public String getForegroundIconBaseString() {
		return foregroundIconBaseString;
	}

	public String getBackgroundIconBaseString() {
		return backgroundIconBaseString;
	}

	/**
	 * Replaces the symbol of the button by the icon family of the given base string.
	 */
	public void exchangeForegroundIcon(String foregroundIcon) {
		this.foregroundIconBaseString = foregroundIcon;
		// Installing the UI again reloads the icon family; setting the field alone would keep
		// painting the old images.
		updateUI();
		repaint();
	}

	public void exchangeBackgroundIcon(String backgroundIcon) {
		this.backgroundIconBaseString = backgroundIcon;
		updateUI();
		repaint();
	}

	public int getTextOffsetY() {
		return textOffsetY;
	}

	/**
	 * Moves the text vertically by the given pixels (negative is up).
	 */
	public void setTextOffsetY(int textOffsetY) {
		this.textOffsetY = textOffsetY;
		// Only a repaint is needed: EButtonUI.paintText reads the offset at paint time, and the
		// preferred size does not depend on it.
		repaint();
	}
}
