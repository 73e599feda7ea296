/*
 * Builds icons and buttons for register mark fields and print units through static helpers. A mark
 * field with dot details gets a composite icon: a web-direction arrow next to a rendered dot-mark
 * picture. Any other field gets an overview rendering of fixed size. A print-unit button takes its
 * color from the unit's ink value and its title from the unit name or from a one-based index.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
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

public class MarkButtonUtilities {

	/**
	 * Shared by every call; it produces the dot-mark picture inside createDotMarkFieldArrowIcon,
	 * drawn at the preZoom factor.
	 */
	private static final SwingComponentFactory swingComponentFactory = new SwingComponentFactory();

	/** preZoom factor for painting the real mark graphics. */
	// TODO: find better constant.
	private static final int preZoom = 20;

	public static  ERegMarkArrayButton createRegMarkArrayButton(
			boolean useIndexAsDisplayName, IPartialMarkFieldFacade partialMarkFieldFacade) {

		// With a null facade both stay null, so the button is built without a name or icon.
		String partialMarkFieldName = null;
		RenderedIcon icon = null;

		if (partialMarkFieldFacade != null) {
			partialMarkFieldName = partialMarkFieldFacade.getName();
			if (partialMarkFieldFacade.getMarkDetails() instanceof IMarkDetailsDot) {
				// Dot fields get the arrow composite at the full button icon width but only 70% of
				// its height; a height of 100 gives 70.
				icon = createDotMarkFieldArrowIcon(
						(IMarkDetailsDot)partialMarkFieldFacade.getMarkDetails(),
						partialMarkFieldFacade.getMarks(),
						ERegMarkArrayButtonUI.ICON_SIZE.width,
						(int)(ERegMarkArrayButtonUI.ICON_SIZE.height*0.7));
			} else {
				icon = createIconForMarkField(partialMarkFieldFacade);
			}
		}

		// The same icon object is passed for both icon arguments.
		ERegMarkArrayButton markenfeldButton = new ERegMarkArrayButton(useIndexAsDisplayName, partialMarkFieldName, icon,icon,null);

		return markenfeldButton;
	}


	public static RenderedIcon createIconForDotMarkField(
			IMarkDetailsDot markDetailsDot,
			IMark[] dotMarks, int width, int height) {
		return createDotMarkFieldArrowIcon(markDetailsDot, dotMarks, width, height);
	}

	/**
	 * Renders an overview of the whole field into a fixed 127 by 80 icon with an empty unit label,
	 * then wraps it so it can be used as a RenderedIcon.
	 */
	private static RenderedIcon createIconForMarkField(IPartialMarkFieldFacade pmf) {
		Renderer renderer = new RendererOverview(false);
		renderer.setData(pmf);
		renderer.setUnit("");

		Icon icon = new IconRendered(renderer, 127,	80);
		return  new RenderedIconFake(icon);
	}

	private static RenderedIcon createDotMarkFieldArrowIcon(
			IMarkDetailsDot markDetailsDot,
			IMark[] dotMarks, int width, int height) {

		// The affinity is fixed, so the first branch is always taken and the exception covers
		// other enum values. The chosen name selects the arrow image under /de/melvelor/touch/
		// with the suffix _en.png.
		final ModelToViewAxesAffinity modelToViewAxesAffinity = ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X; // TODO: make this a configuration parameter / allow automatic detection
		// find the path to the icon
		String webDirectionFilename;
		if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X)) {
			webDirectionFilename = "skeyButIcon_Webdirection_XY_Along_YX";
		} else if (modelToViewAxesAffinity.equals(ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_X_Y)) {
			webDirectionFilename = "skeyButIcon_Webdirection_XY_Along_XY";
		} else {
			throw new IllegalArgumentException("modelToViewAxesAffinity:" + modelToViewAxesAffinity + " is unknown.");
		}

		// the arrow icon
		final int arrowWidth = (int)(width * 0.1);
		// The arrow takes 10% of the width and the dot mark 90%. For width 100 and height 50, the
		// arrow area is 10 wide with points (3,7) and (9,30), and the dot area is 90 wide with
		// points (9,7) and (81,45).
		final RenderedIcon arrowIcon =
			new IconEmbeddingIcon(
					arrowWidth, height,
					new Point((int)(arrowWidth*0.3), (int)(height*0.15)),
					new Point((int)(arrowWidth*0.9), (int)(height*0.6)),
					new RenderedIconFake(IconCache.getIcon("/de/melvelor/touch/"+ webDirectionFilename + "_en.png")));

		// the embedding
		final int dotMarkWidth = (int)(width * 0.9);
		final RenderedIcon dotMarkIcon =
			new IconEmbeddingIcon(
					dotMarkWidth, height,
					new Point((int)(dotMarkWidth*0.1), (int)(height*0.15)),
					new Point((int)(dotMarkWidth*0.9), (int)(height*0.9)),
					new RenderedIconFake(swingComponentFactory.createIconForMarkField(markDetailsDot, dotMarks, modelToViewAxesAffinity, preZoom)));

		return new IconDoubleEmbeddingIcon(arrowIcon, dotMarkIcon);
	}

	public static ERegMarkButton createRegMarkButton(int i, boolean useIndexAsInfoText, IPrintUnitFacade pu, IPartialMarkFieldFacade pmf) {

		Color buttonColor = null;
		String title = null;

		if (pu != null) {
			// Color(int) reads the ink value as packed RGB and ignores any alpha bits.
			buttonColor = new Color(pu.getDruckfarbeValue());
			title = pu.getDisplayName();
		}

		if (useIndexAsInfoText) {
			// Concatenation runs left to right, so i + 1 is added first; i = 2 gives "3". This
			// replaces the unit's display name, even when pu is null.
			title = i + 1 + "";
		}

		ERegMarkButton but = ERegMarkButton.createRegmarkButton(buttonColor, pmf.getMarkDetails(), title);

		return but;
	}
}
