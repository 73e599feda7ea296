/*
 * Binds one sign renderer to one changeable dot mark, so the sign can be shown or hidden on that
 * mark.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

/**
  {@link SignViewer} implementation based on
  {@link SelfRenderingChangeableDotMark#addSign addSign} and
  {@link SelfRenderingChangeableDotMark#removeSign removeSign}.
*/
class SignViewerImpl implements SignViewer {

  private final SelfRenderingChangeableDotMark selfRenderingDotMark;
  private final Renderer renderer;
  
  SignViewerImpl(SelfRenderingChangeableDotMark selfRenderingDotMark, Renderer renderer) {
    this.selfRenderingDotMark = selfRenderingDotMark;
    this.renderer = renderer;
  }
  
  @Override
  public void viewSign(boolean view) {
    // addSign ignores duplicates and removeSign ignores absent signs, so repeated calls either way
    // leave one copy or none; each call still fires a change event.
    if (view) {
      selfRenderingDotMark.addSign(renderer);
    } else {
      selfRenderingDotMark.removeSign(renderer);
    }
  }

}
