/*
 * Builds Android intents for picking contacts or media, capturing photos and video, sending SMS
 * and mail, and placing calls. It also has helpers that launch permission or notification
 * settings, turn a URI's query into a ParamObject and find what started an activity. The builders
 * only return intents and leave starting them to callers. The settings helpers start activities
 * themselves, report success as a boolean and catch exceptions instead of throwing.
 */
package com.uzmap.pkg.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.uzmap.pkg.support.permission.settings.PermissionSettingIntents;
import com.uzmap.pkg.uzapp.DataProvider;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.external.ParamObject;
import com.uzmap.pkg.uzcore.external.SystemInfo;

import java.io.File;
import java.util.Set;

public final class IntentHelper {

    /**
     * Picks from phone-number rows; below Honeycomb the data is replaced with the general contacts
     * URI.
     */
    public static Intent createContactPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        if (SystemInfo.sdkInt < Build.VERSION_CODES.HONEYCOMB) {
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
        }

        return intent;
    }

    /**
     * setFlags replaces every flag on the intent with BROUGHT_TO_FRONT alone; quality is passed
     * through unchanged as the video-quality extra.
     */
    public static Intent createVideoCaptureIntent(int quality) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    /**
     * The camera writes the photo to the URI that DataProvider produces for the given file, not to
     * the result data.
     */
    public static Intent createImageCaptureIntent(Context ctx, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, DataProvider.getFileUri(ctx, file));
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    /**
     * A null body becomes an empty string, so the sms_body extra is always a string; the number is
     * appended to the smsto URI as given.
     */
    public static Intent createSmsIntent(String number, String content) {
        if (content == null)
            content = "";

        Uri url = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, url);
        it.putExtra("sms_body", content);
        return it;
    }

    /**
     * With auto true, ACTION_CALL places the call straight away; otherwise ACTION_DIAL only opens
     * the dialer with the number filled in. NEW_TASK lets a non-activity context start it.
     */
    public static Intent createCallIntent(String number, boolean auto) {
        Intent intent = new Intent();
        if (auto) {
            intent.setAction(Intent.ACTION_CALL);
        } else {
            intent.setAction(Intent.ACTION_DIAL);
        }
        intent.setData(Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Without attachments, SENDTO with a bare mailto URI is used; otherwise SEND with any MIME
     * type carries only the first path as the stream, and the other paths are ignored. A path that
     * fails to parse gives a null stream extra.
     */
    public static Intent createMailIntent(String[] paths, String[] address,
                                          String content, String subject) {
        Intent intent;
        if (paths == null || paths.length <= 0) {
            intent = new Intent(Intent.ACTION_SENDTO);
            Uri uri = Uri.parse("mailto:");
            intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");

            String path = paths[0];
            intent.putExtra(Intent.EXTRA_STREAM, parseUriOrNull(path));
        }

        if (address != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, address);
        }

        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        return intent;
    }

    /**
     * Any exception thrown while parsing gives null instead of propagating.
     */
    static Uri parseUriOrNull(String uri) {
        Uri val = null;

        try {
            val = Uri.parse(uri);
        } catch (Exception e) { }

        return val;
    }

    public static ParamObject parseQueryParams(Uri uri) {
        ParamObject result = null;
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            ParamObject param = new ParamObject();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                param.put(name, value);
            }

            result = new ParamObject();
            result.put("iosUrl", "");
            result.put("appParam", param);

            if (uri != null) {
                result.put("data", uri.toString());
                result.put("iosUrl", uri.toString());
            }
        }

        return result;
    }

    /**
     * Starts the permission settings screen for a result under request code 16061; any exception,
     * such as no activity to handle the intent, returns false.
     */
    public static final boolean startPickerActivity(Activity act) {
        boolean res = true;

        try {
            Intent intent = PermissionSettingIntents.create(act);
            act.startActivityForResult(intent, 16061);
        } catch (Exception e) {
            res = false;
        }

        return res;
    }

    /**
     * Oreo and later use the package extra of the platform; Lollipop to Nougat use the app_package
     * and app_uid extras; older versions open the app details page.
     */
    public static final boolean openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // If the first attempt throws, the app details page is tried instead, and false is
            // returned even when it opens.
            try {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return false;
            } catch (Exception e1) {
            }
        }

        return false;
    }

    /**
     * Only the exact string permission_setting does anything, and ctx must then be an Activity or
     * the cast throws.
     */
    public static boolean openSettingIfMatch(Context ctx, String features) {
        if ("permission_setting".equals(features)) {
            return IntentHelper.startPickerActivity((Activity) ctx);
        }

        return false;
    }

    /**
     * True when there is no intent, when it has neither extras nor data, or when it carries a
     * profile extra.
     */
    public static boolean isEmptyIntent(Intent intent) {
        return intent == null
                || (intent.getExtras() == null && intent.getData() == null)
                || intent.hasExtra("profile");
    }

    /**
     * mediaType 2 picks images and videos by MIME type alone, 1 picks from the video store and any
     * other value from the image store.
     */
    public static Intent createMediaPickIntent(int mediaType) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (mediaType == 2) {
            String type = "image/*,video/*";
            if (SystemInfo.sdkInt < Build.VERSION_CODES.HONEYCOMB) {
                type = "*/*;image/*;video/*";
            }
            intent.setType(type);
        } else {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String mimeType = "vnd.android.cursor.dir/image";
            if (mediaType == 1) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mimeType = "vnd.android.cursor.dir/video";
            }

            intent.setDataAndType(uri, mimeType);
        }
        // When no app can handle the intent, the data is reset to the image store; setData also
        // clears the type set above.
        if (!UZCoreUtil.appExist(intent)) {
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        return intent;
    }

    /**
     * API 22 and up returns only the host part of the referrer. Older versions try the referrer
     * extra as a full URI string, then the calling package, which is set only for activities
     * started for a result.
     */
    public static String getReferrerHost(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Uri referer = activity.getReferrer();
                if (referer != null) {
                    return referer.getAuthority();
                }
                return referer != null ? referer.toString() : null;
            }
            Intent intent = activity.getIntent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
                if (uri != null) return uri.toString();
            }

            String referer = activity.getCallingPackage();
            if (referer != null) {
                return referer;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
