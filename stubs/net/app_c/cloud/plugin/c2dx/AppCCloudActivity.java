/* Stand-in for the appC cloud plug-in's base activity: the engine's activity as it is. */
package net.app_c.cloud.plugin.c2dx;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppCCloudActivity extends Cocos2dxActivity {
}
