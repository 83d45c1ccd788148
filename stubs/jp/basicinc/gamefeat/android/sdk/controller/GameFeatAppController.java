/* Stand-in for GameFeat's app controller: no server; it logs each call and shows plain dialogs for the offer wall and the popup ads. */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import jp.basicinc.gamefeat.android.sdk.view.listener.GameFeatPopupListener;

public class GameFeatAppController {
	private static final String TAG = "GameFeat";

	public void activateGF(Activity activity, boolean a, boolean b, boolean c) {
		Log.d(TAG, "activateGF " + a + " " + b + " " + c);
	}

	public void show(Context context) {
		Log.d(TAG, "show");
		new AlertDialog.Builder(context).setMessage("GameFeat offer wall").setNegativeButton("Close", null).show();
	}

	public void setPopupProbability(int probability) {
		Log.d(TAG, "setPopupProbability " + probability);
	}

	public void showPopupAdDialog(Activity activity, GameFeatPopupListener listener) {
		showPopup(activity, listener, "GameFeat popup ad");
	}

	public void showExitPopupAdDialog(Activity activity, GameFeatPopupListener listener) {
		showPopup(activity, listener, "GameFeat exit popup ad");
	}

	private void showPopup(Activity activity, GameFeatPopupListener listener, String message) {
		Log.d(TAG, message);
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("Open", (dialog, which) -> listener.onClickFinished())
				.setNegativeButton("Close", (dialog, which) -> listener.onClickClosed())
				.show();
		listener.onViewSuccess();
	}
}
