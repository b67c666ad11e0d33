/*
 * Robolectric tests of the bridge calls that reach outside services (location, push-token
 * deletion, browser sign-in, the alnozo report and the NSTracker conversion flow), each sent to a
 * freshly launched MainActivity through CallChannel.call and checked through the Reply it returns.
 * A Reply's answers list stays empty until the call is answered. Calls that finish later are
 * driven either by delivering an activity result or by await, which pumps the main looper while
 * background work runs. Network tests point the code at a LocalServer and inspect what it
 * received, and the static tracker and referrer settings are cleared after each test.
 */
package com.lge.lgemembership;

import static com.lge.lgemembership.CallChannel.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import app.util.AlnozoReporter;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mitetix.nstation.advertiser.NSTracker;
import com.mitetix.nstation.advertiser.common.AdvertiserConstants;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.ConversionServer;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
  /**
   * JUnit makes a new test-class instance for each test method, so every test gets its own
   * launched activity. Static settings are not reset this way, which is why resetTracker exists.
   */
  private final MainActivity activity = CallChannel.launch();

  /**
   * Clears the static debug flag and referrer that some tests set, so toasts and referrer answers
   * do not leak into later tests. A null referrer makes the stub referrer service report itself
   * unavailable.
   */
  @After
  public void resetTracker() {
    NSTracker.setDebugEnabled(false);
    InstallReferrerClient.setReferrer(null);
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // Each pass idles the main looper so posted callbacks and toasts run, then sleeps 20 ms to let
    // background threads progress. Once ten seconds have passed the assertion fails with "timed
    // out", so a hang becomes a failure after roughly 500 passes.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void currentLocationFromLastFixOrError() {
    // With no last known fix, the call answers an error whose element 1 is the code
    // LOCATION_ERROR.
    assertEquals("LOCATION_ERROR", call(activity, "location", "getCurrentLocation", null).answers.get(0)[1]);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(37.5);
    fix.setLongitude(127.0);
    LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    // Once the GPS provider has a last known fix, the same call answers a map of that fix's
    // latitude and longitude.
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    assertEquals(Map.of("latitude", 37.5, "longitude", 127.0),
        call(activity, "location", "getCurrentLocation", null).value());
  }

  @Test
  public void deleteDeviceTokenAnswersNullOrTheError() {
    // A successful deletion answers null.
    assertNull(call(activity, "firebaseToken", "deleteDeviceToken", null).value());
    // Setting failure makes deletion fail with this exception. The reply must then hold exactly
    // one answer: an error with its code, a fixed message and the exception's own message in
    // elements 1 to 3.
    FirebaseMessaging.getInstance().failure = new IllegalStateException("offline");
    CallChannel.Reply failed = call(activity, "firebaseToken", "deleteDeviceToken", null);
    assertEquals(1, failed.answers.size());
    Object[] first = failed.answers.get(0);
    assertEquals("deleteToken failed", first[1]);
    assertEquals("Failed to delete token", first[2]);
    assertEquals("offline", first[3]);
  }

  @Test
  public void authorizeStartsTheScreenAndAnswersWhenItReturns() {
    // Registers a fake browser: an activity handling browsable http and https views, in an
    // installed package with a version name and a signature, so the authorization library finds an
    // app to open the sign-in page in.
    IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
    browser.addCategory(Intent.CATEGORY_BROWSABLE);
    browser.addCategory(Intent.CATEGORY_DEFAULT);
    browser.addDataScheme("http");
    browser.addDataScheme("https");
    ComponentName component = new ComponentName("com.browser", "com.browser.Main");
    android.content.pm.PackageInfo browserPackage = new android.content.pm.PackageInfo();
    browserPackage.packageName = "com.browser";
    browserPackage.versionName = "1.0";
    browserPackage.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0a0b")};
    shadowOf(activity.getPackageManager()).installPackage(browserPackage);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, browser);

    Map<String, Object> args = Map.of("authorizationEndpoint", "https://auth.example/authorize",
        "tokenEndpoint", "https://auth.example/token", "clientId", "app",
        "redirectUrl", "com.lge.lgemembership:/callback", "scopes", new java.util.ArrayList<>(java.util.List.of("openid")));
    // With activity checks on, starting an activity that the manifest does not declare throws, so
    // the call also proves the library's management activity can be started.
    shadowOf(activity.getApplication()).checkActivities(true);
    CallChannel.Reply pending = call(activity, "appAuth", "authorize", args);
    // The call is pending: nothing is answered until the sign-in screen returns a result.
    assertTrue(pending.answers.isEmpty());
    org.robolectric.shadows.ShadowActivity.IntentForResult started =
        shadowOf(activity).getNextStartedActivityForResult();
    // The sign-in screen is started for result with request code 2, through the library's
    // management activity.
    assertEquals(2, started.requestCode);
    assertEquals("net.openid.appauth.AuthorizationManagementActivity", started.intent.getComponent().getClassName());

    // Builds a success response for a request with the same endpoints, client and redirect,
    // carrying the authorization code code-1, and turns it into the result intent.
    AuthorizationRequest request = new AuthorizationRequest.Builder(
        new AuthorizationServiceConfiguration(Uri.parse("https://auth.example/authorize"), Uri.parse("https://auth.example/token")),
        "app", "code", Uri.parse("com.lge.lgemembership:/callback")).setState(null).build();
    Intent back = new AuthorizationResponse.Builder(request).setAuthorizationCode("code-1").build().toIntent();
    // Delivering RESULT_OK with that intent answers the pending call with the code itself.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, back);
    assertEquals("code-1", pending.value());

    // A second sign-in, cancelled with the library's access-denied error, answers
    // AUTHORIZATION_FAILED, with the library's error string access_denied as element 3.
    CallChannel.Reply denied = call(activity, "appAuth", "authorize", args);
    started = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED,
        AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent());
    assertEquals("AUTHORIZATION_FAILED", denied.answers.get(0)[1]);
    assertEquals("access_denied", denied.answers.get(0)[3]);
  }

  @Test
  public void alnozoSendsThePayloadToTheReportServer() throws Exception {
    // The local server answers every request with 200 and a small JSON body.
    try (LocalServer server = new LocalServer(true, r -> new LocalServer.Answer(200, "{\"result\":\"ok\"}"))) {
      // HttpsURLConnection is given the server's client socket factory so HTTPS connections to it
      // are accepted; this default applies to the whole process.
      HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
      // reportUrl is static, so this points every report at the local server's /alnozo path.
      AlnozoReporter.reportUrl = server.url() + "alnozo";
      // The call answers null at once and the report goes out afterwards, so the test awaits the
      // server's first request.
      assertNull(call(activity, "alnozo", "alnozo", null).value());
      await(() -> !server.received.isEmpty());

      LocalServer.Received got = server.received.get(0);
      assertEquals("/alnozo", got.path);
      assertEquals("application/json", got.headers.getFirst("Content-Type"));
      // The payload travels URL-encoded in the query string even though the Content-Type header
      // says JSON. It is a data parameter holding the record array, followed by a date parameter
      // with the same value as the first record's ACT_DATE.
      String query = URLDecoder.decode(got.query, StandardCharsets.UTF_8);
      assertTrue(query, query.startsWith("data={\"IN_ARR_PSET\":[{\"ACT_DATE\":\"200011220311\""));
      assertTrue(query.endsWith("&date=200011220311"));
    }
  }

  @Test
  public void cpaCompletedSendsTheSubparamToTheConversionServer() throws Exception {
    // ConversionServer wraps a LocalServer and records each conversion's subparam in conversions;
    // the try closes that server.
    ConversionServer conversion = new ConversionServer();
    try (LocalServer server = conversion.server) {
      // Points the tracker's requests at the local server under v1/. Enabling debug makes the
      // tracker report its steps as toasts, which the test awaits.
      AdvertiserConstants.setBaseUrl(server.url() + "v1/");
      NSTracker.setDebugEnabled(true);
      // an unavailable referrer service is asked again on the next completion
      InstallReferrerClient.setReferrer(null);
      // The first completion finds no referrer and toasts that the subparam is missing; the set
      // checked below ends with enc=1 alone.
      assertNull(call(activity, "cpa", "cpaCompleted", null).value());
      await(() -> ShadowToast.showedToast("nst_subparam == null"));
      // With a referrer carrying nst_subparam=enc%3D1, the second completion sends a conversion,
      // which the server records as the decoded enc=1. The tracker then toasts the parsed reply.
      InstallReferrerClient.setReferrer("utm_source=ad&nst_subparam=enc%3D1");
      assertNull(call(activity, "cpa", "cpaCompleted", null).value());
      await(() -> ShadowToast.showedToast("callConv result : Conv(result=1, errmsg=)"));

      assertEquals(java.util.Set.of("enc=1"), conversion.conversions);
      assertEquals("/v1/conv", server.received.get(0).path);
      // The conversion goes to /v1/conv with the tracker's version in the query. The raw,
      // still-encoded referrer is kept in the NStationAdvertiser preferences.
      assertTrue(server.received.get(0).query.contains("version=0.2.8"));
      assertEquals("utm_source=ad&nst_subparam=enc%3D1", activity.getSharedPreferences("NStationAdvertiser", 0)
          .getString("PREFER_INSTALL_REFERRER", null));
    }
  }

  @Test
  public void trackerWithoutSubparamSaysSoAndInitStoresTheReferrer() throws Exception {
    // init alone reads the referrer and stores it under PREFER_INSTALL_REFERRER. It does so
    // asynchronously, so the test waits for the key before completing.
    NSTracker.setDebugEnabled(true);
    InstallReferrerClient.setReferrer("utm_source=ad");
    NSTracker.init(activity);
    await(() -> activity.getSharedPreferences("NStationAdvertiser", 0).contains("PREFER_INSTALL_REFERRER"));
    // A referrer without nst_subparam makes cpeCompleted toast that the subparam is missing, and a
    // debug toast names the referrer it read.
    NSTracker.cpeCompleted(activity);
    await(() -> ShadowToast.showedToast("nst_subparam == null"));
    assertTrue(ShadowToast.showedToast("Util.getInstallReferrer : utm_source=ad"));
  }
}
