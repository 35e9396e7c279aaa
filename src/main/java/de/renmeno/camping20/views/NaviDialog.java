package de.renmeno.camping20.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.NavigationHelper;

import java.util.ArrayList;

/**
 * Dialog auf der Nutzer sich zwischen allen auf seinem Smartphone installierten Navigationsapps auswählen kann, um eine Route zum Stellplatz zu starten.
 */
public class NaviDialog extends DialogFragment implements AdapterView.OnItemClickListener
{

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{

		Context context = getContext();

		// The list shows the names of installed navigation apps. The tapped name is later passed
		// back to NavigationHelper to build the intent.
		ArrayList<String> appNames = NavigationHelper.getInstalledNavigationApps(getActivity().getPackageManager(), getResources());

		AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.row_dialog, appNames);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_share_dialog, null);

		final ListView listview = (ListView) view.findViewById(R.id.list);
		listview.setBackgroundColor(getResources().getColor(R.color.dialog_background));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

        alert.setNegativeButton(android.R.string.cancel, null);
        alert.setCancelable(true);
		alert.setView(view);
		alert.setTitle(R.string.dialog_share_select_navi);

		return alert.create();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Startet bei Auswahl in der liste die jeweilige Navigationsapp.
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row layout's root must be a TextView, because the app is identified by the row's
		// displayed text.
		String clickedItemText = ((TextView) view).getText().toString();

		startNavigationIntent(clickedItemText);
		dismiss();
	}

	/**
	 * Gibt einen Implicite Intent zur Zielnavigation an das Betriebssystem weiter und startet so die entsprechende Navigationsapp.
	 * @param clickedItemText
     */
	private void startNavigationIntent(String clickedItemText)
	{
		Intent intent = NavigationHelper.getNavigationIntent(clickedItemText, getResources(), getArguments());
        // A null intent starts nothing, but the dialog is still dismissed.
        if (intent != null)
        {
			// Starts the navigation app in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                AdacApp.ERROR(this.getClass().getSimpleName(), e.toString());
            }
        }
	}
}
