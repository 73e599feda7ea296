/*
 * Keeps an ordered list of SensorRestoreEntry objects and converts it to and from XML through
 * Castor. The two single-entry add methods cap the list at 40 entries. Every accessor works on the
 * one ArrayList created in the constructor, by index or by object. The array getter returns a new
 * array over the same entry objects, while the enumeration and the iterator run over the live
 * list. equals and hashCode defer to the list's own equals and hashCode, which in turn call
 * SensorRestoreEntry's.
 */
package de.melvelor.register.persistence.application.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class SensorRestoreData implements java.io.Serializable {
    /**
     * Created in the constructor and never reassigned by any method here, so the other methods use
     * it without null checks.
     */
    private List<SensorRestoreEntry> sensorRestoreEntryList;

    public SensorRestoreData() {
        super();
        this.sensorRestoreEntryList = new ArrayList<SensorRestoreEntry>();
    }

    /**
     * Appends at the end. With 40 entries already present the entry is rejected, even though
     * ArrayList itself has no limit. A null entry is accepted.
     */
    public void addSensorRestoreEntry(final SensorRestoreEntry vSensorRestoreEntry) throws IndexOutOfBoundsException {
        if (this.sensorRestoreEntryList.size() >= 40) {
            throw new IndexOutOfBoundsException("addSensorRestoreEntry has a maximum of 40");
        }

        this.sensorRestoreEntryList.add(vSensorRestoreEntry);
    }

    /**
     * Inserts at index and shifts later entries right. After the size check passes, ArrayList.add
     * throws IndexOutOfBoundsException itself for a negative index or one above the current size,
     * so an index equal to the size appends.
     */
    public void addSensorRestoreEntry(final int index, final SensorRestoreEntry vSensorRestoreEntry) throws IndexOutOfBoundsException {
        if (this.sensorRestoreEntryList.size() >= 40) {
            throw new IndexOutOfBoundsException("addSensorRestoreEntry has a maximum of 40");
        }

        this.sensorRestoreEntryList.add(index, vSensorRestoreEntry);
    }

    /**
     * Wraps the live list, so adding or removing entries while enumerating makes the next step
     * throw ConcurrentModificationException from ArrayList's fail-fast iterator.
     */
    public Enumeration<? extends SensorRestoreEntry> enumerateSensorRestoreEntry() {
        return Collections.enumeration(this.sensorRestoreEntryList);
    }

    /**
     * Equal when both lists hold equal entries in the same order, which List.equals decides by
     * calling SensorRestoreEntry.equals on each pair. The CycleBreaker marks keep a list from
     * being compared again while it is already being compared.
     */
    public boolean equals(final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof SensorRestoreData) {
            final SensorRestoreData temp = (SensorRestoreData) obj;
            if (this.sensorRestoreEntryList != null) {
                if (temp.sensorRestoreEntryList == null) return false;
                else if (this.sensorRestoreEntryList != temp.sensorRestoreEntryList) {
                    final boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.sensorRestoreEntryList);
                    final boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.sensorRestoreEntryList);
                    if (thcycle != tmcycle) {
                        // One of the two objects has a cyclic graph stop comparising
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.sensorRestoreEntryList);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.sensorRestoreEntryList);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.sensorRestoreEntryList.equals(temp.sensorRestoreEntryList)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.sensorRestoreEntryList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.sensorRestoreEntryList);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.sensorRestoreEntryList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.sensorRestoreEntryList);
                        }
                    }
                }
            } else if (temp.sensorRestoreEntryList != null) return false;

            return true;
        }
        return false;
    }

    /**
     * With three entries, index 3 fails with the range [0..2] in the message; on an empty list
     * every index fails and the message reads [0..-1].
     */
    public SensorRestoreEntry getSensorRestoreEntry(final int index) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.sensorRestoreEntryList.size()) {
            throw new IndexOutOfBoundsException("getSensorRestoreEntry: Index value '" + index + "' not in range [0.." + (this.sensorRestoreEntryList.size() - 1) + "]");
        }

        return (SensorRestoreEntry) sensorRestoreEntryList.get(index);
    }

    /**
     * Copies the references into a new array sized to the list, so replacing array slots does not
     * touch the list, but changing an entry object does.
     */
    public SensorRestoreEntry[] getSensorRestoreEntry() {
        final int size = this.sensorRestoreEntryList.size();
        final SensorRestoreEntry[] mArray = new SensorRestoreEntry[size];

        for (int index = 0; index < size; index++) {
            mArray[index] = (SensorRestoreEntry) this.sensorRestoreEntryList.get(index);
        }

        return mArray;
    }

    public int getSensorRestoreEntryCount() {
        return this.sensorRestoreEntryList.size();
    }

    /**
     * The result is 37 * 17 plus the list hash. An empty list hashes to 1 under the List contract,
     * which gives 630.
     */
    public int hashCode() {
        int resultHc = 17;
        if (this.sensorRestoreEntryList != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.sensorRestoreEntryList)) {
            resultHc = 37 * resultHc + this.sensorRestoreEntryList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.sensorRestoreEntryList);
        }

        return resultHc;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the enumeration, this iterator's remove deletes from the backing list.
     */
    public java.util.Iterator<? extends SensorRestoreEntry> iterateSensorRestoreEntry() {
        return this.sensorRestoreEntryList.iterator();
    }

    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllSensorRestoreEntry() {
        this.sensorRestoreEntryList.clear();
    }

    /**
     * Removes only the first entry equal to the argument under SensorRestoreEntry.equals, and
     * returns whether one was found.
     */
    public boolean removeSensorRestoreEntry(final SensorRestoreEntry vSensorRestoreEntry) {
        final boolean removed = sensorRestoreEntryList.remove(vSensorRestoreEntry);
        return removed;
    }

    /**
     * Does no bounds check of its own; ArrayList.remove throws IndexOutOfBoundsException for an
     * index outside [0..size-1].
     */
    public SensorRestoreEntry removeSensorRestoreEntryAt(final int index) {
        final java.lang.Object obj = this.sensorRestoreEntryList.remove(index);
        return (SensorRestoreEntry) obj;
    }

    public void setSensorRestoreEntry(final int index, final SensorRestoreEntry vSensorRestoreEntry) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.sensorRestoreEntryList.size()) {
            throw new IndexOutOfBoundsException("setSensorRestoreEntry: Index value '" + index + "' not in range [0.." + (this.sensorRestoreEntryList.size() - 1) + "]");
        }

        this.sensorRestoreEntryList.set(index, vSensorRestoreEntry);
    }

    /**
     * Replaces the whole content in array order and copies null elements as they are. The list is
     * cleared before the array is read, so a null array leaves the list empty and then throws
     * NullPointerException.
     */
    public void setSensorRestoreEntry(final SensorRestoreEntry[] vSensorRestoreEntryArray) {
        //-- copy array
        sensorRestoreEntryList.clear();

        for (int i = 0; i < vSensorRestoreEntryArray.length; i++) {
            this.sensorRestoreEntryList.add(vSensorRestoreEntryArray[i]);
        }
    }

    public static SensorRestoreData unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (SensorRestoreData) org.exolab.castor.xml.Unmarshaller.unmarshal(SensorRestoreData.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
