/*
 * Draws the live image tracks of an RGB feedback measurement as curves, together with gates, a
 * selection interval, pulse outlines and value-range markers, on a canvas rotated by 90 degrees so
 * that pixel columns along the panel width map to positions in mm. setModelAndViewDefinition
 * stores the model and turns a view center and zoom factor into a view range that may wrap around
 * the ends of the live image range; every painting and mouse conversion then goes through the mm
 * and screen index converters. A counter-based suspend and resume pair batches model updates into
 * a single repaint. When gate movement is enabled, a mouse release inside the panel is reported to
 * the listener as a position in mm.
 */
package de.melvelor.register.presentation.bean.scope;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.TouchConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.log4j.Logger;

public class EScopePanel extends EPanel {

	private static final long serialVersionUID = -9206464962947179924L;

	private static final Logger log = Logger.getLogger(EScopePanel.class);
	
	protected final Color COLOR_GATE = new Color(218, 218, 218); // #DADADA
	protected final Color COLOR_GATE_MOVE = new Color(198, 224, 241); // #C6E0F1
	protected final Color COLOR_GATE_BORDER = new Color(198, 198, 198); // #C6C6C6
	protected final Color COLOR_GATE_MOVE_BORDER = new Color(156, 209, 245); // #9CD1F5
	protected final Color COLOR_PULSE = new Color(0xff, 0x00, 0x00); // #ff0000

	protected final Color COLOR_SELECTION = new Color(225, 225, 225); // #e1e1e1
	protected final Color COLOR_SELECTION_MOVE = new Color(208, 234, 251); // #d0eafb
	protected final Color COLOR_SELECTION_BORDER = new Color(198, 198, 198); // #C6C6C6
	protected final Color COLOR_SELECTION_MOVE_BORDER = new Color(156, 209, 245); // #9CD1F5

	private final Color LIGHT_RED = new Color(0xff, 0x55, 0x55); // #ff5555
	private final Color LIGHT_GREEN = new Color(0x55, 0xff, 0x55); // #55ff55
	private final Color LIGHT_BLUE = new Color(0x55, 0x55, 0xff); // #5555ff
	private final Color DARK_GREEN = new Color(0, 142, 76); // #008E4C
	private final Color COLOR_DIMENSION_LINES = Color.gray;

	private RgbFeedbackLiveImage liveImage;

	/**
	 * Always stored after passing through getValidPositionMm; a minimum greater than the maximum
	 * marks a view that wraps past the image maximum back to its minimum.
	 */
	private double viewRangeMinPosMm;

	private double viewRangeMaxPosMm;

	private double selectionCenterMm;

	private double selectionSizeMm;

	private Gate[] gates;

	private boolean isDrawPulse;

	private Listener listener;

	private boolean isInside;

	/**
	 * Nesting depth of suspendRepaint calls; repaints are dropped while it is above zero.
	 */
	private int suspendRepaint = 0;

	private boolean gateMovement = false;

	private boolean isRgbDisplayMode = false;

	public static interface Listener {
		/**
		 * Receives the released position already converted to mm and, for a wrapped view, wrapped
		 * back into the live image range.
		 */
		void clicked(double posMm);
	}

	public EScopePanel(Listener listener) {
		this.listener = listener;
		addMouseListener(mouseListener);
	}

