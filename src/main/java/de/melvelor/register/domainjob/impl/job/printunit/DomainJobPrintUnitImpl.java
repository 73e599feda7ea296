/*
 * Presents a persistence PrintUnit as a DomainJobPrintUnit. The id, fix colour and takes-part flag
 * are read and written directly on the wrapped PrintUnit. Properties, the two direction
 * configurations and the measurement are domain objects built beforehand by
 * DomainJobPrintUnitFactory and are only handed out here. The automatic measurement selection flag
 * lives in the register control of each direction that is present.
 */
package de.melvelor.register.domainjob.impl.job.printunit;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.DomainPrintUnitConfigurationImpl;
import de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControlImpl;
import de.melvelor.register.persistence.job.generated.PrintUnit;

/**
 * Wraps persistence print unit. Has a reference to a persistence print unit.
 */
class DomainJobPrintUnitImpl implements DomainJobPrintUnit
{
    /**
     * Explicit serial version, so the serialized form does not depend on a compiler-derived
     * default.
     */
    private static final long serialVersionUID = 1L;

    private final DomainJobPrintUnitProperties domainPrintUnitProperties;
    private final PrintUnit printUnit;
    /**
     * Either configuration may be null when the persisted print unit had no entry for that
     * direction.
     */
    private final DomainPrintUnitConfigurationImpl configurationLength;
    private final DomainPrintUnitConfigurationImpl configurationSide;
    private final DomainPrintUnitMeasurement domainPrintUnitMeasurement;

    public DomainJobPrintUnitImpl( PrintUnit printUnit,
                                   DomainJobPrintUnitProperties domainPrintUnitProperties,
                                   DomainPrintUnitConfiguration domainConfigurationLength,
                                   DomainPrintUnitConfiguration domainConfigurationSide,
                                   DomainPrintUnitMeasurement domainPrintUnitMeasurement )
    {
        this.printUnit = printUnit;
        this.domainPrintUnitProperties = domainPrintUnitProperties;
        // Cast to the Impl type because the automatic-selection methods work through the Impl
        // configuration and register control. A null argument passes the cast unchanged.
        this.configurationLength = ( DomainPrintUnitConfigurationImpl ) domainConfigurationLength;
        this.configurationSide = ( DomainPrintUnitConfigurationImpl ) domainConfigurationSide;
        this.domainPrintUnitMeasurement = domainPrintUnitMeasurement;
    }

    @Override
    public int getId()
    {
        // The stored id is cast to int for the domain interface; setId writes an int back to the
        // same object.
        return ( int ) printUnit.getId();
    }

     @Override
    public void setAutomaticMeasurementSelection( boolean isAutomatic )
    {
        // Both directions are set to the same value, so the getter, which reads the length side
        // when present, agrees with either one. An absent direction is skipped.
        if ( configurationLength != null )
        {
            // The register control is cast to its Impl type, because the flag is set through that
            // class.
            DomainPrintUnitConfigurationRegisterControlImpl regConfLenght = ( DomainPrintUnitConfigurationRegisterControlImpl ) configurationLength.getRegisterControl();
            regConfLenght.setAutomaticMeasurandSelection( isAutomatic );
        }

        if ( configurationSide != null )
        {
            DomainPrintUnitConfigurationRegisterControlImpl regConfSide = ( DomainPrintUnitConfigurationRegisterControlImpl ) configurationSide.getRegisterControl();
            regConfSide.setAutomaticMeasurandSelection( isAutomatic );
        }
    }

    @Override
    public boolean getAutomaticMeasurementSelection()
    {
        // the length configuration holds the value for both directions; the side one is read
        // when the length direction is absent
        DomainPrintUnitConfigurationImpl configuration = configurationLength != null ? configurationLength : configurationSide;
        DomainPrintUnitConfigurationRegisterControlImpl regConfLenght = ( DomainPrintUnitConfigurationRegisterControlImpl ) configuration.getRegisterControl();
        return regConfLenght.getAutomaticMeasurandSelection();
    }
    @Override
    public DomainPrintUnitMeasurement getMeasurement()
    {
        return domainPrintUnitMeasurement;
    }

    @Override
    public DomainJobPrintUnitProperties getPrintUnitProperties()
    {
        return domainPrintUnitProperties;
    }

    @Override
    public boolean getPrintsFixColour()
    {
        return printUnit.getPrintsFixColour();
    }

    @Override
    public boolean getTakesPart()
    {
        return printUnit.getTakesPart();
    }

    @Override
    public int hashCode()
    {
        // The hash code comes only from the persistence object, so two wrappers around the same
        // PrintUnit share it.
        return printUnit.hashCode();
    }
    @Override
    public void setId( int id )
    {
        // Writes go to the wrapped PrintUnit itself, so anything else holding that PrintUnit sees
        // the change.
        printUnit.setId( id );
    }

    @Override
    public void setPrintsFixColour( boolean printsFixColour )
    {
        printUnit.setPrintsFixColour( printsFixColour );
    }

    @Override
    public void setTakesPart( boolean takesPart )
    {
        printUnit.setTakesPart( takesPart );
    }

    @Override
    public DomainPrintUnitConfiguration getConfigurationLength()
    {
        // Returns null for a direction the print unit had no configuration for.
        return configurationLength;
    }

    @Override
    public DomainPrintUnitConfiguration getConfigurationSide()
    {
        return configurationSide;
    }
}
