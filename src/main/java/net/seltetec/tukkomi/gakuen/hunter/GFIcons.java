/*
 * Builds a horizontal row of four GameFeat icon ad views with 8-pixel margins, registers every
 * view with one shared controller, and asks that controller to load ads once at construction.
 * After that, resume() and stop() only start or stop the controller, so the owner has to call them
 * in step with its own lifecycle.
 */
package net.seltetec.tukkomi.gakuen.hunter;

import android.content.Context;
import android.widget.LinearLayout;

import jp.basicinc.gamefeat.android.sdk.controller.GFIconController;
import jp.basicinc.gamefeat.android.sdk.view.GFIconView;

/**
 * A row of GameFeat icon ads, driven by one icon controller.
 */
public class GFIcons extends LinearLayout {
	private static final int ICON_COUNT = 4;

	private GFIconController gfIconController = new GFIconController();

	public GFIcons(Context context) {
		super(context);

		for (int i = 0; i < ICON_COUNT; i++) {
			GFIconView iconView = new GFIconView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 8, 8, 8);
			addView(iconView, params);
			gfIconController.addIconView(iconView);
		}
		// Loading comes after the loop, once all four views are registered with the controller.
		gfIconController.loadAd(context);
	}

	public void resume() {
		gfIconController.start();
	}

	public void stop() {
		gfIconController.stop();
	}
}
