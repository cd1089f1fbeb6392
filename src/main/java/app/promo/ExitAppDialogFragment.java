package app.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmelor.vdmaker.R;

/**
 * Bottom dialog for exiting the app; ExitAppClickListener reads exitListener after calling K0.
 */
public class ExitAppDialogFragment extends b.f.b.b.h.e {

  @Override
  public View R(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
    return inflater.inflate(R.layout.lib_core_dialog_exit_app_bottom, container,
      false);
  }

  @Override
  public void i0(View view, Bundle
    savedInstanceState) { }

  public ExitDialogHelper.ExitCallback exitListener;
  public b.f.b.a.a.u.k_2 adView;
}
