package com.torlelin.bb.lib.usb.core.handler;

import com.torlelin.bb.lib.usb.core.ExperitestLibManager;
import com.torlelin.bb.lib.usb.core.JsonParametersAware;
import com.torlelin.bb.lib.usb.core.Response;
import com.torlelin.bb.lib.usb.extension.AbstractExtension;
import com.torlelin.bb.lib.usb.extension.Extension;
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
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.ChoiceField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.TextField;

/**
 * @see AbstractHandler
 *
 * The Handler will search containing given text in any field.
 * Or will search finding using the given classname.
 * Also will process the action on the given searched field.
 */

public class LocatorHandler extends AbstractHandler implements JsonParametersAware, PropertyGetter {

	// Upper-cased value that is searched for
	private String searchValue;
	// Method value will be the text or class name
	private String value;
	// The search method: text, partial_text or class
	private String searchMethod;
	// The value the operation will use to work with
	private String newValue;
	// The index inside the found fields
	private Integer index;
	// The operation that will be performed on the found Locator
	private String operation;
	// Response that the handler will add to the response Array

	private Response response;

	/**
	 * Main execution method for the handler
	 */
	public Integer handle() throws Exception {
		// A fresh Response is built on every call, so getProperties never returns the result of an
		// earlier request.
		response = new Response();
		response.setValue(processRequest());
		return Result.SUCCESS;
	}

	/**
	 * Returns null under the "response" key until handle has run at least once.
	 */
	public Hashtable getProperties() {
		return mapOf("response", response);
	}
	
	@Override
	public void setJsonParameters(Hashtable allParameters) throws Exception {

		this.searchMethod = (String) allParameters.get("method");
		this.value = (String) allParameters.get("value");
		// The parameter "value" must be present: a missing value throws here, before any search
		// runs. Every later match compares against this upper-cased copy, so matching ignores
		// case.
		this.searchValue = value.toUpperCase();
		this.newValue = (String) allParameters.get("newValue");
		// The index must arrive as an Integer; performAction dereferences it without a null check,
		// so an action request without "index" fails there.
		this.index = (Integer) allParameters.get("index");
		this.operation = (String) allParameters.get("operation");
	}

	/**
	 * Performes the Dispatching based on provided operation
	 */
	public Vector processRequest() {
		// Create handling Vector
		Vector result = new Vector();
		// An operation that is neither "locator" nor a valid action command falls through and
		// yields an empty Vector, not an error response.
		if ("locator".equalsIgnoreCase(operation)) {
			// locator operation will run with locatorSearch method
			result = locatorSearch();
		} else if (CommonUtils.isValidOperationCommand(operation)) {
			// valid operation will run with performAction() method
			result = performAction();
		}
		return result;
	}

	/**
	 * Perform UI dump for the screen and search for field that contain the
	 * given text or match from the given class
	 * 
	 * @param putField
	 *            By given true we will return the field as object otherwise the
	 *            method will return the field as uidump
	 * @return vector with the field found in the screen
	 */
	private Vector uiDump(boolean putField) {
		// Get the Active screen
		Screen scr = UiApplication.getUiApplication().getActiveScreen();
		// Get the Screen Fields
		TreeNode rootNode = getFieldsTree(scr);

		// Stays empty when the screen has no fields, so menu items can still be collected below.
		Vector uidump = new Vector();
		// Search the screen fields and get only the matched one
		if (rootNode.hasChildren()) {
			uidump = searchTree(rootNode, putField);
		}

		// Also add the Menu to the found fields
		Menu menu = scr.getMenu(0);
		// Menu items are matched by text only, whatever the search method, and are returned as
		// items when putField is true, so performAction can run them.
		for (int j = 0; j < menu.getSize(); j++) {

			MenuItem menuItem = menu.getItem(j);
			Hashtable menuTable = new Hashtable();
			// Only the menu item's toString is compared, so a "class" search can still match a
			// menu item whose text contains the class name.
			if (menuItem.toString().toUpperCase().indexOf(this.searchValue) >= 0) {
				menuTable.put("class", menuItem.getClass().getName());
				menuTable.put("text", menuItem.toString());
				uidump.addElement(putField ? (Object) menuItem : menuTable);
			}
		}
		
		return uidump;
	}

