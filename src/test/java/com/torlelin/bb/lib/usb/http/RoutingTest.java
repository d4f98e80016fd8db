/*
 * Unit tests of the path rules. HttpRequestImpl strips scheme and host from absolute URIs and
 * splits a URI into a context path and a path. UrlMapping matches by whole leading segments.
 * ResultConfig and UrlMapper match templates with ":" placeholders one segment at a time.
 */
package com.torlelin.bb.lib.usb.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlelin.bb.lib.usb.core.handler.UIDumpHandler;
import com.torlelin.bb.lib.usb.rest.ResultConfig;
import com.torlelin.bb.lib.usb.rest.UrlMapper;

import org.junit.Test;

public class RoutingTest {

	@Test
	public void absoluteUrisKeepOnlyTheirPath() {
		HttpRequestImpl request = new HttpRequestImpl();
		request.setUri("http://device:7777/experitest/uidump");
		assertEquals("/experitest/uidump", request.getUri());
		// A URI with a host but no path becomes "/", while one with no host at all is rejected
		// with IllegalArgumentException.
		request.setUri("http://device:7777");
		assertEquals("/", request.getUri());
		try {
			request.setUri("http://");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void resolvePathsSplitsContextPathFromPath() {
		HttpRequestImpl request = new HttpRequestImpl();
		request.setUri("/experitest/uidump");
		request.resolvePaths("/experitest");
		assertEquals("/experitest", request.getContextPath());
		assertEquals("/uidump", request.getPath());
		// A URI equal to the context path leaves "/" as the path. A context path that is not a
		// prefix of the URI throws.
		request.setUri("/experitest");
		request.resolvePaths("/experitest");
		assertEquals("/", request.getPath());
		try {
			request.resolvePaths("/other");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void urlMappingMatchesByLeadingSegments() {
		// The root mapping matches "/" with or without a query but not a deeper path.
		// "/experitest" does not match "/experi", so matching works on whole segments, not on a
		// string prefix.
		UrlMapping root = new UrlMapping("/", new DefaultUrlHandler());
		assertTrue(root.matches("/"));
		assertTrue(root.matches("/?x=1"));
		assertFalse(root.matches("/experitest"));
		UrlMapping experitest = new UrlMapping("/experitest", new DefaultUrlHandler());
		assertTrue(experitest.matches("/experitest/uidump?x=1"));
		assertFalse(experitest.matches("/"));
		assertFalse(experitest.matches("/experi"));
	}

	@Test
	public void resultConfigMatchesWholeSegmentsAndProperties() throws Exception {
		// ":id" stands for exactly one segment, so a path with one segment fewer or one more does
		// not match.
		ResultConfig config = new ResultConfig("/device/:id", UIDumpHandler.class);
		assertTrue(config.isFor("/device/7"));
		assertFalse(config.isFor("/device"));
		assertFalse(config.isFor("/device/7/x"));
		assertFalse(config.isFor("/other/7"));

		UrlMapper mapper = new UrlMapper();
		ResultConfig uidump = mapper.bind("/uidump", UIDumpHandler.class);
		// With "/uidump" bound before "/:any", the literal route is the one returned. A
		// two-segment path matches neither template.
		mapper.bind("/:any", UIDumpHandler.class);
		assertSame(uidump, mapper.getConfig("/uidump"));
		assertNull(mapper.getConfig("/a/b"));
	}
}
