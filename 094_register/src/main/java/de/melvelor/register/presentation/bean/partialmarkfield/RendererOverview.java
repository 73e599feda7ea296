/*
 * Draws a schematic overview of a partial mark field on a Canvas. The overview shows an optional
 * separate-print-unit AMR and the field's own AMR around a shortened row of marks, then a
 * direction arrow and, if enabled, the field name. updateData(facade) must run first, because it
 * stores the facade and builds markDetailsSolved; until then doRender only prints a red notice.
 * doRender lays everything out along x by passing the running x through drawAmr and renderMarks,
 * then fits the view to the bounds the canvas computes. The field direction of a one-dimensional
 * general setting decides whether marks run along x or are turned a quarter turn.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public class RendererOverview extends Renderer {

	// max distance between a printunit and a markfield, that can be drawn
	private static final double RENDER_DISTANCE_TO_MARKFIELD_MAX = 100.0;

	/**
	 * Set only by the constructor; when true, doRender writes the facade's name in device
	 * coordinates beside the direction arrow.
	 */
	private boolean isNameVisible = false;

	private IPartialMarkFieldFacade markFieldFacade;
	/**
	 * Filled by updateData(facade) together with markFieldFacade; while it is still null, doRender
	 * takes the error branch and reads nothing from the facade.
	 */
	private MarkDetailsSolved markDetailsSolved;

	public RendererOverview(boolean isNameVisible) {
		this.isNameVisible = isNameVisible;

	}

	/**
	 * Rebuilds the solved mark details from the stored facade; doRender calls this on every render
	 * so later changes in the facade's mark details are picked up.
	 */
	private void updateData() {
		markDetailsSolved = new MarkDetailsSolved(markFieldFacade.getMarkDetails());
	}

	@Override
	void updateData(IPartialMarkFieldFacade markFieldFacade) {
		this.markFieldFacade = markFieldFacade;
		updateData();
	}

	/**
	 * Zeichnet kleine Marken ab Start position, liefert die x-Koordinate der
	 * letzten gemalten Marke zurück.
	 */
	private double renderMarks(Canvas c, double startX, double startY, boolean isWebDir) {
		// At most seven slots are shown. With more than seven marks, marks 0 to 2 and the last
		// three are drawn and the slot of mark 3 holds dots. With 10 marks, nInvisibleMarks is 4
		// and indices 3 to 6 are hidden; the dots sit at start+3d and marks 7, 8 and 9 land at
		// start+4d to start+6d. With seven or fewer marks, every mark is drawn.
		double x = startX, y = startY;

		double x0 = x, y0 = y, dx = 0.0, dy = 0.0;
		// Along the web only x advances. Otherwise y advances and the whole row is rotated -90
		// degrees about the start point, which is popped at the end; dx then stays 0, so the
		// returned x equals startX.
		if (isWebDir) {
			dx = markDetailsSolved.getMarkDistance();
		} else {
			dy = markDetailsSolved.getMarkDistance();
			c.pushTransformation();
			c.addTranslation(x0, y0);
			c.addRotation(-90.0);
			c.addTranslation(-x0, -y0);
		}

		boolean isMarkVisible;

		final int nVisibleMarks = 7, firstInvisibleMark = 3;

		// Anzahl der unsichtbaren marken
		int nInvisibleMarks = markFieldFacade.getNumberOfMarks() - (nVisibleMarks - 1);

		isMarkVisible = true;

		double markLength = markDetailsSolved.getMarkLength();
		double markWidth = markDetailsSolved.getMarkWidth();

		for (int i = 0; i < markFieldFacade.getNumberOfMarks(); i++, isMarkVisible = true) {

			// punkte für markenabschnitt ?
			if (markFieldFacade.getNumberOfMarks() > (nVisibleMarks)
					&& i > (firstInvisibleMark - 1)
					&& i < (firstInvisibleMark + nInvisibleMarks)) {

				isMarkVisible = false;

				// sind wir gerade am Anfang der unsichtbaren Marken?
				if (i == firstInvisibleMark) {

					// The position advances once for the dots slot and stays put for every other
					// hidden mark, so all hidden marks together take exactly one step.
					x += dx;
					y += dy;

					// punkte zeichnen
					c.pushTransformation();
					if (isWebDir) {
						// The dots band is half of one mark distance plus the mark length, centred
						// on the slot: a distance of 8 and a length of 4 give r = 3 and a band 6
						// wide.
						final double r = (dx + markLength) / 4;
						c.drawEtc(x + markLength / 2 - r, y - markWidth / 2, 2 * r,
								markWidth, Canvas.EtcStyle.DOTS);
					} else {
						// Rotating +90 degrees about the slot cancels the row's -90 rotation, so
						// the dots are placed relative to the slot with width and length swapped.
						c.addTranslation(x, y);
						c.addRotation(90.0);
						final double r = (dy + markWidth) / 4;
						c.drawEtc(markWidth / 2 - r, 0.0 - markLength / 2, 2 * r,
								markLength, Canvas.EtcStyle.DOTS);
					}
					c.popTransformation();
				}

			}

			if (isMarkVisible) {

				// beim ersten mal Punkt beibehalten, dann dx,dy addieren
				if (i > 0) {
					x += dx;
					y += dy;
				}

				if (isWebDir) {
					renderMark(c, x, y, markDetailsSolved.getGeometry(),
							markDetailsSolved.getOrientation(), 1, 0, false);
				} else {
					renderMark(c, x, y, markDetailsSolved.getGeometry(),
							markDetailsSolved.getOrientation(), 2, 1, false);
				}
			}
		}

		if (!isWebDir) {
			c.popTransformation();
		}

		return x;
	}

	private void renderAmrTypeSymm(Canvas c, IAmrSymmetricMarkField amrSymm,
			boolean isWebDir) {
		// Draws a second copy of the mark row, turned 180 degrees and starting d to the left of
		// the origin; the caller's running x is not moved by it.
		double d = amrSymm.getDistanceKeyColourMm().getValue();
		c.pushTransformation();
		{
			c.addTranslation(-d, 0.0);
			c.addRotation(180.0);
			renderMarks(c, 0.0, 0.0, isWebDir);
		}
		c.popTransformation();
	}

	/**
	 * A mutable flag shared by the leading and the trailing drawAmr call for one AMR, so that AMR
	 * is drawn at most once.
	 */
	class Drawn {

		private boolean drawn = false;

		boolean isDrawn() {
			return drawn;
		}

		void setDrawn(boolean drawn) {
			this.drawn = drawn;
		}
	}

	/**
	 * Returns x moved past whatever was drawn; null and IAmrNone draw nothing. A block with order
	 * 1 is drawn only on the leading call (block, then gap), and order 0 only on the trailing call
	 * (gap, then block). A symmetric field is drawn on its first call without moving x, and other
	 * types throw IllegalArgumentException. For example, a 250 mm distance adds only 100.
	 */
	private double drawAmr(boolean leading, Canvas c, double x, double y, IAmr myAmr,
			Drawn drawn, boolean isWebDir) {

		double returnX = x;

		if (myAmr != null && !(myAmr instanceof IAmrNone)) {
			if (myAmr instanceof IAmrBlock) {

				if (!drawn.isDrawn()) {
					IAmrBlock myAmrBlock = (IAmrBlock) myAmr;

					if (leading && myAmrBlock.getOrder() == 1) {

						// draw a block by base class
						returnX = super.renderAmrBlockMark(c, returnX, y, myAmrBlock,
								isWebDir);

						// add distance to markfield, limited to the drawable maximum
						returnX += Math.min(myAmrBlock.getDistanceToMarkfieldMm()
								.getValue(), RENDER_DISTANCE_TO_MARKFIELD_MAX);

						drawn.setDrawn(true);
					} else if (!leading && myAmrBlock.getOrder() == 0) {

						// add distance to markfield, limited to the drawable maximum
						returnX += Math.min(myAmrBlock.getDistanceToMarkfieldMm()
								.getValue(), RENDER_DISTANCE_TO_MARKFIELD_MAX);

						// draw a block by base class
						returnX = super.renderAmrBlockMark(c, returnX, y, myAmrBlock,
								isWebDir);

						drawn.setDrawn(true);
					}
				}

			} else if (myAmr instanceof IAmrSymmetricMarkField) {

				if (!drawn.isDrawn()) {
					renderAmrTypeSymm(c, (IAmrSymmetricMarkField) myAmr, isWebDir);
					drawn.setDrawn(true);
				}

			} else {

				throw new IllegalArgumentException("Type " + myAmr + " unknown.");
			}

		}
		return returnX;
	}

	@Override
	public void doRender(Canvas c) {

		if (markDetailsSolved != null) {

			// Refreshes the solved details from the facade before each drawing.
			updateData();
			c.setDeviceCoords();

			// Percent view in which x and y both span 0 to 100, with y flipped by the negative
			// height.
			final Rectangle2D unitPercentViewRect = new Rectangle2D.Double(0, 100, 100,
					-100);

			boolean isWebDir = false;
			// Field direction 1 lays the marks along x; any other direction, or a general setting
			// that is not one-dimensional, rotates them.
			if (markFieldFacade.getGeneral() instanceof IGeneralOneDimensional) {
				isWebDir = (((IGeneralOneDimensional) markFieldFacade.getGeneral())
						.getFieldDirection() == 1);
			}

			double myBlockWidth = 0.0;
			if (markFieldFacade.getAmr() instanceof IAmrBlock) {
				IAmrBlock amrBlock = (IAmrBlock) markFieldFacade.getAmr();
				myBlockWidth = amrBlock.getWidthMm().getValue();
			}

			// margins between model y=0 and the page, x=0 is markfield start
			double x = 0.0, y = -myBlockWidth / 2;

			final Drawn separateAmrDrawn = new Drawn();
			final Drawn amrDrawn = new Drawn();
			// The order matters: the leading calls place blocks before the marks and the trailing
			// calls after them, and each Drawn flag keeps an AMR from appearing twice.
			x = drawAmr(true, c, x, y, markFieldFacade.getAmrSeparatePrintunit(),
					separateAmrDrawn, isWebDir);
			x = drawAmr(true, c, x, y, markFieldFacade.getAmr(), amrDrawn, isWebDir);
			x = renderMarks(c, x, y, isWebDir);
			x = drawAmr(false, c, x, y, markFieldFacade.getAmr(), amrDrawn, isWebDir);
			x = drawAmr(false, c, x, y, markFieldFacade.getAmrSeparatePrintunit(),
					separateAmrDrawn, isWebDir);

			// The model area is taken from the computed bounds with y flipped (top at y+height,
			// negative height) and set before flush, with fixed margins around it.
			final Rectangle2D bBox = c.computeBounds();
			if (bBox != null) {
				c.setModelArea(new Rectangle2D.Double(bBox.getX(), bBox.getY()
						+ bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()),
						Canvas.AspectRatio.FIT_MAX, 15.0, 40.0, 10.0, 40.0);
			}
			c.flush();

			{

				c.setDeviceCoords();
				// render machine motion-direction indicator
				c.setModelArea(unitPercentViewRect, Canvas.AspectRatio.FIT_X, 0.0, 0.0, 0.0,
						0.0);
				c.pushTransformation();
				{
					final double arrowLength = 4.0;

					// The arrow sits 7 percent from the left at mid-height of the percent view,
					// rotated 180 degrees for web direction and 90 degrees otherwise.
					c.addTranslation(7, 50);

					if (isWebDir) {
						c.addRotation(180.0);
					} else {
						c.addRotation(90.0);
					}
					c.drawArrow(arrowLength / 2, 0, arrowLength, arrowLength / 4,
							arrowLength / 2);

				}
				c.popTransformation();
				c.setDeviceCoords();
				c.flush();

				// optional: Name draw here into default text size in device coords
				if (isNameVisible) // oberste position, text rechts neben pfeil
				{
					c.setDeviceCoords();
					c.drawText(12, 12, markFieldFacade.getName(), Canvas.FontHAlign.LEFT,
							Canvas.FontVAlign.BOTTOM);
					c.setDeviceCoords();
					c.flush();
				}
			}
		} else {
			// Without mark details, a red notice is drawn in device coordinates instead.
			c.pushTransformation();
			c.setDeviceCoords();
			c.getGraphics().setColor(Color.red);
			c.getGraphics().drawString("data not available", 10, 50);
			c.popTransformation();
		}
	}

}
