/*
 * Derives a maximum-speed property from the configured trend vMax value and the current unit
 * system. Two listeners store the latest unit system and the latest vMax value, and each then
 * recomputes through actualize. actualize publishes only once both values are known. setParameter
 * must be called before startup.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Map;

class SpeedAdministrator
{
    private final DefaultPropertyManager<Integer> maxSpeedManager;
    private IUnitManager unitManager;
    private Map<Integer, Double> trendVMaxMMinI18nMap;
    private Listenable<Integer> trendVMaxMMinListenable;
    private UnitSystem unitSystem;
    private final Listenable.Listener<UnitSystem> unitSystemListener = new Listenable.Listener<UnitSystem>()
    {

        @Override
        public void changed(UnitSystem newUnitSystem)
        {
            unitSystem = newUnitSystem;
            actualize();
        }
    };

    /**
     * Null until the vMax listener has delivered a value. While it is null, actualize publishes
     * nothing.
     */
    Integer vMaxMMinValue;
    private final Listenable.Listener<Integer> trendVMaxMMinListener = new Listenable.Listener<Integer>()
    {

        @Override
        public void changed(Integer newVMaxMMinValue)
        {
            vMaxMMinValue = newVMaxMMinValue;
            actualize();
        }
    };

    SpeedAdministrator()
    {
        maxSpeedManager = new DefaultPropertyManager<>("maxSpeed");
    }

    private void actualize()
    {
        // Nothing is published until both inputs have arrived, in either order.
        if ((unitSystem == null) || (vMaxMMinValue == null))
        {
            return;
        }
        Double vMax = vMaxMMinValue.doubleValue();
        // For INCH the raw value is used only as a key into the i18n map, so the map must hold an
        // entry for each value that can arrive in that unit system.
        if (unitSystem.equals(UnitSystem.INCH))
        {
            vMax = trendVMaxMMinI18nMap.get(vMaxMMinValue);
        }
        // Divides by 60 and multiplies by 1000, then truncates to int. For example, 300 becomes
        // 300 * 1000 / 60 = 5000, and 100 becomes 1666.67, truncated to 1666.
        maxSpeedManager.getChangeable().change((int) (vMax * 1000 / 60));
    }

    void setParameter(IUnitManager unitManager, Map<Integer, Double> trendVMaxMMinI18nMap, Listenable<Integer> trendVMaxMMinListenable)
    {
        this.unitManager = unitManager;
        this.trendVMaxMMinI18nMap = trendVMaxMMinI18nMap;
        this.trendVMaxMMinListenable = trendVMaxMMinListenable;
    }

    void startup()
    {
        unitManager.getUnitSystemChangedListenable().addListener(unitSystemListener);
        trendVMaxMMinListenable.addListener(trendVMaxMMinListener);
    }

    void shutdown()
    {
        trendVMaxMMinListenable.removeListener(trendVMaxMMinListener);
        unitManager.getUnitSystemChangedListenable().removeListener(unitSystemListener);
    }

    Listenable<Integer> getMaxSpeedListenable()
    {
        return maxSpeedManager.getListenable();
    }
}
