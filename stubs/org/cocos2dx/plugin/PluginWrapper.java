// Stand-in for the cocos2d-x plug-in host's PluginWrapper (the engine hands it in; no registry serves it).
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
