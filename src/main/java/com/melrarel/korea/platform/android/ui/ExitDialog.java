/*
 * Exit prompt with a banner image, a community button and an exit button, reporting the choice
 * through the ExitCallBack given at construction. onCreate inflates the layout, sets up the
 * inherited loading spinner, starts the rotating banner spinner, wires the clicks and calls
 * loadExit. When ExitMode holds an image-mode entry, the banner is downloaded from its content
 * URL. An empty content string or a failed download shows the configured default image instead,
 * and once an image is set the spinner stops and is hidden. Close calls cancel and dismisses; exit
 * calls confirm without dismissing.
 */
package com.melrarel.korea.platform.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.ExitCallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.http.ZenvovoImageResponseCallback;
import com.melrarel.korea.platform.android.http.HttpUtils;
import com.melrarel.korea.platform.android.mode.ExitMode;
import com.melrarel.korea.platform.android.util.Typefaces;

public class ExitDialog extends AbstractDialog implements View.OnClickListener {

    public static final String TAG = "ExitDialog";

    /**
     * Set while a banner link is being opened; taps that arrive while it is set return early.
     */
    private boolean isClickedBanner = false;
    private boolean isClickedButton = false;

	private ExitCallBack mCallBack;

	public ExitDialog(Context context, ExitCallBack callback) {
		super(context);
		this.mCallBack = callback;
	}

	private ImageView bannerSpinner;
	private ImageView viewBanner;
	private ImageButton btnClose;
	private Button btnHomepage;
	private Button btnExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(RUtils.layout(getContext(), "dialog_exit"));

		// spinner is inherited from AbstractDialog; cancelling that loading dialog also dismisses
		// this one.
		spinner.setMessage(getContext().getString(
				RUtils.string(getContext(), "melrarel_sdk_loading")));
		spinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dismiss();
			}
		});

		Animation circle_anim;
		circle_anim = AnimationUtils.loadAnimation(getContext(),
				RUtils.anim(getContext(), "rotate")); // 设置动画
		bannerSpinner = (ImageView) findViewById(RUtils.id(getContext(),
				"bannerSpinner"));
		bannerSpinner.startAnimation(circle_anim);

		// 关闭按钮
		btnClose = (ImageButton) findViewById(RUtils.id(getContext(),
				"buttonClose"));
		// banner广告
		viewBanner = (ImageView) findViewById(RUtils.id(getContext(),
				"bannerView"));
		// 社区主页按钮
		btnHomepage = (Button) findViewById(RUtils.id(getContext(),
				"buttonHomepage"));
		btnHomepage.setTypeface(Typefaces.getByRes(getContext(),
				"daum_semibold"));
		// 退出按钮
		btnExit = (Button) findViewById(RUtils.id(getContext(), "buttonExit"));
		btnExit.setTypeface(Typefaces.getByRes(getContext(), "daum_semibold"));

		viewBanner.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnHomepage.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		loadExit();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Clicks are told apart by view identity; the banner and homepage buttons only open links and
	 * leave the dialog open.
	 */
	@Override
	public void onClick(View v) {
		if (v == viewBanner) {
			openBannerLink();
		} else if (v == btnClose) {
			mCallBack.cancel();
			dismiss();
		} else if (v == btnHomepage) {
			openCommunity();
		} else if (v == btnExit) {
			// Only confirm is called here; closing the dialog is left to whatever the callback
			// does.
			mCallBack.confirm();
		}
	}

	private void openBannerLink() {
		Log.w(TAG, "openBannerLink");

		if (isClickedBanner) {
			return;
		}
		isClickedBanner = true;
		// Reads the link only when an ExitMode entry exists; a null entry or an empty link means
		// no activity is started.
		String link_url = ExitMode.getInstance().getExitMode() == null ? null : ExitMode.getInstance().getExitMode().getLink();
		if (!TextUtils.isEmpty(link_url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
			getContext().startActivity(intent);

			isClickedBanner = false;
		}
	}

	private void openCommunity() {
		Log.w(TAG, "openCommunity");

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://community.example/cafe"));
		getContext().startActivity(intent);
	}

	private void loadExit() {

		ExitMode exitMode = ExitMode.getInstance().getExitMode();
		// The banner is only filled for image mode; with no entry or another mode, no image is set
		// and the banner spinner keeps rotating.
		if (exitMode != null
				&& NoticeWebViewDialog.ModeType.image.equalsName(exitMode.getMode())) {

			String content = exitMode.getContent();
			if (TextUtils.isEmpty(content)) {
				// 如果下面的串信息为空，则显示本地的默认图片
				showDefaultBanner();
			} else {
				asyncDownloadImage(content);
			}
		}
	}

	/**
	 * 异步执行图片下载操作
	 * 
	 * @param imagePath
	 */
	private void asyncDownloadImage(String imagePath) {
		// The current time in milliseconds is passed as the first argument, so each call passes a
		// different value.
		HttpUtils.getInstance(getContext()).getImage(
				String.valueOf(System.currentTimeMillis()), imagePath,
				new ZenvovoImageResponseCallback() {

					@Override
					public void onResponse(Bitmap response) {
						// On success the downloaded bitmap replaces the placeholder, the
						// background is made transparent and the spinner is stopped and hidden.
						viewBanner.setImageBitmap(response);
						viewBanner.setBackgroundColor(Color.TRANSPARENT);
						bannerSpinner.clearAnimation();
						bannerSpinner.setVisibility(View.GONE);
					}

					@Override
					public void onErrorResponse(String error) {
						// A failed download falls back to the same default banner used for empty
						// content.
						showDefaultBanner();
					}
				});
	}

	private void showDefaultBanner() {
		// Zero means no default banner resource is configured; then nothing changes and the
		// spinner stays visible.
		if (MelrarelSDK.Option.exitDialogBanner != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					MelrarelSDK.Option.exitDialogBanner);
			viewBanner.setImageBitmap(bitmap);
			viewBanner.setBackgroundColor(Color.TRANSPARENT);
			bannerSpinner.clearAnimation();
			bannerSpinner.setVisibility(View.GONE);
		}
	}
}
