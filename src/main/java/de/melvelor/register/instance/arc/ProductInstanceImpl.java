/*
 * ARC product instance with light gray backgrounds, EtherCAT configuration and touch enabled,
 * chart disabled, and the ARC icon set. The help system and machine limits come from the
 * constructor, and the three identifier maps come unchanged from the shared base class.
 */
package de.melvelor.register.instance.arc;

import de.melvelor.register.instance.api.HelpSystem;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.instance.api.ProductMachine;
import de.melvelor.register.instance.common.AbstractExchangeableIdentifiers;

import java.util.Map;
import java.util.Set;

import javax.swing.plaf.ColorUIResource;

class ProductInstanceImpl extends AbstractExchangeableIdentifiers implements ProductInstance {

    /**
     * One light gray color object is returned for both frame and component backgrounds.
     */
    private final ColorUIResource Gray_242 = new ColorUIResource(242, 242, 242);

    private final HelpSystem helpSystem;
    private final ProductMachine productMachine;

    ProductInstanceImpl(HelpSystem helpSystem, ProductMachine productMachine) {
        this.helpSystem = helpSystem;
        this.productMachine = productMachine;
    }

    @Override
    public ColorUIResource getFrameBackground() {
        return Gray_242;
    }

    @Override
    public ColorUIResource getComponentBackground() {
        return Gray_242;
    }

    @Override
    public boolean isEnableEtherCATConfigure() {
        return true;
    }

    @Override
    public boolean isEnableRegiChart() {
        return false;
    }

    @Override
    public boolean isEnableRegiTouch() {
        return true;
    }

    @Override
    public String getIconNamesProductIdentifier() {
        return "ARC";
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
