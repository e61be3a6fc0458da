// Stand-in for the Branch deep-link SDK, which would call out to its servers: only the members this app calls.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

/**
 * Deep-link sessions. Links are resolved by the Branch servers, which are not reachable here, so
 * every session start fails (reported on the main thread) and no link is ever clicked.
 */
public class Branch {
    private static Branch instance;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static synchronized Branch getInstance() {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        failSession(callback);
        return false;
    }

    public boolean reInitSession(Activity activity, BranchReferralInitListener callback) {
        failSession(callback);
        return false;
    }

    /** Empty: no session has started, so there are no referring params. */
    public JSONObject getLatestReferringParams() {
        return new JSONObject();
    }

    private void failSession(final BranchReferralInitListener callback) {
        if (callback == null) return;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onInitFinished(null, new BranchError("The Branch service is not available here"));
            }
        });
    }
}
