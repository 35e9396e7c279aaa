/*
 * Builds the list rows for the search and favourites screens from a mixed list of entry
 * subclasses. getView chooses a layout and fills it according to the runtime type of the item at
 * each position, and it returns null for a null item or an unhandled type. The adapter shares its
 * item list with the ArrayAdapter base. removeItemAt edits that list, drops section headers that
 * no longer have rows under them, and then notifies the view. The section header layout depends on
 * the setFavoriten flag and the stored preference, and found preview photos pass through
 * getRoundedCornerBitmap.
 */
package de.renmeno.camping20.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.renmeno.camping20.R;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.LandRegionOrtEntry;
import de.renmeno.camping20.entries.NameVorschlagEntry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.QueryEntry;
import de.renmeno.camping20.entries.SectionEntry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.entries.UseSuchkritEntry;
import de.renmeno.camping20.helper.DisplayUtils;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import java.util.ArrayList;

public class QueryAdapter extends ArrayAdapter<Entry>
{
	private final Context mContext;
	private final ArrayList<Entry> mItems;
	/**
	 * Text formatted into the label of the "_all_" row; it stays null when the two-argument
	 * constructor is used.
	 */
	private String mNextPosition=null;
	/**
	 * Changed only through setFavoriten; it decides which section header layout getView inflates
	 * and wins over the stellplatz preference.
	 */
	private boolean isFavoriten = false;
	
