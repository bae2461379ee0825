/*
 * Keeps one process-wide set of named LiveData channels. publish stores a value in the channel for
 * a key, and getChannel creates that channel on first use, so publishers and subscribers share it.
 * CacheLiveData keeps a new subscriber from getting the value already held in two ways. observe
 * copies the channel's version into the observer through reflection. observeForever wraps the
 * observer in ForeverObserverWrapper, which ignores the call made while registration is still on
 * the stack. The static lastKey, written by publish and getChannel, decides under which key
 * observeForever files its wrapper.
 */
package livedata.cache;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class LiveEventCache<T> {

    /**
     * Only getChannel adds entries and only CacheLiveData.clear removes them; a key not present
     * here yields a fresh channel with no value.
     */
    public WeakHashMap<String, CacheLiveData<T>> channels = new WeakHashMap<>();
    /**
     * publish writes this on every call, but getChannel writes it only when it creates a channel.
     * observeForever reads it, so it may name a different channel than the one being observed.
     */
    public static String lastKey;

    public static String getLastKey() {
        return lastKey;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the single instance, on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final LiveEventCache instance = new LiveEventCache();
        public static LiveEventCache getInstance() {
            return instance;
        }
    }
    public static LiveEventCache getInstance() {

        return InstanceHolder.getInstance();
    }

    /**
     * The method's own T is independent of the class's T. On the main thread, setValue notifies
     * observers before returning. From any other thread, postValue hands the value to the main
     * thread, and if several posts arrive before it runs, only the last is delivered.
     */
    public <T> void publish(String key, T value) {
        lastKey = key;
        if(Looper.getMainLooper() == Looper.myLooper()) {
            getChannel(key).setValue(value);
        } else {
            getChannel(key).postValue(value);
        }
    }

    /**
     * The cast is unchecked, so the caller's T decides the type; callers using one key with
     * different types share one channel.
     */
    public <T> CacheLiveData<T> getChannel(String key) {
        if(!channels.containsKey(key)) {
            lastKey = key;
            CacheLiveData channel = new CacheLiveData();
            channel.channelKey = key;
            channels.put(key, channel);
        }
        return (CacheLiveData<T>) channels.get(key);
    }

    /**
     * A MutableLiveData whose observers are not handed the value published before they subscribed.
     */
    public static class CacheLiveData<T> extends MutableLiveData<T> {

        /**
         * Set by observeForever from lastKey; removeStickyObserver uses it to find the stored
         * wrapper.
         */
        public String key;
        // Holds the channel's map key strongly so the cache entry stays while the channel exists.
        private String channelKey;
        public WeakHashMap<String, Observer> foreverObservers = new WeakHashMap<>();
        public final String getKey() {
            return key;
        }
        public final void setKey(String key) {
            this.key = key;
        }

        /**
         * 同步Version，如果不同步，observe的时候会observer多次回调
         * @param observer
         * @throws Exception
         */
        public final void syncVersion(@NonNull Observer<? super T> observer) throws Exception {
            //获取mObservers对象
            Field mObserversField = LiveData.class.getDeclaredField("mObservers");
            mObserversField.setAccessible(true);
            // mObservers is LiveData's internal map from observer to wrapper; its get returns the
            // map entry, whose value is the wrapper.
            Object mObservers = mObserversField.get(this);
            //获取mObservers对象的get方法
            Method get = mObservers.getClass().getDeclaredMethod("get", Object.class);
            get.setAccessible(true);
            //执行get方法
            Object invokeEntry = get.invoke(mObservers, observer);
            //获取Entry中的ObserverWrapper
            Object versionV = null;
            if (invokeEntry != null && invokeEntry instanceof Map.Entry) {
                versionV = ((Map.Entry) invokeEntry).getValue();
            }
            Objects.requireNonNull(versionV, "Wrapper can not be bull!");
            // The wrapper's runtime class extends LiveData's ObserverWrapper, which declares
            // mLastVersion, hence getSuperclass.
            Field mLastVersion = versionV.getClass().getSuperclass().getDeclaredField("mLastVersion");
            mLastVersion.setAccessible(true);
            // LiveData counts setValue calls in mVersion and delivers to an observer only while
            // its mLastVersion is lower. Example: after two publishes mVersion is 1 and a new
            // wrapper starts below it. Copying 1 into the wrapper makes the held value count as
            // seen until a third publish raises mVersion to 2.
            Field mVersion = LiveData.class.getDeclaredField("mVersion");
            mVersion.setAccessible(true);
            //获取LiveData的mVersion值
            Object mVersionV = mVersion.get(this);
            //将LiveData的mVersion值设置到Observer的mLastVersion中
            mLastVersion.set(versionV, mVersionV);

        }

        /**
         * If a wrapper is stored under this channel's key, it is dropped from the map and
         * unregistered. Otherwise a fresh observer that was never registered is passed, so nothing
         * is removed.
         */
        public void removeStickyObserver() {
            Observer observer = null;
            if (foreverObservers.containsKey(this.getKey())) {
                observer = foreverObservers.get(this.getKey());
                if (observer != null) {
                    foreverObservers.remove(this.getKey());
                }
            } else {
                observer = new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {

                    }
                };
            }

            super.removeObserver(observer);
        }

        /**
         * Drops this channel from the cache, so the next getChannel for its key starts a fresh
         * channel without the last value.
         */
        public void clear() {
            LiveEventCache.getInstance().channels.values().remove(this);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, observer);
            try {
                // This runs after super.observe because the wrapper entry exists only once it is
                // registered. If reflection fails, the error is printed and the observer stays
                // registered with plain LiveData delivery.
                syncVersion(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void observeForever(Observer<? super T> observer) {
            // A new observer is wrapped and stored under lastKey, replacing any earlier wrapper
            // there. The same observer passed again reuses its stored wrapper.
            Observer stored = foreverObservers.get(LiveEventCache.getLastKey());
            if(!(stored instanceof ForeverObserverWrapper) || ((ForeverObserverWrapper) stored).delegate != observer) {
                this.setKey(LiveEventCache.getLastKey());
                foreverObservers.put(LiveEventCache.getLastKey(), new ForeverObserverWrapper<>(observer));
            }
            // LiveData's observeForever dispatches the held value at once to this wrapper, and the
            // wrapper drops that call because observeForever is on the stack.
            super.observeForever(foreverObservers.get(LiveEventCache.getLastKey()));
        }
    }


    /**
     * Forwards values to delegate, except the one dispatched while LiveData.observeForever is
     * still running.
     */
    public static class ForeverObserverWrapper<T> implements Observer<T> {
        public Observer<T> delegate;
        public ForeverObserverWrapper(Observer<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * 通过调用堆栈判断是不是通过 observeForever 调用的
         * @return bool
         */
        public final boolean isFromObserveForever() {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null && elements.length > 0) {
                for (StackTraceElement element : elements) {
                    // Both the support-library and the androidx package names of LiveData are
                    // matched.
                    if (("android.arch.lifecycle.LiveData".equals(element.getClassName())
                            || "androidx.lifecycle.LiveData".equals(element.getClassName()))
                            && "observeForever".equals(element.getMethodName())) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onChanged(@Nullable T t) {
            if(delegate != null) {
            	if (isFromObserveForever()) {
                    return;
                }
                delegate.onChanged(t);
            }
        }
    }
}
