// Stand-in for the game SDK's CommonUtils (com.melvilia.gamesdk), which no registry serves:
// only the member the app calls.
package com.melvilia.gamesdk.c.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CommonUtils {
    /**
     * Opens QQ's CRM chat with qq from the activity. When no app takes it, the exception reaches
     * the caller.
     */
    public static void startQQKeFuCRM(Activity activity, String qq) {
        ToastUtils.context = activity.getApplicationContext();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=" + qq)));
    }
}
