/*
 * Popup that shows a row of image buttons for picking a rating for either a RatingBar or a plain
 * Button target, and reports the choice to the search criteria activity. The constructor sets
 * range and step by target type and then builds the content. Each button passes its fixed value
 * and the target to onDismissRatingPopup and then closes the popup.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.SuchkriterienActivity;

public class RatingPopupWindow extends BetterPopupWindow
{
	/**
	 * These stay 0 and 0.0f when the target is neither a RatingBar nor a Button, in which case
	 * onCreate adds no buttons.
	 */
	private int									MIN_RATING;
	private int									MAX_RATING;
	private float									RATING_STEP;
	private final SuchkriterienActivity	listener;
	private final View							target;
	
	public RatingPopupWindow(SuchkriterienActivity listener, View target, Context context)
	{
		super(context);
		this.listener = listener;
		this.target = target;
		
		if (target instanceof RatingBar)
		{
			MIN_RATING = 0;
			MAX_RATING = 5;
			RATING_STEP = 0.5f;
		}
		else if (target instanceof Button)
		{
			MIN_RATING = 0;
			MAX_RATING = 3;
			RATING_STEP = 1.0f;
		}
		
		// Must run after the range fields are set, since the buttons are built from them.
		onCreate();
	}
	
	@Override
	protected void onCreate()
	{
		super.onCreate();
		
		LayoutInflater infl = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) infl.inflate(R.layout.popup_rating, null);
		LinearLayout lay_box = (LinearLayout) rootView.findViewById(R.id.lay_rating);
		
		// Clears any children the layout declares, so that only the generated buttons remain.
		lay_box.removeAllViews();
		
		// For a RatingBar, (5 - 0) / 0.5 = 10, so i runs 0..10 and yields 11 buttons with ratings
		// 0, 0.5 … 5.0 (i / 2.0 matches the 0.5 step) and images stars_0, stars_5 … stars_50.
		if (target instanceof RatingBar)
			for (int i = MIN_RATING; i <= ((MAX_RATING - MIN_RATING) / RATING_STEP); i++)
			{
				final float RATING = (float) ((double) i / 2.0);
				
				ImageButton btn = new ImageButton(context);
				String terminator = "stars_" + (MAX_RATING * i);
				btn.setImageResource(AdacApp.getContext().getResources().getIdentifier(terminator,
						"drawable", AdacApp.getContext().getPackageName()));
				btn.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.background_rating_image));
				
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.onDismissRatingPopup(target, RATING);
						RatingPopupWindow.this.dismiss();
					}
				});
				
				lay_box.addView(btn);
			}
		else if (target instanceof Button)
			for (int i = MIN_RATING; i <= MAX_RATING; i++)
			{
				// For a Button, i runs 0..3, giving four buttons with images squares_0 to
				// squares_3 and the integer rating i.
				ImageButton btn = new ImageButton(context);
				String terminator = "squares_" + i;
				btn.setImageResource(AdacApp.getContext().getResources().getIdentifier(terminator,
						"drawable", AdacApp.getContext().getPackageName()));
				btn.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.background_rating_image));
				
				final int RATING = i;
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.onDismissRatingPopup(target, RATING);
						RatingPopupWindow.this.dismiss();
					}
				});
				
				lay_box.addView(btn);
			}
			
		setContentView(rootView);
	}
	
	
	
	/**
	 * Callback that receives the target view and the chosen rating.
	 */
	public interface RatingPopupDismissListener
	{
		public void onDismissRatingPopup(View target, float rating);
	}
}