	private final MouseListener mouseListener = new MouseAdapter() {

		@Override
		public void mouseReleased(MouseEvent e) {
			// A release only counts when the pointer is inside the panel and gate movement is on;
			// getX is the pixel column that convertScreenIndexToMillimeters expects.
			if (isInside && gateMovement) {
				double clickedPosMm = convertScreenIndexToMillimeters(e.getX());
				listener.clicked(clickedPosMm);
				log.debug("clicked at: " + clickedPosMm + "mm");
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			isInside = true;
		}

		@Override
		public void mouseExited(MouseEvent e) {
			isInside = false;
		}
	};

	public void reset() {
		suspendRepaint();
		liveImage = null;
		resumeRepaint();
	}

	/**
	 * Expects a non-null liveImage, which is dereferenced at once. Example on an image from 0 to
	 * 40 mm, center 38 and factor 0.5: the minimum is 28.01 and the maximum 48 wraps to 8, giving
	 * a wrapped view.
	 */
	public void setModelAndViewDefinition(RgbFeedbackLiveImage liveImage, Gate[] gates, boolean isDrawPulse,
			double viewCenterMm, double viewFactor, double selectionCenterMm, double selectionFactor) {
		suspendRepaint();
		this.liveImage = liveImage;
		this.gates = gates;
		this.isDrawPulse = isDrawPulse;
		double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();

		// The 0.01 offset affects factor 1: with center 10 on 0 to 40 mm both ends would wrap to
		// 30, while the offset gives 30.01 and 30, so the ordering picks the wrapped case.
		viewRangeMinPosMm = getValidPositionMm((viewCenterMm - viewFactor * liveImageSizeMm / 2) + 0.01);
		viewRangeMaxPosMm = getValidPositionMm((viewCenterMm + viewFactor * liveImageSizeMm / 2));

		this.selectionCenterMm = selectionCenterMm;
		// The selection size is a share of the image length; a factor of zero or less hides the
		// selection.
		selectionSizeMm = selectionFactor * liveImageSizeMm;

		resumeRepaint();
	}

	@Override
	public void paintComponent(Graphics g) {

		if (!isVisible())
			return;

		
		Graphics2D g2 = (Graphics2D) g;
		// Anti-aliasing as configured in the touch constants.
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				TouchConstants.isAntialiasingOn ? RenderingHints.VALUE_ANTIALIAS_ON
						: RenderingHints.VALUE_ANTIALIAS_OFF);

		Rectangle r = g.getClipBounds();

		// The background is painted before the transform, so it covers the whole unrotated panel.
		super.paintComponent(g2); // Paint background of the panel.

		paintBorder(g2);

		if (liveImage != null) {
		    //Transform the graphics to match real world orientation:
		    //Origin is in lower left corner the image is rotated 90 degrees.
		    g.translate(0, getHeight());
		    ((Graphics2D)g).rotate(- Math.PI/2);
		    //Paint
			paintSelection(g2);
			// Selection and gates come first so that the curves and range markers painted after
			// them stay on top.
			paintGates(g2);
			paintDimensionLines(g2);
			paintLiveImageTrack1(g2);
			paintLiveImageTrack2(g2);
			paintRangeOfValues1(g2);
			paintRangeOfValues2(g2);
			//Translate back by the panel height.
			g.translate(0, -getHeight());
		}
	}

	/**
	 * Inverse of convertScreenIndexToMillimeters.
	 */
	private int convertMmToScreenIndex(double posMm) {
		// In the wrapped case, positions between the image minimum and the view maximum are
		// shifted by one image length so that they follow the view minimum. Example with view
		// 28.01 to 8 mm, image 0 to 40 mm and width 200: position 3 gives (3 + 40 - 28.01) * 200 /
		// 19.99, truncated to 149. Positions outside the view yield indices outside 0 to width -
		// 1.
		posMm = getValidPositionMm(posMm);
		if (viewRangeMinPosMm < viewRangeMaxPosMm) {
			return (int) ((posMm - viewRangeMinPosMm) * getWidth() / getViewRangeSizeMm());
		} else {
			double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
			if (liveImage.getMinMm() <= posMm && posMm <= viewRangeMaxPosMm) {
				return (int) ((posMm + liveImageSizeMm - viewRangeMinPosMm) * getWidth() / getViewRangeSizeMm());
			} else {
				return (int) ((posMm - viewRangeMinPosMm) * getWidth() / getViewRangeSizeMm());
			}
		}
	}

	/**
	 * Returns the view port size in mm; the view range may wrap around the
	 * live image range.
	 */
	private double getViewRangeSizeMm() {
		// Wrapped example: minimum 28.01, maximum 8 on an image from 0 to 40 mm gives 8 - 0 + 40 -
		// 28.01 = 19.99 mm.
		if (viewRangeMinPosMm < viewRangeMaxPosMm) {
			return viewRangeMaxPosMm - viewRangeMinPosMm;
		} else {
			return viewRangeMaxPosMm - liveImage.getMinMm() + liveImage.getMaxMm() - viewRangeMinPosMm;
		}
	}

