/*
 * Concrete binding for the drafts layout. A static table maps 25 view ids to slots 1–25, and
 * mapBindings fills a 26-slot array from the inflated root, with slot 0 for the root itself. The
 * private constructor casts the slots to their widget types and passes them to DraftBaseBinding.
 * executeBindings only clears the dirty flags, and hasPendingBindings reports whether any flag is
 * still set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talmelor.vdmaker.R;

public class DraftBinding extends DraftBaseBinding {

    /**
     * Maps view resource ids to slot indexes. Adding a view means adding an entry, raising the
     * count given to mapBindings and passing the new slot to the base constructor.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView3, 1);
        sViewsWithIds.put(R.id.v_fake_title_home8_cut, 2);
        sViewsWithIds.put(R.id.setiv, 3);
        sViewsWithIds.put(R.id.iv_logo_home8_cut, 4);
        sViewsWithIds.put(R.id.cl_vip_home8_cut, 5);
        sViewsWithIds.put(R.id.proiv, 6);
        sViewsWithIds.put(R.id.cl_card_home8_cut, 7);
        sViewsWithIds.put(R.id.v_gradual_home8_cut, 8);
        sViewsWithIds.put(R.id.imageView4, 9);
        sViewsWithIds.put(R.id.gorl, 10);
        sViewsWithIds.put(R.id.goiv, 11);
        sViewsWithIds.put(R.id.newtv, 12);
        sViewsWithIds.put(R.id.draftrl, 13);
        sViewsWithIds.put(R.id.draft_empty, 14);
        sViewsWithIds.put(R.id.draft_empty_tv1, 15);
        sViewsWithIds.put(R.id.draft_empty_tv2, 16);
        sViewsWithIds.put(R.id.draft_list, 17);
        sViewsWithIds.put(R.id.draft_title, 18);
        sViewsWithIds.put(R.id.draft_edit, 19);
        sViewsWithIds.put(R.id.draft_edit_close, 20);
        sViewsWithIds.put(R.id.draft_recycler, 21);
        sViewsWithIds.put(R.id.draft_del_all, 22);
        sViewsWithIds.put(R.id.draft_check_all, 23);
        sViewsWithIds.put(R.id.draft_del, 24);
        sViewsWithIds.put(R.id.fl_ad_banner, 25);
    }

    public DraftBinding(DataBindingComponent bindingComponent, View root) {
        // 26 is the array size: slots 1–25 from the table plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sViewsWithIds));
    }

    private DraftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the base constructor's parameter order; for example,
        // clCardHome8Cut is cl_card_home8_cut, slot 7. The 0 is the count of observable local
        // fields.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.CheckBox) bindings[23]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.TextView) bindings[19]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (androidx.recyclerview.widget.RecyclerView) bindings[21]
                , (android.widget.TextView) bindings[18]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.FrameLayout) bindings[25]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[8]
        );
        // bindings[0] is the root ConstraintLayout that the base stored in cardLayout; its tag is
        // cleared here.
        this.cardLayout.setTag(null);
        // Tagging the root with this binding lets the data-binding library find the binding again
        // from the view.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Setting the flags to 1 marks a first binding pass as due, and requestRebind
                // schedules that pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All 64 bits are set until the constructor body replaces the value with 1; reads and writes
     * go through synchronized(this).
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
