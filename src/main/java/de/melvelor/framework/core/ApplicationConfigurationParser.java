/*
 * Loads an XML configuration file into an ApplicationModel. parse() builds a NanoXML parser for
 * the file, parses it into an element tree and hands the root to ParserXML2Model, which fills the
 * model's mappings one section at a time. Parsing changes the model passed in and returns that
 * same object. Failures from creating the parser, reading the file or parsing the XML are logged
 * and rethrown as MelvelorFrameworkException with code 2002. Menu entries are recorded under
 * slash-separated position paths and their attributes under the entry id, while the
 * application-chooser section supplies the names, commands and access bitmasks for the switcher
 * menu.
 */
package de.melvelor.framework.core;

import de.melvelor.framework.exception.MelvelorFrameworkException;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLEntityResolver;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLEntityResolver;
import net.n3.nanoxml.XMLException;
import net.n3.nanoxml.XMLParseException;
import net.n3.nanoxml.XMLParserFactory;

import org.apache.log4j.Logger;

/**
 * Parser bereitet die Informationen aus der <code>application.xml</code> auf.
 */

public final class ApplicationConfigurationParser
{

   private static final Logger log = Logger.getLogger(ApplicationConfigurationParser.class);
   
    /**
     * Reads a data-set from a XML file and copies the data into the model.
     * @param configFileName file to parse
     * @param model ApplicationModel object into which the data is copied
     * @return The parsed model
     * @throws MelvelorFrameworkException 
     * @see net.n3.nanoxml.IXMLParser
     * @see net.n3.nanoxml.IXMLReader
     */

    public IApplicationModel parse(String configFileName, ApplicationModel model)
             throws MelvelorFrameworkException
    {
        // if the name is null or empty, then return with the current data
        if ((configFileName == null) || (configFileName.length() <= 0))
            return model;

        // create a parser
        if (log.isInfoEnabled()) log.info("Creating parser");

        IXMLParser parser = null;
        try
        {
            // The factory creates the parser reflectively, which is where the
            // ClassNotFoundException, InstantiationException and IllegalAccessException caught
            // below come from.
            parser = XMLParserFactory.createDefaultXMLParser();
            // If no parser is produced, parsing is skipped and the model is returned unchanged.
            if (parser != null)
            {
                // create XML reader and configure parser
                if (log.isInfoEnabled()) log.info("Create XML reader and configure parser");
                // Opens the named file; a missing or unreadable file surfaces as the IOException
                // handled below.
                IXMLReader reader = StdXMLReader.fileReader(configFileName);
                IXMLEntityResolver resolver = new EntityResolver();
                parser.setResolver(resolver);
                parser.setReader(reader);

                // parse XML file
                if (log.isInfoEnabled()) log.info("Parse XML data");

                IXMLElement root = null;
                // The parser returns an Object, which is cast to the root element of the tree.
                root = (IXMLElement) parser.parse();

                // create data model
                if (log.isInfoEnabled()) log.info("Create data model");
                // Fills the caller's model in place; the return value is not used because the same
                // object is returned at the end.
                ParserXML2Model.parseMelvelorApp(model, root);
                if (log.isInfoEnabled()) log.info("Data model created");
            }
        } catch (net.n3.nanoxml.XMLException e1)
          {
            log.error("XML file could not be parsed. "+e1.getMessage());
            // Every failure kind shares error code 2002 and keeps the original exception as the
            // cause.
            throw new MelvelorFrameworkException((short) 2002,
             e1);
        } catch (ClassNotFoundException e2)
          {
            log.error("ClassNotFoundException "+e2.getMessage());
            throw new MelvelorFrameworkException((short) 2002,
                    e2);
        } catch (InstantiationException e3)
          {
            log.error("InstantiationException "+e3.getMessage());
            throw new MelvelorFrameworkException((short) 2002,
                    e3);
        } catch (IllegalAccessException e4)
          {
            log.error("IllegalAccessException "+e4.getMessage());
            throw new MelvelorFrameworkException((short) 2002,
                    e4);
        } catch (IOException e)
          {
              log.error("Caught exception", e);
              throw new MelvelorFrameworkException((short) 2002,
                      e);
        }

        // return the parsed model
        return model;

    } // parse()