	/**
	 * Use this method to make sure positions are always within the live
	 * image's range.
	 */
	private double getValidPositionMm(double posMm) {
		// Wraps by whole image lengths; on 0 to 40 mm, 48 becomes 8 and -5 becomes 35, while
		// exactly 40 is kept as it is.
		if (posMm < liveImage.getMinMm() || posMm > liveImage.getMaxMm()) {
			double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
			return posMm - (double) Math.floor((posMm - liveImage.getMinMm()) / liveImageSizeMm) * liveImageSizeMm;
		} else
			return posMm;
	}

	/**
	 * Converts the index of a pixel column to a position in mm; positions of a
	 * wrapped view range are brought back into the live image range.
	 */
	private double convertScreenIndexToMillimeters(int screenIndex) {
		// Linear mapping of the column onto the view; width 200 and view 10.01 to 30 mm map column
		// 100 to 20.005 mm. In the wrapped view 28.01 to 8 mm, column 150 gives 43.0025, which
		// wraps to 3.0025 mm.
		if (viewRangeMinPosMm <= viewRangeMaxPosMm) {
			return ((double) screenIndex * getViewRangeSizeMm() / (double) getWidth() + viewRangeMinPosMm);
		} else {
			double value = ((double) screenIndex * getViewRangeSizeMm() / (double) getWidth() + viewRangeMinPosMm);
			return getValidPositionMm(value);
		}
	}

	/**
	 * No repaint is triggered here; the mode takes effect on the next paint.
	 */
	public void setRgbDisplayMode(boolean isRgbDisplayMode) {
		this.isRgbDisplayMode = isRgbDisplayMode;
	}

	/**
	 * Paints a live image track either per color channel or as the average of
	 * all color channels.
	 */
	private void paintLiveImageTrack(Graphics g, LiveImageTrack liveImageTrack, Color[] colors,
			Color rgbAverageModeColor) {
		if (isRgbDisplayMode)
			paintRgb(g, liveImageTrack, colors);
		else {
			paintRgbAverage(g, liveImageTrack, rgbAverageModeColor);
		}
	}

	/**
	 * Maps x linearly between two ranges; long arithmetic keeps the product within range for
	 * 16-bit values. Reversed target ranges are allowed: 32768 from 0 to 65535 into 100 to 0 gives
	 * -3276800 / 65535, truncated to -50, plus 100, so 50.
	 */
	private int transformValue(int x, Range<Integer> from, Range<Integer> to) {
		long toLength = to.getMax() - to.getMin();
		long fromLength = from.getMax() - from.getMin();
		return (int) (toLength * (x - from.getMin()) / fromLength + to.getMin());
	}

	/**
	 * Only painted in RGB mode; a null range is logged and skipped.
	 */
	private void paintRangeOfValues(Graphics g, Range<Integer> range, Color color, int y) {
		if (range == null) {
			log.debug("range==null");
			return;
		}
		if (isRgbDisplayMode) {
			// Range bounds are on a 0 to 65535 scale, unlike the 0 to 255 curve values, and are
			// mapped onto the panel height with the direction reversed.
			Range<Integer> modelRange = new RangeImpl<Integer>(0, 65535);
			Range<Integer> viewRange = new RangeImpl<Integer>(getHeight(), 0);
			int x1 = transformValue(range.getMin(), modelRange, viewRange);
			int x2 = transformValue(range.getMax(), modelRange, viewRange);
			g.setColor(color);
			// The line has a plain tick at the minimum end and an arrowhead plus tick at the
			// maximum end.
			g.drawLine(x1, y, x2, y);
			g.drawLine(x1, y - 3, x1, y + 3);
			g.drawLine(x2 + 5, y - 3, x2, y);
			g.drawLine(x2 + 5, y + 3, x2, y);
			g.drawLine(x2, y - 3, x2, y + 3);
		}

	}

