/*
 * Adds an Ion upload progress callback to a multipart builder, returning R for chaining.
 */
package app.upload;

import com.koushikdutta.ion.ProgressCallback;

public interface ProgressUploadBuilder<F, R extends ProgressUploadBuilder, M extends MultipartBuilder, U> extends MultipartBuilder<M>
{
	 R uploadProgress(ProgressCallback progressCallback);
}
