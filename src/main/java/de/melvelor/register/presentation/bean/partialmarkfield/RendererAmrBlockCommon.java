package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockCommon;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 
 * abstract renderer for the preview of an amr block mark of a partialmarkfield. <br>
 * Subclasses define which amr of the partialmarkfieldfacade is rendered.
 * The coordinate system is in float representation (mm).
 * 
 */
public abstract class RendererAmrBlockCommon extends Renderer
{
	private static final double RENDER_DISTANCE_TO_MARKFIELD_MAX = 100d; // maximum drawn distance to markfield

	// static fields	
	/** edit key: width in mm */
	public static final String EDIT_KEY_WIDTH = "WIDTH";						// edit field key
	/** edit key: length1 in mm */
	public static final String EDIT_KEY_LENGTH1 = "L1";							// edit field key
	/** edit key: length2 in mm */
	public static final String EDIT_KEY_LENGTH2 = "L2";							// linear measure key
	/** edit key: length3 in mm */
	public static final String EDIT_KEY_LENGTH3 = "L3";							// edit field key
	/** edit key: distance 1 to 2 in mm */
	public static final String EDIT_KEY_DISTANCE_1_TO_2 = "D12";// linear measure key
	/** edit key: distance 2 to 3 in mm */
	public static final String EDIT_KEY_DISTANCE_2_TO_3 = "D23";// linear measure key
	/** edit key: distance to first mark in mm */
	public static final String EDIT_KEY_DISTANCE_TO_FIRST_MARK = "DM1";// distance key

	// fields

	private IPartialMarkFieldFacade markFieldFacade; // needed parameter
	private MarkDetailsSolved markDetailsSolved; // all needed mark data
	private IAmrBlock amrBlock; // all needed block mark data
	private IAmrBlockCommon amrBlockCommon; // all needed block data
 	
 	// easy accessible data (synced with graphical dimension elements)
	protected double blockWidth				= 10;
	protected double blockLength1			= 3;
	protected double blockLength2			= 6;
	protected double blockLength3			= 9;
	protected double blockDistance12		= 2;
	protected double blockDistance23		= 2;
	protected double blockDistanceToFirstMark	= 20;
	protected double blockDistanceToMarkfield = 20;
	protected boolean isLeading = true;
	protected boolean isTrailing = ! isLeading;

	protected RendererAmrBlockCommon()
	{
	} // constructor

	// abstract methods
	/**
	 * abstract getter method.
	 * @param markFieldFacade partial mark field facade
	 * @return IAmr object
	 */
	abstract IAmr getAmrParameter(IPartialMarkFieldFacade markFieldFacade);
	

	/**
	 * sets the data for this renderer
	 * @param newMarkFieldFacade the markFieldFacade for this renderer
	 */
	@Override
	void
	updateData(IPartialMarkFieldFacade newMarkFieldFacade)
	{
		this.markFieldFacade = newMarkFieldFacade;
	}

	
	private void
	updateData()
	{
		// Rebuilt on each render from the facade given to updateData(facade), which must have been
		// called first.
		this.markDetailsSolved = new MarkDetailsSolved(this.markFieldFacade.getMarkDetails());
		// Cleared on every call so a facade whose amr is not a block type leaves both null and
		// doRender shows "data not available". The numeric fields keep their earlier values.
		this.amrBlock = null;
		this.amrBlockCommon = null;
		
		IAmr myAmr = getAmrParameter(this.markFieldFacade);
		
		if (myAmr instanceof IAmrBlockCommon)
		{
			this.amrBlockCommon = (IAmrBlockCommon) myAmr;
			this.blockWidth = this.amrBlockCommon.getWidthMm().getValue();
			this.blockLength1 = this.amrBlockCommon.getLength1Mm().getValue();
			this.blockDistanceToFirstMark =  this.amrBlockCommon.getDistanceToFirstMarkMm().getValue();
			this.blockDistanceToMarkfield =  this.amrBlockCommon.getDistanceToMarkfieldMm().getValue();
			// Only order 1 counts as leading and only 0 as trailing; any other order leaves both
			// false, so no distance-to-first-mark line points toward the block end and the mark
			// goes left of the block. The field initializers below give leading, not trailing,
			// until a block amr is read.
			this.isLeading = 1 == this.amrBlockCommon.getOrder();
			this.isTrailing = 0 == this.amrBlockCommon.getOrder();
		}
		
		// Checked separately from IAmrBlockCommon, so a full block fills both groups. A single
		// block leaves amrBlock null, and the dimensions then stop after length 1.
		if (myAmr instanceof IAmrBlock)
		{
			this.amrBlock = (IAmrBlock) myAmr;
			this.blockDistance12 = this.amrBlock.getDistance1To2Mm().getValue();
			this.blockLength2 = this.amrBlock.getLength2Mm().getValue();
			this.blockDistance23 = this.amrBlock.getDistance2To3Mm().getValue();
			this.blockLength3 = this.amrBlock.getLength3Mm().getValue();
		}
	}

