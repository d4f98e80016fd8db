// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: a plain
// event queue run on the thread that enters the dispatcher, with no drawing and no input.
package net.rim.device.api.system;

import java.util.Vector;

public class Application {

	private static Application application;
	private static final Object eventLock = new Object();

	private final Vector queue = new Vector();
	private final Vector globalEventListeners = new Vector();
	boolean foreground;

	protected Application() {
		application = this;
	}

	public static Application getApplication() {
		return application;
	}

	public static Object getEventLock() {
		return eventLock;
	}

	public boolean isForeground() {
		return foreground;
	}

	public void addGlobalEventListener(GlobalEventListener listener) {
		globalEventListeners.addElement(listener);
	}

	public void removeGlobalEventListener(GlobalEventListener listener) {
		globalEventListeners.removeElement(listener);
	}

	public void invokeLater(Runnable runnable) {
		synchronized (queue) {
			queue.addElement(runnable);
			queue.notifyAll();
		}
	}

	/**
	 * Runs the queued work on this thread, one piece at a time under the event lock; never
	 * returns.
	 */
	public void enterEventDispatcher() {
		while (true) {
			Runnable runnable;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
				}
				runnable = (Runnable) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			synchronized (eventLock) {
				try {
					runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	void fireGlobalEvent(long guid, int data0, int data1, Object object0, Object object1) {
		for (int i = 0; i < globalEventListeners.size(); i++) {
			((GlobalEventListener) globalEventListeners.elementAt(i)).eventOccurred(guid, data0, data1, object0, object1);
		}
	}
}
