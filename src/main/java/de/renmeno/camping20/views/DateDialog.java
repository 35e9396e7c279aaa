/*
 * Shows a date picker in a dialog fragment, preset from the date text of a target TextView, and
 * hands the picked date back through EditDateDialogListener when the dialog is dismissed. The
 * constructor parses the texts of the target and an optional minimum TextView with the dd.MM.YYYY
 * formatter. onCreateView builds the picker and a finish button that dismisses. onDismiss reads
 * the picker and calls onFinishDateDialog with the target.
 */
package de.renmeno.camping20.views;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateDialog extends DialogFragment implements DialogInterface.OnDismissListener {

    private final EditDateDialogListener listener;

	public interface EditDateDialogListener {
        void onFinishDateDialog(TextView target, DateTime selectedDate);
        void onDismissRatingPopup(View target, float score);
    }

    private DatePicker mDate;

    DateTimeFormatter df = DateTimeFormat.forPattern("dd.MM.YYYY");

    private final TextView target;
    private DateTime currentDate;
    
    private final TextView min;
    private DateTime minDate;
	

    public DateDialog(EditDateDialogListener listener, TextView target, TextView min) {
        this.listener = listener;
        this.target = target;
        try {
        	// If the text does not parse, the error is logged and currentDate stays null, so the
        	// picker keeps its own default date.
        	this.currentDate = df.parseDateTime(target.getText().toString());
        	AdacApp.LOG(currentDate.getDayOfMonth()+"."+(currentDate.getMonthOfYear()- 1)+"."+currentDate.getYear());
        } catch (Exception e){
        	AdacApp.ERROR(this.getClass().getSimpleName(),e.getMessage());
        }
        this.min=min;
        // Unlike the target, this parse sits outside the try, so an unparsable minimum text throws
        // from the constructor.
        if(min!=null) this.minDate = df.parseDateTime(min.getText().toString());
    }

    /**
     * Used by the system to re-create the dialog, which then has no target and closes at once.
     */
    public DateDialog() {
        this.listener = null;
        this.target = null;
        this.min = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(target==null) dismiss();
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_date_dialog, container);
                
        getDialog().setTitle(getResources().getString(R.string.dialog_date_title));
        mDate = (DatePicker) v.findViewById(R.id.date_picker);
        
        if(currentDate!=null)
        	this.mDate.init(currentDate.getYear(), (currentDate.getMonthOfYear()- 1), currentDate.getDayOfMonth(), null);

        if(Build.VERSION.SDK_INT >= 11) {
	        if(min!=null) {
	        	Log.e("Min", "min:" + min);
	        	Log.e("Min", "mindate:" + minDate.toString());
	        }
        }
        
        ((Button)v.findViewById(R.id.btn_finished)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        
    	// The picked day becomes a DateTime at midnight in the default time zone. The listener
    	// receives the same target passed to the constructor.
    	DateTime selectedDate = new DateTime(mDate.getYear(), mDate.getMonth()+1, mDate.getDayOfMonth(), 0, 0);
		listener.onFinishDateDialog(target, selectedDate);
        super.onDismiss(dialog);
    }

}
