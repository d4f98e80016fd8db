/*
 * Keeps one process-wide instance that listens for global events and serves UI-dump and locator
 * requests posted by other applications. start() creates and registers the instance on its first
 * call. quit() unregisters it, so a later start() builds a new one. eventOccurred acts only on
 * events under one fixed request GUID: it runs the named handler, turns the result into JSON text
 * and posts it back as a global event under this class's guid. Extensions added through
 * addExtension go into a static list, which the field-tree code searches for the first extension
 * that accepts a field.
 */
package com.torlelin.bb.lib.usb.core;

import com.torlelin.bb.lib.usb.core.handler.LocatorHandler;
import com.torlelin.bb.lib.usb.core.handler.UIDumpHandler;
import com.torlelin.bb.lib.usb.extension.Extension;
import com.torlelin.bb.lib.usb.json.BeanConvertUtils;
import com.torlelin.bb.lib.usb.json.JsonConvertUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.torlelin.bb.lib.usb.util.Logger;

import java.util.Hashtable;
import java.util.Vector;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.ApplicationManager;
import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.ui.Field;

public class ExperitestLibManager implements GlobalEventListener{
	private static ExperitestLibManager experitestLibManager = null;
	/**
	 * Static, so extensions outlive quit() and a later start(). The order in which they are added
	 * decides which one wins when several accept the same field.
	 */
	private static Vector extensionVector = new Vector();
	/**
	 * Read by quit(); while it is true, quit() leaves the instance registered.
	 */
	private static volatile boolean isStopping;
	/**
	 * GUID under which this class posts its dumpResult and locatorResult replies.
	 */
	public static final long guid = -4297570455031280675L;
	
	private ExperitestLibManager() {
		// Registers with the application that is current when start() first runs.
		Application.getApplication().addGlobalEventListener(this);
	}	
	
	/**
	 * Synchronized, so concurrent first calls create and register only one instance;
	 * Logger.register() still runs on every call.
	 */
	public static synchronized ExperitestLibManager start() {
		Logger.register();
		if (experitestLibManager == null) {
			Logger.error("Starting Expertitest Library");
			experitestLibManager = new ExperitestLibManager();			
		}
		return experitestLibManager;			
	}
	
	/**
	 * Unregisters the running instance's listener and drops the singleton reference, so the next
	 * start() builds and registers a new instance.
	 */
	public static void quit() {
		Logger.info("Closing Libray" + " -  isStoppingFlag = " + isStopping);
		if (!isStopping && experitestLibManager != null) {
			Application.getApplication().removeGlobalEventListener(experitestLibManager);
			experitestLibManager = null;
			Logger.info("Experitest Lib closed.");
		}		
	}

	public static void addExtension(Extension extension) {
		Logger.info("An extention was added");
		extensionVector.addElement(extension);
	}

	/**
	 * Returns the first extension, in insertion order, whose isAccepted returns true, or null when
	 * none does.
	 */
	public static Extension findExtentionFor(Field field) {
		for (int i = 0; i < extensionVector.size(); i++) {
			if (((Extension) extensionVector.elementAt(i)).isAccepted(field)) {
				return (Extension) extensionVector.elementAt(i);
			}
		}
		return null;
	}

	public void eventOccurred(long guid, int data0, int data1, Object object0, Object object1) {
		Logger.info("Got an event: "+object0);
		// Results, and failures as an error Response, go back under this class's GUID with -1
		// data values, tagged "dumpResult" or "locatorResult".
		if (guid == 6747302366973783194L) {
			// object0 names the request; any other value under the right GUID is ignored and gets
			// no reply.
			if ("dump".equals(object0)) {
				UIDumpHandler uiDumpHandler = new UIDumpHandler();
				try {
					// Only JSONException is caught here, so any other failure leaves this method
					// and no reply is posted.
					String result = String.valueOf(BeanConvertUtils.convert(uiDumpHandler.getUIDump()));
					ApplicationManager.getApplicationManager().postGlobalEvent(ExperitestLibManager.guid, -1, -1, "dumpResult", result);
				} catch (JSONException e) {
					e.printStackTrace();
					ApplicationManager.getApplicationManager().postGlobalEvent(ExperitestLibManager.guid, -1, -1, "dumpResult", new Response(ErrorCodes.toStatusCode(e), e).toJSON());
				}
			}
			else if ("locator".equals(object0)) {
				LocatorHandler locatorHandler = new LocatorHandler();
				try {
					String jsonString = String.valueOf(object1);
					// Rejects any text that is not a JSON object, including a null object1, which
					// String.valueOf turns into "null".
					if (!jsonString.startsWith("{")) {
						throw new IllegalStateException("Unexpected JSON content");
					}
					Logger.info("json String: "+jsonString);
					JSONObject jsonObject = new JSONObject(jsonString);
					// The handler needs its parameters set before handle() runs, because handle()
					// reads them.
					Hashtable parameters = JsonConvertUtils.convertMap(jsonObject);
					locatorHandler.setJsonParameters(parameters);
					locatorHandler.handle();
					Hashtable map = locatorHandler.getProperties();
					String result = String.valueOf(BeanConvertUtils.convert(map));
					ApplicationManager.getApplicationManager().postGlobalEvent(ExperitestLibManager.guid, -1, -1, "locatorResult", result);

				} catch (Exception e) {
					Logger.error(e.getMessage());
					e.printStackTrace();
					// The error goes back under "response", where the requester reads a result.
					Hashtable map = new Hashtable();
					map.put("response", new Response(ErrorCodes.toStatusCode(e), e));
					ApplicationManager.getApplicationManager().postGlobalEvent(ExperitestLibManager.guid, -1, -1, "locatorResult", String.valueOf(BeanConvertUtils.convert(map)));
				}
			}
		}
		else
			Logger.info("GUID is not matching");
	}
}
