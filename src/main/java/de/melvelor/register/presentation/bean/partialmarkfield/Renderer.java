/*
 * Abstract base for drawing partial mark fields onto a Canvas. setData stores the mark field
 * facade and hands it to the subclass's updateData, and renderMark reads mark details from that
 * facade, so setData must run before renderMark. renderMark turns orientation, reference point and
 * geometry code into Canvas draw calls and can return the mark's measure points in model space.
 * transformMeasurePointsFromModelToDeviceSpace maps those points to device space. renderDimension
 * places dimension labels at edit components registered through addComponent, converting their
 * device bounds to model coordinates.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockCommon;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class Renderer {
	
    private static final Logger logger = Logger.getLogger(Renderer.class);
    
	/**
	 * Maps an edit name to its component. computeLabelModelPos reads the component's bounds, and a
	 * missing or invisible component makes renderDimension draw nothing.
	 */
	protected Map<String, Component> editAssoc = new HashMap<String, Component>();

    /**
     * Text drawn beside each dimension label; null until setUnit is called.
     */
    protected String unit;
    
	public Renderer() {
	}
	
	public void addComponent(String name, Component c) {
		editAssoc.put(name, c);
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void render(Canvas c) {
		doRender(c);
	}
	
    protected abstract void doRender(Canvas c);
    

    /**
     * Choose which anchor on an edit component's bounds computeLabelModelPos returns.
     */
    public final static int EDIT_POS_RIGHT_BOTTOM = 1;
    public final static int EDIT_POS_RIGHT_CENTER = 2;
    public final static int EDIT_POS_CENTER = 3;

    // edit-pos
    private Point2D computeLabelModelPos(Canvas c, String name, int pos, int borderXPix, int borderYPix) {
        // Returns null when no component has this name, when it is invisible or when pos matches
        // none of the EDIT_POS constants. Example: bounds (10,20,30,10) with EDIT_POS_RIGHT_CENTER
        // and border 4,0 gives device point (44,25), which is then mapped into model space.
        Component co = editAssoc.get(name);
        if(co != null && co.isVisible()) {
            Rectangle r = co.getBounds();
            Point2D p = null;
        	switch(pos) {
        	case EDIT_POS_RIGHT_BOTTOM: p = new Point2D.Double( r.getX() + r.getWidth() + borderXPix, r.getY() + r.getHeight() + borderYPix); break;
        	case EDIT_POS_RIGHT_CENTER: p = new Point2D.Double( r.getX() + r.getWidth() + borderXPix, r.getCenterY()); break;
        	case EDIT_POS_CENTER: p = new Point2D.Double( r.getCenterX(), r.getCenterY()); break;
        	}
        	if(p != null) {
        		return c.transformDeviceToModel(p);
        	}
        }
        return null;
    }

    /**
     * @see computeLabelModelPos
     */
    private Point2D computeLabelModelPos(Canvas c, String name, int pos) {
    	// Same anchor with no pixel border.
    	return computeLabelModelPos(c, name, pos, 0, 0);
    }

	/**
	 * Called by setData with each new facade.
	 */
	abstract void updateData(IPartialMarkFieldFacade data);

    /**
     * Gap passed to drawDoubleBlock and used to offset double-block x positions and measure
     * points.
     */
    protected double markDoubleBlockBlockLength = 2;
    /**
     * Gap passed to drawDoubleWedge and used when centring a double wedge.
     */
    protected double markDoubleWedgeWedgeDistance = 3;

	private IPartialMarkFieldFacade markFieldFacade;
	

	public void setData(IPartialMarkFieldFacade newMarkFieldFacade) {
		this.markFieldFacade = newMarkFieldFacade;
		updateData(markFieldFacade);
	}

	
	/**
	 * y0 is the block's centre line, so y moves up by half the width. Example: width 4 and y0 10
	 * draw from y 8. Returns the block's end x. Outside web direction an error overlay covers the
	 * same rectangle.
	 */
	private double renderAmrBlockCommonMark(
				Canvas c,
				double x0,
				double y0,
				IAmrBlockCommon blockCommon,
				boolean isWebDir) {
		double y = y0;
		double x = x0;
		double blockWidth = blockCommon.getWidthMm().getValue();
		double blockLength1 = blockCommon.getLength1Mm().getValue();
		y -= blockWidth/2;
		
		c.drawBlock(x, y, blockLength1, blockWidth);
	    x += blockLength1;
	    if (!isWebDir) {
	    	c.drawError(x0, y, blockLength1, blockWidth);
	    }
	    return x;
	}

	public double renderAmrBlockSingleMark(
			Canvas c,
			double x0,
			double y0,
			IAmrBlockSingle blockSingle,
			boolean isWebDir) {
		return renderAmrBlockCommonMark(c, x0, y0, blockSingle, isWebDir);
	}

	public double renderAmrBlockMark(
			Canvas c,
			double x0,
			double y0,
			IAmrBlock blockTriple,
			boolean isWebDir) {
		// Draws block 1 and then recomputes x from x0, so the returned value is ignored. Example:
		// lengths 2,3,2, gaps 1,1 and x0 0 put block 2 at 3 and block 3 at 7, and the method
		// returns 9.
		renderAmrBlockCommonMark(c, x0, y0, blockTriple, isWebDir);
		double y = y0;
		double x = x0;
		double blockWidth = blockTriple.getWidthMm().getValue();
		double blockLength1 = blockTriple.getLength1Mm().getValue();
		double blockDistance12 = blockTriple.getDistance1To2Mm().getValue();
		double blockLength2 = blockTriple.getLength2Mm().getValue();
		double blockDistance23 = blockTriple.getDistance2To3Mm().getValue();
		double blockLength3 = blockTriple.getLength3Mm().getValue();
		y -= blockWidth/2;
		
	    x += blockLength1;
	    x += blockDistance12;
		c.drawBlock(x, y, blockLength2, blockWidth);
	    x += blockLength2;
	    x += blockDistance23;
		c.drawBlock(x, y, blockLength3, blockWidth);
	    x += blockLength3;
	    return x;
	}

	static class MeasurePoints {
		/**
		 * Eight points whose order must match the ID indices.
		 */
		private final Point2D[] points;
		enum ID {
	        BEVEL1(0),
	        BEVEL2(1),
	        CUT1(2),
	        CUT2(3),
	        EDGE1(4),
	        EDGE2(5),
	        LENGTH1(6),
	        LENGTH2(7);
	        
			private final int index;
			ID(int index) {
				this.index = index;
	        }
		};
		private MeasurePoints(Point2D[] points) {
			this.points = points;
		}
		public MeasurePoints(
				Point2D bevel1, Point2D bevel2,
				Point2D cut1,   Point2D cut2,
				Point2D edge1,  Point2D edge2,
				Point2D length1, Point2D length2) {
			points = new Point2D[] { bevel1, bevel2, cut1, cut2, edge1, edge2, length1, length2};
			
		}
		interface Transformer {
			Point2D newTransformedInstance(Point2D point);
		}
		Point2D getPoint(ID id) {
			return points[id.index];
		}
		/**
		 * Builds a new instance from the transformed points and leaves this one unchanged.
		 */
		MeasurePoints newTransformedInstance(Transformer transformer) {
			Point2D[] transformedPoints = new Point2D[ points.length ];
			for (int i=0; i<points.length;i++) {
				transformedPoints[i] = transformer.newTransformedInstance(points[i]);
			}
			return new MeasurePoints(transformedPoints);
		}
	}


	/**
	 * The result array matches the input positionally, with each point passed through
	 * canvas.transformModelToDevice.
	 */
	MeasurePoints[] transformMeasurePointsFromModelToDeviceSpace(
			final Canvas canvas, MeasurePoints... measurePointsArray) {
		MeasurePoints.Transformer transformer = new MeasurePoints.Transformer() {
			public Point2D newTransformedInstance(Point2D point) {
				return canvas.transformModelToDevice(point);
			}
		};
		MeasurePoints[] transformedMeasurePointsArray = 
			new MeasurePoints[measurePointsArray.length];
		for (int i=0; i<transformedMeasurePointsArray.length; i++) {
			transformedMeasurePointsArray[i] = 
				measurePointsArray[i].newTransformedInstance(transformer);
		}
		return transformedMeasurePointsArray;
	}

	/**
	 * X and Y reference constants reuse the values 0 and 1, so their meaning depends on whether
	 * they are passed as xRef or yRef.
	 */
	protected static final int MARKREF_X_EDGE = 0;
	protected static final int MARKREF_X_LOWER = 1;
	protected static final int MARKREF_X_CENTER = 2;
	protected static final int MARKREF_Y_CENTER = 0;
	protected static final int MARKREF_Y_LOWER = 1;

	public MeasurePoints renderMark(
	        Canvas c, double x0, double y0, int geo, int orientation,
	        int xRef, int yRef,
	        boolean isCreateMeasurePoints,
	        boolean fill,
	        boolean zoomOut) {

		MarkDetailsSolved markDetailsSolved = new MarkDetailsSolved(markFieldFacade.getMarkDetails());
	    double x = x0;
	    double y = y0;
	    double width = markDetailsSolved.getMarkWidth();
	    double length = markDetailsSolved.getMarkLength();
	    // Zoom-out grows the mark by 1 on every side: both sizes gain 2 and the origin moves by
	    // -1.
	    if (zoomOut) {
	    	width =  width   + 2;
	    	length = length  + 2;
	    	x = x - 1;
	    	y = y - 1;
	    }
	    double undefinedRGBLength = 0;
	    double cut = markDetailsSolved.getMarkCutLength();

		// Orientations 0 and 1 draw with negative width from the far edge. Width 4 becomes -4 and
		// y increases by 4. Orientations 1 and 2 also reverse length and cut, and for lower or
		// centre references x moves to the mark's far end so the reversed drawing covers the same
		// span. These shifts use the unzoomed mark sizes.
		if (orientation == 0 || orientation == 1) {
	    	width = -width;
	    	y -= width;
	    }
	    if (orientation == 1 || orientation == 2) {
	    	length = -length;
	    	cut = -cut;
	    	if (xRef == MARKREF_X_LOWER || xRef == MARKREF_X_CENTER) {
	    		x += markDetailsSolved.getMarkLength();
	    	}
	    }

	    if (yRef == MARKREF_Y_CENTER) {
	    	y -= markDetailsSolved.getMarkWidth()/2;
	    }

	    // Only the centre reference shifts x, by half the mark length.
	    switch (xRef) {
	    case MARKREF_X_EDGE: break;
	    case MARKREF_X_CENTER: 
	    	x -= markDetailsSolved.getMarkLength()/2; break;
	    case MARKREF_X_LOWER:
	    	break;
	    }
	    
	    // Geometry 4 forces length to 1, so the undefined RGB length is min(2, distance - 1);
	    // distance 5 gives 2. Geometry 5 uses min(length/2, distance - length - 1) with the
	    // possibly negated length; length 6 and distance 10 give 3.
	    if (geo == 2) {
	    	if (xRef == MARKREF_X_LOWER) {
	    		x += markDoubleBlockBlockLength;
	    	}
	    } else if (geo == 3) {
	    	if (xRef == MARKREF_X_CENTER) {
	    		x -= (markDoubleWedgeWedgeDistance + markDetailsSolved.getMarkCutLength())/ 2;
	    	}
	    } else if (geo == 4) {
	    	length = 1;
	    	undefinedRGBLength = Math.min( length * 2, markDetailsSolved.getMarkDistance() - length);
	    } else if (geo == 5) {
	    	undefinedRGBLength = Math.min( length * 0.5, markDetailsSolved.getMarkDistance() - length - 1);
	    }
	    logger.debug(geo + " x:" + x + ", y:" + y);
	    logger.debug("  length:" + length + ", cut:" + cut + ", width:" + width);
	    // Geometry codes other than 0 to 5 draw nothing. The edge geometries 4 and 5 dispatch on
	    // the mark details' own orientation, not the parameter. Orientation 6 starts at the far
	    // end with negated lengths to mirror the drawing.
	    switch (geo) {
	    case 0:
	    	c.drawWedge(x, y, length, cut, width); break;
	    case 1:
	    	c.drawBlock(x, y, length, width, fill); break;
	    case 2:
	    	c.drawDoubleBlock(x, y, length, cut, width, markDoubleBlockBlockLength); break;
	    case 3:
	    	c.drawDoubleWedge(x, y, length, cut, width, markDoubleWedgeWedgeDistance); break;
	    case 4:
	    	switch (markDetailsSolved.getOrientation()) {
	    	case 4:
		    	c.drawEdgeCenterYCenterX( x, y, length, width); break;
	    	case 5:
		    	c.drawEdgeWithUndefindRGBCenterX( x, y, length, width, undefinedRGBLength); break;
	    	case 6:
		    	c.drawEdgeWithUndefindRGBCenterX( x + markDetailsSolved.getMarkLength(), y, -length, width, -undefinedRGBLength); break;
	    	}
	    	break;
	    case 5:
	    	switch (markDetailsSolved.getOrientation()) {
	    	case 4:
	    		c.drawDoubleEdgeCenterYCenterX( x, y, length+1, width); break;
	    	case 5:
	    		c.drawDoubleEdgeWithUndefinedRGBCenterX(x, y, length+1, width, undefinedRGBLength); break;
	    	case 6:
	    		c.drawDoubleEdgeWithUndefinedRGBCenterX(x + markDetailsSolved.getMarkLength(), y, -(length+1), width, -undefinedRGBLength); break;
	    	}
	    	break;
	    }
	    // Double blocks shift the bevel and edge points outward by the block gap. The edge
	    // geometries move x half a unit toward the mark.
	    if (isCreateMeasurePoints) {
	    	double d = 0;
	    	if (geo == 2) {
		    	d = length >= 0 ? markDoubleBlockBlockLength : -markDoubleBlockBlockLength;
	    	} else if (geo == 4) {
		    	switch (markDetailsSolved.getOrientation()) {
		    	case 4:  x = x + 0.5; break;
		    	case 5:  x = x + 0.5; break;
		    	case 6:  x = x - 0.5; break;
		    	}
	    	} else if (geo == 5) {
		    	switch (markDetailsSolved.getOrientation()) {
		    	case 4:  x = x + 0.5; break;
		    	case 5:  x = x + 0.5; break;
		    	case 6:  x = x - 0.5; break;
		    	}
	    	}
		    // Point order matches MeasurePoints.ID: bevel, cut, edge, then length.
		    return new MeasurePoints(
		    		// cut/bevel
		    		new Point2D.Double(  x + length + d, y + width), 
		    		new Point2D.Double(  x + cut + d,    y), 
		    		new Point2D.Double(  x,              y), 
		    		new Point2D.Double(  x + cut,        y), 
		    		new Point2D.Double(  x - d,    y + width), 
		    		new Point2D.Double(  x - d,    y), 
		    		// length
		    		new Point2D.Double(  x,              y + width), 
		    		new Point2D.Double(  x + length,     y + width));
	    }
	    
	    // Returned when measure points were not requested.
	    return null;
	}
	/**
	 * Overload with zoom-out off.
	 */
	public MeasurePoints renderMark(
	        Canvas c, double x, double y, int geo, int orientation,
	        int xRef, int yRef,
	        boolean isCreateMeasurePoints,
	        boolean fill) {
		return renderMark(
		        c, x, y, geo, orientation,
		        xRef, yRef,
		        isCreateMeasurePoints,
		        fill,
		        false);
	}
	/**
	 * Overload with a filled block and zoom-out off.
	 */
	public MeasurePoints renderMark(
	        Canvas c, double x, double y, int geo, int orientation,
	        int xRef, int yRef,
	        boolean isCreateMeasurePoints) {
		return renderMark(
				        c, x, y, geo, orientation,
				        xRef, yRef,
				        isCreateMeasurePoints,
				        true,
				        false);
	}

	public void renderDimension(
			Canvas c, 
			Point2D p1, Point2D p2, 
			String editName, Canvas.MeasureLineDirection dir) {
		// The dimension label sits at the component's centre, and the unit text sits 4 pixels
		// right of it, left-aligned. Both are skipped unless the component resolves to a position.
		Point2D pc = computeLabelModelPos(c, editName, EDIT_POS_CENTER);
		Point2D pt = computeLabelModelPos(c, editName, EDIT_POS_RIGHT_CENTER, 4, 0);
		if (pc != null && pt != null) {
			c.drawDimension(p1, p2, pc, dir, Canvas.DimensionStyle.CURVE);
			c.drawText(pt.getX(), pt.getY(), unit, Canvas.FontHAlign.LEFT, Canvas.FontVAlign.CENTER);
		}
	}
}