	/**
	 * Paints a line in the given color representing the average value of all
	 * color channels.
	 */
	private void paintRgbAverage(Graphics g, LiveImageTrack liveImageTrack, Color rgbAverageModeColor) {
		int maxValue = 255;
		int borderPixel = 1;
		int xPos;
		ColorChannel[] colorChannels = liveImageTrack.getColorChannels();

		g.setColor(rgbAverageModeColor); // paint just a line
		// Values from 0 to 255 fill the height minus a 1-pixel border on each side; with height
		// 60, the factor is 57 / 255, so value 255 lands at 1 and value 0 at 58.
		double amplitudeFactor = (double) (getHeight() - 1 - 2 * borderPixel) / maxValue;
		int[] xPoints = new int[getWidth()];
		int[] yPoints = new int[xPoints.length];

		// The loop index runs over the pixel columns and becomes the y coordinate of the rotated
		// canvas.
		for (int yPos = 0; yPos < yPoints.length; ++yPos) {
			xPos = 0;
			// Average color value of all color channels.
			for (int c = 0; c < colorChannels.length; ++c) {
				ColorChannel colorChannel = colorChannels[c];
				xPos += colorChannel.getValue(convertScreenIndexToMillimeters(yPos));
			}
			// Integer division by the channel count gives the average, so the track needs at least
			// one channel; the value is inverted against 255 before scaling.
			xPos = borderPixel + (int) (amplitudeFactor * (maxValue - xPos / colorChannels.length));
			xPoints[yPos] = xPos;
			yPoints[yPos] = yPos;
		}
		g.drawPolyline(xPoints, yPoints, xPoints.length);
	}

	private void paintRgb(Graphics g, LiveImageTrack liveImageTrack, Color[] colors) {
		int maxValue = 255;
		int borderPixel = 1;
		int xPos;
		int yPos = 0;
		// The same scale as paintRgbAverage, but each channel gets its own polyline and the values
		// are not clamped.
		double amplitudeFactor = (double) (getHeight() - 1 - (2 * borderPixel)) / maxValue;
		ColorChannel[] colorChannels = liveImageTrack.getColorChannels();
		int[] xPoints = new int[getWidth()];
		int[] yPoints = new int[xPoints.length];

		// The point arrays are reused for each channel, because every pass overwrites every entry
		// before drawing.
		for (int k = 0; k < colorChannels.length; ++k) {
			g.setColor(colors[k]);
			try {
				ColorChannel colorChannel = colorChannels[k];
				for (yPos = 0; yPos < xPoints.length; ++yPos) {
					xPos = borderPixel + (int) (amplitudeFactor
							* (maxValue - colorChannel.getValue(convertScreenIndexToMillimeters(yPos))));
					xPoints[yPos] = xPos;
					yPoints[yPos] = yPos;
				}
			} catch (IndexOutOfBoundsException e) {
				log.error("Error accessing curve data for component " + k + " at screen index " + yPos + "; data:  "
						+ liveImageTrack, e);
				// A failed data access stops painting the remaining channels of this track, while
				// channels already drawn stay on the canvas.
				return;
			}
			g.drawPolyline(xPoints, yPoints, xPoints.length);
		}

	}

	private void paintLiveImageTrack1(Graphics g) {
		// Track 1 uses full-intensity channel colors with dark green for the average; track 2 uses
		// lighter colors with red, so the two tracks stay apart.
		Color colors[] = { Color.red, Color.green, Color.blue };
		Color rgbAverageModeColor = DARK_GREEN;
		if (liveImage.getTrack1() != null)
			paintLiveImageTrack(g, liveImage.getTrack1(), colors, rgbAverageModeColor);
	}

	private void paintLiveImageTrack2(Graphics g) {
		Color colors[] = { LIGHT_RED, LIGHT_GREEN, LIGHT_BLUE };
		Color rgbAverageModeColor = COLOR_PULSE;
		if (liveImage.getTrack2() != null)
			paintLiveImageTrack(g, liveImage.getTrack2(), colors, rgbAverageModeColor);
	}

