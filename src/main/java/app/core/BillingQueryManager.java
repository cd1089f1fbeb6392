package app.core;

import android.text.TextUtils;

import b.c.a.a.f;
import b.c.a.a.g_2;
import b.c.a.a.l_2;
import b.c.a.a.u;
import b.f.b.a.f.f.a;
import b.f.b.a.f.f.k_2;
import b.f.b.a.f.f.m_2;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.util.concurrent.Future;

/**
 * Billing setup listener. After a successful setup it queries subscription purchases and passes
 * them to a PurchaseUpdateHandler.
 */
public class BillingQueryManager implements b.c.a.a.d {
    public final VDMakerApplication application;
    public BillingQueryManager(VDMakerApplication application) {
        this.application = application;
    }

    @Override
    public void a(f billingResult) {
        // Any response code other than 0 ends here without a query.
        if (billingResult.a == 0) {
            b.c.a.a.b_2 billingClient = application.helper;
            PurchaseUpdateHandler purchaseListener = new PurchaseUpdateHandler(this);

            f result;
            b.c.a.a.c client = (b.c.a.a.c) billingClient;
            // When the client is not ready, the handler receives a fixed result together with the
            // fallback list.
            if (!client.a()) {
                result = l_2.l;
            } else if (TextUtils.isEmpty("subs")) {
                a.f("BillingClient", "Please provide a valid SKU type.");
                result = l_2.f;
            } else {
                // Submits the query with a 30000 ms timeout and gives the handler to both the task
                // and the timeout callback. A non-null future returns here.
                Future future = client.e(new g_2(client, "subs", purchaseListener), 30000L, new u(purchaseListener), client.b());
                if (future != null) {
                    return;
                }
                // When no future is returned, the handler receives the client's own result
                // instead.
                result = client.d();
            }

            m_2<Object> resultSink = k_2.n;
            purchaseListener.handlePurchases(result, b.f.b.a.f.f.l_2.o);
        }
    }
}
