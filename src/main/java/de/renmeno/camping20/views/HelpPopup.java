/*
 * Shows a help panel in a PopupWindow unless the user has switched it off. A private
 * SharedPreferences file holds the flag: showAtLocation reads it with a default of true, and the
 * close-never-show button writes false before dismissing. preShow prepares the window on each
 * show, and a touch interceptor dismisses the popup when a touch lands outside it.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

public class HelpPopup {

    protected Context mContext;
	private final View mRoot;
	private Drawable mBackground = null;
	private final PopupWindow mWindow;
	private final SharedPreferences mPrefsHelp;

    public HelpPopup(Context context){
        super();

        this.mContext = context;
        this.mWindow = new PopupWindow(context);

        this.mBackground = mContext.getResources().getDrawable(R.drawable.help_back);

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mRoot = inflator.inflate(R.layout.popup_help, null);

        mPrefsHelp = mContext.getSharedPreferences("prefs help", Context.MODE_PRIVATE);

        Button btn_close_never_show_again = (Button)mRoot.findViewById(R.id.btn_close_never_show_again);

        /* disable further popups */
        btn_close_never_show_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		    	SharedPreferences.Editor ed = mPrefsHelp.edit();
				// commit writes synchronously, so the flag is stored before the popup closes and
				// any later showAtLocation call reads false.
				ed.putBoolean("prefs help show", false);
				ed.commit();
				dismiss();
			}
		});

        // close the popup on a touch outside of it
        mWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                    // Outside touches reach this listener because preShow makes the window
                    // outside-touchable; returning true consumes the event.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            dismiss();

                            return true;
                    }

                    return false;
            }
        });
    }

	private void preShow(){
        // A background is always set, with an empty BitmapDrawable as the fallback when none was
        // loaded.
        if (mBackground == null){
                mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
                mWindow.setBackgroundDrawable(mBackground);
        }
		mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		// The popup does not take focus, so the window behind it keeps receiving key input while
		// it is shown.
		mWindow.setFocusable(false);
		mWindow.setOutsideTouchable(true);
		mWindow.setContentView(mRoot);
	}

	public void dismiss(){
		mWindow.dismiss();
	}

	public void showAtLocation(View parent, int gravity, int x, int y){
		boolean showNDiscard = mPrefsHelp.getBoolean("prefs help show", true);
		if(showNDiscard){
			preShow();
	        mWindow.setAnimationStyle(R.style.Animations_GrowFromTop);
	        mWindow.showAtLocation(parent, gravity, x, y);
			AdacApp.LOG("showing help popup", Log.INFO);
		} else {
			AdacApp.LOG("suppressing help popup due to settings!", Log.INFO);
		}
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}
}
