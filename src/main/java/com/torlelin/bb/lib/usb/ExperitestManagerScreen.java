/*
 * Main screen of the app: a status label for the embedded HTTP server, then a title label, a
 * separator, a greeting and a button. Closing the screen shuts the library down. The two
 * ServerListener callbacks hold the application's event lock while they change the label, so they
 * can safely be called from a thread other than the event dispatcher.
 */
package com.torlelin.bb.lib.usb;

import com.torlelin.bb.lib.usb.core.ExperitestLibManager;
import com.torlelin.bb.lib.usb.http.ServerListener;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.RichTextField;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.container.MainScreen;

public final class ExperitestManagerScreen extends MainScreen implements ServerListener {

    private final ExperitestLibManager server;
    private LabelField statusLabel;
    private boolean isCloseSilently;

    public ExperitestManagerScreen(ExperitestLibManager server) {
		// Set the title of the application
		setTitle("Experitest");		
        this.server = server;
        // Added first so the server status line sits at the top; its text stays empty until
        // serverStarted or serverFailed sets it.
        statusLabel = new LabelField();
        add(statusLabel);
        
        add(new LabelField("Experitest Library", LabelField.FIELD_HCENTER));
        add(new SeparatorField());
        add(new RichTextField("Hello Guy!", LabelField.FIELD_HCENTER));
        
        add(new ButtonField("Click Here"));
        
        
    }

    public boolean onClose() {
    	// Unregisters the library's global event listener before the screen closes; quit() does
    	// nothing when no instance is running.
    	ExperitestLibManager.quit();
        return super.onClose();
    }

    public void serverStarted(String host, int port) {
        // UI fields may only be changed from outside the event thread while this lock is held.
        synchronized (Application.getEventLock()) {
			this.statusLabel.setText("Server is running on "
				+ host + ":" + port);
		}
    }

    public void serverFailed(String message) {
        synchronized (Application.getEventLock()) {
            this.statusLabel.setText("Server failed to start due to: "
                    + message);
        }
    }
}
