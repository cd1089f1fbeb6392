package app.edit.panel;

public final class RadioToggleListener2 implements android.view.View.OnClickListener {
            public final TransitionPickerView panel;

            @Override
            public final void onClick(android.view.View v) {
// Flip the apply-to-all radio on each click so tapping its row can also uncheck it, which a
// RadioButton never does by itself.
this.panel.applyAllRadio.setChecked(!this.panel.applyAllRadio.isChecked());
            }
        
            public RadioToggleListener2(TransitionPickerView panel) {
                this.panel = panel;
            }
            
        }
