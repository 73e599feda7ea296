package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.dotmark.ComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * A plain {@link GeometricObject}.
 * 
 * 
 */
class PlainDotMarkRenderer implements Renderer, GeometricObject {

	/**
	 * Listeners get a ShapeOrPositionChanged event whenever the selection flag or the print unit
	 * label changes.
	 */
	protected final DefaultPropertyManager<GeometricObject.ShapeOrPositionChanged> shapeOrPositionChangedManager = new DefaultPropertyManager<GeometricObject.ShapeOrPositionChanged>(
			PlainDotMarkRenderer.class.getSimpleName());

	/**
	 * Position and radius are fixed for the life of the renderer. To move a dot, a new renderer
	 * has to replace this one.
	 */
	private final double x, y, radius;

	private final Rectangle mbr;

	private final Color color;

	private final Renderer syncMarcSign;

	private Renderer printUnitSign;

	private boolean isSelected = false;

	private boolean selectable;

	PlainDotMarkRenderer(double x, double y, double radius, Color color,
			Renderer syncMarcSign, Renderer printUnitSign, boolean isSelected) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.color = color;
		this.syncMarcSign = syncMarcSign;
		this.printUnitSign = printUnitSign;
		this.isSelected = isSelected;
		// Computed only once because x, y and radius never change. It uses the same rounding as
		// render so the box matches the painted oval.
		this.mbr = new Rectangle(ceil(x - radius), ceil(y - radius),
				ceil(radius + radius), ceil(radius + radius));
	}

	/**
	 * Determines the boolean wheter the given point is located within the shape
	 * of the geometric object (Or for greater selections around it).
	 */
	@Override
	public boolean contains(Point2D ponit) {
		// The hit area is a circle of twice the drawn radius, since 4 * r * r equals (2r) squared.
		// With radius 10, points up to 20 away still count.
		double dx = ponit.getX() - x;
		double dy = ponit.getY() - y;
		double r = radius * radius;
		double d = r * 4;
		return ((dx * dx) + (dy * dy)) <= d;
	}

	/**
	 * Returns the <b>minimum</b> bounding rectangle of the geometric object.
	 */
	@Override
	public Rectangle getMinimumBoundingRectangle() {
		return mbr;
	}

	/**
	 * The geometric object. is responsible for rendering itself onto the given
	 * {@link Graphics}.
	 */
	@Override
	public void render(Graphics g) {
		int ceil_x = ceil(x - radius);
		int ceil_y = ceil(y - radius);
		int ceil_width = ceil(radius + radius);
		int ceil_height = ceil(radius + radius);
		Color localColor = g.getColor();
		/* paint colored filled oval */
		g.setColor(color);
		g.fillOval(ceil_x, ceil_y, ceil_width, ceil_height);
		if (isSelected) {
			/* paint black circle */
			g.setColor(Color.BLACK);
			g.drawOval(ceil_x, ceil_y, ceil_width, ceil_height);
		}
		// The caller's colour is restored before the signs paint, so the signs draw with the
		// colour that was set on entry.
		g.setColor(localColor);
		if (syncMarcSign != null) {
			syncMarcSign.render(g);
		}
		if (printUnitSign != null) {
			printUnitSign.render(g);
		}
	}

	private int ceil(double d) {
		return (int) Math.ceil(d);
	}

	@Override
	public final Listenable<ShapeOrPositionChanged> getShapeOrPositionChangedListenable() {
		return shapeOrPositionChangedManager.getListenable();
	}

	/**
	 * Determines the boolean indicating wheter the {@link GeometricObject} is
	 * selected.
	 */
	boolean isSelected() {
		return isSelected;
	}

	/**
	 * Sets the selected flag of the plain dot mark object.
	 * 
	 * @param newSelected
	 *            The new selected flag.
	 */
	void setSelected(boolean newSelected) {
		// Notifies only on a real change. The event goes onto the Swing event thread so listeners
		// repaint there.
		if (newSelected != isSelected) {
			this.isSelected = newSelected;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					/*
					 * No matter which properties exaclty changed, make the
					 * whole shape repainted.
					 */
					shapeOrPositionChangedManager.getChangeable().change(
							new ShapeOrPositionChanged() {
							});
				}
			});
		}
	}

	/**
	 * The index is zero-based and the label shows it plus one. A change event always follows, even
	 * if the index is unchanged.
	 */
	void changePrintUnitAssignment(int assignmentIndex) {
		printUnitSign = ComponentFactory.deriveStringRenderer(printUnitSign,
				Integer.toString(assignmentIndex + 1));
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				/*
				 * No matter which properties exaclty changed, make the whole
				 * shape repainted.
				 */
				shapeOrPositionChangedManager.getChangeable().change(
						new ShapeOrPositionChanged() {
						});
			}
		});
	}

	/**
	 * Implements {@link GeometricObject#setSelectable(boolean)}.
	 */
	@Override
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

}
