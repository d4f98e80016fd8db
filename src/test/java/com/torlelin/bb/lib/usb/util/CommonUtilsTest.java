/*
 * Pins down the string checks in CommonUtils: which values count as given data, how blank input
 * becomes empty, and which operation names are accepted.
 */
package com.torlelin.bb.lib.usb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilsTest {

	@Test
	public void isDataGivenRejectsNullBlankAndTheWordNull() {
		assertFalse(CommonUtils.isDataGiven(null));
		assertFalse(CommonUtils.isDataGiven("  "));
		// The word null counts as missing in any case, like null itself or whitespace.
		assertFalse(CommonUtils.isDataGiven("NULL"));
		assertTrue(CommonUtils.isDataGiven("Green"));
	}

	@Test
	public void checkForNullTurnsBlankIntoEmpty() {
		assertEquals("", CommonUtils.checkForNull(null));
		// Whitespace-only input becomes empty, while other strings keep their spaces.
		assertEquals("", CommonUtils.checkForNull(" \t"));
		assertEquals(" a ", CommonUtils.checkForNull(" a "));
	}

	@Test
	public void onlyClickSetValueAndComboAreOperations() {
		// Operation names match ignoring case, and locator or null is not an operation.
		assertTrue(CommonUtils.isValidOperationCommand("CLICK"));
		assertTrue(CommonUtils.isValidOperationCommand("setvalue"));
		assertTrue(CommonUtils.isValidOperationCommand("combo"));
		assertFalse(CommonUtils.isValidOperationCommand("locator"));
		assertFalse(CommonUtils.isValidOperationCommand(null));
	}
}
