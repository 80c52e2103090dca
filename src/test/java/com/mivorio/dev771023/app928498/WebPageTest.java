/*
 * Exercises Custompage883351 by reaching its WebView through R.id.webView1 and reading, through
 * the Robolectric shadow, the last loaded URL, the goBack count and the clients the activity
 * installed. Each test first calls open(), then plays WebView events by calling those clients'
 * callbacks directly. Intents the activity starts are only recorded, and started() takes them back
 * one at a time. When noAppTakes() is on, no intent resolves unless the test registers a matching
 * activity, so the activity's fallback paths run instead.
 */
package com.mivorio.dev771023.app928498;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The page loaded when no NAVIGATION_PAGE extra is given; the error test also uses it as the
     * main page.
     */
    private static final String PAGE = "file:///android_asset/Custompage883351/index.html";

    /**
     * Kept so a test can move the lifecycle on later, as the error test does with pause().
     */
    private ActivityController<Custompage883351> controller;
    private Custompage883351 activity;
    private WebView webView;
    private ShadowWebView web;
    private WebViewClient client;

    /**
     * Each call builds a new activity and replaces all five fields, so tests must call it before
     * touching them; idling runs work posted during setup before any assertion.
     */
    private void open(Intent intent) {
        controller = Robolectric.buildActivity(Custompage883351.class, intent).setup();
        activity = controller.get();
        shadowOf(activity.getMainLooper()).idle();
        webView = activity.findViewById(R.id.webView1);
        web = shadowOf(webView);
        client = web.getWebViewClient();
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), Custompage883351.class));
    }

    /** Follows the link as the WebView would, and returns whether the app took it. */
    private boolean follow(String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    private Intent started() {
        // Takes the oldest unread started intent, or null when there is none, so each follow is
        // matched by one call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void noAppTakes() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // no activity resolves, instead of recording it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void loadsThePageFromTheAssetsWithItsSettings() {
        open();
        assertEquals(PAGE, web.getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.getUseWideViewPort());
        assertEquals("About", activity.getSupportActionBar().getTitle());

        open(new Intent(RuntimeEnvironment.getApplication(), Custompage883351.class)
                .putExtra("com.mivorio.dev771023.app928498.NAVIGATION_PAGE", "/second.html"));
        assertEquals("file:///android_asset/Custompage883351/second.html", web.getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheAppsForTheirKind() {
        open();
        assertTrue(follow("tel:+15551234567"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the "tel:" prefix, leaving just the number.
        assertEquals("+15551234567", dial.getData().getSchemeSpecificPart());

        // Each of these links is expected to go out unchanged as the data of an ACTION_VIEW
        // intent.
        String[] links = {"mailto:info@example.com", "geo:21.4225,39.8262",
                "market://details?id=com.mivorio.dev771023.app928498", "vnd.youtube:dQw4w9WgXcQ"};
        for (String link : links) {
            assertTrue(follow(link));
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }

        assertTrue(follow("https://example.com/news?id=7"));
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/news?id=7", outside.getDataString());

        assertFalse(follow("file:///android_asset/Custompage883351/second.html"));
        assertNull(started());

        assertTrue(follow("mivorio://Gallery194332"));
        assertEquals(Gallery194332.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void linksNoAppTakesShowAToast() {
        open();
        noAppTakes();
        String[][] cases = {{"tel:123", "No dialer is available"},
                {"mailto:a@example.com", "No email clients are configured"},
                {"geo:0,0", "No app found to open the map location"},
                {"market://details?id=x", "No app found to open the market link"},
                {"vnd.youtube:abc", "No app found to open the link"},
                {"http://example.com/", "No app found to open the link"},
                {"mivorio://NoSuchScreen", "Failed to open mivorio://NoSuchScreen"},
                {"mivorio://FileAssetProvider", "Failed to open mivorio://FileAssetProvider"}};
        for (String[] c : cases) {
            // The link is passed as the message so a failure names its case.
            assertTrue(c[0], follow(c[0]));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void failingMainPageIsBlankedAndRetryReloadsIt() {
        open();
        // An error for a sub-resource such as a stylesheet leaves the page in place and shows no
        // dialog.
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://example.com/style.css");
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertEquals("about:blank", web.getLastLoadedUrl());
        // The shadow WebView calls no client callbacks itself, so the test plays the blank page's
        // start by hand.
        client.onPageStarted(webView, "about:blank", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posts, after which the main page is loaded again.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(PAGE, web.getLastLoadedUrl());

        controller.pause();
        ShadowDialog.reset();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshReloadsTheLastRealPageAndShowsLoadingMeanwhile() {
        open();
        client.onPageStarted(webView, PAGE, null);
        assertTrue(activity.refreshItem.isActionViewExpanded());
        client.onPageFinished(webView, PAGE);
        assertFalse(activity.refreshItem.isActionViewExpanded());

        // about:blank does not count as a real page, so refresh loads PAGE rather than the blank
        // page.
        webView.loadUrl("about:blank");
        client.onPageStarted(webView, "about:blank", null);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryBeforeLeaving() {
        open();
        // Faking history: Back with history calls goBack once and the activity stays open.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        // Without history, a key down and up through dispatchKeyEvent finishes the activity and
        // goBack is not called again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void geolocationIsRefusedWhileOffAndStorageQuotaDoubles() {
        open();
        // Starting at true means the assertion fails unless the callback runs with allow false.
        final boolean[] answer = {true};
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = allow;
            }
        });
        assertFalse(answer[0]);

        final long[] quota = {0};
        // With quota 0, estimated size 5000 and total 1000, the updater gets 10000, twice the
        // estimated size.
        web.getWebChromeClient().onExceededDatabaseQuota("db", "https://example.com", 0, 5000, 1000, new WebStorage.QuotaUpdater() {
            @Override
            public void updateQuota(long newQuota) {
                quota[0] = newQuota;
            }
        });
        assertEquals(10000, quota[0]);
    }

    @Test
    public void downloadGoesToAnAppForItsTypeElseOutside() {
        open();
        String url = "https://example.com/guide.pdf";
        // No resolving check is on yet, so the intent typed application/pdf is recorded as
        // started.
        web.getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
        assertEquals("application/pdf", view.getType());

        noAppTakes();
        // This filter matches https VIEW intents with no MIME type, so the typed intent no longer
        // resolves and the activity falls back to one without a type, which the fake browser
        // takes.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter webLinks = new IntentFilter(Intent.ACTION_VIEW);
        webLinks.addCategory(Intent.CATEGORY_DEFAULT);
        webLinks.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, webLinks);
        web.getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
        view = started();
        assertEquals(Uri.parse(url), view.getData());
        assertNull(view.getType());
    }
}
