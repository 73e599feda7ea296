package de.melvelor.register.presentation.bean;

import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIcon;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EButtonUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A simple Button for regmark arrays.
 * 
 * @see ERegMarkArrayButtonUI
 */
public class ERegMarkArrayButton extends EIconButton 
{
	private static final long serialVersionUID = -8130580690378102685L;

	/** Name of this UI. */
	private static final String uiClassID = "ERegMarkArrayButtonUI";
	
	/**
	 * Creates a regmark array button
	 * @param useIndexAsDisplayName
	 * @param infoText
	 * @param icon Stencil Icon
	 * @param selectedIcon Template Icon
	 * @param backgroundIcon background icon, or null for the default shape
	 */
	public ERegMarkArrayButton(boolean useIndexAsDisplayName, String infoText,
			RenderedIcon icon, RenderedIcon selectedIcon, String backgroundIcon) 
	{
		// A null backgroundIcon falls back to the regmark array shape. No foreground icon name is
		// given, because the rendered icons are set just below.
		super(useIndexAsDisplayName, infoText, null, backgroundIcon == null ? "/de/melvelor/touch/regMarkArrayShape" : backgroundIcon);
		setIcon(icon);
		setSelectedIcon(selectedIcon);
	}

	/**
	 * Removes further references of the touch plane
	 */
	public void detachPlane()
	{
		// Only RenderedIcon instances are detached. Null and other icon types are skipped.
		if (super.getIcon() instanceof RenderedIcon)
		{
			((RenderedIcon) super.getIcon()).detachPlane();
		}
		
		if (super.getSelectedIcon() instanceof RenderedIcon)
		{
			((RenderedIcon) super.getSelectedIcon()).detachPlane();
		}
	}
	
	/**
	 * Returns null for components that are not an EButton.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		EButtonUI ui = null;
		if (c instanceof EButton)
		{
			ui = new ERegMarkArrayButtonUI();
		}

		return ui;
	}

	public void updateUI()
	{
		setUI((ERegMarkArrayButtonUI) ERegMarkArrayButtonUI.createUI(this));
	}

	/**
	 * Returns a string that specifies the name of the <code>ComponentUI</code>
	 * class that implements the UI.
	 * 
	 * @return "ERegMarkArrayButtonUI"
	 */
	public String getUIClassID()
	{
		// Swing uses this key to look up the UI delegate.
		return uiClassID;
	}
	
}
