/*
 * Radio button whose standard button graphic is replaced by a transparent one. The drawable from
 * its XML attributes is drawn instead, horizontally centered and placed vertically by the view's
 * gravity.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

public class RadioButtonCenter extends RadioButton
{
	Drawable	buttonDrawable;
	
	public RadioButtonCenter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray array =
				context.obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0);

		// Index 1 of the CompoundButton styleable; null when the attribute is unset, which onDraw
		// then logs on every draw.
		buttonDrawable = array.getDrawable(1);
		setButtonDrawable(android.R.color.transparent);

		array.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (buttonDrawable != null)
		{
			buttonDrawable.setState(getDrawableState());
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int height = buttonDrawable.getIntrinsicHeight();

			int y = 0;

			// Top and any other gravity keep y = 0.
			switch (verticalGravity)
			{
				case Gravity.BOTTOM:
					y = getHeight() - height;
					break;
				case Gravity.CENTER_VERTICAL:
					y = (getHeight() - height) / 2;
					break;
			}

			final int buttonWidth = buttonDrawable.getIntrinsicWidth();
			// E.g. a width of 100 and a 32-wide drawable give l = 34.
			final int l = (getWidth() - buttonWidth) / 2;

			buttonDrawable.setBounds(l, y, l + buttonWidth, y + height);
			buttonDrawable.draw(canvas);
		}
		else
		{
			AdacApp.ERROR(getClass().getSimpleName(), "buttonDrawable == null");
		}
	}
}
