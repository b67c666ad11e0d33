package app.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Hands AccountAuthenticator to the system's account manager. */
public class AuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }
}
