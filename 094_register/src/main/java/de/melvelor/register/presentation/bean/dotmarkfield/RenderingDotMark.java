/*
 * Read-only view of a rendered dot mark: its geometric object plus handles to recolour it, toggle
 * its selectability and drive its measure, sync, fix and sequence signs.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.geometry.GeometricObject;

public interface RenderingDotMark {

	GeometricObject getGeometricObject();

	RenderingDotMarkColorChanger getRenderingDotMarkColorChanger();

	RenderingDotMarkSelectableChanger getRenderingDotMarkSelectableChanger();

	SignViewer getRenderingDotMarkMeasureSignSetter();

	SignViewer getRenderingDotMarkSyncSignSetter();

	SignViewer getRenderingDotMarkFixSignSetter();

	SignViewer getRenderingDotMarkSeqSignSetter();

}
