/*
 * Records two-dimensional drawing commands in model coordinates and replays them onto a Java2D
 * Graphics2D. setModelArea builds modelViewTrafo, which maps a rectangle in model units onto the
 * component's pixel area minus percentage borders. The push, pop, translate, rotate and scale
 * calls then adjust that transform. The draw methods transform their geometry with the current
 * modelViewTrafo and append nodes to the scene list: colour and stroke changes, a shape to make
 * current, and a fill or draw of that shape. flush runs the queued nodes in insertion order
 * against the Graphics2D and empties the list, while computeBounds unions the bounds of the shape
 * and text nodes still queued.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This is the actual Canvas class that is used to render.
 */
public class MFCanvas implements Canvas {

	private static final Logger logger = Logger.getLogger(MFCanvas.class);

	private Font FONT_STANDARD = new Font("Arial", Font.BOLD, 12);
	private Color COLOR_FILL = Color.lightGray;
	private Color COLOR_OUTLINE = Color.black;
	private Color COLOR_STANDARD = Color.darkGray;
	private Color COLOR_DIMENSION_1 = Color.darkGray;
	private Color COLOR_DIMENSION_2 = Color.darkGray;
	private Color COLOR_GRID = Color.gray;
	private Color COLOR_INFO = Color.gray;
	private Color COLOR_TEXT = Color.darkGray;
	private Color COLOR_ERROR = Color.red;

