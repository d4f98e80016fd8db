/*
 * Shared base for REST handlers that inspect the device UI. getFieldsTree walks a screen into a
 * TreeNode tree; a registered extension may supply a field's children, and otherwise a Manager's
 * own fields are used. getNameValueTable turns one field into a Hashtable of class, size,
 * parent-relative origin, scroll, margins and type-specific text, label, checked state or options.
 * calcAbsolutePosition then shifts that origin into screen coordinates using the parent's table.
 * calcTotalScroll adds up scroll offsets along the manager chain.
 */
package com.torlelin.bb.lib.usb.core.handler;

import com.torlelin.bb.lib.usb.core.ExperitestLibManager;
import com.torlelin.bb.lib.usb.extension.Extension;
import com.torlelin.bb.lib.usb.rest.Handler;
import com.torlelin.bb.lib.usb.util.CommonUtils;
import com.torlelin.bb.lib.usb.util.TreeNode;

import java.util.Hashtable;
import java.util.Vector;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.XYRect;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.ChoiceField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.TextField;
import net.rim.device.api.ui.container.MainScreen;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.util.Arrays;

public abstract class AbstractHandler implements Handler {

	/**
	 * Returns a single-entry map, or an empty one when value is null, because Hashtable rejects
	 * null values.
	 */
	protected static Hashtable mapOf(String key, Object value) {
		Hashtable map = new Hashtable();
		if (value != null) {
			map.put(key, value);
		}
		return map;
	}

	protected TreeNode getFieldsTree(Screen screen) {
		// The root node carries no field; which children it gets depends on the kind of screen.
		TreeNode root = new TreeNode();
		if (screen instanceof MainScreen) {
			MainScreen mainScreen = (MainScreen) screen;
			Manager mainManager = mainScreen.getMainManager();
			// For a MainScreen only the manager holding the main manager is walked, and its fields
			// hang directly off the root with no node of their own for that manager.
			Manager titleManager = mainManager.getManager();
			getAllFields(titleManager, root);
		}
		else if (screen instanceof PopupScreen) {
			PopupScreen popupScreen = (PopupScreen) screen;
			// A popup is itself a Manager, so it gets its own node, and its table carries the
			// margins its children's positions need.
			TreeNode child = new TreeNode(popupScreen);
			root.add(child);
			getAllFields(popupScreen, child);
		}
		else {
			// Other screens are walked field by field, with the same extension-first rule as
			// getAllFields.
			int cnt = screen.getFieldCount();
			for (int i = 0; i < cnt; i++) {
				Field field = screen.getField(i);
				TreeNode child = new TreeNode(field);
				root.add(child);
				Extension ext = ExperitestLibManager.findExtentionFor(field);
				boolean extUsed = false;
				if (ext != null) {
					// If the extension returns null, normal Manager traversal is used; any
					// non-null array, even an empty one, replaces that traversal.
					Field[] fields = ext.getChildren(field);
					if (fields != null) {
						extUsed = true;
						getAllFields(fields, child);
					}
				}
				if (!extUsed) {
					if (field instanceof Manager) {
						getAllFields((Manager) field, child);
					}
				}
			}
		}
		return root;
	}

	/**
	 * Depth-first: each child node is added before its subtree, so the tree keeps the managers'
	 * field order.
	 */
	private void getAllFields(Manager manager, TreeNode node) {
		int cnt = manager.getFieldCount();
		for (int i = 0; i < cnt; i++) {
			Field field = manager.getField(i);
			TreeNode child = new TreeNode(field);
			node.add(child);
			Extension ext = ExperitestLibManager.findExtentionFor(field);
			boolean extUsed = false;
			if (ext != null) {
				Field[] fields = ext.getChildren(field);
				if (fields != null) {
					extUsed = true;
					getAllFields(fields, child);
				}
			}
			if (!extUsed) {
				if (field instanceof Manager) {
					getAllFields((Manager) field, child);
				}
			}

		}
	}

