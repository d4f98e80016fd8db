/*
 * Static helpers that test a UI Field's type with instanceof and check strings for blankness and
 * allowed operation words. All methods are static and keep no state.
 */
package com.torlelin.bb.lib.usb.util;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.ChoiceField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.TextField;

public class CommonUtils {
	
	/**
	 * Each of these type checks returns false for a null field, because instanceof is false on
	 * null; subclasses of the named component type also match.
	 */
	public static boolean isTextField(Field field){
		if (field instanceof TextField)
			return true;
		return false;
	}

	public static boolean isLabelField(Field field){
		if (field instanceof LabelField)
			return true;
		return false;
	}

	public static boolean isButtonField(Field field){
		if (field instanceof ButtonField)
			return true;
		return false;
	}
	
	public static boolean isChoiceField(Field field){
		if (field instanceof ChoiceField)
			return true;
		return false;
	}

	public static boolean isCheckBoxField(Field field){
		if (field instanceof CheckboxField)
			return true;
		return false;
	}
	
	public static boolean isBitmapField(Field field){
		if (field instanceof BitmapField)
			return true;
		return false;
	}		

	/**
	 * Returns true if the given string is blank i.e. NULL, empty or only whitespace.
	 * 
	 * @param str
	 */
	public static boolean isBlank(String str){
		// Null is tested first so trim is never called on null; trim then turns input such as "
		// " into length 0.
		if (str == null || str.trim().length() <= 0)
			return true;
		return false;
	}

	public static boolean isDataGiven(String str){
		// The word null is compared against the untrimmed string, so "NULL" gives false, but "
		// null " with spaces passes this test and gives true.
		if (str == null || str.trim().length() <= 0 || "null".equalsIgnoreCase(str))
			return false;
		return true;
	}
	
	/**
	 * Check for null string value. If the given string is blank, returns empty string instead of NULL.
	 * 
	 * @param str
	 */
	public static String checkForNull(String str){
		// Whitespace-only input also comes back as "", so callers always get a non-null string.
		if (isBlank(str))
			return "";
		return str;
	}
	
	public static boolean isValidOperationCommand(String operation){
		// Matching ignores case, so "Click" is accepted; null equals none of the literals and
		// yields false. These are the same words as the click, setvalue and combo constants in
		// Constants.
		if ("click".equalsIgnoreCase(operation) ||
			"setvalue".equalsIgnoreCase(operation) ||
			"combo".equalsIgnoreCase(operation)){
			return true;
		}
		return false;
			 
	}
	
}