	/**
	 * Passes resource id 0 to the base because getView inflates every layout itself; items is the
	 * same list the base adapter counts and serves, so later edits to it show after a notify.
	 */
	public QueryAdapter(Context context, ArrayList<Entry> items) {
		super(context, 0, items);
		mContext = context;
		mItems = items;
	}
	public QueryAdapter(Context context, ArrayList<Entry> items, String nextPosition) {
		super(context, 0, items);
		mContext = context;
		mItems = items;
		mNextPosition = nextPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)  
	{			
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row for the entry at this position; convertView is not read, so
		// nothing from a recycled row carries over.
		Entry item = mItems.get(position);

		View row;
		
		if (item != null)
		{
			// Header layout choice: favourites first, then the stellplatz preference, otherwise
			// the default header.
			if(item instanceof SectionEntry)
			{
				SectionEntry section = (SectionEntry) item;
				if(isFavoriten)
				{					
					row = inflater.inflate(R.layout.row_section_item_favoriten, parent, false);
				}	
				else if(Preferences.isStellSelected())
				{
					row = inflater.inflate(R.layout.row_section_item_stell, parent, false);
				}
				else
				{
					row = inflater.inflate(R.layout.row_section_item, parent, false);
				}
								
                // Header rows get no click handlers and cannot be long-clicked, so they act as
                // plain separators.
                row.setOnClickListener(null);
                row.setOnLongClickListener(null);
                row.setLongClickable(false);
                
                TextView section_text = (TextView) row.findViewById(R.id.txt_section);
                section_text.setText(section.text);
                
                return row;
			}
			else if(item instanceof QueryEntry)
			{
				QueryEntry qentry = (QueryEntry) item;
                row = inflater.inflate(R.layout.row_suche, parent, false);

                TextView title = (TextView) row.findViewById(R.id.txt_title);
                TextView plz_o = (TextView) row.findViewById(R.id.txt_plz_optional);

                title.setText(qentry.text);
                String optional = qentry.optional;
                // The optional line is made visible and filled only for a non-empty string;
                // otherwise it keeps whatever visibility the layout declares.
                if(!optional.equals("")) {
                    plz_o.setVisibility(View.VISIBLE);
                    plz_o.setText(optional);
                }
                return row;
			}
			else if(item instanceof PreviewEntry)
			{
                row = inflater.inflate(R.layout.row_suche_preview, parent, false);

                TextView txt_above_1 = (TextView) row.findViewById(R.id.txt_above_1);
                TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
                TextView txt_below_1 = (TextView) row.findViewById(R.id.txt_below_1);
                TextView txt_below_2 = (TextView) row.findViewById(R.id.txt_below_2);
                ImageView img_thumbnail = (ImageView) row.findViewById(R.id.img_thumbnail);
                
                PreviewEntry pentry = (PreviewEntry) item;
                // A photo is shown only for camping sites that have a preview image for their
                // suchnummer; every other entry falls through to a placeholder icon.
                if (AdacDBAdapter.getPreviewImage(pentry.suchnummer)!=null&&pentry.isCampingPlatz)
                {
                	//fotos gefunden
                    img_thumbnail.setImageBitmap(getRoundedCornerBitmap(AdacDBAdapter.getPreviewImage(pentry.suchnummer),10));
                }
                else
                { // keine fotos vorhanden
                	if (pentry.isCampingPlatz)
                		img_thumbnail.setImageResource(R.drawable.camping_search_preview);                                	
                	else
                		img_thumbnail.setImageResource(R.drawable.stell_search_preview);   
                	
                	// The placeholder is dimmed to about half opacity: the int overload takes
                	// 0–255, so 127 is roughly half, and the float overload used from API 11 on
                	// takes 0–1.
                	if (Build.VERSION.SDK_INT < 11)
                		img_thumbnail.setAlpha(127);
                	else 
                		img_thumbnail.setAlpha(0.5f);
                }
                
                txt_above_1.setText(pentry.address);
                txt_title.setText(pentry.name);
                
                // An empty opening-time string selects the "unknown" text; any other value is
                // formatted into the template.
                if (pentry.open.equals(""))
                	txt_below_1.setText(mContext.getResources().getString(R.string.search_preview_geoeffnet_unbekannt));
                else
                	txt_below_1.setText(mContext.getResources().getString(R.string.search_preview_geoeffnet, pentry.open));
                
                if (pentry.price.equals(""))
                	txt_below_2.setText(mContext.getResources().getString(R.string.search_preview_vlg_preis_unbekannt));
                else {
                	// Camping sites format the price into a resource template, while other places
                	// show the raw price text with each of the two year markers extended by the
                	// same label.
                	if (pentry.isCampingPlatz)
                		txt_below_2.setText(mContext.getResources().getString(R.string.search_preview_vlg_preis, pentry.price));
                	else {
                		txt_below_2.setText(pentry.price.replaceAll("2018:", "2018: Stellplatz/N")
                				.replaceAll("2017:", "2017: Stellplatz/N"));
                	}
                }
                
                return row;
			}
			else if(item instanceof UmkreisEntry) {
				
                row = inflater.inflate(R.layout.row_suche_preview, parent, false);

                TextView txt_above_1 = (TextView) row.findViewById(R.id.txt_above_1);
                TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
                TextView txt_below_1 = (TextView) row.findViewById(R.id.txt_below_1);
                TextView txt_below_2 = (TextView) row.findViewById(R.id.txt_below_2);
                ImageView img_thumbnail = (ImageView) row.findViewById(R.id.img_thumbnail);
                UmkreisEntry uentry = (UmkreisEntry) item;
                // Unlike the preview branch, a found photo is used here for both kinds of place,
                // and the top line shows the distance instead of the address.
                if (AdacDBAdapter.getPreviewImage(uentry.suchnummer)!=null)
                {
                	//fotos gefunden
                    img_thumbnail.setImageBitmap(getRoundedCornerBitmap(AdacDBAdapter.getPreviewImage(uentry.suchnummer),10));
                }
                else
                { // keine fotos vorhanden
                	if (uentry.isCampingPlatz)
                		img_thumbnail.setImageResource(R.drawable.camping_search_preview);
                	else
                		img_thumbnail.setImageResource(R.drawable.stell_search_preview);

                	if (Build.VERSION.SDK_INT < 11)
                		img_thumbnail.setAlpha(127);
                	else 
                		img_thumbnail.setAlpha(0.5f);
                }
                
                txt_above_1.setText(mContext.getResources().getString(R.string.search_umkreis_distance, uentry.getDistance()));
                txt_below_1.setText(uentry.address);
                
                txt_title.setText(uentry.name);
                
                if (uentry.price.equals(""))
                	txt_below_2.setText(mContext.getResources().getString(R.string.search_umkreis_vlg_preis_unbekannt));
                else {
                	txt_below_2.setText(mContext.getResources().getString(R.string.search_umkreis_vlg_preis, uentry.price));
                }
                
                return row;
			}
			else if(item instanceof LandRegionOrtEntry) {
				
				LandRegionOrtEntry lroentry = (LandRegionOrtEntry) item;
				String text = lroentry.text;
				Integer flag = lroentry.countryRes;

				row = inflater.inflate(R.layout.row_suche, parent, false);
				
				TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
				
				ImageView img_flag = (ImageView) row.findViewById(R.id.img_flag);
				
				// "_all_" is a sentinel item: its label is replaced by the show-all text built
				// from mNextPosition, it may wrap, and it gets its own background colour.
				if(text.equals("_all_")){
					text = mContext.getResources().getString(R.string.search_show_all, mNextPosition);
					txt_title.setSingleLine(false);
					row.setBackgroundResource(R.color.row_show_all);
				}
				
				txt_title.setText(text);
				// The flag is shown only when the entry carries a drawable id and the inflated
				// layout actually contains the flag view.
				if (flag != null && img_flag != null){
					img_flag.setVisibility(View.VISIBLE);
					img_flag.setImageResource(flag);
				}
				
				return row;
			}
			else if(item instanceof NameVorschlagEntry) {
				row = inflater.inflate(R.layout.row_name_vorschlag, parent, false);
				
				TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
				TextView txt_below_1 = (TextView) row.findViewById(R.id.txt_below_1);
				TextView txt_below_2 = (TextView) row.findViewById(R.id.txt_below_2);
				
				NameVorschlagEntry nentry = (NameVorschlagEntry) item;
				
				txt_title.setText(nentry.name);
				// The second line shows the suchnummer formatted through a string resource, and
				// the address goes on the third.
				txt_below_1.setText(mContext.getResources().getString(R.string.search_preview_suchnummer, nentry.suchnummer));
				txt_below_2.setText(nentry.address);
				
				return row;
			}
			// Eintrag zur Weitersuche und zum Anpassen der Suchkriterien
			else if(item instanceof UseSuchkritEntry) {	
				
				UseSuchkritEntry useSuchKritEntry = (UseSuchkritEntry) item;

				row = inflater.inflate(R.layout.row_suche_preview, parent, false);
				
				TextView txt_above_1 = (TextView) row.findViewById(R.id.txt_above_1);
				TextView txt_below_1 = (TextView) row.findViewById(R.id.txt_below_1);
				TextView txt_below_2 = (TextView) row.findViewById(R.id.txt_below_2);
								
				// Reuses the preview layout as a single action row: the three info lines are
				// hidden so the title alone fills the row.
				txt_above_1.setVisibility(View.GONE);
				txt_below_1.setVisibility(View.GONE);
				txt_below_2.setVisibility(View.GONE);
				
				TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
				txt_title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				txt_title.setSingleLine(false);
				txt_title.setGravity(Gravity.CENTER);
				// Keeps the row at least 80 dp tall in pixels, so the centred, possibly multi-line
				// title has room beside the icon.
				txt_title.setMinHeight(DisplayUtils.convertDpToPixel(80.0f));
				
				txt_title.setText(useSuchKritEntry.text);
				
				ImageView img_thumbnail = (ImageView) row.findViewById(R.id.img_thumbnail);
				img_thumbnail.setImageResource(R.drawable.redo);
				// The thumbnail slot is turned into the redo icon, pinned to the right edge,
				// centred vertically, with 10 dp of space on each side.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        params.addRule(RelativeLayout.CENTER_VERTICAL);		        
		        params.setMargins(DisplayUtils.convertDpToPixel(10.0f), 0, DisplayUtils.convertDpToPixel(10.0f), 0);
		        img_thumbnail.setLayoutParams(params);

				return row;
			}
		}
		return null;
	}
	
	
	
