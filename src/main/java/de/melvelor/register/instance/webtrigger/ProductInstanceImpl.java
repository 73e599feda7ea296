/*
 * Webtrigger product instance, matching the registar one except that EtherCAT configuration is
 * disabled. It has white backgrounds, chart and touch enabled, and the RST icon set. The help
 * system and machine limits come from the constructor, and the three identifier maps come
 * unchanged from the shared base class.
 */
package de.melvelor.register.instance.webtrigger;

import de.melvelor.register.instance.api.HelpSystem;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.instance.api.ProductMachine;
import de.melvelor.register.instance.common.AbstractExchangeableIdentifiers;

import java.util.Map;
import java.util.Set;

import javax.swing.plaf.ColorUIResource;

class ProductInstanceImpl extends AbstractExchangeableIdentifiers implements ProductInstance {

    /**
     * Static, so every instance of this class returns the same white color object for both
     * backgrounds.
     */
    private static final ColorUIResource White_255 = new ColorUIResource(255, 255, 255);

    private final HelpSystem helpSystem;
    private final ProductMachine productMachine;

    ProductInstanceImpl(HelpSystem helpSystem, ProductMachine productMachine) {
        this.helpSystem = helpSystem;
        this.productMachine = productMachine;
    }

    @Override
    public ColorUIResource getFrameBackground() {
        return White_255;
    }

    @Override
    public ColorUIResource getComponentBackground() {
        return White_255;
    }

    @Override
    public boolean isEnableEtherCATConfigure() {
        return false;
    }

    @Override
    public boolean isEnableRegiChart() {
        return true;
    }

    @Override
    public boolean isEnableRegiTouch() {
        return true;
    }

    @Override
    public String getIconNamesProductIdentifier() {
        return "RST";
    }

    @Override
    public HelpSystem getHelpSystem() {
        return helpSystem;
    }

    @Override
    public ProductMachine getProductMachine() {
        return productMachine;
    }

    /**
     * The base getter is protected, and an inherited protected method cannot implement a public
     * interface method, so each map getter is overridden here only to widen access.
     */
    @Override
    public Map<String, Boolean> getSelectorIdentifierMap() {
        return super.getSelectorIdentifierMap();
    }

    @Override
    public Map<String, Set<String>> getPrintUnitCountIdentifierMap() {
        return super.getPrintUnitCountIdentifierMap();
    }

    @Override
    public Map<String, Set<String>> getSensorCountIdentifierMap() {
        return super.getSensorCountIdentifierMap();
    }
}
