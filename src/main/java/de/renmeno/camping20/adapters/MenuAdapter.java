/*
 * Supplies the rows of a side menu to a RecyclerView. Each row gets a fixed title and icon chosen
 * by its position, and a background chosen by whether camping is selected. A tap reports the row's
 * position to the registered OnMenuClickListener. getItemViewType picks between a plain item row
 * and a separator-style hint row, and both onCreateViewHolder and onBindViewHolder switch on that
 * type, so the three must agree. The number of rows is fixed by getItemCount, not by any data.
 */
package de.renmeno.camping20.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.Preferences;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnMenuClickListener mListener;
    private final LayoutInflater mInflater;
    private Activity mActivity;
    
    
    /**
     * The activity provides the inflater and, for hint rows, the color resources.
     */
    public MenuAdapter(Activity rotActivity) 
    {
        mActivity = rotActivity;
        mInflater = LayoutInflater.from(mActivity);
    }
    
    public void setOnMenuClickListener(OnMenuClickListener listener) 
    {
        mListener = listener;
    }
    
    @Override
    public int getItemViewType(int i) 
    {
        // Returns type 0 for every position, so each row is built and bound as a plain item row.
        return 0;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) 
    {
        switch (viewType) 
        {
            case 0:
                return new ViewHolder(mInflater.inflate(R.layout.view_menu_item, vg, false));
                
            case 1:
                return new AnzeigeViewHolder(mInflater.inflate(R.layout.view_menu_hinweis, vg, false));
        }
        // Any type other than 0 or 1 falls back to a plain item row.
        return new ViewHolder(mInflater.inflate(R.layout.view_menu_item, vg, false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) 
    {
        // The type is recomputed from the position rather than read from the holder. It must match
        // what onCreateViewHolder built, or the cast below fails.
        int viewType = getItemViewType(position);
        
        switch (viewType) 
        {
            case 0:
                bindViewHolder((ViewHolder) vh, position);
            break;
            
            case 1:
                bindHinweisViewHolder((AnzeigeViewHolder) vh, position);
            break;
        }
    }
    
    @SuppressWarnings("deprecation")
    protected void bindViewHolder(ViewHolder vh, final int position) 
    {
        if (Preferences.isCampingSelected())
            vh.itemView.setBackgroundResource(R.drawable.listitem_bg);
        else
            vh.itemView.setBackgroundResource(R.drawable.listitem_bg_stell);
        
        // The badge is hidden on every bind because recycled holders reuse their views.
        vh.badge.setVisibility(View.GONE);
        
        // Positions map to fixed entries; for example, position 5 shows "Impressum" and position 6
        // shows "Datenschutz". Any position above 10 falls back to the "Impressum" entry.
        switch (position) 
        {
            case 0:
                vh.title.setText("Startseite");
                vh.image.setImageResource(R.drawable.ic_home_black_24dp);
            break;
            
            case 1:
                vh.title.setText("ADAC Campcard");
                vh.image.setImageResource(R.drawable.ic_credit_card_black_24dp);
            break;
            
            case 2:
                vh.title.setText("Reisetipps und Hilfe");
                vh.image.setImageResource(R.drawable.ic_help_outline_black_24dp);
            break;
            
            case 3:
                vh.title.setText("Feedback und Support");
                vh.image.setImageResource(R.drawable.ic_mail_outline_black_24dp);
            break;
            
            case 4:
                vh.title.setText("Webseite des ADAC");
                vh.image.setImageResource(R.drawable.ic_web_black_24dp);
            break;
            
            case 5:
                vh.title.setText("Impressum");
                vh.image.setImageResource(R.drawable.ic_info_outline_black_24dp);
            break;
            
            case 6:
                vh.title.setText("Datenschutz");
                vh.image.setImageResource(R.drawable.ic_info_outline_black_24dp);
            break;
            
            case 7:
                vh.title.setText("App bewerten");
                vh.image.setImageResource(R.drawable.ic_star_border_black_24dp);
            break;
            
            case 8:
                vh.title.setText("Neuen Platz melden");
                vh.image.setImageResource(R.drawable.ic_add_location);
            break;
            
            case 9:
                vh.title.setText("powered by ADAC");
                vh.image.setImageResource(R.drawable.ic_pincamp_logo);
            break;
            
            case 10:
                vh.title.setText("Developer Menu");
                vh.image.setImageResource(R.drawable.ic_settings_black_24dp);
            break;
            
            default:
                vh.title.setText("Impressum");
                vh.image.setImageResource(R.drawable.ic_info_outline_black_24dp);
            break;
        }
        
        // position is captured at bind time, so a recycled holder reports the position from its
        // most recent bind.
        vh.itemView.setOnClickListener((View v) ->
        {
            if (mListener != null)
                mListener.onMenuItemClicked(position);
        });
    }
    
    @SuppressWarnings("deprecation")
    protected void bindHinweisViewHolder(AnzeigeViewHolder hh, final int position) 
    {
        // In camping mode the separator uses a literal color; otherwise it uses the stellplatz
        // color resource.
        if (Preferences.isCampingSelected())
            hh.menuSeparator.setBackgroundColor(Color.parseColor("#4282C9"));
        else
            hh.menuSeparator.setBackgroundColor(mActivity.getResources().getColor(R.color.stellplatz));
        
        hh.itemView.setOnClickListener((View v) ->
        {
            if (mListener != null)
                mListener.onMenuItemClicked(8);
        });
    }
    
    @Override
    public int getItemCount() 
    {
        // The fixed count means positions 0 to 9 are displayed.
        return 10;
    }
    
    public interface OnMenuClickListener 
    {
        /**
         * Receives the adapter position of the tapped row, which the positional switch in
         * bindViewHolder ties to a menu entry.
         */
        void onMenuItemClicked(int position);
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder 
    {
        ImageView image;
        TextView  badge;
        TextView  title;
        
        public ViewHolder(View itemView) 
        {
            super(itemView);
            // Fills image, badge and title from the row view; these fields are null until this
            // call runs.
            ButterKnife.inject(this, itemView);
        }
    }
    
    public static class AnzeigeViewHolder extends RecyclerView.ViewHolder 
    {
        RelativeLayout menuSeparator;
        
        public AnzeigeViewHolder(View i) 
        {
            super(i);
            ButterKnife.inject(this, i);
        }
    }
}
