/*
 * Immutable holder for a dot and the handles built for it by RenderingDotMarkFactory; it does no
 * work of its own. The dot also serves as the geometric object, and the colour, selectable and
 * sign handles all target that same instance.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;

/**
 * Package-private, so outside the package it is reached only as a RenderingDotMark.
 */
class RenderingDotMarkImpl implements RenderingDotMark {
	private final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark;
	private final RenderingDotMarkColorChanger renderingDotMarkColorChanger;
	private final RenderingDotMarkSelectableChanger renderingDotMarkSelectableChanger;
	/**
	 * Held as SignViewerImpl but returned through the SignViewer interface, so callers see only
	 * that interface.
	 */
	private final SignViewerImpl renderingDotMarkMeasureSignSetter;
	private final SignViewerImpl renderingDotMarkSyncSignSetter;
	private final SignViewerImpl renderingDotMarkFixSignSetter;
	private final SignViewerImpl renderingDotMarkSeqSignSetter;

	/**
	 * Stores each argument as given, without null checks, so a null handle surfaces only when a
	 * caller uses it.
	 */
	RenderingDotMarkImpl(
			final SelfRenderingChangeableDotMark selfRenderingChangeableDotMark, 
			final RenderingDotMarkColorChanger renderingDotMarkColorChanger,
			final RenderingDotMarkSelectableChanger renderingDotMarkSelectableChanger,
			final SignViewerImpl renderingDotMarkMeasureSignSetter,
			final SignViewerImpl renderingDotMarkSyncSignSetter,
			final SignViewerImpl renderingDotMarkFixSignSetter, 
			final SignViewerImpl renderingDotMarkSeqSignSetter) {
		super();
		this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
		this.renderingDotMarkColorChanger = renderingDotMarkColorChanger;
		this.renderingDotMarkSelectableChanger = renderingDotMarkSelectableChanger;
		this.renderingDotMarkMeasureSignSetter = renderingDotMarkMeasureSignSetter;
		this.renderingDotMarkSyncSignSetter = renderingDotMarkSyncSignSetter;
		this.renderingDotMarkFixSignSetter = renderingDotMarkFixSignSetter;
		this.renderingDotMarkSeqSignSetter = renderingDotMarkSeqSignSetter;
	}

	@Override
	public GeometricObject getGeometricObject() {
		// Returns the dot itself, which is why SelfRenderingChangeableDotMark has to be a
		// GeometricObject.
		return selfRenderingChangeableDotMark;
	}

	@Override
	public RenderingDotMarkColorChanger getRenderingDotMarkColorChanger() {
		return renderingDotMarkColorChanger;
	}

	@Override
	public SignViewer getRenderingDotMarkMeasureSignSetter() {
		return renderingDotMarkMeasureSignSetter;
	}

	@Override
	public SignViewer getRenderingDotMarkSyncSignSetter() {
		return renderingDotMarkSyncSignSetter;
	}

	@Override
	public SignViewer getRenderingDotMarkFixSignSetter() {
		return renderingDotMarkFixSignSetter;
	}

	@Override
	public SignViewer getRenderingDotMarkSeqSignSetter() {
		return renderingDotMarkSeqSignSetter;
	}

	@Override
	public RenderingDotMarkSelectableChanger getRenderingDotMarkSelectableChanger() {
		return renderingDotMarkSelectableChanger;
	}
}
