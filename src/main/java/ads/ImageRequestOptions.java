package ads;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type that ImageRequestManager always passes on to Glide.
 */
public class ImageRequestOptions extends RequestOptions {
}
