/*
 * Static helpers shared by the screens. They cover a connectivity check, the font-size preference,
 * and a device identifier string built once and cached both in memory and in a private preferences
 * file. They also compute an MD5 hex digest of a file and set the app's storage directory, kept in
 * the static sunDir.
 */
package valdavio.bagherololoum;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Function {

	/**
	 * Returns true only for an active network that is connected; any exception yields false.
	 */
	public static boolean isInternetAvailable(Context context) {
		boolean isInternetAvailable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				isInternetAvailable = true;
			}
		} catch (Exception e) {

		}
		return isInternetAvailable;
	}

	/**
	 * The preference is stored as a string with default "16"; a non-numeric value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public static Integer GetFontSize(Context context) {
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(
				context).getString("fontsize", "16"));
	}
	protected static final String PREFS_FILE = "BagherolOloumiqueid";
    protected static final String PREFS_DEVICE_ID = "uniqueid";
    protected static volatile String uuid;
	public static String UniqueID(Context context) {
		// Checked without the lock first and again inside it, so only the first caller that finds
		// it unset builds the value.
		if (uuid == null) {
			synchronized (Function.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context.getSharedPreferences(
							PREFS_FILE, Context.MODE_PRIVATE);
					final String id = prefs.getString(PREFS_DEVICE_ID, null );

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						uuid = id;

					} else {
						// Builds a '|'-separated list of tagged fields, such as
						// "|F:<manufacturer>|M:<model>|OS:<release>|". Each source sits in its own
						// try, so one that is refused or fails is simply left out.
						uuid="|";
						try {
							final String androidId = Settings.Secure.getString(context.getContentResolver(),
									Settings.Secure.ANDROID_ID);

							if (androidId != null) {
								uuid=uuid+"AID:"+androidId+"|";
							}
						} catch (Exception e) {
						}
						try {
							final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
							
							if (deviceId != null) {
								uuid=uuid+"IMEI:"+deviceId+"|";
							}
						} catch (Exception e) {
						}
						try {
							final String simid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
							
							if (simid != null) {
								uuid=uuid+"SSID:"+simid+"|";
							}
						} catch (Exception e) {
						}
						try {
							final String wifiMac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
							
							if (wifiMac != null) {
								uuid=uuid+"WID:"+wifiMac+"|";
							}
						} catch (Exception e) {
						}
						try {
							final String bldprdct = Build.MANUFACTURER;
							
							if (bldprdct != null) {
								uuid=uuid+"F:"+ bldprdct+"|";
							}
						} catch (Exception e) {
						}
						try {
							final String bldmodel = Build.MODEL;
							
							if (bldmodel != null) {
								uuid=uuid+"M:"+bldmodel+"|";
							}
						} catch (Exception e) {
						}
						try {
							final String sdkver = String.valueOf(android.os.Build.VERSION.RELEASE);
							
							if (sdkver != null) {
								uuid=uuid+"OS:"+sdkver+"|";
							}
						} catch (Exception e) {
						}

						// commit writes synchronously. Later calls and launches reuse the stored
						// string even if any of its parts change.
						prefs.edit()
								.putString(PREFS_DEVICE_ID,
										uuid).commit();

					
					}
				}
			}
		}

		return uuid;
	}
	public static String MD5Hex(final String filename) {
		String md5 = "md5bad";
		try {
			FileInputStream fis = new FileInputStream(filename);
			BufferedInputStream bis = new BufferedInputStream(fis);
			MessageDigest md = MessageDigest.getInstance("MD5");
			int dataLen;
			// Reads in 8192-byte chunks until read returns -1, feeding each chunk to the digest.
			byte[] buf = new byte[8192];
			do {
				dataLen = bis.read(buf);
				if (dataLen == -1)
					break;
				md.update(buf, 0, dataLen);
			} while (true);
			bis.close();
			byte[] array = md.digest();
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a leading
				// zero: byte 0x0A becomes "10a" and then "0a". The 16 digest bytes give 32
				// characters.
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return sb.toString();
		} catch (Exception exc) {
		}
		// Reached only when reading or hashing throws, returning the "md5bad" marker instead of a
		// digest.
		return md5;
	}
	static File sunDir;
	/**
	 * Uses ValdaVio/BagherolOloum on external storage when it is mounted, otherwise the app's
	 * cache directory. mkdirs also creates any missing parent folders.
	 */
	public static void makeSunDir(Context context) {
		// getting "BagherolOloum" dir path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			sunDir = new File(Environment.getExternalStorageDirectory(),
					"ValdaVio/" + "BagherolOloum");
		else
			sunDir = context.getCacheDir();

		// make "ValdaVio" folder in sdcard for the first time.
		// or internal directory if MEDIA_UNMOUNTED
		if (!sunDir.exists())
			sunDir.mkdirs();
	}
}
