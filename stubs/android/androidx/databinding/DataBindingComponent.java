// Stand-in for the androidx.databinding runtime, which no reachable registry serves: only the members the app calls.
package androidx.databinding;

/** Holds custom binding adapters; the app has none, so the default component is null. */
public interface DataBindingComponent {
}
