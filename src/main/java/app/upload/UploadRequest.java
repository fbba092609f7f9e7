/*
 * Upload whose progress call returns UploadRequest, whose file call returns FormRequest, and which
 * offers a string response.
 */
package app.upload;

public interface UploadRequest extends ProgressUploadBuilder<Object, UploadRequest, FormRequest, Object>, StringBodyProvider {
}
