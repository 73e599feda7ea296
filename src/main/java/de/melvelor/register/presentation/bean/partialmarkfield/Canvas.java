package de.melvelor.register.presentation.bean.partialmarkfield;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Drawing surface with a stack of transformations that map model coordinates to device
 * coordinates. Draw calls take model coordinates; Renderer converts label positions from device
 * pixels before passing them in.
 */
public interface Canvas {
	enum MeasureLineDirection {
		HORIZONTAL,
		VERTICAL
	}

	enum FontHAlign {
	    LEFT,
	    RIGHT,
	    CENTER
	}

	enum FontVAlign {
	    BOTTOM,
	    TOP,
	    CENTER
	}

	/**
	 * Chosen per drawDimension call; Renderer.renderDimension always passes CURVE.
	 */
	enum DimensionStyle {
		LINES,
		CURVE
	}
	
	enum EtcStyle {
		DOTS,
		CURVE
	}
	
	/**
	 * Passed to setModelArea to choose how the model area's aspect ratio is kept when it is fitted
	 * to the device rectangle.
	 */
	enum AspectRatio {
		UNCONSTRAINED,
		FIT_X,
		FIT_Y,
		FIT_MAX,
		FIT_MIN;
	}

	/**
	 * Push (duplicate) the transformation matrix on top of the stack.
	 */
	void pushTransformation();
	
	/**
	 * Pop the top of transformation matrix of the stack.
	 */
	void popTransformation();

	void setDeviceCoords();
	
	/**
	 * Transform model space coordinates to device space coordinates (applies current transformation matrix).
	 * @param modelPoint
	 * @return transformed point
	 */
	Point2D transformModelToDevice(final Point2D modelPoint);
	
	/**
	 * Transform device space coordinates to model space coordinates (applies inverted current transformation matrix).
	 * @param modelPoint
	 * @return transformed point
	 */
	Point2D transformDeviceToModel(final Point2D modelPoint);
	
	/**
	 * Sets the bounds of the model to be rendered.
	 * 
	 * @param modelArea
	 *          bounds of the area to draw, user coordinates
	 * @param aspectRatio
	 *          keep aspect ratio
	 * @param deviceX
	 *          devide coordinate system x start
	 * @param deviceY
	 *          devide coordinate system y start
	 * @param deviceWidth
	 *          devide coordinate system x width. If negative rendering x axis will be reversed.
	 * @param deviceHeight
	 *          devide coordinate system y height. If negative rendering y axis will be reversed.
	 */
	void setModelArea(Rectangle2D modelArea, AspectRatio aspectRatio, 
				double deviceX, double deviceY, double deviceWidth, double deviceHeight);

	/**
	 * Add a translation to the transformation matrix of this Canvas.
	 * @param modelX
	 * @param modelY
	 */
	void addTranslation(double modelX, double modelY);
	
	/**
	 * Add a rotation to the transformation matrix of this Canvas.
	 * @param angle
	 */
	void addRotation(double angle);

	/**
	 * Add a scale to the transformation matrix of this Canvas.
	 * @param sx
	 * @param sy
	 */
	void addScale(double sx, double sy);
	
	/**
	 * Compute the spatial bounding box of the canvas. 
	 * Components of childs are added recursively to the flat area of this canvas.
	 * @return null, if canvas is empty.
	 */
	Rectangle2D computeBounds();
	
	void flush();
	
	/**
	 * Renderer passes negative length, cut and width to mirror the shape along an axis, so
	 * implementations must accept negative sizes.
	 */
	void drawWedge(double x0, double y0, double length, double cut, double width);
	
	/**
	 * Renderer passes markDoubleWedgeWedgeDistance as abstand, and it may pass negative length and
	 * cut.
	 */
	void drawDoubleWedge(double x0, double y0, double length, double cut, double width, double abstand);
	
	void drawBlock(double x0, double y0, double length, double width);
	
	/**
	 * draw a block. If fill is false, we draw a block with a tiny white rectange in the middle.
	 * (the dimensions of the white rectangle may be zero for some modes)
	 * 
	 */
	void drawBlock(double x0, double y0, double length, double width, boolean fill);

	/**
	 * Renderer passes markDoubleBlockBlockLength as abstand.
	 */
	void drawDoubleBlock(double x0, double y0, double length, double cut, double width, double abstand);

	void drawEdgeCenterYCenterX(double x0, double y0, double length, double width);

	/**
	 * For a mirrored mark, Renderer negates length and undefinedRGBLength together and starts x at
	 * the mark's far end.
	 */
	void drawEdgeWithUndefindRGBCenterX(double x0, double y0, double length, double width, double undefinedRGBLength);
	
	void drawDoubleEdgeCenterYCenterX(double x0, double y0, double length, double width);
	
	/**
	 * Same mirroring rule as drawEdgeWithUndefindRGBCenterX: length and undefinedRGBLength are
	 * negated together.
	 */
	void drawDoubleEdgeWithUndefinedRGBCenterX(double x0, double y0, double length, double width, double undefinedRGBLength);
	
	/**
	 * Draw an arrow (from x0/y0 to x1/y1)
	 */
	void drawArrow(double x0, double y0, double x1, double y1, double zizagWidth);

	/**
	 * Draw a dimension (between measure point p1 and p2 in the given angle/orientation
	 * @param p1 first measure point
	 * @param p2 second measure point
	 * @param labelPos absolute position of the label to draw
	 * @param measureLineDirection direction of the measure lines (horizontal or vertical)
	 * @param dimensionStyle the design style of the dimension lines (lines or curve)
	 */
	void drawDimension(Point2D p1, Point2D p2, Point2D labelPos, MeasureLineDirection measureLineDirection, DimensionStyle dimensionStyle);

	/**
	 * Draw a text at the given position
	 * @param x0
	 * @param y0
	 * @param label the text to draw
	 * @param hAlign horizontal alignment
	 * @param vAlign vertical alignment
	 */
	void drawText(double x0, double y0, String label, FontHAlign hAlign, FontVAlign vAlign);

	/**
	 * Draw "does not metter" (a dotted or curved line between two measure points)
	 * @param x0
	 * @param y0
	 * @param length
	 * @param width
	 * @param etcStyle design style of the line (dots or curve)
	 */
	void drawEtc(double x0, double y0, double length, double width, EtcStyle etcStyle);

	/**
	 * Draw a block with dotted / zizag borders indiacting a error field
	 */
	void drawError(double x0, double y0, double length, double width);

	/**
	 * Draw a rastered grid.
	 * 
	 * @param x0 upper left x
	 * @param y0 upper left y
	 * @param width width of the raster field
	 * @param height height of the raster field
	 * @param rasterHorizontal number of horizontal raster fields
	 * @param rasterVertical number of vertical raster fields
	 */
	void drawGrid(double x0, double y0, double width, double height, int rasterHorizontal, int rasterVertical);

	/**
	 * RGB-length (z.B. elektrisch nicht definierte Schichtdicken / electric undefinied color length)  
	 */
	public static final double DEFINED_RGB_LENGTH = 0.5;
	

	Graphics2D getGraphics();
	
	Component getComponent();

}
