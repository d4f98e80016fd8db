// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: the one
// application of this process.
package net.rim.device.api.system;

public final class ApplicationDescriptor {

	private static final ApplicationDescriptor current = new ApplicationDescriptor(1);

	final int processId;

	private ApplicationDescriptor(int processId) {
		this.processId = processId;
	}

	public static ApplicationDescriptor currentApplicationDescriptor() {
		return current;
	}
}
