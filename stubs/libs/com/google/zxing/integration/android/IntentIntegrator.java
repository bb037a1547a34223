// Stand-in for zxing-android-embedded's IntentIntegrator: builds the scan request, starts the capture screen,
// and parses its result.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> PRODUCT_CODE_TYPES = list("UPC_A", "UPC_E", "EAN_8", "EAN_13", "RSS_14");
    public static final Collection<String> ONE_D_CODE_TYPES = list("UPC_A", "UPC_E", "EAN_8", "EAN_13", "RSS_14",
            "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_EXPANDED");
    public static final Collection<String> QR_CODE_TYPES = Collections.singleton("QR_CODE");
    public static final Collection<String> DATA_MATRIX_TYPES = Collections.singleton("DATA_MATRIX");
    public static final Collection<String> ALL_CODE_TYPES = null;

    private final Activity activity;
    private Class<?> captureActivity = CaptureActivity.class;
    private Collection<String> desiredBarcodeFormats;
    private String prompt;
    private boolean beepEnabled = true;
    private boolean barcodeImageEnabled;
    private int requestCode = REQUEST_CODE;

    private static List<String> list(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredBarcodeFormats = desiredBarcodeFormats;
        return this;
    }

    public IntentIntegrator setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public IntentIntegrator setBeepEnabled(boolean enabled) {
        beepEnabled = enabled;
        return this;
    }

    public IntentIntegrator setBarcodeImageEnabled(boolean enabled) {
        barcodeImageEnabled = enabled;
        return this;
    }

    public IntentIntegrator setRequestCode(int requestCode) {
        if (requestCode <= 0 || requestCode > 0x0000ffff) throw new IllegalArgumentException("requestCode out of range");
        this.requestCode = requestCode;
        return this;
    }

    public Intent createScanIntent() {
        Intent intent = new Intent(activity, captureActivity);
        intent.setAction(Intents.Scan.ACTION);
        if (desiredBarcodeFormats != null) intent.putExtra(Intents.Scan.FORMATS, TextUtils.join(",", desiredBarcodeFormats));
        if (prompt != null) intent.putExtra(Intents.Scan.PROMPT_MESSAGE, prompt);
        intent.putExtra(Intents.Scan.BEEP_ENABLED, beepEnabled);
        intent.putExtra(Intents.Scan.BARCODE_IMAGE_ENABLED, barcodeImageEnabled);
        // Only FLAG_ACTIVITY_CLEAR_TOP is added here, whereas the library's createScanIntent also
        // adds FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET and any extras set through addExtra, which this
        // stub does not offer.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public final void initiateScan() {
        activity.startActivityForResult(createScanIntent(), requestCode);
    }

    /** Null when requestCode is not this integrator's default request code. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        return requestCode == REQUEST_CODE ? parseActivityResult(resultCode, intent) : null;
    }

    public static IntentResult parseActivityResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) return new IntentResult(intent);
        int orientation = intent.getIntExtra(Intents.Scan.RESULT_ORIENTATION, Integer.MIN_VALUE);
        return new IntentResult(intent.getStringExtra(Intents.Scan.RESULT),
                intent.getStringExtra(Intents.Scan.RESULT_FORMAT),
                intent.getByteArrayExtra(Intents.Scan.RESULT_BYTES),
                orientation == Integer.MIN_VALUE ? null : orientation,
                intent.getStringExtra(Intents.Scan.RESULT_ERROR_CORRECTION_LEVEL),
                intent.getStringExtra(Intents.Scan.RESULT_BARCODE_IMAGE_PATH),
                intent);
    }
}
