/*
 * Selector component that stores its SINGLE or MULTI type, initial entry count and rendering
 * hints, alongside the id, position and span kept by AtomicComponentImpl.
 */
package de.melvelor.uibuilder.uimodel;

import java.util.Map;

public class SelectorImpl extends AtomicComponentImpl implements Selector {

	private int size;
	private Type type;
	private final Map<String, String> renderingHints;

	/**
	 * The id comes first, and column, row, width and height come after size and type. The hints
	 * map is stored as passed, so getRenderingHints returns that same map.
	 */
	public SelectorImpl(final String id, final int size, final Type type, final int column, final int row,
			final int width, final int height, final Map<String, String> renderingHints) {
		super(column, row, width, height, id);
		this.size = size;
		this.type = type;
		this.renderingHints = renderingHints;
	}

	@Override
	public int getSize() {
		return this.size;
	}

	@Override
	public Type getType() {
		return this.type;
	}

	@Override
	public void accept(final ComponentVisitor cv) {
		cv.visit(this);
	}

	@Override
	public Map<String, String> getRenderingHints() {
		return this.renderingHints;
	}

}
