/* Stand-in for GameFeat's icon controller: no server; it logs each call and colours its icon views while it runs. */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.basicinc.gamefeat.android.sdk.view.GFIconView;

public class GFIconController {
	private static final String TAG = "GameFeat";
	private final List<GFIconView> iconViews = new ArrayList<>();

	public void addIconView(GFIconView iconView) {
		iconViews.add(iconView);
		Log.d(TAG, "addIconView");
	}

	public void loadAd(Context context) {
		Log.d(TAG, "loadAd");
	}

	public void start() {
		setColor(Color.rgb(0x33, 0x99, 0xFF));
		Log.d(TAG, "start");
	}

	public void stop() {
		setColor(Color.GRAY);
		Log.d(TAG, "stop");
	}

	private void setColor(int color) {
		for (GFIconView iconView : iconViews) {
			iconView.setBackgroundColor(color);
		}
	}
}
