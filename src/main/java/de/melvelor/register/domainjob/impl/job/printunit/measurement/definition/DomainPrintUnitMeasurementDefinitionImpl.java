/*
 * Adapts a stored measurement definition to the domain interface. The measuring method and the
 * partial mark field id pass straight through to it, while each of the three optional mark indices
 * is shown as a list of zero or one entry. For every mark kind, the count is derived from the
 * has-flag, indexed reads and writes first check the index against that count, add works only on
 * an empty slot, and remove clears the slot only when the value matches. Every call reads or
 * writes the wrapped object directly, so changes show at once to any other holder of the same
 * definition.
 */
package de.melvelor.register.domainjob.impl.job.printunit.measurement.definition;

import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.persistence.job.generated.MeasurementDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Domain view over a persistence MeasurementDefinition. The stored definition keeps at most one
 * measuring mark, one fix reference mark and one sequential reference mark, so each of the index
 * lists below holds no entry or one: adding to a full list throws IndexOutOfBoundsException.
 */
class DomainPrintUnitMeasurementDefinitionImpl implements DomainPrintUnitMeasurementDefinition {

	private static final long serialVersionUID = 1L;

	private static final String MAXIMUM_OF_ONE = " has a maximum of 1"; //$NON-NLS-1$

	/**
	 * The only state of the wrapper, so nothing cached here can fall out of step with the
	 * persistence object.
	 */
	private final MeasurementDefinition measurementDefinition;

	DomainPrintUnitMeasurementDefinitionImpl(MeasurementDefinition aMeasurementDefinition) {
		this.measurementDefinition = aMeasurementDefinition;
	}

	@Override
	public String getMeasuringMethod() {
		return measurementDefinition.getMeasuringMethod();
	}

	@Override
	public void setMeasuringMethod(String measuringMethod) {
		measurementDefinition.setMeasuringMethod(measuringMethod);
	}

	@Override
	public int getMeasuredPartialMarkFieldId() {
		// The cast narrows the stored id to int, while the setter below accepts a long, so ids
		// beyond the int range come back with their high bits cut off.
		return (int) measurementDefinition.getMeasuredPartialMarkFieldId();
	}

	@Override
	public void setMeasuredPartialMarkFieldId(long vMeasuredPartialMarkField) {
		measurementDefinition.setMeasuredPartialMarkFieldId(vMeasuredPartialMarkField);
	}

	// ---- measuring marks

	@Override
	public void removeMeasuringMarks() {
		measurementDefinition.deleteMeasuringMarkIndex();
	}

	@Override
	public Iterator<Long> getMeasuringMarksIterator() {
		// The getter value is read even when the has-flag is false, but asList drops it in that
		// case, so an unset index yields an empty iterator.
		return asList(measurementDefinition.hasMeasuringMarkIndex(), measurementDefinition.getMeasuringMarkIndex()).iterator();
	}

	@Override
	public int getMeasuringMarkIndexCount() {
		return measurementDefinition.hasMeasuringMarkIndex() ? 1 : 0;
	}

	@Override
	public int getMeasuringMarkIndex(int index) {
		// Only index 0 passes, and only while a measuring mark index is stored. On an empty
		// definition the count is 0, so getMeasuringMarkIndex(0) throws.
		checkIndex(index, getMeasuringMarkIndexCount());
		return (int) measurementDefinition.getMeasuringMarkIndex();
	}

	@Override
	public void setMeasuringMarkIndex(int index, int value) {
		// Replaces a value that is already stored. The first value must come from
		// addMeasuringMarkIndex, because index 0 fails the check while nothing is stored.
		checkIndex(index, getMeasuringMarkIndexCount());
		measurementDefinition.setMeasuringMarkIndex(value);
	}

	@Override
	public void addMeasuringMarkIndex(int vMeasuringMarks) {
		// Throwing instead of overwriting keeps list semantics: to store a different value, remove
		// the current one first or use the indexed setter.
		if (measurementDefinition.hasMeasuringMarkIndex()) {
			throw new IndexOutOfBoundsException("addMeasuringMarkIndex" + MAXIMUM_OF_ONE); //$NON-NLS-1$
		}
		measurementDefinition.setMeasuringMarkIndex(vMeasuringMarks);
	}

	@Override
	public boolean removeMeasuringMarkIndex(int vMeasuringMarks) {
		// The has-check runs first, so an unset slot is never compared. A value that differs from
		// the stored one leaves the slot unchanged and returns false.
		if (measurementDefinition.hasMeasuringMarkIndex()
				&& measurementDefinition.getMeasuringMarkIndex() == vMeasuringMarks) {
			measurementDefinition.deleteMeasuringMarkIndex();
			return true;
		}
		return false;
	}

