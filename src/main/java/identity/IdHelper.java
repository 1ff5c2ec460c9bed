/*
 * Holds one FirebaseApp per helper; init fills it once, and isReady tells callers whether it is
 * set.
 */
package identity;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The device's instance identity (Firebase Instance ID, whose token the server uses to send push
 * messages). init makes the Firebase app ready from the app's Firebase settings, so that
 * FirebaseInstanceId can be asked for the push token later.
 */
public class IdHelper {

    private final Context context;
    private FirebaseApp firebaseApp;

    public IdHelper(Context context) {
        // The application Context outlives screens, so the helper holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Sets up Firebase once. Without Firebase settings in the resources nothing is set up and no
     * push token will be available.
     */
    public static synchronized void init(IdHelper helper) {
        // A helper that is already set up is left alone; static synchronized serialises concurrent
        // inits.
        if (helper.firebaseApp == null) {
            if (FirebaseApp.getApps(helper.context).isEmpty()) {
                helper.firebaseApp = FirebaseApp.initializeApp(helper.context);
            } else {
                // When an app already exists, the default instance is reused instead of being
                // initialised twice.
                helper.firebaseApp = FirebaseApp.getInstance();
            }
        }
    }

    /** Whether Firebase is set up, so the push token can be asked for. */
    public boolean isReady() {
        return firebaseApp != null;
    }
}
