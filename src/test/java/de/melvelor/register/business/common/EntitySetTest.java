/*
 * Checks that an entity set reports two kinds of change through one changed flag: an item of a
 * member entity taking a new value, and entities being added to or removed from the set. A small
 * Colour entity with one name item and a Colours set ordered by that name drive the checks, and
 * saved() clears the flag as a store would. Each successful add or remove also arrives as one
 * ChangedEntities event.
 */
package de.melvelor.register.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.business.common.entity.api.ChangedEntities;
import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.entity.impl.EntitySetImpl;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.impl.ItemStringBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/**
 * An entity set tracks changes: of its entities' items and of its membership.
 */
public class EntitySetTest {

	private static final class Colour extends EntityImpl {
		final ItemString name;

		Colour(String name) {
			super("colour");
			// The value delegate accepts every value, so setValue always takes the new name.
			this.name = new ItemStringBuilder().setIdentifier("name").setInitialValue(name).setValueDelegate(v -> {}).build();
			addItem(this.name);
		}
	}

	private static final class Colours extends EntitySetImpl<Colour> {
		Colours(Colour... colours) {
			// Members are ordered by their names, and the test shows a second Colour with an equal
			// name is refused as already present.
			super("colours", Comparator.comparing((Colour c) -> c.name.getValue()));
			insertEntities(colours);
		}

		/**
		 * Clears the changed flag of the set and, as the test shows, of its member entities too.
		 */
		void saved() {
			unsetChanged();
		}
	}

	@Test
	public void changesOfEntitiesAndMembershipAreTracked() throws Exception {
		Colour cyan = new Colour("cyan");
		Colour magenta = new Colour("magenta");
		Colours colours = new Colours(magenta, cyan);
		// Although magenta is inserted first, cyan comes first because the order follows the name.
		assertEquals(cyan, colours.getEntities().first());
		assertFalse(colours.getEntitySetChangedListenable().readAdmitNullValue());

		List<ChangedEntities<Colour>> events = new ArrayList<ChangedEntities<Colour>>();
		colours.getEntitySetChangedEntitiesListenable().addListener((de.melvelor.loosecoupling.property.Listenable.Listener<ChangedEntities<Colour>>) events::add, false);

		cyan.name.setValue("cyan 2");
		assertTrue(cyan.getEntityChangedListenable().readAdmitNullValue());
		assertTrue(colours.getEntitySetChangedListenable().readAdmitNullValue());
		colours.saved();
		assertFalse(colours.getEntitySetChangedListenable().readAdmitNullValue());
		assertFalse(cyan.getEntityChangedListenable().readAdmitNullValue());

		Colour yellow = new Colour("yellow");
		assertTrue(colours.addEntity(yellow));
		assertFalse(colours.addEntity(new Colour("yellow"))); // same name: already there
		assertTrue(colours.removeEntity(magenta));
		// The refused add fires no event, so the two events are yellow's addition and magenta's
		// removal, in call order.
		assertEquals(2, events.size());
		assertEquals(yellow, events.get(0).getAddedEntities().get(0));
		assertEquals(magenta, events.get(1).getRemovedEntities().get(0));
		assertEquals(2, colours.getEntities().size());
		assertTrue(colours.getEntitySetChangedListenable().readAdmitNullValue());

		// a removed entity is disposed: its changes reach the set no more
		colours.saved();
		magenta.name.setValue("magenta 2");
		assertFalse(colours.getEntitySetChangedListenable().readAdmitNullValue());

		try {
			// cyan is still named cyan 2 from the change above, so the new Colour duplicates it
			// and the initial insert throws.
			new Colours(cyan, new Colour("cyan 2"));
			fail("the initial filling refuses a duplicate");
		} catch (IllegalArgumentException e) {
			assertEquals("Entity already in set.", e.getMessage());
		}
	}
}
