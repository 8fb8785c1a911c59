/*
 * Wraps a native library for face and liveness detection on camera frames. The static block loads
 * the library and calls nativeInit before any instance exists. init then reads a licence from the
 * app assets, gathers the package name and device id, and passes them with a data-file path to
 * nativeInit2, storing the returned handle. report posts a JSON body to a configured URL and hands
 * the server's reply, with that handle, to nativeCorrect, so init has to run before report.
 */
package com.tencent.youtulivecheck;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class YoutuLiveCheck {

    private long nativePtr;
    private static YoutuLiveCheck instance = null;
    /**
     * Static, so the static report callback can reach it; it stays 0 until nativeInit2 returns.
     */
    private static long handle = 0L;
    public Context context = null;
    // service name
    private final String SDK_NAME         = "YoutuLiveCheck";
    private final String SDK_PREFIX       = "YT";
    private final String LICENCE_SUFFIX   = "SDK.licence";
    private final String DAT_SUFFIX       = "SDK.dat";

    private static final String TAG = "log_print";

    // Used to load the 'youtulivecheck' library on application startup.
    static {
        System.loadLibrary("youtulivecheck");
        nativeInit();
    }

    /**
     * Synchronized lazy singleton, and creating the instance also runs the native constructor.
     */
    public static synchronized YoutuLiveCheck getInstance() {
        if (instance == null) {
            instance = new YoutuLiveCheck();
        }
        return instance;
    }

    public void init(Context c, boolean isDebug) {
        Config.DEBUG = isDebug;
        try{
            // Context is stored before the licence is read, so report still has a context even
            // when the licence read fails.
            context = c;
            // get licence buffer
            InputStream in_licence = c.getAssets().open(SDK_NAME + ".licence");
            int length = in_licence.available();
            byte[] buffer_licence = new byte[length];
            int n_licence = in_licence.read(buffer_licence);
            // A short read counts as failure: the IOException is caught below and only printed, so
            // handle keeps its previous value.
            if (n_licence != length) throw new IOException("read license error");
            in_licence.close();
            // dat path
            String dat_path = c.getFilesDir().getPath() + "/" + SDK_PREFIX + SDK_NAME + DAT_SUFFIX;
            // get package name
            final String package_name = c.getPackageName();
            // get device id
            String device_id = StatisticsUtils.getDeviceUid(c);

            Log.d(TAG, "Package name: " + package_name);
            Log.d(TAG, "Device id: " + device_id);

            handle = nativeInit2(buffer_licence, length, package_name, device_id, dat_path);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private native void NativeConstructor();
    private native void NativeDestructor();

    public native void DoDetectionInit();
    /**
     * Takes one frame buffer with its width and height and returns the native result as a
     * FaceStatus.
     */
    public native FaceStatus DoDetectionProcess(byte[] data, int width, int height);
    public native Bitmap GetResultImage();

    private static native boolean nativeInit();
    public static native long nativeInit2(byte[] licence, int len, String pkg, String device_id, String dat_file);
    public static native long nativeCorrect(long ptr, String responseBody);



    /**
     * Plain field holder with no behaviour; the instances are those returned by
     * DoDetectionProcess.
     */
    public static class FaceStatus {
        public int liveness_head;
        public int liveness_eye;
        public int liveness_mouth;
        public int illumination_score;
        public int save_photo;
        public int x;
        public int y;
        public int w;
        public int h;
    }

    public static void report(String body){
        Log.d(TAG, "report: " + body);
        try {
            Context context = YoutuLiveCheck.getInstance().context;
            String url = Config.REPORT_URL;
            AsyncHttpClient ahc = new AsyncHttpClient();
            // The body is sent as UTF-8 with a JSON content type, and the encoding error is only
            // printed.
            StringEntity entity = new StringEntity(body, "application/json", "UTF-8");
            ahc.post(context,url,entity,"application/json",new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    Log.d(TAG, "response: " + response);
                    // Runs asynchronously after the post completes; the long returned by
                    // nativeCorrect is discarded.
                    nativeCorrect(handle, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures are only logged, so native code receives no reply in that case.
                    Log.d(TAG, "http request error : " + statusCode);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public YoutuLiveCheck() {
        this.NativeConstructor();
    }

    public void destroy(){
        this.NativeDestructor();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs the same native teardown as destroy when the object is garbage-collected.
        this.NativeDestructor();
    }
}
