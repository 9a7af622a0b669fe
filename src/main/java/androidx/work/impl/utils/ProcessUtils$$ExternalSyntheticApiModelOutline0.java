/*
 * Static helpers that each make a single platform call: building an encryption block pattern,
 * creating a child-first class loader, setting a window's display cutout mode and starting a
 * foreground service with a type. The two methods without parameters do nothing, and no state is
 * shared between calls.
 */
package androidx.work.impl.utils;

import android.app.Notification;
import android.media.MediaCodec;
import android.view.WindowManager;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

public final class ProcessUtils$$ExternalSyntheticApiModelOutline0 {
    /**
     * Pattern of blocksToEncrypt encrypted blocks then blocksToSkip clear blocks, so (1, 9)
     * encrypts one block in every ten.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    /**
     * The returned loader searches dexPath first and falls back to parent only when a class is not
     * found there.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void m() {
    }

    /**
     * Only changes the passed params object, which must still be applied to a window to matter.
     */
    public static void m(WindowManager.LayoutParams layoutParams, int cutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = cutoutMode;
    }

    public static void m(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }

    /**
     * Also empty, like m().
     */
    public static void m$1() {
    }
}
