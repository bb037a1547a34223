// Stand-in for zxing-android-embedded's IntentResult: the scanned contents read back from a scan result.
package com.google.zxing.integration.android;

import android.content.Intent;

public final class IntentResult {
    private final String contents;
    private final String formatName;
    private final byte[] rawBytes;
    private final Integer orientation;
    private final String errorCorrectionLevel;
    private final String barcodeImagePath;
    private final Intent originalIntent;

    IntentResult(Intent intent) {
        this(null, null, null, null, null, null, intent);
    }

    IntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
                 String errorCorrectionLevel, String barcodeImagePath, Intent originalIntent) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
        this.originalIntent = originalIntent;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public String getErrorCorrectionLevel() {
        return errorCorrectionLevel;
    }

    public String getBarcodeImagePath() {
        return barcodeImagePath;
    }

    public Intent getOriginalIntent() {
        return originalIntent;
    }

    /**
     * Unlike the library's toString, no line with the raw byte count is written.
     */
    @Override
    public String toString() {
        return "Format: " + formatName + "\nContents: " + contents + "\nOrientation: " + orientation
                + "\nEC level: " + errorCorrectionLevel + "\nBarcode image: " + barcodeImagePath + '\n';
    }
}
