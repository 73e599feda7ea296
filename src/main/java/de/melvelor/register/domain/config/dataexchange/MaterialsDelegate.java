package de.melvelor.register.domain.config.dataexchange;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MaterialsDelegate implements IMaterialsDelegate
{
    public MaterialsDelegate()
    {
        super();
    }

    public Map<String, String> getMaterialsMap() throws MelvelorDataExchangeException
    {
        MaterialsModel model = MaterialsModel.getInstance();
        return model.getMaterialsMap();
    }

    /**
     * @return the material names in key order
     * @throws MelvelorDataExchangeException
     *             if the materials cannot be read
     *
     **/

    public String[] getMaterialNames() throws MelvelorDataExchangeException
    {
        // Names come in sorted key order: MATERIAL_1 to MATERIAL_6 sort as numbered, but
        // MATERIAL_10 would sort before MATERIAL_2. An empty map gives an empty array, not null.
        String key = null;
        String[] names = null;
        Map<String, String> materialsMap = this.getMaterialsMap();
        int elements = materialsMap.size();
        names = new String[elements];

        if (elements > 0)
        {
            Set<String> keySet = materialsMap.keySet();
            Iterator<String> iter = keySet.iterator();

            int i = 0;

            while (iter.hasNext())
            {
                key = iter.next();
                names[i] = materialsMap.get(key);
                i++;
            }
        }

        return names;
    }

    /**
     * Stores the names of the six materials; any other number of names is ignored.
     *
     * @param materialNames
     *            the new material names
     * @throws MelvelorDataExchangeException
     *             if the adaptions cannot be stored
     *
     **/

    public void storeMaterialDenotationsNames(String[] materialNames) throws MelvelorDataExchangeException
    {
        MaterialsModel model = MaterialsModel.getInstance();

        // This is the adaptions model's own map, so the puts change it at once and remain even if
        // store fails.
        Map<String, String> materialMap = model.getMaterialsMap();
        String key = null;

        // materialNames must not be null; any length other than six is ignored without error.
        if (materialNames.length == 6)
        {
            for (int i = 0; i < 6; i++)
            {
                key = "MATERIAL_" + (i + 1);
                materialMap.put(key, materialNames[i]);
            }

            HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();
            adaptionsModel.setMaterialMap(materialMap);
            adaptionsModel.store();
        }
    }
}
