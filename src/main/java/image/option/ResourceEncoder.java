/*
 * Extends Glide's Encoder for resources with a method that picks an EncodeStrategy from the
 * request's Options.
 */
package image.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * 编码的策略
 * @see Encoder
 * */
public interface ResourceEncoder<T>  extends Encoder<Resource<T>>{
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
