/*
 * Immutable set of resource keys, class names, access rights and an extra data string that
 * describe one menu entry. Its constructor is package-private, so records are created inside this
 * package by the configuration parser and are only read elsewhere through the getters.
 */
package de.melvelor.framework.core.applicationconfiguration;

public final class ACMenuDescriptionRecord {

    
    private final String titleKey; 
    private final String toolTipKey; 
    private final String iconKey; 
    private final String helpId; 
    private final String formClassName;
    private final String readAccessRight;
    private final String writeAccessRight;
    

    private final String menuCustomPanelClassName;       
    private final String optionalData;
    
    /**
     * Stores every argument as given, without checks. Any of them may be null, since the parser
     * passes null for absent attributes and for the fields a global entry lacks.
     */
    ACMenuDescriptionRecord(String titleKey, String toolTipKey, String iconBaseKey, String helpId, String formClassName, String readAccess, String writeAccess, String customPanelClassName, String optionalData) {
        this.titleKey = titleKey;
        this.toolTipKey = toolTipKey;
        this.iconKey = iconBaseKey;
        this.helpId = helpId;
        this.formClassName = formClassName;
        this.readAccessRight = readAccess;
        this.writeAccessRight = writeAccess;
        this.menuCustomPanelClassName = customPanelClassName;
        this.optionalData = optionalData;
    }
    
    public String getFormClassName() {
        return formClassName;
    }
    
    public String getHelpId() {
        return helpId;
    }
    
    public String getIconKey() {
        return iconKey;
    }
    
    public String getTitleKey() {
        return titleKey;
    }

    public String getToolTipKey() {
        return toolTipKey;
    }        

    public String getReadAccessRight() {
        return readAccessRight;
    }
    
    public String getWriteAccessRight() {
        return writeAccessRight;
    }

    public String getMenuCustomPanelClassName() {
        return menuCustomPanelClassName;
    }
        

    public String getOptionalData() {
        return optionalData;
    }
    
}
