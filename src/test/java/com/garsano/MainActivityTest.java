/*
 * Drives MainActivity under Robolectric and reads its practice page straight from the view tree:
 * the problem table, the totals text, the choice table and the check control sit at fixed child
 * positions of ques_Layout. Right answers come from evaluating each shown problem, so no test
 * depends on how problems are drawn. Tests press buttons, spinners and choices, press the check,
 * then compare red marks, answer labels, the toast image, the timer thread and the static daily
 * totals. Static fields on Reminder and MainActivity outlive one activity, so setUp resets them
 * before each build, and some tests rebuild the activity with start() after changing them.
 */
package com.garsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can run the lifecycle through to destroy and then rebuild with start(), which
     * replaces both fields.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The ad test shows the activity reads Reminder.enabled while it is set up, so these
        // resets must come before start().
        Reminder.enabled = true;
        Reminder.stepCount = 0;
        Reminder.mode = Constants.MODE_DEFAULT;
        MainActivity.todayTotal = 0;
        MainActivity.todayCorrect = 0;
        start();
    }

    private void start() {
        // setup() carries the activity through create, start and resume, so the first page of
        // problems already exists when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs work queued on the main looper, such as spinner selection callbacks, so a test sees
        // its effect before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Child 0 is the problem table, 1 the totals text, 4 the choice table and the last child the
     * check control; the helpers below rely on these positions.
     */
    private LinearLayout page() {
        return activity.findViewById(R.id.ques_Layout);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Keeps only children of the given type, so anything in a table other than rows is skipped.
     */
    private static List<View> children(ViewGroup group, Class<?> type) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                views.add(group.getChildAt(i));
            }
        }
        return views;
    }

    private List<View> rows() {
        return children((TableLayout) page().getChildAt(0), TableRow.class);
    }

    /**
     * Cell 1 of each row holds the whole problem in the standard type; in the fill-in type it
     * holds only the first operand or a blank.
     */
    private List<String> problems() {
        List<String> problems = new ArrayList<>();
        for (View row : rows()) {
            problems.add(text(((TableRow) row).getChildAt(1)));
        }
        return problems;
    }

    // the choice cells of the second table, between the two empty edge cells of each row
    private List<TextView> choices() {
        List<TextView> choices = new ArrayList<>();
        for (View row : children((TableLayout) page().getChildAt(4), TableRow.class)) {
            TableRow r = (TableRow) row;
            for (int i = 1; i < r.getChildCount() - 1; i++) {
                choices.add((TextView) r.getChildAt(i));
            }
        }
        return choices;
    }

    /**
     * A used choice shows empty text, so repeated calls with the same number take the next cell
     * still holding it; a number with no cell fails the test.
     */
    private void tapChoice(int number) {
        for (TextView choice : choices()) {
            if (text(choice).equals(Integer.toString(number))) {
                choice.performClick();
                return;
            }
        }
        fail("no choice " + number);
    }

    private void pressCheck() {
        // The check control is the page's last child, whatever comes before it.
        page().getChildAt(page().getChildCount() - 1).performClick();
    }

    private String totals() {
        return text(page().getChildAt(1));
    }

    /**
     * Trims so a token with padding still parses.
     */
    private static int operand(String s) {
        return Integer.parseInt(s.trim());
    }

    // evaluates a problem as shown, " a + b - c", from left to right
    private static int evaluate(String problem) {
        // Tokens alternate operand and operator: " 7 + 2 - 3" splits into 7, +, 2, -, 3, and the
        // loop reads each operator at an odd index with the operand after it, giving 9 and then 6.
        String[] t = problem.trim().split(" ");
        int result = operand(t[0]);
        for (int i = 1; i < t.length; i += 2) {
            int n = operand(t[i + 1]);
            switch (t[i]) {
                case "+": result += n; break;
                case "-": result -= n; break;
                case "x": result *= n; break;
                case "÷":
                    // Division must be exact with a positive divisor, so a problem with a
                    // remainder fails the test instead of being truncated.
                    assertTrue(problem, n > 0 && result % n == 0);
                    result /= n;
                    break;
                // Any other operator token fails the test.
                default: fail(problem);
            }
        }
        return result;
    }

    private List<Integer> answers() {
        List<Integer> answers = new ArrayList<>();
        for (String problem : problems()) {
            answers.add(evaluate(problem));
        }
        return answers;
    }

    /**
     * Compares images by the colour of their top-left pixel; a drawable that is not a
     * BitmapDrawable makes the cast fail.
     */
    private static int pixel(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    private int toastPixel() {
        // The toast's view is an ImageView, so a check result is judged by which image it shows.
        return pixel(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable());
    }

    /**
     * Position 0 is the standard type and 1 the fill-in type, as the type test uses them.
     */
    private void selectType(int position) {
        activity.typeSpinner.setSelection(position);
        idle();
    }

    // the first choice fills the first blank and empties itself; the filled blank gives it back
    private void tapFirstChoiceAndGiveItBack(TextView firstBlank) {
        TextView choice = choices().get(0);
        String number = text(choice);
        choice.performClick();
        assertEquals(number, text(firstBlank));
        assertEquals("", text(choice));
        firstBlank.performClick();
        assertEquals("", text(firstBlank));
        assertEquals(number, text(choice));
    }

    private void answerAll() {
        // Relies on each tapped choice going into the next empty blank in row order, which the
        // swapped-answer test also shows.
        for (int answer : answers()) {
            tapChoice(answer);
        }
    }

    /**
     * For each button the page gets ten distinct problems and the matching background, a second
     * press builds a different page, and after the check cell 4 of each row labels the evaluated
     * answer; add comes last in the list.
     */
    @Test
    public void eachOperationButtonBuildsANewPageOfRightProblemsWithItsBackground() {
        int[][] modes = {{R.id.minusBtn, R.drawable.summer}, {R.id.multipleBtn, R.drawable.fall},
                {R.id.divisionBtn, R.drawable.winter1}, {R.id.mixButton, R.drawable.bg8}, {R.id.addBtn, R.drawable.spring}};
        for (int[] mode : modes) {
            press(mode[0]);
            List<String> first = problems();
            // The set drops repeats, so a size of ten proves no problem appears twice on a page.
            assertEquals(Constants.QUESTION_COUNT, new HashSet<>(first).size());
            assertEquals(pixel(activity.getDrawable(mode[1])), pixel(activity.findViewById(R.id.detailmainView1).getBackground()));
            press(mode[0]);
            assertNotEquals(first, problems());
            List<Integer> answers = answers();
            pressCheck();
            for (int i = 0; i < answers.size(); i++) {
                assertEquals("答案：" + answers.get(i), text(((TableRow) rows().get(i)).getChildAt(4)));
            }
        }
    }

    @Test
    public void eachModeKeepsItsBounds() {
        press(R.id.minusBtn);
        for (String p : problems()) {
            String[] t = p.trim().split(" ");
            // Subtraction keeps the first operand below 10 and never subtracts more than it, so no
            // difference is negative.
            assertTrue(p, operand(t[0]) < 10 && operand(t[2]) <= operand(t[0]));
        }
        press(R.id.multipleBtn);
        for (String p : problems()) {
            String[] t = p.trim().split(" ");
            assertTrue(p, operand(t[0]) < 10 && operand(t[2]) <= 10);
        }
        press(R.id.divisionBtn);
        for (String p : problems()) {
            String[] t = p.trim().split(" ");
            // The dividend stays below 30 and the quotient between 1 and 10, with evaluate already
            // requiring exact division.
            assertTrue(p, operand(t[0]) < 30 && evaluate(p) >= 1 && evaluate(p) <= 10);
        }
        press(R.id.mixButton);
        Set<String> patterns = new HashSet<>();
        // Builds up to 20 pages, stopping early once all four sign patterns have appeared; t[1] +
        // t[3] joins the two operators, so " 5 - 2 + 3" gives "-+".
        for (int page = 0; page < 20 && patterns.size() < 4; page++) {
            for (String p : problems()) {
                String[] t = p.trim().split(" ");
                patterns.add(t[1] + t[3]);
                // Every operand stays below 10 and the left-to-right result is never negative.
                assertTrue(p, evaluate(p) >= 0 && operand(t[0]) < 10 && operand(t[2]) < 10 && operand(t[4]) < 10);
            }
            press(R.id.mixButton);
        }
        assertEquals(Set.of("++", "+-", "-+", "--"), patterns);
    }

    @Test
    public void rangeSpinnerSetsTheLargestNumber() {
        // Position 4 widens the numbers to below 100; at least one operand of 10 or more shows the
        // range really changed.
        activity.rangeSpinner.setSelection(4);
        idle();
        int largest = 0;
        for (String p : problems()) {
            String[] t = p.trim().split(" ");
            assertTrue(p, operand(t[0]) < 100 && operand(t[2]) < 100);
            largest = Math.max(largest, Math.max(operand(t[0]), operand(t[2])));
        }
        assertTrue(largest >= 10);
    }

    @Test
    public void typeSpinnerSwitchesBetweenStandardAndFillIn() {
        // Fill-in rows have 8 cells with the blank in cell 1, 3 or 5; blanks in more than one of
        // these places across rows show the position varies, and inputViews holds one blank per
        // row.
        selectType(1);
        Set<Integer> blankPlaces = new HashSet<>();
        for (View row : rows()) {
            TableRow r = (TableRow) row;
            assertEquals(8, r.getChildCount());
            for (int i : new int[] {1, 3, 5}) {
                if (text(r.getChildAt(i)).isEmpty()) {
                    blankPlaces.add(i);
                }
            }
        }
        assertTrue(blankPlaces.size() > 1);
        assertEquals(Constants.QUESTION_COUNT, activity.inputViews.size());

        selectType(0);
        // Back in the standard type rows have 6 cells and every problem evaluates again.
        assertEquals(6, ((TableRow) rows().get(0)).getChildCount());
        assertEquals(Constants.QUESTION_COUNT, answers().size());
    }

    @Test
    public void standardAnsweringFillsAndReturnsChoicesAndMarksWrongAnswers() {
        // Cell 3 of a standard row is its answer blank.
        tapFirstChoiceAndGiveItBack((TextView) ((TableRow) rows().get(0)).getChildAt(3));

        // right answers everywhere but in two rows, which get each other's
        List<Integer> answers = answers();
        // Finds the first later row whose answer differs from row 0; with answers 5, 5, 7 it stops
        // at 2, so the swap makes exactly two answers wrong.
        int other = 1;
        while (answers.get(other).equals(answers.get(0))) {
            other++;
        }
        List<Integer> given = new ArrayList<>(answers);
        given.set(0, answers.get(other));
        given.set(other, answers.get(0));
        for (int n : given) {
            tapChoice(n);
        }
        pressCheck();
        for (int i = 0; i < answers.size(); i++) {
            TableRow row = (TableRow) rows().get(i);
            // Only the two swapped rows turn red, while every row's cell 4 still labels its own
            // right answer.
            assertEquals(i == 0 || i == other, ((TextView) row.getChildAt(3)).getCurrentTextColor() == Color.RED);
            assertEquals("答案：" + answers.get(i), text(row.getChildAt(4)));
        }
        assertTrue(totals(), totals().endsWith("本次正确数：8"));
        // A score below full shows this image rather than the full-score one.
        assertEquals(pixel(activity.getDrawable(R.drawable.jiayou7)), toastPixel());

        // A second check shows no new toast and leaves today's totals at 10 and 8, so one page
        // counts only once.
        int toasts = ShadowToast.shownToastCount();
        pressCheck();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(10, MainActivity.todayTotal);
        assertEquals(8, MainActivity.todayCorrect);
    }

    @Test
    public void fillInAnsweringFillsBlanksAndChecksThem() {
        selectType(1);
        List<Integer> missing = new ArrayList<>();
        for (View row : rows()) {
            TableRow r = (TableRow) row;
            String a = text(r.getChildAt(1)), b = text(r.getChildAt(3)), sum = text(r.getChildAt(5));
            // The missing number comes from the other two: a blank first operand is sum minus b, a
            // blank second is sum minus a, otherwise the sum is missing; a blank first operand
            // with 4 and 9 gives 5.
            missing.add(a.isEmpty() ? operand(sum) - operand(b) : b.isEmpty() ? operand(sum) - operand(a) : operand(a) + operand(b));
        }
        tapFirstChoiceAndGiveItBack((TextView) activity.inputViews.get(0));

        for (int n : missing) {
            tapChoice(n);
        }
        pressCheck();
        for (int i = 0; i < missing.size(); i++) {
            // Fill-in rows put the answer label in cell 6.
            assertEquals("答案：" + missing.get(i), text(((TableRow) rows().get(i)).getChildAt(6)));
        }
        assertTrue(totals(), totals().endsWith("本次正确数：10"));
        assertEquals(pixel(activity.getDrawable(R.drawable.right1)), toastPixel());
    }

    @Test
    public void timerCountsSecondsAndStopsAtTheCheck() throws InterruptedException {
        // The timer runs on its own thread in real time, so the test sleeps for real and idle then
        // runs main-looper work before the shown time is read; "0:1" has unpadded seconds.
        Thread.sleep(1500);
        idle();
        assertEquals("0:1", text(activity.findViewById(R.id.timeSt)));
        // The check stops the timer thread within the join's wait.
        pressCheck();
        activity.timerThread.join(1500);
        assertFalse(activity.timerThread.isAlive());

        // A new page starts a new timer thread, which destroying the activity stops.
        press(R.id.addBtn);
        Thread timer = activity.timerThread;
        assertTrue(timer.isAlive());
        controller.pause().stop().destroy();
        timer.join(1500);
        assertFalse(timer.isAlive());
    }

    @Test
    public void todaysTotalsAreSavedAndRestoredTheSameDay() {
        // Before a check the line shows today's two totals; after it the line takes a different
        // shape that adds this page's correct count.
        assertEquals("今日做题总数：0, 今日总正确数：0", totals());
        answerAll();
        pressCheck();
        assertEquals("今日做题总数：10, 总正确数：10 本次正确数：10", totals());
        assertEquals(pixel(activity.getDrawable(R.drawable.right1)), toastPixel());
        controller.pause().stop().destroy();

        // Zeroing the statics before rebuilding proves the 10 and 10 come back from storage, not
        // memory.
        MainActivity.todayTotal = 0;
        MainActivity.todayCorrect = 0;
        start();
        assertEquals("今日做题总数：10, 今日总正确数：10", totals());
        controller.pause().stop().destroy();

        // Setting CurYear to 2000 in row num 0 of mathsys makes the saved day stale, so the next
        // start shows zero totals.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Reminder.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update mathsys set CurYear=? where num=?", new Object[] {2000, 0});
        db.close();
        start();
        assertEquals("今日做题总数：0, 今日总正确数：0", totals());
    }

    @Test
    public void checkOnANewDayStartsTheTotalsFromZero() {
        // lastYear 2000 makes the check treat the page as a new day: totals restart from this page
        // alone, 10 done and 0 right since nothing was answered.
        MainActivity.todayTotal = 30;
        MainActivity.todayCorrect = 20;
        activity.lastYear = 2000;
        pressCheck();
        assertEquals(10, MainActivity.todayTotal);
        assertEquals(0, MainActivity.todayCorrect);
    }

    @Test
    public void aboutButtonOpensTheAboutPage() {
        press(R.id.aboutButton);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MathAboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adsAreRequestedWhenOnAndThePageGoesOn() {
        // The banner container holds one UnifiedBannerView; each new page raises
        // Reminder.stepCount by one and keeps that single banner.
        ViewGroup banner = activity.findViewById(R.id.adLayout_pm_gdt);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        int steps = Reminder.stepCount;
        List<String> before = problems();
        press(R.id.addBtn);
        assertEquals(steps + 1, Reminder.stepCount);
        assertEquals(1, banner.getChildCount());
        assertNotEquals(before, problems());

        controller.pause().stop().destroy();
        // With ads off the rebuilt activity adds no banner and leaves stepCount at 0, yet still
        // builds a page of ten problems.
        Reminder.enabled = false;
        Reminder.stepCount = 0;
        start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adLayout_pm_gdt)).getChildCount());
        assertEquals(0, Reminder.stepCount);
        assertEquals(Constants.QUESTION_COUNT, problems().size());
    }

    @Test
    public void refusedPermissionOpensTheSettingsAndCloses() {
        // Request code 1024 with every result 0, the granted value, shows no toast and keeps the
        // activity open.
        activity.onRequestPermissionsResult(1024, new String[] {"p"}, new int[] {0});
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());

        // One result of -1, the denied value, shows the toast, opens this app's details page in
        // Settings and finishes.
        activity.onRequestPermissionsResult(1024, new String[] {"p", "q"}, new int[] {0, -1});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garsano", settings.getData().toString());
        assertTrue(activity.isFinishing());

        start();
        // Any other request code opens the settings and finishes even when every result is
        // granted.
        activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
