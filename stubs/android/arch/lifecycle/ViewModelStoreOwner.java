// Stand-in for the android.arch.lifecycle library, which no registry here serves.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
