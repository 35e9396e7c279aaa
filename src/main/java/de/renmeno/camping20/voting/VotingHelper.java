/*
 * Sends a user who wants to rate an object to the right screen, based on the stored MemberVO. A
 * logged-in member with a username goes to VotingVoteActivity, a logged-in member without one is
 * first asked to choose a username, and everyone else goes to VotingLoginActivity. Every target
 * receives the same two extras, "extra evaid" and "extra suchnummer". Choosing a username runs
 * registerUsername on a worker thread. On success it saves the returned name into the stored
 * member and opens VotingVoteActivity; on failure it shows the server's error message.
 */
package de.renmeno.camping20.voting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

public class VotingHelper {
    /**
     * Each check loads the member from storage anew. A logged-in member whose username is null or
     * empty gets the nickname dialog only when isRegisterActivityShown is true. Otherwise the call
     * returns without opening any screen.
     */
    public static void voteOrLogin(final Activity activity, final int evaid, final String suchnummer, boolean isRegisterActivityShown) {
        if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
            if (MemberVO.loadMember(AdacApp.getContext()).getUsername() == null || MemberVO.loadMember(AdacApp.getContext()).getUsername().equals("")) {
                if (isRegisterActivityShown) chooseNickname(activity, evaid, suchnummer);
            } else {
                // Logged in with a username: go straight to voting with the two extras.
                Intent intent = new Intent(activity, VotingVoteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("extra evaid", evaid);
                bundle.putString("extra suchnummer", suchnummer);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
        else {
            // Not logged in: the login screen receives the same extras, so it can forward them to
            // voting after a successful login.
            Intent intent = new Intent(activity, VotingLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("extra evaid", evaid);
            bundle.putString("extra suchnummer", suchnummer);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Posts the dialog to the activity's UI thread, so callers may invoke this from any thread.
     */
    private static void chooseNickname(final Activity activity, final int evaid, final String suchnummer)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder ad = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                ad.setMessage("Bitte wählen Sie einen Nutzernamen, um eine Bewertung abgeben zu können.");
                ad.setTitle("Nutzernamen wählen");

                final EditText input = new EditText(activity);
                // The visible-password variation together with the no-suggestions flag keeps the
                // keyboard from suggesting or autocorrecting the name.
                input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                ad.setView(input);

                ad.setPositiveButton("Absenden", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ProgressDialog dialog2 = ProgressDialog.show(activity, "", "lädt", false);

                        // The typed name is read on the UI thread before the worker starts, and
                        // the worker uses only this copy.
                        final String username = input.getText().toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                        VotingAPI service = new VotingAPI(activity);
                        // Sends the stored member's raw usertoken with the name. result.isFehler()
                        // then selects the error branch or the success branch.
                        final ErgebnisVO result = service.registerUsername(username, MemberVO.loadMember(AdacApp.getContext()).getUsertoken());
                        if (result.isFehler()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog2.dismiss();        // Confirm/alert dialog:
                                    AlertDialog.Builder ad = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                                    ad.setMessage(result.getFehlermeldung());
                                    ad.setTitle("Fehler");
                                    ad.setPositiveButton("OK", null);
                                    ad.setCancelable(true);
                                    ad.create().show();
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reloads the member and saves it with the name returned in
                                    // result.getErgebnis(), not the typed text. Later voteOrLogin
                                    // calls then take the direct path to VotingVoteActivity.
                                    MemberVO member = MemberVO.loadMember(AdacApp.getContext());
                                    member.setUsername(result.getErgebnis());
                                    MemberVO.saveMember(activity, member);

                                    dialog2.dismiss();        // Confirm/alert dialog:
                                    AlertDialog.Builder ad = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                                    ad.setMessage("Ihr Nutzername " + result.getErgebnis() + " wurde erfolgreich registriert");
                                    ad.setTitle("");
                                    // OK dismisses the progress dialog and opens
                                    // VotingVoteActivity with the evaid and suchnummer captured
                                    // when chooseNickname was called.
                                    ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog2.dismiss();
                                            Intent intent = new Intent(activity, VotingVoteActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("extra evaid", evaid);
                                            bundle.putString("extra suchnummer", suchnummer);
                                            intent.putExtras(bundle);
                                            activity.startActivity(intent);
                                        }
                                    });
                                    // Not cancelable, so the user can only leave this dialog
                                    // through OK, which leads to the voting screen.
                                    ad.setCancelable(false);
                                    ad.create().show();
                                }
                            });
                        }
                            }
                        }).start();

                    }
                });

                // Cancel closes the dialog without sending any request.
                ad.setNegativeButton("Abbrechen", null);
                ad.setCancelable(true);
                ad.create().show();

            }
        });
    }


}
