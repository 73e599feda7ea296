package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelEntity;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelLengthEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelSideEntityImpl;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.job.jobmachineunits.measuring.impl.PrintUnitMeasurementEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntityImpl;

/**
 * Holds one print unit's four boolean items and four sub-entities, and wires the listeners between
 * them. addListener and removeListener must stay mirror images: every registration in one needs
 * the matching removal in the other.
 */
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
    
    protected PrintUnitEntityImpl( int index,
            final ItemBoolean participationItem,
            final ControlledItem controlledItem,
            final SeqMeasurementSupportedItem seqMeasurementSupportedItem,
            final FixMeasurementSupportedItem fixMeasurementSupportedItem,
            final PrintUnitPropertiesEntityImpl propertiesEntity,
            final PrintUnitChannelLengthEntityImpl channelLengthEntity,
            final PrintUnitChannelSideEntityImpl channelSideEntity,
            final PrintUnitMeasurementEntityImpl measurementEntity )
    {
        // The identifier carries the unit index; for example, index 2 gives "Job.PrintUnit[2]".
        super( "Job.PrintUnit[" + index + "]" );
        
        this.participationItem = participationItem;
        this.controlledItem = controlledItem;
        this.seqMeasurementSupportedItem = seqMeasurementSupportedItem;
        this.fixMeasurementSupportedItem = fixMeasurementSupportedItem;
        // Each item is stored in its field and also registered with the base entity. Keep the two
        // in step when adding an item so none is held but not registered.
        addItem( participationItem );
        addItem( controlledItem );
        addItem( seqMeasurementSupportedItem );
        addItem( fixMeasurementSupportedItem );
        
        this.propertiesEntity = propertiesEntity;
        this.channelLengthEntity = channelLengthEntity;
        this.channelSideEntity = channelSideEntity;
        this.measurementEntity = measurementEntity;
        // The sub-entities follow the same pattern as the items: each is stored in its field and
        // also added to the base entity.
        addEntity( propertiesEntity );
        addEntity( channelLengthEntity );
        addEntity( channelSideEntity );
        addEntity( measurementEntity );
    }
    
    /**
     * Only the base class cleanup runs here. The cross-entity listeners from addListener are not
     * removed by dispose, so removeListener has to be called separately.
     */
    @Override
    public void dispose()
    {
        super.dispose();
    }
    
    /**
     * Each sub-entity first wires its own listeners, then the links between sibling items and
     * sub-entities are added. Call this before onInitializingEnd, because that method relies on
     * the listeners already being in place. Any listener added here must also be removed in
     * removeListener, or it stays attached to the sibling item.
     */
    public void addListener()
    {
        propertiesEntity.addListener();
        channelLengthEntity.addListener();
        channelSideEntity.addListener();
        measurementEntity.addListener();
        
        // listener to inform ColorEntity about participation change by absolute complete change in Composite
        participationItem.getValueListenable().addListener( propertiesEntity.getColorEntityImpl().getColorItemImpl().getParticipationListener() );
        
        // listener to inform the measuringMethodItem (in measurementEntity) about controlled change (also depends if color is participating)
        controlledItem.getValueListenable().addListener( measurementEntity.getMeasuringMethodItemImpl().getIsControlledListener() );
        // listener to inform the automaticGateTrackingItem (in measurementEntity) about controlled change
        controlledItem.getValueListenable().addListener( measurementEntity.getAutomaticGateTrackingItemImpl().getIsControlledListener() );
        // listener to influence the seqMeasurementSupportedItem from controlledItem
        controlledItem.getValueListenable().addListener( seqMeasurementSupportedItem.getControlledListener() );
        // listener to influence the fixMeasurementSupportedItem from controlledItem
        controlledItem.getValueListenable().addListener( fixMeasurementSupportedItem.getControlledListener() );
        
        // listener to influence the fixMeasurementSupportedItem from measuringMethodItemImpl
        measurementEntity.getMeasuringMethodItemImpl().getValueListenable().addListener( fixMeasurementSupportedItem.getMeasuringMethodListener() );
        
        // add listener to update fixMeasurandSupportedItem
        fixMeasurementSupportedItem.getValueListenable()
                .addListener( measurementEntity.getAutomaticMeasurementSelectionItemImpl().getFixMeasurementSupportedListener() );
        // add listener to update seqMeasurandSupportedItem
        seqMeasurementSupportedItem.getValueListenable()
                .addListener( measurementEntity.getAutomaticMeasurementSelectionItemImpl().getSeqMeasurementSupportedListener() );
        
        // listener about length active
        channelLengthEntity.getRegisterControlEntityImpl()
                .getIsActiveItemImpl().getValueListenable().addListener( controlledItem.getLengthActiveListener() );
        
        // listener for length register for AutomaticGateTrackingItem
        channelLengthEntity.getRegisterControlEntityImpl()
                .getIsActiveItemImpl().getValueListenable().addListener( measurementEntity.getAutomaticGateTrackingItemImpl()
                        .getIsLengthRegisterActiveListener() );
        
        // listener for length register for unitParticipation
        participationItem.getValueListenable()
                .addListener( channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener() );
        
        // listener about side register activatable
        channelSideEntity.getRegisterControlEntityImpl()
                .getIsActiveItemImpl().getEnabledListenable().addListener( controlledItem.getSideActiveListener() );
        
        // listener about side register activatable for AutomaticGateTrackingItem
        channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getEnabledListenable()
                .addListener( measurementEntity.getAutomaticGateTrackingItemImpl().getIsSideRegisterActivatableListener() );
        
        // referenceMarkSide binding: the following listener will only be added to the delegate
        // but not to isActiveSide -> how to update isActiveSide when ReferenceMarkSide changes?
        Listenable<Boolean> delegateListenable = channelSideEntity
                .getRegisterControlEntityImpl().getReferenceMarkSideActivatableDelegate().getReferenceMarkSideActiviableListenable();
        // therefor add a listener to explicitly update isActiveSide when the referenceMarkSideActivatable value has changed
        delegateListenable
                .addListener( channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getReferenceMarkSideActivatableListener() );
        
        // listener for side register for unitParticipation
        participationItem.getValueListenable()
                .addListener( channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener() );
        // Changes of the measuring method are passed to the side register's isActive item. The
        // matching removal is the last step of removeListener.
        measurementEntity.getMeasuringMethodItemImpl().getValueListenable().addListener( channelSideEntity
                .getRegisterControlEntityImpl().getIsActiveItemImpl().getMeasuringMethodListener() );
        
    }
    
    /**
     * Call this only after addListener. The items named here do nothing on their first
     * valueChanged, so each is evaluated explicitly once its listeners exist. Keep the reference
     * mark delegate step before the side isActive step, since that item listens to the delegate.
     */
    public void onInitializingEnd()
    {
        // because the first call of valueChanged does nothing, do really immediately here after adding the listener:
        channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().onInitializingEnd();
        // because the eventual call of valueChanged does nothing, do really immediately here after adding the listener:
        channelSideEntity.getRegisterControlEntityImpl().getReferenceMarkSideActivatableDelegate().onInitializingEnd();
        // because the first call of valueChanged does nothing, do really immediately here after adding the listener:
        channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().onInitializingEnd();
        
        // because the first call of valueChanged does nothing, do really immediately here after adding the listener:
        measurementEntity.getAutomaticMeasurementSelectionItemImpl().onInitializingEnd();
        // trigger the update of the automaticGateTrackingItem which gets informed by color registration
        measurementEntity.getAutomaticGateTrackingItemImpl().onInitializingEnd();
    }
    
    /**
     * Undoes addListener call for call. Each removal fetches the listener through the same getter
     * used when it was added, so the getters must keep returning the same instance.
     */
    public void removeListener()
    {
        propertiesEntity.removeListener();
        channelLengthEntity.removeListener();
        channelSideEntity.removeListener();
        measurementEntity.removeListener();
        
        // listener to inform ColorEntity about participation change by absolute complete change in Composite
        participationItem.getValueListenable().removeListener( propertiesEntity.getColorEntityImpl().getColorItemImpl().getParticipationListener() );
        
        // listener to inform the measuringMethodItem (in measurementEntity) about controlled change (also depends if color is participating)
        controlledItem.getValueListenable().removeListener( measurementEntity.getMeasuringMethodItemImpl().getIsControlledListener() );
        // listener to inform the automaticGateTrackingItem (in measurementEntity) about controlled change
        controlledItem.getValueListenable().removeListener( measurementEntity.getAutomaticGateTrackingItemImpl().getIsControlledListener() );
        // listener to influence the seqMeasurementSupportedItem from controlledItem
        controlledItem.getValueListenable().removeListener( seqMeasurementSupportedItem.getControlledListener() );
        // listener to influence the fixMeasurementSupportedItem from controlledItem
        controlledItem.getValueListenable().removeListener( fixMeasurementSupportedItem.getControlledListener() );
        // listener to influence the fixMeasurementSupportedItem from measuringMethodItemImpl
        measurementEntity.getMeasuringMethodItemImpl().getValueListenable().removeListener( fixMeasurementSupportedItem.getMeasuringMethodListener() );
        
        // listener to update fixMeasurandSupportedItem
        fixMeasurementSupportedItem.getValueListenable()
                .removeListener( measurementEntity.getAutomaticMeasurementSelectionItemImpl().getFixMeasurementSupportedListener() );
        // listener to update seqMeasurandSupportedItem
        seqMeasurementSupportedItem.getValueListenable()
                .removeListener( measurementEntity.getAutomaticMeasurementSelectionItemImpl().getSeqMeasurementSupportedListener() );
        
        // listener about length active
        channelLengthEntity.getRegisterControlEntityImpl()
                .getIsActiveItemImpl().getValueListenable().removeListener( controlledItem.getLengthActiveListener() );
        
        // listener about length active for AutomaticGateTrackingItem
        channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getValueListenable()
                .removeListener( measurementEntity.getAutomaticGateTrackingItemImpl().getIsLengthRegisterActiveListener() );
        
        // listener for length register for unitParticipation
        participationItem.getValueListenable()
                .removeListener( channelLengthEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener() );
        
        // listener about side register activatable
        channelSideEntity.getRegisterControlEntityImpl()
                .getIsActiveItemImpl().getEnabledListenable().removeListener( controlledItem.getSideActiveListener() );
        
        // listener about side register activatable for AutomaticGateTrackingItem
        channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getEnabledListenable()
                .removeListener( measurementEntity.getAutomaticGateTrackingItemImpl().getIsSideRegisterActivatableListener() );
        
        // referenceMarkSide binding
        Listenable<Boolean> delegateListenable = channelSideEntity
                .getRegisterControlEntityImpl().getReferenceMarkSideActivatableDelegate().getReferenceMarkSideActiviableListenable();
        // Removes the explicit isActiveSide update listener, which is registered on the delegate
        // rather than on isActiveSide itself.
        delegateListenable
                .removeListener( channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getReferenceMarkSideActivatableListener() );
        // listener for side register for unitParticipation
        participationItem.getValueListenable()
                .removeListener( channelSideEntity.getRegisterControlEntityImpl().getIsActiveItemImpl().getUnitParticipationListener() );
        // Mirrors the last registration in addListener.
        measurementEntity.getMeasuringMethodItemImpl().getValueListenable().removeListener( channelSideEntity
                .getRegisterControlEntityImpl().getIsActiveItemImpl().getMeasuringMethodListener() );
        
    }
    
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
     * The Impl getters return concrete types, so package code can reach listeners that the
     * PrintUnitEntity interface does not expose.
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
