package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager
{
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        // Every builder this manager hands out is an ImageRequestBuilder, which the cast in asBitmap
        // relies on.
        return new ImageRequestBuilder<ResourceType>(glide, this, resourceType, context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestManager(Glide loader, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(loader, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        RequestOptions toBeApplied;
        // Plain options are applied to a new ImageRequestOptions, so the superclass always
        // receives an ImageRequestOptions.
        if(!(options instanceof ImageRequestOptions)){
            toBeApplied = new ImageRequestOptions().apply(options);
        }
        else{
            toBeApplied = options;
        }
        super.setRequestOptions(toBeApplied);
    }
}
