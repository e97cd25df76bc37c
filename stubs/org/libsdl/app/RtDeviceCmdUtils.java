// Stand-in for the device's command channel, outside code that can't be had here. Nothing in this
// part of the app calls a member of it, so it has none.
package org.libsdl.app;

public class RtDeviceCmdUtils {
}
