/*
 * Checks a remote service for a newer build of the app and offers a download. The constructor
 * stores the context in a static field, reads the icon, package name and version, gets a device id
 * from Function.UniqueID, and registers a receiver for connectivity changes. Each such broadcast
 * that finds internet available starts a new checkUpdateTask, which POSTs package name, version
 * and device id as form fields and splits the reply into lines. If the first line is "yes" and a
 * second line exists, a dialog offers to open that second line as a URI.
 */
package valdavio.bagherololoum;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdateChecker {

	private static final String API_URL = "https://updates.example/apkupdate";
	private static String device_id, packageName;
	private static String versionName = "0.0.0";
	/**
	 * Static and shared by all instances, so the latest constructed checker's context is the one
	 * used for dialogs and unregistering.
	 */
	protected static Context context= null;
	private static int appIcon = R.drawable.ic_dialog_warning;
	/**
	 * Holds the last raw response body; it is written from the background thread.
	 */
	public static String result=null;
	/**
	 * Per instance, so each checker registers its own receiver at most once.
	 */
	private BroadcastReceiver connectivity_receiver;
	protected static SharedPreferences preferences;
	
	UpdateChecker(Context ctx){
		setupVariables(ctx);
	}
  
	/**
	 * setupVariables replaces this with the app's icon when one is set, so a call made after
	 * construction is the one that lasts.
	 */
	public static void setIcon(int icon) {
		appIcon = icon;
	}
  
	private void installListener(Context ctx) {
	    Log.v("installListener","1");
		if(connectivity_receiver == null) {
			Log.v("installListener","2");
			connectivity_receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (Function.isInternetAvailable(context)) {
						Log.v("installListener","3");
						// A new task is created for each broadcast, because an AsyncTask instance
						// can only be executed once.
						new checkUpdateTask().execute(API_URL);
						Log.v("installListener","4");
					}
				}
			};
			Log.v("installListener","5");
			ctx.registerReceiver(connectivity_receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
			Log.v("installListener","6");
		}
	}

	public void unRegisterReceiver(){
 	Log.v("unreg","1");
 	// Unregisters through the static context, which must be the context the receiver was
 	// registered with, or Android throws IllegalArgumentException.
 	context.unregisterReceiver(connectivity_receiver);
 	Log.v("unreg","2");
	};
	  
	private void setupVariables(Context ctx) {

		context = ctx;

		ApplicationInfo appinfo = context.getApplicationInfo();
		// An icon of 0 means no icon resource, so the default warning drawable is kept.
		if(appinfo.icon != 0)
			appIcon = appinfo.icon;

		packageName = context.getPackageName();

		try{
			// If the lookup fails, versionName keeps its previous value, "0.0.0" on first use.
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		}catch(PackageManager.NameNotFoundException e){}

		Log.v("ghableDeviceID","1");
		device_id = Function.UniqueID(context);
		Log.v("device_id",device_id+"som");
		// Registered last, so the package name, version and device id the task sends are already
		// set.
		installListener(ctx);
	}

  
	protected void raise_notification(final String[] results) { 
		
		// Built on the static context, so the dialog belongs to whichever context was passed most
		// recently.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(PersianReshape.reshape(context.getResources().getString(R.string.downloadreqtitle)));
		alertDialog.setMessage(PersianReshape.reshape(context.getResources().getString(R.string.downloadreqtext)));
		alertDialog.setIcon(appIcon);
		alertDialog.setPositiveButton(PersianReshape.reshape(context.getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog,int which) {
		    	try {
		    		// For a reply body "yes\nX", results[1] is "X", opened with ACTION_VIEW; any
		    		// failure to start it is ignored.
		    		context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(results[1])));
		    	}catch(Exception e){}
    		}
		});
		alertDialog.setNegativeButton(PersianReshape.reshape(context.getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog,int which) {
    			dialog.cancel();
    		}
		});
		alertDialog.show();
	}

	/**
	 * doInBackground runs on a worker thread, and onPostExecute runs on the UI thread, where
	 * showing the dialog is allowed.
	 */
	private class checkUpdateTask extends AsyncTask<String, Void, String[]> {
		@Override
		protected String[] doInBackground(String... url) {
			String[] results = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url[0]);

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
			nameValuePair.add(new BasicNameValuePair("pn",packageName));
			nameValuePair.add(new BasicNameValuePair("v",versionName));
			nameValuePair.add(new BasicNameValuePair("did",device_id));
	
			try {
				// Sends the three pairs as a form-encoded body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch(UnsupportedEncodingException e) {
				
			}
			try {
				HttpResponse response = httpClient.execute(httpPost);
                
				result = EntityUtils.toString(response.getEntity());
                
				Log.v("result",result);
				if(result != null)
					results = result.split("\n");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs whether the request succeeds or fails, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
			// Null when the request throws, which onPostExecute treats as no update.
			return results;
		}

		@Override
		protected void onPostExecute(String[] results) {
			// At least two lines are needed, and the first is matched without regard to case, so
			// "YES" also raises the dialog.
			if(results != null && results.length > 1)
				if(results[0].equalsIgnoreCase("yes"))
					raise_notification(results);
		}
	}
}
