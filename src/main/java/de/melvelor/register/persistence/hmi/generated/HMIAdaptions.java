/*
 * Holds one HMI adaptions document: a version string plus six table and parameter objects, all
 * bound to XML by Castor. The static unmarshal builds an instance from a Reader, the two marshal
 * methods write one out, and validate or isValid check it with Castor's Validator. The setters and
 * getters only swap references, so these objects travel by reference. equals and hashCode walk
 * every field in a fixed order and guard each one with CycleBreaker, so that comparing or hashing
 * a graph that loops back on itself ends instead of recursing without end.
 */
package de.melvelor.register.persistence.hmi.generated;

/**
 * The class is Serializable but declares no serialVersionUID, so Java serialization computes the
 * identifier from the class structure, and adding or removing members changes it.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class HMIAdaptions implements java.io.Serializable {

	// Null when absent. In equals two null versions match and null against non-null never does,
	// while hashCode leaves a null version out entirely.
	private java.lang.String version;

	/**
	 * Field rgbColorsTable
	 */
	private RgbColorsTable rgbColorsTable;

	/**
	 * Field unitsTable
	 */
	private UnitsTable unitsTable;

	/**
	 * Field materialTable
	 */
	private MaterialTable materialTable;

	/**
	 * Field printUnitTypesTable
	 */
	private PrintUnitTypesTable printUnitTypesTable;

	/**
	 * Field printUnitsTable
	 */
	private PrintUnitsTable printUnitsTable;

	/**
	 * Field applicationParameters
	 */
	private ApplicationParameters applicationParameters;

	// Every field starts null, so two freshly built instances are equal and each hashes to 17.
	public HMIAdaptions() {
		super();
	}

	/**
	 * Overrides the java.lang.Object.equals method.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public boolean equals(
			final java.lang.Object obj) {
		// The same reference is equal at once, without registering anything with CycleBreaker.
		if ( this == obj )
			return true;

		// A null or foreign argument fails this test and reaches the final return false; a
		// subclass instance passes it.
		if (obj instanceof HMIAdaptions) {

			// Each field below follows one scheme: both null continues, exactly one null returns
			// false, the same reference continues, and only distinct non-null values go through
			// the CycleBreaker guard and equals.
			HMIAdaptions temp = (HMIAdaptions)obj;
			if (this.version != null) {
				if (temp.version == null) return false;
				else if ((this.version != temp.version)) {
					// startingToCycle reports whether the object is already being compared by an
					// enclosing call; when it returns false it has just registered the object, and
					// that handle must be released again.
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.version);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.version);
					// Only one side is already in progress, so the two are treated as different.
					// Before returning false, the code releases just the side or sides this call
					// registered, leaving the enclosing call's handle in place.
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
						return false;
					} else if (!th) {
						// Both handles are released on the mismatch path and on the match path
						// alike, so a later comparison of the same objects starts unregistered.
						if(!(this.version.equals(temp.version))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
						}
					}
				}
			} else if (temp.version != null)
				return false;
			// The same guarded scheme applies to rgbColorsTable, with the final verdict delegated
			// to that type's own equals.
			if (this.rgbColorsTable != null) {
				if (temp.rgbColorsTable == null) return false;
				else if ((this.rgbColorsTable != temp.rgbColorsTable)) {
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.rgbColorsTable);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.rgbColorsTable);
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rgbColorsTable);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rgbColorsTable);
						return false;
					} else if (!th) {
						if(!(this.rgbColorsTable.equals(temp.rgbColorsTable))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rgbColorsTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rgbColorsTable);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rgbColorsTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rgbColorsTable);
						}
					}
				}
			} else if (temp.rgbColorsTable != null)
				return false;
			if (this.unitsTable != null) {
				if (temp.unitsTable == null) return false;
				else if ((this.unitsTable != temp.unitsTable)) {
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.unitsTable);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.unitsTable);
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitsTable);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitsTable);
						return false;
					} else if (!th) {
						if(!(this.unitsTable.equals(temp.unitsTable))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitsTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitsTable);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitsTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitsTable);
						}
					}
				}
			} else if (temp.unitsTable != null)
				return false;
			if (this.materialTable != null) {
				if (temp.materialTable == null) return false;
				else if ((this.materialTable != temp.materialTable)) {
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.materialTable);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.materialTable);
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialTable);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialTable);
						return false;
					} else if (!th) {
						if(!(this.materialTable.equals(temp.materialTable))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialTable);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialTable);
						}
					}
				}
			} else if (temp.materialTable != null)
				return false;
			if (this.printUnitTypesTable != null) {
				if (temp.printUnitTypesTable == null) return false;
				else if ((this.printUnitTypesTable != temp.printUnitTypesTable)) {
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypesTable);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitTypesTable);
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypesTable);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypesTable);
						return false;
					} else if (!th) {
						if(!(this.printUnitTypesTable.equals(temp.printUnitTypesTable))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypesTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypesTable);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypesTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypesTable);
						}
					}
				}
			} else if (temp.printUnitTypesTable != null)
				return false;
			if (this.printUnitsTable != null) {
				if (temp.printUnitsTable == null) return false;
				else if ((this.printUnitsTable != temp.printUnitsTable)) {
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitsTable);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitsTable);
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitsTable);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitsTable);
						return false;
					} else if (!th) {
						if(!(this.printUnitsTable.equals(temp.printUnitsTable))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitsTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitsTable);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitsTable);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitsTable);
						}
					}
				}
			} else if (temp.printUnitsTable != null)
				return false;
			if (this.applicationParameters != null) {
				if (temp.applicationParameters == null) return false;
				else if ((this.applicationParameters != temp.applicationParameters)) {
					boolean th = org.castor.core.util.CycleBreaker.startingToCycle(this.applicationParameters);
					boolean tm = org.castor.core.util.CycleBreaker.startingToCycle(temp.applicationParameters);
					if (th != tm) {
						if (!th) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.applicationParameters);
						if (!tm) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.applicationParameters);
						return false;
					} else if (!th) {
						if(!(this.applicationParameters.equals(temp.applicationParameters))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.applicationParameters);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.applicationParameters);
							return false;
						} else {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.applicationParameters);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.applicationParameters);
						}
					}
				}
			} else if (temp.applicationParameters != null)
				return false;
			// Reached only when all seven fields matched or were skipped as already in progress.
			return true;
		}
		// The argument was null or not an HMIAdaptions.
		return false;
	}

	/**
	 * Returns the value of field 'applicationParameters'.
	 * 
	 * @return ApplicationParameters
	 */
	public ApplicationParameters getApplicationParameters() {
		// Returns the stored object itself, so changes made through it are visible in this
		// instance and in its equals, hashCode and marshalled output.
		return this.applicationParameters;
	}

	/**
	 * Returns the value of field 'materialTable'.
	 * 
	 * @return MaterialTable
	 */
	public MaterialTable getMaterialTable() {
		return this.materialTable;
	}

	/**
	 * Returns the value of field 'printUnitTypesTable'.
	 * 
	 * @return PrintUnitTypesTable
	 */
	public PrintUnitTypesTable getPrintUnitTypesTable() {
		return this.printUnitTypesTable;
	}

	/**
	 * Returns the value of field 'printUnitsTable'.
	 * 
	 * @return PrintUnitsTable
	 */
	public PrintUnitsTable getPrintUnitsTable() {
		return this.printUnitsTable;
	}

	/**
	 * Returns the value of field 'rgbColorsTable'.
	 * 
	 * @return RgbColorsTable
	 */
	public RgbColorsTable getRgbColorsTable() {
		return this.rgbColorsTable;
	}

	/**
	 * Returns the value of field 'unitsTable'.
	 * 
	 * @return UnitsTable
	 */
	public UnitsTable getUnitsTable() {
		return this.unitsTable;
	}

	public java.lang.String getVersion() {
		return this.version;
	}

	/**
	 * Overrides the java.lang.Object.hashCode method.
	 * 
	 * @return a hash code value for the object.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public int hashCode() {
		// The hash starts at 17 and folds in each present field as 37 * result + fieldHash,
		// overflowing silently in int arithmetic. For example, with only version set to "a"
		// (hashCode 97) the result is 37 * 17 + 97 = 726. Null fields add nothing, so an empty
		// instance hashes to 17.
		int result = 17;

		// A field that is already being hashed by an enclosing call is left out to stop recursion,
		// and its handle is released only when this call registered it.
		if ((version != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(version))) {
			result = 37 * result + version.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(version);
		}
		if ((rgbColorsTable != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(rgbColorsTable))) {
			result = 37 * result + rgbColorsTable.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(rgbColorsTable);
		}
		if ((unitsTable != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(unitsTable))) {
			result = 37 * result + unitsTable.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(unitsTable);
		}
		if ((materialTable != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(materialTable))) {
			result = 37 * result + materialTable.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(materialTable);
		}
		if ((printUnitTypesTable != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(printUnitTypesTable))) {
			result = 37 * result + printUnitTypesTable.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(printUnitTypesTable);
		}
		if ((printUnitsTable != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(printUnitsTable))) {
			result = 37 * result + printUnitsTable.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(printUnitsTable);
		}
		if ((applicationParameters != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(applicationParameters))) {
			result = 37 * result + applicationParameters.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(applicationParameters);
		}

		// Fields are folded in a fixed order, so moving an equal value from one field to another
		// changes the hash.
		return result;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only ValidationException becomes false here; any other exception thrown during
		// validation still propagates to the caller.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void marshal(
			final java.io.Writer out)
					throws org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {
		// Delegates entirely to Castor's static Marshaller; this method neither flushes nor closes
		// the Writer, which stays with the caller.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during
	 * marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 */
	public void marshal(
			final org.xml.sax.ContentHandler handler)
					throws java.io.IOException, org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {
		// Emits SAX events to the caller's ContentHandler instead of text, so the output can feed
		// another SAX consumer directly.
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'applicationParameters'.
	 * 
	 * @param applicationParameters the value of field
	 * 'applicationParameters'.
	 */
	public void setApplicationParameters(
			final ApplicationParameters applicationParameters) {
		// Stores the reference without copying it. Passing null clears the field, and since there
		// is no separate presence flag, null is the only way the field counts as absent in equals
		// and hashCode.
		this.applicationParameters = applicationParameters;
	}

	/**
	 * Sets the value of field 'materialTable'.
	 * 
	 * @param materialTable the value of field 'materialTable'.
	 */
	public void setMaterialTable(
			final MaterialTable materialTable) {
		this.materialTable = materialTable;
	}

	/**
	 * Sets the value of field 'printUnitTypesTable'.
	 * 
	 * @param printUnitTypesTable the value of field
	 * 'printUnitTypesTable'.
	 */
	public void setPrintUnitTypesTable(
			final PrintUnitTypesTable printUnitTypesTable) {
		this.printUnitTypesTable = printUnitTypesTable;
	}

	/**
	 * Sets the value of field 'printUnitsTable'.
	 * 
	 * @param printUnitsTable the value of field 'printUnitsTable'.
	 */
	public void setPrintUnitsTable(
			final PrintUnitsTable printUnitsTable) {
		this.printUnitsTable = printUnitsTable;
	}

	/**
	 * Sets the value of field 'rgbColorsTable'.
	 * 
	 * @param rgbColorsTable the value of field 'rgbColorsTable'.
	 */
	public void setRgbColorsTable(
			final RgbColorsTable rgbColorsTable) {
		this.rgbColorsTable = rgbColorsTable;
	}

	/**
	 * Sets the value of field 'unitsTable'.
	 * 
	 * @param unitsTable the value of field 'unitsTable'.
	 */
	public void setUnitsTable(
			final UnitsTable unitsTable) {
		this.unitsTable = unitsTable;
	}

	// Accepts null, which marks the version as absent.
	public void setVersion(
			final java.lang.String version) {
		this.version = version;
	}

	/**
	 * Method unmarshalHMIAdaptions.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @return HMIAdaptions
	 */
	public static HMIAdaptions unmarshal(
			final java.io.Reader reader)
					throws org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {
		// Castor creates a new HMIAdaptions from the Reader's content. The cast is needed because
		// Unmarshaller.unmarshal returns Object. This method does not close the Reader.
		return (HMIAdaptions) org.exolab.castor.xml.Unmarshaller
				.unmarshal(HMIAdaptions.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void validate()
			throws org.exolab.castor.xml.ValidationException {
		// A fresh Validator is created on each call; it throws ValidationException when a
		// constraint fails, and isValid turns that into false.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
