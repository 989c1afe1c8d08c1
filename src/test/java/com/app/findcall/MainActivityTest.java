/*
 * Robolectric tests for MainActivity and its settings page. Each test starts the activity, moves
 * the pager to page 2, clicks or touches a settings control, then checks saved preferences,
 * toasts, dialogs, and the intents and services that were started or stopped. The helpers idle the
 * main looper, which page changes and posted work need; read preferences under the same
 * string-resource keys the app uses; and take intents from the shadow application's queue of
 * started activities.
 */
package com.app.findcall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.findcall.Database.FindNumberHistoryDatabase;
import com.app.findcall.Database.PrefSettings;
import com.app.findcall.Service.FloatingViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work such as page changes and
        // snackbars has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity settingsPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Page 2 is the settings page; its fragment is created while the looper is idled.
        MainActivity.viewPager.setCurrentItem(2);
        idle();
        return activity;
    }

    /**
     * Each caller passes the default opposite to the value it expects, so the assertion fails if
     * nothing was saved.
     */
    private boolean saved(int key, boolean defaultValue) {
        return PrefSettings.loadBoolean(app, app.getString(key), defaultValue);
    }

    private int savedColour() {
        // Returns 0 when no colour has been saved.
        return PrefSettings.loadInt(app, app.getString(R.string.colorText));
    }

    private void assertToast(int text) {
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static boolean checked(MainActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private Intent nextActivity() {
        // Takes the next started-activity intent from the application's queue, or null when none
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void touch(View view, int action) {
        // The event sits at the origin with no meta state; only the action matters to the handlers
        // under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void startsWithThreePagesAndSettingsShowsTheSavedSettingsAndTheUnpaidColourButton() {
        // These settings are saved before the activity starts, because the page reads them when it
        // is built.
        PrefSettings.save(app, app.getString(R.string.valueOutgoing), false);
        PrefSettings.save(app, app.getString(R.string.autoComplete), false);
        PrefSettings.save(app, app.getString(R.string.DontShowIdentifiesIfContactOnMyPhone), true);

        MainActivity activity = settingsPage();
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        // The incoming and proximity settings were never saved, so their controls show as checked
        // by default.
        assertTrue(checked(activity, R.id.switchIncoming_caller_id));
        assertFalse(checked(activity, R.id.switchOutgoing_caller_id));
        assertFalse(checked(activity, R.id.chbAutoComplete));
        assertTrue(checked(activity, R.id.chbEnableProximity));
        assertTrue(checked(activity, R.id.chbDontShowIdentifiesIfContactOnMyPhone));
        Button colour = activity.findViewById(R.id.btnPockColorText);
        // No full-version package is installed here, so the colour button is disabled and its
        // label ends with the full-version-only text.
        assertFalse(colour.isEnabled());
        assertTrue(colour.getText().toString().endsWith(app.getString(R.string.onlyFullVersion)));
    }

    @Test
    public void callerIdSwitchesAreSaved() {
        MainActivity activity = settingsPage();
        // Each switch starts on, so one click turns it off and the test checks that off was saved.
        activity.findViewById(R.id.switchIncoming_caller_id).performClick();
        assertFalse(saved(R.string.valueIncoming, true));
        activity.findViewById(R.id.switchOutgoing_caller_id).performClick();
        assertFalse(saved(R.string.valueOutgoing, true));
    }

    @Test
    public void checkBoxesAreSavedAndProximityShowsItsGuide() {
        MainActivity activity = settingsPage();
        activity.findViewById(R.id.chbAutoComplete).performClick();
        activity.findViewById(R.id.chbEnableProximity).performClick();
        activity.findViewById(R.id.chbDontShowIdentifiesIfContactOnMyPhone).performClick();
        // The snackbar is posted, so the looper must run before the snackbar can be found.
        idle();
        assertFalse(saved(R.string.autoComplete, true));
        assertFalse(saved(R.string.enableProximity, true));
        assertTrue(saved(R.string.DontShowIdentifiesIfContactOnMyPhone, false));
        // The proximity guide appears after its check box is clicked; the snackbar text is found
        // through the design library's own view id.
        TextView snackbar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(app.getString(R.string.GuideProximity), snackbar.getText().toString());
    }

    @Test
    public void deleteCacheRemovesTheDatabaseFileEvenWhenThereIsNone() {
        MainActivity activity = settingsPage();
        // Opening and closing a writable database creates the file, so the first delete has
        // something to remove.
        new FindNumberHistoryDatabase(activity).getWritableDatabase().close();
        File file = activity.getDatabasePath("FindNumberHistoryDatabase");
        assertTrue(file.exists());
        activity.findViewById(R.id.btnDeleteCache).performClick();
        assertFalse(file.exists());
        // A second click with no file left must still show the toast, so two toasts are counted
        // and the latest is the cache-deleted message.
        activity.findViewById(R.id.btnDeleteCache).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertToast(R.string.CacheIsDeleted);
    }

    @Test
    public void shareSendsTheStoreLink() {
        settingsPage().findViewById(R.id.btnShareApp).performClick();
        Intent share = nextActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the link is checked: the link must end with this app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.app.findcall"));
    }

    @Test
    public void buyOpensTheFullVersionsStorePage() {
        settingsPage().findViewById(R.id.btnBuyFullVersion).performClick();
        // The full version is a separate package, opened by its store id, and a toast reports that
        // the store is opening.
        assertEquals("market://details?id=com.noads.findcall.findcallnoads", nextActivity().getDataString());
        assertToast(R.string.OpenPlayStore);
    }

    @Test
    public void feedbackIconsMailOrOpenTheStoreOnRelease() {
        MainActivity activity = settingsPage();
        ImageView sad = activity.findViewById(R.id.imgSad_Setting);
        // Pressing the icon swaps its image but starts nothing; only the release starts the intent
        // and restores the image.
        touch(sad, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.cry_icon, shadowOf(sad.getDrawable()).getCreatedFromResId());
        assertNull(nextActivity());
        touch(sad, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.sad_icon_white, shadowOf(sad.getDrawable()).getCreatedFromResId());
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.findCallEmail), mail.getDataString());
        // The subject is the feedback subject, then a space, then the version name, which is 1.0
        // under the test build.
        assertEquals(app.getString(R.string.subjectFeedback) + " 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertToast(R.string.BadFeedback);

        ImageView happy = activity.findViewById(R.id.imgHappy_Setting);
        touch(happy, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.love_icon, shadowOf(happy.getDrawable()).getCreatedFromResId());
        touch(happy, MotionEvent.ACTION_UP);
        // Releasing the happy icon opens this app's own store page.
        assertEquals("market://details?id=com.app.findcall", nextActivity().getDataString());
        assertToast(R.string.goodFeedback);
    }

    @Test
    public void likeTheAppShowsTheVersion() {
        settingsPage().findViewById(R.id.tvLikeTheApp).performClick();
        // The version name is appended with no space, unlike in the feedback subject.
        assertEquals(app.getString(R.string.YouUsingVersion) + "1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textColourIsPickedSavedAndResetWithTheFullVersion() {
        // Installing a package under the full version's name makes PaidVersion.bought return true
        // for this test, which enables the colour button and hides the buy button.
        PackageInfo fullVersion = new PackageInfo();
        fullVersion.packageName = "com.noads.findcall.findcallnoads";
        shadowOf(app.getPackageManager()).installPackage(fullVersion);
        // A saved red lets the test tell whether each later step keeps, changes or clears the
        // colour.
        PrefSettings.saveInt(app, app.getString(R.string.colorText), Color.RED);
        MainActivity activity = settingsPage();
        assertEquals(View.GONE, activity.findViewById(R.id.btnBuyFullVersion).getVisibility());

        activity.findViewById(R.id.btnPockColorText).performClick();
        // Opening the picker starts the floating caller window as a preview, with the sample user
        // name as its name extra.
        assertEquals(app.getString(R.string.NameOfUser), shadowOf(activity).getNextStartedService().getStringExtra("name"));
        // Backing out of the dialog stops the preview service once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        assertNotNull(shadowOf(activity).getNextStoppedService());
        activity.findViewById(R.id.btnPockColorText).performClick();
        // Confirming without picking a colour keeps the saved red.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Color.RED, savedColour());

        activity.findViewById(R.id.btnPockColorText).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the item at index 5 saves its colour and stops the preview service right away,
        // before the positive button is pressed.
        shadowOf(dialog).clickOnItem(5);
        int picked = savedColour();
        // The picked colour must not be 0, since 0 is what loadInt returns when nothing is saved.
        assertNotEquals(0, picked);
        assertEquals(FloatingViewService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // Confirming afterwards keeps the colour the pick already saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, savedColour());

        activity.findViewById(R.id.btnPockColorText).performClick();
        // The negative button resets the colour, leaving 0, the same value loadInt gives when
        // nothing is saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, savedColour());
    }

    @Test
    public void settingsHidesTheKeyboardOnlyAsTheCurrentPage() {
        // buildActivity keeps the controller, so the test can pause and resume the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        InputMethodManager imm = (InputMethodManager) controller.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the search field, so the test can see whether it gets hidden.
        imm.showSoftInput(controller.get().findViewById(R.id.etSearch), 0);
        MainActivity.viewPager.setCurrentItem(1);
        idle();
        // Resuming while the call-log page is in view must leave the keyboard open.
        controller.pause().resume();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        MainActivity.viewPager.setCurrentItem(2);
        idle();
        // Resuming with the settings page in view hides the keyboard, so only that page hides it,
        // and only while it is the current page.
        controller.pause().resume();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
