package de.melvelor.register.persistence.hmi.generated;

/**
 * Class MaterialTable.
 * 
 */
public class MaterialTable implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * Field materialSettingList.
	 */
	private java.util.List<MaterialSetting> materialSettingList;

	// ----------------/
	// - Constructors -
	// ----------------/

	public MaterialTable() {
		super();
		// The constructor always creates the list and no shown method replaces it, so the null
		// branches in equals and hashCode are not reached through this class's own methods.
		this.materialSettingList = new java.util.ArrayList<MaterialSetting>();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * 
	 * 
	 * @param vMaterialSetting
	 * @throws IndexOutOfBoundsException
	 *             if the collection already holds 6 elements
	 */
	public void addMaterialSetting(final MaterialSetting vMaterialSetting) throws IndexOutOfBoundsException {
		// The collection holds at most 6 settings. A seventh add throws and leaves the list
		// unchanged.
		if (this.materialSettingList.size() >= 6) {
			throw new IndexOutOfBoundsException("addMaterialSetting has a maximum of 6");
		}

		this.materialSettingList.add(vMaterialSetting);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vMaterialSetting
	 * @throws IndexOutOfBoundsException
	 *             if the collection already holds 6 elements or the index
	 *             given is outside the bounds of the collection
	 */
	public void addMaterialSetting(final int index, final MaterialSetting vMaterialSetting)
			throws IndexOutOfBoundsException {
		// The size is checked before the index. On a full list a bad index therefore reports the
		// maximum-of-6 message. Otherwise ArrayList.add rejects any index outside 0..size.
		if (this.materialSettingList.size() >= 6) {
			throw new IndexOutOfBoundsException("addMaterialSetting has a maximum of 6");
		}

		this.materialSettingList.add(index, vMaterialSetting);
	}

	/**
	 * Method enumerateMaterialSetting.
	 * 
	 * @return an Enumeration over all elements of this collection
	 */
	public java.util.Enumeration<? extends MaterialSetting> enumerateMaterialSetting() {
		// The enumeration and iterator read the live list. They are not snapshots, so changing the
		// table while walking them can throw ConcurrentModificationException.
		return java.util.Collections.enumeration(this.materialSettingList);
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the given Object is equal to this class, false otherwise.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof MaterialTable) {

			MaterialTable temp = (MaterialTable) obj;
			// List equality compares element by element in order using MaterialSetting.equals. The
			// same settings in a different order are unequal.
			if (this.materialSettingList != null) {
				if (temp.materialSettingList == null) {
					return false;
				} else if (this.materialSettingList != temp.materialSettingList) {
					// This uses the same cycle guard and handle release as the string fields of
					// MaterialSetting.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.materialSettingList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.materialSettingList);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialSettingList);
						}

						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialSettingList);
						}

						return false;
					} else if (!thcycle) {
						if (!this.materialSettingList.equals(temp.materialSettingList)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialSettingList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialSettingList);
							return false;
						}

						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialSettingList);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialSettingList);
					}

				}
			} else if (temp.materialSettingList != null) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Method getMaterialSetting.
	 * 
	 * @param index
	 * @throws IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the MaterialSetting at the given index
	 */
	public MaterialSetting getMaterialSetting(final int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.materialSettingList.size()) {
			// On an empty list the message reads "[0..-1]", because size() - 1 is -1.
			throw new IndexOutOfBoundsException("getMaterialSetting: Index value '" + index
					+ "' not in range [0.." + (this.materialSettingList.size() - 1) + "]");
		}

		return (MaterialSetting) materialSettingList.get(index);
	}

	/**
	 * Method getMaterialSetting.Returns the contents of the collection in an
	 * Array.
	 * 
	 * @return this collection as an Array
	 */
	public MaterialSetting[] getMaterialSetting() {
		// A zero-length array makes toArray allocate a new array of the exact size. Changing the
		// returned array does not change the table, but the MaterialSetting objects in it are
		// shared.
		MaterialSetting[] array = new MaterialSetting[0];
		return (MaterialSetting[]) this.materialSettingList.toArray(array);
	}

	/**
	 * Method getMaterialSettingCount.
	 * 
	 * @return the size of this collection
	 */
	public int getMaterialSettingCount() {
		return this.materialSettingList.size();
	}

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		if (this.materialSettingList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(materialSettingList)) {
				// List.hashCode depends on order. An empty list hashes to 1, giving 37 * 17 + 1 =
				// 630.
				result = 37 * result + this.materialSettingList.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(materialSettingList);
			}
		}

		return result;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method iterateMaterialSetting.
	 * 
	 * @return an Iterator over all elements of this collection
	 */
	public java.util.Iterator<? extends MaterialSetting> iterateMaterialSetting() {
		return this.materialSettingList.iterator();
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllMaterialSetting() {
		this.materialSettingList.clear();
	}

	/**
	 * Method removeMaterialSetting.
	 * 
	 * @param vMaterialSetting
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeMaterialSetting(final MaterialSetting vMaterialSetting) {
		// Removal uses MaterialSetting.equals and removes only the first equal element, which need
		// not be the instance passed in.
		boolean removed = materialSettingList.remove(vMaterialSetting);
		return removed;
	}

	/**
	 * Method removeMaterialSettingAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public MaterialSetting removeMaterialSettingAt(final int index) {
		// There is no explicit bounds check here; ArrayList.remove itself throws
		// IndexOutOfBoundsException for an index outside 0..size-1.
		java.lang.Object obj = this.materialSettingList.remove(index);
		return (MaterialSetting) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vMaterialSetting
	 * @throws IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setMaterialSetting(final int index, final MaterialSetting vMaterialSetting)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.materialSettingList.size()) {
			throw new IndexOutOfBoundsException("setMaterialSetting: Index value '" + index
					+ "' not in range [0.." + (this.materialSettingList.size() - 1) + "]");
		}

		// Replacing an element keeps the count, so the limit of 6 is not involved.
		this.materialSettingList.set(index, vMaterialSetting);
	}

	/**
	 * 
	 * 
	 * @param vMaterialSettingArray
	 */
	public void setMaterialSetting(final de.melvelor.register.persistence.hmi.generated.MaterialSetting[] vMaterialSettingArray) {
		// -- copy array to collection
		this.materialSettingList.clear();

		// Elements are added directly to the list, so the maximum of 6 is not checked here. A null
		// array throws NullPointerException after the list has already been cleared.
		for (int i = 0; i < vMaterialSettingArray.length; i++) {
			this.materialSettingList.add(vMaterialSettingArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 * @return the unmarshaled de.melvelor.register.persistence.hmi.generated.MaterialTable
	 */
	public static de.melvelor.register.persistence.hmi.generated.MaterialTable unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.MaterialTable) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.persistence.hmi.generated.MaterialTable.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
