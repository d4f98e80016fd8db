package com.torlelin.bb.lib.usb;

import com.torlelin.bb.lib.usb.core.ExperitestHandler;
import com.torlelin.bb.lib.usb.core.ExperitestLibManager;
import com.torlelin.bb.lib.usb.http.DefaultUrlHandler;
import com.torlelin.bb.lib.usb.http.HttpServer;
import com.torlelin.bb.lib.usb.util.Logger;

import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.system.ApplicationManager;
import net.rim.device.api.ui.UiApplication;

/**
 * This app controls the Experitest Library.
 */
public class ExperitestManagerApp extends UiApplication {

    /**
     * The port of the embedded HTTP server.
     */
    private static final int HTTP_SERVER_PORT = 7777;

    /**
     * Entry point for application
     * 
     * @param args Command line arguments (not used)
     */
    public static void main(String[] args) {
    	// Create a new instance of the application and make the currently 
    	// running thread the application's event dispatch thread.
    	Logger.register();
    	ExperitestManagerApp theApp = new ExperitestManagerApp();       
    	ApplicationManager manager = ApplicationManager.getApplicationManager();
    	int pid = manager.getProcessId(ApplicationDescriptor.currentApplicationDescriptor());
    	// Brings this process to the front so the screen pushed in the constructor is shown at
    	// once.
    	manager.requestForeground(pid);
    	theApp.enterEventDispatcher();
    }

    public ExperitestManagerApp() {
		// start() returns the existing manager if one is already running, so only one global event
		// listener is registered per process.
		ExperitestLibManager server = ExperitestLibManager.start();
        // Create a new instance of the main screen and push it onto the
        // stack so it gets displayed.
        ExperitestManagerScreen mainScreen = new ExperitestManagerScreen(server);
        pushScreen(mainScreen);
        // The screen shows whether the HTTP server started.
        HttpServer httpServer = new HttpServer(HTTP_SERVER_PORT, mainScreen);
        httpServer.addHandler("/", new DefaultUrlHandler());
        httpServer.addHandler("/experitest", new ExperitestHandler());
        httpServer.start();
    }

}
