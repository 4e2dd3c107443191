package com.gardato.elephant;

import android.view.View;

import com.gardato.elephant.service.UrlAnalyzer;
import com.gardato.elephant.util.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 任务管理器中URL输入框失去焦点事件监听器
 */
class AddTaskFocusListener implements View.OnFocusChangeListener {

    final AddTaskActivity activity;

    AddTaskFocusListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            switch (view.getId()) {
                // Both fields share this branch and both read the URL field, so leaving the
                // referer field also starts an analysis of the current URL.
                case R.id.editText_referer:
                case R.id.editText_url:
                    // Only losing focus counts; gaining focus does nothing.
                    if (!hasFocus) {
                        URL url;
                        String urlStr = activity.urlText.getText().toString();

                        // 默认使用HTTP协议
                        if (!urlStr.toUpperCase().startsWith("HTTP://") &&
                                !urlStr.toUpperCase().startsWith("HTTPS://")) {
                            urlStr = "http://" + urlStr;
                        }

                        // 判断URL的合法性
                        if (!UrlUtil.isValidUrl(urlStr)) {
                            // An invalid URL ends the handler with no toast and no analyzer.
                            return;
                        }

                        // 如果文件名不为空则不重新分析
                        String fileNameStr =
                            activity.fileNameText.getText().toString();
                        // A file name the user has already typed stops the analysis, so the
                        // analysed name is not written over it.
                        if (fileNameStr.equals("") || fileNameStr == null) {

                            UrlAnalyzer analyzer;
                            // A new analyzer starts when none exists or the last one has
                            // finished; a running one is kept.
                            if (activity.analyzer == null ||
                                activity.analyzer.getState()
                                        == Thread.State.TERMINATED) {

                                String referer = activity.refererText.getText().toString();

                                // 基本验证通过后解析URL
                                url = new URL(urlStr);
                                analyzer = new UrlAnalyzer(
                                        activity.context, url, referer);
                                analyzer.start();
                                // The analyzer is stored only after start(), and the info receiver
                                // later compares its hashCode with each broadcast's task code.
                                activity.analyzer = analyzer;
                            }
                        }
                    }
                    break;
                default:
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
