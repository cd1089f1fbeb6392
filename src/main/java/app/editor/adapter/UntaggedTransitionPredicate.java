/*
 * Predicate that is true for a TransitionInfo whose getTag() returns -1. The single shared
 * INSTANCE serves all callers.
 */
package app.editor.adapter;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;

import java.util.function.Predicate;

public final class UntaggedTransitionPredicate implements Predicate {

    public static final app.editor.adapter.UntaggedTransitionPredicate INSTANCE = new app.editor.adapter.UntaggedTransitionPredicate();

    UntaggedTransitionPredicate() {
    }

    public final boolean test(Object it) {
        // The raw Predicate accepts any Object, so a non-TransitionInfo argument fails this cast
        // with ClassCastException.
        TransitionInfo info = (TransitionInfo)it;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(info, "it");
        return (info.getTag() == -1);
    }

}
