package de.melvelor.register.cftool.datasource.hmiclient;

import de.melvelor.register.cftool.datasource.util.SelectionModel;
import de.melvelor.register.persistence.application.generated.DefaultUnit;

/** Provides access to the unit settings of the cftool. */
class SupportedUnitSystemsModel implements SelectionModel {

	/** The number of supported unit systems. **/
	 private static final int	SUPPORTED_UNIT_SYSTEMS	= 2;
	 
	/** The default unit system as found in data/application.xml at program startup. */
	private final DefaultUnit	defaultUnit;

	/** Create a model around a given DefaultUnit object contained in a DOM document.
	  * @param defaultUnit The default unit as found in the XML document. */
	SupportedUnitSystemsModel(DefaultUnit defaultUnit) {
		this.defaultUnit = defaultUnit;
	}

	/* This method is invoked by the EnumerationDataImpl implementation. */
	public int getIndex() {
		// The stored system number is used directly as the index.
		return defaultUnit.getSystem();
	}

	/* This method is invoked by the EnumerationDataImpl implementation. */
	public void setIndex(int index) {
		defaultUnit.setSystem(index);
	}

	/* This method is invoked by the EnumerationDataImpl implementation. */
	public int getSize() {
		// Fixed at two, independent of the settings file. setIndex stores any index it is given.
		return SUPPORTED_UNIT_SYSTEMS;
	}
}
