package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * 
 * Overview renderer for partialmarkfields: amr marks, markfield marks and web direction arrow.
 * The coordinate system is in float representation (mm).
 */
public class RendererOverview extends Renderer
{
	private static final double RENDER_DISTANCE_TO_MARKFIELD_MAX = 100d; 
	
	// fields	
	private boolean isNameVisible = false;
	
	private IPartialMarkFieldFacade markFieldFacade;
	private MarkDetailsSolved markDetailsSolved;
	
	/**
	 * Rendering:
	 * means the markfield overview
	 * @param isNameVisible true if the markfield name is drawn
	 */
	public RendererOverview(boolean isNameVisible)
	{
		this.isNameVisible = isNameVisible;
	} // constructor

	private void
	updateData()
	{
		this.markDetailsSolved = new MarkDetailsSolved(this.markFieldFacade.getMarkDetails());
	}

	/**
	 * sets the data for this renderer
	 * @param newMarkFieldFacade the markFieldFacade for this renderer
	 */
	@Override
	void
	updateData(IPartialMarkFieldFacade newMarkFieldFacade)
	{
		this.markFieldFacade = newMarkFieldFacade;
		updateData();
	}

	
	/**
	 * renders the marks of the markfield at startX/startY.
	 * @param c canvas to draw to
	 * @param startX x start x position
	 * @param startY y center position
	 * @param isWebDir mark direction
	 * @return x position after rendering the marks
	 */
	private double renderMarks(Canvas c, double startX, double startY, boolean isWebDir)
	{
		double x = startX;
		double y = startY;

		// rotation origin for cross direction
		double x0 = x;
		double y0 = y;
		double dx = 0;
		double dy = 0;

		if (isWebDir)
		{
			dx = this.markDetailsSolved.getMarkDistance();
		}
		else
		{
			dy = this.markDetailsSolved.getMarkDistance();
			
			// transformation, undone before returning
			c.pushTransformation();
			c.addTranslation(x0, y0);
			c.addRotation(-90);
			c.addTranslation(-x0, -y0);
		}
		
		// With more than 7 marks, 7 slots are shown: the first 3 marks, one dots symbol and the
		// last 3. nInvisibleMarks is count - 6. For 10 marks, marks 3 to 6 are hidden and 7 to 9
		// are drawn.
		int nVisibleMarks = 3 + 3 + 1; // number of visible marks/symbols
		int firstInvisibleMark = 3;
		int nInvisibleMarks = markFieldFacade.getNumberOfMarks() - (nVisibleMarks - 1);
		boolean isMarkVisible = true;
		double markLength = this.markDetailsSolved.getMarkLength();
		double markWidth = this.markDetailsSolved.getMarkWidth();
		
		for (int i = 0; i < markFieldFacade.getNumberOfMarks(); i++)
		{
			isMarkVisible = true;
			
			if (markFieldFacade.getNumberOfMarks() > nVisibleMarks)
			{
				if (i > (firstInvisibleMark - 1) && i < (firstInvisibleMark + nInvisibleMarks))
				{
					isMarkVisible = false;
					
					if (i == firstInvisibleMark)
					{
						// The symbol takes exactly one mark pitch. Hidden marks after it do not
						// advance x or y.
						x += dx;
						y += dy;
						c.pushTransformation();
						
						// draw symbol for invisible marks
						if (isWebDir)
						{
							// The dots cover half of the pitch plus the mark length, centred on
							// the slot. dx 10 and mark length 6 give r 4, dots 8 wide.
							double r = (dx + markLength) / 4; 
							c.drawEtc(x + (markLength / 2) - r, y - (markWidth / 2), 2 * r, markWidth, Canvas.EtcStyle.DOTS);
						}
						else
						{
							c.addTranslation(x, y);
							// Turns back the -90 cross-direction rotation so the dots lie along
							// the row.
							c.addRotation(90);
							double r = (dy + markWidth) / 4; 
							c.drawEtc(markWidth / 2 - r, 0 - markLength / 2, 2 * r, markLength, Canvas.EtcStyle.DOTS);
						}
						
						c.popTransformation();
					}
				}
			}

			if (isMarkVisible)
			{
				if (i > 0)
				{
					x += dx;
					y += dy;
				}
				
				boolean amrMarkIsFirstMarkfieldMark = false;
				IAmr amr = markFieldFacade.getAmr();
				
				if (amr instanceof IAmrBlockSingle)
				{
					IAmrBlockSingle amrBlockSingle = (IAmrBlockSingle) amr;
					amrMarkIsFirstMarkfieldMark = amrBlockSingle.isAmrMarkIsFirstMarkfieldMark();
				}
				
				if (isWebDir)
				{
					// Only in web direction, the first mark is drawn once more in the amr style
					// when the amr mark doubles as the first markfield mark.
					if (amrMarkIsFirstMarkfieldMark && (0 == i))
					{
						renderMark(c, x, y, 1, this.markDetailsSolved.getOrientation(), MARKREF_X_LOWER, MARKREF_Y_CENTER, false, false, true);
					}
					
					renderMark(c, x, y, this.markDetailsSolved.getGeometry(), this.markDetailsSolved.getOrientation(), MARKREF_X_LOWER, MARKREF_Y_CENTER, false);
				}
				else
				{
					renderMark(c, x, y, this.markDetailsSolved.getGeometry(), this.markDetailsSolved.getOrientation(), MARKREF_X_CENTER, MARKREF_Y_LOWER, false);
				}
			}
		}
		
		if (!isWebDir)
		{
			c.popTransformation();
			// the rotated row runs along +x from the rotation origin
			x = x0 + (y - y0);
		}
		return x;
	} // renderMarks
	

