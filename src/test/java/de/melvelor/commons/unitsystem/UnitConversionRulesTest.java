/*
 * One test moves the UnitManager singleton from the inch system to the metric system and checks
 * unit ids, an i18n key and conversions in both directions. It then checks LengthUnitConverter
 * with the default Zahn factor and with an overridden one. Both the unit system and the Zahn
 * override are global, and they stay METRIC and 8.0 after the test.
 */
package de.melvelor.commons.unitsystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Conversion rules of the unit system: metric and inch units per type, the Zahn unit (1/10 mm by
 * default, the mm-to-Zahn factor of the machine when overridden).
 */
public class UnitConversionRulesTest {

	@Test
	public void unitsFollowTheSystemAndTheZahnFactor() {
		UnitManager units = UnitManager.getInstance();
		units.setUnitSystem(UnitSystem.INCH);
		assertEquals(LengthUnitID.INCH, units.getCurrentUnitId(UnitType.CYLINDERLENGTH));
		assertEquals(SpeedUnitID.FEET_PER_MINUTE, units.getCurrentUnitId(UnitType.SPEED));
		assertEquals("melvelor.unit.length.inch", units.getUnitI18nKey(UnitType.LENGTH));
		// mks value (mm) to inch and back
		assertEquals(2.0, units.getUnitedValue(50.8, UnitType.LENGTH), 1e-12);
		assertEquals(50.8, units.getMksValue(2.0, UnitType.LENGTH), 1e-12);
		units.setUnitSystem(UnitSystem.METRIC);
		// 500 mm/s × 60 / 1000 = 30.0, so the metric speed unit is metres per minute.
		assertEquals(30.0, units.getUnitedValue(500.0, SpeedUnitID.MM_PER_SECOND, UnitType.SPEED), 1e-12);

		// By default 2.5 mm is 25 tenths of a millimetre.
		assertEquals(25.0, LengthUnitConverter.convert(2.5, LengthUnitID.MM, LengthUnitID.TENTH_MM), 1e-12);
		LengthUnitConverter.overrideMmToZahnFactor(8.0);
		// With the factor set to 8, 2.5 mm × 8 = 20 Zahn.
		assertEquals(20.0, LengthUnitConverter.convert(2.5, LengthUnitID.MM, LengthUnitID.TENTH_MM), 1e-12);
		// 8 Zahn / 8 = 1 mm, which is 1000 micrometres.
		assertEquals(1000.0, LengthUnitConverter.convert(8.0, LengthUnitID.TENTH_MM, LengthUnitID.MICROMETER), 1e-9);
	}
}
