package com.lge.lgemembership;

import static com.lge.lgemembership.CallChannel.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import app.account.AccountAuthenticator;
import app.account.AuthenticatorService;
import app.account.PrefHelper;
import com.google.gson.Gson;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelHandlersTest {
  private final MainActivity activity = CallChannel.launch();

  @Test
  public void getIdAnswersAndroidId() {
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    assertEquals("a1b2c3", call(activity, "deviceId", "getId", null).value());
  }

  @Test
  public void encryptThenDecryptWithTheKeyRule() {
    String cipher = (String) call(activity, "crypto", "encrypt",
        Map.of("text", "h\u00e9llo", "key", "0123456789abcdef")).value();
    assertEquals(16, android.util.Base64.decode(cipher, 0).length);
    // only the first 16 bytes of a longer key count
    assertEquals("h\u00e9llo", call(activity, "crypto", "decrypt",
        Map.of("text", cipher, "key", "0123456789abcdefXYZ")).value());

    // a short key is zero-padded, so "abc" and "abc\0" are the same key
    String shortKey = (String) call(activity, "crypto", "encrypt", Map.of("text", "x", "key", "abc")).value();
    assertEquals(shortKey, call(activity, "crypto", "encrypt", Map.of("text", "x", "key", "abc\u0000")).value());
    assertNotEquals(shortKey, call(activity, "crypto", "encrypt", Map.of("text", "x", "key", "abd")).value());

    // SEED-128 of bytes 00..0f under the zero key: RFC 4269's 5EBAC6E0..6D346CDB, then the padding block
    StringBuilder counting = new StringBuilder();
    for (char c = 0; c < 16; c++) counting.append(c);
    assertEquals("XrrG4AVOFmgZr/HMbTRs239U4D0xCTeFxedeQft3c40=\n",
        call(activity, "crypto", "encrypt", Map.of("text", counting.toString(), "key", "")).value());
  }

  @Test
  public void secureStorageSavesReadsAndDeletes() {
    call(activity, "secureStorage", "save", Map.of("key", "jwt", "value", "token")).value();
    assertEquals("token", call(activity, "secureStorage", "read", Map.of("key", "jwt")).value());
    call(activity, "secureStorage", "delete", Map.of("key", "jwt")).value();
    assertNull(call(activity, "secureStorage", "read", Map.of("key", "jwt")).value());
  }

  @Test
  public void ssoStoresAndAnswersAccountData() {
    assertNull(call(activity, "sso", "getSsoData", null).value());
    assertEquals("0", call(activity, "sso", "2", Map.of("key", "member",
        "value", "{\"sso_id\":\"S1\",\"ci\":\"C9\",\"thinq_mbrno\":\"-2\"}")).value());

    Account[] accounts = AccountManager.get(activity).getAccountsByType("com.lge.auth");
    assertEquals(1, accounts.length);
    assertEquals("S1", call(activity, "sso", "getSsoId", null).value());
    Map<?, ?> data = new Gson().fromJson((String) call(activity, "sso", "getSsoData", null).value(), Map.class);
    assertEquals(Map.of("ssoId", "S1", "ci", "C9", "accountKey", "member"), data);
    assertEquals("-1", call(activity, "sso", "1", Map.of("key", "lgecom_mbrno")).value());
    assertEquals("C9", call(activity, "sso", "1", Map.of("key", "ci")).value());
  }

  @Test
  public void authenticatorServiceAddsOnlyOneAccount() throws Exception {
    Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(activity.getPackageName());
    assertEquals(AuthenticatorService.class.getName(),
        activity.getPackageManager().resolveService(bind, 0).serviceInfo.name);
    AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class).create().get();
    assertEquals("android.accounts.IAccountAuthenticator",
        service.onBind(bind).getInterfaceDescriptor());

    AccountAuthenticator authenticator = new AccountAuthenticator(service);
    Bundle added = authenticator.addAccount(null, "com.lge.auth", null, null, null);
    Intent screen = added.getParcelable(AccountManager.KEY_INTENT);
    assertEquals(MainActivity.class.getName(), screen.getComponent().getClassName());
    assertEquals("com.lge.auth", screen.getStringExtra("KEY_ACCOUNT_TYPE"));
    AccountManager.get(service).addAccountExplicitly(new Account("member", "com.lge.auth"), null, null);
    assertEquals("403", authenticator.addAccount(null, "com.lge.auth", null, null, null).getString("errorCode"));
  }

  private void installBrowser(String packageName, String scheme) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Browser";
    info.filter = new IntentFilter(Intent.ACTION_VIEW);
    info.filter.addCategory(Intent.CATEGORY_BROWSABLE);
    info.filter.addDataScheme(scheme);
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://www.google.com")), info);
  }

  @Test
  public void handleIntentStartsTargetAndAnswersFallback() {
    Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x"))
        .addCategory(Intent.CATEGORY_BROWSABLE).setPackage("com.store");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.store", "com.store.Main"));
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(
        new ComponentName("com.store", "com.store.Main"), filter("market"));

    Object reply = call(activity, "intent", "handleIntent", Map.of("url",
        "intent://details?id=x#Intent;scheme=market;package=com.store;"
            + "S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fapp;end")).value();
    assertEquals("https://example.com/app", reply);
    assertEquals("com.store", shadowOf(activity).getNextStartedActivity().getPackage());

    assertNull(call(activity, "intent", "handleIntent", Map.of("url", "intent://x#Intent;scheme=y;end")).value());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertNull(call(activity, "intent", "handleIntent", Map.of("url", "intent:#Intent;S.a=b")).value());
  }

  private static IntentFilter filter(String scheme) {
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_BROWSABLE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme(scheme);
    return filter;
  }

  @Test
  public void defaultBrowserIsTheHttpHandler() {
    assertNull(call(activity, "browser", "getDefaultBrowser", null).value());
    installBrowser("com.browser", "http");
    assertEquals("com.browser", call(activity, "browser", "getDefaultBrowser", null).value());
  }

  @Test
  public void unknownMethodsAndChannelsAreNotImplemented() {
    for (String channel : new String[] {"deviceId", "crypto", "secureStorage", "sso", "intent", "browser",
        "location", "firebaseToken", "appAuth", "alnozo", "cpa", "belnovex_plugin", "missing"}) {
      assertArrayEquals(channel, new Object[] {"notImplemented"},
          call(activity, channel, "nope", null).answers.get(0));
    }
  }

  @Test
  public void prefHelperReadsAndWritesDefaultPreferences() {
    assertEquals(0, PrefHelper.getInt(activity, "count"));
    assertEquals("", PrefHelper.getString(activity, "name"));
    PrefHelper.putInt(activity, "count", 4);
    android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("name", "n").commit();
    assertEquals(4, PrefHelper.getInt(activity, "count"));
    assertEquals("n", PrefHelper.getString(activity, "name"));
  }
}
