/*
 * Static factories for register mark buttons and their icons. A mark array button gets an icon for
 * its partial mark field: a dot mark field is drawn as a web direction arrow beside the rendered
 * dot field, any other field as an overview rendering, and the same icon is passed for both icon
 * arguments. A single regmark button gets an optional colour and a 1-based or empty title.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIcon;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIconFake;
import de.melvelor.register.presentation.bean.dotmarkfield.SwingComponentFactory;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.partialmarkfield.IconRendered;
import de.melvelor.register.presentation.bean.partialmarkfield.Renderer;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;

import java.awt.Color;
import java.awt.Point;

import javax.swing.Icon;

public class MarkButtonUtilities {

    /**
     * One factory shared by all calls, used only to render dot mark fields.
     */
    private static final SwingComponentFactory swingComponentFactory = new SwingComponentFactory();
    /**
     * Zoom value passed to the dot mark field rendering.
     */
    private static final int preZoom = 20;

    /**
     * A null facade yields a button with no name and no icons.
     */
    public static ERegMarkArrayButton createRegMarkArrayButton(boolean useIndexAsDisplayName, IPartialMarkFieldFacade partialMarkFieldFacade) {
        String partialMarkFieldName = null;
        RenderedIcon icon = null;
        if (partialMarkFieldFacade != null) {
            partialMarkFieldName = partialMarkFieldFacade.getName();
            if (partialMarkFieldFacade.getMarkDetails() instanceof IMarkDetailsDot) {
        		// Dot fields use the full icon width but only 70% of its height.
        		icon = createDotMarkFieldArrowIcon((IMarkDetailsDot)partialMarkFieldFacade.getMarkDetails(), partialMarkFieldFacade.getMarks(), ERegMarkArrayButtonUI.ICON_SIZE.width, (int)(ERegMarkArrayButtonUI.ICON_SIZE.height*0.7));
            } else {
            	icon = createIconForMarkField(partialMarkFieldFacade);
            }
        }
        return new ERegMarkArrayButton(useIndexAsDisplayName, partialMarkFieldName, icon, icon, null);
    }

    public static RenderedIcon createIconForDotMarkField(final IMarkDetailsDot markDetailsDot, final IMark[] dotMarks, final int width, final int height) {
        return createDotMarkFieldArrowIcon(markDetailsDot, dotMarks, width, height);
    }
    
    
	/**
	 * Renders the field with an overview renderer into a fixed 127 by 80 icon without a unit
	 * label, wrapped so it fits the RenderedIcon type.
	 */
	private static RenderedIcon createIconForMarkField(IPartialMarkFieldFacade pmf) {
		final Renderer renderer = new RendererOverview(false);
		renderer.setData(pmf);
		renderer.setUnit("");
		final Icon icon = new IconRendered(renderer, 127, 80);
		return new RenderedIconFake(icon);
	}

    
    
    /**
     * Creates an icon for one dot markfield with a web direction arrow. 
     */
    private static RenderedIcon createDotMarkFieldArrowIcon(final IMarkDetailsDot markDetailsDot, final IMark[] dotMarks, final int width, final int height) {
    	// The affinity chooses the arrow image and is also passed to the dot field rendering, so
    	// both show the same axis orientation.
    	ModelToViewAxesAffinity modelToViewAxesAffinity = ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X;
    	final String webDirectionFilename; // raw resource name without language code
    	if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X)) {
    		webDirectionFilename = "skeyButIcon_Webdirection_XY_Along_YX";
    	} else if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_X_Y)) {
    		webDirectionFilename = "skeyButIcon_Webdirection_XY_Along_XY";
    	} else {
    		// Any affinity other than the two handled values has no arrow image and is rejected.
    		throw new IllegalArgumentException("modelToViewAxesAffinity:" + modelToViewAxesAffinity + " is unknown.");
    	}
    	
    	// icon for arrow
    	final int arrowWidth = (int)(width*0.10);
    	// The arrow takes 10% of the width; for a 100 by 50 icon it is 10 wide and its image sits
    	// between (3, 7) and (9, 30); the English image variant is always loaded.
    	final RenderedIcon arrowIcon = new IconEmbeddingIcon(
    			arrowWidth, height,
    			new Point((int)(arrowWidth*0.3), (int)(height*0.15)), new Point((int)(arrowWidth*0.9), (int)(height*0.6)),
    			new RenderedIconFake(IconCache.getIcon("/de/melvelor/touch/" + webDirectionFilename + "_en.png")));
    	
    	// icon for dot mark
    	final int dotMarkWidth = (int)(width*0.90);
    	// The dot field takes the other 90%; for 100 by 50 it is 90 wide and placed between (9, 7)
    	// and (81, 45).
    	final RenderedIcon dotMarkIcon = new IconEmbeddingIcon(
    			dotMarkWidth, height,
    			new Point((int)(dotMarkWidth*0.1), (int)(height*0.15)), new Point((int)(dotMarkWidth*0.9), (int)(height*0.9)),
    			new RenderedIconFake(swingComponentFactory.createIconForMarkField(markDetailsDot, dotMarks, modelToViewAxesAffinity, preZoom)));
    	
    	// Combines the arrow and dot field icons into the single icon returned.
    	return new IconDoubleEmbeddingIcon(arrowIcon, dotMarkIcon);
    }

    /**
     * Creates a button which displays a single regmark.
     * @param i The index of the regmark
     * @param isMarkIndexVisible If the button should show the index of the regmark
     * @param color The display color of the regmark, may be <code>null</code>
     * @param pmf The {@link IPartialMarkFieldFacade} which contains the <code>i</code>th regmark
     * @return The {@link ERegMarkButton reference to the button}
     */
    public static ERegMarkButton createRegMarkButton(int i, boolean isMarkIndexVisible, Color color, IPartialMarkFieldFacade pmf) {
        Color buttonColor = null;
        String title = null;
    	if (color != null) {
    		buttonColor = color;
	    }
    	// The title is the 1-based mark number, so mark index 0 is titled "1", or empty when the
    	// index is hidden.
    	if (isMarkIndexVisible) {
    		title = "" + (i + 1);
    	} else {
    		title = "";
    	}
        // pmf is dereferenced here, so unlike createRegMarkArrayButton this method needs a
        // non-null facade.
        return ERegMarkButton.createRegmarkButton(buttonColor, pmf.getMarkDetails(), title);
    }
}
