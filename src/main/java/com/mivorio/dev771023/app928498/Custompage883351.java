/*
 * Hosts a WebView screen that loads a bundled asset page named by an intent extra, a saved WebView
 * state, or a default URL from resources, and decides for each link whether the WebView loads it
 * or another app opens it. AppWebViewClient routes taps through handleUrl, tracks currentUrl for
 * refresh and retry, and keeps lastUrl so a later about:blank navigation can replay it.
 * AppChromeClient answers page geolocation prompts, parking the WebView callback in geoCallback
 * and geoOrigin until onRequestPermissionsResult with request code 1 delivers the runtime
 * permission outcome. Page start and finish toggle pageLoading and the refresh item's expanded
 * state, while onPause and onResume pause the WebView and cookie syncing and set the resumed flag
 * that gates the error dialog.
 */
package com.mivorio.dev771023.app928498;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage883351 extends MivorioActivity {
    /**
     * Static, so every instance shares one helper; isParentReachable passes it this activity and
     * "material".
     */
    private static MivorioActivity.ParentNavigationHelper parentChecker = new MivorioActivity.ParentNavigationHelper();
    private int pendingRequestCode = -1;
    int adSlotId = -1;
    WebView webView;
    /**
     * When true, non-local links leave the WebView through UriIntents. When false, sms and smsto
     * links go through openUriExternally and other links load inside the WebView.
     */
    private boolean openExternally = true;
    /**
     * Set in onPageStarted for every URL except about:blank, so it keeps the last real page for
     * refresh, the Retry button and the error-URL match.
     */
    private String currentUrl;
    /**
     * True from onPageStarted to onPageFinished; lets onCreateOptionsMenu show the indicator if
     * the menu is built mid-load.
     */
    private boolean pageLoading = false;
    /**
     * Null until onCreateOptionsMenu runs, so each use checks it first.
     */
    MenuItem refreshItem;
    /**
     * While false, setGeolocationEnabled is not called and every page location prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Hold a pending page prompt across the asynchronous permission request;
     * onRequestPermissionsResult answers it and resets both to null.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    private static String[] locationPermissions = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Looks up a public no-argument WebView method by name and invokes it; a lookup or invocation
     * failure is swallowed, so the call then does nothing.
     */
    private void callWebViewMethod(String method) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * The expanded action view of the refresh item is the loading indicator; onPageFinished
     * collapses it.
     */
    protected final void startLoadingIndicator() {
        if (refreshItem != null) {
            refreshItem.expandActionView();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage883351_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    private final class AppChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String databaseIdentifier, String quotaUrl, long currentDatabaseSize, long estimatedSize, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the page's estimate, e.g. an estimatedSize of 1000 bytes yields a
            // quota of 2000.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // With both permissions held, the origin is allowed at once; the last argument
                // false means WebView does not remember the answer.
                if (ContextCompat.checkSelfPermission(Custompage883351.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage883351.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before asking, because the answer arrives later through the dialog
                    // buttons or onRequestPermissionsResult.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // When the system wants no rationale for either permission, the request goes
                    // straight out; otherwise an explanation dialog comes first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage883351.this, android.Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage883351.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Custompage883351.this, locationPermissions, 1);
                    } else {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The outcome reaches the page later through
                                        // onRequestPermissionsResult with code 1.
                                        ActivityCompat.requestPermissions(Custompage883351.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        // Dismissing the dialog without a button also denies, so the page's prompt
                        // still gets an answer.
                        DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage883351.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        builder.setOnCancelListener(cancel);
                        builder.create().show();
                    }
                }
            } else {
                // Geolocation is off for this screen, so the prompt is refused without asking the
                // user.
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class AppWebViewClient extends WebViewClient {
        /**
         * Acts only when the failing URL is the main page in currentUrl; failures for other
         * resources are ignored.
         */
        private void handleLoadError(WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                final WebView v = view;
                // Replaces the WebView error page. onPageStarted skips about:blank, so currentUrl
                // stays the failed URL for Retry, and onPageFinished clears history for the blank
                // page.
                view.loadUrl("about:blank");
                // No dialog is built while the activity is paused or finishing.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage883351.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                v.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.support.v7.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }

        /**
         * Lists the eight schemes that handleUrl hands to other apps; used only when replaying
         * lastUrl after an about:blank.
         */
        private boolean isExternalScheme(String scheme) {
            return "mivorio".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
        }

        /**
         * Records the URI in lastUrl before trying, then starts an Intent for it. Any exception
         * shows the given message unless its id is 0 and returns false; callers here ignore the
         * result.
         */
        private boolean launchIntent(String intentAction, Uri uri, int error_stringId) {
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (error_stringId != 0) {
                    Toast.makeText(getApplicationContext(), error_stringId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Like launchIntent, but UriIntents.createIntent builds the Intent for the scheme and the
         * failure message is fixed.
         */
        private boolean openUriExternally(final Uri uri, String scheme) {
            lastUrl = uri.toString();

            try {
                Intent intent = UriIntents.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Last URL handled or opened, starting empty; read when the WebView navigates to
         * about:blank to decide what to show instead.
         */
        String lastUrl = "";

        /**
         * Returns true when the WebView must not load the URI and false when it should. Checks run
         * in order: app links, then per-scheme handlers, then the openExternally branch, then
         * about:blank replay. For example, a tel URI becomes a dial URI tagged by addTracking with
         * 5432, opens the dialer and returns true.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String url;
            String scheme = uri.getScheme();
            url = uri.toString();

            if (UriChecks.isAppLink(uri)) {
                if (!UriIntents.openAppLink(Custompage883351.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.displayString(uri)), Toast.LENGTH_SHORT).show();
                }
                // Recorded whether or not the app link opened, and the WebView never loads it.
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                uri = UriIntents.addTracking(UriChecks.toDialUri(uri), 5432);
                launchIntent(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                uri = UriIntents.addTracking(uri, 5432);
                openUriExternally(uri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                uri = UriIntents.addTracking(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                uri = UriIntents.addTracking(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                uri = UriIntents.addTracking(uri, 5432);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                uri = UriIntents.addTracking(uri, 5383);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    if (UriChecks.isLocal(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    externalUri = UriIntents.toExternal(uri);
                    externalUrl = externalUri.toString();
                    try {
                        UriIntents.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (Exception ex) {
                    if (UriChecks.isLocal(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.displayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (externalUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.displayString(externalUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = externalUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.displayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                }
            } else if (!"file:///android_asset/webkit/".equals(url)) {
                // A blank page replays lastUrl. If its scheme is one of the external ones,
                // handleUrl runs again on it, e.g. a saved mailto URI reopens the mail app;
                // otherwise lastUrl is loaded back into the WebView.
                if ("about:blank".equalsIgnoreCase(url)) {
                    final Uri lastUri = Uri.parse(lastUrl);

                    boolean hasExternalScheme = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        hasExternalScheme = isExternalScheme(lastScheme);
                    }

                    if (hasExternalScheme) {
                        handleUrl(view, lastUri);
                        return true;
                    }

                    view.loadUrl(lastUrl);
                    return true;
                } else {
                    // Any other URL is recorded and loaded by the WebView itself.
                    lastUrl = url;
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Newer platforms call this overload; older ones call the String overload below, and both
         * end in handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and lastUrl takes that value.
            if (url == null || url.equals("")) {
                lastUrl  = url;
                return true;
            } else {
                return handleUrl(view, Uri.parse(url));
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) { }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                refreshItem.collapseActionView();
            }
            // Flushes cookies to storage after each page finishes.
            CookieSyncManager.getInstance().sync();
            // Clearing history after a blank page keeps the back key, which walks WebView history
            // in onKeyDown, from returning to the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            startLoadingIndicator();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        /**
         * This overload also fires for subresources; handleLoadError's currentUrl check ignores
         * those.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createInstance here must come before the getInstance calls in onResume, onPause and
        // onPageFinished.
        super.onCreate(savedInstanceState);

        // The ad slot id is fetched only while it still has its -1 default.
        if (adSlotId == -1) {
            adSlotId = AdConfig.getAdSlotId(this);
        }

        setToolbarTitle(R.string.Custompage883351_activity_title);
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name. For this app it is
        // /data/data/com.mivorio.dev771023.app928498/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName()+ "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies are set only where these settings exist, API
        // 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON); // Android API level 8 and above.
        } 
        // One flag drives pinch zoom, overview mode and wide viewport together; the on-screen zoom
        // buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download is offered to an app that handles its MIME type. If none exists,
                // the URL is opened through UriIntents instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UriIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev771023.app928498.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String url = "file:///android_asset/" + "Custompage883351" + navigationPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage883351_webview_content));
        }

        // Ads load here and again in onDelayedAdLoad.
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through WebView history first and falls to the default behaviour
        // only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Captured so the page callbacks can expand and collapse it; if a page is already loading,
        // the indicator is shown at once.
        refreshItem = menu.findItem(R.id.refresh);

        if (pageLoading) {
            startLoadingIndicator();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null) {
                    // Loads currentUrl, not reload(), so after an error the failed page is fetched
                    // again instead of the about:blank that replaced it; reload() is used only
                    // before any page has started.
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops cookie syncing; resumed false keeps
        // handleLoadError from showing dialogs in the background.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * False until the first onResume; read by handleLoadError before showing a dialog.
     */
    private boolean resumed;
    @Override
    protected void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView state into the same bundle that onCreate passes to restoreState when
        // no navigation extra is set.
        webView.saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the location request. Without a pending callback the result goes to the
        // superclass.
        switch (requestCode) {
            case 1:
                if (geoCallback != null && geoOrigin != null) {
                    // An empty result, as when the request is interrupted, denies. Each result
                    // must be granted: fine granted with coarse denied gives allGranted false.
                    if (grantResults.length > 0) {
                        boolean allGranted = true;
                        for (int grantResult : grantResults) {
                            allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                        }
                        geoCallback.invoke(geoOrigin, allGranted, false);
                        // Cleared so a later result cannot answer the same prompt twice.
                        geoCallback = null;
                        geoOrigin = null;
                    } else {
                        geoCallback.invoke(geoOrigin, false, false);
                        geoCallback = null;
                        geoOrigin = null;
                    }
                    break;
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
