/*
 * Base for dot-field marks that gives each instance its own manager for shape or position change
 * events and exposes only its listenable; subclasses can reach the manager through the protected
 * field.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

abstract class GeometricMark implements GeometricObject{

    protected final DefaultPropertyManager<ShapeOrPositionChanged> shapeOrPositionChangedManager = new DefaultPropertyManager<ShapeOrPositionChanged>(
        GeometricMark.class.getSimpleName());

    @Override
    public final Listenable<ShapeOrPositionChanged> getShapeOrPositionChangedListenable() {
        return shapeOrPositionChangedManager.getListenable();
    }
}
