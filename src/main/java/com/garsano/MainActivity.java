/*
 * Builds and scores arithmetic practice sheets (addition, subtraction, multiplication, division,
 * mixed add/subtract). Each sheet is a table of problems plus a grid of shuffled number buttons
 * that the user moves into blanks. onCreate prepares the SQLite file, restores today's counts and
 * builds the spinners. A range selection then calls applyMode, which picks the background and
 * either buildBlankLayout (a blank after each equals sign) or buildEquationLayout (one random
 * number per row blanked). Both refill the shared problems vector through generateProblems,
 * restart the timer and add a check button that scores once, updates the static daily counts and
 * shows an image toast; onDestroy saves those counts.
 */
package com.garsano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class MainActivity extends Activity {
    /**
     * Current operation, one of the Constants mode values. The mode buttons set it before calling
     * setupControls, so the new range spinner gets that mode's options, and applyMode sets it
     * again.
     */
    private int mode;
    /**
     * Integer answers of the standard layout, in row order; shuffleAnswers copies them into the
     * choice grid.
     */
    Vector answers;
    /**
     * Progress objects of the current sheet. Both builders clear it before generateProblems, and
     * containsProblem scans it to reject repeats.
     */
    Vector problems;
    /**
     * Ids of the standard layout's answer blanks, in row order, so fillBlank always fills the
     * topmost empty blank first.
     */
    Vector blankIds;
    /**
     * Keyed by a filled blank's id, holding the Badge that names the choice button its number came
     * from. Only blanks filled through fillBlank have an entry, and clearBlank ignores the rest.
     */
    HashMap blankToChoice;
    Vector pendingList;
    /**
     * Result view ids in row order. The standard check walks them to fetch each RecordBean, and
     * their count is the number of problems scored.
     */
    Vector resultIds;
    /**
     * Maps a result view id to its RecordBean (blank id, result id, expected text). Ids repeat per
     * row index, so each new standard sheet overwrites the entries of the previous one.
     */
    HashMap answerRecords;
    /**
     * Set once a sheet has been scored, so a second press of the check button adds nothing to the
     * counts; each builder clears it.
     */
    boolean answered;
    Spinner rangeSpinner,typeSpinner;
    /**
     * Exclusive upper bound for random operands, taken from the range spinner. For division it
     * bounds the dividend instead, which is why division offers larger ranges.
     */
    private int maxNumber = 10;
    private int titleTextSize = 23;
    private int resultTextSize = 13;
    private int inputTextSize = 18;
    /**
     * The three id bases keep blank (300 + row), choice (500 + 1-based index) and result (700 +
     * row) ids apart. For example, row 0 gets blank 300 and result 700, and the first choice gets
     * 501. They stay distinct only while there are fewer than 200 rows and fewer than 200 choices.
     */
    final int blankIdBase = 300;
    final int resultIdBase = 700;
    final int choiceIdBase = 500;
    private int numberTextSize = 20;
    TextView rangeLabel, typeLabel;
    TextView todayStatsView; //显示做题统计信息的视图
    /**
     * Static, so the counts outlive this activity instance within the process;
     * resetDailyStatsIfNewDay zeroes both when the date changes.
     */
    public static int todayTotal; //今天的总做题数
    public static int todayCorrect; //今天的正确做题数
    /**
     * Size and correct count of the most recently scored sheet, which the check handlers add to
     * the daily totals.
     */
    public static int lastSessionTotal, lastSessionCorrect;
    TimerThread timerThread; //计时线程
    TextView timeView;
    /**
     * Created on the main thread in onCreate, so messages from the timer thread are handled there
     * and can touch timeView.
     */
    Handler timerHandler;
    /**
     * Last "m:s" text that the handler put on screen.
     */
    public static String lastTimeText="";
    /**
     * Date the daily counts belong to, as Calendar fields with a zero-based month; onDestroy
     * writes it along with the counts.
     */
    int lastYear, lastMonth, lastDay;
    /**
     * Date and counts read from database row num=0 by readDailyRecord. They stay 0 when no row is
     * read, and no real date has year 0, so the counts then start at zero.
     */
    int savedYear,savedMonth,savedDay,savedAmount,savedRight;
    String tag = MainActivity.class.getSimpleName();
    /**
     * spotAdReady turns true when the interstitial reports an ad, and false once the ad is shown
     * or none is available. showInterstitial shows an ad only while it is true.
     */
    boolean spotAdReady = false, restoredFlag = false;

    UnifiedBannerView bannerView;
    UnifiedInterstitialAD interstitialAd;
    ScrollView scrollView;
    ViewGroup bannerContainer;
    private NativeExpressAD nativeAd;
    private NativeExpressADView nativeAdView;
    private ViewGroup nativeAdContainer;

    /**
     * Fill-in layout state. Each row adds exactly one entry to inputViews, answerTexts and
     * resultViews, so index j in each refers to the same row's blank, expected text and result
     * view. choiceViews holds the choice buttons in grid order.
     */
    ArrayList answerTexts,inputViews,choiceViews,resultViews;//保存答题结果的列表
    /**
     * Banner size is the full display width by that width divided by 6.4, rounded; for example, a
     * display 1080 px wide gives 1080 x 169.
     */
    private FrameLayout.LayoutParams createBannerParams(){
        Point outSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(outSize);
        return new FrameLayout.LayoutParams(
                outSize.x,
                Math.round(outSize.x / 6.4f));
    }
    /**
     * Range choices per mode. setupControls gives the range spinner the list matching mode, and
     * its first item becomes maxNumber when the spinner reports its initial selection. Every value
     * parses to a positive int.
     */
    String[] addOptions = {"10", "20", "30","50","100"};
    String[] minusOptions = {"10", "20", "30", "50","100"};
    String[] multipleOptions = {"10", "20", "30", "50","100"};
    /**
     * Division values start at 30 because generateProblems draws a divisor below maxNumber /
     * quotient for quotients up to 10, and that bound must be at least 2.
     */
    String[] divisionOptions = {"30", "50", "100", "200", "500"};
    String[] mixOptions = {"10", "20", "30","50","100"};
    //答对时的表扬图片
    int[] correctImages = {R.drawable.right1,R.drawable.right3};
    //答错时的鼓励图片
    int[] cheerImages = {R.drawable.jiayou7,R.drawable.jiayou3};
    /**
     * standardMode makes applyMode call buildBlankLayout; fillInMode makes it call
     * buildEquationLayout.
     */
    final int standardMode = 1;
    final int fillInMode = 2;

    private boolean allValid(int[] grantResults) {
        for(int result: grantResults){
            // Any denied entry fails the whole set, and an empty array counts as granted.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    //避免出现相同的题目
    private boolean containsProblem(Progress p){
        // A linear scan over every problem so far, so generating a sheet of n problems costs about
        // n²/2 comparisons plus any redraws.
        for(int i=0;i<problems.size();i++){
            Progress prgs = (Progress) problems.get(i);
            // Two problems count as the same when their operands, mode and sign pattern all match.
            // The problem number is ignored, so every new candidate, which has a fresh
            // number, still gets compared.
            if((prgs.getFirstOperand()==p.getFirstOperand())&&
                    (prgs.getSecondOperand()==p.getSecondOperand())&&
                    (prgs.getThirdOperand() == p.getThirdOperand()) &&
                    (prgs.getMode() == p.getMode()) &&
                    (prgs.getSignPattern() == p.getSignPattern())){
                return true;
            }
        }
        return false;
    }
    //初始化信息流广告,回调接口中尽量不放耗时操作,请在主线程进行Ad View的销毁和添加

    private void initNativeAd() {
        // A single NativeExpressAD with this listener serves the whole activity. loadNativeAd asks
        // it for one ad per request, and onADLoaded swaps the new view into nativeAdContainer,
        // which must already have been looked up, as onCreate does before calling this.
        nativeAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_NATIVE_EXPRESS_AD_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList){
                Log.i(tag, "onADLoaded: " + adList.size());
                //如果此前未被销毁，则直接销毁
                if(nativeAdView!=null){
                    nativeAdView.destroy();
                }
                // onADClosed hides the container, so a later load has to make it visible again
                // before adding the new view.
                if(nativeAdContainer.getVisibility()!= View.VISIBLE){
                    //强制设置
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }
                //重新获取时，先清除此前的内容
                if(nativeAdContainer.getChildCount()>0){
                    nativeAdContainer.removeAllViews();
                }
                //广告始终只有一个
                nativeAdView = adList.get(0);
                nativeAdContainer.addView(nativeAdView);
                nativeAdView.render();//渲染广告
            }
            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i(tag, "onRenderFail");
            }
            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i(tag, "onRenderSuccess");
            }
            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i(tag, "onADExposure");
            }
            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.i(tag, "onADClicked");
            }
            @Override
            public void onADClosed(NativeExpressADView adView) {
                Log.i(tag, "onADClosed");
                //去除时，我们同时把ADViewGroup隐藏起来
                if(nativeAdContainer!=null&&nativeAdContainer.getChildCount()>0){
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.setVisibility(View.GONE);
                }
            }
            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.i(tag, "onADLeftApplication");
            }
            @Override
            public void onNoAD(AdError AdError) {

            }
        });
    }

    //初始化插屏广告
    private void loadInterstitialAd() {
        // The ad object is created only once. Later reloads go through showInterstitial, which
        // calls loadAD on the same object, and the listener reports through spotAdReady whether an
        // ad can be shown.
        if(interstitialAd == null){
            interstitialAd = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_AD_ID", new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    /**
                     * 当返回广告时，onADReceive()被调用，
                     * 此时可以调用show()来展示广告
                     */
                    spotAdReady = true;
                    Log.i(tag, "qj:receive spotad spotload=" + spotAdReady);
                }

                @Override
                public void onNoAD(AdError error) {
                    spotAdReady = false;
                    String log = String.format(Locale.getDefault(), "qj:spotload=false onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                            error.getErrorMsg());
                    Log.i(tag, log);
                }

                @Override
                public void onADOpened() {
                    Log.i(tag, "onADOpened");
                }

                @Override
                public void onADExposure() {
                    Log.i(tag, "onADExposure");
                }

                @Override
                public void onADClicked() {
                    Log.i(tag, "onADClicked");
                }

                @Override
                public void onADLeftApplication() {
                    Log.i(tag, "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    Log.i(tag, "onADClosed");
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onVideoCached() {
                    Log.i(tag, "onVideoCached");
                }
            });
            // Loading right after creation gives the ad time to arrive before showInterstitial
            // first runs.
            interstitialAd.loadAD();//直接加载广告
        }
    }
    /**
     * Undoes a fillBlank: the number goes back to the exact choice button recorded in the Badge,
     * and the mapping is dropped. A blank never filled through fillBlank has no entry, so clicking
     * it does nothing.
     */
    private void clearBlank(View v){
        if(blankToChoice.containsKey(v.getId())) {
            //同时清除对应的选项按钮中的数字
            Badge badge = (Badge)blankToChoice.get(v.getId());
            // The Badge holds the id of the choice view the number came from, so the number goes
            // back to that exact button.
            TextView tv = findViewById(badge.getChoiceId());//getChoiceId获取选项
            TextView tv2 = (TextView)v;//当前视图
            tv.setText(tv2.getText().toString());
            tv2.setText("");
            blankToChoice.remove(v.getId());
        }
    }
    /**
     * Moves a choice button's number into the topmost empty blank and empties the button, then
     * records blank id → Badge so clearBlank can undo the move. When every blank already holds
     * text, position stays -1 and nothing changes.
     */
    private void fillBlank(View v){
        TextView t = (TextView)v;
        Badge ba = new Badge();//标记点相关标签
        int position = -1;
        for(int i=0;i<blankIds.size();i++){
            TextView tf = findViewById((Integer)blankIds.get(i));
            //获取当前对话框内的文本
            String textValue = tf.getText().toString();
            if(textValue.length()==0){
                position = tf.getId();
                tf.setText(t.getText());
                t.setText("");
                break;
            }
        }
        if(position>-1){//当前存在空标记才可被填充
            ba.setChoiceId(v.getId());//选项
            // The blank's id is also the map key.
            ba.setBlankId(position);//需要填的文本框
            ba.setLabel(t.getText().toString());//选项按钮内容
            blankToChoice.put(position, ba);//标记选项和文本框的对应关系
        }
    }
    /**
     * Rebuilds the range and type spinners for the current mode, removing the previous ones first
     * so repeated mode switches don't stack them in control_ly. No sheet is built here directly:
     * Android reports a new spinner's initial selection to its listener, and the range listener's
     * applyMode call builds the page.
     */
    private void setupControls(){
        //开始添加控件
        LinearLayout ladd = findViewById(R.id.control_ly);
        if(rangeSpinner!=null){
            ladd.removeView(rangeSpinner);
        }
        if(typeSpinner!=null){
            ladd.removeView(typeSpinner);
        }
        if(typeLabel!=null){
            ladd.removeView(typeLabel);
        }
        if(rangeLabel!=null){
            ladd.removeView(rangeLabel);
        }
        // Matching the type spinner's first item means its listener sees no change on its own
        // initial selection and skips a second rebuild.
        answerMode = standardMode;//新的题型选择框从"标准"开始
        //添加范围的提醒
        rangeLabel = new TextView(this);
        rangeLabel.setText("范围:");
        rangeLabel.setTextSize(12);
        ladd.addView(rangeLabel);
        rangeSpinner = new Spinner(this);
        rangeSpinner.setMinimumWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 30));
        rangeSpinner.setMinimumHeight((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 30));
        ArrayAdapter<String> spinnerArrayAdapter = null;
        // If mode matches none of the five constants, no adapter is set and the range spinner
        // stays empty, so no sheet gets built.
        if(mode == Constants.ADD){

            spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, addOptions);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rangeSpinner.setAdapter(spinnerArrayAdapter);

        }else if(mode == Constants.MINUS){
            spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, minusOptions);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rangeSpinner.setAdapter(spinnerArrayAdapter);
        }else if(mode==Constants.MULTIPLE){
            spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,multipleOptions);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rangeSpinner.setAdapter(spinnerArrayAdapter);
        }else if(mode==Constants.DIVISION){
            spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,divisionOptions);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rangeSpinner.setAdapter(spinnerArrayAdapter);
        }else if(mode == Constants.MIX){
            spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mixOptions);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rangeSpinner.setAdapter(spinnerArrayAdapter);
        }
        //范围范围选择的事件监听
        rangeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The chosen item is parsed and the sheet rebuilt with it as the bound; for
                // example, picking "50" sets maxNumber to 50 and regenerates the current mode's
                // problems.
                String s = rangeSpinner.getItemAtPosition(position).toString();
                int r = Integer.parseInt(s);
                if( r > 0){
                    maxNumber = r;
                    applyMode(mode);
                    //重构界面
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //设置展示
        ladd.addView(rangeSpinner);
        //添加添加题目类型选择标签
        typeLabel = new TextView(this);
        typeLabel.setText("题型:");
        typeLabel.setTextSize(12);
        ladd.addView(typeLabel);
        //添加题目类型的下拉选择框
        typeSpinner = new Spinner(this);
        typeSpinner.setMinimumWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 50));
        typeSpinner.setMinimumHeight((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 30));
        typeSpinner.setGravity(Gravity.CENTER);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        //设置切换事件的监听类
        typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The choice is matched by its text against typeNames, whose order matches the two
                // answerMode values.
                String s = typeSpinner.getItemAtPosition(position).toString();
                int lastAnswerMode = answerMode;
                if(s.equals(typeNames[0])){
                    answerMode = standardMode;
                }else if(s.equals(typeNames[1])){
                    answerMode = fillInMode;
                }else{
                    // Any other item leaves answerMode and the page unchanged.
                    return;
                }
                //新选择框的首次选择与当前题型相同，页面已由范围选择构建
                if(answerMode == lastAnswerMode){
                    return;
                }
                //界面重构
                applyMode(mode);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ladd.addView(typeSpinner);
        //完成控件的添加
    }
    //设置是否有Ads的标志，如果切换题型，不做ads请求
    boolean skipAds = true;
    //界面重构函数，重新生成题目
    private void applyMode(int m){
        if(skipAds==true){
            skipAds=false;
            System.out.println("qj:typechange=true,don't call ads");
        }else{
            loadBanner();
            showInterstitial();
            loadNativeAd();
        }
        // Stored before building, so the spinner listeners' later applyMode(mode) calls rebuild
        // the same operation.
        mode = m;//刷新当前模式
        LinearLayout ll = findViewById(R.id.detailmainView1);
        //设置背景图
        if(m==Constants.ADD){
            ll.setBackgroundResource(R.drawable.spring);
        }else if(m == Constants.MINUS){
            ll.setBackgroundResource(R.drawable.summer);
        }else if(m == Constants.MULTIPLE){
            ll.setBackgroundResource(R.drawable.fall);
        }else if(m == Constants.DIVISION){
            ll.setBackgroundResource(R.drawable.winter1);
        }else if(m==Constants.MIX){
            ll.setBackgroundResource(R.drawable.bg8);
        }
        //选择题型布局
        if(answerMode == standardMode){
            buildBlankLayout(m);
        }else if(answerMode == fillInMode){
            buildEquationLayout(m);
        }
    }
    int answerMode = standardMode;
    String[] typeNames = {"标准", "填空"};
    /**
     * In the fill-in layout, each row shows the whole equation with one random position blanked,
     * and the choice grid holds the blanked numbers plus random decoys. Blanks and choices swap
     * numbers by text alone, with no record of where a number came from. A number taken out of a
     * blank therefore goes to the first empty choice, not necessarily the one it came from.
     * Scoring compares each blank's text with answerTexts by string equality.
     */
    private void buildEquationLayout(int m){
        LinearLayout ll = findViewById(R.id.ques_Layout);
        answered = false;
        // Clearing these lists restarts the shared row index at 0 for the new sheet;
        // removeAllViewsInLayout drops the old rows.
        problems.clear();
        answerTexts.clear();
        inputViews.clear();
        choiceViews.clear();
        resultViews.clear();
        ll.removeAllViewsInLayout();
        System.out.println("begin ");
        generateProblems(m);
        //开始构建TableLayout
        TableLayout table = new TableLayout(this);
        //生成列
        table.setColumnStretchable(0, true);
        // The first and last columns are empty spacers that stretch to center the equation.
        // Non-mix rows have 8 cells (0–7); mix rows add a sign and a third operand, for 10 cells
        // (0–9).
        if(m==Constants.MIX){
            table.setColumnStretchable(9, true);
        }else{
            table.setColumnStretchable(7, true);
        }
        for(int i=0;i<problems.size();i++){
            Progress p = (Progress)problems.get(i);
            // For example, for 3 + 4 with index 2 the row reads "3 + 4 = [ ]" and answerTexts gets
            // "7"; with index 0 it reads "[ ] + 4 = 7" and answerTexts gets "3". Index 3 occurs
            // only in mix mode.
            int emptyIndex = randomBlankIndex(m);
            // In the single-operator modes leftop carries the sign and operator stays empty; in
            // mix mode leftop is the first sign and operator the second. A sign pattern that
            // matches none of the four leaves both empty.
            String operator="+"; //操作符及右边的变量可能会变化
            String leftop = "";
            if(m==Constants.ADD){//
                operator = "";
                leftop="+";
            }else if(m==Constants.MINUS){
                operator="";
                leftop = "-";

            }else if(m==Constants.MULTIPLE){
                operator = "";
                leftop = "x";
            }else if(m==Constants.DIVISION){
                operator = "";
                leftop = "÷";
            }else if(m==Constants.MIX){
                if(p.getSignPattern()==Constants.MIX_ADD_ADD){
                    leftop = "+";
                    operator = "+";
                }else if(p.getSignPattern()==Constants.MIX_ADD_MINUS){
                    leftop = "+";
                    operator = "-";
                }else if(p.getSignPattern()==Constants.MIX_MINUS_ADD){
                    leftop = "-";
                    operator = "+";
                }else if(p.getSignPattern() == Constants.MIX_MINUS_MINUS){
                    leftop = "-";
                    operator = "-";
                }else{
                    operator = "";
                }
            }
            TableRow tr = new TableRow(this);//生成新的行
            // tv1 and tv2 are the empty stretch cells at the two ends of the row.
            TextView tv1 = new TextView(this);//生成左边空白位置
            TextView tv2 = new TextView(this);
            tr.addView(tv1);
            //第1个操作数
            TextView t1 = new TextView(this);
            if(emptyIndex==0){
                t1.setBackgroundResource(R.drawable.word_shape);
                t1.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 45));   //5中表示可以设置4种，分别是px,sp ,dip,pt等,具体的点我们去看 TypedValue类，那里解释的比较清楚。
                t1.setTextSize(inputTextSize);
                t1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Returns the blank's number to the first empty choice button in grid
                        // order. An empty blank only copies an empty string into an empty choice,
                        // which changes nothing visible.
                        TextView tv1 = (TextView)v;
                        String s1 = String.valueOf(tv1.getText()).trim();
                        for(int x=0;x<choiceViews.size();x++){
                            TextView tv = (TextView)choiceViews.get(x);
                            String s2 = String.valueOf(tv.getText()).trim();
                            if(s2.equals("")){
                                tv.setText(s1);
                                tv1.setText("");
                                break;
                            }
                        }
                    }
                });
                inputViews.add(t1);
                answerTexts.add(Integer.toString(p.getFirstOperand()));
            }else{
                t1.setText(Integer.toString(p.getFirstOperand()));
                t1.setTextSize(numberTextSize);
            }
            t1.setGravity(Gravity.CENTER);
            tr.addView(t1);
            //添加算式符号
            TextView tsign1 = new TextView(this);
            tsign1.setText(leftop);
            tsign1.setTextSize(numberTextSize);
            tsign1.setGravity(Gravity.CENTER);
            tr.addView(tsign1);
            TextView t2 = new TextView(this);
            if(emptyIndex==1){
                t2.setBackgroundResource(R.drawable.word_shape);
                t2.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 45));   //5中表示可以设置4种，分别是px,sp ,dip,pt等,具体的点我们去看 TypedValue类，那里解释的比较清楚。
                t2.setTextSize(inputTextSize);
                t2.setGravity(Gravity.CENTER);
                t2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView tv1 = (TextView)v;
                        String s1 = String.valueOf(tv1.getText()).trim();
                        for(int x=0;x<choiceViews.size();x++){
                            TextView tv = (TextView)choiceViews.get(x);
                            String s2 = String.valueOf(tv.getText()).trim();
                            if(s2.equals("")){
                                tv.setText(s1);
                                tv1.setText("");
                                break;
                            }
                        }
                    }
                });
                inputViews.add(t2);
                answerTexts.add(Integer.toString(p.getSecondOperand()));
            }else{
                t2.setText(Integer.toString(p.getSecondOperand()));
                t2.setTextSize(numberTextSize);
            }
            t2.setGravity(Gravity.CENTER);
            tr.addView(t2);
            if(m==Constants.MIX){ //混合模式新增加一个操作数
                TextView tsign2 = new TextView(this);
                tsign2.setText(operator);
                tsign2.setTextSize(numberTextSize);
                tsign2.setGravity(Gravity.CENTER);
                tr.addView(tsign2);
                TextView t4 =new TextView(this);
                if(emptyIndex==3){
                    t4.setBackgroundResource(R.drawable.word_shape);
                    t4.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 45));   //5中表示可以设置4种，分别是px,sp ,dip,pt等,具体的点我们去看 TypedValue类，那里解释的比较清楚。
                    t4.setTextSize(inputTextSize);
                    t4.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TextView tv1 = (TextView)v;
                            String s1 = String.valueOf(tv1.getText()).trim();
                            for(int x=0;x<choiceViews.size();x++){
                                TextView tv = (TextView)choiceViews.get(x);
                                String s2 = String.valueOf(tv.getText()).trim();
                                if(s2.equals("")){
                                    tv.setText(s1);
                                    tv1.setText("");
                                    break;
                                }
                            }
                        }
                    });
                    // In mix mode the third operand sits before the equals sign, so blank index 3
                    // is still an operand, not the answer.
                    inputViews.add(t4);
                    answerTexts.add(Integer.toString(p.getThirdOperand()));
                }else{
                    t4.setText(Integer.toString(p.getThirdOperand()));

                    t4.setTextSize(numberTextSize);
                }


                t4.setGravity(Gravity.CENTER);
                tr.addView(t4);
            }
            //添加等号

            TextView tv4 = new TextView(this);
            tv4.setText("=");
            tv4.setGravity(Gravity.CENTER);
            tv4.setTextSize(numberTextSize);
            tr.addView(tv4);
            TextView t3 = new TextView(this);
            //获取1个空白域
            if(emptyIndex==2){
                t3.setBackgroundResource(R.drawable.word_shape);
                t3.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 45));   //5中表示可以设置4种，分别是px,sp ,dip,pt等,具体的点我们去看 TypedValue类，那里解释的比较清楚。
                t3.setTextSize(inputTextSize);
                t3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView tv1 = (TextView)v;
                        String s1 = String.valueOf(tv1.getText()).trim();
                        for(int x=0;x<choiceViews.size();x++){
                            TextView tv = (TextView)choiceViews.get(x);
                            String s2 = String.valueOf(tv.getText()).trim();
                            if(s2.equals("")){
                                tv.setText(s1);
                                tv1.setText("");
                                break;
                            }
                        }
                    }
                });
                inputViews.add(t3);
                answerTexts.add(Integer.toString(p.getAnswer()));//答案的内容
            }else{
                t3.setText(Integer.toString(p.getAnswer()));
                t3.setTextSize(numberTextSize);
            }
            t3.setGravity(Gravity.CENTER);
            tr.addView(t3);
            // One result view per row, added in the same order as inputViews so the check loop can
            // pair them by index.
            TextView tv5 = new TextView(this);
            tv5.setTextSize(resultTextSize);
            //加入提示的文本
            resultViews.add(tv5);
            tr.addView(tv5); //添加错误信息提示
            tr.addView(tv2);
            table.addView(tr);
            //添加分隔线
            TextView tcl = new TextView(this);
            tcl.setHeight(1);
            tcl.setBackgroundColor(0xFFA2B5CD);
            table.addView(tcl);
        }
        ll.addView(table);
        todayStatsView = new TextView(this);
        todayStatsView.setText("今日做题总数："+todayTotal + ", 今日总正确数："+todayCorrect);
        TextView tvlabel = new TextView(this);
        tvlabel.setText("请选择答案： ");
        TextView sepLine = new TextView(this);
        sepLine.setHeight(1);
        sepLine.setBackgroundColor(Color.BLACK);
        ll.addView(todayStatsView);
        ll.addView(sepLine);
        ll.addView(tvlabel);
        //开始摆放选项
        Vector answersTmp = new Vector();
        // The choices are answerTexts padded with random decoys to a multiple of five, then
        // shuffled into answersTmp.
        shuffleAnswerTexts(answersTmp);
        TableLayout table2 = new TableLayout(this); //加5列，分别用作左右空白
        table2.setColumnStretchable(0, true);
        table2.setColumnStretchable(6, true);
        int lines=0;
        // For example, 12 blanks are padded to 15 choices, giving 3 rows of 5. The inner loop
        // reads l*5+j without a bound check and relies on that padding.
        if(answersTmp.size()%5==0){lines = answersTmp.size()/5;}
        else{
            lines = answersTmp.size()/5+1;
        }
        System.out.println("lines="+lines);
        for(int l=0;l<lines;l++){
            TableRow tr2 = new TableRow(this);
            TextView tv2 = new TextView(this);
            TextView tv3 = new TextView(this);
            tr2.addView(tv2);
            for(int j=0;j<5;j++){
                String ans = (String)answersTmp.get(l*5+j);
                TextView t2 = new TextView(this);
                t2.setBackgroundResource(R.drawable.word_shape);
                t2.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 38));   //5中表示可以设置4种，分别是px,sp ,dip,pt等,具体的点我们去看 TypedValue类，那里解释的比较清楚。
                t2.setHeight((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 38));
                t2.setGravity(Gravity.CENTER);
                t2.setText(ans);
                t2.setTextSize(resultTextSize);
                t2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Moves the choice's number into the topmost empty blank in inputViews
                        // order and empties the button; when every blank is filled nothing moves.
                        TextView tv1 = (TextView)v;
                        String s1 = String.valueOf(tv1.getText()).trim();
                        for(int x=0;x<inputViews.size();x++){
                            TextView tv = (TextView)inputViews.get(x);
                            String s2 = String.valueOf(tv.getText()).trim();
                            if(s2.equals("")){
                                tv.setText(s1);
                                tv1.setText("");
                                break;
                            }
                        }
                    }
                });
                tr2.addView(t2);
                choiceViews.add(t2);
            }
            tr2.addView(tv3);
            table2.addView(tr2);
        }
        ll.addView(table2);
        //添加空白行
        addSpacer(ll);
        //添加答题的按钮
        Button btnCheck = new Button(this);
        btnCheck.setBackgroundResource(R.drawable.custom_button);
        btnCheck.setTextSize(titleTextSize+1);
        btnCheck.setText("答案");
        btnCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(answered!=true){
                    int count=0;
                    //计算正确个数
                    for(int j=0;j<inputViews.size();j++){
                        // Index j ties inputViews, answerTexts and resultViews to the same row.
                        // The text must match exactly, so a blank left empty counts as wrong.
                        TextView tb = (TextView)inputViews.get(j);
                        TextView result = (TextView)resultViews.get(j);
                        String s1 = tb.getText().toString();
                        String s2 = (String) answerTexts.get(j);
                        System.out.println("s1="+s1+";s2="+s2);
                        if(s1.equals(s2)){
                            count++;
                        }else{
                            tb.setTextColor(Color.RED);
                        }
                        result.setText("答案："+s2);
                
                    }
                    // One blank per row, so this is the number of problems on the sheet.
                    lastSessionTotal = inputViews.size(); //记录本次做的题目
                    lastSessionCorrect = count;
                    if(timerThread!=null){
                        timerThread.setRunning(false);
                    }
                    // The reset has to come before the additions, so the first sheet of a new day
                    // starts from zero instead of adding onto the previous day's totals.
                    resetDailyStatsIfNewDay(); //重置
                    todayTotal+=lastSessionTotal;
                    todayCorrect += lastSessionCorrect;
                    todayStatsView.setText("今日做题总数："+todayTotal + ", 总正确数："+todayCorrect + " 本次正确数："+lastSessionCorrect);

                    if(count == resultIds.size()){
                        showImageToast(correctImages[pickRandomImage(1)]);
                    }else{
                        showImageToast(cheerImages[pickRandomImage(2)]);
                    }
                    answered = true;
                }
            }
        });
        ll.addView(btnCheck);
        // Clearing the old thread's flag lets it leave its loop after its current sleep, before
        // the new thread starts counting from "0:0".
        if(timerThread!=null){
            //设置计时
            timerThread.setRunning(false);
            timeView.setText("0:0");
        }
        timerThread = new TimerThread();//开始计时
        timerThread.setRunning(true);
        timerThread.start();
    }
    /**
     * In the standard layout, each row holds the expression, an equals sign, an empty answer blank
     * and a result view, all with ids derived from the id bases. Choice buttons carry ids too, so
     * fillBlank and clearBlank can move numbers and remember their origin through blankToChoice.
     * Scoring walks resultIds and answerRecords and finds the views by id instead of holding them
     * in lists.
     */
    private void buildBlankLayout(int m){
        LinearLayout ll = findViewById(R.id.ques_Layout);
        answered = false;
        answers.clear();
        problems.clear();
        blankIds.clear();
        blankToChoice.clear();
        pendingList.clear();
        resultIds.clear();
        ll.removeAllViewsInLayout();
        System.out.println("begin ");
        generateProblems(m);
        TableLayout table = new TableLayout(this);
        for(int i=0;i<problems.size();i++){
            Progress p = (Progress)problems.get(i);
            // The row cells are spacer (0), expression, equals sign, blank, result and spacer (5);
            // the two spacer columns stretch to center the row.
            table.setColumnStretchable(0, true);
            table.setColumnStretchable(5, true);
            TableRow tr = new TableRow(this);
            TextView tv1 = new TextView(this);
            TextView tv2 = new TextView(this);
            tr.addView(tv1);
            //题号（未加入到行中）
            TextView tnum = new TextView(this);
            tnum.setText(Integer.toString(p.getProblemNumber())+":    ");
            tnum.setTextSize(titleTextSize);
            //算式文本
            TextView tq = new TextView(this);
            // Mix expressions print the operands in stored order; for the minus-minus pattern that
            // order already puts the total first.
            if(m==Constants.ADD){
                tq.setText(" "+p.getFirstOperand()+" + "+p.getSecondOperand());
            }else if(m==Constants.MINUS){
                tq.setText(" "+p.getFirstOperand()+" - "+p.getSecondOperand());
            }else if(m==Constants.MULTIPLE){
                tq.setText(" "+p.getFirstOperand()+" x "+p.getSecondOperand());
            }else if(m==Constants.DIVISION){
                tq.setText(" "+p.getFirstOperand()+" ÷ "+p.getSecondOperand());
            }else if(m==Constants.MIX){
                if(p.getSignPattern()==Constants.MIX_ADD_ADD){
                    tq.setText(" "+p.getFirstOperand()+" + "+p.getSecondOperand()+" + "+p.getThirdOperand());
                }else if(p.getSignPattern()==Constants.MIX_ADD_MINUS){
                    tq.setText(" "+p.getFirstOperand()+" + "+p.getSecondOperand()+" - "+p.getThirdOperand());
                }else if(p.getSignPattern()==Constants.MIX_MINUS_ADD){
                    tq.setText(" "+p.getFirstOperand()+" - "+p.getSecondOperand()+" + "+p.getThirdOperand());
                }else if(p.getSignPattern()==Constants.MIX_MINUS_MINUS){
                    tq.setText(" "+p.getFirstOperand()+" - "+p.getSecondOperand()+" - "+p.getThirdOperand());
                }
            }
            tq.setTextSize(titleTextSize);
            tr.addView(tq);
            TextView teq = new TextView(this);
            teq.setText(" = ");
            teq.setTextSize(titleTextSize);
            teq.setGravity(Gravity.CENTER);
            tr.addView(teq);
            //答案填写框
            TextView tblank = new TextView(this);
            tblank.setBackgroundResource(R.drawable.word_shape);
            tblank.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 45));
            tblank.setGravity(Gravity.CENTER);
            tblank.setText("");
            tblank.setTextSize(inputTextSize);
            // For example, row 2 gets blank id 302 and result id 702, and the two ids are paired
            // again in its RecordBean.
            tblank.setId(i+blankIdBase);
            tblank.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearBlank(v);
                }
            });
            tr.addView(tblank);
            //结果提示
            TextView tresult = new TextView(this);
            tresult.setTextSize(resultTextSize);
            tresult.setId(i+resultIdBase);
            tr.addView(tresult);
            tr.addView(tv2);
            // Stored as ints; the choice text later comes from toString, and the blank's text is
            // compared with Integer.toString of the same value.
            answers.add(p.getAnswer());
            blankIds.add(tblank.getId());
            resultIds.add(tresult.getId());
            RecordBean record = new RecordBean();
            record.setResultId(tresult.getId());
            record.setBlankId(tblank.getId());
            record.setAnswer(Integer.toString(p.getAnswer()));
            // The record is keyed by the result view id, and resultIds keeps these keys in row
            // order for the check loop.
            answerRecords.put(tresult.getId(), record);
            table.addView(tr);
            //添加分隔线
            TextView tcl = new TextView(this);
            tcl.setHeight(1);
            tcl.setBackgroundColor(0xFFA2B5CD);
            table.addView(tcl);
        }
        ll.addView(table);
        todayStatsView = new TextView(this);
        todayStatsView.setText("今日做题总数："+todayTotal + ", 今日总正确数："+todayCorrect);
        TextView tvlabel = new TextView(this);
        tvlabel.setText("请选择答案： ");
        TextView sepLine = new TextView(this);
        sepLine.setHeight(1);
        sepLine.setBackgroundColor(Color.BLACK);
        ll.addView(todayStatsView);
        ll.addView(sepLine);
        ll.addView(tvlabel);
        //开始摆放选项
        Vector answersTmp = new Vector();
        shuffleAnswers(answersTmp);
        TableLayout table2 = new TableLayout(this);
        table2.setColumnStretchable(0, true);
        table2.setColumnStretchable(6, true);
        // Rows of five, rounded up: 10 answers give 2 rows, and 11 would be padded to 15 and give
        // 3.
        int lines = answersTmp.size()%5==0 ? answersTmp.size()/5 : answersTmp.size()/5+1;
        int choiceIndex = 1;
        for(int l=0;l<lines;l++){
            TableRow tr2 = new TableRow(this);
            TextView tv2 = new TextView(this);
            TextView tv3 = new TextView(this);
            tr2.addView(tv2);
            // end is capped at the list size, so a short final row would not read past the end.
            int end = (l+1)*5;
            if(end>answersTmp.size()){
                end = answersTmp.size();
            }
            for(int j=l*5;j<end;j++){
                String ans = answersTmp.get(j).toString();
                TextView t2 = new TextView(this);
                t2.setBackgroundResource(R.drawable.word_shape);
                t2.setWidth((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 38));
                t2.setHeight((int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 38));
                t2.setGravity(Gravity.CENTER);
                t2.setText(ans);
                t2.setTextSize(resultTextSize);
                // Choice ids start at 501 and rise across the rows in grid order.
                t2.setId(choiceIndex+choiceIdBase);
                t2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fillBlank(v);
                    }
                });
                tr2.addView(t2);
                choiceIndex++;
            }
            tr2.addView(tv3);
            table2.addView(tr2);
        }
        ll.addView(table2);
        //添加空白行
        TextView tblankLine = new TextView(this);
        tblankLine.setText(" ");
        ll.addView(tblankLine);
        //添加答题的按钮
        Button btnCheck = new Button(this);
        btnCheck.setBackgroundResource(R.drawable.custom_button);
        btnCheck.setTextSize(titleTextSize+1);
        btnCheck.setText("答案");
        btnCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(answered!=true){
                    int count=0;
                    //计算正确个数
                    for(int j=0;j<resultIds.size();j++){
                        // Each RecordBean gives row j's blank and result view ids. The comparison
                        // is on text, so a blank showing "7" matches an answer recorded as
                        // Integer.toString(7).
                        RecordBean record = (RecordBean)answerRecords.get(resultIds.get(j));
                        TextView tb = findViewById(record.getBlankId());
                        TextView result = findViewById(record.getResultId());
                        String s1 = tb.getText().toString();
                        String s2 = record.getAnswer();
                        System.out.println("s1="+s1+";s2="+s2);
                        if(s1.equals(s2)){
                            count++;
                        }else{
                            tb.setTextColor(Color.RED);
                        }
                        result.setText("答案："+record.getAnswer());
                    }
                    lastSessionTotal = resultIds.size();
                    lastSessionCorrect = count;
                    if(timerThread!=null){
                        timerThread.setRunning(false);
                    }
                    resetDailyStatsIfNewDay();
                    todayTotal+=lastSessionTotal;
                    todayCorrect += lastSessionCorrect;
                    todayStatsView.setText("今日做题总数："+todayTotal + ", 总正确数："+todayCorrect + " 本次正确数："+lastSessionCorrect);

                    // All correct picks a praise image and anything less a cheer image;
                    // pickRandomImage returns an index into the matching array.
                    if(count == resultIds.size()){
                        showImageToast(correctImages[pickRandomImage(1)]);
                    }else{
                        showImageToast(cheerImages[pickRandomImage(2)]);
                    }
                    answered = true;
                }
            }
        });
        ll.addView(btnCheck);
        if(timerThread!=null){
            //设置计时
            timerThread.setRunning(false);
            timeView.setText("0:0");
        }
        timerThread = new TimerThread();//开始计时
        timerThread.setRunning(true);
        timerThread.start();
    }
    /**
     * Requests a single native ad, and only when Reminder.isReady() is true.
     */
    private void loadNativeAd(){
        if(!Reminder.isReady())
            return;
        nativeAd.loadAD(1);
    }
    /**
     * The banner loads only when Reminder reports ready and its last hour equals
     * Constants.AD_HOUR. The banner view is created and added to its container once, at the
     * createBannerParams size.
     */
    private void loadBanner(){
        if(!Reminder.isReady())
            return;
        if(Reminder.getLastHour()==Constants.AD_HOUR){
            if(bannerView==null){
                bannerContainer = this.findViewById(R.id.adLayout_pm_gdt);
                this.bannerView = new UnifiedBannerView(this, "YOUR_BANNER_AD_ID", new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        String log = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                                error.getErrorMsg());
                        Log.i(tag, log);
                    }

                    @Override
                    public void onADReceive() {
                        Log.i(tag, "onADReceive");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i(tag, "onADExposure");
                    }

                    @Override
                    public void onADClosed() {
                        Log.i(tag, "onADClosed");
                    }

                    @Override
                    public void onADClicked() {
                        Log.i(tag, "onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Log.i(tag, "onADLeftApplication");
                    }
                });
                bannerContainer.addView(bannerView, this.createBannerParams());
            }
            // Each qualifying call reloads the same banner view.
            this.bannerView.loadAD();
        }
    }
    /**
     * The interstitial is shown only when Reminder is scheduled and says to notify, the next hour
     * equals AD_HOUR and an ad has been received. When Reminder says not to notify and no ad is
     * ready for that hour, one is requested instead. interstitialAd is created in onCreate before
     * any call reaches here.
     */
    private void showInterstitial(){
        if(!Reminder.isScheduled())
            return;
        if(Reminder.shouldNotify()){
            //广告已经准备就绪时才显示
            if(Reminder.getNextHour()==Constants.AD_HOUR && spotAdReady==true){
                interstitialAd.show();
                // Cleared so the same ad is not shown twice; a new ad must be received before the
                // next showing.
                spotAdReady = false; //完成插屏广告
            }
        }
        else {
            if(Reminder.getNextHour()==Constants.AD_HOUR && spotAdReady==false){
                interstitialAd.loadAD();//可能会失败
            }
        }
    }
    /**
     * Compares today's date with lastYear, lastMonth and lastDay. On any difference it zeroes both
     * daily counts and stores today; on the same day nothing changes. For example, scoring just
     * after midnight zeroes the counts before the new sheet is added.
     */
    private void resetDailyStatsIfNewDay(){ //每日重新设置统计信息
        Calendar cal = Calendar.getInstance();
        int curyear = cal.get(Calendar.YEAR);
        int curmonth = cal.get(Calendar.MONTH);
        int curday = cal.get(Calendar.DAY_OF_MONTH);
        if( (curyear!=lastYear) || (curmonth!=lastMonth)||(curday!=lastDay)){
            todayTotal = 0;
            lastYear =  curyear;
            lastMonth = curmonth;
            lastDay = curday;
            todayCorrect = 0;
        }
    }
    /**
     * Runs once at startup, after readDailyRecord. The saved counts are kept only if the saved
     * date is today, and the last* fields become today either way so resetDailyStatsIfNewDay
     * compares against them.
     */
    private void restoreDailyStats(){//初始化时进行恢复
        Calendar cal = Calendar.getInstance();
        int curyear = cal.get(Calendar.YEAR);
        int curmonth = cal.get(Calendar.MONTH);
        int curday = cal.get(Calendar.DAY_OF_MONTH);
        if( (curyear!=savedYear) || (curmonth!=savedMonth)||(curday!=savedDay)){
            todayTotal = 0;
            todayCorrect = 0;
        }
        else
        {
            todayTotal = savedAmount;
            todayCorrect = savedRight;
        }
        lastYear = curyear;
        lastMonth = curmonth;
        lastDay = curday;
    }
    /**
     * The answer is chosen by getMode, which generateProblems sets. In mix mode the sign pattern
     * then picks the signs. Any other mode leaves the answer unchanged.
     */
    private void computeAnswer(Progress p){
        if(p.getMode() == Constants.ADD){
            p.setAnswer(p.getFirstOperand() + p.getSecondOperand());//设置题目对应的真正答案
        }else if(p.getMode()==Constants.MINUS){
            p.setAnswer(p.getFirstOperand() - p.getSecondOperand());
        }else if(p.getMode()== Constants.MULTIPLE){
            p.setAnswer(p.getFirstOperand() * p.getSecondOperand());
        }else if(p.getMode() == Constants.DIVISION){
            // Integer division; generateProblems stores the dividend as an exact multiple of the
            // divisor, so nothing is truncated, e.g. 24 ÷ 6 = 4.
            p.setAnswer(p.getFirstOperand() / p.getSecondOperand());
        }else if(p.getMode() == Constants.MIX){
            //混合模式需要其他的处理方式
            if(p.getSignPattern() == Constants.MIX_ADD_ADD){
                p.setAnswer(p.getFirstOperand()+p.getSecondOperand()+p.getThirdOperand());
            }else if(p.getSignPattern() == Constants.MIX_ADD_MINUS){
                //a+b-c的算法
                p.setAnswer(p.getFirstOperand()+p.getSecondOperand()-p.getThirdOperand());
            }else if(p.getSignPattern()==Constants.MIX_MINUS_ADD){
                p.setAnswer(p.getFirstOperand()-p.getSecondOperand()+p.getThirdOperand());
            }else if(p.getSignPattern()==Constants.MIX_MINUS_MINUS){
                p.setAnswer(p.getFirstOperand()-p.getSecondOperand()-p.getThirdOperand());
            }
        }
    }
    /**
     * Fills t with the answers plus random decoys in [0, maxNumber), padded to a multiple of five,
     * in random order. For example, 10 answers need no padding and 12 get 3 decoys. A decoy may
     * equal a real answer, and since scoring compares text, either button then works.
     */
    private void shuffleAnswers(Vector t) {
        Vector tmpA = new Vector(answers);
        int randomLine =0;
        int extra=0;
        int lines = 0;
        if(answers.size()%5==0){
            lines = answers.size()/5;
            extra=0;
        }else{
            lines = answers.size()/5+1;
            extra = 5 - answers.size()%5; //计算当前面剩余的随机数字个数
        }
        randomLine = lines;
        //新添加随机局部
        if(extra>0){
            for(int j=0;j<extra;j++){
                Random random = new Random();
                int value = random.nextInt(maxNumber);
                tmpA.add(value);
            }
        }
        HashMap m = new HashMap();
        int count=0;
        Random random = new Random();
        // Random indexes are drawn until every index has been taken once, with the HashMap serving
        // as the set of used indexes, so each element appears exactly once. For 15 items this
        // takes about 50 draws on average.
        while(count<tmpA.size()){
            int i= random.nextInt(tmpA.size());
            if(m.containsKey(i)!=true){
                m.put(i, "");
                t.add(tmpA.get(i));
                count++;
            }
        }
        System.out.println("lines="+randomLine);
    }
    /**
     * The same padding and shuffle as shuffleAnswers, but over answerTexts and with the decoys
     * stored as strings, so every entry in the choice list is a String like the expected texts.
     */
    private void shuffleAnswerTexts(Vector t){
        Vector tmpA = new Vector(answerTexts);
        int lines = 0; //随机选项中共有多少行
        int extra = 0;
        if(answerTexts.size()%5==0){
            lines = answerTexts.size()/5;
            extra = 0;
        }else{
            lines = answerTexts.size()/5+1;
            extra = 5-answerTexts.size()%5;
        }
        if(extra>0){
            for(int j=0;j<extra;j++){
                Random random = new Random();
                int value = random.nextInt(maxNumber);
                tmpA.add(Integer.toString(value));
            }
        }
        HashMap map = new HashMap();
        int count = 0;
        Random random = new Random();
        while(count<tmpA.size()){
            int i = random.nextInt(tmpA.size());
            if(map.containsKey(i)!=true){
                map.put(i, "");
                t.add(tmpA.get(i));
                count++;
            }
        }
        System.out.println("lines="+lines);
    }
    /**
     * Appends Constants.QUESTION_COUNT problems for mode m to problems, numbered from 1. Each
     * candidate is redrawn until containsProblem finds no match, and the operands are bounded so
     * every answer is a non-negative integer. The redraw loops end only while the range allows
     * more distinct problems than QUESTION_COUNT, and a mode outside the five constants adds
     * nothing.
     */
    private void generateProblems(int m){
        if(m==Constants.ADD){//加法
            int count=0;
            while(count<Constants.QUESTION_COUNT){
                Progress p = new Progress();
                //动态数组随机数的生成方式
                Random random = new Random();
                int  a,b;
                // The pair is redrawn until no earlier problem in this set has the same numbers.
                // The problem number is not compared.
                do{
                    // For example, maxNumber 10 gives operands 0–9, so the answers run from 0 to
                    // 18.
                    a = random.nextInt(maxNumber);
                    b = random.nextInt(maxNumber);
                    p.setFirstOperand(a);
                    p.setSecondOperand(b);
                    p.setProblemNumber(count+1);
                    p.setMode(m);
                }while(containsProblem(p)==true);
                // The answer is computed only after the duplicate check, because containsProblem
                // does not look at the answer.
                computeAnswer(p);
                problems.add(p);
                count++;
            }
        }else if(m==Constants.MINUS){//减法
            int count=0;
            while(count<Constants.QUESTION_COUNT){
                Progress p = new Progress();
                Random random = new Random();
                int a = 0;
                int b = 0;
                do
                {
                    // a is drawn from 1 up (a zero is redrawn) and b from 0..a, so a − b ≥ 0; for
                    // example, a = 6 gives b in 0–6. When a is 0 nothing is set, and the a<=0 test
                    // repeats the draw before containsProblem is reached.
                    a = random.nextInt(maxNumber);
                    if (a>0){
                        b = random.nextInt(a+1);
                        p.setFirstOperand(a);
                        p.setSecondOperand(b);
                        p.setProblemNumber(count+1);
                        p.setMode(m);
                    }
                }while(a<=0||containsProblem(p)==true);

                computeAnswer(p);
                problems.add(p);
                count++;
            }
        }else if(m==Constants.MULTIPLE){
            int count = 0;
            while(count<Constants.QUESTION_COUNT){
                Progress p = new Progress();
                Random random = new Random();
                int a,b;
                do
                {
                    // The first factor ranges over [0, maxNumber), while the second stays within
                    // 0–10 whatever the range.
                    a = random.nextInt(maxNumber);
                    b = random.nextInt(11);//第二个因数在0到10之间
                    p.setFirstOperand(a);
                    p.setSecondOperand(b);
                    p.setProblemNumber(count+1);
                    p.setMode(m);
                }while(containsProblem(p)==true);
                computeAnswer(p);
                problems.add(p);
                count++;
            }

        }else if(m==Constants.DIVISION){
            int count=0;
            while(count<Constants.QUESTION_COUNT){
                Progress p = new Progress();
                Random random = new Random();
                int a, b;
                do
                {
                    // a is the quotient, 1–10 once zero is rejected. For example, with maxNumber
                    // 30 and a = 4, b = nextInt(7) gives 0–6; 0 is redrawn, and b = 6 gives 24 ÷ 6
                    // = 4.
                    a = random.nextInt(11);//商在1到10之间
                    b = 0;
                    if(a>0){
                        do
                        {
                            // maxNumber / a must be at least 2 for a non-zero b to exist; with
                            // maxNumber ≥ 30 and a ≤ 10 it is at least 3.
                            b= random.nextInt(maxNumber/a);
                            // The first operand holds the dividend a*b and the second the divisor
                            // b, so computeAnswer's division gives back exactly a.
                            p.setFirstOperand(a*b);
                            p.setSecondOperand(b);
                            p.setProblemNumber(count+1);
                            p.setMode(m);
                        }while(b<=0||(a*b)>=maxNumber);
                    }
                }while(a<=0||containsProblem(p)==true);
                computeAnswer(p);
                problems.add(p);
                count++;
            }
        }
        else if(m==Constants.MIX){//加减混合
            int count =0;
            while(count<Constants.QUESTION_COUNT){
                Progress p = new Progress();
                Random random = new Random();
                int a,b,c;
                int levels = 4;
                // level, from 0–3, is matched against the MIX_* constants. The minus-minus case
                // goes to the final else, which ends with its own count++ and continue. A level
                // matching none of the four constants advances count there without adding a
                // problem.
                int level = random.nextInt(levels); //随机产生4个层次
                System.out.println("qj: mixType="+level);
                if(level == Constants.MIX_ADD_ADD){ // a + b + c=()
                    do
                    {
                        a = random.nextInt(maxNumber);
                        b = random.nextInt(maxNumber);
                        c = random.nextInt(maxNumber);
                        System.out.println("qj: mixType="+level+",a="+a+",b="+b+",c="+c+",num="+count);
                        p.setFirstOperand(a);
                        p.setSecondOperand(b);
                        p.setThirdOperand(c);
                        p.setProblemNumber(count+1);
                        p.setMode(m);
                        p.setSignPattern(level);
                    }while(containsProblem(p)==true);//避免重复
                }
                else if(level == Constants.MIX_ADD_MINUS){//a+b-c=()
                    do
                    {
                        a = random.nextInt(maxNumber);
                        b = random.nextInt(maxNumber);
                        // A sum of 0 is redrawn. c never exceeds a + b: when the sum is below
                        // maxNumber, c is drawn from 0..a+b; otherwise c < maxNumber ≤ a + b. For
                        // example, with maxNumber 10, a = 7 and b = 5, the sum is 12 and c falls
                        // in 0–9, so the answer is at least 3.
                        if((a+b)>0){
                            if((a+b)<maxNumber){
                                c = random.nextInt(a+b+1);
                            }else{
                                c = random.nextInt(maxNumber);
                            }
                            System.out.println("qj: mixType="+level+",a="+a+",b="+b+",c="+c+",num="+count);
                            p.setFirstOperand(a);
                            p.setSecondOperand(b);
                            p.setThirdOperand(c);
                            p.setProblemNumber(count+1);
                            p.setMode(m);
                            p.setSignPattern(level);
                        }
                    }while((a+b)<=0||containsProblem(p)==true);
                }
                else if (level==Constants.MIX_MINUS_ADD){//a-b+c=()
                    do
                    {
                        a = random.nextInt(maxNumber);
                        if (a>0){
                            // b ≤ a keeps a − b ≥ 0 before c is added, so the answer is never
                            // negative.
                            b = random.nextInt(a+1);
                            c = random.nextInt(maxNumber);
                            p.setFirstOperand(a);
                            p.setSecondOperand(b);
                            p.setThirdOperand(c);
                            p.setProblemNumber(count+1);
                            p.setMode(m);
                            p.setSignPattern(level);
                        }
                    }while(a<=0||containsProblem(p)==true);
                }
                else {
                    // For this level the operands are stored rotated: the first operand gets the
                    // total c, the second gets a and the third gets b. computeAnswer's
                    // first - second - third is then c - a - b.
                    if(level == Constants.MIX_MINUS_MINUS){//c-a-b=()
                        do
                        {
                            a = random.nextInt(maxNumber);
                            // b < maxNumber − a keeps a + b ≤ maxNumber − 1, so randomInRange gets
                            // a non-empty range and c ≥ a + b. For example, with maxNumber 10, a =
                            // 3 and b = 4, c falls in 7–9; c = 8 is stored as 8 − 3 − 4 = 1.
                            b = random.nextInt(maxNumber-a);
                            c = randomInRange(a+b,maxNumber); //保证c-a-b不小于0
                            p.setFirstOperand(c); //总数赋为c
                            p.setSecondOperand(a);
                            p.setThirdOperand(b);
                            p.setProblemNumber(count+1);
                            p.setMode(m);
                            p.setSignPattern(level);
                        }while(containsProblem(p)==true);
                        // Computed and added here because the continue below skips the shared tail
                        // after the if chain.
                        computeAnswer(p);
                        problems.add(p);
                        System.out.println("qj: a= "+c+"b="+a+",r="+p.getAnswer());
                    }
                    count++;
                    continue;
                }
                computeAnswer(p);
                problems.add(p);
                count++;
            }

        }

    }
    //把当日做题统计信息从数据库中恢复
    private void readDailyRecord(){
        // Reads the stats row num=0 into the saved* fields. If several rows match, the last one
        // wins; if none do, the fields keep their zero values. The file must exist at Reminder's
        // path, which onCreate sets and copyDatabase fills first. Errors are printed and leave the
        // saved fields as they were.
        SQLiteDatabase dbDatabase = SQLiteDatabase.openOrCreateDatabase(Reminder.getDatabasePath(),   null);
        try{
            Cursor cr = dbDatabase.rawQuery("select CurYear,CurMonth,CurDay,TodayAmount,TodayRightAmount from mathsys where num=0", null);
            while(cr.moveToNext()){
                savedYear = cr.getInt(0);
                savedMonth = cr.getInt(1);
                savedDay = cr.getInt(2);
                savedAmount = cr.getInt(3);
                savedRight = cr.getInt(4);
            }
            cr.close();
            dbDatabase.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    //对需要的空白区域随机化，直接返回其中之一
    private int randomBlankIndex(int m){
        // 0 is the first operand, 1 the second operand, 2 the answer and 3 the third operand (mix
        // only), each equally likely.
        int space = 3; //0是第一个操作数位置
        //空白区域的个数
        if(m==Constants.MIX)//空白区域多1个
            space = 4;
        Random r = new Random();
        return r.nextInt(space);
    }
    /**
     * Returns a value in [start, end), or 0 when the range is empty; for example, (7, 10) gives 7,
     * 8 or 9.
     */
    private int randomInRange(int start,int end){//[start, end)
        Random r = new Random();
        if(start>=end)
            return 0;
        return r.nextInt(end-start)+start;
    }
    /**
     * Converts a value in the given TypedValue unit to pixels using the current display metrics;
     * for example, 45 dip on a density-2.0 display gives 90 px. Callers truncate the float to an
     * int.
     */
    public float toPixels(int unit, float value){
        Context c = getBaseContext();
        //下一步获取该Context c中有关资源的参考
        Resources r;

        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        //获取单位转换因子，比如知道现在界面用的是哪种单位，包括像素，毫米，磅等等
        return TypedValue.applyDimension(unit, value, r.getDisplayMetrics());//把某种单位值换成px为单位的值  
    }
    /**
     * The bundled database is copied only when the file is missing, so counts already stored
     * survive restarts. The path must match the one given to Reminder.setDatabasePath in onCreate.
     */
    public void copyDatabase() throws IOException{
        String targetPos = getFilesDir().toString()+"/database";
        File dbFolderFile = new  File(targetPos);
        if(!dbFolderFile.exists()){
            dbFolderFile.mkdir(); //如没有database目录，则新建
        }
        File dbFile = new File(dbFolderFile,"stumath1.db3");
        //检查文件是否存在
        if(!dbFile.exists()){
            dbFile.createNewFile();//不存在则建立
            //目标文件的输出流
            FileOutputStream fs = new FileOutputStream(dbFile); //以文件的方式输出，准备把输入流拷贝到文件中
            //打开目录下的文件，作为输入流，准备进行各种操作
            InputStream is = this.getResources().openRawResource(R.raw.stumath);  //打开原始的库文件
            byte[] buffer = new byte[8192]; //内存块大小
            int count=0;
            // read returns -1 at the end of the stream, which ends the loop. Each chunk is written
            // with its actual length, so the last partial buffer adds no stray bytes.
            while((count = is.read(buffer))>0){
                fs.write(buffer, 0, count);
                fs.flush();
            }
            is.close();
            fs.close();
        }
    }
    /**
     * Shows a drawable as a short toast, scaled to 100 dip wide and h*100/w dip high so the aspect
     * ratio holds; for example, a 200×300 bitmap becomes 100×150 dip.
     */
    public void showImageToast(int id){
        ImageView view = new ImageView(this);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        view.setImageBitmap(Bitmap.createScaledBitmap(bmp,
                (int)toPixels(TypedValue.COMPLEX_UNIT_DIP, 100),(int)toPixels(TypedValue.COMPLEX_UNIT_DIP, h*100/w), false));
        view.setBackgroundColor(Color.TRANSPARENT); //设置为透明，传递色值'00000000'
        Toast oToast = new Toast(this);
        oToast.setView(view);
        oToast.setDuration(Toast.LENGTH_SHORT);
        oToast.show();
    }
    /**
     * A TextView holding one space, used as a blank line between the choice grid and the check
     * button.
     */
    public void addSpacer(LinearLayout ll){
        TextView tblank = new TextView(this);//新行
        tblank.setText(" ");
        ll.addView(tblank);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any database access, and it must match the file that copyDatabase writes
        // under getFilesDir()/database.
        Reminder.setDatabasePath(getFilesDir().toString()+"/database/stumath1.db3"); // 设置数据库文件路径
        scrollView = findViewById(R.id.scrollView1);
        // The banner may not load at this point if Reminder is not ready or the current hour is
        // not the ad hour.
        loadBanner(); //t初始化显示banner广告
        loadInterstitialAd();//加载插屏广告
        // Looked up before initNativeAd, whose load callback adds views to this container.
        nativeAdContainer = this.findViewById(R.id.sp_detail_ads_native_container);
        initNativeAd(); //初始化广告
        loadNativeAd();
        // The collections must exist before setupControls, because the range spinner's first
        // selection runs a layout builder that clears and fills them.
        answers = new Vector();
        problems = new Vector();
        blankIds = new Vector();
        blankToChoice = new HashMap();
        pendingList = new Vector();
        resultIds = new Vector();
        answerRecords = new HashMap();
        mode = Constants.ADD;//初始状态是加法
        answerTexts = new ArrayList();
        inputViews = new ArrayList();
        choiceViews = new ArrayList();
        resultViews = new ArrayList();
        Button btnAbout = findViewById(R.id.aboutButton);
        btnAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(MainActivity.this, MathAboutActivity.class);
                startActivity(i);
            }
        });
        //设置计时
        timeView = findViewById(R.id.timeSt);
        timeView.setGravity(Gravity.CENTER);
        // Handler() binds to the looper of the thread that creates it, here the main thread, so
        // messages posted from the timer thread can update timeView.
        timerHandler = new Handler() {//定义处理定时信息的Handler
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String tval = (String) msg.obj;
                timeView.setText(tval);
                lastTimeText = tval;
            }
        };
        //加号操作的按钮逻辑
        ImageButton btnAdd = findViewById(R.id.addBtn);
        btnAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching modes rebuilds the spinners, and the new range spinner's first
                // selection builds the sheet; skipAds makes that build skip the ad calls. Pressing
                // the current mode's button instead regenerates the sheet at once, with ads, and
                // resets a bound above 100 to 10.
                if(mode!=Constants.ADD){
                    mode = Constants.ADD;//如模式改变，则这里设置成加法
                    skipAds = true;//重新设置类型
                    setupControls();
                }else{
                    //如果加法的范围比较大，重新恢复
                    if(maxNumber>100){
                        maxNumber = 10;
                    }
                    applyMode(Constants.ADD);
                }
            }
        });
        //减法按钮的逻辑
        ImageButton btnMinus = findViewById(R.id.minusBtn);
        btnMinus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mode!=Constants.MINUS){
                    mode = Constants.MINUS;
                    skipAds = true;//重新设置类型
                    setupControls();
                }else{
                    if(maxNumber>100){//如果范围过大，恢复
                        maxNumber = 10;
                    }
                    applyMode(Constants.MINUS);
                }
            }
        });
        //乘法按钮的逻辑
        ImageButton btnMultiple = findViewById(R.id.multipleBtn);
        btnMultiple.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mode!=Constants.MULTIPLE){
                    mode = Constants.MULTIPLE;
                    skipAds = true;//重新设置类型
                    setupControls();
                }else{
                    if(maxNumber>100){
                        maxNumber = 10;
                    }
                    applyMode(Constants.MULTIPLE);
                }
            }
        });
        //除法按钮的逻辑
        ImageButton btnDivision = findViewById(R.id.divisionBtn);
        btnDivision.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mode!=Constants.DIVISION){
                    mode = Constants.DIVISION;
                    skipAds = true;//重新设置类型
                    setupControls();
                }else{
                    // A bound below 30 is raised to 30, the smallest division range option, which
                    // generateProblems' divisor draw relies on.
                    if(maxNumber<30){
                        maxNumber = 30;
                    }
                    applyMode(Constants.DIVISION);
                }

            }
        });
        //混合加减法的逻辑
        Button btnMix = findViewById(R.id.mixButton);
        btnMix.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mode!=Constants.MIX){
                    mode = Constants.MIX;
                    skipAds = true;//重新设置类型
                    setupControls();
                }else{
                    // Mix gets no range fix-up; its range options all lie between 10 and 100.
                    applyMode(Constants.MIX);
                }
            }
        });
        //对题目库的初步设置
        try{
            // The copy has to come before the reads, because readDailyRecord needs the file. A
            // failed copy is printed and startup continues.
            copyDatabase();
        }catch(Exception e){
            e.printStackTrace();
        }
        readDailyRecord(); //从数据库中读取记录
        restoreDailyStats();
        // Runs last, since it starts the chain that builds the first sheet with everything above
        // already in place.
        setupControls();      //设置UI
    }
    /**
     * Counts elapsed time in one-second sleeps and posts "m:s" strings to timerHandler. Seconds
     * are not zero-padded, so 65 seconds shows "1:5". setRunning(false) ends the loop after the
     * current sleep and its post.
     */
    class TimerThread extends Thread{
        boolean running=false;
        public void setRunning(boolean run){
            running = run;
        }
        @Override
        public void run() {
            int second = 0,
                    minute = 0;
            while(running){

                try {
                    Thread.sleep(1000);}
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Seconds roll over at 60, so the tick after "0:59" shows "1:0".
                if (++ second == 60)	{
                    minute++;
                    second = 0;
                }
                String tvstr = Integer.toString(minute)+":"+Integer.toString(second);
                Message msg = new Message();
                msg.obj = tvstr;
                // sendMessage queues the text for the main thread, where handleMessage writes it
                // into timeView.
                timerHandler.sendMessage(msg);
            }
        };
    }
    @Override
    protected  void onDestroy(){
        //写数据到数据库
        SQLiteDatabase dbDatabase = SQLiteDatabase.openOrCreateDatabase(Reminder.getDatabasePath(),   null);
        try{
            // Stores the date and counts in row num=0 so readDailyRecord and restoreDailyStats can
            // bring them back at the next launch; the month keeps Calendar's zero-based form.
            dbDatabase.execSQL("update mathsys set CurYear="+lastYear+",CurMonth="+lastMonth+",curDay="+lastDay+",TodayAmount="+todayTotal+",TodayRightAmount="+this.todayCorrect+" where num=0");
            dbDatabase.close();
        }catch(Exception e){e.printStackTrace();
            dbDatabase.close();
        }
        if(timerThread!=null){//停止计时
            timerThread.setRunning(false);
        }
        if(interstitialAd!=null){//插屏广告销毁
            interstitialAd.destroy();
        }
        if (this.bannerView != null) {//banner广告销毁
            this.bannerView.destroy();
        }
        //在onDestroy里销毁之前显示的NativeExpressADView，之前的NativeExpressADView将不可用
        if(nativeAdView!=null){
            nativeAdView.destroy();
        }
        super.onDestroy();
    }
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // A request code other than 1024, or any denied permission in allValid, shows a toast,
        // opens this app's system settings page and closes the activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode != 1024 || !allValid(grantResults)) {
            Toast.makeText( this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + getPackageName()));
            startActivity(i);
            this.finish();
        }
    }
    /**
     * Returns an index into correctImages for classId 1, or into cheerImages for classId 2; any
     * other classId returns 0.
     */
    public int pickRandomImage(int classId){ //根据类别id,随机选择图片，显示出来
        Random rand = new Random();
        int res=0;
        if(classId==1){//表扬
            res = rand.nextInt(correctImages.length);
        }

        if(classId==2){
            res = rand.nextInt(cheerImages.length);
        }
        return res;
    }
}