	/**
	 * renders the dimension lines of the block mark
	 * @param c the canvas to draw in
	 * @param x the start x location
	 * @param y the bottom y location of the block
	 */
	private void renderDimensions(Canvas c, double x, double y)
	{
		double cy = this.blockWidth / 2;
		double mlt1 = y + this.blockWidth;
		double mlb1 = y;
		// Bottom edge of the mark, which is centred on the block centre line. Width 10 and mark
		// width 4 give y + 3.
		double mlb3 = y + cy - this.markDetailsSolved.getMarkWidth() / 2;
		
		Point2D p1 = new Point2D.Double();
		Point2D p2 = new Point2D.Double();
		
		//blockMarkStartTop
		double x0 = x;
		p1.setLocation(x0, mlt1);
		p2.setLocation(x0 + this.blockLength1, mlt1);
		renderDimension(c, p1, p2, EDIT_KEY_LENGTH1, Canvas.MeasureLineDirection.HORIZONTAL);
		// x is a running cursor over the segments L1, D12, L2, D23, L3. With the defaults
		// 3+2+6+2+9 the block end x2 is 22.
		x += this.blockLength1;
		
		boolean isBlockMark = null != this.amrBlock;
		
		if (isBlockMark)
		{
			p1.setLocation(x, mlb1);
			p2.setLocation(x  + this.blockDistance12, mlb1);
			renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_1_TO_2, Canvas.MeasureLineDirection.HORIZONTAL);
			x += this.blockDistance12;
	
			p1.setLocation(x, mlt1);
			p2.setLocation(x  + this.blockLength2, mlt1);
			renderDimension(c, p1, p2, EDIT_KEY_LENGTH2, Canvas.MeasureLineDirection.HORIZONTAL);
			x += this.blockLength2;
	
			p1.setLocation(x, mlb1);
			p2.setLocation(x  + this.blockDistance23, mlb1);
			renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_2_TO_3, Canvas.MeasureLineDirection.HORIZONTAL);
			x += this.blockDistance23;
			
