/*
 * Base for entities that collect items and nested entities and keep one changed flag for the whole
 * tree. Subclasses register children through addItem and addEntity, which attach a listener to
 * each child. Any item value change or child changed signal sets the flag to true, so changes
 * propagate up through nested entities. The flag starts false and nothing here resets it. dispose
 * detaches those listeners and recursively disposes nested EntityImpl children.
 */
package de.melvelor.register.business.common.item.impl.entity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityImpl implements Entity
{
private final String identifier;

private final List<ItemCommon> itemList = new ArrayList<ItemCommon>();
private final List<Entity> entityList = new ArrayList<Entity>();

private final DefaultPropertyManager<Boolean> entityChangedPropertyManager;

private final Listenable.Listener<Object> itemChangedListener = new Listenable.Listener<Object>()
{
@Override
public void changed(final Object property)
{
entityChangedPropertyManager.getChangeable().change(true);
}
};

private final Listenable.Listener<Boolean> entityChildChangedListener = new Listenable.Listener<Boolean>()
{
@Override
public void changed(final Boolean property)
{
entityChangedPropertyManager.getChangeable().change(true);
}
};


protected EntityImpl(final String identifier)
{
this.identifier = identifier;
// The property is named after the identifier, so "order" gives "order-entitychanged".
entityChangedPropertyManager = new DefaultPropertyManager<Boolean>(identifier + "-entitychanged");
entityChangedPropertyManager.getChangeable().change(false);
}

protected void addItem(final ItemCommon item)
{
itemList.add(item);
item.getValueListenable().addListener(itemChangedListener, false);
}

protected void addEntity(final Entity entity)
{
entityList.add(entity);
entity.getEntityChangedListenable().addListener(entityChildChangedListener);
}

@Override
public String getIdentifier()
{
return identifier;
}

@Override
public Listenable<Boolean> getEntityChangedListenable()
{
return entityChangedPropertyManager.getListenable();
}


protected void dispose()
{
for (final ItemCommon item : itemList)
{
item.getValueListenable().removeListener(itemChangedListener);
}
itemList.clear();
for (final Entity entity : entityList)
{
entity.getEntityChangedListenable().removeListener(entityChildChangedListener);
// Entities of other implementations only lose the listener; only EntityImpl children are disposed
// in turn.
if (entity instanceof EntityImpl)
{
((EntityImpl)entity).dispose();
}
}
entityList.clear();
}

@Override
public String toString()
{
// Uses EntityImpl's own simple name, so a subclass with identifier "order" still prints
// "EntityImpl-order".
return EntityImpl.class.getSimpleName() + "-" + identifier;
}
}
