/*
 * Checks how value items that carry a unit type and unit id work with the UnitManager singleton.
 * The item holds its raw value, getUnitedValue turns that value into what is shown for the current
 * unit system, and getMksValue turns an entered value back. Setting a unit system notifies
 * listeners of the new system. A second test connects an integer micrometre item to a text field
 * shown in millimetres and checks that confirming the field keeps the item's value.
 */
package de.melvelor.register.business.common;

import static de.melvelor.touch.SwingSteps.flushEvents;
import static de.melvelor.touch.SwingSteps.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.impl.ItemDoubleBuilder;
import de.melvelor.register.business.common.item.impl.ItemIntegerBuilder;
import de.melvelor.register.business.common.item.impl.ItemOptionsBuilder;
import de.melvelor.register.presentation.common.component.ETextFieldIntegerItemControllerModel;
import de.melvelor.touch.ETextFieldDouble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Value items keep their values in the unit they are built with; what the HMI shows and takes
 * follows the unit system the unit manager is set to.
 */
public class ItemsWithUnitsTest {

	@Test
	public void valuesAreShownAndEnteredInTheUnitSystemSet() throws Exception {
		UnitManager units = UnitManager.getInstance();
		List<UnitSystem> told = new ArrayList<UnitSystem>();
		// The manager is a shared singleton, so this listener sees every system set from here on.
		units.getUnitSystemChangedListenable().addListener((de.melvelor.loosecoupling.property.Listenable.Listener<UnitSystem>) told::add, false);

		ItemDouble webWidth = new ItemDoubleBuilder().setIdentifier("webWidth").setUnitType(UnitType.LENGTH)
				.setUnitId(LengthUnitID.MICROMETER).setInitialValue(254000.0).setMinValue(0.0).setValueDelegate(v -> {
					if (v < 0) {
						throw new BusinessException("negative width");
					}
				}).build();
		ItemInteger speed = new ItemIntegerBuilder().setIdentifier("speed").setUnitType(UnitType.SPEED)
				.setUnitId(SpeedUnitID.M_PER_MINUTE).setInitialValue(300).setValueDelegate(v -> {}).build();

		// 254000 µm shows as 254.0, so the test expects the manager to start in the metric system.
		assertEquals(254.0, units.getUnitedValue(webWidth.getValue(), webWidth.getUnitId(), webWidth.getUnitType()), 1e-9);
		assertEquals(300.0, units.getUnitedValue(speed.getValue(), speed.getUnitId(), speed.getUnitType()), 1e-9);

		units.setUnitSystem(UnitSystem.INCH);
		assertEquals(Arrays.asList(UnitSystem.INCH), told);
		// 254 mm is 10 inch (254 / 25.4), and the speed shown equals 300 / 0.3048.
		assertEquals(10.0, units.getUnitedValue(webWidth.getValue(), webWidth.getUnitId(), webWidth.getUnitType()), 1e-9);
		assertEquals(984.2519685, units.getUnitedValue(speed.getValue(), speed.getUnitId(), speed.getUnitType()), 1e-6);
		// the operator enters 2 inch
		webWidth.setValue(units.getMksValue(2.0, webWidth.getUnitId(), webWidth.getUnitType()));
		// 2 inch is 50.8 mm, which is stored as 50800 in the item's own micrometre unit.
		assertEquals(50800.0, webWidth.getValue(), 1e-9);
		// Setting METRIC back also leaves the singleton in the state this test found it in.
		units.setUnitSystem(UnitSystem.METRIC);
		assertEquals(50.8, units.getUnitedValue(webWidth.getValue(), webWidth.getUnitId(), webWidth.getUnitType()), 1e-9);

		try {
			webWidth.setValue(-1.0);
			fail("the delegate refuses a negative width");
		} catch (BusinessException e) {
			// The refused value is not taken, so the item still holds 50800.
			assertEquals(50800.0, webWidth.getValue(), 1e-9);
		}

		ItemOptions<String> side = new ItemOptionsBuilder<String>().setIdentifier("side")
				.setOptions(new HashSet<String>(Arrays.asList("front", "back"))).setValueDelegate(v -> {}).build();
		side.setValue("back");
		try {
			// top is not among the options, so setValue throws and the item keeps back.
			side.setValue("top");
			fail("a value that is no option is refused");
		} catch (BusinessException e) {
			assertEquals("back", side.getValue());
		}
	}

	@Test
	public void aLengthShownInMillimetresIsStoredBackUnchanged() throws Exception {
		ItemInteger gatePresetting = new ItemIntegerBuilder().setIdentifier("gatePresetting").setUnitType(UnitType.LENGTH)
				.setUnitId(LengthUnitID.MICROMETER).setInitialValue(1234).setValueDelegate(v -> {}).build();
		ETextFieldDouble field = new ETextFieldDouble(3);
		// The field shows the item in millimetres, although the item is built with micrometres.
		new ETextFieldIntegerItemControllerModel(field, LengthUnitID.MM).connect(gatePresetting, false);
		flushEvents();
		// 1234 µm is shown as 1.234 mm.
		assertEquals(1.234, field.getValue(), 1e-9);

		// the operator confirms the field as shown
		onEdt(field::postActionEvent);
		// Converting 1.234 back gives 1234 again, so confirming an unchanged field leaves the
		// integer item unchanged.
		assertEquals(Integer.valueOf(1234), gatePresetting.getValue());
	}
}
