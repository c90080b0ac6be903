package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import w2.p_2;

public class ImageRequestManager extends d2.i_2
{
    @Override
    public <ResourceType> d2.h_2<ResourceType> k(Class<ResourceType> resourceType) {
        // Every builder this manager hands out is an ImageRequestBuilder, which the cast in l
        // relies on.
        return new ImageRequestBuilder<ResourceType>(n, this, resourceType, o);
    }

    @Override
    public d2.h_2<Bitmap> l() {
        return (ImageRequestBuilder<Bitmap>) k(Bitmap.class).z_4(d2.i_2.x);
    }

    @Override
    public d2.h_2<Drawable> m() {
        return (ImageRequestBuilder<Drawable>) super.m();
    }

    public ImageRequestManager(d2.c_2 loader, w2.k_2 lifecycle, p_2 treeNode, Context context) {
        super(loader, lifecycle, treeNode, context);
    }

    @Override
    public void p(z2.f_2 options) {
        z2.f_2 toBeApplied;
        // Plain options are passed to z on a new ImageRequestOptions, so the superclass always
        // receives an ImageRequestOptions.
        if(!(options instanceof ImageRequestOptions)){
            toBeApplied = new ImageRequestOptions().z(options);
        }
        else{
            toBeApplied = options;
        }
        super.p(toBeApplied);
    }
}
