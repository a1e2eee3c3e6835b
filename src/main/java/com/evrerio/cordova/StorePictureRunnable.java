/*
 * Checks that the first object in the argument array holds a network URL under "u", then asks the
 * user in a dialog whose texts follow the device locale. On "Yes", the work moves to the executor
 * from plugin.cordova.e(), where access$900 gets the URL and its boolean result decides between
 * callback.b() and a message to access$800. On "No", a message goes to access$800 and access$900
 * is not called.
 */
package com.evrerio.cordova;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.webkit.URLUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpadn.ab;
import vpadn.o;

final class StorePictureRunnable implements Runnable{
    
    /**
     * Read twice: once to check the URL, and again inside the worker once the user agrees.
     */
    private final JSONArray array;
    
    private final o callback;
    
    private final Context context;
    
    final VponSDKPlugIn plugin;

    StorePictureRunnable(VponSDKPlugIn plugin, JSONArray array, o callback, Context context) {
        this.plugin = plugin;
        this.array = array;
        this.callback = callback;
        this.context = context;
    }
    
    public final void run() {
        String title = "Store Picture";
        String message = "Are You sure to add picture to photo album?";
        String yes = "Yes";
        String no = "No";
      try {
      // Throws JSONException if the array is empty or index 0 is not an object; the catch below
      // then takes over.
      final JSONObject jsonObj = array.getJSONObject(0);
      if (!jsonObj.has("u")) {
          ab.b("VponSDKPlugIn", "jsonObj.has(JSONParamConstant.URL) is false");
          // The same message is sent for both a missing key and a non-network URL.
          VponSDKPlugIn.access$800(this.plugin, callback, "jsonObj.has(JSONParamConstant.URL) is false");
          return;
      }
      
      if (!URLUtil.isNetworkUrl(jsonObj.getString("u"))) {
          ab.b("VponSDKPlugIn", "!URLUtil.isNetworkUrl(url)");
          VponSDKPlugIn.access$800(this.plugin, callback, "jsonObj.has(JSONParamConstant.URL) is false");
          return;
      }
      } catch (Exception e) {
          e.printStackTrace();
          ab.a("VponSDKPlugIn", "throw exception at doStorePicture Exception:" + e.getMessage() , e);
          try {
              VponSDKPlugIn.access$800(this.plugin, callback, "throw exception at doStorePicture exception:" + e.getMessage());
          } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return;
      }        
      
      Configuration config = context.getResources().getConfiguration();
      // Locale.equals compares language, country and variant, so only exact zh_TW or zh_CN locales
      // switch language; zh_HK or plain zh keep the English texts.
      if (config.locale.equals(Locale.TAIWAN) || config.locale.equals(Locale.TRADITIONAL_CHINESE)) {
        title = "儲存圖片";
        message = "確定將儲存圖片到手機的相簿？";
        yes = "同意";
        no = "不同意";
      } else if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
        title = "储存图片";
        message = "确定将储存图片到手机的相簿？";
        yes = "同意";
        no = "不同意";
      }
      new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(yes, new DialogInterface.OnClickListener() {
 
          public void onClick(DialogInterface dialog, int which) {
            // The store call runs on this executor rather than on the thread that delivers the
            // dialog click.
            plugin.cordova.e().execute(new Runnable(){
                
                public void run(){
                    try {
                        // The URL is read again from array here; run() has already checked
                        // that index 0 exists and that "u" holds a network URL.
                        String url  = array.getJSONObject(0).getString("u");
                        // False sends a message to access$800; true calls callback.b().
                        if(VponSDKPlugIn.access$900(plugin, url) == false){
                            ab.b("VponSDKPlugIn", "storePicture return false");
                            VponSDKPlugIn.access$800(plugin, callback, "storePicture return false");                     
                        } else {
                            callback.b();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ab.b("VponSDKPlugIn", "throw exception at doStorePicture postion 2 exception:" + e.getMessage());
                        try {
                            VponSDKPlugIn.access$800(plugin, callback, "throw exception at doStorePicture postion 2 exception:" + e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
          }
        })
        .setNegativeButton(no, new DialogInterface.OnClickListener() {
 
          // Declining sends a message to access$800 and skips access$900.
          public void onClick(DialogInterface dialog, int which) {
            ab.a("VponSDKPlugIn", "pic cannot save!");
            try {
                VponSDKPlugIn.access$800(plugin, callback, "pic cannot save!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
          }
        })
        .show();
    }
}
