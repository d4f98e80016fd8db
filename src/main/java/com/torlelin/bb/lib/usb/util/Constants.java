/*
 * Shared string values: a start-up banner, two-character result codes, search method names and
 * command names.
 */
package com.torlelin.bb.lib.usb.util;

public class Constants {

	public static final String REVISION_DATE = "####### Starting Experitest Lib - Global Event Version - Release  Date [05-02-2013]  ######";

	public static final String SUCCESS = "00";
	public static final String NO_RESULT = "02";
	
	public static final String SEARCH_METHOD_TEXT = "text";
	public static final String SEARCH_METHOD_PARTIAL_TEXT = "partial_text";
	public static final String SEARCH_METHOD_CLASS = "class";
	
	/**
	 * Of these commands, isValidOperationCommand accepts click, setvalue and combo, but not
	 * locator.
	 */
	public static final String COMMAND_LOCATOR = "locator";
	public static final String COMMAND_ClICK = "click";
	public static final String COMMAND_SETVALUE = "setvalue";
	public static final String COMMAND_COMBO = "combo";

}
