/*
 * Robolectric tests for MainActivity, which hosts a web page and exposes itself to it as a
 * JavaScript bridge. Each test drives bridge methods directly or from a separate thread. It then
 * checks the javascript: URL the web view was last asked to load, or the dialog, intent, toast,
 * wake lock or input type that resulted. The helpers combine as follows: fromThePage runs a call
 * off the main thread, idle runs what that call queued on the main looper, and choose clicks a
 * context-menu item and reads the resulting URL through lastCall.
 */
package com.example.chronocumapocket2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built in a field initializer, so JUnit's fresh instance per test gives every test its own
     * activity, already created, started and resumed by setup().
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** Cordova gives its web view the id 100. */
    private WebView webView() {
        return (WebView) activity.findViewById(100);
    }

    /** The page calls the bridge from the web view's own thread, not from the main one. */
    private void fromThePage(Runnable call) throws InterruptedException {
        // A one-slot array lets the lambda hand back whatever it threw, since a lambda can only
        // capture effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try { call.run(); } catch (Throwable t) { thrown[0] = t; }
        });
        bridge.start();
        // Joining guarantees the bridge call has returned before the test checks anything.
        bridge.join();
        // Rethrowing makes a failure on the bridge thread fail the test instead of dying unseen
        // with that thread.
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }

    private void idle() {
        // Runs every task queued on the main looper, such as work a bridge call posted from
        // another thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCall() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Checks the header of the context menu just opened, chooses the item with that id, returns what the page was asked to run. */
    private String choose(String header, int id) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(header, menu.getTitle().toString());
        // The loop has no bound and stops only when an item carries the wanted id.
        for (int i = 0; ; i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == id) {
                menu.clickOnItem(i);
                // Since this reads the last loaded URL, an item that loads nothing returns
                // whatever was loaded before.
                return lastCall();
            }
        }
    }

    @Test
    public void startLoadsThePageWithTheBridge() {
        assertEquals("file:///android_asset/www/index.html", lastCall());
        // The activity itself, not a helper object, must be registered under the name the page
        // uses.
        assertSame(activity, shadowOf(webView()).getJavascriptInterface("MainActivity"));
    }

    @Test
    public void optionsMenuFollowsShowMainMenu() throws InterruptedException {
        activity.show_main_menu(1);
        activity.openOptionsMenu();
        // With show_main_menu(1) the options menu holds six items, and with show_main_menu(2) it
        // holds two.
        assertEquals(6, activity.main_menu2.size());
        shadowOf(activity).clickMenuItem(R.id.action_menu_histo);
        assertEquals("javascript:(function(){load_page('synthese');})();", lastCall());
        activity.show_main_menu(2);
        assertEquals(2, activity.main_menu2.size());
        fromThePage(() -> activity.show_main_menu(1));
        // The call from the bridge thread must not touch the menu directly; the change shows up
        // only after the main looper runs at the next step.
        assertEquals("the menu changes on the main thread only", 2, activity.main_menu2.size());
        idle();
        assertEquals(6, activity.main_menu2.size());
    }

    @Test
    public void mainContextMenu() throws InterruptedException {
        fromThePage(activity::openMenu_gene);
        idle();
        assertEquals("javascript:search_maj_menu();", choose("Menu principal", R.id.action_menu_maj));
    }

    @Test
    public void folderMenuPassesTheFolderAndAbortRunsNothing() {
        activity.openMenu_user("Dossier Jean", "3", "4", "Cuma du Val", "Jean");
        assertEquals("javascript:delete_dossier('3','4','Cuma du Val','Jean');", choose("Dossier Jean", R.id.action_menu_user_delete));
        activity.openMenu_user("Dossier Jean", "3", "4", "Cuma du Val", "Jean");
        // Abort is checked by seeing the same URL as the previous delete, meaning nothing new was
        // loaded.
        assertEquals("javascript:delete_dossier('3','4','Cuma du Val','Jean');", choose("Dossier Jean", R.id.action_menu_user_abort));
        activity.openMenu_user("Dossier d'Anne", "5", "4", "Cuma de l'Ouest", "Anne");
        // The apostrophe in the Cuma name is backslash-escaped inside the quoted JavaScript
        // argument, while the dialog title keeps its raw apostrophe.
        assertEquals("javascript:synchro_dossier('5','4','Cuma de l\\'Ouest','Anne');", choose("Dossier d'Anne", R.id.action_menu_user_synchro));
    }

    @Test
    public void newInterventionMenu() {
        activity.openMenu_interv();
        assertEquals("javascript:param_interv_idinterv=''; load_page('intervention_f');",
                choose("Nouvelle intervention", R.id.action_menu_interv_frais));
    }

    @Test
    public void historyMenu() {
        activity.openMenu_histo("Intervention 7", "7");
        assertEquals("javascript:view_interv('7');", choose("Intervention 7", R.id.action_menu_histo_view));
    }

    @Test
    public void actMenu() {
        activity.openMenu_act("Acte 12", "12");
        assertEquals("javascript:replace_act('12');", choose("Acte 12", R.id.action_menu_act_remplacer));
    }

    @Test
    public void roundMemberMenu() {
        activity.openMenu_tour_adh("Adhérent 5", "5");
        assertEquals("javascript:delete_tour_adh('5');", choose("Adhérent 5", R.id.action_menu_tour_adh_delete));
    }

    @Test
    public void contextMenuOpensOnlyAfterAnOpenMenuCall() {
        activity.openContextMenu(webView());
        // Without a preceding openMenu call, opening the context menu shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.openMenu_gene();
        // Clears what openMenu_gene may have shown, so the next assertion sees only the second
        // openContextMenu call, which must also show nothing.
        ShadowAlertDialog.reset();
        activity.openContextMenu(webView());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openFileViewsThePdf() {
        activity.openFile("/sdcard/plan.pdf");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("file:///sdcard/plan.pdf"), intent.getData());
        assertEquals("application/pdf", intent.getType());
    }

    @Test
    public void openAPKFileInstallsInANewTask() {
        activity.openAPKFile("/sdcard/maj.apk");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("file:///sdcard/maj.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Masking checks that the new-task flag is set while ignoring any other flags on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void wakeLockOnThenOff() {
        activity.wake_lock_on();
        assertTrue(activity.wl.isHeld());
        activity.wake_lock_off();
        assertFalse(activity.wl.isHeld());
        activity.wake_lock_on();
        // Destroying the activity with the lock held must release it.
        controller.destroy();
        assertFalse(activity.wl.isHeld());
    }

    @Test
    public void testShowsAToast() {
        activity.test();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void init2UsesTheCustomWebView() {
        activity.init2();
        assertTrue(webView() instanceof CustomWebView);
        // The custom web view must hand the keyboard a MyCustomInputConnection.
        assertTrue(webView().onCreateInputConnection(new EditorInfo()) instanceof MyCustomInputConnection);
    }

    @Test
    public void customEditTextAddsTheDecimalFlagToNumbersOnly() {
        CustomEditText view = new CustomEditText(activity);
        EditorInfo number = new EditorInfo();
        number.inputType = InputType.TYPE_CLASS_NUMBER;
        view.onCreateInputConnection(number);
        // For a number field the decimal flag is OR-ed in, so TYPE_CLASS_NUMBER becomes
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, number.inputType);
        EditorInfo text = new EditorInfo();
        text.inputType = InputType.TYPE_CLASS_TEXT;
        view.onCreateInputConnection(text);
        // A text field's input type is left exactly as the caller set it.
        assertEquals(InputType.TYPE_CLASS_TEXT, text.inputType);
    }
}
