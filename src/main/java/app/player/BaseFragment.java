package app.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Subclasses supply their layout by overriding onCreateView and wire their views in initViews, which onViewCreated
 * calls.
 */
public abstract class BaseFragment extends Fragment {
    public Context appContext = null;

    public abstract void initViews();

    public View findViewById(int i) {
        return getView().findViewById(i);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
    }

    // only marks the lifecycle call as handled (the super call)
    public void onPause() {
        super.onPause();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return (View) null;
    }

    public void onViewCreated(View view, Bundle bundle) {
        initViews();
    }

    // only marks the lifecycle call as handled (the super call)
    public void onResume() {
        super.onResume();
    }

    /**
     * Prefers the context saved in onAttach(). Before onAttach() runs it falls back to super.getContext().
     */
    public Context getContext() {
        Context context = appContext;

        if (context != null)
            return context;
        else
            return super.getContext();
    }
}
