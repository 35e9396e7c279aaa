package de.renmeno.camping20.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons sit side by side as the segments of one control; the layouts give
 * the segments their look.
 */
public class SegmentedRadioGroup extends RadioGroup
{
	public SegmentedRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
