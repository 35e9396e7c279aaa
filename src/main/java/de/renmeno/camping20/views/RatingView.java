/*
 * Renders an overall star image and five category buttons. Each button shows a pair of
 * bottom-aligned vertical columns, the left one from the blue bar image and the right one from the
 * yellow. Each column's height scales with one rating on a 0 to 5 scale. Callers supply values
 * through setStars and setBars after construction, which draw into the child views that init
 * looked up. Tapping a category button slides a shared arrow from the previously selected position
 * to the tapped one and briefly zooms the button, while tapping the stars moves the arrow out and
 * hides it. Every tap records the selection in currentBar and swaps the title and description
 * text.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.DisplayUtils;

public class RatingView extends RelativeLayout {

	private ImageView	imgStars;
	private ImageView	imgArrow;
	private ImageButton	imgBtn0;
	private ImageButton	imgBtn1;
	private ImageButton	imgBtn2;
	private ImageButton	imgBtn3;
	private ImageButton	imgBtn4;
	private TextView 	mDescriptionTitle;
	private TextView 	mDescription;

	/**
	 * Selectable targets, where pos is multiplied by the arrow's width to get the arrow's x
	 * offset. SANITAER to BADEN (0 to 4) pair with btn_0 to btn_4, while NONE, GESAMT and OUT have
	 * no category button. For example, with a 40 px arrow, PLATZ places it at 40 px and OUT at 200
	 * px.
	 */
	enum Bar {
		NONE(-2),
		GESAMT(-1),
		SANITAER(0), 
		PLATZ(1), 
		VERSORGUNG(2),
		FREIZEIT(3),
		BADEN(4),
		OUT(5);
		
		public final int pos;
		
		Bar(int pos) {
			this.pos = pos;
		}
	}
	
	/**
	 * Star rating times ten as truncated by setStars. It is kept even when no image matches, so
	 * the overall tap can log it.
	 */
	private int mStarCount;
	
	/**
	 * Raw ratings stored by setBars only so the click listener can log them; drawing uses the
	 * method parameters directly.
	 */
	private float mSaniQuant;
	private float mSaniQuali;
	
	private float mStandPl;
	private float mOeffPl;
	
	private float mEinkaufen;
	private float mEssenTrinken;
	
	private float mFreizeitEinr;
	private float mFreizeitAnim;
	
	private float mBadenNatuerl;
	private float mBadenKuenstl;
	
	/**
	 * Last selection. Listeners read it before overwriting it, so the arrow starts from where it
	 * was. NONE means nothing has been tapped yet, so the first bar tap slides in from minus twice
	 * the arrow width.
	 */
	private Bar currentBar = Bar.NONE;
	
	private final float MAX_RATING = 5.0f;

	/**
	 * Hold the most recently started animation sets; each animate call replaces them.
	 */
	private AnimationSet slide, zoom;
	
	public RatingView(Context context) {
		super(context);
		init(context);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates rating_view with this view as parent, so the lookups below resolve inside it. The
	 * layout must contain every id used here; a missing view, or a null inflater, makes the
	 * following setOnClickListener or setText call throw a NullPointerException.
	 */
	private void init(Context context) {
		final LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			inflater.inflate(R.layout.rating_view, this);
		}

		imgStars = (ImageView) findViewById(R.id.img_stars);
		// Each listener captures its own view and Bar, so one handler class serves several
		// buttons.
		imgStars.setOnClickListener(new StarClickListener(this.imgStars, Bar.GESAMT));
		
		imgArrow = (ImageView) findViewById(R.id.img_arrow);
		
		imgBtn0= (ImageButton)findViewById(R.id.btn_0);
		imgBtn0.setOnClickListener(new BarClickListener(this.imgBtn0, Bar.SANITAER));
		imgBtn1= (ImageButton)findViewById(R.id.btn_1);
		imgBtn1.setOnClickListener(new BarClickListener(this.imgBtn1, Bar.PLATZ));
		
		imgBtn2= (ImageButton)findViewById(R.id.btn_2);
		imgBtn2.setOnClickListener(new BarClickListener(this.imgBtn2, Bar.VERSORGUNG));
		imgBtn3= (ImageButton)findViewById(R.id.btn_3);
		imgBtn3.setOnClickListener(new BarClickListener(this.imgBtn3, Bar.FREIZEIT));
		imgBtn4= (ImageButton)findViewById(R.id.btn_4);
		imgBtn4.setOnClickListener(new BarClickListener(this.imgBtn4, Bar.BADEN));

		mDescriptionTitle = (TextView) findViewById(R.id.txt_description_title);
		mDescription = (TextView) findViewById(R.id.txt_description);
		
		// Until the first tap the description shows the help text, and the title keeps whatever
		// the layout gives it.
		mDescription.setText(R.string.detail_rating_help);

	}

	/**
	 * Stores the ten ratings, then renders one two-column bitmap per button. Each column's height
	 * is rating / 5 * BAR_HEIGHT, truncated to int, so ratings from 0 to 5 span the full bar. For
	 * example, if 65 dp converts to 130 px, a rating of 3.0 gives 78 px and 2.4 gives 62.4,
	 * truncated to 62. The drawable resources are decoded again on every call.
	 */
	public void setBars(float sanitaerQuantRating, float sanitaerQualiRating,
		float standPlRating, float oeffPlRating, float einkaufenRating,
		float essenTrinkenRating, float freizeitEinrRating,
		float freizeitAnimRating, float badenNatuerlRating, float badenKuenstlRating) {
		
		this.mSaniQuant = sanitaerQuantRating;
		this.mSaniQuali = sanitaerQualiRating;
		
		this.mStandPl = standPlRating;
		this.mOeffPl = oeffPlRating;
		
		this.mEinkaufen = einkaufenRating;
		this.mEssenTrinken = essenTrinkenRating;

		this.mFreizeitEinr = freizeitEinrRating;
		this.mFreizeitAnim = freizeitAnimRating;

		this.mBadenNatuerl = badenNatuerlRating;
		this.mBadenKuenstl = badenKuenstlRating;

		// max rating: 5

		final int BAR_WIDHT = DisplayUtils.convertDpToPixel(21);
		final int BAR_HEIGHT = DisplayUtils.convertDpToPixel(65);

		// Ratings are divided by this int, but because the rating is a float the division stays in
		// floating point.
		final int RAT_MAX = 5;
		
		// Each column gets half the bar width, truncated. With a 31 px bar both columns are 15 px,
		// leaving the rightmost canvas pixel empty.
		final int BAR_WIDTH_HALF = (int) ((float)BAR_WIDHT * 0.5f);

		// The three source images are stretched to each column's size, so their own pixel
		// dimensions do not matter.
		Bitmap emptyBarBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.transparent_bar);

		Bitmap blueBarBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.blue_bar);
		Bitmap yellowBarBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.yellow_bar);

		Bitmap leftBitmap;
		Bitmap rightBitmap;

		// Sanitaer
		int saniQuantHeight = (int)(sanitaerQuantRating / RAT_MAX * BAR_HEIGHT);
		int saniQualiHeight = (int)(sanitaerQualiRating / RAT_MAX * BAR_HEIGHT);
		
		// createScaledBitmap rejects a zero or negative height, so an empty column is drawn as a 1
		// px tall strip from the transparent image.
		if(saniQuantHeight <= 0)
			leftBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);

		else
			leftBitmap = Bitmap.createScaledBitmap(blueBarBitmap, BAR_WIDTH_HALF, saniQuantHeight, false);
		
		if(saniQualiHeight <= 0)
			rightBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);
		else
			rightBitmap = Bitmap.createScaledBitmap(yellowBarBitmap, BAR_WIDTH_HALF, saniQualiHeight, false);
		
		// Both columns sit bottom-aligned inside a BAR_WIDHT by BAR_HEIGHT canvas, so the bars
		// grow upward from a shared baseline.
		Bitmap bitmap = combineBitmaps(BAR_WIDHT, BAR_HEIGHT, leftBitmap, rightBitmap);
		imgBtn0.setImageBitmap(bitmap);
				

		// Platz
		//-------------------------------------

		int standPlHeight = (int)(standPlRating / RAT_MAX * BAR_HEIGHT);
		int oeffPlHeight = (int)(oeffPlRating / RAT_MAX * BAR_HEIGHT);

		if(standPlHeight <= 0)
			leftBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);

		else
			leftBitmap = Bitmap.createScaledBitmap(blueBarBitmap, BAR_WIDTH_HALF, standPlHeight, false);
		
		if(oeffPlHeight <= 0)
			rightBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);
		else
			rightBitmap = Bitmap.createScaledBitmap(yellowBarBitmap, BAR_WIDTH_HALF, oeffPlHeight, false);
		
		bitmap = combineBitmaps(BAR_WIDHT, BAR_HEIGHT, leftBitmap, rightBitmap);
		imgBtn1.setImageBitmap(bitmap);

		// Versorgung
		//-------------------------------------

		int einkaufenHeight = (int)(einkaufenRating / RAT_MAX * BAR_HEIGHT);
		int essenTrinkenHeight = (int)(essenTrinkenRating / RAT_MAX * BAR_HEIGHT);

		if(einkaufenHeight <= 0)
			leftBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);

		else
			leftBitmap = Bitmap.createScaledBitmap(blueBarBitmap, BAR_WIDTH_HALF, einkaufenHeight, false);
		
		if(essenTrinkenHeight <= 0)
			rightBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);
		else
			rightBitmap = Bitmap.createScaledBitmap(yellowBarBitmap, BAR_WIDTH_HALF, essenTrinkenHeight, false);
		
		bitmap = combineBitmaps(BAR_WIDHT, BAR_HEIGHT, leftBitmap, rightBitmap);
		imgBtn2.setImageBitmap(bitmap);

		// Freizeit
		//-------------------------------------

		int freizeitEinrHeight = (int)(freizeitEinrRating / RAT_MAX * BAR_HEIGHT);
		int freizeitAnimHeight = (int)(freizeitAnimRating / RAT_MAX * BAR_HEIGHT);

		if(freizeitEinrHeight <= 0)
			leftBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);

		else
			leftBitmap = Bitmap.createScaledBitmap(blueBarBitmap, BAR_WIDTH_HALF, freizeitEinrHeight, false);
		
		if(freizeitAnimHeight <= 0)
			rightBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);
		else
			rightBitmap = Bitmap.createScaledBitmap(yellowBarBitmap, BAR_WIDTH_HALF, freizeitAnimHeight, false);
		
		bitmap = combineBitmaps(BAR_WIDHT, BAR_HEIGHT, leftBitmap, rightBitmap);
		imgBtn3.setImageBitmap(bitmap);

		// Baden
		//-------------------------------------

		int badenNatuerlHeight = (int)(badenNatuerlRating / RAT_MAX * BAR_HEIGHT);
		int badenKuenstlHeight = (int)(badenKuenstlRating / RAT_MAX * BAR_HEIGHT);

		if(badenNatuerlHeight <= 0)
			leftBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);

		else
			leftBitmap = Bitmap.createScaledBitmap(blueBarBitmap, BAR_WIDTH_HALF, badenNatuerlHeight, false);
		
		if(badenKuenstlHeight <= 0)
			rightBitmap = Bitmap.createScaledBitmap(emptyBarBitmap,
					BAR_WIDTH_HALF, 1, false);
		else
			rightBitmap = Bitmap.createScaledBitmap(yellowBarBitmap, BAR_WIDTH_HALF, badenKuenstlHeight, false);
		
		bitmap = combineBitmaps(BAR_WIDHT, BAR_HEIGHT, leftBitmap, rightBitmap);
		imgBtn4.setImageBitmap(bitmap);
	}
 
	/**
	 * Maps a rating given in half-star steps to a prebuilt stars image. The rating is multiplied
	 * by ten and truncated, so 3.5 becomes 35 and selects stars_35.
	 */
	public void setStars(float starRating) {
		Bitmap bitmap = null;
		mStarCount = (int) (10f * starRating);

		switch (mStarCount) {
			case 0:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_0);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_5);
				break;
			case 10:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_10);
				break;
			case 15:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_15);
				break;
			case 20:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_20);
				break;
			case 25:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_25);
				break;
			case 30:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_30);
				break;
			case 35:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_35);
				break;
			case 40:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_40);
				break;
			case 45:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_45);
				break;
			case 50:
				bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stars_50);
				break;
			// Any value that is not a multiple of 5 between 0 and 50, such as 3.7 giving 37,
			// leaves the current image untouched while mStarCount still holds the new value.
			default:
				return;
		}

		imgStars.setImageBitmap(bitmap);
	}

	/**
	 * Draws both bitmaps onto a new transparent ARGB_8888 canvas of the given size: the first at x
	 * 0 and the second directly to its right. Each has its bottom edge on the canvas bottom, with
	 * y being height minus the bitmap's height. A bitmap taller than the canvas gets a negative y
	 * and its top is cut off.
	 */
	public Bitmap combineBitmaps(int width, int height, Bitmap bitmap1, Bitmap bitmap2){ 
		Bitmap background = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888); 

		// Horizontal gap between the two columns; at zero they touch.
		float spacing = 0;

		Canvas comboImage = new Canvas(background); 

		comboImage.drawBitmap(bitmap1, 0, background.getHeight() - bitmap1.getHeight(), null); 
		comboImage.drawBitmap(bitmap2, bitmap1.getWidth() + spacing, background.getHeight() - bitmap2.getHeight(), null); 

		return background; 
	}
	
	/**
	 * Shared tap handling that makes this listener's Bar the current selection and shows the
	 * matching title and text. Subclasses start their animations before calling this, because the
	 * animations need the previous currentBar.
	 */
	abstract class RatingClickListener  implements OnClickListener {

		protected final ImageView view;
		protected final Bar bar;

		public RatingClickListener (ImageView v, Bar b) {
			view = v;
			bar= b;
		}

		@Override
		public void onClick(View v) {

			// Overwritten only here, after the subclass has already read the old value for the
			// arrow's start position.
			currentBar = bar;
			
			AdacApp.LOG("currentBar = " + currentBar.toString());
			
			switch (bar) {
				case BADEN:
					AdacApp.LOG("baden: " + mBadenNatuerl + " | " + mBadenKuenstl);					
					mDescriptionTitle.setText(R.string.detail_rating_baden_title);
					mDescription.setText(R.string.detail_rating_baden);
					break;
				case FREIZEIT:
					AdacApp.LOG("freizeit: " + mFreizeitEinr + " | " + mFreizeitAnim);			
					mDescriptionTitle.setText(R.string.detail_rating_freizeit_title);
					mDescription.setText(R.string.detail_rating_freizeit);
					break;
				case GESAMT:
					AdacApp.LOG("gesamt: " + mStarCount);
					mDescriptionTitle.setText(R.string.detail_rating_gesamt_title);
					mDescription.setText(R.string.detail_rating_gesamt);
					break;
				case PLATZ:
					AdacApp.LOG("platz: " + mStandPl + " | " + mOeffPl);
					mDescriptionTitle.setText(R.string.detail_rating_platz_title);
					mDescription.setText(R.string.detail_rating_platz);
					break;
				case SANITAER:
					AdacApp.LOG("sanitaer: " + mSaniQuant+ " | " + mSaniQuali);			
					mDescriptionTitle.setText(R.string.detail_rating_sanitaer_title);
					mDescription.setText(R.string.detail_rating_sanitaer);
					break;
				case VERSORGUNG:
					AdacApp.LOG("versorgung: " + mEinkaufen + " | " + mEssenTrinken);			
					mDescriptionTitle.setText(R.string.detail_rating_versorgung_title);
					mDescription.setText(R.string.detail_rating_versorgung);
					break;
				// Reached only for NONE and OUT, and no listener in this class is created with
				// either.
				default:
					AdacApp.ERROR(getClass().getSimpleName() , "no matching case in RatingClickListener - onClick()");
					break;
			}
		}	
	}
	
	/**
	 * Handler for the five category buttons.
	 */
	class BarClickListener extends RatingClickListener {

		 public BarClickListener(ImageView v, Bar b) {	
			super(v, b);
		}

		@Override
		public void onClick(View v) {

			// A stars tap may have hidden the arrow, so it is shown again before sliding. It
			// starts at the old selection's offset, so moving from PLATZ (1) to BADEN (4) with a
			// 40 px arrow slides it from 40 to 160 px.
			imgArrow.setVisibility(View.VISIBLE);
			animSlideArrow(imgArrow, imgArrow.getWidth() * currentBar.pos, imgArrow.getWidth() * bar.pos);	
			// The zoom pivots on the button's centre, in pixels relative to the button.
			animZoomView(view, view.getWidth() / 2, view.getHeight() / 2);
			
			super.onClick(v);
		}	
	}
	
	class StarClickListener extends RatingClickListener {

		 public StarClickListener(ImageView v, Bar b) {	
			super(v, b);
		}

		@Override
		public void onClick(View v) {
			
			// The arrow moves towards the OUT offset and is hidden only when a category was
			// selected. After a stars tap it is already hidden, and NONE means nothing was
			// selected.
			if(currentBar != Bar.GESAMT && currentBar != Bar.NONE) {
			
				animSlideArrow(imgArrow, imgArrow.getWidth() * currentBar.pos, imgArrow.getWidth() * Bar.OUT.pos);	
				imgArrow.setVisibility(View.INVISIBLE);
			}
			
			animZoomView(view, view.getWidth() / 2, view.getHeight() / 2);
			
			super.onClick(v);
		}
	}

	/**
	 * Moves the view horizontally from startX to endX pixels, measured from its laid-out position,
	 * over 500 ms. setFillAfter(true) keeps it at endX afterwards, which is why the next slide
	 * starts from the offset derived from currentBar.
	 */
	public void animSlideArrow(ImageView v, float startX, float endX) {  
		slide = new AnimationSet(false); // false = no shared interpolator
		slide.setFillAfter(true);

		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, startX, 
				TranslateAnimation.ABSOLUTE, endX, 
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);

		animation.setDuration(500);
		slide.addAnimation(animation);
		v.startAnimation(slide);
	}
	
	/**
	 * Enlarges the view to 130% width and 150% height around the given pixel pivot over 500 ms.
	 * setFillAfter(false) lets it return to normal size when the animation ends.
	 */
	public void animZoomView(ImageView v, int pivotX, int pivotY) {
		zoom = new AnimationSet(false); // false = no shared interpolator
		zoom.setFillAfter(false);  

		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.5f, pivotX, pivotY);
		animation.setDuration(500);
		zoom.addAnimation(animation);
		v.startAnimation(zoom);
	}
}
