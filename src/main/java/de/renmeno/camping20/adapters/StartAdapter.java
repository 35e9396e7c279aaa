/*
 * Fills a two-row chooser list between camping sites and stellplätze. Each row shows its title
 * from values and an icon. The checkmark and the "on" icon go to whichever row matches the stored
 * camping selection, so exactly one of the two rows looks checked. Positions beyond the two known
 * ones get only their title.
 */
package de.renmeno.camping20.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.Preferences;

public class StartAdapter extends ArrayAdapter<String> 
{
	/**
	 * Fixed row positions; values must list the camping title first and the stellplatz title
	 * second.
	 */
	private final int CAMPING_ENTRY = 0;
	private final int STELL_ENTRY = 1;
	
	private final Context context;
	private final String[] values;

	public StartAdapter(Context context, String[] values) {
		super(context, R.layout.row_main, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)  
	{			
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.row_main, parent, false);
		
		ImageView imgIcon = (ImageView) customView.findViewById(R.id.img_icon);	
		TextView txtTitle = (TextView) customView.findViewById(R.id.txt_title);
		ImageView imgChecked = (ImageView) customView.findViewById(R.id.img_checked);
		
		// The preference is read on every getView, so after a selection changes, the rows update
		// only once they are redrawn.
		boolean isCampingSelected = Preferences.isCampingSelected();

		if (position == CAMPING_ENTRY)
		{
			//строка кемпингов
			if (isCampingSelected)
			{
				imgIcon.setImageResource(R.drawable.camping_on);
				imgIcon.setVisibility(View.VISIBLE);
				imgChecked.setVisibility(View.VISIBLE);
			}
			else
			{
				imgIcon.setImageResource(R.drawable.camping_off);
				imgIcon.setVisibility(View.VISIBLE);
				imgChecked.setVisibility(View.INVISIBLE);
			}				
		}
		else if (position == STELL_ENTRY)
		{
			//строка стеллплатцев
			if (isCampingSelected)
			{
				imgIcon.setImageResource(R.drawable.stellplatz_off);
				imgIcon.setVisibility(View.VISIBLE);
				imgChecked.setVisibility(View.INVISIBLE);
			}
			else
			{
				imgIcon.setImageResource(R.drawable.stellplatz_on);
				imgIcon.setVisibility(View.VISIBLE);
				imgChecked.setVisibility(View.VISIBLE);
			}				
		}		
		// Index into values without a bound check; the base adapter counts over the same array.
		txtTitle.setText(values[position]);

		return customView;
	}
}
