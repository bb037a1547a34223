// Stand-in for zxing-android-embedded's Intents.Scan: the extras of a scan request and its result.
package com.google.zxing.client.android;

public final class Intents {
    public static final class Scan {
        public static final String ACTION = "com.google.zxing.client.android.SCAN";
        public static final String FORMATS = "SCAN_FORMATS";
        public static final String PROMPT_MESSAGE = "PROMPT_MESSAGE";
        public static final String BEEP_ENABLED = "BEEP_ENABLED";
        public static final String BARCODE_IMAGE_ENABLED = "BARCODE_IMAGE_ENABLED";
        public static final String RESULT = "SCAN_RESULT";
        public static final String RESULT_FORMAT = "SCAN_RESULT_FORMAT";
        public static final String RESULT_BYTES = "SCAN_RESULT_BYTES";
        public static final String RESULT_ORIENTATION = "SCAN_RESULT_ORIENTATION";
        public static final String RESULT_ERROR_CORRECTION_LEVEL = "SCAN_RESULT_ERROR_CORRECTION_LEVEL";
        public static final String RESULT_BARCODE_IMAGE_PATH = "SCAN_RESULT_IMAGE_PATH";
        /** Stand-in only: the picture file the camera stand-in reads its frame from. */
        public static final String FRAME_PATH = "SCAN_FRAME_PATH";

        private Scan() {
        }
    }

    private Intents() {
    }
}
