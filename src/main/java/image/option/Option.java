/*
 * Option pairs a non-empty string key with a default value and an updater that writes the key's
 * bytes and a value into a MessageDigest. Options are equal and hash by key alone, so a single
 * Option works as a map key whatever its default. The key is encoded to bytes once, on first use,
 * and updateDigest reuses those bytes each time.
 */
package image.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * 带 key 的配置项，key 的字节用于更新摘要
 * */
public final class Option<T> {
    /**
     * The shared updater writes nothing, so options made with withKey or withValue add nothing to
     * a digest.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value,
                           @NonNull MessageDigest messageDigest) {

        }
    };
    public final  String key;
    public final  T value;
    public final CacheKeyUpdater<T> updater;
    /**
     * Holds the cached encoding of key. It is volatile so threads see bytes another thread stored.
     * A race only encodes the same string twice and stores equal bytes.
     */
    public volatile byte[] keyBytes;

    public Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
        // Glide's checkNotEmpty throws for a null or empty key, so every Option has a usable key.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @Nullable T value,
                                   @NonNull CacheKeyUpdater<T> updater) {
        return new Option<>(key, value, updater);
    }

    @NonNull
    public static <T> CacheKeyUpdater<T> emptyUpdater() {
        // This unchecked cast cannot fail at run time, because the shared updater never reads its
        // arguments.
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    @NonNull
    public static <T> Option<T> withKey(@NonNull String key) {
        return new Option<>(key, null, Option.<T>emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> withValue(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * 延迟生成 key 的字节
     * */
    @NonNull
    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Values and updaters are ignored here, so two options with the same key but different
            // defaults are equal.
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * 更新摘要,通过key值更新
     * */
    public void updateDigest(@NonNull T value, @NonNull MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }
    public interface CacheKeyUpdater<T>{
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
