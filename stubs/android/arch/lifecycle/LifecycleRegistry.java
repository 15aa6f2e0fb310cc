// Stand-in for the android.arch.lifecycle library, which no registry here serves: keeps the owner's
// state and tells each GenericLifecycleObserver of every change.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final List<LifecycleObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    public void markState(State state) {
        mState = state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                mState = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                mState = State.STARTED;
                break;
            case ON_RESUME:
                mState = State.RESUMED;
                break;
            case ON_DESTROY:
                mState = State.DESTROYED;
                break;
            default:
                break;
        }
        for (LifecycleObserver observer : new ArrayList<>(mObservers)) {
            // Unlike the library, which adapts every observer type and notifies only on a real
            // state change, this stub notifies just GenericLifecycleObserver instances, on every
            // event.
            if (observer instanceof GenericLifecycleObserver) {
                ((GenericLifecycleObserver) observer).onStateChanged(mOwner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }
}
