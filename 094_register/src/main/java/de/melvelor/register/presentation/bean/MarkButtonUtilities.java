/*
 * Builds Swing buttons and their icons for partial mark fields. When a field's mark details are
 * dot details, the array button gets a composite icon: a direction-arrow image beside a drawn
 * preview of the dot marks, each placed in a box sized as a share of the requested width and
 * height. Any other field is drawn by an overview renderer into a fixed-size icon. A single mark
 * button gets an optional color, the field's mark details and either a 1-based index title or an
 * empty one.
 */
package de.melvelor.register.presentation.bean;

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
import de.melvelor.commons.i18n.IconCache;

import java.awt.Color;
import java.awt.Point;

import javax.swing.Icon;

/**
 * Helper class to create mark buttons and their icons for a partial mark field.
 */
public class MarkButtonUtilities {


    /**
     * Passed as the last argument to the shared factory's createIconForMarkField for every
     * dot-mark preview.
     */
    private static final int preZoom = 20;

    /**
     * A null facade gives a button with no name and no icon. The dot icon keeps the full ICON_SIZE
     * width but only 70% of its height, truncated; a height of 50 would give 35.
     */
    public static ERegMarkArrayButton createRegMarkArrayButton(boolean useIndexAsDisplayName, IPartialMarkFieldFacade partialMarkFieldFacade) {

        String partialMarkFieldName = null;
        RenderedIcon icon = null;
        if (partialMarkFieldFacade != null) {
            partialMarkFieldName = partialMarkFieldFacade.getName();
            if (partialMarkFieldFacade.getMarkDetails() instanceof IMarkDetailsDot) {
                icon = createDotMarkFieldArrowIcon((IMarkDetailsDot) partialMarkFieldFacade.getMarkDetails(), partialMarkFieldFacade.getMarks(), ERegMarkArrayButtonUI.ICON_SIZE.width, (int) (ERegMarkArrayButtonUI.ICON_SIZE.height * 0.7));
            } else {
                icon = createIconForMarkField(partialMarkFieldFacade);
            }
        }
        // The same icon instance goes into both icon positions of the constructor.
        ERegMarkArrayButton markenfeldButton = new ERegMarkArrayButton(useIndexAsDisplayName, partialMarkFieldName, icon, icon, null);

        return markenfeldButton;
    }


    /**
     * Unlike createRegMarkArrayButton, the caller chooses the size here; the work is delegated
     * unchanged to the arrow-icon builder.
     */
    public static RenderedIcon createIconForDotMarkField(IMarkDetailsDot markDetailsDot, IMark[] dotMarks, int width, int height) {
        RenderedIcon renderedIcon;
        renderedIcon = createDotMarkFieldArrowIcon(markDetailsDot, dotMarks, width, height);
        return renderedIcon;
    }

    /**
     * The overview renderer draws the whole field with an empty unit into a 127 x 80 icon,
     * whatever the button size. It is then wrapped so that it fits the RenderedIcon type.
     */
    private static RenderedIcon createIconForMarkField(IPartialMarkFieldFacade pmf) {
        final Renderer renderer = new RendererOverview(false);
        renderer.setData(pmf);
        renderer.setUnit("");
        Icon icon = new IconRendered(renderer, 127, (int) (80));
        return new RenderedIconFake(icon);
    }

    /**
     * One factory instance is shared by all static calls.
     */
    private static final SwingComponentFactory swingComponentFactory = new SwingComponentFactory();


    /**
     * The affinity is fixed here, so with this value the first branch always runs. The same
     * affinity is also handed to the factory, so the arrow image and the dot preview agree on the
     * axis orientation.
     */
    private static RenderedIcon createDotMarkFieldArrowIcon(IMarkDetailsDot markDetailsDot, IMark[] dotMarks, int width, int height) {
        ModelToViewAxesAffinity modelToViewAxesAffinity = ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X;


        String webDirectionFilename;
        if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X)) {
            webDirectionFilename = "skeyButIcon_Webdirection_XY_Along_YX";
        } else if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_X_Y)) {
            webDirectionFilename = "skeyButIcon_Webdirection_XY_Along_XY";
        } else {
            // Any affinity without a matching arrow image stops the build instead of yielding an
            // icon without an arrow.
            throw new IllegalArgumentException("modelToViewAxesAffinity:" + modelToViewAxesAffinity + " is unknown.");
        }

        // The width is split 10% arrow and 90% dot marks. For width 200 and height 100, the arrow
        // box is 20 wide with points (6,15) and (18,60).
        int arrowWidth = (int) (width * 0.1);
        // The image name is the direction file name plus a fixed "_en" suffix, so the English
        // image is always loaded.
        RenderedIcon arrowIcon = new IconEmbeddingIcon(arrowWidth, height, new Point((int) (arrowWidth * 0.3), (int) (height * 0.15)), new Point((int) (arrowWidth * 0.9), (int) (height * 0.6)), new RenderedIconFake(IconCache.getIcon("/de/melvelor/touch/" + webDirectionFilename + "_" + "en" + ".png")));


        int dotMarkWidth = (int) (width * 0.9);
        // For width 200 and height 100, the dot box is 180 wide with points (18,15) and (162,90).
        RenderedIcon dotMarkIcon = new IconEmbeddingIcon(dotMarkWidth, height, new Point((int) (dotMarkWidth * 0.1), (int) (height * 0.15)), new Point((int) (dotMarkWidth * 0.9), (int) (height * 0.9)), new RenderedIconFake(swingComponentFactory.createIconForMarkField(markDetailsDot, dotMarks, modelToViewAxesAffinity, preZoom)));

        // The arrow box comes first, then the dot-mark box.
        return new IconDoubleEmbeddingIcon(arrowIcon, dotMarkIcon);
    }


    /**
     * Create a mark button.
     *
     * @param markIndex         button index. Displayed on the Button only if the flag is set accordingly
     * @param markIndexVisible  true if the button index should be displayed on the Button.
     * @param markButtonColor   color of the button.
     * @param iPartialMarkField partial mark field providing the mark details.
     * @return created Button.
     */
    public static ERegMarkButton createRegMarkButton(int markIndex, boolean markIndexVisible, Color markButtonColor, IPartialMarkFieldFacade iPartialMarkField) {

        // A null color stays null and is passed on as is. iPartialMarkField must not be null,
        // because getMarkDetails is called on it without a check.
        Color buttonColor = null;
        String title = null;
        if (markButtonColor != null)
            buttonColor = markButtonColor;

        // Set title of the button
        if (markIndexVisible) {
            // The index is zero-based but shown 1-based, so index 0 gives the title "1".
            title = (markIndex + 1) + "";
        } else {
            title = ""; // no Text. Used to Display the Button as "empty"
        }
        // Create the object

        ERegMarkButton but = ERegMarkButton.createRegmarkButton(buttonColor, iPartialMarkField.getMarkDetails(), title);
        return but;

    }


}