	/**
	 * Perform locator search to determine if Field exist, locator method
	 * returns only response that the field was found
	 * 
	 * @return Vector response
	 */
	private Vector locatorSearch() {
		Vector result = new Vector();
		// Check that the application is running
		if (Application.getApplication().isForeground()) {
			// Field tables are requested here because this response only reports what was found
			// and never acts on a field.
			Vector uidump = uiDump(false);
			Hashtable respTable = new Hashtable();
			// Build Response Success or not
			if (!uidump.isEmpty()) {
				respTable.put("ResponseCode", Constants.SUCCESS);
				respTable.put("ResponseDesc", "Locator Response.");
				respTable.put("Fields", uidump);
			} else {
				respTable.put("ResponseCode", Constants.NO_RESULT);
				respTable.put("ResponseDesc", "No fields matches the criteria.");
			}
			result.addElement(respTable);
		}
		return result;
	}

	/**
	 * perform action on the found fields / field
	 * 
	 * @return Vector response
	 */
	private Vector performAction() {
		Vector result = new Vector();
		// Check if the application is running return empty otherwise
		if (!Application.getApplication().isForeground()) {
			return result;
		}
		// Perform Uidump o the screen in order to find the fields matching the
		// criteria
		Vector uidump = uiDump(true);
		Hashtable respTable = new Hashtable();
		// Check if the uidump has anything otherwise response is failed
		if (uidump.isEmpty() || uidump.size() <= index.intValue()) {
			respTable.put("ResponseCode", Constants.NO_RESULT);
			respTable.put("ResponseDesc", "No fields matches the criteria.");
			result.addElement(respTable);
			return result;
		}
		// Defining the found field that we wish to act on
		// Getting the field / menu bsed on the defined index that will be the
		// one that is chosen and not other
		Object obj = uidump.elementAt(index.intValue());
		// Only Field and MenuItem elements are acted on; anything else still gets the success
		// response below.
		if (obj instanceof Field) {
			final Field field = (Field) obj;
			// The action runs later on the UI event thread, so the success response only means it
			// was scheduled, not that it took effect.
			UiApplication.getUiApplication().invokeLater(new Runnable() {

				public void run() {
					boolean act = false;
					// Check if the operation is click if so act the click
					// command
					if ("click".equalsIgnoreCase(operation)) {
						Extension extension = ExperitestLibManager.findExtentionFor(field);
						if (extension != null) {
							act = extension.act(field, newValue);
							if (act) {
								Logger.info("Act on field using Extention");
							}
						}
						// If we didn't act on the field since the extention
						// isn't supplied then
						if (!act) {
							// Check if the field is ChoiceField in order to
							// define the selection of the field
							if (CommonUtils.isChoiceField(field)) {
								// Every choice equal to newValue is selected in turn, so with
								// duplicates the last one wins. If nothing matches, the selection
								// stays unchanged.
								ChoiceField choiceField = (ChoiceField) field;
								for (int i = 0; i < choiceField.getSize(); i++) {
									Object object = choiceField.getChoice(i);
									String strObj = String.valueOf(object);
									if (CommonUtils.isDataGiven(strObj) && strObj.equalsIgnoreCase(newValue)) {
										choiceField.setSelectedIndex(i);
									}
								}
								// Returning here only leaves the Runnable; the response was
								// already built.
								return;
							} else if (CommonUtils.isCheckBoxField(field)) {
								// Check if the given field is Checkbox
								// field if so we will set the value of the check
								// or uncheck state as the new value property, as
								// true or false.
								CheckboxField cbField = (CheckboxField) field;
								// Only the exact lower-case "true" checks the box; any other
								// value, including null or "TRUE", unchecks it.
								cbField.setChecked("true".equals(newValue));
							} else {
								// In case of Field change listener exist
								// perform the field change listener callback
								FieldChangeListener fcl = field.getChangeListener();
								if (fcl != null) {
									// Calls the listener directly with context 1 instead of
									// changing the field, so any effect comes only from what the
									// listener does.
									fcl.fieldChanged(field, 1);
								} else {
									Logger.error("Field Change Listner wasn't found please define Extention for this field: " + field.getClass().getName());
								}
							}
						}
					} else if ("setvalue".equalsIgnoreCase(operation)) {
						// Set value operation will act only if we have an
						// extension that can
						// set the value otherwise we cannot mock the system
						// since we don't
						// hold the listener in our application
						AbstractExtension extension = ExperitestLibManager.findExtentionFor(field);
						if (extension != null) {
							if (extension.isAccepted(field)) {
								// String.valueOf turns a null newValue into the text "null" for
								// the extension, while the TextField path below receives the null
								// itself.
								act = extension.act(field, String.valueOf(newValue));
								if (act) {
									Logger.info("Act on field using Extention");
								}
							}
						}
						// The TextField path runs whenever no extension acted, including when an
						// extension exists but rejected the field.
						if (!act && CommonUtils.isTextField(field)) {
							// In case of the field is TextField we will set the
							// text attribute
							TextField tField = (TextField) field;
							tField.setText(newValue);
						}
					}
				}
			});
		} else if (obj instanceof MenuItem) {
			final MenuItem field = (MenuItem) obj;
			UiApplication.getUiApplication().invokeLater(new Runnable() {

				public void run() {
					// In case of click perform the MenuItemLisntner
					if ("click".equalsIgnoreCase(operation)) {
						// MenuItem.run is invoked only for "click"; a "setvalue" on a menu item is
						// scheduled but does nothing.
						field.run();
					}
				}
			});
		}
		
		// Creating the response for the Click Event once the
		// operation was scheduled
		respTable.put("ResponseCode", Constants.SUCCESS);
		respTable.put("ResponseDesc", "Click Event Response.");
		
		result.addElement(respTable);
		return result;
	}
	
