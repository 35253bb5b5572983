package com.pelvitix.weitaomi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdRotator {
    static long lastRotateTime = 0L;
    static int rotateIntervalSeconds = 5;
    static int adCount = 0;
    View adView;
    TextView adTextView;
    private AnimationType animation;
    private AdRotationThread rotationThread;
    private String adText;
    private int currentIndex;
    final Handler handler = new Handler();
    boolean adShown = false;
    int textColor = AppConnect.U;
    boolean running = true;
    int index = 0;
    private String trackingKey = ConfigStrings
            .decrypt("SMVSdGgJWrNsbQ01RaASmOVNsLX22KpypwpLvFJurug=");
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private AdInfo currentAd = null;
    private String indexKey = ConfigStrings.getValueAi();

    final Runnable refreshRunnable = new AdRefreshTask(this);
    Context context;
    LinearLayout container;

    public AdRotator() {

    }

    public AdRotator(Context context, LinearLayout myView) {
        this.context = context;
        ConnectionFactory.track(this.context, trackingKey, ConfigStrings
                .decrypt("ZvxRB5LsTsvVsPaq38zacA=="));
        this.container = myView;
        this.container.setBackgroundColor(AppConnect.T);
        prefs = context.getSharedPreferences(KeyChars.prefsFileName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        float[] outR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        RectF inset = null;
        float[] inR = null;
        RoundRectShape rrs = new RoundRectShape(outR, inset, inR);
        ShapeDrawable bg = new ShapeDrawable(rrs);
        bg.getPaint().setColor(AppConnect.T);
        this.container.setBackgroundDrawable(bg);
    }

    public void setRotateInterval(int seconds) {
        rotateIntervalSeconds = seconds;
        if (rotateIntervalSeconds < 5) {
            rotateIntervalSeconds = 5;
        }
        // preference file name and key are assembled from the character tables
        String fileName = KeyChars.primaryChars[19] + KeyChars.secondaryChars[8] + KeyChars.secondaryChars[15]
                + KeyChars.secondaryChars[23] + KeyChars.primaryChars[1] + KeyChars.secondaryChars[4]
                + KeyChars.primaryChars[6] + KeyChars.secondaryChars[12] + KeyChars.secondaryChars[1]
                + KeyChars.secondaryChars[7];
        String prefKey = KeyChars.secondaryChars[19] + KeyChars.secondaryChars[8] + KeyChars.secondaryChars[15]
                + KeyChars.secondaryChars[23] + KeyChars.tertiaryChars[1] + KeyChars.secondaryChars[13]
                + KeyChars.secondaryChars[9] + KeyChars.secondaryChars[14] + KeyChars.secondaryChars[9]
                + KeyChars.tertiaryChars[1] + KeyChars.secondaryChars[6] + KeyChars.secondaryChars[12]
                + KeyChars.secondaryChars[1] + KeyChars.secondaryChars[7];
        SharedPreferences sPref = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        boolean useAnim = sPref.getBoolean(prefKey, true);
        if (useAnim) {
            rotateToNext();
        }
    }

    final void refreshView() {
        try {
            container.removeView(container.getChildAt(0));
            container.removeAllViews();
            if (adView != null && adShown) {
                if (adCount == 0) {
                    ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(0, 0);
                    adView.setLayoutParams(llp);
                } else {
                    container.refreshDrawableState();
                    container.setAlwaysDrawnWithCacheEnabled(true);
                    container.clearFocus();
                    container.clearDisappearingChildren();
                    container.addView(adView);

                    container.clearAnimation();
                    adView.clearAnimation();
                    animation = new AnimationType();

                    animation.startMiniAdAnimation(LinearLayout.LayoutParams.WRAP_CONTENT,
                            adView);
                    adShown = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rotateToNext() {
        lastRotateTime = System.currentTimeMillis();
        prefs = context.getSharedPreferences(KeyChars.prefsFileName, Context.MODE_PRIVATE);
        int savedIndex = prefs.getInt(indexKey, -1);
        if (savedIndex != -1) {
            savedIndex++;
            index = savedIndex;
        }
        if (index >= adCount) {
            index = 0;
        }
        showAd(index);

        if (rotationThread == null) {
            rotationThread = new AdRotationThread(this);
            rotationThread.start();
        }
    }

    final void showAd(int index) {
        try {
            currentIndex = index;
            if (adCount == 0) {
                adShown = true;
                handler.post(refreshRunnable);
            } else {
                if (AppConnect.b == null) {
                    AppConnect.b = context.getSharedPreferences(
                            KeyChars.prefsFileName, Context.MODE_PRIVATE);
                }
                long timeLag = System.currentTimeMillis()
                        - AppConnect.b.getLong(
                                ConfigStrings
                                        .decrypt("b-Y1zf4SyeMxzQfyksPXig=="),
                                0);
                // reload the ad list when it is missing or older than one hour
                if (AppConnect.V == null
                        || AppConnect.V.isEmpty()
                        || timeLag > 1 * 60 * 60 * 1000L) {
                    AppConnect.V = AppConnect.getInstance(context)
                            .getAdInfoList();
                }
                currentAd = (AdInfo) AppConnect.V.get(currentIndex);
                if (currentAd != null) {
                    adText = currentAd.getAdText();
                    Bitmap bitmap = currentAd.getAdIcon();
                    int screenWidth = new SDKUtils(context).initAdWidth();
                    adView = createAdLayout(context, bitmap, adText,
                            screenWidth);
                    ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(screenWidth,
                            (int) (screenWidth / 13.333333f));
                    adView.setLayoutParams(llp);
                    handler.post(new TouchBindTask(this));

                    adView.setOnClickListener(createClickListener(context,
                            currentIndex));
                    if (adView != null) {
                        adShown = true;
                        handler.post(refreshRunnable);

                    }
                    prefsEditor.putInt(indexKey, currentIndex);
                    prefsEditor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener createClickListener(Context context,
            int adIndex) {
        return new AdClickListener(this, context, adIndex);
    }

    private LinearLayout createAdLayout(Context context, Bitmap adIcon,
            String adText, int screenWidth) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        layout.setPadding(5, 0, 0, 0);
        int iconHeight = (int) (screenWidth / 16f);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth / 16f),
                iconHeight));
        if (adIcon != null) {
            if (adIcon.getWidth() > iconHeight) {
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            icon.setImageBitmap(adIcon);
        } else {
            icon.setImageResource(android.R.drawable.btn_star_big_on);
        }
        adTextView = new TextView(context);
        adTextView.setText(adText);
        adTextView.setTextSize(15.0f);
        adTextView.setTextColor(textColor);
        adTextView.setPadding(5, 0, 0, 0);
        layout.addView(icon);
        layout.addView(adTextView);
        return layout;
    }
}
