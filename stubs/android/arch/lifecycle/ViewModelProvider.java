// Stand-in for the android.arch.lifecycle library, which no registry here serves: gives the store's
// view model of a class, made by the factory the first time.
package android.arch.lifecycle;

public class ViewModelProvider {
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore mStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        mStore = store;
        mFactory = factory;
    }

    /**
     * Unlike the library, anonymous classes are not rejected.
     */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        String key = ViewModelProvider.class.getName() + ":" + modelClass.getName();
        ViewModel modelo = mStore.get(key);
        if (modelClass.isInstance(modelo)) return modelClass.cast(modelo);
        T nuevo = mFactory.create(modelClass);
        mStore.put(key, nuevo);
        return nuevo;
    }
}
