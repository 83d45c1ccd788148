/* Stand-in for the AID ad SDK's controller: it fetches nothing, logs each call and, while preloading, shows a plain dialog in place of the ad. */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class AdController {
	public enum CreativeStyle { PLAIN_TEXT, POPUP_IMAGE }

	public enum DialogType { ON_DEMAND, ON_EXIT }

	private static final String TAG = "AdController";
	private final String mediaCode;
	private final Activity activity;
	private CreativeStyle creativeStyle;
	private boolean preloading;

	public AdController(String mediaCode, Activity activity) {
		this.mediaCode = mediaCode;
		this.activity = activity;
		Log.d(TAG, "AdController " + mediaCode);
	}

	public void setCreativeStyle(CreativeStyle creativeStyle) {
		this.creativeStyle = creativeStyle;
		Log.d(TAG, "setCreativeStyle " + mediaCode + " " + creativeStyle);
	}

	public void startPreloading() {
		preloading = true;
		Log.d(TAG, "startPreloading " + mediaCode);
	}

	public void stopPreloading() {
		preloading = false;
		Log.d(TAG, "stopPreloading " + mediaCode);
	}

	public void showDialog(DialogType dialogType) {
		Log.d(TAG, "showDialog " + mediaCode + " " + dialogType);
		if (!preloading) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage("AID " + mediaCode + " " + creativeStyle);
		if (dialogType == DialogType.ON_EXIT) {
			builder.setPositiveButton("Exit", (dialog, which) -> activity.finish()).setNegativeButton("Cancel", null);
		} else {
			builder.setNegativeButton("Close", null);
		}
		builder.show();
	}
}