    /**
     * Entity resolver that delegates external entities to the default
     * XMLEntityResolver.
     */
    private static final class EntityResolver extends XMLEntityResolver implements
            IXMLEntityResolver
    {

    	/**
    	 * Overrides only to pass the call unchanged to XMLEntityResolver.
    	 */
    	protected Reader openExternalEntity(IXMLReader xmlReader, String publicID,
                String systemID) throws XMLParseException
        {
            return super.openExternalEntity(xmlReader, publicID, systemID);
        }
    }

    
    
    /**
     * This class parses all the <code>application.xml</code> data into the
     * framework model.
     */
    private static final class ParserXML2Model
    {        
        // our attribute keys
        private static final String ATTR_VARIANT = "variant";

        private static final String ATTR_COUNTRY = "country";

        private static final String ATTR_LANGUAGE = "language";

        private static final String ATTR_ID = "id";

        private static final String ATTR_HELP_ID = "helpId";
        
        private static final String ATTR_PRELOAD = "preload";

        private static final String ATTR_STARTUP_ID = "startupId"; //Kennung vom Menupunkt

        private static final String ATTR_MENU_TITLE = "title"; //wird evtl. im Menu benötigt

        private static final String ATTR_MENU_TOOLTIP = "tooltip"; //wird evtl. im Menu benötigt

        private static final String ATTR_MENU_ACTIONCLASS = "actionClass"; //wird evtl. im Menu benötigt

        private static final String ATTR_MENU_CLASSNAME = "formClassName";
        
        private static final String ATTR_MENU_CUSTOM_PANEL_CLASSNAME = "customPanelClassName";

        private static final String ATTR_MENU_ICON = "icon"; //wird evtl. im Menu benötigt

        private static final String ATTR_MENU_OPTIONAL_DATA = "optionalData";
        
        /**
         * For menu elements this value is stored as text in the read-access map; for chooser
         * entries it is parsed as an integer bitmask.
         */
        private static final String ATTR_READ_ACCESS = "readAccess";

        // our tags
        private static final String TAG_ENTRY = "entry";
        
        private static final String TAG_MENU = "menu";

        private static final String TAG_GLOBALS = "globals";

        private static final String TAG_MENU_HIERARCHIE = "menu-hierarchie";

        private static final String TAG_RESOURCE_BUNDLES = "resource-bundles";

        private static final String TAG_BUNDLE = "bundle";

        private static final String ATTR_LIBRARY_KEY = "libraryKey";

        private static final String ATTR_BASE_NAME = "baseName";

        private static final String TAG_SUPPORTED_LOCALES = "supported-locales";

        private static final String TAG_LOCALE = "locale";

        private static final String TAG_COMPANY_LOGO_KEY = "company-logo-key";

        private static final String TAG_PRODUCT_NAME_KEY = "product-name-key";

        private static final String TAG_BROWSER_PROXY = "browser-proxy";

        private static final String TAG_MELVELOR_APP = "melvelor-app";

        private static final String TAG_EXTENDABLE_APPLICATION_DATA = "extendable-application-data";

        private static final String TAG_DATA_ENTRY = "data-entry";

        private static final String TAG_APPLICATION_CHOOSER = "application-chooser";

        private static final String TAG_MENU_ENTRY = "menu-entry";

        private static final String ATTR_KEY = "key";

        private static final String ATTR_VALUE = "value";

        private static final String ATTR_NAME = "name";

        private static final String ATTR_TARGET = "target";

        /**
         * Chooser entries count as disabled when this attribute is absent.
         */
        private static final String ATTR_IS_ENABLED = "is-enabled";

