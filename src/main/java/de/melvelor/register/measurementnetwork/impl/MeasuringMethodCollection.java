/*
 * Decides whether the measuring methods gathered from several print units agree on one value.
 * Content is unique when exactly one distinct method was added, or when the set is exactly
 * WEB_CYLINDER plus WEB_WEB_1; that pair resolves to WEB_WEB_1.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.collections.unique.UniqueContentCollection;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.HashSet;
import java.util.Set;

/**
 * Specialized {@link UniqueContentCollection} that contains the values for indidual measurings in {@link PrintUnitSpecificParameterCollections}.
 */
class MeasuringMethodCollection extends UniqueContentCollection<MeasuringMethod> {

	/**
	 * Static and filled only in the static block below; instance content is compared against it by
	 * set equality.
	 */
	private static final Set<MeasuringMethod> contentWebWeb1AndWebCylinder = new HashSet<MeasuringMethod>();
	static {
		contentWebWeb1AndWebCylinder.add(MeasuringMethod.WEB_CYLINDER);
		contentWebWeb1AndWebCylinder.add(MeasuringMethod.WEB_WEB_1);
	}
	
	private final Set<MeasuringMethod> contentSet = new HashSet<MeasuringMethod>();
	
	@Override
	public boolean isContentUnique() {
		return isContentSingleMeasuringMethod() || isContentWebWeb1AndWebCylinder();
	}

	@Override
	public MeasuringMethod getContentIfUnique() {
		if(isContentSingleMeasuringMethod()){
			return contentSet.iterator().next();
		} else if(isContentWebWeb1AndWebCylinder()){
			return MeasuringMethod.WEB_WEB_1;
		}
		// Reached for an empty set or any other mix, for example three methods, so callers should
		// check isContentUnique first.
		throw new IllegalStateException();
	}

	@Override
	public void addToContent(MeasuringMethod element) {
		// Duplicates collapse in the set, so adding WEB_WEB_1 twice still leaves a single unique
		// method.
		contentSet.add(element);
	}
	
	private boolean isContentWebWeb1AndWebCylinder(){
		return contentSet.equals(contentWebWeb1AndWebCylinder);
	}
	
	private boolean isContentSingleMeasuringMethod(){
		return contentSet.size() == 1;
	}

}
