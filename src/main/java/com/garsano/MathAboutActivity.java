/*
 * Shows the app's About screen. onCreate inflates the layout and may load a banner ad. It then
 * builds version, description, usage, feedback and contact text, a privacy-policy button and a
 * clickable link, and adds them all to one container. The banner is created once in loadBannerAd,
 * sized by createBannerLayoutParams and released in onDestroy. The policy button opens
 * showPrivacyDialog, which stores the hasRead flag as "Y" in private preferences only when the
 * positive button is pressed, and the return button closes the screen with a cancelled result.
 */
package com.garsano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class MathAboutActivity extends Activity {

    /**
     * Tag used by every log call made from the banner listener.
     */
    String logTag = MathAboutActivity.class.getSimpleName();

    /**
     * Stays null until loadBannerAd passes both of its checks, which is why onDestroy tests it
     * before destroying.
     */
    UnifiedBannerView bannerView;

    /**
     * Looked up only when the banner is first built; it receives the banner view as a child.
     */
    ViewGroup bannerContainer;

    /**
     * Assigned each time showPrivacyDialog runs, so the confirm button's listener writes through
     * the editor created for that same dialog.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Does nothing unless Reminder reports ready and its last hour equals Constants.AD_HOUR. The
     * banner view is built and added to the container once, and later calls that pass the checks
     * only call loadAD on that same view, so repeated calls never add duplicate banners.
     */
    private void loadBannerAd() {
        if (Reminder.isReady()) {
            if (Reminder.getLastHour() == Constants.AD_HOUR) {
                if (bannerView == null) {
                    bannerContainer = this.findViewById(R.id.adLayout_about_gdt);
                    // Every callback below only logs, so no ad event changes the screen beyond
                    // what the banner view shows itself.
                    this.bannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            // Puts the SDK's numeric error code and its message into one log line.
                            String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                                    error.getErrorCode(), error.getErrorMsg());
                            Log.i(logTag, msg);
                        }

                        @Override
                        public void onADReceive() {
                            Log.i(logTag, "onADReceive");
                        }

                        @Override
                        public void onADExposure() {
                            Log.i(logTag, "onADExposure");
                        }

                        @Override
                        public void onADClosed() {
                            Log.i(logTag, "onADClosed");
                        }

                        @Override
                        public void onADClicked() {
                            Log.i(logTag, "onADClicked");
                        }

                        @Override
                        public void onADLeftApplication() {
                            Log.i(logTag, "onADLeftApplication");
                        }
                    });
                    // The explicit size from createBannerLayoutParams is used instead of letting
                    // the container pick one.
                    bannerContainer.addView(bannerView, createBannerLayoutParams());
                }
                bannerView.loadAD();
            }
        }
    }

    /**
     * Makes the banner as wide as the display in pixels and the width divided by 6.4, rounded, as
     * tall. For a width of 1080 this gives 168.75, which rounds to 169, and for a width of 720 it
     * gives 112.5, which rounds to 113.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams() {
        Point screenSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /** 显示对话框的方法 .*/
    public void showPrivacyDialog() {
        // Opens the private preferences file, and the editor obtained from it is the one the
        // confirm button later writes through.
        preferences = getSharedPreferences("myprivate", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferences.getString("hasRead", "N");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog is created first and then set up directly, so title, message and buttons are
        // applied to the dialog object rather than to the builder.
        AlertDialog dlg = dialog.create();
        // 设置显示的title
        dlg.setTitle("用户政策及隐私协议");

        StringBuilder privateSecurity = new StringBuilder();
        privateSecurity.append("《" ).append(getString(R.string.app_name)).append("》")
                .append("（作者：王明）" )
                .append("尊重并保护所有使用服务用户的个人隐私权。" )
                .append("1. 适用范围")
                .append("(a) 在您注册本应用帐号时，您根据本应用要求提供的个人注册信息；")
                .append("(b) 在您使用本应用网络服务，或访问本应用平台网页时，本应用自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；")
                .append("(c) 本应用通过合法途径从商业伙伴处取得的用户个人数据。")
                .append("您了解并同意，以下信息不适用本隐私权政策：")
                .append("(a) 您在使用本应用平台提供的搜索服务时输入的关键字信息；")
                .append("(b) 本应用收集到的您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；")
                .append("(c) 违反法律规定或违反本应用规则行为及本应用已对您采取的措施。")
                .append("2. 信息使用")
                .append("(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。")
                .append("(b) 本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。")
                .append("3. 信息披露")
                .append("在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：")
                .append("(a) 经您事先同意，向第三方披露；")
                .append("(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；")
                .append("(c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；")
                .append("(d) 如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；")
                .append("(e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；")
                .append("(f) 在本应用平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，本应用有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。")
                .append("(g) 其它本应用根据法律、法规或者网站政策认为合适的披露。")
                .append("4. 信息存储和交换本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上。")
                .append("5. IMSI，ANDROID ID，陀螺仪传感器,加速度传感器，线性加速度传感器,手机号,软件安装列表")
                .append("(a)本应用搜集的IMSI,手机号和ANDROID ID，用来统计使用本应用的用户数。")
                .append("(b)应用内集成的广点通SDK收集的IMSI，手机号和ANDROID ID,用来统计使用本应用的用户数。")
                .append("(c)应用内集成的广点通SDK收集的用户的陀螺仪传感器,加速度传感器，线性加速度传感器信息，用来广告投放摇一摇功能。")
                .append("(d)应用内集成的广点通SDK收集的用户的软件安装列表，用来广告投放和反作弊。")
                .append("6. 信息安全本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。")
                .append("本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。")
                .append("7.接入其他SDK声明软件接入了广点通SDK（现改名为优量汇SDK），用来展示广告信息。本软件没有授权广点通SDK收集任何用户隐私信息。广点通SDK的隐私保护声明链接：https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html  ")
                .append("8.本隐私政策的更改(a)如果决定更改隐私政策，我们会在本政策中、网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。")
                .append("(b)本应用保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本应用会通过网站通知的形式告知。");
        dlg.setMessage(privateSecurity.toString());
        // 设置button
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 保存标志为Y
                preferencesEditor.putString("hasRead", "Y");
                // commit writes synchronously before the click handler returns, so the flag is
                // already stored if the activity closes right after.
                preferencesEditor.commit();
            }
        });
        // Rejecting leaves the stored flag as it was, and AlertDialog still dismisses the dialog
        // when the button is clicked.
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, "拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 显示
        dlg.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title window feature above has to be requested before any content is set, which
        // is why it comes before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // This runs only after setContentView because loadBannerAd looks up adLayout_about_gdt in
        // the inflated layout.
        loadBannerAd();
        LinearLayout replyLayout = findViewById(R.id.reply_Layout);
        String versioninfo;

        // The version name comes from this app's own package info, and if that lookup throws
        // NameNotFoundException, the fixed text "1.3" is shown instead.
        try {
            versioninfo = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versioninfo = "1.3";
        }

        TextView versionInfoTextView = new TextView(this);
        versionInfoTextView.setText("版本：" + versioninfo + "\n");

        TextView authorInfoTextView = new TextView(this);
        authorInfoTextView.setText("作者：tester\n");

        TextView shuoming = new TextView(this);
        shuoming.setText("说明：本软件旨在帮助学生提高数学计算能力。适合学生日常练习。\n");

        TextView yongfa = new TextView(this);
        yongfa.setText("用法：软件提供了加减乘除四类运算。每点击一次加减乘除符号会更换一组题目。"
                + "通过设置“范围”，可以调整题目难度。"
                + "通过设置“题型”，可以更改口算题型。\n");

        TextView tousuInfoTextView = new TextView(this);
        // Any web URL in this text becomes a tappable link.
        tousuInfoTextView.setAutoLinkMask(Linkify.WEB_URLS);
        String mytousu = "问题反馈：如果您发现软件有任何错误或对软件有任何建议或举报投诉,请通过邮件反馈 ,我们将尽快修正。谢谢。\n";
        tousuInfoTextView.setText(mytousu);

        TextView mailInfoTextView = new TextView(this);
        // The email address in this text becomes a tappable link that starts a mail app.
        mailInfoTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        mailInfoTextView.setTextSize(18);
        mailInfoTextView.setText("举报投诉电子邮箱：feedback@mail.example\n\n");

        Button btnPrivacyPolicy = new Button(this);
        btnPrivacyPolicy.setText("用户政策及隐私协议");
        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });

        TextView text = new TextView(this);
        // fromHtml turns the anchor into a link span, and LinkMovementMethod on the next line is
        // what makes that span respond to taps.
        text.setText(Html.fromHtml("<a href='https://beian.miit.gov.cn/'>京ICP备2020041155号-3A</a>"));
        text.setMovementMethod(LinkMovementMethod.getInstance());

        // Views appear in the container in the order they are added here.
        replyLayout.addView(versionInfoTextView);
        replyLayout.addView(shuoming);
        replyLayout.addView(yongfa);
        replyLayout.addView(tousuInfoTextView);
        replyLayout.addView(mailInfoTextView);
        replyLayout.addView(btnPrivacyPolicy);
        replyLayout.addView(text);

        Button btnReturn = findViewById(R.id.about_rtnButton);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = getIntent();
                // The starting intent is returned unchanged as the result data.
                setResult(RESULT_CANCELED, intent);
                // setResult is called before finish so the caller receives the result when this
                // activity closes.
                finish();
            }
        });
    }

    /**
     * Releases the banner's resources only if loadBannerAd actually created a banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
