/*
 * Draws a four-way switch as four triangles on an AWT Canvas, each filled blue when the model
 * reports ON for that direction and gray otherwise. The triangles are built once in a unit space
 * from -1 to 1. A transform derived from the constructor's size maps that space onto the canvas.
 * paint reads the model directly, so setModel must be called before the first paint.
 */
package de.melvelor.register.presentation.diagnostics.application.inout;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class ManualSwitchView extends Canvas {

	private static final long serialVersionUID = 1L;

	private ManualSwitchModel model;

	private Dimension dim;

	private static GeneralPath upperTriangle;

	private static GeneralPath lowerTriangle;

	private static GeneralPath leftTriangle;

	private static GeneralPath rightTriangle;

	/**
	 * The first row holds x coordinates and the second y coordinates, three points per triangle;
	 * AWT's y grows downward, so the apex at y = -1 points up.
	 */
	private static final double[][] UPPER_TRIANGLE_DATA = { { -.5, 0, .5 }, { -.5, -1, -.5 } };

	private static final double[][] LOWER_TRIANGLE_DATA = { { -.5, 0, .5 }, { .5, 1, .5 } };

	private static final double[][] LEFT_TRIANGLE_DATA = { { -.5, -1, -.5 }, { -.5, 0, .5 } };

	private static final double[][] RIGHT_TRIANGLE_DATA = { { .5, 1, .5 }, { -.5, 0, .5 } };

	private AffineTransform modelViewTransformation;

	void setModel(ManualSwitchModel model) {
		this.model = model;
		this.repaint();
	}

	private void setDimension(Dimension dim) {
		this.dim = dim;
		double w = dim.getWidth();
		double h = dim.getHeight();
		// Scales by half the size and shifts to the centre. Example for 60x60: (-1,-1) maps to
		// (0,0), and the apex (0,-1) maps to (30,0).
		modelViewTransformation = new AffineTransform(w / 2, 0, 0, h / 2, w / 2, h / 2);
	}

	@Override
	public Dimension getPreferredSize() {
		return dim;
	}

	ManualSwitchView(Dimension dimension) {
		setDimension(dimension);
	}

	static {
		upperTriangle = createPath(UPPER_TRIANGLE_DATA);
		lowerTriangle = createPath(LOWER_TRIANGLE_DATA);
		leftTriangle = createPath(LEFT_TRIANGLE_DATA);
		rightTriangle = createPath(RIGHT_TRIANGLE_DATA);
	}

	/**
	 * The first point is both moved to and drawn to, and closePath adds the edge back to the
	 * start.
	 */
	private static GeneralPath createPath(double[][] points) {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < points[0].length; i++) {
			if (i == 0) {
				path.moveTo(points[0][i], points[1][i]);
			}
			path.lineTo(points[0][i], points[1][i]);
		}
		path.closePath();
		return path;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.GREEN);
		// This line is drawn before the transform, so it uses device pixels.
		g.drawLine(1, 1, 20, 20);
		Graphics2D g2 = (Graphics2D) g;
		// The saved transform is restored afterwards so the scaling does not affect later painting
		// with the same Graphics.
		AffineTransform previousTransform = g2.getTransform();

		g2.transform(modelViewTransformation);
		drawSwitch(g2, model.getState(Switch.UP), upperTriangle);
		drawSwitch(g2, model.getState(Switch.DOWN), lowerTriangle);
		drawSwitch(g2, model.getState(Switch.LEFT), leftTriangle);
		drawSwitch(g2, model.getState(Switch.RIGHT), rightTriangle);
		g2.setTransform(previousTransform);
	}

	private void drawSwitch(Graphics2D g2, State state, Shape shape) {
		// A state that was never set is null and counts as not ON, so its triangle is filled gray.
		if (State.ON.equals(state)) {
			g2.setColor(Color.BLUE);
		} else {
			g2.setColor(Color.GRAY);
		}
		g2.fill(shape);
	}
}
