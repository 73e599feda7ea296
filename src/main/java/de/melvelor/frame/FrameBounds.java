/*
 * Keeps one shared instance with one property manager per area of the frame. The frame writes new
 * values through the set methods, and each change goes to the Listenable of the matching manager,
 * where forms register to be told of it. Every manager is built with its own property name and the
 * flag true. The five rectangles and the overlap height are independent, so setting one never
 * touches another.
 */
package de.melvelor.frame;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.awt.Rectangle;

/**
 * Publishes the bounds of the application frame and of its parts: the frame bar on the left, the
 * northern (header), southern and eastern strips. The frame sets them, the forms read them to fit
 * their layout to the screen.
 */
public class FrameBounds {

	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object and
	 * needs no locking.
	 */
	private static final FrameBounds INSTANCE = new FrameBounds();

	private final DefaultPropertyManager<Rectangle> frameBounds = new DefaultPropertyManager<>("frameBounds", true);
	private final DefaultPropertyManager<Rectangle> frameBarBounds = new DefaultPropertyManager<>("frameBarBounds", true);
	private final DefaultPropertyManager<Rectangle> northBounds = new DefaultPropertyManager<>("northBounds", true);
	private final DefaultPropertyManager<Rectangle> southBounds = new DefaultPropertyManager<>("southBounds", true);
	private final DefaultPropertyManager<Rectangle> eastBounds = new DefaultPropertyManager<>("eastBounds", true);
	/**
	 * Unlike the other managers, this one holds an Integer height and not a Rectangle.
	 */
	private final DefaultPropertyManager<Integer> northOverlappingHeightForCenterTop =
			new DefaultPropertyManager<>("northOverlappingHeightForCenterTop", true);

	/**
	 * Private, so INSTANCE is the only object of this class.
	 */
	private FrameBounds() {
	}

	public static FrameBounds getInstance() {
		return INSTANCE;
	}

	public Listenable<Rectangle> getFrameBoundsListenable() {
		return frameBounds.getListenable();
	}

	public void setFrameBoundsRectangle(Rectangle rectangle) {
		// Every set method has the same form: the value goes unchanged to the manager's
		// Changeable, and the manager reports it to listeners of the matching Listenable.
		frameBounds.getChangeable().change(rectangle);
	}

	public Listenable<Rectangle> getFrameBarBoundsListenable() {
		return frameBarBounds.getListenable();
	}

	public void setFrameBarBoundsRectangle(Rectangle rectangle) {
		frameBarBounds.getChangeable().change(rectangle);
	}

	public Listenable<Rectangle> getNorthBoundsListenable() {
		return northBounds.getListenable();
	}

	public void setNorthBoundsRectangle(Rectangle rectangle) {
		northBounds.getChangeable().change(rectangle);
	}

	public Listenable<Rectangle> getSouthBoundsListenable() {
		return southBounds.getListenable();
	}

	public void setSouthBoundsRectangle(Rectangle rectangle) {
		southBounds.getChangeable().change(rectangle);
	}

	public Listenable<Rectangle> getEastBoundsListenable() {
		return eastBounds.getListenable();
	}

	public void setEastBoundsRectangle(Rectangle rectangle) {
		eastBounds.getChangeable().change(rectangle);
	}

	public Listenable<Integer> getNorthOverlappingHeightForCenterTopListenable() {
		return northOverlappingHeightForCenterTop.getListenable();
	}

	public void setNorthOverlappingHeightForCenterTop(int height) {
		// The int is boxed to Integer before it reaches the manager, so a null height cannot be
		// passed this way.
		northOverlappingHeightForCenterTop.getChangeable().change(height);
	}
}
