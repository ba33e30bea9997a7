package androidx.databinding;

/**
 * The app's binding component: the data-binding compiler writes it with a getter for each binding
 * adapter class whose adapters are instance methods. The app's layouts use only static adapters,
 * so it has no members.
 */
public interface DataBindingComponent {
}