	/**
	 * Paints a vertical line indicating the range of values for this color
	 * track
	 */
	private void paintRangeOfValues1(Graphics g) {
		// The two tracks use offsets 10 and 15 so that their range markers do not overlap.
		if (liveImage.getTrack1() != null)
			paintRangeOfValues(g, liveImage.getTrack1().getRangeOfValues(), DARK_GREEN, 10);
	}

	private void paintRangeOfValues2(Graphics g) {
		if (liveImage.getTrack2() != null)
			paintRangeOfValues(g, liveImage.getTrack2().getRangeOfValues(), COLOR_PULSE, 15);
	}

	/**
	 * Paints intervals [centerMm-sizeMm/2, centerMm+sizeMm/2] of all gates.
	 */
	private void paintGates(Graphics g) {
		// The gate size in Y is used as the interval length; the colors switch while gate movement
		// is on, matching the selection.
		if (gates != null) {
			Color color = gateMovement ? COLOR_GATE_MOVE : COLOR_GATE;
			Color borderColor = gateMovement ? COLOR_GATE_MOVE_BORDER : COLOR_GATE_BORDER;
			for (int i = 0; i < gates.length; ++i) {
				Gate gate = gates[i];
				paintInterval(g, gate.getCenterMm(), gate.getSizeYMm(), color, borderColor);
				if (isDrawPulse)
					paintPulse(g, gate.getCenterMm(), gate.getSizeYMm(), COLOR_PULSE);
			}
		}
	}

	/**
	 * Paints interval [selectionCenterMm-selectionSizeMm/2,
	 * selectionCenterMm+selectionSizeMm/2].
	 */
	private void paintSelection(Graphics g) {
		// Zero or negative sizes, as produced by a non-positive selection factor, paint nothing.
		if (selectionSizeMm > 0) {
			Color color = gateMovement ? COLOR_SELECTION_MOVE : COLOR_SELECTION;
			Color borderColor = gateMovement ? COLOR_SELECTION_MOVE_BORDER : COLOR_SELECTION_BORDER;
			paintInterval(g, selectionCenterMm, selectionSizeMm, color, borderColor);
		}
	}

	/**
	 * Paints an interval denoted by a center and a size. Interval is painted
	 * even if only partially on this EScopePanel.
	 */
	private void paintInterval(Graphics g, double centerMm, double sizeMm, Color color, Color borderColor) {
		int screenIndexIntervalStart;
		int screenIndexIntervalEnd;
		screenIndexIntervalStart = convertMmToScreenIndex(centerMm - sizeMm / 2);
		screenIndexIntervalEnd = convertMmToScreenIndex(centerMm + sizeMm / 2);
		// Nothing is painted when both ends lie outside the view, even if the interval spans it;
		// an end that is off-screen is clamped to the nearest edge.
		if (!(isValidScreenIndex(screenIndexIntervalStart)) && !(isValidScreenIndex(screenIndexIntervalEnd))) {
			return;
		}
		if (!(isValidScreenIndex(screenIndexIntervalStart)))
			screenIndexIntervalStart = 0;
		if (!(isValidScreenIndex(screenIndexIntervalEnd)))
			screenIndexIntervalEnd = this.getWidth() - 1;
		// A start after the end means the interval crosses the wrap point of the view, so it is
		// painted as two parts from each panel edge.
		if (screenIndexIntervalStart <= screenIndexIntervalEnd) {
			paintInterval(g, screenIndexIntervalStart, screenIndexIntervalEnd, color, borderColor);
		} else {
			paintInterval(g, 0, screenIndexIntervalEnd, color, borderColor);
			paintInterval(g, screenIndexIntervalStart, this.getWidth() - 1, color, borderColor);
		}

	}

	/**
	 * Paints the dimension line at 0 mm.
	 */
	private void paintDimensionLines(Graphics g) {
		if (isRgbDisplayMode) {
			// Only in RGB mode; the color set second replaces the first.
			int screenIndexZero = convertMmToScreenIndex(0);
			g.setColor(COLOR_DIMENSION_LINES);
			g.setColor(Color.pink);
			g.drawLine(0, screenIndexZero, getWidth() - 1, screenIndexZero);
		}
	}

