// Stand-in for the android.arch.lifecycle library, which no registry here serves: holds a value and
// hands each new one to the observers whose owner is at least STARTED.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, Enlace> mObservers = new LinkedHashMap<>();
    private T mValue;
    private int mVersion;
    private int mActivos;

    private class Enlace implements GenericLifecycleObserver {
        private final LifecycleOwner mOwner;
        private final Observer<? super T> mObserver;
        private boolean mActivo;
        private int mVersionVista = -1;

        Enlace(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            setActivo(mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        }

        void setActivo(boolean activo) {
            if (activo == mActivo) return;
            mActivo = activo;
            mActivos += activo ? 1 : -1;
            if (activo && mActivos == 1) onActive();
            if (!activo && mActivos == 0) onInactive();
            if (activo) entregar(this);
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Re-observing with another owner is silently ignored here, while the library throws
        // IllegalArgumentException.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || mObservers.containsKey(observer)) return;
        Enlace enlace = new Enlace(owner, observer);
        mObservers.put(observer, enlace);
        owner.getLifecycle().addObserver(enlace);
        enlace.onStateChanged(owner, Lifecycle.Event.ON_ANY);
    }

    public void removeObserver(Observer<? super T> observer) {
        Enlace enlace = mObservers.remove(observer);
        if (enlace == null) return;
        enlace.mOwner.getLifecycle().removeObserver(enlace);
        enlace.setActivo(false);
    }

    protected void setValue(T value) {
        mValue = value;
        mVersion++;
        for (Enlace enlace : new ArrayList<>(mObservers.values())) {
            if (enlace.mActivo) entregar(enlace);
        }
    }

    protected void postValue(final T value) {
        // Every post is delivered here, whereas the library keeps only the latest pending value
        // and drops earlier posts that have not yet run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    public T getValue() {
        return mValue;
    }

    public boolean hasActiveObservers() {
        return mActivos > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private void entregar(Enlace enlace) {
        if (mVersion == 0 || enlace.mVersionVista == mVersion) return;
        enlace.mVersionVista = mVersion;
        enlace.mObserver.onChanged(mValue);
    }
}
