/*
 * Links a menu id and its positional path, such as /menu/1/2 or /global/3, to the description
 * record of that entry; the parser builds these and the model keys them by menu id.
 */
package de.melvelor.framework.core.applicationconfiguration;

public final class ACMenuItemRecord {

    private final String menuId;
    private final String path;    
    private final ACMenuDescriptionRecord menuDescription;
    
    ACMenuItemRecord(String menuId, String path, ACMenuDescriptionRecord menuDescription) {
        this.menuId = menuId;
        this.path = path;
        this.menuDescription = menuDescription;
    }
    
    public String getMenuId() {
        return menuId;
    }
    
    public ACMenuDescriptionRecord getMenuDescription() {
        return menuDescription;
    }
    
    public String getPath() {
        return path;
    }
    
}