	/**
	 * Paints a rectangle with start denoted by centerMm. Rectangle looks
	 * different if partially on this EScopePanel but completely out of range.
	 */
	private void paintPulse(Graphics g, double centerMm, double sizeMm, Color color) {
		int screenIndexIntervalStart;
		int screenIndexIntervalEnd;
		// The outline runs from the gate center over half of the gate size, with the same clamping
		// as paintInterval.
		screenIndexIntervalStart = convertMmToScreenIndex(centerMm);
		screenIndexIntervalEnd = convertMmToScreenIndex(centerMm + sizeMm / 2);
		if (!(isValidScreenIndex(screenIndexIntervalStart)) && !(isValidScreenIndex(screenIndexIntervalEnd))) {
			return;
		}
		if (!(isValidScreenIndex(screenIndexIntervalStart)))
			screenIndexIntervalStart = 0;
		if (!(isValidScreenIndex(screenIndexIntervalEnd)))
			screenIndexIntervalEnd = this.getWidth() - 1;
		// The outline keeps 10 pixels from the long edges of the rotated canvas; the wrapped case
		// draws the two pieces on either side of the wrap point.
		int border = 10;
		g.setColor(color);
		if (screenIndexIntervalStart <= screenIndexIntervalEnd) {
			g.drawLine(border, 0, border, screenIndexIntervalStart);
			g.drawLine(border, screenIndexIntervalStart, this.getHeight() - border, screenIndexIntervalStart);
			g.drawLine(this.getHeight() - border, screenIndexIntervalStart, this.getHeight() - border,
					screenIndexIntervalEnd);
			g.drawLine(this.getHeight() - border, screenIndexIntervalEnd, border, screenIndexIntervalEnd);
			g.drawLine(border, screenIndexIntervalEnd, border, this.getWidth());
		} else {
			g.drawLine(this.getHeight() - border, 0, this.getHeight() - border, screenIndexIntervalEnd);
			g.drawLine(this.getHeight() - border, screenIndexIntervalEnd, border, screenIndexIntervalEnd);
			g.drawLine(border, screenIndexIntervalEnd, border, screenIndexIntervalStart);
			g.drawLine(border, screenIndexIntervalStart, this.getHeight() - border, screenIndexIntervalStart);
			g.drawLine(this.getHeight() - border, screenIndexIntervalStart, this.getHeight() - border, this.getWidth());
		}

	}

	/**
	 * Checks whether screenIndex would in principle be a valid screen column
	 * coordinate of existing pixels if there were any.
	 */
	private boolean isValidScreenIndex(int screenIndex) {
		return (0 <= screenIndex && screenIndex < this.getWidth());
	}

	/**
	 * Paints an interval denoted by bounds. Partially hidden bars are automatically
	 * cropped.
	 */
	private void paintInterval(Graphics g, int screenIndexMin, int screenIndexMax, Color color, Color borderColor) {
		g.setColor(color);
		// The fill leaves a 1-pixel margin and has length max minus min, and a border line is
		// drawn at each end.
		g.fillRect(1, screenIndexMin, this.getHeight() - 2, screenIndexMax - screenIndexMin);
		g.setColor(borderColor);
		g.drawLine(0, screenIndexMax, this.getWidth() - 1, screenIndexMax);
		g.drawLine(0, screenIndexMin, this.getWidth() - 1, screenIndexMin);
	}

	public void suspendRepaint() {
		// Calls nest, so every call needs a matching resumeRepaint before painting resumes.
		suspendRepaint++;
	}

	public void resumeRepaint() {
		// The counter never drops below zero, so extra resumes are harmless; repaint() reaches the
		// override below and is only passed on once all suspensions have ended.
		suspendRepaint = Math.max(0, suspendRepaint - 1);
		repaint();
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		if (suspendRepaint == 0)
			super.repaint(tm, x, y, width, height);
	}

	public void setGateMovement(boolean gateMovement) {
		// Changes both the gate and selection colors and whether mouse releases are reported to
		// the listener.
		this.gateMovement = gateMovement;
		repaint();
	}

}
