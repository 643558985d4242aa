/*
 * Blurs a bitmap as a Picasso transformation, using RenderScript's intrinsic Gaussian blur with a
 * fixed radius. The constructor stores the context and radius, key() names the transformation for
 * Picasso's cache, and transform() produces a new blurred bitmap.
 */
package brarera.learn.english.connectionManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    private final Context context;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell cached results apart, so images blurred with radius 10 and
        // radius 20 are cached separately.
        return "blur(radius=" + this.radius + ")";
    }

    @Override
    public Bitmap transform(Bitmap result) {
        Bitmap output = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, result);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, output);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; a value outside that
        // range makes setRadius throw.
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(outputAllocation);
        outputAllocation.copyTo(output);
        // Picasso requires the source bitmap to be recycled when a different bitmap is returned.
        result.recycle();
        rs.destroy();
        return output;
    }
}