	private void
	renderAmrTypeSymm(Canvas c, IAmrSymmetricMarkField amrSymm, boolean isWebDir)
	{
		double d = amrSymm.getDistanceKeyColourMm().getValue();
		c.pushTransformation();
		// Mirrored copy of the marks at distance d left of the origin. The returned x is ignored,
		// so the caller's cursor does not move.
		c.addTranslation(-d, 0);
		c.addRotation(180);
		renderMarks(c, 0, 0, isWebDir);
		c.popTransformation();
	} // renderAmrTypeSymm

	/**
	 * Shared between the leading and trailing calls so each amr is drawn at most once.
	 */
	class Drawn
	{
		private boolean drawn = false;

		boolean isDrawn()
		{
			return this.drawn;
		}

		void setDrawn(boolean drawn)
		{
			this.drawn = drawn;
		}
	} // class Drawn
	
	
	/**
	 * draws an amr.
	 * <br>leading/trailing arrangement is regarded
	 * @param leading defining if leading or trailing operation
	 * @param c the canvas to draw in
	 * @param x start x location
	 * @param y center y location
	 * @param myAmr the amr to draw
	 * @param drawn the draw parameter 
	 * @param isWebDir true if mark direction is web direction
	 * @return the next x position
	 */
	private double
	drawAmr(boolean leading, Canvas c, double x, double y, IAmr myAmr, Drawn drawn, boolean isWebDir)
	{
		double returnX = x;
		
		// Null and IAmrNone draw nothing and return x unchanged. Unknown types throw.
		if ((null != myAmr) && ( ! (myAmr instanceof IAmrNone)))
		{
			if (myAmr instanceof IAmrBlockSingle)
			{
				if ( ! drawn.isDrawn())
				{
					IAmrBlockSingle myAmrBlockSingle = (IAmrBlockSingle) myAmr;
					
					// A mark that doubles as the first markfield mark gets no separate block;
					// renderMarks draws it.
					if ( ! myAmrBlockSingle.isAmrMarkIsFirstMarkfieldMark())
					{
						// Order 1 is drawn in the leading pass with the gap after it. Order 0 is
						// drawn in the trailing pass with the gap before it. Other orders are
						// never drawn.
						if (leading && (1 == myAmrBlockSingle.getOrder()))
						{
							returnX = super.renderAmrBlockSingleMark(c, returnX, y, myAmrBlockSingle, isWebDir);
							returnX += Math.min(myAmrBlockSingle.getDistanceToMarkfieldMm().getValue(), RENDER_DISTANCE_TO_MARKFIELD_MAX);
							drawn.setDrawn(true);
						}
						else if ( ! leading && (0 == myAmrBlockSingle.getOrder()))
						{
							x += Math.min(myAmrBlockSingle.getDistanceToMarkfieldMm().getValue(), RENDER_DISTANCE_TO_MARKFIELD_MAX);
							returnX = super.renderAmrBlockSingleMark(c, x, y, myAmrBlockSingle, isWebDir);
							drawn.setDrawn(true);
						}
					}
				}
			}
			else if (myAmr instanceof IAmrBlock)
			{
				if ( ! drawn.isDrawn())
				{
					IAmrBlock myAmrBlock = (IAmrBlock) myAmr;
						
					if (leading && (1 == myAmrBlock.getOrder()))
					{
						returnX = super.renderAmrBlockMark(c,  returnX, y, myAmrBlock, isWebDir);
						returnX += Math.min(myAmrBlock.getDistanceToMarkfieldMm().getValue(), RENDER_DISTANCE_TO_MARKFIELD_MAX);
						drawn.setDrawn(true);
					}
					else if ( ! leading && (0 == myAmrBlock.getOrder()))
					{
						x += Math.min(myAmrBlock.getDistanceToMarkfieldMm().getValue(), RENDER_DISTANCE_TO_MARKFIELD_MAX);
						returnX = super.renderAmrBlockMark(c,  x, y, myAmrBlock, isWebDir);
						drawn.setDrawn(true);
					}
				}
			}
			else if (myAmr instanceof IAmrSymmetricMarkField)
			{
				if ( ! drawn.isDrawn())
				{
					renderAmrTypeSymm(c, (IAmrSymmetricMarkField) myAmr, isWebDir);
					drawn.setDrawn(true);
				}
			}
			else
			{
				throw new IllegalArgumentException("Type " + myAmr + " unknown.");
			}
		}
		
		return returnX;
	} // drawAmr
	

