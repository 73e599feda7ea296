/*
 * Bundles three tristate selection items into one entity registered under the name
 * "WebGuidanceViewEntity": a boolean chill-roller flag, a dryer option and a web-guidance option,
 * each bound to IPrintUnitFacade. The constructor stores each item and registers it with the base
 * entity. The getters expose the items only through their read-only api interfaces. connect and
 * disconnect pass on to all three items.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.webguidance;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewEntity;

public class WebGuidanceViewEntityImpl extends
        EntityImpl implements WebGuidanceViewEntity
{

    private final ItemBooleanTristateableImpl<IPrintUnitFacade> chillrollerInUseItem;
    private final ItemOptionsTristateableImpl<Dryers, IPrintUnitFacade> dryerItem;
    private final ItemOptionsTristateableImpl<WebGuidance, IPrintUnitFacade> componentItem;

    // ------------------------------------------------------------------------
    // Konstruktoren
    // ------------------------------------------------------------------------

    public WebGuidanceViewEntityImpl(ItemBooleanTristateableImpl<IPrintUnitFacade> chillRollerInUseItem,
            ItemOptionsTristateableImpl<Dryers, IPrintUnitFacade> dryerItem,
            ItemOptionsTristateableImpl<WebGuidance, IPrintUnitFacade> componentItem)
    {
        // The name given to the base entity is fixed, so every instance carries the same entity
        // name.
        super("WebGuidanceViewEntity");
        this.chillrollerInUseItem = chillRollerInUseItem;
        // Each item is registered with the base entity right after it is stored, in the order
        // chill roller, dryer, component.
        super.addItem(this.chillrollerInUseItem);

        this.dryerItem = dryerItem;
        super.addItem(this.dryerItem);

        this.componentItem = componentItem;
        super.addItem(this.componentItem);
    }

    // ------------------------------------------------------------------------
    // Ueberschriebene oeffentlichen Methoden
    // ------------------------------------------------------------------------

    @Override
    public ItemOptionsTristateable<WebGuidance> getComponentItem()
    {
        return this.componentItem;
    }

    @Override
    public ItemOptionsTristateable<Dryers> getDryerItem()
    {
        return this.dryerItem;
    }

    @Override
    public ItemBooleanTristateable getChillRollerInUseItem()
    {
        return this.chillrollerInUseItem;
    }

    /**
     * Connects the items in the order component, dryer, chill roller.
     */
    public void connect()
    {
        this.componentItem.connect();
        this.dryerItem.connect();
        this.chillrollerInUseItem.connect();
    }

    /**
     * Disconnects the items in the order chill roller, component, dryer, which is not the reverse
     * of connect.
     */
    public void disconnect()
    {
        this.chillrollerInUseItem.disconnect();
        this.componentItem.disconnect();
        this.dryerItem.disconnect();
    }
}
