/*
 * Base data-binding class for the drafts screen layout. Its constructor receives every view the
 * subclass found but keeps only five: draftrl, the ad banner frame, the root ConstraintLayout and
 * the two home8 cut views. All other views are dropped.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DraftBaseBinding extends ViewDataBinding {

    public DraftBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clCardHome8Cut, LinearLayout clVipHome8Cut, CheckBox draftCheckAll, ImageView draftDel, RelativeLayout draftDelAll, TextView draftEdit, ImageView draftEditClose, LinearLayout draftEmpty, TextView draftEmptyTv1, TextView draftEmptyTv2, LinearLayout draftList, RecyclerView draftRecycler, TextView draftTitle, RelativeLayout draftrl, FrameLayout flAdBanner, ImageView goiv, RelativeLayout gorl, ImageView imageView3, ImageView imageView4, ImageView ivLogoHome8Cut, TextView newtv, AppCompatImageView proiv, ConstraintLayout rootLayout, ImageView setiv, View vFakeTitleHome8Cut, View vGradualHome8Cut) {
        super(_bindingComponent, _root, _localFieldCount);
        // Field names do not match parameter names. rootLayout holds draftrl while cardLayout
        // holds the rootLayout argument, so go by the assignments.
        this.rootLayout = draftrl;
        this.adContainer = flAdBanner;
        this.cardLayout = rootLayout;
        this.fakeTitleView = vFakeTitleHome8Cut;
        this.gradualView = vGradualHome8Cut;
    }

    public final FrameLayout adContainer;

    public final ConstraintLayout cardLayout;

    public final View fakeTitleView;

    public final View gradualView;

    public final RelativeLayout rootLayout;

}
