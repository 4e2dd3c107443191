/*
 * Loads contact details in the background. The cached copy in the app's files folder is published
 * first. If a network is found, the server copy is then fetched, and it is written to the cache
 * and returned only when its header version is higher than the cached one. A null progress value
 * marks the start of the fetch. onPostProgress opens a wait dialog when that fetch runs with no
 * cache, and onPreResult cancels the dialog.
 */
package com.gardato.elephant;

import android.app.ProgressDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.net.HttpResponse;
import com.gardato.elephant.util.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系我们异步数据加载器
 */
class ContactLoadTask extends BackgroundTask {

    final ContactUsActivity activity;
    // 是否正在联网获取内容
    boolean fetching = false;
    /**
     * The cache file text, read at the start of fetchContact; onPostProgress checks it to decide
     * whether a wait dialog is needed.
     */
    String cachedContent = null;

    ContactLoadTask(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return fetchContact((String[]) args);
    }

    /**
     * server[0] is the address fetched, and any further entries are ignored. The method returns
     * the server text only when it is saved as newer, otherwise null. It sets errorMessage only
     * when there is also no cache to fall back on.
     */
    protected String fetchContact(String... server) {
        // Version 0 stands for no cache or no header, so any server version above 0 replaces it.
        int cachedVersion = 0;
        String workingDirectory = FileUtils.getFilesDirectory().getAbsolutePath();
        cachedContent = FileUtils.readTextFile(workingDirectory + "/contact");
        // 从本地缓存文件异步读取服务端的联系信息
        if (cachedContent != null && cachedContent.length() != 0) {
            // 先把缓存的内容先显示出来
            publishProgress(cachedContent);
            try {
                // 获取缓存的版本号
                JSONObject json = new JSONObject(cachedContent);
                JSONObject header = null;
                if ((header = json.optJSONObject("header")) != null) {
                    // A header with no version reads as 0.
                    cachedVersion = header.optInt("version", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 如果网络可用, 联网获取最新版本的联系信息
        if (AppPrefs.getNetworkType(activity.context) != -1) {
            fetching = true;
            // The null value carries no content, so showContact shows nothing new and only toasts
            // errorMessage if one is set.
            publishProgress((Object) null);
            HttpResponse response = HttpUtil.get(server[0]);
            if (response.success) {
                String latestContent = response.data;
                if (latestContent != null && latestContent.length() != 0) {
                    try {
                        JSONObject latestJson = new JSONObject(latestContent);
                        JSONObject header = latestJson.optJSONObject("header");
                        if (header != null) {
                            // 获取服务端的版本号
                            int latestVersion = header.optInt("version", 0);
                            // Example: cached version 3 with server version 4 saves and returns
                            // the server text; server version 3 or lower returns null and the
                            // cached view stays.
                            if (latestVersion > cachedVersion) {
                                // 新数据存入缓存
                                FileUtils.writeBytesToFile(
                                        workingDirectory,
                                        "contact",
                                        latestContent.getBytes());
                                return latestContent;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed request counts as an error only when no cached copy was shown.
                if (cachedContent == null || cachedContent.length() == 0) {
                        errorMessage = HttpResponse.connectFailedMessage;
                }
            }
        } else {
            if (cachedContent == null || cachedContent.length() == 0) {
                errorMessage = HttpResponse.networkUnavailableMessage;
            }
        }
        // Null here means nothing newer than the cache, or a failure.
        return null;
    }

    @Override
    public void onPostProgress() {
        // The dialog is needed only while fetching with no cache, because otherwise the cached
        // content is already on screen.
        if (fetching && (cachedContent == null || cachedContent.length() == 0)) {
            String waitMessage = activity.getResources().getString(R.string.please_wait_moment);
            activity.progressDialog = new ProgressDialog(activity.context);
            activity.progressDialog.setTitle(R.string.software_contact_reading);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.setIndeterminate(false);
            activity.progressDialog.setMessage(waitMessage);
            Window window = activity.progressDialog.getWindow();
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity, and
            // clearing FLAG_DIM_BEHIND keeps the screen behind it undimmed.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.progressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Object value) {
        // Every value fetchContact publishes is a String or null, matching this cast.
        showContact((String) value);
    }

    /**
     * Reads body.website, body.email and body.qq, and a missing key gives an empty string. Website
     * and email are kept on the activity for the tap listener.
     */
    protected void showContact(String content) {
        if (content != null && content.length() != 0) {
            try {
                // 解析联系信息
                JSONObject json = new JSONObject(content);
                JSONObject body = json.optJSONObject("body");
                activity.website = body.optString("website", "");
                activity.email = body.optString("email", "");
                String qq = body.optString("qq", "");
                activity.qqText.setText(qq);
                activity.websiteText.setText(activity.website);
                activity.emailText.setText(activity.email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Empty content with an errorMessage set shows that message as a toast.
            if (errorMessage != null){
                Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPreResult() {
        // The dialog exists only if the fetch with no cache opened it.
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
    }

}