	/**
	 * Dash pattern of two units on and two off, shared by the second dimension-line stroke and the
	 * grid stroke.
	 */
	private float[] MY_STROKE_DASH = { 2, 2, 2, 2 };
	private BasicStroke STROKE_STANDARD = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, null, 0);
	private BasicStroke STROKE_DIMENSION_1 = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, null,
			0);
	private BasicStroke STROKE_DIMENSION_2 = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10,
			MY_STROKE_DASH, 0);
	private BasicStroke STROKE_GRID = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, MY_STROKE_DASH, 0);

	/**
	 * Every replayed node paints through this object; the constructor casts to Graphics2D, so the
	 * Graphics passed in must be one.
	 */
	private Graphics2D g;
	/**
	 * Holds clones made by pushTransformation, so in-place changes to the current transform by the
	 * add methods do not reach saved entries.
	 */
	private Stack<AffineTransform> tStack = new Stack<>();
	/**
	 * The rectangle passed to setModelArea is kept as this same object and resized in place by the
	 * aspect-ratio step, so the caller's rectangle changes too.
	 */
	private Rectangle2D mmArea;
	private Component component;
	/**
	 * Graphics2D transform captured at construction and restored by setDeviceCoords.
	 */
	private AffineTransform deviceCoords;
	/**
	 * Maps model coordinates to pixels; replaced by setModelArea and popTransformation, changed in
	 * place by the add methods and setDeviceCoords.
	 */
	private AffineTransform modelViewTrafo;

	/**
	 * Shape made current by the most recently replayed ApplyShape, including one from an earlier
	 * flush; ApplyFill and ApplyDraw paint whatever it holds.
	 */
	private Shape curShape;

	/**
	 * Pending commands in painting order; state nodes such as colour, stroke and shape only affect
	 * the fill, draw and text nodes that follow them.
	 */
	private Vector<Node> scene = new Vector<>();

	/**
	 * The graphics transform is captured before anything changes it. Then a default 0..100 square
	 * model area with zero borders and no aspect constraint is installed, which needs the
	 * component's bounds to be readable here.
	 */
	MFCanvas(Graphics g, Component c) {
		this.g = (Graphics2D) g;
		component = c;
		deviceCoords = ((Graphics2D) g).getTransform();

		modelViewTrafo = new AffineTransform();
		setModelArea(new Rectangle2D.Double(0, 0, 100, 100), AspectRatio.UNCONSTRAINED, 0, 0, 0, 0);

		this.g.setColor(COLOR_STANDARD);
		this.g.setStroke(STROKE_STANDARD);
		this.g.setFont(FONT_STANDARD);

	}

	/**
	 * Builds a scale-plus-offset mapping of r1 onto r2. Example: r1 (0,25,100,50) onto r2
	 * (0,0,200,100) gives sx=2, sy=2, tx=0, ty=0-25*2=-50, so (0,25) maps to (0,0). A negative r1
	 * height yields a negative sy and flips the y axis; a zero r1 size divides by zero.
	 */
	private AffineTransform getTrafo(Rectangle2D r1, Rectangle2D r2) {
		double sx, sy, tx, ty;

		sx = r2.getWidth() / r1.getWidth();
		sy = r2.getHeight() / r1.getHeight();
		tx = r2.getX() - r1.getX() * sx;
		ty = r2.getY() - r1.getY() * sy;
		AffineTransform m = new AffineTransform();
		m.setTransform(sx, 0, 0, sy, tx, ty);
		return m;
	}

	private Point2D transformPoint(AffineTransform m, Point2D p) {
		Point2D res = new Point2D.Double();
		m.transform(p, res);
		return res;
	}

	/**
	 * @see Canvas
	 */
	public Point2D transformModelToDevice(Point2D pd) {
		return transformPoint(modelViewTrafo, pd);
	}

	/**
	 * @see Canvas
	 */
	public Point2D transformDeviceToModel(Point2D pd) {
		// A transform with zero scale has no inverse; the point is then returned unchanged rather
		// than the call failing.
		try {
			AffineTransform mi = modelViewTrafo.createInverse();
			return transformPoint(mi, pd);
		} catch (NoninvertibleTransformException e) {
			return pd;
		}
	}

	/**
	 * @see Canvas
	 */
	public void setModelArea(Rectangle2D rmm, AspectRatio constraints, double borderLeftPerc, double borderTopPerc,
			double borderRightPerc, double borderBottomPerc) {
		mmArea = rmm;
		Rectangle rpix = component.getBounds();
		// Each border is a percentage of the pixel size. Example: width 200 with left 10 and right
		// 5 gives tmp_wb=30, lBorder=20, rBorder=10. When both sides are 0 the division is 0/0,
		// which is NaN, and the int cast turns NaN into 0, so the constructor's all-zero borders
		// work.
		double tmp_wb = (borderLeftPerc + borderRightPerc) * (rpix.getWidth()) / 100;
		double tmp_hb = (borderTopPerc + borderBottomPerc) * (rpix.getHeight()) / 100;
		int lBorder = (int) (tmp_wb * borderLeftPerc / (borderLeftPerc + borderRightPerc));
		int rBorder = (int) (tmp_wb * borderRightPerc / (borderLeftPerc + borderRightPerc));
		int tBorder = (int) (tmp_hb * borderTopPerc / (borderTopPerc + borderBottomPerc));
		int bBorder = (int) (tmp_hb * borderBottomPerc / (borderTopPerc + borderBottomPerc));

		// Only the component's size is used; its position in the parent is dropped, and the pixel
		// area starts at the component's own origin moved inward by the left and top borders.
		rpix.x = 0 + lBorder;
		rpix.y = 0 + tBorder;
		rpix.width -= lBorder + rBorder;
		rpix.height -= tBorder + bBorder;

		double aspectRatio_pix = Math.abs( (double) rpix.width / rpix.height );
		double aspectRatio_mm = Math.abs(mmArea.getWidth() / mmArea.getHeight());

		// mh is the model height that matches the pixel aspect ratio at the current model width.
		// It keeps the sign of the model height so a flipped y axis stays flipped, and my
		// re-centres the area vertically; mw and mx do the same horizontally.
		double mh = Math.abs((1.0 / aspectRatio_pix) * mmArea.getWidth())
				* (mmArea.getHeight() >= 0.0 ? 1.0 : -1.0);
		double my = mmArea.getY() + (mmArea.getHeight() - mh) / 2.0;

		double mw = Math.abs( (aspectRatio_pix) * mmArea.getHeight())
				* (mmArea.getWidth() >= 0.0 ? 1.0 : -1.0);
		double mx = mmArea.getX() + (mmArea.getWidth() - mw) / 2.0;

		// Example with pixels 200x100 (ratio 2) and model (0,0,100,100) (ratio 1): mh=50, my=25,
		// mw=200, mx=-50. FIT_MIN takes the else branch and gives (0,25,100,50), a smaller area.
		// FIT_MAX gives (-50,0,200,100), a larger area. UNCONSTRAINED matches no case, so the
		// model rectangle is stretched to the pixels.
		switch (constraints) {
			case FIT_X:
				mmArea.setRect(mmArea.getX(), my, mmArea.getWidth(), mh);
				break;
			case FIT_Y:
				mmArea.setRect(mx, mmArea.getY(), mw, mmArea.getHeight());
				break;
			case FIT_MIN:
				if (aspectRatio_mm > aspectRatio_pix) {
					mmArea.setRect(mx, mmArea.getY(), mw, mmArea.getHeight());
				} else {
					mmArea.setRect(mmArea.getX(), my, mmArea.getWidth(), mh);
				}
				break;
			case FIT_MAX:
				if (aspectRatio_mm > aspectRatio_pix) {
					mmArea.setRect(mmArea.getX(), my, mmArea.getWidth(), mh);
				} else {
					mmArea.setRect(mx, mmArea.getY(), mw, mmArea.getHeight());
				}
				break;
		}
		// Replaces the whole model-view transform, discarding translations, rotations and scales
		// added earlier; entries already on the stack are kept.
		AffineTransform at = getTrafo(mmArea, rpix);

		modelViewTrafo = at;
	}

	/**
	 * @see Canvas
	 */
	public void pushTransformation() {
		// The clone keeps the saved state independent of later in-place edits.
		tStack.push((AffineTransform) modelViewTrafo.clone());
	}

	/**
	 * @see Canvas
	 */
	public void popTransformation() {
		// Throws EmptyStackException if called without a matching push.
		modelViewTrafo = tStack.pop();
	}

	/**
	 * @see Canvas
	 */
	public void setDeviceCoords() {
		// Both the graphics and the model-view transform are reset, so later coordinates are
		// pixels relative to the captured device transform. The identity is set in place on the
		// current object, which pushed clones do not share.
		g.setTransform(deviceCoords);
		modelViewTrafo.setToIdentity();
	}

	/**
	 * @see Canvas
	 */
	public void addTranslation(double x, double y) {
		// AffineTransform.translate concatenates, so the offset is given in current model units
		// and applies before the existing mapping; addRotation and addScale compose the same way.
		modelViewTrafo.translate(x, y);
	}

	/**
	 * @see Canvas
	 */
	public void addRotation(double degrees) {
		// Degrees are converted to radians, e.g. 90 becomes PI/2.
		modelViewTrafo.rotate((degrees * Math.PI) / 180.0);
	}

	/**
	 * @see Canvas
	 */
	public void addScale(double sx, double sy) {
		modelViewTrafo.scale(sx, sy);

	}

	/**
	 * @see Canvas
	 */
	public void flush() {
		// Order matters: colour, stroke and shape nodes only set state that the later fill, draw
		// and text nodes consume.
		for (Node n : scene) {
			n.apply();
		}
		scene.clear();
	}

	/**
	 * @see Canvas
	 */
	public Rectangle2D computeBounds() {
		// Returns null when no shape or text node is queued. The union is taken over each node's
		// recorded bounds, which are already in transformed coordinates.
		Rectangle2D bBox = null;
		for (Node n : scene) {
			if (n instanceof SpatialNode) {
				Rectangle2D r = ((SpatialNode) n).getBounds();
				if (bBox == null)
					bBox = r;
				else
					bBox = bBox.createUnion(r);
			}
		}
		return bBox;
	}

	/**
	 * @see Canvas
	 */
	public void drawWedge(double x, double y, double w1, double w2, double h) {
		// Quadrilateral with a vertical left side: top edge w2 wide at y, bottom edge w1 wide at
		// y+h, filled in the current colour.
		GeneralPath p = new GeneralPath();
		p.moveTo(x, y);
		p.lineTo(x + w2, y);
		p.lineTo(x + w1, y + h);
		p.lineTo(x, y + h);
		p.closePath();
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
		scene.add(new ApplyFill());
	}

	/**
	 * @see Canvas
	 */
	public void drawDoubleWedge(double x, double y, double w1, double w2, double h, double d) {
		// A negative width switches to the error colour; it stays in effect for both wedges until
		// COLOR_STANDARD is queued at the end.
		if (w1 < 0 || w2 < 0)
			scene.add(new ApplyColor(COLOR_ERROR));

		GeneralPath p = new GeneralPath();
		p.moveTo(x, y);
		p.lineTo(x + w2, y);
		p.lineTo(x + w1, y + h);
		p.lineTo(x, y + h);
		p.closePath();
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
		scene.add(new ApplyFill());

		// Second wedge, mirrored and set d further right. Example: x=0, w1=2, w2=4, d=1 gives a
		// first top of 0..4 and bottom of 0..2, and a second top of 5..7 and bottom of 3..7. Its
		// slanted left side runs parallel to the first one's at a horizontal gap of d.
		p.reset();
		p.moveTo(x + w2 + d, y);
		p.lineTo(x + w2 + d + w1, y);
		p.lineTo(x + w1 + d + w2, y + h);
		p.lineTo(x + w1 + d, y + h);
		p.closePath();
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
		scene.add(new ApplyFill());

		scene.add(new ApplyColor(COLOR_STANDARD));

	}

	/**
	 * @see Canvas
	 */
	public void drawBlock(double x, double y, double w, double h) {
		// Axis-aligned rectangle filled in the current colour.
		GeneralPath p = new GeneralPath();
		p.moveTo(x, y);
		p.lineTo(x + w, y);
		p.lineTo(x + w, y + h);
		p.lineTo(x, y + h);
		p.closePath();
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
		scene.add(new ApplyFill());
	}

	/**
	 * @see Canvas
	 */
	public void drawBlock(double x, double y, double w, double h, boolean fill) {
		drawBlock(x, y, w, h);
		if (!fill) {
			// a tiny white rectangle in the middle of the block
			GeneralPath p = new GeneralPath();
			// Inner rectangle spanning the middle half of each side, e.g. w=8 covers x+2..x+6. It
			// is painted white over the filled block, leaving a frame.
			p.moveTo(x + w / 4, y + h / 4);
			p.lineTo(x + w * 3 / 4, y + h / 4);
			p.lineTo(x + w * 3 / 4, y + h * 3 / 4);
			p.lineTo(x + w / 4, y + h * 3 / 4);
			p.closePath();
			scene.add(new ApplyColor(Color.white));
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
			scene.add(new ApplyFill());
			scene.add(new ApplyColor(COLOR_STANDARD));
		}
	}

	/**
	 * @see Canvas
	 */
	public void drawDoubleBlock(double x, double y, double w1, double w2, double h, double d) {
		// d is negated when either width is negative, so the bands grow outward from a shape that
		// is mirrored.
		double dd = ( (w1 < 0) || (w2 < 0)) ? -d : d;
		// First band: dd wide, immediately left of the vertical side at x.
		GeneralPath p = new GeneralPath();
		p.moveTo(x, y);
		p.lineTo(x, y + h);
		p.lineTo(x - dd, y + h);
		p.lineTo(x - dd, y);
		p.closePath();
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
		scene.add(new ApplyFill());

		p.reset();
		// Second band: dd wide, immediately right of the slanted side from (x+w2,y) to (x+w1,y+h).
		p.moveTo(x + w2, y);
		p.lineTo(x + w2 + dd, y);
		p.lineTo(x + w1 + dd, y + h);
		p.lineTo(x + w1, y + h);
		p.closePath();
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
		scene.add(new ApplyFill());
	}

	private Rectangle2D.Double createBoundaryForEdges(double paramX, double paramY, double paramWidth, double paramHeight) {
		// Edge has a small margin compare to undefined area. normally undefined area are inside edge area.
		double edgeBoundaryWidthFactor = 0;
		// Only the height gets a margin; the width factor is 0. Example: y=0, h=10 gives y=0.5 and
		// h=9, with x and width unchanged.
		double edgeBoundaryHeightFactor = 0.05; // 5% margin on top and bottom of edge
		double x = paramX + paramWidth * edgeBoundaryWidthFactor;
		double y = paramY + paramHeight * edgeBoundaryHeightFactor;
		double width = paramWidth * (1.0 - edgeBoundaryWidthFactor * 2);
		double height = paramHeight * (1.0 - edgeBoundaryHeightFactor * 2);
		return new Rectangle2D.Double(x, y, width, height);
	}

	/**
	 * Draws a step shape: a line along one horizontal side from x to the middle, a 0.2-wide filled
	 * bar at the middle, then a line along the opposite side from the middle to x+width.
	 */
	private void drawSingleEdge(double x, double y, double width, double height, boolean startTop) {
		logger.debug(
				"singleEdge" + "  x:" + x + ", y:" + y + ", width:" + width + ", height:" + height + ", startTop:" + startTop);

		double halfWidth = 0.5;

		// startTop false starts the step on the y side and ends it on the y+height side; true
		// reverses this.
		Point2D.Double southWest = startTop ? new Point2D.Double(x, y + height) : new Point2D.Double(x, y);
		Point2D.Double northEast = startTop ? new Point2D.Double(x + width, y) : new Point2D.Double(x + width, y + height);
		Point2D.Double southMiddle = startTop ? new Point2D.Double(x + width * halfWidth, y + height)
				: new Point2D.Double(x + width * halfWidth, y);
		Point2D.Double northMiddle = startTop ? new Point2D.Double(x + width * halfWidth, y)
				: new Point2D.Double(x + width * halfWidth, y + height);
		Point2D.Double edgeStartPoint = startTop ? northMiddle : southMiddle;

		Line2D line = new Line2D.Double(southWest.x, southWest.y, southMiddle.x, southMiddle.y);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
		scene.add(new ApplyDraw());

		// edgeStartPoint.y equals y for both values of startTop, so the bar runs from y over the
		// full height, centred 0.1 either side of the middle.
		Rectangle2D.Double edge = new Rectangle2D.Double(southMiddle.x - 0.1, edgeStartPoint.y, 0.2, height);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(edge)));
		scene.add(new ApplyFill());

		line = new Line2D.Double(northMiddle.x, northMiddle.y, northEast.x, northEast.y);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
		scene.add(new ApplyDraw());

	}

	/**
	 * Fills the area light grey and draws a zigzag across it through fractions 0, 0.25, 0.5, 0.75
	 * and 1 of the width, at heights 1.0, 0.2, 0.8, 0.3 and then 1.0 or 0.7 of the height.
	 */
	private void drawUndefinedRGB(double x, double y, double width, double height, boolean endToTop) {
		scene.add(new ApplyColor(Color.lightGray));

		// Negative extents are normalised so the fill covers the same area whichever way the width
		// and height point. Example: x=5, width=-4 fills 1..5.
		double rwidth = (width >= 0) ? width : width * -1.0;
		double rx = (width >= 0) ? x : x + width;
		double rheight = (height >= 0) ? height : height * -1.0;
		double ry = (height >= 0) ? y : y + height;

		Rectangle2D.Double mixedUpArea = new Rectangle2D.Double(rx, ry, rwidth, rheight);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(mixedUpArea)));
		scene.add(new ApplyFill());
		// The zigzag below uses the signed width and height, so a negative extent mirrors it while
		// the fill stays in place.
		scene.add(new ApplyColor(COLOR_STANDARD));

		// draw spikes

		Line2D line = new Line2D.Double(x, y + height, x + width * 0.25, y + height * 0.2);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
		scene.add(new ApplyDraw());

		line = new Line2D.Double(x + width * 0.25, y + height * 0.2, x + width * 0.5, y + height * 0.8);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
		scene.add(new ApplyDraw());

		line = new Line2D.Double(x + width * 0.5, y + height * 0.8, x + width * 0.75, y + height * 0.3);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
		scene.add(new ApplyDraw());

		// endToTop ends the zigzag at the full height so it can meet a following element at that
		// side; otherwise it ends at 0.7.
		line = new Line2D.Double(x + width * 0.75, y + height * 0.3, x + width,
				(endToTop) ? y + height : y + height * 0.7);
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
		scene.add(new ApplyDraw());
	}

	/**
	 * @see Canvas
	 */
	public void drawEdgeCenterYCenterX(double paramX, double paramY, double paramWidth, double paramHeight) {
		// The edge fills the trimmed boundary's full width.
		Rectangle2D.Double boundary = createBoundaryForEdges(paramX, paramY, paramWidth, paramHeight);

		logger.debug("edge" + "  x:" + boundary.x + ", y:" + boundary.y + ", width:" + boundary.width + ", height:"
				+ boundary.height);

		drawSingleEdge(boundary.x, boundary.y, boundary.width, boundary.height, false);

	}

	/**
	 * @see Canvas
	 */
	public void drawEdgeWithUndefindRGBCenterX(double paramX, double paramY, double paramWidth, double paramHeight,
			double undefinedRGBWidth) {
		Rectangle2D.Double boundary = createBoundaryForEdges(paramX, paramY, paramWidth, paramHeight);

		logger.debug("leading edge" + "  x:" + boundary.x + ", y:" + boundary.y + ", width:" + boundary.width + ", height:"
				+ boundary.height);

		drawSingleEdge(boundary.x, boundary.y, boundary.width, boundary.height, false);
		// The undefined area starts at the edge's right end and extends undefinedRGBWidth further;
		// that width is not trimmed.
		drawUndefinedRGB(boundary.x + boundary.width, boundary.y, undefinedRGBWidth, boundary.height, false);

	}

	/**
	 * @see Canvas
	 */
	public void drawDoubleEdgeCenterYCenterX(double paramX, double paramY, double paramWidth, double paramHeight) {
		Rectangle2D.Double boundary = createBoundaryForEdges(paramX, paramY, paramWidth, paramHeight);

		logger.debug("double edge" + "  x:" + boundary.x + ", y:" + boundary.y + ", width:" + boundary.width
				+ ", height:" + boundary.height);

		// Example with a boundary width of 10: a leading edge at x..x+1, undefined areas at
		// x+1..x+5 and x+5..x+9, and a trailing edge at x+9..x+10. The 1.0 and the offset used for
		// peakX are model units.
		double eachEdgeWidth =  1.0;
		// leading edge side
		drawSingleEdge(boundary.x, boundary.y, eachEdgeWidth, 		boundary.height, false);

		// Half of what remains between the two one-unit edges.
		double peakWidth = (boundary.width - eachEdgeWidth * 2.0) * 0.5;
		double peakX = boundary.x + 1.0;
		drawUndefinedRGB(peakX, boundary.y, peakWidth, boundary.height, false);

		// With a negative width the second area starts at its right end, x+1+2*peakWidth, and
		// extends left, so its zigzag mirrors the first.
		peakWidth *= -1.0;
		peakX = boundary.x + 1.0 - peakWidth * 2;
		drawUndefinedRGB(peakX, boundary.y, peakWidth, boundary.height, false);

		// trailing edge side
		drawSingleEdge(boundary.x + boundary.width - eachEdgeWidth, boundary.y, eachEdgeWidth, boundary.height, true);


	}

	/**
	 * @see Canvas
	 */
	public void drawDoubleEdgeWithUndefinedRGBCenterX(double paramX, double paramY, double paramWidth, double paramHeight,
			double undefinedRGBWidth) {
		Rectangle2D.Double boundary = createBoundaryForEdges(paramX, paramY, paramWidth, paramHeight);

		logger.debug("double edge" + "  x:" + boundary.x + ", y:" + boundary.y + ", width:" + boundary.width + ", height:"
				+ boundary.height);

		// The length takes the sign of paramWidth so the edges grow in the same direction as the
		// area.
		double definedRGBLength = paramWidth >= 0 ? DEFINED_RGB_LENGTH : -DEFINED_RGB_LENGTH;
		// leading edge side
		drawSingleEdge(boundary.x, boundary.y, definedRGBLength * 2, 		boundary.height, false);
		// The middle area fills whatever width the two 2*L edges leave. Its zigzag ends at full
		// height to meet the trailing edge, which starts there.
		drawUndefinedRGB(boundary.x + definedRGBLength * 2, boundary.y, boundary.width - definedRGBLength * 4, 		boundary.height, true);

		// trailing edge side
		drawSingleEdge(boundary.x + boundary.width - definedRGBLength * 2, boundary.y, definedRGBLength * 2, boundary.height, true);
		// Starts at the bottom-right with negative height: the fill covers the same vertical band,
		// but the zigzag runs upside down and continues from the trailing edge's end.
		drawUndefinedRGB(boundary.x + boundary.width, boundary.y + boundary.height, undefinedRGBWidth,
				-boundary.height, false);
	}

	/**
	 * @see Canvas
	 */
	public void drawArrow(double x, double y, double l, double r1, double r2) {
		// Arrow pointing toward +x with its tip at (x,y). The head is r2 long and 2*r2 wide, and
		// the shaft is 2*r1 wide, ending l behind the tip. Example: l=10, r1=1, r2=3 gives a head
		// back to x-3 and a shaft to x-10.
		double lh = r2;
		GeneralPath path = new GeneralPath();

		path.moveTo(x, y);
		path.lineTo(x - lh, y - r2);
		path.lineTo(x - lh, y - r1);
		path.lineTo(x - l, y - r1);
		path.lineTo(x - l, y + r1);
		path.lineTo(x - lh, y + r1);
		path.lineTo(x - lh, y + r2);

		path.closePath();

		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(path)));

		// Both the fill and the outline use the same current shape, so the shape node is queued
		// only once.
		scene.add(new ApplyColor(COLOR_FILL));
		scene.add(new ApplyFill());

		scene.add(new ApplyColor(COLOR_OUTLINE));
		scene.add(new ApplyDraw());

		scene.add(new ApplyColor(COLOR_STANDARD));
	}

	/**
	 * @see Canvas
	 */
	public void drawDimension(final Point2D p1, final Point2D p2, final Point2D p3, MeasureLineDirection orientation,
			DimensionStyle style) {
		/*
		 * Alle Koordinaten um 90 Grad drehen, wenn orientierung senkrecht.
		 */
		double x1, x2, x3;
		double y1, y2, y3;
		x1 = p1.getX();
		x2 = p2.getX();
		x3 = p3.getX();
		y1 = p1.getY();
		y2 = p2.getY();
		y3 = p3.getY();
		// For vertical orientation x and y are swapped, so the rest is computed as if horizontal;
		// lines and points are swapped back before being queued.
		if (MeasureLineDirection.VERTICAL.equals(orientation)) {
			double tmp;

			tmp = x1;
			x1 = y1;
			y1 = tmp;

			tmp = x2;
			x2 = y2;
			y2 = tmp;

			tmp = x3;
			x3 = y3;
			y3 = tmp;
		}
		/* 1. Hilfslinien */
		double offset = 1.0;
		// The dimension line y4 lies one unit past the nearer extremes of p1 and p2, on the side
		// where p3 lies, and the extension lines reach one unit further to y6. Example: p1=(0,0),
		// p2=(10,0), p3=(20,5) give y4=1, y6=2, x4=5 and y5=3.
		double x4 = (x1 + x2) / 2;
		double y4, y6;
		if (y3 > Math.max(y1, y2)) {
			y4 = Math.max(y1, y2) + offset;
			y6 = y4 + offset;
		} else {
			y4 = Math.min(y1, y2) - offset;
			y6 = y4 - offset;
		}
		double y5 = (y3 + y4) / 2;
		Line2D[] lines = new Line2D[3];
		// Dimension line between the two x values plus two extension lines from each measured
		// point out to y6.
		lines[0] = new Line2D.Double(x1, y4, x2, y4);
		lines[1] = new Line2D.Double(x1, y1, x1, y6);
		lines[2] = new Line2D.Double(x2, y2, x2, y6);
		/* 2. Knoten */
		Point2D[] points = new Point2D[4];
		// Leader from p3 to the dimension line's middle: vertically to halfway (y5), across to x4,
		// then onto y4. In the example this is (20,5), (20,3), (5,3), (5,1).
		points[0] = new Point2D.Double(x3, y3);
		points[1] = new Point2D.Double(x3, y5);
		points[2] = new Point2D.Double(x4, y5);
		points[3] = new Point2D.Double(x4, y4);
		if (MeasureLineDirection.VERTICAL.equals(orientation)) {
			// Swaps back to vertical layout; the same swap undoes the earlier one.
			for (int i = 0; i < 3; ++i)
				lines[i].setLine(lines[i].getY1(), lines[i].getX1(), lines[i].getY2(), lines[i].getX2());
			for (int i = 0; i < 4; ++i)
				points[i].setLocation(points[i].getY(), points[i].getX());
		}
		/* Hilfslinien einfärben */
		scene.add(new ApplyColor(COLOR_DIMENSION_1));
		// The dimension and extension lines use the solid first stroke.
		scene.add(new ApplyStroke(STROKE_DIMENSION_1));
		/* Satz 1: durchgezogen ohne Markierungen */
		for (int i = 0; i < 3; ++i) {
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(lines[i])));
			scene.add(new ApplyDraw());
		}
		double r;
		// LINES draws the leader as three dashed straight segments; CURVE rounds both inner
		// corners; any other style draws no leader.
		switch (style) {
		case LINES:
			/* Satz 2: wenig gestrichelt mit Markierungen */
			// Segment 0 - 1
			scene.add(new ApplyColor(COLOR_DIMENSION_2));
			scene.add(new ApplyStroke(STROKE_DIMENSION_2));
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(new Line2D.Double(points[0], points[1]))));
			scene.add(new ApplyDraw());

			// Segment 1 - 2
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(new Line2D.Double(points[1], points[2]))));
			scene.add(new ApplyDraw());

			// Segment 2 - 3
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(new Line2D.Double(points[2], points[3]))));
			scene.add(new ApplyDraw());
			break;
		case CURVE:
			/* Satz 3: wenig gestrichelt mit Kurven */
			r = points[0].distance(points[3]) / (10.0);
			// The corner radius is a tenth of the leader's end-to-end distance. Each corner is cut
			// at that distance along both adjoining segments and joined by a cubic curve whose two
			// control points sit on the corner.
			Point2D p01b = lerp1(points[1], points[0], r);
			Point2D p12a = lerp1(points[1], points[2], r);
			Point2D p12b = lerp1(points[2], points[1], r);
			Point2D p23a = lerp1(points[2], points[3], r);
			GeneralPath curve = new GeneralPath();
			moveTo(curve, points[0]);
			lineTo(curve, p01b);
			curveTo(curve, points[1], points[1], p12a);
			lineTo(curve, p12b);
			curveTo(curve, points[2], points[2], p23a);
			lineTo(curve, points[3]);
			scene.add(new ApplyColor(COLOR_DIMENSION_2));
			scene.add(new ApplyStroke(STROKE_DIMENSION_2));
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(curve)));
			scene.add(new ApplyDraw());
			break;
		default:
			break;
		}

		/* wieder standard */
		scene.add(new ApplyColor(COLOR_STANDARD));
		// Restores the standard colour and stroke so later commands are not drawn dashed.
		scene.add(new ApplyStroke(STROKE_STANDARD));

	}

	/**
	 * Point at distance radius from p1 toward p2, but no further than halfway.
	 */
	private Point2D lerp1(Point2D p1, Point2D p2, double radius) {
		return lerp(p1, p2, weightFromPointsAndRadius(p1, p2, radius));
	}

	private double weightFromPointsAndRadius(Point2D p1, Point2D p2, double r) {
		// r = radius des Kreises, der mit dem Mittelpunkt P1
		// die Verbindungsgerade zu P2 schneidet. Daraus
		// wird das Interpolationsgewicht berechnet.
		double d = p1.distance(p2);
		// Example: d=10, r=2 gives weight 0.2; d=3, r=2 gives 0.5, so cuts from both ends of a
		// short segment meet at its midpoint instead of crossing.
		return d < (2 * r) ? 0.5 : r / d;
	}

	private Point2D lerp(Point2D p1, Point2D p2, double w) {
		return new Point2D.Double(lerp(p1.getX(), p2.getX(), w), lerp(p1.getY(), p2.getY(), w));
	}

	/**
	 * w=0 returns start, w=1 returns end, and w=0.5 returns the midpoint.
	 */
	private double lerp(double start, double end, double w) {
		// Linear interpolation:
		// q = (1-w) * p1 + w * p2
		return start * (1 - w) + end * w;
	}

	private void moveTo(GeneralPath path, Point2D p) {
		path.moveTo(p.getX(), p.getY());
	}

	private void lineTo(GeneralPath path, Point2D p) {
		path.lineTo(p.getX(), p.getY());
	}

	private void curveTo(GeneralPath path, Point2D p1, Point2D p2, Point2D p3) {
		path.curveTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
	}

	/**
	 * @see Canvas
	 */
	public void drawError(double _x, double _y, double _w, double _h) {
		// Coordinates are rounded to float precision before the shapes are built.
		float x = (float) _x, y = (float) _y, w = (float) _w, h = (float) _h;
		Rectangle2D r = new Rectangle2D.Double(x, y, w, h);
		Line2D l1 = new Line2D.Double(x, y, x + w, y + h);
		Line2D l2 = new Line2D.Double(x, y + h, x + w, y);

		scene.add(new ApplyColor(COLOR_ERROR));
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(r)));
		scene.add(new ApplyDraw());
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(l1)));
		scene.add(new ApplyDraw());
		scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(l2)));
		scene.add(new ApplyDraw());

		scene.add(new ApplyColor(COLOR_STANDARD));
		scene.add(new ApplyStroke(STROKE_STANDARD));
	}

	/**
	 * @see Canvas
	 */
	public void drawEtc(double x, double y, double w, double h, EtcStyle style) {
		// Both styles draw in the info colour and restore the standard colour; any other style
		// adds only that reset.
		switch (style) {
		case CURVE:
			/* Trompeten */
			GeneralPath p = new GeneralPath();
			// S-shaped cubic from the top centre to the bottom centre, with control points half
			// the width right at one third of the height and half the width left at two thirds.
			double cx = x + w / 2.0;
			p.moveTo(cx, y);
			p.curveTo(cx + w / 2.0, y + 1.0 * h / 3.0, cx - w / 2.0, y + 2.0 * h / 3.0, cx, y + 3.0 * h / 3.0);

			scene.add(new ApplyColor(COLOR_INFO));
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(p)));
			scene.add(new ApplyDraw());

			scene.add(new ApplyColor(COLOR_STANDARD));
			break;
		case DOTS:
			/* Punkte */
			scene.add(new ApplyColor(COLOR_INFO));
			// Three dots of radius 1 at x, x+w/2 and x+w, at mid-height.
			for (int i = 0; i < 3; ++i) {
				double r = 1.0;
				double xx = x + i * w / 2.0;
				double yy = y + h / 2.0;
				Ellipse2D e = new Ellipse2D.Double(xx - r, yy - r, r * 2, r * 2);
				scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(e)));
				scene.add(new ApplyFill());
			}
			break;
		default:
			break;
		}
		scene.add(new ApplyColor(COLOR_STANDARD));
	}

	/**
	 * @see Canvas
	 */
	public void drawGrid(double x0, double y0, double dx, double dy, int nx, int ny) {
		scene.add(new ApplyColor(COLOR_GRID));
		scene.add(new ApplyStroke(STROKE_GRID));
		// nx cells across and ny down need nx+1 vertical and ny+1 horizontal lines. Example: nx=2,
		// ny=1 gives 2 horizontal lines of length 2*dx and 3 vertical lines.
		for (int iy = 0; iy < ny + 1; ++iy) {
			double y = y0 + iy * dy;
			Line2D line = new Line2D.Double(x0, y, x0 + nx * dx, y);
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
			scene.add(new ApplyDraw());

		}
		for (int ix = 0; ix < nx + 1; ++ix) {
			double x = x0 + ix * dx;
			Line2D line = new Line2D.Double(x, y0, x, y0 + ny * dy);
			scene.add(new ApplyShape(modelViewTrafo.createTransformedShape(line)));
			scene.add(new ApplyDraw());

		}
		scene.add(new ApplyColor(COLOR_STANDARD));
		scene.add(new ApplyStroke(STROKE_STANDARD));
	}

	/**
	 * @see Canvas
	 */
	public void drawText(double x, double y, String text, FontHAlign hAlign, FontVAlign vAlign) {
		// Only the anchor point is transformed here, giving a device point. The text itself is
		// laid out in pixels when replayed, so its size does not follow the model scale.
		scene.add(new ApplyColor(COLOR_TEXT));
		Point2D p = new Point2D.Double();
		modelViewTrafo.transform(new Point2D.Double(x, y), p);
		scene.add(new ApplyText(text, p.getX(), p.getY(), hAlign, vAlign));
		scene.add(new ApplyColor(COLOR_STANDARD));
	}

	/**
	 * Fills the shared current shape in the current colour.
	 */
	private class ApplyFill implements Node {
		public void apply() {
			g.fill(curShape);
		}
	}

	/**
	 * Outlines the shared current shape with the current colour and stroke.
	 */
	private class ApplyDraw implements Node {
		public void apply() {
			g.draw(curShape);
		}
	}

	/**
	 * Makes a shape current for the fill and draw nodes after it; it is the only shape-carrying
	 * node counted by computeBounds.
	 */
	private class ApplyShape implements SpatialNode {

		Shape shape;

		public ApplyShape(Shape s) {
			this.shape = s;
		}

		public void apply() {
			// The stored shape is passed through modelViewTrafo as it stands when flush runs, not
			// as it was when the node was recorded.
			curShape = modelViewTrafo.createTransformedShape(shape);
		}

		public Rectangle2D getBounds() {
			// Integer bounds enclosing the recorded shape.
			return shape.getBounds();
		}
	}

	private class ApplyText implements SpatialNode {

		String text;
		double xPos, yPos;
		private FontHAlign hAlign;
		private FontVAlign vAlign;

		public ApplyText(String txt, double x, double y, FontHAlign hAlign, FontVAlign vAlign) {
			this.text = txt;
			this.xPos = x;
			this.yPos = y;
			this.hAlign = hAlign;
			this.vAlign = vAlign;
		}

		public void apply() {
			Point2D p = new Point2D.Double();
			// The stored anchor is passed through modelViewTrafo as it stands at flush time.
			modelViewTrafo.transform(new Point2D.Double(xPos, yPos), p);

			g.setFont(FONT_STANDARD);

			double x = p.getX();
			double y = p.getY();

			FontMetrics fm = g.getFontMetrics(g.getFont());
			int stringWidth = fm.stringWidth(text);
			int stringHeight = fm.getHeight();

			// Horizontal alignment moves the start left by the full or half string width; the half
			// uses integer division, e.g. 101 becomes 50.
			switch (hAlign) {
			case LEFT:
				x += 0;
				break;
			case RIGHT:
				x -= stringWidth;
				break;
			case CENTER:
				x -= stringWidth / 2;
				break;
			}

			// The y coordinate is the baseline: BOTTOM keeps it, TOP raises it by the line height,
			// and CENTER places the baseline half a line height above the anchor plus the ascent.
			switch (vAlign) {
			case BOTTOM:
				y += 0;
				break;
			case TOP:
				y -= stringHeight;
				break;
			case CENTER:
				y = y - stringHeight / 2 + fm.getAscent();
				break;
			}

			// A box in the component's background colour, padded 4 pixels on each side and
			// reaching one line height above the baseline, is painted first so the text stays
			// readable over lines. The text colour is restored before drawing.
			Color oldColor = g.getColor();
			g.setColor(component.getBackground());
			double b = 4;
			g.fill(new Rectangle2D.Double(x - b, y - stringHeight - b, stringWidth + 2 * b, stringHeight + 2 * b));
			g.setColor(oldColor);
			g.drawString(text, (float) x, (float) y);
		}

		public Rectangle2D getBounds() {
			// Font bounds are relative to the baseline origin, so y is normally negative by the
			// ascent. They are shifted by the stored anchor and use the graphics' render context.
			Rectangle2D r = FONT_STANDARD.getStringBounds(text, g.getFontRenderContext());
			r.setRect(r.getX() + xPos, r.getY() + yPos, r.getWidth(), r.getHeight());
			return r;
		}
	}

	/**
	 * Sets the colour used by every later fill, draw and text until the next colour node.
	 */
	private class ApplyColor implements Node {

		Color color;

		public ApplyColor(Color c) {
			this.color = c;
		}

		public void apply() {
			g.setColor(color);
		}
	}

	/**
	 * Sets the stroke used by later outlines until the next stroke node.
	 */
	private class ApplyStroke implements Node {

		Stroke stroke;

		public ApplyStroke(Stroke s) {
			this.stroke = s;
		}

		public void apply() {
			g.setStroke(stroke);
		}
	}

	public Graphics2D getGraphics() {
		return g;
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * A deferred graphics command, run by flush.
	 */
	interface Node {
		public void apply();
	}

	/**
	 * A command with a position, so computeBounds can include it.
	 */
	interface SpatialNode extends Node {
		public Rectangle2D getBounds();
	}
}
