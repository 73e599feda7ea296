/*
 * Caches the material map of the HMI adaptions singleton on the first getInstance call. It holds
 * the same map object, so edits made through either model are visible to both until
 * HMIAdaptionsDataModel.setMaterialMap installs a different map.
 */
package de.melvelor.register.domain.config.dataexchange;

import java.util.Map;

public class MaterialsModel
{

    private static MaterialsModel instance = null;

    private Map<String, String> materialsMap = null;

    private MaterialsModel() throws MelvelorDataExchangeException
    {
        HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();
        this.materialsMap = adaptions.getMaterialMap();

    }

    public static MaterialsModel getInstance() throws MelvelorDataExchangeException
    {
        if (instance == null)
        {
            instance = new MaterialsModel();
        }

        return instance;
    }

    public Map<String, String> getMaterialsMap()
    {
        return this.materialsMap;
    }
}
