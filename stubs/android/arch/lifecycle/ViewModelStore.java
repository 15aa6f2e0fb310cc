// Stand-in for the android.arch.lifecycle library, which no registry here serves: the view models of
// one owner by key, cleared when the owner is gone for good.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> mModelos = new HashMap<>();

    ViewModel get(String key) {
        return mModelos.get(key);
    }

    void put(String key, ViewModel modelo) {
        ViewModel anterior = mModelos.put(key, modelo);
        if (anterior != null) anterior.onCleared();
    }

    public final void clear() {
        for (ViewModel modelo : mModelos.values()) {
            modelo.onCleared();
        }
        mModelos.clear();
    }
}
