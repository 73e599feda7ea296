/*
 * Exercises the model elements that ModelFactory registers in a fresh Administration for each
 * test. Values are fed in through dependency listeners, then read or selected through instance
 * accesses, domain providers and selection facilities. value reads the instance with a given key.
 * select picks the instance by key, or the unique instance when the key is null, and selects a
 * value on it. Unit is a minimal MachineComponent ordered by position. One test follows format
 * sizes from custom units to the metric size of each unit; the other follows which fix colour
 * positions are offered among participating printers.
 */
package de.melvelor.register.modelimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.SelectableEnumerationProvider;
import de.melvelor.loosecoupling.selectable.types.range.RangeProvider;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.ConversionFactor;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.CustomUnitsDependencies;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.model.elements.formatsize.MetricUnitsDependencies;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machine.FixColourPositionDependencies;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;
import de.melvelor.register.modeladministration.impl.Administration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The model elements as a job context has them: defined by ModelFactory in an Administration, fed
 * through their dependencies, read and selected through the accesses.
 */
public class ModelDependenciesTest {

	/** A unit of the machine (printer or tool) at its position. */
	private static final class Unit implements MachineComponent {
		private final int position;

		Unit(int position) {
			this.position = position;
		}

		@Override
		public int getPositionInMachine() {
			return position;
		}

		@Override
		public int compareTo(MachineComponent o) {
			// Orders units by position. The subtraction is exact for the small positions used
			// here.
			return position - o.getPositionInMachine();
		}
	}

	/**
	 * Recreated before each test, so no selection carries over from one test to the next.
	 */
	private Administration administration;

	@Before
	public void defineModel() {
		administration = new Administration();
		ModelFactory.createAndRegisterModelElements(administration);
	}

	/**
	 * Gives the selected value of the instance with that key, or null when nothing is selected on
	 * it.
	 */
	private <T> T value(Class<T> element, Object key) {
		return administration.getInstanceAccessForModelElement(element).getInstanceByKey(key).getValue();
	}

	private <T> void select(Class<T> element, Object key, T value) {
		// A null key is for elements with a single instance, such as EnabledCustomUnitInstances.
		ValueProvider<T> instance = key == null ? administration.getInstanceAccessForModelElement(element).getUniqueInstance()
				: administration.getInstanceAccessForModelElement(element).getInstanceByKey(key);
		administration.getSelectionFacilityForModelElementInstance(instance).select(value);
	}

	@Test
	public void formatSizeInCustomUnitsGivesTheMetricSizeOfEachUnit() {
		Unit unit1 = new Unit(1);
		Unit unit2 = new Unit(2);
		CustomUnitsDependencies custom = administration.getDependenciesForModelElement(FormatSizeCustomUnits.class);
		// The first custom unit has the factor 1000 to 250, the second 3 to 1.
		custom.getConversionFactorListenerForCustomUnitInstance(CustomUnitInstanceKey.FIRST).changed(new ConversionFactor(1000, 250));
		custom.getConversionFactorListenerForCustomUnitInstance(CustomUnitInstanceKey.SECOND).changed(new ConversionFactor(3, 1));
		MetricUnitsDependencies metric = administration.getDependenciesForModelElement(FormatSizeMetricUnits.class);
		// Two units, at positions 1 and 2.
		metric.getMachineUnitsListener().changed(Arrays.<MachineComponent> asList(unit1, unit2));

		ValueProvider<FormatSizeCustomUnits> first = administration.getInstanceAccessForModelElement(FormatSizeCustomUnits.class)
				.getInstanceByKey(CustomUnitInstanceKey.FIRST);
		@SuppressWarnings("unchecked")
		RangeProvider<FormatSizeCustomUnits> range = (RangeProvider<FormatSizeCustomUnits>) administration
				.getDomainProviderForModelElementInstance(first);
		// With the factor 1000/250, one millimetre is 4 custom units, so a range of 50 to 6000 mm
		// reads 200 to 24000.
		assertEquals(200, range.getMinimumListenable().readAdmitNullValue().getSize()); // 50 mm
		assertEquals(24000, range.getMaximumListenable().readAdmitNullValue().getSize()); // 6000 mm

		// Converts plain integers into custom-unit sizes for select.
		ValueConverter<FormatSizeCustomUnits, Integer> toInteger = administration
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class).getConverterToTargetType(Integer.class);
		// a mistake first: a size chosen before the enabled instances are known is not taken
		select(FormatSizeCustomUnits.class, CustomUnitInstanceKey.FIRST, toInteger.convertToSourceValue(4000));
		assertNull(first.getValue());

