/*
 * Holds one resolution entry as a bean that Castor maps to and from XML: a name, a version and an
 * ordered list of ContainerList entries. The constructor creates the list, and nothing in the
 * class replaces it, so it is never null. The indexed, array and enumeration accessors all read
 * and write that one ArrayList. marshal writes the object out, the static unmarshal builds one
 * from a Reader, and validate or isValid check it with Castor's Validator.
 */
package de.melvelor.framework.generated;

import java.util.ArrayList;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class ResolutionType implements java.io.Serializable {

	private java.lang.String _name;
	private java.lang.String _version;
	/**
	 * An untyped list, but every element is a ContainerList because only ContainerList-typed
	 * methods add to it. The getters cast each element back on the way out.
	 */
	private java.util.ArrayList _containerListList;

	public ResolutionType() {
		super();
		_containerListList = new ArrayList();
	}

	public void addContainerList(ContainerList vContainerList)
			throws java.lang.IndexOutOfBoundsException {
		_containerListList.add(vContainerList);
	}

	/**
	 * Inserts at index and shifts later entries right. ArrayList throws IndexOutOfBoundsException
	 * when index is negative or greater than the size, so an index equal to the size appends.
	 */
	public void addContainerList(int index, ContainerList vContainerList)
			throws java.lang.IndexOutOfBoundsException {
		_containerListList.add(index, vContainerList);
	}

	public void clearContainerList() {
		_containerListList.clear();
	}

	/**
	 * The enumeration walks the live list, so adding or removing entries while it is in use makes
	 * the ArrayList iterator fail.
	 */
	public java.util.Enumeration enumerateContainerList() {
		return new IteratorEnumeration(_containerListList.iterator());
	}

	public ContainerList getContainerList(int index)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _containerListList.size())
			throw new IndexOutOfBoundsException();
		return (ContainerList) _containerListList.get(index);
	}

	/**
	 * Copies the entries into a new array of the current size, so changing the returned array does
	 * not change the list. An empty list gives a zero-length array.
	 */
	public ContainerList[] getContainerList() {
		int size = _containerListList.size();
		ContainerList[] mArray = new ContainerList[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (ContainerList) _containerListList.get(index);
		}
		return mArray;
	}

	public int getContainerListCount() {
		return _containerListList.size();
	}

	public java.lang.String getName() {
		return _name;
	}

	public java.lang.String getVersion() {
		return _version;
	}

	public boolean isValid() {
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out) throws MarshalException,
			ValidationException {

		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, MarshalException, ValidationException {

		Marshaller.marshal(this, handler);
	}

	/**
	 * Removes only the first entry equal to the argument and reports whether one was found.
	 */
	public boolean removeContainerList(ContainerList vContainerList) {
		boolean removed = _containerListList.remove(vContainerList);
		return removed;
	}

	public void setContainerList(int index, ContainerList vContainerList)
			throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index >= _containerListList.size())
			throw new IndexOutOfBoundsException();
		_containerListList.set(index, vContainerList);
	}

	/**
	 * Replaces the whole list: existing entries are cleared before the array's entries are added
	 * in order.
	 */
	public void setContainerList(ContainerList[] containerListArray) {
		_containerListList.clear();
		for (int i = 0; i < containerListArray.length; i++) {
			_containerListList.add(containerListArray[i]);
		}
	}

	public void setName(java.lang.String name) {
		this._name = name;
	}

	public void setVersion(java.lang.String version) {
		this._version = version;
	}

	public static ResolutionType unmarshal(java.io.Reader reader)
			throws MarshalException, ValidationException {
		return (ResolutionType) Unmarshaller.unmarshal(ResolutionType.class,
				reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
