// Stand-in for Pgyer's update check listener.
package com.pgyersdk.update;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable();

    public abstract void onNoUpdateAvailable();
}
