/*
 * Turns the field values of a plain-job filter entity into a PlainJobFilter and publishes it
 * through a property manager that views can subscribe to via getFilterListenable. Call
 * setParameter first, then startup to register an entity-changed listener, and shutdown to remove
 * it. Each entity change rebuilds the filter from scratch in actualizeFilter: the active flag, one
 * condition per filled field, and the unbounded item. The ignoreChanged flag is shared between
 * that listener and the rebuild, so entity changes made during a rebuild do not start another one.
 */
package de.melvelor.register.presentation.model.impl.filter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.filter.DateCondition;
import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.business.common.filter.IntegerCondition;
import de.melvelor.register.business.common.filter.StringCondition;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.job.api.filter.PlainJobFilter;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;
import de.melvelor.register.job.api.filter.structure.PlainJobFilterStructure;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterModel;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlainJobFilterModelImpl implements PlainJobFilterModel {
    private PlainJobFilterStructure plainJobFilterStructure;
    private PlainJobFilterEntity plainJobFilterEntity;

    /**
     * Holds the most recently built filter; every rebuild replaces it as a whole rather than
     * editing it.
     */
    private final DefaultPropertyManager<PlainJobFilter> filterManager;

    /**
     * True only while actualizeFilter is between its first step and publishing, when it writes the
     * unbounded item back into the entity it listens to.
     */
    private final AtomicBoolean ignoreChanged = new AtomicBoolean(false);

    /**
     * Runs a full rebuild on every entity change notification, except those raised while a rebuild
     * is already under way.
     */
    private final Listenable.Listener<Boolean> changedListener = changed -> {
        if (ignoreChanged.get())
            return;
        actualizeFilter();
    };

    public PlainJobFilterModelImpl() {
        filterManager = new DefaultPropertyManager<PlainJobFilter>("PlainJob-filter");
        // Seeds an empty filter so subscribers get a value before the entity has changed even
        // once.
        filterManager.getChangeable().change(new PlainJobFilter());
    }

    /**
     * Must run before startup, because startup and every rebuild dereference both the entity and
     * the structure.
     */
    public void setParameter(
            final PlainJobFilterStructure plainJobFilterStructure,
            final PlainJobFilterEntity filterModel) {
        this.plainJobFilterStructure = plainJobFilterStructure;
        this.plainJobFilterEntity = filterModel;
    }

    /**
     * Registers the same listener instance that shutdown removes, so these two calls must be
     * paired.
     */
    public void startup() {
        plainJobFilterEntity.getEntityChangedListenable().addListener(changedListener);
    }

    public void shutdown() {
        plainJobFilterEntity.getEntityChangedListenable().removeListener(changedListener);
    }

    @Override
    public Listenable<PlainJobFilter> getFilterListenable() {
        return filterManager.getListenable();
    }

    /**
     * Builds a fresh filter. An inactive entity yields one with only the condition link; otherwise
     * each non-empty field adds one condition, combining the structure's condition for that key,
     * the field's operator item and its value.
     */
    private void actualizeFilter() {
        this.ignoreChanged.set(true);

        final PlainJobFilter filter = new PlainJobFilter();
        // The condition link is copied before the active check, so even an inactive filter carries
        // it.
        filter.setConditionLink(plainJobFilterEntity.getOptionConditionLinkItem().getValue());

        try {
            // The unbounded item is provisionally true here; the final value is written once the
            // conditions are known.
            this.plainJobFilterEntity.getUnboundedItem().setValue(true);
        } catch (final BusinessException e) {
        }

        final Boolean active = plainJobFilterEntity.getActiveItem().getValue();
        // When inactive, every field is ignored and the published filter has no conditions,
        // whatever the fields hold.
        if (!active) {
            // The flag is cleared before publishing, so entity changes made by filter subscribers
            // trigger a new rebuild.
            this.ignoreChanged.set(false);
            filterManager.getChangeable().change(filter);
            return;
        }

        final Boolean ignoreCase = plainJobFilterEntity.getOptionIgnoreCaseItem().getValue();
        final Boolean regEx = plainJobFilterEntity.getOptionRegExpItem().getValue();

        final String name = plainJobFilterEntity.getNameItem().getValue();
        // Null or whitespace-only text adds no condition; for example "  " is skipped, while "
        // abc" is used as it stands.
        if (name != null && !name.isBlank()) {
            final StringCondition<PlainJob> nameCondition = new StringCondition<PlainJob>(
                    plainJobFilterStructure.getStringCondition(PlainJobFilterStructure.getNameKey()),
                    plainJobFilterEntity.getNameOperatorItem().getValue(),
                    name, ignoreCase, plainJobFilterEntity.getOptionRegExpItem().getValue());
            filter.addCondition(nameCondition);
        }
        final String customer = plainJobFilterEntity.getCustomerItem().getValue();
        if (customer != null && !customer.isBlank()) {
            final StringCondition<PlainJob> customerCondition = new StringCondition<PlainJob>(
                    plainJobFilterStructure.getStringCondition(PlainJobFilterStructure.getCustomerKey()),
                    plainJobFilterEntity.getCustomerOperatorItem().getValue(),
                    customer, ignoreCase, regEx);
            filter.addCondition(customerCondition);
        }

        final Integer amountOfPrintUnits = plainJobFilterEntity.getAmountOfPrintUnitsItem().getValue();
        // Only null skips the condition, so a value of 0 still produces an amount condition.
        if (amountOfPrintUnits != null) {
            final IntegerCondition<PlainJob> amountOfPrintUnitsCondition = new IntegerCondition<PlainJob>(
                    plainJobFilterStructure.getIntegerCondition(PlainJobFilterStructure.getAmountOfPrintUnitsKey()),
                    plainJobFilterEntity.getAmountOfPrintUnitsOperatorItem().getValue(),
                    amountOfPrintUnits);
            filter.addCondition(amountOfPrintUnitsCondition);
        }

        final Integer formatSizeOne = plainJobFilterEntity.getFormatSizeOneItem().getValue();
        if (formatSizeOne != null) {
            final IntegerCondition<PlainJob> formatSizeOneCondition = new IntegerCondition<PlainJob>(
                    plainJobFilterStructure.getIntegerCondition(PlainJobFilterStructure.getFormatSizeOneKey()),
                    plainJobFilterEntity.getFormatSizeOneOperatorItem().getValue(),
                    formatSizeOne);
            filter.addCondition(formatSizeOneCondition);
        }

        final Date created = plainJobFilterEntity.getCreatedItem().getValue();
        // Date fields follow the same rule: a null date adds no condition, and any set date is
        // compared with its own operator.
        if (created != null) {
            final DateCondition<PlainJob> createdCondition = new DateCondition<PlainJob>(
                    plainJobFilterStructure.getDateTimeCondition(PlainJobFilterStructure.getCreatedKey()),
                    plainJobFilterEntity.getCreatedOperatorItem().getValue(),
                    created);
            filter.addCondition(createdCondition);
        }

        final Date lastModified = plainJobFilterEntity.getLastModifiedItem().getValue();
        if (lastModified != null) {
            final DateCondition<PlainJob> lastModifiedCondition = new DateCondition<PlainJob>(
                    plainJobFilterStructure.getDateTimeCondition(PlainJobFilterStructure.getLastModifiedKey()),
                    plainJobFilterEntity.getLastModifiedOperatorItem().getValue(),
                    lastModified);
            filter.addCondition(lastModifiedCondition);
        }

        try {
            // Unbounded ends up true exactly when no condition was added. For example, an active
            // filter with every field empty gives true, and one with only a customer gives false.
            this.plainJobFilterEntity.getUnboundedItem().setValue(filter.getConditionMap().isEmpty());
        } catch (final BusinessException e) {
        }

        this.ignoreChanged.set(false);
        filterManager.getChangeable().change(filter);
    }

}
