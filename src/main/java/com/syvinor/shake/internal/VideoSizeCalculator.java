package com.syvinor.shake.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.media.CamcorderProfile;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Works out the screen-recording frame size from the real display size, capped by the device's
 * high-quality camcorder profile.
 */
public class VideoSizeCalculator {

    private final Context context;

    public VideoSizeCalculator(Context context) {
        this.context = context;
    }

    private static final class VideoSize {
        private final int width;
        private final int height;
        private final int frameRate;
        private final int densityDpi;

        VideoSize(int width, int height, int frameRate, int densityDpi) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
            this.densityDpi = densityDpi;
        }
    }

    private static VideoSize computeVideoSize(
            int screenWidth,
            int screenHeight,
            int screenDensityDpi,
            boolean isLandscape,
            int widthLimit,
            int heightLimit,
            int frameRate,
            int videoWidthPercent
    ) {
        // For example, 1080x2400 at 100 percent stays 1080x2400; at 50 percent it becomes
        // 540x1200.
        int width = screenWidth * videoWidthPercent / 100;
        int height = screenHeight * videoWidthPercent / 100;

        // A limit of -1 on both sides means no camcorder profile was found.
        if ((widthLimit == -1) && (heightLimit == -1)) {
            // No encoding limit, so return the scaled size
            return new VideoSize(width, height, frameRate, screenDensityDpi);
        }

        // Profile sizes are given landscape-first, so in portrait the limits are swapped to match
        // the screen axes.
        int widthCutoff = isLandscape ? widthLimit : heightLimit;
        int heightCutoff = isLandscape ? heightLimit : widthLimit;
        if (widthCutoff >= width && heightCutoff >= height) {
            // Encoding limit is above video size, so return the scaled size
            return new VideoSize(width, height, frameRate, screenDensityDpi);
        }

        // Otherwise scale the size down to the encoding limit, along the side that exceeds it most
        if (width * heightCutoff <= height * widthCutoff) {
            // The aspect ratio is kept. For example, a 1080x2400 portrait screen with a 1920x1080
            // cap: the height binds, so 1080*1920/2400 gives a width of 864 and a height of 1920.
            width = width * heightCutoff / height;
            height = heightCutoff;
        } else {
            // For example, a 2400x1080 landscape screen with a 1920x1080 cap: 1080*1920/2400
            // gives a height of 864 and a width of 1920.
            height = height * widthCutoff / width;
            width = widthCutoff;
        }

        return new VideoSize(width, height, frameRate, screenDensityDpi);
    }

    private VideoSize getVideoSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getRealMetrics includes the system bars, so the recording covers the whole screen.
        display.getRealMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int screenDensityDpi = displayMetrics.densityDpi;

        boolean isLandscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

        int widthLimit = (camcorderProfile != null) ? camcorderProfile.videoFrameWidth : -1;
        int heightLimit = (camcorderProfile != null) ? camcorderProfile.videoFrameHeight : -1;

        // Use the profile's frame rate, or 30 when no profile is available
        int frameRate = (camcorderProfile != null) ? camcorderProfile.videoFrameRate : 30;

        // Scale the video size to fit the encoding limit
        return computeVideoSize(
                widthPixels,
                heightPixels,
                screenDensityDpi,
                isLandscape,
                widthLimit,
                heightLimit,
                frameRate,
                100 // Full screen size
        );
    }

    /**
     * Each getter queries the display and the profile again, so width and height read one after
     * the other can differ if the screen rotates in between.
     */
    public int getHeight() {
        return getVideoSize().height;
    }

    public int getWidth() {
        return getVideoSize().width;
    }
}
