/*
 * Adapts the RenderingDotMark interface onto one SelfRenderingChangeableDotMark and five fixed
 * sign renderers. Showing a sign adds its renderer to the dot's sign list and hiding removes it.
 * Visibility is therefore list membership, and signs paint in the order they were shown. Color,
 * selectability and highlight are forwarded to the dot, which announces each change to its
 * listeners.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.dotmark.DynamicStringRenderer;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;

class RenderingDotMarkImpl implements RenderingDotMark {

    private final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark;
    private final Renderer measureSignRenderer;
    private final  Renderer syncSignRenderer;
    private final Renderer fixSignRenderer;
    private final Renderer seqSignRenderer;
    private final DynamicStringRenderer identificationSignRenderer;

    RenderingDotMarkImpl(SelfRenderingChangeableDotMark selfRenderingChangeableDotMark, Renderer measureSignRenderer,  Renderer syncSignRenderer, Renderer fixSignRenderer, Renderer seqSignRenderer, DynamicStringRenderer identificationSignRenderer) {
        this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
        this.measureSignRenderer = measureSignRenderer;
        this.syncSignRenderer = syncSignRenderer;
        this.fixSignRenderer = fixSignRenderer;
        this.seqSignRenderer = seqSignRenderer;
        this.identificationSignRenderer = identificationSignRenderer;
    }

    @Override
    public GeometricObject getGeometricObject() {
        // The dot itself is the geometric object, so hit testing and bounds ignore any visible
        // signs.
        return selfRenderingChangeableDotMark;
    }

    @Override
    public void setColor(Color color) {
        selfRenderingChangeableDotMark.setColor(color);
    }

    /**
     * Repeated calls with the same value change nothing, because add skips duplicates and remove
     * ignores absent renderers. Each call still fires a change event.
     */
    private void setVisible(Renderer signRenderer, boolean visible) {
        if (visible) {
            selfRenderingChangeableDotMark.addSign(signRenderer);
        } else {
            selfRenderingChangeableDotMark.removeSign(signRenderer);
        }
    }

    @Override
    public void setMeasureSignVisible(boolean visible) {
        setVisible(measureSignRenderer, visible);
    }

    @Override
    public void setSyncSignSetterVisible(boolean visible) {
        setVisible(syncSignRenderer, visible);
    }

    @Override
    public void setFixSignVisible(boolean visible) {
        setVisible(fixSignRenderer, visible);
    }

    @Override
    public void setSeqSignVisible(boolean visible) {
        setVisible(seqSignRenderer, visible);
    }

    @Override
    public DynamicStringRenderer getIdentificationSign() {
        // Exposed so callers can change the label text with setValue; that change is not announced
        // to the dot's listeners.
        return identificationSignRenderer;
    }

    @Override
    public void setIdentificationSignVisible(boolean visible) {
        setVisible(identificationSignRenderer, visible);
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selfRenderingChangeableDotMark.setSelectable(selectable);
    }

    @Override
    public void setHighlight(boolean highlight) {
        this.selfRenderingChangeableDotMark.setHighlight(highlight);
    }
}
