package de.melvelor.register.instance.api;

import java.util.Map;
import java.util.Set;

import javax.swing.plaf.ColorUIResource;

/**
 * The ProductInstance interface defines the methods that need to be implemented
 * by any class that represents a product instance.
 */
public interface ProductInstance {

    /**
     * Every getter returns a value fixed per product, so callers may read them repeatedly without
     * side effects.
     */
    public HelpSystem getHelpSystem();

    public ProductMachine getProductMachine();

    public ColorUIResource getFrameBackground();

    public ColorUIResource getComponentBackground();

    public boolean isEnableEtherCATConfigure();

    public boolean isEnableRegiChart();

    public boolean isEnableRegiTouch();

    public String getIconNamesProductIdentifier();

    /**
     * The maps returned by the implementations shown are read-only and throw on modification.
     */
    public Map<String, Boolean> getSelectorIdentifierMap();

    public Map<String, Set<String>> getPrintUnitCountIdentifierMap();

    public Map<String, Set<String>> getSensorCountIdentifierMap();
}
