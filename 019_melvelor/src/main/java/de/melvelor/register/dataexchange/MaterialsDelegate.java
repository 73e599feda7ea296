/*
 * Serves material names from the map held by the MaterialsModel singleton and writes edited names
 * back into that same map. A store only happens for exactly six names, which are put under keys
 * MATERIAL_1 to MATERIAL_6. The map is then handed to HMIAdaptionsDataModel and persisted.
 */
package de.melvelor.register.dataexchange;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Provides the dialog interface for the materials
 */
public class MaterialsDelegate  implements IMaterialsDelegate {

    public MaterialsDelegate() {
    }
    
    /**
     * {@inheritDoc}
     * @throws MelvelorDataExchangeException 
     */
    public Map<String, String> getMaterialsMap() throws MelvelorDataExchangeException {
        MaterialsModel model = MaterialsModel.getInstance();
        return model.getMaterialsMap();
    }

    /**
     * {@inheritDoc}
     * @throws MelvelorDataExchangeException 
     */
    public String[] getMaterialNames() throws MelvelorDataExchangeException {
        String[] names = null;
        Map<String, String> materialsMap = getMaterialsMap();
        // The array is as long as the map, so an empty map gives an empty array, not null.
        int elements = materialsMap.size();
        names = new String[elements];
        if (elements > 0) {
            Set<String> keySet = materialsMap.keySet();
            Iterator<String> iter = keySet.iterator();
            int i = 0;
            // The array holds the map's values, not its keys, in the map's key iteration order.
            while (iter.hasNext()) {
                String key = iter.next();
                names[i] = materialsMap.get(key);
                i++;
            }
        }
        return names;
    }

    /**
     * {@inheritDoc}
     * @throws MelvelorDataExchangeException 
     */
    public void storeMaterialDenotationsNames(String[] materialNames) throws MelvelorDataExchangeException {
        MaterialsModel model = MaterialsModel.getInstance();
        // This is the model's own map, so the puts below change the map that later getMaterialsMap
        // calls return.
        Map<String, String> materialMap = model.getMaterialsMap();
        // Any other array length leaves the map and the stored data unchanged, with no error.
        if (materialNames.length == 6) {
            for (int i = 0; i < 6; i++) {
                // Index 0 maps to key "MATERIAL_1" and index 5 to "MATERIAL_6".
                String key = "MATERIAL_" + (i + 1);
                materialMap.put(key, materialNames[i]);
            }
            HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();
            adaptionsModel.setMaterialMap(materialMap);
            adaptionsModel.store();
        }
    }
}
