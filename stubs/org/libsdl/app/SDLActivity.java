// Stand-in for the app's SDL base activity, outside code that can't be had here. It loads no
// native library: it only hands the device's command channel over and takes it back.
package org.libsdl.app;

import android.app.Activity;

public abstract class SDLActivity extends Activity {

    protected RtDeviceCmdUtils rtDeviceCmdUtils;

    /**
     * Hands the command channel over, then reports the connection.
     */
    public void doBund() {
        rtDeviceCmdUtils = new RtDeviceCmdUtils();
        OnServiceConnected();
    }

    public void unBund() {
        rtDeviceCmdUtils = null;
    }

    public abstract void OnServiceConnected();
}
