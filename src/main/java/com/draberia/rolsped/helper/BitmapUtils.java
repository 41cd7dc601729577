/*
 * Loads a picture from a content Uri in two passes: first only its dimensions, then the pixels at
 * a reduced scale.
 */
package com.draberia.rolsped.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils
{
	/**
	 * Decodes the image with the largest power-of-two sample size that keeps it at least
	 * reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getContentResolver().openInputStream(uri))
		{
			BitmapFactory.decodeStream(in, null, options);
		}

		// Doubles while halving once more still meets both minimums; e.g. 4000x3000 for 1000x1000
		// stops at 2, since 4000/4=1000 but 3000/4=750.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
		{
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;

		// The bounds pass used up the first stream, so a new one is opened.
		try (InputStream in = context.getContentResolver().openInputStream(uri))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
			{
				throw new IOException("could not decode " + uri);
			}
			return bitmap;
		}
	}
}
