/*
 * Keeps a plain-job filter entity switched on while the user edits it. It also clears its field
 * values on request and holds a panels-visible flag that starts as true. setParameter must come
 * before start and shutdown, because both walk the entity's field and operator items to add or
 * remove the same listener.
 */
package de.melvelor.register.presentation.model.impl.filter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterOptionsModel;

public class PlainJobFilterOptionsModelImpl implements PlainJobFilterOptionsModel {
    private PlainJobFilterEntity plainJobFilterEntity;

    private DefaultPropertyManager<Boolean> panelsVisibleManager;

    /**
     * Runs on a value change of any field or operator item; if the filter is inactive, it sets the
     * active item to true, and if it is already active, it does nothing.
     */
    private final Listenable.Listener changedListener = changed -> {
        if (plainJobFilterEntity.getActiveItem().getValue())
            return;
        try {
            plainJobFilterEntity.getActiveItem().setValue(true);
        } catch (final BusinessException e) {
        }
    };

    public PlainJobFilterOptionsModelImpl() {
        panelsVisibleManager = new DefaultPropertyManager<Boolean>(
                PlainJobFilterOptionsModelImpl.class.getSimpleName() + "-Panels-Visible");
        // Panels start visible until a caller changes the flag through the returned manager.
        panelsVisibleManager.getChangeable().change(true);
    }

    public void setParameter(final PlainJobFilterEntity newPlainJobFilterEntity) {
        this.plainJobFilterEntity = newPlainJobFilterEntity;
    }

    public void start() {
        // Covers operator items as well as field items, so changing only an operator also
        // activates the filter.
        this.plainJobFilterEntity.getFilterItemAndOperatorList()
                .forEach(item -> item.getValueListenable().addListener(changedListener, false));
    }

    public void shutdown() {
        this.plainJobFilterEntity.getFilterItemAndOperatorList()
                .forEach(item -> item.getValueListenable().removeListener(changedListener));
    }

    @Override
    public DefaultPropertyManager<Boolean> getFilterPanelsVisibleManager() {
        return this.panelsVisibleManager;
    }

    @Override
    public void clearAllItems() {
        // Walks getFilterItemList, not the list that includes operators, setting each item to
        // null; an item that rejects the change keeps its old value and the remaining items are
        // still cleared.
        this.plainJobFilterEntity.getFilterItemList().forEach(item -> {
            try {
                item.setValue(null);
            } catch (final BusinessException e) {
            }
        });
    }

    @Override
    public PlainJobFilterEntity getPlainJobFilterEntity() {
        return plainJobFilterEntity;
    }

}
