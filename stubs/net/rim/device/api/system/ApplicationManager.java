// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: one process,
// whose global events go to the listeners of the running application on its event thread.
package net.rim.device.api.system;

public class ApplicationManager {

	private static final ApplicationManager manager = new ApplicationManager();

	public static ApplicationManager getApplicationManager() {
		return manager;
	}

	public int getProcessId(ApplicationDescriptor descriptor) {
		return descriptor.processId;
	}

	/**
	 * Only sets a flag here, where the device brings the application forward.
	 */
	public void requestForeground(int processId) {
		if (processId == ApplicationDescriptor.currentApplicationDescriptor().processId) {
			Application.getApplication().foreground = true;
		}
	}

	public boolean postGlobalEvent(final long guid, final int data0, final int data1, final Object object0, final Object object1) {
		final Application application = Application.getApplication();
		if (application == null) {
			return false;
		}
		application.invokeLater(new Runnable() {
			public void run() {
				application.fireGlobalEvent(guid, data0, data1, object0, object1);
			}
		});
		return true;
	}
}
