/*
 * Exposes the print unit type settings both keyed by type key and as an array.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

import java.util.Map;

public interface IPrintUnitTypesDelegate
{

    public Map<String, PrintUnitTypeSetting> getPrintUnitTypesMap();

    public PrintUnitTypeSetting[] getPrintUnitTypeSettings();
}
