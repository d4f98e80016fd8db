/*
 * Builds a snapshot of the active screen's fields and menu items as nested tables, but only while
 * the application is in the foreground. handle stores the result of getUIDump in a Response, and
 * getProperties exposes it under "response", so handle must run first. getUIDump turns the field
 * tree into tables through traverseTree and traverseChilds, then appends the menu items.
 */
package com.torlelin.bb.lib.usb.core.handler;

import com.torlelin.bb.lib.usb.core.Response;
import com.torlelin.bb.lib.usb.rest.Result;
import com.torlelin.bb.lib.usb.util.CommonUtils;
import com.torlelin.bb.lib.usb.util.Constants;
import com.torlelin.bb.lib.usb.util.Logger;
import com.torlelin.bb.lib.usb.util.PropertyGetter;
import com.torlelin.bb.lib.usb.util.TreeNode;

import java.util.Hashtable;
import java.util.Vector;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Menu;

public class UIDumpHandler extends AbstractHandler implements PropertyGetter {
	
	private Response response;
	
	public Integer handle() throws Exception {
		Logger.info("UI Dump request");
		response = new Response();
		response.setValue(getUIDump());
		return Result.SUCCESS;
	}

	public Hashtable getProperties() {
		return mapOf("response", response);	}
	
	public Vector getUIDump() {
		Vector result = new Vector();
		Logger.info("Collect UI Dump");

		// In the background the returned vector is empty, with no response table at all.
		if (Application.getApplication().isForeground()) {
			Screen scr = UiApplication.getUiApplication().getActiveScreen();
			TreeNode rootNode = getFieldsTree(scr);
			Vector uidump = new Vector();
			if (rootNode.hasChildren()) {
				uidump = traverseTree(rootNode);
			}

			// Menu items are added after all fields, and each keeps its menu position j in
			// "index". A screen with no fields but two menu items still reports SUCCESS with two
			// entries.
			Menu menu = scr.getMenu(0);
			for (int j = 0; j < menu.getSize(); j++) {

				MenuItem menuItem = menu.getItem(j);
				Hashtable menuTable = new Hashtable();
				menuTable.put("class", menuItem.getClass().getName());
				menuTable.put("text", CommonUtils.checkForNull(menuItem
						.toString()));
				menuTable.put("index", new Integer(j));
				uidump.addElement(menuTable);
			}

			Hashtable respTable = new Hashtable();
			Logger.info("Collect " + uidump.size() + " fields");
			Logger.info("Dump: " + uidump);
			if (uidump.size() > 0) {
				respTable.put("ResponseCode", Constants.SUCCESS);
				respTable.put("ResponseDesc", "Screen dump created successfully.");
				respTable.put("Fields", uidump);
			} else {
				respTable.put("ResponseCode", Constants.NO_RESULT);
				respTable.put("ResponseDesc", "No field on screen.");
			}
			result.addElement(respTable);
		}

		return result;
	}
	
	/**
	 * Builds a table for each direct child of the given node, each one
	 * holding its own children as sub elements
	 * 
	 * @param node
	 * @return Vector of the children's field tables
	 */
	public Vector traverseTree(TreeNode node) {

		Vector uidump = new Vector();
		if (node.hasChildren()) {
			TreeNode[] childs = node.children();
			if (childs != null) {
				for (int i = 0; i < childs.length; i++) {
					// Top-level children get a null parent table, so their tables carry no
					// "origin" key.
					uidump.addElement(traverseChilds(childs[i], null));
				}
				return uidump;
			}
		}
		return uidump;
	}
	
	/**
	 * "origin" is put into fieldsTable before the recursion, so each child is positioned against a
	 * parent table that already holds the parent's own origin when it has one.
	 */
	protected Hashtable traverseChilds(TreeNode node, Hashtable parentFieldsTable) {
		Field field = (Field) node.getUserObject();
		Hashtable fieldsTable =  getNameValueTable(field);
		if(parentFieldsTable != null) {
			fieldsTable.put("origin", calcAbsolutePosition(parentFieldsTable, fieldsTable, field));
		}
		if (node.hasChildren()) {
			TreeNode[] childs = node.children();
			if (childs != null) {
				Vector vec = new Vector();
				for (int i = 0; i < childs.length; i++) {
					TreeNode child = childs[i];
					Hashtable childFieldsTable = traverseChilds(child, fieldsTable);
					vec.addElement(childFieldsTable);
				}
				// Leaf nodes get no "SubElements" key at all, not an empty vector.
				fieldsTable.put("SubElements", vec);
				return fieldsTable;
			}
		}
		return fieldsTable;
	}
}
