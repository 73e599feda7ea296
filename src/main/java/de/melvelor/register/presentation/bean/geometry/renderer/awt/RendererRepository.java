/*
 * Looks up the renderer used to draw and hit-test a geometric object.
 */
package de.melvelor.register.presentation.bean.geometry.renderer.awt;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;

public interface RendererRepository {
    public Renderer getRendererForGeometricObject(GeometricObject geometricObject);
}
