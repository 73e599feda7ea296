/*
 * Wraps one COM tree item and exposes its methods and properties. Calls go through
 * invokeOnComObject, property reads through getFromComObject and writes through putToComObject,
 * and each turns ComException into ConnectivityException. Child creation and lookup wrap the
 * returned ComObject in a new SystemNode. XML moves both ways: ProduceXml text is parsed into a
 * JDOM element, and an element is serialized under a TreeItem root and passed to ConsumeXml.
 */
package de.melvelor.connectivity.impl.system.twincatwrapper;

import de.melvelor.commons.comwrapper.ComException;
import de.melvelor.commons.comwrapper.ComObject;
import de.melvelor.connectivity.api.access.ConnectivityException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class SystemNode {

   private final ComObject comObject;

   // XML:
   private final SAXBuilder saxBuilder = new SAXBuilder();
   /**
    * Built without a Format, so JDOM's default output settings shape the text sent to ConsumeXml.
    */
   private final XMLOutputter xmlOutputter = new XMLOutputter(); // todo: pretty?


   /**
    * Package-private: nodes are created from COM results, by SystemManager.getSystemNode or by
    * this class's child methods.
    */
   SystemNode( final ComObject comObject ) {
      this.comObject = comObject;
      // Don't resolve external entities in the XML produced by the COM object
      saxBuilder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      saxBuilder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
   }


   public SystemNode createChild( final String name, final int subType )
      throws InterruptedException, ConnectivityException {
      // subType is boxed explicitly because COM arguments travel as an Object array.
      return new SystemNode( (ComObject)invokeOnComObject( "CreateChild", name, new Integer( subType ) ) );
   }


   public SystemNode createChild( final String name, final int subType,
                                  final String before, final Object vInfo )
      throws InterruptedException, ConnectivityException {
         // before and vInfo follow name and the boxed subType unchanged, so CreateChild receives
         // four arguments.
         return new SystemNode( (ComObject)invokeOnComObject( "CreateChild", name, new Integer( subType ), before, vInfo ) );
   }


   public void deleteChild( final String name ) throws InterruptedException, ConnectivityException {
      invokeOnComObject( "DeleteChild", name );
   }

   /**
    * Uses {@link #invokeOnComObject(String, Object[])} to call ProduceXml on the
    * ComObject.
    * @throws InterruptedException
    * @throws ConnectivityException
    */
   public Element getAsJDomElement() throws InterruptedException, ConnectivityException {
      // A non-String result throws ClassCastException here, and a null result fails at getBytes
      // below.
      final String xmlRepresentation = (String)invokeOnComObject( "ProduceXml" );
      try {
         // The text is turned into bytes and read back through a Reader for SAXBuilder; only the
         // document's root element is returned.
         return saxBuilder.build(new InputStreamReader(new ByteArrayInputStream(xmlRepresentation.getBytes())), "utf-8").getRootElement();
      }
      catch ( JDOMException e ) {
         // Parse errors and read errors both reach callers as ConnectivityException.
         throw new ConnectivityException( e );
      }
      catch ( IOException e ) {
         throw new ConnectivityException( e );
      }
   }


   public void consumeJDomElement( final Element element ) throws InterruptedException, ConnectivityException {
      // We need to make sure that the element is a <TreeItem>
      final Element treeItem;
      // The name match is exact and case-sensitive; an element already named TreeItem is
      // serialized as is, without a wrapper.
      if ( element.getName().equals( "TreeItem" ) ) {
         treeItem = element;
      }
      else { // Need to wrap the element in a <TreeItem>
         treeItem = new Element( "TreeItem" );
         // Cloned because a JDOM element can have only one parent: adding the caller's element
         // directly would throw if it is attached elsewhere, or would move it out of the caller's
         // hands.
         final Element cloned = (Element)element.clone();
         treeItem.addContent( cloned );
      }
      StringWriter sw = new StringWriter();
      try {
         xmlOutputter.output( treeItem, sw ); // todo: add colon spaces etc.
         // Sent only after output has written the whole element into the StringWriter.
         invokeOnComObject( "ConsumeXml", sw.toString() );
         sw.close();
      }
      catch ( IOException e ) {
         throw new ConnectivityException( e );
      }
   }


   public SystemNode getChild( final int i ) throws InterruptedException, ConnectivityException {
      // Callers index from zero, but the COM Child property is read with i + 1, so getChild(0)
      // asks COM for Child(1).
      return new SystemNode( (ComObject)getFromComObject( "Child", new Integer( i + 1 ) ) );
   }


   public int getChildCount() throws InterruptedException, ConnectivityException {
      // The COM value must be an Integer; it is unboxed to the count.
      return ( (Integer)getFromComObject( "ChildCount" ) ).intValue();
   }


   public String getComment() throws InterruptedException, ConnectivityException {
      return (String)getFromComObject( "Comment" );
   }


   public int getItemSubType() throws InterruptedException, ConnectivityException {
      return ( (Integer)getFromComObject( "ItemSubType" ) ).intValue();
   }


   public String getItemSubTypeName() throws InterruptedException, ConnectivityException {
      return (String)getFromComObject( "ItemSubTypeName" );
   }


   public int getItemType() throws InterruptedException, ConnectivityException {
      return ( (Integer)getFromComObject( "ItemType" ) ).intValue();
   }


   public void setName( final String name ) throws InterruptedException, ConnectivityException {
      putToComObject( "Name", name );
   }


   public String getName() throws InterruptedException, ConnectivityException {
      return (String)getFromComObject( "Name" );
   }


   public String getPathName() throws InterruptedException, ConnectivityException {
      return (String)getFromComObject( "PathName" );
   }


   /**
    * Reads the state from the wrapper without the translating helpers, so it declares no checked
    * exceptions.
    */
   public boolean isDestroyed() {
      return comObject.isDestroyed();
   }


   public void destroy() throws InterruptedException, ConnectivityException {
      try {
         // A ComException while destroying is rethrown as ConnectivityException, as with every
         // other call.
         comObject.destroy();
      }
      catch ( ComException e ) {
         throw new ConnectivityException( e );
      }
   }

   //////////////////////////////////////////////////////////////////////////////////

   private Object invokeOnComObject( final String methodName, final Object... params )
   throws InterruptedException, ConnectivityException {
      try {
         return comObject.invoke( methodName, params );
      }
      catch ( ComException e ) {
         throw new ConnectivityException( e );
      }
   }


   /**
    * indices holds optional index arguments, as getChild passes for Child; plain property reads
    * pass an empty array.
    */
   private Object getFromComObject( final String parameterName, final Object... indices )
   throws InterruptedException, ConnectivityException {
      try {
         return comObject.get( parameterName, indices );
      }
      catch ( ComException e ) {
         throw new ConnectivityException( e );
      }
   }


   private void putToComObject( final String parameterName, final Object value )
   throws InterruptedException, ConnectivityException {
      try {
         comObject.put( parameterName, value );
      }
      catch ( ComException e ) {
         throw new ConnectivityException( e );
      }
   }
}
