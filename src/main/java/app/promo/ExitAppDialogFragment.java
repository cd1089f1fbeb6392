/*
 * Bottom sheet that shows the exit layout and wires its exit button to ExitAppClickListener. The
 * caller assigns exitListener to decide what exiting does.
 */
package app.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.talmelor.vdmaker.R;

/**
 * Bottom dialog for exiting the app; ExitAppClickListener reads exitListener after calling
 * dismissAllowingStateLoss.
 */
public class ExitAppDialogFragment extends BottomSheetDialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
    // attachToRoot is false because the fragment adds the returned view to container itself.
    return inflater.inflate(R.layout.lib_core_dialog_exit_app_bottom, container,
      false);
  }

  @Override
  public void onViewCreated(View view, Bundle
    savedInstanceState) {
    view.findViewById(R.id.btn_exit).setOnClickListener(new ExitAppClickListener(this));
  }

  /**
   * May stay null; the exit button then only closes the sheet.
   */
  public ExitDialogHelper.ExitCallback exitListener;
  public com.google.android.gms.ads.formats.UnifiedNativeAdView adView;
}
