/*
 * Offers three ways to share a place: a text message, a new contact entry and navigation. The list
 * rows come from three string resources, and onItemClick finds the chosen action by comparing the
 * tapped row's text with those same strings. All data comes from the fragment's arguments under
 * string keys such as "extra share name" and "extra pos lat", so the caller must set arguments
 * before showing it. After handling a row the dialog dismisses itself; navigation may start an app
 * directly or open a second NaviDialog.
 */
package de.renmeno.camping20.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.NavigationHelper;

import java.util.ArrayList;

public class ShareDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Row labels in display order, filled in onCreateDialog.
     */
    private String[] shareTargets = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        shareTargets = new String[]{
                getString(R.string.dialog_share_via_message),
                getString(R.string.dialog_share_via_contact),
                getString(R.string.dialog_share_via_navi)};

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_share_dialog, null);

        ListView listView = (ListView) contentView.findViewById(R.id.list);
        ListAdapter adapter = new ArrayAdapter<String>(AdacApp.getContext(), R.layout.row_dialog, shareTargets);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
        // The cancel button has no listener, so it only closes the dialog.
        alertDialog.setNegativeButton(android.R.string.cancel, null);
        alertDialog.setView(contentView);
        alertDialog.setTitle(R.string.dialog_share_title);
        alertDialog.setCancelable(true);

        return alertDialog.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id){

        // get values
        String item = ((TextView)view).getText().toString();
        if (item.equals(getString(R.string.dialog_share_via_message))){
            try {
                String shareName = getArguments().getString("extra share name");
                String shareDeeplink = getArguments().getString("extra share deeplink");
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareName);
                // A non-empty deeplink becomes the message body, otherwise the name itself is
                // sent; the name is always the subject.
                if(shareDeeplink != null && !shareDeeplink.equals("")){
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareDeeplink);
                }
                else {
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareName);
                }
                startActivity(shareIntent);
            } catch (Exception e) {
                // A failure here, such as no app handling ACTION_SEND, ends in a short toast
                // instead of a crash.
                Toast.makeText(getActivity(), R.string.err_no_suitable_app, Toast.LENGTH_SHORT).show();
            }

        }
        else if (item.equals(getString(R.string.dialog_share_via_navi))){
            showNaviDialogIfInstalled();
        }
        else if (item.equals(getString(R.string.dialog_share_via_contact))){
            // Opens the insert-contact screen prefilled with name, phone, email and postal address
            // from the arguments; request code 100 tags its result.
            Intent intentShareContact = new Intent(ContactsContract.Intents.Insert.ACTION);
            intentShareContact.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intentShareContact.putExtra(ContactsContract.Intents.Insert.NAME, getArguments().getString("extra share name"));
            intentShareContact.putExtra(ContactsContract.Intents.Insert.PHONE, getArguments().getString("extra share phone"));
            intentShareContact.putExtra(ContactsContract.Intents.Insert.EMAIL, getArguments().getString("extra share email"));
            intentShareContact.putExtra(ContactsContract.Intents.Insert.POSTAL, getArguments().getString("extra share address"));
            try {
                startActivityForResult(intentShareContact, 100);
            }
            catch (Exception e){
                Toast.makeText(getActivity(), "Fehler beim Zugriff auf Kontakte", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after every branch, so the dialog closes once the chosen action has been started or
        // has failed.
        dismiss();
    }

    /**
     * Forwards only the latitude and longitude strings, and acts on how many navigation apps
     * NavigationHelper reports: none gives a toast, one is launched directly, several open a
     * NaviDialog with the same coordinates.
     */
    private void showNaviDialogIfInstalled(){
        // pass the position on to the navigation app
        Bundle args = new Bundle();
        args.putString("extra pos lat", getArguments().getString("extra pos lat"));
        args.putString("extra pos lng", getArguments().getString("extra pos lng"));
        ArrayList<String> installedNaviApps = NavigationHelper.getInstalledNavigationApps(getActivity().getPackageManager(), getResources());
        if (installedNaviApps.size() == 0) {
            Toast.makeText(getActivity(), R.string.err_no_navi_app, Toast.LENGTH_SHORT).show();
        } else if (installedNaviApps.size() == 1) {
            // start the only navigation application without asking the user which one to use
            Intent nv = NavigationHelper.getNavigationIntent(installedNaviApps.get(0), getResources(), args);
            if (nv != null) {
                // The new-task flag starts the navigation app in its own task; a null intent is
                // skipped silently and a missing activity is only logged.
                nv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    startActivity(nv);
                }catch (ActivityNotFoundException e){
                    AdacApp.ERROR(getClass().getSimpleName(), e.toString());
                }
            }
        } else {
            // provide a dialog to let the customer select which navigation application to use
            NaviDialog naviDialog = new NaviDialog();
            naviDialog.setArguments(args);
            naviDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }
}
