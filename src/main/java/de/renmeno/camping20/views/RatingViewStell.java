/*
 * Shows a rating block: a tappable overall-stars image, three tappable images that each draw two
 * rating bars side by side, a movable arrow, and a title and description pair of text views. The
 * constructors inflate the layout and attach click listeners. Callers then pass the scores to
 * setBars and setStars, which store them in fields and render bitmaps. A tap first runs the
 * subclass listener, which animates the arrow from the slot of the previously selected Bar. It
 * then runs the shared base listener, which records the tapped Bar in currentBar and swaps the
 * texts.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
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

public class RatingViewStell extends RelativeLayout {

    /**
     * Top of the rating scale; a score equal to it fills the whole bar height.
     */
    private final float MAX_RATING = 5f;

    /**
     * Last scores passed to setBars, kept so the click listener can log the pair behind the tapped
     * section.
     */
    private float mSaniQuant, mSaniQuali, mStandPl, mOeffPl;
    private float mEinkaufen, mEssenTrinken, mFreizeitEinr, mFreizeitAnim;
    private float mBadenNatuerl, mBadenKuenstl;

    /**
     * Overall rating times ten, truncated, as computed by setStars; the listener logs it for
     * GESAMT.
     */
    private int mStarCount;
    private ImageView imgStars;
    private ImageView imgArrow;
    private ImageButton imgBtn0;
    private ImageButton imgBtn1;
    private ImageButton imgBtn2;
    private ImageButton imgBtn3;
    private ImageButton imgBtn4;

    private TextView mDescriptionTitle;
    private TextView mDescription;

    /**
     * Most recently started arrow and zoom animation sets; each call to animSlideArrow or
     * animZoomView replaces them.
     */
    private AnimationSet slide;
    private AnimationSet zoom;

    /**
     * Bar tapped last; it starts as NONE, so the first bar tap slides the arrow in from the NONE
     * slot.
     */
    private Bar currentBar = Bar.NONE;

    /**
     * Selectable sections; pos is the arrow slot index, which the listeners multiply by 1.7 arrow
     * widths, with NONE and GESAMT left of the first bar and OUT right of the last one.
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

    public RatingViewStell(Context context) {
        super(context);
        init(context);
    }

    public RatingViewStell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingViewStell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by every constructor; the layout must be inflated into this view before the
     * findViewById lookups, since those search this view's children.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.rating_view_stell, this);
        }

        imgStars = (ImageView) findViewById(R.id.img_stars);
        // The stars image gets the star listener, which may hide the arrow, while the bar buttons
        // below get the bar listener, which shows it.
        imgStars.setOnClickListener(new StarClickListener(imgStars, Bar.GESAMT));

        imgArrow = (ImageView) findViewById(R.id.img_arrow);

        imgBtn0 = (ImageButton) findViewById(R.id.btn_0);
        imgBtn0.setOnClickListener(new BarClickListener(imgBtn0, Bar.SANITAER));
        imgBtn1 = (ImageButton) findViewById(R.id.btn_1);
        imgBtn1.setOnClickListener(new BarClickListener(imgBtn1, Bar.PLATZ));
        imgBtn2 = (ImageButton) findViewById(R.id.btn_2);
        imgBtn2.setOnClickListener(new BarClickListener(imgBtn2, Bar.VERSORGUNG));

        mDescriptionTitle = (TextView) findViewById(R.id.txt_description_title);
        mDescription = (TextView) findViewById(R.id.txt_description);
        // Until a section is tapped, the description shows the general help text.
        mDescription.setText(R.string.detail_rating_help);
    }

    /**
     * Stores all ten scores but draws only the sanitary, pitch and supply pairs, one pair per
     * button; the remaining values are kept only for the listener's logging. In each pair the
     * first score becomes a column from the green asset on the left and the second a column from
     * the yellow asset on the right, both rising from the bottom.
     */
    public void setBars(float saniQuant, float saniQuali, float standPl, float oeffPl, float einkaufen,
                        float essenTrinken, float freizeitEinr, float freizeitAnim, float badenNatuerl,
                        float badenKuenstl) {

        mSaniQuant = saniQuant;
        mSaniQuali = saniQuali;
        mStandPl = standPl;
        mOeffPl = oeffPl;
        mEinkaufen = einkaufen;
        mEssenTrinken = essenTrinken;
        mFreizeitEinr = freizeitEinr;
        mFreizeitAnim = freizeitAnim;
        mBadenNatuerl = badenNatuerl;
        mBadenKuenstl = badenKuenstl;

        int defBmWidth = DisplayUtils.convertDpToPixel(21);
        int defBmHeight = DisplayUtils.convertDpToPixel(65);
        // With an odd width the truncation leaves the rightmost pixel column empty, e.g. 43 px
        // gives two 21 px columns.
        int quantWidth = (int) (defBmWidth * .5f); // each of the two bars takes half the width

        // The assets are decoded on every call and only ever scaled, so their own pixel sizes do
        // not affect the result.
        Bitmap transparentBarAsset = BitmapFactory.decodeResource(getResources(), R.drawable.transparent_bar);
        Bitmap greenBarAsset = BitmapFactory.decodeResource(getResources(), R.drawable.green_bar);
        Bitmap yellowBarAsset = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_bar);

        // set sanitaer
        int saniQuantClipHeight = (int) ((mSaniQuant / MAX_RATING) * defBmHeight);
        int saniQuaniClipHeight = (int) ((mSaniQuali / MAX_RATING) * defBmHeight);
        // Heights scale linearly with the score: with defBmHeight at 130 px, a score of 2.5 gives
        // (2.5 / 5) * 130 = 65 px, and the cast drops any fraction. A height of zero or below uses
        // a one-pixel-high transparent bitmap instead, because Bitmap.createScaledBitmap rejects a
        // height that is not positive.
        Bitmap quantClip = saniQuantClipHeight <= 0
                ? Bitmap.createScaledBitmap(transparentBarAsset, quantWidth, 1, false)
                : Bitmap.createScaledBitmap(greenBarAsset, quantWidth, saniQuantClipHeight, false);
        Bitmap quaniClip = saniQuaniClipHeight <= 0
                ? Bitmap.createScaledBitmap(transparentBarAsset, quantWidth, 1, false)
                : Bitmap.createScaledBitmap(yellowBarAsset, quantWidth, saniQuaniClipHeight, false);
        Bitmap clipSani = combineBitmaps(defBmWidth, defBmHeight, quantClip, quaniClip);
        imgBtn0.setImageBitmap(clipSani);

        // set platz
        int standPlClipHeight = (int) ((mStandPl / MAX_RATING) * defBmHeight);
        int oeffPlClipHeight = (int) ((mOeffPl / MAX_RATING) * defBmHeight);
        Bitmap standPlClip = standPlClipHeight <= 0
                ? Bitmap.createScaledBitmap(transparentBarAsset, quantWidth, 1, false)
                : Bitmap.createScaledBitmap(greenBarAsset, quantWidth, standPlClipHeight, false);
        Bitmap oeffPlClip = oeffPlClipHeight <= 0
                ? Bitmap.createScaledBitmap(transparentBarAsset, quantWidth, 1, false)
                : Bitmap.createScaledBitmap(yellowBarAsset, quantWidth, oeffPlClipHeight, false);
        Bitmap clipPl = combineBitmaps(defBmWidth, defBmHeight, standPlClip, oeffPlClip);
        imgBtn1.setImageBitmap(clipPl);

        // set versorgung
        int einkaufenClipHeight = (int) ((mEinkaufen / MAX_RATING) * defBmHeight);
        int essenTrinkenClipHeight = (int) ((mEssenTrinken / MAX_RATING) * defBmHeight);
        Bitmap einkaufenClip = einkaufenClipHeight <= 0
                ? Bitmap.createScaledBitmap(transparentBarAsset, quantWidth, 1, false)
                : Bitmap.createScaledBitmap(greenBarAsset, quantWidth, einkaufenClipHeight, false);
        Bitmap essenTrinkenClip = essenTrinkenClipHeight <= 0
                ? Bitmap.createScaledBitmap(transparentBarAsset, quantWidth, 1, false)
                : Bitmap.createScaledBitmap(yellowBarAsset, quantWidth, essenTrinkenClipHeight, false);
        Bitmap clipVersorgung = combineBitmaps(defBmWidth, defBmHeight, einkaufenClip, essenTrinkenClip);
        imgBtn2.setImageBitmap(clipVersorgung);
    }

    /**
     * Picks one of eleven star drawables in half-star steps. The rating is multiplied by ten and
     * truncated, then compared against thresholds lying between the steps. For example, 3.7 gives
     * 37, which is below 38, so stars_35 is shown. Anything under 0.3, including negatives, shows
     * stars_0, and 4.8 or more shows stars_50.
     */
    public void setStars(float gesRate) {
        mStarCount = (int) (gesRate * 10f);
        Bitmap starsAsset;
        if (mStarCount < 3) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_0);
        } else if (mStarCount < 8) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_5);
        } else if (mStarCount < 13) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_10);
        } else if (mStarCount < 18) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_15);
        } else if (mStarCount < 23) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_20);
        } else if (mStarCount < 28) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_25);
        } else if (mStarCount < 33) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_30);
        } else if (mStarCount < 38) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_35);
        } else if (mStarCount < 43) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_40);
        } else if (mStarCount < 48) {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_45);
        } else {
            starsAsset = BitmapFactory.decodeResource(getResources(), R.drawable.stars_50);
        }
        imgStars.setImageBitmap(starsAsset);
    }

    /**
     * Draws both bitmaps bottom-aligned onto a new transparent ARGB_8888 image, with bmp2 starting
     * at bmp1's right edge, so the bars grow upward. In a 130 px high image a 65 px bar is drawn
     * at y = 130 - 65 = 65. A bar taller than dstHeight, as from a score above MAX_RATING, gets a
     * negative y and loses its top.
     */
    public Bitmap combineBitmaps(int dstWidth, int dstHeight, Bitmap bmp1, Bitmap bmp2) {
        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);

        canvas.drawBitmap(bmp1, 0, dst.getHeight() - bmp1.getHeight(), null);
        canvas.drawBitmap(bmp2, bmp1.getWidth(), dst.getHeight() - bmp2.getHeight(), null);

        return dst;
    }

    class StarClickListener extends RatingClickListener {
        public StarClickListener(ImageView view, Bar bar) {
            super(view, bar);
        }

        @Override
        public void onClick(View v) {
            // The arrow slides off to the OUT slot and is hidden only when a bar section was
            // selected before; from NONE or GESAMT it is left as it is.
            if (currentBar != Bar.GESAMT && currentBar != Bar.NONE) {
                animSlideArrow(imgArrow, currentBar.pos * imgArrow.getWidth() * 1.7f, Bar.OUT.pos * imgArrow.getWidth() * 1.7f);
                imgArrow.setVisibility(View.INVISIBLE);
            }
            // The pivot is the view's centre, so the zoom grows evenly in all directions.
            animZoomView(view, view.getWidth() / 2, view.getHeight() / 2);
            super.onClick(v);
        }
    }

    class BarClickListener extends RatingClickListener {
        public BarClickListener(ImageView view, Bar bar) {
            super(view, bar);
        }

        @Override
        public void onClick(View v) {
            // The arrow is shown and animated before super.onClick updates currentBar, so fromX is
            // still the previous selection's slot. With a 40 px arrow, going from SANITAER to
            // VERSORGUNG slides it from 0 to 2 * 40 * 1.7 = 136 px. The very first tap starts from
            // the NONE slot at -136 px.
            imgArrow.setVisibility(View.VISIBLE);
            animSlideArrow(imgArrow, currentBar.pos * imgArrow.getWidth() * 1.7f, bar.pos * imgArrow.getWidth() * 1.7f);
            animZoomView(view, view.getWidth() / 2, view.getHeight() / 2);
            super.onClick(v);
        }
    }

    /**
     * Slides horizontally between two absolute x offsets over 500 ms. Fill-after keeps the arrow
     * drawn at toX once the animation ends, but its layout position never changes. That is why
     * every slide needs the current offset as fromX, which the listeners derive from currentBar.
     */
    public void animSlideArrow(ImageView v, float fromX, float toX) {
        slide = new AnimationSet(false);
        slide.setFillAfter(true);
        Log.i("MOVE ARROW", "MOVETO:" + toX);

        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, fromX,
                TranslateAnimation.ABSOLUTE, toX,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f);

        anim.setDuration(500);
        slide.addAnimation(anim);
        v.startAnimation(slide);
    }

    /**
     * Briefly enlarges the image to 130% width and 150% height around (pivotX, pivotY), given as
     * absolute pixels inside the view; without fill-after it returns to normal size after 500 ms.
     */
    public void animZoomView(ImageView v, int pivotX, int pivotY) {
        zoom = new AnimationSet(false);
        zoom.setFillAfter(false);

        final ScaleAnimation anim = new ScaleAnimation(
                1f, 1.3f,
                1f, 1.5f,
                pivotX,
                pivotY);

        anim.setDuration(500);
        zoom.addAnimation(anim);

        v.startAnimation(zoom);
    }

    /**
     * Common tap handling that runs after the subclass animation. It stores the Bar as currentBar,
     * which the next tap uses as the arrow's starting slot, and shows the title and description
     * for that section.
     */
    abstract class RatingClickListener implements OnClickListener {

        protected final ImageView view;
        protected final Bar bar;

        public RatingClickListener(ImageView view, Bar bar) {
            this.view = view;
            this.bar = bar;
        }

        @Override
        public void onClick(View v) {

            currentBar = bar;
            AdacApp.LOG("currentBar = " + currentBar.toString());

            switch (bar) {
                case GESAMT:
                    AdacApp.LOG("gesamt: " + mStarCount);
                    mDescriptionTitle.setText(R.string.detail_rating_gesamt_title);
                    mDescription.setText(R.string.detail_rating_gesamt);
                    break;
                case SANITAER:
                    AdacApp.LOG("sanitaer: " + mSaniQuant + " | " + mSaniQuali);
                    mDescriptionTitle.setText(R.string.detail_rating_gel_title);
                    mDescription.setText(R.string.detail_rating_gel);
                    break;
                case PLATZ:
                    AdacApp.LOG("platz: " + mStandPl + " | " + mOeffPl);
                    mDescriptionTitle.setText(R.string.detail_rating_strwas_title);
                    mDescription.setText(R.string.detail_rating_strwas);
                    break;
                case VERSORGUNG:
                    AdacApp.LOG("versorgung: " + mEinkaufen + " | " + mEssenTrinken);
                    mDescriptionTitle.setText(R.string.detail_rating_srvc_title);
                    mDescription.setText(R.string.detail_rating_srvc);
                    break;
                case FREIZEIT:
                    AdacApp.LOG("freizeit: " + mFreizeitEinr + " | " + mFreizeitAnim);
                    mDescriptionTitle.setText(R.string.detail_rating_freizeit_title);
                    mDescription.setText(R.string.detail_rating_freizeit);
                    break;
                case BADEN:
                    AdacApp.LOG("baden: " + mBadenNatuerl + " | " + mBadenKuenstl);
                    mDescriptionTitle.setText(R.string.detail_rating_baden_title);
                    mDescription.setText(R.string.detail_rating_baden);
                    break;
                // NONE and OUT have no texts and end here with only an error log.
                default:
                    AdacApp.ERROR(getClass().getSimpleName(), "no matching case in RatingClickListener - onClick()");
            }
        }
    }

}
