package com.google.android.gms.ads.n;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Plain stand-in for the advertising-id service, which can't be had here: the id is a random one,
 * made once per process.
 */
public class a_2 {
    private static final a_3 INFO = new a_3(UUID.randomUUID().toString());

    public static a_3 a(Context context) throws IOException, c.d.b.a.a.e_2, c.d.b.a.a.f_2 {
        return INFO;
    }

    /** The advertising info; a() gives the id. */
    public static class a_3 {
        private final String id;

        a_3(String id) {
            this.id = id;
        }

        public String a() {
            return id;
        }
    }
}
