/* Stand-in for GameFeat's icon view: a solid square of a fixed size in place of one icon ad. */
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class GFIconView extends View {
	private static final int SIZE = 96;

	public GFIconView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(SIZE, SIZE);
	}
}
