/*
 * Displays the current notice in a web view under a titled header. loadUrl reads NoticeMode's
 * notice: "text" mode renders its content as UTF-8 HTML, and "link" mode loads its URL. A missing
 * notice, an empty field, or any other mode, including "image", leaves the web view untouched.
 */
package com.melrarel.korea.platform.android.ui;

import android.content.Context;
import android.os.Bundle;

import com.melrarel.korea.platform.android.mode.NoticeMode;

public class NoticeWebViewDialog extends AbstractWebViewDialog {

	private final static String TAG = "NoticeWebViewDialog";

	public NoticeWebViewDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHeaderView().getTitleView().setText("공지사항");
		showHeaderView();
	}

	@Override
	public void loadUrl() {
		NoticeMode noticeMode = NoticeMode.getInstance().getNotice();
		if (noticeMode == null) {
			return;
		}

		if (ModeType.text.equalsName(noticeMode.getMode())) {
			String content = noticeMode.getContent();
			if (content != null && content.length() > 0)
				getWebView().loadDataWithBaseURL(null, content, "text/html",
						"utf-8", null);
		} else if (ModeType.link.equalsName(noticeMode.getMode())) {
			String link = noticeMode.getLink();
			if (link != null && link.length() > 0)
				getWebView().loadUrl(link);
		}
	}

	public enum ModeType {
		text("text"), image("image"), link("link"),;

		ModeType(String name) {
			this.name = name;
		}

		private final String name;

		public boolean equalsName(String otherName) {
			// The match is exact and case-sensitive, and a null mode never matches any constant
			// instead of throwing.
			return otherName == null ? false : name.equals(otherName);
		}

		public String toString() {
			return this.name;
		}
	}
}
