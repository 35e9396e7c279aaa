/*
 * Forwards a click from the search-criteria screen to
 * SuchkriterienActivity.handleCampingSuchkritClick. The constructor captures 28 checkboxes, one
 * rating bar and one SegmentedRadioGroup. Each click passes those same widget references on,
 * followed by the clicked view. The listener keeps no state of its own beyond these final
 * references. It therefore reports whatever checked state, rating and group selection the widgets
 * hold at the moment of the click, not at the moment of construction.
 */
package de.renmeno.camping20;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;

import de.renmeno.camping20.views.SegmentedRadioGroup;

public final class SuchkriterienClickListener implements View.OnClickListener {
  /**
   * Receives every click; all widget fields below are only read and passed on, never modified
   * here.
   */
  private final SuchkriterienActivity activity;
  private final CheckBox checkBox1;
  private final CheckBox checkBox10;
  private final CheckBox checkBox11;
  private final CheckBox checkBox12;
  private final CheckBox checkBox13;
  private final CheckBox checkBox14;
  private final CheckBox checkBox15;
  private final CheckBox checkBox16;
  private final CheckBox checkBox17;
  private final CheckBox checkBox18;
  private final CheckBox checkBox19;
  private final CheckBox checkBox2;
  private final CheckBox checkBox20;
  private final CheckBox checkBox21;
  private final CheckBox checkBox22;
  private final CheckBox checkBox23;
  private final CheckBox checkBox24;
  private final CheckBox checkBox25;
  private final CheckBox checkBox26;
  private final CheckBox checkBox27;
  private final CheckBox checkBox28;
  private final CheckBox checkBox3;
  private final CheckBox checkBox4;
  private final CheckBox checkBox5;
  private final CheckBox checkBox6;
  private final CheckBox checkBox7;
  private final CheckBox checkBox8;
  private final CheckBox checkBox9;
  private final SegmentedRadioGroup group;
  private final RatingBar ratingBar;

  /**
   * The parameter order matters: checkBox1 to checkBox3, then the rating bar, then checkBox4 to
   * checkBox28, then the group. Callers must pass widgets in exactly this order, since the fields
   * are filled by position.
   */
  public SuchkriterienClickListener(final SuchkriterienActivity activity, final CheckBox checkBox1, final CheckBox checkBox2,
                             final CheckBox checkBox3, final RatingBar ratingBar, final CheckBox checkBox4, final CheckBox checkBox5,
                             final CheckBox checkBox6, final CheckBox checkBox7, final CheckBox checkBox8, final CheckBox checkBox9,
                             final CheckBox checkBox10, final CheckBox checkBox11, final CheckBox checkBox12, final CheckBox checkBox13,
                             final CheckBox checkBox14, final CheckBox checkBox15, final CheckBox checkBox16, final CheckBox checkBox17,
                             final CheckBox checkBox18, final CheckBox checkBox19, final CheckBox checkBox20, final CheckBox checkBox21,
                             final CheckBox checkBox22, final CheckBox checkBox23, final CheckBox checkBox24, final CheckBox checkBox25,
                             final CheckBox checkBox26, final CheckBox checkBox27, final CheckBox checkBox28, final SegmentedRadioGroup group) {
    this.activity = activity;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.ratingBar = ratingBar;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.checkBox6 = checkBox6;
    this.checkBox7 = checkBox7;
    this.checkBox8 = checkBox8;
    this.checkBox9 = checkBox9;
    this.checkBox10 = checkBox10;
    this.checkBox11 = checkBox11;
    this.checkBox12 = checkBox12;
    this.checkBox13 = checkBox13;
    this.checkBox14 = checkBox14;
    this.checkBox15 = checkBox15;
    this.checkBox16 = checkBox16;
    this.checkBox17 = checkBox17;
    this.checkBox18 = checkBox18;
    this.checkBox19 = checkBox19;
    this.checkBox20 = checkBox20;
    this.checkBox21 = checkBox21;
    this.checkBox22 = checkBox22;
    this.checkBox23 = checkBox23;
    this.checkBox24 = checkBox24;
    this.checkBox25 = checkBox25;
    this.checkBox26 = checkBox26;
    this.checkBox27 = checkBox27;
    this.checkBox28 = checkBox28;
    this.group = group;
  }

  @Override
  public final void onClick(final View view) {
    // Arguments go out in the same positional order the constructor took them, with the rating bar
    // fourth and the group after checkBox28. The clicked view is appended last, so the handler can
    // tell which control fired.
    this.activity.handleCampingSuchkritClick(this.checkBox1, this.checkBox2, this.checkBox3, this.ratingBar, this.checkBox4, this.checkBox5, this.checkBox6, this.checkBox7, this.checkBox8, this.checkBox9, this.checkBox10, this.checkBox11, this.checkBox12, this.checkBox13, this.checkBox14, this.checkBox15, this.checkBox16, this.checkBox17, this.checkBox18, this.checkBox19, this.checkBox20, this.checkBox21, this.checkBox22, this.checkBox23, this.checkBox24, this.checkBox25, this.checkBox26, this.checkBox27, this.checkBox28, this.group, view);
  }
}
