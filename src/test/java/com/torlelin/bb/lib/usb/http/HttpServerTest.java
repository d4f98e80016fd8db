/*
 * Exercises the server that the app starts on port 7777 through real HTTP calls from the test
 * machine. It covers the root status reply, the uidump and locator routes, a hand-written request
 * with a lower-case length header, and the ConnectionJob hand-off. It also checks 404 for unknown
 * paths or methods and 500 for bad bodies or failing handlers. send stores the HTTP status in a
 * field, so each test reads it right after its own call.
 */
package com.torlelin.bb.lib.usb.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torlelin.bb.lib.usb.TestDevice;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The embedded server as ExperitestManagerApp.main starts it, over a real socket on this machine.
 */
public class HttpServerTest {

	/**
	 * Status of the latest send. JUnit creates a new instance for each test method, so no status
	 * carries over between tests.
	 */
	private int status;

	@BeforeClass
	public static void startApp() throws Exception {
		TestDevice.start();
	}

	private String send(String method, String path, String body) throws Exception {
		HttpURLConnection connection = null;
		// Retries the whole request on a refused connection, up to 51 attempts 100 ms apart, about
		// five seconds, because the server may not be listening yet.
		for (int i = 0; connection == null; i++) {
			try {
				connection = (HttpURLConnection) new URL("http://localhost:7777" + path).openConnection();
				connection.setRequestMethod(method);
				if (body != null) {
					connection.setDoOutput(true);
					OutputStream os = connection.getOutputStream();
					os.write(body.getBytes("UTF-8"));
					os.close();
				}
				status = connection.getResponseCode();
			} catch (java.net.ConnectException e) {
				// the server starts on its own thread
				connection = null;
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		// Bodies with an error status come through the error stream. That stream may be null,
		// which the loop treats as an empty body.
		InputStream is = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (int b; is != null && (b = is.read()) != -1;) {
			content.write(b);
		}
		return content.toString("UTF-8");
	}

	@Test
	public void rootSaysTheServerIsRunning() throws Exception {
		JSONObject response = new JSONObject(send("GET", "/", null));
		assertEquals(200, status);
		assertEquals("BlackBerry Embedded HTTP Server is running.", response.getString("value"));
		assertEquals("00", response.getString("status"));
	}

	@Test
	public void uidumpAndLocatorAnswerWithTheScreensFields() throws Exception {
		String dump = send("GET", "/experitest/uidump", null);
		assertEquals(200, status);
		assertTrue(dump, dump.indexOf("\"text\":\"Hello Guy!\"") > 0 && dump.indexOf("\"label\":\"Click Here\"") > 0);

		JSONObject locator = new JSONObject(send("POST", "/experitest/locator", "{\"method\":\"text\",\"value\":\"hello\",\"operation\":\"locator\"}"));
		assertEquals(200, status);
		JSONObject found = locator.getJSONArray("value").getJSONObject(0);
		assertEquals("00", found.getString("ResponseCode"));
		assertEquals(1, found.getJSONArray("Fields").length());
		assertEquals("Hello Guy!", found.getJSONArray("Fields").getJSONObject(0).getString("text"));
	}

	@Test
	public void bodyLengthHeaderIsFoundWhateverItsCase() throws Exception {
		// This first send waits until the server is up, because the raw socket below connects once
		// with no retry.
		send("GET", "/", null);
		String body = "{\"method\":\"text\",\"value\":\"hello\",\"operation\":\"locator\"}";
		Socket socket = new Socket("localhost", 7777);
		try {
			// The header name is written in lower case on purpose. The test passes only if the
			// server still finds the body length.
			socket.getOutputStream().write(("POST /experitest/locator HTTP/1.1\r\ncontent-length: " + body.length() + "\r\n\r\n" + body).getBytes("UTF-8"));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			assertEquals("HTTP/1.1 200 OK", in.readLine());
			int length = 0;
			// Reads header lines until the blank line, taking the length only from a header
			// spelled exactly "Content-Length: ", which is 16 characters.
			for (String line; (line = in.readLine()).length() > 0;) {
				if (line.startsWith("Content-Length: ")) {
					length = Integer.parseInt(line.substring(16));
				}
			}
			char[] content = new char[length];
			// A single read may return fewer characters than asked, so this loops until all length
			// characters are in.
			for (int read = 0; read < length; read += in.read(content, read, length - read)) {
			}
			assertTrue(new String(content).indexOf("\"text\":\"Hello Guy!\"") > 0);
		} finally {
			socket.close();
		}
	}

	/** The reader may end the job before the writer takes what was read. */
	@Test
	public void requestsQueuedBeforeTheReaderEndsAreStillHandedOn() {
		// Push, then terminate, then pop twice. The request queued before terminate must still
		// come out, and only once it is taken does pop give null.
		ConnectionJob job = new ConnectionJob();
		HttpRequestImpl request = new HttpRequestImpl();
		job.push(request);
		job.terminate();
		assertSame(request, job.pop());
		assertNull(job.pop());
	}

	@Test
	public void unmappedPathsAndDeleteGiveNotFound() throws Exception {
		// The three cases are a path with no mapping, a known prefix with an unknown route, and an
		// unsupported method on a known route.
		send("GET", "/nothing", null);
		assertEquals(404, status);
		send("GET", "/experitest/nothing", null);
		assertEquals(404, status);
		send("DELETE", "/experitest/uidump", null);
		assertEquals(404, status);
	}

	@Test
	public void badBodyAndFailingHandlerGiveServerError() throws Exception {
		// A JSON array body gets the plain error message as the whole body, not a JSON Response.
		assertEquals("Unexpected JSON content", send("POST", "/experitest/locator", "[1]"));
		assertEquals(500, status);

		// a click without an index fails inside the handler: the JSON error Response
		JSONObject error = new JSONObject(send("POST", "/experitest/locator", "{\"method\":\"text\",\"value\":\"hello\",\"operation\":\"click\"}"));
		assertEquals(500, status);
		assertEquals("01", error.getString("status"));
		assertTrue(error.getJSONObject("value").has("message"));
	}
}