        /**
         * Integer bitmasks for the Minimize and Shut down items; the chooser ANDs them with the
         * user's read access.
         */
        private static final String ATTR_SHUTDOWN_ACCESS = "shutdownAccess";
        private static final String ATTR_MINIMIZE_ACCESS = "minimizeAccess";
        
        
        /**
         * Wendet ein XML-Element auf das Anwendungsmodell an.
         * 
         * @param model application model
         * @param rootNode XML data configuration to parse
         * @return ApplicationModel the parsed model
         */
        static ApplicationModel parseMelvelorApp(ApplicationModel model,
                IXMLElement rootNode)
        {
            // Only a root named "melvelor-app" is applied; any other root leaves the model
            // untouched. Only the first child of each section name is read. The menu hierarchy
            // must come before globals, because startupId is validated against the path map before
            // the globals add their ids. A startupId that names only a global entry is therefore
            // rejected.
            if ((rootNode != null) && (TAG_MELVELOR_APP.equals(rootNode.getName())))
            {
                // Each lookup yields null when its section is absent, and every helper then leaves
                // the model unchanged for that section.
                ParserXML2Model
                        .parseResourceBundles(model, rootNode.getFirstChildNamed(TAG_RESOURCE_BUNDLES));
                ParserXML2Model
                        .parseProductNameKey(model, rootNode.getFirstChildNamed(TAG_PRODUCT_NAME_KEY));
                ParserXML2Model
                        .parseCompanyLogoKey(model, rootNode.getFirstChildNamed(TAG_COMPANY_LOGO_KEY));
                ParserXML2Model
                        .parseBrowserProxy(model, rootNode.getFirstChildNamed(TAG_BROWSER_PROXY));
                ParserXML2Model
                        .parseSupportedLocales(model, rootNode.getFirstChildNamed(TAG_SUPPORTED_LOCALES));
                ParserXML2Model
                        .parseMenuHierachie(model, rootNode.getFirstChildNamed(TAG_MENU_HIERARCHIE));
                ParserXML2Model
                        .parseGlobals(model, rootNode.getFirstChildNamed(TAG_GLOBALS));
                ParserXML2Model
                        .parseExtendableApplicationData(model, rootNode.getFirstChildNamed(TAG_EXTENDABLE_APPLICATION_DATA));
                ParserXML2Model
                .parseApplicationChooser(model, rootNode.getFirstChildNamed(TAG_APPLICATION_CHOOSER));
                    
            }
            return model; //changed values within model object
        }

        static ApplicationModel parseProductNameKey(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                model.setProductKey(element.getContent());
            }
            return model; //changed values within model object
        }

