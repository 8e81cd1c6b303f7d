package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Collects per-adapter signals for one request and combines them into a single FI once every
 * adapter has answered or failed.
 */
public final class II implements aJ<FI> {

    private final MP a;

    private final ScheduledExecutorService b_4;

    private String g;

    private final YF c;

    private final Context d;

    private final WL e;

    private final VF f;

    public II(
            MP config,
            ScheduledExecutorService scheduler,
            String requestKey,
            YF signalStore,
            Context context,
            WL requestInfo,
            VF adapterRegistry) {
        this.a = config;
        this.b_4 = scheduler;
        this.g = requestKey;
        this.c = signalStore;
        this.d = context;
        this.e = requestInfo;
        this.f = adapterRegistry;
    }

    @Override
    public final NP<FI> a() {
        // When the Nia.fb setting is off, no adapter is contacted and the result is built from
        // null.
        if (!Vga.e().a(Nia.fb).booleanValue()) {
            return AP.a((Object) null);
        } else {
            return AP.a(() -> {

                // Params are grouped by adapter name; an empty map gives an empty futures list.
                Map<String, List<Bundle>> paramsByAdapter = c.a(g, e.f);

                List futures = new ArrayList<>();

                for (Map.Entry<String, List<Bundle>> entry : paramsByAdapter.entrySet()) {
                    String adapterName = entry.getKey();
                    List<Bundle> params = entry.getValue();

                    // Per-adapter extras, if the request carries any
                    Bundle adapterExtras = e.d.m;
                    // With no request extras, or no entry for this adapter name, null is passed as
                    // the adapter's bundle.
                    Bundle bundle = adapterExtras != null ? adapterExtras.getBundle(adapterName) : null;

                    vP baseSignalsFuture = vP.c(AP.a(() -> {
                        gl<JSONObject> promise = new gl<>();
                        f.a(adapterName);
                        wf adapter = f.b(adapterName);
                        // A missing adapter throws NullPointerException inside the task instead of
                        // a later call on null.
                        Objects.requireNonNull(adapter);
                        // Only the first Bundle of params is sent; an empty list throws
                        // IndexOutOfBoundsException here.
                        adapter.a(b.a.b.a.b.b_2.a(d), g,
                                bundle, params.get(0), e.e,
                                new dG(adapterName, adapter, promise));
                        return promise;
                    }, a));

                    // Each adapter gets its own timeout; failures are handled per adapter
                    long bundleTimeout = Vga.e().a(Nia.eb).longValue();
                    // b_4 is used only with the timeout; the JI fallback gets the adapter name.
                    futures.add(baseSignalsFuture
                            .a(bundleTimeout, TimeUnit.MILLISECONDS, b_4)
                            .a(Throwable.class, new JI(adapterName), a));
                }

                return AP.c(futures)
                        .a(new MI(futures), a);
            }, a);
        }
    }

}
