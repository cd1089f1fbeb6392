package app.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses supply their layout by overriding R and wire their views in initViews, which i0
 * calls.
 */
public abstract class BaseFragment extends i.n.b.m_2 {
    public Context appContext = null;

    public abstract void initViews();

    public View findViewById(int i) {
        return S.findViewById(i);
    }

    public void L(Context context) {
        super.L(context);
        this.appContext = context;
    }

    // marks the lifecycle call as handled without calling super
    public void a0() {
        Q = true;
    }

    public View R(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return (View) null;
    }

    public void i0(View view, Bundle bundle) {
        initViews();
    }

    // marks the lifecycle call as handled without calling super
    public void e0() {
        Q = true;
    }

    /**
     * Prefers the context saved in L(). Before L() runs it falls back to super.j().
     */
    public Context j() {
        Context context = appContext;

        if (context != null)
            return context;
        else
            return super.j();
    }
}
