package com.torlelin.bb.lib.usb;

import com.torlelin.bb.lib.usb.core.ExperitestLibManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.ApplicationManager;
import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.ui.UiApplication;

/**
 * Starts the app once per test JVM through ExperitestManagerApp.main, and talks to it the way
 * another app on the device would: by global events.
 */
public final class TestDevice {

	/**
	 * Requests are posted under this guid; answers come back under ExperitestLibManager.guid.
	 */
	public static final long REQUEST_GUID = 6747302366973783194L;

	/**
	 * Answers arrive on the event thread and are taken by the test thread, hence a blocking queue.
	 */
	private static final BlockingQueue results = new LinkedBlockingQueue();
	private static boolean started;

	private TestDevice() {
	}

	/**
	 * Synchronized with started, so repeated calls from several test classes start the app once.
	 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// main runs on its own daemon thread so the test thread is not blocked and the JVM can
		// still exit.
		Thread dispatcher = new Thread(new Runnable() {
			public void run() {
				ExperitestManagerApp.main(new String[0]);
			}
		});
		dispatcher.setDaemon(true);
		dispatcher.start();
		// Waits up to 500 times 10 ms, five seconds, for the app to exist and reach the
		// foreground, then goes on regardless.
		for (int i = 0; i < 500 && (Application.getApplication() == null || !Application.getApplication().isForeground()); i++) {
			Thread.sleep(10);
		}
		// The listener keeps only events under the library's guid, as the answer name and its
		// payload.
		onEventThread(new Runnable() {
			public void run() {
				Application.getApplication().addGlobalEventListener(new GlobalEventListener() {
					public void eventOccurred(long guid, int data0, int data1, Object object0, Object object1) {
						if (guid == ExperitestLibManager.guid) {
							results.add(new Object[] { object0, object1 });
						}
					}
				});
			}
		});
		started = true;
	}

	/**
	 * Posts a request and returns the payload of the answer tagged with the expected name, or
	 * null when none comes within two seconds.
	 */
	public static String request(String command, Object payload, String answer) throws Exception {
		// Clears answers left from earlier requests so a late one is not taken for this request.
		results.clear();
		ApplicationManager.getApplicationManager().postGlobalEvent(REQUEST_GUID, 0, 0, command, payload);
		Object[] result = (Object[]) results.poll(2, TimeUnit.SECONDS);
		if (result == null) {
			return null;
		}
		// An answer under the wrong name fails the test instead of returning its payload.
		if (!answer.equals(result[0])) {
			throw new AssertionError("Unexpected answer " + result[0]);
		}
		return (String) result[1];
	}

	/**
	 * Runs the work on the app's event thread and waits for it, as the device would for an app's
	 * own UI changes.
	 */
	public static void onEventThread(final Runnable work) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		UiApplication.getUiApplication().invokeLater(new Runnable() {
			public void run() {
				try {
					work.run();
				} finally {
					done.countDown();
				}
			}
		});
		// Five seconds without the work running fails the test instead of hanging it.
		if (!done.await(5, TimeUnit.SECONDS)) {
			throw new AssertionError("Event thread did not run the work");
		}
	}
}
