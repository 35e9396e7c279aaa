package de.renmeno.camping20.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import de.renmeno.camping20.R;

/**
 * Base of popups that open at a view like a quick-action bar: centred on the anchor, above it when
 * the content fits there, else below it (kept on the screen). A touch outside closes it.
 * Subclasses build their content in onCreate and pass it to setContentView.
 */
public abstract class BetterPopupWindow
{
	protected Context			context;
	private final PopupWindow	window;
	private View				root;

	public BetterPopupWindow(Context context)
	{
		this.context = context;
		this.window = new PopupWindow(context);
	}

	protected void onCreate()
	{
		// Without a background the window would not react to outside touches.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void setContentView(View root)
	{
		this.root = root;
		window.setContentView(root);
	}

	public void dismiss()
	{
		window.dismiss();
	}

	public void showLikeQuickAction(View anchor)
	{
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorTop = location[1];
		int anchorBottom = location[1] + anchor.getHeight();

		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = root.getMeasuredWidth();
		int height = root.getMeasuredHeight();
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		int x = location[0] + (anchor.getWidth() - width) / 2;
		int y;
		if (height <= anchorTop)
		{
			y = anchorTop - height;
			window.setAnimationStyle(R.style.Animations_GrowFromBottom);
		}
		else
		{
			y = Math.max(0, Math.min(anchorBottom, screenHeight - height));
			window.setAnimationStyle(R.style.Animations_GrowFromTop);
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
	}
}