	// ---- fix reference marks

	@Override
	public void removeReferenceMarksFix() {
		measurementDefinition.deleteReferenceMarkFixIndex();
	}

	@Override
	public Iterator<Long> getReferenceMarksFixIterator() {
		// Returns a fresh list on each call, built the same way as for the measuring mark; an
		// unset fix index gives an empty iterator.
		return asList(measurementDefinition.hasReferenceMarkFixIndex(), measurementDefinition.getReferenceMarkFixIndex()).iterator();
	}

	@Override
	public int getReferenceMarksFixIndexCount() {
		return measurementDefinition.hasReferenceMarkFixIndex() ? 1 : 0;
	}

	@Override
	public int getReferenceMarksFixIndex(int index) {
		// Follows the same bounds rule as the measuring mark: only index 0, and only while a fix
		// reference index is stored.
		checkIndex(index, getReferenceMarksFixIndexCount());
		return (int) measurementDefinition.getReferenceMarkFixIndex();
	}

	@Override
	public void addReferenceMarksFixIndex(int vReferenceMarksFix) {
		// Add refuses a second value, as for the measuring mark, so the stored fix index changes
		// only after a remove.
		if (measurementDefinition.hasReferenceMarkFixIndex()) {
			throw new IndexOutOfBoundsException("addReferenceMarksFixIndex" + MAXIMUM_OF_ONE); //$NON-NLS-1$
		}
		measurementDefinition.setReferenceMarkFixIndex(vReferenceMarksFix);
	}

	@Override
	public boolean removeReferenceMarksFixIndex(int vReferenceMarksFix) {
		// For the comparison the int argument is widened to long, and the slot is cleared only on
		// an exact match with the stored value.
		if (measurementDefinition.hasReferenceMarkFixIndex()
				&& measurementDefinition.getReferenceMarkFixIndex() == vReferenceMarksFix) {
			measurementDefinition.deleteReferenceMarkFixIndex();
			return true;
		}
		return false;
	}

	// ---- sequential reference marks

	@Override
	public void removeReferenceMarksSequential() {
		measurementDefinition.deleteReferenceMarkSequentialIndex();
	}

	@Override
	public Iterator<Long> getReferenceMarksSequentialIterator() {
		// Gives an empty iterator while no sequential reference index is stored, and otherwise one
		// entry holding the stored value.
		return asList(measurementDefinition.hasReferenceMarkSequentialIndex(),
				measurementDefinition.getReferenceMarkSequentialIndex()).iterator();
	}

	@Override
	public int getReferenceMarksSequentialIndexCount() {
		return measurementDefinition.hasReferenceMarkSequentialIndex() ? 1 : 0;
	}

	@Override
	public int getReferenceMarksSequentialIndex(int index) {
		// Index 0 is valid only while a sequential reference index is stored, and every other
		// index always throws.
		checkIndex(index, getReferenceMarksSequentialIndexCount());
		return (int) measurementDefinition.getReferenceMarkSequentialIndex();
	}

	@Override
	public void addReferenceMarksSequentialIndex(int vReferenceMarksSequential) {
		// Refuses to overwrite, so a definition never holds two sequential reference values.
		if (measurementDefinition.hasReferenceMarkSequentialIndex()) {
			throw new IndexOutOfBoundsException("addReferenceMarksSequentialIndex" + MAXIMUM_OF_ONE); //$NON-NLS-1$
		}
		measurementDefinition.setReferenceMarkSequentialIndex(vReferenceMarksSequential);
	}

	@Override
	public boolean removeReferenceMarksSequentialIndex(int vReferenceMarksSequential) {
		// Clears the slot only when the stored value equals the argument, and returns false
		// otherwise, including when the slot is empty.
		if (measurementDefinition.hasReferenceMarkSequentialIndex()
				&& measurementDefinition.getReferenceMarkSequentialIndex() == vReferenceMarksSequential) {
			measurementDefinition.deleteReferenceMarkSequentialIndex();
			return true;
		}
		return false;
	}

	/**
	 * The stored index as a list of no entry or one; changes to the list do not reach the
	 * definition.
	 */
	private static List<Long> asList(boolean has, long value) {
		// A capacity of 1 matches the most entries the list can ever hold.
		List<Long> list = new ArrayList<Long>(1);
		if (has) {
			list.add(Long.valueOf(value));
		}
		return list;
	}

	private static void checkIndex(int index, int count) {
		// With count 1, index 0 passes while 1 and -1 throw. With count 0, every index throws, and
		// the message reads "index 0 not in [0, 0)".
		if (index < 0 || index >= count) {
			throw new IndexOutOfBoundsException("index " + index + " not in [0, " + count + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