	/**
	 * Gets the TreeNode that represents a root of the Field tree
	 * And traverses through children searching for all related nodes 
	 * and building a Vector of them 
	 * 
	 * @param putField - defines what type are the items in the returned vector
	 * @return Vector - in case the putField is true the vector holds the fields 
	 * found that meets the criteria
	 * Otherwise the Vector will hold a Hashtable that will represent the found field
	 */
	public Vector searchTree(TreeNode node, boolean putField) {
		
		Vector fieldVector = new Vector();
		if (node.hasChildren()) {
			TreeNode[] childs = node.children();
			if (childs != null) {
				for (int i = 0; i < childs.length; i++) {
					// Top-level children start with no parent table, so each one looks up its own
					// parent for the position calculation.
					searchChildTreeAndBuildResp(childs[i], putField, fieldVector, null);
				}
				return fieldVector;
			}
		}
		return fieldVector;
	}
	
	/**
	 * Given TreeNode traverse through the child nodes and build Response
	 * putField flag defines the final Object types in the response Vector
	 * 
	 * @param node - the node to search from
	 * @param putField - defines what type are the items in the Response vector
	 * @param rootVector - vector collecting the matching results
	 * @param parentFieldsTable - name/value table of the parent field, used to
	 * calculate the absolute position
	 */
	private void searchChildTreeAndBuildResp(TreeNode node, boolean putField, Vector rootVector, Hashtable parentFieldsTable) {
		Field field = (Field) node.getUserObject();
		Hashtable fieldsTable =  getNameValueTable(field);
		
		// Only the first level needs this lookup; deeper calls pass the table already computed for
		// their parent.
		if(parentFieldsTable == null) {
			if(node.getParent() != null) {
				Field parentField = (Field) node.getParent().getUserObject();
				if(parentField != null) {
					parentFieldsTable =  getNameValueTable(parentField);
				}
			}
		}
		
		if(parentFieldsTable != null) {
			// Each parent table already holds its own "origin", so positions add up down the tree
			// into absolute screen coordinates.
			fieldsTable.put("origin", calcAbsolutePosition(parentFieldsTable, fieldsTable, field));
		}
		
		// Origin is added to every node before the match test, because children need it even when
		// their parent does not match.
		if (performSearch(field)) {
			if(putField){
				rootVector.addElement(field);
			} else {
				rootVector.addElement(fieldsTable);
			}
		}
		if (node.hasChildren()) {
			TreeNode[] childs = node.children();
			if (childs != null) {
				for (int i = 0; i < childs.length; i++) {
					searchChildTreeAndBuildResp(childs[i], putField, rootVector, fieldsTable);
				}
				return ;
			}
		}
	}
	
