/*
 * Shared UI helpers: unsigned byte/int conversion, status bar colouring, a linear loading
 * animation, a centred toast, and conversion between raw device level-trim codes and seek bar
 * progress or display text. Raw trim codes run 1..29 with 12..19 unused. Codes 20..29 display as
 * -15..-6 and codes 1..11 as -5..5, so the full range forms one 21-step scale. For Fidelio
 * devices, levelTrimMapToProgress and getLevelTrimMapped convert in opposite directions using
 * special tables for the subwoofer and top speakers. Other devices use a plain offset of one.
 */
package com.ixdario.TPVfinetune.UI;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

public class UIConst {
    private static final String TAG = UIConst.class.getSimpleName();
    public static final String STEP_INCORRECT = "NA";
    public static final int FIDELIO_TOP_STEP = 3;
    public static final int FIDELIO_SW_STEP = 20;
    public static final int NORMAL_LT_STEP = 10;
    /**
     * Ten single-bit flags from 1 to 512, too wide for a byte, so they are tested against an int.
     */
    public static final int MAIN_VOLUME_SUPPORTED = 1;
    public static final int EQ_SET_SUPPORTED = 2;
    public static final int LEVEL_SET_SUPPORTED = 4;
    public static final int LEVEL_TRIM_SUPPORTED = 8; //Individual speaker supported
    public static final int SRND_SOUND_SUPPORTED = 16;
    public static final int AV_SYNC_SUPPORTED = 32;
    public static final int AMBILIGHT_SIMPLE_SUPPORTED = 64;
    public static final int AMBILIGHT_DIRECT_SUPPORTED = 128;
    public static final int SUBWOOFER_CROSSOVER_SUPPORTED = 256;
    public static final int SUBWOOFER_PHASE_SUPPORTED = 512;
    public static final short ASC_AV_SYNC_DELAY_MIN = 0;
    /**
     * 200 only fits a byte when read unsigned, which is why AV sync values go through byteToInt.
     */
    public static final short ASC_AV_SYNC_DELAY_MAX = 200;

    UIConst() {}

    /**
     * Inverse of SW_MAP_TABLE: codes 1..11 map to progress 10..20 and codes 20..29 to progress
     * 0..9. For example, code 20 gives 0 and code 1 gives 10. Any other code falls back to code
     * minus one.
     */
    private static int handleFidelioSubWooferMapping(int progress) {
        return (progress >= 1 && progress <= 11) ? progress + 9 : ((progress >= 20 && progress <= 29) ? (progress - 20) : (progress - 1));
    }
    /**
     * Reads the byte as unsigned 0..255, so (byte)-56 returns 200 rather than -56.
     */
    public static int byteToInt(byte value) {
        return ((int) (value & 0xff));
    }

    /**
     * Keeps only the low 8 bits: 200 becomes -56, and 256 becomes 0.
     */
    public static byte intToByte(int value) {
        return (byte) (value);
    }

    public static void setStatusBarColor(Activity activity, int id) {
        // The status bar colour only takes effect when the window draws system bar backgrounds and
        // is not translucent, so the flags are changed first. The id is a colour resource.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, id));
    }
    public static void setLoadingAnimation(ImageView loadingView, Context context, int imageId) {
        loadingView.setImageResource(imageId);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        // Replaces the animation's default interpolator so it advances at a constant rate instead
        // of easing.
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        loadingView.startAnimation(animation);
    }
    public static void toastMessage(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Converts a raw code to display text. Codes 1..11 subtract 6 (1 → -5, 6 → 0, 11 → 5), codes
     * 20..29 subtract 35 (20 → -15, 29 → -6), and zero, negative, 12..19 or above 29 give "NA".
     */
    public static String levelTrimmersMapping(byte trim)
    {
        int leveltrim;
        if(trim > 0 && trim <= 29)
        {
            if(trim > 11 && trim < 20)
            {
                return STEP_INCORRECT;
            }
            leveltrim = (trim < 20) ? trim - 6 : trim - 35;
            return Integer.toString(leveltrim);
        } else {
            return STEP_INCORRECT;
        }
    }
    public static int levelTrimMapToProgress(TPVPlayFiDevice device, int levelTrim, PlayFiAPIConst.IndividualSpeaker individualSpeaker) {
        // The default non-Fidelio mapping is code minus one, so codes 1..11 become progress 0..10,
        // matching NORMAL_LT_STEP.
        int result = levelTrim - 1;
        if(AppUtil.isFidelioDevice(device)){
            if (individualSpeaker == PlayFiAPIConst.IndividualSpeaker.TOP_LEFT || individualSpeaker == PlayFiAPIConst.IndividualSpeaker.TOP_RIGHT) {
                // Top speaker codes 6..9 become progress 0..3, the inverse of TOP_MAP_TABLE,
                // matching FIDELIO_TOP_STEP.
                result = levelTrim - 6;
            }else if(individualSpeaker == PlayFiAPIConst.IndividualSpeaker.SUBWOOFER) {
                result = handleFidelioSubWooferMapping(levelTrim);
            }
        }
        return result;
    }
    public static byte getLevelTrimMapped(TPVPlayFiDevice device, byte progress, PlayFiAPIConst.IndividualSpeaker individualSpeaker) {
        // Index is subwoofer progress 0..20, whose last index equals FIDELIO_SW_STEP. Progress 0
        // sends code 20 (shown as -15), 10 sends 1 (-5) and 20 sends 11 (+5).
        final byte[] SW_MAP_TABLE = {20,21,22,23,24,25,26,27,28,29,1,2,3,4,5,6,7,8,9,10,11};
        final byte[] TOP_MAP_TABLE = {6,7,8,9};
        byte retval;
        // Default used for non-Fidelio devices and for progress outside the table ranges: progress
        // 0..10 becomes code 1..11.
        retval = (byte) (progress + 1);
        TLog.d(TAG, "progress: " + progress);
        if (AppUtil.isFidelioDevice(device)) {
            // Progress must be non-negative here. A negative byte passes the <= 20 check and
            // indexes outside the table.
            if (individualSpeaker == PlayFiAPIConst.IndividualSpeaker.SUBWOOFER && progress <= 20) {
                retval = SW_MAP_TABLE[progress];
            } else if (individualSpeaker == PlayFiAPIConst.IndividualSpeaker.TOP_LEFT || individualSpeaker == PlayFiAPIConst.IndividualSpeaker.TOP_RIGHT) {
               // Top speaker progress above 3 keeps the progress+1 default.
               if(progress < 4) {
                   retval = TOP_MAP_TABLE[progress];
               }
            }
        }
        return retval;
    }
}
