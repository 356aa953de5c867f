package com.iflytek.dcdev.zxxjy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.speex.Speex;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.Constant;
import com.iflytek.dcdev.zxxjy.usecallback.AlertDialogCallBack;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: the stored user, requests, dialogs, text clean-up and the
 * recorder's audio files.
 */
public class MyUtils {

	/** Folder on external storage where the recitation recorder keeps its files. */
	private static final String RECORDER_DIR = "/iflytek_zxx2_recordersave/";
	/** Bytes of one Speex frame as the recorder writes them (16 kHz wideband, quality 10). */
	private static final int SPEEX_FRAME_BYTES = 106;
	private static final int SAMPLE_RATE = 16000;
	/** Preference key of the device id sent as macCode. */
	private static final String KEY_COLLECT_UUID = "collect_uuid";

	private static final Pattern SCRIPT_TAG = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern STYLE_TAG = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);

	// ---- user and device ----

	/**
	 * The user stored as JSON under Constant.UserInfo; an empty User when none is stored yet.
	 */
	public static User getCurrentUser(Context context) {
		String json = NSharedPreferences.getInstance(context).get(Constant.UserInfo, "");
		User user = TextUtils.isEmpty(json) ? null : GsonUtils.jsonToObject(json, User.class);
		return user != null ? user : new User();
	}

	/**
	 * Id of this installation, sent to the server as macCode: a random UUID made on first use
	 * and kept in the preferences.
	 */
	public static String getCollectUUID(Context context) {
		NSharedPreferences preferences = NSharedPreferences.getInstance(context);
		String uuid = preferences.get(KEY_COLLECT_UUID, "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			preferences.update(KEY_COLLECT_UUID, uuid);
		}
		return uuid;
	}

	public static int getAPKVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getAPKVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * Whether the app with this package name (for example "com.tencent.mm") is installed.
	 */
	public static boolean isInstallApp(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// ---- leaving the session ----

	/**
	 * For a user signed out by the server: closes every screen and opens a new home screen with
	 * the login screen on top of it (MainActivity's "fromexit" extra).
	 */
	public static void finishALLAndLogin(Context context) {
		Intent intent = newHomeIntent(context);
		intent.putExtra("fromexit", "fromexit");
		context.startActivity(intent);
	}

	/**
	 * Exit from the signed-out dialog: forgets the stored user, closes every screen and opens a
	 * new home screen as a guest.
	 */
	public static void finishALLAndLogin2(Context context) {
		NSharedPreferences.getInstance(context).update(Constant.UserInfo, "");
		context.startActivity(newHomeIntent(context));
	}

	/**
	 * Log in again from the signed-out dialog: as finishALLAndLogin.
	 */
	public static void finishALLAndLogin3(Context context) {
		finishALLAndLogin(context);
	}

	/** The home screen in a new task, which finishes every screen of the old one. */
	private static Intent newHomeIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	// ---- requests and JSON ----

	public static RequestParams buildParams(String url) {
		return new RequestParams(url);
	}

	/**
	 * Posts the request and waits for the reply text. Call off the UI thread.
	 */
	public static String getHttpResult(RequestParams params, Context context) throws Throwable {
		return x.http().postSync(params, String.class);
	}

	/**
	 * Parses a JSON array into a list of beans (or strings) with Gson.
	 */
	public static <T> ArrayList<T> listData(Class<T> clazz, String json) {
		Gson gson = new Gson();
		JsonArray array = gson.fromJson(json, JsonArray.class);
		ArrayList<T> list = new ArrayList<T>();
		for (JsonElement element : array) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	// ---- views and dialogs ----

	/**
	 * Lays the status bar over the activity and puts a view of the status bar's height and
	 * color (the theme's, as the window had it) at the top, while the content keeps below it.
	 * Call after setContentView, on Android 4.4 and later.
	 */
	public static void addStatusBarView(Activity activity) {
		Window window = activity.getWindow();
		int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				? window.getStatusBarColor() : Color.BLACK;
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// The content starts below the bar, whatever its root layout.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.setPadding(0, getStatusBarHeight(activity), 0, 0);
		View statusBarView = new View(activity);
		statusBarView.setBackgroundColor(color);
		ViewGroup decor = (ViewGroup) window.getDecorView();
		decor.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(activity)));
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void closeInputMethod(Activity activity) {
		InputMethodUtil.closeInputMethod(activity);
	}

	/**
	 * Trimmed text of the field.
	 */
	public static String getEditTextContent(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Shows the text with every occurrence of highText (the search word) in orange.
	 */
	public static void setOrangeText(TextView textView, String highText, SpannableStringBuilder ssb) {
		if (!TextUtils.isEmpty(highText)) {
			int color = ContextCompat.getColor(textView.getContext(), R.color.new_orange);
			String text = ssb.toString();
			int start = text.indexOf(highText);
			while (start >= 0) {
				ssb.setSpan(new ForegroundColorSpan(color), start, start + highText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(highText, start + highText.length());
			}
		}
		textView.setText(ssb);
	}

	/**
	 * Shows the result line with the number beaten in orange: in "你击败了12个人" the "12".
	 */
	public static void setFinishText(TextView textView, String defeat, SpannableStringBuilder ssb) {
		int start = TextUtils.isEmpty(defeat) ? -1 : ssb.toString().indexOf(defeat);
		if (start >= 0) {
			int color = ContextCompat.getColor(textView.getContext(), R.color.new_orange);
			ssb.setSpan(new ForegroundColorSpan(color), start, start + defeat.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ssb);
	}

	/**
	 * Progress dialog of downloads: a spinner with the message.
	 */
	public static Dialog createDialog(Context context, String message) {
		return buildDialog(context, message, true);
	}

	/**
	 * Notice dialog: the message alone, closed by a touch outside or by the caller.
	 */
	public static Dialog createDialog2(Context context, String message) {
		Dialog dialog = buildDialog(context, message, false);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Progress dialog shown while a video preloads.
	 */
	public static Dialog createDialog3(Context context, String message) {
		return buildDialog(context, message, true);
	}

	/**
	 * The usual progress dialog ("加载中...", "请稍后…"): a spinner with the message, which a
	 * touch outside does not close.
	 */
	public static Dialog createDialog4(Context context, String message) {
		return buildDialog(context, message, true);
	}

	private static Dialog buildDialog(Context context, String message, boolean withProgress) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		if (withProgress) {
			layout.addView(new ProgressBar(context));
		}
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setPadding(withProgress ? padding : 0, 0, 0, 0);
		layout.addView(textView);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Confirmation dialog titled "提示": "确定" runs the callback, "取消" only closes it. It is an
	 * AppCompat dialog, so the context needs an AppCompat theme (the app's theme is one).
	 */
	public static AlertDialog createAlertDialog(Context context, String message, AlertDialogCallBack callBack) {
		return buildAlertDialog(context, message, callBack).setTitle("提示").create();
	}

	/**
	 * Confirmation dialog without a title, as createAlertDialog.
	 */
	public static AlertDialog createAlertDialog2(Context context, String message, AlertDialogCallBack callBack) {
		return buildAlertDialog(context, message, callBack).create();
	}

	private static AlertDialog.Builder buildAlertDialog(Context context, String message,
			final AlertDialogCallBack callBack) {
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onConfirm();
					}
				})
				.setNegativeButton("取消", null);
	}

	// ---- text ----

	/**
	 * Replaces escapes of a backslash, "u" and four hex digits with their characters, as found in
	 * JSON text: the escapes of 6c49 and 5b57 give "汉字". Other text is kept.
	 */
	public static String convertUnicode(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u'
					&& isHex(text, i + 2, 4)) {
				sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String text, int start, int count) {
		if (start + count > text.length()) {
			return false;
		}
		for (int i = start; i < start + count; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Plain text of an HTML fragment: script and style blocks and all tags removed, trimmed.
	 */
	public static String delHTMLTag(String html) {
		String s = SCRIPT_TAG.matcher(html).replaceAll("");
		s = STYLE_TAG.matcher(s).replaceAll("");
		return HTML_TAG.matcher(s).replaceAll("").trim();
	}

	/**
	 * Text of a recitation for display: "，" and "。" and spaces removed, each "-" starting a new
	 * line.
	 */
	public static String repalceMyString(String text) {
		return text.replace("，", "").replace("。", "").replace("-", "\n").replace(" ", "");
	}

	/**
	 * Passage text as the evaluation engine is given it (after "TEXT#"): the sentence
	 * punctuation is kept, while "&nbsp;", line breaks, spaces (also full-width) and tabs are
	 * removed.
	 */
	public static String repalceBiaoDian_yingqin(String text) {
		return text.replace("&nbsp;", "").replaceAll("[\\s\\u3000]+", "");
	}

	/**
	 * The characters that the engine scores, one per result entry: punctuation and symbols (as in
	 * CheckMap), digits and whitespace removed. The report screens skip the same characters.
	 */
	public static String repalceBiaoDianSelf(String text) {
		List<Character> skipped = CheckMap.getCheckList();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!skipped.contains(c) && !(c >= '0' && c <= '9') && !Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// ---- files ----

	/**
	 * Debug aid: writes the text to the named file at the root of external storage.
	 */
	public static void lookLog(String content, String fileName) {
		try {
			FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), fileName));
			try {
				writer.write(String.valueOf(content));
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Debug aid: appends the stack trace of the error and of each of its causes to
	 * "msgcatch.txt" at the root of external storage.
	 */
	public static void exportCause(Throwable ex) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "msgcatch.txt");
			PrintWriter pw = new PrintWriter(new FileWriter(file, true));
			try {
				ex.printStackTrace(pw);
				Throwable cause = ex.getCause();
				while (cause != null) {
					cause.printStackTrace(pw);
					cause = cause.getCause();
				}
			} finally {
				pw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a recording of the recitation recorder (Speex frames of SPEEX_FRAME_BYTES, in the
	 * recorder folder) into 16-bit mono PCM at 16 kHz (rawName) and into a WAV file of it
	 * (wavName), both in the same folder. A failure is only printed.
	 */
	public static void spxToRawToWav(String spxName, String rawName, String wavName) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + RECORDER_DIR);
		File rawFile = new File(dir, rawName);
		try {
			decodeSpeex(new File(dir, spxName), rawFile);
			writeWav(rawFile, new File(dir, wavName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void decodeSpeex(File spxFile, File rawFile) throws IOException {
		Speex speex = new Speex();
		speex.init();
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(spxFile)));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(rawFile));
		try {
			byte[] frame = new byte[SPEEX_FRAME_BYTES];
			short[] samples = new short[speex.getFrameSize()];
			while (true) {
				try {
					in.readFully(frame);
				} catch (EOFException end) {
					// A partial last frame cannot be decoded and is dropped.
					break;
				}
				int count = speex.decode(frame, samples, frame.length);
				if (count > 0) {
					out.write(ShortAndByte.shortArray2ByteArray(count == samples.length
							? samples : Arrays.copyOf(samples, count)));
				}
			}
		} finally {
			in.close();
			out.close();
			speex.close();
		}
	}

	/** Wraps 16 kHz mono 16-bit PCM, as the recorders write it, into a wav file. */
	public static void writeWav(File rawFile, File wavFile) throws IOException {
		long dataLength = rawFile.length();
		InputStream in = new BufferedInputStream(new FileInputStream(rawFile));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(wavFile));
		try {
			int byteRate = SAMPLE_RATE * 2;
			out.write(new byte[] {'R', 'I', 'F', 'F'});
			writeInt(out, (int) (36 + dataLength));
			out.write(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
			writeInt(out, 16);
			writeShort(out, 1); // PCM
			writeShort(out, 1); // mono
			writeInt(out, SAMPLE_RATE);
			writeInt(out, byteRate);
			writeShort(out, 2); // block align
			writeShort(out, 16); // bits per sample
			out.write(new byte[] {'d', 'a', 't', 'a'});
			writeInt(out, (int) dataLength);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static void writeInt(OutputStream out, int value) throws IOException {
		out.write(value);
		out.write(value >> 8);
		out.write(value >> 16);
		out.write(value >> 24);
	}

	private static void writeShort(OutputStream out, int value) throws IOException {
		out.write(value);
		out.write(value >> 8);
	}
}