	/**
	 * Removes one entry, then cleans up headers by scanning pairs from the end. For example,
	 * removing A from [S1, A, S2, B] leaves [S1, S2, B]. The pair S1,S2 then drops S1, giving [S2,
	 * B]. Removing B from [S1, A, S2, B] leaves [S1, A, S2], and the trailing-header step then
	 * drops S2.
	 */
	public void removeItemAt(int position)
	{
		mItems.remove(position);
		Entry section,section_old;
		// iteriere durch die Listeneinträge von hinten nach vorn
		// Folgt auf eine Section direkt eine weitere Section, wird die erste der beiden gelöscht.
		for(int i = mItems.size()-2; i>=0 ; i--){
			section_old = mItems.get(i);
			section = mItems.get(i+1);
			if (section_old instanceof SectionEntry && section instanceof SectionEntry) { 	
				mItems.remove(section_old);
			}
		}
		
		// wenn das letzte Objekt eine Section ist, dann lösche dieses Objekt
		if (!mItems.isEmpty()) {
			// The isEmpty guard matters because removing the only item leaves nothing to read at
			// size-1.
			section_old = mItems.get(mItems.size()-1);
			if (section_old instanceof SectionEntry){
				mItems.remove(section_old);			
			}
		}
		// Needed because the list was edited directly rather than through the ArrayAdapter remove
		// methods.
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a new ARGB_8888 copy of input, the same size, whose corners are cut to the given
	 * radius in pixels for both x and y.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap input, int pixels) {
	     Bitmap output = Bitmap.createBitmap(input.getWidth(), input
	      .getHeight(), Bitmap.Config.ARGB_8888);
	     Canvas canvas = new Canvas(output);
	     final int color = 0xff424242;
	     final Paint paint = new Paint();
	     final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
	     final RectF rectF = new RectF(rect);
	     final float roundPx = pixels;
	     paint.setAntiAlias(true);
	     // Starts from a fully transparent canvas, so the pixels outside the rounded rectangle
	     // stay transparent.
	     canvas.drawARGB(0, 0, 0, 0);
	     paint.setColor(color);
	     canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	     // SRC_IN keeps input pixels only where the opaque rounded rectangle was drawn. Only the
	     // fill colour's full alpha matters here; its grey never shows.
	     paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	     canvas.drawBitmap(input, rect, rect, paint);
	     return output;
	
	}
	/**
	 * Counts every list element, section headers included.
	 */
	public int getElementCount() {
		return mItems.size();
	}
	
	public void setFavoriten(boolean isFavoriten) {
		this.isFavoriten = isFavoriten;	
	}
}
