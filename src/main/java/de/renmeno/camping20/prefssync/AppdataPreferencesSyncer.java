package de.renmeno.camping20.prefssync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.renmeno.camping20.voting.VotingAccount;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a SharedPreferences file (the favourites) in step with a file of the same content in the
 * app-data folder of the user's Google Drive. Each sync runs in the background: the first sync of a
 * device with an account merges both copies; after that the newer copy wins (the local one is as
 * new as mLastLocalModifiedTime, the Drive one as new as its modified time) and replaces the older.
 */
public class AppdataPreferencesSyncer {

    /** The system property that points the Drive calls at another server (e.g. the stand-in in stubs/). */
    public static final String ROOT_URL_PROPERTY = "drive.url";

    private static final String APPDATA = "appDataFolder";
    private static final String FILE_NAME = "favoriten.json";
    private static final String PREFS_SYNC = "prefs sync";
    private static final String PREFS_SYNC_ACCOUNT = "prefs sync account";

    /** When the synced preferences were last changed on this device; null when never. */
    public static DateTime mLastLocalModifiedTime;

    private static AppdataPreferencesSyncer sInstance;

    public interface OnChangeListener {
        void onChange(SharedPreferences prefs);
    }

    public interface OnUserRecoverableAuthExceptionExceptionListener {
        void onUserRecoverableAuthException(UserRecoverableAuthIOException e);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Gson mGson = new Gson();
    private GoogleAccountCredential mCredential;
    private SharedPreferences mPrefs;
    private OnChangeListener mOnChangeListener;
    private OnUserRecoverableAuthExceptionExceptionListener mAuthListener;

    private AppdataPreferencesSyncer(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppdataPreferencesSyncer get(Context context) {
        if (sInstance == null) {
            sInstance = new AppdataPreferencesSyncer(context);
        }
        return sInstance;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    public void setOnUserRecoverableAuthExceptionListener(OnUserRecoverableAuthExceptionExceptionListener listener) {
        mAuthListener = listener;
    }

    /**
     * Syncs prefs from now on with the Drive of the credential's selected account.
     */
    public void bind(GoogleAccountCredential credential, SharedPreferences prefs) {
        mCredential = credential;
        mPrefs = prefs;
    }

    /**
     * Starts a sync in the background; does nothing until bound to an account of the device. The
     * listeners are called on the main thread.
     */
    public void sync() {
        final GoogleAccountCredential credential = mCredential;
        final SharedPreferences prefs = mPrefs;
        if (credential == null || prefs == null || credential.getSelectedAccountName() == null) {
            return;
        }
        mExecutor.execute(() -> {
            try {
                syncNow(credential, prefs);
            } catch (UserRecoverableAuthIOException e) {
                mMainHandler.post(() -> {
                    if (mAuthListener != null) {
                        mAuthListener.onUserRecoverableAuthException(e);
                    }
                });
            } catch (IOException e) {
                Log.e("AppdataPreferencesSyncer", "sync failed", e);
            }
        });
    }

    private void syncNow(GoogleAccountCredential credential, SharedPreferences prefs) throws IOException {
        Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setRootUrl(System.getProperty(ROOT_URL_PROPERTY, Drive.DEFAULT_ROOT_URL))
                .setApplicationName(mContext.getPackageName())
                .build();

        FileList list = drive.files().list()
                .setSpaces(APPDATA)
                .setQ("name = '" + FILE_NAME + "'")
                .setFields("files(id, name, modifiedTime)")
                .execute();
        File remote = list.getFiles() == null || list.getFiles().isEmpty() ? null : list.getFiles().get(0);

        DateTime local = mLastLocalModifiedTime != null ? mLastLocalModifiedTime : VotingAccount.loadLastModified(mContext);
        SharedPreferences syncState = mContext.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE);
        String account = credential.getSelectedAccountName();
        boolean firstSync = !account.equals(syncState.getString(PREFS_SYNC_ACCOUNT, null));

        if (remote == null) {
            upload(drive, null, prefs, local != null ? local : new DateTime());
        } else {
            DateTime remoteTime = new DateTime(remote.getModifiedTime().getValue());
            HashMap<String, Object> remoteValues = download(drive, remote.getId());
            if (firstSync) {
                // Both copies meet: every entry of either, the newer copy's value where both hold one.
                boolean localNewer = local != null && local.isAfter(remoteTime);
                HashMap<String, Object> merged = new HashMap<>(remoteValues);
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    if (localNewer || !merged.containsKey(entry.getKey())) {
                        merged.put(entry.getKey(), entry.getValue());
                    }
                }
                DateTime now = new DateTime();
                take(prefs, merged, now);
                upload(drive, remote.getId(), prefs, now);
            } else if (local == null || prefs.getAll().isEmpty() || remoteTime.isAfter(local)) {
                take(prefs, remoteValues, remoteTime);
            } else if (local.isAfter(remoteTime)) {
                upload(drive, remote.getId(), prefs, local);
            }
        }
        syncState.edit().putString(PREFS_SYNC_ACCOUNT, account).commit();
    }

    private HashMap<String, Object> download(Drive drive, String fileId) throws IOException {
        try (InputStream in = drive.files().get(fileId).executeMediaAsInputStream()) {
            HashMap<String, Object> values = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<HashMap<String, Object>>() {
                    }.getType());
            return values != null ? values : new HashMap<>();
        }
    }

    /** Writes the values into prefs as the state of the given time and tells the listener. */
    private void take(SharedPreferences prefs, HashMap<String, Object> values, DateTime time) {
        Utils.replaceValues(prefs, values);
        mLastLocalModifiedTime = time;
        VotingAccount.saveLastModified(mContext, time);
        mMainHandler.post(() -> {
            if (mOnChangeListener != null) {
                mOnChangeListener.onChange(prefs);
            }
        });
    }

    private void upload(Drive drive, String fileId, SharedPreferences prefs, DateTime time) throws IOException {
        ByteArrayContent content = new ByteArrayContent("application/json",
                mGson.toJson(prefs.getAll()).getBytes(StandardCharsets.UTF_8));
        File meta = new File().setModifiedTime(new com.google.api.client.util.DateTime(time.getMillis()));
        if (fileId == null) {
            meta.setName(FILE_NAME).setParents(Collections.singletonList(APPDATA));
            Drive.Files.Create create = drive.files().create(meta, content);
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            create.execute();
        } else {
            Drive.Files.Update update = drive.files().update(fileId, meta, content);
            update.getMediaHttpUploader().setDirectUploadEnabled(true);
            update.execute();
        }
    }
}
