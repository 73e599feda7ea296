/*
 * Keeps two identity-keyed maps: one from each entity to the node it was built from, and one from
 * a parent entity to the children registered under it. Registration and lookups lock the registry.
 * Invalidation removes an entity's entries under that lock, then walks its children and destroys
 * the node after the lock is released. Because keys compare by identity, an equal but distinct
 * entity object is never found.
 */
package de.melvelor.connectivity.impl.system.configurator;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Remembers which system manager node each entity was created from, and which entities belong to
 * which (a device's boxes), so that configurators find the node and invalidation reaches the
 * children.
 */
public class EntityToSystemNodeRegistry {

	private final Map<Entity, SystemNode> entityToSystemNode = new IdentityHashMap<Entity, SystemNode>();
	private final Map<Entity, Collection<Entity>> entityToChildren = new IdentityHashMap<Entity, Collection<Entity>>();

	public synchronized void registerEntityAndSystemNodeCombination(Entity entity, SystemNode systemNode) {
		entityToSystemNode.put(entity, systemNode);
	}

	public synchronized void registerEntityRelation(Entity parent, Entity child) {
		Collection<Entity> children = entityToChildren.get(parent);
		if (children == null) {
			children = new ArrayList<Entity>();
			entityToChildren.put(parent, children);
		}
		// Duplicates are not checked, so registering the same child twice lists it twice.
		// Invalidation then visits it a second time, finds nothing left and does nothing.
		children.add(child);
	}

	/**
	 * @return the node of the entity, or null if the entity is unknown or invalidated
	 */
	public synchronized SystemNode getSystemNode(Entity entity) {
		return entityToSystemNode.get(entity);
	}

	public synchronized boolean contains(Entity entity) {
		return entityToSystemNode.containsKey(entity);
	}

	/**
	 * Forgets the entity and its children and releases their nodes.
	 */
	public void invalidateEntityAndChildren(Entity entity) throws InterruptedException, ConnectivityException {
		Collection<Entity> children;
		SystemNode node;
		// Only the two removals hold the lock. The recursion and node.destroy() run outside it, so
		// slow or blocking node calls do not stall other registry users.
		synchronized (this) {
			children = entityToChildren.remove(entity);
			node = entityToSystemNode.remove(entity);
		}
		// Children are invalidated before the parent's node is destroyed. For a device, its boxes
		// go first, then the device node.
		if (children != null) {
			for (Entity child : children) {
				invalidateEntityAndChildren(child);
			}
		}
		// A node that was already destroyed is not destroyed again.
		if (node != null && !node.isDestroyed()) {
			node.destroy();
		}
	}
}
