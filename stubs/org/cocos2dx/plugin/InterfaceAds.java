// Stand-in for the cocos2d-x plug-in host's InterfaceAds (the engine hands it in; no registry serves it):
// the methods an ads plug-in implements.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
	void configDeveloperInfo(Hashtable<String, String> devInfo);

	void showAds(Hashtable<String, String> info, int pos);

	void hideAds(Hashtable<String, String> info);

	void queryPoints();

	void spendPoints(int points);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
