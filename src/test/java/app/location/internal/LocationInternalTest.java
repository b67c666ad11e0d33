/*
 * Checks the location client internals under Robolectric. It covers parcel round trips of request,
 * update-request and status types, and LocationManagerServiceProxy's transactions seen by an
 * in-process Binder. It also covers LocationClient completing a task from the service's status
 * callback, LocationEventDispatcher forwarding until a disconnect, and the small task executors
 * and result nullifiers. Remote records each transaction code with its remaining arguments, and it
 * answers code 7 with a stored Location and code 73 with a status callback.
 */
package app.location.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.WorkSource;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.ILocationCallback;
import com.google.android.gms.location.ILocationListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationInternalTest {

  /**
   * Writes the value, rewinds the parcel to its start and reads it back through the creator.
   */
  private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    value.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return creator.createFromParcel(parcel);
  }

  @Test
  public void requestInternalAppliesItsOptions() {
    // createWithRequest copies the fastest interval into minUpdateIntervalMillis and the max wait
    // time into maxUpdateDelayMillis.
    LocationRequest request = new LocationRequest().setFastestInterval(5000).setMaxWaitTime(60000);
    LocationRequest kept = LocationRequestInternal.createWithRequest("tag", request).locationRequest;
    assertEquals(5000, kept.minUpdateIntervalMillis);
    assertEquals(60000, kept.maxUpdateDelayMillis);
    assertEquals(request, roundTrip(kept, LocationRequest.CREATOR));

    List<ClientIdentity> clients = List.of(new ClientIdentity(1000, "com.a"), new ClientIdentity(1001, "com.b"));
    // Two client identities become a work source of size 2. The four flags set coarse granularity,
    // never-throttle, ignoreSettings and waitForAccurateLocation, and 500 becomes the max update
    // age.
    LocationRequest built = new LocationRequestInternal(request, clients, true, true, true, true, "t", 500).locationRequest;
    assertEquals(2, built.workSource.size());
    assertEquals(LocationRequest.GRANULARITY_COARSE, built.granularity);
    assertEquals(LocationRequest.THROTTLE_NEVER, built.throttleBehavior);
    assertTrue(built.ignoreSettings && built.waitForAccurateLocation);
    assertEquals(500, built.maxUpdateAgeMillis);
    // An empty client list leaves the work source null.
    assertNull(new LocationRequestInternal(built, new ArrayList<>(), false, false, false, false, null, Long.MAX_VALUE)
        .locationRequest.workSource);
    // The caller's request still equals a freshly built one after both constructions.
    assertEquals(new LocationRequest().setFastestInterval(5000).setMaxWaitTime(60000), request);

    LocationRequestInternal internal = new LocationRequestInternal(request, clients, true, false, false, false, null, 9);
    assertEquals(internal, roundTrip(internal, LocationRequestInternal.CREATOR));
  }

  @Test
  public void updateRequestsSurviveParcels() {
    Binder service = new Binder();
    Binder callback = new Binder();
    PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("x"),
        PendingIntent.FLAG_IMMUTABLE);
    // One object implements every listener interface, so it can be passed to each factory method.
    class Callback extends Binder implements ILocationCallback, ILocationListener, RemoteLocationListener {
      @Override
      public IBinder asBinder() {
        return this;
      }

      @Override
      public void onLocationChanged(Location location) {
      }
    }
    Callback listener = new Callback();
    // The factory order matches types 1 to 4, which the loop below checks.
    LocationUpdateRequest[] requests = {
        LocationUpdateRequest.forCallback(null, listener, "cb"),
        LocationUpdateRequest.forService(listener, listener, "svc"),
        LocationUpdateRequest.forPendingIntent(intent),
        LocationUpdateRequest.forListener(listener)};
    for (int type = 1; type <= 4; type++) {
      LocationUpdateRequest read = roundTrip(requests[type - 1], LocationUpdateRequest.CREATOR);
      assertEquals(type, read.type);
      // An in-process Binder reads back as the same object.
      assertSame(requests[type - 1].serviceBinder, read.serviceBinder);
      assertSame(requests[type - 1].callbackBinder, read.callbackBinder);
      assertEquals(requests[type - 1].pendingIntent, read.pendingIntent);
      assertEquals(requests[type - 1].tag, read.tag);
    }

    // The parcel is built by hand with only field 6 (the tag) and an unknown field 9. The creator
    // skips field 9, and the type stays 0.
    Parcel noType = Parcel.obtain();
    int start = SafeParcelWriter.beginObjectHeader(noType);
    SafeParcelWriter.writeString(noType, 6, "only tag", false);
    SafeParcelWriter.writeString(noType, 9, "unknown", false);
    SafeParcelWriter.finishObjectHeader(noType, start);
    noType.setDataPosition(0);
    LocationUpdateRequest read = LocationUpdateRequest.CREATOR.createFromParcel(noType);
    assertEquals(0, read.type);
    assertEquals("only tag", read.tag);
  }

  @Test
  public void statusResponseReadsFieldOne() {
    Status status = new Status(8, "internal");
    assertEquals(status, roundTrip(new StatusResponse(status), StatusResponse.CREATOR).status);
    // A null status stays null after the round trip.
    assertNull(roundTrip(new StatusResponse(null), StatusResponse.CREATOR).status);
  }

  /** The test's Binder on the other end: records each code and the parcel's remaining bytes. */
  static final class Remote extends Binder {
    final List<Integer> codes = new ArrayList<>();
    final List<Parcel> calls = new ArrayList<>();
    Location last;
    Status answer;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Every transaction has to carry the service interface token, or enforceInterface throws.
      data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
      // For code 73 the handler reads the pending intent and the callback binder, then sends the
      // stored status to the callback as a one-way IStatusCallback call.
      if (code == 73 && answer != null) {
        ParcelHelper.readParcelable(data, PendingIntent.CREATOR);
        IBinder callback = data.readStrongBinder();
        Parcel call = Parcel.obtain();
        call.writeInterfaceToken("com.google.android.gms.common.api.internal.IStatusCallback");
        ParcelHelper.writeParcelable(call, answer);
        callback.transact(IBinder.FIRST_CALL_TRANSACTION, call, null, IBinder.FLAG_ONEWAY);
        call.recycle();
      }
      // Copies the remaining bytes after the token, and after any arguments read above, so the
      // test can read the arguments later.
      Parcel copy = Parcel.obtain();
      copy.appendFrom(data, data.dataPosition(), data.dataAvail());
      copy.setDataPosition(0);
      codes.add(code);
      calls.add(copy);
      // The reply carries the no-exception header; code 7 adds the stored Location, which is null
      // when none was set.
      reply.writeNoException();
      if (code == 7) {
        ParcelHelper.writeParcelable(reply, last);
      }
      return true;
    }
  }

  @Test
  public void proxySendsEachCallInOrder() {
    Remote remote = new Remote();
    LocationManagerServiceProxy proxy = new LocationManagerServiceProxy(remote);
    PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("y"),
        PendingIntent.FLAG_IMMUTABLE);
    LocationUpdateRequest update = LocationUpdateRequest.forPendingIntent(intent);
    LocationRequest request = new LocationRequest();
    proxy.requestLocationUpdatesWithCallback(update, request, null);
    proxy.removeLocationUpdates(intent, null);
    proxy.flushLocations(new FlushLocationsRequest("flush"));

    // The three proxy calls arrive as codes 88, 73 and 59 in call order.
    assertEquals(List.of(88, 73, 59), remote.codes);
    Parcel first = remote.calls.get(0);
    // The first call holds the update request (type 3, pending intent), then the LocationRequest,
    // then a null binder for the absent callback.
    assertEquals(3, ParcelHelper.readParcelable(first, LocationUpdateRequest.CREATOR).type);
    assertEquals(request, ParcelHelper.readParcelable(first, LocationRequest.CREATOR));
    assertNull(first.readStrongBinder());
    assertEquals(intent, ParcelHelper.readParcelable(remote.calls.get(1), PendingIntent.CREATOR));
    // The flush request is written as an int 1 followed by its tag.
    assertEquals(1, remote.calls.get(2).readInt());
    assertEquals("flush", remote.calls.get(2).readString());

    // The proxy returns null when the reply holds no location.
    assertNull(proxy.getLastLocation());
    remote.last = new Location("gps");
    remote.last.setLatitude(37.5);
    assertEquals(37.5, proxy.getLastLocation().getLatitude(), 0);
  }

  @Test
  public void removalCompletesWhenTheServiceAnswers() {
    Remote remote = new Remote();
    LocationClient client = new LocationClient(new LocationManagerServiceProxy(remote));
    PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("r"),
        PendingIntent.FLAG_IMMUTABLE);
    remote.answer = new Status(0, null);
    TaskCompletionSource removed = new TaskCompletionSource();
    client.removeLocationUpdates(intent, removed, null);
    // The test relies on the status arriving during the transact, so the task is already done when
    // removeLocationUpdates returns. Status 0 succeeds with a null result.
    assertTrue(removed.getTask().isSuccessful());
    assertNull(removed.getTask().getResult());

    remote.answer = new Status(8, "internal");
    TaskCompletionSource failed = new TaskCompletionSource();
    client.removeLocationUpdates(intent, failed, null);
    assertTrue(failed.getTask().isComplete());
    // A non-zero status fails the task with the status message.
    assertEquals("internal", failed.getTask().getException().getMessage());
  }

  @Test
  public void dispatcherListenersAndExecutors() {
    List<Location> received = new ArrayList<>();
    LocationListener listener = received::add;
    LocationRegistration client = new LocationRegistration(null);
    LocationEventDispatcher dispatcher = new LocationEventDispatcher(client).setListener(new ListenerHolder(listener));
    Location fix = new Location("gps");
    dispatcher.onLocationChanged(fix);
    assertEquals(List.of(fix), received);
    // Each forwarded location and each onRemoved call adds one notice to the registration.
    assertEquals(1, client.notices);
    dispatcher.onRemoved();
    assertEquals(2, client.notices);
    dispatcher.requestDisconnect();
    // After requestDisconnect, locations and removals are both ignored.
    dispatcher.onLocationChanged(new Location("gps"));
    dispatcher.onRemoved();
    assertEquals(1, received.size());
    assertEquals(2, client.notices);

    Remote remote = new Remote();
    remote.last = fix;
    LocationClient locationClient = new LocationClient(new LocationManagerServiceProxy(remote));
    TaskCompletionSource source = new TaskCompletionSource();
    // The executor fetches through code 7 and completes the task with the parcelled Location.
    LastLocationExecutor.INSTANCE.accept(locationClient, source);
    assertEquals(fix.getProvider(), ((Location) source.getTask().getResult()).getProvider());
    PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("z"),
        PendingIntent.FLAG_IMMUTABLE);
    // The removal sends code 73 with the intent. No answer is set, so no status callback is made.
    new PendingIntentRemovalExecutor(intent).accept(locationClient, new TaskCompletionSource());
    assertEquals(Integer.valueOf(73), remote.codes.get(remote.codes.size() - 1));
    assertEquals(intent, ParcelHelper.readParcelable(remote.calls.get(remote.calls.size() - 1), PendingIntent.CREATOR));

    Task<Object> done = Task.forResult("value");
    // Both nullifiers return null whatever the task holds, and the task's own result stays as it
    // was.
    assertNull(TaskResultNullifier.INSTANCE.then(done));
    assertNull(TaskResultNullifierAlt.INSTANCE.then(done));
    assertFalse(done.getResult() == null);
  }
}