			p1.setLocation(x, mlt1);
			p2.setLocation(x  + this.blockLength3, mlt1);
			renderDimension(c, p1, p2, EDIT_KEY_LENGTH3, Canvas.MeasureLineDirection.HORIZONTAL);	
			x += this.blockLength3;
		}
		double x2 = x; // blockMarkEnd
		
		// width
		double xWidthMeasureLine = (this.blockDistanceToFirstMark >=0 ) ? x0 : x2;
		p1.setLocation(xWidthMeasureLine, y);
		p2.setLocation(xWidthMeasureLine,  y + this.blockWidth );
		renderDimension(c, p1, p2, EDIT_KEY_WIDTH, Canvas.MeasureLineDirection.VERTICAL);
		
		double renderDistance = calcRenderDistanceToMarkfield();
		
		// distance to marks
		double x3 = this.isLeading ? x2 : x0;
		double x4 = x3 +(this.isLeading ? renderDistance : -renderDistance);
		p1.setLocation(x3, mlb1);
		p2.setLocation(x4, mlb3);
		renderDimension(c, p1, p2, EDIT_KEY_DISTANCE_TO_FIRST_MARK, Canvas.MeasureLineDirection.HORIZONTAL);
	} // renderDimensions
	
	
	private double calcRenderDistanceToMarkfield()
	{
		// The drawn gap is capped so a large distance does not shrink the preview. 250 mm is drawn
		// as 100 mm.
		return  Math.min(this.blockDistanceToMarkfield, RENDER_DISTANCE_TO_MARKFIELD_MAX);
	} // calcRenderDistanceToMarkfield
	
	// ----------------------------------------------------------------------------------
	// Renderer interface
	// ----------------------------------------------------------------------------------

	// implement Renderer interface methods
	@Override
	protected void
	doRender(Canvas c)
	{
		updateData();
		
		if (null != this.amrBlockCommon)
		{
			c.setDeviceCoords();
			double blockLeft = 0;
			boolean isWebDir = false;
			
			if (this.markFieldFacade.getGeneral() instanceof IGeneralOneDimensional)
			{
				IGeneralOneDimensional general = (IGeneralOneDimensional) this.markFieldFacade.getGeneral();
				isWebDir = 1 == general.getFieldDirection();
			}
			
			double blockRight;
			
			// Re-queried only to pick the drawing method. The cast object is the same amr stored
			// in amrBlockCommon.
			if (getAmrParameter(this.markFieldFacade) instanceof IAmrBlockSingle)
			{
				blockRight =   super.renderAmrBlockSingleMark(c, blockLeft, this.blockWidth/2, (IAmrBlockSingle) this.amrBlockCommon, isWebDir);
			}
			else
			{
				blockRight =  super.renderAmrBlockMark(c, blockLeft, this.blockWidth/2, this.amrBlock, isWebDir);
			}
			
			double renderDistance = calcRenderDistanceToMarkfield();
			// Same side rule as the distance dimension: after blockRight plus the gap, or before
			// blockLeft minus the gap.
			double xMark = this.isLeading ? (blockRight+renderDistance) : blockLeft-renderDistance;
			renderMark(c, xMark, this.blockWidth/2, this.markDetailsSolved.getGeometry(), this.markDetailsSolved.getOrientation(), MARKREF_X_LOWER, MARKREF_Y_CENTER, false);
			
			
			// Bounds are taken before the dimensions are drawn, so dimension lines do not enter
			// the fit.
			Rectangle2D bBox = c.computeBounds();
			
			boolean leading = (this.blockDistanceToFirstMark >= 0);
			// The wider 30 border goes on the side where the width dimension is drawn.
			double leftBorder = leading ? 30 : 10;
			double rightBorder = leading ? 10 : 30;
			
			if (null != bBox)
			{
				c.setModelArea(
					new Rectangle2D.Double(bBox.getX(), bBox.getY() + bBox.getHeight(), bBox.getWidth(), -bBox.getHeight()), 
					Canvas.AspectRatio.FIT_MAX, leftBorder, 30, rightBorder, 30);
			}
			c.flush();

			// (0, 0) matches blockLeft and the block centre at blockWidth/2, so y 0 is the block
			// bottom.
			renderDimensions(c, 0, 0);
			
			c.setDeviceCoords();
			c.flush();
		}
		else
		{
			// Push/pop keeps the message from changing the transformation left for later drawing.
			c.pushTransformation();
			c.setDeviceCoords();
			c.getGraphics().setColor(Color.red);
			c.getGraphics().drawString("data not available", 10, 10);
			c.popTransformation();
		}
	} // doRender
}
