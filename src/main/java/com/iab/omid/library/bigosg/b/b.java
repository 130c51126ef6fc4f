/*
 * Keeps one shared instance that tracks whether the screen is off or locked and passes the
 * resulting screen-on value to each ad session's state publisher and to an optional listener.
 * Callers set the context with a(Context) before b(), which registers a receiver for screen and
 * unlock broadcasts and pushes the current value. c() unregisters it and resets the state.
 */
package com.iab.omid.library.bigosg.b;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public class b {
    @SuppressLint({"StaticFieldLeak"})
    private static b a_4 = new b();

    private Context b_3;
    private BroadcastReceiver c;
    /**
     * True after SCREEN_OFF and stays true until the user unlocks, so d() reports the screen as on
     * only once it is usable.
     */
    private boolean e;
    /**
     * True between b() and c(); while false, changes still update e but reach neither the sessions
     * nor the listener.
     */
    private boolean d;
    private a f;

    public interface a {
        void a(boolean p0);
    }

    public static b a() {
        return a_4;
    }

    public void a(@NonNull Context context) {
        this.b_3 = context.getApplicationContext();
    }

    public void a(a f) {
        this.f = f;
    }

    public static void a(b b1, boolean z) {
        b1.a(z);
    }

    private void a(boolean e) {
        // Repeated broadcasts of the same state are ignored here, so sessions and the listener
        // hear only real transitions.
        if (this.e != e) {
            this.e = e;
            if (this.d) {
                g();
                a listener = this.f;
                if (listener != null) {
                    listener.a(d());
                }
            }
        }
    }

    private b() {}

    private void e() {
        this.c = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                        a(true);
                    } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                        a(false);
                    } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                        // A screen turned on behind the keyguard, or with no KeyguardManager,
                        // leaves the state as off; the later USER_PRESENT broadcast clears it.
                        if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                            a(false);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // b_3 must already be set through a(Context), or this call fails on a null context.
        this.b_3.registerReceiver(this.c, intentFilter);
    }

    private void f() {
        Context context = this.b_3;
        if (context != null) {
            BroadcastReceiver broadcastReceiver = this.c;
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
                this.c = null;
            }
        }
    }

    private void g() {
        boolean screenOn = !this.e;
        for (com.iab.omid.library.bigosg.adsession.a adSession : com.iab.omid.library.bigosg.b.a.a().b()) {
            adSession.getAdSessionStatePublisher().a(screenOn);
        }
    }

    public void b() {
        e();
        this.d = true;
        g();
    }

    public void c() {
        f();
        this.d = false;
        // Resetting e means a later b() reports the screen as on until a SCREEN_OFF broadcast
        // arrives.
        this.e = false;
        this.f = null;
    }

    public boolean d() {
        return !this.e;
    }
}
