/*
 * Starts MainActivity under Robolectric, then asks the Capacitor bridge's local server for the
 * app's root URL and checks that the returned page contains both the app title and the
 * nativeBridge marker.
 */
package com.dalrorel.archivecinema;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import com.getcapacitor.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
  @Test
  public void showsTheWebApp() throws Exception {
    // A current WebView package is registered on the shadow before the activity is built, because
    // the activity creates its WebView during setup.
    PackageInfo webView = new PackageInfo();
    webView.packageName = "com.android.webview";
    webView.versionName = "120";
    ShadowWebView.setCurrentWebViewPackage(webView);
    Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
    WebResourceRequest request = mock(WebResourceRequest.class);
    // A trailing slash is added so the local server treats this as a request for the app's root
    // page.
    when(request.getUrl()).thenReturn(Uri.parse(bridge.getAppUrl() + "/"));
    // The response body is read in full and decoded with the platform default charset.
    String page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
    assertTrue(page.contains("Archive Cinema") && page.contains("nativeBridge"));
  }
}