	/**
	 * Will search the given tree and will gather all the fields which meets the 
	 * Searching criteria from the TreeNode
	 * 
	 * @param node
	 * @return Vector all the Fields matching the searching criteria within the root node
	 */
	protected Vector searchChildTree(TreeNode node) {
		Vector rootVector = new Vector();
		Field field = (Field) node.getUserObject();
		if (performSearch(field)) {
			rootVector.addElement(field);
		}
		if (node.hasChildren()) {
			TreeNode[] childs = node.children();
			if (childs != null) {
				for (int i = 0; i < childs.length; i++) {
					TreeNode child = childs[i];
					Vector childVector = searchChildTree(child);
					if(childVector != null && !childVector.isEmpty()){
						// Keeps only the first match from each child subtree, so deeper matches
						// beyond it are dropped; this differs from searchTree, which collects all
						// of them.
						rootVector.addElement(childVector.elementAt(0));
					}
				}
				return rootVector;
			}
		}
		return rootVector;
	}

	/**
	 * Performes searching of the current field by the search method as class
	 * or text.
	 *  
	 * @param field
	 * @return boolean
	 */
	private boolean performSearch(Field field) {
		boolean result = false;
		if ("text".equalsIgnoreCase(searchMethod)) {
			result = searchText(field);
		} else if ("partial_text".equalsIgnoreCase(searchMethod)) {
			// "partial_text" behaves exactly like "text": both match a substring without regard to
			// case.
			result = searchText(field);
		} else if ("class".equalsIgnoreCase(searchMethod)) {
			result = searchForClass(field);
		}
		return result;
	}
	
	/**
	 * Check if the Current Field contains in some attribute the searchValue
	 * method criteria
	 * 
	 * @param field - field to check
	 * @return boolean
	 */
	private boolean searchText(Field field) {
		
		Extension extension = ExperitestLibManager.findExtentionFor(field);
		if (extension != null) {
			if (extension.isAccepted(field)) {
				// A match through the extension wins; if the extension's text does not match, the
				// built-in field types are still checked below.
				if (extension.getText(field) != null && extension.getText(field).toUpperCase().indexOf(searchValue) >= 0) {
					return true;
				}
			}
		}
		if (CommonUtils.isTextField(field)) {
			TextField textField = (TextField) field;
			// For a TextField, a match in either the label or the current text is enough.
			if ((textField.getLabel() != null && textField.getLabel().toUpperCase().indexOf(searchValue) >= 0)
					|| (textField.getText() != null && textField.getText().toUpperCase().indexOf(searchValue) >= 0)) {
				return true;
			}
		} else if (CommonUtils.isLabelField(field)) {
			LabelField labelField = (LabelField) field;
			if (labelField.getText() != null && labelField.getText().toUpperCase().indexOf(searchValue) >= 0) {
				return true;
			}
		} else if (CommonUtils.isCheckBoxField(field)) {
			CheckboxField cbField = (CheckboxField) field;
			if (cbField.getLabel() != null && cbField.getLabel().toUpperCase().indexOf(searchValue) >= 0) {
				return true;
			}
		} else if (CommonUtils.isButtonField(field)) {
			ButtonField buttonField = (ButtonField) field;
			if (buttonField.getLabel() != null && buttonField.getLabel().toUpperCase().indexOf(searchValue) >= 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check if the field type matches the field class
	 * 
	 * @param field - field in type of Field to check class against 
	 * @return boolean
	 */
	private boolean searchForClass(Field field) {
		// Compares the fully qualified class name, ignoring case, against the upper-cased value,
		// so package and class names must be given in full.
		if(field.getClass().getName().equalsIgnoreCase(searchValue)){
			return true;
		}
		return false;
	}

}