		// Enables both instances, selecting on the unique instance with a null key.
		select(EnabledCustomUnitInstances.class, null, EnabledCustomUnitInstances.FIRST_SECOND);
		select(FormatSizeCustomUnits.class, CustomUnitInstanceKey.FIRST, toInteger.convertToSourceValue(4000));
		select(FormatSizeCustomUnits.class, CustomUnitInstanceKey.SECOND, toInteger.convertToSourceValue(1500));
		// 4000 custom units at 1000/250 is 1000 mm, which unit 1 gets from the first format size.
		assertEquals(1000.0, value(FormatSizeMetricUnits.class, unit1).getSizeMillimeters(), 0);
		// Unit 2 also uses the first size until it is assigned another one: 1000 mm is 1000000
		// micrometres.
		assertEquals(1000000, value(FormatSizeMetricUnits.class, unit2).getSizeMicrometers());

		// unit 2 works with the second format size, unit 1 keeps the first
		select(AssignedFormatSize.class, unit2, AssignedFormatSize.SECOND);
		// 1500 custom units at the factor 3/1 is 500 mm.
		assertEquals(500.0, value(FormatSizeMetricUnits.class, unit2).getSizeMillimeters(), 0);
		assertEquals(1000.0, value(FormatSizeMetricUnits.class, unit1).getSizeMillimeters(), 0);

		// only the first instance enabled: the second is dropped, every unit uses the first
		select(EnabledCustomUnitInstances.class, null, EnabledCustomUnitInstances.FIRST);
		// The second instance's value is cleared to null.
		assertNull(value(FormatSizeCustomUnits.class, CustomUnitInstanceKey.SECOND));
		// Unit 2 is still assigned the second size but now gets the first one's 1000 mm.
		assertEquals(1000.0, value(FormatSizeMetricUnits.class, unit2).getSizeMillimeters(), 0);
	}

	@Test
	public void fixColourPositionIsChosenAmongParticipatingPrinters() {
		// Four units, at positions 1 to 4.
		List<MachineComponent> units = new ArrayList<MachineComponent>();
		for (int i = 1; i <= 4; i++) {
			units.add(new Unit(i));
		}
		FixColourPositionDependencies dependencies = administration.getDependenciesForModelElement(FixColourPosition.class);
		dependencies.getMachineUnitCollectionListener().changed(units);
		for (MachineComponent unit : units) {
			// Unit 1 does not participate and unit 3 is a tool; units 2 and 4 are participating
			// printers.
			dependencies.getParticipationListenerForMachineUnit(unit).changed(
					unit.getPositionInMachine() == 1 ? Participation.DOES_NOT_PARTICIPATE : Participation.PARTICIPATES);
			dependencies.getProcessingCategoryListenerForMachineUnit(unit).changed(
					unit.getPositionInMachine() == 3 ? ProcessingCategory.TOOL : ProcessingCategory.PRINTER);
		}
		// The last valid position for the fix colour unit is 3.
		dependencies.getLastValidPositionForFixColourUnitListener().changed(() -> 3);

		ValueProvider<FixColourPosition> position = administration.getInstanceAccessForModelElement(FixColourPosition.class)
				.getUniqueInstance();
		SelectableEnumerationProvider<FixColourPosition> selectable = administration
				.getSelectableDomainProviderForModelElementInstance(position);
		Collection<FixColourPosition> choice = selectable.getSelectableListenable().readAdmitNullValue();
		List<Integer> positions = new ArrayList<Integer>();
		for (FixColourPosition p : choice) {
			positions.add(p.getPositionInMachine());
		}
		// The positions are sorted because the order of the choice is not part of the check.
		java.util.Collections.sort(positions);
		// units 2, 3, 4 participate, the first three of them are 2..4, unit 3 is a tool
		assertEquals(Arrays.asList(2, 4), positions);

		SelectionFacility<FixColourPosition> selection = administration.getSelectionFacilityForModelElementInstance(position);
		FixColourPosition four = null;
		// Takes the position-4 entry from the offered choice, so the selected object is one the
		// domain provides.
		for (FixColourPosition p : choice) {
			if (p.getPositionInMachine() == 4) {
				four = p;
			}
		}
		selection.select(four);
		assertEquals(4, position.getValue().getPositionInMachine());
		// a mistake: a tool cannot hold the fix colour; the lowest selectable printer is taken
		selection.select(null);
		assertEquals(2, position.getValue().getPositionInMachine());

		// unit 4 stops participating: the chosen position stays valid or falls back
		selection.select(four);
		// units.get(3) is the unit at position 4.
		dependencies.getParticipationListenerForMachineUnit(units.get(3)).changed(Participation.DOES_NOT_PARTICIPATE);
		// Position 4 is no longer valid, so the value falls back to 2, the lowest printer still
		// offered.
		assertEquals(2, position.getValue().getPositionInMachine());
	}
}
