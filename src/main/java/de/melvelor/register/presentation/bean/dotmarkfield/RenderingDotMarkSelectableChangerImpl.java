/*
 * Forwards each selectable change to the single dot mark given at construction; the class is
 * public but its constructor is package-private, so only this package can create one.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

public class RenderingDotMarkSelectableChangerImpl implements RenderingDotMarkSelectableChanger {

    private final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark;

    RenderingDotMarkSelectableChangerImpl(
            final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark) {
        super();
        this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
    }

    @Override
    public void changeSelectable(boolean selectable) {
        selfRenderingChangeableDotMark.setSelectable(selectable);
    }
}
