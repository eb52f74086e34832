package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Contacting customer service: an e-mail to the service address of the stored start-up config
 * (the same address MineFragment's contact row writes to).
 */
public class HelpService {

    public static void contactService(Context context) {
        openCustomerService(context);
    }

    public static void openCustomerService(Context context) {
        String email = "";
        // ConfigDataUtils keeps the config as JSON under SERVICE_CONFIG in the "spname" preferences.
        String config = context.getSharedPreferences("spname", Context.MODE_PRIVATE).getString("SERVICE_CONFIG", "");
        try {
            email = new JSONObject(config).optString("service_email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + email));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
