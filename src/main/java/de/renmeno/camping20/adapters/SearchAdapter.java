/*
 * Feeds a RecyclerView with a mixed list of search entries, choosing a row layout per entry type
 * and binding each row from its entry. getItemViewType maps an entry to a layout resource id, and
 * onCreateViewHolder inflates that layout into the matching holder. onBindViewHolder recomputes
 * the type and dispatches to a bind method, so all three must agree for any position. Row taps,
 * long taps and favourite toggles go to one OnSearchResultClickListener, and favourites themselves
 * live in a private SharedPreferences file keyed by evaid strings. The section header layout
 * depends on isFavoriten and on Preferences.isStellSelected() at the moment the type is asked for.
 */
package de.renmeno.camping20.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.FavoritenActivity;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.UmkreisActivity;
import de.renmeno.camping20.activities.NearActivity;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.LandRegionOrtEntry;
import de.renmeno.camping20.entries.NameVorschlagEntry;
import de.renmeno.camping20.entries.OrtEntry;
import de.renmeno.camping20.entries.OverviewEntry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.QueryEntry;
import de.renmeno.camping20.entries.QueryOrtEntry;
import de.renmeno.camping20.entries.SectionEntry;
import de.renmeno.camping20.entries.ShowAllEntry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.entries.UseSuchkritEntry;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.DisplayUtils;
import de.renmeno.camping20.helper.FavInfo1;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.voting.VotingAccount;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * View types are layout resource ids, so a new row kind needs its own layout, a case in each
 * switch and a bind method.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The owning activity supplies the inflater, the resources, both SharedPreferences files and
	 * the activity-type check in bindItemHolder.
	 */
	private final Activity mActivity;
	private final LayoutInflater mInflater;
	/**
	 * mItems is the list passed in, not a copy: moveItem and removeItemAt change it in place, and
	 * getItems hands it out.
	 */
	private ArrayList<Entry> mItems;

	/**
	 * NONE by default; only SORT and NORMAL change the favourite button and the sort icon in
	 * preview rows.
	 */
	private FavoritenActivity.SortMode favoritenMode = FavoritenActivity.SortMode.NONE;
	/**
	 * In the favourites file each key is an evaid as a decimal string and each value is a FavInfo1
	 * in Gson JSON; the file may also hold the boolean key prefs favoriten sync empty.
	 */
	private SharedPreferences favPrefs;

	/**
	 * This stays null until setOnSearchResultClickListener is called; every callback site checks
	 * for null, so taps are ignored until then.
	 */
	private OnSearchResultClickListener mListener;

	/**
	 * Label inserted into the show-all text of _all_ rows; only the three-argument constructor
	 * sets it.
	 */
	private String mNextPosition = null;

	/**
	 * When true, every SectionEntry uses the favourites header layout, and this check comes before
	 * the stell check.
	 */
	private boolean isFavoriten = false;

	/**
	 * CONSTRUCTOR
	 */
	public SearchAdapter(Activity act, ArrayList<Entry> items) {
		// Keeps the given list by reference and opens the favourites file; mNextPosition stays
		// null with this constructor.
		mActivity = act;
		mInflater = LayoutInflater.from(mActivity);
		mItems = items;
		favPrefs = mActivity.getSharedPreferences("prefs favoriten new",
				Activity.MODE_PRIVATE);
	}

	public SearchAdapter(Activity act, ArrayList<Entry> items,
			String nextPosition) {
		mActivity = act;
		mInflater = LayoutInflater.from(mActivity);
		mItems = items;
		// Set only here; bindSucheHolder reads it when a row's text is _all_.
		mNextPosition = nextPosition;
		favPrefs = mActivity.getSharedPreferences("prefs favoriten new",
				Activity.MODE_PRIVATE);
	}

	public void setFavoritenMode(FavoritenActivity.SortMode mode) {
		// Read at bind time, so rows already on screen change only after they are rebound.
		favoritenMode = mode;
	}

	/**
	 * Moves one entry by removing it and inserting it at the target index; for example, [A, B, C]
	 * with from 0 and to 2 becomes [B, C, A]. notifyItemMoved lets the RecyclerView animate the
	 * move instead of rebinding everything.
	 */
	public void moveItem(int from, int to) {
		Entry fromItem = mItems.get(from);
		mItems.remove(from);
		// to is applied to the shortened list, so it must be at most the original size minus one,
		// or add throws.
		mItems.add(to, fromItem);
		notifyItemMoved(from, to);
	}

	/**
	 * Rows of any of the three section header layouts take 2 spans and every other row takes 1, so
	 * in a two-span grid headers fill the width.
	 */
	public int getSpanSize(int position) {
		if (getItemViewType(position) == R.layout.row_section_item_stell
				|| getItemViewType(position) == R.layout.row_section_item_favoriten
				|| getItemViewType(position) == R.layout.row_section_item)
			return 2;
		else
			return 1;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	public Entry getItem(int position) {
		return mItems.get(position);
	}

	public ArrayList<Entry> getItems() {
		return mItems;
	}

	/**
	 * Replaces the list reference without any notify call, so the caller must refresh the adapter
	 * afterwards.
	 */
	public void setItems(ArrayList<Entry> items) {
		mItems = items;
	}

	/**
	 * Inflates the layout whose id is the view type, using parent only for layout params, and
	 * wraps it in the holder whose field lookups fit that layout. Each holder constructor runs
	 * ButterKnife.inject.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder vh;

		switch (viewType) {
		case R.layout.row_section_item:
			vh = new ItemHolder(mInflater.inflate(R.layout.row_section_item,
					parent, false));
			break;

		case R.layout.row_section_item_favoriten:
			vh = new FavoritenHolder(mInflater.inflate(
					R.layout.row_section_item_favoriten, parent, false));
			break;

		case R.layout.row_section_item_stell:
			vh = new ItemStellHolder(mInflater.inflate(
					R.layout.row_section_item_stell, parent, false));
			break;

		case R.layout.row_womo:
			vh = new WomoHolder(mInflater.inflate(R.layout.row_womo, parent,
					false));
			break;

		case R.layout.row_showall:
			vh = new ShowallHolder(mInflater.inflate(R.layout.row_showall,
					parent, false));
			break;

		case R.layout.row_suche:
			vh = new SucheHolder(mInflater.inflate(R.layout.row_suche, parent,
					false));
			break;

		case R.layout.row_ortvorschlag:
			vh = new OrtVorschlagHolder(mInflater.inflate(
					R.layout.row_ortvorschlag, parent, false));
			break;

		case R.layout.row_suche_preview:
			vh = new SuchePreviewHolder(mInflater.inflate(
					R.layout.row_suche_preview, parent, false));
			break;

		case R.layout.row_name_vorschlag:
			vh = new VorschlagHolder(mInflater.inflate(
					R.layout.row_name_vorschlag, parent, false));
			break;

		case R.layout.row_unifiedsearch_overview:
			vh = new OverviewHolder(mInflater.inflate(
					R.layout.row_unifiedsearch_overview, parent, false));
			break;

		// An unknown type falls back to the section row layout and an ItemHolder.
		default:
			vh = new ItemHolder(mInflater.inflate(R.layout.row_section_item,
					parent, false));
			break;
		}
		return vh;
	}

	/**
	 * The type is recomputed from the position instead of taken from the holder. The list and the
	 * header flags must therefore not change between creation and binding without a notify, or the
	 * holder cast below fails.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		switch (getItemViewType(position)) {
		case R.layout.row_section_item:
			bindItemHolder((ItemHolder) vh, position);
			break;

		case R.layout.row_section_item_favoriten:
			bindFavoritenHolder((FavoritenHolder) vh, position);
			break;

		case R.layout.row_section_item_stell:
			bindItemStellHolder((ItemStellHolder) vh, position);
			break;

		case R.layout.row_womo:
			bindWomoHolder((WomoHolder) vh, position);
			break;

		case R.layout.row_showall:
			bindShowallHolder((ShowallHolder) vh, position);
			break;

		case R.layout.row_suche:
			bindSucheHolder((SucheHolder) vh, position);
			break;

		case R.layout.row_ortvorschlag:
			bindOrtVorschlagHolder((OrtVorschlagHolder) vh, position);
			break;

		case R.layout.row_suche_preview:
			bindSuchePreviewHolder((SuchePreviewHolder) vh, position);
			break;

		case R.layout.row_name_vorschlag:
			bindVorschlagHolder((VorschlagHolder) vh, position);
			break;

		case R.layout.row_unifiedsearch_overview:
			bindOverviewHolder((OverviewHolder) vh, position);
			break;
		}
	}

	/**
	 * The checks run in this order and the first match wins; for example, QueryOrtEntry is tested
	 * before QueryEntry. PreviewEntry, UmkreisEntry and UseSuchkritEntry all share the preview
	 * card layout.
	 */
	@Override
	public int getItemViewType(int position) {
		Entry entry = mItems.get(position);
		if (entry instanceof SectionEntry) {
			// Header layout for a section: the favourites layout wins over stell, and
			// Preferences.isStellSelected is read on every call.
			if (isFavoriten)
				return R.layout.row_section_item_favoriten;
			else if (Preferences.isStellSelected())
				return R.layout.row_section_item_stell;
			else
				return R.layout.row_section_item;
		} else if (entry instanceof QueryOrtEntry) {
			return R.layout.row_ortvorschlag;
		} else if (entry instanceof QueryEntry) {
			return R.layout.row_suche;
		} else if (entry instanceof PreviewEntry) {
			return R.layout.row_suche_preview;
		} else if (entry instanceof UmkreisEntry) {
			return R.layout.row_suche_preview;
		} else if (entry instanceof LandRegionOrtEntry) {
			return R.layout.row_suche;
		} else if (entry instanceof OrtEntry) {
			return R.layout.row_suche;
		} else if (entry instanceof NameVorschlagEntry) {
			return R.layout.row_name_vorschlag;
		} else if (entry instanceof UseSuchkritEntry) {
			return R.layout.row_suche_preview;
		} else if (entry instanceof OverviewEntry) {
			return R.layout.row_unifiedsearch_overview;
		} else if (entry instanceof WomoEntry) {
			return R.layout.row_womo;
		} else if (entry instanceof ShowAllEntry) {
			return R.layout.row_showall;
		} else {
			return R.layout.row_section_item;
		}
	}

	/**
	 * Writes the four counts of an OverviewEntry as text, colours counts and titles by the
	 * selected category, then wires the four containers to onHeadButtonClicked.
	 */
	protected void bindOverviewHolder(final OverviewHolder vh, int position) {
		final Entry entry = mItems.get(position);

		vh.txtPlaces.setText(String.valueOf(((OverviewEntry) entry).places));
		vh.txtOrte.setText(String.valueOf(((OverviewEntry) entry).orte));
		vh.txtRegionen
				.setText(String.valueOf(((OverviewEntry) entry).regionen));
		vh.txtLaender.setText(String.valueOf(((OverviewEntry) entry).laender));

		// When camping is selected a fixed blue is used; otherwise the stellplatz colour comes
		// from the activity's resources.
		if (Preferences.isCampingSelected()) {
			vh.txtPlaces.setTextColor(Color.parseColor("#4282C9"));
			vh.txtOrte.setTextColor(Color.parseColor("#4282C9"));
			vh.txtRegionen.setTextColor(Color.parseColor("#4282C9"));
			vh.txtLaender.setTextColor(Color.parseColor("#4282C9"));
			vh.txtPlacesTitle.setTextColor(Color.parseColor("#4282C9"));
			vh.txtOrteTitle.setTextColor(Color.parseColor("#4282C9"));
			vh.txtRegionenTitle.setTextColor(Color.parseColor("#4282C9"));
			vh.txtLaenderTitle.setTextColor(Color.parseColor("#4282C9"));
		} else {
			vh.txtPlaces.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtOrte.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtRegionen.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtLaender.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtPlacesTitle.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtOrteTitle.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtRegionenTitle.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
			vh.txtLaenderTitle.setTextColor(mActivity.getResources().getColor(
					R.color.stellplatz));
		}
		
		// Listeners for header buttons
		vh.btnPlaces.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The index identifies the container: 0 for places, 1 for orte, 2 for regionen
					// and 3 for laender.
					mListener.onHeadButtonClicked(0);
				}
			}
		});
		vh.btnOrte.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onHeadButtonClicked(1);
				}
			}
		});
		vh.btnRegionen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onHeadButtonClicked(2);
				}
			}
		});
		
		vh.btnLaender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onHeadButtonClicked(3);
				}
			}
		});

	}

	/**
	 * Header rows only show the section text, so the entry at a header position must be a
	 * SectionEntry.
	 */
	protected void bindFavoritenHolder(final FavoritenHolder vh, int position) {
		Entry entry = mItems.get(position);
		vh.txtSection.setText(((SectionEntry) entry).text);
	}

	/**
	 * Shows the name, then either the distance or the street, then postcode and town, and routes
	 * taps and long taps to the listener.
	 */
	protected void bindWomoHolder(final WomoHolder vh, int position) {
		final WomoEntry entry = (WomoEntry) mItems.get(position);

		vh.txtTitle.setText(((WomoEntry) entry).name);

		// A distance of 0 or more is formatted through search_umkreis_distance; a negative value,
		// such as -1, shows the strasse text instead.
		if (entry.getDistance() >= 0) {
			vh.txtBelow1.setText(mActivity.getResources().getString(
					R.string.search_umkreis_distance, entry.getDistance()));
		} else {
			vh.txtBelow1.setText(((WomoEntry) entry).strasse);
		}

		// Postcode and town are joined with one space; for example, plz 10115 and ort Berlin give
		// 10115 Berlin.
		vh.txtBelow2.setText(((WomoEntry) entry).plz + " "
				+ ((WomoEntry) entry).ort);

		vh.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSearchResultClicked(
							((WomoEntry) entry).name, position, entry.steps,
							null);
				}
			}
		});
		
		vh.itemView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (mListener != null) {
					// Womo rows pass an empty suchnummer, and returning true consumes the long
					// press so no normal click follows.
					mListener.onLongClicked(((WomoEntry) entry).evaid, "");
				}
				return true;
			}
		});
	}

	protected void bindItemStellHolder(final ItemStellHolder vh, int position) {
		Entry entry = mItems.get(position);
		vh.txtSection.setText(((SectionEntry) entry).text);
	}

	/**
	 * Sets the header text and decides whether the info button appears; the two check methods scan
	 * up to the whole list on each header bind.
	 */
	protected void bindItemHolder(final ItemHolder vh, int position) {
		Entry entry = mItems.get(position);
		vh.txtSection.setText(((SectionEntry) entry).text);

		/* info button only if atleast one item has a preview-image */
		boolean hasPreviewImages = checkIfItemsContainImages();
		// The button shows only when at least one, but not every, preview or Umkreis entry has an
		// image and the activity is neither UmkreisActivity nor NearActivity. For example, three
		// camping previews of which one has an image give a visible button.
		if (checkIfItemsAreAllImages() || !hasPreviewImages
				|| mActivity instanceof UmkreisActivity
				|| mActivity instanceof NearActivity) {
			vh.btnInfo.setVisibility(View.GONE);
		} else {
			vh.btnInfo.setVisibility(View.VISIBLE);
			vh.btnInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(
							mActivity,
							"Die Sortierung dieser Plätze erfolgt nach Postleitzahlen sowie alphabetisch. "
									+ "Vorangestellt sind Plätze mit Fotoanzeigen.",
							Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	/**
	 * Returns false at the first preview or Umkreis entry that lacks a stored preview image or is
	 * not a camping site. Other entry types are skipped, so a list with neither type returns true.
	 */
	private boolean checkIfItemsAreAllImages() {
		for (Entry item : mItems) {
			if (item instanceof PreviewEntry) {
				PreviewEntry entry = (PreviewEntry) item;
				if (AdacDBAdapter.getPreviewImage(entry.suchnummer) == null
						|| !entry.isCampingPlatz) {
					return false;
				}
			} else if (item instanceof UmkreisEntry) {
				UmkreisEntry entry = (UmkreisEntry) item;
				if (AdacDBAdapter.getPreviewImage(entry.suchnummer) == null
						|| !entry.isCampingPlatz) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Check if any of the items in the current list has a preview image.
	 * 
	 * @return True if one or more items have an image (thumbnail).
	 */
	private boolean checkIfItemsContainImages() {
		// Only camping-site entries count: an image on a non-camping entry does not make this
		// true.
		for (Entry item : mItems) {
			if (item instanceof PreviewEntry) {
				PreviewEntry entry = (PreviewEntry) item;
				if (AdacDBAdapter.getPreviewImage(entry.suchnummer) != null
						&& entry.isCampingPlatz) {
					return true;
				}
			} else if (item instanceof UmkreisEntry) {
				UmkreisEntry entry = (UmkreisEntry) item;
				if (AdacDBAdapter.getPreviewImage(entry.suchnummer) != null
						&& entry.isCampingPlatz) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Binds QueryEntry, LandRegionOrtEntry and OrtEntry rows into the same holder. Each branch
	 * sets the title, flag, divider and background itself because holders are reused across these
	 * types.
	 */
	protected void bindSucheHolder(final SucheHolder vh, int position) {
		// Postcode and flag start hidden so a reused holder does not keep them from an earlier
		// row.
		vh.txtPLZ.setVisibility(View.GONE);
		vh.imgFlag.setVisibility(View.GONE);

		final Entry entry = mItems.get(position);
		// This is the text handed to the listener; it stays empty for any other entry type that
		// reaches this method.
		String onPressText = "";
		if (entry instanceof QueryEntry) {

			String text = ((QueryEntry) entry).text;
			vh.txtTitle.setSingleLine(true);
			vh.bottomLine.setVisibility(View.VISIBLE);
			vh.itemView.setBackgroundResource(R.drawable.list_selector);
			vh.txtTitle.setText(text);

			String beiort = ((QueryEntry) entry).beiort;
			// A non-empty beiort is appended to the trimmed text, after a space when it starts
			// with bei and after a slash otherwise. For example, Berlin and Mitte give
			// Berlin/Mitte, and Berlin and bei Potsdam give Berlin bei Potsdam.
			if (!beiort.equals("")) {
				String mark = ((QueryEntry) entry).beiort.startsWith("bei") ? " "
						: "/";
				vh.txtTitle.setText(((QueryEntry) entry).text.trim() + mark
						+ beiort);
			}

			String optional = ((QueryEntry) entry).optional;
			if (!optional.equals("")) {
				vh.txtPLZ.setVisibility(View.VISIBLE);
				vh.txtPLZ.setText(optional);
			} else {
				vh.txtPLZ.setVisibility(View.GONE);
			}
			// The listener gets the untrimmed text without the beiort suffix.
			onPressText = text;
		} else if (entry instanceof LandRegionOrtEntry) {
			String text = ((LandRegionOrtEntry) entry).text.trim();
			Integer flag = ((LandRegionOrtEntry) entry).countryRes;
			// This is captured before the _all_ replacement, so a show-all row reports _all_ to
			// the listener, not the displayed label.
			onPressText = text;
			
			// _all_ marks the show-all row. Its label comes from a string resource, with a
			// separate one when mNextPosition is Orte, and the row drops the divider and uses the
			// show-all background.
			if(text.equals("_all_")) {
				if(mNextPosition.equals("Orte"))
					text = mActivity.getResources().getString(R.string.search_show_all_cities);
				else
					text = mActivity.getResources().getString(R.string.search_show_all, mNextPosition);
				vh.txtTitle.setSingleLine(false);
				vh.bottomLine.setVisibility(View.INVISIBLE);
				vh.itemView.setBackgroundResource(R.color.row_show_all);
			} else {
				// Normal rows restore the style, single line, divider and selector, since the
				// holder may have shown an _all_ row before.
				vh.txtTitle.setTextAppearance(mActivity, R.style.RegularText);
				vh.txtTitle.setSingleLine(true);
				vh.bottomLine.setVisibility(View.VISIBLE);
				vh.itemView.setBackgroundResource(R.drawable.list_selector);
			}

			vh.txtTitle.setText(text);
			// countryRes may be null, in which case the flag is hidden.
			if (flag != null && vh.imgFlag != null) {
				vh.imgFlag.setVisibility(View.VISIBLE);
				vh.imgFlag.setImageResource(flag);
			} else if(vh.imgFlag != null) {
				vh.imgFlag.setVisibility(View.GONE);
			}
		} else if (entry instanceof OrtEntry) {

			String text = ((OrtEntry) entry).text.trim();
			Integer flag = ((OrtEntry) entry).countryRes;
			onPressText = text;
			
			if(text.equals("_all_")) {
				text = mActivity.getResources().getString(R.string.search_show_all, mNextPosition);
				vh.txtTitle.setSingleLine(false);
				vh.itemView.setBackgroundResource(R.color.row_show_all);
			} else {
				vh.txtTitle.setTextAppearance(mActivity, R.style.RegularText);
				vh.txtTitle.setSingleLine(true);
				vh.bottomLine.setVisibility(View.VISIBLE);
				vh.itemView.setBackgroundResource(R.drawable.list_selector);
			}

			// The mark is a space when beiOrt is empty or starts with bei and a slash otherwise,
			// and it is always appended; for example, Hamburg with Altona gives Hamburg/Altona.
			String mark = "/";
			if (((OrtEntry) entry).beiOrt.equals("")
					|| ((OrtEntry) entry).beiOrt.startsWith("bei")) {
				mark = " ";
			}

			vh.txtTitle.setText(text + mark + ((OrtEntry) entry).beiOrt);
			if (flag != null && vh.imgFlag != null) {
				vh.imgFlag.setVisibility(View.VISIBLE);
				vh.imgFlag.setImageResource(flag);
			} else if(vh.imgFlag != null) {
				vh.imgFlag.setVisibility(View.GONE);
			}
		}

		// A final copy lets the anonymous listener capture the text; the listener also receives
		// the entry's steps and no view.
		final String text = onPressText;
		vh.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSearchResultClicked(text, position,
							entry.steps, null);
				}
			}
		});
	}

	/**
	 * Binds the card used by PreviewEntry, UmkreisEntry and UseSuchkritEntry. The UseSuchkritEntry
	 * branch hides views and changes layout params, so the method first puts the shared views back
	 * into their normal state before filling them.
	 */
	protected void bindSuchePreviewHolder(final SuchePreviewHolder vh,
			int position) {

		/* unhide views */
		vh.txtAbove1.setVisibility(View.VISIBLE);
		vh.txtBelow1.setVisibility(View.VISIBLE);
		vh.txtBelow2.setVisibility(View.VISIBLE);
		vh.btnAddFavorit.setVisibility(View.VISIBLE);
		vh.layoutCard.setBackgroundResource(R.drawable.listitem_bg);
		// Within this method only Umkreis rows set a long-click listener, so it is cleared here
		// for rows of the other types.
		vh.itemView.setOnLongClickListener(null);

		/* set textview normal */
		vh.txtTitle.setSingleLine(true);
		vh.txtTitle.setGravity(Gravity.LEFT);
		// A 1 dp minimum undoes the 80 dp minimum height that the UseSuchkritEntry branch sets.
		vh.txtTitle.setMinHeight(DisplayUtils.convertDpToPixel(1));

		/* set thumbnail layout normal */
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				DisplayUtils.convertDpToPixel(80), 
				DisplayUtils.convertDpToPixel(80));
		// The default thumbnail is 80 by 80 dp, at the right edge, vertically centred and 40 dp
		// from the right.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.setMargins(0, 0, DisplayUtils.convertDpToPixel(40), 0);
		vh.imgThumb.setLayoutParams(rlp);

		final Entry entry = mItems.get(position);
		String onPressText;
		if (entry instanceof PreviewEntry) {
			PreviewEntry e = (PreviewEntry) entry;

			// A stored preview bitmap is shown fully opaque; without one, a camping or stell
			// placeholder is shown at half opacity.
			if (AdacDBAdapter.getPreviewImage(e.suchnummer) != null) {
				vh.imgThumb.setImageBitmap(AdacDBAdapter
						.getPreviewImage(e.suchnummer));
				// Below API 11 only the int alpha setter, from 0 to 255, exists, so 255 and 127
				// there match 1.0f and about 0.5f above.
				if (android.os.Build.VERSION.SDK_INT < 11) {
					vh.imgThumb.setAlpha(255);
				} else {
					vh.imgThumb.setAlpha(1.0f);
				}

			} else {
				if (e.isCampingPlatz) {
					// Without an image the card background also tells camping from stell; rows
					// with an image keep the default background set above.
					vh.layoutCard.setBackgroundResource(R.drawable.listitem_bg);
					vh.imgThumb
							.setImageResource(R.drawable.camping_search_preview);
				} else {
					vh.layoutCard
							.setBackgroundResource(R.drawable.listitem_bg_stell);
					vh.imgThumb
							.setImageResource(R.drawable.stell_search_preview);
				}
				if (android.os.Build.VERSION.SDK_INT < 11) {
					vh.imgThumb.setAlpha(127);
				} else {
					vh.imgThumb.setAlpha(0.5f);
				}
			}

			vh.txtAbove1.setText(((PreviewEntry) entry).address);
			// The address gets beiOrt appended as in the search rows, after a space for a bei
			// prefix and after a slash otherwise.
			if (!((PreviewEntry) entry).beiOrt.equals("")) {
				String mark = "/";
				if (((PreviewEntry) entry).beiOrt.startsWith("bei"))
					mark = " ";
				vh.txtAbove1.setText(((PreviewEntry) entry).address.trim()
						+ mark + ((PreviewEntry) entry).beiOrt);
			}
			vh.txtTitle.setText(((PreviewEntry) entry).name);

			onPressText = ((PreviewEntry) entry).name;

			// Empty opening and price strings switch to the unknown texts. A camping price is
			// formatted into a resource string, while a stell price is shown unchanged.
			if (e.open.equals("")) {
				vh.txtBelow1.setText(mActivity.getResources().getString(
						R.string.search_preview_geoeffnet_unbekannt));
			} else {
				vh.txtBelow1.setText(mActivity.getResources().getString(
						R.string.search_preview_geoeffnet, ((PreviewEntry) entry).open));
			}
			if (e.price.equals("")) {
				vh.txtBelow2.setText(mActivity.getResources().getString(
						R.string.search_preview_vlg_preis_unbekannt));
			} else {
				if (e.isCampingPlatz) {
					vh.txtBelow2.setText(mActivity.getResources().getString(
							R.string.search_preview_vlg_preis,
							((PreviewEntry) entry).price));
				} else {
					vh.txtBelow2.setText(((PreviewEntry) entry).price);
				}
			}

			// favorit handling
			if (favPrefs.contains(Integer.toString(e.evaid))) {
				// A key equal to the evaid string means the entry is a favourite, shown as a
				// filled icon; otherwise it shows as an outline.
				vh.btnAddFavorit
						.setBackgroundResource(R.drawable.favoriten_filled);
			} else {
				vh.btnAddFavorit
						.setBackgroundResource(R.drawable.favoriten_outline);
			}

			// The lambda captures e and position, so the tap toggles this entry's favourite and
			// rebinds this position.
			vh.btnAddFavorit.setOnClickListener(v ->
				handleFavoritenTap(e.evaid, position));

			// In the favourites screen, SORT swaps the favourite button for the sort handle and
			// NORMAL hides both; with NONE the button stays visible from the reset above.
			if (favoritenMode == FavoritenActivity.SortMode.SORT) {
				vh.iconSort.setVisibility(View.VISIBLE);
				vh.btnAddFavorit.setVisibility(View.GONE);
			} else if (favoritenMode == FavoritenActivity.SortMode.NORMAL) {
				vh.iconSort.setVisibility(View.GONE);
				vh.btnAddFavorit.setVisibility(View.GONE);
			}

		} else if (entry instanceof UmkreisEntry) {
			Log.e("SEARCH ADAPTER", "2");
			final UmkreisEntry e = (UmkreisEntry) entry;

			if (AdacDBAdapter.getPreviewImage(e.suchnummer) != null) {
				vh.imgThumb.setImageBitmap(AdacDBAdapter
						.getPreviewImage(e.suchnummer));

				if (android.os.Build.VERSION.SDK_INT < 11) {
					vh.imgThumb.setAlpha(255);
				} else {
					vh.imgThumb.setAlpha(1.0f);
				}

			} else {
				if (e.isCampingPlatz) {
					vh.imgThumb
							.setImageResource(R.drawable.camping_search_preview);
				} else {
					vh.imgThumb
							.setImageResource(R.drawable.stell_search_preview);
				}

				if (android.os.Build.VERSION.SDK_INT < 11) {
					vh.imgThumb.setAlpha(127);
				} else {
					vh.imgThumb.setAlpha(0.5f);
				}
			}

			// With a positive distance, the distance goes on top and the address below it. A
			// distance of 0 or less shows the address on top and the opening time below it.
			if (e.getDistance() > 0) {
				vh.txtAbove1.setText(mActivity.getResources().getString(
						R.string.search_umkreis_distance, e.getDistance()));

				vh.txtBelow1.setText(e.address);
				if (!e.beiOrt.equals("")) {
					String mark = "/";
					if (e.beiOrt.startsWith("bei"))
						mark = " ";
					vh.txtBelow1.setText(e.address.trim() + mark + e.beiOrt);
				}
			} else {
				vh.txtAbove1.setText(e.address);
				if (!e.beiOrt.equals("")) {
					String mark = "/";
					if (e.beiOrt.startsWith("bei"))
						mark = " ";
					vh.txtAbove1.setText(e.address.trim() + mark + e.beiOrt);
				}

				if (e.open.equals("")) {
					vh.txtBelow1.setText(mActivity.getResources().getString(
							R.string.search_preview_geoeffnet_unbekannt));
				} else {
					vh.txtBelow1.setText(mActivity.getResources().getString(
							R.string.search_preview_geoeffnet, e.open));
				}
			}
			vh.txtTitle.setText(e.name);

			onPressText = ((UmkreisEntry) entry).name;

			// Unknown, camping and stell prices follow the same three cases as preview rows but
			// use the Umkreis string resources.
			if (e.price.equals("")) {
				vh.txtBelow2.setText(mActivity.getResources().getString(
						R.string.search_umkreis_vlg_preis_unbekannt));
			} else if (e.isCampingPlatz) {
				vh.txtBelow2.setText(mActivity.getResources().getString(
						R.string.search_umkreis_vlg_preis, e.price));
			} else {
				// stell prices carry their unit and are shown as they are, as in the preview rows
				vh.txtBelow2.setText(e.price);
			}

			// favorit handling
			if (favPrefs.contains(Integer.toString(e.evaid))) {
				vh.btnAddFavorit
						.setBackgroundResource(R.drawable.favoriten_filled);
			} else {
				vh.btnAddFavorit
						.setBackgroundResource(R.drawable.favoriten_outline);
			}

			vh.btnAddFavorit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handleFavoritenTap(e.evaid, position);
				}
			});

			// Umkreis rows report evaid and suchnummer on a long press and consume it.
			vh.itemView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (mListener != null) {
						mListener.onLongClicked(((UmkreisEntry) entry).evaid, ((UmkreisEntry) entry).suchnummer);
					}
					return true;
				}
			});

		} else if (entry instanceof UseSuchkritEntry) {
			// This branch turns the card into one centred multi-line title with a redo icon on the
			// right. The hidden views come back through the reset at the top on the next bind.
			UseSuchkritEntry usk = (UseSuchkritEntry) entry;

			vh.txtAbove1.setVisibility(View.GONE);
			vh.txtBelow1.setVisibility(View.GONE);
			vh.txtBelow2.setVisibility(View.GONE);
			vh.btnAddFavorit.setVisibility(View.GONE);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// MATCH_PARENT on both axes lets the centred title fill the whole card.
			vh.txtTitle.setLayoutParams(llp);
			vh.txtTitle.setSingleLine(false);
			vh.txtTitle.setGravity(Gravity.CENTER);
			vh.txtTitle.setMinHeight(DisplayUtils.convertDpToPixel(80));

			vh.txtTitle.setText(usk.text);
			onPressText = usk.text;

			vh.imgThumb.setImageResource(R.drawable.redo);

			// The icon keeps its own size, with 10 dp margins on both sides, instead of the 80 dp
			// thumbnail box.
			rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			rlp.setMargins(DisplayUtils.convertDpToPixel(10), 0,
					DisplayUtils.convertDpToPixel(10), 0);
			vh.imgThumb.setLayoutParams(rlp);
		} else {
			// Any other entry type reports an empty string on tap.
			onPressText = "";
		}

		final String text = onPressText;
		vh.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Only this row type passes its title view to the listener, along with the
					// text, position and steps.
					mListener.onSearchResultClicked(text, position,
							entry.steps, vh.txtTitle);
				}
			}
		});
	}

	/**
	 * Shows the suggested name and, below it, the trimmed address, beiort and group. A tap always
	 * reports Steps.SEARCH rather than the entry's own steps.
	 */
	protected void bindVorschlagHolder(final VorschlagHolder vh,
			final int position) {
		final NameVorschlagEntry nve = ((NameVorschlagEntry) mItems
				.get(position));

		vh.txtTitle.setText(nve.name);

		// The mark is empty with no beiort, a space before a bei prefix and a slash otherwise. For
		// example, address Hauptstr. 1, beiort bei Köln and group G give Hauptstr. 1 bei Köln, G.
		String mark = "";
		if (!nve.beiort.equals("") && !nve.beiort.startsWith("bei"))
			mark = "/";
		else if (!nve.beiort.equals(""))
			mark = " ";
		vh.txtBelow2.setText(nve.address.trim() + mark + nve.beiort + ", "
				+ nve.getGroup());

		vh.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSearchResultClicked(nve.name, position,
							Constants.Steps.SEARCH, null);
				}
			}
		});
	}

	/**
	 * Shows a fixed title and the number of further results; for example, count 12 gives 12
	 * weitere Ergebnisse. A tap passes the entry's type to onShowAllClicked.
	 */
	protected void bindShowallHolder(final ShowallHolder vh,
			final int position) {
		final ShowAllEntry nve = (ShowAllEntry) mItems.get(position);

		vh.txtTitle.setText("Alle anzeigen");
		vh.txtBelow1.setText(nve.count + " weitere Ergebnisse");
		// Cleared so a reused holder shows no leftover text.
		vh.txtBelow2.setText("");

		vh.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShowAllClicked(nve.type);
				}

			}
		});
	}

	/**
	 * Works like the QueryEntry branch of bindSucheHolder, but the text is not trimmed before the
	 * beiort suffix and the group goes into the line below. The listener gets the plain text.
	 */
	protected void bindOrtVorschlagHolder(final OrtVorschlagHolder vh,
			final int position) {
		final QueryOrtEntry qe = (QueryOrtEntry) mItems.get(position);

		vh.txtTitle.setText(qe.text);

		String beiort = qe.beiort;
		if (!beiort.equals("")) {
			String mark = qe.beiort.startsWith("bei") ? " " : "/";
			vh.txtTitle.setText(qe.text + mark + beiort);
		}

		// The postcode view is hidden whenever optional is empty, so a reused holder never keeps
		// an old postcode.
		String optional = qe.optional;
		if (!optional.equals("")) {
			vh.txtPLZ.setVisibility(View.VISIBLE);
			vh.txtPLZ.setText(optional);
		} else {
			vh.txtPLZ.setVisibility(View.GONE);
		}

		vh.txtBelow1.setText(qe.getGroup());

		final String text = qe.text;

		vh.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSearchResultClicked(text, position, qe.steps,
							null);
				}
			}
		});
	}

	/**
	 * Removes one entry, then any section header left without entries. A header directly followed
	 * by another header is dropped, scanning from the end so indices below i stay valid, and a
	 * header at the very end is dropped too.
	 */
	public void removeItemAt(final int position) {
		mItems.remove(position);

		// For example, [S1, A, S2, B] minus index 1 gives [S1, S2, B]; at i = 0, S1 is followed by
		// S2 and is removed, leaving [S2, B].
		for (int i = mItems.size() - 2; i >= 0; i--) {
			Entry currentEntry = mItems.get(i);
			final Entry nextEntry = mItems.get(i + 1);
			if (currentEntry instanceof SectionEntry
					&& nextEntry instanceof SectionEntry) {
				mItems.remove(currentEntry);
			}
		}
		// This is guarded for an empty list. For example, [S1, A, S2, B] minus index 3 ends as
		// [S1, A, S2], and the trailing S2 is removed here.
		Entry entry = mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
		if (entry instanceof SectionEntry) {
			mItems.remove(entry);
		}

		// A full refresh, since one call may remove several rows at different positions.
		notifyDataSetChanged();
	}

	/**
	 * ViewHolders
	 */
	public static class ItemHolder extends RecyclerView.ViewHolder {
		/**
		 * The fields are package-private so the ViewInjector class in this package can assign them
		 * when ButterKnife.inject runs in the constructor.
		 */
		@InjectView(R.id.txt_section)
		TextView txtSection;

		@InjectView(R.id.btnInfo)
		Button btnInfo;

		public ItemHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	public static class ItemStellHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_section)
		TextView txtSection;

		public ItemStellHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	public static class FavoritenHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_section)
		TextView txtSection;

		public FavoritenHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	public static class WomoHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_title)
		TextView txtTitle;
		@InjectView(R.id.txt_below_1)
		TextView txtBelow1;
		@InjectView(R.id.txt_below_2)
		TextView txtBelow2;
		@InjectView(R.id.layoutCard)
		RelativeLayout layoutCard;

		public WomoHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	public static class ShowallHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_title)
		TextView txtTitle;
		@InjectView(R.id.txt_below_1)
		TextView txtBelow1;
		@InjectView(R.id.txt_below_2)
		TextView txtBelow2;

		public ShowallHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

	}

	public static class SucheHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_title)
		TextView txtTitle;
		@InjectView(R.id.txt_plz_optional)
		TextView txtPLZ;
		@InjectView(R.id.img_flag)
		ImageView imgFlag;
		/**
		 * bottomLine stays a plain View since only its visibility changes.
		 */
		@InjectView(R.id.bottomLine)
		View bottomLine;

		public SucheHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	public static class OrtVorschlagHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_title)
		TextView txtTitle;
		@InjectView(R.id.txt_plz_optional)
		TextView txtPLZ;
		@InjectView(R.id.txt_below_1)
		TextView txtBelow1;

		public OrtVorschlagHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

	}

	public static class SuchePreviewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_above_1)
		TextView txtAbove1;
		@InjectView(R.id.txt_title)
		TextView txtTitle;
		@InjectView(R.id.txt_below_1)
		TextView txtBelow1;
		@InjectView(R.id.txt_below_2)
		TextView txtBelow2;

		@InjectView(R.id.img_thumbnail)
		ImageView imgThumb;

		@InjectView(R.id.btnAddFavorit)
		Button btnAddFavorit;

		@InjectView(R.id.iconSort)
		ImageView iconSort;

		@InjectView(R.id.layoutCard)
		RelativeLayout layoutCard;

		public SuchePreviewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	public static class VorschlagHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.txt_title)
		TextView txtTitle;
		@InjectView(R.id.txt_below_1)
		TextView txtBelow1;
		@InjectView(R.id.txt_below_2)
		TextView txtBelow2;

		public VorschlagHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * The four btn containers are RelativeLayouts that act as buttons, and each count view has a
	 * matching title view.
	 */
	public static class OverviewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.btnPlaces)
		RelativeLayout btnPlaces;
		@InjectView(R.id.btnOrte)
		RelativeLayout btnOrte;
		@InjectView(R.id.btnRegionen)
		RelativeLayout btnRegionen;
		@InjectView(R.id.btnLaender)
		RelativeLayout btnLaender;

		@InjectView(R.id.txtPlaces)
		TextView txtPlaces;
		@InjectView(R.id.txtOrte)
		TextView txtOrte;
		@InjectView(R.id.txtRegionen)
		TextView txtRegionen;
		@InjectView(R.id.txtLaender)
		TextView txtLaender;

		@InjectView(R.id.txtPlacesTitle)
		TextView txtPlacesTitle;
		@InjectView(R.id.txtOrteTitle)
		TextView txtOrteTitle;
		@InjectView(R.id.txtRegionenTitle)
		TextView txtRegionenTitle;
		@InjectView(R.id.txtLaenderTitle)
		TextView txtLaenderTitle;

		public OverviewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Returns a new ARGB_8888 copy of input whose corners, of radius pixels, are cut to
	 * transparent. An opaque rounded rectangle is drawn as a mask, then SRC_IN draws input only
	 * where the mask has alpha.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap input, int pixels) {

		Bitmap roundedBitmapButtons = Bitmap.createBitmap(input.getWidth(),
				input.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvasRounded = new Canvas(roundedBitmapButtons);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
		RectF rectF = new RectF(rect);
		// The corner radius is taken from the pixels argument.
		float roundPx = pixels;

		paint.setAntiAlias(true);
		// The bitmap starts fully transparent so everything outside the rounded rectangle stays
		// clear.
		canvasRounded.drawARGB(0, 0, 0, 0);
		// Under SRC_IN only the mask's alpha matters, so the grey value itself never shows.
		paint.setColor(0xff424242);
		canvasRounded.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvasRounded.drawBitmap(input, rect, rect, paint);

		return roundedBitmapButtons;
	}

	/**
	 * Returns the same value as getItemCount.
	 */
	public int getElementCount() {
		return mItems.size();
	}

	/**
	 * Changes the header layout chosen by getItemViewType; rows already created keep their old
	 * type until the adapter is refreshed.
	 */
	public void setFavoriten(boolean isFavoriten) {
		this.isFavoriten = isFavoriten;
	}

	/**
	 * Row callbacks: search results and suggestions, the four overview containers, show-all rows,
	 * long presses with evaid and suchnummer, and favourite toggles with true when one is added.
	 */
	public static interface OnSearchResultClickListener {
		public void onSearchResultClicked(String text, int sectionposition,
				Constants.Steps step, View view);

		public void onHeadButtonClicked(int position);
		
		public void onShowAllClicked(int type);
		
		public void onLongClicked(int evaid, String suchnummer);

		public void onFavoritClicked(boolean isAdded);
	}

	public void setOnSearchResultClickListener(
			OnSearchResultClickListener listener) {
		mListener = listener;
	}

	/**
	 * Toggles the favourite for evaid in favPrefs and tells the listener whether it was added. It
	 * then records the change for sync, sets the reload flag in the general prefs file and rebinds
	 * the tapped row.
	 */
	private void handleFavoritenTap(int evaid, int position) {
		SharedPreferences.Editor editor = favPrefs.edit();
		// An existing favourite is removed; otherwise a FavInfo1 is stored as JSON under the evaid
		// string. For example, an absent evaid 42 becomes key 42 holding the Gson form of
		// FavInfo1(42, true).
		if (favPrefs.contains(Integer.toString(evaid))) {
			editor.remove(Integer.toString(evaid));
			if (mListener != null) {
				mListener.onFavoritClicked(false);
			}
		} else {
			Gson gson = new Gson();
			FavInfo1 favObj = new FavInfo1(evaid, true);
			editor.putString(Integer.toString(evaid),
					gson.toJson(favObj));
			if (mListener != null) {
				mListener.onFavoritClicked(true);
			}
		}

		// The first commit writes the toggle so the emptiness check below sees the new contents.
		editor.commit();
		// check if sync necessary
		if (favPrefs.getAll().isEmpty()
				|| (favPrefs.getAll().size() == 1 && favPrefs
						.contains("prefs favoriten sync empty"))) {
			// The flag is set when no favourite is left, meaning the file is empty or holds only
			// this flag; it is not removed here when favourites exist.
			editor.putBoolean("prefs favoriten sync empty", true);
		}

		editor.commit();

		// schedule preferences sync
		AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
		// The local modification time is kept in the syncer and saved through VotingAccount before
		// HomeActivity.forceSync runs.
		VotingAccount
				.saveLastModified(AdacApp.getContext(),
						AppdataPreferencesSyncer.mLastLocalModifiedTime);
		HomeActivity.forceSync();		

		// notify change
		SharedPreferences prefs = mActivity.getSharedPreferences(
				"prefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = prefs
				.edit();
		// Sets prefs reload favoriten in the general prefs file so code that reads it knows the
		// favourites changed.
		editor2.putBoolean(
				"prefs reload favoriten", true);
		editor2.commit();

		// Rebinds only the tapped row so its icon switches between filled and outline.
		notifyItemChanged(position);
	}

}
