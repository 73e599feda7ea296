/*
 * Exposes the name and number of marks of a persistence DotGeneral through the domain interface,
 * reading and writing that object directly.
 */
package de.melvelor.register.domain.partialmarkfields.impl.general;

import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import de.melvelor.register.persistence.job.generated.DotGeneral;

class DomainDotMarkfieldGeneralImpl implements DomainPartialDotMarkFieldDotMarkfieldGeneral {

    private DotGeneral dotGeneral;
    
    public DomainDotMarkfieldGeneralImpl(DotGeneral aDotGeneral) {
        this.dotGeneral = aDotGeneral;
    }
    
    
    @Override
    public String getName() {
        return dotGeneral.getName();
    }

    @Override
    public long getNumberOfMarks() {
        return dotGeneral.getNumberOfMarks();
    }

    @Override
    public void setName(String name) {
        dotGeneral.setName(name);
    }

    @Override
    public void setNumberOfMarks(long numberOfMarks) {
        dotGeneral.setNumberOfMarks(numberOfMarks);
    }

    /**
     * Package-private, so only this package can reach the wrapped persistence object.
     */
    DotGeneral getPersistenceDotMarkGeneral() {
        return this.dotGeneral;
    }
}
