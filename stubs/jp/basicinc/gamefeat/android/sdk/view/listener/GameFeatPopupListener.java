/* Stand-in for GameFeat's popup listener. */
package jp.basicinc.gamefeat.android.sdk.view.listener;

public interface GameFeatPopupListener {
	void onViewSuccess();

	void onViewError();

	void onClickFinished();

	void onClickClosed();
}