        static ApplicationModel parseCompanyLogoKey(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                model.setCompanyLogoKey(element.getContent());
            }
            return model; //changed values within model object
        }

        static ApplicationModel parseBrowserProxy(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                model.setBrowserProxyClassName(element.getContent());
            }
            return model; //changed values within model object
        }

        static ApplicationModel parseResourceBundles(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                Vector tags = element.getChildrenNamed(TAG_BUNDLE);
                if (tags != null)
                {
                    final int size = tags.size();
                    for (int i = 0; i < size; i++)
                    {
                        IXMLElement tag = (IXMLElement) tags.elementAt(i);
                        String libraryKey = tag.getAttribute(ATTR_LIBRARY_KEY, "");
                        String baseName = tag.getAttribute(ATTR_BASE_NAME, "");
                        // Both attributes default to the empty string, so a bundle lacking either
                        // one, or with an empty value, is skipped.
                        if ((libraryKey != null) && (libraryKey.length() > 0)
                                && (baseName != null) && (baseName.length() > 0))
                        {
                            model.addResourceBundle(libraryKey, baseName);
                        }
                    }
                }
            }
            return model; //changed values within model object
        }

        static ApplicationModel parseSupportedLocales(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                Vector tags = element.getChildrenNamed(TAG_LOCALE);
                if (tags != null)
                {
                    // The array is sized to the number of locale children and filled by position.
                    Locale locales[] = new Locale[tags.size()];
                    for (int i = 0; i < tags.size(); i++)
                    {
                        IXMLElement tag = (IXMLElement) tags.elementAt(i);
                        String language = tag.getAttribute(ATTR_LANGUAGE, null);
                        // Country and variant default to empty, so a locale element with only
                        // language="de" yields a language-only Locale.
                        String country = tag.getAttribute(ATTR_COUNTRY, "");
                        String variant = tag.getAttribute(ATTR_VARIANT, "");
                        // A locale without a language is logged, and no Locale is created for it.
                        if (language != null)
                        {
                            Locale locale = new Locale(language, country, variant);
                            locales[i] = locale;
                        } else
                        {
                            //log this error
                            log.error("wrong configuration entry for supported-locales");
                        }
                    }
                    model.setSupportedLocales(locales);
                }
            }
            return model; //changed values within model object
        }

        static ApplicationModel parseMenuHierachie(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                // Root of the position paths; its menu children become /menu/1, /menu/2 and so on.
                String menuPath = "/menu"; //should be the same as within melvelor files (not translated)
                // Level 0 marks the hierarchy element itself, so its own id gets no path entry.
                parseMenu(model, menuPath, 0, element);
                String startupId = element.getAttribute(ATTR_STARTUP_ID, null);
                if (startupId != null)
                {
                    // The startup id is checked against the ids that parseMenu stored as path-map
                    // values; any other id is logged and not set.
                    if (model.getMenuPathMappings().containsValue(startupId))
                    {
                        model.setStartupMenuId(startupId);
                    } else
                    {
                        log.error("Rejecting startupId: " + startupId
                                + ". Not found in the menu-hierarchie. (application.xml)");
                    }
                }
            }
            return model; //changed values within model object
        }

        /**
         * Walks menu elements recursively, depth-first, with children handled before the element's
         * own attributes. For example, the second menu inside the first top-level menu gets the
         * path /menu/1/2, because positions count from 1.
         */
        static void parseMenu(ApplicationModel model, String elementPath, int level,
                IXMLElement element)
        {
            if (element != null)
            {
                String menuPathDelimiter = "/"; //should be the same than within the menu path setter '/menu/1/4...'
                Vector children = element.getChildrenNamed(TAG_MENU);
                // Only direct children named menu are visited, and positions count among those
                // children only, so other tags do not shift the numbering.
                for (int i = 0; i < children.size(); i++)
                {
                    IXMLElement menu = (IXMLElement) children.elementAt(i);
                    String childPath = elementPath + menuPathDelimiter + (i + 1);
                    parseMenu(model, childPath, level + 1, menu);
                }
                String id = element.getAttribute(ATTR_ID, null);
                // Only the path map excludes level 0; the maps below are written at every level.
                if (level > 0 && (id != null))
                {
                    // The path map goes from path to id; the preload map is also keyed by path,
                    // while all the other maps are keyed by id.
                    model.getMenuPathMappings().put(elementPath, id);
                }
                String helpId = element.getAttribute(ATTR_HELP_ID, null);
                if (helpId != null)
                {
                    model.getMenuHelpMappings().put(id, helpId);
                }
                String preloadFlag = element.getAttribute(ATTR_PRELOAD, null);
                if (preloadFlag != null)
                {
                    model.getMenuPreloadMappings().put(elementPath, preloadFlag);
                }
                String rdAccess = element.getAttribute(ATTR_READ_ACCESS, null);
                if (rdAccess != null)
                {
                    model.getReadAccessRights().put(id, rdAccess);
                }
                String menuIconKey = element.getAttribute(ATTR_MENU_ICON, null);
                if (menuIconKey != null)
                {
                    model.getMenuIconMappings().put(id, menuIconKey);
                }
                String menuTitleKey = element.getAttribute(ATTR_MENU_TITLE, null);
                if (menuTitleKey != null)
                {
                    model.getMenuTitleMappings().put(id, menuTitleKey);
                }
                String menuToolTipKey = element.getAttribute(ATTR_MENU_TOOLTIP, null);
                if (menuToolTipKey != null)
                {
                    model.getMenuToolTipMappings().put(id, menuToolTipKey);
                }
                String menuClassName = element.getAttribute(ATTR_MENU_CLASSNAME, null);
                if (menuClassName != null)
                {
                    model.getMenuClassNameMappings().put(id, menuClassName);
                }
                String menuCustomPanelClassName = element.getAttribute(ATTR_MENU_CUSTOM_PANEL_CLASSNAME, null);
                if (menuCustomPanelClassName != null)
                {
                    model.getMenuCustomPanelClassNameMappings().put(id, menuCustomPanelClassName);
                }
                String menuOptionalData = element.getAttribute(ATTR_MENU_OPTIONAL_DATA, null);
                if (menuOptionalData != null)
                {
                    model.getMenuOptionalDataMapping().put(id, menuOptionalData);
                }
            }
        }

        /**
         * Adds non-menu entries to the same id-keyed maps that the menu hierarchy filled, so
         * lookups by id treat both kinds alike.
         */
        static void parseGlobals(ApplicationModel model, IXMLElement element)
        {
            if (element != null)
            {
                Map mapPath2Id = model.getMenuPathMappings();
                Map mapId2ClassName = model.getMenuClassNameMappings();
                Map mapId2Title = model.getMenuTitleMappings();
                Map mapId2Tooltip = model.getMenuToolTipMappings();
                Map mapId2Icon = model.getMenuIconMappings();
                Map mapId2Help = model.getMenuHelpMappings();
                String path;
                Vector children = element.getChildrenNamed(TAG_ENTRY);
                for (int i = 0; i < children.size(); i++)
                {
                    IXMLElement entry = (IXMLElement) children.elementAt(i);
                    // Synthetic paths /global/1, /global/2 and so on cannot collide with /menu
                    // paths, and storing them in the path map makes these ids visible to lookups
                    // over path-map values.
                    path = "/global/" + (i + 1); //any unique path should be enough
                    String id = entry.getAttribute(ATTR_ID, null);
                    if (id != null)
                    {
                        mapPath2Id.put(path, id);
                    }
                    String className = entry.getAttribute(ATTR_MENU_ACTIONCLASS, null);
                    if (className != null)
                    {
                        // Globals supply actionClass where menus supply formClassName; both end up
                        // in the same class-name map.
                        mapId2ClassName.put(id, className);
                    }
                    String title = entry.getAttribute(ATTR_MENU_TITLE, null);
                    if (title != null)
                    {
                        mapId2Title.put(id, title);
                    }
                    String tooltip = entry.getAttribute(ATTR_MENU_TOOLTIP, null);
                    if (tooltip != null)
                    {
                        mapId2Tooltip.put(id, tooltip);
                    }
                    String icon = entry.getAttribute(ATTR_MENU_ICON, null);
                    if (icon != null && mapId2Icon != null)
                    {
                        mapId2Icon.put(id, icon);
                    }
                    String help = entry.getAttribute(ATTR_HELP_ID, null);
                    if (help != null && mapId2Help != null) 
                    {
                        mapId2Help.put(id, help);
                    }

                }
            }
        }

        /**
         * Copies each data-entry's key and value into the extendable data map; a missing attribute
         * becomes an empty string.
         */
        static void parseExtendableApplicationData(ApplicationModel model,
                IXMLElement node)
        {
            if (node != null)
            {
                String key, value;
                Vector children = node.getChildrenNamed(TAG_DATA_ENTRY);
                for (int i = 0; i < children.size(); i++)
                {
                    IXMLElement entry = (IXMLElement) children.elementAt(i);
                    key = entry.getAttribute(ATTR_KEY, "");
                    value = entry.getAttribute(ATTR_VALUE, "");
                    model.getExtendableApplicationDataMapping().put(key, value);
                }
            }
        }

        /**
         * Fills the name-to-command and name-to-access maps that ApplicationChooser reads to build
         * and enable its switch submenu.
         */
        static ApplicationModel parseApplicationChooser(ApplicationModel model,
                IXMLElement element)
        {
            if (element != null)
            {
                String shutdownAccess = element.getAttribute(ATTR_SHUTDOWN_ACCESS, null);
                // Both access attributes are required: Integer.parseInt throws
                // NumberFormatException on a missing or non-numeric value.
                model.setApplicationShutdownAccess(Integer.parseInt(shutdownAccess));
                
                String minimizeAccess = element.getAttribute(ATTR_MINIMIZE_ACCESS, null);
                model.setApplicationMinimizeAccess(Integer.parseInt(minimizeAccess));
                
                
                Vector children = element.getChildrenNamed(TAG_MENU_ENTRY);
                String key, valueTarget;
                int valueAccess;
                for (int i = 0; i < children.size(); i++)
                {
                    IXMLElement entry = (IXMLElement) children.elementAt(i);
                    String isEnabledStr = entry.getAttribute(ATTR_IS_ENABLED, Boolean.FALSE.toString());
                    // Boolean.valueOf accepts only "true", in any letter case; any other value,
                    // including the default, skips the entry.
                    if (Boolean.valueOf(isEnabledStr)){ // only work if it is set to true
                        key = entry.getAttribute(ATTR_NAME, "");
                        valueTarget = entry.getAttribute(ATTR_TARGET, "");
                        // readAccess is required for enabled entries; when it is absent, the empty
                        // default fails to parse and throws NumberFormatException.
                        valueAccess = Integer.parseInt(entry.getAttribute(ATTR_READ_ACCESS, ""));
                        // The name keys both maps and also becomes the menu item text that
                        // ApplicationChooser matches when it applies access.
                        model.getApplicationChooserMenuMapping().put(key, valueTarget);
                        model.getApplicationChooserMenuAccess().put(key, new Integer(valueAccess));
                    }
                }
            }
            return model; //changed values within model object
        }
    }
}
