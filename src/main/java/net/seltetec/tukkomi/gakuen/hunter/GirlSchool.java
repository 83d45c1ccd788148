/*
 * Hosts a Cocos2d-x game activity that loads the native engine library, supplies the GL surface,
 * and exposes static methods for opening links, sharing text and showing ads. Every static method
 * reaches the activity through the static field me, so onCreate must have run before any of them
 * is called. Two AdController instances are created in onCreate, get their creative style in
 * onStart, and preload between onResume and onPause. A full-screen LinearLayout overlay is added
 * over the content in onCreate, and the icon view is attached to it on demand.
 */
package net.seltetec.tukkomi.gakuen.hunter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.listener.GameFeatPopupListener;
import jp.live_aid.aid.AdController;
import jp.live_aid.aid.AdController.CreativeStyle;
import jp.live_aid.aid.AdController.DialogType;

import net.app_c.cloud.plugin.c2dx.AppCCloudActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GirlSchool extends AppCCloudActivity {
	static {
		// The static initializer runs when the class loads, so the native library is present
		// before onCreate or any native call.
		System.loadLibrary("cocos2dcpp");
	}

	public static String TAG = GirlSchool.class.getSimpleName();
	/**
	 * Set in onCreate and used by all static methods; it stays null until the first onCreate.
	 */
	static GirlSchool me = null;

	static GameFeatAppController gfAppController;

	GFIcons gfIcons = null;
	/**
	 * Overlay layout added on top of the game view; the icon view is later added to it with bottom
	 * gravity.
	 */
	private static LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		me = this;

		//GameFeat
		container = new LinearLayout(me);
		// addContentView adds this layout above the existing content instead of replacing it, so
		// the GL view stays visible underneath.
		me.addContentView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gfAppController = new GameFeatAppController();

		// The controllers are static, so this null check creates each one only once per process,
		// even if the activity is recreated.
		if(mAidAdController == null){
			mAidAdController = new AdController(AID_MEDIA_CODE_IMAGE, this);
		}
		if(mAidAdControllerText == null){
			mAidAdControllerText = new AdController(AID_MEDIA_CODE_TEXT, this);
		}

		Log.d("debug", "onCreate");
	}

	@Override
    public void onStart(){
        super.onStart();

        gfAppController.activateGF(me, true, true, true);

		mAidAdControllerText.setCreativeStyle(CreativeStyle.PLAIN_TEXT);
		mAidAdController.setCreativeStyle(CreativeStyle.POPUP_IMAGE);
		Log.d("debug", "onStart");
    }

	@Override
	public void onResume() {
		Log.d("バグはどこだ","ONレジューム１");
		super.onResume();
		Log.d("バグはどこだ","ONレジューム２");
		// Preloading starts here and is stopped again in onPause, so ads load only while the
		// activity is in the foreground.
		mAidAdController.startPreloading();

		Log.d("バグはどこだ","ONレジューム３");
		mAidAdControllerText.startPreloading();
		Log.d("バグはどこだ","ONレジューム４");
		Log.d("debug", "onResume");
	}

	@Override
	public void onPause(){
		// The ad preloading is stopped before super.onPause, which reverses the order used in
		// onResume.
		mAidAdController.stopPreloading();
		mAidAdControllerText.stopPreloading();
		super.onPause();

		Log.d("debug", "onPause");
	}

	@Override
	public void onRestart(){
		super.onRestart();

		Log.d("debug", "onRestart");
	}

	@Override
	public void onStop(){
		super.onStop();

	    Log.d("debug", "onStop");
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		Log.d("debug", "onDestroy");
		// Ending the process means static fields such as me, container and the controllers never
		// carry over into a later launch.
		System.exit(0);
	}

	@Override
	public void onBackPressed() {

		// super is not called, so the back key only logs and does not finish the activity.
		Log.d("debug", "onBackPressed");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bit sizes: an RGB565 colour
		// buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		Log.d("debug", "onCreateView");
		return glSurfaceView;
	}

	Cocos2dxGLSurfaceView glSurfaceView;

	/**
	 * msg must be a complete URI, because it is parsed and handed to ACTION_VIEW as it is. Any
	 * exception from startActivity reaches the caller.
	 */
	public static void  openBrowser(String msg) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(msg));
		me.startActivity(myIntent);
	}

	/**
	 * Same steps as openBrowser, so msg must already be a full link with its text encoded into the
	 * URI.
	 */
	public static void  tweet(String msg) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(msg));

		me.startActivity(myIntent);
	}

	/**
	 * Three steps: a plain-text share limited to one app package; if that throws, the store page
	 * through the market scheme; if no app handles that, the same page over https. The last call
	 * has no catch.
	 */
	public static void  facebook(String msg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		intent.setPackage("com.facebook.katana");
		try
		{
			me.startActivity(intent);
		} catch (Exception e) {
			try
			{
				me.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.facebook.katana")
				));
			} catch (ActivityNotFoundException anfe) {
				me.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")
				));
			}
		}
	}

	private static AdController mAidAdController = null;
	private static AdController mAidAdControllerText = null;

	private static String AID_MEDIA_CODE_TEXT = "YOUR_AID_MEDIA_CODE_TEXT";
	private static String AID_MEDIA_CODE_IMAGE = "YOUR_AID_MEDIA_CODE_IMAGE";

	/**
	 * The work is posted with runOnUiThread, so callers on other threads never touch the ad
	 * controller themselves.
	 */
	public static void loadAidAdImage(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAidAdController.setCreativeStyle(CreativeStyle.POPUP_IMAGE);
				if (mAidAdController == null) {
					mAidAdController = new AdController(AID_MEDIA_CODE_IMAGE, me);
				}
				mAidAdController.startPreloading();
			}
		});
	}
	public static void loadAidAdText(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAidAdControllerText.setCreativeStyle(CreativeStyle.PLAIN_TEXT);
				if (mAidAdControllerText == null) {
					mAidAdControllerText = new AdController(AID_MEDIA_CODE_TEXT, me);
				}
				mAidAdControllerText.startPreloading();
			}
		});
	}
	public static void setAidAdView(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAidAdController.setCreativeStyle(CreativeStyle.POPUP_IMAGE);
				if (mAidAdController == null) {
					mAidAdController = new AdController(AID_MEDIA_CODE_IMAGE, me);
				}
				mAidAdController.startPreloading();
				// ON_DEMAND shows the dialog right away. The exit variants below use ON_EXIT
				// instead.
				mAidAdController.showDialog(DialogType.ON_DEMAND);
			}
		});
	}
	public static void setAidEndAdView(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAidAdController.setCreativeStyle(CreativeStyle.POPUP_IMAGE);
				if (mAidAdController == null) {
					mAidAdController = new AdController(AID_MEDIA_CODE_IMAGE, me);
				}
				mAidAdController.startPreloading();
				mAidAdController.showDialog(DialogType.ON_EXIT);
			}
		});
	}
	public static void setAidAdTextView(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAidAdControllerText.setCreativeStyle(CreativeStyle.PLAIN_TEXT);
				if (mAidAdControllerText == null) {
					mAidAdControllerText = new AdController(AID_MEDIA_CODE_TEXT, me);
				}
				mAidAdControllerText.startPreloading();
				mAidAdControllerText.showDialog(DialogType.ON_DEMAND);
			}
		});
	}
	public static void setAidEndAdTextView(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAidAdControllerText.setCreativeStyle(CreativeStyle.PLAIN_TEXT);
				if (mAidAdControllerText == null) {
					mAidAdControllerText = new AdController(AID_MEDIA_CODE_TEXT, me);
				}
				mAidAdControllerText.startPreloading();
				mAidAdControllerText.showDialog(DialogType.ON_EXIT);
			}
		});
	}

	/**
	 * Unlike the other ad methods, this one calls the controller on the caller's thread without
	 * posting to the UI thread.
	 */
	public static void showGameFeatJNI() {
		gfAppController.show(me);
	}

	public static void showAllGameFeatJNI() {
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The popup probability is set to 1 before each request.
				gfAppController.setPopupProbability(1);
				gfAppController.showPopupAdDialog(me, new GameFeatPopupListener() {
					@Override
					public void onViewSuccess() {
						// インターステティシャル広告の表示に成功
					}

					@Override
					public void onViewError() {
						// インターステティシャル広告の表示に失敗
					}

					@Override
					public void onClickFinished() {
						// インターステティシャル広告を開き、移動先の表示に成功
					}

					@Override
					public void onClickClosed() {
						// インターステティシャル広告を開き、移動先の表示に失敗
					}
				});
			}});
	}

	public static void showEndAllGameFeatJNI() {
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gfAppController.setPopupProbability(1);
				gfAppController.showExitPopupAdDialog(me, new GameFeatPopupListener() {
					@Override
					public void onViewSuccess() {
						// インターステティシャル広告の表示に成功
					}

					@Override
					public void onViewError() {
						// インターステティシャル広告の表示に失敗
					}

					@Override
					public void onClickFinished() {
						// Clicking through the exit popup ends the whole process.
						System.exit(0);
						// インターステティシャル広告を開き、移動先の表示に成功
					}

					@Override
					public void onClickClosed() {
						// インターステティシャル広告を開き、移動先の表示に失敗
					}
				});
			}
		});
	}

	/**
	 * Empty: calling it has no effect.
	 */
	public static void hideAllGameFeatJNI() {
	}

	public static void showIconGameFeatJNI() {
		Log.d(TAG, "SHOW_GAMEFEAT_ICONS...............................");
		// The first call builds the icon view with the application context and adds it to the
		// bottom of the overlay. Later calls only make it visible again and resume it.
		if(me.gfIcons != null){
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					me.gfIcons.setVisibility(View.VISIBLE);
					me.gfIcons.resume();
				}
			});

		}else {
			Log.d(TAG, "SHOW_GAMEFEAT_ICONS_INIT...............................");
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//GameFeat
					me.gfIcons = new GFIcons(me.getApplicationContext());
					container.setGravity(Gravity.BOTTOM);
					container.addView(me.gfIcons);
					me.gfIcons.resume();
				}
			});
		}
	}

	/**
	 * Does nothing until the icon view exists. Otherwise it stops the view and hides it, and
	 * showIconGameFeatJNI resumes it later.
	 */
	public static void hideIconGameFeatJNI() {
		Log.d(TAG, "HIDE_GAMEFEAT_ICONS...............................");
		if(me.gfIcons != null){
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					me.gfIcons.stop();
					me.gfIcons.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
}
