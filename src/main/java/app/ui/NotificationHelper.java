/*
 * Builds and posts a notification for a title and message that opens the given intent when tapped.
 * showNotification makes the PendingIntent and, on Android O and later, registers a
 * high-importance channel with a custom sound. It then posts a big-picture notification if the
 * image URL downloads to a bitmap, and otherwise falls back to the inbox-style
 * showLegacyNotification. The notificationManager field is set only inside showNotification, so
 * showLegacyNotification depends on that call happening first. Request codes and legacy
 * notification ids come from static counters that every instance shares.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import in.daldemex.gpstracker.R;

public class NotificationHelper {

    public Context context;
    public NotificationManager notificationManager;
    public String channelId = "channel_id";
    /**
     * This counter is incremented for each notification, giving request codes 0, 1, 2 and so on;
     * distinct codes stop a new PendingIntent from matching and replacing the intent of an earlier
     * notification.
     */
    public static int requestCode = 0;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String message, String tickerTitle, Intent onClickResultIntent,
                                 String imageUrl) {

        // A null or empty message posts nothing and leaves the intent untouched.
        if (TextUtils.isEmpty(message))
            return;

        // CLEAR_TOP with SINGLE_TOP makes a tap reuse an existing instance of the target activity
        // instead of stacking a new one on top of it.
        onClickResultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent onClickPendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onClickPendingIntent = PendingIntent.getActivity(context, requestCode++, onClickResultIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            onClickPendingIntent = PendingIntent.getActivity(context, requestCode++, onClickResultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // This builder's channel id is the string resource text; showLegacyNotification replaces
        // it with channelId on API 24 and above.
        NotificationCompat.Builder legacyBuilder = new NotificationCompat.Builder(context, context.getString(R.string.channel_name));

        //Setting up Notification channels for android O and above
        Uri soundUri = Uri.parse(
                new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getPackageName()).append("/").append(R.raw.notif_sound).toString()
        );
        // The field is assigned here, so showLegacyNotification, which posts through it, needs
        // showNotification to have run first.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Once a channel is created the system keeps its sound
        // and importance, so later calls with the same id do not change them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.channel_name), importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // The sound is the raw notif_sound resource, addressed by an android.resource URI
            // built from the package name and the resource id.
            notificationChannel.setSound(soundUri, audioAttributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // A non-empty URL that fails these checks gets the fallback, as a failed load does.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                Bitmap bitmap = e.g.a.c.c0.AppUtils.downloadBitmap(imageUrl);
                if (bitmap != null) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle(title);
                    builder.setContentText(message);
                    builder.setLargeIcon(bitmap);
                    builder.setContentIntent(onClickPendingIntent);
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.bigPicture(bitmap);
                    // Passing null to bigLargeIcon hides the large icon in the expanded view, so
                    // the picture does not appear twice.
                    style.bigLargeIcon(null);
                    builder.setStyle(style);
                    builder.setAutoCancel(true);
                    Notification notification = builder.build();
                    // This path always posts under id 1011, so each new image notification
                    // replaces the previous one, while legacy notifications each take a new id.
                    NotificationManagerCompat.from(context).notify(1011, notification);
                } else {
                    showLegacyNotification(legacyBuilder, R.mipmap.ic_launcher, title, message, onClickPendingIntent);

                }
            } else {
                showLegacyNotification(legacyBuilder, R.mipmap.ic_launcher, title, message, onClickPendingIntent);
            }
        } else {
            showLegacyNotification(legacyBuilder, R.mipmap.ic_launcher, title, message, onClickPendingIntent);
        }

    }

    /**
     * Posts an inbox-style text notification through the given builder. The two branches set the
     * same fields and differ only in priority and in the channel id set on API 24 and above. A
     * null text adds no inbox line.
     */
    public final void showLegacyNotification(NotificationCompat.Builder builder, int smallIconRes, String title, String text, PendingIntent onClickPendingIntent) {
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        if (text != null) {
            inbox.addLine(text);
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTicker(title);
            // setWhen(0) gives the notification a fixed epoch timestamp instead of the time it was
            // posted.
            builder.setWhen(0);

            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setSmallIcon(smallIconRes);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes));
            builder.setContentIntent(onClickPendingIntent);
            // 6 sets sound-free defaults of vibration and lights; setPriority sets 5 or 2
            // by API level.
            builder.setDefaults(6);
            builder.setPriority(5);
            builder.setStyle(inbox);
            builder.setContentText(text);

            // On Android O and later this routes the notification into the channel created in
            // showNotification rather than the one named by the string resource.
            builder.setChannelId(channelId);
            notification = builder.build();
        } else {
            builder.setTicker(title);
            builder.setWhen(0);
            builder.setAutoCancel(true);
            builder.setSmallIcon(smallIconRes);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes));
            builder.setContentTitle(title);
            builder.setContentIntent(onClickPendingIntent);
            builder.setDefaults(6);
            builder.setPriority(2);
            builder.setContentText(text);
            builder.setStyle(inbox);
            notification = builder.build();
        }
        // Looks up the platform's right_icon view id by name; 0 means it was not found, and the
        // layouts are then left alone. Each layout that exists has that icon hidden, and null
        // layouts are skipped.
        int bigIconId = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        if (bigIconId != 0) {
            if (notification.contentView != null)
                notification.contentView.setViewVisibility(bigIconId, View.INVISIBLE);
            if (notification.headsUpContentView != null)
                notification.headsUpContentView.setViewVisibility(bigIconId, View.INVISIBLE);
            if (notification.bigContentView != null)
                notification.bigContentView.setViewVisibility(bigIconId, View.INVISIBLE);
        }
        // Legacy notifications take ids 100, 101 and so on from the shared counter, so they stack
        // instead of replacing one another.
        notificationManager.notify(NotificationIdCounter.nextId++, notification);
    }

}
