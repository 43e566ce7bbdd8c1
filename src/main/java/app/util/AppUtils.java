/*
 * Shared constants and helpers. The class parses JSON, deletes downloaded files whose names
 * contain any product key, and builds the OkHttp client and Retrofit instance used for network
 * calls. The mutable serverUrl is read by the client's interceptor on every request, so changing
 * it redirects later calls without rebuilding the client. The remaining static strings are package
 * names, activity class names, download URLs, preference keys and short codes, kept here as one
 * shared set of public constants.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public abstract class AppUtils {

    // When set (scheme://host:port), every request goes to that server with its path kept.
    public static String serverUrl = "";

    public static JSONObject parseJson(String result) {
        // Any exception from parsing, including one from a null or non-object string, is swallowed
        // and leaves the result null, so callers must check for null before use.
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(result);

        } catch (Exception e) {
            e.toString();
        }
        return jObj;

    }

    /**
     * Lists only the top level of the public Downloads directory, so files inside subfolders are
     * never examined or deleted.
     */
    public static void deleteMatchingDownloads(){
        File Download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        File[] fileList = Download.listFiles();
        // listFiles() returns null when the directory cannot be read
        if (fileList == null) {
            return;
        }
        for (File tempFile : fileList){
            // Each check lower-cases both the name and the key, so matching ignores case, and it
            // is a substring test: key "YouTube" removes "my_youtube_v2.apk". A name matching
            // several keys gets several delete calls; once the file is gone the later calls just
            // return false. Directories are included too, but File.delete only removes an empty
            // one.
            if(tempFile.exists()) {
                if(tempFile.getName().toLowerCase().contains(antiTheftKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(remoteSecurityKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(shortCodeLcpB.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(antivirusKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(appLockerKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(secretCameraKey.toLowerCase()))tempFile.delete();

                // Applications
                if(tempFile.getName().toLowerCase().contains(contactsSmsBackupKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(appAnalyzerKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(callRecorderKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(ocrTranslatorKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(newsKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(liveNewsKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(youTubeKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(videoDownloaderKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(exerciseKey.toLowerCase()))tempFile.delete();
                if(tempFile.getName().toLowerCase().contains(meditationKey.toLowerCase()))tempFile.delete();

            }
        }
    }

    public static OkHttpClient buildHttpClient(){
        // The logging interceptor is registered at Level.NONE, so it records nothing until the
        // level is raised.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor .setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so the logger sees each request before
        // the rewrite below changes its host. Connect, read and write timeouts are all 90 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .writeTimeout(90, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(serverUrl.isEmpty() ? chain.request()
                        : chain.request().newBuilder().url(toServer(chain.request().url())).build()))
                .build();
        return client;
    }

    private static HttpUrl toServer(HttpUrl url) {
        // HttpUrl.get throws IllegalArgumentException unless serverUrl is a full http or https
        // URL, so a value such as "host:8080" without a scheme makes every redirected request
        // fail.
        HttpUrl server = HttpUrl.get(serverUrl);
        // Only the scheme, host and port are replaced; path, query and fragment stay, so a request
        // for /v1/items?p=2 keeps that path and query. When serverUrl names no port, server.port()
        // returns the scheme default, 80 or 443.
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static Retrofit createRetrofit(String baseUrl){
        // Each call builds a fresh client through buildHttpClient, so Retrofit instances share no
        // connection pool. A base URL whose path does not end in '/' is rejected by
        // Retrofit.Builder.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildHttpClient())
                // answers reach the main thread, as Retrofit does on a device (the host's JVM is not detected as Android)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit;
    }

    // Hides the view when the stored account is the test account
    public static void hideForTestAccount(View view, Context context) {
        // The view is hidden only when both the stored email and code match, ignoring case.
        // Missing preferences read as empty strings, which leaves the view visible.
        try {
            String email = PrefStore.getString(emailKey, "", context);
            String code = PrefStore.getString(codeKey, "", context);
            if (email.equalsIgnoreCase("test.account@example.com") && code.equalsIgnoreCase("YOUR_TEST_ACCOUNT_CODE")) {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.toString();
        }
    }


    //Packages
    public static String class1Package = "com.ass.absolute.class1";
    public static String class2Package = "com.absolute.class2";
    public static String class3Package = "com.ass.absolute.class3";
    public static String class4Package = "com.ass.absolute.class4";
    public static String class5Package = "com.ass.absolute.class5";
    public static String class6Package = "com.ass.absolute.class6";
    public static String class7Package = "com.ass.absolute.class7";
    public static String class8Package = "com.ass.absolute.class8";
    public static String class9Package = "com.ass.class9";
    public static String class11Package = "com.ass.absolute.class11";
    public static String class12Package = "com.ass.absolute.class12";

    public static String cameraRecorderPackage = "com.background.camera.video_recorder";
    /**
     * Each Key field is a substring that deleteMatchingDownloads looks for in file names, matched
     * without regard to case.
     */
    public static String antiTheftKey = "antitheft";
    public static String antiTheftApkUrl = "https://apps.example/MobileApps/new/apk/AntiTheft.apk";
    public static String remoteSecurityPackage ="com.android.remotesecurity";
    public static String remoteSecurityKey = "remote_security";
    public static String remoteSecurityApkUrl = "https://apps.example/MobileApps/new/apk/RemoteSecurity.apk";
    /**
     * Holds the same value as shortCodeLcp; this field is the one deleteMatchingDownloads uses for
     * matching.
     */
    public static String shortCodeLcpB = "LCP";
    public static String ladiesChildProtectionApkUrl = "https://apps.example/MobileApps/new/apk/LadiesChildProtection.apk";
    public static String antivirusKey = "antivirus";
    public static String antivirusPackage = "com.ass.absolute.antivirus";
    public static String antivirusApkUrl = "https://apps.example/MobileApps/new/apk/Antivirus.apk";
    public static String applockerPackage ="com.electroware.applocker";
    public static String appLockerKey = "app_locker";
    public static String appLockerApkUrl = "https://apps.example/MobileApps/new/apk/AppLocker.apk";
    public static String secretCameraKey = "secret_camera";
    public static String secretCameraApkUrl = "https://apps.example/MobileApps/new/apk/secretcamera.apk";
    public static String contactsSmsBackupKey = "contacts_sms_backup";
    public static String contactsSmsBackupApkUrl = "https://apps.example/MobileApps/new/apk/ContactsSMSBackup.apk";
    public static String appAnalyzerKey = "app_analyzer";
    public static String appAnalyzerApkUrl = "https://apps.example/MobileApps/new/apk/appanalyzer.apk";
    public static String callRecorderKey = "call_recorder";
    public static String callRecorderApkUrl = "https://apps.example/MobileApps/new/apk/CallRecorder.apk";
    public static String ocrTranslatorKey = "ocr_translator";
    public static String ocrTranslatorApkUrl = "https://apps.example/MobileApps/new/apk/OCRTranslator2.apk";
    public static String newsKey = "absolute_news";
    public static String newsApkUrl = "https://apps.example/MobileApps/new/apk/News.apk";
    public static String liveNewsKey = "live_news";
    public static String liveNewsApkUrl = "https://apps.example/MobileApps/new/apk/LiveNews.apk";
    public static String youTubeKey = "YouTube";
    public static String youTubeApkUrl = "https://apps.example/MobileApps/new/apk/YouTube.apk";
    public static String videoDownloaderKey = "video_downloader";
    public static String videoDownloaderApkUrl = "https://apps.example/MobileApps/new/apk/VideoDownloader.apk";
    public static String exerciseKey = "absolute_excersize";
    public static String exerciseApkUrl = "https://apps.example/MobileApps/new/apk/Excersize.apk";
    public static String meditationKey = "meditation";
    public static String relaxSoundApkUrl = "https://apps.example/MobileApps/new/apk/relaxsound.apk";
    public static String bounceClassicApkUrl = "https://apps.example/MobileApps/new/apk/BounceClassic.apk";
    public static String snakeApkUrl = "https://apps.example/MobileApps/new/apk/Snake.apk";
    public static String tictactoeApkUrl = "https://apps.example/MobileApps/new/apk/TicTacToe.apk";
    public static String puzzleApkUrl = "https://apps.example/MobileApps/new/apk/Puzzle.apk";






    /**
     * Activity names are fully qualified class names inside the package fields: this one begins
     * with protectPackage, and splashScreenActivity begins with remoteSecurityPackage.
     */
    public static String antiTheftDashboardActivity = "com.android.protect.anti_theft.presentation.view.AntiTheftDashboardActivity";

    public static String splashScreenActivity = "com.android.remotesecurity.activities.SplashScreenActivity";
    public static String blankActivityY = "";
    public static String blankActivityU = "";
    public static String antivirusMainActivity1 = "com.ass.absolute.antivirus.New.MainActivity1";
    public static String applockerEnterActivity = "com.electroware.applocker.EnterActivity";
    public static String contactsSmsBackupPackage = "com.ass.contactssmsbackup";
    public static String contactsSmsBackupMainActivity = "com.ass.contactssmsbackup.activities.MainActivity";
    public static String newsMainActivity = "com.gss.newsapplication.activities.MainActivity";
    public static String newsPackage = "com.gss.newsapplication";
    public static String testNewsPackage = "com.ass.testnews";
    public static String testNewsMainActivity = "com.ass.testnews.MainActivity";
    public static String youtubePackage = "com.ass.android.youtube";
    public static String exercisePackage = "com.gss.absoluteexercise";
    public static String exerciseMainActivity = "com.gss.absoluteexercise.MainActivity";
    public static String meditationPackage = "com.android.meditation";
    public static String meditationActivity = "com.android.meditation.view.MeditationActivity";
    public static String protectPackage = "com.android.protect";
    public static String mathsPackage = "com.ass.absolutemaths";
    public static String mathsMainActivity = "com.ass.absolutemaths.Activities.MainActivity";

    // Activities
    public static String class1MainActivity = "com.ass.absolute.class1.Activities.MainActivity";
    /**
     * Each classNMainActivity begins with the matching classNPackage value, so a package change
     * must be made in both fields.
     */
    public static String class1ApkUrl = "https://apps.example/MobileApps/new/apk/Class1.apk";
    public static String class2MainActivity = "com.absolute.class2.Activities.MainActivity";
    public static String class2ApkUrl = "https://apps.example/MobileApps/new/apk/Class2.apk";
    public static String class3MainActivity = "com.ass.absolute.class3.Activities.MainActivity";
    public static String class3ApkUrl = "https://apps.example/MobileApps/new/apk/Class3.apk";
    public static String class4MainActivity = "com.ass.absolute.class4.Activities.MainActivity";
    public static String class4ApkUrl = "https://apps.example/MobileApps/new/apk/Class4.apk";
    public static String class5MainActivity = "com.ass.absolute.class5.Activities.MainActivity";
    public static String class5ApkUrl = "https://apps.example/MobileApps/new/apk/Class5.apk";
    public static String class6MainActivity = "com.ass.absolute.class6.Activities.MainActivity";
    public static String class6ApkUrl = "https://apps.example/MobileApps/new/apk/Class6.apk";
    public static String class7MainActivity = "com.ass.absolute.class7.Activities.MainActivity";
    public static String class7ApkUrl = "https://apps.example/MobileApps/new/apk/Class7.apk";
    public static String class8MainActivity = "com.ass.absolute.class8.Activities.MainActivity";
    public static String class8ApkUrl = "https://apps.example/MobileApps/new/apk/Class8.apk";
    public static String class9MainActivity = "com.ass.class9.Activities.MainActivity";
    public static String class9ApkUrl = "https://apps.example/MobileApps/new/apk/Class9.apk";
    public static String class10ApkUrl = "https://apps.example/MobileApps/new/apk/Class10.apk";
    public static String class11MainActivity = "com.ass.absolute.class11.Activities.MainActivity";
    public static String class11ApkUrl = "https://apps.example/MobileApps/new/apk/Class11.apk";
    public static String class12MainActivity = "com.ass.absolute.class12.Activities.MainActivity";
    public static String class12ApkUrl = "https://apps.example/MobileApps/new/apk/Class12.apk";

    /**
     * Preference keys for PrefStore: emailKey and codeKey are read by hideForTestAccount, and
     * imeiKey holds the identifier from DeviceIdProvider.
     */
    public static String fullNameKey = "FULLNAME";
    public static String emailKey = "EMAIL";
    public static String profilePicKey = "PROFILE_PIC";
    public static String mobilePrefixKey = "MOBILE_";
    public static String mobileAltKey = "MOBILE_ALT";
    public static String apiTokenKey = "API_TOKEN";
    public static String codeKey = "CODE";
    public static String isLoginKey = "is_login";
    public static String isMobileKey = "is_mobile";
    public static String positionKey = "position";
    public static String langKey = "lang";
    public static String imeiKey = "imei";
    public static String lockKey = "absolutelock";
    // The organisation whose store this is, sent as org_id and orgId
    public static String ORG_ID = "1";

 // Code Names
    public static String shortCodeBcg  = "BCG";
    public static String shortCodeSg  = "SG";
    public static String shortCodeRs  = "RS";
    public static String shortCodeTttg  = "TTTG";
    public static String shortCodeAa  = "AA";
    public static String shortCodeAt  = "AT";
    public static String shortCodeCl  = "CL";
    public static String shortCodeLcp  = "LCP";
    public static String shortCodeAv  = "AV";
    public static String shortCodePg  = "PG";
    public static String shortCodeAl  = "AL";
    public static String shortCodeSc  = "SC";
    public static String shortCodeCsb  = "CSB";
    public static String shortCodeAn  = "AN";
    public static String shortCodeLn  = "LN";
    public static String shortCodeYt  = "YT";
    public static String shortCodeVd  = "VD";
    public static String shortCodeAe  = "AE";
    public static String shortCodeMa  = "MA";
    public static String shortCodeOt  = "OT";
    public static String shortCodeC1  = "C1";
    public static String shortCodeC2  = "C2";
    public static String shortCodeC3  = "C3";
    public static String shortCodeC4  = "C4";
    public static String shortCodeC5  = "C5";
    public static String shortCodeC6  = "C6";
    public static String shortCodeC7  = "C7";
    public static String shortCodeC8  = "C8";
    public static String shortCodeC9  = "C9";
    public static String shortCodeC10 = "C10";
    public static String shortCodeC11 = "C11";
    public static String shortCodeC12 = "C12";
    public static String shortCodeOne  = "1";
}
