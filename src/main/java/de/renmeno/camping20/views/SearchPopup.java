/*
 * Shows a fixed popup layout in a PopupWindow at a position the caller gives. The window and
 * content view are created once in the constructor and reconfigured by preShow on every
 * showAtLocation, so it can be shown repeatedly; dismiss and isShowing pass straight through to
 * the window.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import de.renmeno.camping20.R;

public class SearchPopup {

    private final PopupWindow mWindow;
    private final View mRoot;
    private Drawable mBackground = null;
    protected Context mContext;

    public SearchPopup(Context context) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mBackground = mContext.getResources().getDrawable(R.drawable.help_back);

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it is attached to the window only when preShow sets it as
        // content view.
        mRoot = (View) inflator.inflate(R.layout.popup_search_running, null);
    }

    private void preShow() {
        // fall back to an empty background if none is set
        if (mBackground == null) {
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            mWindow.setBackgroundDrawable(mBackground);
        }

        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup takes no touches and no focus, so input keeps going to the window underneath
        // while it is shown.
        mWindow.setTouchable(false);
        mWindow.setFocusable(false);
        mWindow.setOutsideTouchable(false);

        mWindow.setContentView(mRoot);
    }


    public void dismiss() {
        mWindow.dismiss();
    }


    public void showAtLocation(View parent, int gravity, int x, int y) {
        preShow();

        mWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

}
