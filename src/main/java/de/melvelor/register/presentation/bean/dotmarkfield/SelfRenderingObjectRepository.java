package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.RendererRepository;

/**
  A {@link RendererRepository} for {@link GeometricObject}'s that are
  themselves {@link Renderer}'s. The given object is simply cast to the
  {@link Renderer} interface.
*/
class SelfRenderingObjectRepository implements RendererRepository
{
  public Renderer getRendererForGeometricObject( GeometricObject object )
  {
    // Every object on a plane using this repository must implement Renderer, or this cast throws
    // ClassCastException.
    return (Renderer) object;
  }
}
