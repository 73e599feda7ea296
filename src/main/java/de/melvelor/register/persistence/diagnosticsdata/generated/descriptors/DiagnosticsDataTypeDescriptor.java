/*
 * Describes to Castor how a DiagnosticsDataType maps to and from XML: an ordered sequence of up to
 * 100 repeated "session" elements, each bound to a Session object. The constructor builds this one
 * field descriptor with a handler that Castor calls to read the sessions, append each unmarshalled
 * Session, clear the list and create new Session instances. The getters report the class, XML name
 * and namespace settings that Castor queries while marshalling and validating.
 */
package de.melvelor.register.persistence.diagnosticsdata.generated.descriptors;

import de.melvelor.register.persistence.diagnosticsdata.generated.DiagnosticsDataType;
import de.melvelor.register.persistence.diagnosticsdata.generated.Session;

public class DiagnosticsDataTypeDescriptor extends
      org.exolab.castor.xml.util.XMLClassDescriptorImpl
{

    private java.lang.String _nsPrefix;

    private java.lang.String _nsURI;

    private java.lang.String _xmlName;

    private boolean _elementDefinition;

    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

    public DiagnosticsDataTypeDescriptor()
    {
        super();
        _xmlName = "DiagnosticsDataType";
        // False tells Castor that this descriptor describes a type rather than a top-level element
        // definition.
        _elementDefinition = false;

        // Child elements are an ordered sequence, so fields registered through addSequenceElement
        // are expected in registration order.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Session.class,
                "_sessionList", "session", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler()
        {

            public Object getValue(Object object) throws IllegalStateException
            {
                DiagnosticsDataType target = (DiagnosticsDataType) object;
                return target.getSession();
            }

            public void setValue(Object object, Object value) throws IllegalStateException,
                    IllegalArgumentException
            {
                try
                {
                    DiagnosticsDataType target = (DiagnosticsDataType) object;
                    // Castor calls this once for each session element, so the call appends rather
                    // than replaces, and sessions build up in document order. Any exception from
                    // addSession is rethrown as an IllegalStateException that carries only its
                    // text.
                    target.addSession((Session) value);
                }
                catch (Exception ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public void resetValue(Object object) throws IllegalStateException,
                    IllegalArgumentException
            {
                try
                {
                    DiagnosticsDataType target = (DiagnosticsDataType) object;
                    // Resetting clears every session, not a single entry.
                    target.removeAllSession();
                }
                catch (Exception ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent)
            {
                return new Session();
            }
        });
        desc.setSchemaType("list");
        desc.setComponentType("de.melvelor.register.persistence.diagnosticsdata.generated.Session");
        desc.setHandler(handler);
        // Marking the field multivalued lets Castor call setValue for each repeated session
        // element.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        // Validation accepts from 0 to 100 session elements, so a 101st fails.
        fieldValidator.setMaxOccurs(100);
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return _identity;
    }

    public java.lang.Class getJavaClass()
    {
        return DiagnosticsDataType.class;
    }

    public java.lang.String getNameSpacePrefix()
    {
        return _nsPrefix;
    }

    public java.lang.String getNameSpaceURI()
    {
        return _nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor acts as its own type validator, through the behaviour inherited from
        // XMLClassDescriptorImpl.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return _xmlName;
    }

    public boolean isElementDefinition()
    {
        return _elementDefinition;
    }

}
