/*
 * Builds one register-mark button whose foreground icon path is chosen from the concrete
 * mark-details type and its orientation, with a pale variant formed by appending "_pale" to that
 * path. Callers go through createRegmarkButton, which resolves the path with initMarkIcon and then
 * calls the private constructor; the constructor hands the path to EIconButton with the fixed
 * regMarkShape background, stores the color and pale path, and installs ERegMarkButtonUI. Mark
 * color, measurement indicator and button view are bound properties: each setter fires a property
 * change under its PROPERTY_ name, so registered listeners learn of every real change.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;

import java.awt.Color;

public class ERegMarkButton extends EIconButton
{
	private static final long serialVersionUID = -6353671651234419885L;

	/**
	 * Mark Color
	 */
	private Color markColor;

	/**
	 * UI class name
	 */
	private String uiClassID = "ERegMarkButtonUI";

	/**
	 * Measurement Indicator
	 */
	private boolean isMeasured;

	/**
	 * Button View
	 */
	private boolean isButtonView = true;

	/**
	 * PROPERTY_MARK_COLOR
	 */
	public static final String PROPERTY_MARK_COLOR = "mark_color";

	/**
	 * PROPERTY_MEASUREMNT_INDICATOR
	 */
	public static final String PROPERTY_MEASUREMNT_INDICATOR = "mes_ind";

	/**
	 * PROPERTY_BUTTON_VIEW
	 */
	public static final String PROPERTY_BUTTON_VIEW = "button_view";

	/**
	 * Base name of the pale foreground icon
	 */
	private String foregroundIconPaleBaseString;

	// --------------------------------------------------------------------------------------------

	private ERegMarkButton(Color color, String foregroundIcon, String foregroundIconPale, String infoText)
	{
		super(false, infoText, foregroundIcon, "/de/melvelor/touch/regMarkShape");
		this.foregroundIconPaleBaseString = foregroundIconPale;
		this.markColor = color;
		// The field starts as true, so this call switches the default to false and fires a
		// button-view change from true to false.
		setButtonView(false);
		// Runs last, after color and pale path are stored, so the UI is installed only once the
		// state it may read is in place.
		updateUI();
	}

	// --------------------------------------------------------------------------------------------
	// Factory Method for ERegMarkButton
	// --------------------------------------------------------------------------------------------

	/**
	 * Creates a ERegMark button
	 */
	public static ERegMarkButton createRegmarkButton(Color col, IMarkDetails markDetails, String infoText)
	{
		String foregroundIconBaseString = null;
		String foregroundIconPaleBaseString = null;

		// The result is null when the details type or its orientation matches no branch in
		// initMarkIcon.
		foregroundIconBaseString = initMarkIcon(markDetails);

		// The pale variant is the base path plus "_pale", e.g.
		// "/de/melvelor/touch/regMarkIcon_Rect_pale".
		foregroundIconPaleBaseString = foregroundIconBaseString + "_pale";

		// If the base path is null, the pale path becomes the text "null_pale", because Java
		// string concatenation writes a null reference as "null".
		return new ERegMarkButton(col, foregroundIconBaseString, foregroundIconPaleBaseString, infoText);
	}

	/**
	 * Tests the interfaces in a fixed order and the first instanceof match wins, so an object
	 * implementing several of them gets the earliest branch's icon. A null argument fails every
	 * instanceof test and yields null, as does any orientation a switch does not list.
	 */
	private static String initMarkIcon(IMarkDetails markDetails)
	{
		String foregroundIcon = null;

		// Block ////////////////////////////////////////////////////////////
		if (markDetails instanceof IMarkDetailsBlock)
		{
			foregroundIcon = "/de/melvelor/touch/regMarkIcon_Rect";
		}
		else if (markDetails instanceof IMarkDetailsWedge)
		{
			IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;
			int orientation = markDetailsWedge.getOrientation();

			// Orientations 0 to 3 map to variants A to D; any other value leaves the path null.
			switch (orientation)
			{
				case 0:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_TriA";
					break;
				case 1:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_TriB";
					break;
				case 2:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_TriC";
					break;
				case 3:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_TriD";
					break;
			}
		}

		else if (markDetails instanceof IMarkDetailsDoubleBlock)
		{
			IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;
			int orientation = markDetailsDoubleBlock.getOrientation();

			switch (orientation)
			{
				case 0:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleBlockA";
					break;
				case 1:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleBlockB";
					break;
				case 2:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleBlockC";
					break;
				case 3:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleBlockD";
					break;
			}
		}

		else if (markDetails instanceof IMarkDetailsDoubleWedge)
		{
			IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;
			int orientation = markDetailsDoubleWedge.getOrientation();

			// This is the one switch with a default: 3 selects doubleTri1 and every other value,
			// negative ones included, selects doubleTri2, so a double wedge never yields null.
			switch (orientation)
			{
				case 3:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleTri1";
					break;
				default:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleTri2";
					break;
			}
		}
		else if (markDetails instanceof IMarkDetailsEdge)
		{
			IMarkDetailsEdge markDetailsEdge = (IMarkDetailsEdge) markDetails;
			int orientation = markDetailsEdge.getOrientation();

			// Only orientations 4, 5 and 6 are mapped; for example orientation 0 falls through
			// every case and the path stays null.
			switch (orientation)
			{
				case 4:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_EdgeC";
					break;
				case 5:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_EdgeL";
					break;
				case 6:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_EdgeT";
					break;
			}
		}
		else if (markDetails instanceof IMarkDetailsDoubleEdge)
		{
			IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;
			int orientation = markDetailsDoubleEdge.getOrientation();

			switch (orientation)
			{
				case 4:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleEdgeC";
					break;
				case 5:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleEdgeL";
					break;
				case 6:
					foregroundIcon = "/de/melvelor/touch/regMarkIcon_doubleEdgeT";
					break;
			}
		}

		return foregroundIcon;
	}

	// --------------------------------------------------------------------------------------------

	public String getUIClassID()
	{
		return uiClassID;
	}

	// --------------------------------------------------------------------------------------------

	public void updateUI()
	{
		// Called by Swing whenever the look and feel is reinstalled, as well as at the end of the
		// constructor; it always installs an ERegMarkButtonUI.
		setUI((ERegMarkButtonUI) ERegMarkButtonUI.createUI(this));
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Retrieves the mark color.
	 * 
	 * @return The mark color.
	 */
	public Color getMarkColor()
	{
		return markColor;
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Changes the mark color.
	 * 
	 * @param markColor
	 *            The new mark color.
	 */
	public void setMarkColor(Color markColor)
	{
		// The old value is kept so the event carries both values; Component.firePropertyChange
		// sends nothing when old and new are equal and non-null.
		Color old = this.markColor;
		this.markColor = markColor;
		firePropertyChange(PROPERTY_MARK_COLOR, old, markColor);
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Changes the measurement indicator.
	 * 
	 * @param isMeasured
	 *            true: is measured on.
	 */
	public void setMeasurementIndicator(boolean isMeasured)
	{
		// The boolean overload of firePropertyChange fires only when the value actually flips, so
		// setting the same flag twice sends a single event.
		boolean old = this.isMeasured;
		this.isMeasured = isMeasured;
		firePropertyChange(PROPERTY_MEASUREMNT_INDICATOR, old, isMeasured);
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Retrieves the measurement indicator.
	 * 
	 * @return The measurement indicator.
	 */
	public boolean isMeasured()
	{
		return isMeasured;
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Changes the button view.
	 * 
	 * @param isButtonView
	 *            true: is button view on.
	 */
	public void setButtonView(boolean isButtonView)
	{
		// The same rule applies here: repeating the current value sends no event.
		boolean old = this.isButtonView;
		this.isButtonView = isButtonView;
		firePropertyChange(PROPERTY_BUTTON_VIEW, old, isButtonView);
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Retrieves the button view.
	 * 
	 * @return The button view.
	 */
	public boolean isButtonView()
	{
		return isButtonView;
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * @return the foregroundIconPaleBaseString
	 */
	public String getForegroundIconPaleBaseString()
	{
		return this.foregroundIconPaleBaseString;
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * @param foregroundIconPaleBaseString
	 *            the foregroundIconPaleBaseString to set
	 */
	public void setForegroundIconPaleBaseString(String foregroundIconPaleBaseString)
	{
		// Unlike the other setters this one fires no property change, so listeners are not told
		// when the pale icon path changes.
		this.foregroundIconPaleBaseString = foregroundIconPaleBaseString;
	}

}
