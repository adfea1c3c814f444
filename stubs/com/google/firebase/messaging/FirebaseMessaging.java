// Stands in for com.google.firebase.messaging.FirebaseMessaging (the served firebase-messaging needs Google's servers
// and Play services): one token per install, kept in the preferences file "com.google.firebase.messaging". A new token
// goes to the app's messaging service (the one declared for com.google.firebase.MESSAGING_EVENT) as Firebase sends it:
// an intent with action com.google.firebase.messaging.NEW_TOKEN and the token in extra "token", which the service hands
// to onNewToken.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** Not kept between calls: the token lives in the running application's preferences. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            String token = preferences.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).commit();
                Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
                ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
                if (service != null) {
                    context.startService(intent.setClassName(context, service.serviceInfo.name)
                            .setAction(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token));
                }
            }
            return Tasks.forResult(token);
        }
    }
}
