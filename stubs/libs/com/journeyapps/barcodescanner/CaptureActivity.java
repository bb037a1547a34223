// Stand-in for zxing-android-embedded's CaptureActivity. The camera is a device: each "frame" is read from a picture
// file (the intent extra Intents.Scan.FRAME_PATH, else files/camera_frame.png), decoded with ZXing core while the
// screen is showing; a code found is returned as the real screen does (RESULT_OK, extra SCAN_RESULT ...).
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    public static final String FRAME_FILE = "camera_frame.png";
    private static final long FRAME_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!scanFrame()) handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeContent();
    }

    /** The screen's content; a subclass may set its own layout instead. */
    protected void initializeContent() {
        TextView prompt = new TextView(this);
        prompt.setGravity(Gravity.CENTER);
        prompt.setText(getIntent().getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        setContentView(prompt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(frameTask);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frameTask);
        super.onPause();
    }

    /** The file the next camera frame is read from. */
    protected File getFrameFile() {
        String path = getIntent().getStringExtra(Intents.Scan.FRAME_PATH);
        return path != null ? new File(path) : new File(getFilesDir(), FRAME_FILE);
    }

    /** Decodes the current frame; returns the result and finishes when a code is found. */
    protected boolean scanFrame() {
        if (isFinishing()) return true;
        File frame = getFrameFile();
        Result result = frame.isFile() ? decode(frame.getPath(), getIntent().getStringExtra(Intents.Scan.FORMATS)) : null;
        if (result == null) return false;
        Intent intent = new Intent(Intents.Scan.ACTION);
        intent.putExtra(Intents.Scan.RESULT, result.getText());
        intent.putExtra(Intents.Scan.RESULT_FORMAT, result.getBarcodeFormat().toString());
        if (result.getRawBytes() != null && result.getRawBytes().length > 0) intent.putExtra(Intents.Scan.RESULT_BYTES, result.getRawBytes());
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            Object orientation = metadata.get(ResultMetadataType.ORIENTATION);
            if (orientation instanceof Integer) intent.putExtra(Intents.Scan.RESULT_ORIENTATION, (Integer) orientation);
            Object ecLevel = metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (ecLevel != null) intent.putExtra(Intents.Scan.RESULT_ERROR_CORRECTION_LEVEL, ecLevel.toString());
        }
        if (getIntent().getBooleanExtra(Intents.Scan.BARCODE_IMAGE_ENABLED, false)) {
            // The stub returns the frame file itself, while the real screen writes the captured
            // image to a new file in the cache directory.
            intent.putExtra(Intents.Scan.RESULT_BARCODE_IMAGE_PATH, frame.getAbsolutePath());
        }
        // BEEP_ENABLED is never read, so no sound plays here, unlike the real screen, which beeps
        // on a find unless that extra disables it.
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    /**
     * Decodes a barcode from a picture file with ZXing core. formats: comma-separated BarcodeFormat names, or null
     * for all. Returns null when the picture holds no readable code.
     */
    public static Result decode(String path, String formats) {
        Bitmap bitmap;
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats != null && !formats.isEmpty()) {
            Collection<BarcodeFormat> list = new ArrayList<>();
            for (String name : formats.split(",")) {
                try {
                    list.add(BarcodeFormat.valueOf(name.trim()));
                } catch (IllegalArgumentException ignored) {
                }
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
