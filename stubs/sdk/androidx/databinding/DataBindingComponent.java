// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the
// component handed to every binding; the project's layouts use no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
