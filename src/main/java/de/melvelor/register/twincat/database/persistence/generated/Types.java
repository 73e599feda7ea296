/*
 * Serializable container of two independent lists, each with add, indexed get, array copy and
 * count accessors. The constructor creates both lists empty, so no accessor meets a null list.
 */
package de.melvelor.register.twincat.database.persistence.generated;

/**
 * Types: the entity types of the TwinCAT database, CANopen boxes (identified by their CANopen
 * identity) and other entities, each naming the type handler class to use.
 */
@SuppressWarnings("serial")
public class Types implements java.io.Serializable {

	private java.util.List<CanOpenIdBox> canOpenIdBoxList;

	private java.util.List<Entity> entityList;

	public Types() {
		super();
		this.canOpenIdBoxList = new java.util.ArrayList<CanOpenIdBox>();
		this.entityList = new java.util.ArrayList<Entity>();
	}

	public void addCanOpenIdBox(final CanOpenIdBox vCanOpenIdBox) {
		this.canOpenIdBoxList.add(vCanOpenIdBox);
	}

	public CanOpenIdBox getCanOpenIdBox(final int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < getCanOpenIdBoxCount();
		// getEntity(int) follows the same rule.
		return this.canOpenIdBoxList.get(index);
	}

	public CanOpenIdBox[] getCanOpenIdBox() {
		// Builds a new array on each call, so changing it leaves the list as is, though the
		// elements themselves are shared.
		return this.canOpenIdBoxList.toArray(new CanOpenIdBox[0]);
	}

	public int getCanOpenIdBoxCount() {
		return this.canOpenIdBoxList.size();
	}

	public void addEntity(final Entity vEntity) {
		this.entityList.add(vEntity);
	}

	public Entity getEntity(final int index) {
		return this.entityList.get(index);
	}

	public Entity[] getEntity() {
		return this.entityList.toArray(new Entity[0]);
	}

	public int getEntityCount() {
		return this.entityList.size();
	}
}
