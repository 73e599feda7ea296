/*
 * Builds one print unit of a job from four flag items and four child entities (properties, length
 * channel, side channel, measurement), registers them all with the base entity, and links them
 * through value listeners so that a change in one item reaches the items that depend on it.
 * Callers drive three steps: addListener connects each child's own wiring and then the cross
 * links, onInitializingEnd signals selected dependent items that setup is over, and removeListener
 * detaches the same pairs. Interface getters expose read views, while the ...Impl getters return
 * concrete types for code that needs their listener accessors.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelEntity;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelLengthEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelSideEntityImpl;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.job.jobmachineunits.measuring.impl.PrintUnitMeasurementEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntityImpl;

public class PrintUnitEntityImpl extends EntityImpl implements PrintUnitEntity
{
	private final ItemBoolean participationItem;
	private final ControlledItem controlledItem;
	private final SeqMeasurementSupportedItem seqMeasurementSupportedItem;
	private final FixMeasurementSupportedItem fixMeasurementSupportedItem;
	
	private final PrintUnitPropertiesEntityImpl propertiesEntity;
	private final PrintUnitChannelLengthEntityImpl channelLengthEntity;
	private final PrintUnitChannelSideEntityImpl channelSideEntity;
	private final PrintUnitMeasurementEntityImpl measurementEntity;
	
	protected PrintUnitEntityImpl(final int index,
						 		   final ItemBoolean participationItem,
						 		   final ControlledItem controlledItem,
						 		   final SeqMeasurementSupportedItem seqMeasurementSupportedItem,
								   final FixMeasurementSupportedItem fixMeasurementSupportedItem,
						 
						 		   final PrintUnitPropertiesEntityImpl propertiesEntity,
						 		   final PrintUnitChannelLengthEntityImpl channelLengthEntity,
						 		   final PrintUnitChannelSideEntityImpl channelSideEntity,
						 		   final PrintUnitMeasurementEntityImpl measurementEntity)
	{
		// The identifier embeds the unit index, so index 2 gives "Job.PrintUnit[2]"; two units
		// built with the same index get the same identifier.
		super("Job.PrintUnit[" + index + "]");
		
		this.participationItem = participationItem;
		this.controlledItem = controlledItem;
		this.seqMeasurementSupportedItem = seqMeasurementSupportedItem;
		this.fixMeasurementSupportedItem = fixMeasurementSupportedItem;
		// participationItem is declared as ItemBoolean, so it is cast to ItemCommon for addItem;
		// an implementation that is not an ItemCommon fails here with ClassCastException. The
		// other three items are passed without a cast.
		addItem((ItemCommon) participationItem);
		addItem(controlledItem);
		addItem(seqMeasurementSupportedItem);
		addItem(fixMeasurementSupportedItem);
		
		this.propertiesEntity = propertiesEntity;
		this.channelLengthEntity = channelLengthEntity;
		this.channelSideEntity = channelSideEntity;
		this.measurementEntity = measurementEntity;
		
		// Children are both kept in fields and registered with the base entity; the fields give
		// addListener, onInitializingEnd and the getters direct access to their concrete types.
		addEntity(propertiesEntity);
		addEntity(channelLengthEntity);
		addEntity(channelSideEntity);
		addEntity(measurementEntity);
	}

	/**
	 * Only delegates to the base entity; this override does not call removeListener, so the cross
	 * links from addListener stay registered unless removeListener is called.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
	}

	/**
	 * Each child wires its own items first, then the cross links run between this unit's flags and
	 * the children. Any link added here needs a matching removal in removeListener, or it stays
	 * registered after removeListener.
	 */
	public void addListener()
	{
		propertiesEntity.addListener();
		channelLengthEntity.addListener();
		channelSideEntity.addListener();
		measurementEntity.addListener();

		// The participation flag fans out to three listeners: the color item here, and further
		// down the activation items of the length channel and the side channel.
		participationItem.getValueListenable()
				.addListener(propertiesEntity.getColorEntityImpl().getColorItemImpl().getParticipationListener());
		// The controlled flag feeds four listeners: measuring method, automatic gate tracking, and
		// both measurement-supported flags.
		controlledItem.getValueListenable()
				.addListener(measurementEntity.getMeasuringMethodItemImpl().getIsControlledListener());
		controlledItem.getValueListenable()
				.addListener(measurementEntity.getAutomaticGateTrackingItemImpl().getIsControlledListener());
		controlledItem.getValueListenable().addListener(seqMeasurementSupportedItem.getControlledListener());
		controlledItem.getValueListenable().addListener(fixMeasurementSupportedItem.getControlledListener());
		// The measuring method value is watched by the fix-supported flag here and by the side
		// channel activation item further down; the seq-supported flag is not linked to it.
		measurementEntity.getMeasuringMethodItemImpl().getValueListenable()
				.addListener(fixMeasurementSupportedItem.getMeasuringMethodListener());

		// Both supported flags feed automatic measurement selection, so it hears when either one
		// changes.
		fixMeasurementSupportedItem.getValueListenable()
				.addListener(measurementEntity.getAutomaticMeasurementSelectionItemImpl().getFixMeasurementSupportedListener());

		seqMeasurementSupportedItem.getValueListenable()
				.addListener(measurementEntity.getAutomaticMeasurementSelectionItemImpl().getSeqMeasurementSupportedListener());
		// Length channel activation is observed through its value and drives both the controlled
		// flag and gate tracking.
		channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getValueListenable()
				.addListener(controlledItem.getLengthActiveListener());
		channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getValueListenable()
				.addListener(measurementEntity.getAutomaticGateTrackingItemImpl().getIsLengthRegisterActiveListener());
		participationItem.getValueListenable()
				.addListener(channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener());

		// For the side channel the enabled listenable is used instead of the value, so these
		// listeners follow whether side activation is enabled rather than its value.
		channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getEnabledListenable()
				.addListener(controlledItem.getSideActiveListener());
		channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getEnabledListenable()
				.addListener(measurementEntity.getAutomaticGateTrackingItemImpl().getIsSideRegisterActivatableListener());
		// The reference mark delegate's listenable feeds the side activation item; removeListener
		// fetches it again through the same chain.
		final Listenable<Boolean> delegateListenable = channelSideEntity.getRegisterControlEntityImpl().getReferenceMarkSideActivatableDelegate().getReferenceMarkSideActiviableListenable();
		delegateListenable.addListener(channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getReferenceMarkSideActivatableListener());
		participationItem.getValueListenable()
				.addListener(channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener());
		measurementEntity.getMeasuringMethodItemImpl().getValueListenable()
				.addListener(channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getMeasuringMethodListener());
	}

	/**
	 * Only five inner objects get this call. The reference mark delegate is finished before the
	 * side activation item that listens to it, and length activation comes first.
	 */
	public void onInitializingEnd()
	{
		channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().onInitializingEnd();
		channelSideEntity.getRegisterControlEntityImpl().getReferenceMarkSideActivatableDelegate().onInitializingEnd();
		channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().onInitializingEnd();
		measurementEntity.getAutomaticMeasurementSelectionItemImpl().onInitializingEnd();
		measurementEntity.getAutomaticGateTrackingItemImpl().onInitializingEnd();
	}
	
	/**
	 * Removes exactly the pairs registered in addListener, fetching each listener through the same
	 * getter chain; children are detached first, mirroring the order of registration.
	 */
	public void removeListener()
	{
		propertiesEntity.removeListener();
		channelLengthEntity.removeListener();
		channelSideEntity.removeListener();
		measurementEntity.removeListener();
		
		participationItem.getValueListenable()
				.removeListener(propertiesEntity.getColorEntityImpl().getColorItemImpl().getParticipationListener());
		controlledItem.getValueListenable()
				.removeListener(measurementEntity.getMeasuringMethodItemImpl().getIsControlledListener());
		controlledItem.getValueListenable()
				.removeListener(measurementEntity.getAutomaticGateTrackingItemImpl().getIsControlledListener());
		controlledItem.getValueListenable().removeListener(seqMeasurementSupportedItem.getControlledListener());
		controlledItem.getValueListenable().removeListener(fixMeasurementSupportedItem.getControlledListener());
		measurementEntity.getMeasuringMethodItemImpl().getValueListenable()
				.removeListener(fixMeasurementSupportedItem.getMeasuringMethodListener());

		fixMeasurementSupportedItem.getValueListenable()
				.removeListener(measurementEntity.getAutomaticMeasurementSelectionItemImpl().getFixMeasurementSupportedListener());

		seqMeasurementSupportedItem.getValueListenable()
				.removeListener(measurementEntity.getAutomaticMeasurementSelectionItemImpl().getSeqMeasurementSupportedListener());
		channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getValueListenable()
							.removeListener(controlledItem.getLengthActiveListener());
		channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getValueListenable()
							.removeListener(measurementEntity.getAutomaticGateTrackingItemImpl().getIsLengthRegisterActiveListener());

		participationItem.getValueListenable()
				.removeListener(channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener());
		channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getEnabledListenable()
				.removeListener(controlledItem.getSideActiveListener());
		channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getEnabledListenable()
				.removeListener(measurementEntity.getAutomaticGateTrackingItemImpl().getIsSideRegisterActivatableListener());
		final Listenable<Boolean> delegateListenable = channelSideEntity.getRegisterControlEntityImpl().getReferenceMarkSideActivatableDelegate().getReferenceMarkSideActiviableListenable();
		delegateListenable.removeListener(channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getReferenceMarkSideActivatableListener());
		participationItem.getValueListenable()
				.removeListener(channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener());
		measurementEntity.getMeasuringMethodItemImpl().getValueListenable()
				.removeListener(channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getMeasuringMethodListener());
	}

	/**
	 * Interface getters return the items as ItemBoolean; only the seq-supported flag has a
	 * matching ...Impl getter among the four flags.
	 */
	@Override
	public ItemBoolean getParticipationItem()
	{
		return participationItem;
	}

	@Override
	public ItemBoolean getControlledItem()
	{
		return controlledItem;
	}

	@Override
	public ItemBoolean getSeqMeasurementSupportedItem()
	{
		return seqMeasurementSupportedItem;
	}
	
	/**
	 * Returns the concrete type so callers can reach its listener accessors, which the ItemBoolean
	 * view does not offer.
	 */
	public SeqMeasurementSupportedItem getSeqMeasurementSupportedItemImpl()
	{
		return seqMeasurementSupportedItem;
	}

	@Override
	public ItemBoolean getFixMeasurementSupportedItem()
	{
		return fixMeasurementSupportedItem;
	}

	/**
	 * Each child entity has an interface getter and an ...Impl getter that return the same object;
	 * both channels share the PrintUnitChannelEntity interface type.
	 */
	@Override
	public PrintUnitPropertiesEntity getPropertiesEntity()
	{
		return propertiesEntity;
	}

	public PrintUnitPropertiesEntityImpl getPropertiesEntityImpl()
	{
		return propertiesEntity;
	}

	@Override
	public PrintUnitChannelEntity getChannelLengthEntity()
	{
		return channelLengthEntity;
	}

	public PrintUnitChannelLengthEntityImpl getChannelLengthEntityImpl()
	{
		return channelLengthEntity;
	}

	@Override
	public PrintUnitChannelEntity getChannelSideEntity()
	{
		return channelSideEntity;
	}

	public PrintUnitChannelSideEntityImpl getChannelSideEntityImpl()
	{
		return channelSideEntity;
	}

	@Override
	public PrintUnitMeasurementEntity getMeasurementEntity()
	{
		return measurementEntity;
	}
	
	public PrintUnitMeasurementEntityImpl getMeasurementEntityImpl()
	{
		return measurementEntity;
	}
}
