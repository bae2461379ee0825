/*
 * Options is a Glide cache Key built from a map of each Option to its chosen value. set and putAll
 * fill the map. get falls back to the option's own default when its key is absent.
 * updateDiskCacheKey passes every entry through its Option's updater, so the chosen values shape
 * the disk cache key.
 */
package image.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final  class Options implements Key{
    /**
     * CachedHashCodeArrayMap caches its hash code between changes, and hashCode below delegates to
     * it.
     */
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    public static <T> void updateDigest(@NonNull Option<T> option, @NonNull Object o,
                                         @NonNull MessageDigest messageDigest){
        option.updateDigest((T)o, messageDigest);
    }

    /**
     *  获取Option 类型数据摘要的Digest
     * */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        for (int i = 0 ; i < values.size(); i++){
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDigest(key, value, digest);
        }
    }
    @Nullable
    public <T> T get(@NonNull Option<T> option){
        // containsKey, not a null check, decides the fallback, so only options that were never set
        // return their default.
        if (values.containsKey(option)){
            return (T)values.get(option);
        }else {
            return option.getValue();
        }
    }

    public void putAll(@NonNull Options other){
        // The cast selects the SimpleArrayMap overload of putAll. Entries from other replace any
        // entries here with equal keys.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value){
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o){
        if (o instanceof Options){
            Options other = (Options)o;
            return values.equals(other.values);
        }
        return false;
    }
    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
