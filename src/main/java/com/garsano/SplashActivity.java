/*
 * Shows a launch screen that first asks the user to accept a usage and privacy policy, then either
 * starts a splash ad or goes straight to MainActivity, depending on stored first-use dates and
 * Reminder.isEnabled(). onCreate calls checkFirstInstallToday, which records the first install day
 * in the "myprivate" preferences and also sets the prefs and prefsEditor fields that
 * shouldShowOnCancel reads later. It then calls showPrivacyDialog. The ad path runs initAds, then
 * fetchSplashAd, then the SplashADListener callbacks, and each exit starts MainActivity and
 * finishes this activity. After a shown ad, leaving needs two signals, tracked in skipAllowed; a
 * failed load leaves after a minimum wait posted on the main-thread handler.
 */
package com.garsano;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {

    private SplashAD splashAd;
    private ViewGroup splashContainer;
    private TextView skipView;
    /**
     * Two-step gate: onResume sets it true, onPause clears it, and onSplashFinished only leaves
     * when it is already true, so a dismissal while paused waits for the next onResume.
     */
    public boolean skipAllowed = false;
    private ImageView splashHolder;
    SplashActivity instance;
    private int timeout = 2000; // 广告加载失败后跳转前的最短等待时间
    /**
     * Set when the ad fetch starts; onNoAD measures the elapsed time from here to honour timeout.
     */
    private long startTime = 0;
    /**
     * Bound to the main looper so the delayed jump in onNoAD runs on the UI thread; onDestroy
     * clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in checkFirstInstallToday and showPrivacyDialog; shouldShowOnCancel assumes one of
     * them has run first.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private void initAds() {

        // When Reminder reports disabled, no ad SDK call is made and the user goes straight to
        // MainActivity.
        if (!Reminder.isEnabled()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

            return;
        }

        GDTAdSdk.init(this, "YOUR_GDT_APP_ID"); // 应用ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            // 如果是Android6.0以下的机器，建议在manifest中配置相关权限，这里可以直接调用SDK
            fetchSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID",
                    this, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Marshmallow+ 权限申请
        List<String> lackedPermission = new ArrayList<String>();

        if (lackedPermission.size() == 0) {
            // 权限都已经有了，那么直接调用SDK
            fetchSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID",
                    this, 0);
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns true only when a decline date was already stored on an earlier day. On the very
     * first decline it stores today's date and returns false, and a second decline on that same
     * day also returns false.
     */
    private boolean shouldShowOnCancel()
    {
        boolean displayForCancle = false;
        String dbCancleDate = prefs.getString("firstCancleDate", "NoDate");
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curCancleDate = simpleDateFormat.format(currentDate);
        System.out.println("qj: dbCancleDate=" +dbCancleDate);
        System.out.println("qj: curDateStr=" +curCancleDate);

        if (!(dbCancleDate.equals(curCancleDate)) && !dbCancleDate.equals("NoDate")) {
            displayForCancle = true;
        }

        if (dbCancleDate.equals("NoDate")) {
           prefsEditor.putString("firstCancleDate", curCancleDate);
           prefsEditor.commit();
        }

        System.out.println("qj: displayForCancle="+displayForCancle);
        return displayForCancle;
    }

    /**
     * appId is not used here; the SplashAD is built from posId alone and shows itself inside
     * adContainer.
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded before the request so onNoAD's wait counts from the start of fetching.
        startTime = System.currentTimeMillis();
        skipContainer.setVisibility(View.GONE);
        splashAd = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // Hides the holder image once the ad is on screen; INVISIBLE keeps its layout space, so
        // the container does not shift.
        splashHolder.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Runs on every countdown tick and rewrites the skip label each time; the view itself was
        // set to GONE in fetchSplashAd.
        skipView.setText("跳过");
    }

    /**
     * 广告消失。
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        onSplashFinished();
    }

    /**
     * Example: after onResume has set skipAllowed, a dismissal leaves at once. If the user clicked
     * the ad, onPause cleared the flag, so the dismissal only sets it, and the return to onResume
     * then leaves.
     */
    private void onSplashFinished() {
        if (skipAllowed) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            skipAllowed = true;
        }
    }

    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        /** 如果加载广告失败，则直接跳转 */
        long elapsed = System.currentTimeMillis() - this.startTime;
        // Enforces a minimum of timeout ms on screen. A failure 500 ms after the fetch waits 1500
        // ms, and one at 2500 ms jumps at once with delay 0.
        long delay = elapsed > this.timeout ? 0 : this.timeout - elapsed;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this,
                        MainActivity.class));
                SplashActivity.this.finish();
            }

        }, delay);
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告加载成功
     *
     * @param expireTimestamp : 广告有效期，超过此时间后的广告不再展示
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        // 广告加载成功回调
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = ");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending jump from onNoAD so it cannot start MainActivity after this activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 matches the request code passed to requestPermissions, and the fetch goes ahead
        // whatever grantResults holds.
        if (requestCode == 1024) {
            // 不管权限是否获得，都继续调用
            fetchSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID",
                    SplashActivity.this, 0);
        }
    }

    /**
     * 用一个变量控制是否跳转，onResume与onADDismissed中的第二次调用才会进入主页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is still false, so nothing happens. Later resumes, with the
        // flag set by a dismissal during the pause, go on to MainActivity.
        if (this.skipAllowed) {
            onSplashFinished();
        }

        this.skipAllowed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here makes an ad dismissal that happens while paused, such as after an ad
        // click, only arm the flag instead of leaving.
        this.skipAllowed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页屏蔽返回键和主页键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Returning true consumes the key, so the splash cannot be left with these keys.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors shouldShowOnCancel under "firstInstallDate": on the first run it stores today's
     * "yyyy-MM-dd" string and returns false. It returns true only on a later calendar day, and a
     * second launch on the install day returns false.
     */
    public boolean checkFirstInstallToday() {

        boolean displayForInstall = false;
        prefs = this.getSharedPreferences("myprivate", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        String dbInstallDate = prefs.getString("firstInstallDate", "NoInstallDate");
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curInstallDate = simpleDateFormat.format(currentDate);

        if (!(dbInstallDate.equals(curInstallDate)) && !dbInstallDate.equals("NoInstallDate")) {
            displayForInstall = true;
        }

        if (dbInstallDate.equals("NoInstallDate")) {
            prefsEditor.putString("firstInstallDate", curInstallDate);
            prefsEditor.commit();
        }
        return displayForInstall;
    }

    public void showPrivacyDialog()
    {
        prefs = this.getSharedPreferences("myprivate", Context.MODE_PRIVATE);
        // "N" is the default when the key is missing, so a first launch shows the dialog.
        String privacyFlag = prefs.getString("hasRead", "N");
        prefsEditor = prefs.edit();
        final String MY_PRIVACY_HEAD="《";
        final String MY_PRIVACY_TAIL="》";
        final String MY_PRIVACY_AUTHOR="（作者：李明）";
        final String MY_PRIVACY_CONTENT="尊重并保护所有使用服务用户的个人隐私权。1. 适用范围(a) 在您注册本应用帐号时，您根据本应用要求提供的个人注册信息；(b) 在您使用本应用网络服务，或访问本应用平台网页时，本应用自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；(c) 本应用通过合法途径从商业伙伴处取得的用户个人数据。您了解并同意，以下信息不适用本隐私权政策：(a) 您在使用本应用平台提供的搜索服务时输入的关键字信息；(b) 本应用收集到的您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；(c) 违反法律规定或违反本应用规则行为及本应用已对您采取的措施。2. 信息使用(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。(b) 本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。3. 信息披露在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：(a) 经您事先同意，向第三方披露；(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；(c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；(d) 如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；(e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；(f) 在本应用平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，本应用有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。(g) 其它本应用根据法律、法规或者网站政策认为合适的披露。4. 信息存储和交换本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上。5. IMSI，ANDROID ID，陀螺仪传感器,加速度传感器，线性加速度传感器,手机号,软件安装列表(a)本应用搜集的IMSI,手机号和ANDROID ID，用来统计使用本应用的用户数。(b)应用内集成的广点通SDK收集的IMSI，手机号和ANDROID ID,用来统计使用本应用的用户数。(c)应用内集成的广点通SDK收集的用户的陀螺仪传感器,加速度传感器，线性加速度传感器信息，用来广告投放摇一摇功能。(d)应用内集成的广点通SDK收集的用户的软件安装列表，用来广告投放和反作弊。6. 信息安全本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。7.接入其他SDK声明软件接入了广点通SDK（现改名为优量汇SDK），用来展示广告信息。本软件没有授权广点通SDK收集任何用户隐私信息。广点通SDK的隐私保护声明链接：https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html  8.本隐私政策的更改(a)如果决定更改隐私政策，我们会在本政策中、网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。(b)本应用保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本应用会通过网站通知的形式告知。";
        if ((privacyFlag.equals("N")) ) {

            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setCancelable(false); // This blocks the 'BACK' button
            ad.setTitle( "用户政策及隐私协议");
            String myprivacyMsg = MY_PRIVACY_HEAD+ getString(R.string.app_name)+MY_PRIVACY_TAIL + MY_PRIVACY_AUTHOR + MY_PRIVACY_CONTENT;
            ad.setMessage(myprivacyMsg);
            // Agreeing stores "Y" under "hasRead", so later launches skip the dialog and go
            // directly to initAds.
            ad.setButton(AlertDialog.BUTTON_NEGATIVE, "同意", (dialog,  which) ->
            {
                // 去开通广点通组件
                prefsEditor.putString("hasRead", "Y");
                prefsEditor.commit();
                initAds();
            });

            ad.setButton(AlertDialog.BUTTON_POSITIVE, "拒绝", (dialog,  which) ->
            {
                // Declining on the first day goes to MainActivity without ads, while declining on
                // a later day still runs initAds. Either way "hasRead" stays "N", so the dialog
                // returns next launch.
                if (shouldShowOnCancel()) {
                    initAds();
                } else {
                    goToMain();
                }
            });
            ad.show();

        } else {
            initAds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        instance = this;
        // Must run before showPrivacyDialog, since it sets Reminder.enabled, which is read through
        // Reminder.isEnabled() in initAds, and it initialises the preference fields.
        Reminder.enabled = checkFirstInstallToday();

        showPrivacyDialog();
    }
}
