/*
 * Builds type handlers for the TypeDatabase from the types section of the loaded TwinCAT XML
 * model. fillTypeDatabase walks the CanOpenIdBox entries and then the entity entries, passing each
 * one to createHandler. createHandler loads the named class, requires exactly one public
 * constructor and fills its arguments by reflection from the stored interface manager, the entry
 * itself or an interface lookup. Each failure is logged as fatal and rethrown as a runtime
 * exception, which stops the fill at that entry.
 */
package de.melvelor.register.business.twincat.plugin;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.business.twincat.database.TypeDatabase;
import de.melvelor.register.business.twincat.database.handler.type.Handler;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBox;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;
import de.melvelor.register.persistence.twincatlinks.generated.TwinCATDatabase;
import de.melvelor.register.persistence.twincatlinks.generated.Types;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class TypeDatabaseBuilder {
	private static final Logger log = Logger.getLogger(TypeDatabaseBuilder.class);
	
	/**
	 * Used as a possible constructor argument itself and as the source of queryInterface lookups
	 * for the other arguments.
	 */
	private final IQueryInterfaceManager interfaceManager;
	
	TypeDatabaseBuilder(IQueryInterfaceManager interfaceManager) {
		this.interfaceManager = interfaceManager;
	}
	
	void fillTypeDatabase(TwinCATDatabase db, TypeDatabase toFill){
		Types types = db.getTypes();
		// add all objects from XML to TypeDatabase
		for (int i = 0; i < types.getCanOpenIdBoxCount(); ++i) {
			// Boxes go through the EntityType overload, so a handler constructor gets the box
			// object itself for a parameter typed as the entity.
			CanOpenIdBox box = types.getCanOpenIdBox(i);
			toFill.addHandler(createHandler(box));
		}
		
		for (int i = 0; i < types.getEntityCount(); ++i) {
			EntityType entity = types.getEntity(i);
			toFill.addHandler(createHandler(entity));
		}
	}
	
	private Handler createHandler(EntityType type) {
		// Search the entity's handler class
		String className = type.getTypeHandlerClass();
		try {
			// load class
			ClassLoader classLoader = ClassLoader.getSystemClassLoader();
			// The class comes from the system class loader rather than this class's loader, so a
			// handler class must be visible there or ClassNotFoundException follows.
			Class<?> handlerClass = classLoader.loadClass(className);
			
			// check whether it is assignable to handler
			if (!Handler.class.isAssignableFrom(handlerClass)) {
				String msg = "Class " + className + " is not assignable to " + Handler.class;
				log.fatal(msg);
				throw new IllegalArgumentException(msg);
			}
			
			// get the handler class constructor and check that it is unique
			Constructor<?>[] constructors = handlerClass.getConstructors();
			// If there are several public constructors there is no rule for picking one, and if
			// there are none the class cannot be built here.
			if (constructors.length != 1) {
				String msg = "Class " + className + " does not have exactly one public constructor";
				log.fatal(msg);
				throw new IllegalArgumentException(msg);
			}
			Constructor<?> constructor = constructors[0];
			
			// get all parameters of that constructor
			Class<?>[] parameterClasses = constructor.getParameterTypes();
			// Arguments match by assignability and the first match wins. For a constructor
			// (IQueryInterfaceManager, EntityType, X), the arguments become the manager, the entry
			// and the result of queryInterface for the name of X; a parameter typed Object would
			// get the manager.
			List<Object> parameterObjects = new ArrayList<Object>();
			
			// for each of these parameters, try to get hold of a suitable object
			for (Class<?> param : constructor.getParameterTypes()) {
				// special handling for own manager and entity instances
				if (param.isAssignableFrom(interfaceManager.getClass()))
					parameterObjects.add(interfaceManager);
				else if (param.isAssignableFrom(type.getClass()))
					parameterObjects.add(type);
				// everything else should be found via interface search
				else {
					Object param_obj = interfaceManager.queryInterface(param.getName());
					// A service that is not found is fatal instead of being passed as null, so
					// this lookup never hands a null to a handler constructor.
					if (param_obj == null) {
						String msg = "Could not find constructor parameter of type " + param.getName() + " for class " + className;
						log.fatal(msg);
						throw new IllegalArgumentException(msg);
					}
					parameterObjects.add(param_obj);
				}
			}
			
			// instantiate the handler with the now known constructor parameters
			return (Handler) constructor.newInstance(parameterObjects.toArray());

		} catch (ClassNotFoundException e) {
			String msg = "Cannot load class " + className;
			log.fatal(msg,e);
			throw new IllegalStateException(msg, e);
		} catch (IllegalAccessException e) {
			String msg = "Class or its nullary constructor not accessible: " + className;
			log.fatal(msg,e);
			throw new IllegalStateException(msg, e);
		} catch (InstantiationException e) {
			String msg = "Instantiation failed of class " + className;
			log.fatal(msg,e);
			throw new IllegalStateException(msg, e);
		} catch (ClassCastException ex) {
			String msg = "Caught exception " + className;
			log.fatal(msg,ex);
			throw new IllegalStateException(msg, ex);
		} catch (InvocationTargetException ex) {
			// Here the handler's own constructor threw; its exception is kept as the cause.
			String msg = "Instantiation failed of class " + className;
			log.fatal(msg,ex);
			throw new IllegalStateException(msg, ex);
		}
	}

}