	/**
	 * Walks the children an extension supplies; a null array adds nothing.
	 */
	private void getAllFields(Field[] fields, TreeNode node) {
		if (fields == null)
			return;
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			TreeNode child = new TreeNode(field);
			node.add(child);
			Extension ext = ExperitestLibManager.findExtentionFor(field);
			boolean extUsed = false;
			if (ext != null) {
				Field[] mfields = ext.getChildren(field);
				if (mfields != null) {
					extUsed = true;
					getAllFields(mfields, child);
				}
			}
			if (!extUsed) {
				if (field instanceof Manager) {
					getAllFields((Manager) field, child);
				}
			}

		}
	}

	protected Field[] appendArray(Field[] target, Field[] source) {
		for (int i = 0; i < source.length; i++) {
			Arrays.add(target, source[i]);
		}
		return target;
	}

	@SuppressWarnings("rawtypes")
	protected Hashtable getNameValueTable(Field field) {
		Hashtable fieldsTable = new Hashtable();
		fieldsTable.put("class", field.getClass().getName());
		Hashtable size = new Hashtable();
		size.put("width", new Integer(field.getWidth()));
		size.put("height", new Integer(field.getHeight()));
		fieldsTable.put("size", size);

		Hashtable origin = new Hashtable();
		XYRect xy = new XYRect();
		// getExtent gives the position in the coordinates of the field's manager, so the origin
		// stays parent-relative until calcAbsolutePosition rewrites it.
		field.getExtent(xy);
		origin.put("x", new Integer(xy.x));
		origin.put("y", new Integer(xy.y));
		fieldsTable.put("origin", origin);

		// Every manager reports its scroll; only popups add the margins that calcAbsolutePosition
		// reads from the parent table.
		if (field instanceof Manager) {
			fieldsTable.put("verticalScroll", new Integer(((Manager) field).getVerticalScroll()));
			fieldsTable.put("horizontalScroll", new Integer(((Manager) field).getHorizontalScroll()));

			if (field instanceof PopupScreen) {
				fieldsTable.put("marginLeft", new Integer(((Manager) field).getMarginLeft()));
				fieldsTable.put("marginTop", new Integer(((Manager) field).getMarginTop()));
			}
		}
		// When an extension accepts the field, its getText replaces the field's own text or label
		// getter below.
		Extension foundExtention = ExperitestLibManager.findExtentionFor(field);

		// The first type test that matches decides which keys appear, so the order of these
		// branches matters.
		if (CommonUtils.isTextField(field)) {
			TextField textField = (TextField) field;
			fieldsTable.put("label", CommonUtils.checkForNull(textField.getLabel()));
			if (foundExtention != null)
				fieldsTable.put("text", CommonUtils.checkForNull(foundExtention.getText(field)));
			else
				fieldsTable.put("text", CommonUtils.checkForNull(textField.getText()));
		}
		else if (CommonUtils.isLabelField(field)) {

			LabelField labelField = (LabelField) field;
			if (foundExtention != null)
				fieldsTable.put("text", CommonUtils.checkForNull(foundExtention.getText(field)));
			else
				fieldsTable.put("text", CommonUtils.checkForNull(labelField.getText()));
		}
		else if (CommonUtils.isCheckBoxField(field)) {
			CheckboxField cbField = (CheckboxField) field;
			if (foundExtention != null)
				fieldsTable.put("text", CommonUtils.checkForNull(foundExtention.getText(field)));
			else {
				fieldsTable.put("text", CommonUtils.checkForNull(cbField.getLabel()));
				// Checked state is reported only when no extension accepts the field.
				fieldsTable.put("isChecked", new Boolean(cbField.getChecked()));
			}
		}
		else if (CommonUtils.isButtonField(field)) {
			ButtonField buttonField = (ButtonField) field;
			// Buttons report their text under "label" rather than "text".
			if (foundExtention != null)
				fieldsTable.put("label", CommonUtils.checkForNull(foundExtention.getText(buttonField)));
			else
				fieldsTable.put("label", CommonUtils.checkForNull(buttonField.getLabel()));
		}
		else if (CommonUtils.isCheckBoxField(field)) {
			CheckboxField cbField = (CheckboxField) field;
			if (foundExtention != null)
				fieldsTable.put("label", CommonUtils.checkForNull(foundExtention.getText(cbField)));
			else {
				fieldsTable.put("label", CommonUtils.checkForNull(cbField.getLabel()));
				fieldsTable.put("isChecked", new Boolean(cbField.getChecked()));
			}
		}
		else if (CommonUtils.isChoiceField(field)) {
			ChoiceField choiceField = (ChoiceField) field;
			Vector choices = new Vector();
			for (int i = 0; i < choiceField.getSize(); i++) {
				Object object = choiceField.getChoice(i);
				// String.valueOf turns a null choice into the text "null", so checkForNull
				// receives a string and not null.
				String strObj = String.valueOf(object);
				choices.addElement(CommonUtils.checkForNull(strObj));
			}
			fieldsTable.put("options", choices);
		}
		else {
			// Other field types get text only through an extension; without one they report just
			// class, size, origin and any scroll.
			if (foundExtention != null)
				fieldsTable.put("text", CommonUtils.checkForNull(foundExtention.getText(field)));
		}
		return fieldsTable;
	}

	/**
	 * Rewrites the child origin in place to absolute coordinates: parent origin plus child origin
	 * plus parent margins, minus the scroll of the child's own manager; the parent origin already
	 * has the outer scrolls taken off. Example: parent (10,20), child (5,40), no margins, vertical
	 * scroll 30 gives (15,30). The parent origin must already be absolute, so process parents
	 * first. Calling this twice on one child adds the offsets again.
	 */
	public Hashtable calcAbsolutePosition(Hashtable parentFTable, Hashtable childFTable, Field field) {

		Hashtable childOrigin = (Hashtable) childFTable.get("origin");
		Hashtable parentOrigin = (Hashtable) parentFTable.get("origin");

		Integer parentMarginLeft = (Integer) parentFTable.get("marginLeft");
		Integer parentMarginTop = (Integer) parentFTable.get("marginTop");

		// Only popup parents store margins; for any other parent the margin terms are zero.
		int marginLeft = (parentMarginLeft != null) ? parentMarginLeft.intValue() : 0;
		int marginTop = (parentMarginTop != null) ? parentMarginTop.intValue() : 0;

		Integer px = (Integer) parentOrigin.get("x");
		Integer py = (Integer) parentOrigin.get("y");
		Integer cx = (Integer) childOrigin.get("x");
		Integer cy = (Integer) childOrigin.get("y");

		// A field with no manager has no scroll taken off its position.
		Manager manager = field.getManager();
		int hscroll = (manager != null) ? manager.getHorizontalScroll() : 0;
		int vscroll = (manager != null) ? manager.getVerticalScroll() : 0;

		// Keep the absolute position in the child origin field.
		childOrigin.put("x", new Integer(px.intValue() + cx.intValue() + marginLeft - hscroll));
		childOrigin.put("y", new Integer(py.intValue() + cy.intValue() + marginTop - vscroll));

		return childOrigin;
	}

	/**
	 * Sums the scroll offsets of the field and all its enclosing managers.
	 *
	 * @param field
	 * @return { horizontal scroll, vertical scroll }
	 */
	public static int[] calcTotalScroll(Field field) {
		// Starts from the field itself and climbs getManager until it reaches null, so a Manager's
		// own scroll is included. Example: a field in a manager scrolled by (0,30), inside a
		// screen scrolled by (0,10), gives {0,40}.
		int hscroll = 0, vscroll = 0;
		Field f = field;
		while (f != null) {
			if (f instanceof Manager) {
				vscroll = vscroll + ((Manager) f).getVerticalScroll();
				hscroll = hscroll + ((Manager) f).getHorizontalScroll();
			}
			f = f.getManager();
		}
		return new int[] { hscroll, vscroll };
	}
}