	// implement Renderer interface methods
	@Override
	public void doRender(Canvas c)
	{
		// Null until updateData(facade) has run once. After that the mark details are re-read on
		// every render.
		if (null != this.markDetailsSolved)
		{
			updateData();
	
			c.setDeviceCoords();
			
			Rectangle2D unitPercentViewRect = new Rectangle2D.Double(0d, 100d, 100d, -100d);
			boolean isWebDir = false;
			
			if (this.markFieldFacade.getGeneral() instanceof IGeneralOneDimensional)
			{
				IGeneralOneDimensional general = (IGeneralOneDimensional) this.markFieldFacade.getGeneral();
				isWebDir = 1 == general.getFieldDirection();
			}
			
			double blockWidth = 0;
			
			if (markFieldFacade.getAmr() instanceof IAmrBlock)
			{
				IAmrBlock amrBlock = (IAmrBlock) markFieldFacade.getAmr();
				blockWidth = amrBlock.getWidthMm().getValue();
			}
			else if (markFieldFacade.getAmr() instanceof IAmrBlockSingle)
			{
				IAmrBlockSingle amrBlockSingle = (IAmrBlockSingle) markFieldFacade.getAmr();
				blockWidth = amrBlockSingle.getWidthMm().getValue();
			}

			// amr block mark
			double x = 0;
			double y = - blockWidth / 2;

			Drawn separateAmrDrawn = new Drawn();
			Drawn amrDrawn = new Drawn();

			// Calls nest: separate-printunit amr outermost, then amr, marks, and the trailing
			// passes in reverse order. Each amr has its own Drawn flag.
			x = drawAmr(true, c, x, y, markFieldFacade.getAmrSeparatePrintunit(), separateAmrDrawn, isWebDir);
			x = drawAmr(true, c, x, y, markFieldFacade.getAmr(), amrDrawn, isWebDir);
			x = renderMarks(c, x, y, isWebDir);
			x = drawAmr(false, c, x, y, markFieldFacade.getAmr(), amrDrawn, isWebDir);
			x = drawAmr(false, c, x, y, markFieldFacade.getAmrSeparatePrintunit(), separateAmrDrawn, isWebDir);
			
			// Bounds are taken before the arrow and name, which use their own coordinates.
			Rectangle2D bBox = c.computeBounds();
			
			// marks overview
			if (null != bBox)
			{
				c.setModelArea(
						new Rectangle2D.Double(bBox.getX(), bBox.getY() + bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()), 
						Canvas.AspectRatio.FIT_MAX, 15, 40, 10, 40);
			}
			
			c.flush();
			
			c.setDeviceCoords();
			// A 0..100 percent view, so the arrow at (7, 50) sits 7 % from the left edge at mid
			// height.
			c.setModelArea(unitPercentViewRect, Canvas.AspectRatio.FIT_X, 0, 0, 0, 0);
			
			// arrow - webDir
			c.pushTransformation();
			double arrowLength = 4;
	
			c.addTranslation(7, 50);
	
			if (isWebDir)
			{
				// Web direction points the arrow by 180, cross direction by 90.
				c.addRotation(180);
			}
			else
			{
				c.addRotation(90);
			}
	
			c.drawArrow(arrowLength / 2, 0, arrowLength, arrowLength/4, arrowLength/2);
			c.popTransformation();
			
			c.setDeviceCoords();
			c.flush();
			
			// name
			if (this.isNameVisible)
			{
				c.setDeviceCoords();
				c.drawText(12, 12, markFieldFacade.getName(), Canvas.FontHAlign.LEFT, Canvas.FontVAlign.BOTTOM);
				c.setDeviceCoords();
				c.flush();
			}
		} // if data available
		else
		{
			// draw info for unavailable data
			c.pushTransformation();
			c.setDeviceCoords();
			c.getGraphics().setColor(Color.red);
			c.getGraphics().drawString("data not available", 10, 50);
			c.popTransformation();
		}
	} // doRender
}
