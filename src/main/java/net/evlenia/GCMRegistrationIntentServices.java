/*
 * Fetches a GCM registration token for this app instance and saves it in the app's private shared
 * preferences. onHandleIntent must set the preferences and editor fields first, because
 * storeRegistrationId reads and writes through them.
 */
package net.evlenia;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

public class GCMRegistrationIntentServices extends IntentService {
    private static final String TAG = "RegIntentService";
    private Context myContext = this;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public GCMRegistrationIntentServices() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        preferences = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        try {
            // Initially this call goes out to the network to retrieve the token
            InstanceID instanceID = InstanceID.getInstance(this);
            String sender_id = "YOUR_GCM_SENDER_ID";
            String scope = "GCM";
            String token = instanceID.getToken(sender_id, scope, null);
            // Only reached when getToken returned without throwing.
            storeRegistrationId(myContext, token);

        } catch (Exception e) {
            // Any failure, including a network error inside getToken, ends here; it is only
            // logged, and any token saved earlier stays in the preferences.
            Log.d(TAG, "Failed to complete token refresh", e);
            String msg = "Error :" + e.getMessage();
            Log.i(TAG, msg);
        }
    }
    private void storeRegistrationId(Context context, String regId) {
        final String storedRegId = preferences.getString(VariablesGlobales.GCM_REG_ID_SP, null );

        // Writes when nothing is stored yet or the token changed: stored "abc" and new "abd"
        // commits, while stored "abc" and new "abc" skips the write.
        if( !(storedRegId != null && storedRegId.equals(regId))  ){
            editor.putString(VariablesGlobales.GCM_REG_ID_SP, regId);
            editor.commit();
        }
    }
}
